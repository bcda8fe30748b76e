package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.CryptoUtils;

public class DeviceIdProvider extends DeviceInfoBase {

    public static boolean isDeviceIdAvailable() {
        return !TextUtils.isEmpty(CryptoUtils.lookup(HexDecryptUtils.decrypt(new byte[]{}, 166))) &&
                !TextUtils.isEmpty(CryptoUtils.lookup(Base64DecryptUtils.decrypt(new byte[]{}, 153)));
    }

    @Override
    public String getDeviceId(Context context) {
        return ReflectDeviceIdHelper.getDeviceId(context);
    }
}
