/*
 * Classifies an ad by its template. One check goes through the interstitial template enum, and the
 * other compares the ad's raw template string against a fixed set of decoded names. Both return
 * false for a null ad or a missing template.
 */
package app.ad.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdTemplateUtils {

    /**
     * True only for the four CD variants: plain, horizontal and their default forms. A null result
     * from typeOf gives false.
     */
    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) return false;
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(adInfo);
        if (type == null) {
            return false;
        }
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Compares the template string, exactly and case-sensitively, against eight decoded names; a
     * null or empty template string counts as unsupported.
     */
    public static boolean isSupportedTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) return false;
        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        return templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 210))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 52))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 228))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30));
    }
}
