// Stand-in for the billing SDK com.paysdk.PaySdk: keeps the listeners, hands each order to the pay plugin of its type and answers unpaid: an order never gets a trade id and nothing is ever paid.
package com.paysdk;

import com.ze.ad.AdSlotController;

import app.dialog.PayManager;
import app.dialog.TrackingConfig;
import app.lifecycle.hook.SdkBridge;

public class PaySdk {

    public static PayManager.PayListener payResultCallback;
    public static PayManager.PayCallback tradeIdListener;
    public static boolean answering;

    public static void orderPay(int payCode, int price, int payType, String productName, String customParam) {
        TrackingConfig order = new TrackingConfig();
        order.setPayCode(payCode);
        order.setPrice(price);
        order.setProductName(productName);
        order.setIpAddress(customParam);
        answerUnpaid(payType, order);
    }

    /** A JSON order's keys are hidden labels: it goes to the plugin of the default pay type. */
    public static void orderPayWithJson(String json) {
        answerUnpaid(getDefaultPayType(), new TrackingConfig());
    }

    /**
     * No trade id; the order goes to its plugin as unpaid. An order placed while another is answered (the
     * plugin's retry with the one pay type there is) gets no plugin result, or the retries would not end.
     */
    public static void answerUnpaid(int payType, TrackingConfig order) {
        if (tradeIdListener != null) {
            tradeIdListener.onIdUnavailable();
        }
        AdSlotController plugin = PayManager.getManager().findPlugin(payType);
        if (plugin != null && !answering) {
            answering = true;
            order.setErrorCode(-1);
            plugin.loadAd(SdkBridge.getSharedInstance().getCurrentActivity(), order);
            answering = false;
        }
    }

    public static void setPayResultCallback(PayManager.PayListener listener) {
        payResultCallback = listener;
    }

    public static void setTradeIdListener(PayManager.PayCallback callback) {
        tradeIdListener = callback;
    }

    public static int getDefaultPayType() {
        return 11;
    }

    public static int getMarketType() {
        return 0;
    }

    public static int getPayOperator() {
        return 0;
    }
}
