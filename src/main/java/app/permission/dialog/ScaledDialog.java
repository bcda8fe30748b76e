package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.permission.PermissionHelper;

public class ScaledDialog extends Dialog {
    public ScaledDialog(Context context, float width, float height, int layoutID, int themeID) {
        super(context, themeID);
        setContentView(layoutID);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int dp2px = PermissionHelper.dpToPx(context, width);
        lp.width = dp2px;
        // Negative heights are layout constants and are passed through unchanged
        if (height < 0.0f) {
            lp.height = (int) height;
        } else {
            lp.height = PermissionHelper.dpToPx(context, height);
        }
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
}
