// Stand-in for the ad SDK's error codes (utils.error.MimoAdError).
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001, "request failed"),
    ERROR_3000(3000, "resource download failed"),
    ERROR_3001(3001, "render failed"),
    ERROR_3008(3008, "show failed");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String msg) {
        ERROR_CODE = code;
        ERROR_MSG = msg;
    }
}
