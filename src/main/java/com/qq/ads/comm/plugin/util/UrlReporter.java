/*
 * Sends report requests for ad URLs through HttpHelper. Both entry points reduce to reportUrl,
 * which skips null or empty URLs. reportFromObject reads the URL from JSON and skips ads whose
 * type is 1.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdParams;
import com.qq.e.comm.plugin.model.AdData;

import org.json.JSONObject;

public class UrlReporter {
	public static void reportFromObject(AdParams adInfo,JSONObject jsonObject) {
		// Ads of type 1 are never reported through this path, and a missing key yields an empty
		// string that reportUrl ignores.
		if (adInfo != null && jsonObject != null && adInfo.getAdType() != 1) {

			reportUrl(jsonObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 206)));
		}
	}

	public static void reportFromAd(AdData ad) {
		if (ad != null && ad.isValid()) {
			reportUrl(ad.getReportUrl());
		}
	}

	public static void reportUrl(String url) {
		// TextUtils.isEmpty covers both null and empty, so no request is made without a URL.
		if (!TextUtils.isEmpty(url)) {
			HttpHelper.request(url, true);
		}
	}
}
