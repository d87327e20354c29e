/*
 * Reassembles frequency data that a headset sends over several packets. Each call parses one
 * packet's header and its 4-byte decibel values and merges them into a FreqPacket held in
 * pendingPackets under a device-plus-key string. Once that FreqPacket's isComplete reports true,
 * it moves to completedPackets, keyed by device address alone. handleFreqPacket and
 * handleFreqPacketV2 differ in header layout, and only handleFreqPacket pushes a finished packet
 * to registered listeners. Both return the finished packet, or null while parts are still
 * outstanding or when parsing fails. The manager is a process-wide singleton, so every device
 * shares both maps.
 */
package com.lanmenix.iot.headset.tl.hearid;

import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HearingFreqDataManager {
    /**
     * In-progress packets keyed by device address and packet key. An entry is removed as soon as
     * its packet completes, so a later packet with the same key starts from a new FreqPacket.
     */
    private Map<String, FreqPacket> pendingPackets = new ConcurrentHashMap<>();
    /**
     * Last finished packet per device address; a newer completed packet for the same device
     * replaces the older one.
     */
    private Map<String, FreqPacket> completedPackets = new ConcurrentHashMap<>();
    /**
     * Copy-on-write list, so notifyListeners iterates a snapshot and registrations made during
     * dispatch do not affect the current round.
     */
    private CopyOnWriteArrayList<IHearingFreqDataListener> listeners = new CopyOnWriteArrayList<>();

    private static volatile HearingFreqDataManager instance;

    public static HearingFreqDataManager getInstance() {
        // Double-checked locking: the volatile field makes a thread that sees a non-null instance
        // also see it fully constructed, and the lock stops two threads from building separate
        // managers.
        if (instance == null) {
            synchronized (HearingFreqDataManager.class) {
                if (instance == null) {
                    instance = new HearingFreqDataManager();
                }
            }
        }
        return instance;
    }

    public interface IHearingFreqDataListener {
        public void onFreqPacketReceived(String mac, FreqPacket freqPacket);
    }

    /**
     * Parses the first layout: byte 0 skipped, a 4-byte big-endian bit length, 1 byte
     * receiveWearLR, 2-byte max frequency, 1 byte frequency property, 1 byte packet-number check,
     * then decibel floats from offset 10 onward.
     */
    public FreqPacket handleFreqPacket(String deviceMac, Packet packet, byte[] data) {
        if (TextUtils.isEmpty(deviceMac)
                || packet == null
                || data == null)
            return null;
        int key = packet.getKey();
        // Example: MAC "mac" with key 5 gives "mac_5", so parts with different keys from one
        // device are assembled separately.
        String uniqueKey = deviceMac + "_" + key;
        FreqPacket freqPacket = pendingPackets.get(uniqueKey);
        if (freqPacket == null) {
            freqPacket = new FreqPacket();
        }
        freqPacket.setDeviceMac(deviceMac);
        // Data shorter than the fixed header makes a read throw BufferUnderflowException before
        // any setter in this block runs. The catch then logs it, leaves any pending entry as it
        // was, and null is returned.
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byteBuffer.position(1);
            // ByteBuffer reads big-endian by default.
            int biteLength = byteBuffer.getInt();
            byte receiveWearLR = byteBuffer.get();
            byte[] maxFreqs = new byte[2];
            byteBuffer.get(maxFreqs);
            int maxFreq = ProtocolUtil.readInt(maxFreqs, 0, maxFreqs.length, true);
            byte freqHexProp = byteBuffer.get();
            byte packetNumChecked = byteBuffer.get();
            boolean hasRemaining = byteBuffer.hasRemaining();
            List<Float> decibelsList = new ArrayList<>();
            if (hasRemaining) {
                int remaining = byteBuffer.remaining();
                byte[] tempDecibelsBytes = new byte[remaining];
                byteBuffer.get(tempDecibelsBytes, 0, remaining);
                // The loop stops at the last whole 4-byte group. With 10 remaining bytes it reads
                // i=0 and i=4, giving two floats, and drops the last 2 bytes; fewer than 4
                // remaining bytes give an empty list.
                for (int i = 0; i <= remaining - 4; i = i + 4) {
                    byte[] tempBuffer = new byte[4];
                    System.arraycopy(tempDecibelsBytes, i, tempBuffer, 0, 4);
                    // Reversing the 4 bytes before a big-endian getFloat reads each value as
                    // little-endian.
                    byte[] dstBuffer = reverseBytes(tempBuffer);
                    float decibelsValue = ByteBuffer.wrap(dstBuffer).getFloat();
                    decibelsList.add(decibelsValue);
                }
            }
            freqPacket.setMaxFreq(maxFreq);
            freqPacket.setKey(key);
            freqPacket.setBitLength(biteLength);
            freqPacket.setPacketNumChecked(packetNumChecked);
            // FreqPacket.isComplete alone decides when enough parts have arrived. The header
            // fields are overwritten by every part, so the last part's values are kept.
            freqPacket.addFreqData(deviceMac, freqHexProp, receiveWearLR, decibelsList);
            // A maxFreq of 384 selects enhance type 1; any other value, including 0, selects 2.
            freqPacket.setEnhanceType(maxFreq == 384 ? 1 : 2);
            if (freqPacket.isComplete()) { //packet complete
                completedPackets.put(deviceMac, freqPacket);
                pendingPackets.remove(uniqueKey);
                // An exception thrown by a listener is caught below, so the method then returns
                // null even though the packet is already stored as completed.
                notifyListeners(deviceMac, freqPacket);
                return freqPacket;
            } else {
                // The put repeats for every part: the first inserts the new object, and later ones
                // rewrite the same reference.
                pendingPackets.put(uniqueKey, freqPacket);
            }
        } catch (Exception e) {
            LogUtil.logError("HearingFreqDataManager", "onReceiveHearingProtectionFreqPacket throws Exception:" + e.toString());
        }
        return null;
    }

    /**
     * Second layout: after the bit length and receiveWearLR come a 2-byte min frequency and a
     * 2-byte max frequency, then the frequency property. There is no packet-number check byte, so
     * decibel floats start at offset 11.
     */
    public FreqPacket handleFreqPacketV2(String deviceMac, Packet packet, byte[] data) {
        if (TextUtils.isEmpty(deviceMac)
                || packet == null
                || data == null)
            return null;
        int key = packet.getKey();
        String uniqueKey = FreqPacket.getUniqueKey(deviceMac, key);
        FreqPacket freqPacket = pendingPackets.get(uniqueKey);
        if (freqPacket == null) {
            freqPacket = new FreqPacket();
        }
        freqPacket.setDeviceMac(deviceMac);
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byteBuffer.position(1);
            int biteLength = byteBuffer.getInt();
            byte receiveWearLR = byteBuffer.get();

            byte[] minFreqs = new byte[2];
            byteBuffer.get(minFreqs);
            int minFreq = ProtocolUtil.readInt(minFreqs, 0, minFreqs.length, true);

            byte[] maxFreqs = new byte[2];
            byteBuffer.get(maxFreqs);
            int maxFreq = ProtocolUtil.readInt(maxFreqs, 0, maxFreqs.length, true);

            byte freqHexProp = byteBuffer.get();
            boolean hasRemaining = byteBuffer.hasRemaining();
            List<Float> decibelsList = new ArrayList<>();
            if (hasRemaining) {
                int remaining = byteBuffer.remaining();
                byte[] tempDecibelsBytes = new byte[remaining];
                byteBuffer.get(tempDecibelsBytes, 0, remaining);
                for (int i = 0; i <= remaining - 4; i = i + 4) {
                    byte[] tempBuffer = new byte[4];
                    System.arraycopy(tempDecibelsBytes, i, tempBuffer, 0, 4);
                    byte[] dstBuffer = reverseBytes(tempBuffer);
                    float decibelsValue = ByteBuffer.wrap(dstBuffer).getFloat();
                    decibelsList.add(decibelsValue);
                }
            }
            freqPacket.setMaxFreq(maxFreq);
            freqPacket.setMinFreq(minFreq);
            freqPacket.setKey(key);
            freqPacket.setBitLength(biteLength);
            freqPacket.addFreqData(deviceMac, freqHexProp, receiveWearLR, decibelsList);
            freqPacket.setEnhanceType(maxFreq == 384 ? 1 : 2);
            // Unlike handleFreqPacket, a finished packet is not passed to listeners here; the
            // caller gets it only through the return value.
            if (freqPacket.isComplete()) { //packet complete
                completedPackets.put(deviceMac, freqPacket);
                pendingPackets.remove(uniqueKey);
                return freqPacket;
            } else {
                pendingPackets.put(uniqueKey, freqPacket);
            }
        } catch (Exception e) {
            LogUtil.error("onReceiveHearingProtectionFreqPacket throws Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns a new array in reverse order and leaves the input unchanged, e.g. {1,2,3,4} becomes
     * {4,3,2,1}. An empty array gives an empty array, and null throws NullPointerException.
     */
    public static byte[] reverseBytes(byte[] bytes) {
        byte[] reversedBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversedBytes[i] = bytes[bytes.length - i - 1];
        }
        return reversedBytes;
    }

    /**
     * Calls each listener synchronously on the calling thread, in registration order. An exception
     * from one listener stops the rest and propagates to the caller.
     */
    public void notifyListeners(String deviceMac, FreqPacket freqPacket) {
        if (TextUtils.isEmpty(deviceMac)
                || freqPacket == null
                || listeners == null)
            return;
        for (IHearingFreqDataListener listener : listeners) {
            listener.onFreqPacketReceived(deviceMac, freqPacket);
        }
    }

    /**
     * define enhance type
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ENHANCE_TYPE {
    }

    /**
     * define freq type
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FREQ_TYPE {
    }
}
