/*
 * Reports the outcome of an ad bid, win or loss, both as an internal event and by requesting
 * tracking URLs whose placeholders are filled with an encrypted price and a token. reportBidWin
 * and reportBidResult first send the event. Then, unless deduplication is switched on in settings
 * and this ad and engine pair was already handled, they fire the URL requests and record the pair
 * in reportedKeys. Prices pass through encryptInt before going into any URL, or into idCache,
 * where cacheEncryptedId stores them until removeCached takes them out.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.report.ReportSender;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BiddingReporter {

    public final static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 207);

    /**
     * Maps an inner cache id to its encrypted price; cacheEncryptedId fills it and removeCached
     * drains it.
     */
    public static final Map<String, String> idCache = new HashMap<>();

    /**
     * Holds bidKey values for every pair that has reached the URL step; nothing here ever removes
     * an entry.
     */
    public static final Set<String> reportedKeys = new HashSet<>();

    public static String removeCached(String adId) {
        // Returns and forgets the encrypted price, so a second call for the same id gets null.
        return idCache.remove(adId);
    }

    public static String bidKey(String adId, IBidding adEngine) {
        // Plain string concatenation: id "ad7" with an engine hash of 42 gives "ad742".
        return adId + adEngine.hashCode();
    }

    public static boolean isReported(String adId, IBidding adEngine) {
        return reportedKeys.contains(bidKey(adId, adEngine));
    }

    public static boolean isEnabled() {
        // Deduplication is on only when the setting is exactly 1; a missing setting defaults to 0,
        // which means off.
        return 1 == GlobalContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 104), 0);
    }

    public static void reportBidResult(int lowerESOV, int errorCode, String token, String adId, AdInfo winAdInfo, ReportInfo reportInfo, IBidding adEngine) {
        // The event is sent on every call, before and regardless of deduplication.
        ReportSender.report(1408005, reportInfo, errorCode);
        // With deduplication off, the URL step runs on every call, although the key is still
        // recorded below.
        if (isEnabled() && isReported(adId, adEngine)) {
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 117));
        } else {
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 75), lowerESOV, errorCode, token, adId);
            // Code 1 fires the loss URL of the winning ad. Codes 2, 3, 4 and 10001 report a
            // failure only when no winning ad is known, using 5051 for code 2 and 5052 for the
            // others. Any other code sends nothing, yet the pair is still marked as reported.
            switch (errorCode) {
                case 1:
                    if (winAdInfo != null) {
                        replaceUrlMacros(winAdInfo.getLossUrl(), token, lowerESOV);
                    }
                    break;
                case 2:
                    if (winAdInfo == null) {
                        reportFailure(adId, 5051);
                    }
                    break;
                case 10001:
                case 3:
                case 4:
                    if (winAdInfo == null) {
                        reportFailure(adId, 5052);
                    }
                    break;
            }
            reportedKeys.add(bidKey(adId, adEngine));
        }
    }

    public static void reportFailure(String adId, int errorCode) {
        // The resulting URL carries two added parameters, the ad id and the failure code.
        String url = StringUtil.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 228),
                Base64DecryptUtils.decrypt(new byte[]{}, 225),
                adId);
        url = StringUtil.addParam(url, HexDecryptUtils.decrypt(new byte[]{}, 190),
                String.valueOf(errorCode));
        Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 99), url);
        HttpHelper.request(url, true);
    }

    public static void replaceUrlMacros(String url, String token, int lowerESOV) {
        // An empty URL returns before any encryption or request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String esovStr = encryptInt(lowerESOV);
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 254), lowerESOV, esovStr, token);
            url = url.replace(HexDecryptUtils.decrypt(new byte[]{}, 88), esovStr);
            url = url.replace(Base64DecryptUtils.decrypt(new byte[]{}, 73), token);
            url = url.replace(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 67));
            HttpHelper.request(url, true);
        } catch (CipherUtil.CryptoException e) {
            Logger.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 86) + e.getMessage(), e);
        }
    }

    public static void replaceUrlWithId(String url, int lowerESOV) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String esovStr = encryptInt(lowerESOV);
            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 72), lowerESOV, esovStr);
            url = url.replace(Base64DecryptUtils.decrypt(new byte[]{}, 124), esovStr);
            HttpHelper.request(url, true);
        } catch (CipherUtil.CryptoException e) {
            Logger.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 132) + e.getMessage(), e);
        }
    }

    public static String encryptInt(int esov) throws CipherUtil.CryptoException {
        // The price is encrypted as its decimal text, so 150 becomes the encrypted form of "150".
        return Encryptor.encrypt(String.valueOf(esov));
    }

    public static void cacheEncryptedId(String innerCacheId, int ecpm) {
        // Without an id nothing is cached; if encryption fails, the entry is left out.
        if (TextUtils.isEmpty(innerCacheId)) {
            return;
        }
        try {
            String esovStr = encryptInt(ecpm);
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 199), esovStr);
            idCache.put(innerCacheId, esovStr);
        } catch (CipherUtil.CryptoException e) {
            Logger.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 225) + e.getMessage(), e);
        }
    }

    public static void reportBidWin(int finalESOV, AdInfo winAdInfo, String adId, ReportInfo reportInfo, IBidding adEngine) {
        // The win event is sent on every call; only the win URL request is subject to
        // deduplication.
        ReportSender.report(1408004, reportInfo);
        if (isEnabled() && isReported(adId, adEngine)) {
            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 103));
        } else {
            if (winAdInfo != null) {
                replaceUrlWithId(winAdInfo.getWinUrl(), finalESOV);
            }
            reportedKeys.add(bidKey(adId, adEngine));
        }
    }

}
