// Stand-in for the ad SDK's plugin manager: no settings stored (reads give null) and plugin version 0.
package com.qq.e.comm.plugin.manager;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() { return INSTANCE; }

    public PluginManager getSettings() { return this; }

    public String getString(String key) { return null; }

    public PluginManager getPlugin() { return this; }

    public PluginManager getInfo() { return this; }

    public int getVersion() { return 0; }
}
