// Stand-in for the ad SDK's interstitial video view (video.interstitial.InterstitialVideoView): stop and release only, no playback.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.a.a.a.a.n.a_2;

public class InterstitialVideoView extends a_2 {
    public interface d_2 {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void a(View view);

        void a();
    }

    public boolean playing;

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void k() {
        playing = false;
    }

    public void p() {
        playing = false;
    }
}
