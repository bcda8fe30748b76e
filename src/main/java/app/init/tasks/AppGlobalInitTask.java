/*
 * Hands the Application to AppGlobal.setContext; InitTaskRunner runs this off the main thread.
 */
package app.init.tasks;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;

public class AppGlobalInitTask  implements InitTask {
	@Override
	public boolean isMainThread() {
		return false;
	}

	@Override
	public void init(Application app) {
		AppGlobal.setContext(app);
	}
}
