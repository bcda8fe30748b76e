/*
 * A Handler tied to the main looper that passes each Message it receives to every registered
 * Listener, and is shared through one lazily created instance. Messages are handled on the main
 * thread. When no listener is registered, a message is only logged.
 */
package app.core.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();
    public Vector<Listener> listeners = new Vector<>();

    public MessageDispatcher() {
        super(Looper.getMainLooper());
        Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 208));
    }

    public static MessageDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The holder class creates the instance only when getInstance first touches it, and JVM class
     * initialization ensures this happens once.
     */
    public static class SingletonHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public interface Listener {
        void handleMsg(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // listenerCount is synchronized on this dispatcher, but dispatch reads the Vector's own
        // snapshot.
        if (listenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 5));
        }
    }

    // Notifies listeners from the most recently added to the first.
    public final void dispatch(Message msg) {
        // Copying to an array lets a listener add or remove listeners during its callback without
        // disturbing this loop.
        Object[] arrLock = listeners.toArray();
        for (int i = arrLock.length - 1; i >= 0; i--) {
            ((Listener) arrLock[i]).handleMsg(msg);
        }
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }
}
