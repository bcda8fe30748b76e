// Stand-in for the ad SDK's base video view (obfuscated c.a.a.a.a.n.a): holds the ad, the mute state and the video listener; plays nothing.
package c.a.a.a.a.n;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class a_2 extends FrameLayout {
    public interface ii1I11II_2 {
        void b(boolean muted);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void a();

        void a(int current, int total);

        void b();

        void d();

        void e();
    }

    public boolean f;
    public BaseAdInfo adInfo;
    public ii1I11II_2 videoAdListener;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setMute(boolean muted) {
        f = muted;
    }

    public void setOnVideoAdListener(ii1I11II_2 listener) {
        videoAdListener = listener;
    }
}
