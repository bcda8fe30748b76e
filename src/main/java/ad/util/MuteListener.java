package ad.util;

/**
 * Receives the state broadcast by ListenerRegistry; ActivityTracker sends true on leaving the
 * foreground and false on return.
 */
public interface MuteListener {
    void onMuteChanged(boolean muted);
}
