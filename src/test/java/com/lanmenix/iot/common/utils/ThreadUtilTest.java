/*
 * Checks ThreadUtil.cancelByTag by queuing one blocking task per available processor, so that a
 * tagged task queued after them has to wait, cancelling it, and then releasing the blockers. A
 * final task proves the threads are free again before the test confirms the cancelled one never
 * ran.
 */
package com.lanmenix.iot.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadUtilTest {

    /** AlbumFragment cancels "VIDEO_DURATION" before queuing the next one: a waiting task must not run. */
    @Test
    public void cancelByTagDropsATaskThatHasNotStarted() throws Exception {
        // One blocker per processor, and at least one if the runtime reports fewer.
        int threads = Math.max(1, Runtime.getRuntime().availableProcessors());
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch busy = new CountDownLatch(threads);
        try {
            for (int i = 0; i < threads; i++) {
                ThreadUtil.runWithTag(() -> {
                    busy.countDown();
                    try {
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }, "busy" + i);
            }
            // Waits until every blocker is running, so the tagged task is queued behind them and
            // cannot have started before the cancel.
            busy.await(5, TimeUnit.SECONDS);
            CountDownLatch ran = new CountDownLatch(1);
            Runnable task = ran::countDown;
            ThreadUtil.runWithTag(task, "later");
            ThreadUtil.cancelByTag("later");
            release.countDown();
            // The after task can only run once the blockers are released, so by the time it
            // finishes, the cancelled task would have had the same chance to run; the 300 ms wait
            // confirms it did not.
            CountDownLatch after = new CountDownLatch(1);
            ThreadUtil.runWithTag(after::countDown, "after");
            assertTrue(after.await(5, TimeUnit.SECONDS));
            assertFalse(ran.await(300, TimeUnit.MILLISECONDS));
        } finally {
            // Releases the blockers even when an assertion fails, so no thread stays parked for
            // later tests; counting down a second time does nothing.
            release.countDown();
        }
    }
}
