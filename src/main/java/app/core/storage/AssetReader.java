/*
 * Reads files bundled in the app's assets as text, after checking that the name appears in its
 * directory's asset listing. Both methods print and swallow IOException. readText then returns an
 * empty string and exists returns false, so a caller cannot tell a missing file from a failed
 * read.
 */
package app.core.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import singleton.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetReader extends Singleton {
    public static String readText(String filePath, Context context) {
        String result = "";
        if (exists(filePath, context)) {
            try {
                InputStream inputStream = context.getAssets().open(filePath);
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                // From KitKat the standard UTF-8 constant is used. Older versions look the charset
                // up by name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    result = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    Charset charset = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 75));
                    result = new String(buffer, charset);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Splits the path into directory and file name and looks the name up in the asset listing.
    public static boolean exists(String path, Context context) {
        String rootPath;
        // Null and empty paths are rejected before any asset lookup.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String newPath = path;
        boolean result = false;
        AssetManager assetManager = context.getAssets();
        try {
            // Requiring an index above 0 means a separator at the very start does not split the
            // path. In that case the whole path is matched against the root listing.
            if (newPath.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 17)) > 0) {
                rootPath = newPath.substring(0, newPath.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{88}, 119)));
                // The +1 skips one character past the last separator, so the name is everything
                // after it.
                newPath = newPath.substring(newPath.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{-41}, 248)) + 1, newPath.length());
            } else {
                rootPath = "";
            }
            // list returns only that directory's entries, and names are compared exactly, so case
            // matters.
            String[] list = assetManager.list(rootPath);
            if (list != null) {
                int length = list.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String fileName = list[i];
                    if (!fileName.equals(newPath)) {
                        i++;
                    } else {
                        result = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
