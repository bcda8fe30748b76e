/*
 * Initializes LandingPageSDK with the Application on the main thread, then stores the Application
 * in the static AppGlobals.context.
 */
package app.init.tasks;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import app.launch.intents.AppGlobals;

public class LandingPageInitTask  implements InitTask {
	@Override
	public boolean isMainThread() {
		return true;
	}

	@Override
	public void init(Application app) {
		LandingPageSDK.init(app);
		AppGlobals.context = app;
	}
}
