package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ze.ad.AdSlotController;
import com.ze.ad.PayPlugin;

import java.util.ArrayList;
import java.util.List;

import app.channel.model.ChannelExtras;
import app.channel.model.ChannelInfo;
import app.lifecycle.hook.SdkBridge;
import singleton.Singleton;

/**
 * The pay core under PayManager2: holds the pay plugins (one per pay type), takes their results, submits
 * paid orders to the order store and reports failed ones, and hands the activity lifecycle to the plugins.
 */
public class PayManager extends Singleton {
    public final List<AdSlotController> plugins = new ArrayList<>();
    public CertificationListener certificationListener;
    public Runnable certificationAction;
    public Runnable openExitGameCallback;
    public Runnable privilegeGameCallback;

    public interface CertificationListener {
    }

    public interface PayListener {
    }

    public interface PayCallback {
        void onTradeId(TrackingConfig trackingConfig);

        void onIdUnavailable();
    }

    public PayManager() {
        plugins.add(new PayPlugin(11));
        plugins.add(new PayPlugin(10));
    }

    public static PayManager getManager() {
        return (PayManager) Singleton.getInstance(PayManager.class);
    }

    public AdSlotController findPlugin(int payType) {
        for (AdSlotController plugin : plugins) {
            if (plugin.getAdType() == payType) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * A plugin's pay result: a paid order is stored as not yet confirmed and checked with the server, which
     * confirms it; an unpaid one offers the other pay type once, and a retry that fails too is reported.
     */
    public void handlePayOrder(TrackingConfig result) {
        if (result.getErrorCode() == 0) {
            if (!TextUtils.isEmpty(result.getUserId())) {
                result.setOrderState(1);
                submitOrder(result);
                PayManager2.getInstance().checkOrderId(result.getUserId());
            }
        } else if (result.getRetryState() != 2) {
            Activity activity = SdkBridge.getSharedInstance().getCurrentActivity();
            if (activity != null) {
                PayManager2.getInstance().showPayFailDialog(activity, result);
            }
        } else {
            result.setOrderState(2);
            reportPayFailure(result);
        }
    }

    public void submitOrder(TrackingConfig order) {
        ReportManager.getInstance().saveRecord(order);
    }

    public void reportPayFailure(TrackingConfig order) {
        ReportManager.getInstance().saveRecord(order);
    }

    /** A stored order's status: once paid, the game gets the unshipped orders through its callback. */
    public void dispatchChannelResult(ChannelInfo channelInfo, ChannelExtras extras) {
        if (channelInfo != null && channelInfo.isEnabled()) {
            PayManager2.getInstance().getUnshippedOrderListInThread();
        }
    }

    public void notifyPluginReady(AdSlotController plugin) {
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    /** Reads each plugin's fee file. */
    public void init(Context context) {
        for (AdSlotController plugin : plugins) {
            if (plugin.isSupported(context)) {
                plugin.isAvailable(context);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        for (AdSlotController plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdSlotController plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AdSlotController plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (AdSlotController plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AdSlotController plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** No plugin offers a real-name certification. */
    public boolean isCertificationed() {
        return false;
    }

    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    public void setCertificationAction(Runnable action) {
        certificationAction = action;
    }

    /** No plugin has an exit screen: exiting hands on to the game's exit callback. */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public void openMoreGame() {
    }

    public boolean isExitGame() {
        return false;
    }

    public boolean isMoreGame() {
        return false;
    }

    public boolean openMarket(String packageName) {
        return false;
    }

    public boolean openAppraise() {
        return false;
    }

    public void setvivoPrivilegeGame(Runnable runnable) {
        privilegeGameCallback = runnable;
    }
}
