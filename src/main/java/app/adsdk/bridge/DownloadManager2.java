/*
 * Schedules file downloads as WorkManager jobs and routes their progress events back to per-task
 * listeners. A caller builds a DownloadTask and passes it to startTask, which records per-URL
 * flags, fills in a missing file name and hands off to enqueueTask. enqueueTask derives a task id
 * from a hash of the URL, builds the target File, packs the task into input Data for
 * DownloadWorker, and enqueues it as unique work that is both named and tagged with that id.
 * Progress arrives through EventBus as ProgressEvent and goes to the listener registered under the
 * event's task id. Cancelling by id or by URL stops the tagged work and drops the matching map
 * entries.
 */
package app.adsdk.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.storage.Logger;
import app.core.storage.PrefsUtils;
import app.notification.NotificationHelper;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {
    /**
     * Tasks keyed by the id that enqueueTask returns; removeByUrl scans it to turn a URL back into
     * an id.
     */
    public HashMap<Long, DownloadTask> tasks;
    public static DownloadManager2 instance;
    public Context context;
    public HashMap<String, Boolean> cellularFs;  //是否允许流量；
    /**
     * Per-URL resumable flag set in startTask; removeByUrl reads it to decide whether
     * NotificationHelper.cancelByKey must run for that URL.
     */
    public HashMap<String, Boolean> resumableFs;
    /**
     * Listeners keyed by task id; onMessageEvent looks them up with the id carried by each
     * ProgressEvent.
     */
    public HashMap<Long, TaskListener> listeners;

    public DownloadManager2(Context context) {
        this.context = context;
        this.tasks = new HashMap<>();
        this.cellularFs = new HashMap<>();
        this.resumableFs = new HashMap<>();
        this.listeners = new HashMap<>();
        // Registering here lets onMessageEvent receive ProgressEvents from the moment the instance
        // exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the shared instance on the first call; later calls return that instance and ignore
     * their context argument.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public void addListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    /**
     * Stops every work request tagged with this id and forgets its listener; the entry in tasks is
     * left as it is.
     */
    public final void cancelTask(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    public final long enqueueTask(DownloadTask task) {
        String fileName = DownloadTask.getFileName(task);  //需要创建的文件名；
        String path = DownloadTask.getSavePath(task);  //存放目录；
        String url = DownloadTask.getUrl(task);
        String realizeName = "";
        // The name is taken from the URL only when it contains the first marker, as the text after
        // the last occurrence of the second marker; otherwise realizeName stays empty and the File
        // below is the directory itself.
        if (url.indexOf(HexDecryptUtils.decrypt(new byte[]{},230)) != -1) {
            realizeName = url.substring(url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{},66)) + 1);
        }
        if (realizeName.contains(HexDecryptUtils.decrypt(new byte[]{},216))) {
            // replaceAll treats its first argument as a regular expression, so every match is
            // removed from the name.
            realizeName = realizeName.replaceAll(HexDecryptUtils.decrypt(new byte[]{},79), "");
        }
        String logName = Base64DecryptUtils.decrypt(new byte[]{},20)+realizeName;
        Logger.w(HexDecryptUtils.decrypt(new byte[]{},20),logName);
        File file;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path, realizeName);
        } else {
            file = new File(getDownloadDir(context), realizeName);
        }
        if (!file.exists()) file.mkdirs();
        // The URL hash is narrowed to int before widening, so ids stay in int range, and the same
        // URL always yields the same id; re-adding a URL therefore cancels its earlier work and
        // replaces the map entry.
        long taskId = (int) NotificationHelper.getInstance(context).hash(url.getBytes());
        if (tasks.containsKey(taskId)) {
            cancelTask(taskId);
        }
        tasks.put(taskId, task);
        // DownloadWorker reads these values back with the same keys, so any key changed here must
        // change there too.
        Data inputData = new Data.Builder()
                .putString(Base64DecryptUtils.decrypt(new byte[]{},255), url)
                .putString(HexDecryptUtils.decrypt(new byte[]{},153), file.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{},0), taskId)
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{},51), DownloadTask.isResumable(task))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{},168),DownloadTask.getThreads(task))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{},118),DownloadTask.getPriority(task))
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{},175),DownloadTask.isCellularAllowed(task))
                .putString(HexDecryptUtils.decrypt(new byte[]{},195), fileName)
                .putString(HexDecryptUtils.decrypt(new byte[]{},185),DownloadTask.getTag(task))
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(inputData)
                .build();
        // With KEEP, if unfinished unique work of this name already exists, this request is
        // dropped rather than replacing it.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId),ExistingWorkPolicy.KEEP, request);
        String keyId = String.valueOf(taskId);
        PrefsUtils.putString3(HexDecryptUtils.decrypt(new byte[]{},60),Base64DecryptUtils.decrypt(new byte[]{},184), keyId);  //保存下载任务；
        return taskId;
    }

    /**
     * Returns 0 when the task is null; otherwise it returns the id from enqueueTask.
     */
    public long startTask(DownloadTask task) {
        long taskId = 0;
        if (task != null) {
            String url = DownloadTask.getUrl(task);
            cellularFs.put(url, DownloadTask.isCellularAllowed(task));
            resumableFs.put(url, DownloadTask.isResumable(task));
            // An empty name is replaced with the current time in milliseconds as text, so the
            // worker always receives a non-empty file name.
            if (TextUtils.isEmpty(DownloadTask.getFileName(task))) {
                task.setFileName(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueueTask(task);
        }
        return taskId;
    }

    /**
     * Falls back to the internal cache when getExternalCacheDir returns null, which happens when
     * shared storage is unavailable, then appends a fixed suffix.
     */
    public final String getDownloadDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getPath() + HexDecryptUtils.decrypt(new byte[]{},18);
    }

    public interface TaskListener {
        void onEvent(ProgressEvent event);
    }

    /**
     * Builder-style description of one download; defaults are one thread, priority 1, empty
     * savePath and tag, and both flags false. Each setter returns this so calls can be chained.
     */
    public static class DownloadTask {
        public String url;
        public String fileName;
        public int priority;
        public int threads;
        public boolean resumable;
        public boolean cellularAllowed;
        public String savePath = "";
        public String tag = "";

        public DownloadTask(String url) {
            this.url = url;
            this.threads = 1;
            this.priority = 1;
        }

        public DownloadTask setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadTask setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadTask setCellularAllowed(boolean cellularAllowed) {
            this.cellularAllowed = cellularAllowed;
            return this;
        }

        public DownloadTask setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadTask setThreads(int threads) {
            this.threads = threads;
            return this;
        }

        public DownloadTask setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public static String getFileName(DownloadTask task) {
            return task.fileName;
        }

        public static boolean isResumable(DownloadTask task) {
            return task.resumable;
        }

        public static String getUrl(DownloadTask task) {
            return task.url;
        }

        public static int getPriority(DownloadTask task) {
            return task.priority;
        }

        public static int getThreads(DownloadTask task) {
            return task.threads;
        }

        public static String getTag(DownloadTask task) {
            return task.tag;
        }

        public static boolean isCellularAllowed(DownloadTask task) {
            return task.cellularAllowed;
        }

        public static String getSavePath(DownloadTask task) {
            return task.savePath;
        }
    }

    /**
     * Finds the first task whose URL equals the argument. If none matches, taskId stays 0 and the
     * cancel and remove steps below run for id 0.
     */
    public void removeByUrl(String url) {
        try {
            long taskId = 0l;
            if (tasks != null){
                for (long key:tasks.keySet()){
                    String truedUrl= DownloadTask.getUrl(tasks.get(key));
                    if (!TextUtils.isEmpty(truedUrl)&&url.equals(truedUrl)){
                        taskId = key;
                        break;
                    }
                }
            }
            // Only URLs started as resumable get their NotificationHelper entry cleared; Boolean
            // unboxing is reached only after containsKey succeeds.
            if(resumableFs!=null&&resumableFs.containsKey(url)&&resumableFs.get(url).booleanValue()){   //添加了断点续传功能的，那就需要在这里清除；
                NotificationHelper.getInstance(context).cancelByKey(url);
            }
            //取消任务，并且把相应的保存的东西一并清除；
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }

            if (tasks != null && tasks.containsKey(taskId)) {
                tasks.remove(taskId);
            }
            if (cellularFs != null && cellularFs.containsKey(url)) {
                cellularFs.remove(url);
            }
            if (resumableFs != null && resumableFs.containsKey(url)) {
                resumableFs.remove(url);
            }
        }catch (IllegalArgumentException e){
        }

    }

    /**
     * EventBus delivers on the main thread, so listeners may touch UI directly; events for ids
     * without a listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (event != null) {
            TaskListener listener = listeners.get(event.getTaskId());
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

}
