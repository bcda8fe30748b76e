/*
 * Holds an ad error code and message as public mutable fields, filled either from a MimoAdError or
 * left at defaults and set through the setters.
 */
package ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

/**
 * 广告错误信息
 */

public class AdErrorInfo {

    public String errorMsg = "";
    /**
     * Stays -1 and the message stays empty when the no-arg constructor is used and nothing is set.
     */
    public int errorCode = -1;

    public AdErrorInfo(){

    }

    public AdErrorInfo(MimoAdError e) {
        errorCode = e.ERROR_CODE;
        errorMsg = e.ERROR_MSG;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
