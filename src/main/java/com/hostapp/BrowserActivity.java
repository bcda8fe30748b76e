package com.hostapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.nativead.render.manager.NativeAdManager;
import misadex.sdk.ads.nativead.BaseAdView;

/**
 * Opens a native ad's landing page: the click URL of the ad data whose item id the intent carries.
 */
public class BrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // the extra's key is the one NativeAdManager puts the item id under
        int id = getIntent().getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 36), -1);
        Object data = NativeAdManager.getInstance().getNativeDataById(id);
        if (data instanceof BaseAdView && !TextUtils.isEmpty(((BaseAdView) data).getClickUrl())) {
            webView.loadUrl(((BaseAdView) data).getClickUrl());
        }
    }
}
