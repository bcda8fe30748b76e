/*
 * Tracks native ads in two SparseArrays keyed by int ad item id: one holds the ad data views
 * (BaseAdView) and one holds the rendered closeable views. dispatchNativeAd fetches the data view
 * from AdRepository, picks a view class from the item's render type and open type, and schedules
 * show after 200 ms. show attaches a close listener, stores the view and binds it to an
 * AdActivityHost. Closing a view through that listener removes both entries for its id. The splash
 * path keeps at most one view in nativeSplashView and closes the previous one first.
 */
package adsdk.core.nativead.render.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.hostapp.BrowserActivity;

import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.BaseAdView;
import ad.view.overlay.AdCloseableView;
import ad.view.overlay.OnCloseListener;
import ad.splash.view.JsonLayoutAdView;
import ad.splash.view.NativeTemplateView;
import ad.splash.view.OverlayAdView;
import ad.splash.view.RichMediaAdView;
import adsdk.core.nativead.render.template.PairedAdView;
import ad.splash.view.NativeGifTemplateView;
import ad.splash.view.NativeBannerView2;
import ad.splash.view.SplashAdView;
import ad.splash.view.NativeAdCardView;
import ad.splash.view.NativeBannerView;
import ad.splash.view.NativeGifAdView;
import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import adsdk.core.nativead.data.AdRepository;
import app.core.storage.Logger;
import app.core.storage.MainThread;
import app.lifecycle.hook.SdkBridge;

import java.util.List;

public class NativeAdManager {

    /**
     * Eagerly created singleton, so every caller shares the two arrays and the splash field below.
     */
    private static final NativeAdManager instance = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return instance;
    }

    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 252);
    //key slotid value data
    //key slotid value adrndercontainer
    private SparseArray<BaseAdView> nativeDataArray = new SparseArray<>();
    /**
     * Written by show through putBaseNativeView and cleared by the close listener set in show; a
     * later show for the same id replaces the earlier view.
     */
    private SparseArray<AdCloseableView> nativeViewArray = new SparseArray<>();
    /**
     * Kept apart from nativeViewArray because an item with id -1 is never stored there, so its
     * close listener clears this field instead.
     */
    private SplashAdView nativeSplashView;

    /**
     * Picks the view implementation for an ad item from its open type and template id.
     */
    private AdCloseableView getMsgViewByOpentype(Context context, AdItem item, AdView nativeView) {
        // A null open type throws NullPointerException at the first equals call below.
        String openType = item.getOpenType();
        AdCloseableView adCloseableView = null;

        int templateId = item.getTemplateId();
        if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 57))) {
            // Template 5 gives a banner, 6 to 8 a GIF view and any other value the plain template;
            // for example, templateId 7 yields NativeGifAdView.
            if (templateId == 5) {
                adCloseableView = new NativeBannerView(context, nativeView);
            } else if (templateId > 5 && templateId < 9) {
                adCloseableView = new NativeGifAdView(context, nativeView);
            } else {
                adCloseableView = new NativeTemplateView(context, nativeView);
            }
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 215))) {
            adCloseableView = new NativeBannerView2(context, nativeView);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
            // For template 27 a paired view is built only when the extra id is non-empty and the
            // repository list for it has exactly two items. A list of fewer than two gives an
            // overlay. A null list, or an empty id with a two-item list, leaves the result null,
            // and dispatchNativeAd then reports an error.
            if (templateId == 27) {
                String id = item.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 148));
                List<AdItem> adList = AdRepository.getInstance().getAdList(id);
                if (!TextUtils.isEmpty(id) && adList != null && adList.size() == 2) {
                    adCloseableView = new PairedAdView(context, id);
                } else if (adList != null && adList.size() < 2) {
                    adCloseableView = new OverlayAdView(context, nativeView);
                }
            } else {
                // Templates 16, 17 and 18 share the card view, and every other template falls back
                // to the overlay.
                switch (templateId) {
                    case 16:
                    case 17:
                    case 18:
                        adCloseableView = new NativeAdCardView(context, nativeView);
                        break;
                    default:
                        adCloseableView = new OverlayAdView(context, nativeView);
                        break;
                }
            }
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 75))) {
            adCloseableView = new SplashAdView(context, nativeView);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
            adCloseableView = new NativeGifTemplateView(context, nativeView);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
            // opens an activity instead of returning a view
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 36), item.getId());
            // The context passed here is the Application, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK. This branch returns null.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return adCloseableView;
    }

    private AdCloseableView getMsgViewByOpentype(Context context, List<AdItem> itemList, List<AdView> nativeView) {
        for (int i = 0; i < itemList.size(); i++) {
            if (!itemList.get(i).getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                return null;
            }
        }
        return null;
    }


    /**
     * The close listener is attached before the view is stored and bound, so a close that happens
     * after binding removes the stored entries. A null host is replaced by the repository's host
     * for the item.
     */
    private void show(AdItem adItem, AdActivityHost host, AdCloseableView adCloseableView) {

        adCloseableView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {

                // An id of -1 was never stored, because putBaseNativeView ignores negative ids, so
                // only the splash reference is cleared.
                if (adItem.getId() != -1) {
                    removeBaseNativeView(adItem.getId());
                    removeNativeData(adItem.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });

        putBaseNativeView(adItem.getId(), adCloseableView);
        if (host != null) {
            adCloseableView.bindAd(host);
        } else {
            AdActivityHost adActivityHost = AdRepository.getInstance().getHost(adItem);
            adCloseableView.bindAd(adActivityHost);
        }
    }


    /**
     * Merges the fields of the passed item into the repository's copy, then closes any stored
     * view, whose close listener drops both entries. The method returns false in every case.
     */
    public boolean closeEmbeddedAd(AdItem data) {

        AdItem adData = AdRepository.getInstance().getAd(data.getId());
        if (adData != null) {
            adData.updateFrom(data);

            AdCloseableView adCloseableView = nativeViewArray.get(data.getId());
            if (adCloseableView != null) {
                adCloseableView.close();
            }
        }
        return false;
    }

    /**
     * Scans the data views in order and compares each controller's ad id, as a string, with id;
     * for example, id "42" matches getAdId() 42. Only the first match that still has a stored view
     * is closed. Any exception is logged and ends the scan.
     */
    public void closeNativeAD(String id) {

        for (int i = 0; i < nativeDataArray.size(); i++) {

            try {
                //key slotid value adrndercontainer
                AdItem adItem = nativeDataArray.valueAt(i).getController();
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 105) + adItem.getAdId());
                if (TextUtils.equals(String.valueOf(adItem.getAdId()), id) && nativeViewArray.get(adItem.getId()) != null) {
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 49)+adItem.getId());
                    closeNativeAdById(adItem.getId());
                    return;
                }
            } catch (Exception e) {
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 160), e);
                return;
            }
        }
    }

    /**
     * Does nothing when the id is negative or has no stored view.
     */
    public void closeNativeAdById(int id) {
        AdCloseableView adCloseableView = getBaseNativeViewById(id);
        if (adCloseableView != null) {
            adCloseableView.close();
        }
    }

    /**
     * Returns false and logs when the repository has no data view. Otherwise it returns true once
     * show is scheduled, or when a null view comes with one particular open type.
     */
    public boolean dispatchNativeAd(final AdItem item, AdActivityHost host) {
        AdCloseableView adCloseableView = null;
        Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 193) + item.getId());
        String renderType = item.getRenderType();
        BaseAdView baseAd = AdRepository.getInstance().getAdData(item);
        Application application = SdkBridge.getSharedInstance().getApplication();
        // The cast runs before the null check; a null value casts without error, but a non-AdView
        // value throws ClassCastException.
        AdView nativeView = (AdView) baseAd;

        String slotId = item.getSlotId();
        if (baseAd == null) {
            Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 60));
            return false;
        }
        // For this render type, any open type other than one constant gets a JSON layout view. One
        // extra is copied to another key before the view is built, and a further extra is set
        // after it.
        if (renderType.equals(HexDecryptUtils.decrypt(new byte[]{}, 92))) {
            if (!item.getOpenType().equals(HexDecryptUtils.decrypt(new byte[]{}, 121))) {
                item.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 220), item.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
                adCloseableView = new JsonLayoutAdView(application, nativeView);
                item.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 188));

            } else {
                adCloseableView = getMsgViewByOpentype(application, item, nativeView);
            }
        } else if (renderType.equals(HexDecryptUtils.decrypt(new byte[]{}, 95))) {
            adCloseableView = new SplashAdView(application, nativeView);
        } else if (renderType.equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
            adCloseableView = getMsgViewByOpentype(application, item, nativeView);
            // A null view with this open type counts as handled and skips the error path; nothing
            // is scheduled.
            if (adCloseableView == null&&HexDecryptUtils.decrypt(new byte[]{}, 36).equals(item.getOpenType()))
            {

                return true;
            }
        } else {

            // An unrecognised render type is reported on the item along with the slot id, and its
            // stored data entry is dropped.
            item.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 166) + slotId);
            Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 121) + slotId);
            removeNativeData(item.getId());
            return false;
        }
        if (adCloseableView == null) {
            // Every path that ends with no view reports an error and drops the stored data entry.
            item.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 167));
            Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 205));
            removeNativeData(item.getId());
            return false;
        }
        final AdCloseableView finalAdCloseableView = adCloseableView;
        // The true result is returned before show runs, so a failure while binding is not seen by
        // the caller.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                show(item, host, finalAdCloseableView);
            }
        }, 200L);
        return true;
    }

    /**
     * Only eventType 1 is acted on, as a click on the view stored under slotId; callerId is not
     * read.
     */
    public void eventCallBack(int slotId, int eventType, Object callerId) {
        AdCloseableView adCloseableView = nativeViewArray.get(slotId);
        if (eventType == 1) {
            adCloseableView.onClick();
        }
    }

    /**
     * Negative ids always give null without touching the array.
     */
    public AdCloseableView getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * Any Throwable from wrapping or showing, including a ClassCastException from the AdView cast,
     * makes the method return false.
     */
    public boolean openEmbeddedAd(BaseAdView indexed, AdActivityHost adActivityHost) {

        try {
            show(indexed.getController(), adActivityHost, new RichMediaAdView(SdkBridge.getSharedInstance().getApplication(), (AdView) indexed));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Negative ids are ignored, and an existing entry is overwritten.
     */
    public void putBaseNativeView(int id, AdCloseableView data) {
        if (id >= 0) {
            nativeViewArray.put(id, data);
        }
    }

    /**
     * The first stored data wins; a second put for the same id is ignored. A value that is not a
     * BaseAdView throws ClassCastException.
     */
    public void putNativeData(int id, Object data) {
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (BaseAdView) data);
        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * Logs the array size before and after removal; a missing id only logs.
     */
    public void removeNativeData(int id) {

        Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 123));
        Object nativeData = nativeDataArray.get(id);
        if (nativeData != null) {
            Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 163) + id + HexDecryptUtils.decrypt(new byte[]{}, 191) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 180) + nativeDataArray.size());
        } else {
            Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 38) + id);
        }

    }


    /**
     * The previous splash is closed first, and its close listener may clear the field before it is
     * replaced. The host comes from the repository, and if that is null, show looks it up again.
     */
    public void showNatSplash(BaseAdView indexed) {
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }

        AdItem adData = indexed.getController();
        nativeSplashView = new SplashAdView(SdkBridge.getSharedInstance().getApplication(), (AdView) indexed);

        AdActivityHost adActivityHost = AdRepository.getInstance().getHost(adData);
        show(adData, adActivityHost, nativeSplashView);
    }
}
