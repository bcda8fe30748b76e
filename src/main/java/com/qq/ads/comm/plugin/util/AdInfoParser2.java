/*
 * Static helpers for ad data: one picks an ad's background color by looking up its template key in
 * a JSON array of color mappings stored in the plugin settings, one builds an AdInfo2 from a JSON
 * object, and one checks whether an AdInfo already carries a complete AdInfo2. parseInfo returns
 * null unless both id and name are non-empty. isInfoComplete applies that same id-and-name rule to
 * the AdInfo2 attached to an AdInfo.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoParser2 {
    public static int resolveBackgroundColor(com.qq.e.comm.plugin.model.AdInfo adInfo) {
        // Starts from a default color parsed from a decoded string. It is returned unchanged when
        // adInfo is null, when the mapping fails to parse, or when no entry holds the template
        // key.
        int backgroundColor = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        if (null != adInfo) {
            // The mapping text comes from the plugin settings under a decoded key, and it is
            // logged before any fallback is applied, so the log shows what the settings actually
            // held.
            String mappingColors = PluginManager.getInstance().getSettings()
                    .getString(HexDecryptUtils.decrypt(new byte[]{}, 192));
            String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 246) + mappingColors;
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 111), logMessage);
            // A missing or empty setting is replaced by a built-in decoded mapping, so the lookup
            // below still runs.
            if (TextUtils.isEmpty(mappingColors)) {
                mappingColors = HexDecryptUtils.decrypt(new byte[]{}, 238);
            }
            // Ads whose type value is 25 use one fixed decoded key instead of their template id,
            // so all of them share a single color entry.
            String templateKey = adInfo.getAdType().getValue() != 25
                    ? adInfo.getTemplateId()
                    : Base64DecryptUtils.decrypt(new byte[]{}, 184);
            try {
                JSONArray jsonArray = new JSONArray(mappingColors);
                int count = jsonArray.length();
                // Every element is scanned and a later match overwrites an earlier one. With
                // [{"t1":"#FF0000"},{"t1":"#00FF00"}] and key "t1", the result is green.
                for (int i = 0; i < count; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String colorString = obj.optString(templateKey);
                    // optString yields an empty string for objects without the key, so those
                    // entries are skipped.
                    if (!TextUtils.isEmpty(colorString)) {
                        backgroundColor = Color.parseColor(colorString);
                    }
                }

            } catch (Exception e) {
                // Malformed JSON, a non-object element or an unparseable color string ends the
                // scan here. The color chosen so far is kept: the default, or an earlier match.
                e.printStackTrace();
            }
        }
        return backgroundColor;
    }

    /**
     * @param ja json object
     * @return the parsed adinfo2 object or null
     */
    public static com.qq.e.comm.plugin.model.AdInfo2 parseInfo(JSONObject ja) {
        // id and name are required; if either is empty the method returns null without reading any
        // optional field.
        com.qq.e.comm.plugin.model.AdInfo2 info = new com.qq.e.comm.plugin.model.AdInfo2();
        info.id = ja.optString(HexDecryptUtils.decrypt(new byte[]{}, 173));
        info.name = ja.optString(Base64DecryptUtils.decrypt(new byte[]{}, 43));
        if (TextUtils.isEmpty(info.id) || TextUtils.isEmpty(info.name)) {
            info = null;
        } else {
            // fill up some optional data
            JSONArray views = ja.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 1));
            // items keeps its default when the array is absent or empty. Otherwise each element is
            // copied through optString, which turns non-string values into their text form.
            if (null != views && views.length() > 0) {
                info.items = new String[views.length()];
                int count = views.length();
                for (int i = 0; i < count; i++) {
                    info.items[i] = views.optString(i);
                }
            }
            info.title = ja.optString(HexDecryptUtils.decrypt(new byte[]{}, 203));
            info.description = ja.optString(Base64DecryptUtils.decrypt(new byte[]{}, 11));
            info.buttonText = ja.optString(Base64DecryptUtils.decrypt(new byte[]{}, 246));
            // When no button text is supplied, one of two decoded defaults is picked by
            // AdInfoParser.isDownloadAd on the same JSON.
            if (TextUtils.isEmpty(info.buttonText)) {
                info.buttonText = (AdInfoParser.isDownloadAd(ja))
                        ? Base64DecryptUtils.decrypt(new byte[]{}, 197)
                        : HexDecryptUtils.decrypt(new byte[]{}, 179);

            }
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 170) + info
                    .toString();
            DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 127), msg);
        }
        return info;
    }

    public static boolean isInfoComplete(com.qq.e.comm.plugin.model.AdInfo adInfo) {
        // Null-safe: false for a null AdInfo, a null AdInfo2, or an empty id or name.
        return null != adInfo && null != adInfo.getAdInfo2() && !TextUtils.isEmpty(adInfo.getAdInfo2().id)
                && !TextUtils.isEmpty(adInfo.getAdInfo2().name);
    }
}
