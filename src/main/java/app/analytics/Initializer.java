/*
 * Abstract startup hook: subclasses receive the Application and return a boolean result.
 */
package app.analytics;

import android.app.Application;

public abstract class Initializer {  // 初始化类
    public abstract boolean initialize(Application application);  // 初始化方法
}
