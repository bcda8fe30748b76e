// Stand-in for the ad SDK's ad service: records strategy codes in the log.
package com.qq.e.comm.plugin.core.service;

import android.util.Log;

public class AdService {
    public void recordCode(int code) {
        Log.d("AdService", "code " + code);
    }
}
