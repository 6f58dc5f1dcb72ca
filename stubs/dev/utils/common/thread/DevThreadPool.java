// Stand-in for DevUtils (dev.utils, not served by any registry): a fixed-size thread pool.
package dev.utils.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DevThreadPool {
    public enum DevThreadPoolType { CALC_CPU }

    private final ExecutorService executor;

    public DevThreadPool(int threadNumber) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadNumber));
    }

    public DevThreadPool(DevThreadPoolType type) {
        this(Runtime.getRuntime().availableProcessors() + 1);
    }

    public void execute(Runnable runnable) { executor.execute(runnable); }
}
