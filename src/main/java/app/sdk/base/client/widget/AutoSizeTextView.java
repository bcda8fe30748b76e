/*
 * TextView that shrinks its text size so the text fits the measured width minus a margin, clamped
 * between a minimum and a maximum size. onMeasure records availableWidth. onDraw measures the text
 * at the current size, scales the size in proportion, clamps it, applies it in pixels and then
 * draws. The bounds come from dp defaults of 8, 14 and 6, or from styled attributes.
 */
package app.sdk.base.client.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mig.R;

import app.core.dispatch.DensityUtils;
import app.core.storage.Logger;

/**
 * 文字自动适时宽度
 */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * initAttributes overwrites these three values with pixel sizes, so these initial values hold
     * only until then.
     */
    public float mMinTextSize = 4f;
    public float mMaxTextSize = 10f;
    public float mMargin = 6f;
    /**
     * Set by onMeasure and 0 before the first measure. At 0, any non-empty text scales to size 0
     * and is then clamped up to the minimum.
     */
    public int availableWidth;

    public AutoSizeTextView(Context context) {
        // initAttributes runs again here after the delegated constructor has already run it,
        // reading the same attributes a second time.
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    /**
     * 测量文本长度
     *
     * @param textPaint 画笔
     * @param text      内容
     */
    public int measureText(Paint textPaint, String text) {
        // Rounds each character's width up before adding, so widths 3.2 and 4.1 give 4 + 5 = 9.
        // Null or empty text gives 0.
        int sum = 0;
        if (text != null) {
            if (text.length() > 0) {
                int len = text.length();
                float[] widths = new float[len];

                textPaint.getTextWidths(text, widths);
                for (int j = 0; j < len; j++) {
                    sum += (int) Math.ceil(widths[j]);
                }
            }
        }
        return sum;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        mMinTextSize = DensityUtils.dpToPx(context, 8f);
        mMaxTextSize = DensityUtils.dpToPx(context, 14f);
        mMargin = DensityUtils.dpToPx(context, 6f);
        if (attrs != null) {
            int[] attrsArray = new int[]{
                    R.attr.textMargin,
                    R.attr.maxTextSize,
                    R.attr.minTextSize,
            };
            TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
            // The indices follow attrsArray: 0 is margin, 1 is max, 2 is min. Each attribute falls
            // back to its dp default when absent.
            mMinTextSize = ta.getDimension(2, mMinTextSize);
            mMaxTextSize = ta.getDimension(1, mMaxTextSize);
            mMargin = ta.getDimension(0, mMargin);
            ta.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float testSize = getTextSize();
        float textWidth = measureText(getPaint(), getText().toString());
        if (textWidth > availableWidth) {
            // Text width grows linearly with size, so the size is multiplied by available/width.
            // For example, 40px text measuring 500 with 400 available becomes 32px.
            testSize = (availableWidth / (textWidth / testSize));
        }
        // The clamp also applies when no scaling happened. Because the max check comes second, it
        // wins when min exceeds max.
        if (testSize < mMinTextSize) {
            testSize = mMinTextSize;
        }
        if (testSize > mMaxTextSize) {
            testSize = mMaxTextSize;
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 118) + testSize);
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 95) + mMaxTextSize);
        // TextView's setTextSize requests a new layout and redraw when the size changes, so the
        // next pass recomputes with the new size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, testSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Uses the size from the measure spec, not the measured width. A 300px spec with an 18px
        // margin gives 282.
        availableWidth = (int) (width - mMargin);
    }

    /**
     * These setters do not invalidate. New size bounds take effect on the next draw, and a new
     * margin on the next measure.
     */
    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }
}
