/*
 * Plain holder for one HTTP outcome, filled by HttpClientManager. Its defaults stand for a result
 * that was never filled: code 500, empty body and message, and null bytes. So a synchronous call
 * that failed before any reply reads as 500, while a requestAsync failure sets -1. Text replies
 * fill body and executeForBytes fills bytes. toString prints body, code, duration and message.
 */
package app.core.sdk.dispatch.http;

public class HttpResult {
    public String body = "";
    public int code = 500;
    public long duration = 0;
    public String message = "";
    public byte[] bytes;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        return com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 110) + this.body + '\''
                + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 242) + this.code
                + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 140) + this.duration
                + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 17) + this.message + '\'' + '}';
    }
}
