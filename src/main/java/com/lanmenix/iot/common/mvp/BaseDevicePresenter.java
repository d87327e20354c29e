/*
 * Presenter that binds to the app's device-manager service when its view attaches and exposes that
 * service through delegate. attachView starts the bind on an io thread. When the view's context is
 * an Activity, an application lifecycle callback unbinds once that activity is destroyed.
 * onServiceConnected sets delegate under the write lock and replays pendingTasks on the main
 * thread. Subclasses choose the device by overriding getDeviceType.
 */
package com.lanmenix.iot.common.mvp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.lanmenix.iot.common.contract.IBaseDeviceDelegate;
import com.lanmenix.iot.common.devices.DeviceType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BaseDevicePresenter<V extends IBaseView> extends BasePresenter<V> implements ServiceConnection {

    /**
     * Null until onServiceConnected runs; written under rwLock's write lock.
     */
    protected IBaseDeviceDelegate delegate;
    ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    Queue<Runnable> pendingTasks = new PriorityQueue<>();
    private Application.ActivityLifecycleCallbacks unbindCallbacks;

    @Override
    public void attachView(V mView) {
        super.attachView(mView);
        // Binding runs on an io thread, so attachView returns before the service is connected and
        // delegate may still be null.
        Observable.create(emitter -> connectDevice(mView, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void connectDevice(V v, ObservableEmitter<Object> emitter) throws Exception{
        bindDeviceService(v.getContext(), getDeviceType().toInt(), this);
        unbindOnDestroy(v.getContext());
    }

    private synchronized void unbindOnDestroy(Context context) {
        // Only the first Activity context registers a callback, and a later attach while it is
        // pending adds none. Non-Activity contexts are bound but get no automatic unbind.
        if (!(context instanceof Activity) || unbindCallbacks != null) return;
        final Activity activity = (Activity) context;
        unbindCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                // Lifecycle callbacks are application-wide, so destruction of any other activity
                // is ignored.
                if (a != activity) return;
                // Unregisters and clears the field before unbinding, so a later attach can
                // register a fresh callback.
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                synchronized (BaseDevicePresenter.this) {
                    unbindCallbacks = null;
                }
                a.unbindService(BaseDevicePresenter.this);
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(unbindCallbacks);
    }

    public DeviceType getDeviceType() {
        return DeviceType.UNKNOWN;
    }

    public static void bindDeviceService(Context context, int type, ServiceConnection conn) {
        // setPackage limits the intent to this app's own package. The device type travels as an
        // int extra, and BIND_AUTO_CREATE starts the service if it is not running.
        final Intent intent = new Intent("com.lanmenix.link.DEVICE_MANAGER_SERVICE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_DATA", type);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        rwLock.writeLock().lock();
        delegate = IBaseDeviceDelegate.Stub.asInterface(iBinder);
        // Each task is posted to the main thread, so tasks may run after the write lock has been
        // released.
        Observable.fromIterable(pendingTasks).observeOn(AndroidSchedulers.mainThread()).subscribe(Runnable::run);
        rwLock.writeLock().unlock();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
