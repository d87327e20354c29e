package com.cylalia.ble.protocol.handler;

/**
 * Runs the packet handler's processing step for one packet.
 */
final class PacketProcessTask implements Runnable {

    final byte[] data;

    PacketProcessTask(byte[] data) {
        // The array is kept by reference, so later changes to it reach processPacket.
        this.data = data;
    }

    @Override
    public void run() {
        PacketHandler.processPacket(data);
    }
}
