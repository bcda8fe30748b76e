/*
 * Deletes app data directories recursively. clearAll wipes, in order, the internal cache, the
 * external cache (only when the storage-state string matches), two external paths built around the
 * package name, the internal files directory, and then each extra path it is given. Every step
 * goes through deleteRecursive, which walks a directory depth-first, logs each entry and deletes
 * files before their parent. An error on one entry is logged and skipped, so the remaining entries
 * are still processed.
 */
package app.core.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class CacheCleaner {
    public static void clearAll(Context context, String... paths) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearExternalDataDir(context);
        clearExternalAppDir(context);
        clearFilesDir(context);

        for(String path : paths) {
            clearPath(path);
        }

    }

    public static void clearFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    public static void clearPath(String path) {
        deleteRecursive(new File(path));
    }

    public static void clearInternalCache(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        // getExternalCacheDir may return null; deleteRecursive ignores a null argument.
        if (Environment.getExternalStorageState().equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
            deleteRecursive(context.getExternalCacheDir());
        }

    }

    public static void clearExternalDataDir(Context context) {
        // The path is a fixed prefix, the package name and a fixed suffix, concatenated with no
        // separator added between them.
        StringBuilder builder = new StringBuilder();
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 77));
        builder.append(context.getPackageName());
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 4));
        deleteRecursive(new File(builder.toString()));
    }

    public static void clearExternalAppDir(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 16));
        builder.append(context.getPackageName());
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 167));
        deleteRecursive(new File(builder.toString()));
    }

    public static void deleteRecursive(File dir) {
        // A null, missing or plain-file argument does nothing, so clearPath on a single file
        // deletes nothing.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for(File child : dir.listFiles()) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 96) + child.getPath();
                Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 213), message);

                try {
                    if (child.isDirectory()) {
                        // The recursive call empties the subdirectory and then removes it through
                        // its own final dir.delete().
                        deleteRecursive(child);
                    } else {
                        boolean deleted = child.delete();
                        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 120) + deleted);
                    }
                } catch (Exception e) {
                    Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 213) + e.toString());
                }
            }

            // Runs after the loop because File.delete removes only empty directories. Its boolean
            // result is not checked.
            dir.delete();
        }
    }
}
