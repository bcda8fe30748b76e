/*
 * Shows an entry as a floating window view over the current activity, with an icon, a title and
 * two buttons wired to the caller's callback. Like the dialog presenter, it registers for mute
 * events and removes the popup on mute. The shown and dismissed callbacks come from the view's
 * attach and detach events, so they follow the floating window's lifetime. That window receives
 * the exposure time at creation.
 */
package app.popup.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.ad.util.ActivityUtils;
import app.ad.view.FloatingAdWindow;
import ad.util.CurrentActivityRef;
import ad.util.ListenerRegistry;
import ad.util.MuteListener;
import app.lanmerio.LanmeRioEntry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

public class StylePopupPresenter implements PopupDisplay, MuteListener {

    /**
     * Handle to the floating window from the last show. It is null before any show and after
     * dismiss.
     */
    public FloatingAdWindow handle;

    public StylePopupPresenter() {
        ListenerRegistry. getInstance(). addListener(this);
    }

    @Override
    public void onMuteChanged(boolean muted) {
        if (muted) dismiss();
    }

    @Override
    public void dismiss() {
        if (handle != null) {
            handle. remove();
            handle = null;
        }
    }

    @Override
    public void show(LanmeRioEntry entry, final PopupCallback callback) {
        Activity a = CurrentActivityRef.getInstance(). getActivity();
        // Returns without calling any callback when there is no live activity.
        if (a == null || ActivityUtils. isActivityGone(a)) return;

        ActivatePopupStyleViewB view = ActivatePopupStyleViewB. a(a);
        view.setImage(entry.getIconUrl());
        view.setTitle(buildTitle(entry));
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onOpenClick(v);
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCancelClick(v);
            }
        });
        // Attach and detach stand in for the dialog's show and dismiss listeners. onDismissed
        // fires whenever the view leaves its window, whether through dismiss, a mute change or the
        // window removing itself.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) callback.onShown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) callback.onDismissed();
            }
        });

        // The exposure time goes to create instead of a delayed dismiss posted here.
        handle = FloatingAdWindow.create(view, entry.getPopExposedTimeMillis());
        handle. show();
    }
    public final String buildTitle(LanmeRioEntry entry) {
        // Same pattern as the dialog title: fixed decoded segments around the brand, with an empty
        // or null brand adding nothing.
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 74))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 156))
                .append(TextUtils. isEmpty(entry.getBrand()) ? "" : entry.getBrand())
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 192))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 111))
                .toString();

    }
}
