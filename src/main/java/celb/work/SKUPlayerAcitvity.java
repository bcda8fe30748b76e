package celb.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import app.config.xml.SplashConfig;
import app.lifecycle.hook.AppLifecycleHook;
import app.lifecycle.hook.ReportOptions;
import app.permission.PermissionHelper;
import app.permission.ResultCallback;

/**
 * The game's screen: hosts the engine and, once the agreement is accepted, starts the SDK.
 */
public class SKUPlayerAcitvity extends Activity {

    public static SKUPlayerAcitvity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        UnityPlayer.currentActivity = this;
        PermissionHelper.requestPermission(this, 0, new ResultCallback() {
            @Override
            public void onSuccess() {
                AppLifecycleHook.init(SKUPlayerAcitvity.this, new ReportOptions.Builder().setDebugMode(SplashConfig.getInstance().isEnableLog()).build());
            }

            @Override
            public void onFailure() {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLifecycleHook.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLifecycleHook.dispatchActivityResult(this, requestCode, resultCode, data);
    }
}
