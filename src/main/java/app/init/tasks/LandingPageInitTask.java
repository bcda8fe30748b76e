package app.init.tasks;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

public class LandingPageInitTask  implements InitTask {
	@Override
	public boolean isMainThread() {
		return true;
	}

	@Override
	public void init(Application app) {
		LandingPageSDK.init(app);
	}
}
