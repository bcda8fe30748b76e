/*
 * Exposes bindings keyed by class, each holding objects indexed by int.
 */
package registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface Registry {
    HashMap<Class, SparseArray<Object>> getBindings();
}
