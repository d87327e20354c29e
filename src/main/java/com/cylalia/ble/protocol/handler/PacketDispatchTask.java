package com.cylalia.ble.protocol.handler;

/**
 * Runs the packet handler's dispatch step for one packet.
 */
final class PacketDispatchTask implements Runnable {

    final byte[] data;

    PacketDispatchTask(byte[] data) {
        // The array is kept by reference, so later changes to it reach dispatchPacket.
        this.data = data;
    }

    @Override
    public void run() {
        PacketHandler.dispatchPacket(data);
    }
}
