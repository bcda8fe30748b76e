package com.ui.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dranevia.RippleButtonView;
import com.ex.xxzmc.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Widgets: the countdown ring, made from its attributes, counts down and tells its listener; the ripple button
 * lays out its circles and its button.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void countdownFromItsAttributesFinishesAndRippleButtonLaysOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countdownText, "Skip")
                .addAttribute(R.attr.countdownTextColor, "#FF0000")
                .addAttribute(R.attr.countdownStrokeWidth, "4dp")
                .build();
        CountDownView countdown = new CountDownView(activity, attrs);
        List<String> calls = new ArrayList<>();
        countdown.setCountDownTimerListener(new CountDownView.CountDownListener() {
            @Override
            public void onFinish2() {
                calls.add("finish");
            }

            @Override
            public void onReset() {
                calls.add("reset");
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(countdown, new FrameLayout.LayoutParams(200, 200));
        RippleButtonView ripple = new RippleButtonView(activity);
        root.addView(ripple, new FrameLayout.LayoutParams(400, 120));
        activity.setContentView(root);

        countdown.setTimeLength(1000);
        countdown.startCountDown(0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("reset", "finish"), calls);

        View button = ripple.findViewById(R.id.u1q);
        assertTrue(button.getWidth() > 0);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theRippleButtonsTextIsNineDpOnADenseScreen() {
        RippleButtonView ripple = new RippleButtonView(RuntimeEnvironment.getApplication());
        assertEquals(18f, ripple.getButtonView().getTextSize(), 0f);
    }
}
