package app.core.lib.common.storage;

import app.core.storage.Logger;

// Debug log of the image cache: hands on to the core Logger.
public final class DebugLog {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
