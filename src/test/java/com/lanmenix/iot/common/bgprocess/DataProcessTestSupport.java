package com.lanmenix.iot.common.bgprocess;

import android.app.Application;
import android.os.Handler;

import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.sevice.ServerDataUploader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * For tests whose code reaches the local store through the data process, in a JVM that earlier
 * tests share. A request that reaches no provider fails (BgProcessServiceApiHelper), and what an
 * earlier test left may still hold its own: the device store's cache, the uploader's running run.
 * So a test joins its own application to the provider, starts from fresh store and uploader
 * objects and a free event bus, and waits on none of them longer than a bound of real time.
 */
public final class DataProcessTestSupport {

    /** The data process's provider (the manifest's, in process :link.monitor, which Robolectric does not create). */
    public static final String AUTHORITY = "com.lanmenix.bg_process";

    private DataProcessTestSupport() {
    }

    /**
     * Joins the application to the data process as the start does, and drops the device store and
     * the uploader that an earlier test may have left waiting (both are made again on first use).
     * Logging goes off: a test on the manifest's application may have left it on, and the
     * uploader's caller-frame lookup (LogUtil.debugCallerAndSave) fails on a shallow JVM thread.
     * The event bus is freed for main-thread events, and earlier tests' waits for an upload's end go.
     *
     * @return the logging switch as it was, for {@link #restore(boolean)}
     */
    public static boolean connect(Application app) throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[] {DeviceDomainDataSourceHelper.class, ServerDataUploader.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        boolean logging = LogUtil.enabled;
        LogUtil.enabled = false;
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, AUTHORITY);
        releaseMainThreadEvents();
        dropWaitsForEarlierUploads();
        return logging;
    }

    /**
     * A sign-out waits for the uploader's end (event 106) through a one-time subscriber. Those that
     * earlier tests left waiting on their dropped uploader would wake on this test's upload and sign
     * this test's account out: they are unsubscribed (their sign-outs never finish).
     */
    private static void dropWaitsForEarlierUploads() throws ReflectiveOperationException {
        Field subscribersField = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribersField.setAccessible(true);
        EventBus bus = EventBus.getDefault();
        Map<?, ?> subscribers = (Map<?, ?>) subscribersField.get(bus);
        List<Object> current;
        synchronized (bus) {
            current = new ArrayList<>(subscribers.keySet());
        }
        for (Object subscriber : current) {
            if ("com.lanmenix.iot.account.internal.UploadServerDataTask".equals(subscriber.getClass().getName())) {
                bus.unregister(subscriber);
            }
        }
    }

    /**
     * The event bus hands main-thread events to the main looper through one message at a time. If
     * an earlier test ended with that message queued, the looper's reset dropped it, and the bus
     * would wait for it forever: no main-thread subscriber would hear an event again. The earlier
     * test's undelivered events are dropped and the bus is free to post again.
     */
    private static void releaseMainThreadEvents() throws ReflectiveOperationException {
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        if (!(poster instanceof Handler) || ((Handler) poster).hasMessages(0)) {
            return;
        }
        Field queueField = poster.getClass().getDeclaredField("queue");
        Field activeField = poster.getClass().getDeclaredField("handlerActive");
        queueField.setAccessible(true);
        activeField.setAccessible(true);
        Object queue = queueField.get(poster);
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        synchronized (poster) {
            while (poll.invoke(queue) != null) {
                // drops what an earlier test posted
            }
            activeField.setBoolean(poster, false);
        }
    }

    public static void restore(boolean logging) {
        LogUtil.enabled = logging;
    }

    /**
     * Runs a blocking store call on its own thread, running meanwhile what is due on the main
     * looper (some answers come through it); fails after timeoutMillis of real time without an answer.
     */
    public static <T> T call(Callable<T> blocking, long timeoutMillis) throws Exception {
        FutureTask<T> task = new FutureTask<>(blocking);
        Thread thread = new Thread(task, "store call");
        thread.setDaemon(true);
        thread.start();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            try {
                return task.get(20, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                if (System.currentTimeMillis() >= end) {
                    thread.interrupt();
                    throw new AssertionError("no answer from the data process in " + timeoutMillis + " ms");
                }
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /**
     * Runs what is due on the main looper (the clock does not move) until done holds or
     * timeoutMillis of real time have passed.
     *
     * @return whether done holds
     */
    public static boolean waitFor(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return true;
    }
}
