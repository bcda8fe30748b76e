/*
 * Hosts a WebView that renders ad HTML and exposes a SplashAdRenderer bridge to the page's
 * JavaScript. The constructor builds the WebView with the application context, JavaScript on, file
 * access and scrollbars off, and a transparent background, and sizes it to fill this layout.
 * loadHtml removes three named JavaScript interfaces, registers a new bridge built from the
 * current UI listener, and then loads the markup. Detaching from the window stops and destroys the
 * WebView and clears the reference.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.template.controller.SplashAdRenderer;
import app.template.controller.TemplateAdController;

public class TemplateWebView extends EventRecordFrameLayout {
    public WebView webView;
    public TemplateAdController.TemplateUiListener uiControllerListener;
    /**
     * An empty WebViewClient keeps link navigation inside this WebView instead of passing it to
     * another app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };

    public TemplateWebView(Context context) {
        super(context);
        this.initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The WebView is built from the application context, not the context passed in.
        this.webView = new WebView(context.getApplicationContext());
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setAllowFileAccess(false);
        // A color of 0 is fully transparent, so whatever is behind the layout shows until the page
        // paints.
        this.webView.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(this.webView, layoutParams);
    }

    public void loadHtml(String htmlText) {
        // Null or empty markup is ignored, and any earlier page and bridge stay in place.
        if (!TextUtils.isEmpty(htmlText)) {
            byte[] encoded = new byte[0];
            // Any interface already registered under these three names is dropped before the new
            // bridge is added.
            this.webView.removeJavascriptInterface(HexDecryptUtils.decrypt(encoded, 15));
            encoded = new byte[0];
            this.webView.removeJavascriptInterface(HexDecryptUtils.decrypt(encoded, 29));
            encoded = new byte[0];
            this.webView.removeJavascriptInterface(HexDecryptUtils.decrypt(encoded, 45));

            encoded = new byte[0];
            // The bridge captures uiControllerListener as it is at this moment, so a listener set
            // later does not reach a page that is already loaded.
            SplashAdRenderer bridge = new SplashAdRenderer(this.uiControllerListener);
            this.webView.addJavascriptInterface(bridge, HexDecryptUtils.decrypt(encoded, 75));
            encoded = new byte[0];
            String mimeType = HexDecryptUtils.decrypt(encoded, 34);
            encoded = new byte[0];
            String encoding = HexDecryptUtils.decrypt(encoded, 233);
            // With a null base URL the page gets about:blank as its origin, and the null history
            // URL adds no history entry of its own.
            this.webView.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Child views are removed first, and then the WebView is shut down in order: stop loading,
        // pause, clear history, and destroy.
        this.removeAllViews();
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.onPause();
            this.webView.clearHistory();
            this.webView.removeAllViews();
            this.webView.destroy();
            // Clearing the field keeps a second detach from touching the destroyed WebView;
            // loadHtml must not be called after this.
            this.webView = null;
        }

    }

    public void setTemplateUIControllerAdListener(TemplateAdController.TemplateUiListener listener) {
        // Set this before loadHtml, because each load builds its bridge from the listener held at
        // that time.
        this.uiControllerListener = listener;
    }
}
