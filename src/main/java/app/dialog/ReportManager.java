package app.dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.channel.callback.ChannelCallback;
import app.channel.model.ChannelExtras;
import app.channel.model.ChannelInfo;
import app.core.storage.MainThread;
import app.core.storage.PrefsUtils;

/**
 * The order store over PrefsUtils: each submitted order by its order id, with its state (0 paid and not yet
 * shipped, 1 not paid, 2 failed), and named caches of order ids waiting for their status.
 */
public class ReportManager {
    public static final String ORDERS = "pay_orders";
    public static final int RETRIES = 3;
    public static final long BACKOFF_MILLIS = 2000L;

    public static final ReportManager instance = new ReportManager();

    public ResultListener listener;

    public interface ResultListener extends ChannelCallback {
        void onResult(ChannelInfo channelInfo, ChannelExtras extras);

        @Override
        default void onChannelResult(ChannelInfo channelInfo, ChannelExtras extras) {
            onResult(channelInfo, extras);
        }
    }

    public static ReportManager getInstance() {
        return instance;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public boolean isVersionSupported() {
        return false;
    }

    public synchronized HashMap<String, HashMap<String, String>> records() {
        HashMap<String, HashMap<String, String>> records = PrefsUtils.getNestedMap(ORDERS);
        return records == null ? new HashMap<String, HashMap<String, String>>() : records;
    }

    public synchronized void saveRecord(TrackingConfig order) {
        HashMap<String, HashMap<String, String>> records = records();
        HashMap<String, String> record = new HashMap<>();
        record.put("orderId", order.getUserId());
        record.put("payCode", String.valueOf(order.getPayCode()));
        record.put("productName", order.getProductName());
        record.put("price", String.valueOf(order.getPrice()));
        record.put("payType", String.valueOf(order.getPayType()));
        record.put("extra", order.getIpAddress());
        record.put("state", String.valueOf(order.getOrderState()));
        record.put("createTime", String.valueOf(System.currentTimeMillis()));
        records.put(order.getUserId(), record);
        putRecords(records);
    }

    public synchronized void putRecords(HashMap<String, HashMap<String, String>> records) {
        HashMap<String, Object> json = new HashMap<>();
        for (Map.Entry<String, HashMap<String, String>> entry : records.entrySet()) {
            json.put(entry.getKey(), new org.json.JSONObject(entry.getValue()));
        }
        PrefsUtils.putMap(ORDERS, json);
    }

    public TrackingConfig findRecord(String orderId) {
        HashMap<String, String> record = records().get(orderId);
        if (record == null) {
            return null;
        }
        TrackingConfig order = new TrackingConfig();
        order.setUserId(record.get("orderId"));
        order.setPayCode(Integer.parseInt(record.get("payCode")));
        order.setProductName(record.get("productName"));
        order.setPrice(Integer.parseInt(record.get("price")));
        order.setPayType(Integer.parseInt(record.get("payType")));
        order.setIpAddress(record.get("extra"));
        order.setOrderState(Integer.parseInt(record.get("state")));
        return order;
    }

    public List<ChannelExtras> fetchRecords() {
        List<ChannelExtras> unshipped = new ArrayList<>();
        for (HashMap<String, String> record : records().values()) {
            if ("0".equals(record.get("state"))) {
                unshipped.add(toExtras(record));
            }
        }
        return unshipped;
    }

    /** Hands out the status of an order and takes it from the store: the game ships it. */
    public synchronized ChannelInfo queryRecordStatus(String orderId) {
        HashMap<String, HashMap<String, String>> records = records();
        HashMap<String, String> record = records.remove(orderId);
        if (record == null) {
            return null;
        }
        putRecords(records);
        return toInfo(record);
    }

    public ChannelInfo toInfo(HashMap<String, String> record) {
        return new ChannelInfo(record.get("payType"), record.get("extra"), "0".equals(record.get("state")), record.get("productName"), record.get("payCode"));
    }

    public ChannelExtras toExtras(HashMap<String, String> record) {
        ChannelExtras extras = new ChannelExtras();
        extras.orderId = record.get("orderId");
        extras.payCode = record.get("payCode");
        extras.productName = record.get("productName");
        extras.price = record.get("price");
        extras.payType = record.get("payType");
        extras.extra = record.get("extra");
        extras.createTime = record.get("createTime");
        return extras;
    }

    public void appendToCache(String cache, String orderId) {
        Set<String> ids = new HashSet<>(PrefsUtils.getStringSet(cache, new HashSet<String>()));
        ids.add(orderId);
        PrefsUtils.putStringSet2(cache, ids);
    }

    public boolean cacheContains(String cache, String orderId) {
        return PrefsUtils.getStringSet(cache, new HashSet<String>()).contains(orderId);
    }

    public void removeFromCache(String cache, String orderId) {
        Set<String> ids = new HashSet<>(PrefsUtils.getStringSet(cache, new HashSet<String>()));
        ids.remove(orderId);
        PrefsUtils.putStringSet2(cache, ids);
    }

    /** Takes an order id from the named cache of ids waiting for their status. */
    public void removeEntry(String cache, String orderId) {
        removeFromCache(cache, orderId);
    }

    /** Looks the order's status up; while the store holds no record of it, looks again after a growing delay. */
    public void retryWithBackoff(String orderId, ChannelCallback callback) {
        retry(orderId, callback, 0);
    }

    public void retry(final String orderId, final ChannelCallback callback, final int attempt) {
        HashMap<String, String> record = records().get(orderId);
        if (record != null) {
            ChannelInfo info = toInfo(record);
            ChannelExtras extras = toExtras(record);
            callback.onChannelResult(info, extras);
            if (listener != null) {
                listener.onChannelResult(info, extras);
            }
        } else if (attempt < RETRIES) {
            MainThread.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    retry(orderId, callback, attempt + 1);
                }
            }, BACKOFF_MILLIS << attempt);
        }
    }
}
