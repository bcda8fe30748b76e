// Stand-in for the ad SDK's feed video view (video.feed.FeedVideoView): holds the ad, mute state and listener; plays nothing.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface f {
        void onVideoStart();

        void a();

        void a(View view);

        void onVideoPause();

        void onVideoResume();
    }

    public boolean muted;
    public boolean playing;
    public BaseAdInfo adInfo;
    public f listener;

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
    }

    public void a(BaseAdInfo info) {
        adInfo = info;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    public void l() {
        playing = true;
    }

    public void i() {
        playing = false;
    }
}
