/*
 * Starts the PopupManager queue on the main thread when InitTaskRunner dispatches this task.
 */
package app.init.tasks;

import android.app.Application;

import app.lanmerio.PopupManager;

public class ComponentInitTask implements InitTask {


	@Override
	public boolean isMainThread() {
		return true;
	}

	@Override
	public void init(Application app) {

		PopupManager.getInstance().startQueue();

	}


}
