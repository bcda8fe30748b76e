/*
 * Immutable reporting flags made by the nested Builder. Every flag except debug defaults to true,
 * and the Builder's methods change only debug, analytics and location. The crash, session and id
 * flags keep whatever values the Builder's public fields hold.
 */
package app.lifecycle.hook;

/**
 * 上报选项
 */
public final class ReportOptions {

    public final boolean debug;
    public final boolean idEnabled;
    public final boolean analyticsEnabled;
    public final boolean crashEnabled;
    public final boolean sessionEnabled;
    public final boolean locationEnabled;

    /**
     * Copies each builder field once, so changing the builder afterwards does not alter options
     * that were already built.
     */
    public ReportOptions(final Builder builder) {
        this.debug = builder.debugMode;
        this.analyticsEnabled = builder.analyticsEnabled;
        this.crashEnabled = builder.crashEnabled;
        this.sessionEnabled = builder.sessionEnabled;
        this.locationEnabled = builder.locationEnabled;
        this.idEnabled = builder.idEnabledFlag;
    }

    /**
     * 获取编号启用标志
     *
     * @return boolean
     */
    public final boolean getIdEnabled() {
        return this.idEnabled;
    }

    /**
     * 调试模式
     *
     * @return boolean
     */
    public final boolean getDebug() {
        return this.debug;
    }


    /**
     * Its fields are public, so callers can also set them directly before build.
     */
    public static final class Builder {

        public boolean debugMode = false;
        public boolean analyticsEnabled = true;
        public boolean crashEnabled = true;
        public boolean sessionEnabled = true;
        public boolean locationEnabled = true;
        public boolean idEnabledFlag = true;

        public final Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }


        public final ReportOptions build() {
            return new ReportOptions(this);
        }

        public final Builder disableAnalytics() {
            this.analyticsEnabled = false;
            return this;
        }

        public final Builder disableLocation() {
            this.locationEnabled = false;
            return this;
        }
    }
}
