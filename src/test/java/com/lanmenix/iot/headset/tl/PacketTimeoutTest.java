/*
 * Checks PacketTimeoutProcessor timers on the main looper. A scheduled command with no reply
 * should produce one synthetic response after 5 s, through the callback given to the constructor.
 * A matching reply cancels its timer, and removing the device drops any timers still pending.
 */
package com.lanmenix.iot.headset.tl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmenix.iot.headset.tl.protocol.PacketTimeoutProcessor;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A TL command with no reply gets a "timed out" reply (status 6) after 5 s; a reply or a disconnect stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PacketTimeoutTest {
    private static final String MAC = "11:22:33:44:55:88";

    @Test
    public void unansweredCommandTimesOutOnceAnsweredOrRemovedOnesDoNot() {
        PacketFactory factory = PacketFactory.getInstance();
        List<Packet> timedOut = new ArrayList<>();
        // Timed-out replies are collected in this list through the first constructor argument.
        PacketTimeoutProcessor processor = new PacketTimeoutProcessor((id, reply) -> timedOut.add(reply), factory, null);
        processor.addDevice(MAC);

        Packet unanswered = factory.create(MAC, 0x0105, new byte[]{1});
        Packet answered = factory.create(MAC, 0x0404, new byte[]{1});
        processor.schedule(MAC, unanswered);
        processor.schedule(MAC, unanswered); // same key twice: one timer
        processor.schedule(MAC, answered);
        // A reply built for answered cancels that command's timer; true means a timer was pending.
        assertTrue(processor.cancel(MAC, factory.createReply(answered, new byte[]{0})));

        // 4.9 s is still under the 5 s timeout. The next 0.2 s crosses it, and only one reply
        // arrives despite the double schedule and the cancelled command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, timedOut.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, timedOut.size());
        Packet reply = timedOut.get(0);
        assertTrue(reply.isResponse());
        assertEquals(unanswered.getKey(), reply.getKey());
        // The synthetic reply carries status 6 in its first data byte and the same key as the
        // unanswered request.
        assertEquals(6, reply.getData()[0]);

        processor.schedule(MAC, factory.create(MAC, 0x0106, new byte[]{1}));
        // Removing the device before the 6 s pass must drop the pending 0x0106 timer, so the count
        // stays at one.
        processor.removeDevice(MAC);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, timedOut.size());
    }
}
