/*
 * Prepares one outgoing transfer: from the data and the MTU it derives a packet count, a session
 * header that carries that count, and the split data packets, plus a canceled flag that the send
 * callbacks read.
 */
package app.ble.transfer.send.request;

import app.ble.transfer.packet.DataPacket;
import app.ble.transfer.packet.SessionPacket;
import app.ble.transfer.send.util.PacketSplitter;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

import java.util.List;
import java.util.UUID;

public class SendRequest {
    public UUID serviceUuid;
    public UUID characteristicUuid;
    public AsyncBleCallback<Void, BleError> callback;
    public byte[] data;
    public SessionPacket header;
    public List<DataPacket> packages;
    public boolean canceled;

    public SendRequest(UUID serviceUuid, UUID characteristicUuid, byte[] data, int mtu, AsyncBleCallback<Void, BleError> callback) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
        this.data = data;
        // data must be non-null, and the header and the split use this one count so they agree.
        int count = PacketSplitter.count(data.length, mtu);
        header = SessionPacket.create(count);
        packages = PacketSplitter.split(data, count, mtu);
    }

    public int getSessionId() {
        // Returns 0 when there is no header, unlike the -1 SessionPacket returns for a malformed
        // id.
        return header != null ? header.getSessionId() : 0;
    }
}
