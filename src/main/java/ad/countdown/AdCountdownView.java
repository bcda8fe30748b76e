/*
 * Drives the countdown label and volume button shown over a video ad. bindView inflates the layout
 * once, finds the countdown TextView and volume ImageView, and registers this object as the volume
 * click listener and as the video's ad listener, so bindView must run before progress callbacks or
 * setMuted touch the views. The video then pushes progress into a(int, int), which stores both
 * positions and rewrites the label, while the start and end callbacks flip hasCompleted.
 * shouldShowSkip and hasPlayedEnough read that shared state.
 */
package ad.countdown;

import app.ad.util.ResourceIds;
import app.ad.util.ViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdCountdownView implements View.OnClickListener, a_2.ii1I11II_2 {
    public Context context;
    public View adView;
    public TextView textView;
    public ImageView volumeView;
    public a_2 baseVideo;
    /**
     * Playback position in milliseconds as last reported by a(int, int); it stays at zero until
     * the first progress callback.
     */
    public long currentDuration;
    public long totalDuration;
    /**
     * Set on video end and cleared on start, so a replay resets it.
     */
    public boolean hasCompleted;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public AdCountdownView(Context context, a_2 videoView) {
        this.context = context;
        baseVideo = videoView;
    }

    //是否显示跳过按钮
    public boolean shouldShowSkip() {
        if (baseVideo == null) {
            return false;
        }
        BaseAdInfo adInfo = baseVideo.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        // Passes the stored positions and fixed arguments 30, 30 and false to the ad info; returns
        // false whenever no video or no ad info is attached.
        return adInfo.isShowSkipButton(currentDuration, totalDuration, 30L, 30L, false);
    }

    public void setMuted(boolean muted) {
        baseVideo.setMute(muted);
        // The icon is selected while sound is on. volumeView is null until bindView runs, so
        // calling this earlier throws.
        volumeView.setSelected(!muted);
    }

    /**
     * 动态更改静音按钮状态
     *
     * @param muted
     */
    @Override
    public void b(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onVideoStart() {
        hasCompleted = false;
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoEnd() {
        hasCompleted = true;
    }

    @Override
    public void a() {

    }

    /**
     * 视频进度变化回调
     *
     * @param currentDuration
     * @param totalDuration
     */
    @Override
    public void a(int currentDuration, int totalDuration) {
        this.currentDuration = currentDuration;
        this.totalDuration = totalDuration;
        // Remaining time is clamped at zero and rounded to whole seconds, e.g. total 15000 and
        // current 4400 gives 10600 ms, then 10.6, then 11.
        long remainingSeconds = Math.round(Math.max(totalDuration - currentDuration, 0) / 1000.0);
        // Rounding an already whole value again leaves it unchanged; a fixed suffix string follows
        // the number.
        String countdownText = Math.round((double) remainingSeconds) + HexDecryptUtils.decrypt(new byte[]{}, 104);
        if (shouldShowSkip()) {
            // A second suffix is added only while the ad allows skipping, judged with the
            // positions stored just above.
            countdownText = countdownText + Base64DecryptUtils.decrypt(new byte[]{}, 192);
        }
        textView.setText(countdownText);
    }

    @Override
    public void b() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {
        // Hides the volume button; the guard covers a call that arrives before bindView.
        if (volumeView != null) {
            volumeView.setVisibility(View.GONE);
        }
    }

    /**
     * 设定交互的回调
     *
     * @param listener
     */
    public void setCountdownClickListener(View.OnClickListener listener) {
        // Has no effect before bindView, because the listener is not kept for later.
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
    }

    /**
     * 绑定并初始化view
     *
     * @param parent
     */
    public void bindView(ViewGroup parent) {
        // The null check makes binding one-time; later calls with another parent do nothing.
        if (adView == null) {
            adView = ViewUtils.inflateInto(context, ResourceIds.getLayoutId(Base64DecryptUtils.
                    decrypt(new byte[]{}, 145)), parent);
            textView = (TextView) ViewUtils.findChildViewWithClickArea(adView, ResourceIds.getViewId(
                    HexDecryptUtils.decrypt(new byte[]{}, 67)), ClickAreaType.TYPE_COUNTDOWN);
            volumeView = (ImageView) ViewUtils.findChildView(adView, ResourceIds.getViewId(
                    Base64DecryptUtils.decrypt(new byte[]{}, 88)));
            volumeView.setOnClickListener(this);
            // This registration is what routes progress, start and end callbacks into this object.
            baseVideo.setOnVideoAdListener(this);
        }
    }

    public boolean hasPlayedEnough() {
        // True once the video has ended or playback has reached 30000 ms.
        return hasCompleted || currentDuration >= 30000;
    }

    @Override
    public void onClick(View v) {
        // Only clicks whose id matches the volume view toggle mute, and setMuted also updates the
        // icon.
        if (v.getId() == ResourceIds.getViewId(Base64DecryptUtils.
                decrypt(new byte[]{}, 102))) {
            setMuted(!baseVideo.f);
        }
    }
}
