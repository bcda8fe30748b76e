/*
 * Turns a message, a code and a detail into JSON text, unless a ready-made JSONObject is set in
 * json, whose text is returned as is; on any error toString logs it and returns null.
 */
package app.download.json;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

import app.ad.util.Logger;
import app.ads.request.AdCallback;

public class JsonPayload {

    public String message;
    /**
     * Defaults to 1 unless assigned.
     */
    public int code = 1;
    public String detail;

    /**
     * 原始 JSON 数据，非空时 toString 直接返回它
     */
    public JSONObject json;

    public AdCallback callback;

    @Override
    public String toString() {
        // A set json wins, and the message, code and detail fields are ignored.
        if (json != null) {
            return json.toString();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 213), message);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), code);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 104), detail);
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                    HexDecryptUtils.decrypt(new byte[]{}, 29), e);
        }
        // Reached only after an exception, so callers of toString must handle null.
        return null;
    }

}
