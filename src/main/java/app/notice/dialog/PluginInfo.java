package app.notice.dialog;

/**
 * One notice of the notice list: name, text (path), title (class name), order (version code), how often it
 * shows (priority 1001 once, 1002 daily, 1003 up to state times) and its button (min sdk 1 exit, 2 next).
 */
public class PluginInfo {
    private String name;
    private String path;
    private String className;
    private int versionCode;
    private int priority;
    private int state;
    private int minSdk;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMinSdk() {
        return minSdk;
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }
}
