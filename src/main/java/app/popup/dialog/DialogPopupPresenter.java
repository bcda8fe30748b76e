/*
 * Shows an entry as a modal Dialog over the current foreground activity and passes button clicks,
 * show and dismiss events to the caller's callback. The constructor registers the presenter with a
 * listener registry, so a change to muted closes whatever dialog is open. show builds the view,
 * schedules an automatic dismiss after the entry's exposure time, and stores the Dialog in a field
 * that dismiss later closes and clears.
 */
package app.popup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ad.util.ActivityUtils;
import app.ad.util.SdkEnvironment;
import app.ad.util.ResourceIds;
import device.id.reflect.DeviceInfoUtils;
import ad.util.CurrentActivityRef;
import ad.util.ListenerRegistry;
import ad.util.MuteListener;
import app.lanmerio.LanmeRioEntry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

public class DialogPopupPresenter implements PopupDisplay, MuteListener {

    /**
     * Holds the dialog from the last show. It is null before any show and after dismiss, so a
     * repeated dismiss does nothing.
     */
    public Dialog dialog;

    public DialogPopupPresenter() {
        // From construction on, the registry holds this presenter, and mute events reach it
        // through onMuteChanged.
        ListenerRegistry. getInstance(). addListener(this);
    }

    @Override
    public void onMuteChanged(boolean muted) {
        // Only a change to muted hides the popup; unmuting does not show it again.
        if (muted) dismiss();
    }

    @Override
    public void dismiss() {
        // The field is cleared only after a showing dialog is dismissed. A dialog that exists but
        // is not showing stays referenced.
        if (dialog != null && dialog. isShowing()) {
            dialog. dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(LanmeRioEntry entry, final PopupCallback callback) {
        if (entry == null) return;

        Activity a = CurrentActivityRef.getInstance(). getActivity();
        // Returns without calling any callback when there is no live activity, so onShown never
        // fires in that case.
        if (a == null || ActivityUtils.isActivityGone(a)) return;

        ActivatePopupStyleViewA view = ActivatePopupStyleViewA. a(a);
        view.setTitle(buildTitle(entry));

        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClick(v);
                }
            }
        });

        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClick(v);
                }
            }
        });

        // Auto-dismiss once the exposure time has passed
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Acts on whatever dialog the field holds when the delay ends. If dismiss already
                // ran, the null field makes this call do nothing.
                dismiss();
            }
        }, entry.getPopExposedTimeMillis());

        dialog = new Dialog(a, ResourceIds.getResourceIdVariantE(HexDecryptUtils.decrypt(new byte[]{}, 153)));
        dialog. setContentView(view);
        dialog. setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback. onShown();
                }
            }
        });
        dialog. setOnDismissListener(new DialogInterface. OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });

        // Sized before show, so the first layout already uses the card width.
        adjustWidth(dialog);

        dialog. setCanceledOnTouchOutside(false);
        // With both flags false, neither the back key nor an outside tap closes the dialog. Only
        // dismiss closes it, whether called by the owner, by a mute change or by the exposure
        // timer.
        dialog.setCancelable(false);
        dialog. show();
    }

    public final String buildTitle(LanmeRioEntry entry) {
        // The title puts fixed decoded segments around the brand. An empty or null brand adds
        // nothing, and the rest of the title is still built.
        return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 222))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 252))
                .append(TextUtils. isEmpty(entry.getBrand()) ? "" : entry.getBrand())
                .append(HexDecryptUtils.decrypt(new byte[]{}, 158))
                .append(HexDecryptUtils. decrypt(new byte[]{}, 23))
                .toString();

    }


    public final void adjustWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        // With no window or no attributes, the method returns early and the dialog keeps its
        // default width.
        if (window == null) {
            return;
        }
        WindowManager. LayoutParams windowLayoutParams = window.getAttributes();
        if (windowLayoutParams == null) {
            return;
        }
        Context context = SdkEnvironment.getApplication();
        // Uses the shorter screen side minus a 12 dp margin on each side. For example, a shorter
        // side of 1080 px at density 3 gives 12 dp = 36 px, so the width is 1080 - 72 = 1008 px in
        // either orientation.
        int cardWidth = DeviceInfoUtils.getMinScreenSize(context) - 2 * DeviceInfoUtils.dpToPx(context, 12.0F);
        windowLayoutParams. width = cardWidth;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window. setAttributes(windowLayoutParams);
    }
}
