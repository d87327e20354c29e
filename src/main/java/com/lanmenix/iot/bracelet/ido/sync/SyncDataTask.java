/*
 * Holds one sync job's device, ordered command list, collected results and status flags.
 * SyncDataTaskManager sorts tasks by priority, lower first, and pops each task's commands from the
 * front one at a time.
 */
package com.lanmenix.iot.bracelet.ido.sync;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogUtil;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 根据业务拆分一个个任务，方便管理。一个SyncDataTask 可以包含多个（SyncDataCmd）操作
 */
public class SyncDataTask {

    /**
     * 任务连接设备
     */
    private BleDevice device;

    /**
     * 执行结果码
     */
    private int resultCode;

    /**
     * 执行结果
     */
    private volatile CopyOnWriteArrayList<SoftReference<Object>> results = new CopyOnWriteArrayList<>();

    /**
     * 执行任务名称
     */
    private SyncDataTaskName taskName;

    /**
     * 设置指令任务超时时间
     */
    private long timeout;

    /**
     * 是否为新创建的任务
     */
    private boolean active;

    /**
     * 是否执行失败，置为 true 后不再复位
     */
    private boolean failed;

    private Object extra;

    /**
     * Lower values run first; obtainTask replaces this default with a counter starting at 1001, so
     * a task that keeps 100 sorts ahead of every obtained one.
     */
    private int priority = 100;

    /**
     * Consumed from the front by the manager, so commands added while the task runs still execute
     * after the ones already queued.
     */
    private volatile LinkedList<SyncDataCmd> commands = new LinkedList<>();

    /**
     * Checked when a command times out: if true, the manager ends the task with result code 2
     * instead of moving to the next command.
     */
    private boolean aborted = Boolean.FALSE;


    public SyncDataTask(SyncDataTaskName TaskName) {
        this.taskName = TaskName;
    }

    /**
     * 将要执行的命令添加到任务中
     */
    public void addCommand(SyncDataCmd syncDataCmd) {
        LogUtil.debug("xyc", " 添加指令 => " + syncDataCmd.getName());
        commands.add(syncDataCmd);
    }

    public void clearCommands() {
        LogUtil.debug("xyc", "清空指令");
        commands.clear();
    }

    public boolean hasCommands() {
        return !commands.isEmpty();
    }

    public void addResult(Object o) {
        // Soft references let the garbage collector drop results under memory pressure, so readers
        // must expect get() to return null.
        SoftReference<Object> ref = new SoftReference<Object>(o);
        results.add(ref);
    }

    public CopyOnWriteArrayList<SoftReference<Object>> getResults() {
        return results;
    }

    public SyncDataTaskName getTaskName() {
        return taskName;
    }

    public LinkedList<SyncDataCmd> getCommands() {
        return commands;
    }

    /**
     * 执行的结果 1-->正常完成，2-->中止
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public BleDevice getDevice() {
        return device;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 是否为新创建的任务
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        // The OR-assignment means passing false never clears an earlier true.
        this.failed |= failed;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }
}
