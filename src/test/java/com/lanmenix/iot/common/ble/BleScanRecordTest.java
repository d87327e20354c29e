/*
 * Checks that raw BLE advertisement bytes are parsed as length-type-data fields into service UUIDs
 * and the complete name, that a DFU advertisement is recognised, and that a name's address suffix
 * is cut.
 */
package com.lanmenix.iot.common.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class BleScanRecordTest {
    // flags, two 16-bit service UUIDs (0x180d, 0xfe59), complete name "Band", zero padding
    private static final byte[] RECORD = {
            2, 0x01, 0x06,
            5, 0x03, 0x0D, 0x18, 0x59, (byte) 0xFE,
            5, 0x09, 'B', 'a', 'n', 'd',
            0, 0};

    @Test
    public void readsServiceUuidsAndName() {
        // Each 16-bit UUID is stored low byte first, so 0x0D, 0x18 reads as "180d"; the trailing
        // zero bytes add no field.
        assertEquals(Arrays.asList("180d", "fe59"), BleScanRecord.parse(RECORD).getUuids());
        assertEquals("Band", BleScanDataParser.parseDeviceName(RECORD));
        assertFalse(BleScanDataParser.isDfuAdvertisement(RECORD));
    }

    @Test
    public void dfuServiceAndAdvertisedNameSuffix() {
        byte[] dfu = {3, 0x03, 0x30, 0x15};
        assertTrue(BleScanDataParser.isDfuAdvertisement(dfu));
        // The suffix _9A3C matches the address's last two bytes, so it is cut; a name without such
        // a suffix comes back unchanged.
        assertEquals("Band 5", BleScanDataParser.buildBluetoothName("Band 5_9A3C", "11:22:33:44:9A:3C"));
        assertEquals("Band 5", BleScanDataParser.buildBluetoothName("Band 5", "11:22:33:44:9A:3C"));
    }
}
