/*
 * Handles the notification side of the headset protocol for each device, keyed by MAC address.
 * Incoming packets enter through onReceivePacket, which switches on the raw command id. A
 * capability reply (0x8200) is parsed into the supportedEvents map and then immediately starts
 * registration of the listed events, either as one 0x205 batch packet or as one 0x201 packet per
 * event. Registration and cancel replies are only checked and logged. Event pushes (0x204) and
 * registered-notification replies (0x8202) go through dispatchNotificationEvent, which parses the
 * body by event type and posts the result to the handler, usually as a Pair of the MAC and the
 * parsed value.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

import android.os.Handler;
import android.util.Pair;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.ProtocolManager;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.device.DeviceInfoManager;
import com.lanmenix.iot.headset.tl.protocol.multiconnect.MultiConnectInformations;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;
import com.lanmenix.iot.headset.tl.sdk.BatteryInfo;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供与 通知 有关的包的接收和发送的处理中心。
 * <p>
 * 当监听到某个设备的包时，应该调用 {@link #onReceivePacket(String, Packet)} 方法，
 * 将包交给该类处理。在需要发送 通知 相关的包的时候，调用该对象的 {@code public} 方法来发送包。
 * </p>
 */
public class NotificationCommandManager {

    private static final String TAG = "NotificationCommandManager";

    /**
     * Sends every outgoing packet. It is dereferenced without a check, so the instance given to
     * the constructor must not be null.
     */
    private IPacketSender packetSender = null;
    /**
     * Receives every parsed result. Messages are posted with sendToTarget, so they are processed
     * on the handler's thread rather than the caller's.
     */
    private Handler handler = null;
    // 处理接收或要发送的包
    private PacketFactory packetFactory;
    // 每个设备支持的事件
    private ConcurrentHashMap<String, HashSet<Integer>> supportedEvents;

    /**
     * Used to check whether a device supports command 0x205 before the single batch registration
     * path is chosen.
     */
    private final ProtocolManager protocolManager;


    /**
     * 构造方法。
     *
     * @param packetSender 用于发送包
     * @param handler      处理收到的包
     */
    public NotificationCommandManager(IPacketSender packetSender, Handler handler) {
        this.packetSender = packetSender;
        this.handler = handler;
        packetFactory = PacketFactory.getInstance();
        supportedEvents = new ConcurrentHashMap<>();
        protocolManager = ProtocolManager.getInstance();
    }

    /**
     * 向设备发送获取支持的 通知类型  包
     *
     * @param macAddress 用来定位设备的mac地址
     */
    public void requestNotificationCapabilities(String macAddress) {

        // The capability request has no payload. Its reply arrives as 0x8200, and onReceivePacket
        // both parses it and starts registration from it.
        Packet packet = packetFactory.create(macAddress, 0x200);
        printPacket("getNotificationCapabilities", macAddress, packet);
        packetSender.sendPacket(macAddress, packet);
    }

    /**
     * 接收到获取支持的 通知类型 的响应
     *
     * @param macAddress 用来定位设备的mac地址
     * @param packet     设备回应的包
     */
    private void handleReceiveNotificationCapabilities(String macAddress, Packet packet) {
        String tag = "handleReceiveNotificationCapabilities";
        printPacket(tag, macAddress, packet);
        byte[] data = packet.getData();

        // Byte 0 is a status. Any non-zero value drops the reply and leaves any set stored for
        // this MAC by an earlier reply untouched.
        int status = CommandUtil.getStatus(0, data);
        if (status != 0) {
            LogUtil.error(TAG, "Receive notification capability error. status = " + status);
            return;
        }
        int offset = 2;
        // Rejects payloads of one byte or less, where the count byte at index 1 would be missing.
        if (data.length <= offset - 1) {
            LogUtil.error(TAG, "Error, the length of data is less than " + (offset - 1));
            return;
        }

        // data[1]: Length of SupportEvts
        int supportEvtLen = data[offset - 1];

        // The count is a signed byte, so a value of 0x80 or more reads as negative and is rejected
        // along with zero. All ids must fit after it. Example: [00 03 01 02 0E] gives a count of
        // 3, needs at least 5 bytes, and yields the set {1, 2, 14}.
        if ((data.length < offset + supportEvtLen) || supportEvtLen <= 0) {
            LogUtil.error(TAG, "Error, the length of data is less than ");
            return;
        }

        HashSet<Integer> events = new HashSet<>(supportEvtLen);
        for (int i = 0; i < supportEvtLen; i++) {
            // Each id is one signed byte. Duplicates collapse in the set, so the set can hold
            // fewer ids than the count says.
            events.add((int) data[i + offset]);
        }
        BtLogUtils.logErrorMessage(TAG, macAddress, "Device , support notification capability " + CommandUtil.formatSet(events));
        // Replaces any earlier set for this MAC; onReceivePacket reads this entry right after the
        // method returns.
        HashSet<Integer> previous = supportedEvents.put(macAddress, events);
        LogUtil.verbose(TAG, "Device " + macAddress + ", previos support notification capability " + CommandUtil.formatSet(events));
    }

    /**
     * 根据 参数registerId 发送注册通知的包
     *
     * @param macAddress 用来定位设备的mac地址的唯一标识
     * @param registerId 要注册的通知的ID
     */
    public void registerNotification(String macAddress, int registerId) {
        // buildEventData always returns null, so the packet carries only the id byte.
        byte[] eventData = buildEventData(registerId);

        sendRegisterNotification(macAddress, registerId, eventData);
    }

    // 注册事件时不携带额外数据
    private byte[] buildEventData(int registerId) {
        return null;
    }

    //注册 通知 事件
    private void sendRegisterNotification(String macAddress, int registerId, byte[] eventData) {

        // The payload is the event id byte followed by any extra data. For example, registerId 3
        // with no data gives the one-byte payload [03], and ids above 255 keep only their low 8
        // bits.
        int dataLength = (eventData != null ? eventData.length : 0);
        byte[] dataByte = new byte[dataLength + 1];
        dataByte[0] = (byte) registerId;//表示需要注册的类型
        if (eventData != null) {
            //如果 eventData 为null，则不走这里
            System.arraycopy(eventData, 0, dataByte, 1, dataLength);
        }

        // Sent as command 0x201. Its reply, 0x8201, is only checked and logged in
        // handleReceiveRegisterEventResponse.
        Packet packet = packetFactory.create(macAddress, 0x201, dataByte);
        printPacket("registerNotification", macAddress, packet);
        packetSender.sendPacket(macAddress, packet);

    }

    /**
     * 接收到注册所有事件的响应包.
     *
     * @param macAddress 用来定位设备的mac地址
     * @param packet     设备发送来的回应
     */
    private void handleReceiveRegisterAllEventResponse(String macAddress, Packet packet) {
        String tag = "handleReceiveRegisterAllEventRsp";
        printPacket(tag, macAddress, packet);
        byte[] data = packet.getData();

        // Only the status at byte 0 is inspected. Success or failure is logged and no state
        // changes, so nothing here reacts to a failed batch registration.
        boolean isSuccess = (CommandUtil.getStatus(0, data) == 0);
        LogUtil.error(TAG, "handleReceiveRegisterAllEventRsp isSuccess ? = " + isSuccess);

    }

    //接收到  注册通知事件 的包
    private void handleReceiveRegisterEventResponse(String macAddress, Packet packet) {
        String tag = "handleReceiveRegisterEventRsp";
        printPacket(tag, macAddress, packet);
        byte[] data = packet.getData();

        int status = CommandUtil.getStatus(0, data);
        if (status != 0) {
            LogUtil.error(TAG, "Failed when receive register notification event response status = " + status);
            return;
        }
        int offset = 2;
        // Byte 1 holds the id the device confirms, so a payload shorter than 2 bytes has no id to
        // log.
        if (data.length < offset) {
            LogUtil.error(TAG, "Error, the length of register notification event response is not valid");
            return;
        }
        LogUtil.info(TAG, "Successfully registered notification " + data[offset - 1]);
    }

    /**
     * 获取特定通知。 注册了特定的事件之后,如果获取到了该事件对应的某个通知,则调用该方法.
     *
     * @param macAddress 用来定位设备的mac地址
     * @param packet     设备发送来的数据.
     */
    private void handleReceiveGetRegisteredNotification(String macAddress, Packet packet) {
        String tag = "handleReceiveGetRegisteredNotification";
        printPacket(tag, macAddress, packet);
        byte[] data = packet.getData();

        // A non-zero status drops the event before any parsing.
        int status = CommandUtil.getStatus(0, data);
        if (status != 0) {
            LogUtil.error(TAG, "Failed when receive registered notification. " + status);
            return;
        }

        // 第0字节为状态, 事件从第1字节开始
        dispatchNotificationEvent(macAddress, 1, data);
    }

    /**
     * 收到取消注册通知的包.
     *
     * @param macAddress 用来定位设备的mac地址
     * @param packet     包
     */
    private void handleReceiveCancelRegisterNotification(String macAddress, Packet packet) {
        String tag = "handleReceiveCancelRegisterNotification";
        printPacket(tag, macAddress, packet);
        byte[] data = packet.getData();

        int status = CommandUtil.getStatus(0, data);
        if (status != 0) {
            LogUtil.error(TAG, "Failed when receive cancel registered notification status = " + status);
            return;
        }
        int index = 0;
        // Uses the same layout as the register reply: status at byte 0 and the cancelled id at
        // byte 1, so at least 2 bytes are needed.
        if (data.length <= index + 1) {
            LogUtil.error(TAG, "Error, the length of canceling registered notification is not valid");
            return;
        }

        LogUtil.info(TAG, "Successfully cancel the notification event " + data[index + 1]);
    }

    /**
     * 分发收到的通知事件.
     *
     * @param macAddress 用来定位设备的mac地址
     * @param packet     包
     */
    private void handleReceiveNotificationEvent(String macAddress, Packet packet) {
        String tag = "handleReceiveNotificationEvent";
        printPacket(tag, macAddress, packet);
        byte[] data = packet.getData();

        // Pushed events carry no status byte and begin with the event type at byte 0. The empty
        // check keeps dispatchNotificationEvent from reading past the array.
        if (data.length == 0) {
            LogUtil.error(TAG, "The length of data is 0 when receive notification event");
            return;
        }
        dispatchNotificationEvent(macAddress, 0, data);

    }

    //收到  多连接 事件
    private void handleReceiveMultiConnectEvent(String macAddress, int startIndex, byte[] data) {
        // Parsing starts right after the event type byte. A null result means the body could not
        // be parsed, and the event is dropped with a log line.
        MultiConnectInformations multiConnectInformations = CommandUtil.parseMultiConnectInfo(macAddress, startIndex, data);
        if (multiConnectInformations == null) {
            com.lanmenix.iot.common.log.LogUtil.i(TAG, "parse earphone multi connect status event info error. status value is -1");
            return;
        }

        // Unlike most events, the message obj here is the parsed object itself, not a Pair with
        // the MAC.
        handler.obtainMessage(43, multiConnectInformations).sendToTarget();
    }

    //收到 个性化降噪 事件
    private void handleReceivePersonalizedNoiseReductionEvent(String macAddress, int startIndex, byte[] data) {
        // A null parse result is dropped silently, without a log line.
        PersonalizedNoiseReductionResult result = CommandUtil.parsePersonalizedNoiseReduction(startIndex, data);
        if (result == null) {
            return;
        }
        Pair<String, PersonalizedNoiseReductionResult> personalizedNoiseReductionPair = new Pair<>(macAddress, result);
        handler.obtainMessage(40
                , personalizedNoiseReductionPair).sendToTarget();

    }

    //收到 听力保护 状态变化事件
    private void handleReceiveHearingProtectingEvent(String macAddress, int startIndex, byte[] data) {
        // After the type byte the layout is a key byte, then a value byte. An array too short for
        // either raises an index exception, which the catch below logs instead of propagating.
        int valueIndex = startIndex + 1;
        try {
            byte key = data[startIndex];
            byte value = data[valueIndex];
            // Key 2 posts message 30 only for a non-zero value, key 4 posts message 46 for any
            // value, and other keys are ignored. In both messages arg1 carries the key and obj a
            // Pair of MAC and value. Example: [02 00] posts nothing, while [04 00] posts message
            // 46 with value 0.
            if (key == 2) {
                if (value != 0) {
                    Pair<String, Integer> personalizedNoiseReductionPair = new Pair<>(macAddress, (int) value);
                    handler.obtainMessage(30, key, -1, personalizedNoiseReductionPair).sendToTarget();
                }

            } else if (key == 4) {
                Pair<String, Integer> personalizedNoiseReductionPair = new Pair<>(macAddress, (int) value);
                handler.obtainMessage(46, key, -1, personalizedNoiseReductionPair).sendToTarget();
            }
        } catch (Exception e) {
            com.lanmenix.iot.common.log.LogUtil.i(TAG, "when receive notification HEARING_PROTECTING_STATUS_CHANGED throws Exception:" + e.toString());
        }
    }


    /**
     * 处理各种通知事件。
     * 如: 电池变化，拆/戴，按键事件，噪音变化...
     *
     * @param macAddress 用来定位设备的mac地址
     * @param startIndex 真正解析数据需要的开始索引
     * @param data       需要解析的数据
     */
    private void dispatchNotificationEvent(String macAddress, int startIndex, byte[] data) {

        // startIndex points at the event type byte: 0 for a 0x204 push, 1 for a 0x8202 reply.
        // Index is then advanced past that byte so most parsers start at the first byte of the
        // event body.
        int index = startIndex;
        byte eventType = data[index++];
        LogUtil.error(TAG, "handleReceiveNotificationEvent : " + eventType);
        switch (eventType) {
            case 1: { // 电池信息
                // A null list means the battery body could not be parsed, and the event is
                // dropped.
                List<BatteryInfo> infoList = CommandUtil.parseBatteryInfoList(index, data);
                if (infoList == null) {
                    LogUtil.error(TAG, "Error, when receive battery information.");
                    return;
                }
                LogUtil.verbose(TAG, "Receive battery ");
                Iterator<BatteryInfo> iterator = infoList.iterator();
                while (iterator.hasNext()) {
                    LogUtil.verbose(TAG, "info " + iterator.next());
                }

                Pair<String, List<BatteryInfo>> pair = new Pair<>(macAddress, infoList);
                handler.obtainMessage(10, pair).sendToTarget();

                break;
            }
            case 2: { // 耳机状态
                LogUtil.info(TAG, "ear bud status data " + HexUtil.bytesToHex(data));
                List<StatusInfo> infoList = CommandUtil.parseStatusInfoList(index, data);
                if (infoList == null) {
                    LogUtil.error(TAG, "Error, when receive ear bud status change notification.");
                    return;
                }
                LogUtil.verbose(TAG, "Receive key function ");
                for (StatusInfo info : infoList) {
                    LogUtil.verbose(TAG, "ear bud status info " + info);
                }
                Pair<String, List<StatusInfo>> pair = new Pair<>(macAddress, infoList);
                handler.obtainMessage(12, pair).sendToTarget();
                break;
            }
            case 3: { // 降噪模式
                // At least two bytes must follow the type. Exactly two are read as one mode type
                // and value; for example, [03 01 02] from a 0x204 push gives type 1 and value 2.
                // Anything longer is handed whole to NoiseReductionInfo to parse from index.
                if (data.length - index < 2) {
                    LogUtil.error(TAG, "Error, when receive noise change notification.");
                    return;
                }
                Pair<String, NoiseReductionInfo> noiseReductionPair;
                if (data.length - index == 2) {
                    byte modeType = data[index];
                    byte modeValue = data[index + 1];
                    noiseReductionPair = new Pair<>(macAddress, new NoiseReductionInfo(1, modeType, modeValue));
                } else {    // 多个降噪模式
                    noiseReductionPair = new Pair<>(macAddress, new NoiseReductionInfo(index, data));
                }
                handler.obtainMessage(20, noiseReductionPair).sendToTarget();
                break;
            }
            case 4: {
                handleReceiveCompactnessDetectionEvent(macAddress, index, data);
                break;
            }
            case 5: {
                // The game mode and party mode handlers receive the array without index and read
                // its first two bytes themselves.
                handleReceiveGameModeEvent(macAddress, data);
                break;
            }
            case 6: {
                handleReceiveMultiConnectEvent(macAddress, index, data);
                break;
            }
            case 7: {
                handleReceivePartyModeEvent(macAddress, data);
                break;
            }
            case 8: {
                handleReceiveHearingProtectingEvent(macAddress, index, data);
                break;
            }
            case 11: {
                handleReceivePersonalizedNoiseReductionEvent(macAddress, index, data);
                break;
            }
            case 14: { // 耳道扫描完成
                EarScanResult result = CommandUtil.parseEarScanResult(index, data);
                if (result != null) {
                    // The MAC is stored on the result as well as in the Pair, so consumers can
                    // read it from either.
                    result.setAddress(macAddress);
                    Pair<String, EarScanResult> pair = new Pair<>(macAddress, result);
                    handler.obtainMessage(44, pair).sendToTarget();
                }
                break;
            }
            default: {
                // Unknown event types are only logged at debug level; no message is posted.
                LogUtil.debug(TAG, "Warning, Unsupported event " + eventType);
            }
        }
    }

    private void handleReceiveGameModeEvent(String macAddress, byte[] data) {
        LogUtil.error(TAG, "handleReceiveNotificationGameModeEvent, macAddress = "
                + macAddress + " ,data :" + ProtocolUtil.toHex(data));

        // Reads bytes 0 and 1 of the array as given, independent of the dispatch index. Byte 1 is
        // posted as the status in message 21.
        byte keyType = data[0];
        byte status = data[1];
        LogUtil.error(TAG, "handleRecvSwitchFeature Status:" + status);
        Pair<String, Integer> pair = new Pair<>(macAddress, (int) status);
        handler.obtainMessage(21, pair).sendToTarget();
    }

    private void handleReceivePartyModeEvent(String macAddress, byte[] data) {
        LogUtil.error(TAG, "handleReceiveNotificationPartyModeEvent, macAddress = "
                + macAddress + " ,data :" + ProtocolUtil.toHex(data));

        // Uses the same layout as the game mode event; the status from byte 1 is posted as message
        // 24.
        byte keyType = data[0];
        byte status = data[1];
        LogUtil.error(TAG, "handleRecvPartyMode Status:" + status);
        Pair<String, Integer> pair = new Pair<>(macAddress, (int) status);
        handler.obtainMessage(24, pair).sendToTarget();
    }


    private void handleReceiveCompactnessDetectionEvent(String macAddress, int index, byte[] data) {
        LogUtil.error(TAG, "handleReceiveNotificationCompactnessDetectionEvent, macAddress = "
                + macAddress + " ,data :" + ProtocolUtil.toHex(data));

        // A null list drops the event; otherwise the list is posted unchanged in message 28.
        List<?> compactnessDetectionList = CommandUtil.parseCompactnessList(index, data);
        if (compactnessDetectionList == null) {
            LogUtil.error(TAG, "parse compactness detection event info error. compactnessDetectionList is null");
            return;
        }
        Pair<String, List<?>> pair = new Pair<>(macAddress, compactnessDetectionList);
        handler.obtainMessage(28, pair).sendToTarget();

    }

    /**
     * 分发接收到的包.
     *
     * @param macAddress 用来定位设备的mac地址
     * @param packet     接收到的包
     */
    public void onReceivePacket(String macAddress, Packet packet) {
        // Logging happens before the null check, so packets for a null MAC still appear in the log
        // and are then ignored. The packet itself must be non-null, since printPacket reads its
        // key and data.
        printPacket("onReceivePacket ", macAddress, packet);
        if (macAddress == null) return;
        int cmd = packet.getRawCommandId();
        switch (cmd) {
            case 0x8200: {
                handleReceiveNotificationCapabilities(macAddress, packet);

                // 获取该设备支持的全部事件, 为空时打印日志
                HashSet<Integer> eventIds = supportedEvents.get(macAddress);
                // The set is absent only when no capability reply for this MAC has ever been
                // stored. A rejected reply that follows an earlier good one falls through and
                // registers the earlier set again.
                if (eventIds == null) {
                    BtLogUtils.logErrorMessage(TAG, macAddress, "No supported event for ");
                    return;
                }

                DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(macAddress);
                // The single 0x205 packet is used only when device info is known, its name passes
                // HeadsetUtil.usesRegisterNotifyStandard and the device supports 0x205. A copy is
                // passed, so the stored set itself is not handed to the builder.
                if (deviceInfo != null && HeadsetUtil.usesRegisterNotifyStandard(deviceInfo.getDeviceName()) && protocolManager.supportsCommand(macAddress, 0x205)) {
                    registerMultiNotification(macAddress, new HashSet<>(eventIds));
                    break;
                }

                // 逐个注册设备支持的事件.
                for (Integer eventId : eventIds) {
                    registerNotification(macAddress, eventId);
                }

                break;
            }
            case 0x8205: {
                handleReceiveRegisterAllEventResponse(macAddress, packet);
                break;
            }
            case 0x8201: {
                handleReceiveRegisterEventResponse(macAddress, packet);
                break;
            }
            case 0x8202: {
                handleReceiveGetRegisteredNotification(macAddress, packet);
                break;
            }
            case 0x8203: {
                handleReceiveCancelRegisterNotification(macAddress, packet);
                break;
            }
            // 0x204 lacks the 0x8000 bit that the reply ids above carry. Its payload has no status
            // byte and goes straight to event dispatch.
            case 0x204: {
                handleReceiveNotificationEvent(macAddress, packet);
                break;
            }
            default: {
                LogUtil.error(TAG, "Error, Receive unsupported packet " + Integer.toHexString(packet.getRawCommandId()));
                break;
            }
        }
    }

    /**
     * 注册通知多参
     *
     * @param macAddress 设备mac
     * @param eventIds   要注册的通知id
     */
    private void registerMultiNotification(String macAddress, HashSet<Integer> eventIds) {
        // Checks support again, so this method does not rely on its caller having done so.
        if (!protocolManager.supportsCommand(macAddress, 0x205)) {
            com.lanmenix.iot.common.log.LogUtil.debugAndSave("registerMultiNotification Command is not be supported. cmd: 0x"
                    + Integer.toHexString(0x205), macAddress);
            return;
        }
        if (eventIds == null || eventIds.isEmpty()) {
            com.lanmenix.iot.common.log.LogUtil.debugAndSave("registerMultiNotification support event set is null, cmd: 0x"
                    + Integer.toHexString(0x205), macAddress);
            return;
        }
        // 数据格式: 事件数量 + 各事件id
        ByteBuffer buffer = ByteBuffer.allocate(eventIds.size() + 1);
        // The count byte is the set size cast to byte, so sizes above 255 wrap. The ids follow in
        // HashSet iteration order, not sorted; for example, {1, 2, 14} gives the count 03 followed
        // by 01, 02 and 0E in some order.
        buffer.put((byte) eventIds.size());
        for (Integer eventId : eventIds) {
            if (eventId != null) {
                // Each id is written as its low 8 bits.
                buffer.put(eventId.byteValue());
            }
        }
        byte[] data = buffer.array();
        com.lanmenix.iot.common.log.LogUtil.debugAndSave("registerMultiNotification, cmd: 0x0" + Integer.toHexString(0x205)
                + ", data: " + HexUtil.bytesToHex(data), macAddress);
        // Its reply, 0x8205, is handled by handleReceiveRegisterAllEventResponse.
        Packet packet = packetFactory.create(macAddress, 0x205, data);
        packetSender.sendPacket(macAddress, packet);
    }

    /**
     * Writes the packet key and the hex payload to the headset log directory; packet must be
     * non-null.
     */
    private void printPacket(String tag, String macAddress, Packet packet) {
        com.lanmenix.iot.common.log.LogUtil.e("NotificationCommandManager printPacket " + tag + " , mac = " + macAddress +
                " , hexCmd = " + HexUtil.toHex(packet.getKey()) + " , data = " + ProtocolUtil.toHex(packet.getData()), LogPath.headsetDir);
    }
}
