// Stand-in for the billing SDK com.paysdk.PaySdk: keeps the listeners and answers unpaid: an order never gets a trade id and nothing is ever paid.
package com.paysdk;

import app.dialog.PayManager;

public class PaySdk {

    public static PayManager.PayListener payResultCallback;
    public static PayManager.PayCallback tradeIdListener;

    public static void orderPay(int payCode, int price, int payType, String productName, String customParam) {
        answerUnpaid();
    }

    public static void orderPayWithJson(String json) {
        answerUnpaid();
    }

    public static void answerUnpaid() {
        if (tradeIdListener != null) {
            tradeIdListener.onIdUnavailable();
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
