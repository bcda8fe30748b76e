package com.ze.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.storage.Logger;
import app.core.storage.MainThread;
import app.channel.model.ChannelExtras;
import app.channel.model.ChannelInfo;
import app.dialog.ConfigLoader;
import app.dialog.DataQuotaTracker;
import app.dialog.PayManager;
import app.dialog.ReportManager;
import app.dialog.SdkUtils;
import app.dialog.TrackingConfig;

/**
 * 广告槽抽象基类。
 */
public abstract class AdSlotController {
    public boolean ready;
    public ConfigLoader adRequest;
    public boolean closed;
    public DataQuotaTracker adCallback;
    public AdResultListener listener;
    public volatile ReportManager.ResultListener statusListener = new ReportManager.ResultListener() {
        @Override
        public void onResult(ChannelInfo channelInfo, ChannelExtras extras) {
            PayManager.getManager().dispatchChannelResult(channelInfo, extras);
        }
    };
    /**
     * 广告结果监听接口
     */
    public interface AdResultListener {
        /**
         * 广告流程结束回调
         *
         * @param result    广告结果
         */
        void onResult(TrackingConfig result);
    }

    // ==================== 抽象方法 ====================
    /**
     * 加载广告
     *
     */
    public abstract void loadAd(Activity activity, TrackingConfig callback);

    /**
     * 获取广告类型
     */
    public abstract int getAdType();

    public abstract boolean isSupported(Context context);

    // ==================== 公开方法 ====================
    /**
     * 获取广告单元 ID
     */
    public abstract String getAdUnitId();

    /**
     * 获取优先级。
     */
    public abstract int getPriority();

    public boolean isAvailable(Context context) {
        return initAd(context, getAdUnitId());
    }

    public boolean isReady() {
        return ready;
    }

    public void setListener(AdResultListener listener) {
        this.listener = listener;
    }

    public String getAdCode() {
        return adRequest.getXmlText();
    }

    public ConfigLoader getAdRequest() {
        return adRequest;
    }

    public boolean isClosed() {
        return closed;
    }

    public void markClosed() {
        closed = true;
        ready = true;
        PayManager.getManager().notifyPluginReady(this);
    }

    // ==================== 可重写的生命周期方法 ====================

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onAdEvent(String adUnitId, String effectId, int eventType,
                          String sourceAppId, String displayInfo, String orderId,
                          int pluginScore, int costAmount, String effectPayload) {
    }

    public void onPause(Activity activity) {

    }

    public boolean initAd(Context context, String adUnitId) {
        if (context == null) {
            return false;
        }

        ReportManager.getInstance().setListener(statusListener);
        adRequest = new ConfigLoader();
        adRequest.parse(context, adUnitId);
        adRequest.getItemCount();
        return true;
    }

    public void onAdResult(TrackingConfig result) {
        if (adCallback != null) {
            adCallback.recordResult(result);
        }
        String userId = result.getUserId();
        int quotaAmount = result.getQuotaAmount();
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 86) + quotaAmount);
        if (0 == result.getErrorCode()) {
            handleRequestResult(userId, quotaAmount);
        }

        PayManager.getManager().handlePayOrder(result);
        if (listener != null) {
            listener.onResult(result);
        }

    }

    public final void handleRequestResult(String userId, int quotaAmount) {
        if (ReportManager.getInstance().isVersionSupported()) {

            return;
        }
        if (10 == quotaAmount) {
            ReportManager.getInstance().appendToCache(Base64DecryptUtils.decrypt(new byte[]{}, 253), userId);
        } else if (11 == quotaAmount) {
            ReportManager.getInstance().appendToCache(Base64DecryptUtils.decrypt(new byte[]{}, 253), userId);
        } else if ((104 != quotaAmount) && (106 != quotaAmount) && (107 != quotaAmount)) {
            // 其他类型不写入缓存
        } else {
            ReportManager.getInstance().appendToCache(Base64DecryptUtils.decrypt(new byte[]{}, 190), userId);
        }

        if (ReportManager.getInstance().cacheContains(HexDecryptUtils.decrypt(new byte[]{}, 56), userId)) {
            ReportManager.getInstance().removeFromCache(HexDecryptUtils.decrypt(new byte[]{}, 86), userId);
            return;

        }
        if (!SdkUtils.isDeviceIdInvalid()) {
            return;
        }
        MainThread.postDelayed2(new AdLoadTask( this, userId), 2000L);
    }
}
