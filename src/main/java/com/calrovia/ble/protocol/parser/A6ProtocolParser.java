package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.enums.PackageType;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.tools.DataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class A6ProtocolParser extends BaseProtocolParser {
    /**
     * Hex data strings of the current message, indexed by frame serial number; null until the
     * first header frame arrives.
     */
    private List<String> frameCache;
    /**
     * Header frame of the current message; it receives the joined data and, together with
     * currentPackageType captured at the same time, decides how the finished package is
     * dispatched.
     */
    private DeviceDataPackage headerDataPackage;
    private PackageType currentPackageType;
    private String currentDeviceMacAddress;
    private OnDataPackageParseListener dataPackageHandlerListener;

    public A6ProtocolParser(String macAddress, OnDataPackageParseListener dataPackageParseListener) {
        this.currentDeviceMacAddress = macAddress;
        this.dataPackageHandlerListener = dataPackageParseListener;
    }

    @Override
    public byte[] generateResponsePackage(String version, byte[] originData) {
        byte[] nextData = originData;
        // Versions are compared part by part as numbers. A null version throws.
        if (DeviceDataPackage.compareVersion("1.4.0.25", version) <= 0) {
            // The key is the MAC with colons removed, read as hex bytes; the payload and key go
            // through getBytesXorResult.
            byte[] key = DataUtils.hexStringToBytes(DataUtils.getMacWithoutColon(currentDeviceMacAddress));
            nextData = DataUtils.getBytesXorResult(originData, key);
        }
        StringBuffer sb = new StringBuffer(DataUtils.byte2hexString(nextData));
        String crcForData = DataUtils.get_crc32_string(sb.toString());
        // A CRC32 string of the hex text is appended only when the payload exceeds 36 hex chars
        // (18 bytes), that is, only when it needs more than one frame.
        if (sb.length() > 36) {
            sb.append(crcForData);
        }
        // Ceiling division: each frame carries at most 36 hex chars of payload. Example: 10 bytes
        // give 20 hex chars, no CRC and one frame, sent as header bytes 0x10 0x0A followed by the
        // 10 bytes.
        int frameTotal = sb.length() / 36 + (sb.length() % 36 > 0 ? 1 : 0);
        for (int i = 0; i < frameTotal; i++) {
            // This is read after the earlier inserts. Each earlier frame used 36 chars plus a
            // 4-char header, so sb_length minus i*40 is the payload still left for frame i.
            int sb_length = sb.length();
            int fieldStartIndex = i * 40;
            // A frameTotal above 15 does not fit the high nibble, and the 0xFF mask drops its
            // upper bits.
            int baseValue = ((frameTotal << 4) & 0xFF) | (i & 0xFF);//high semi byte is frame total number, low semi byte is frame serial number
            sb.insert(fieldStartIndex, DataUtils.byte2hexString(new byte[]{(byte) baseValue, (byte) (Math.min(sb_length - fieldStartIndex, 36) / 2)}));//add field information, first byte is position byte, second byte is actual length
        }
        return DataUtils.decodeHex(sb.toString().toCharArray());
    }

    public byte[] getAckPacket(boolean success, String version) {
        // The ack value is 1 for success and 2 for failure; for newer versions it is combined with
        // only the first key byte.
        byte ackBit = (success ? new byte[]{1} : new byte[]{2})[0];
        if (DeviceDataPackage.compareVersion("1.4.0.25", version) <= 0) {
            byte[] key = DataUtils.hexStringToBytes(DataUtils.getMacWithoutColon(currentDeviceMacAddress));
            ackBit = (DataUtils.getBytesXorResult(new byte[]{ackBit}, new byte[]{key[0]}))[0];
        }
        return new byte[]{0, 1, ackBit};
    }

    @Override
    public synchronized void decodePackage(String version, UUID characteristicUUID, byte[] originData) {
        if (originData == null) {
            return;
        }
        DeviceDataPackage dataPackage = DeviceDataPackage.formBytes(originData, currentDeviceMacAddress, version);
        if (dataPackage == null) {
            return;
        }
        // A header frame starts a new message and discards any partial one.
        if (dataPackage.isHeaderFrame()) {
            if (CollectionUtils.isNotEmpty(frameCache)) {
                frameCache.clear();
            }
            frameCache = new ArrayList<>();
            headerDataPackage = dataPackage;
            currentPackageType = dataPackage.getPackageType();
        }
        // Frames that arrive before any header frame are ignored.
        if (frameCache == null || headerDataPackage == null) {
            return;
        }
        int frameSerialNumber = dataPackage.getFrameSerialNumber();
        // A serial may not exceed the current cache size, so frames can arrive in order or fill
        // earlier positions; add shifts any later entries up.
        if (frameSerialNumber < 0 || frameSerialNumber > frameCache.size()) {
            return;
        }
        frameCache.add(frameSerialNumber, dataPackage.getData());
        boolean completed = dataPackage.isCompleted(frameCache.size());
        if (!completed) {
            return;
        }
        String fullData = StringUtils.join(frameCache.toArray(new String[0]));
        fullData = fullData.replaceAll(" ", "");
        headerDataPackage.setData(fullData);
        // The cache is emptied but not set to null, and the header is kept, so a later serial-0
        // frame without a new header starts filling against the same header.
        frameCache.clear();
        // Without a listener the message is assembled and then dropped.
        if (dataPackageHandlerListener == null) {
            return;
        }
        headerDataPackage.verify();
        currentPackageType.handlePackage(dataPackageHandlerListener, currentDeviceMacAddress, headerDataPackage.cloneData());
    }

    @Override
    public byte[] encodePackage(String mac, String version, byte[] packageData, String encryptKey) {
        return null;
    }
}
