package app.media;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import lib.ads.sdk.common.ui.widget.video.player.VideoPlayer;

/**
 * Base of the ad video views: builds its views at creation, keeps the mute state and the orientation.
 */
public abstract class BaseVideoView extends FrameLayout implements VideoPlayer {
    public boolean mute;
    public int orientation;

    public BaseVideoView(Context context) {
        super(context);
        setupViews(context);
    }

    public abstract void setupViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void onMuteChanged(boolean isMute) {
        setMute(isMute);
    }

    public void setMute(boolean isMute) {
        this.mute = isMute;
    }

    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }
}
