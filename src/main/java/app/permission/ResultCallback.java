package app.permission;

public interface ResultCallback {
    void onSuccess();
    void onFailure();
}
