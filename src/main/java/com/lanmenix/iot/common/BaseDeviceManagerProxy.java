/*
 * Keeps one proxy per DeviceType. Each proxy binds to a device-manager service in the app's own
 * package, turns the returned binder into a binder pool and takes from it the IBaseDeviceDelegate
 * for its type. Work passed to runWhenConnected runs at once while the delegate's binder is alive;
 * otherwise it is queued in pendingTasks and a bind or a refresh starts. refreshDelegate holds the
 * write lock while it fetches the delegate and runs a snapshot of the queue in order, and
 * runWhenConnected checks the delegate under the read lock, so direct work waits out a refresh.
 * connectionState decides whether to rebind or refresh.
 */
package com.lanmenix.iot.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;

import com.lanmenix.iot.common.contract.IBaseDeviceDelegate;
import com.lanmenix.iot.common.contract.IDeviceDelegateBinderPool;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDeviceManagerProxy implements ServiceConnection {
    DeviceType deviceType;
    Context appContext;

    IDeviceDelegateBinderPool binderPool;
    protected IBaseDeviceDelegate delegate;
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Filled by caller threads and emptied on an io thread during a refresh, hence a concurrent
     * queue.
     */
    Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

    /**
     * Written from the binding callbacks and read by caller threads; volatile makes each write
     * visible without taking the lock.
     */
    volatile int connectionState = Connection_NONE;

    private static final int Connection_NONE = 0;
    private static final int Connection_BINDING = 1;
    private static final int Connection_CONNECTED = 2;

    /**
     * Creating a proxy has side effects: it registers for handleMessage and starts binding at
     * once.
     */
    protected BaseDeviceManagerProxy(Context context, DeviceType deviceType) {
        this.deviceType = deviceType;
        // The proxy lives in a static map for the life of the process, so it keeps the application
        // context rather than the context that was passed in.
        this.appContext = context.getApplicationContext();
        EventBusHelper.register(this);
        bindDelegate();
    }

    private static Map<DeviceType, BaseDeviceManagerProxy> instances = new HashMap<>();

    /**
     * Lookup and creation share the map's monitor, so two threads asking for the same type get one
     * proxy; the context is used only when that proxy is first made.
     */
    public static BaseDeviceManagerProxy getOrCreate(Context context, DeviceType deviceType) {
        synchronized (instances) {
            BaseDeviceManagerProxy instance = instances.get(deviceType);
            if (instance == null) {
                instance = new BaseDeviceManagerProxy(context, deviceType);
                instances.put(deviceType, instance);
            }
            return instance;
        }
    }

    public static BaseDeviceManagerProxy getIfCreated(DeviceType deviceType) {
        synchronized (instances) {
            return instances.get(deviceType);
        }
    }


    private void bindDelegate() {
        LogUtil.debugCallerAndSave("bindDelegate " + binderPool + " , deviceType = " + deviceType, LogPath.bindDir);
        connectionState = Connection_BINDING;
        bindDeviceService(appContext, deviceType.toInt(), this);
    }

    public IBaseDeviceDelegate getDelegate() {
        // A held delegate whose remote process has died reads as null, which runWhenConnected
        // treats as not connected.
        if (this.delegate != null && this.delegate.asBinder().isBinderAlive()) {
            return delegate;
        } else {
            return null;
        }
    }


    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void handleMessage(BaseMessage message) {
        // message type 811 asks for the delegate to be refreshed, or rebound if the pool is gone
        if (message.getType() == 811) {
            if (binderPool != null && binderPool.asBinder().isBinderAlive()) {
                refreshDelegate();
            } else {
                bindDelegate();
            }
        }
    }

    private void refreshDelegate() {
        LogUtil.debugCallerAndSave("refreshDelegate is binder pool exits ? " + binderPool + " , deviceType = " + deviceType, LogPath.bindDir);
        // The write lock is taken inside the subscription on an io thread. It is released in
        // doOnComplete or doOnError, both placed ahead of observeOn, so the unlock happens on the
        // thread that locked, as ReentrantReadWriteLock requires.
        Observable.create(emitter -> {
            lock.writeLock().lock();
            LogUtil.debugAndSave("refreshDelegate is binder pool exits 222 ? " + binderPool + " , deviceType = " + deviceType, LogPath.bindDir);

            if (binderPool != null) {
                try {
                    // On DeadObjectException the error goes downstream, which unlocks and rebinds;
                    // the emitter drops the onNext and onComplete that follow.
                    delegate = IBaseDeviceDelegate.Stub.asInterface(binderPool.getDeviceDelegateBinder(deviceType.toInt()));
                } catch (DeadObjectException e) {
                    LogUtil.debugAndSave("refreshDelegate exception  " + deviceType + " ," + e.getMessage(), LogPath.bindDir);
                    e.printStackTrace();
                    emitter.onError(e);
                }
                // With no pool, or a null delegate, nothing is emitted, so the queue stays as it
                // is and onComplete only frees the lock.
                if (delegate != null) {
                    emitter.onNext(delegate);
                }
            }
            emitter.onComplete();
        })
                .concatMap(delegate -> {
                    // Iterates over a copy, so removing each task from pendingTasks while it runs
                    // does not disturb the iteration; tasks run one after another in queue order.
                    return Observable.fromIterable(new ArrayDeque<>(pendingTasks));
                })
                .concatMap(runnable -> {
                    // Removed before it runs, so a task that throws is not retried: the error
                    // unlocks and rebinds.
                    pendingTasks.remove(runnable);
                    runnable.run();
                    return Observable.just(true);
                })
                .doOnComplete(() -> {
                    LogUtil.debugAndSave("refreshDelegate onComplete  " + deviceType, LogPath.bindDir);
                    lock.writeLock().unlock();
                })
                .doOnError(throwable -> {
                    LogUtil.debugAndSave("refreshDelegate onError  " + deviceType + " , bindDelegate", LogPath.bindDir);
                    lock.writeLock().unlock();
                    bindDelegate();
                })
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(ignored -> {
                }, throwable -> {
                });
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder server) {
        // Android calls this on the main thread; the pool setup and the refresh, which wait on the
        // write lock, go through ThreadUtil.runOnSingleThread instead.
        ThreadUtil.runOnSingleThread(() -> {
            onBinderConnected(server);
        });
    }

    private void onBinderConnected(IBinder server) {
        LogUtil.debugAndSave("onServiceConnected server is null ? " + server + " , deviceType = " + deviceType, LogPath.bindDir);
        connectionState = Connection_CONNECTED;
        // The pool is swapped under the write lock so it cannot change while a refresh is reading
        // it.
        lock.writeLock().lock();
        binderPool = IDeviceDelegateBinderPool.Stub.asInterface(server);
        lock.writeLock().unlock();
        refreshDelegate();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.debugAndSave("onServiceDisconnected ComponentName " + name + " , deviceType = " + deviceType, LogPath.bindDir);
        // Pool and delegate stay set; once their binders die, getDelegate returns null and the
        // next runWhenConnected rebinds because the state is NONE.
        connectionState = Connection_NONE;
    }

    public void runWhenConnected(Runnable runnable) {
        // On the main thread the call is repeated on a computation thread, so lock waits and
        // binder calls do not block the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadUtil.runOnComputation(() -> {
                dispatchRunnable(runnable);
            });
        } else {
            this.lock.readLock().lock();
            IBaseDeviceDelegate delegate = getDelegate();
            LogUtil.debugCallerAndSave("is delegate:" + delegate, LogPath.bindDir);
            if (delegate != null) {
                // The read lock is dropped before the task runs, so a long task does not hold off
                // a refresh.
                this.lock.readLock().unlock();
                try {
                    runnable.run();
                } catch (Exception e) {
                    // A dead remote starts a rebind but the task is not retried; any other
                    // exception is caught and goes no further.
                    if (e instanceof DeadObjectException) {
                        bindDelegate();
                    }
                }
            } else {
                LogUtil.debugCallerAndSave("wait for delegate connected. ", LogPath.bindDir);

                // The task is queued before the read lock is released, so a refresh waiting for
                // the write lock already finds it in its snapshot.
                this.pendingTasks.add(runnable);
                this.lock.readLock().unlock();
                // BINDING or CONNECTED leads to a refresh; with no pool yet that refresh emits
                // nothing, and the task waits for the refresh that onServiceConnected starts.
                if (connectionState == Connection_NONE) {
                    bindDelegate();
                } else {
                    refreshDelegate();
                }
            }
        }
    }

    private void dispatchRunnable(Runnable runnable) {
        this.runWhenConnected(runnable);
    }


    public static void bindDeviceService(Context context, int deviceType, ServiceConnection serviceConnection) {
        Intent intent = new Intent("com.lanmenix.link.DEVICE_MANAGER_SERVICE");
        // The explicit package limits the match to services in the caller's own app. The int type
        // goes in the extra, and BIND_AUTO_CREATE creates the service if it is not running.
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_DATA", deviceType);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
