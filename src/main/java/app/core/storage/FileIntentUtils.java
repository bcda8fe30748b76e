/*
 * Starts an external activity to view a file. On Android N and later it passes a FileProvider
 * content URI and grants read access to it; on older versions it passes a plain file URI. The
 * intent action and the MIME type are strings produced at run time.
 */
package app.core.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class FileIntentUtils {
    /**
     * 打开文件
     *
     */
    public static void openFile(Context context, File file) {

        if (file == null) {
            return;
        }

        Intent intent = null;
        Uri uri = null;
        String type = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 242));
            // setFlags replaces any earlier flags, so the later addFlags keeps this read grant
            // alongside NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus a suffix. It must match a provider declared
            // in the manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 41), file);
            type = HexDecryptUtils.decrypt(new byte[]{}, 211);
        } else {
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 0));
            uri = Uri.fromFile(file);
            type = HexDecryptUtils.decrypt(new byte[]{}, 2);
        }

        intent.setDataAndType(uri, type);
        // NEW_TASK lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
