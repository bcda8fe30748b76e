package app.idcard;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void pendingMessageIsShownAsCentredToast() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        activity.pendingMessage = "verification pending";
        activity.pendingMessageTask.run();
        ShadowLooper.idleMainLooper();

        assertEquals("verification pending", ShadowToast.getTextOfLatestToast());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}
