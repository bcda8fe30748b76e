/*
 * Process-wide logging entry point. print passes every call unchanged to an optional handler.
 * Unless the message is null or empty, it then sends the message to a LogPrinter, splitting
 * messages of 3000 or more characters. setEnabled only toggles the printer's flag.
 */
package logging;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static volatile LogManager instance = null;
    public static ReentrantLock lock = new ReentrantLock();
    public LogPrinter printer = new LogPrinter();
    public LogHandler handler = null;

    /**
     * Double-checked creation: the volatile field lets callers skip the lock once the instance is
     * set. The second check stops two racing threads from each building a manager.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void print(int priority, String tag, String msg, Throwable tr) {
        if (handler != null) {
            handler.log(priority, tag, msg, tr);
        }
        if (printer == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Long messages are split into chunks of 3000 chars; the last chunk takes the remainder
        int length = msg.length();
        int f = 3000;
        int c = 1;
        if (length / f >= c) {
            // For 7500 characters, count is 2, which gives pieces 0–3000 and 3000–7500. The final
            // piece can therefore hold up to 5999 characters.
            int count = length / f;
            int i = 0;
            while (i < count) {
                String sub = i == count - 1 ?
                        msg.substring(i * f) :
                        msg.substring(i * f, (i + 1) * f);
                printer.log(priority, tag, sub, tr);
                i++;
            }
            return;
        }
        printer.log(priority, tag, msg, tr);
    }

    public void setEnabled(boolean enabled) {
        if (printer != null) {
            printer.setEnabled(enabled);
        }
    }
}
