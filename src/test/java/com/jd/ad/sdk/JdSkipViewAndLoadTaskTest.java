package com.jd.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.jd.ad.sdk.bitmap.BitmapResources;
import com.jd.ad.sdk.core.express.splash.JadRectangleSkipView;
import com.jd.ad.sdk.task.AdData;
import com.jd.ad.sdk.task.AdLoadTask;
import com.jd.ad.sdk.task.BaseTask;
import com.jd.ad.sdk.task.TaskParams;
import com.jd.ad.sdk.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The jd ad SDK's skip button and its ad load task. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JdSkipViewAndLoadTaskTest {

    @Test
    public void theSkipButtonCountsDownThenFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JadRectangleSkipView skip = new JadRectangleSkipView(activity);
        activity.setContentView(skip);
        final List<String> events = new ArrayList<>();
        skip.setTotalCount(listener(events));
        skip.startCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(skip.count > 0 && skip.count < 5);
        assertTrue(events.isEmpty());
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, events.size());
        assertEquals("click", events.get(0));
        assertEquals("finish", events.get(1));
    }

    @Test
    public void aCountOutsideOneToThirtyBecomesFive() {
        JadRectangleSkipView skip = new JadRectangleSkipView(RuntimeEnvironment.getApplication());
        skip.setCountdown(0, null);
        skip.startCountdown();
        assertEquals(5, skip.count);
        skip.setCountdown(31, null);
        skip.startCountdown();
        assertEquals(5, skip.count);
        skip.setCountdown(30, null);
        skip.startCountdown();
        assertEquals(30, skip.count);
    }

    @Test
    public void theIconsAreDecodedOnceTheSdkHasAContext() {
        ContextHolder.init(null);
        assertNull(BitmapResources.getSkipIcon());
        ContextHolder.init(RuntimeEnvironment.getApplication());
        Bitmap skip = BitmapResources.getSkipIcon();
        Bitmap close = BitmapResources.getCloseIcon();
        assertEquals(16, skip.getWidth());
        assertTrue(skip.getPixel(0, 0) != close.getPixel(0, 0));
    }

    @Test
    public void aLoadTaskHandsOnTheAdOrItsFailureCodeAndAlwaysReleasesTheLoader() {
        final AdData ad = new AdData();
        List<String> results = new ArrayList<>();
        int[] released = new int[1];

        AdLoadTask task = task(results);
        task.run();
        task.loader = loader(released, ad, null);
        task.run();
        task.loader = loader(released, null, null);
        task.run();
        task.loader = loader(released, null, new IllegalStateException("broken"));
        task.run();

        assertEquals("[20002, success, 20003, 20004 broken]", results.toString());
        assertEquals(3, released[0]);
    }

    private static AdLoadTask task(final List<String> results) {
        AdLoadTask task = new AdLoadTask(new TaskParams());
        task.setCallback(new AdLoadTask.Callback() {
            @Override
            public void onSuccess(AdData result) {
                results.add("success");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code == 20004 ? code + " " + msg : String.valueOf(code));
            }
        });
        return task;
    }

    private static BaseTask.Loader loader(final int[] released, final AdData ad, final Exception failure) {
        return new BaseTask.Loader() {
            @Override
            public AdData load(TaskParams params) throws Exception {
                if (failure != null) {
                    throw failure;
                }
                return ad;
            }

            @Override
            public void release() {
                released[0]++;
            }
        };
    }

    private static JadRectangleSkipView.SkipListener listener(final List<String> events) {
        return new JadRectangleSkipView.SkipListener() {
            @Override
            public void onClick(View view) {
                events.add("click");
            }

            @Override
            public void onFinish(View view) {
                events.add("finish");
            }
        };
    }
}
