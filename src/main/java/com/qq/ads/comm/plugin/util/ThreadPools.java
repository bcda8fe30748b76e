package com.qq.ads.comm.plugin.util;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The plugin utilities' timer: the app's timer pool.
 */
public class ThreadPools {
    public static final ScheduledExecutorService scheduler = app.ad.util.ThreadPools.TIMER_POOL;
}
