// Stand-in for the ad SDK's template model (plain fields behind the called getters).
package com.qq.e.comm.plugin.model;

public class TemplateInfo {
    public int maxVersion;
    public int minVersion;
    public boolean hybrid;
    public String data;

    public int getMaxVersion() { return maxVersion; }
    public int getMinVersion() { return minVersion; }
    public boolean isHybrid() { return hybrid; }
    public String getData() { return data; }
}
