package sdk.analytics.bridge;

public interface StringCallback {
    /**
     * Callback for receiving a string value
     *
     * @param result the result string
     */
    void onValue(String result);
}
