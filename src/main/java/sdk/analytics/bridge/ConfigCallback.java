package sdk.analytics.bridge;

public interface ConfigCallback {
    /**
     * Callback for receiving event parameters
     *
     * @param event the event parameters
     */
    void onConfig(EventParams event);
}
