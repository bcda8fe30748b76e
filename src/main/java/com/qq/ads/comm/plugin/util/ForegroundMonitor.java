/*
 * Tracks whether the process has a visible activity and tells registered listeners when it moves
 * between foreground and background. After attach registers the lifecycle callbacks on an
 * Application, start and resume events record the hash code of the current activity. When no
 * activity was recorded, they switch the state to foreground. Stopping that same activity clears
 * the record and switches the state to background. The recorded hash and the state field are
 * shared between the callbacks and callers, while the listener list is only read and changed
 * inside runnables passed to ThreadUtil.post. Until the first transition, isForeground asks
 * DeviceUtil2 and caches its answer.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForegroundMonitor {
   public Context context;
   /**
    * Hash code of the activity last seen starting or resuming. A value of 0 means no activity is
    * recorded, and that marks the next start or resume as a return to the foreground.
    */
   public int currentActivityHash;
   public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      public void onActivityCreated(Activity activity, Bundle bundle) {
      }

      public void onActivityDestroyed(Activity activity) {
      }

      public void onActivityPaused(Activity activity) {
         // A pause fills in the record only when it is empty, as when callbacks are registered
         // while an activity is already running. It never dispatches.
         if(ForegroundMonitor.this.currentActivityHash == 0 && activity != null) {
            ForegroundMonitor.this.currentActivityHash = activity.hashCode();
         }

      }

      public void onActivityResumed(Activity activity) {
         int previousHash = ForegroundMonitor.this.currentActivityHash;
         if(activity != null) {
            ForegroundMonitor.this.currentActivityHash = activity.hashCode();
         }

         // Foreground is dispatched only on the change from 0. Moving from activity A to B, B
         // resumes while A's hash is still recorded, so the record changes and no listener is
         // notified.
         if(previousHash == 0) {
            ForegroundMonitor.this.dispatchForeground();
         }

      }

      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
      }

      public void onActivityStarted(Activity activity) {
         int previousHash = ForegroundMonitor.this.currentActivityHash;
         int newHash = previousHash;
         if(activity != null) {
            newHash = activity.hashCode();
         }

         ForegroundMonitor.this.currentActivityHash = newHash;
         if(previousHash == 0) {
            ForegroundMonitor.this.dispatchForeground();
         }

      }

      public void onActivityStopped(Activity activity) {
         // Only the stop of the recorded activity counts as going to the background. When A stops
         // after B has started, A's hash no longer matches and nothing is dispatched.
         if(activity != null && activity.hashCode() == ForegroundMonitor.this.currentActivityHash) {
            ForegroundMonitor.this.currentActivityHash = 0;
            ForegroundMonitor.this.dispatchBackground();
         }

      }
   };
   public final List<ForegroundMonitor.ForegroundListener> listeners = new ArrayList<>();
   /**
    * Holds one of the ProcessState values. The dispatch methods set it right away, before the
    * posted listener notifications run, so isForeground reflects a transition at once.
    */
   public volatile int state;

   public ForegroundMonitor() {
      this.state = ForegroundMonitor.ProcessState.unknown;
   }

   public static ForegroundMonitor getInstance() {
      return ForegroundMonitor.InstanceHolder.getInstance();
   }

   private void dispatchBackground() {
      this.state = ForegroundMonitor.ProcessState.background;
      ThreadUtil.post(new Runnable() {
         public void run() {
            Iterator iterator = ForegroundMonitor.this.listeners.iterator();

            // A listener returning true is removed after being notified.
            while(iterator.hasNext()) {
               if(((ForegroundMonitor.ForegroundListener)iterator.next()).onBackground()) {
                  iterator.remove();
               }
            }

         }
      });
   }

   private void dispatchForeground() {
      this.state = ForegroundMonitor.ProcessState.foreground;
      ThreadUtil.post(new Runnable() {
         public void run() {
            Iterator iterator = ForegroundMonitor.this.listeners.iterator();

            while(iterator.hasNext()) {
               // As with background, a listener that returns true here is dropped after this
               // notification, which makes it one-shot.
               if(((ForegroundMonitor.ForegroundListener)iterator.next()).onForeground()) {
                  iterator.remove();
               }
            }

         }
      });
   }

   public void addListener(final ForegroundMonitor.ForegroundListener listener) {
      if(listener != null) {
         ThreadUtil.post(new Runnable() {
            public void run() {
               // Duplicates are ignored, so the same listener is notified at most once per
               // transition.
               if(!ForegroundMonitor.this.listeners.contains(listener)) {
                  ForegroundMonitor.this.listeners.add(listener);
               }

            }
         });
      }

   }

   public void attach(Context context) {
      this.context = context;
      // Only an Application context gets the callbacks. Any other context is still stored for the
      // DeviceUtil2 check, but then the state changes only through that check.
      if(context instanceof Application) {
         ((Application)context).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
      }

   }

   public boolean isForeground() {
      // The check runs once: the unknown state is replaced by DeviceUtil2's answer and does not
      // come back, because no code sets unknown again.
      if(this.state == ForegroundMonitor.ProcessState.unknown) {
         boolean foreground = DeviceUtil2.isAppForeground(this.context);
         int newState = ForegroundMonitor.ProcessState.background;
         if(foreground) {
            newState = ForegroundMonitor.ProcessState.foreground;
         }

         this.state = newState;
      }

      boolean result;
      if(this.state == ForegroundMonitor.ProcessState.foreground) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * In the foreground, the task listens for transitions. After a delay read from UrlResolver
    * config, 2000 ms by default, it is removed and gets onTimeout. In the background nothing is
    * posted and false is returned.
    */
   public boolean postDelayedTask(final ForegroundMonitor.DelayedTask task) {
      boolean foreground = this.isForeground();
      boolean posted = false;
      if(foreground) {
         this.addListener(task);
         long delay = (long)GlobalContext.getInstance().getUrlResolver().getInt(HexDecryptUtils.decrypt(new byte[]{}, 145), 2000);
         ThreadUtil.postDelayed(new Runnable() {
            public void run() {
               ForegroundMonitor.this.removeListener(task);
               if(task != null) {
                  task.onTimeout();
               }

            }
         }, delay);
         posted = true;
      }

      return posted;
   }

   public void removeListener(final ForegroundMonitor.ForegroundListener listener) {
      if(listener != null) {
         ThreadUtil.post(new Runnable() {
            public void run() {
               ForegroundMonitor.this.listeners.remove(listener);
            }
         });
      }

   }

   public interface ForegroundListener {
      boolean onBackground();

      boolean onForeground();
   }

   /**
    * Plain int codes for the state field. They are mutable statics rather than final constants.
    */
   public static class ProcessState {
      public static int background = 0;
      public static int foreground = 1;
      public static int unknown = -1;
   }

   /**
    * A listener that also receives a timeout callback from postDelayedTask.
    */
   public interface DelayedTask extends ForegroundMonitor.ForegroundListener {
      void onTimeout();
   }

   /**
    * The static field creates the single instance when this holder class is first used, which Java
    * class initialisation makes happen once.
    */
   public static class InstanceHolder {
      public static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

      public static ForegroundMonitor getInstance() {
         return INSTANCE;
      }
   }
}
