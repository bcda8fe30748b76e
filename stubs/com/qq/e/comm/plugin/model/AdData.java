// Stand-in for the ad SDK's ad data with a report URL (plain fields behind the called getters).
package com.qq.e.comm.plugin.model;

public class AdData {
    public boolean valid;
    public String reportUrl;

    public boolean isValid() { return valid; }
    public String getReportUrl() { return reportUrl; }
}
