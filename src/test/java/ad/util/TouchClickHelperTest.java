package ad.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The click helper the template video view sets: a tap on the view is its click.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchClickHelperTest {

    @Test
    public void aTapHeldForAFifthOfASecondIsAClick() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        List<View> clicked = new ArrayList<>();
        TouchClickHelper.setClickListener(view, clicked::add);
        long now = SystemClock.uptimeMillis();

        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(200);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, 10, 0));

        assertEquals(1, clicked.size());
    }
}
