package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.xxzmc.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import app.report.upload.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchViewTest {

    @Test
    public void theDefaultLaunchViewShowsArtTextAndTheRatingDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashConfig config = SplashConfig.getInstance();

        View full = config.createView(activity, true);
        assertTrue(full instanceof ImageView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.getLayoutParams().height);

        // a config with the banner text on, and the rating state the server handed out
        config.setFullScreen(true);
        config.setBannerText("Rated for ages 12+");
        config.setBannerHeight(0xff000000);
        RemoteConfig.getShared().mode = 1;
        RemoteConfig.getShared().extra = "Rating details";
        View view = config.createView(activity, false);
        activity.setContentView(view);

        assertNotNull(((ImageView) view.findViewById(R.id.vs)).getDrawable());
        LinearLayout banner = view.findViewById(R.id.x99);
        ImageView info = (ImageView) banner.getChildAt(0);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(activity.getString(R.string.mg), ((TextView) banner.getChildAt(1)).getText().toString());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        save(activity.getWindow().getDecorView(), "target/launch-view.png");

        info.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rating details", ((TextView) dialog.findViewById(R.id.yvc)).getText().toString());
        assertEquals(activity.getString(R.string.kfp), ((TextView) dialog.findViewById(R.id.o_d)).getText().toString());

        // three taps in the top-left corner open the app's system page
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    public static void save(View root, String path) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
