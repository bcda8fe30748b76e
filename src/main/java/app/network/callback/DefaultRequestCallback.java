/*
 * Checks the device's network state and then passes a request payload to one shared renderer,
 * which submits it. All callers share a single lazily created instance, and that instance owns the
 * renderer. When the network check fails, the payload's own callback receives an error and nothing
 * is submitted. Any exception is logged and swallowed, so onResult never throws to its caller.
 */
package app.network.callback;

import android.content.Context;

import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import ad.error.AdErrorInfo;
import app.ad.net.NetUtils;
import app.ads.sdk.core.internal.request.SplashAdRenderer;
import app.download.json.JsonPayload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

public class DefaultRequestCallback implements RequestCallback {
    public static DefaultRequestCallback instance;
    public SplashAdRenderer requester = new SplashAdRenderer();

    /**
     * The lock is taken only while the instance is still null. The second check stops two threads
     * that both passed the first check from creating two instances.
     */
    public static RequestCallback getInstance() {
        if (null == instance) {
            synchronized (DefaultRequestCallback.class) {
                if (null == instance) {
                    instance = new DefaultRequestCallback();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(JsonPayload payload) {
        // 开始
        Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 0x88),
                Base64DecryptUtils.decrypt(new byte[]{}, 0xdb)
        );

        try {
            Context context = SdkEnvironment.getContext();
            if (!NetUtils.ensureNetState(context)) {
                Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 0x81),
                        HexDecryptUtils.decrypt(new byte[]{}, 0xeb)
                );

                AdErrorInfo errorInfo = new AdErrorInfo();
                errorInfo.setErrorMsg(HexDecryptUtils.decrypt(new byte[]{}, 0x3C));

                payload.callback.onError(errorInfo);

                return;
            }

            // When neither the Wi-Fi check nor the 4G check passes, only a warning is logged and
            // the request is still submitted below.
            boolean isAllowed = NetUtils.isNetworkAllowed(context, AdNetType.NETWORK_WIFI.value())
                    || NetUtils.isNetworkAllowed(context, AdNetType.NETWORK_4G.value());
            if (!isAllowed) {
                Logger.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 0x61),
                        Base64DecryptUtils.decrypt(new byte[]{}, 0xe9)
                );
            }

            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 0xb1),
                    HexDecryptUtils.decrypt(new byte[]{}, 0x3d)
            );

            // 提交请求
            requester.submitRequest(payload);

        } catch (Exception e) {
            // Exceptions from the network checks, the error callback and submission all end here,
            // so none reaches whoever invoked onResult.
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 0x74),
                    Base64DecryptUtils.decrypt(new byte[]{}, 0xbb),
                    e);
        }
    }
}
