package app.template.controller;

import android.webkit.JavascriptInterface;

/**
 * JS bridge of the H5 template page: hands the page's calls on to the template UI listener.
 */
public class SplashAdRenderer {
    public final TemplateAdController.TemplateUiListener listener;

    public SplashAdRenderer(TemplateAdController.TemplateUiListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @JavascriptInterface
    public void onClick(String type) {
        if (listener != null) {
            listener.onClick(type);
        }
    }

    @JavascriptInterface
    public void onPermissionClick() {
        if (listener != null) {
            listener.onPermissionClick();
        }
    }

    @JavascriptInterface
    public void onPrivacyClick() {
        if (listener != null) {
            listener.onPrivacyClick();
        }
    }
}
