/*
 * Wraps the ad video player. setupViews inflates a layout into this view and looks up the texture
 * video surface and a background picture, passing a click area type with each lookup. Mute changes
 * are applied to the player and then passed on to an optional listener. When the orientation
 * changes, the background picture is resized to fill the height for value 2 and the width for any
 * other value.
 */
package app.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.util.TouchClickHelper;
import app.ad.util.ResourceIds;
import app.ad.util.ViewUtils;
import app.media.BaseVideoView;

@SuppressLint({"ClickableViewAccessibility"})
public class TemplateVideoView extends BaseVideoView {
    public View videoContainer;
    public ImageView backgroundImageView;
    public TextureVideoView textureVideoView;
    // Null until setTemplateVideoListener is called; until then mute changes are applied here
    // only.
    public TemplateVideoView.VideoMuteListener muteListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // The new state is applied before the listener is told, so the listener sees the player
        // already changed.
        this.setMute(isMute);
        if (this.muteListener != null) {
            this.muteListener.onMute(isMute);
        }

    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // This relies on setupViews having run; a null backgroundImageView here would throw.
        FrameLayout.LayoutParams background = (FrameLayout.LayoutParams)this.backgroundImageView.getLayoutParams();
        // For value 2 the height fills the parent and the width follows the image; any other value
        // fills the width and lets the height follow.
        if (orientation == 2) {
            background.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            background.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            background.width = FrameLayout.LayoutParams.MATCH_PARENT;
            background.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        this.backgroundImageView.setLayoutParams(background);
    }

    @Override
    public void setupViews(Context context) {
        byte[] encoded = new byte[0];
        // The inflated layout is attached to this view, and both lookups below search inside it,
        // so this call must come first.
        this.videoContainer = ViewUtils.inflateInto(context, ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(encoded, 255)), this);
        encoded = new byte[0];
        // Each lookup also passes a click area type: TYPE_VIDEO for the surface here and
        // TYPE_PICTURE for the background below.
        this.textureVideoView = (TextureVideoView)ViewUtils.findChildViewWithClickArea(this
                .videoContainer, ResourceIds.getResourceIdVariantF(HexDecryptUtils.decrypt(encoded, 198)),
                ClickAreaType.TYPE_VIDEO);
        encoded = new byte[0];
        this.backgroundImageView = (ImageView)ViewUtils.findChildViewWithClickArea(this.videoContainer
                , ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(encoded, 249)), ClickAreaType.TYPE_PICTURE);
        // Consumes clicks on the video area.
        TouchClickHelper.setClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return this.backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return this.textureVideoView;
    }

    // Replaces any earlier listener; passing null stops the forwarding.
    public void setTemplateVideoListener(TemplateVideoView.VideoMuteListener listener) {
        this.muteListener = listener;
    }

    public interface VideoMuteListener {
        void onMute(boolean isMute);
    }
}
