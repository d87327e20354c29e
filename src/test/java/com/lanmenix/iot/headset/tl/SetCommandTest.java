/*
 * Drives SetCommandManager with a sender that records every outgoing packet and a listener that
 * records each result as text. Each set call builds a packet and sends it at once. Replies fed
 * back through onReceivePacket, after a round trip through toBytes and parse, are matched to
 * pending commands and turned into onSuccess or onFailure. The key function and EQ calls also
 * check the capabilities ProtocolManager holds for the address, and return false without sending
 * when the input or the capabilities don't allow the command.
 */
package com.lanmenix.iot.headset.tl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.headset.tl.protocol.ICommandListener;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.ProtocolManager;
import com.lanmenix.iot.headset.tl.protocol.commands.EqInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.KeyFunctionInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.SetCommandManager;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetCommandTest {
    private static final String MAC = "11:22:33:44:55:66";

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test and sent.get(0) is always that test's first packet.
     */
    private final List<Packet> sent = new ArrayList<>();
    /**
     * Both send paths add to the same list, so its size counts replies as well as commands.
     */
    private final IPacketSender sender = new IPacketSender() {
        @Override
        public void sendPacket(String deviceId, Packet packet) {
            sent.add(packet);
        }

        @Override
        public void sendReply(String deviceId, Packet packet) {
            sent.add(packet);
        }
    };
    private final List<String> results = new ArrayList<>();
    private final ICommandListener listener = new ICommandListener() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFailure(int type) {
            results.add("fail " + type);
        }
    };

    @Test
    public void noiseReductionIsSentAndTheDeviceAnswerReachesTheListener() {
        SetCommandManager manager = new SetCommandManager(sender, new Handler(Looper.getMainLooper()));
        // The second call goes out before any reply arrives, so two commands are pending at once.
        manager.setNoiseReduction(MAC, 1, 1, 4, listener);
        manager.setNoiseReduction(MAC, 3, 0, 8, listener);

        byte[] first = sent.get(0).toBytes();
        // Command id 0x0404 is written low byte first. The payload starts after the 5-byte header,
        // at index 5.
        assertEquals(0x04, first[0]);
        assertEquals(0x04, first[1]);
        assertArrayEquals(new byte[]{1, 1, 4}, Arrays.copyOfRange(first, 5, 8));
        // Any other feature or status is sent as 2.
        assertArrayEquals(new byte[]{2, 2, 8}, sent.get(1).getData());

        PacketFactory factory = PacketFactory.getInstance();
        // Status 0 in the reply gives "ok"; status 0xFF, read as the signed byte -1, gives "fail
        // -1".
        manager.onReceivePacket(MAC, factory.parse(factory.createReply(sent.get(0), new byte[]{0}).toBytes()));
        manager.onReceivePacket(MAC, factory.parse(factory.createReply(sent.get(1), new byte[]{(byte) 0xFF}).toBytes()));
        // A reply that matches no pending command reaches nobody.
        manager.onReceivePacket(MAC, factory.parse(factory.createReply(sent.get(1), new byte[]{0}).toBytes()));
        assertEquals(Arrays.asList("ok", "fail -1"), results);
    }

    @Test
    public void keyFunctionsAreSentAsCountThenFourBytesEach() {
        SetCommandManager manager = new SetCommandManager(sender, new Handler(Looper.getMainLooper()));
        // A null list is refused before anything is sent.
        assertFalse(manager.setKeyFunction(MAC, null, listener));
        // Commands the device has not announced are refused.
        ProtocolManager.getInstance().removeCapabilities(MAC);
        List<KeyFunctionInfo> one = Arrays.asList(new KeyFunctionInfo(1, 4, 2, 6));
        // With the capabilities removed, even a valid one-key list is refused.
        assertFalse(manager.setKeyFunction(MAC, one, listener));
        // ProtocolManager is one shared instance keyed by address, so each test that needs
        // capabilities puts them in itself.
        ProtocolManager.getInstance().putCapabilities(MAC, new HashSet<>(Arrays.asList(0x0401, 0x0418)));
        // An empty list is refused even when the capabilities are in place.
        assertFalse(manager.setKeyFunction(MAC, new ArrayList<>(), listener));
        assertTrue(manager.setKeyFunction(MAC, Arrays.asList(new KeyFunctionInfo(1, 4, 2, 6),
                new KeyFunctionInfo(2, 1, 3, 5)), listener));
        assertEquals(1, sent.size());
        assertEquals(0x0401, sent.get(0).getCommandId());
        // Two entries give 1 + 2 × 4 = 9 bytes: the count 2, then each KeyFunctionInfo's four
        // constructor values in order.
        assertArrayEquals(new byte[]{2, 1, 4, 2, 6, 2, 1, 3, 5}, sent.get(0).getData());
    }

    @Test
    public void customEqCarriesNameAndBandsAndRejectsUnevenBands() {
        SetCommandManager manager = new SetCommandManager(sender, new Handler(Looper.getMainLooper()));
        ProtocolManager.getInstance().putCapabilities(MAC, new HashSet<>(Arrays.asList(0x0401, 0x0418)));
        EqInfo eq = new EqInfo();
        eq.setMinValue(-6);
        eq.setMaxValue(6);
        eq.setEqId(3);
        eq.setName("Rock");
        eq.setFrequency(new int[]{62, 1000, 16000});
        eq.setDbValue(new int[]{2, 0, -3});
        assertTrue(manager.setEqInfo(MAC, eq, 1, listener));
        byte[] data = sent.get(0).getData();
        // 19 = 10 bytes of leading fields (1, -6, 6, id 3, name length 4, "Rock", band count 3)
        // plus 3 bands × (a 2-byte frequency + a 1-byte dB value).
        assertEquals(19, data.length);
        assertArrayEquals(new byte[]{1, -6, 6, 3, 4, 'R', 'o', 'c', 'k', 3}, Arrays.copyOf(data, 10));
        // 16000 Hz little-endian, then -3 dB.
        assertArrayEquals(new byte[]{(byte) 0x80, 0x3E, -3}, Arrays.copyOfRange(data, 16, 19));

        eq.setDbValue(new int[]{1, 2});
        // Three frequencies with only two dB values are refused, and nothing more is sent.
        assertFalse(manager.setEqInfo(MAC, eq, 1, listener));
        assertEquals(1, sent.size());
    }
}
