package com.calrovia.ble.protocol.frame;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.enums.PackageType;
import com.calrovia.ble.tools.DataUtils;

/**
 * One A6 frame, and the packet that the parser assembles from frames. A frame is a position byte
 * (high half: frame total, low half: serial number), a length byte and that many data bytes. A
 * packet of more than one frame ends with the CRC-32 of what comes before it. From firmware
 * 1.4.0.25 on, the data (not the CRC) is XORed with the device's MAC bytes, repeating.
 */
public class DeviceDataPackage {
    private static final String XOR_VERSION = "1.4.0.25";

    private final String macAddress;
    private final String commandVersion;
    private final int frameTotal;
    private final int frameSerialNumber;
    private final PackageType packageType;
    private String data;
    private String packetCommand = "";
    private boolean verified;

    private DeviceDataPackage(String macAddress, String commandVersion, int frameTotal, int frameSerialNumber,
                              PackageType packageType, String data) {
        this.macAddress = macAddress;
        this.commandVersion = commandVersion;
        this.frameTotal = frameTotal;
        this.frameSerialNumber = frameSerialNumber;
        this.packageType = packageType;
        this.data = data;
    }

    /** The frame in these bytes, or null when they are too short for their length byte. */
    public static DeviceDataPackage formBytes(byte[] frame, String macAddress, String version) {
        if (frame == null || frame.length < 2) {
            return null;
        }
        int position = frame[0] & 0xFF;
        int length = frame[1] & 0xFF;
        if (length > frame.length - 2) {
            return null;
        }
        byte[] data = DataUtils.subByte(frame, 2, 2 + length);
        int serial = position & 0x0F;
        PackageType type = null;
        if (serial == 0) {
            if (length < 2) {
                type = PackageType.ACK;
            } else {
                byte[] command = decode(DataUtils.subByte(data, 0, 2), macAddress, version);
                type = PackageType.fromCommand(PacketProfile.fromCommand(DataUtils.toShort(command)));
            }
        }
        return new DeviceDataPackage(macAddress, version, position >> 4, serial, type, DataUtils.byte2hexString(data));
    }

    private static byte[] decode(byte[] data, String macAddress, String version) {
        if (compareVersion(XOR_VERSION, version) <= 0) {
            return DataUtils.getBytesXorResult(data, DataUtils.hexStringToBytes(DataUtils.getMacWithoutColon(macAddress)));
        }
        return data;
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int result = Long.compare(versionPart(x, i), versionPart(y, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /** The leading digits of part i as a number, or 0 when there are none. */
    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public boolean isHeaderFrame() {
        return frameSerialNumber == 0;
    }

    public int getFrameSerialNumber() {
        return frameSerialNumber;
    }

    /** Whether this many frames make the whole packet; a total of 0 counts as one frame. */
    public boolean isCompleted(int frameCount) {
        return frameCount >= Math.max(frameTotal, 1);
    }

    public PackageType getPackageType() {
        return packageType;
    }

    /**
     * Checks the CRC of a packet of several frames and drops it, then undoes the MAC XOR; the data
     * is then the plain packet and its first two bytes the command.
     */
    public void verify() {
        String body = data;
        verified = true;
        if (frameTotal > 1) {
            if (body.length() < 8) {
                verified = false;
                return;
            }
            String crc = body.substring(body.length() - 8);
            body = body.substring(0, body.length() - 8);
            verified = DataUtils.get_crc32_string(body).equalsIgnoreCase(crc);
        }
        data = DataUtils.byte2hexString(decode(DataUtils.hexStringToBytes(body), macAddress, commandVersion));
        packetCommand = data.length() >= 4 && packageType != PackageType.ACK ? data.substring(0, 4) : "";
    }

    public DeviceDataPackage cloneData() {
        DeviceDataPackage copy = new DeviceDataPackage(macAddress, commandVersion, frameTotal, frameSerialNumber, packageType, data);
        copy.packetCommand = packetCommand;
        copy.verified = verified;
        return copy;
    }

    public boolean isVerified() {
        return verified;
    }

    /** Hex text of the data. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The command as 4 hex characters; empty for an ACK. */
    public String getPacketCommand() {
        return packetCommand;
    }

    public String getCommandVersion() {
        return commandVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        return "DeviceDataPackage{type=" + packageType + ", command=" + packetCommand + ", data=" + data
                + ", verified=" + verified + "}";
    }
}
