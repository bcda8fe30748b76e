/*
 * Loads ad logo images into ImageView widgets and reports the logo's size. Logo addresses come
 * from strings built with HexDecryptUtils or Base64DecryptUtils. They are either loaded directly
 * by an image type code, or assembled into a settings key plus suffix and resolved through the
 * global UrlResolver. Images are shown through the ImageLoader singleton, except image type 2,
 * which sets a decoded bitmap directly. The size getters turn fixed dp values into pixels using
 * the global context.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.core.config.UrlResolver;
import com.qq.e.comm.plugin.data.AdInfo;
import com.qq.e.comm.plugin.image.ImageLoader;

public class ImageUtil2 {
    /**
     * Uses the native unified ad type, so the logo always comes from the default branch of
     * getLogoUrl with the non-full-screen suffix.
     */
    public static void loadLogo(ImageView logoView) {
        loadNativeUnifiedLogo(logoView, false);
    }

    /**
     * A null view does nothing. Type 2 sets a decoded bitmap right away and returns; type 1 picks
     * one of two strings by the video flag; any other value falls through to a third string.
     */
    public static void loadImageByType(ImageView logoView, int imgType, boolean video) {
        if (logoView != null) {
            String logo;
            if (2 == imgType) {
                logoView.setImageBitmap(ImageUtil.decodeBitmap(HexDecryptUtils.decrypt(new byte[0], 193)));
                return;
            }
            if (1 != imgType) {
                logo = HexDecryptUtils.decrypt(new byte[0], 129);
            } else if (video) {
                logo = Base64DecryptUtils.decrypt(new byte[0], 43);
            } else {
                logo = HexDecryptUtils.decrypt(new byte[0], 170);
            }
            ImageLoader.getInstance().load(logo, logoView);
        }
    }

    public static void loadLogoByType(ImageView targetImageView, AdType adType) {
        loadLogoByTypeWithFlag(targetImageView, adType, false);
    }

    public static void loadLogoByTypeWithFlag(ImageView targetImageView, AdType adType, boolean isFullScreen) {
        String logoUrl = getLogoUrl(adType, isFullScreen);
        // Unlike loadNativeUnifiedLogo, this skips the load when the view is null or the resolved
        // address is empty.
        if (targetImageView != null && !TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().load(logoUrl, targetImageView);
        }
    }

    // Looks up the logo URL in the settings, falling back to a built-in default
    public static String getLogoUrl(AdType adType, boolean isInter3Full) {
        String key1 = "";
        String diffSuffix = "";
        // Four full-screen and reward types share one key prefix and every other type takes the
        // default. With the flag set, both branches choose the same suffix, so only the
        // non-full-screen suffix differs by type.
        switch (adType) {
            case INTERSTITIAL3_FULL:
            case REWARDVIDEOAD2:
            case REWARDVIDEOAD:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                key1 = Base64DecryptUtils.decrypt(new byte[0], 204);
                if (isInter3Full) {
                    diffSuffix = HexDecryptUtils.decrypt(new byte[0], 202);
                    break;
                } else {
                    diffSuffix = HexDecryptUtils.decrypt(new byte[0], 122);
                    break;
                }
            default:
                key1 = HexDecryptUtils.decrypt(new byte[0], 28);
                if (isInter3Full) {
                    diffSuffix = HexDecryptUtils.decrypt(new byte[0], 202);
                    break;
                } else {
                    diffSuffix = HexDecryptUtils.decrypt(new byte[0], 106);
                    break;
                }
        }
        // The key is the prefix plus a common part, with one more part when the flag is set. For
        // example, REWARDVIDEOAD with the flag gives the reward prefix, the common part and the
        // extra part.
        String key2 = key1 + Base64DecryptUtils.decrypt(new byte[0], 87);
        if (isInter3Full) {
            key2 = key2 + HexDecryptUtils.decrypt(new byte[0], 44);
        }
        return GlobalContext.getInstance().getUrlResolver().buildUrl(key2, diffSuffix);
    }

    public static boolean isAdValid(AdInfo ad) {
        if (ad == null || TextUtils.isEmpty(ad.getAdLogoUrl())) {
            return false;
        }
        UrlResolver resolver = GlobalContext.getInstance().getUrlResolver();
        // True only when matchUrl returns exactly 1 for this ad's position id.
        return resolver.matchUrl(HexDecryptUtils.decrypt(new byte[0], 217), ad.getPosId(), 0) == 1;
    }

    public static void loadNativeUnifiedLogo(ImageView logoView, boolean isFullScreen) {
        // Passes the view and address to ImageLoader without any null or empty check.
        String logoUrl = getLogoUrl(AdType.NATIVEUNIFIEDAD, isFullScreen);
        ImageLoader.getInstance().load(logoUrl, logoView);
    }

    public static int getLogoHeight() {
        // The logo box is 15 dp tall and 44 dp wide.
        return app.ad.net.ImageUtils.dpToPx(GlobalContext.getInstance().getContext(), 15);
    }

    public static int getLogoWidth() {
        return app.ad.net.ImageUtils.dpToPx(GlobalContext.getInstance().getContext(), 44);
    }
}
