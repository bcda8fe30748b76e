package com.jd.ad.sdk.task;

/**
 * A task over its parameters and the loader that its host hands in.
 */
public class BaseTask {
    /** Loads one ad for the parameters; released after each task. */
    public interface Loader {
        AdData load(TaskParams params) throws Exception;

        void release();
    }

    public TaskParams params;
    public Loader loader;

    public BaseTask(TaskParams params) {
        this.params = params;
    }
}
