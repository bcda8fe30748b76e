package ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import celb.work.SKUPlayerAcitvity;

/**
 * The activity tracker the ad layer's core task registers keeps the current activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentActivityTest {

    @Test
    public void theCurrentActivityIsTheResumedOneAndGoneOnesAreDropped() {
        ShadowLooper.idleMainLooper();
        ActivityController<SKUPlayerAcitvity> controller = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        SKUPlayerAcitvity launcher = controller.get();
        assertSame(launcher, CurrentActivityRef.getInstance().getActivity());
        assertEquals(1, ActivityTracker.getInstance().activityRefs.size());

        controller.pause().stop().destroy();
        assertTrue(ActivityTracker.getInstance().activityRefs.isEmpty());
    }
}
