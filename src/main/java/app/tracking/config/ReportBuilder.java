/*
 * Builds a text payload from selected map entries, each turned into text by
 * AppValues.mapValueAsText, interleaved with decrypted literal pieces and ending with the current
 * time formatted by AppValues.formatDate.
 */
package app.tracking.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import java.util.HashMap;

public class ReportBuilder {

    /**
     * Empty; calling it has no effect.
     */
    public static void init() {
    }

    public static void buildPayload(HashMap map) {
        // The map is raw and read only by key through mapValueAsText; the timestamp is taken at
        // call time, so two calls end with different times.
        String xmlPayload = "" + HexDecryptUtils.decrypt(new byte[] { }, 113) + AppValues.mapValueAsText(map, HexDecryptUtils.decrypt(new byte[] { }, 30)) + HexDecryptUtils.decrypt(new byte[] { }, 104) + AppValues.mapValueAsText(map, HexDecryptUtils.decrypt(new byte[] { }, 51)) + Base64DecryptUtils.decrypt(new byte[] { }, 226) + AppValues.mapValueAsText(map, HexDecryptUtils.decrypt(new byte[] { }, 26)) + HexDecryptUtils.decrypt(new byte[] { }, 194) + AppValues.mapValueAsText(map, HexDecryptUtils.decrypt(new byte[] { }, 25)) + Base64DecryptUtils.decrypt(new byte[] { }, 58) + AppValues.mapValueAsText(map, Base64DecryptUtils.decrypt(new byte[] { }, 90)) + HexDecryptUtils.decrypt(new byte[] { }, 67) + AppValues.mapValueAsText(map, HexDecryptUtils.decrypt(new byte[] { }, 239)) + Base64DecryptUtils.decrypt(new byte[] { }, 147) + AppValues.formatDate(System.currentTimeMillis(), Base64DecryptUtils.decrypt(new byte[] { }, 74));
    }
}
