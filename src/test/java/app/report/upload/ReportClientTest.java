package app.report.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportClientTest {

    @Test
    public void theSignedRequestSignsSortedParamsButStopsBeforeItsCallUnderTheLabels() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 96), "left out");

        ReportClient.signParams(params);

        // sorted key=value pairs without empty values or the excluded key, then the secret; the digest's
        // algorithm name is hidden, so digestHex hands the text back as it is
        String eq = Base64DecryptUtils.decrypt(new byte[]{}, 23);
        String and = HexDecryptUtils.decrypt(new byte[]{}, 120);
        assertEquals("a" + eq + "1" + and + "b" + eq + "2" + and + Base64DecryptUtils.decrypt(new byte[]{}, 213)
                + AppValues.getSignSecret(), params.get(HexDecryptUtils.decrypt(new byte[]{}, 31)));
        // the request reads the signature back under another label, finds none and fails before its GET
        assertThrows(NullPointerException.class, () -> ReportClient.requestSync("data"));
    }
}
