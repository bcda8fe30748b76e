// Stand-in for the landing-page SDK's web screen (landingpage.sdk.activity.WebViewActivity): an empty screen.
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
