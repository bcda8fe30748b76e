package app.tracking.callback;

public interface MessageListener {
    void onMessage(String event);
}
