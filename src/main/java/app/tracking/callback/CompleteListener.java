package app.tracking.callback;

public interface CompleteListener {
    void onComplete(String message);
}
