/*
 * Process-wide holder of three executors: a two-thread fixed pool, an unbounded cached pool and a
 * single-thread executor. Tasks are routed by a pool-type number. execute and executeDelayed wrap
 * plain runnables in a timestamped Task that sleeps, logs and runs them on the cached pool.
 */
package task;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.storage.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public ExecutorService fixedPool;
    public ExecutorService cachedPool;
    public ExecutorService singlePool;

    /**
     * The nested holder defers creating the executor and its pools until getInstance first runs.
     * Class initialization makes that creation thread-safe.
     */
    public static final class Holder {
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public static TaskExecutor getInstance() {
        return Holder.getInstance();
    }

    public TaskExecutor() {
        this.fixedPool = null;
        this.cachedPool = null;
        this.singlePool = null;
        this.fixedPool = Executors.newFixedThreadPool(2);
        this.cachedPool = Executors.newCachedThreadPool();
        this.singlePool = Executors.newSingleThreadExecutor();
    }

    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0L);
    }

    // 1: single thread, 2: cached pool, 3: fixed pool; other values are ignored
    public void executeOn(Task task, int threadPoolType) {
        if (threadPoolType != 1) {
            if (threadPoolType == 2) {
                this.cachedPool.execute(task);
                return;
            } else if (threadPoolType != 3) {
                return;
            }
            this.fixedPool.execute(task);
            return;
        }
        this.singlePool.execute(task);
    }

    public void executeCached(Task task) {
        executeOn(task, 2);
    }

    public void executeDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable == null) {
            return;
        }
        // The delay is served by sleeping on a pool thread, so every pending delayed runnable
        // holds a cached-pool thread. An interrupt ends the sleep early, and the runnable still
        // runs.
        Task task = new Task() {
            @Override
            public void doWork() {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 239) + getTimestamp();
                Logger.i(HexDecryptUtils.decrypt(new byte[]{-38}, 174), msg);
                runnable.run();
            }
        };
        // Stores the creation time as whole seconds since the epoch, truncated to int.
        task.setTimestamp(new Long(System.currentTimeMillis() / 1000).intValue());
        executeCached(task);
    }
}
