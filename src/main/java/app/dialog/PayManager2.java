/*
 * Wraps payment calls to PaySdk and PayManager behind a singleton and keeps tracking data for each
 * order. The detailed orderPay overloads build an in-memory order record (orderTempInfo), send a
 * tracking event through TrackerDispatcher, and register a trade-id listener. When a user id
 * arrives, that listener copies the record into payMaps and writes payMaps to preferences through
 * PrefsUtils.putMap. getPayGiftParam later reads a stored record back by that id and can remove
 * it. showPayFailDialog offers a retry with pay types 10 and 11, checkOrderId asks a server and
 * passes the answer to saveOrderState, and several methods block the caller on a CountDownLatch
 * while a worker thread reads ReportManager records. Lifecycle calls and most other public methods
 * pass straight through to PayManager.getManager().
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.evtelin.dispatch.TrackerDispatcher;
import com.paysdk.PaySdk;
import com.reyun.tracking.utils.AppValues;
import com.ze.ad.AdSlotController;

import app.core.storage.Logger;
import app.core.storage.MainThreadRunner;
import app.core.storage.PrefsUtils;
import app.core.storage.StringCodec;
import app.core.sdk.dispatch.http.HttpManager;
import app.lifecycle.hook.SdkBridge;
import app.channel.model.ChannelInfo;
import app.channel.model.ChannelExtras;
import registry.ModuleRegistry;
import registry.approve.ApproveDialog;
import singleton.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Singleton, so the shared instance is the one returned by getInstance(), and the fields
 * below live as long as that instance does.
 */
public class PayManager2 extends Singleton {
    /**
     * Record of the order most recently started by a detailed orderPay overload. Each of those
     * calls replaces the map; getPayGiftParam and clearOrderTempInfo empty it. The trade-id
     * listeners read this field when the callback fires, not when the order was placed, so an id
     * arriving after a newer orderPay is stored with the newer record.
     */
    private HashMap<String, String> orderTempInfo = new HashMap();
    /**
     * Stored order records keyed by the user id from the trade-id callback. Each value is a clone
     * of orderTempInfo. The map is loaded lazily from PrefsUtils.getNestedMap whenever it is null
     * or empty, and written back as a map of JSONObjects.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap();
    /**
     * Receiver for getUnshippedOrderListInThread. While it is null, that method still builds and
     * logs its result, but nobody receives it.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * Counts the available retry plugins in i and chooses an action from the count. With two, it
     * shows a dialog whose confirm button pays with type 11 and whose cancel button pays with type
     * 10. With one, it pays straight away with that type. With none, it neither shows the dialog
     * nor pays, so the close listener and its failure report never run.
     */
    public void showPayFailDialog(Context context, final TrackingConfig trackingConfig) {
        AdSlotController adSlotController;
        AdSlotController adSlotController2;
        int i;
        final PopupDialog popupDialog = new PopupDialog(context);
        // Plugin 11 backs the confirm button and plugin 10 backs the cancel button; each is used
        // only if isAvailable(context) is true when the dialog is built.
        final AdSlotController findPlugin = PayManager.getManager().findPlugin(11);
        final AdSlotController findPlugin2 = PayManager.getManager().findPlugin(10);
        // Each retry builds its own TrackingConfig from this map, so the setRetryState and
        // setPayType calls below act on those new objects and not on trackingConfig.
        final HashMap<String, String> map = TrackingConfig.toMap(trackingConfig);
        final String ipAddress = trackingConfig.getIpAddress();
        popupDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the close event only when an order record exists. Its payload holds the
                // app key, the package name, six fields copied from the record, and any extra
                // pairs stored in the record.
                HashMap<String, String> orderTempInfo = PayManager2.this.getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap hashMap = new HashMap();
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 202), AppValues.getAppKey());
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), AppValues.getPackageName());
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 62), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 137)));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 55)));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 83)));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 131)));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 186)));
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 174), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 250)));
                    String extraParams = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 68));
                    // The extras string is present only when orderPay(int, HashMap) parsed it
                    // successfully. A parse failure here is just logged, and the event is still
                    // sent without the extras.
                    if (extraParams != null && extraParams.length() > 0) {
                        try {
                            hashMap.putAll(PrefsUtils.parseStringMap(extraParams));
                        } catch (Exception e) {
                            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 40) + e.toString());
                        }
                    }
                    TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 0), hashMap);
                }
                // Runs even when no record exists, so the failure report and the dismiss do not
                // depend on the tracking event above.
                trackingConfig.setOrderState(2);
                PayManager.getManager().reportPayFailure(trackingConfig);
                popupDialog.dismiss();
            }
        });
        if (findPlugin != null && findPlugin.isAvailable(context)) {
            final TrackingConfig trackingConfig2 = new TrackingConfig(map);
            trackingConfig2.setRetryState(2);
            trackingConfig2.setPayType(11);
            popupDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then pays through orderPay(Map), which turns this map into
                    // JSON for PaySdk.orderPayWithJson.
                    popupDialog.dismiss();
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 163), trackingConfig2.getPayCode());
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 207), trackingConfig2.getPrice());
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), ipAddress);
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), trackingConfig2.getPayType());
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 142), trackingConfig2.getProductName());
                    PayManager2.this.orderPay(hashMap);
                }
            });
            // One option found so far. The block for plugin 10 raises the count to 2 if that
            // plugin is also available.
            i = 1;
            adSlotController = findPlugin;
        } else {
            i = 0;
            adSlotController = null;
        }
        if (findPlugin2 != null && findPlugin2.isAvailable(context)) {
            // Example: only plugin 10 available gives i = 1 and a non-null adSlotController2, so
            // the direct payment uses type 10; both available gives i = 2 and shows the dialog.
            i++;
            final TrackingConfig trackingConfig3 = new TrackingConfig(map);
            trackingConfig3.setRetryState(2);
            trackingConfig3.setPayType(10);
            popupDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupDialog.dismiss();
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 235), trackingConfig3.getPayCode());
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 205), trackingConfig3.getPrice());
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 57), ipAddress);
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 49), trackingConfig3.getPayType());
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 152), trackingConfig3.getProductName());
                    PayManager2.this.orderPay(hashMap);
                }
            });
            adSlotController2 = findPlugin2;
        } else {
            adSlotController2 = null;
        }
        // A count of 0 falls through both branches, so the method returns having done nothing
        // visible.
        if (i > 1) {
            popupDialog.show();
        } else if (i == 1) {
            // only one pay type is available, so pay with it directly
            orderPay(trackingConfig.getPayCode(), trackingConfig.getPrice(), adSlotController2 != null ? 10 : adSlotController != null ? 11 : 0, trackingConfig.getProductName(), trackingConfig.getIpAddress());
        }
    }

    /**
     * This method and the lifecycle methods that follow pass their arguments unchanged to the
     * matching methods on PayManager.getManager().
     */
    public void applicationOnCreate(Application application) {
        PayManager.getManager().applicationOnCreate(application);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        PayManager.getManager().applicationAttachBaseContext(application, context);
    }

    public void activityOnCreate(Activity activity) {
        PayManager.getManager().activityOnCreate(activity);
    }

    public void activityOnStart(Activity activity) {
        PayManager.getManager().activityOnStart(activity);
    }

    public void activityOnResume(Activity activity) {
        PayManager.getManager().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        PayManager.getManager().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayManager.getManager().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager.getManager().activityOnNewIntent(intent);
    }

    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        PayManager.getManager().activityOnActivityResult(activity, i, i2, intent);
    }

    /**
     * Gets the registered instance from Singleton.getInstance keyed by this class and casts it.
     */
    public static PayManager2 getInstance() {
        return (PayManager2) Singleton.getInstance(PayManager2.class);
    }

    public void init(Context context) {
        PayManager.getManager().init(context);
    }

    public boolean isCertificationed() {
        return PayManager.getManager().isCertificationed();
    }

    public void openCertification(PayManager.CertificationListener certificationListener) {
        PayManager.getManager().openCertification(certificationListener);
    }

    public void openExitGame() {
        PayManager.getManager().openExitGame();
    }

    public void openMoreGame() {
        PayManager.getManager().openMoreGame();
    }

    public boolean isExitGame() {
        return PayManager.getManager().isExitGame();
    }

    public boolean isMoreGame() {
        return PayManager.getManager().isMoreGame();
    }

    public boolean openMarket(String str) {
        return PayManager.getManager().openMarket(str);
    }

    public boolean openAppraise() {
        return PayManager.getManager().openAppraise();
    }

    /**
     * Routes through orderPay(int, String) with an empty string. That overload takes the type from
     * the fee config, so nothing is ordered when the config or the item is missing.
     */
    public void orderPay(int i) {
        orderPay(i, "");
    }

    /**
     * Adds the default pay type and an empty string, then ends in PaySdk.orderPay with an empty
     * fifth argument.
     */
    public void orderPay(int i, int i2) {
        orderPay(i, i2, getDefaultPayType(), "");
    }

    public void orderPay(int i, int i2, int i3, String str) {
        PaySdk.orderPay(i, i2, i3, str, "");
    }

    /**
     * Passes all five values straight to PaySdk.orderPay.
     */
    public void orderPay(int i, int i2, int i3, String str, String str2) {
        PaySdk.orderPay(i, i2, i3, str, str2);
    }

    public void orderPay(int i, int i2, String str) {
        orderPay(i, i2, getDefaultPayType(), str);
    }

    /**
     * Does nothing for a null map. When a certain key is absent, it adds getDefaultPayType() under
     * a key before serialising, which changes the caller's map; orderPay(int, HashMap) passes a
     * copy to avoid that.
     */
    public void orderPay(Map<String, Object> map) {
        if (map != null) {
            if (!map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
                Integer integer = getDefaultPayType();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), integer);
            }
            // Serialises the map with JSONObject, so Integer and String values keep their JSON
            // types in the string sent to PaySdk.
            PaySdk.orderPayWithJson(new JSONObject(map).toString());
        }
    }

    public void setCCertificationListener(PayManager.CertificationListener certificationListener) {
        PayManager.getManager().setCCertificationListener(certificationListener);
    }

    /**
     * Hands the runnable to PayManager.setCertificationAction.
     */
    public void setGameExitCallback(Runnable runnable) {
        PayManager.getManager().setCertificationAction(runnable);
    }

    public void setPayResultCallback(PayManager.PayListener payListener) {
        PaySdk.setPayResultCallback(payListener);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        PayManager.getManager().setOpenExitGameCallback(runnable);
    }

    public void setTradeIdListener(PayManager.PayCallback payCallback) {
        PaySdk.setTradeIdListener(payCallback);
    }

    /**
     * Looks up pay code i in the default fee config and uses that item's type as the second
     * argument. Example: code 3 whose item has type 5 becomes PaySdk.orderPay(3, 5, defaultType,
     * str, ""). If the config or the item is missing, it returns silently.
     */
    public void orderPay(int i, String str) {
        ConfigLoader defaultFeeInfo = getDefaultFeeInfo();
        if (defaultFeeInfo != null) {
            ConfigLoader.ConfigItem findItem = defaultFeeInfo.findItem(i);
            if (findItem != null) {
                orderPay(i, findItem.getType(), getDefaultPayType(), str);
            }
        }
    }

    /**
     * Reads order fields from hashMap, using a string default for each absent one. A nonzero i
     * makes the fee config decide the type and fill in name and value. The method then replaces
     * orderTempInfo, sends a tracking event, installs a trade-id listener and places the order
     * through orderPay(Map). Integer.parseInt is not guarded, so a non-numeric value throws
     * NumberFormatException before any state changes.
     */
    public void orderPay(int i, HashMap<String, String> hashMap) {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 49));
        // Each read first checks one key for null; if it is null, the default string is parsed
        // instead of the map's value.
        int parseInt = Integer.parseInt(hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 178)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 93) : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 50)));
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 204) + parseInt);
        int parseInt2 = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 99)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 56) : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 86)));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 247) + parseInt2);
        // The third number defaults to the literal "0" when it is absent.
        int parseInt3 = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 47)) == null ? "0" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 148)));
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 54) + parseInt3);
        String str3 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 155)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 27));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 232) + str3);
        String str4 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 208)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 32));
        int parseInt4 = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 121)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 7) : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 202)));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 69) + parseInt4);
        String str5 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 164)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 135));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 190) + str5);
        String str6 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 180)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 252) + str6);
        String str7 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 168)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 90));
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 56) + str7);
        String str8 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 167)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 84));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 255) + str8);
        String str9 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 214)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 110));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 43) + str9);
        String str10 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 30)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 26));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 250) + str10);
        String str11 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 221)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 113) : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 195));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 203) + str11);
        String str12 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 18)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 61));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 89) + str12);
        // i equal to 0 keeps the values exactly as the caller passed them; any other i makes the
        // fee config the source of type, name and, when needed, value.
        if (i == 0) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 114) + i);
        } else {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 242) + i);
            // When there is no default fee config, the values parsed from the map are used
            // unchanged.
            ConfigLoader defaultFeeInfo = getDefaultFeeInfo();
            if (defaultFeeInfo != null) {
                ConfigLoader.ConfigItem findItem = defaultFeeInfo.findItem(parseInt);
                // Returning here leaves orderTempInfo, the trade-id listener and PaySdk untouched,
                // so the previous order record stays in place.
                if (findItem == null) {
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 35));
                    return;
                }
                // Replaces the parsed type with the config item's type, and writes it and the name
                // back into hashMap so the order sent below carries them.
                parseInt2 = findItem.getType();
                String name = findItem.getName();
                String num = Integer.toString(parseInt2);
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), num);
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 158), name);
                // str8 was read before this lookup; the config value is filled in only when the
                // caller gave none.
                if (str8 == null || str8.length() <= 0) {
                    String value = findItem.getValue();
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), value);
                }
            }
        }
        // Builds the new record from the final values, so parseInt2 here may already be the config
        // item's type.
        this.orderTempInfo = orderTempInfoInitPayParam(parseInt, parseInt2, parseInt3, str3, str4, parseInt4, str5, str6);
        // Payload for the tracking event only, kept separate from both the order record and the
        // map sent to PaySdk.
        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 90), AppValues.getAppKey());
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 240), AppValues.getPackageName());
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 246), str3);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 230), str4);
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), String.valueOf(parseInt2));
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), String.valueOf(parseInt4));
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 191), str6);
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 246), String.valueOf(parseInt3));
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 17), str5);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 241), str11);
        // Extra pairs are merged into the event, and the raw string is kept in the record only
        // when parsing succeeds; the fail dialog's close listener parses it again later.
        if (str12 != null && str12.length() > 0) {
            try {
                hashMap2.putAll(PrefsUtils.parseStringMap(str12));
                this.orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), str12);
            } catch (Exception e) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 48) + e.toString());
            }
        }
        // Stamps the record with the current time in milliseconds before the event is sent and
        // before any trade id can arrive.
        this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 11), String.valueOf(System.currentTimeMillis()));
        TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 124), hashMap2);
        // Replaces whatever trade-id listener PaySdk held before. The callback reads orderTempInfo
        // through getOrderTempInfoOf when it fires.
        setTradeIdListener(new PayManager.PayCallback() {
            @Override
            public void onTradeId(TrackingConfig trackingConfig) {
                String userId = trackingConfig.getUserId();
                // Ids of length 0 or 1 are ignored, as is the case where the record was cleared in
                // the meantime, for example by getPayGiftParam.
                if (userId != null && userId.length() > 1 && PayManager2.getOrderTempInfoOf(PayManager2.this) != null && !PayManager2.getOrderTempInfoOf(PayManager2.this).isEmpty()) {
                    PayManager2.getOrderTempInfoOf(PayManager2.this).put(HexDecryptUtils.decrypt(new byte[]{}, 41), userId);
                    // putPayMap stores a clone, so later changes to orderTempInfo do not change
                    // the saved entry.
                    PayManager2.this.putPayMap(userId, PayManager2.getOrderTempInfoOf(PayManager2.this));
                }
            }

            @Override
            public void onIdUnavailable() {
            }
        });
        // A copy is sent so that the default pay type orderPay(Map) may add never lands in hashMap
        // itself.
        orderPay(new HashMap(hashMap));
    }

    /**
     * Builds a fresh record of string values. i4 acts as a divisor when it is nonzero. Example: i2
     * = 600 and i4 = 3 give "200" under one key; i4 = 0 gives "600" under another key and avoids
     * dividing by zero.
     */
    private HashMap<String, String> orderTempInfoInitPayParam(int i, int i2, int i3, String str, String str2, int i4, String str3, String str4) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 46));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 208), String.valueOf(i));
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 67), String.valueOf(i2));
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), str3);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), String.valueOf(i3));
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 234), str);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 59), str2);
        String key;
        String value;
        // divide by the count only when one is given
        if (i4 != 0) {
            // Integer division truncates: 500 with a count of 3 stores "166".
            value = String.valueOf(i2 / i4);
            key = HexDecryptUtils.decrypt(new byte[]{}, 66);
        } else {
            value = String.valueOf(i2);
            key = Base64DecryptUtils.decrypt(new byte[]{}, 226);
        }
        hashMap.put(key, value);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 15), String.valueOf(i4));
        // String.valueOf turns a null str4 into the text "null", whereas the other String
        // arguments are stored as they are, null included.
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 253), String.valueOf(str4));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 60));
        return hashMap;
    }

    /**
     * Pay type, market type and operator all come from PaySdk.
     */
    public int getDefaultPayType() {
        return PaySdk.getDefaultPayType();
    }

    public int getMarketType() {
        return PaySdk.getMarketType();
    }

    public int getPayOperator() {
        return PaySdk.getPayOperator();
    }

    /**
     * Every fee-config lookup in the orderPay overloads goes through here. It returns null when no
     * plugin is registered for the default pay type.
     */
    public ConfigLoader getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    /**
     * Returns the plugin's getAdRequest() as the fee config for pay type i, or null if PayManager
     * has no plugin for that type.
     */
    public ConfigLoader getFeeInfo(int i) {
        AdSlotController findPlugin = PayManager.getManager().findPlugin(i);
        if (findPlugin != null) {
            return findPlugin.getAdRequest();
        }
        return null;
    }

    /**
     * Returns the live field, not a copy, so a caller that changes it changes the record the
     * trade-id listener will store.
     */
    public HashMap<String, String> getOrderTempInfo() {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 217));
        return this.orderTempInfo;
    }

    /**
     * Clears the current record, then returns the stored record for user id str, or null when none
     * matches. If z is true, it removes that entry and rewrites preferences with the entries that
     * remain, whether or not anything was removed.
     */
    public HashMap<String, String> getPayGiftParam(String str, boolean z) {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 177) + str);
        // Clearing happens first, so a trade id that arrives afterwards for a pending order finds
        // an empty record and stores nothing.
        this.orderTempInfo.clear();
        if (this.payMaps == null || this.payMaps.isEmpty()) {
            this.payMaps = PrefsUtils.getNestedMap(Base64DecryptUtils.decrypt(new byte[]{}, 4));
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 63));
            // payMaps stays null here; putPayMap and later calls reload it because they check for
            // null.
            if (this.payMaps == null) {
                return null;
            }
        }
        HashMap<String, String> hashMap = this.payMaps.get(str);
        if (z) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 69) + str);
            this.payMaps.remove(str);
            HashMap hashMap2 = new HashMap();
            // Rewrites every remaining entry as a JSONObject. Unlike putPayMap, it writes even
            // when no entries remain.
            for (String str2 : this.payMaps.keySet()) {
                HashMap<String, String> hashMap3 = this.payMaps.get(str2);
                hashMap2.put(str2, new JSONObject(hashMap3));
            }
            PrefsUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 189), hashMap2);
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 123) + this.payMaps.size());
        return hashMap;
    }

    /**
     * Same record, tracking event and trade-id listener as the HashMap overload, but it takes the
     * values directly and skips the fee lookup for them. The order itself goes through orderPay(i,
     * str5), which takes the type from the fee config rather than from i2. str5 is only passed on
     * to PaySdk; str6 appears only in the event.
     */
    public void orderPay(int i, int i2, int i3, String str, String str2, int i4, String str3, String str4, String str5, String str6) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 99));
        this.orderTempInfo = orderTempInfoInitPayParam(i, i2, i3, str, str2, i4, str3, str4);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 176), AppValues.getAppKey());
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 133), AppValues.getPackageName());
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), str);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 104), str2);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), String.valueOf(i2));
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), String.valueOf(i4));
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), str4);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 60), String.valueOf(i3));
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 53), str3);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), str6);
        // Timestamp in milliseconds, added after the record is built and before the event.
        this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 95), String.valueOf(System.currentTimeMillis()));
        TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 238), hashMap);
        setTradeIdListener(new PayManager.PayCallback() {
            @Override
            public void onTradeId(TrackingConfig trackingConfig) {
                String userId = trackingConfig.getUserId();
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 199) + userId);
                if (userId != null && userId.length() > 1) {
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 239));
                    if (PayManager2.getOrderTempInfoOf(PayManager2.this) != null && !PayManager2.getOrderTempInfoOf(PayManager2.this).isEmpty()) {
                        PayManager2.getOrderTempInfoOf(PayManager2.this).put(HexDecryptUtils.decrypt(new byte[]{}, 113), userId);
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 141) + userId);
                        PayManager2.this.putPayMap(userId, PayManager2.getOrderTempInfoOf(PayManager2.this));
                    }
                }
            }

            @Override
            public void onIdUnavailable() {
            }
        });
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 139));
        // If the fee config has no item for i, no order is placed, although the record, the event
        // and the listener are already in place.
        orderPay(i, str5);
    }

    /**
     * Loads payMaps lazily, starting from an empty map when preferences return null. It stores a
     * clone under key str and then writes the whole map back as JSONObjects.
     */
    public void putPayMap(String str, HashMap<String, String> hashMap) {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 56));
        if (this.payMaps == null || this.payMaps.isEmpty()) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 138));
            this.payMaps = PrefsUtils.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 71));
            if (this.payMaps == null) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 25));
                this.payMaps = new HashMap<>();
            } else {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 91));
            }
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 91));
        // HashMap.clone is a shallow copy, which is enough here because the values are immutable
        // Strings.
        HashMap<String, String> hashMap2 = (HashMap) hashMap.clone();
        this.payMaps.put(str, hashMap2);
        HashMap hashMap3 = new HashMap();
        for (String str2 : this.payMaps.keySet()) {
            hashMap3.put(str2, new JSONObject(this.payMaps.get(str2)));
        }
        if (!hashMap3.isEmpty()) {
            PrefsUtils.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 81), hashMap3);
        }
    }

    /**
     * Sets order state 0 when i is 0 and 1 for any other value. The state is set on the
     * ReportManager record for id str, which is then submitted. If no record exists, it submits a
     * new TrackingConfig holding only the id, an error message and the state, and logs an error.
     */
    public void saveOrderState(String str, int i) {
        if (i == 0) {
            TrackingConfig findRecord = ReportManager.getInstance().findRecord(str);
            if (findRecord != null) {
                findRecord.setOrderState(0);
                PayManager.getManager().submitOrder(findRecord);
                return;
            }
            TrackingConfig trackingConfig = new TrackingConfig();
            trackingConfig.setErrorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 28));
            trackingConfig.setUserId(str);
            trackingConfig.setOrderState(0);
            PayManager.getManager().submitOrder(trackingConfig);
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 252), null);
            return;
        }
        TrackingConfig findRecord = ReportManager.getInstance().findRecord(str);
        if (findRecord != null) {
            findRecord.setOrderState(1);
            PayManager.getManager().submitOrder(findRecord);
            return;
        }
        TrackingConfig trackingConfig2 = new TrackingConfig();
        trackingConfig2.setErrorMessage(HexDecryptUtils.decrypt(new byte[]{}, 191));
        trackingConfig2.setUserId(str);
        trackingConfig2.setOrderState(1);
        PayManager.getManager().submitOrder(trackingConfig2);
        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 123), null);
    }

    /**
     * Blocks the caller until a worker thread has built the result. The result has code -1 and an
     * empty array when there are no records, or code 200 and one object per record. It returns
     * null if a JSONException occurs or if the wait is interrupted before the worker finishes.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] strArr = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jSONObject = new JSONObject();
                    List<ChannelExtras> fetchRecords = ReportManager.getInstance().fetchRecords();
                    if (fetchRecords == null || fetchRecords.size() == 0) {
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), -1);
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), new JSONArray());
                    } else {
                        JSONArray jSONArray = new JSONArray();
                        for (int i = 0; i < fetchRecords.size(); i++) {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 128), fetchRecords.get(i).getOrderId());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), fetchRecords.get(i).getPayCode());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), fetchRecords.get(i).getProductName());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 13), fetchRecords.get(i).getPrice());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), fetchRecords.get(i).getPayType());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 119), fetchRecords.get(i).getExtra());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), fetchRecords.get(i).getCreateTime());
                            // Index i fills the array in record order, starting at 0.
                            jSONArray.put(i, jSONObject2);
                        }
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), 200);
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), jSONArray);
                    }
                    strArr[0] = jSONObject.toString();
                } catch (JSONException e) {
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 85) + e.toString());
                } finally {
                    // Counting down in finally releases the waiting caller even when building the
                    // JSON throws; otherwise await would block for good.
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            // On interrupt the method prints the trace and returns whatever strArr holds at that
            // moment, possibly null.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 91) + strArr[0]);
        return strArr[0];
    }

    /**
     * Non-blocking version that reports through unshippedCallback on the worker thread. The first
     * argument is 1 with records, 0 with none and -1 after a JSONException. fetchRecords is called
     * outside the try, so exceptions it throws are not caught here.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jSONObject = new JSONObject();
                List<ChannelExtras> fetchRecords = ReportManager.getInstance().fetchRecords();
                try {
                    int i;
                    if (fetchRecords == null || fetchRecords.size() == 0) {
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), -1);
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), new JSONArray());
                        i = 0;
                    } else {
                        JSONArray jSONArray = new JSONArray();
                        for (int i2 = 0; i2 < fetchRecords.size(); i2++) {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), fetchRecords.get(i2).getOrderId());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), fetchRecords.get(i2).getPayCode());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 39), fetchRecords.get(i2).getProductName());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 80), fetchRecords.get(i2).getPrice());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), fetchRecords.get(i2).getPayType());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), fetchRecords.get(i2).getExtra());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), fetchRecords.get(i2).getCreateTime());
                            jSONArray.put(i2, jSONObject2);
                        }
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 235), 200);
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), jSONArray);
                        i = 1;
                    }
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 247) + jSONObject.toString());
                    // The callback is read at delivery time, so setUnshippedCallback can still
                    // change the receiver while the worker runs.
                    if (PayManager2.getUnshippedCallbackOf(PayManager2.this) != null) {
                        PayManager2.getUnshippedCallbackOf(PayManager2.this).onUnshippedResult(i, jSONObject.toString());
                    }
                } catch (JSONException e) {
                    // report an empty failure result instead
                    try {
                        JSONObject failure = new JSONObject();
                        failure.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), -1);
                        failure.put(HexDecryptUtils.decrypt(new byte[]{}, 34), new JSONArray());
                        if (PayManager2.getUnshippedCallbackOf(PayManager2.this) != null) {
                            PayManager2.getUnshippedCallbackOf(PayManager2.this).onUnshippedResult(-1, failure.toString());
                        }
                    } catch (JSONException e2) {
                        // nothing left to report
                    }
                }
            }
        }).start();
    }

    /**
     * Blocks the caller until the worker has queried the status record for id str. It returns ""
     * when there is no record, a JSON object of source, extra, enabled, name and code when there
     * is one, and null after a JSONException.
     */
    public String consumeOrderLocked(final String str) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] strArr = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChannelInfo channelInfo = ReportManager.getInstance().queryRecordStatus(str);
                    if (channelInfo == null) {
                        // This early return still runs the finally block, so the caller is
                        // released.
                        strArr[0] = "";
                        return;
                    }
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 220), channelInfo.getSource());
                    jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 6), channelInfo.getExtra());
                    jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 78), channelInfo.isEnabled());
                    jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), channelInfo.getName());
                    jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 40), channelInfo.getCode());
                    strArr[0] = jSONObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 213) + strArr[0]);
        return strArr[0];
    }

    /**
     * Empties the current record, which stops a pending trade-id callback from storing it.
     */
    public void clearOrderTempInfo() {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 116));
        this.orderTempInfo.clear();
    }

    /**
     * Passing null turns off delivery from getUnshippedOrderListInThread.
     */
    public void setUnshippedCallback(UnshippedCallback unshippedCallback2) {
        this.unshippedCallback = unshippedCallback2;
    }

    /**
     * Receives a status of 1, 0 or -1 together with the JSON text built by
     * getUnshippedOrderListInThread.
     */
    public interface UnshippedCallback {
        void onUnshippedResult(int i, String str);
    }

    /**
     * Does nothing for an empty id; a null id throws at length(). On a new thread it sends a GET
     * request whose URL ends with StringCodec.encode of {key: id}, then calls saveOrderState with
     * 0 or 1 based on the reply. An empty body changes nothing, and a JSONException only prints
     * its trace.
     */
    public void checkOrderId(final String str) {
        if (str.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    String baseUrl = AppValues.buildUrl(Base64DecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 148));
                    JSONObject jSONObject = new JSONObject();
                    String key = Base64DecryptUtils.decrypt(new byte[]{}, 174);
                    try {
                        jSONObject.put(key, str);
                        String url = baseUrl + StringCodec.encode(jSONObject.toString());
                        // A blocking HTTP call, made on this worker thread rather than on the
                        // caller's.
                        String body = new HttpManager().get(url).getBody();
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject jSONObject2 = new JSONObject(body);
                            // The outer object must have a status field with a matching value and
                            // a data field; otherwise the body is logged as an error and state 1
                            // is saved.
                            if (jSONObject2.has(Base64DecryptUtils.decrypt(new byte[]{}, 196))
                                    && jSONObject2.getString(HexDecryptUtils.decrypt(new byte[]{}, 105)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 245))
                                    && jSONObject2.has(HexDecryptUtils.decrypt(new byte[]{}, 100))) {
                                // The data field holds a JSON string, which is parsed again as a
                                // nested object.
                                JSONObject jSONObject3 = new JSONObject(jSONObject2.getString(HexDecryptUtils.decrypt(new byte[]{}, 178)));
                                if (jSONObject3.has(HexDecryptUtils.decrypt(new byte[]{}, 41)) && jSONObject3.getString(Base64DecryptUtils.decrypt(new byte[]{}, 200)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                                    // Returning here skips the state-1 save below, so state 0 is
                                    // saved only when both the outer and the nested checks pass.
                                    PayManager2.this.saveOrderState(str, 0);
                                    return;
                                }
                            } else {
                                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 199), body, null);
                            }
                            // Reached both after an outer mismatch and when the nested check
                            // fails.
                            PayManager2.this.saveOrderState(str, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Posts the PayManager call to the main thread through MainThreadRunner instead of calling it
     * on the current thread.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getManager().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Shows the dialog set in ModuleRegistry.approveDialog; when none is set, it does nothing.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialog = ModuleRegistry.approveDialog;
        if (approveDialog != null) {
            approveDialog.show();
        }
    }

    /**
     * Static accessor that the anonymous classes above use to read the callback field.
     */
    public static UnshippedCallback getUnshippedCallbackOf(PayManager2 payManager2) {
        return payManager2.unshippedCallback;
    }

    /**
     * Returns the live record as a raw HashMap, which lets the listeners add the user id to it
     * before it is cloned.
     */
    public static HashMap getOrderTempInfoOf(PayManager2 payManager2) {
        return payManager2.orderTempInfo;
    }
}
