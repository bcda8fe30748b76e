package app.core.registry.modules;

import android.view.ViewGroup;

public interface AdShowChecker {

    void prepare();

    boolean canShow(String adKey, String placement, boolean report, boolean force, boolean preload);

    void renderAd(ViewGroup layout, int adId, String adKey, String placement);
}
