/*
 * Runnable that appends a CRC16 checksum to a payload and delivers the extended array to an
 * optional callback. Any exception during the computation is logged and reported to the callback
 * as a failure instead of propagating out of run.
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

public class CrcAppendTask implements Runnable {
    public final byte[] data;
    public final AsyncBleCallback callback;

    public CrcAppendTask(byte[] data, AsyncBleCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The CRC covers every byte of the payload as given.
            long crc16Long = ProtocolUtils.computeCrc(CrcParams.CRC16, data);
            // Keeps bytes 0 and 1 of the little-endian int, the low byte then the high byte of the
            // 16-bit CRC; for a CRC of 0x1234 this appends 0x34, 0x12.
            byte[] crc16Bytes = ByteUtil.getBytes(ByteUtil.intToBytes((int) crc16Long, ByteOrder.LITTLE_ENDIAN), 0 , 1);
            byte[] result = ByteUtil.concat(data, crc16Bytes);

            if (callback != null) {
                callback.sendSuccessMessage(result);
            }

        } catch (Exception e) {
            // Errors such as a null payload end up here and become a failure message rather than
            // an uncaught exception.
            BleLogger.e("ralvalia-crc", "crc calculate exception:" + ExceptionUtils.getStackMessage(e));
            if (callback != null) {
                callback.sendFailureMessage(new BleError("crc calculate exception:" + e.getMessage()));
            }
        }
    }
}
