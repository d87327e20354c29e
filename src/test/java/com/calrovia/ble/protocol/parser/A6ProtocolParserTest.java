/*
 * Drives A6ProtocolParser with hand-built scale frames and checks what reaches its listener: plain
 * frames from older firmware, XORed and CRC-checked frames split over two notifications for newer
 * firmware, ACKs, malformed input, and the A6 setting and init parsers. Measurements collect in
 * measured and ACKs in acks. weightRecord turns a measured package into a WeightData_A3, and the
 * first test also pushes one through the shared WeightDataManager to its observers.
 */
package com.calrovia.ble.protocol.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.WeightScaleUnit;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.component.devicemanager.data.weight.WeightDataManager;
import com.calrovia.component.devicemanager.data.weight.observer.IWeightDataUpdateObserver;
import com.calrovia.component.devicemanager.device.dto.receive.WeightData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Scale notifications in, weight and body-fat records out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class A6ProtocolParserTest {
    private static final String MAC = "C1:02:03:04:05:06";

    /**
     * JUnit builds a fresh test object for each test, so both lists start empty and index 0 is
     * always that test's first package.
     */
    private final List<DeviceDataPackage> measured = new ArrayList<>();
    private final List<DeviceDataPackage> acks = new ArrayList<>();
    private final A6ProtocolParser parser = new A6ProtocolParser(MAC, new OnDataPackageParseListener() {
        @Override
        public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage dataPackage) {
            measured.add(dataPackage);
        }

        @Override
        public void onReceiveAckDataPackage(String macAddress, DeviceDataPackage dataPackage) {
            acks.add(dataPackage);
        }
    });

    /**
     * Wraps the package's data and a device with a broadcast id into a HandlerMessage, then parses
     * it by the profile looked up from the package's command; the cast assumes that command maps
     * to a weight record, as 4802 does here.
     */
    private WeightData_A3 weightRecord(DeviceDataPackage dataPackage) {
        LsDeviceInfo device = new LsDeviceInfo();
        device.setBroadcastID("0102030405");
        device.setDeviceId("c10203040506");
        HandlerMessage message = new HandlerMessage();
        message.setData(dataPackage.getData());
        message.setLsDevice(device);
        return (WeightData_A3) DataParseUtils.parseInObject(PacketProfile.fromCommand(dataPackage.getPacketCommand()), message);
    }

    @Test
    public void plainWeightFrame_reachesWeightObserversAsRecord() {
        List<WeightData> received = new ArrayList<>();
        IWeightDataUpdateObserver observer = new IWeightDataUpdateObserver() {
            @Override
            public void onWeightDataUpdate(List<WeightData> weightDataList) {
                received.addAll(weightDataList);
            }

            @Override
            public void onWeightDataUpdateSuccess(List<WeightData> weightDataList) {
            }

            @Override
            public void onWeightDataUpdateFail(List<WeightData> weightDataList) {
            }
        };
        // The manager is a process-wide singleton, so the observer is removed before any assertion
        // runs and cannot leak into later tests even when one fails.
        WeightDataManager.getInstance().addWeightDataUpdateObserver(observer);
        // one frame: command 4802, 0 records left, flags user id + body fat in kg, 73.00, user 1, fat 200
        parser.decodePackage("1.0.0", null, DataUtils.hexStringToBytes("100D" + "4802" + "0000" + "00000084" + "1C84" + "01" + "00C8"));

        // The length byte 0x0D counts the 13 bytes after it, so the frame is whole and yields one
        // verified package; 0x1C84 is 7300, read back as 73.00.
        assertEquals(1, measured.size());
        assertTrue(measured.get(0).isVerified());
        // as the sync worker hands a verified measurement on: device, data, command
        LsDeviceInfo device = new LsDeviceInfo();
        device.setBroadcastID("0102030405");
        device.setMacAddress(MAC);
        WeightDataManager.getInstance().onNewDeviceMeasureData(device, measured.get(0).getData(),
                PacketProfile.fromCommand(measured.get(0).getPacketCommand()));
        WeightDataManager.getInstance().removeWeightDataUpdateObserver(observer);

        // received.get(0) throws if the observer was never called, which also fails the test.
        WeightData record = received.get(0);
        assertEquals(73.0, record.getWeight(), 0.001);
        assertEquals("Kg", record.getUnit());
        assertEquals(1, record.getUserNo());
        assertEquals(2000.0, record.getBodyFatRatio(), 0.001);
        assertEquals("0102030405", record.getBroadcastId());
    }

    @Test
    public void xoredFramesWithCrc_giveWeightRecord_andBadCrcIsRefused() {
        // 19 bytes in lb with user, UTC, BMI and fat: two frames once XORed and the CRC appended
        byte[] payload = DataUtils.hexStringToBytes("4802" + "0001" + "000000CD" + "3A98" + "02" + "5F5E1000" + "00E6" + "00C8");
        byte[] frames = parser.generateResponsePackage("1.4.0.30", payload);
        assertEquals(0x20, frames[0]);
        assertEquals(0x21, frames[20]);

        // After the first frame alone the parser reports nothing; the record appears only once the
        // second frame completes it.
        parser.decodePackage("1.4.0.30", null, Arrays.copyOfRange(frames, 0, 20));
        assertTrue(measured.isEmpty());
        parser.decodePackage("1.4.0.30", null, Arrays.copyOfRange(frames, 20, frames.length));
        WeightData_A3 record = weightRecord(measured.get(0));
        assertTrue(measured.get(0).isVerified());
        // 0x3A98 is 15000, read as 150.00 lb, and 0x00E6 is 230, expected as a BMI of 2300.0; the
        // UTC field comes through unscaled.
        assertEquals(150.0, record.getWeight(), 0.001);
        assertEquals("LB", record.getDeviceSelectedUnit());
        assertEquals(1, record.getRemainCount());
        assertEquals(0x5F5E1000, record.getUtc());
        assertEquals(2300.0, record.getBmi(), 0.001);
        assertEquals(2000.0, record.getBodyFatRatio(), 0.001);

        // Flipping the last byte changes the appended CRC; the parser still reports the
        // reassembled package, but marks it unverified.
        frames[frames.length - 1] ^= 0x01;
        parser.decodePackage("1.4.0.30", null, Arrays.copyOfRange(frames, 0, 20));
        parser.decodePackage("1.4.0.30", null, Arrays.copyOfRange(frames, 20, frames.length));
        assertFalse(measured.get(1).isVerified());
    }

    @Test
    public void firmwareWithLongerVersionPart_isReadAndAnsweredWithMacXor() {
        // 1.4.0.100 is newer than 1.4.0.25, so its frames are XORed with the MAC as for 1.4.0.30
        byte[] frame = parser.generateResponsePackage("1.4.0.30", DataUtils.hexStringToBytes("4802" + "0000" + "00000084" + "1C84" + "01" + "00C8"));
        parser.decodePackage("1.4.0.100", null, frame);
        assertEquals("4802", measured.get(0).getPacketCommand());
        assertEquals(73.0, weightRecord(measured.get(0)).getWeight(), 0.001);
        // Equal ACK bytes for both versions show the ACK is built the same way for each.
        assertEquals(parser.getAckPacket(true, "1.4.0.30")[2], parser.getAckPacket(true, "1.4.0.100")[2]);
    }

    @Test
    public void ackAndStrayFrames() {
        // a frame with serial 1 before any header is dropped
        parser.decodePackage("1.0.0", null, DataUtils.hexStringToBytes("21024802"));
        // With no 0x20 frame before it, the 0x21 frame is dropped without calling either listener.
        assertTrue(measured.isEmpty() && acks.isEmpty());
        // the app's own ACK bytes, XORed with the first MAC byte, read back as success
        parser.decodePackage("1.4.0.30", null, parser.getAckPacket(true, "1.4.0.30"));
        // The ACK carries its status byte as data and no command, so the command string is empty.
        assertEquals("01", acks.get(0).getData());
        assertEquals("", acks.get(0).getPacketCommand());
        // a length byte longer than the frame gives no packet
        assertNull(DeviceDataPackage.formBytes(DataUtils.hexStringToBytes("1005AA"), MAC, "1.0.0"));
    }

    @Test
    public void userInfoUnitAndInitPackets() {
        LsDeviceInfo device = new LsDeviceInfo();
        device.setBroadcastID("0102030405");
        // user 2, female, 30 years, 165.00 cm, athlete level 3, 58.50 kg
        WeightUserInfo user = (WeightUserInfo) DataParseUtils.parseDeviceSettingForA6(PacketProfile.RECEIVE_USER_INFO_TO_WEIGHT_FOR_A6,
                DataUtils.hexStringToBytes("1003" + "02" + "01" + "1E" + "4074" + "01" + "03" + "16DA"), device);
        // 0x1E is 30 years, 0x4074 is 16500, read as 165.00 cm, and 0x16DA is 5850, read as 58.50
        // kg.
        assertEquals(2, user.getProductUserNumber());
        assertEquals(SexType.FEMALE, user.getSex());
        assertEquals(165.0f, user.getHeight(), 0.001f);
        assertTrue(user.isAthlete());
        assertEquals(58.5f, user.getWeight(), 0.001f);
        WeightScaleUnit unit = (WeightScaleUnit) DataParseUtils.parseDeviceSettingForA6(PacketProfile.RECEIVE_UNIT_TO_WEIGHT_FOR_A6,
                DataUtils.hexStringToBytes("1005" + "02"), device);
        assertEquals(UnitType.UNIT_ST, unit.getUnitType());
        // init request: MTU 23 and supervision timeout 6 given, UTC and time stamp wanted
        WeightInitForA6 init = DataParseUtils.parseWeightInitForA6(DataUtils.hexStringToBytes("0009" + "2D" + "17" + "06"));
        // 0x17 is 23 and 0x06 is the supervision timeout; which of UTC, time stamp and time zone
        // are wanted comes from the flag byte 0x2D.
        assertEquals(23, init.getMtu());
        assertEquals(6, init.getSupervisoryTimeOut());
        assertTrue(init.isSettingUtc() && init.isSettingTimeStamp());
        assertFalse(init.isSettingTimeZone());
    }
}
