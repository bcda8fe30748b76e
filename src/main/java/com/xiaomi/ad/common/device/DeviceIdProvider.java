/*
 * Reports whether two string methods called through ReflectInvoker both return non-empty text, and
 * supplies a device identifier by delegating to IdProvider.getAltId instead of reading one itself.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import device.id.reflect.IdProvider;
import device.id.reflect.ReflectInvoker;

public class DeviceIdProvider extends DeviceInfoBase {

    public static boolean isDeviceIdAvailable() {
        // Both results must be non-empty for true; when the first is empty the second call is
        // never made.
        return !TextUtils.isEmpty(ReflectInvoker.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 166))) &&
                !TextUtils.isEmpty(ReflectInvoker.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 153)));
    }

    @Override
    public String getDeviceId(Context context) {
        return IdProvider.getAltId(context);
    }
}
