package app.report.upload;

/**
 * Values the report server hands the app: the default rating state and the default channel text.
 * Nothing has arrived until they are set.
 */
public class RemoteConfig {

    private static final RemoteConfig shared = new RemoteConfig();

    public int mode;
    public String extra = "";

    public static RemoteConfig getShared() {
        return shared;
    }

    public int getMode() {
        return mode;
    }

    public String getExtra() {
        return extra;
    }
}
