/*
 * Initializes AppDownloadManager with the Application on the main thread when InitTaskRunner
 * dispatches this task.
 */
package app.init.tasks;

import android.app.Application;

import app.download.AppDownloadManager;

public final class ConfigInitTask implements InitTask {

	@Override
	public boolean isMainThread() {
		return true;
	}

	@Override
	public void init(Application app) {
		AppDownloadManager.init(app);
	}
}
