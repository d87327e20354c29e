/*
 * Uses the SyncDataTaskManager singleton with a callback that records each command start and task
 * end in one list. The callback holds the first task on its first command by not calling
 * continueTask, so the test can queue more tasks while it runs. The test then releases it with
 * continueTask or requestStop, and the callback advances every other command at once. Latches
 * bound the waits, and the final list fixes the whole order, result codes included. Since the
 * manager is shared, each test sets its own callback and uses its own band MAC.
 */
package com.lanmenix.iot.bracelet.ido.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The band's data sync queue: one task at a time, commands in turn, waiting tasks by priority. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncDataTaskManagerTest {

    @Test
    public void tasksRunOneAtATimeInPriorityOrder() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        SyncDataTaskManager manager = SyncDataTaskManager.getInstance();
        // Synchronized because the callbacks and the test thread both touch it.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch firstStarted = new CountDownLatch(1);
        CountDownLatch allEnded = new CountDownLatch(3);
        manager.setCallback(new SyncDataTaskCallback() {
            @Override
            public void onCommandExecute(SyncDataTask task, SyncDataCmd cmd) {
                events.add(task.getTaskName() + ":" + cmd);
                // The held command: continueTask is not called, so the task stays here until the
                // test moves it.
                if (cmd == SyncDataCmd.START_SYNC_CONFIG_INFO) {
                    firstStarted.countDown();
                } else {
                    // Every other command is advanced from inside the callback, so the rest runs
                    // without the test.
                    manager.continueTask();
                }
            }

            @Override
            public void onTaskFinished(SyncDataTask task, List<SoftReference<Object>> result) {
                // Result codes in the expected lists: 1 after a normal finish, 2 after
                // requestStop.
                events.add("end " + task.getTaskName() + " " + task.getResultCode());
                allEnded.countDown();
            }

            @Override
            public void onCommandTimeout(SyncDataTask task, SyncDataCmd cmd) {
                // Any timeout adds an entry and breaks the equality check.
                events.add("timeout " + cmd);
            }
        });
        BleDevice band = new BleDevice("AA:BB:CC:DD:EE:02", WearGlobal.idoBandPrimary);

        SyncDataTask config = manager.obtainTask(SyncDataTaskName.TASK_SYNC_CONFIG_INFO, band);
        config.addCommand(SyncDataCmd.START_SYNC_CONFIG_INFO);
        SyncDataTask info = manager.obtainTask(SyncDataTaskName.TASK_SYNC_DEVICE_INFO, band);
        info.addCommand(SyncDataCmd.GET_BASIC_INFO);
        info.addCommand(SyncDataCmd.GET_BATTERY_INFO);
        SyncDataTask data = manager.obtainTask(SyncDataTaskName.TASK_SYNC_DEVICE_DATA, band);
        data.addCommand(SyncDataCmd.START_SYNC_HEALTH_DATA);

        manager.addTask(config);
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        // While the config task runs, obtainTask for the same name and band returns that same task
        // object.
        assertSame(config, manager.obtainTask(SyncDataTaskName.TASK_SYNC_CONFIG_INFO, band));
        // data is queued before info, yet info runs first, so waiting tasks go by priority, not by
        // add order.
        manager.addTask(data);
        manager.addTask(info);
        // Releases the held config command, after which the config task ends with code 1.
        manager.continueTask();

        assertTrue(allEnded.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(
                "TASK_SYNC_CONFIG_INFO:START_SYNC_CONFIG_INFO", "end TASK_SYNC_CONFIG_INFO 1",
                "TASK_SYNC_DEVICE_INFO:GET_BASIC_INFO", "TASK_SYNC_DEVICE_INFO:GET_BATTERY_INFO",
                "end TASK_SYNC_DEVICE_INFO 1",
                "TASK_SYNC_DEVICE_DATA:START_SYNC_HEALTH_DATA", "end TASK_SYNC_DEVICE_DATA 1"), events);
    }

    @Test
    public void requestStopEndsTheRunningTaskAndTheNextOneRuns() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        SyncDataTaskManager manager = SyncDataTaskManager.getInstance();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch firstStarted = new CountDownLatch(1);
        CountDownLatch allEnded = new CountDownLatch(2);
        manager.setCallback(new SyncDataTaskCallback() {
            @Override
            public void onCommandExecute(SyncDataTask task, SyncDataCmd cmd) {
                events.add(task.getTaskName() + ":" + cmd);
                if (cmd == SyncDataCmd.START_SYNC_V3_HEALTH) {
                    firstStarted.countDown();
                } else {
                    manager.continueTask();
                }
            }

            @Override
            public void onTaskFinished(SyncDataTask task, List<SoftReference<Object>> result) {
                events.add("end " + task.getTaskName() + " " + task.getResultCode());
                allEnded.countDown();
            }

            @Override
            public void onCommandTimeout(SyncDataTask task, SyncDataCmd cmd) {
                events.add("timeout " + cmd);
            }
        });
        BleDevice band = new BleDevice("AA:BB:CC:DD:EE:03", WearGlobal.idoBandPrimary);

        SyncDataTask data = manager.obtainTask(SyncDataTaskName.TASK_SYNC_DEVICE_DATA, band);
        // Two commands, of which only the first is ever started.
        data.addCommand(SyncDataCmd.START_SYNC_V3_HEALTH);
        data.addCommand(SyncDataCmd.START_SYNC_ACTIVITY_DATA);
        SyncDataTask info = manager.obtainTask(SyncDataTaskName.TASK_SYNC_DEVICE_INFO, band);
        info.addCommand(SyncDataCmd.GET_BASIC_INFO);

        manager.addTask(data);
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        // info is queued while data is still held on its first command.
        manager.addTask(info);
        // the running sync failed: its remaining commands are dropped and the queue goes on
        manager.requestStop();

        // Two ends expected: data with code 2 and START_SYNC_ACTIVITY_DATA never started, then
        // info normally with code 1.
        assertTrue(allEnded.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(
                "TASK_SYNC_DEVICE_DATA:START_SYNC_V3_HEALTH", "end TASK_SYNC_DEVICE_DATA 2",
                "TASK_SYNC_DEVICE_INFO:GET_BASIC_INFO", "end TASK_SYNC_DEVICE_INFO 1"), events);
    }
}
