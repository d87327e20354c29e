/*
 * Runs device commands one at a time on two single-thread pools, one for priority-2 commands and
 * one for the rest, each queue ordered by the command's sort key. Each command is wrapped in a
 * RequestTask that sends it, blocks on its own lock until a response or timeout, and loops while
 * its status flags ask for another send or wait. Incoming data reaches tasks through
 * dispatchResponse, which first lets commands registered with addRequest claim push events and
 * otherwise hands the bytes to the first running task that matches them. Tasks stay in activeTasks
 * from enqueue until their run ends, so cancel calls can reach both queued and running tasks.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.exception.TGException;
import com.talbeto.sdk.request.CommandMode;
import com.talbeto.sdk.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 命令调度器，负责执行提交的命令
 */
@SuppressWarnings("unchecked")
class CommandDispatcher {

    /**
     * Both pools use this thread factory, so every worker carries the same name that submit tests
     * for; threads are non-daemon, so an idle pool thread keeps the JVM running.
     */
    private static Thread newDispatcherThread(Runnable run) {
        Thread thr = new Thread(run, "TalbeTo-dispatcher");
        thr.setDaemon(false);
        return thr;
    }

    /**
     * 用来描述命令状态的标志位，高 16 位保存错误码
     */
    private class RequestTask implements Comparable, Runnable {

        /**
         * The low bits say what the latest response asked for next and are replaced all at once by
         * offerResponse; bits 16 to 31 carry an error code that checkError reads only when
         * F_SENDING or F_ON_TIMEOUT is also set.
         */
        private static final int F_PASS_ERROR   = 0x800;
        private static final int F_NEED_FEEDBACK= 0x400;
        private static final int F_INITIALIZED  = 0x200;// 初始状态
        private static final int F_ON_TIMEOUT   = 0x100;
        private static final int F_SENDING      = 0x0001;
        private static final int F_WAIT_RESP    = 0x0002;
        private static final int F_DELAYING     = 0x0004;
        private static final int F_REQUIRING    = 0x0008;
        private static final int F_ERROR_HIGH   = 0xFFFF0000;// 错误码

        /**
         * State goes from S_INIT to S_RUN to S_DONE inside run, or to S_CANCEL from cancel(true);
         * offerResponse accepts data only in S_RUN.
         */
        private static final int S_INIT         = 0;// 初始化
        private static final int S_DONE         = 2;// 已完成
        private static final int S_RUN          = 1;// 运行中
        private static final int S_CANCEL       = 3;// 已取消

        /**
         * Guards statusFlags and state; run holds it for the whole command, and lock.wait in
         * waitFor releases it so offerResponse and cancel can get in.
         */
        private final Object lock = new Object();
        private final int priority;//优先级
        private int statusFlags   = F_INITIALIZED;
        private int state         = S_INIT;

        final CommandMode request;

        public RequestTask(CommandMode command, int priority) {
            super();
            this.request = command;
            this.priority = priority;
        }

        private void checkCancelled() throws TGException {
            if (state == S_CANCEL) {
                throw TGException.canceled();// 已取消
            }
        }

        /**
         * Elapsed time is measured from the start of this wait, not of the command, so each send
         * or wait stage gets its own full timeout.
         */
        private void checkTimeout(int stage, long startTime) throws TGException {
            if (System.currentTimeMillis() - startTime >= request.getTimeout()) {
                throw TGException.timeout(stage);// 超时
            }
        }

        /**
         * For example flags 0x00050001, which is F_SENDING with 5 in the top half, throw a
         * TGException with code 5; the unsigned shift keeps codes of 0x8000 and above positive.
         */
        private void checkError() throws TGException {
            if (hasFlag(F_SENDING) || hasFlag(F_ON_TIMEOUT)) {
                int errorCode = statusFlags & F_ERROR_HIGH;
                if (errorCode != 0) {
                    errorCode >>>= 16;
                    throw new TGException(TGErrorCode.getMessage(errorCode), errorCode);// 错误码
                }
            }
        }

        /**
         * Must be called with lock held. It returns normally only when woken before the timeout
         * elapsed; a user cancel or an expired timeout turns the wakeup into an exception.
         */
        private void waitFor(int stage) throws TGException, InterruptedException {
            long time = System.currentTimeMillis();
            lock.wait(request.getTimeout());
            checkCancelled();
            checkTimeout(stage/*0: wait send; 1: wait response*/, time);
        }

        /**
         * Checks run in order, so earlier flags win: with the starting flags, only F_INITIALIZED,
         * it returns true, and with F_REQUIRING and F_PASS_ERROR both set it returns false.
         */
        private boolean shouldSend() {
            if (hasFlag(F_ON_TIMEOUT) || hasFlag(F_SENDING)) {
                return false;
            } else if (hasFlag(F_DELAYING)) {
                return true;
            } else if (hasFlag(F_NEED_FEEDBACK)) {
                return false;
            } else if (hasFlag(F_INITIALIZED)) {
                return true;
            }
            return !hasFlag(F_REQUIRING);
        }

        /**
         * With only F_INITIALIZED set it returns false, so the first pass sends and waits at stage
         * 0 only; F_NEED_FEEDBACK or F_WAIT_RESP keep the task waiting at stage 1.
         */
        private boolean shouldAwait() {
            if (hasFlag(F_ON_TIMEOUT)) {
                return false;
            } else if (hasFlag(F_NEED_FEEDBACK)) {
                return true;
            } else if (hasFlag(F_WAIT_RESP)) {
                return true;
            } else if (hasFlag(F_DELAYING) || hasFlag(F_INITIALIZED)) {
                return false;
            }
            return !hasFlag(F_PASS_ERROR);
        }

        /**
         * After each wake the flags from the latest matched response decide whether to send again,
         * wait again or stop; flags left unchanged, as after a cancel(false) wakeup, are judged
         * again as they were. Any exception from waitFor or checkError ends the loop and reaches
         * run.
         */
        private void process() throws TGException, InterruptedException {
            while (shouldSend() || shouldAwait()) {
                if (shouldSend()) {// 发送状态
                    request.send(priority);
                    waitFor(0);
                }
                if (shouldAwait()) {
                    waitFor(1);
                }
                checkError();// 错误处理
            }
        }

        /**
         * Lower sort keys leave the PriorityBlockingQueue first; the priority field plays no part
         * in ordering.
         */
        public int comparePriority(RequestTask another) {
            return Integer.compare(request.getSortKey(), another.request.getSortKey());
        }

        /**
         * Only a user cancel marks the task: a queued task then fails with a cancel error when it
         * starts, and a running one throws at its next wake. A non-user cancel only wakes a
         * blocking request, which keeps going unless its timeout has passed.
         */
        public void cancel(boolean byUser) {
            TGLogger.d(device, "cancel from user:" + byUser);
            synchronized (lock) {
                if (byUser) {
                    state = S_CANCEL;// 已取消
                }
                if (request.isBlocking()) {
                    lock.notifyAll();
                }
            }
        }

        /**
         * True only if every bit of flag is set, so a mask with several bits needs all of them.
         */
        boolean hasFlag(int flag) {
            return (statusFlags & flag) == flag;
        }

        /**
         * Returns false for tasks not yet running or already done, letting dispatchResponse move
         * on to the next task; a nonzero match status replaces all flags, error half included,
         * before the waiting thread is woken.
         */
        boolean offerResponse(byte[] param) {
            synchronized (lock) {
                if (state != S_RUN) {
                    return false;
                }
                int status = request.matchResponse(param);
                if (status != 0) {
                    statusFlags = status;
                    lock.notify();// 唤醒等待的线程
                }
                return status != 0;
            }
        }

        /**
         * Passes the delivery flag through to matchResponse; acceptance rules are the same as the
         * single-argument form.
         */
        boolean offerResponse(byte[] param, boolean target) {
            synchronized (lock) {
                if (state != S_RUN) {
                    return false;
                }
                int status = request.matchResponse(param, target);
                if (status != 0) {
                    statusFlags = status;
                    lock.notify();// 唤醒等待的线程
                }
                return status != 0;
            }
        }

        @Override
        public void run() {
            // The lock is held through prepare, process and finish or fail, so responses for this
            // task are accepted only while it sits inside lock.wait.
            synchronized (lock) {
                if (state != S_CANCEL) {// Prepare to execute
                    state = S_RUN;
                    request.prepare();
                    try {
                        process();
                        /*No exceptions occur*/
                        request.finish();
                    } catch (Exception e) {
                        request.fail(e);
                    }
                    state = S_DONE;// Done
                } else {// already canceled
                    request.fail(TGException.canceled());
                }
            }
            // Runs after the lock is released and on every outcome, including failure and cancel,
            // so activeTasks lists only queued and running tasks.
            removeTask(this);
        }

        /**
         * Needed because PriorityBlockingQueue orders its elements through Comparable; the cast
         * fails for anything that is not a RequestTask.
         */
        @Override
        public int compareTo(Object o) {
            return comparePriority((RequestTask) o);
        }

    }

    private final DeviceSession device;
    /**
     * Commands registered through addRequest to catch pushed data; they never enter an executor.
     */
    private final List<CommandMode> pendingRequests = new ArrayList<>();//待处理的命令
    /**
     * Tasks in submission order, queued or running; dispatchResponse offers data to them in this
     * order.
     */
    private final List<RequestTask> activeTasks = new ArrayList<>();//执行中的任务
    private final ThreadFactory threadFactory;

    private ExecutorService normalExecutor;
    private ExecutorService urgentExecutor;

    public CommandDispatcher(DeviceSession device) {
        super();
        this.device = device;
        this.threadFactory = createThreadFactory();
    }

    /**
     * Created lazily under the dispatcher monitor. With one core thread the first task runs at
     * once and later ones wait in the priority queue; the keep-alive applies only above the core
     * size, so the thread stays.
     */
    private synchronized ExecutorService normalExecutorService() {
        if (normalExecutor == null) {
            normalExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), threadFactory);//创建单线程的线程池
        }
        return normalExecutor;
    }

    /**
     * A separate pool, so priority-2 commands never queue behind normal ones.
     */
    private synchronized ExecutorService urgentExecutorService() {
        if (urgentExecutor == null) {
            urgentExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), threadFactory);//创建单线程的线程池
        }
        return urgentExecutor;
    }

    /**
     * The task joins activeTasks before execute, so removeTask at the end of run always finds it
     * and cancels can reach it while it is still queued.
     */
    private synchronized void enqueue(CommandMode command) {
        RequestTask task;
        ExecutorService executor;
        if (2 == command.getPriority()) {
            task = new RequestTask(command, command.getPriority());
            activeTasks.add(task);
            executor = urgentExecutorService();
        } else {
            task = new RequestTask(command, command.getPriority());
            activeTasks.add(task);
            executor = normalExecutorService();
        }
        executor.execute(task);
    }

    private static ThreadFactory createThreadFactory() {
        return run -> newDispatcherThread(run);
    }

    private void enqueueOnDispatcher(CommandMode command) {
        enqueue(command);
    }

    /**
     * Passes byUser as false, so no task is marked cancelled; only blocking tasks waiting on their
     * lock are woken.
     */
    synchronized void cancelAll() {
        for (RequestTask request : activeTasks) {
            request.cancel(false);
        }
    }

    synchronized void removeTask(RequestTask request) {
        activeTasks.remove(request);
    }

    synchronized void addRequest(CommandMode command) {
        pendingRequests.add(command);
    }

    /**
     * A registered command whose match status has F_PASS_ERROR set takes the data as a push event
     * and ends the search; otherwise the data goes to the first active task that accepts it, and
     * is dropped if none does.
     */
    synchronized void dispatchResponse(byte[] data) {
        for (CommandMode request : pendingRequests) {
            if ((request.matchResponse(data/*Check push information*/) & RequestTask.F_PASS_ERROR) == RequestTask.F_PASS_ERROR) {
                request.finish(); // push event
                return;
            }
        }
        Iterator<RequestTask> iterator = activeTasks.iterator();
        while (iterator.hasNext() && !iterator.next().offerResponse(data)) {}
    }

    /**
     * Skips the push check and goes straight to the active tasks.
     */
    synchronized void dispatchResponse(byte[] data/*response data*/, boolean dataDelivery) {
        Iterator<RequestTask> iterator = activeTasks.iterator();
        while (iterator.hasNext() && !iterator.next().offerResponse(data, dataDelivery)) {}
    }

    /**
     * Compares by identity, so only tasks built for this exact command instance are cancelled.
     */
    synchronized void cancelRequest(CommandMode request) {
        for (RequestTask command : activeTasks) {
            if (command.request == request) {
                command.cancel(true);
            }
        }
    }

    /**
     * Because both pools share the thread name, this test catches submits made from either worker.
     */
    void submit(final CommandMode command) {
        // avoid blocking the dispatcher thread: hand over via the main thread
        if ("TalbeTo-dispatcher".equals(Thread.currentThread().getName())) {
            MainThreadHandler.getInstance().post(() -> enqueueOnDispatcher(command));
        } else {
            enqueue(command);
        }
    }

    synchronized void unregister(CommandMode request) {
        pendingRequests.remove(request);
    }

}
