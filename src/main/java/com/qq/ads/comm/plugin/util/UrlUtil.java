/*
 * Rewrites ad URLs with bid and position parameters, appends a parameter under a fixed name, and
 * checks whether a position ID appears in a configured ID list. appendAdInfo acts only on ad types
 * 1 and 4; other types, an empty URL or a null AdInfo return the URL unchanged.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.model.AdInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 针对@{link AdInfo}进行相关URL操作的工具类
 */
public class UrlUtil {

    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 172);

    /**
     * 为广告链接追加参数
     *
     * @param url    广告链接，可以为null
     * @param adInfo 广告信息，可以为null
     */
    public static String appendAdInfo(String url, AdInfo adInfo) {
        if (TextUtils.isEmpty(url) || adInfo == null) {
            return url;
        }
        if (adInfo.getAdType().getValue() != 1 && adInfo.getAdType().getValue() != 4) {
            return url;
        }

        String bidPrice = HexDecryptUtils.decrypt(new byte[]{}, 19);
        // Without bidding, the default value is used. With bidding, a bid strictly above the floor
        // picks the first value, and a bid equal to or below the floor picks the second.
        if (adInfo.isBiddingEnabled()) {
            bidPrice = adInfo.getBidPrice() > adInfo.getFloorPrice() ?
                    Base64DecryptUtils.decrypt(new byte[]{}, 3) : HexDecryptUtils.decrypt(new byte[]{}, 112);
        }

        url = app.ad.net.UrlUtils.replaceParam(url, HexDecryptUtils.decrypt(new byte[]{}, 16), bidPrice);
        url = app.ad.net.UrlUtils.replaceParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 38),
                String.valueOf(adInfo.getPosition().id));
        return url;
    }

    /**
     * 将参数加到指定链接后
     */
    public static String appendParam(String url, String param) {
        String paramName = HexDecryptUtils.decrypt(new byte[]{}, 102);
        return StringUtil.addParam(url, paramName, param);
    }

    /**
     * 判断配置中的ID列表是否包含指定ID
     *
     * @return 如果其中有ID与positionID一致，则返回true，否则返回false
     */
    public static boolean isInConfigList(String idList, int positionID) {
        // The config string is split into tokens, which are then parsed as integers into a set.
        String[] matches = GlobalContext.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 114),
                idList, HexDecryptUtils.decrypt(new byte[]{}, 135)).split(Base64DecryptUtils.decrypt(new byte[]{}, 154));

        Set<Integer> idSet = new HashSet<Integer>();
        try {
            // Parsing stops at the first non-numeric token: if the third token is not a number,
            // only the first two IDs are kept and later ones never match.
            for (String match : matches) {
                idSet.add(Integer.parseInt(match));
            }
        } catch (Exception ex) {
            DebugLog.log(UrlUtil.logTag, ex.getMessage());
        }
        return idSet.contains(positionID);
    }
}
