/*
 * Turns one broadcast action about app download and install events into calls on the registered
 * DownloadListener objects and into updates of the shared per-package TaskState map in
 * DownloadManager2. onReceive filters the intent by action and reads the package name, then hands
 * the rest to ThreadUtils.executor. There, a status extra, and for status 5 an error code extra,
 * picks which listener callback fires and how the map entry changes. Listeners are notified before
 * the map is touched, so a listener that reads the map sees the state from before this broadcast.
 */
package app.download.receiver;

import app.download2.DownloadManager2;
import app.download2.TaskState;
import app.launch.intents.AppLog;
import app.ad.util.ThreadUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {


    /**
     * Filled and emptied by DownloadManager2.registerListener and unregisterListener. A
     * copy-on-write list lets those calls run while the loops below iterate, because each loop
     * walks a snapshot; a listener added twice is notified twice.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null intents and intents without an action are dropped before any string comparison.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();

        // Only the single action compared here is handled; any other action returns without
        // logging.
        if ( !HexDecryptUtils.decrypt(new byte[]{}, 190).equals(action)) {
            return;
        }

        // Read on the calling thread and captured by the runnable. If the extra is absent this is
        // null, and null is still passed to listeners and used as the map key.
        final String packageName = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 32));
        AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 200)+packageName);


        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Missing extras default to Integer.MIN_VALUE. A missing status matches no case,
                // so the broadcast is ignored; a missing progress is stored as is by the pause,
                // progress and cancel branches.
                int status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 56), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 188), Integer.MIN_VALUE);
                int errorCode = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 172), Integer.MIN_VALUE);
                Object[] logArgs = {};
                AppLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 73), logArgs);

                // Worked example: status 5 with error code -2 and progress 40 calls
                // onDownloadProgressUpdated(pkg, 40) and leaves the entry at status 3, progress
                // 40, while status 5 with error code -3 stores status 2 instead.
                switch(status) {
                    case 1:
                        String startLog=HexDecryptUtils.decrypt(new byte[]{}, 56)+packageName;
                        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 255),startLog);
                       for(DownloadListener listener:listeners){
                           listener.onDownloadStarted(packageName);
                       }
                        // An existing entry is reused, so its active flag is kept; only a package
                        // with no entry gets a new TaskState(1, 0), which starts active. Every
                        // start resets progress to 0.
                        TaskState startState=DownloadManager2.getInstance().tasks.get(packageName);

                        if(startState==null){
                            DownloadManager2.getInstance().tasks.put(packageName,new TaskState(1,0));
                        }else{
                            startState.status=1;
                            startState.progress=0;
                        }
                        break;
                    // for this status the error code carries the sub-state (paused or progress)
                    case 5:
                        // Error codes other than -3 and -2 match neither inner case, so such a
                        // broadcast notifies no one and leaves the map unchanged.
                        switch (errorCode) {
                            case -3:
                                String stopLog=Base64DecryptUtils.decrypt(new byte[]{}, 146)+packageName;
                                AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 75),stopLog);
                                for(DownloadListener listener:listeners){
                                    listener.onDownloadPaused(packageName);
                                }
                                TaskState stopState=DownloadManager2.getInstance().tasks.get(packageName);

                                if(stopState==null){
                                    DownloadManager2.getInstance().tasks.put(packageName,new TaskState(2,progress));
                                }else{
                                    stopState.status=2;
                                    stopState.progress=progress;
                                }

                                break;

                            case -2:
                                String  logP=HexDecryptUtils.decrypt(new byte[]{}, 177);
                                logP=logP+packageName+HexDecryptUtils.decrypt(new byte[]{}, 89)+progress;
                                AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 181), logP);
                               for(DownloadListener listener:listeners){
                                   listener.onDownloadProgressUpdated(packageName,progress);
                               }
                                TaskState runState=DownloadManager2.getInstance().tasks.get(packageName);
                                if(runState==null){
                                    DownloadManager2.getInstance().tasks.put(packageName,new TaskState(3,progress));
                                }else{
                                    runState.status=3;
                                    runState.progress=progress;
                                }

                                break;
                        }
                        break;

                    // A finished download notifies listeners only; the map entry keeps the status
                    // from the last start, pause or progress broadcast.
                    case 2:
                        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 28),Base64DecryptUtils.decrypt(new byte[]{}, 197)+packageName);
                       for(DownloadListener listener:listeners){
                           listener.onDownloadFinished(packageName);
                       }
                        break;
                    case -2:
                        String logE=Base64DecryptUtils.decrypt(new byte[]{}, 166)+packageName+Base64DecryptUtils.decrypt(new byte[]{}, 231)+errorCode;
                        AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 101), logE);
                        for(DownloadListener listener:listeners){
                            listener.onDownloadFailed(packageName,errorCode);
                        }
                        // A failure removes the entry entirely, so a later start for the same
                        // package creates a fresh, active TaskState.
                        DownloadManager2.getInstance().tasks.remove(packageName);
                        break;
                    // An install failure notifies listeners only and leaves the map unchanged.
                    case -3:
                        String logE1=Base64DecryptUtils.decrypt(new byte[]{}, 56)+packageName+ HexDecryptUtils.decrypt(new byte[]{}, 62)+errorCode;
                        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 61), logE1);
                        for(DownloadListener listener:listeners){
                            listener.onInstallFailed(packageName,errorCode);
                        }
                        break;
                    case -8:
                        String logC= Base64DecryptUtils.decrypt(new byte[]{}, 97)+packageName;
                        AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 215), logC);
                        for(DownloadListener listener:listeners){
                            listener.onCancelDownload(packageName);
                        }

                        // A cancel keeps the entry with status 5 and the reported progress instead
                        // of removing it as a failure does.
                        TaskState canlState=DownloadManager2.getInstance().tasks.get(packageName);
                        if(canlState==null){
                            DownloadManager2.getInstance().tasks.put(packageName,new TaskState(5,progress));
                        }else{
                            canlState.status=5;
                            canlState.progress=progress;
                        }


                        break;
                    case 3:
                        String logI= HexDecryptUtils.decrypt(new byte[]{}, 213)+packageName;
                        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 137), logI);
                        for(DownloadListener listener:listeners){
                            listener.onInstallStart(packageName);
                        }

                        break;

                        case 4:
                            String logS=HexDecryptUtils.decrypt(new byte[]{}, 77)+packageName;
                            AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 65), logS);
                            for(DownloadListener listener:listeners){
                                listener.onInstallSuccess(packageName);
                            }

                            // An install success changes the static installedPackages map, not
                            // tasks; removing an absent key does nothing.
                            DownloadManager2.getInstance().installedPackages.remove(packageName);

                        break;
                }
            }
        });

    }
}
