package com.ze.ad;

import android.app.Activity;
import android.content.Context;

import com.paysdk.PaySdk;

import app.dialog.PayManager;
import app.dialog.TrackingConfig;

/**
 * The pay plugin of one pay type: its fee file is the asset {@code fee<type>.xml}; it hands an order to the
 * billing SDK, and the SDK's answer comes back as the plugin's result.
 */
public class PayPlugin extends AdSlotController {
    public final int payType;

    public PayPlugin(int payType) {
        this.payType = payType;
    }

    @Override
    public void loadAd(Activity activity, final TrackingConfig order) {
        order.setPayType(payType);
        PaySdk.setTradeIdListener(new PayManager.PayCallback() {
            @Override
            public void onTradeId(TrackingConfig trackingConfig) {
                order.setUserId(trackingConfig.getUserId());
            }

            @Override
            public void onIdUnavailable() {
                PaySdk.setTradeIdListener(null);
                order.setErrorCode(-1);
                onAdResult(order);
            }
        });
        PaySdk.orderPay(order.getPayCode(), order.getPrice(), payType, order.getProductName(), order.getIpAddress());
    }

    @Override
    public int getAdType() {
        return payType;
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    @Override
    public String getAdUnitId() {
        return "fee" + payType + ".xml";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
