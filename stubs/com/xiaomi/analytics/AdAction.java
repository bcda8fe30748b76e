// Stand-in for the analytics SDK's ad event (com.xiaomi.analytics.AdAction): an Action with monitor URLs.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String event;
    public final List<String> monitorUrls = new ArrayList<>();

    public AdAction(String event) {
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
        return this;
    }

    @Override
    public String toString() {
        return "AdAction " + event + params + (monitorUrls.isEmpty() ? "" : " monitors " + monitorUrls);
    }
}
