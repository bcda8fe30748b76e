/*
 * Holds the province and city for the device's network location, filled in asynchronously from an
 * HTTP request whose URL is decrypted at run time. getInstance creates one shared object on first
 * call, requestCityInfo starts the request, and getCity and getProvince read whatever the callback
 * last stored. The fields stay empty strings until a response with a parsable body arrives.
 */
package app.core.storage;

import android.text.TextUtils;

import app.core.sdk.dispatch.http.HttpClientManager;
import app.core.sdk.dispatch.http.HttpManager;
import app.core.sdk.dispatch.http.HttpResult;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class NetIpCityUtils {
    public static String TAG = "NetIpCityUtils";
    public static NetIpCityUtils instance;
    public String province = "";
    public String city = "";

    public static NetIpCityUtils getInstance() {
        if (instance == null)
            instance = new NetIpCityUtils();

        return instance;
    }

    public void requestCityInfo() {
        // The call returns immediately, so the getters may still return empty strings right after
        // it.
        HttpClientManager.getInstance().requestAsync(
                Base64DecryptUtils.decrypt(new byte[]{}, 62),
                null, new HttpManager.ResultCallback() {
                    @Override
                    public void onResult(HttpResult result) {
                        if (!TextUtils.isEmpty(result.getBody())) {
                            try {
                                JSONObject obj = new JSONObject(result.getBody());
                                // The body must be a JSON object containing a nested object under
                                // the decrypted key, or getJSONObject throws and the catch below
                                // keeps the previous values.
                                JSONObject dataObj = obj.getJSONObject(
                                        Base64DecryptUtils.decrypt(new byte[] {
                                        }, 119)
                                );

                                // optString gives an empty string when the field is absent rather
                                // than throwing.
                                province = dataObj.optString(
                                        HexDecryptUtils.decrypt(new byte[] {
                                        }, 145)
                                );

                                city = dataObj.optString(
                                        HexDecryptUtils.decrypt(new byte[] {
                                        }, 199)
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.w(TAG, HexDecryptUtils.decrypt(new byte[] {
                                }, 201) + e.getMessage());
                            }
                        } else {
                            // An empty body only logs and leaves province and city unchanged.
                            Logger.i(
                                    TAG,
                                    Base64DecryptUtils.decrypt(new byte[]{
                                    }, 133)
                            );
                        }
                    }
                }, Base64DecryptUtils.decrypt(new byte[] {
                }, 243)
        );
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
