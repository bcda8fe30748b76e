package lib.ads.sdk.common.ui.widget.video.player;

/**
 * A template's video player, as the template view interfaces hand it out.
 */
public interface VideoPlayer {
}
