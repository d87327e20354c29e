/*
 * Runs sync tasks one at a time on a dedicated HandlerThread, taking them from a priority queue in
 * ascending priority order and running each task's commands in sequence. Callers obtain a task,
 * add commands, then call addTask. Each command is handed to the callback with a timeout armed,
 * and the caller reports completion with continueTask or aborts with requestStop. When a task has
 * no commands left or is aborted, onTaskFinished receives its results and the next queued task
 * starts.
 */
package com.lanmenix.iot.bracelet.ido.sync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 同步任务管理
 * <p>
 * 将所有的任务添加到队列中，按任务优先级数值从小到大依次执行
 */
public class SyncDataTaskManager implements Handler.Callback {

    private static final int ACTION_START_TASK = 1;
    private static final int ACTION_ADD_TASK = 2;
    private static final int ACTION_END_CMD = 3;
    private static final int ACTION_STOP_TASK = 4;
    private static final int ACTION_RELEASE_DEVICE = 5;


    private static volatile SyncDataTaskManager instance;

    private SyncDataCmd currentCmd;
    // 所有的任务集合
    private volatile PriorityBlockingQueue<SyncDataTask> taskQueue = new PriorityBlockingQueue<>(11,
            (o1, o2) -> o1.getPriority() - o2.getPriority());
    /**
     * True while a task is in progress; enqueueTask starts scheduling only when this is false, so
     * an added task never preempts the running one.
     */
    private volatile boolean running;
    // 当前任务
    private volatile SyncDataTask currentTask;
    // 执行任务的回调
    private SyncDataTaskCallback callback;

    /**
     * Default per-command timeout of 30 000 ms, used when a task's own timeout is 0.
     */
    private long timeoutMs = 30 * 1000;

    /**
     * Priority counter for obtainTask: the first new task gets 1001 and the next 1002, keeping
     * creation order.
     */
    private int nextPriority = 1000;

    private Handler handler;

    /**
     * Reads currentTask and currentCmd once, because other threads may clear them; after
     * clearTasks, a timeout that is still pending finds them null and does nothing.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {

            SyncDataTask task = currentTask;
            SyncDataCmd cmd = currentCmd;

            if (cmd == null || task == null) {
                LogUtil.debugCallerAndSave("SyncDataTaskManager---》任务和指令为空,超时不处理", LogPath.syncDir);
                return;
            }
            //若走到这里，则说明指令执行超时，通知回调方
            notifyCommandTimeout(task, cmd);

            // An aborted task ends at once with result code 2; otherwise END_CMD is posted, so the
            // next command runs on a later pass of the handler loop.
            if (task.isAborted()) {
                advanceTask(true);
            } else {
                continueTask();
            }

        }
    };

    private final HandlerThread handlerThread = new HandlerThread("idoSyncDataTask") {

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();

            // The handler exists only after the looper is ready, so continueTask, requestStop,
            // requestDeviceRelease and scheduleTimeout need this to have run; tasks added earlier
            // wait in the queue and are started by the scheduleNextTask call below.
            handler = new Handler(handlerThread.getLooper(), SyncDataTaskManager.this);

            scheduleNextTask();
        }
    };

    private SyncDataTaskManager() {
        handlerThread.start();
    }

    public static SyncDataTaskManager getInstance() {
        if (instance == null) {
            synchronized (SyncDataTaskManager.class) {
                if (instance == null) {
                    instance = new SyncDataTaskManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(SyncDataTaskCallback callback) {
        this.callback = callback;
    }

    public SyncDataTask getCurrentTask() {
        return currentTask;
    }

    public SyncDataCmd getCurrentCmd() {
        return currentCmd;
    }

    /**
     * Returns the running or queued task with the same name and device, marked inactive, or else a
     * new active task; a new task is not queued until addTask, so isActive tells the caller
     * whether to enqueue it.
     */
    public SyncDataTask obtainTask(SyncDataTaskName taskName, BleDevice device) {

        SyncDataTask ct = currentTask;
        if (ct != null && ct.getTaskName() == taskName && ct.getDevice().equals(device)) {
            LogUtil.debugCallerAndSave("创建任务 任务正在执行 => " + ct.getTaskName().getName(), LogPath.syncDir);
            ct.setActive(false);
            return ct;
        }

        for (SyncDataTask task : taskQueue) {
            if (task.getTaskName() == taskName && task.getDevice().equals(device)) {
                LogUtil.debugCallerAndSave("创建任务 队列已有 => " + task.getTaskName().getName(), LogPath.syncDir);
                task.setActive(false);
                return task;
            }
        }
        SyncDataTask task = new SyncDataTask(taskName);
        task.setActive(true);
        task.setDevice(device);
        synchronized (this) {
            // Synchronized because obtainTask itself is not, so concurrent callers still receive
            // distinct priorities.
            task.setPriority(++nextPriority);
        }
        LogUtil.debugCallerAndSave("创建任务 => " + task.getTaskName().getName() + " Priority = " + task.getPriority(), LogPath.syncDir);
        return task;
    }

    /**
     * 清空任务
     */
    public synchronized void clearTasks() {
        // No callback fires for the dropped tasks or for the current one.
        taskQueue.clear();
        currentCmd = null;
        currentTask = null;
        running = false;
    }

    /**
     * Matches tasks by MAC and removes only queued ones, so the current task keeps running;
     * clearing their commands leaves nothing to run in any reference still held elsewhere.
     */
    private synchronized void removeDeviceTasks(Device device) {
        LogUtil.debug("SyncDataTaskManager---》", "开始释放任务 设备 => " + device.getMac());
        List<SyncDataTask> toRemove = new ArrayList<>();
        for (SyncDataTask task : taskQueue) {
            BleDevice bleDevice = task.getDevice();
            if (bleDevice != null && TextUtils.equals(bleDevice.getMac(), device.getMac())) {
                toRemove.add(task);
            }
        }

        for (SyncDataTask task : toRemove) {
            task.clearCommands();
            taskQueue.remove(task);
            LogUtil.debug("SyncDataTaskManager---》", "移除任务:" + task.getTaskName().getName());
        }

        if (taskQueue.isEmpty() && currentTask == null) {
            running = false;
        }

        toRemove.clear();

        LogUtil.debug("SyncDataTaskManager---》", "完成释放任务 设备 => " + device.getMac());
    }

    /**
     * 添加任务到任务队列中
     * @param task 任务
     */
    public synchronized void addTask(SyncDataTask task) {
        LogUtil.debug("SyncDataTaskManager---》", "添加任务 => " + task.getTaskName().getName() + " Priority = " + task.getPriority());
        // Before the looper is ready, the task goes straight into the queue and onLooperPrepared
        // starts it; after that it is posted, so queue changes happen on the handler thread.
        if (handler == null) {
            taskQueue.add(task);
        } else {
            handler.obtainMessage(ACTION_ADD_TASK, task).sendToTarget();
        }
    }

    private synchronized void enqueueTask(SyncDataTask task) {
        LogUtil.debugAndSave("添加任务, is running ?>" + running, LogPath.syncDir);
        taskQueue.add(task);

        if (!running) {
            scheduleNextTask();
        }
    }

    private synchronized void scheduleNextTask() {
        // 按优先级从队列中取出任务
        currentTask = taskQueue.poll();
        if (currentTask != null) {
            running = true;

            LogUtil.debugCallerAndSave("SyncDataTaskManager---》开始执行任务 => " + currentTask.getTaskName().getName() + " Priority = " + currentTask.getPriority(),LogPath.syncDir);

            advanceTask(false);

        } else {

            running = false;
            // Restarting the counter is possible because no queued task is left to compare
            // against.
            nextPriority = 1000;

            LogUtil.debugCallerAndSave("SyncDataTaskManager---》任务队列为空，已无可执行任务",LogPath.syncDir);
        }
    }

    private synchronized void advanceTask(boolean aborted) {

        // Cancels the previous command's timeout so it cannot fire against the next command or
        // task.
        handler.removeCallbacks(timeoutRunnable);

        SyncDataTask task = currentTask;
        if (task == null) {
            LogUtil.debug("SyncDataTaskManager---》", "当前任务为空");
            running = false;
            scheduleNextTask();
            return;
        }

        if (!task.hasCommands() || aborted) {

            if (aborted) {
                task.clearCommands();
            }
            // 1 means every command ran; 2 means the task was aborted and its remaining commands
            // were discarded.
            task.setResultCode(aborted ? 2 : 1);

            notifyTaskEnd(task, task.getResults());

            currentTask = null;
            currentCmd = null;

            running = false;

            scheduleNextTask();
        } else {
            // 执行任务中的下一条命令
            currentCmd = task.getCommands().removeFirst();
            executeCurrentCmd();
        }
    }

    private synchronized void executeCurrentCmd() {
        LogUtil.debugCallerAndSave("SyncDataTaskManager---》执行指令: 任务名:" + currentTask.getTaskName().getName() + "    指令名:" + currentCmd.getName(),LogPath.syncDir);
        SyncDataTask task = currentTask;
        SyncDataCmd cmd = currentCmd;
        // Without a callback, no timeout is armed and nothing calls continueTask, so the task
        // stays current until requestStop or clearTasks.
        if (callback != null) {
            // 超时处理
            scheduleTimeout();
            callback.onCommandExecute(task, cmd);
        }
    }

    /**
     * A caller can use this to restart the countdown during a long command, because each call
     * replaces the pending timeout; a task timeout of 0 waits 30 000 ms and a timeout of 5000
     * waits 5000 ms.
     */
    public synchronized void scheduleTimeout() {
        handler.removeCallbacks(timeoutRunnable);

        SyncDataTask task = currentTask;
        if (task != null) {
            long timeoutMillis = task.getTimeout() == 0 ? timeoutMs : task.getTimeout();
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    private void notifyCommandTimeout(SyncDataTask task, SyncDataCmd cmd) {
        LogUtil.debugCallerAndSave("SyncDataTaskManager---》指令执行超时,任务:" + task.getTaskName().getName() + " => 指令:" + cmd.getName(),LogPath.syncDir);
        SyncDataTaskCallback cb = callback;
        if (cb != null) {
            cb.onCommandTimeout(task, cmd);
        }
    }

    /**
     * 结束任务
     */
    private void notifyTaskEnd(SyncDataTask task, List<SoftReference<Object>> result) {
        LogUtil.debugCallerAndSave("结束执行任务 => " + task.getTaskName().getName(),LogPath.syncDir);
        SyncDataTaskCallback cb = callback;
        if (cb != null) {
            cb.onTaskFinished(task, result);
        }
    }

    /**
     * 当前指令结束，继续执行任务的下一条指令
     */
    public synchronized void continueTask() {
        LogUtil.debugCallerAndSave("call continueTask method",LogPath.syncDir);
        // Posting instead of calling advanceTask keeps command progress on the handler thread, so
        // this can be called from any thread, including from inside onCommandExecute.
        handler.obtainMessage(ACTION_END_CMD).sendToTarget();
    }

    public synchronized void requestStop() {
        handler.obtainMessage(ACTION_STOP_TASK).sendToTarget();
    }

    public synchronized void requestDeviceRelease(Device device) {
        handler.obtainMessage(ACTION_RELEASE_DEVICE, device).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {

        LogUtil.debugAndSave("handle action " + msg.what + " for task " + msg.obj, LogPath.syncDir);

        switch (msg.what) {
            case ACTION_START_TASK:
                scheduleNextTask();
                break;
            case ACTION_ADD_TASK:
                enqueueTask((SyncDataTask) msg.obj);
                break;
            case ACTION_END_CMD:
                advanceTask(false);
                break;
            case ACTION_STOP_TASK:
                advanceTask(true);
                break;
            case ACTION_RELEASE_DEVICE:
                if (msg.obj != null) {
                    removeDeviceTasks((Device) msg.obj);
                } else {
                    clearTasks();
                }
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well; a plain Handler does
        // nothing there.
        return false;
    }
}
