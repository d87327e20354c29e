/*
 * Keeps one device's IoT configuration in step with a remote controller by running sync requests
 * one at a time from a queue. Public calls turn config refreshes, deletes and function updates
 * into tasks. Before a new task is added, queued tasks for the same target are pruned. The head
 * task stays queued until the controller reports success. Each attempt gets a fresh result
 * callback with a 20-second timeout, failures are retried with growing delays, and successful
 * results are mirrored into a map of known configs. Icons are resolved from several sources,
 * cached softly by device name, and can be pushed to the controller one name at a time.
 */
package com.lanmenix.link.remotecontroller.iotcontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.util.Consumer;
import androidx.core.util.Predicate;

import com.bumptech.glide.Glide;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractRemoteController;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.link.cache.CacheHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteControllerProxy {
    private final Context context;
    /**
     * Bound to the main looper, so task timeouts fire on the main thread; its messages with what 1
     * are this proxy's timeouts.
     */
    private final Handler handler;
    private final Device device;
    private final AbstractRemoteController controller;


    /**
     * Shared by every proxy and keyed by device name; soft references let the system reclaim
     * bitmaps, and cleared entries are dropped on the next lookup.
     */
    private static final Map<String, SoftReference<Bitmap>> iconCache = new HashMap<>();

    /**
     * Configs the controller has confirmed, keyed by the sub-device each config describes; written
     * only from task success callbacks.
     */
    private final Map<Device, IotControllerConfig> deviceConfigs = new ConcurrentHashMap<>();
    /**
     * The head is the task being run or retried; it leaves the queue only after a successful
     * result.
     */
    private final Queue<Task<?>> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * True while a head task is in flight, so only one task runs at a time; reset when its result
     * or timeout arrives.
     */
    private final AtomicBoolean promoting = new AtomicBoolean(false);

    /**
     * Counts consecutive failed attempts; reset to zero on any success and used to pick the retry
     * delay.
     */
    private volatile int retryCount = 0;

    private Disposable retryDisposable = null;

    public RemoteControllerProxy(Context context, Device device, AbstractRemoteController controller) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.device = device;
        this.controller = controller;
        LogUtil.debugAndSave("create RemoteControllerProxy -> " + device, LogPath.controllerDir);
    }

    /**
     * Replaces everything: known configs and queued tasks are dropped first, so the map stays
     * empty until the full sync succeeds. Icons are filled in synchronously before the task is
     * queued. A task already running is not stopped; the new one runs after its result.
     */
    public void refreshAllConfigs(List<IotControllerConfig> configs) {
        deviceConfigs.clear();
        taskQueue.clear();
        for (IotControllerConfig config : configs) {
            ensureIcon(config);
        }
        enqueue(new FreshAllIotConfigTask(this, configs, result -> storeConfigs(configs, result)));
    }

    /**
     * Called with each attempt's result; a false leaves the map unchanged and the task is retried,
     * so this can run again.
     */
    private void storeConfigs(List<IotControllerConfig> configs, Boolean result) {
        if (!result) {
            return;
        }
        for (IotControllerConfig config : configs) {
            deviceConfigs.put(config.getDevice(), config);
        }
    }

    public void refreshConfig(IotControllerConfig config) {
        ensureIcon(config);
        // 2 when the device is already known, 1 when it is new; 3 removes it
        int syncType = deviceConfigs.containsKey(config.getDevice()) ? 2 : 1;
        freshConfig(config, syncType);
    }

    /**
     * The config leaves the map only once the controller confirms the removal.
     */
    public void deleteConfig(IotControllerConfig config) {
        freshConfig(config, 3);
    }

    /**
     * Pushes icons strictly one after another: the next name starts only after the previous one's
     * callback, and a failure does not stop the chain; an empty list does nothing.
     */
    public void loadIcons(List<String> iconUrlList) {
        loadIconAt(iconUrlList, 0);
    }

    /**
     * Skipped entirely when CacheHelper holds this proxy's device MAC; otherwise fills a missing
     * icon, which may block while the image loads.
     */
    private void ensureIcon(IotControllerConfig config) {
        if (device != null && CacheHelper.containsMac(device.getMac())) {
            LogUtil.debugAndSave("ensureConfigIconExist isInWhiteList return", LogPath.syncDir);
            return;
        }
        if (config.getIcon() == null) {
            config.setIcon(loadIconBitmap(config));
        }
    }

    private void loadIconAt(List<String> iconUrlList, int index) {
        if (index >= iconUrlList.size()) {
            return;
        }
        updateIconByName(iconUrlList.get(index), success -> onIconLoaded(iconUrlList, index, success));
    }

    private void onIconLoaded(List<String> iconUrlList, int index, Boolean result) {
        loadIconAt(iconUrlList, index + 1);
    }

    /**
     * Each list item is matched against config device names. Every matching config gets its own
     * icon-only sync (type 4), but the callback fires once: the reported flag lets only the first
     * result or first missing bitmap through. A missing bitmap also stops the scan, so later
     * matches are not sent. With no match the callback gets false straight away.
     */
    private void updateIconByName(String iconUrl, Consumer<Boolean> callback) {
        boolean hasFound = false;
        AtomicBoolean reported = new AtomicBoolean(false);
        for (Map.Entry<Device, IotControllerConfig> entry : deviceConfigs.entrySet()) {
            if (TextUtils.equals(entry.getKey().getName(), iconUrl)) {
                LogUtil.debugAndSave("load iot device icon: " + iconUrl, LogPath.controllerDir);
                hasFound = true;
                Bitmap iconBitmap = loadIconBitmap(entry.getValue());
                if (iconBitmap == null) {
                    LogUtil.debugAndSave("can not find iconBitmap --------------------", LogPath.controllerDir);
                    if (reported.compareAndSet(false, true)) {
                        CallbackUtils.accept(callback, false);
                    }
                    return;
                }
                // The sent config carries only the icon and device, nothing else from the stored
                // config.
                IotControllerConfig iotControllerConfig = new IotControllerConfig();
                iotControllerConfig.setIcon(iconBitmap);
                iotControllerConfig.setDevice(entry.getValue().getDevice());
                LogUtil.debugAndSave("RemoteControllerProxy start update icon to watch ", LogPath.controllerDir);
                controller.syncIotConfig(device, iotControllerConfig, 4, result -> {
                    LogUtil.debugAndSave("update icon " + iconUrl + " result " + result, LogPath.controllerDir);
                    if (reported.compareAndSet(false, true)) {
                        CallbackUtils.accept(callback, result);
                    }
                });
            }
        }
        if (!hasFound) {
            CallbackUtils.accept(callback, false);
        }
    }

    /**
     * Tries sources in order and stops at the first bitmap: the config's own icon, the soft cache,
     * the device image URL, the device resource id, then a local image looked up by name. Whatever
     * is found, including an icon the config already had, is cached under the device name; null is
     * returned only when all sources fail.
     */
    private Bitmap loadIconBitmap(IotControllerConfig config) {
        LogUtil.debugAndSave("load iot device icon: " + config.getDevice().getName(), LogPath.controllerDir);
        Bitmap iconBitmap = config.getIcon();

        if (iconBitmap == null) {
            SoftReference<Bitmap> reference = iconCache.get(config.getDevice().getName());
            if (reference != null) {
                iconBitmap = reference.get();
                if (iconBitmap != null) {
                    LogUtil.debugAndSave("load icon from memory", LogPath.controllerDir);
                    return iconBitmap;
                }
                // The bitmap was reclaimed, so the stale entry is removed before loading again.
                iconCache.remove(config.getDevice().getName());
            }
        }

        if (iconBitmap == null && !TextUtils.isEmpty(config.getDevice().imageUrl)) {
            LogUtil.debugAndSave("try load icon from url " + config.getDevice().imageUrl, LogPath.controllerDir);
            try {
                // Blocks the calling thread until Glide finishes; any failure is printed and falls
                // through to the resource sources.
                iconBitmap = Glide.with(context)
                        .asBitmap()
                        .load(config.getDevice().imageUrl)
                        .submit()
                        .get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Zero means no resource id is set.
        if (iconBitmap == null && config.getDevice().imageRes != 0) {
            LogUtil.debugAndSave("try load icon from imageRes " + config.getDevice().imageRes, LogPath.controllerDir);
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), config.getDevice().imageRes);
        }

        if (iconBitmap == null) {
            LogUtil.debugAndSave("try load icon from local " + ImagePic.getImageByName(config.getDevice().getName()), LogPath.controllerDir);
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), ImagePic.getImageByName(config.getDevice().getName()));
        }

        if (iconBitmap != null) {
            iconCache.put(config.getDevice().getName(), new SoftReference<>(iconBitmap));
        } else {
            LogUtil.debugAndSave("tryLoadIconBitmap failed is null!", LogPath.controllerDir);
        }
        return iconBitmap;
    }

    /**
     * Prunes queued tasks for the same device first; only an update blocked by a queued delete is
     * dropped.
     */
    private void freshConfig(IotControllerConfig config, int syncType) {
        if (shouldSkipFresh(config, syncType)) {
            LogUtil.saveDebug("freshSingleIotConfig return , config = " + GsonUtil.toJson(config));
            return;
        }
        enqueue(new FreshIotConfigTask(this, Pair.create(config, syncType), result -> onConfigFreshed(syncType, config, result)));
    }

    /**
     * Applies only successful results: type 3 removes the entry, other types store the config.
     */
    private void onConfigFreshed(int syncType, IotControllerConfig config, Boolean result) {
        if (result) {
            if (syncType == 3) {
                deviceConfigs.remove(config.getDevice());
            } else {
                deviceConfigs.put(config.getDevice(), config);
            }
        }
    }

    /**
     * A queued update for the same device and an equal function is replaced by the new one, so
     * only the latest value is sent.
     */
    public void updateIotFunction(Device device, IotFunction iotFunction) {
        removeMatching(taskQueue, task -> matchesFunctionTask(device, iotFunction, task));
        enqueue(new UpdateIotFunctionTask(this, Pair.create(device, iotFunction), result -> onFunctionUpdated(device, iotFunction, result)));
    }

    /**
     * Uses Device.equals and IotFunction.equals, so an equal but distinct function object also
     * matches.
     */
    private static boolean matchesFunctionTask(Device device, IotFunction iotFunction, Task task) {
        if (task instanceof UpdateIotFunctionTask) {
            UpdateIotFunctionTask config = (UpdateIotFunctionTask) task;
            if (config.payload.first.equals(device) && config.payload.second.equals(iotFunction)) {
                LogUtil.debugAndSave("cancel task " + task.taskId + "for updateIotFunction", LogPath.controllerDir);
                return true;
            }
        }

        return false;
    }

    /**
     * Swaps the new function object into the cached config's list in place of the equal one; with
     * no cached config, no list, or no equal element, nothing changes.
     */
    private void onFunctionUpdated(Device device, IotFunction iotFunction, Boolean result) {
        if (!result) {
            return;
        }
        IotControllerConfig controllerConfig = deviceConfigs.get(device);
        if (controllerConfig == null) {
            return;
        }
        List<IotFunction> functions = controllerConfig.getIotFunctions();
        if (functions == null) {
            return;
        }
        int index = functions.indexOf(iotFunction);
        if (index != -1) {
            functions.set(index, iotFunction);
        }
    }

    /**
     * A task already running is not stopped; its result still arrives and advances the queue.
     */
    public void clearAll() {
        taskQueue.clear();
        deviceConfigs.clear();
    }


    /**
     * Returns true when the new fresh should not be queued. For an update (2), other queued
     * updates for that device are removed and queued adds are kept. A queued delete means this
     * update is skipped. Example: queue [add A, update A, delete A] plus update A leaves [add A,
     * delete A] and skips. Adds and deletes remove every queued fresh task for the device, so the
     * newest one wins.
     */
    private boolean shouldSkipFresh(IotControllerConfig config, int syncType) {
        switch (syncType) {
            case 2: {
                boolean[] isDelete = {false};
                removeMatching(taskQueue, task -> cancelDuplicateFresh(config, isDelete, task));
                return isDelete[0];
            }

            case 3:
            case 1: {
                removeMatching(taskQueue, task -> cancelMatchingTask(config, task));
                return false;
            }

            default:
                return false;
        }
    }

    private boolean cancelMatchingTask(IotControllerConfig config, Task task) {
        if (isFreshTaskFor(task, config)) {
            LogUtil.debugAndSave("cancel task " + task.taskId + "for freshSingleIotConfig", LogPath.controllerDir);
            return true;
        }
        return false;
    }

    /**
     * Runs once per queued task during the scan; the array lets the lambda report a queued delete
     * back to shouldSkipFresh.
     */
    private boolean cancelDuplicateFresh(IotControllerConfig config, boolean[] isDelete, Task task) {
        if (!isFreshTaskFor(task, config)) {
            return false;
        }
        FreshIotConfigTask freshTask = (FreshIotConfigTask) task;
        if (freshTask.payload.second == 1) {
            return false;
        }

        if (freshTask.payload.second == 2) {
            LogUtil.debugAndSave("cancel task " + task.taskId + "for freshSingleIotConfig", LogPath.controllerDir);
            return true;
        }

        if (freshTask.payload.second == 3) {
            isDelete[0] = true;
            return false;
        }
        return false;
    }

    /**
     * Removes through the iterator so the queue is edited in place while scanning, and returns
     * whether anything was removed. This can remove the head task while it runs; its result still
     * frees the queue.
     */
    private <T> boolean removeMatching(Collection<T> collection, Predicate<T> filter) {
        Objects.requireNonNull(filter);
        boolean removed = false;
        final Iterator<T> each = collection.iterator();
        while (each.hasNext()) {
            if (filter.test(each.next())) {
                each.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Matches only single-config fresh tasks, by equality of the configs' devices.
     */
    private boolean isFreshTaskFor(Task<?> task, IotControllerConfig config) {
        return task instanceof FreshIotConfigTask
                && ((FreshIotConfigTask) task).payload.first.getDevice().equals(config.getDevice());
    }

    /**
     * One sync request with its payload. A result flows from the controller through
     * attemptCallback and onSynced into wrappedCallback, then to the caller's callback and finally
     * to the proxy callback that advances the queue.
     */
    private abstract static class Task<T> {
        /**
         * Shared by all task types, so ids rise across every task created and appear only in logs.
         */
        private static int taskCounter = 1;

        private final int taskId = taskCounter++;

        protected final RemoteControllerProxy proxy;
        protected final T payload;
        private boolean cancelled = false;
        /**
         * Runs the caller's callback and then the per-attempt proxy callback.
         */
        protected final Consumer<Boolean> wrappedCallback;
        /**
         * Per-attempt callback set by runTask; cleared to null when the attempt times out.
         */
        private Consumer<Boolean> callback;

        Task(RemoteControllerProxy proxy, T payload, Consumer<Boolean> callback) {
            LogUtil.debugAndSave("new Task " + this.getClass().getSimpleName() + ", " + taskId, LogPath.controllerDir);
            LogUtil.errorObjectAndSave(proxy.device, LogPath.controllerDir);
            LogUtil.jsonAndSave(payload, LogPath.controllerDir);
            this.proxy = proxy;
            this.payload = payload;
            this.wrappedCallback = success -> notifyResult(callback, success);
        }

        /**
         * The caller's callback runs first, so state such as deviceConfigs is updated before the
         * queue moves on.
         */
        private void notifyResult(Consumer<Boolean> callback, Boolean result) {
            LogUtil.debugAndSave("task " + taskId + " result " + result + " isCancel " + cancelled, LogPath.controllerDir);
            if (cancelled) {
                LogUtil.saveDebug("task " + taskId + " cancel  , do not run callback");
                return;
            }
            CallbackUtils.accept(callback, result);
            CallbackUtils.accept(this.callback, result);
        }

        void setCallback(Consumer<Boolean> callback) {
            this.callback = callback;
        }

        // Binds a result to the attempt running now; a result from a replaced attempt is dropped.
        Consumer<Boolean> attemptCallback(Consumer<Boolean> onResult) {
            // Read after runTask has set the field; a timeout sets it to null, so even a late
            // result from the current attempt fails the check.
            Consumer<Boolean> current = callback;
            return success -> {
                if (current != null && current == callback) {
                    CallbackUtils.accept(onResult, success);
                }
            };
        }

        abstract void execute();
    }

    /**
     * Sends the whole list in one controller call.
     */
    private static class FreshAllIotConfigTask extends Task<List<IotControllerConfig>> {
        FreshAllIotConfigTask(RemoteControllerProxy proxy, List<IotControllerConfig> payload, Consumer<Boolean> callback) {
            super(proxy, payload, callback);
        }

        @Override
        void execute() {
            proxy.controller.syncIotConfigs(proxy.device, payload, attemptCallback(this::onSynced));
        }

        private void onSynced(Boolean success) {
            CallbackUtils.accept(wrappedCallback, success);
        }
    }

    /**
     * Sends one config, with the sync type in the pair's second slot.
     */
    private static class FreshIotConfigTask extends Task<Pair<IotControllerConfig, Integer>> {

        FreshIotConfigTask(RemoteControllerProxy proxy, Pair<IotControllerConfig, Integer> payload, Consumer<Boolean> callback) {
            super(proxy, payload, callback);
        }

        @Override
        void execute() {
            proxy.controller.syncIotConfig(proxy.device, payload.first, payload.second, attemptCallback(this::onSynced));
        }

        private void onSynced(Boolean success) {
            CallbackUtils.accept(wrappedCallback, success);
        }
    }

    /**
     * Sends one function for one sub-device of this proxy's device.
     */
    private static class UpdateIotFunctionTask extends Task<Pair<Device, IotFunction>> {

        UpdateIotFunctionTask(RemoteControllerProxy proxy, Pair<Device, IotFunction> payload, Consumer<Boolean> callback) {
            super(proxy, payload, callback);
        }

        @Override
        void execute() {
            proxy.controller.syncIotFunction(proxy.device, payload.first, payload.second, attemptCallback(this::onSynced));
        }

        private void onSynced(Boolean success) {
            CallbackUtils.accept(wrappedCallback, success);
        }
    }

    /**
     * The task starts at once only if nothing is in flight; otherwise it waits in line.
     */
    private void enqueue(Task<?> task) {
        taskQueue.offer(task);
        promoteNext();
    }

    /**
     * Peeks rather than polls so the head stays queued across retries. Any pending delayed retry
     * is cancelled because the head is being run now.
     */
    private void promoteNext() {
        if (!promoting.compareAndSet(false, true)) {
            LogUtil.debugAndSave(device.getMac() + " isPromoting ---------", LogPath.controllerDir);
            return;
        }
        Task<?> task = taskQueue.peek();
        if (task == null) {
            promoting.set(false);
            LogUtil.debugAndSave(device.getMac() + "has not pending task", LogPath.controllerDir);
            return;
        }
        cancelRetry();
        runTask(task);
    }

    // Retries at once for the first failures, then waits longer as failures pile up.
    private void scheduleRetry() {
        // retryCount was already raised, so failures 1 to 4 rerun at once, 5 to 9 wait 5 s, 10 to
        // 19 wait 10 s, 20 to 29 wait 20 s, and from 30 on 60 s. Example: the 12th failure in a
        // row waits 10 s.
        if (retryCount < 5) {
            promoteNext();
        } else if (retryCount < 10) {
            cancelRetry();
            retryDisposable = scheduleDelayed(this::promoteNext, 5000);
        } else if (retryCount < 20) {
            cancelRetry();
            retryDisposable = scheduleDelayed(this::promoteNext, 10000);
        } else if (retryCount < 30) {
            cancelRetry();
            retryDisposable = scheduleDelayed(this::promoteNext, 20000);
        } else {
            cancelRetry();
            retryDisposable = scheduleDelayed(this::promoteNext, 60000);
        }
    }

    private void cancelRetry() {
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
            retryDisposable = null;
        }
    }

    /**
     * Observable.timer emits on RxJava's computation scheduler by default, so a delayed retry runs
     * off the main thread.
     */
    private Disposable scheduleDelayed(Runnable runnable, long time) {
        return Observable.timer(time, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> runDelayed(runnable, aLong));
    }

    /**
     * The timer tick value is not used.
     */
    private static void runDelayed(Runnable runnable, Long aLong) throws Exception {
        runnable.run();
    }


    /**
     * The callback is set before the timeout and execute, because execute captures it through
     * attemptCallback. A result that comes back synchronously must find the timeout message
     * already posted so that it can remove it.
     */
    private void runTask(Task<?> task) {
        LogUtil.debugAndSave("start task " + task.taskId, LogPath.controllerDir);

        Consumer<Boolean> consumer = createCallback(task);
        task.setCallback(consumer);
        startTimeout(task, consumer);

        task.execute();
    }

    private Consumer<Boolean> createCallback(Task<?> task) {
        return result -> onTaskResult(task, result);
    }

    /**
     * Clears the timeout and the in-flight flag first so promoteNext can run again. On success the
     * task leaves the queue (a no-op if it was already pruned) and the next one starts; on failure
     * the head stays and is retried.
     */
    private void onTaskResult(Task task, Boolean result) {
        cancelTimeoutMessage();
        promoting.set(false);
        if (result) {
            taskQueue.remove(task);
            retryCount = 0;
            promoteNext();
        } else {
            retryCount++;
            scheduleRetry();
        }
    }


    // Reports the task as failed if no result arrives within 20 seconds.
    private void startTimeout(Task task, Consumer<Boolean> callback) {
        // Message.obtain with a Runnable runs it on the handler when the message is delivered;
        // what 1 lets cancelTimeoutMessage find it.
        Message message = Message.obtain(handler, () -> onTimeout(task, callback));
        message.what = 1;

        handler.sendMessageDelayed(message, 20_000);
    }

    /**
     * Clearing the task callback first makes the controller's late result for this attempt be
     * dropped. The failure then goes straight to onTaskResult, skipping the caller's callback.
     */
    private static void onTimeout(Task task, Consumer callback) {
        LogUtil.debugAndSave("task " + task.taskId + " time out", LogPath.controllerDir);
        task.setCallback(null);
        callback.accept(false);
    }

    /**
     * Removes every pending timeout posted to this proxy's handler.
     */
    private void cancelTimeoutMessage() {
        handler.removeMessages(1);
    }


}
