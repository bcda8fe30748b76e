/*
 * Singleton registry that broadcasts a mute state to weakly held listeners. addListener and
 * notifyMuteChanged both prune cleared references first, so dead entries do not pile up. A
 * listener that its owner stops referencing silently stops receiving calls.
 */
package ad.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    public final List<WeakReference<MuteListener>> listeners = new ArrayList<>();

    /**
     * 静态内部类 解决多线程下单例模式的问题
     */
    public static class InstanceHolder {
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();

        public static ListenerRegistry getInstance() {
            return INSTANCE;
        }
    }

    //单例模式获取实例的方式
    public static ListenerRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 通知所有监听者
     *
     * @param status
     */
    public void notifyMuteChanged(boolean status) {
        removeClearedListeners();
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<MuteListener> reference = listeners.get(i);
            if (reference == null) {
                continue;
            }
            MuteListener muteListener = reference.get();
            if (muteListener != null) {
                // Listeners are called in registration order on the caller's thread.
                muteListener.onMuteChanged(status);
            }
        }
    }

    //判断并且移除弱引用集合中的元素
    public final void removeClearedListeners() {
        List<Object> list = new ArrayList<>();
        // Seeded with null so that removeAll also strips null entries.
        list.add(null);
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<MuteListener> reference = listeners.get(i);
            if (reference != null) {
                MuteListener muteListener = reference.get();
                if (muteListener == null) {
                    list.add(reference);
                }
            }
        }
        listeners.removeAll(list);
    }

    public void addListener(MuteListener muteListener) {
        removeClearedListeners();
        // No duplicate check is made: the same listener added twice is stored and notified twice.
        listeners.add(new WeakReference<>(muteListener));
    }
}
