/*
 * Inflates and finds views, tags them with a ClickAreaType when one is given, shortens TextView
 * text, and checks how much of a view is on screen. The inflate and find helpers all lead to
 * inflateClickable, inflateFull, findView or findChildView. When a type is passed, they call
 * setClickAreaType, which stores type.getTag() under a tag key id from ResourceIds.getTagKeyId.
 * getClickAreaType reads a String tag back the same way and maps it through ClickAreaType.typeOf.
 * ellipsizeWhenLaidOut waits to call ellipsizeText until the TextView has a width.
 */
package app.ad.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import device.id.reflect.DeviceInfoUtils;

/**
 * View工具类
 */
public class ViewUtils {

    /**
     * Inflating with the parent's context lets the parent supply layout params. When attachToRoot
     * is true, inflate returns the parent, so the click-area tag goes on the parent and not on the
     * new child.
     */
    public static View inflateClickable(
            ViewGroup parent,
            int layoutId,
            boolean attachToRoot,
            ClickAreaType clickAreaType
    ) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, attachToRoot);
        if (v != null && clickAreaType != null) {
            setClickAreaType(v, clickAreaType);
        }
        return v;
    }

    public static View inflateInto(
            Context context,
            int resource,
            ViewGroup root
    ) {
        // With a non-null root, inflate attaches the view and returns the root, not the inflated
        // view.
        return inflateFull(context, resource, root, null);
    }

    public static View inflate(
            Context context,
            int resource
    ) {
        // With no root, the layout_ attributes on the layout's root element are not applied.
        return inflateFull(context, resource, null, null);
    }

    /**
     * Shortens the text only when its measured width does not fit inside the padded width.
     * Example: width 170 with padding 10 and 10 gives a box of 150. Text measuring 200 is cut to
     * its first 6 characters plus a decrypted suffix. The layout width is then set to the new text
     * width plus padding plus 6dp.
     */
    public static void ellipsizeText(TextView textView) {
        CharSequence cs = textView.getText();
        if (cs == null) {
            return;
        }
        String name = cs.toString();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        float textWidth = paint.measureText(name);
        int textBox = textView.getWidth() -
                textView.getPaddingLeft() -
                textView.getPaddingRight();
        // The comparison is strict, so text exactly as wide as the box still gets shortened.
        if (textBox > textWidth) {
            return;
        }
        // Text of 6 or fewer characters is left as it is, but its width is still recalculated
        // below.
        if (name.length() > 6) {
            name = name.substring(0, 6) +
                    HexDecryptUtils.decrypt(new byte[]{
                    }, 234);
        }
        float newTextWidth = paint.measureText(name);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = (int) newTextWidth + textView.getPaddingLeft()
                    + textView.getPaddingRight() + DeviceInfoUtils.dpToPx(
                    textView.getContext(),
                    6.0F
            );
        }
        textView.setLayoutParams(layoutParams);
        textView.setText(name);
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        int key = ResourceIds.getTagKeyId(Base64DecryptUtils.decrypt(new byte[]{
        }, 22));
        // A missing tag or one that is not a String yields null.
        Object tag = view.getTag(key);
        if (!(tag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }

    public static View inflateDetached(
            ViewGroup parent,
            int layoutId
    ) {
        return inflateClickable(parent, layoutId, false, null);
    }

    /**
     * Requires a visible window and an attached view. It then compares the height of the on-screen
     * visible rect with the measured height times percent. For example, a measured height of 400
     * with percent 0.5 needs at least 200 visible pixels. Horizontal clipping is not checked;
     * width only has to be positive.
     */
    public static boolean isVisibleEnough(View view, double percent) {
        if (view == null) {
            return false;
        }
        boolean result;
        // Below KITKAT, isAttachedToWindow is unavailable, so isAttached checks for a window token
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE ||
                    !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE ||
                    !isAttached(view)) {
                return false;
            }
        }
        Rect rect = new Rect();
        // Returns false when no part of the view is visible on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        result = height > 0 && width > 0 &&
                (rect.bottom - rect.top >= (double) height * percent);
        return result;
    }

    public static <T extends View> T findView(
            Activity activity,
            int resourceId
    ) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) activity.findViewById(resourceId);
    }

    public static void ellipsize(TextView textView) {
        ellipsizeText(textView);
    }

    public static <T extends View> T findChildView(
            View view,
            int resourceId
    ) {
        return view.findViewById(resourceId);
    }

    public static View inflateAttachable(
            ViewGroup parent,
            int layoutId,
            boolean attachToRoot
    ) {
        return inflateClickable(parent, layoutId, attachToRoot, null);
    }

    public static boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public static <T extends View> T findChildViewWithClickArea(
            View view,
            int resId,
            ClickAreaType type
    ) {
        T v = findChildView(view, resId);
        if (v != null && type != null) {
            setClickAreaType(v, type);
        }
        return v;
    }

    /**
     * Runs at once if the width is known. Otherwise it listens for global layout and removes the
     * listener on the first pass with a positive width, so the shortening happens once. Passes
     * that still report width 0 keep the listener.
     */
    public static void ellipsizeWhenLaidOut(final TextView textView) {
        if (textView.getWidth() > 0) {
            ellipsizeText(textView);
            return;
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (textView.getWidth() > 0) {
                    textView.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    ellipsize(textView);
                }
            }
        });
    }

    public static <T extends View> void setClickAreaType(
            T t,
            ClickAreaType type
    ) {
        int key = ResourceIds.getTagKeyId(
                HexDecryptUtils.decrypt(new byte[]{
                }, 7)
        );
        // Both t and type must be non-null; the wrapper methods check this before calling.
        t.setTag(key, type.getTag());
    }

    public static View inflateWithClickArea(
            Context context,
            int resource,
            ClickAreaType clickAreaType
    ) {
        return inflateFull(context, resource, null, clickAreaType);
    }

    public static <T extends View> T findClickableView(
            Activity activity,
            int resId,
            ClickAreaType clickAreaType
    ) {
        T v = findView(activity, resId);
        if (v != null && clickAreaType != null) {
            setClickAreaType(v, clickAreaType);
        }
        return v;
    }

    public static View inflateFull(
            Context context,
            int resource,
            ViewGroup root,
            ClickAreaType clickAreaType
    ) {
        // The same root rule applies here: a non-null root gets the view attached, and the root is
        // what gets returned and tagged.
        View view = LayoutInflater.from(context)
                .inflate(resource, root);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }
}
