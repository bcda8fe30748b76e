package celb.utils;

import android.util.Log;

/**
 * The game layer's log.
 */
public class MLog {

    public static void info(String tag, String msg) {
        Log.i("MLog", tag + " " + msg);
    }
}
