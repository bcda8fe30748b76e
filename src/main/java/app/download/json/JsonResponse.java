/*
 * Wraps a JSON response body: the constructor hands the content to the base class, and parseData,
 * overriding the base hook, keeps the root plus an optional array and object found in it. getItems
 * exposes the array only when isOk holds and it is non-empty.
 */
package app.download.json;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.util.Logger;
import app.network.http.BaseResponseData;

/**
 * Json形式数据的基类
 */
public class JsonResponse extends BaseResponseData {

    public JSONObject root;
    public JSONArray items;
    public JSONObject data;

    /**
     * Same as the constructor; JSONException reaches the caller.
     */
    public static JsonResponse parse(String content) throws JSONException {
        return new JsonResponse(content);
    }

    public JsonResponse(String content) throws JSONException {
        super(content);
    }

    /**
     * 判断返回的结果是否包含项数据
     */
    @Override
    public boolean hasContent() {
        // An empty array counts as no content, the same as a missing one.
        return (items != null && items.length() > 0);
    }

    /**
     * 返回项列表
     */
    public JSONArray getItems() {
        // Null when the response is not OK or the list is missing or empty, so callers need only a
        // null check.
        if (isOk() && hasContent()) {
            return items;
        }
        return null;
    }

    /**
     * 返回 data 对象
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * 内部实现，JSON 数据解析
     */
    @Override
    public void parseData(JSONObject root) {
        try {
            this.root = root;
            root.optString(HexDecryptUtils.decrypt(new byte[]{}, 222));
            // The opt calls return null for a missing key or a value of the wrong type, leaving
            // the field null instead of throwing.
            items = this.root.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            data = this.root.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 200));
            this.root.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        } catch (Exception e) {
            // Any exception, such as a null root, is logged and swallowed, keeping whatever fields
            // were set before it.
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 110),
                    Base64DecryptUtils.decrypt(new byte[]{}, 159), e);
        }
    }
}
