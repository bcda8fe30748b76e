// Stand-in for the mediation ad SDK's error: a code, the network's own code and a message.
package com.xiaomi.ad.mediation;

public class MMAdError {

    public static final int LOAD_NO_PLACEMENT = -100;

    public int errorCode;
    public String externalErrorCode = "";
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
