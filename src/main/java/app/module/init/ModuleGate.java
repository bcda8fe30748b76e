/*
 * Loaded modules extend this, and isEnabled decides whether an instance is kept.
 */
package app.module.init;

import android.content.Context;

public abstract class ModuleGate {

    public abstract boolean isEnabled(Context context);
}
