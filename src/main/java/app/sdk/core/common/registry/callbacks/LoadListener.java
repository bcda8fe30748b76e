package app.sdk.core.common.registry.callbacks;

public interface LoadListener {
    void onLoad();
}
