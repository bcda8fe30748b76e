package app.channel.model;

/**
 * The status of a stored order: its pay type, its custom parameter, whether it is paid, its product and its
 * pay code.
 */
public class ChannelInfo {
    public String source;
    public String extra;
    public boolean enabled;
    public String name;
    public String code;

    public ChannelInfo(String source, String extra, boolean enabled, String name, String code) {
        this.source = source;
        this.extra = extra;
        this.enabled = enabled;
        this.name = name;
        this.code = code;
    }

    public String getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
