package sdk.core.runtime.config;

/** Whether the SDK runs in debug mode (more logging, no upload delays); off unless set. */
public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();
    public volatile boolean debugEnabled = false;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }
}
