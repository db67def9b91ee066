/*
 * Wraps a runnable with a priority and a creation time. Running it only submits the runnable to a
 * factory pool: the high-priority pool for values up to 6, the low-priority pool above that. A
 * rejected submit raises the priority and reschedules the task, and the stored future lets cancel
 * reach the pool task.
 */
package anet.channel.threadpool;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 带优先级的异步任务
 * 提交被拒绝时降低优先级并延迟重新提交
 */
final class PriorityTask implements Comparable, Runnable, Future {
    Runnable task = null;
    int priority = 0;
    long createTime = System.currentTimeMillis();
    volatile boolean cancelled = false;
    volatile Future<?> future = null;

    public PriorityTask(Runnable task, int priority) {
        this.task = task;
        this.priority = (priority < 0) ? 0 : priority;
        createTime = System.currentTimeMillis();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Before dispatch there is no future, so cancel only sets the flag and returns true; the
        // flag then makes run skip the submission.
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    @Override
    public final int compareTo(Object obj) {
        PriorityTask other = (PriorityTask) obj;
        // A lower number sorts first; on a tie the newer task sorts first, e.g. a task created at
        // 200 against one created at 100 yields 100 - 200 = -100.
        return priority != other.priority ? priority - other.priority : (int) (other.createTime - createTime);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    public final void run() {
        try {
            if (cancelled) {
                return;
            }
            // 优先级数值不超过6的任务进入高优先级线程池
            if (priority <= 6) {
                future = ThreadPoolExecutorFactory.getHighPriorityPool().submit(task);
            } else {
                future = ThreadPoolExecutorFactory.getLowPriorityPool().submit(task);
            }
        } catch (RejectedExecutionException ex) {
            priority += 1;
            // Example: a rejected priority-6 task becomes 7, waits (7 + 1) * 500 = 4000 ms, and
            // then goes to the low-priority pool.
            TaskScheduler.schedule(this, (priority + 1) * 500, TimeUnit.MILLISECONDS); //提交被拒绝：延迟重新提交
        }
    }
}
