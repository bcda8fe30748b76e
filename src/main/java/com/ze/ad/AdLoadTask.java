package com.ze.ad;

import app.dialog.ReportManager;

public class AdLoadTask implements Runnable {
    public final String adKey;
    public AdLoadTask(AdSlotController controller, String adKey) {
        this.adKey = adKey;
    }

    @Override
    public void run() {
        ReportManager.getInstance().retryWithBackoff(adKey, new AdLoadCallback(this));

    }

}
