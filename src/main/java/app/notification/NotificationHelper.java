/*
 * Shows and updates one status-bar notification per file key, used to report progress and
 * completion of a task tied to a file path or URL. show() hashes the key into a notification id,
 * builds either a custom RemoteViews layout or a standard builder, and records the key-to-id pair
 * in notificationTaskIds. updateProgress() and showComplete() then change the shared builder (or
 * remoteViews) and re-post under the recorded id. The remaining calls drop a notification, its id
 * mapping and its finished file. builder and remoteViews are single shared fields, so these
 * updates always act on whichever notification show() built last.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.receiver.NotificationReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Set by the first getInstance call and reused afterwards, so it keeps the Context that first
     * call supplied.
     */
    public static NotificationHelper instance;

    public NotificationManager notificationManager;
    public Notification notification;
    public RemoteViews remoteViews;
    public Context mContext;
    /**
     * Replaced by each show() call of type 2 or the default type, and reused as is by type 3 and
     * by the update methods.
     */
    public NotificationCompat.Builder builder;

    /**
     * 通知图标
     */
    public int smallIcon = R.drawable.f3f;

    /**
     * Maps the key passed to show() to its notification id, stored as a decimal string so
     * Integer.parseInt can turn it back into the exact int.
     */
    public HashMap<String, String> notificationTaskIds;
    /**
     * Filled by showComplete with the finished file for a key, read by getFile and cleared by
     * cancelByKey.
     */
    public HashMap<String, File> files;
    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 233));
        mContext = context;
        notificationTaskIds = new HashMap<>();
        files = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * channelId must be the same key that was passed to show(), because that key is what
     * notificationTaskIds is indexed by; an unknown key changes the builder but posts nothing.
     */
    public void updateProgress(int progress, String channelId) {
        if (notificationManager != null && builder != null) {
            // A non-null remoteViews means the last show() used the custom layout, and builder
            // holds this same RemoteViews instance, so the changes made here reach the
            // notification rebuilt below.
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.r_5, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.vx0, View.GONE);
                remoteViews.setProgressBar(R.id.r_5,100, progress, false);
            } else {
                builder.setContentText(progress + HexDecryptUtils.decrypt(new byte[]{}, 223));
                builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 142));
                }
            }
            String taskId = notificationTaskIds.get(channelId);
            if (!TextUtils.isEmpty(taskId)) {
                notificationManager.notify(Integer.parseInt(taskId), builder.build());
            }
        }
    }

    public void cancel(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            // Removing through values() drops only one entry holding this id, so if two keys
            // hashed to the same id, the other mapping stays.
            notificationTaskIds.values().remove(String.valueOf(notificationId));
        }
    }

    public final NotificationCompat.Builder buildCustomBuilder(Context context, int notificationId, String title, String text, String channelId, int icon, int showState) {
        // Setting the field here is what switches updateProgress and showComplete to the
        // custom-layout branch.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.hx_);
        remoteViews.setImageViewResource(R.id.wv, icon);
        remoteViews.setTextViewText(R.id.ue, title);
        remoteViews.setTextViewText(R.id.vx0, text);
        Intent clickIntent = new Intent(context, NotificationReceiver.class);
        clickIntent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        clickIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 50), showState);
        clickIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 92), notificationId);
        clickIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 183), channelId);
        // Using notificationId as the request code gives each notification its own PendingIntent,
        // and FLAG_UPDATE_CURRENT replaces the extras when the same id is shown again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per notification id, at minimum importance with sound and vibration
            // turned off.
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews).setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * For example "A" (byte 65) gives 65, and "AB" gives (65 << 4) + 66 = 1106. The bytes come
     * from getBytes() in the platform default charset.
     */
    public final int hashToId(String s) {
        // masking with all ones keeps the value as is before narrowing to int
        return (int) (hash(s.getBytes()) & 0xffffffff);
    }

    /**
     * Shifts in one byte per step, four bits at a time. The fold below clears every bit above the
     * low 28 after each byte, so the result stays between 0 and 2^28 - 1 and fits an int without
     * changing sign.
     */
    public long hash(byte[] bytes) {
        long h = 0;
        for (int i = 0, length = bytes.length; i < length; i++) {
            h = (h << 4) + (bytes[i] & 0xff);
                /*
                 If any bits above the low 28 are set, fold them back
                 into the low bits and clear them.
                */
            long g = h & ~0xfffffffL;
            if (g != 0) {
                // Mixes the folded bits back in at bits 4 to 7, and the next XOR clears them from
                // the high part.
                h ^= g >> 24;
                h ^= g;
            }

        }
        return h;
    }

    /**
     * 创建并显示通知
     *
     * @param title     标题
     * @param text      内容
     * @param filePah   文件路径，用于生成通知id
     * @param showState 点击通知时传递的状态
     * @param type      2 为自定义样式，3 沿用当前 builder，其它为默认样式
     */
    public void show(String title, String text, String filePah, int showState, int type) {
        // An empty key would give no usable id or map entry, so nothing is shown.
        if (TextUtils.isEmpty(filePah)) {
            return;
        }
        int notificationId = hashToId(filePah);
        switch (type) {
            // Type 3 keeps the current builder and remoteViews, so an earlier call must already
            // have built one.
            case 3:
                break;
            case 2:
                builder = buildCustomBuilder(mContext, notificationId, title, text, filePah, smallIcon, showState);
                break;
            default:
                // Clearing remoteViews makes later progress and completion updates use the
                // builder's own text and progress bar.
                remoteViews = null;
                builder = buildDefaultBuilder(mContext, notificationId, title, text, filePah, smallIcon, showState);
                break;
        }
        notification = builder.build();
        // Cancelling first removes any notification already under this id and its stale map value,
        // so the put after it leaves exactly the new mapping.
        cancel(notificationId);
        notificationTaskIds.put(filePah, String.valueOf(notificationId));
        notificationManager.notify(notificationId, notification);
    }

    public File getFile(String fileUrl) {
        return files.get(fileUrl);
    }

    /**
     * 通知下载完成
     *
     * @param file 下载完成的文件
     */
    public void showComplete(File file, String fileDownloadUrl) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.r_5, View.GONE);
                remoteViews.setTextViewText(R.id.ue, HexDecryptUtils.decrypt(new byte[]{}, 80));
                remoteViews.setViewVisibility(R.id.vx0, View.VISIBLE);
                remoteViews.setProgressBar(R.id.r_5,100, 100, false);
            } else {
                builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 226));
                builder.setProgress(100, 100, false);
            }
            // Used as the id when fileDownloadUrl has no recorded mapping; an empty value skips
            // the re-post below.
            String taskId = Base64DecryptUtils.decrypt(new byte[]{}, 152);
            if (notificationTaskIds != null &&
                    !TextUtils.isEmpty(fileDownloadUrl) && notificationTaskIds.containsKey(fileDownloadUrl)) {
                taskId = notificationTaskIds.get(fileDownloadUrl);
            }
            if (!TextUtils.isEmpty(taskId)) {
                notificationManager.notify(Integer.parseInt(taskId), builder.build());
            }
            // Stored even when no id was found for the URL, so getFile can still return the file.
            files.put(fileDownloadUrl, file);
        }
    }

    public final NotificationCompat.Builder buildDefaultBuilder(Context context, int notificationId, String title, String text, String channelId, int icon, int showState) {
        Intent clickIntent = new Intent(context, NotificationReceiver.class);
        clickIntent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 129));
        clickIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 131), showState);
        clickIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 124), notificationId);
        clickIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 243), channelId);
        // Same request-code and flag rules as the custom builder, so each id keeps its own click
        // intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_LOW) //设定通知显示的优先级
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    /**
     * 隐藏通知
     */
    public void cancelByKey(String filePath) {
        if (notificationManager != null) {
            String taskId = notificationTaskIds.get(filePath);
            // The id is cancelled only if one was recorded, but the stored file entry is removed
            // either way.
            if (!TextUtils.isEmpty(taskId)) {
                notificationManager.cancel(Integer.parseInt(taskId));
                notificationTaskIds.remove(filePath);
            }
            files.remove(filePath);
        }
    }
}
