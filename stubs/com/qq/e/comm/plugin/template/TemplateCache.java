// Stand-in for the ad SDK's template cache: holds nothing, so every lookup misses.
package com.qq.e.comm.plugin.template;

import com.qq.e.comm.plugin.model.TemplateInfo;

public class TemplateCache {
    private static final TemplateCache INSTANCE = new TemplateCache();

    public static TemplateCache getInstance() {
        return INSTANCE;
    }

    public Object get(TemplateInfo template) {
        return null;
    }
}
