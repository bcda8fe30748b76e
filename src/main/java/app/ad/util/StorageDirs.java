package app.ad.util;

import android.content.Context;

import java.io.File;

/**
 * The app's external files folder, or its internal one where there is none.
 */
public final class StorageDirs {

    public static String getExternalDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
