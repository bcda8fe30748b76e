package app.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the receiver that notes each package the system reports, in {@link DownloadManager2#installedPackages}.
 */
public class ReceiverHolder {
    public static volatile ReceiverHolder instance;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getData() != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (packageName != null) {
                    DownloadManager2.installedPackages.put(packageName, packageName);
                }
            }
        }
    };
}
