/*
 * Hosts a WebView that loads the URL passed in the launching Intent, shows a loading view while a
 * page loads and an error overlay when the main frame fails, and hands result codes back to the
 * caller. onCreate sets up the WebView and attaches three helpers. PageClient moves the shared
 * pageState field between its two states across page start, finish and error. ChromeClient handles
 * progress, titles, alerts and file picking, and DownloadHandler asks the user before handing a
 * download to DownloadManager2. Page scripts reach the activity through RewardBridge, which sets
 * result code 2 or 3 without closing the page. A file pick leaves through launchFileChooser and
 * returns in onActivityResult by way of the stored filePathCallback.
 */
package com.selnobex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mig.R;

import app.core.storage.Logger;
import app.adsdk.bridge.DownloadManager2;
import sdk.launch.NotificationPayload;

import java.math.BigDecimal;

/**
 * WebView 页面.
 */
public class WebViewActivity2 extends Activity {
    public WebView webView;
    public TextView titleView;
    /**
     * Stays null until onCreate finds it, so every later use checks it for null first.
     */
    public View loadingView = null;
    /*** 页面状态码 */
    private static final int PAGE_FINISHED = 0;
    /**
     * Either onReceivedError overload sets PAGE_ERROR, and onPageFinished reads it to decide on
     * the overlay. In the shown code only the title-view retry click sets it back to
     * PAGE_FINISHED, so an error state survives later page loads.
     */
    private static final int PAGE_ERROR = 1;
    /*** 网页状态：页面是否加载出错 */
    public int pageState = PAGE_FINISHED;
    /*** 给用户显示的网络错误提示层 */
    public RelativeLayout overlayLayout;

    /**
     * Ties the request made in launchFileChooser to the check in onActivityResult; any other
     * request code is ignored there.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 36865;

    /**
     * Holds at most one pending WebView file request. onShowFileChooser sets it, and
     * onActivityResult answers it once and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /** 进度 */
    public int progress;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.ncf);
        loadingView = findViewById(R.id.fmx);
        overlayLayout = (RelativeLayout) findViewById(R.id.dlg);
        titleView = (TextView) findViewById(R.id.uhr);

        // 默认情况下，overlay 应该是不显示的
        overlayLayout.setVisibility(View.GONE);

        // Changes this label's text only when the locale's language differs from the decoded code;
        // otherwise the layout's own text stays.
        TextView textView = (TextView) findViewById(R.id.eaz);
        if (textView != null) {
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 168))) {
                textView.setText(
                    HexDecryptUtils.decrypt(new byte[] {}, 57));
            }
        }

        webView = (WebView) findViewById(R.id.euk);

        WebSettings webSettings = webView.getSettings();
        // 支持使用javascript
        webSettings.setJavaScriptEnabled(true);
        // 启用 DOM 存储
        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // 关闭跨域规则
        webSettings.setAllowFileAccessFromFileURLs(true);
        // Wide viewport together with overview mode makes the page zoom out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 自适应屏幕
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        // ZOOM
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Value 0 is MIXED_CONTENT_ALWAYS_ALLOW. The call needs API 21, so older devices keep
            // their default.
            webSettings.setMixedContentMode(0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe Browsing control exists only from API 26.
            webSettings.setSafeBrowsingEnabled(true);
        }

        // Reads three string extras by decoded keys. url drives loading, titleExtra drives zoom,
        // text scale and the header, and for hideButtonExtra only whether it is null matters.
        Intent intent = getIntent();
        String url = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[] {}, 124));
        String hideButtonExtra = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[] {}, 132));
        String titleExtra = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[] {}, 237));

        // Built-in zoom is on only when the title extra equals one of two decoded values; a null
        // or empty title turns it off.
        if (!TextUtils.isEmpty(titleExtra) && (titleExtra.equals(HexDecryptUtils.decrypt(new byte[] {}, 157))
                || titleExtra.equals(Base64DecryptUtils.decrypt(new byte[] {}, 29)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait with one particular title, text zoom scales with screen width. For
            // example, 1080 px / 860 = 1.2558, which rounds half-up to 1.26 and gives 1.26 × 250 =
            // 315 percent. At 720 px the ratio is 0.837, which becomes 0.84 and 210 percent.
            if (!TextUtils.isEmpty(titleExtra) && titleExtra.equals(Base64DecryptUtils.decrypt(new byte[] {}, 83))) {
                float widthPixels = this.getResources().getDisplayMetrics().widthPixels;
                float mWebScale = widthPixels / 860.0f;
                // BigDecimal is built from the float's exact binary value and rounded to two
                // decimals, so the zoom moves in whole steps of 2.5 percent.
                BigDecimal webScale = new BigDecimal(mWebScale);
                double textScale = webScale.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                webSettings.setTextZoom((int) (textScale * 250.0));
            }
        }

        // Without a URL a localized toast shows and the activity finishes. finish() does not
        // return from onCreate, so the steps below still run, and the log line contains "null".
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String language = getResources().getConfiguration().locale.getLanguage();
            String errorStr = HexDecryptUtils.decrypt(new byte[] {}, 70);
            // The default message is replaced only when the locale language matches the decoded
            // code.
            if (language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 59))) {
                errorStr = Base64DecryptUtils.decrypt(new byte[] {}, 198);
            }

            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
            finish();
        }

        String log = Base64DecryptUtils.decrypt(new byte[] {}, 59) + url;
        Logger.w(Base64DecryptUtils.decrypt(new byte[] {}, 113), log);

        // Tapping the title acts as a retry. It fades the view in over 300 ms, hides the overlay,
        // shows the loader and resets pageState before reloading. onPageFinished then shows the
        // overlay again only if a new error arrives. An empty or null url makes the tap only fade
        // and hide.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[] { 0f, 1f })
                        .setDuration(300).start();
                if (webView != null) {
                    overlayLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        pageState = PAGE_FINISHED;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // 设置WebViewClient，用于控制页面跳转等
        webView.setWebViewClient(new PageClient());

        webView.setWebChromeClient(new ChromeClient());

        webView.setDownloadListener(new DownloadHandler());

        // Every @JavascriptInterface method of RewardBridge becomes callable from page script
        // under a decoded name. WebView runs these calls on its own bridge thread, not the UI
        // thread.
        webView.addJavascriptInterface(new RewardBridge(), Base64DecryptUtils.decrypt(new byte[] {}, 234));

        // A non-null title extra is written into the header here, and onReceivedTitle leaves the
        // header alone while its own title extra is non-empty.
        if (titleExtra != null) {
            TextView titleTextView = (TextView) findViewById(R.id.jbq);
            titleTextView.setText(titleExtra);
        }

        // Any non-null value, even an empty string, removes the coin button. The WebView then
        // fills its parent below view et2 with no margins.
        if (hideButtonExtra != null) {
            ImageButton coinButton = (ImageButton) findViewById(R.id.a5h);
            if (coinButton != null) {
                ViewGroup freegetViewGroup = (ViewGroup) coinButton.getParent();
                if (freegetViewGroup != null) {
                    freegetViewGroup.removeView(coinButton);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.et2);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);

            }
        }
    }

    /*** freeget 按钮被点击：设置结果并关闭页面 */
    public void onFreegetButtonClick(View v) {
        // Result code 2 is above RESULT_FIRST_USER (1), so callers can tell it apart from OK and
        // CANCELED; giveReward uses the same code.
        setResult(2);
        finish();
    }

    // 把文件选择结果回传给 WebView
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String log = Base64DecryptUtils.decrypt(new byte[] {}, 250) + requestCode + Base64DecryptUtils.decrypt(new byte[] {}, 46);
        Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 125), log);
        // On OK, only this activity's chooser request is answered. The single-element array holds
        // a null element when no data Intent came back.
        if (resultCode == RESULT_OK) {
            if (requestCode != FILE_CHOOSER_RESULT_CODE || filePathCallback == null) {
                return;
            }
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[] {result});
        } else {
            // A cancel answers with null, which tells WebView nothing was chosen. Any other result
            // code returns early and leaves the callback pending.
            if (resultCode != RESULT_CANCELED) {
                return;
            }
            if (filePathCallback == null) {
                return;
            }

            filePathCallback.onReceiveValue(null);
        }

        // Reached only after the callback has been invoked, so the next onShowFileChooser starts
        // clean.
        filePathCallback = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity and never steps back through the WebView's page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 点击叉叉关闭，直接跳转回上一级
     */
    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Builds the Intent from a decoded action, category and MIME type and wraps it in a system
     * chooser with a decoded title. Results come back in onActivityResult under
     * FILE_CHOOSER_RESULT_CODE, and at most one Uri is forwarded.
     */
    public final void launchFileChooser() {
        Intent i = new Intent(HexDecryptUtils.decrypt(new byte[] {}, 252));
        i.addCategory(Base64DecryptUtils.decrypt(new byte[] {}, 228));
        i.setType(Base64DecryptUtils.decrypt(new byte[] {}, 154));

        startActivityForResult(Intent.createChooser(i, HexDecryptUtils.decrypt(new byte[] {}, 110)), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Methods called from page JavaScript. giveReward and jumpTo only record a result and leave
     * the page open. Each setResult replaces the previous one, so the last call before the
     * activity finishes decides what the caller gets: code 2 with the reward value or code 3 with
     * the next URL.
     */
    public final class RewardBridge {
        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String val) {
            Intent intent = new Intent();
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[] {}, 242), val);
            setResult(2, intent);
        }

        @JavascriptInterface
        public void jumpTo(String nextUrl) {
            Intent intent = new Intent();
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[] {}, 108), nextUrl);
            setResult(3, intent);
        }
    }

    /**
     * 网页交互回调.
     */
    public class PageClient extends WebViewClient {
        /*** 页面加载结束 */
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 42), HexDecryptUtils.decrypt(new byte[] {}, 231));
            // Each finished load hides the loader. The overlay is shown only while pageState is
            // still PAGE_ERROR.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // 如果网页加载失败，需要提供给用户一个失败界面
            if (pageState == PAGE_ERROR && overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        /*** 页面开始加载 */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each load start hides the overlay, including the loads issued from onReceivedError.
            // onPageFinished brings it back because pageState stays PAGE_ERROR.
            super.onPageStarted(view, url, favicon);
            Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 175), Base64DecryptUtils.decrypt(new byte[] {}, 225));
            // 隐藏错误提示层
            overlayLayout.setVisibility(View.GONE);
            // 显示加载视图
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        /*** 加载网页错误回调 */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and above WebView calls the three-argument overload, which here does not
            // call super, so this version runs only on older platforms.
            String log = Base64DecryptUtils.decrypt(new byte[] {}, 101) + description;
            Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 108), log);
            // 一直记录这个状态，由 onPageFinish 去判断并处理
            pageState = PAGE_ERROR;
            // 隐藏加载视图
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                // view and webView are the same WebView here, so two decoded URLs load one after
                // the other in place of the failed page.
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[] {}, 106));
                webView.loadUrl(Base64DecryptUtils.decrypt(new byte[] {}, 144) + Base64DecryptUtils.decrypt(new byte[] {}, 147));
            }

            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String log = Base64DecryptUtils.decrypt(new byte[] {}, 70) + error;
            Log.d(HexDecryptUtils.decrypt(new byte[] {}, 161), log);
            // Errors for sub-resources such as images or scripts are ignored; only a main-frame
            // failure marks the page as failed.
            if (!request.isForMainFrame()) {
                return;
            }
            // 一直记录这个状态，由 onPageFinish 去判断并处理
            pageState = PAGE_ERROR;
            // 隐藏加载视图
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[] {}, 88));
                webView.loadUrl(Base64DecryptUtils.decrypt(new byte[] {}, 1) + Base64DecryptUtils.decrypt(new byte[] {}, 138));
            }

            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation hides the overlay first.
            Log.d(HexDecryptUtils.decrypt(new byte[] {}, 244), HexDecryptUtils.decrypt(new byte[] {}, 199));
            // 隐藏错误提示层
            overlayLayout.setVisibility(View.GONE);
            // 这两种前缀交给 WebView 自己加载，其余交给外部应用打开
            if (url.startsWith(Base64DecryptUtils.decrypt(new byte[] {}, 107)) || url.startsWith(HexDecryptUtils.decrypt(new byte[] {}, 220))) {
                // false lets WebView load URLs with either decoded prefix itself.
                return false;
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    // Other schemes go to an outside app through a decoded action. If no app can
                    // handle it, startActivity throws, and returning false makes WebView try the
                    // URL itself.
                    Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[] {}, 232), uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            String log = Base64DecryptUtils.decrypt(new byte[] {}, 76) + newProgress;
            Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 90), log);
            // Stores the latest progress value, from 0 to 100.
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            String log = HexDecryptUtils.decrypt(new byte[] {}, 77) + title;
            Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 166), log);

            Intent intent = getIntent();
            // Reads a title extra again on each title change, so the page's title fills the header
            // only when that extra is null or empty.
            String titleExtra = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[] {}, 23));

            TextView titleTextView = (TextView) findViewById(R.id.jbq);
            if (titleExtra == null || titleExtra.length() == 0) {
                titleTextView.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 108), Base64DecryptUtils.decrypt(new byte[] {}, 17));
            // Overwrites any earlier pending callback. Returning true commits this class to
            // calling it later through onActivityResult.
            WebViewActivity2.this.filePathCallback = filePathCallback;
            // fileChooserParams is not consulted; the MIME type and action come from
            // launchFileChooser alone.
            launchFileChooser();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            String log = HexDecryptUtils.decrypt(new byte[] {}, 188) + message;
            Log.d(Base64DecryptUtils.decrypt(new byte[] {}, 5), log);

            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

            String title = HexDecryptUtils.decrypt(new byte[] {}, 234);
            String buttonText = Base64DecryptUtils.decrypt(new byte[] {}, 141);
            String language = getResources().getConfiguration().locale.getLanguage();
            // Button and title texts switch to a second decoded pair when the language differs
            // from the decoded code.
            if (!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 78))) {
                buttonText = Base64DecryptUtils.decrypt(new byte[] {}, 171);
                title = HexDecryptUtils.decrypt(new byte[] {}, 98);
            }
            dialog.setTitle(title).setMessage(message).setPositiveButton(buttonText, null);

            // The key listener consumes every key, back included. Together with
            // setCancelable(false), only the positive button, which dismisses through its null
            // listener, can close the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String log = Base64DecryptUtils.decrypt(new byte[] {}, 83) + keyCode + Base64DecryptUtils.decrypt(new byte[] {}, 132) + event;
                    Log.v(HexDecryptUtils.decrypt(new byte[] {}, 93), log);
                    return true;
                }
            });

            dialog.setCancelable(false);
            dialog.create().show();
            // Confirming right away lets the page's script continue without waiting for the user
            // to close the dialog.
            result.confirm();
            return true;
        }
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null while the confirm dialog is on screen; it is cleared by OK, Cancel or a cancel
         * event, which limits the handler to one dialog at a time.
         */
        public Dialog downloadDialog;
        public String downloadUrl;

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(final String url) {
            // Set before the early return, so a second download while the dialog is open replaces
            // the URL, and OK then downloads the newest one.
            this.downloadUrl = url;

            if (downloadDialog != null) {
                return;
            }

            String title = Base64DecryptUtils.decrypt(new byte[] {}, 17);
            String tips = HexDecryptUtils.decrypt(new byte[] {}, 142);
            String ok = HexDecryptUtils.decrypt(new byte[] {}, 32);
            String cancel = Base64DecryptUtils.decrypt(new byte[] {}, 161);
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 89))) {
                title = Base64DecryptUtils.decrypt(new byte[] {}, 154);
                tips = HexDecryptUtils.decrypt(new byte[] {}, 19);
                ok = Base64DecryptUtils.decrypt(new byte[] {}, 98);
                cancel = HexDecryptUtils.decrypt(new byte[] {}, 231);
            }

            downloadDialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(title).setMessage(tips).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startDownload(downloadUrl);
                    downloadDialog = null;
                }
            }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadDialog = null;
                }
            }).show();

            // With outside touches disabled, the cancel listener runs only when the dialog is
            // canceled by the back key.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloadDialog = null;
                }
            });
        }

        public final void startDownload(String url) {
            // Packs the notification settings and URL into a payload and then builds a task from
            // its url and subtitle fields.
            NotificationPayload notificationPayload = new NotificationPayload();
            notificationPayload.flags = 0;
            notificationPayload.sound = 0;
            notificationPayload.vibrate = 1;
            String subtitle = HexDecryptUtils.decrypt(new byte[] {}, 6);
            String language = getResources().getConfiguration().locale.getLanguage();
            // The subtitle, later used as the file name, switches to a second decoded value when
            // the language matches the decoded code.
            if (language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 18))) {
                subtitle = HexDecryptUtils.decrypt(new byte[] {}, 202);
            }
            notificationPayload.subtitle = subtitle;
            notificationPayload.url = url;
            notificationPayload.channel = 0;

            DownloadManager2 manager = DownloadManager2.getInstance(WebViewActivity2.this);
            DownloadManager2.DownloadTask future = new DownloadManager2.DownloadTask(notificationPayload.url);
            future.setFileName(notificationPayload.subtitle);
            // The tag adds the current time in milliseconds to a decoded prefix, so two downloads
            // get different tags unless they start in the same millisecond.
            future.setTag(HexDecryptUtils.decrypt(new byte[] {}, 105) + System.currentTimeMillis());
            manager.startTask(future);
        }
    }
}
