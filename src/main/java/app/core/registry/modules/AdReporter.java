package app.core.registry.modules;

public interface AdReporter {

    boolean isEnabled();

    boolean isAllowed(String key);

    boolean shouldLoad(boolean allowed, String adKey, String placement);

    void report();

    void reportAdEvent(int adId, String adKey, String placement);
}
