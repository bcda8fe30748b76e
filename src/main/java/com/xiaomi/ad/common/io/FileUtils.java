/*
 * Writes a string or byte array to a file, replacing what it held, and reads a whole file back as
 * a string; writeString appends a decoded suffix and passes the bytes to writeBytes. Failures give
 * false or null rather than an exception.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.storage.Logger;
import app.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    public static boolean writeString(String str, File file) {
        if (str == null) {
            return false;
        }
        // getBytes and the String constructor in readString both use the platform default charset,
        // so text written here reads back the same only on a device with the same default.
        return writeBytes((str + Base64DecryptUtils.decrypt(new byte[]{}, 96)).getBytes(), file);
    }

    public static String readString(File file) {
        if (file == null) {
            return null;
        }
        String str = null;
        FileInputStream open = null;
        try {
            open = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read; on any IOException
            // str stays null and null is returned.
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            str = new String(bArr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(open);
        }
        return str;
    }

    public static boolean writeBytes(byte[] bArr, File file) {
        if (bArr == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bArr);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 235), e);
            // A failed write can leave a truncated file, since opening the stream already cleared
            // it, so the file is removed.
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }
}
