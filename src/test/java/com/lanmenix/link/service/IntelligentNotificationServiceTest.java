/*
 * Runs the notification listener service under Robolectric and listens on the event bus for the
 * notification beans it publishes. The subscriber sorts each type-110 bean into one of three slots
 * (missed call, ringing call, or a message from one of the two test packages), and each test then
 * waits on its own slot. setUp clears the static singletons of the helper and the service,
 * connects the data-process support and registers on the bus; tearDown undoes this and destroys
 * whatever service the test built. Tests change the call state through the shadow
 * TelephonyManager, or post StatusBarNotifications straight to the listener, then poll with
 * waitFor for up to five seconds.
 */
package com.lanmenix.link.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;
import com.lanmenix.link.service.helper.PhoneNoticeHelper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Jobs 11 and 13: once the OS binds the notification listener (the user granted notification access),
 * it keeps the app alive with its periodic job and hands an incoming call, and another app's
 * notification, to the wearables' device managers as a notification (bus type 110).
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentNotificationServiceTest {
    /**
     * Holds what connect returned, so tearDown can hand the same value back to restore.
     */
    private boolean logging;
    private ServiceController<IntelligentNotificationService> controller;
    /**
     * Atomic references because the subscriber may write from another thread while the test thread
     * polls; the atomic set makes the bean visible to the polling lambda.
     */
    private final AtomicReference<NotificationMsgBean> call = new AtomicReference<>();
    private final AtomicReference<NotificationMsgBean> appNotice = new AtomicReference<>();
    private final AtomicReference<NotificationMsgBean> missed = new AtomicReference<>();

    @Subscribe
    public void onNotification(NotificationMessage<?, ?> message) {
        // Other bus types and payloads are ignored, so unrelated events never fill a slot.
        if (message.getType() != 110 || !(message.getData() instanceof NotificationMsgBean)) {
            return;
        }
        NotificationMsgBean bean = (NotificationMsgBean) message.getData();
        // The missed-call check runs first, so a missed-call bean lands in missed even if its
        // callStatus is also 1.
        if (bean.isMissCall()) {
            missed.set(bean);
        } else if (bean.getCallStatus() == 1) {
            call.set(bean);
        } else if ("com.example.chat".equals(bean.getPkgName()) || "com.whatsapp".equals(bean.getPkgName())) {
            appNotice.set(bean);
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // Nulling the static instance fields makes the next service creation build fresh
        // singletons, so nothing carries over from an earlier test.
        clearStatic(PhoneNoticeHelper.class, "instance");
        clearStatic(IntelligentNotificationService.class, "instance");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Registered last, after the singletons are cleared, so no event from a leftover instance
        // reaches the slots.
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        // Null only when a test fails before building the service.
        if (controller != null) {
            controller.destroy();
        }
        clearStatic(PhoneNoticeHelper.class, "instance");
        DataProcessTestSupport.restore(logging);
    }

    /**
     * Sets a static field to null by reflection; if the field is renamed, getDeclaredField throws
     * and setup fails.
     */
    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void keepsAliveAndSendsAnIncomingCallToTheWearables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(IntelligentNotificationService.class).create();

        // The keep-alive job is looked up by id 1, and its interval is 30 × 60 × 1000 = 1,800,000
        // ms, that is half an hour.
        JobInfo keepAlive = app.getSystemService(JobScheduler.class).getPendingJob(1);
        assertNotNull(keepAlive);
        assertEquals(RealmeLinkDeamonService.class.getName(), keepAlive.getService().getClassName());
        assertEquals(30 * 60 * 1000L, keepAlive.getIntervalMillis());

        // the call listener is registered from the main looper
        DataProcessTestSupport.waitFor(() -> false, 200);
        // Ringing with a number: the ringing-call bean should carry it as its content.
        shadowOf(app.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550199");
        assertTrue(DataProcessTestSupport.waitFor(() -> call.get() != null, 5000));
        assertEquals("5550199", call.get().getContent());
        assertTrue(call.get().isInCall());
    }

    @Test
    public void unansweredCallGoesToTheWearablesAsMissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(IntelligentNotificationService.class).create();
        // A condition that is never true just lets 200 ms pass, so the call listener is registered
        // from the main looper before the state changes.
        DataProcessTestSupport.waitFor(() -> false, 200);
        shadowOf(app.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550199");
        assertTrue(DataProcessTestSupport.waitFor(() -> call.get() != null, 5000));
        // the phone reports the end of the call without a number
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // The idle state comes with an empty number, yet the missed bean still holds 5550199, so
        // the number from the ringing state has to be kept until the call ends.
        assertTrue(DataProcessTestSupport.waitFor(() -> missed.get() != null, 5000));
        assertEquals("5550199", missed.get().getContent());
    }

    @Test
    public void whatsAppUpdateWithoutTextStillSendsTheEarlierMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(IntelligentNotificationService.class).create();
        // Both posts share the package, id 7 and this time, so the second counts as an update of
        // the same notification.
        long when = System.currentTimeMillis();
        Notification first = new Notification.Builder(app, "chat").setContentTitle("Ana").setContentText("lunch at one?")
                .setGroup("chats").setSortKey("a").setWhen(when).build();
        // The update has a title but no content text.
        Notification update = new Notification.Builder(app, "chat").setContentTitle("Ana")
                .setGroup("chats").setSortKey("a").setWhen(when).build();

        controller.get().onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 7,
                null, 10001, 0, 0, first, Process.myUserHandle(), when));
        controller.get().onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 7,
                null, 10001, 0, 0, update, Process.myUserHandle(), when));

        assertTrue(DataProcessTestSupport.waitFor(() -> appNotice.get() != null, 5000));
        // The bean that arrives carries the first post's text, not an empty one from the update.
        assertEquals("lunch at one?", appNotice.get().getContent());
    }

    @Test
    public void postedAppNotificationGoesToTheWearables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(IntelligentNotificationService.class).create();
        Notification notice = new Notification.Builder(app, "chat")
                .setContentTitle("Ana").setContentText("lunch at one?")
                .setWhen(System.currentTimeMillis()).build();

        // The tag is null and the id is 7, from a package the subscriber accepts.
        controller.get().onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7,
                null, 10001, 0, 0, notice, Process.myUserHandle(), System.currentTimeMillis()));

        // sent after the listener's half-second wait for a newer one, the clock moved no faster than real time
        Thread.sleep(500);
        // Runs main-looper tasks queued for up to half a second, so a send delayed by that wait
        // has its turn.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(DataProcessTestSupport.waitFor(() -> appNotice.get() != null, 5000));
        // The title comes back with a colon added: "Ana" becomes "Ana:".
        assertEquals("Ana:", appNotice.get().getTitle());
        assertEquals("lunch at one?", appNotice.get().getContent());
    }
}
