/*
 * Provides two shared executors: a bounded worker pool for general tasks and a single-thread
 * scheduler for timed tasks. Both are built once during class loading and are never shut down
 * here.
 */
package app.ad.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    // 线程数量
    static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 cores the pool has 9 core threads and at most 17. With 2 cores the floor of 4
     * applies, giving 5 and 9.
     */
    static final int CORE_POOL_SIZE = Math.max(4, CPU_COUNT) + 1;
    static final int MAX_POOL_SIZE = Math.max(4, CPU_COUNT) * 2 + 1;
    /**
     * Threads above the core count exit after one idle second, as set by TimeUnit.SECONDS below.
     */
    static final int KEEP_ALIVE = 1;

    /**
     * 工作线程池。
     */
    public static final ExecutorService WORKER_POOL;
    static {
        // 任务队列
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(256);
        // 线程工厂
        ThreadFactory threadFactory = new ThreadFactory() {
            // Numbering starts at 1 and each new thread takes the next number in its name.
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, Base64DecryptUtils.decrypt(new byte[]{}, 105) + threadCount.getAndIncrement());
                // Priority 7 is above the normal priority of 5.
                thread.setPriority(7);
                return thread;
            }
        };
        // 拒绝策略
        RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.DiscardPolicy();
        // Extra threads beyond the core count start only once the 256-slot queue is full. When the
        // queue is full and all threads up to the maximum are busy, DiscardPolicy drops the new
        // task silently.
        WORKER_POOL = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                workQueue, threadFactory, rejectHandler);
    }

    /**
     * 计时器线程池。
     */
    public static final ScheduledExecutorService TIMER_POOL;
    static {
        // A single thread runs the scheduled tasks one at a time, so a long task delays the ones
        // after it.
        TIMER_POOL = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Each thread this factory creates gets the same fixed name.
                Thread thread = new Thread(runnable, HexDecryptUtils.decrypt(new byte[]{}, 47));
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }
}
