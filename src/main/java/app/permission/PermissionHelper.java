package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ralmevio.AgreementDialogActivity;

import java.lang.ref.WeakReference;

public class PermissionHelper {
    public static PermissionHelper instance;
    public WeakReference<Context> contextRef;
    public ResultCallback callback;

    public PermissionHelper(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static int dpToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static PermissionHelper getInstance(Context context) {
        if (PermissionHelper.instance == null) {
            PermissionHelper.instance = new PermissionHelper(context);
        }
        return PermissionHelper.instance;
    }

    public boolean isGranted() {
        if (this.contextRef.get() != null) {
            SharedPreferences prefs = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 162), Context.MODE_PRIVATE);
            return prefs.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 71), false);
        }
        return false;
    }

    public void clearGranted() {
        if (this.contextRef.get() != null) {
            SharedPreferences prefs = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 137), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 14), false);
            edit.commit();
        }
    }

    public void setGranted() {
        if (this.contextRef.get() != null) {
            SharedPreferences prefs = contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 130), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 207), true);
            edit.commit();
        }
    }

    public static void requestPermission(Activity context, int permissionFlags, ResultCallback result) {
        if(!PermissionHelper.getInstance(context).isGranted()) {
            PermissionHelper.getInstance(context).callback = result;
            Intent agreementIntent = new Intent(context, AgreementDialogActivity.class);
            agreementIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 116), permissionFlags);
            context.startActivity(agreementIntent);
        } else {
            result.onSuccess();
        }
    }
}
