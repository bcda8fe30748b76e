/*
 * Looks up a dimension resource by name, type and package and returns its pixel size.
 * getIdentifier returns 0 when nothing is found, which makes this method return 0.
 */
package app.core.storage;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DimenUtil {
    public static int getDimenPixelSize(Context context) {
        int identifier = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 119));
        int size;
        if (identifier > 0) {
            size = context.getResources().getDimensionPixelSize(identifier);
        } else {
            size = 0;
        }

        return size;
    }
}
