// Stand-in for the ad SDK's template reporter: logs and drops.
package com.qq.e.comm.plugin.template;

import android.util.Log;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.TemplateInfo;

public class TemplateReporter {
    public static void report(int step, AdType adType, TemplateInfo template) {
        Log.d("TemplateReporter", step + " " + adType);
    }
}
