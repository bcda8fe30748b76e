/*
 * Resolves the Activity behind a Context or a View, tells whether an Activity can still be used,
 * moves this app's task to the foreground, and reads one global system setting. The View lookup
 * first tries the root view's context and then falls back to findActivityInChildren, which calls
 * the Context lookup on each descendant, so the three lookup methods call one another recursively.
 * The remaining methods read the app context and its config from GlobalContext.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.util.Iterator;
import java.util.List;

public class ActivityHelper {
  /**
   * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. It returns
   * null as soon as a context is not a ContextWrapper, which covers null input and a chain that
   * ends in a plain Context.
   */
  public static Activity getActivity(Context context) {
    if (!(context instanceof android.content.ContextWrapper))
      return null;
    if (context instanceof Activity)
      return (Activity)context;
    return getActivity(((ContextWrapper)context).getBaseContext());
  }
  
  public static Activity getActivity(View rootView) {
    Activity activity = null;
    if (rootView != null) {
      // Starting at the root lets a view nested anywhere in a window reach the window's top-level
      // context.
      View view = rootView.getRootView();
      if (view != null) {
        Activity found = getActivity(view.getContext());
        activity = found;
        // Only when the root's own context yields no Activity does the search go down into the
        // children, whose contexts may differ from the root's.
        if (found == null) {
          activity = found;
          if (view instanceof ViewGroup)
            activity = findActivityInChildren((ViewGroup)view); 
        } 
      } 
    } 
    return activity;
  }
  
  /**
   * Depth-first, pre-order search: each child's context is tested before its subtree, and the
   * first Activity found is returned. A null viewGroup, or a tree with no Activity context, gives
   * null.
   */
  public static Activity findActivityInChildren(ViewGroup viewGroup) {
    Activity activity = null;
    if (viewGroup != null) {
      int childCount = viewGroup.getChildCount();
      int i = 0;
      while (true) {
        activity = null;
        if (i < childCount) {
          View view = viewGroup.getChildAt(i);
          if (view != null) {
            Activity found = getActivity(view.getContext());
            if (found != null)
              return found; 
            if (view instanceof ViewGroup && (found = findActivityInChildren((ViewGroup)view)) != null)
              return found; 
          } 
          i++;
          continue;
        } 
        break;
      } 
    } 
    return activity;
  }
  
  /**
   * Runs only when a config switch (default 1) is non-zero, and on Android M and later only if a
   * runtime permission is granted. It scans up to 20 running tasks and moves the first one whose
   * top activity belongs to this package to the front, with flag 1
   * (ActivityManager.MOVE_TASK_WITH_HOME). Any exception is logged and swallowed.
   */
  @SuppressLint({"MissingPermission"})
  public static void bringAppToFront() {
    if (GlobalContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 232), 1) != 0)
      try {
        Context context = GlobalContext.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 70)) != 0)
          return; 
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 6));
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
        if (list != null) {
          Iterator<ActivityManager.RunningTaskInfo> iterator = list.iterator();
          while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = iterator.next();
            if (context.getPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
              activityManager.moveTaskToFront(runningTaskInfo.id, 1);
              break;
            } 
          } 
        } 
      } catch (Exception exception) {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 83), exception);
      }  
  }
  
  /**
   * Before API 17 isDestroyed() does not exist, so only isFinishing() is checked; from API 17 on,
   * either state counts as not alive.
   */
  public static boolean isActivityAlive(Activity activity) {
    boolean bool = true;
    if (activity == null)
      return false; 
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
      return !activity.isFinishing(); 
    if (activity.isFinishing() || activity.isDestroyed())
      bool = false; 
    return bool;
  }
  
  /**
   * True only when the setting equals exactly 1. A missing setting reads as 0, and below API 17
   * the result is always false.
   */
  public static boolean isGlobalSettingEnabled() {
    Context context = GlobalContext.getInstance().getContext();
    boolean bool2 = false;
    boolean bool1 = bool2;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      bool1 = bool2;
      if (Settings.Global.getInt(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 3), 0) == 1)
        bool1 = true; 
    } 
    return bool1;
  }
}
