package app.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;

/**
 * Notices: the notice list is parsed, the notices are shown one by one on the game's screen by descending order,
 * and a "next" button goes on to the following one.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    private static String h(int key) {
        return HexDecryptUtils.decrypt(new byte[]{}, key);
    }

    private static JSONObject notice(String name, String title, int order, int priority, int button) throws Exception {
        // the list's keys are hidden names: the data is shipped under their labels
        return new JSONObject().put(h(200), name).put(h(136), "text of " + name).put(h(125), title)
                .put(h(88), String.valueOf(order)).put(h(32), String.valueOf(priority)).put(Base64DecryptUtils.decrypt(new byte[]{}, 8), "1")
                .put(h(34), String.valueOf(button)).put(h(73), name).put(Base64DecryptUtils.decrypt(new byte[]{}, 119), String.valueOf(order));
    }

    @Test
    public void noticesAreShownInOrderAndNextGoesOn() throws Exception {
        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(launcher).callback.onSuccess();
        String marker = HexDecryptUtils.decrypt(new byte[]{-124, -21, -116, -27, -117, -59, -86, -34, -73, -44, -79}, 232);
        String json = new JSONObject().put(marker, 1).put(h(190), 1).put(h(102), new JSONObject().put(h(127), new JSONArray()
                .put(notice("second", "Last notice", 1, 1003, 1))
                .put(notice("first", "First notice", 2, 1001, 2)))).toString();

        NoticeDialog notices = NoticeDialog.getInstance();
        notices.processNext(json);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(notices.mDialog.isShowing());
        assertEquals("First notice", notices.tv_title.getText().toString());
        assertEquals("text of first", notices.tv_content.getText().toString());
        Button next = notices.btn_confirm;
        assertEquals(launcher.getString(com.ex.xxzmc.mig.R.string.h6g), next.getText().toString());

        next.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Last notice", notices.tv_title.getText().toString());
        assertEquals(launcher.getString(com.ex.xxzmc.mig.R.string.ir7), notices.btn_confirm.getText().toString());
    }

    @Test
    public void anEmptyListShowsNothing() {
        NoticeDialog notices = new NoticeDialog();
        notices.processNext("");
        assertNull(notices.mDialog);
    }
}
