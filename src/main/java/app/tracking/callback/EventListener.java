package app.tracking.callback;

import java.util.HashMap;

public interface EventListener {
    void onResult(int code, String act, String message, HashMap<String, Object> attr);
}
