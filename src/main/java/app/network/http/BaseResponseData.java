/*
 * Parses a server response. The constructor reads the shared code, message and sub-code from a
 * JSON string, then hands the root object to the subclass through parseData.
 */
package app.network.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象基础服务器响应类 - 统一的返回类基类
 */
public abstract class BaseResponseData {
    public int code = -1;
    public int  subCode=0;
    public String message;

    /**
     * Text that is not a JSON object makes this constructor throw JSONException.
     */
    public BaseResponseData(String jsonString) throws JSONException {
        JSONObject root = new JSONObject(jsonString);

        // 解析根节点字段
        this.code = root.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0xfb),-1);
        this.message = root.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0xb3), "");
        this.subCode = root.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x76),0);

        // parseData runs before subclass field initializers, so a subclass field with an explicit
        // initializer replaces what parseData stored.
        parseData(root);
    }

    public abstract void parseData(JSONObject root);

    public final boolean isOk() {
        return code == 0;
    }

    public final String getMessage() {
        return message;
    }

    public final int getSubCode(){
        return subCode;
    }

    public abstract boolean hasContent();
}
