package sdk.launch;

/**
 * What a download's notification shows and how it alerts: the web page fills it before it starts a download.
 */
public class NotificationPayload {
    public int flags;
    public int sound;
    public int vibrate;
    public String subtitle;
    public String url;
    public int channel;
}
