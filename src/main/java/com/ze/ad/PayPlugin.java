package com.ze.ad;

import android.app.Activity;
import android.content.Context;

import app.dialog.TrackingConfig;

/**
 * The pay plugin of one pay type: its fee file is the asset {@code fee<type>.xml}; the billing SDK hands it the
 * orders of its type with the SDK's answer, which comes back as the plugin's result.
 */
public class PayPlugin extends AdSlotController {
    public final int payType;

    public PayPlugin(int payType) {
        this.payType = payType;
    }

    @Override
    public void loadAd(Activity activity, TrackingConfig order) {
        order.setPayType(payType);
        onAdResult(order);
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
