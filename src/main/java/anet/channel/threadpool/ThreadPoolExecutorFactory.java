/*
 * Lazily builds two shared worker pools using double-checked locking on the TaskScheduler class.
 * On first creation of the high-priority pool, it also registers a listener that resizes that pool
 * as network quality changes.
 */
package anet.channel.threadpool;

import anet.channel.monitor.NetworkQualityMonitor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ThreadPoolExecutorFactory {
    private static volatile ThreadPoolExecutor highPriorityPool = null; // 异步任务池2-6
    private static volatile ThreadPoolExecutor lowPriorityPool = null; // 异步任务池2

    static ThreadPoolExecutor getHighPriorityPool() {
        if (null == highPriorityPool) {
            synchronized (TaskScheduler.class) {
                if (null == highPriorityPool) {
                    // 核心线程数
                    // 最大线程数
                    // keepalive 1分钟
                    // 容量8的阻塞队列
                    highPriorityPool = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(8), new TaskScheduler.NamedThreadFactory("AWCN Worker(H)"));
                    // A third to sixth thread starts only when the eight-slot queue is full, and
                    // with six busy and eight waiting a submit is rejected, which PriorityTask
                    // catches and retries; idle core threads also exit after 60 seconds.
                    highPriorityPool.allowCoreThreadTimeOut(true);
                    // 根据网络质量调整核心线程数
                    NetworkQualityMonitor.getInstance().addListener(new PoolSizeAdjuster(), new NetworkSpeedThreshold());
                }
            }
        }
        return highPriorityPool;
    }

    static ThreadPoolExecutor getLowPriorityPool() {
        if (null == lowPriorityPool) {
            synchronized (TaskScheduler.class) {
                if (null == lowPriorityPool) {
                    // The queue has no fixed bound, so this pool stays at two threads and extra
                    // work waits instead of being rejected for lack of room.
                    lowPriorityPool = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new TaskScheduler.NamedThreadFactory("AWCN Worker(L)"));
                    lowPriorityPool.allowCoreThreadTimeOut(true);
                }
            }
        }
        return lowPriorityPool;
    }
}
