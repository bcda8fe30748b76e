package adsdk.mimo.internal.core.base.utils.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Checks and removes downloaded app files.
 */
public final class AppFiles {

    // An APK is a zip archive: the file must start with the zip header.
    public static boolean isApk(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean remove(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }
}
