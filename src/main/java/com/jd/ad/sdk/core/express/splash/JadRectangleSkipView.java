/*
 * Shows a seconds countdown inside a frame layout and reports clicks and completion to a
 * SkipListener. Callers set the count and listener with setCountdown, or with setTotalCount for
 * five seconds, then call startCountdown. That posts a runnable which reschedules itself every
 * second on the view's handler. The count only drops while the window has focus, and once it falls
 * below zero onFinish is called and ticking stops.
 */
package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ex.xxzmc.mig.R;

import java.util.Locale;

public class JadRectangleSkipView extends FrameLayout {

    public TextView countText;
    public int count; // 倒计时总时间（单位s）
    public SkipListener listener;
    // 是否递减倒计时。如果没有焦点则不递减
    public boolean windowFocused = true;

    public JadRectangleSkipView(Context context) {
        super(context);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root's XML layout params are ignored, then added as a
        // child of this frame.
        View countDownView = LayoutInflater.from(context).inflate(R.layout.pph, null);
        countText = countDownView.findViewById(R.id.tv_count);
        addView(countDownView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The runnable checks this on every tick, so losing focus pauses the countdown instead of
        // cancelling it.
        windowFocused = hasWindowFocus;
    }

    public interface SkipListener {
        //跳过按钮的点击事件
        void onClick(View view);

        // 倒计时结束
        void onFinish(View view);
    }

    public void setTotalCount(SkipListener listener) {
        setCountdown(5, listener);
    }

    public void setCountdown(int countdown, SkipListener listener) {
        count = countdown;
        this.listener = listener;
        // The handler reads the listener field at click time, so a later setCountdown call changes
        // who is notified.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != JadRectangleSkipView.this.listener) {
                    JadRectangleSkipView.this.listener.onClick(v);
                }
            }
        });
    }

    public void startCountdown() {
        // The count is only checked here: zero, negatives or values above thirty become five
        // seconds.
        if (count < 1 || count > 30) {
            count = 5;
        }
        post(countdownRunnable);
    }

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == countText) {
                return;
            }
            // 倒计时
            countText.setText(String.format(Locale.getDefault(), "", count));
            if (windowFocused) {
                count--;
            }
            // With count 3 and focus, ticks at 0, 1, 2 and 3 seconds leave 2, 1, 0 and then -1, so
            // onFinish fires on the fourth tick.
            if (count < 0) {
                if (listener != null) {
                    listener.onFinish(JadRectangleSkipView.this);
                }
            } else {
                postDelayed(countdownRunnable, 1000);
            }
        }
    };

    public boolean isWindowFocused() {
        return windowFocused;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
