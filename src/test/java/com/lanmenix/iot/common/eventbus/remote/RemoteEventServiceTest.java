/*
 * Binds RemoteEventService in-process the way a client in another process would, through the
 * intent from getRemoteEventbusServiceIntent and the IEventInterface stub, and registers
 * IEventCallback stubs as its clients. Events posted on the local bus reach those callbacks, which
 * put them on toOtherProcess. Events a client sends with notify reach local subscribers, which
 * this test object collects in local while it is registered. The second test registers two
 * callbacks, one of them throwing, to check that the broadcast still reaches the other. Blocking
 * queues with timed polls let the asserts wait for asynchronous delivery.
 */
package com.lanmenix.iot.common.eventbus.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteEventServiceTest {

    /**
     * Events the service passed to a registered client callback; a blocking queue so the test can
     * wait with a timeout.
     */
    private final BlockingQueue<RemoteMessage> toOtherProcess = new LinkedBlockingQueue<>();
    /**
     * Local bus messages this test object received while registered.
     */
    private final BlockingQueue<BaseMessage> local = new LinkedBlockingQueue<>();

    /**
     * Registered on the bus only inside the first test's try block, so only that window fills
     * local.
     */
    @Subscribe
    public void onLocal(BaseMessage message) {
        local.offer(message);
    }

    /**
     * A client in another process binds the service by its action: local events reach the client's
     * callback, and the client's events come back as local messages that are not sent out again.
     */
    @Test
    public void eventsCrossTheBinderBothWays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // The intent must resolve to this service, so a client in another process can bind it by
        // its action.
        assertEquals(RemoteEventService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // onBind gives the service's binder directly, and asInterface on a local binder returns
        // the stub itself, so calls go straight to the service with no binder transaction.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        IEventInterface remote = IEventInterface.Stub.asInterface(binder);
        remote.registerCallback(new IEventCallback.Stub() {
            @Override
            public void notifyEvent(RemoteMessage eventMessage) {
                toOtherProcess.offer(eventMessage);
            }
        });

        // Type 41, posted locally, has to be forwarded to the registered callback.
        EventBusHelper.post(new RemoteMessage<>(41));
        RemoteMessage sent = toOtherProcess.poll(5, TimeUnit.SECONDS);
        assertEquals(41, sent.getType());

        EventBusHelper.register(this);
        try {
            RemoteMessage incoming = new RemoteMessage<>(42, "from watch");
            // Acts as the client sending type 42 with the data "from watch".
            remote.notify(incoming);
            // Local delivery is asynchronous: the earlier local event may still arrive first.
            BaseMessage received;
            do {
                received = local.poll(5, TimeUnit.SECONDS);
            } while (received != null && received.getType() != 42);
            assertEquals(42, received.getType());
            assertEquals("from watch", received.getData());
            // notify marks the incoming message as remote, and the next assert shows that such a
            // message is not forwarded to the callback.
            assertTrue(incoming.isRemoteMessage());
            // Waits 300 ms for any echo reaching the client; none may come.
            assertFalse("a remote event is not sent back", toOtherProcess.poll(300, TimeUnit.MILLISECONDS) != null);
        } finally {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * The callback of a client whose process died throws: the other clients still get the event.
     */
    @Test
    public void aFailingClientDoesNotStopTheBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        IEventInterface remote = IEventInterface.Stub.asInterface(binder);
        AtomicBoolean oneDied = new AtomicBoolean();
        IEventCallback[] clients = new IEventCallback[2];
        for (int i = 0; i < clients.length; i++) {
            clients[i] = new IEventCallback.Stub() {
                @Override
                public void notifyEvent(RemoteMessage eventMessage) {
                    // Only type 43 counts here; any other event is ignored.
                    if (eventMessage.getType() != 43) {
                        return;
                    }
                    // Whichever client is called first is the dead one.
                    if (oneDied.compareAndSet(false, true)) {
                        throw new IllegalStateException("client process died");
                    }
                    toOtherProcess.offer(eventMessage);
                }
            };
            remote.registerCallback(clients[i]);
        }
        try {
            EventBusHelper.post(new RemoteMessage<>(43));
            // This arrives only if the service went on to the second callback after the first one
            // threw.
            RemoteMessage sent = toOtherProcess.poll(5, TimeUnit.SECONDS);
            assertNotNull("the living client gets the event", sent);
            assertEquals(43, sent.getType());
        } finally {
            // Unregisters both callbacks, so neither stays on the service after the test.
            for (IEventCallback client : clients) {
                remote.unregisterCallback(client);
            }
        }
    }
}
