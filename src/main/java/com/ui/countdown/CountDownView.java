/*
 * Draws a circular countdown: a filled disc, an arc that grows clockwise from the top, the
 * remaining whole seconds as centred text, and a StaticLayout built from the initial text.
 * Colours, stroke width, text and text size come from six styled attributes read once in the
 * constructor; initPaints then turns them into paints. startCountDown runs a CountDownTimer that
 * ticks every 50 ms, updates sweepAngle and text, and invalidates; onDraw only reads those fields.
 * The arc maths uses timeLength, so call setTimeLength before starting. The listener gets onReset
 * at every start and onFinish2 when the timer ends.
 */
package com.ui.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;

import app.core.storage.Logger;

/**
 * 圆环倒计时View
 */
public class CountDownView extends View {

    private static final String TAG = CountDownView.class.getSimpleName();

    private CountDownListener listener;

    private static final int DEFAULT_BACKGROUND_COLOR = 0x50555555;  //背景色

    private static final int DEFAULT_STROKE_COLOR = 0xFF6ADBFE; //圆圈色

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;  //字体

    private static final float DEFAULT_STROKE_WIDTH = 5f;  //外边圆环宽度

    private static final float DEFAULT_TEXT_SIZE = 50f;  //字体大小

    private int backgroundColor;

    private int textColor;

    private float strokeWidth;

    private int strokeColor;

    private String defaultText = "";

    private String text;

    private float textSize;

    /**
     * Arc length in degrees, from 0 to 360.
     */
    private float sweepAngle = 0;  //画圆弧的角度

    private Paint fillPaint;//画圆的画笔

    private Paint strokePaint;  //画圆圈的画笔

    private TextPaint textPaint;
    //时间总长，默认为5000毫秒
    private long timeLength = 5000;

    /**
     * Replaced on every startCountDown; the previous timer is cancelled first so only one timer
     * writes the fields.
     */
    public CountDownTimer timer = null;

    //使text能够自动换行
    private StaticLayout textLayout;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indices used below follow this array's order: 0 background, 1 stroke colour, 2 stroke
        // width, 3 text, 4 text colour, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.countdownBackgroundColor, R.attr.countdownStrokeColor, R.attr.countdownStrokeWidth,
                        R.attr.countdownText, R.attr.countdownTextColor, R.attr.countdownTextSize});

        backgroundColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        // getDimension returns pixels converted from the attribute's unit, while the 5f and 50f
        // defaults are taken as raw pixels.
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        strokeColor = typedArray.getColor(1, DEFAULT_STROKE_COLOR);
        text = typedArray.getString(3);

        // getString gives null when the attribute is absent; the "" fallback keeps measureText and
        // StaticLayout from getting null.
        text = text == null ? defaultText : text;

        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);

        typedArray.recycle();

        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Built once from the constructor text; later changes to text do not rebuild it, so
        // wrap_content sizing and the layout drawn in onDraw keep the initial text.
        int desiredWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

    }

    /**
     * 开始倒计时
     */
    public void startCountDown(long time) {
        if (listener != null) {
            listener.onReset();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (time > 0) {
            // Example: timeLength 5000 and time 2000 give an arc of 3000/5000*360 = 216 degrees
            // and text "2", and the timer below runs for 3000 ms.
            sweepAngle = ((float) (timeLength - time) / timeLength) * 360;
            text = String.valueOf(time / 1000);
            // time / 50 > 0 means at least 50 ms are left.
            if (text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 144)) && time / 50 > 0) {
                text = HexDecryptUtils.decrypt(new byte[]{}, 124);
            }
            invalidate();
        } else {
            // A non-positive time is clamped to 0, so the timer runs the full timeLength; no
            // invalidate here, so the first redraw waits for the first tick.
            time = 0;
            sweepAngle = 0;
        }
        Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 61) + timeLength + HexDecryptUtils.decrypt(new byte[]{}, 171) + time);
        timer = new CountDownTimer(timeLength - time, 50) {
            @Override
            public void onTick(long l) {
                // l is the remaining time in ms; e.g. timeLength 5000 and l 1250 give 270 degrees,
                // and integer division gives text "1".
                sweepAngle = (float) (timeLength - l) / timeLength * 360;
                text = String.valueOf(l / 1000);
                if (text.equals(HexDecryptUtils.decrypt(new byte[]{}, 55)) && l / 50 > 0) {
                    text = Base64DecryptUtils.decrypt(new byte[]{}, 124);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces a full circle, since the last tick can land short of 360.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        }.start();
    }

    /**
     * Leaves sweepAngle, text and the listener untouched, so the view keeps its last state.
     */
    public void stopCountDown() {
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 画一个圆，实际上是当边框太大时就是一个圆
        float halfBorderWidth = strokeWidth / 2;  //取strokeWidth一半的宽度
        int viewWidth = getMeasuredWidth();   //view宽度
        int viewHeight = getMeasuredHeight(); //view高度
        // The shorter side sets the diameter so the circle fits; the int divisions round down,
        // e.g. 101 / 2 = 50.
        int smallWidth = viewWidth < viewHeight ? viewWidth : viewHeight;

        canvas.drawCircle(viewWidth / 2, viewHeight / 2, smallWidth / 2, fillPaint);  //画实心圆
        // Square of side smallWidth, centred on the longer axis and inset by half the stroke so
        // the ring stays inside; -90 starts at the top. Example: 200x100 with stroke 10 gives (55,
        // 5, 145, 95).
        canvas.drawArc(viewWidth > viewHeight ? new RectF(viewWidth / 2 - smallWidth / 2
                        + halfBorderWidth, 0 + halfBorderWidth, viewWidth / 2 + smallWidth / 2 - halfBorderWidth,
                viewHeight - halfBorderWidth) :
                new RectF(0 + halfBorderWidth, viewHeight / 2 - smallWidth / 2 + halfBorderWidth,
                        viewWidth - halfBorderWidth, viewHeight / 2 - halfBorderWidth
                        + smallWidth / 2), -90, sweepAngle, false, strokePaint);// 画圆弧
        // Baseline shifted by half the text size minus the descent so the digits sit near the
        // vertical centre.
        canvas.drawText(text, viewWidth / 2, viewHeight / 2 - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);// 画时间

        // The canvas is not restored after this translate, so it must stay the last drawing step.
        canvas.translate(viewWidth / 2, viewHeight / 2 - textLayout.getHeight() / 2);  //绘制居中
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        // Only EXACTLY uses the given size; AT_MOST and UNSPECIFIED both fall back to textLayout's
        // size, ignoring an AT_MOST limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = textLayout.getWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = textLayout.getHeight();
        }

        setMeasuredDimension(width, height);
    }

    public void setCountDownTimerListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setEndText(String text) {
        this.text = text;
        // On a match the text size stays at 35 px for later draws too; a running timer overwrites
        // this text at its next tick.
        if (textPaint != null && !TextUtils.isEmpty(text) && text.equals(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
            textPaint.setTextSize(35f);
        }
        invalidate();
    }

    public void setTimeLength(long timeLength) {
        // Does not restart a running timer, but its callbacks read this field, so the arc maths
        // changes mid-run. Example: 5500 shows "5".
        this.timeLength = timeLength;
        this.text = String.valueOf(timeLength / 1000);
        invalidate();
    }

    /**
     * Neither callback is sent by stopCountDown.
     */
    public interface CountDownListener {
        void onFinish2();

        void onReset();
    }

}
