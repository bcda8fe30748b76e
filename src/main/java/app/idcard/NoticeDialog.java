/*
 * Drives an age-verification gate: it decides when to show a full-screen form asking for a name
 * and an ID-card number, checks the input, sends it through ReportClient and stores the returned
 * age. The entry points initAgeGate and pollAndShowNotice run on background threads and poll
 * ConfigStore until a value appears. They then hop to the main thread to build the form, and a
 * 30-second CountDownTimer re-reads the stored age and restarts polling while it is under 18.
 * State is shared through the singleton's fields: the two dialogs, the form views bound in
 * showNoticeDialog, the age mirrored in MmkvStore, and the allow-list and wait limit loaded from
 * an XML asset. For minors a countdown dialog can schedule ExitWorker or end the process, and
 * RetryClickListener and RetryRunnable can re-show it.
 */
package app.idcard;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigStore;
import com.ex.xxzmc.mig.R;
import com.reyun.tracking.utils.DeviceProbe;
import device.id.reflect.ReflectInvoker;
import com.talmetec.events.EventReporter;

import app.core.storage.Base64Codec;
import app.core.storage.Logger;
import app.core.storage.MainThread;
import app.core.storage.MainThreadRunner;
import app.core.storage.MmkvStore;
import app.core.storage.StringCodec;

import app.lifecycle.hook.SdkBridge;
import app.config.xml.SplashConfig;
import app.tracking.config.ConfigManager;
import app.work.DurationFormat;
import app.work.ExitWorker;
import sdk.facade.SdkFacade;
import app.core.dispatch.DensityUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Used as a singleton through getInstance; the static helpers below take an explicit instance so
 * anonymous inner classes and RetryClickListener can read and drive its fields.
 */
public class NoticeDialog {

    /**
     * Created by getInstance on its first call and shared by every later caller.
     */
    public static NoticeDialog instance;

    /**
     * Full-screen form dialog built by showNoticeDialog; each new form dismisses the previous one
     * before replacing this field.
     */
    public Dialog mainDialog;
    /**
     * Countdown dialog from showCountdownDialog; RetryClickListener dismisses it before showing a
     * new one.
     */
    public Dialog tipDialog;

    /**
     * The form views below are only set once showNoticeDialog has inflated its layout;
     * bindConfirmButton and the static getters read them, so they are null before the first form.
     */
    public EditText accountInput;
    public EditText keyInput;
    public Button confirmButton;
    /**
     * Shown while the ID check runs; hidden by the check's callback or by a 6-second fallback,
     * whichever comes first.
     */
    public RelativeLayout loadingLayout; // 加载峈层

    /**
     * When true, showNoticeIfAllowed skips the form entirely; written only through setForceUpdate.
     */
    public boolean forceUpdate;
    /**
     * Last known age: 0 or less leads back to pollAndShowNotice, 1 to 17 leads to waitForChannel,
     * 18 or more stops the gate.
     */
    public int age;
    /**
     * Device-info values from the XML asset that allow the fallback form after waitLimit empty
     * polls; null until loadConfig finds the element.
     */
    public String[] allowedValues;
    /**
     * Number of empty 2-second polls pollAndShowNotice waits before checking allowedValues; stays
     * 0 if the asset lacks the element, which puts the check on the very first poll.
     */
    public int waitLimit;
    /**
     * When true, both polling loops replace the value they read with a fixed one before deciding
     * whether to show the form.
     */
    public boolean useFallback = false; // 是否使用预制值

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 1);
    }

    /**
     * These static helpers let inner classes and RetryClickListener reach this instance's fields
     * and methods through an explicit reference.
     */
    public static Dialog getTipDialog(NoticeDialog notice) {
        return notice.tipDialog;
    }

    public static void showExitDialog(NoticeDialog notice, Context context, String tip, boolean flag) {
        notice.buildExitDialog(context, tip, flag);
    }

    public static boolean isForceUpdate(NoticeDialog notice) {
        return notice.forceUpdate;
    }

    public static Dialog getMainDialog(NoticeDialog notice) {
        return notice.mainDialog;
    }

    public static int getAge(NoticeDialog notice) {
        return notice.age;
    }

    public static RelativeLayout getLoadingLayout(NoticeDialog notice) {
        return notice.loadingLayout;
    }

    public static void showCountdown(NoticeDialog notice, Context context, String content, String tag, int seconds) {
        notice.showCountdownDialog(context, content, tag, seconds);
    }

    public static void saveAgeOf(NoticeDialog notice, int age) {
        notice.saveAge(age);
    }

    // 获取单例实例的方法
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public static EditText getKeyInput(NoticeDialog notice) {
        return notice.keyInput;
    }

    /**
     * Returns the value it assigned so a caller can use it in an expression.
     */
    public static int setAge(NoticeDialog notice, int age) {
        notice.age = age;
        return age;
    }

    public static EditText getAccountInput(NoticeDialog notice) {
        return notice.accountInput;
    }

    /**
     * Exact, case-sensitive match; allowedValues must be non-null, which pollAndShowNotice checks
     * before calling.
     */
    public boolean isAllowed(String ch) {
        for (int i = 0; i < allowedValues.length; i++) {
            if (ch.equals(allowedValues[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills allowedValues and waitLimit from an XML document in the app assets; every exception is
     * swallowed, so fields keep whatever they held or had been set before the error.
     */
    public void loadConfig() {
        Context context = SdkBridge.getSharedInstance().getApplication();
        try {
            // An asset name comes from SdkFacade; an empty name, or one equal to a fixed value,
            // selects a default asset that is parsed directly as XML.
            String bbbbb = SdkFacade.sharedInstance().resolveKey(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            InputStream bb;
            if (TextUtils.isEmpty(bbbbb) || bbbbb.equals(Base64DecryptUtils.decrypt(new byte[]{}, 253))) {
                bb = context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 9));
            } else {
                // The named asset is read line by line and the lines are joined with no
                // separators, so line breaks inside the text are dropped before decoding.
                InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(bbbbb));
                BufferedReader bufReader = new BufferedReader(inputReader);
                StringBuffer result = new StringBuffer();
                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    result.append(line);
                }
                bufReader.close();
                // Two Base64 layers: the asset text decodes to another Base64 string, which
                // decodes to the XML text.
                String str = new String(Base64Codec.decode(new String(Base64Codec.decode(result.toString()))));
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 165) + str);

                // Turned back into bytes with a fixed charset name so both sources reach the same
                // DOM parser.
                bb = new ByteArrayInputStream(str.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 155)));
            }
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(bb);
            Element root = doc.getDocumentElement();

            NodeList childNodes;
            // A document without a root element or children leaves both fields unchanged.
            if (root == null) {
                return;
            }
            childNodes = root.getChildNodes();
            if (childNodes == null) {
                return;
            }

            // Only element children of the root are checked, by name; a later element with the
            // same name overwrites what an earlier one set.
            for (int i = 0; i < childNodes.getLength(); i++) {
                if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    String nodename = childNodes.item(i).getNodeName();
                    String nodeval = childNodes.item(i).getTextContent();
                    if (!TextUtils.isEmpty(nodename) && nodename.equals(Base64DecryptUtils.decrypt(new byte[]{}, 2))) {
                        if (!TextUtils.isEmpty(nodeval)) {
                            // Text containing a marker substring is split into several allowed
                            // values; otherwise the whole text becomes the first entry.
                            if (nodeval.contains(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                                allowedValues = nodeval.split(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                            } else {
                                // An existing array is reused, so entries beyond index 0 from an
                                // earlier split stay in place.
                                if (allowedValues == null) {
                                    allowedValues = new String[1];
                                }
                                allowedValues[0] = nodeval;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(nodename) && nodename.equals(Base64DecryptUtils.decrypt(new byte[]{}, 156))) {
                        if (!TextUtils.isEmpty(nodeval)) {
                            // A non-numeric value throws here and ends the whole loop through the
                            // outer catch, so later elements are not read.
                            waitLimit = Integer.parseInt(nodeval);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches a number of seconds from a server and shows the countdown dialog with it; called
     * from the ID-check callback when the stored age is under 18.
     */
    public void requestAgeCheck() {
        // 验证是否要执行该功能
        String dti = ConfigStore.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        // Runs only when a ConfigStore value equals a fixed string; an empty or different value
        // skips the request.
        if (TextUtils.isEmpty(dti) || !dti.equals(Base64DecryptUtils.decrypt(new byte[]{}, 16))) {
            return;
        }

        // The URL comes from a reflective call and is also passed on as the countdown tag, which
        // becomes the unique WorkManager name in showCountdownDialog.
        String carriername = ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 70));

        // 请求接口
        OkHttpClient okHttpHelper = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(carriername);
        // enqueue delivers these callbacks on an OkHttp worker thread, so dialog work is posted to
        // the main thread and toasts go through showToast.
        okHttpHelper.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-successful HTTP status returns silently; only transport errors reach
                // onFailure and its toast.
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                String result = response.body().string();
                Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 13) + result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without the expected field gives a toast instead of a dialog;
                    // malformed JSON gives the catch block's toast.
                    if (!jsonObject.isNull(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
                        int seconds = jsonObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 109));
                        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 54) + seconds);
                        MainThreadRunner.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Context context = SdkBridge.getSharedInstance().getContext();
                                // A positive value builds a message around
                                // DurationFormat.formatDuration(seconds); zero or less uses a
                                // string resource and, in showCountdownDialog, makes confirm end
                                // the process at once.
                                if (seconds > 0) {
                                    showCountdown(NoticeDialog.this, context, HexDecryptUtils.decrypt(new byte[]{}, 155) + DurationFormat.formatDuration(seconds) + HexDecryptUtils.decrypt(new byte[]{}, 31), carriername, seconds);
                                } else {
                                    showCountdown(NoticeDialog.this, context, context.getString(R.string.ndb), carriername, seconds);
                                }
                            }
                        });
                    } else {
                        showToast(HexDecryptUtils.decrypt(new byte[]{}, 103));
                    }
                } catch (JSONException e) {
                    showToast(Base64DecryptUtils.decrypt(new byte[]{}, 194));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                showToast(HexDecryptUtils.decrypt(new byte[]{}, 7));
            }

        });
    }

    /**
     * Persists the age as a decimal string, e.g. 16 becomes "16", which initAgeGate and
     * startCountdown parse back with Integer.parseInt.
     */
    public final void saveAge(int i) {
        this.age = i;
        MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 28), i + "");
    }

    /**
     * A true flag returns at once; in this class showNoticeDialog passes true and only
     * pollAndShowNotice passes false, which starts the 30-second re-check.
     */
    public final void startCountdown(boolean flag) {
        Log.v(Base64DecryptUtils.decrypt(new byte[]{}, 255), flag + HexDecryptUtils.decrypt(new byte[]{}, 40));
        if (flag) {
            return;
        }

        // 设置倒计时时间为30秒（1000毫秒 * 30）
        long millisInFuture = 30 * 1000;

        // 每隔1秒触发一次onTick回调
        long countDownInterval = 1000;

        // CountDownTimer needs a Looper on the creating thread, which is why pollAndShowNotice
        // posts its call here to the main thread.
        CountDownTimer timer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
            }

            // After 30 s the age is re-read from storage, with a fixed default string when nothing
            // is stored; 18 or more ends the cycle.
            public void onFinish() {
                age = Integer.parseInt(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 170)));
                if (age >= 18) {
                    return;
                }
                if (age < 18) {
                    // Work for ages under 18 moves to a new thread because both paths block while
                    // polling and this callback runs on the main thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // Example: a stored 0 polls for the form again and, once shown,
                            // schedules another 30 s check; a stored 15 waits in waitForChannel
                            // instead.
                            if (getAge(NoticeDialog.this) <= 0) {
                                pollAndShowNotice();
                            } else {
                                waitForChannel();
                            }
                        }
                    };
                    thread.start();
                }
                // Reached only for ages under 18, since the branch above returns for 18 or more.
                cancel();
            }
        };

        timer.start();
    }

    /**
     * Blocks the calling thread, checking ConfigStore every 2 seconds with no upper bound until a
     * non-empty value appears, so callers run it off the main thread.
     */
    public void waitForChannel() {
        try {
            boolean flag = true;
            String ch = "";
            while (flag) {
                ch = ConfigStore.readValue(HexDecryptUtils.decrypt(new byte[]{}, 105));
                if (TextUtils.isEmpty(ch)) {
                    Thread.sleep(2 * 1000);
                } else {
                    flag = false;
                }
            }
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 215) + ch);

            // With useFallback set, the comparison below depends only on the fixed string, not on
            // what was read.
            if (useFallback) {
                ch = HexDecryptUtils.decrypt(new byte[]{}, 16);
            }
            // One fixed value suppresses the form; for any other, the form is shown with a
            // separate ConfigStore value rather than the one just polled.
            if (!ch.equals(HexDecryptUtils.decrypt(new byte[]{}, 82))) {
                showNoticeIfAllowed(ConfigStore.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 31)));
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait without showing anything.
            e.printStackTrace();
        }
    }

    // 初始化年龄
    public void initAgeGate(final Context ac) throws InterruptedException {
        // Entry point: an age of 18 or more stops here; under 18 a background thread either waits
        // for the splash screen and then polls, when the age is 0 or less, or goes to
        // waitForChannel.
        age = Integer.parseInt(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 78)));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 197) + age);
        Log.v(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 54));
        if (age >= 18) {
            return;
        }
        if (age < 18) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (getAge(NoticeDialog.this) <= 0) {
                        // A java.util.Timer checks SplashConfig after 1 s and then every 2 s;
                        // pollAndShowNotice runs on the timer's single thread and blocks it while
                        // polling, and the timer is cancelled only after that call returns.
                        Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                Log.v(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 176));
                                boolean bIsSplash = SplashConfig.getInstance().isShowSplash();
                                boolean useCache = SplashConfig.getInstance().isUseCache();
                                // Polling starts once the splash screen is shown, or when it is
                                // not shown but the cache flag is set; with neither, the timer
                                // keeps ticking.
                                if (!bIsSplash) {
                                    if (useCache) {
                                        // 闪屏界面不存在，但缓存存在
                                        pollAndShowNotice();
                                        timer.cancel();
                                    }
                                } else {
                                    // 闪屏界面存在
                                    pollAndShowNotice();
                                    timer.cancel();
                                }
                            }
                        }, 1000, 2000);
                    } else {
                        waitForChannel();
                    }
                }
            };
            thread.start();
        }
    }

    // 轮询配置
    public void pollAndShowNotice() {
        // Loads the asset config first so waitLimit and allowedValues are set before the loop
        // reads them, then blocks until ConfigStore yields a value or the device qualifies for the
        // fallback.
        int index = 0;
        String ch = "";
        loadConfig();
        // Device info from DeviceProbe is the value matched against allowedValues when the wait
        // runs out.
        String carriername = DeviceProbe.getDeviceInfo();
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 246) + waitLimit);
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 207) + allowedValues);
        try {
            boolean aflag = true;
            while (aflag) {
                ch = ConfigStore.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 250) + ch);
                // The fallback check runs only when index equals waitLimit exactly: with waitLimit
                // 5 it happens on the sixth read, about 10 s in; if the device info is empty,
                // allowedValues is null or the device is not listed, polling continues every 2 s
                // with no further fallback check.
                if (index == waitLimit && TextUtils.isEmpty(ch)) {
                    // 等待超时显示预制dialog
                    if (!TextUtils.isEmpty(carriername)) {
                        if (null != allowedValues && isAllowed(carriername)) {
                            ch = HexDecryptUtils.decrypt(new byte[]{}, 178);
                        }
                    }
                }

                if (TextUtils.isEmpty(ch)) {
                    Thread.sleep(2 * 1000);
                    index++;
                } else {
                    aflag = false;
                }
            }

            // useFallback overrides whatever was polled or chosen as fallback above.
            if (useFallback) {
                ch = HexDecryptUtils.decrypt(new byte[]{}, 130);
            }
            // One fixed value suppresses the form, but the 30-second re-check is still scheduled
            // below.
            if (!ch.equals(HexDecryptUtils.decrypt(new byte[]{}, 238))) {
                showNoticeIfAllowed(ch);
            }
            // Posted to the main thread because startCountdown creates a CountDownTimer.
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    startCountdown(false);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Can be called from background callbacks because the toast is built and shown on the main
     * thread, centred on the screen.
     */
    public void showToast(final String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(SdkBridge.getSharedInstance().getContext(), text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }


    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * forceUpdate is read when the posted task runs, not when this method is called, so a change
     * made in between still applies.
     */
    public void showNoticeIfAllowed(String ch) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 112));
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 如果不是强切公告，才显示
                if (!isForceUpdate(NoticeDialog.this)) {
                    showNoticeDialog(ch);
                }
            }
        });
    }

    /**
     * Needs the views assigned by showNoticeDialog; each form has a new confirm button, so this is
     * bound once per form.
     */
    public final void bindConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = accountInput.getText().toString().trim();
                String idCard = keyInput.getText().toString().trim();
                // Checks run in order: empty name, empty ID number, then IdCardValidator, whose
                // result equals a fixed string when the number passes; any other result is shown
                // as the error message.
                if (userName.length() == 0) {
                    showToast(Base64DecryptUtils.decrypt(new byte[]{}, 194));
                } else if (idCard.length() == 0) {
                    showToast(Base64DecryptUtils.decrypt(new byte[]{}, 65));
                } else {
                    String errorMsg = IdCardValidator.verifyIdCard(idCard);
                    if (!errorMsg.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                        showToast(IdCardValidator.verifyIdCard(idCard));
                        EventReporter.reportDefaultEvent(Base64DecryptUtils.decrypt(new byte[]{}, 144));
                    } else {
                        // The overlay is hidden after 6 s even if no callback arrives; the finally
                        // block below hides it sooner once a response is handled.
                        loadingLayout.setVisibility(View.VISIBLE);

                        // 兜底，loading框显示时间延迟加延迟
                        loadingLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }, 6 * 1000);
                        // computeSignAsync reports the body text and HTTP code; UI changes inside
                        // go through showToast, runOnMainThread or loadingLayout.post.
                        ReportClient.getInstance().computeSignAsync(userName, idCard, new ReportClient.SignCallback() {
                            @Override
                            public void onSign(String responseStr, int code) {
                                try {
                                    if (!TextUtils.isEmpty(responseStr)) {
                                        JSONObject jObject = new JSONObject(responseStr);
                                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 195) + responseStr);
                                        // A body without the expected key counts as a rejected
                                        // request: a toast plus an EventReporter event.
                                        if (!jObject.has(HexDecryptUtils.decrypt(new byte[]{}, 178))) {
                                            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 9));
                                            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                                            MainThread.post2(new Runnable() {
                                                @Override
                                                public void run() {
                                                    HashMap<String, String> params = new HashMap<>();
                                                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 104));
                                                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 246), params);
                                                }
                                            });
                                        } else {
                                            // Success needs status 0 and a data field; the field
                                            // is decoded with StringCodec into a second JSON
                                            // object that may carry the age.
                                            int status = jObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                                            if (status == 0 && jObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 107))) {
                                                String dataStr = jObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 225));
                                                String info = StringCodec.decode(dataStr);
                                                final JSONObject object = new JSONObject(info);
                                                if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 92))) {
                                                    // The age is stored in the field and persisted;
                                                    // under 18, requestAgeCheck fetches a countdown.
                                                    age = object.getInt(HexDecryptUtils.decrypt(new byte[]{}, 52));
                                                    saveAge(object.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 79)));
                                                    if (getAge(NoticeDialog.this) < 18) {
                                                        requestAgeCheck();
                                                    }
                                                }

                                                // This local shadows the age field and only picks
                                                // one label for 18 or more and another below for the
                                                // reported event.
                                                String age = (getAge(NoticeDialog.this) >= 18 ? Base64DecryptUtils.decrypt(new byte[]{}, 75) : Base64DecryptUtils.decrypt(new byte[]{}, 175));
                                                final HashMap<String, String> params = new HashMap<String, String>();
                                                params.put(HexDecryptUtils.decrypt(new byte[]{}, 226), age);
                                                MainThreadRunner.runOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The form closes on success even when no age came
                                                        // back, in which case the label above uses the
                                                        // previously stored age.
                                                        getMainDialog(NoticeDialog.this).cancel();
                                                        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 245), params);
                                                        showToast(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                                                    }
                                                });
                                            } else if (jObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                                                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 3), jObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 8)));
                                                showToast(HexDecryptUtils.decrypt(new byte[]{}, 32));
                                                MainThread.post2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final HashMap<String, String> params = new HashMap<String, String>();
                                                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 195), "" + status);
                                                        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 240), params);

                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        // An empty body is split three ways, online with a non-200
                                        // code, online with 200, and offline, each with its own
                                        // toast and event.
                                        if (isNetworkAvailable()) {
                                            if (code != 200) {
                                                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 28));
                                                getInstance().showToast(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                                                MainThread.post2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final HashMap<String, String> params = new HashMap<String, String>();
                                                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 144));
                                                        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 3), params);
                                                    }
                                                });
                                            } else {
                                                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 145));
                                                showToast(HexDecryptUtils.decrypt(new byte[]{}, 251));
                                                MainThread.post2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final HashMap<String, String> params = new HashMap<String, String>();
                                                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 248));
                                                        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 57), params);
                                                    }
                                                });
                                            }
                                        } else {
                                            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 47));
                                            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 34));
                                            MainThread.post2(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final HashMap<String, String> params = new HashMap<String, String>();
                                                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 44));
                                                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 222), params);
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {

                                    // Malformed JSON, including a bad decoded data field, is
                                    // reported separately for the offline and online cases.
                                    if (!isNetworkAvailable()) {
                                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 225));
                                        showToast(Base64DecryptUtils.decrypt(new byte[]{}, 173));
                                        MainThread.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                final HashMap<String, String> params = new HashMap<String, String>();
                                                params.put(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 32));
                                                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 212), params);
                                            }
                                        });
                                    } else {
                                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 166));
                                        showToast(HexDecryptUtils.decrypt(new byte[]{}, 43));
                                        MainThread.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                final HashMap<String, String> params = new HashMap<String, String>();
                                                params.put(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 147));
                                                EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 78), params);
                                            }
                                        });
                                    }
                                } finally {
                                    // Runs on every path; posting through the view puts the
                                    // visibility change on its UI thread whichever thread calls
                                    // back.
                                    loadingLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    // 检查是否可以联网
    public boolean isNetworkAvailable() {
        // Uses the application context; no active network counts as offline, otherwise the result
        // is that network's connected state.
        Context context = SdkBridge.getSharedInstance().getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 47));
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 展示倒计时提示框
     *
     * @param context
     * @param content
     * @param tag     任务标签
     * @param seconds 秒数
     */
    public final void showCountdownDialog(Context context, String content, String tag, int seconds) {
        // Only one dialog is kept on screen: the form and any earlier countdown are closed before
        // the new countdown replaces tipDialog.
        if (mainDialog != null) {
            mainDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = new Dialog(context, R.style.ajb);
        View view = LayoutInflater.from(context).inflate(R.layout.mrr, null);
        ((TextView) view.findViewById(R.id.yvc)).setText(content);
        final TextView cancelBtn = ((TextView) view.findViewById(R.id.o_d));
        cancelBtn.setText(context.getResources().getString(R.string.it8));
        TextView confirmBtn = ((TextView) view.findViewById(R.id.kxu));
        // An EventReporter event records whether the countdown has a positive duration, 1, or not,
        // 0.
        if (seconds > 0) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 2));
            Map<String, Object> maps = new HashMap<>();
            maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), 1);
            EventReporter.reportMappedEvent(HexDecryptUtils.decrypt(new byte[]{}, 209), maps);
        } else {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 207));
            Map<String, Object> maps = new HashMap<>();
            maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), 0);
            EventReporter.reportMappedEvent(HexDecryptUtils.decrypt(new byte[]{}, 79), maps);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300);
                animator.start();
                // With seconds above 0, ExitWorker is scheduled after that delay as unique work
                // named by the tag with KEEP, so pressing again or retrying with the same tag
                // keeps the earlier schedule; with 0 or less the process ends immediately.
                if (seconds > 0) {
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ExitWorker.class).addTag(tag).setInitialDelay(seconds, TimeUnit.SECONDS).build();
                    WorkManager.getInstance().enqueueUniqueWork(tag, ExistingWorkPolicy.KEEP, workRequest);
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    if (mainDialog != null) {
                        mainDialog.cancel();
                    }
                    showToast(Base64DecryptUtils.decrypt(new byte[]{}, 166));
                } else {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    if (mainDialog != null) {
                        mainDialog.cancel();
                    }
                    // System.exit ends the whole app process right away, after both dialogs are
                    // closed.
                    System.exit(0);
                }
            }
        });

        // Only in mode 1 does the cancel view get a listener; otherwise it has none and confirm is
        // the only action.
        if (ConfigManager.getInstance().getMode() == 1) {
            view.findViewById(R.id.o_d).setOnClickListener(new RetryClickListener(this, context, tag));
        }

        tipDialog.setContentView(view);
        // Back and outside touches do nothing, so the buttons are the only way to close it.
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        Window window = tipDialog.getWindow();
        // Width is set after show to 80% of the screen width, e.g. a 1080 px wide screen gives 864
        // px.
        WindowManager.LayoutParams params = tipDialog.getWindow().getAttributes();
        // 屏幕宽度的百分必
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Builds the full-screen ID form on the current Activity, where ch selects how the close
     * button behaves; it is reached on the main thread through showNoticeIfAllowed.
     */
    public void showNoticeDialog(final String ch) {
        if (mainDialog != null) {
            mainDialog.dismiss();
        }

        final Activity activity = SdkBridge.getSharedInstance().getCurrentActivity();

        // API 17 is the first level with Activity.isDestroyed, which the next check calls.
        if (activity == null || Build.VERSION.SDK_INT < 17) {
            return;
        }

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        SplashConfig.getInstance().hideNavigation(activity);
        mainDialog = new Dialog(activity, R.style.bcm);
        mainDialog.setCancelable(false);
        mainDialog.setCanceledOnTouchOutside(false);
        int resId = R.layout.lq1;

        RelativeLayout mainContainer = (RelativeLayout) activity.getLayoutInflater().inflate(resId, null);
        // These fields are what bindConfirmButton and the static getters use, so they are assigned
        // before it is bound below.
        accountInput = mainContainer.findViewById(R.id.ico);
        keyInput = mainContainer.findViewById(R.id.yo);
        confirmButton = mainContainer.findViewById(R.id.dfx);
        loadingLayout = mainContainer.findViewById(R.id.fmj);

        mainDialog.setContentView(mainContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ScrollView sv = (ScrollView) mainContainer.findViewById(R.id.qx5);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int ww = activity.getResources().getDisplayMetrics().widthPixels;
        int hh = activity.getResources().getDisplayMetrics().heightPixels;
        // The ScrollView is 90% of the shorter screen side, and if that exceeds 750 dp it becomes
        // 90% of 750 dp: 1080x2340 px gives 972 px, while 1200x1920 px at density 1 gives 1080,
        // above 750, so 675.
        int sizeWidth = (int) ((hh > ww ? ww : hh) * 0.9);
        int maxWidth = DensityUtils.dpToPx(activity, 750.0f);
        if (sizeWidth > maxWidth) {
            sizeWidth = (int) (maxWidth * 0.9);
        }
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 174) + sizeWidth);
        lp.width = sizeWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        sv.setLayoutParams(lp);

        // x按钮
        ImageView closeButton = (ImageView) mainContainer.findViewById(R.id.tv_colse);
        // Hidden by default; of the three fixed values, the first shows it and ends the process on
        // tap, the second keeps it hidden, the third shows it and opens an exit dialog; any other
        // value also leaves it hidden.
        closeButton.setVisibility(View.GONE);
        if (ch.equals(HexDecryptUtils.decrypt(new byte[]{}, 139))) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainThread.post2(new Runnable() {
                        @Override
                        public void run() {
                            EventReporter.reportDefaultEvent(Base64DecryptUtils.decrypt(new byte[]{}, 74));
                        }
                    });
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                    animator.setDuration(300);
                    animator.start();
                    System.exit(0);
                }
            });
        } else if (ch.equals(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
            closeButton.setVisibility(View.GONE);
        } else if (ch.equals(HexDecryptUtils.decrypt(new byte[]{}, 103))) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainThread.post2(new Runnable() {
                        @Override
                        public void run() {
                            EventReporter.reportDefaultEvent(Base64DecryptUtils.decrypt(new byte[]{}, 34));
                        }
                    });
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                    animator.setDuration(300);
                    animator.start();

                    String pcontext = DeviceProbe.getDeviceInfo();
                    // Whether the exit dialog's confirm ends the process depends on the device
                    // info containing a fixed substring.
                    if (!TextUtils.isEmpty(pcontext) && pcontext.contains(Base64DecryptUtils.decrypt(new byte[]{}, 107))) {
                        showExitDialog(NoticeDialog.this, activity, activity.getResources().getString(R.string.l8e), true);
                    } else {
                        showExitDialog(NoticeDialog.this, activity, activity.getResources().getString(R.string.f2t), false);
                    }
                }
            });
        }
        mainDialog.show();

        EventReporter.reportDefaultEvent(HexDecryptUtils.decrypt(new byte[]{}, 80));
        // Bound after show, once the view fields above belong to this form.
        bindConfirmButton();

        Window dialogWindow = mainDialog.getWindow();
        WindowManager.LayoutParams lp1 = mainDialog.getWindow().getAttributes();
        // The dialog window is stretched to the full screen size in pixels.
        lp1.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp1.height = activity.getResources().getDisplayMetrics().heightPixels;
        dialogWindow.setAttributes(lp1);
        if (mainDialog.isShowing()) {
            // Passing true makes startCountdown return at once, so the 30-second re-check comes
            // only from pollAndShowNotice.
            startCountdown(true);
        }
    }

    /**
     * Closes the form and shows a message dialog reusing the countdown layout; confirm always
     * dismisses it and, with flag true, also ends the process, while the cancel view only gets a
     * label and no listener.
     */
    public final void buildExitDialog(Context activity, String tip, final boolean flag) {
        if (mainDialog != null) {
            mainDialog.dismiss();
        }
        final Dialog exitDialog = new Dialog(activity, R.style.ajb);
        View view = LayoutInflater.from(activity).inflate(R.layout.mrr, null);
        ((TextView) view.findViewById(R.id.o_d)).setText(activity.getResources().getString(R.string.slg));
        ((TextView) view.findViewById(R.id.yvc)).setText(tip);
        ((TextView) view.findViewById(R.id.kxu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300);
                animator1.start();
                if (flag) {
                    exitDialog.dismiss();
                    System.exit(0);
                } else {
                    exitDialog.dismiss();
                }
            }
        });
        exitDialog.setContentView(view);
        // Back and outside touches do nothing, so confirm is the only way out.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
        Window window = exitDialog.getWindow();
        // Width is 80% of the screen width, as in showCountdownDialog.
        WindowManager.LayoutParams params = exitDialog.getWindow().getAttributes();
        // 屏幕宽度的百分必
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
