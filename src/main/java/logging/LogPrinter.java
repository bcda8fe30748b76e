/*
 * Writes one message to the Android log under this printer's tag prefix joined to the caller's
 * tag, picking the Log method by priority. Output happens when the enabled flag is set or when
 * Log.isLoggable allows the prefix tag. Only the loggable case prefixes caller location.
 */
package logging;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogPrinter implements LogHandler {
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 224);
    public boolean enabled = true;

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {
        boolean loggable = Log.isLoggable(this.tag, priority);
        if (enabled || loggable) {
            if (loggable) {
                // Prefix the message with the calling class, method and line
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
                String className = stackTraceElement.getClassName();
                String methodName = stackTraceElement.getMethodName();
                int lineNumber = stackTraceElement.getLineNumber();
                // When the decoded delimiter is absent, lastIndexOf returns -1 and the whole class
                // name is kept.
                int lastIndexOf = className.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                msg = className.substring(lastIndexOf + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 82) + methodName + HexDecryptUtils.decrypt(new byte[]{}, 126) + lineNumber + Base64DecryptUtils.decrypt(new byte[]{}, 236) + msg;
            }
            String str = this.tag + tag;
            switch (priority) {
                case Log.ERROR:
                    Log.e(str, msg, tr);
                    return;
                case Log.WARN:
                    Log.w(str, msg, tr);
                    return;
                case Log.INFO:
                    Log.i(str, msg, tr);
                    return;
                case Log.DEBUG:
                    Log.d(str, msg, tr);
                    return;
                case Log.VERBOSE:
                    Log.v(str, msg, tr);
                    return;
                // Unknown priorities are logged at info level and the throwable is dropped.
                default:
                    Log.i(str, msg);
                    return;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
