/*
 * Tests that PriorityThreadPoolExecutor passes waiting tasks to the shared high-priority pool in
 * priority order, and that PoolSizeAdjuster resizes that pool when network quality changes. The
 * high pool is a static from ThreadPoolExecutorFactory, so both tests act on the same pool.
 */
package anet.channel.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anet.channel.monitor.NetworkSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PriorityThreadPoolExecutorTest {

    @Test
    public void runsTheMoreUrgentOfTwoWaitingTasksFirst() throws Exception {
        // Both workers of the high pool are kept busy, so the tasks handed over to it wait in its
        // queue in the order the priority executor ran them; one worker then runs them in turn.
        ThreadPoolExecutor high = ThreadPoolExecutorFactory.getHighPriorityPool();
        CountDownLatch highBusy = new CountDownLatch(2);
        CountDownLatch releaseFirst = new CountDownLatch(1);
        CountDownLatch releaseSecond = new CountDownLatch(1);
        high.execute(() -> { highBusy.countDown(); await(releaseFirst); });
        high.execute(() -> { highBusy.countDown(); await(releaseSecond); });
        assertTrue(highBusy.await(5, TimeUnit.SECONDS));

        PriorityThreadPoolExecutor executor = new PriorityThreadPoolExecutor(new TaskScheduler.NamedThreadFactory("test"));
        CountDownLatch gateBusy = new CountDownLatch(1);
        CountDownLatch gate = new CountDownLatch(1);
        // This task holds the executor until gate opens, so the two tasks submitted next wait
        // together and the executor has to choose between them.
        executor.submit(() -> { gateBusy.countDown(); await(gate); });
        assertTrue(gateBusy.await(5, TimeUnit.SECONDS));

        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        executor.submit(new PriorityTask(() -> ran.add("later"), 5));
        // The lower number is the more urgent one: priority 1 is expected to run before priority
        // 5.
        executor.submit(new PriorityTask(() -> ran.add("urgent"), 1));
        gate.countDown();
        // Two tasks in the high pool's queue show the executor has passed both on, and their queue
        // order is the order it chose.
        waitFor(() -> high.getQueue().size() == 2);

        // Freeing one high-pool worker lets it take the two queued tasks one after the other, so
        // they run in queue order.
        releaseFirst.countDown();
        waitFor(() -> ran.size() == 2);
        releaseSecond.countDown();
        executor.shutdown();

        assertEquals(Arrays.asList("urgent", "later"), ran);
    }

    @Test
    public void aSlowNetworkGivesTheHighPoolAThirdCoreThread() {
        PoolSizeAdjuster adjuster = new PoolSizeAdjuster();

        adjuster.onNetworkQualityChanged(NetworkSpeed.Slow);
        assertEquals(3, ThreadPoolExecutorFactory.getHighPriorityPool().getCorePoolSize());

        // After a Fast change, the core size is 2 and the maximum is 6.
        adjuster.onNetworkQualityChanged(NetworkSpeed.Fast);
        assertEquals(2, ThreadPoolExecutorFactory.getHighPriorityPool().getCorePoolSize());
        assertEquals(6, ThreadPoolExecutorFactory.getHighPriorityPool().getMaximumPoolSize());
    }

    private static void await(CountDownLatch latch) {
        try {
            // The wait's result is ignored: after 10 seconds the task ends anyway, and an
            // interrupt only sets the thread's flag again.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 5 ms and fails the test with "timed out" once 5 seconds pass without the
        // condition holding.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
