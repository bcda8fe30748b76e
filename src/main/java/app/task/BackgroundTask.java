/*
 * Base for Runnable jobs. Subclasses put their work in execute, and the final run wraps it so that
 * any Throwable, errors included, is caught and logged under taskTag with a message formatted from
 * taskName. Nothing propagates to the thread running the task.
 */
package app.task;

import app.ad.util.Logger;
import app.ad.util.StringUtils2;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * 通用后台任务基类。<br/>
 * 子类只需要实现 {@link #execute()} 方法。
 */
public abstract class BackgroundTask implements Runnable {
    /**
     * 任务执行失败时记录日志用的 tag
     */
    public String taskTag;

    /**
     * 任务执行失败时记录日志用的任务名字
     */
    public String taskName;

    public boolean reportFailures;

    public BackgroundTask(String taskTag, String taskName) {
        this(taskTag, taskName, false);
    }

    public BackgroundTask(String taskTag, String taskName, boolean reportFailures) {
        // nullToEmpty keeps the constructors from leaving either logging field null.
        this.taskTag = StringUtils2.nullToEmpty(taskTag);
        this.taskName = StringUtils2.nullToEmpty(taskName);
        this.reportFailures = reportFailures;
    }


    /**
     * 具体执行任务，子类只需要实现此方法
     */
    public abstract void execute() throws Exception;


    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            String errMsg = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 54), taskName);
            Logger.logErrorWithThrowable(taskTag, errMsg, e);
        }
    }
}
