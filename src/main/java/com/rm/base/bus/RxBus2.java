/*
 * Process-wide event bus built on a serialized PublishRelay: post wraps an event name and a
 * payload in a StringEvent, and observe returns a stream narrowed to one name and one payload
 * type. A PublishRelay keeps nothing for later subscribers, so an event reaches only the observers
 * subscribed when it is posted. subscribe2 and subscribe3 deliver on the Android main thread and
 * return a Disposable, which callers release through unsubscribe.
 */
package com.rm.base.bus;

import android.text.TextUtils;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.rm.base.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * <h2>基于RxJava2事件总线封装</h2>
 */
public class RxBus2 {

    /**
     * A Relay never emits a terminal event, so an exception thrown inside one observer's chain
     * ends only that subscription and the bus keeps working for the others.
     */
    private Relay<Object> bus;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static RxBus2 instance;

    private RxBus2() {
        // 串行化，支持多线程发送事件
        bus = PublishRelay.create().toSerialized();
    }

    public static RxBus2 getInstance() {
        if (instance == null) {
            synchronized (RxBus2.class) {
                // The second null check inside the lock stops two racing threads from both
                // creating a bus.
                if (instance == null) {
                    instance = new RxBus2();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件(单个参数：eventName)
     *
     * @param eventName 事件
     */
    public void post(String eventName) {

        if (eventName == null) {
            return;
        }
        // The payload is an empty string, so this event matches only observers registered with
        // String.class, such as subscribe2.
        post(eventName, "");
    }

    public void post(String eventName, Object object) {

        if (eventName == null) {
            return;
        }
        // A null object is still wrapped and posted, but observe never delivers it, because
        // isInstance(null) is false for every class.
        StringEvent o = new StringEvent(eventName, object);
        bus.accept(o);
    }

    /**
     * The filter runs on the posting thread, once for each observer. An event passes only if its
     * name is non-empty and equals eventName exactly, and its payload is an instance of classType,
     * subclasses included.
     */
    public <T> Observable<T> observe(final String eventName, final Class<T> classType) {
        return bus
                .filter(new Predicate<Object>() {  // 第一层拦截
                    @Override
                    public boolean test(Object o) throws Exception {
                        LogUtils.log("RxBus2", "register,filter:" + o);
                        if (o == null) {
                            return false;
                        }
                        if (!StringEvent.class.isInstance(o)) {
                            return false;
                        }
                        StringEvent osb = (StringEvent) o;
                        if (!classType.isInstance(osb.second)) {
                            return false;
                        }
                        // Events with an empty name are posted but are never delivered to any
                        // observer.
                        if (TextUtils.isEmpty(osb.first)) {
                            return false;
                        }

                        return osb.first.equals(eventName);
                    }
                })
                .map(new Function<Object, T>() {  // 第二层转换
                    @Override
                    public T apply(Object o) throws Exception {
                        LogUtils.log("RxBus2", "register,map:" + o);
                        StringEvent osb = (StringEvent) o;

                        if (!classType.isInstance(osb.second)) {
                            return null;
                        }
                        T obj = classType.cast(osb.second);

                        return obj;
                    }
                });
    }

    /**
     * Shortcut for String payloads, which is the type that post(eventName) sends.
     */
    public Disposable subscribe2(String eventName,
                                 Consumer<String> onNext,
                                 Consumer<Throwable> onError) {

        return subscribe3(eventName, String.class, onNext, onError);
    }

    // 在主线程接收事件
    public <T> Disposable subscribe3(String eventName,
                                     Class<T> classType,
                                     Consumer<T> onNext,
                                     Consumer<Throwable> onError) {

        // observeOn moves only onNext and onError to the main thread; the filter and map steps
        // above still run on the poster's thread.
        return observe(eventName, classType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }


    /**
     * Disposes each handle that is non-null and not yet disposed; null or empty input does
     * nothing.
     */
    public void unsubscribe(Disposable... disposables) {

        if (disposables == null || disposables.length == 0) {
            return;
        }

        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public void unsubscribe(List<Disposable> disposables) {

        if (disposables == null || disposables.size() == 0) {
            return;
        }

        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

}
