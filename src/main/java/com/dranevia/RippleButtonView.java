package com.dranevia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.ui.RoundedImageView;

import app.core.dispatch.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 涟漪按钮 — 向外扩散的涟漪效果 + 内圆按钮 + 自动滑动箭头。
 */
public class RippleButtonView extends RelativeLayout {
    private RoundedImageView rippleOuter;
    private RoundedImageView rippleInner;
    private RoundedImageView buttonCircle;
    private TextView buttonView;
    private ImageView leftIcon, centerIcon, rightIcon;
    private int measuredWidth, measuredHeight;
    private boolean laidOut;
    private List<AnimatorSet> animators = new ArrayList<>();//动画集合

    public RippleButtonView(Context context) {
        this(context, null);
    }

    public RippleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        rippleOuter = new RoundedImageView(getContext());
        rippleInner = new RoundedImageView(getContext());
        buttonCircle = new RoundedImageView(getContext());
        buttonView = new TextView(getContext());
        leftIcon = new ImageView(getContext());
        centerIcon = new ImageView(getContext());
        rightIcon = new ImageView(getContext());

        addView(rippleOuter);
        addView(rippleInner);
        addView(buttonCircle);
        addView(buttonView);
        addView(leftIcon);
        addView(centerIcon);
        addView(rightIcon);

        buttonView.setBackgroundColor(Color.TRANSPARENT);
        buttonView.setId(R.id.u1q);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTypeface(Typeface.DEFAULT_BOLD);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 9.0F));
    }

    private void setupAnimations(int width, int height) {
        // 内圆按钮（居中的实圆）
        layoutCircle(buttonCircle, width, height);

        // 外层涟漪（由内向外扩散）
        layoutCircle(rippleOuter, width, height);
        animators.add(createRippleAnimator(rippleOuter, 0, width, height));

        // 内层涟漪（延迟 1 秒再播放，制造波纹效果）
        layoutCircle(rippleInner, width, height);
        animators.add(createRippleAnimator(rippleInner, 1000, width, height));

        // 按钮文字
        LayoutParams textLp = (LayoutParams) buttonView.getLayoutParams();
        textLp.height = height;
        textLp.width = width;
        textLp.addRule(CENTER_IN_PARENT);
        buttonView.setLayoutParams(textLp);

        // 三个滑动箭头
        leftIcon.setImageResource(R.drawable.e5w);
        centerIcon.setImageResource(R.drawable.e5w);
        rightIcon.setImageResource(R.drawable.e5w);
        positionIcon(leftIcon, 0, width, height);
        positionIcon(centerIcon, 400, width, height);
        positionIcon(rightIcon, 800, width, height);

        for (AnimatorSet anim : animators) {
            anim.start();
        }
    }

    private void layoutCircle(RoundedImageView circle, int width, int height) {
        LayoutParams lp = (LayoutParams) circle.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.addRule(CENTER_IN_PARENT);
        circle.setLayoutParams(lp);
        circle.setRadius(height / 2);
    }

    /**
     * 创建涟漪动画 — 缩放放大 + 透明度渐变为 0。
     */
    private AnimatorSet createRippleAnimator(RoundedImageView target, long delay, int width, int height) {
        AnimatorSet set = new AnimatorSet();
        // 最大缩放比例
        int totalPadding = (measuredHeight - height) * 2 / 3;
        float maxScaleX = (float) (width + totalPadding) * 1f / width;
        float maxScaleY = (float) (height + totalPadding) * 1f / height;

        // 三阶段关键帧：初始 → 2/3 扩大 → 最大
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, HexDecryptUtils.decrypt(new byte[]{}, 135), 1f, 1f + (maxScaleX - 1f) * 2f / 3f, maxScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, HexDecryptUtils.decrypt(new byte[]{}, 245), 1f, 1f + (maxScaleY - 1f) * 2f / 3f, maxScaleY);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, HexDecryptUtils.decrypt(new byte[]{}, 220), 1f, 0.7f, 0f);

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(scaleX).with(scaleY).with(alpha);
        return set;
    }

    private void positionIcon(ImageView icon, long delay, int width, int height) {
        int iconSize = height / 5;
        int arrowWidth = DensityUtils.dpToPx(getContext(), 10.0F);
        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.rightMargin = (measuredWidth - width / 2) / 2 - height / 4;
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        icon.setLayoutParams(lp);
        int moveDistance = lp.rightMargin - (measuredWidth - width) / 2 - arrowWidth;
        animators.add(createIconAnimator(icon, delay, moveDistance));
    }

    /**
     * 创建箭头水平移动动画。
     */
    private AnimatorSet createIconAnimator(View target, long delay, int distance) {
        AnimatorSet set = new AnimatorSet();
        float step = (float) distance / 30;
        float x_position = (float) (step * 29) / 35;
        float[] values = new float[40];
        for (int i = 0; i < 35; i++) values[i] = (i) * x_position;
        float stepFraction = step / 5;
        int idx = 1;
        for (int i = 35; i < 40; i++) values[i] = distance - step + (idx++) * stepFraction;
        ObjectAnimator move = ObjectAnimator.ofFloat(target, Base64DecryptUtils.decrypt(new byte[]{}, 136), values);
        // 透明度关键帧
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, Base64DecryptUtils.decrypt(new byte[]{}, 126),
                0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f,
                1f, 1f, 1f, 1f, 1f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f,
                0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f,
                0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f,
                0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f,
                0.083333336f, 0.041666668f, 0f);
        move.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(move).with(alpha);
        return set;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) measuredWidth = widthSize;
        if (heightMode == MeasureSpec.EXACTLY) measuredHeight = heightSize;
        if (!laidOut && measuredWidth > 0 && measuredHeight > 0) {
            laidOut = true;
            int buttonHeight = measuredHeight * 2 / 3;
            int buttonWidth = Math.min(buttonHeight * 5, measuredWidth * 4 / 5);
            setupAnimations(buttonWidth, buttonHeight);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            for (AnimatorSet anim : animators) anim.cancel();
            animators.clear();
            laidOut = false;
        } catch (Exception e) {
        }
    }

    public void setButtonColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        buttonCircle.setImageDrawable(drawable);
    }

    public void setRipplesColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        rippleOuter.setImageDrawable(drawable);
        rippleInner.setImageDrawable(drawable);
    }

    public TextView getButtonView() {
        return buttonView;
    }
}
