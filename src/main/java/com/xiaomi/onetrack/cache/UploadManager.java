/*
 * Uploads cached analytics events to a server in batches through a process-wide singleton. Callers
 * ask for uploads through postUpload, which hands the request to a BackoffHandler running on its
 * own HandlerThread. uploadPending drains EventCache one batch at a time. sendPayload serializes
 * each batch to JSON, gzips it, AES-encrypts it with a key derived from the first id of
 * RemoteConfig, and posts it. handleResponse decides from the reply's code whether the batch
 * counts as sent, and only then are the batch's rows deleted.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.RemoteConfigFetcher;
import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.net.HttpClient;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.NetworkConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {
    public static final String TAG_SEND = null;

    public static final String TAG_RESPONSE = null;

    public static final String TAG_ENCODE = null;

    private static final String TAG_STATE = null;

    private static final String TAG_ERROR = null;

    private static final String TAG_DEBUG = null;

    private BackoffHandler handler;

    /**
     * The JVM initializes this nested class only on first use and only once, so the singleton is
     * built lazily and thread-safely without locking.
     */
    public static class InstanceHolder {
        private final static UploadManager INSTANCE = new UploadManager();

        private InstanceHolder() {}

        public static UploadManager getInstance () {
            return INSTANCE;
        }
    }

    public static UploadManager getInstance() {
        return UploadManager.InstanceHolder.getInstance();
    }

    /**
     * The thread must be started before getLooper is called, because a HandlerThread has no looper
     * until it runs; the handler then processes every scheduled upload on that thread.
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 70));
        handlerThread.start();
        this.handler = new BackoffHandler(handlerThread.getLooper());
    }

    private UploadManager() {
        initHandler();
    }

    /**
     * Synchronized so concurrent callers reach the handler one at a time; upLoadMode and delayed
     * go unchanged to BackoffHandler.schedule, which decides when the upload runs.
     */
    public synchronized void postUpload(int upLoadMode, boolean delayed) {
        if (handler != null) {
            handler.schedule(upLoadMode, delayed);
        } else {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 8),
                    Base64DecryptUtils.decrypt(new byte[]{}, 41));
        }
    }

    /**
     * Returns true only when the reply parses as JSON and its code reads as 0; optInt yields 0
     * when the key is absent, so a reply without a code is handled like code 0.
     */
    private boolean handleResponse(String result) {
        boolean uploadSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int responseCode = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 63));
            if (responseCode == 0) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 193),
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                218));
                RemoteConfigFetcher.processConfigAsync(jsonObject);
                uploadSuccess = true;
            } else if (responseCode == -3) {
                // server asks for the config to be fetched again
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 45),
                        Base64DecryptUtils.decrypt(
                                new byte[] {},
                                24));
                // uploadSuccess stays false after the refetch, so the batch remains cached and
                // uploadPending stops for this round.
                RemoteConfig.getInstance().fetchConfig();
            } else {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 106),
                        HexDecryptUtils.decrypt(new byte[] {}, 197) + responseCode);
            }
        } catch (Exception e) {
            // Malformed JSON, or any failure while handling the config, ends here and reports the
            // batch as not sent.
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 255),
                    HexDecryptUtils.decrypt(new byte[]{}, 20),
                    e);
        }
        return uploadSuccess;
    }

    /**
     * Returns false at the first failed send and leaves that batch in the cache for a later
     * attempt. Returns true when no rows remain, when a delete removes nothing, or after the last
     * batch. For example, with limit 50 and 120 cached events, the loop sends 50, 50 and then 20,
     * assuming the cache flags the third batch as last.
     */
    public boolean uploadPending(int limit) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 170));
        while (true) {
            EventQueryResult queryResult = EventCache.getInstance().queryEvents(limit);
            if (queryResult == null) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 133),
                        HexDecryptUtils.decrypt(new byte[]{}, 214) + limit);
                return true;
            }

            // The ids are taken from the same query result as the events, so only the rows
            // actually sent are deleted.
            ArrayList<Long> ids = queryResult.ids;
            boolean uploadSuccess = sendPayload(queryResult.events);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 192),
                    Base64DecryptUtils.decrypt(new byte[]{}, 160) + uploadSuccess);

            if (!uploadSuccess) {
                return false;
            }
            // Rows are deleted only after the server confirms the batch. Returning when nothing
            // was deleted keeps the loop from querying and resending the same rows again.
            int deleteCount = EventCache.getInstance().deleteEvents(ids);
            if (deleteCount == 0) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                        Base64DecryptUtils.decrypt(new byte[]{}, 227), new Throwable());
                return true;
            }

            // stop once the cache reports the last batch
            if (queryResult.isLast) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                        HexDecryptUtils.decrypt(new byte[]{}, 139) + limit);
                return true;
            }
        }
    }

    // gzip the events, encrypt them and post them to the server
    private boolean sendPayload(JSONArray events) {
        // Exceptions from compressing, encrypting or posting are caught and make this return
        // false. If gzipCompress returns null, encryptPayload returns null too, and reading
        // encryptData.length throws, which also lands in the catch.
        boolean uploadSuccess = false;
        try {
            String encUrl = NetworkConfig.getInstance().getServerUrl();
            String data = events.toString();
            Logger.debug(Base64DecryptUtils.decrypt(new byte[] {53, 53, 102, 55, 108, 80, 87, 82, 57, 73,
                            98, 68, 114, 99, 113, 106, 122, 97, 103, 61, 10}, 178),
                    Base64DecryptUtils.decrypt(
                            new byte[] {},
                            198) + data);
            byte[] gzipData = gzipCompress(data);
            byte[] encryptData = encryptPayload(gzipData);
            Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 144),
                    Base64DecryptUtils.decrypt(
                            new byte[] {},
                            54) + data.length() + HexDecryptUtils.decrypt(
                            new byte[] {},
                            77) + encryptData.length);
            String result = HttpClient.postBytes(encUrl, encryptData);
            Logger.debug(Base64DecryptUtils.decrypt(new byte[] {108, 117, 97, 75, 53, 89, 84, 103, 104, 102,
                            101, 121, 51, 76, 118, 83, 118, 78, 107, 61, 10}, 195),
                    Base64DecryptUtils.decrypt(new byte[] {}, 54) + result);
            // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank reply
            // counts as a failure without being parsed.
            if(!TextUtils.isEmpty(result)) {
                uploadSuccess = handleResponse(result);
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 174),
                    HexDecryptUtils.decrypt(
                            new byte[] {},
                            153),
                    e);
        }
        return uploadSuccess;
    }

    /**
     * The buffer is presized to the encoded byte length of the input. finish writes the gzip
     * trailer before toByteArray reads the buffer; without it the output would be truncated.
     * Returns null on any exception.
     */
    private static byte[] gzipCompress(String str) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream byteArray = null;
        byte[] bytes = null;
        try {
            byteArray = new ByteArrayOutputStream(str
                    .getBytes(Base64DecryptUtils.decrypt(new byte[] {}, 123)).length);
            gzip = new GZIPOutputStream(byteArray);
            gzip.write(str.getBytes(HexDecryptUtils.decrypt(new byte[] {}, 166)));
            gzip.finish();
            bytes = byteArray.toByteArray();
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 235),
                    Base64DecryptUtils.decrypt(
                            new byte[] {},
                            238) + e.toString());
        } finally {
            IOUtils.closeQuietly(byteArray);
            IOUtils.closeQuietly(gzip);
        }
        return bytes;
    }

    private byte[] encryptPayload(byte[] in) {
        if (in == null) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 254),
                    HexDecryptUtils.decrypt(new byte[] {}, 88));
            return null;
        }
        // Only the first element of getIds() feeds the key derivation. An empty array throws here,
        // and sendPayload's catch turns that into a failed upload.
        return AesUtil.encrypt(in, KeyProvider.deriveKey(RemoteConfig.getInstance().getIds()[0]));
    }
}
