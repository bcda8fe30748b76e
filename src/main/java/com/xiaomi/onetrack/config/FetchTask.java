package com.xiaomi.onetrack.config;

/** Fetches the global config when it is due (ConfigManager.scheduleFetch). */
public class FetchTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.fetchIfNeeded();
    }
}
