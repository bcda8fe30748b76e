package app.ad.util;

import android.content.Context;

import java.io.File;

/**
 * Folders the ad layer keeps its files in.
 */
public final class ResultHandler {

    // The path of a folder under the app's cache folder.
    public static String application(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
