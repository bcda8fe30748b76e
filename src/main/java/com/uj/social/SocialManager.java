package com.uj.social;

import android.app.Activity;

/**
 * The social module's hub: started once at init and told which activity is in front.
 */
public class SocialManager {

    private static SocialManager instance;

    public boolean initialized;
    public Activity currentActivity;

    public static synchronized SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
