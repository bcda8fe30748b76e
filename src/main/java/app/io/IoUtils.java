/*
 * Provides quiet closing and whole-stream reading, where failures are logged instead of thrown.
 * readBytes relies on closeQuietly to release both streams whether reading succeeds or fails.
 */
package app.io;

import app.ad.util.Logger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {

    /**
     * Closes 'closeable', logging any exception. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 221), e);
            }
        }
    }


    /**
     * Returns the contents of 'in' as a byte array, or null on failure. Always closes 'in'.
     */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads in chunks of up to 8 KB.
        byte[] buff = new byte[8192];
        try {
            int read = -1;
            // With a nonzero length, InputStream.read returns at least one byte or -1, so the loop
            // ends at end of stream.
            while ((read = in.read(buff, 0, buff.length)) > 0) {
                byteArrayOutputStream.write(buff, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 83), e);
            return null;
        } finally {
            // Runs after the return value has been computed, so the bytes are already copied
            // before the streams are closed.
            closeQuietly(in);
            closeQuietly(byteArrayOutputStream);
        }
    }
}
