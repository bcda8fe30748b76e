/*
 * Keeps one instance per subclass in a shared static map, built through the subclass's no-arg
 * constructor on first request. getInstance is synchronized, so concurrent first calls create only
 * one object. If construction fails, it returns null and caches nothing, so a later call retries.
 */
package singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {
    public static final class InstanceMap {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap();

        public static Map getInstances() {
            return instances;
        }
    }

    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> cls) {
        if (InstanceMap.getInstances().containsKey(cls)) {
            return (Singleton) InstanceMap.getInstances().get(cls);
        }
        Singleton singleton = null;
        try {
            singleton = cls.newInstance();
            InstanceMap.getInstances().put(cls, singleton);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return singleton;
    }
}
