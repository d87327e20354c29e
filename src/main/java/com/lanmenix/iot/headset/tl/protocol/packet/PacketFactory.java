/*
 * Creates outgoing packets with a transfer id counter kept per device model, builds replies that
 * reuse the request's transfer id, and parses raw bytes into packets, logging and returning null
 * when parsing fails. One lazily created instance is shared process-wide, so all callers share the
 * counters.
 */
package com.lanmenix.iot.headset.tl.protocol.packet;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.protocol.SDKException;

import java.util.HashMap;

public class PacketFactory {

    // singleton
    private volatile static PacketFactory instance;
    private static Object lock = new Object();

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static PacketFactory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PacketFactory();
                }
            }
        }

        return instance;
    }

    private PacketFactory() {

    }

    private static final byte[] emptyData = new byte[0];

    private HashMap<String, Integer> transferIds = new HashMap<String, Integer>();

    public Packet create(String deviceModel, int commandId) {
        return create(deviceModel, commandId, emptyData);
    }

    public Packet create(String deviceModel, int commandId, byte[] data) {

        int transferId = nextTransferId(deviceModel);
        Packet packet = new Packet(commandId, transferId, data);

        return packet;
    }

    public Packet createReply(Packet packet, byte[] data) {
        return Packet.reply(packet, data);
    }

    public Packet parse(byte[] data) {
        try {
            return new Packet(data);
        } catch (SDKException e) {
            LogUtil.debug("PacketFactory", "Parse packet from data error." + e);
        }
        return null;
    }

    /**
     * Hands out the stored value and saves the next one, wrapping after 255: a new model gets 0,
     * and a stored 255 is returned while 0 is saved.
     */
    private synchronized int nextTransferId(String deviceModel) {
        final int maxTransferId = 0xFF;
        Integer id = transferIds.get(deviceModel);
        int intId = id == null ? 0 : id;
        int nextId = intId + 1;
        if (nextId > maxTransferId) {
            nextId = 0;
        }

        transferIds.put(deviceModel, nextId);
        return intId;
    }
}
