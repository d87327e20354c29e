/*
 * Common fields of a device request: the target device, the command, the payload bytes, the cipher
 * choice and the typed callback for the result.
 */
package protocol.client.request;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import protocol.client.crypto.cipher.CipherType;

public class RequestBase<T, E extends BleError> {
    public int requestId;
    public PbDevice device;
    public PBRbp.CMD cmd;
    public byte[] payload;
    public CipherType cipher;
    public AsyncProtocolCallback<T, E> callback;
}
