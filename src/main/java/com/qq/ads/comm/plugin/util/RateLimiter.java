/*
 * Token bucket behind isThrottled. It starts full at capacity tokens and refills from elapsed
 * realtime, capped at capacity, and each allowed call spends one token. Its fields are updated
 * without synchronization.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class RateLimiter {
    public final int capacity;
    public long lastTimestamp = -1;
    public double tokens;

    public RateLimiter(int i) {
        this.capacity = i;
        this.tokens = i;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public boolean isThrottled() {
        long last = this.lastTimestamp;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The first call only records the time and is allowed without spending a token.
        if (last == -1) {
            this.lastTimestamp = elapsedRealtime;
            return false;
        }
        long previous = this.lastTimestamp;
        this.lastTimestamp = elapsedRealtime;
        // Tokens refill at a rate of capacity per minute.
        double refill = (elapsedRealtime - previous) * (this.capacity / 60000.0);
        DebugLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 154) + this.tokens + Base64DecryptUtils.decrypt(new byte[]{}, 139) + refill, new Object[0]);
        this.tokens = this.tokens + refill;
        int i = this.capacity;
        if (this.tokens > i) {
            this.tokens = i;
        }
        // Example: capacity 6 refills one token per 10 s, so 0.4 tokens plus a call 3 s later
        // gives 0.7, and that call is throttled without spending anything.
        if (this.tokens < 1) {
            return true;
        }
        this.tokens--;
        return false;
    }
}
