/*
 * Shows a chain of notice dialogs described by one JSON configuration, reading the configuration
 * once and then presenting its items one at a time. parseConfig fills a map of PluginInfo items
 * and a queue of integer ordering keys sorted from highest to lowest. processNext takes the head
 * key, selects the item whose version code matches it, and decides from its priority and stored
 * preferences whether to show it now or skip straight to the next key. The confirm button either
 * ends the app or calls processNext again, so each dialog drives the next one through the shared
 * singleton state.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;

import app.core.storage.Logger;
import app.core.storage.MainThread;
import app.core.storage.MainThreadRunner;
import app.core.storage.PrefsUtils;
import app.config.xml.SplashConfig;
import app.lifecycle.hook.SdkBridge;
import registry.ModuleRegistry;
import app.core.registry.modules.EventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all state on one shared instance, so the queue, the selected item and the open dialog
 * carry over between calls to processNext.
 */
public class NoticeDialog {
    public static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 46);
    public Dialog mDialog;
    public TextView tv_content;
    public TextView tv_title;
    public Button btn_confirm;
    /**
     * Items parsed from the configuration, keyed by a string field read from each JSON entry.
     */
    public HashMap<String, PluginInfo> stringPluginInfoHashMap = new HashMap();
    /**
     * Ordering keys collected while parsing; processNext rebuilds it from integers on every call.
     */
    public List<Integer> integerList = new ArrayList();
    /**
     * Item chosen by the latest processNext call; the delayed callbacks read it through
     * getSelected when they run.
     */
    public PluginInfo pluginInfo;
    public static NoticeDialog mInstance;
    /**
     * Becomes true after the first parseConfig call, whether or not parsing succeeded, so later
     * calls reuse the parsed map and queue.
     */
    public boolean needParse;
    public Object[] objects;
    /**
     * Queue of ordering keys, highest first; processNext removes its head on each call.
     */
    public Integer[] integers;

    /**
     * Creates the instance lazily on the first call and returns that same instance on every later
     * call.
     */
    public static NoticeDialog getInstance() {
        if (mInstance == null) {
            mInstance = new NoticeDialog();
        }
        return mInstance;
    }

    /**
     * Builds and shows a full-screen, non-cancelable dialog for one item, first reporting an event
     * that carries the item name.
     */
    public void showDialog(final PluginInfo item, final String json) {
        Activity activity = SdkBridge.getSharedInstance().getCurrentActivity();
        // The SDK check must come before isDestroyed, which needs API 17; with no live activity,
        // nothing is reported or shown.
        if (activity == null || Build.VERSION.SDK_INT < 17 || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        HashMap<String, String> filter = new HashMap();
        filter.put(Base64DecryptUtils.decrypt(new byte[]{}, 105), item.getName());
        filter.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 253));
        reportEvent(activity, filter);

        SplashConfig.getInstance().hideNavigation(activity);
        mDialog = new Dialog(activity, R.style.fsi);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        RelativeLayout layout;
        // Screen type 0 selects one layout and any other value selects the alternative; both must
        // contain the same view ids.
        if (SplashConfig.getInstance().getScreenType() == 0) {
            layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ifx, null);
        } else {
            layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.tnv, null);
        }
        tv_content = (TextView) layout.findViewById(R.id.hxl);
        tv_title = (TextView) layout.findViewById(R.id.i3g);
        btn_confirm = (Button) layout.findViewById(R.id.paw);

        // The item's path supplies the body text and its class name supplies the title.
        tv_content.setText(item.getPath());
        tv_title.setText(item.getClassName());

        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // minSdk picks the button label and, in the listener, the action: 1 ends the app, 2
        // advances to the next item, and any other value only closes the dialog.
        if (item.getMinSdk() == 1) {
            btn_confirm.setText(R.string.ir7);
        } else if (item.getMinSdk() == 2) {
            btn_confirm.setText(R.string.h6g);
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getMinSdk() == 1) {
                    exitFrom(NoticeDialog.this);
                } else if (item.getMinSdk() == 2) {
                    processNext(json);
                }
                // The next dialog is posted with a 1000 ms delay, so at this point mDialog still
                // refers to the dialog being closed.
                getDialog(NoticeDialog.this).cancel();
            }
        });

        // Fills the window (-1 is MATCH_PARENT), while the inner container below spans the width,
        // wraps its height (-2) and is centered vertically and horizontally.
        mDialog.setContentView(layout, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.height = -2;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(params);
        mDialog.show();
    }

    /**
     * Advances the queue by one key and either shows the matching item after a delay or recurses
     * to the next key when that item has already been shown enough.
     */
    public void processNext(String json) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        parseConfig(json);
        // Stops when the configuration lacks its marker, no items were parsed, or every key has
        // been consumed.
        if (!hasValidItems(json) || integers.length <= 0) {
            return;
        }

        integerList = new ArrayList(Arrays.asList(integers));

        // Picks the item whose version code equals the highest remaining key; if several match,
        // the last one visited in map order wins.
        for (Map.Entry<String, PluginInfo> entry : stringPluginInfoHashMap.entrySet()) {
            if (entry.getValue().getVersionCode() == integerList.get(0)) {
                pluginInfo = entry.getValue();
            }
        }

        Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 185) + integerList);
        // Drops the consumed key, e.g. queue [7,5,3] becomes [5,3], so the next call looks for
        // version code 5.
        integerList.remove(0);
        integers = toIntegerArray(integerList.toArray());
        Logger.d(TAG,Base64DecryptUtils.decrypt(new byte[]{}, 22) + integers);
        if (pluginInfo == null) {
            return;
        }
        // Removes the chosen item by its name; entries are keyed by another JSON field, so this
        // only removes it when that key equals the name.
        stringPluginInfoHashMap.remove(pluginInfo.getName());

        Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 165) + pluginInfo.getName() + HexDecryptUtils.decrypt(new byte[]{}, 85) + pluginInfo.getPriority());
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Priority 1001 shows an item once ever, 1002 once per day of the year, and 1003
                // up to its state count; other priorities end the chain with nothing shown.
                switch (getSelected(NoticeDialog.this).getPriority()) {
                    case 1001:
                        boolean b = PrefsUtils.getBoolean(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 245) +
                                getSelected(NoticeDialog.this).getName(), false);
                        // The flag is set before the dialog appears, so the item counts as shown
                        // even if the dialog never opens.
                        if (b) {
                            //已完成弹窗
                            processNext(json);
                        } else {
                            PrefsUtils.putBoolean3(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 97) +
                                    getSelected(NoticeDialog.this).getName(), true);
                            MainThread.postDelayed2(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(getSelected(NoticeDialog.this), json);
                                }
                            }, 1000);
                        }
                        break;
                    case 1002:
                        int day = PrefsUtils.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 45) +
                                getSelected(NoticeDialog.this).getName(), -1);
                        Calendar calendar = Calendar.getInstance();
                        int yearDay = calendar.get(Calendar.DAY_OF_YEAR);
                        // Compares only the day of the year, so the same day in a later year also
                        // counts as already shown.
                        if (day != -1 && day == yearDay) {
                            //已完成弹窗
                            processNext(json);
                        } else {
                            PrefsUtils.putInt3(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 107) +
                                    getSelected(NoticeDialog.this).getName(), yearDay);
                            Logger.d(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 128) + PrefsUtils.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 247), 0));
                            MainThread.postDelayed2(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(getSelected(NoticeDialog.this), json);
                                }
                            }, 1000);
                        }
                        break;
                    case 1003:
                        int spValue = PrefsUtils.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 116) +
                                getSelected(NoticeDialog.this).getName(), 0);
                        // With state 3, the stored counter goes 0→1→2→3 over three showings; when
                        // it reaches 3, later calls skip the item.
                        if (spValue < getSelected(NoticeDialog.this).getState()) {
                            PrefsUtils.putInt3(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 176) +
                                    getSelected(NoticeDialog.this).getName(), spValue + 1);
                            Logger.d(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 53) +
                                    PrefsUtils.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 191) +
                                            getSelected(NoticeDialog.this).getName(), 0));
                            MainThread.postDelayed2(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(getSelected(NoticeDialog.this), json);
                                }
                            }, 1000);
                        } else {
                            //已完成弹窗
                            processNext(json);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Parses the configuration at most once, queuing each item and its ordering key, then sorting
     * the keys from highest to lowest.
     */
    public final void parseConfig(String json) {
        if (this.needParse) {
            return;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jSONObject = new JSONObject(json);
                // Only configurations whose text contains this marker are parsed; any other JSON
                // leaves the map and queue as they were.
                if (jSONObject.toString().contains(HexDecryptUtils.decrypt(new byte[]{-124, -21, -116, -27, -117, -59, -86, -34, -73, -44, -79}, 232))) {
                    JSONObject jDuPluginObj = jSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 102));
                    JSONArray jsonArray = jDuPluginObj.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 127));
                    Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 179) + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PluginInfo info = new PluginInfo();
                        JSONObject pluginInfoObj = jsonArray.optJSONObject(i);
                        info.setName(pluginInfoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 142)));
                        info.setPath(pluginInfoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 136), ""));
                        info.setClassName(pluginInfoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 228)));
                        // Values are read as strings and converted, so a non-numeric value throws
                        // NumberFormatException, which the JSONException handler does not catch.
                        info.setVersionCode(Integer.parseInt(pluginInfoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 108))));
                        int priority = Integer.parseInt(pluginInfoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 20)));
                        info.setPriority(priority);
                        // State is read only for priority 1003, the only case that uses it as a
                        // show limit.
                        if (priority == 1003) {
                            info.setState(Integer.parseInt(pluginInfoObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 51))));
                        }
                        info.setMinSdk(Integer.parseInt(pluginInfoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 200))));

                        // The map key and the queued ordering key are separate JSON fields from
                        // the version code that processNext matches against.
                        stringPluginInfoHashMap.put(pluginInfoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 75)), info);
                        integerList.add(Integer.parseInt(pluginInfoObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 201))));
                    }
                    objects = integerList.toArray();
                    integers = toIntegerArray(objects);
                    Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 55) + objects.length + Base64DecryptUtils.decrypt(new byte[]{}, 56) + integers.length);
                    // sort in descending order
                    for (int i = 0; i < integers.length; ++i) {
                        int tmp;
                        for (int j = i + 1; j < integers.length; ++j) {
                            if (integers[i] < integers[j]) {
                                tmp = integers[i];
                                integers[i] = integers[j];
                                integers[j] = tmp;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        needParse = true;
    }

    /**
     * Returns true only when the JSON is non-empty, parses, contains the marker, and at least one
     * item was parsed; invalid JSON also yields false.
     */
    public boolean hasValidItems(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 190))) {
                    return !stringPluginInfoHashMap.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.i(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 63));
            return false;
        }
        return false;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static accessors let the anonymous listener and runnables reach instance state through the
     * explicit instance.
     */
    public static Dialog getDialog(NoticeDialog noticeDialog) {
        return noticeDialog.mDialog;
    }

    public static void exitFrom(NoticeDialog noticeDialog) {
        noticeDialog.exitApp();
    }

    public static PluginInfo getSelected(NoticeDialog noticePopup) {
        return noticePopup.pluginInfo;
    }

    /**
     * Casts each element, so any element that is not an Integer throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] integers = new Integer[objects.length];

        for (int i = 0; i < objects.length; ++i) {
            integers[i] = (Integer) objects[i];
        }

        return integers;
    }

    /**
     * Sends the event only when a listener is registered; otherwise the call does nothing.
     */
    public static void reportEvent(Context context, HashMap<String, String> filter) {
        EventListener reportEvent = ModuleRegistry.eventListener;
        if (reportEvent != null) {
            reportEvent.onEvent(context, HexDecryptUtils.decrypt(new byte[]{}, 145), filter);
        }
    }

    /**
     * Closes every task of the app on API 21 and above, finishes the current activity, then ends
     * the process.
     */
    public final void exitApp() {
        Activity activity = SdkBridge.getSharedInstance().getCurrentActivity();
        // The activity is dereferenced here before the null check further down, so a missing
        // activity throws NullPointerException at this line.
        ActivityManager am = (ActivityManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 17));
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 15) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }

        }

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        // Terminates the process immediately, so no code after exitApp in the caller runs.
        System.exit(0);
    }
}
