/*
 * Contract for both presenters: show renders an entry and reports clicks, appearance and removal
 * through PopupCallback, and dismiss removes it.
 */
package app.popup.dialog;

import android.view.View;

import app.lanmerio.LanmeRioEntry;

public interface PopupDisplay {
    void show(LanmeRioEntry entry, PopupCallback callback);
    void dismiss();
    
    interface PopupCallback {
        void onOpenClick(View v);
        void onCancelClick(View v);
        void onShown(); 
        void onDismissed();
    }
}
