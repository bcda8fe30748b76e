/*
 * Callbacks fired around a Task's run, before and after doWork.
 */
package task;

public interface TaskListener {

    void onStart(Task task);

    void onEnd(Task task);
}
