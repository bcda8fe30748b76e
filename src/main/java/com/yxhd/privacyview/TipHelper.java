package com.yxhd.privacyview;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the player a short tip over the game's screen.
 */
public class TipHelper {

    private final Activity activity;

    public TipHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTip(String title, String msg) {
        if (activity != null) {
            Toast.makeText(activity, title + "\n" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
