/*
 * Callback contract that receives the priority, tag, message and optional throwable for each log
 * call.
 */
package logging;

public interface LogHandler {
    void log(int priority, String tag, String msg, Throwable tr);
}
