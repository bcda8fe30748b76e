package com.xiaomi.onetrack.config;

/** Requests one key's config (RemoteConfigFetcher.requestConfigAsync). */
public class ConfigRequestTask implements Runnable {
    private final String name;

    public ConfigRequestTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        RemoteConfigFetcher.requestConfig(name);
    }
}
