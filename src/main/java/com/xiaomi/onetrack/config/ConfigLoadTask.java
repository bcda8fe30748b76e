package com.xiaomi.onetrack.config;

/** Requests one key's config that the config handler was told of. */
public class ConfigLoadTask implements Runnable {
    private final RemoteConfigFetcher.ConfigHandler handler;
    private final String name;

    public ConfigLoadTask(RemoteConfigFetcher.ConfigHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        RemoteConfigFetcher.requestConfig(name);
    }
}
