/*
 * Checks the connect timeout that ConnectionMonitor schedules through TaskScheduler on the main
 * looper. timeoutTaskId holds the pending task's id, which is positive while the task waits. It
 * becomes -1 once the task fires or once onConnected clears it.
 */
package com.cylalia.ble.bluetooth.connection.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylalia.ble.common.TaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectionMonitorTest {

    @Test
    public void connectTimeoutFiresAfterAMinuteUnlessTheLinkComesUp() {
        ConnectionMonitor slow = new ConnectionMonitor();
        slow.onConnectStart();
        int pending = slow.timeoutTaskId;
        assertTrue(pending > 0);
        // After 59 seconds of looper time the task has not run, so its id is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(pending, slow.timeoutTaskId);
        // One more second reaches 60 seconds, the task fires, and the id resets to -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-1, slow.timeoutTaskId);
        // a fired task can no longer be cancelled
        assertFalse(TaskScheduler.cancel(pending));

        ConnectionMonitor quick = new ConnectionMonitor();
        quick.onConnectStart();
        int started = quick.timeoutTaskId;
        quick.onConnected();
        assertEquals(-1, quick.timeoutTaskId);
        // onConnected already cancelled the task, so a second cancel returns false.
        assertFalse(TaskScheduler.cancel(started));
    }
}
