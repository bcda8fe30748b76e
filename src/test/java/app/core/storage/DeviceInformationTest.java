package app.core.storage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceInformationTest {

    @Test
    public void valuesOnTheRobolectricDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        IntPair screen = DeviceInfo.getScreenSize(activity);
        assertEquals(metrics.widthPixels, screen.getFirst());
        assertEquals(metrics.heightPixels, screen.getSecond());

        // From a plain context the window service is looked up by a hidden name, which finds none.
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(0, DeviceInfo.getScreenSize(app).getFirst());

        assertEquals("b52", DeviceInfo.getDeviceType(app)); // phone
        // Phone ids are not read after Android 9.
        assertEquals("", DeviceInfo.getDeviceId(app));
        assertEquals("", DeviceInfo.getSubscriberId(app));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenIsTablet() {
        assertEquals("h199", DeviceInfo.getDeviceType(RuntimeEnvironment.getApplication()));
    }
}
