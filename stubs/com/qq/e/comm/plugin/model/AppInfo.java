// Stand-in for the ad SDK's app model of a download ad (plain fields behind the called setters and getter).
package com.qq.e.comm.plugin.model;

public class AppInfo {
    public String name;
    public String version;
    public long size;
    public String downloadUrl;
    public String md5;
    public String packageName;

    public void setName(String name) { this.name = name; }
    public void setVersion(String version) { this.version = version; }
    public void setSize(long size) { this.size = size; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setMd5(String md5) { this.md5 = md5; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getPackageName() { return packageName; }
}
