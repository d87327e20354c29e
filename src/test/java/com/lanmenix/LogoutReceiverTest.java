/*
 * Puts a main-looper Handler on the shared MessageBus and registers a LogoutReceiver on the
 * Robolectric application. It then sends one unrelated broadcast and one carrying
 * LogoutReceiver.HTMS_LOGOUT_ACTION. After the looper is idled, exactly one message, with what
 * equal to 107, must have arrived, so the other action sent nothing.
 */
package com.lanmenix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinono.app.comm.lib.MessageBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutReceiverTest {

    @Test
    public void accountLogoutBroadcastSendsLogoutMessageOnTheBus() {
        final List<Integer> received = new ArrayList<>();
        // Bound to the main looper, so its messages run only when that looper is idled below.
        Handler listener = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        MessageBus.getDefault().add(listener);
        LogoutReceiver receiver = new LogoutReceiver();
        LogoutReceiver.resigter(RuntimeEnvironment.getApplication(), receiver);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.example.other_action"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LogoutReceiver.HTMS_LOGOUT_ACTION));
        // Broadcast delivery and the bus message both wait on the main looper; idle runs them in
        // order.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(107, (int) received.get(0));
        // Removed so the listener does not stay on the default bus for later tests.
        MessageBus.getDefault().remove(listener);
    }
}
