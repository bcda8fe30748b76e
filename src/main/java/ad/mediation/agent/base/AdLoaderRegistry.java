package ad.mediation.agent.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ad loaders in use; a loader leaves it when it is released.
 */
public class AdLoaderRegistry {

    private static final AdLoaderRegistry sharedInst = new AdLoaderRegistry();

    private final List<AdLoaderState> loaders = new ArrayList<>();

    public static AdLoaderRegistry getSharedInst() {
        return sharedInst;
    }

    public synchronized void unregister(AdLoaderState loader) {
        loaders.remove(loader);
    }
}
