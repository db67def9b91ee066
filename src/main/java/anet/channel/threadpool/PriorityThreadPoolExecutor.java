/*
 * Single-thread executor that orders waiting tasks by priority: submitted work is wrapped in a
 * comparable future task that defers to the wrapped task's own ordering.
 */
package anet.channel.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * 单线程线程池
     * keepalive 1分钟
     * 容量无限制的优先级队列
     */
    public PriorityThreadPoolExecutor(ThreadFactory threadFactory) {
        // With one core thread and an unbounded queue, the pool never grows past one thread, so
        // queued tasks run one at a time in compareTo order.
        super(1, 1, 60, TimeUnit.SECONDS, new PriorityBlockingQueue(), threadFactory);
    }

    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // A plain FutureTask is not Comparable, and the priority queue needs comparable elements
        // to order them.
        return new PriorityFutureTask<T>(runnable, value);
    }

    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityFutureTask<T>(callable);
    }

    /**
     * 按原始任务的比较结果排序的FutureTask
     */
    final class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
        private Object rawTask;

        public PriorityFutureTask(Runnable runnable, V value) {
            super(runnable, value);
            this.rawTask = runnable;
        }

        public PriorityFutureTask(Callable<V> callable) {
            super(callable);
            this.rawTask = callable;
        }

        @Override
        public final int compareTo(Object o) {
            PriorityFutureTask another = (PriorityFutureTask) o;
            if (this == another) {
                return 0;
            }
            if (another == null) {
                return -1;
            }
            if (rawTask != null && another.rawTask != null) {
                // Only tasks of the same class that implement Comparable are ordered; anything
                // else compares as equal, which leaves their relative queue order unspecified.
                if (rawTask.getClass().equals(another.rawTask.getClass()) && (rawTask instanceof Comparable)) {
                    return ((Comparable) rawTask).compareTo(another.rawTask);
                }
            }
            return 0;
        }
    }
}
