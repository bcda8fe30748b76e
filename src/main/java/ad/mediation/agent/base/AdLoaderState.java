/*
 * Tracks one ad request: it holds an encoded URL, at most one bound AdItem and a Listener, and
 * forwards lifecycle events to the Listener. A loader is bound by setLoaderIfAbsent or
 * completeLoad, and each of these calls onLoaded only when it binds a new loader. completeLoad
 * also reports onFinish, at most once. release detaches the state from AdLoaderRegistry and clears
 * the loader and listener, so later notify calls do nothing.
 */
package ad.mediation.agent.base;

import com.belviren.NativeBridge;

public class AdLoaderState {

    /**
     * Kept in encoded form; getUrl decodes it through NativeBridge on every call.
     */
    public String rawUrl;
    public AdItem loader;
    public Listener listener;
    public int state;
    public boolean finished;

    public AdLoaderState() {
        this.rawUrl = "";
        this.loader = null;
        this.listener = null;
        this.state = -1;
        this.finished = false;
    }

    /**
     * Each notify or dispatch method silently does nothing when no listener is set, including
     * after release.
     */
    public void dispatchResult(SdkCore result) {
        if (this.listener != null) {
            this.listener.onPrepared(result);
        }
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return NativeBridge.decode(rawUrl);
    }

    public void notifyReward() {
        if (this.listener != null) {
            this.listener.onReward();
        }
    }

    public void notifyResult(SdkCore result) {
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }

    /**
     * Status 0 marks the loader as unbound, matching the 1 set by bindLoader. finished is not
     * reset, so completeLoad stays a no-op afterwards.
     */
    public void release() {
        AdLoaderRegistry.getSharedInst().unregister(this);
        if (this.loader != null) {
            this.loader.setStatus(0);
        }
        this.loader = null;
        this.listener = null;
    }

    /**
     * The first loader wins; later calls are ignored until release clears it. The loader receives
     * both the decoded and the raw URL.
     */
    public void bindLoader(AdItem loader) {
        if (this.loader != null) {
            return;
        }
        this.loader = loader;
        loader.setUrl(getUrl());
        loader.setRawUrl(rawUrl);
        loader.setStatus(1);
    }

    public void setLoaderIfAbsent(AdItem loader) {
        if (this.loader == null && loader != null) {
            bindLoader(loader);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
    }

    /**
     * Guarded by finished, so a second call returns at once. onFinish(true) also covers a loader
     * bound earlier through setLoaderIfAbsent, even when the argument here is null.
     */
    public void completeLoad(AdItem loader) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        if (loader != null && this.loader == null) {
            bindLoader(loader);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
        if (this.listener != null) {
            this.listener.onFinish(this.loader != null);
        }
    }

    public void notifyShow() {
        if (this.listener != null) {
            this.listener.onShow();
        }
    }

    public void destroy() {
        release();
    }

    /**
     * onClose must fire before destroy, because destroy nulls the listener.
     */
    public void closeAd() {
        if (this.listener != null) {
            this.listener.onClose();
        }
        destroy();
    }

    public AdItem getLoader() {
        return loader;
    }

    public void notifyError() {
        if (this.listener != null) {
            this.listener.onError();
        }
    }

    public interface Listener {

        void onPrepared(SdkCore result);

        void onResult(SdkCore result);

        void onLoaded();

        void onFinish(boolean success);

        void onShow();

        void onReward();

        void onClose();

        void onError();

    }
}
