/*
 * Creates an AdRequest aimed at one of two fixed endpoints, chosen by whether SdkEnvironment
 * reports staging mode.
 */
package app.ads.request;

import app.ad.util.SdkEnvironment;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class RequestFactory {
    // The staging environment uses a different endpoint.
    public static AdRequest newAdRequest() {
        if (SdkEnvironment.isStagingMode()) {
            return new AdRequest(HexDecryptUtils.decrypt(new byte[]{},90));
        }
        return new AdRequest(HexDecryptUtils.decrypt(new byte[]{},41));
    }
}
