/*
 * Carries one download status update posted on the event bus: a task id, one of four type codes, a
 * percentage and an optional message. The worker fills it differently per type, so readers must
 * check getType before trusting the other fields.
 */
package app.adsdk.bridge;

public class ProgressEvent {
    /**
     * STARTING is posted once per accepted response, RUNNING on each percentage rise, COMPLETE
     * with the file path, and ERROR with the task id cast into the progress slot.
     */
    public static final int TYPE_STARTING = 0;
    public static final int TYPE_RUNNING = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_ERROR = 3;

    public long taskId;
    public int type;
    public int progress;
    public String message;

    public ProgressEvent(long id, int type, int progress, int l) {
        this.taskId = id;
        this.type = type;
        this.progress = progress;
    }

    public ProgressEvent(long id, int type, int progress, long l) {
        this.taskId = id;
        this.type = type;
        this.progress = progress;
    }

    public ProgressEvent(long id, int type, int progress, String message) {
        this.taskId = id;
        this.type = type;
        this.progress = progress;
        this.message = message;
    }

    /**
     * Used for COMPLETE, so progress keeps its default of 0.
     */
    public ProgressEvent(long id, int type, String message) {
        this.taskId = id;
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getMessage() {
        return message;
    }

}
