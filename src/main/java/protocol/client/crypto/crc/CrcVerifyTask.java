/*
 * Runnable that checks the trailing CRC16 of a received frame and, when it matches, delivers the
 * frame without its checksum to an optional callback. The checksum is encoded the same way
 * CrcAppendTask writes it, so frames built there verify here. Short frames, mismatches and any
 * other exception are logged and reported as a failure.
 */
package protocol.client.crypto.crc;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.connector.utils.ExceptionUtils;

import java.nio.ByteOrder;

import protocol.client.crypto.cipher.CrcParams;
import app.request.dispatch.ProtocolUtils;

public class CrcVerifyTask implements Runnable {
    public final byte[] data;
    public final AsyncBleCallback callback;

    public CrcVerifyTask(byte[] data, AsyncBleCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Requires at least three bytes, so at least one payload byte precedes the two CRC
            // bytes.
            if (data.length <= 2) {
                throw new RuntimeException("length less than 2");
            }
            // The last two bytes hold the little-endian CRC16 of the preceding bytes
            byte[] value = ByteUtil.getBytes(data, 0, data.length - 3);
            // For a 5-byte frame, value holds bytes 0 to 2, and the CRC is computed over those
            // three bytes only.
            long crc16 = ProtocolUtils.computeCrc(CrcParams.CRC16, value);
            byte[] calculateCrc16Bytes = ByteUtil.getBytes(ByteUtil.intToBytes((int) crc16, ByteOrder.LITTLE_ENDIAN), 0, 1);
            // Compared byte for byte with the low-then-high pair from the computed CRC, for
            // example 0x34, 0x12 for 0x1234.
            byte[] targetCrc16Bytes = ByteUtil.getBytes(data, data.length - 2, data.length - 1);

            if (!ByteUtil.byteEquals(calculateCrc16Bytes, targetCrc16Bytes)) {
                throw new RuntimeException("calculateCrc16Bytes != targetCrc16Bytes");
            }
            if (callback != null) {
                // Success carries only the payload, already stripped of its two CRC bytes.
                callback.sendSuccessMessage(value);
            }

        } catch (Exception e) {
            BleLogger.e("ralvalia-crc", "crc verify exception:" + ExceptionUtils.getStackMessage(e));
            if (callback != null) {
                callback.sendFailureMessage(new BleError("crc verify exception:" + e.getMessage()));
            }
        }
    }
}
