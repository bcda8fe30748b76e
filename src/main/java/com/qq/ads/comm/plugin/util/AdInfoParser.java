/*
 * Turns an ad JSON object into AdInfo and AppInfo models and classifies ads by their numeric type
 * fields. parseAdInfo reads a nested info object, optionally builds the app info from an object
 * nested inside it, then takes one of two layouts. isSpecialType decides the first layout and
 * isDownloadAd the second. getUrlFromJson repeats the URL choice of parseAdInfo without building a
 * model. When neither type check matches, parseAdInfo returns an AdInfo holding at most the app
 * info.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.AppInfo;

import org.json.JSONObject;

public class AdInfoParser {

	/**
	 * The returned AdInfo is never null; fields missing from the JSON take org.json's optX
	 * defaults.
	 */
	public static AdInfo parseAdInfo(JSONObject jsonObject) {
		JSONObject objInfo = null;
		AdInfo ad = new AdInfo();
		{
			objInfo = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 68));
			if (objInfo != null) {
				JSONObject nestedInfo = objInfo.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 207));
				if(nestedInfo != null){
					// parseApkInfo has no null check of its own, so it is called only when the
					// nested object exists.
					ad.setAppInfo(parseApkInfo(nestedInfo));
				}
			}
		}
		// The special-type check is made first, so a JSON that would also pass isDownloadAd is
		// parsed with this flat layout.
		if(isSpecialType(jsonObject)){
			if (objInfo != null) {
				ad.setUrl(objInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 38)));
				// Unlike the download layout, this one supplies defaults: action type 5 and size
				// 100000 when the keys are absent.
				ad.setActionType(objInfo.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 34), 5));
				ad.setSize(objInfo.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 151), 100000));
				ad.setScore(objInfo.optDouble(HexDecryptUtils.decrypt(new byte[] {}, 172)));
				ad.setTitle(objInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 114)));
				ad.setDescription(objInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 52)));
				ad.setPackageName(objInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 252)));
				ad.setAdId(objInfo.optLong(HexDecryptUtils.decrypt(new byte[] {}, 131)));
				// Status is looked up in ApkManager only after the url, package name and ad id are
				// set on ad.
				ad.setStatus(ApkManager.getInstance().getStatus(ad.getAdKey()));
			}
		} else if (isDownloadAd(jsonObject)) {
			
			if (objInfo != null) {
				JSONObject childInfo = objInfo.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 181));
				if(childInfo != null){
				JSONObject innerInfo = childInfo.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 62));
				// The URL comes from the inner object when present, otherwise straight from the
				// child object.
				ad.setUrl(innerInfo == null ? childInfo.optString(Base64DecryptUtils.decrypt(new byte[] {}, 114)) : innerInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 154)));
				ad.setActionType(objInfo.optInt(HexDecryptUtils.decrypt(new byte[] {}, 35)));
				ad.setScore(objInfo.optDouble(Base64DecryptUtils.decrypt(new byte[] {}, 17)));
				ad.setTitle(objInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 232)));
				ad.setPackageName(objInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 37)));
				ad.setAdId(objInfo.optLong(HexDecryptUtils.decrypt(new byte[] {}, 45)));
				ad.setStatus(ApkManager.getInstance().getStatus(ad.getAdKey()));
				// Size and description come from a deeper detail object when it exists, otherwise
				// from the outer info object.
				JSONObject detailObj = childInfo.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 185));
				if (detailObj != null) {
					JSONObject detailChild = detailObj.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 164));
					if (detailChild != null) {
						ad.setSize(detailChild.optLong(HexDecryptUtils.decrypt(new byte[] {}, 54)));
						ad.setDescription(detailChild.optString(HexDecryptUtils.decrypt(new byte[] {}, 184)));
					} else {
						// without the nested object only the outer value is taken
						ad.setSize(objInfo.optLong(HexDecryptUtils.decrypt(new byte[] {}, 120)));
					}
				} else {
					ad.setSize(objInfo.optLong(HexDecryptUtils.decrypt(new byte[] {}, 203)));
					ad.setDescription(objInfo.optString(Base64DecryptUtils.decrypt(new byte[] {}, 102)));
				}
				}
			}
		}
		return ad;

	}

	/**
	 * Only types 19 and 12 count; isDownloadType adds 5 and 38 to this set.
	 */
	public static boolean isDownloadTypeStrict(int adType) {
		return 19 == adType || 12 == adType;
	}

	public static boolean isDownloadType(int adType) {
		return 19 == adType || 12 == adType || 5 == adType || 38 == adType;
	}

	public static boolean isDownloadAd(JSONObject jsonObject) {
		boolean result = false;

		if (jsonObject != null) {
			// The flag is normalised so that only the value 1 counts as set; a missing key reads
			// as 0.
			int flag = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 138)) == 1 ? 1 : 0;
			int adType = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 215));
			// with the flag set, the strict download types are not counted
			if (flag == 0 || !isDownloadTypeStrict(adType)) {
				// Examples: flag 0, type 12 gives true; flag 1, type 12 gives false; flag 1, type
				// 5 gives true; a missing type reads as 0 and gives false.
				result = isDownloadType(adType);
			}
		}

		return result;
	}

	public static boolean isSpecialType(JSONObject jsonObject) {
		// A null object or a missing key yields false, since optInt returns 0.
		return jsonObject != null
				&& jsonObject.optInt(HexDecryptUtils.decrypt(new byte[] {}, 7)) == 38;
	}

	/**
	 * Returns null for a null input, for an unmatched type, or when the needed nested object is
	 * absent.
	 */
	public static String getUrlFromJson(JSONObject jsonObject) {
		
		if (jsonObject == null) {
			return null;
		}

		JSONObject objInfo = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 211));

		if (isSpecialType(jsonObject)) {
			return objInfo != null ? objInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 153))
					: null;
		} else if (isDownloadAd(jsonObject)) {
			JSONObject childInfo = objInfo != null ? objInfo.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 172)) : null;

			if (childInfo == null) {
				return null;
			}

			// childInfo is already known to be non-null here, so only the inner object's absence
			// changes which value is read.
			JSONObject innerInfo = childInfo != null ? childInfo
					.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 203)) : null;

			return innerInfo != null ? innerInfo.optString(HexDecryptUtils.decrypt(new byte[] {}, 112))
					: childInfo.optString(Base64DecryptUtils.decrypt(new byte[] {}, 56));

		}
		return null;
	}

	/**
	 * Expects a non-null object; every field falls back to org.json's default when its key is
	 * missing.
	 */
	public static AppInfo parseApkInfo(JSONObject jsonObject) {
		AppInfo app = new AppInfo();

		app.setName(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 222)));
		app.setVersion(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 97)));
		app.setSize(jsonObject.optLong(HexDecryptUtils.decrypt(new byte[] {}, 195)));
		app.setDownloadUrl(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[] {}, 114)));
		app.setMd5(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[] {}, 181)));
		app.setPackageName(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 118)));

		return app;
	}
}
