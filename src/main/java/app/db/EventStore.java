/*
 * Keeps analytics events in a local SQLite table and sends them to a server as gzipped JSON
 * reports. uploadEvent sends one event at once on the task executor, and stores it with
 * insertRecord if the HTTP status, the response code or any step fails. uploadRecords reads one
 * batch of stored rows and deletes them before sending. On failure it either retries through
 * sendBatch or writes the rows back through saveRecords. The shared uploading flag is set to 1 by
 * uploadRecords and cleared when the batch task ends, and canUpload reads it so batches do not
 * overlap. init must run first: with a null dbHelper, inserts and deletes return early and
 * canUpload skips every upload.
 */
package app.db;

import okhttp3.Response;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import analytics.session.HttpClient;
import analytics.session.SettingsManager;
import task.TaskExecutor;
import app.config.refresh.ReportBuilder;
import app.config.refresh.SessionTracker;
import app.core.sdk.dispatch.http.HttpClientManager;
import app.core.sdk.dispatch.http.HttpResult;
import app.core.storage.DeviceTimeSync;
import app.core.storage.Logger;
import app.core.storage.MmkvStore;
import app.core.storage.StringConstants;
import app.device.info.DeviceInfo;
import app.device.info.timer.StartTimer;
import app.lifecycle.hook.SdkBridge;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地数据库实现的事件保存
 */
public class EventStore {

    /**
     * Created lazily by getInstance; the worker tasks in this class call getInstance again instead
     * of using this, so they all share the one object.
     */
    public static EventStore instance;
    /**
     * Stays null until init runs. insertRecord, deleteByIds and canUpload check for null, while
     * queryCount relies on its catch block and returns -1.
     */
    public DbHelper dbHelper;

    // 是否正在上报
    public int uploading = 0;

    public static EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }

    /**
     * 立刻上报数据
     *
     * @param taskName taskName
     * @param taskBody task info
     */
    public void uploadEvent(final String taskName, final Map<String, Object> taskBody) {
        // The whole send runs on the executor, not the caller's thread, so the caller gets no
        // result; taskName and taskBody are captured for the fallback insert.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 构建数据内容
                    JSONObject reportData = ReportBuilder.getInstance().buildReport();
                    // buildReport supplies the common report body, and the app key, network type,
                    // time and one fixed value are added under keys produced by the decrypt
                    // helpers.
                    reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 168), DeviceInfo.getInstance().getStoredAppKey());

                    // 获取当前网络连接类型
                    String netType = DeviceInfo.getInstance().getConnectionType();
                    reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 147), netType);

                    // 记录数据时间
                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), DeviceTimeSync.getInstance().getCurrentDate().getTime());

                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 173));

                    // 获取上报数据的 item
                    JSONArray tasks = reportData.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 254));
                    // buildReport must already hold an array under the looked-up key, or
                    // getJSONArray throws; that lands in the catch below and the event is stored
                    // locally instead.
                    tasks.put(new JSONObject(taskBody));

                    // 将上传的数据记录在日志中
                    String dat = reportData.toString();
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 14) + dat);
                    // 压缩后传输
                    byte[] data = SettingsManager.getInstance().gzip(dat);
                    // The single-event path posts to the URL from getFallbackId. The retry URL
                    // used by sendBatch comes from getStoredKey.
                    String uploadUrl = SettingsManager.getInstance().getFallbackId();
                    HttpResult result = HttpClientManager.getInstance().postBytes(uploadUrl, data);
                    String response4 = result.getBody();
                    Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 77) + uploadUrl + HexDecryptUtils.decrypt(new byte[]{}, 150) + response4);
                    // The HTTP status is turned into a string by "" + getCode() and compared with
                    // a decrypted constant. Any other status stores the event locally with no
                    // retry.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 28).equals("" + result.getCode())) {
                        // The body must be JSON; a non-JSON body throws here, and the catch stores
                        // the event.
                        JSONObject obj = new JSONObject(response4);
                        int code = obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                        String msg = obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 88));
                        // 远程数据上报成功，无需保存远程数据到本地
                        if (code == 200) {
                            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 150) + code + Base64DecryptUtils.decrypt(new byte[]{}, 156) + msg);
                        } else {
                            // 远程数据上报失败，保存远程数据到本地
                            EventStore.getInstance().insertRecord(taskName, new JSONObject(taskBody).toString());
                            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 26) + code + HexDecryptUtils.decrypt(new byte[]{}, 176) + msg);
                        }
                    } else {
                        // 远程数据上报失败，保存远程数据到本地
                        EventStore.getInstance().insertRecord(taskName, new JSONObject(taskBody).toString());
                        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 99));
                    }
                } catch (Throwable e) {
                    // Any failure, from building the report to parsing the reply, ends here. The
                    // event is stored under its own taskName, unlike saveRecords, which uses a
                    // fixed key.
                    e.printStackTrace();
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 112) + e);
                    // 远程数据上报失败，保存远程数据到本地
                    EventStore.getInstance().insertRecord(taskName, new JSONObject(taskBody).toString());
                }
            }
        });
    }

    /**
     * 查询数据表中的记录个数
     */
    public synchronized int queryCount() {
        // Synchronized so that concurrent callers do not interleave their count queries.
        Cursor cursor = null;
        try {
            cursor = dbHelper.getWritableDatabase().rawQuery(Base64DecryptUtils.decrypt(new byte[]{}, 33), null);
            // The result of moveToFirst is ignored. On an empty cursor getInt throws, and the
            // method falls through to -1, as it also does when dbHelper is null.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Throwable e) {
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 121) + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // -1 signals that the count could not be read, not an empty table.
        return -1;
    }

    /**
     * 删除条目
     */
    public void deleteByIds(String ids) {
        // Returns quietly when init has not run, so callers cannot tell whether rows were removed.
        if (dbHelper == null) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 28));
            return;
        }
        try {
            // ids is placed as raw text between two SQL fragments, so it must be the
            // separator-joined list of integers that uploadRecords builds.
            dbHelper.getWritableDatabase().execSQL(HexDecryptUtils.decrypt(new byte[]{}, 103) + ids + HexDecryptUtils.decrypt(new byte[]{}, 188));
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 26) + ids  + HexDecryptUtils.decrypt(new byte[]{}, 144));
        } catch (Throwable e) {
            e.printStackTrace();
            // Errors are only logged; uploadRecords goes on to send rows that may still be in the
            // table.
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 114), e.getMessage());
        }
    }

    /**
     * 添加记录
     */
    public void insertRecord(String key, String value) {
        // The key is logged before the null check, so the log shows attempts even when nothing is
        // stored.
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 41) + key);
        // Without a database, events that failed to send are dropped after logging.
        if (dbHelper == null) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 197));
            return;
        }
        try {
            // 把事件类型名称和内容都存储到数据库中
            dbHelper.getWritableDatabase().execSQL(HexDecryptUtils.decrypt(new byte[]{}, 107), new String[]{key, value});
        } catch (Throwable e) {
            e.printStackTrace();
            // A failed insert is swallowed, so callers such as saveRecords cannot detect a lost
            // row.
            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 108), e.getMessage());
        }
    }

    /**
     * 保存服务端返回的配置数据
     */
    public void saveConfig(JSONObject object) {
        // Each of the three values below is written only while no value is stored yet and the
        // reply holds a non-empty one. The first non-empty value wins: a stored "a" stays even if
        // a later reply sends "b".
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 118));
        String textF = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        // getString with default "" makes a missing entry count as empty.
        if (TextUtils.isEmpty(MmkvStore.getString(StringConstants.textF, ""))) {
            if (!TextUtils.isEmpty(textF)) {
                MmkvStore.putString(StringConstants.textF, textF);
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 208) + textF);
            }
        }
        String textE = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 26));
        if (TextUtils.isEmpty(MmkvStore.getString(StringConstants.textE, ""))) {
            if (!TextUtils.isEmpty(textE)) {
                MmkvStore.putString(StringConstants.textE, textE);
                Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 200) + textE);
            }
        }
        String textG = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        if (TextUtils.isEmpty(MmkvStore.getString(StringConstants.textG, ""))) {
            if (!TextUtils.isEmpty(textG)) {
                MmkvStore.putString(StringConstants.textG, textG);
                Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 124) + textG);
            }
        }

        // 没有上报安装，而服务保存了安装，则需要重新上报
        if (!SettingsManager.getInstance().isEnabled()) {
            // Runs only while isEnabled is false, and only when both values in the reply are
            // non-empty.
            String tenantId = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 70));
            String tenantSecret = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 184));
            if (!TextUtils.isEmpty(tenantId) && !TextUtils.isEmpty(tenantSecret)) {
                // The int flag is written before reportInstall is called, and the boolean flag
                // after it. If reportInstall throws, the int is set but the boolean is not.
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 146), 1);
                SdkBridge.getSharedInstance().reportInstall(tenantId, tenantSecret, 0);
                MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 197), true);
                Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 218),
                        HexDecryptUtils.decrypt(new byte[]{}, 89) + tenantSecret + HexDecryptUtils.decrypt(new byte[]{}, 173) + tenantId);
            }
        }
    }

    /**
     * 发送压缩字节数组
     *
     * @param data  压缩数据
     * @param tasks 任务
     */
    public void sendBatch(byte[] data, JSONArray tasks) {
        // Second attempt for a batch. It posts the same gzipped bytes to another URL through a
        // different HTTP client than the first attempt.
        try {
            String firstUrl = SettingsManager.getInstance().getStoredKey();
            Response response = HttpClient.getInstance().post(firstUrl, data);
            // Only the HTTP status is checked here. No body code is read, unlike the first
            // attempt.
            int statusCode = response.code();
            // 远程数据上报成功，无需保存远程数据到本地
            if (statusCode == 200) {
                // Every branch of this method clears uploading, which ends the batch started by
                // uploadRecords.
                uploading = 0;
                Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 66));
            } else { // 远程数据上报失败，保存远程数据到本地
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 0) + statusCode + HexDecryptUtils.decrypt(new byte[]{}, 244) + response.message());
                uploading = 0;
                // The batch was already deleted from the table, so writing it back is the only way
                // to keep the events.
                saveRecords(tasks);
            }
        } catch (Throwable e) {
            uploading = 0;
            e.printStackTrace();
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 169) + e);
            saveRecords(tasks);
        }
    }

    /**
     * 把一个批次的数据，上报给服务器
     */
    public synchronized void uploadRecords() {
        // canUpload returns true when the upload must be skipped, so true means return here.
        if (canUpload()) {
            return;
        }
        // 标记为正在上传
        uploading = 1;
        // uploading was set to 1 inside this synchronized method before the task is queued. A
        // second call that arrives before the task runs sees 1 and returns.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 要删除的id
                StringBuffer deleteIds = new StringBuffer();
                // 已删除、待上报的数据，上报出错时存回本地
                JSONArray deletedTasks = null;
                // 查询内容
                Cursor cursor = null;
                try {
                // The value from getBatchInterval is appended to the query text, so it shapes
                // which rows one batch reads.
                cursor = dbHelper.getWritableDatabase().rawQuery(Base64DecryptUtils.decrypt(new byte[]{}, 149) +
                        SettingsManager.getInstance().getBatchInterval(), null);
                // With no rows, the flag is cleared and the task ends without building a report.
                int count = cursor.getCount();
                if (count == 0) {// 说明这里面没数据了
                    cursor.close();
                    uploading = 0;
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 251));
                    return;
                }
                    // 数据内容
                    JSONObject reportData = ReportBuilder.getInstance().buildReport();
                    // The report header is built the same way as in uploadEvent, plus the row
                    // count.
                    reportData.put(HexDecryptUtils.decrypt(new byte[]{}, 237), DeviceInfo.getInstance().getStoredAppKey());
                    // 获取当前网络连接类型
                    String netType = DeviceInfo.getInstance().getConnectionType();
                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), netType);
                    // 记录数据时间
                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), DeviceTimeSync.getInstance().getCurrentDate().getTime());
                    // 事件数量
                    reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), count);
                    // 上报列表
                    JSONArray tasks = reportData.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 240));
                    // The cursor starts before the first row, so moveToNext visits every row the
                    // query returned.
                    while (cursor.moveToNext()) {
                        // 获取 id
                        int idIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 62));
                        int id = cursor.getInt(idIndex);
                        // 获取数据
                        int dataIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 51));
                        String data = cursor.getString(dataIndex);
                        // parseRecord rewrites time fields before each row joins the report.
                        JSONObject report = parseRecord(data);
                        tasks.put(report);
                        // 收集已处理的id
                        deleteIds.append(id + Base64DecryptUtils.decrypt(new byte[]{}, 163));
                    }
                    cursor.close();
                    // 删除多余的分隔符
                    if (deleteIds.length() > 0) {
                        // Each id was followed by a separator, so the last one is removed. Three
                        // rows leave three separators, and after this two remain between the ids.
                        deleteIds.deleteCharAt(deleteIds.length() - 1);
                    }
                    // 删除已读取的记录
                    deleteByIds(deleteIds.toString());
                    // Set only after the delete, so the catch writes back only rows that were
                    // already removed. A failure before this point leaves the rows in the table.
                    deletedTasks = tasks;

                    // 将上传的数据记录在日志中
                    String dat = reportData.toString();
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 215) + dat);
                    // 压缩后传输
                    byte[] data = SettingsManager.getInstance().gzip(dat);
                    String uploadUrl = SettingsManager.getInstance().getFallbackId();
                    // The first attempt goes to getFallbackId through HttpClientManager; a failure
                    // here leads to the retry through sendBatch.
                    HttpResult result = HttpClientManager.getInstance().postBytes(uploadUrl, data);
                    String response5 = result.getBody();
                    // 记录结果
                    Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 205) + uploadUrl + HexDecryptUtils.decrypt(new byte[]{}, 157) + response5);
                    // 检查结果
                    if (HexDecryptUtils.decrypt(new byte[]{}, 169).equals("" + result.getCode())) {
                        // Success needs both the matching HTTP status and a body code of 200. Only
                        // then is the server config saved.
                        JSONObject obj = new JSONObject(response5);
                        int code = obj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 226));
                        String msg = obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 1));
                        // 远程数据上报成功，无需保存远程数据到本地
                        if (code == 200) {
                            // 保存服务端返回的配置
                            saveConfig(obj);
                            // 上报完成，结束标志位
                            uploading = 0;
                            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 64) + code + Base64DecryptUtils.decrypt(new byte[]{}, 144) + msg);
                        } else { // 远程数据上报失败，重新发送，失败则保存到本地
                            // The same bytes and tasks are passed on, and uploading stays 1 until
                            // sendBatch finishes.
                            sendBatch(data, tasks);
                        }
                    } else { // 远程数据上报失败，重新发送，失败则保存到本地
                        // Also used when the HTTP status does not match, so both kinds of failure
                        // get one retry.
                        sendBatch(data, tasks);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // The flag is cleared first, so a later upload can start even if writing the
                    // rows back fails.
                    uploading = 0;
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (deletedTasks != null) {
                        saveRecords(deletedTasks);
                    }
                    Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 185) + e);
                }
            }
        });
    }

    /**
     * 检查本次是否需要跳过上传，返回 true 表示不能上传
     * uploading         -> 是否正在上报
     * canUseNetwork     -> 是否能够使用网络
     * timeSync          -> 时间是否同步
     * currentTimeMillis -> 当前时间
     * startTimeMillis   -> 本次启动SDK时间
     * appKey            -> 本次 appKey
     */
    public boolean canUpload() {
        // 是否正在上报
        if (uploading == 1) {
            // Checks run in order, and the first one that matches ends the call with true.
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 175));
            return true;
        }
        // 是否能够使用网络
        if (!SettingsManager.getInstance().isNetworkAvailable(SessionTracker.getInstance().context)) {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 113));
            return true;
        }
        // 时间是否同步
        if (!DeviceTimeSync.getInstance().synced) {
            // Starts a time sync and skips this round; a later call can go on once synced turns
            // true.
            DeviceTimeSync.getInstance().sync();
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 144));
            return true;
        }

        // 本次启动SDK时间比较
        long currentTimeMillis = System.currentTimeMillis();
        // A startTime of 0 with an empty connection type or app key skips the upload.
        long startTimeMillis = StartTimer.getInstance().startTime;
        // 检查 connectionType 和 appKey
        if (startTimeMillis == 0
                && (TextUtils.isEmpty(DeviceInfo.getInstance().getConnectionType()) || TextUtils.isEmpty(DeviceInfo.getInstance().getStoredAppKey()))) {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 189) + startTimeMillis + HexDecryptUtils.decrypt(new byte[]{}, 199));
            return true;
        }
        // Within 60000 ms after startTime, an empty connection type or app key also skips it. With
        // start T, a call at T+30000 with no app key returns true, but at T+90000 this check
        // passes.
        if (currentTimeMillis - startTimeMillis <= 60000
                && (TextUtils.isEmpty(DeviceInfo.getInstance().getConnectionType()) || TextUtils.isEmpty(DeviceInfo.getInstance().getStoredAppKey()))) {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 157));
            return true;
        }
        // 是否初始化本地数据库
        if (dbHelper == null) {
            // Checked last, after the network and time checks.
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 132));
            return true;
        }
        // false means all checks passed and the batch may start.
        return false;
    }

    /**
     * 将远程上传失败的数据保存在本地
     *
     * @param tasks 上传失败的任务
     */
    public void saveRecords(JSONArray tasks) {
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 80));
        try {
            // Each task is re-inserted under one fixed key, not its original name. An exception
            // stops the loop, leaving earlier tasks stored and later ones not.
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                insertRecord(Base64DecryptUtils.decrypt(new byte[]{}, 52), task.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 29) + t);
        }
    }

    /**
     * 初始化 本地数据库
     *
     * @param context context
     */
    public void init(Context context) {
        if (dbHelper == null) {
            // Created once with version 1; later calls keep the first helper and ignore the new
            // context.
            dbHelper = new DbHelper(context, HexDecryptUtils.decrypt(new byte[]{}, 113), null, 1);
        }
    }

    /**
     * build 数据（主要修改时间）
     */
    public JSONObject parseRecord(String record) {
        JSONObject report = null;
        try {
            report = new JSONObject(record);
            // Only reports of type 0 have their time recomputed; other types keep their stored
            // fields.
            int reportType = report.optInt(HexDecryptUtils.decrypt(new byte[]{}, 21));
            // 该类型的数据需要按开机时间换算出数据生成的时间
            if (reportType == 0) {
                // The stored value is an elapsedRealtime reading, which counts from boot.
                long elapsedRealtime = report.optLong(HexDecryptUtils.decrypt(new byte[]{}, 155));
                long now = SystemClock.elapsedRealtime();
                // 只处理本次开机内有效的时间戳
                if (elapsedRealtime > 0 && elapsedRealtime < now) {
                    // 数据生成至今经过的时间
                    long thisTime = now - elapsedRealtime;
                    long timeStamp = DeviceTimeSync.getInstance().getCurrentDate().getTime();
                    // Age is subtracted from the synced clock. With now 500000, stored 200000 and
                    // a synced time of 1000000000, the age is 300000 and clientTime is 999700000.
                    long clientTime = timeStamp - thisTime;
                    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), clientTime);
                }
            }
            // Two fields are removed before upload, whether or not the time was rewritten.
            report.remove(HexDecryptUtils.decrypt(new byte[]{}, 145));
            report.remove(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 111) + e);
        }
        // Returns null when the record is not valid JSON, and uploadRecords puts that null into
        // the task array.
        return report;
    }
}
