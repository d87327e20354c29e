/*
 * Builds the byte payloads for headset setting commands, sends them, and routes each device reply
 * back to the caller's listener. Each public command method checks ProtocolManager.supportsCommand
 * for its command id, packs its arguments into a byte array, wraps the array with PacketFactory
 * and hands the packet to the IPacketSender. When a listener is given, it is stored under the
 * packet's key. onReceivePacket is the other half: it switches on the reply's raw command id,
 * reads a status byte and calls notifyResult or notifyResultById. Those remove the stored listener
 * by the reply packet's key and call onSuccess for status 0 and onFailure for anything else. Some
 * replies also post messages 8 or 36 to the Handler given to the constructor.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

import android.os.Handler;
import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.tl.common.parcel.SetCommandStateInfo;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.protocol.ICommandListener;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.ProtocolManager;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SetCommandManager {
    /**
     * Holds pending listeners, keyed by Packet.getKey() of the request that was sent, so a reply
     * has to carry the same key to be matched. In this class an entry is removed only when a
     * matching reply is handled. The SoftReference can be cleared under memory pressure, and then
     * the reply is only logged. ConcurrentHashMap lets the command methods put entries and the
     * receive path remove them from different threads without extra locking.
     */
    private ConcurrentHashMap<Integer, SoftReference<ICommandListener>> listenerRefs;

    /**
     * Every outgoing packet passes through this sender. That includes command requests and the
     * automatic reply to the free music request.
     */
    private IPacketSender packetSender;

    private PacketFactory packetFactory;

    private ProtocolManager protocolManager;

    /**
     * Receives message 8, carrying the device address, from onReceivePacket. It also receives
     * message 36, carrying a SetCommandStateInfo, from notifyResult.
     */
    private Handler handler;

    public SetCommandManager(IPacketSender sender, Handler handler) {
        // Both arguments are kept as given. The handler is used on the receive path, so it has to
        // be usable by the time replies arrive.
        this.handler = handler;
        packetSender = sender;
        packetFactory = PacketFactory.getInstance();
        protocolManager = ProtocolManager.getInstance();
        listenerRefs = new ConcurrentHashMap<>();
    }

    /*-------------------------------Commands---------------------------------*/
    /**
     * @param mode        大于0时作为第4个字节发送，否则不发送
     * @param listener    监听结果
     */
    public void setBassEngineValue(String address, int bassLevel, int scene, int treblelevel, int mode, ICommandListener listener) {
        // An unsupported command is only logged and nothing is sent. Because this method returns
        // void, the caller gets no signal, and a registered listener is never stored.
        if (!protocolManager.supportsCommand(address, 1051)) {
            LogUtil.saveDebug("setBassEngineValue not be supported. Command " + 1051);
            return;
        }
        // Each int is cast to byte, so only its low 8 bits go out. For example, a bassLevel of 300
        // (0x12C) is sent as 0x2C.
        byte[] data = new byte[]{(byte) bassLevel, (byte) scene, (byte) treblelevel};
        // A fourth byte is appended only when mode is positive. Mode 2 gives {bass, scene, treble,
        // 0x02}, while a mode of 0 or below keeps the three-byte payload.
        if (mode > 0) {
            byte[] data2 = new byte[data.length + 1];
            System.arraycopy(data, 0, data2, 0, data.length);
            data2[data2.length - 1] = (byte) mode;
            data = data2;
        }

        LogUtil.saveVerbose("setBassEngineValue = " + bassLevel + " " + scene + " " + treblelevel + " , type = " + mode + " , data = " + HexUtil.bytesToHex(data));

        Packet packet = packetFactory.create(address, 1051, data);
        packetSender.sendPacket(address, packet);
        // The listener is stored under the key of the packet just sent, so the reply must carry
        // that same key to reach it.
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
    }

    /**
     * @param address     修改设备的头戴地址
     * @param destAddress 多连接设备的地址
     * @param action      修改多连接设备的动作
     */
    public boolean setMultiConnectAction(String address, String destAddress, int action, ICommandListener listener) {
        // On an unsupported command, false is returned before any payload is built.
        if (!protocolManager.supportsCommand(address, 1035)) {
            BtLogUtils.logInfoMessage("SetCommandManager", address, "setMultiConnectAction is not be supported. Command " + 1035 + ", address");

            return false;
        }
        // The payload is eight bytes. Byte 0 is a fixed 0x01, indices 1 to 6 take the six MAC
        // bytes that parseMac writes from offset 1, and index 7 holds the action.
        byte[] data = new byte[8];
        data[0] = 0x01;
        // If destAddress cannot be parsed, nothing is sent, no listener is stored and false is
        // returned.
        if (!ProtocolUtil.parseMac(destAddress, data, 1, true)) {
            LogUtil.saveDebug("setMultiConnectAction copy mac fail");
            return false;
        }
        // Masking with 0xFF keeps only the low byte of action, so 0x101 is sent as 0x01.
        data[data.length - 1] = (byte) (action & 0xFF);

        Packet packet = packetFactory.create(address, 1035, data);
        printPacket("setMultiConnectAction", address, packet);

        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * type 为 5 时发送空数据包，不使用 eqInfo
     */
    public boolean setEqInfo(String address, EqInfo eqInfo, int type, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1048)) {
            BtLogUtils.logInfoMac("SetCommandManager", "setEqInfo Command is not be supported.");
            return false;
        }
        // Type 5 bypasses every eqInfo check, so a null eqInfo is accepted for this type. The
        // payload is then the zero-filled block from sendEmptyPacket.
        if (type == 5) {
            return sendEmptyPacket(address, 1048, listener);
        }
        if (eqInfo == null) {
            BtLogUtils.logInfoMac("SetCommandManager", "setEqInfo return false, eqInfo is null");
            return false;
        }
        // The array is sized from eqInfo plus one byte for the type. Writing past its end throws
        // ArrayIndexOutOfBoundsException, which the catch below turns into false. Any bytes not
        // written stay zero.
        byte[] data = new byte[eqInfo.getSetCommandByteLength() + 1];
        try {
            data[0] = (byte) type; // 设置类型
            data[1] = (byte) eqInfo.getMinValue(); // 最小区间
            data[2] = (byte) eqInfo.getMaxValue(); // 最大区间
            data[3] = (byte) eqInfo.getEqId(); // eqid
            int dataIndex = 4;
            // A name goes out as a length byte followed by its UTF-8 bytes, and only the low 8
            // bits of the length are stored. A null or empty name gives a single 0 length byte and
            // no name bytes.
            if (!TextUtils.isEmpty(eqInfo.getName())) {
                byte[] nameBytes = eqInfo.getName().getBytes(StandardCharsets.UTF_8);
                int nameLength = nameBytes.length;
                data[dataIndex++] = (byte) nameLength;// 名称长度
                System.arraycopy(nameBytes, 0, data, dataIndex, nameLength);
                dataIndex += nameLength;
            } else {
                data[dataIndex++] = 0;// 无名称
            }

            // Bands are accepted only when both arrays are non-empty and of equal length, and each
            // failing case returns false without sending. Each band takes three bytes: a 2-byte
            // frequency written by writeBytes, then a 1-byte dB value. For example, name "A" with
            // two bands uses 4 header bytes, plus 1 name length byte, 1 name byte and 1 band count
            // byte, plus 6 band bytes, for 13 bytes.
            if (eqInfo.getFrequency() != null && eqInfo.getFrequency().length > 0) {
                if (eqInfo.getDbValue() != null && eqInfo.getDbValue().length > 0) {
                    if (eqInfo.getFrequency().length == eqInfo.getDbValue().length) {
                        data[dataIndex++] = (byte) eqInfo.getFrequency().length;
                        for (int i = 0; i < eqInfo.getFrequency().length; i++) {
                            ProtocolUtil.writeBytes(eqInfo.getFrequency()[i], data, dataIndex, 2, true);
                            dataIndex = dataIndex + 2;
                            data[dataIndex++] = (byte) eqInfo.getDbValue()[i];
                        }
                    } else {
                        BtLogUtils.logInfoMac("SetCommandManager", "setEqInfo return false, eqInfo.getFrequency().length not equals eqInfo.getDbValue().length!");
                        return false;
                    }
                } else {
                    BtLogUtils.logInfoMac("SetCommandManager", "setEqInfo return false, eqInfo.getDbValue() is empty");
                    return false;
                }
            } else {
                BtLogUtils.logInfoMac("SetCommandManager", "setEqInfo return false, eqInfo.getFrequency() is empty");
                return false;
            }
        } catch (Exception e) {
            BtLogUtils.logInfoMac("SetCommandManager", "setEqInfo exception : " + e.getMessage() + ", eqInfo = " + eqInfo.toString());
            return false;
        }

        // Here the listener is stored before the packet goes out, so a reply handled right away
        // can still find it.
        Packet packet = packetFactory.create(address, 1048, data);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * 发送一个空包
     */
    private boolean sendEmptyPacket(String address, int commandId, ICommandListener listener) {

        // The payload is five zero bytes whatever commandId is. setEqInfo, the caller, has already
        // checked that the command is supported.
        byte[] data = new byte[5];
        Packet packet = packetFactory.create(address, commandId, data);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        packetSender.sendPacket(address, packet);
        return true;
    }


    /**
     * @param address    设备的mac地址
     * @param enable     是否开启
     */
    public boolean setHighVolume(String address, boolean enable, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1031)) {
            BtLogUtils.logInfoMessage("SetCommandManager", address, "Command is not be supported. Command " + 1031 + ", address");
        }
        byte[] data = new byte[1];
        // true is sent as 1 and false as 0 in a single-byte payload.
        data[0] = enable ? (byte) 1 : (byte) 0;
        Packet packet = packetFactory.create(address, 1031, data);

        printPacket("setHighVolume", address, packet);

        packetSender.sendPacket(address, packet);

        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 根据配置项修改设备的某项参数
     */
    public boolean setModeParams(String address, int parameter, int leftValue, int rightValue, int timeout, ICommandListener listener) {
        // The masked address keeps the full MAC out of this error log.
        if (!protocolManager.supportsCommand(address, 1037)) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Command is not be supported. Command " + 1037 + ", address = " + BtLogUtils.maskMacAddress(address));
            return false;
        }
        byte[] data;
        // The payload depends on parameter. 3 sends {3, left, right}. 4 sends {4, left} followed
        // by timeout as a 4-byte big-endian int, which is ByteBuffer's default order, for six
        // bytes in all. Any other value sends {parameter, left}. So rightValue is used only for 3
        // and timeout only for 4. Example: parameter 4, left 1 and timeout 1000 give 04 01 00 00
        // 03 E8.
        if (parameter == 3) {
            data = new byte[3];
            data[0] = (byte) parameter;
            data[1] = (byte) leftValue;
            data[2] = (byte) rightValue;
        } else if (parameter == 4) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(6);
            byteBuffer.put((byte) parameter);
            byteBuffer.put((byte) leftValue);
            byteBuffer.putInt(timeout);
            data = byteBuffer.array();
        } else {
            data = new byte[2];
            data[0] = (byte) parameter;
            data[1] = (byte) leftValue;
        }
        Packet packet = packetFactory.create(address, 1037, data);
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }


    public boolean setEqStatusBoolean(String address, boolean enable, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1030)) {
            BtLogUtils.logInfoMessage("SetCommandManager", address, "Command is not be supported. Command " + 1030 + ", address");
        }
        // Uses the same command, 1030, as setEqStatus, but limits the value to 1 or 0.
        byte mEqValue = enable ? (byte) 1 : (byte) 0;
        byte[] data = new byte[1];
        data[0] = mEqValue;
        Packet packet = packetFactory.create(address, 1030, data);
        printPacket("setEQStatusBoolean", address, packet);
        packetSender.sendPacket(address, packet);

        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 控制EQ开关
     *
     * @param listener 监听结果,回调中可得到设置结果，是否设置成功
     */
    public boolean setEqStatus(String address, int eqStatus, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1030)) {
            BtLogUtils.logInfoMessage("SetCommandManager", address, "Command is not be supported. Command " + 1030 + ", address");
        }
        // Only the low 8 bits of eqStatus are sent, so 256 goes out as 0. To a listener, that
        // looks the same as disabling.
        byte mEqValue = (byte) eqStatus;
        byte[] data = new byte[1];
        data[0] = mEqValue;
        Packet packet = packetFactory.create(address, 1030, data);
        printPacket("setEQStatus", address, packet);
        packetSender.sendPacket(address, packet);

        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 设置降噪
     * 前两个字节为 0x01 或 0x02，第三个字节为降噪值
     */
    public boolean setNoiseReduction(String address, int feature, int status, int value, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1028)) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Command is not be supported. Command " + 1028 + ", address = " + address);
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Noise value:" + value);
        byte[] data = new byte[3];
        // feature and status are each folded to two values: 1 stays 1, and anything else,
        // including 0, becomes 2. Example: feature 0, status 1 and value 5 give the payload 02 01
        // 05.
        data[0] = feature == 1 ? (byte) 1 : (byte) 2;

        data[1] = status == 1 ? (byte) 1 : (byte) 2;
        // value is cast to byte, so values above 127 are still sent as their low 8 bits.
        data[2] = (byte) value;

        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "send to SetNoiseReduction, data payload: " + ProtocolUtil.toHex(data));
        Packet packet = packetFactory.create(address, 1028, data);
        printPacket("SetNoiseReduction", address, packet);
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 处理帮助听力数据参数
     */
    public boolean switchProcessHearingDetectionParams(String address, HearingEnhancementInfo enhancementInfo, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1038)) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "CMD_PROCESS_HEARING_DETECTION Command is not be supported. Command " + 1038 + ", address = " + BtLogUtils.maskMacAddress(address));
            return false;
        }
        if (enhancementInfo == null) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "switchProcessHearingDetectionParams called fail, infos is empty; address = " + BtLogUtils.maskMacAddress(address));
            return false;
        }

        // The payload is a fixed five bytes: 3 and 1, then enhancementInfo.getData(). getData()
        // must be at most three bytes, or put throws BufferOverflowException. If it is shorter,
        // the remaining bytes stay zero.
        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
        byteBuffer.put((byte) 3);
        byteBuffer.put((byte) 1);
        byteBuffer.put(enhancementInfo.getData());

        Packet packet = packetFactory.create(address, 1038, byteBuffer.array());
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * Uses the same command id, 1038, as switchProcessHearingDetectionParams. The first payload
     * byte, mode, tells the two apart.
     */
    public boolean setHearingDetection(String address, int mode, int timeout, String id, List<HearingEnhancementInfo> infos, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1038)) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "CMD_PROCESS_HEARING_DETECTION Command is not be supported. Command " + 1038 + ", address = " + BtLogUtils.maskMacAddress(address));
            return false;
        }
        ByteBuffer byteBuffer;
        // Only modes 1, 3 and 5 carry a body. Any other mode is sent as that single byte, and
        // infos, timeout and id are ignored.
        if (mode == 0x01 || mode == 0x03 || mode == 0x05) {
            // A null list counts as zero entries, so the body still carries the count byte 0 and
            // the timeout.
            int size = infos == null ? 0 : infos.size();

            byte[] idData;
            if (TextUtils.isEmpty(id)) {
                idData = new byte[0];
            } else {
                // The id is encoded in the platform default charset, while setEqInfo encodes names
                // as UTF-8.
                idData = id.getBytes(Charset.defaultCharset());
            }

            // The size is 2 header bytes, 3 bytes per info, a 4-byte timeout and the id bytes.
            // Each info's getData() must be exactly 3 bytes for this layout to hold, and a longer
            // array throws BufferOverflowException. Example: two infos and id "ab" in an
            // ASCII-compatible charset give 2 + 6 + 4 + 2 = 14 bytes.
            byteBuffer = ByteBuffer.allocate(2 + size * 3 + 4 + idData.length);
            byteBuffer.put((byte) mode);
            // The count byte keeps only the low 8 bits of infos.size().
            byteBuffer.put((byte) size);
            if (infos != null) {
                for (HearingEnhancementInfo info : infos) {
                    byteBuffer.put(info.getData());
                }
            }
            // timeout is written big-endian. The id follows with no length prefix and runs to the
            // end of the payload.
            byteBuffer.putInt(timeout);
            if (idData.length > 0) {
                byteBuffer.put(idData);
            }
        } else {
            byteBuffer = ByteBuffer.allocate(1);
            byteBuffer.put((byte) mode);
        }
        Packet packet = packetFactory.create(address, 1038, byteBuffer.array());
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 发送音频频响调整结果
     */
    public boolean restoreData(String address, List<RestoreDataInfo> dataList, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1041)) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Command is not be supported. Command " + 1041 + ", address = " + BtLogUtils.maskMacAddress(address));
            return false;
        }

        // A null or empty list returns false without logging anything.
        if (dataList == null || dataList.size() == 0) {
            return false;
        }

        // The buffer size is the sum of getSize() over all entries, plus one count byte. Each
        // toBytes() must be no longer than its getSize(), or put throws BufferOverflowException.
        // An entry whose toBytes() is null writes nothing, so later entries shift forward and the
        // unused bytes at the end stay zero. Example: sizes 3 and 5 give a 9-byte payload starting
        // with 0x02.
        int len = 0;
        for (RestoreDataInfo data : dataList) {
            len += data.getSize();
        }
        ByteBuffer buffer = ByteBuffer.allocate(len + 1);
        buffer.put((byte) dataList.size());
        for (RestoreDataInfo data : dataList) {
            byte[] value = data.toBytes();
            if (value != null) {
                buffer.put(value);
            }
        }

        Packet packet = packetFactory.create(address, 1041, buffer.array());
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 设置某项功能的开关
     * Cmd_param   1 byte
     * status      1 byte  0x01 开  0x00 关
     */
    public boolean setSwitchFeature(String address, int switchParameter, boolean status, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1027)) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Command is not be supported. Command " + 1027 + ", address = " + address);
            return false;
        }
        // The payload is two bytes: the low byte of switchParameter, then 1 for on or 0 for off.
        byte[] data = new byte[2];
        data[0] = (byte) switchParameter;
        data[1] = (byte) (status ? 1 : 0);
        Packet packet = packetFactory.create(address, 1027, data);
        printPacket("setSwitchFeature", address, packet);
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 设置个性化降噪参数
     */
    public boolean setPersonalizedNoiseReduction(String address, int status, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1042)) {
            LogUtil.saveDebug("setPersonalizedNoiseReduction is not be supported. Command " + 1042);
            return false;
        }
        byte[] data = new byte[1];
        // Only the low 8 bits of status are sent.
        data[0] = (byte) status;
        Packet packet = packetFactory.create(address, 1042, data);
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }


    /**
     * 开始或者结束耳塞检测
     */
    public boolean setCompactnessDetect(String address, int monitorStatus, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1029)) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "CMD_COMPACTNESS_DETECT Command is not be supported. Command " + 1029 + ", address = " + BtLogUtils.maskMacAddress(address));
            return false;
        }
        byte[] data = new byte[1];
        // monitorStatus is sent as its low byte alone, so its meaning rests entirely on the value
        // the caller passes.
        data[0] = (byte) monitorStatus;
        Packet packet = packetFactory.create(address, 1029, data);
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 配置耳机关闭的时间
     */
    public boolean setAutoPowerOffTime(String address, int status, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1034)) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Command is not be supported. Command " + 1034 + ", address = " + address);
            return false;
        }
        byte[] data = new byte[1];
        // The time value is truncated to one byte, so anything above 255 wraps.
        data[0] = (byte) status;
        Packet packet = packetFactory.create(address, 1034, data);
        printPacket("setAutoPowerOffTime", address, packet);
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * ProcessMode     1 byte
     * 仅当 ProcessMode 为 0x01 或 0x03 时继续发送:
     * ScanDataLength  2 byte (little endian)
     * ScanData        n bytes
     * Time            4 byte
     */
    public boolean sendProcessEarScanData(String address, int processMode, int scanTime, byte[] scanData, ICommandListener listener) {
        if (!protocolManager.supportsCommand(address, 1045)) {
            LogUtil.saveDebug("sendProcessEarScanData Command is not be supported. Command "
                    + 1045 + " " + address);
            return false;
        }

        ByteBuffer byteBuffer;
        // Modes other than 1 and 3 send only the mode byte and ignore scanData and scanTime, so a
        // null scanData is fine for them.
        if (processMode != 0x01 && processMode != 0x03) {
            byteBuffer = ByteBuffer.allocate(1);
            byteBuffer.put((byte) processMode);
        } else {
            if (scanData == null) {
                LogUtil.saveDebug("sendProcessEarScanData earScanData is null");
                return false;
            }
            // Example: 10 scan bytes give 1 + 2 + 10 + 4 = 17 bytes, with the length field written
            // as 0A 00.
            byteBuffer = ByteBuffer.allocate(1 + 2 + scanData.length + 4);
            byteBuffer.put((byte) processMode);

            // Only the length field is little-endian. The order is switched back so that scanTime
            // goes out big-endian. The cast to short keeps the low 16 bits of the length.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort((short) scanData.length);
            byteBuffer.order(ByteOrder.BIG_ENDIAN);

            // An empty scanData is allowed. Its length field is 00 00 and the time follows
            // directly.
            if (scanData.length > 0) {
                byteBuffer.put(scanData);
            }
            byteBuffer.putInt(scanTime);
        }

        Packet packet = packetFactory.create(address, 1045, byteBuffer.array());
        packetSender.sendPacket(address, packet);
        if (listener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(listener));
        }
        return true;
    }

    /**
     * 設定按键功能
     * 1字节 - 数量，之后每项4字节
     *
     * @param address     地址
     */
    public boolean setKeyFunction(String address, List<KeyFunctionInfo> infos, ICommandListener commandListener) {
        // A null list is rejected before the support check, so nothing is logged for it.
        if (infos == null) {
            return false;
        }
        if (!protocolManager.supportsCommand(address, 1025)) {
            BtLogUtils.logInfoMessage("SetCommandManager", address, "Command is not be supported. Command " + 1025 + ", address = ");
            return false;
        }

        int count = infos.size();
        if (count == 0) {
            return false;
        }

        // The payload is one count byte, then four bytes per entry. With three entries it is 13
        // bytes, and the entries start at offsets 1, 5 and 9.
        byte[] data = new byte[1 + 4 * count];
        data[0] = (byte) (count & 0xFF);


        int offset = 1;
        for (int i = 0; i < count; i++) {
            // If any entry fails to write, the whole command is dropped. Nothing is sent and no
            // listener is stored.
            if (!infos.get(i).writeToBytes(data, offset)) {
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Failed when set key function.");
                return false;
            } else {
                offset = offset + 4;
            }
        }

        Packet packet = packetFactory.create(address, 1025, data);
        printPacket("setKeyFunction", address, packet);
        packetSender.sendPacket(address, packet);

        if (commandListener != null) {
            listenerRefs.put(packet.getKey(), new SoftReference<>(commandListener));
        }
        return true;
    }

    /*-------------------------------Commands End---------------------------------*/
    public void onReceivePacket(String address, Packet packet) {
        // Routes each incoming packet by its raw command id. Only the listed ids are handled; any
        // other is logged in hex and dropped. Most replies are read as a one-byte status at
        // data[0]. An empty payload is logged and returned early, which leaves the matching
        // listener in the map.
        printPacket("onReceivePacket", address, packet);

        int commandInt = packet.getRawCommandId();
        byte[] data = packet.getData();

        switch (commandInt) {
            case 1026:  // Received the free music command, we need to respond.
                // The device's request is answered with a one-byte 0x00 reply built from the
                // incoming packet. The handler is then given message 8 with the address.
                byte[] responseData = {0x00};
                Packet p = packetFactory.createReply(packet, responseData);
                packetSender.sendPacket(address, p);
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.info("SetCommandManager", "Receive free music command.");
                handler.obtainMessage(8, address).sendToTarget();
                break;
            case 33796:
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Invalid data length when receive find mode response.");
                    return;
                }
                byte status = data[0];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "noise Status= " + status);
                notifyResultById(packet, status);
                break;
            case 33792:
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Invalid data length when receive find mode response.");
                    return;
                }
                byte findStatus = data[0];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Receive find mode response status = " + findStatus);
                notifyResultById(packet, findStatus);
                break;
            case 33810: {
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Invalid data length when receive CMD_SET_PERSONALIZED_NOISE_REDUCTION_RSP response.");
                    return;
                }
                byte personalizedNoiseStatus = data[0];
                LogUtil.saveVerbose("Receive personalizedNoiseStatus = " + personalizedNoiseStatus);
                // This reply, and those for 33819 and 33816, go through notifyResult. notifyResult
                // also posts a SetCommandStateInfo to the handler. The other cases only reach the
                // listener.
                notifyResult(address, packet, personalizedNoiseStatus);
                break;
            }
            case 33819: {
                if (data.length == 0) {
                    LogUtil.saveDebug("Invalid data length when receive set codec type response.");
                    return;
                }

                LogUtil.saveVerbose("onReceivePacket: receive CMD_SET_BASS_ENGINE_VALUE_RSP...notify set bass engine success...");
                notifyResult(address, packet, data[0]);
                break;
            }
            case 33793:  // Received the key function response, we need to notify.
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Invalid data length when receive key function response.");
                    return;
                }
                byte keyFunctionStatus = data[0];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.info("SetCommandManager", "Receive key function response status = " + keyFunctionStatus);
                notifyResultById(packet, keyFunctionStatus);
                break;
            case 33798:
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Invalid data length when receive find mode response.");
                    return;
                }
                byte EQStatus = data[0];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Receive find mode response EQStatus = " + EQStatus);
                notifyResultById(packet, EQStatus);
                break;
            case 33799:
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "highvolume length 0.");
                    return;
                }
                byte highVolume = data[0];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Receive find mode response isHighVolume = " + highVolume);
                notifyResultById(packet, highVolume);
                break;
            case 33797:
            // These six ids share one path: the first payload byte is the status handed to the
            // listener.
            case 33803:
            case 33805:
            case 33806:
            case 33809:
            case 33813:
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.info("SetCommandManager", "Receive set cmd response response data = " + HexUtil.bytesToHex(data));
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "set cmd response data  length 0.");
                    return;
                }
                byte hearIdstatus = data[0];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Receive hearId detect response result status = " + hearIdstatus);
                notifyResultById(packet, hearIdstatus);
                break;

            case 33795:
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Invalid data length when receive switch feature response.");
                    return;
                }
                byte switchFeatureStatus = data[0];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Receive key function response status = " + switchFeatureStatus);
                notifyResultById(packet, switchFeatureStatus);
                break;
            case 33802:
                if (data.length == 0) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Invalid data length when receive SET_AUTO_POWER_OFF_TIME response.");
                    return;
                }
                byte autoPowerOFFStatus = data[0];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Receive SET_AUTO_POWER_OFF_TIME response = " + autoPowerOFFStatus);
                notifyResultById(packet, autoPowerOFFStatus);
                break;
            case 33816: {
                // This reply needs at least two bytes, the status and an EQ id. notifyResult
                // copies data[1] into mRspValue, so the EQ id reaches the handler through
                // SetCommandStateInfo.
                if (data.length < 2) {
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("SetCommandManager", "Invalid data length when receive set eq info response.");
                    return;
                }
                byte setEqInfoRspStatus = data[0];
                byte eqId = data[1];
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.info("SetCommandManager", "onReceivePacket: receive CMD_SET_EQ_INFO_RSP...notify set eq success = " + (setEqInfoRspStatus == 0) + ", eqId = " + eqId + ", setEqInfoRspStatus = " + setEqInfoRspStatus);
                notifyResult(address, packet, setEqInfoRspStatus);
                break;
            }
            default:
                // Unknown ids are logged in hex and do not touch the listener map.
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug("SetCommandManager", "Receive unrecognized commadn " + Integer.toHexString(commandInt));
                break;
        }
    }

    /**
     * Posts a SetCommandStateInfo to the handler as message 36 before looking up the listener. The
     * handler is therefore told even when no listener was registered or the reference was cleared.
     */
    private void notifyResult(String mAddress, Packet packet, int mSetStatus) {
        SetCommandStateInfo info = new SetCommandStateInfo();
        info.mAddress = mAddress;
        info.mSetStatus = mSetStatus;
        info.mResponseCommand = packet.getRawCommandId();

        // mRspValue is set only when the payload has a second byte. Otherwise it keeps whatever
        // default SetCommandStateInfo gives it.
        if (packet.getData() != null) {
            if (packet.getData().length > 1) {
                info.mRspValue = packet.getData()[1];
            }
        }

        handler.obtainMessage(36, info).sendToTarget();

        // Removing the entry makes each listener one-shot. A second reply with the same key finds
        // nothing and is only logged.
        SoftReference<ICommandListener> listenerRef = listenerRefs.remove(packet.getKey());
        if (listenerRef != null) {
            // get() returns null once the soft reference has been cleared, and then the result is
            // dropped after logging.
            ICommandListener listener = listenerRef.get();
            if (listener != null) {
                LogUtil.saveVerbose("notifyResult address " + mAddress + " , " + packet.getKey() + " , status = " + mSetStatus + " , listener = " + listener);
                // The status is a signed byte widened to int, so 0xFF reaches onFailure as -1.
                if (mSetStatus == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(mSetStatus);
                }
            } else {
                LogUtil.saveVerbose("notifyResult address " + mAddress + " , " + packet.getKey() + " , status = " + mSetStatus + " , listener null");
            }
        } else {
            LogUtil.saveVerbose("notifyResult address " + mAddress + " , " + packet.getKey() + " , status = " + mSetStatus + " , listenerRef null");
        }
    }

    /**
     * Does the same listener lookup as notifyResult but without posting to the handler. The map is
     * keyed by packet key alone, so no address is needed.
     */
    private void notifyResultById(Packet packet, int status) {
        SoftReference<ICommandListener> listenerRef = listenerRefs.remove(packet.getKey());
        if (listenerRef != null) {
            ICommandListener listener = listenerRef.get();
            if (listener != null) {
                LogUtil.saveVerbose("notifyResult  2 param -- " + packet.getKey() + " , status = " + status + " , listener = " + listener);
                // Status 0 means success; any other value is passed to onFailure unchanged.
                if (status == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(status);
                }
            } else {
                LogUtil.saveVerbose("notifyResult  2 param -- " + packet.getKey() + " , status = " + status + " , listener null");
            }
        } else {
            LogUtil.saveVerbose("notifyResult  2 param -- " + packet.getKey() + " , status = " + status + " , listenerRef null");
        }
    }

    /**
     * Logs the tag, target address, command id in decimal and hex, payload in hex and the packet
     * itself, saved under LogPath.headsetDir. This is the trace used on both the send and receive
     * paths.
     */
    private void printPacket(String tag, String targetAddress, Packet packet) {
        LogUtil.debugCallerAndSave("SetCommandManager printPacket " + tag + " , mac = " + targetAddress
                        + " , intCmd = " + packet.getCommandId() + " , hexCmd = " + HexUtil.toHex(packet.getCommandId())
                        + " , data = " + ProtocolUtil.toHex(packet.getData()) + " , packet = " + packet
                , LogPath.headsetDir);
    }
}
