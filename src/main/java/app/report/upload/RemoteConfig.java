package app.report.upload;

import android.app.Activity;
import android.content.Intent;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.selnobex.WebViewActivity2;

import app.config.xml.SplashConfig;

/**
 * Values the report server hands the app: the default rating state, the default channel text and the
 * agreement's kind (code, -1 until set). Nothing has arrived until they are set.
 * Opens the agreement's pages (terms, privacy, help: the config's links in that order) in the web page screen.
 */
public class RemoteConfig {

    private static final RemoteConfig shared = new RemoteConfig();

    public int mode;
    public String extra = "";
    public int code = -1;

    public static RemoteConfig getShared() {
        return shared;
    }

    public int getMode() {
        return mode;
    }

    public String getExtra() {
        return extra;
    }

    public int getCode() {
        return code;
    }

    public void openTermsPage(Activity activity, int companyIndex) {
        openLink(activity, 0);
    }

    public void openPage(Activity activity, int companyIndex) {
        openLink(activity, 1);
    }

    public void openHelpPage(Activity activity, int companyIndex) {
        openLink(activity, 2);
    }

    private void openLink(Activity activity, int index) {
        String[] links = SplashConfig.getInstance().getLinks();
        Intent intent = new Intent(activity, WebViewActivity2.class);
        if (links != null && index < links.length) {
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 124), links[index]);
        }
        activity.startActivity(intent);
    }
}
