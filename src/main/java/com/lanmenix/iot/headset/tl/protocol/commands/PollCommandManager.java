/*
 * Sends query and settings packets to a connected headset and turns its replies into messages on a
 * shared Handler. Most outgoing methods first ask ProtocolManager.supportsCommand about the
 * address, then build a payload, wrap it with PacketFactory and pass it to IPacketSender. Replies
 * enter at onRecvPacket, which picks a handler by raw command id. Each handler reads a status at
 * data[0], stops on a nonzero status or a short payload, parses from offset 1 and posts the
 * result, usually as an (address, value) Pair. The capability reply stores the device's command
 * set through ProtocolManager.putCapabilities and then runs pollDeviceStatus, which fires the full
 * batch of queries for that address.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

import android.os.Handler;
import android.util.Pair;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.headset.contract.bean.FeatureDetectBean;
import com.lanmenix.iot.headset.contract.bean.FeatureStatusBean;
import com.lanmenix.iot.headset.tl.BTSDKInitializer;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.hearid.DetectionProtocolDataWrapper;
import com.lanmenix.iot.headset.tl.hearid.FreqPacket;
import com.lanmenix.iot.headset.tl.hearid.HearingDetectionInfo;
import com.lanmenix.iot.headset.tl.hearid.HearingFreqDataManager;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.ProtocolManager;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.device.DeviceInfoManager;
import com.lanmenix.iot.headset.tl.protocol.multiconnect.MultiConnectInformations;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;
import com.lanmenix.iot.headset.tl.protocol.packet.Protocol;
import com.lanmenix.iot.headset.tl.sdk.BatteryInfo;
import com.lanmenix.iot.headset.tl.sdk.UpgradeInfo;
import com.lanmenix.iot.headset.tl.sdk.VersionInfo;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps no per-device state of its own. Every method takes the device address as an argument, and
 * per-address capability data lives in the shared ProtocolManager, so one instance can serve
 * several headsets.
 */
public class PollCommandManager {

    private static final String TAG = "PollCommandManager";

    /**
     * Receives every outgoing packet. No request method waits for an answer, so a result only
     * shows up later, when the matching reply passes through onRecvPacket and is posted to the
     * handler.
     */
    private IPacketSender packetSender;

    private PacketFactory packetFactory;

    /**
     * Target for every parsed result. The message what values used here (14, 9, 10 and so on) tell
     * the receiver which reply it got, so they must stay in step with the code that handles this
     * Handler.
     */
    private Handler handler;

    /**
     * Process-wide singleton. supportsCommand is checked before most sends, and
     * handleRecvRemoteCapability fills it through putCapabilities.
     */
    private ProtocolManager protocolManager;

    /**
     * The transport and result Handler come from the caller, but the factory and protocol manager
     * are singletons, so every instance sees the same capability data.
     */
    public PollCommandManager(IPacketSender packetSender, Handler handler) {
        this.packetSender = packetSender;
        this.handler = handler;

        packetFactory = PacketFactory.getInstance();
        protocolManager = ProtocolManager.getInstance();
    }

    /**
     * Starts the poll cycle. Its reply is parsed by handleRecvRemoteCapability, which stores the
     * command set and then calls pollDeviceStatus. When the command is rejected, nothing is sent
     * and only an error is logged. The void return means callers cannot tell that this happened.
     */
    public void requestRemoteCapability(String address) {
        if (!protocolManager.supportsCommand(address, 256)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supported. Command " + 256);
            return;
        }

        Packet packet = packetFactory.create(address, 256);
        printPacket("getRemoteCapability", address, packet);
        packetSender.sendPacket(address, packet);
    }

    /**
     * Returns false without sending when command 292 is not supported for the address. True only
     * means the packet was handed to the sender, not that the headset answered. The boolean
     * getters below follow the same rule.
     */
    public boolean getEarScanStatus(String address) {
        if (!protocolManager.supportsCommand(address, 292)) {
            LogUtil.writeErrorFile("Command is not be support " +
                    "Command " + Integer.toHexString(292), address);
            return false;
        }
        Packet packet = packetFactory.create(address, 292);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Same check-then-send pattern as getEarScanStatus, with no payload. It is the last query in
     * pollDeviceStatus.
     */
    public boolean getEarScanResult(String address) {
        if (!protocolManager.supportsCommand(address, 300)) {
            LogUtil.writeErrorFile("Command is not be support " +
                    "Command " + Integer.toHexString(300), address);
            return false;
        }
        Packet packet = packetFactory.create(address, 300);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Wraps one id in the counted-list form, so a single id becomes the two-byte payload [1, id].
     * pollDeviceStatus uses this path when the device does not take batched queries.
     */
    public void queryFeature(String address, int featureId) {
        querySwitchFeature(address, new int[] {featureId});
    }

    /**
     * The payload is a one-byte count followed by one byte per feature id, so {7, 6} becomes [2,
     * 7, 6]. No supportsCommand check is made. Because the count takes a single byte, the number
     * of ids must fit in it.
     */
    public void querySwitchFeature(String address, int[] featureIds) {
        byte[] data = new byte[featureIds.length + 1];
        data[0] = ProtocolUtil.toByte(featureIds.length);
        for (int i = 0; i < featureIds.length; i++) {
            data[i + 1] = ProtocolUtil.toByte(featureIds[i]);
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "send to getSwitchFeature, data payload: " + ProtocolUtil.toHex(data));
        Packet packet = packetFactory.create(address, 269, data);
        printPacket("getSwitchFeature", address, packet);
        packetSender.sendPacket(address, packet);
    }

    /**
     * Only a verbose log marks an unsupported command. The reply is parsed by
     * handleRecvMultiConnectStateInfos, which posts the parsed object on its own, not wrapped in a
     * Pair.
     */
    public boolean getMultiConnectStateInfos(String address) {
        if (!protocolManager.supportsCommand(address, 274)) {
            LogUtil.saveVerbose("Command is not be support " +
                    "Command " + Integer.toHexString(274)+ " , mac = " + address);
            return false;
        }

        Packet packet = packetFactory.create(address, 274);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Two rejections return false before anything is built: an unsupported command 287, or null or
     * empty filter data. Only valid input reaches the buffer code.
     */
    public boolean setEarScanFilterData(String address, int equalizerId, byte[] filterDatas) {
        if (!protocolManager.supportsCommand(address, 287)) {
            LogUtil.saveDebug("getEarScanFilterData, Command is not be support. " +
                    "cmd: " + Integer.toHexString(287) + " ," + address);
            return false;
        }

        if (null == filterDatas || filterDatas.length == 0) {
            LogUtil.saveDebug("getEarScanFilterData, earScanData is null ");
            return false;
        }

        // The buffer holds a 2-byte length, the filter bytes, then a 4-byte equalizer id. For
        // example, 10 filter bytes give 2 + 10 + 4 = 16 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(filterDatas.length + 2 + 4);
        // The length prefix is little-endian, so a length of 10 is written as 0A 00.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The mask keeps the low 16 bits, so the prefix can describe filter data of at most 65535
        // bytes.
        short index = (short) (filterDatas.length & 0xffff);
        byteBuffer.putShort(index);
        byteBuffer.put(filterDatas);
        // Switches back to big-endian before writing the id. Without this the id would also come
        // out little-endian. An equalizerId of 1 is written as 00 00 00 01.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.putInt(equalizerId);

        Packet packet = packetFactory.create(address, 287, byteBuffer.array());
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Void variant: an unsupported command is only logged, and the reply is parsed by
     * handleRecvUseTime.
     */
    public void getUseTime(String address) {
        if (!protocolManager.supportsCommand(address, 296)) {
    		BtLogUtils.logErrorMessage(TAG, address, "getUseTime Command is not be supported. Command " + 296);
            return;
        }

        Packet packet = packetFactory.create(address, 296);
        printPacket("getUseTime", address, packet);
        packetSender.sendPacket(address, packet);
    }

    /**
     * Asks for the current language. handleReceiveLanguageData later posts the single byte it
     * returns as an Integer.
     */
    public boolean getEarLanguageData(String address) {
        if (!protocolManager.supportsCommand(address, 288)) {
    		LogUtil.saveVerbose("getEarLanguageData, Command is not be support. " +
                    "cmd: " + Integer.toHexString(288) + "  " + address);
            return false;
        }

        Packet packet = packetFactory.create(address, 288);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * The reply is parsed by handleReceiveAllEqData into a list that is posted as a whole.
     */
    public boolean getAllEqInfo(String address) {
        if (!protocolManager.supportsCommand(address, 290)) {
        	BtLogUtils.logErrorMessage(TAG, "getAllEqInfo Command is not be support, cmd: " +
                    Integer.toHexString(290), address);
            return false;
        }

        Packet packet = packetFactory.create(address, 290);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Sends without a supportsCommand check and returns nothing, like getEqId. Whether the device
     * answers is up to the device.
     */
    public void getHighVolumeGainLevel(String address) {
        Packet packet = packetFactory.create(address, 272);
        printPacket("getHighVolumeGainLevel", address, packet);
        packetSender.sendPacket(address, packet);
    }

    /**
     * Rejects an unsupported command 280 or a null or empty id array, returning false without
     * sending.
     */
    public boolean setEarRestoreData(String address, byte[] dataIds) {
        if (!protocolManager.supportsCommand(address, 280)) {
            LogUtil.debug("getEarRestoreData, Command is not be support, " +
                    "Command " + Integer.toHexString(280), address);
            return false;
        }

        if (null == dataIds || dataIds.length == 0) {
            LogUtil.writeErrorFile(TAG, "getEarRestoreData, " +
                    "dataIds is null or 0, Command " + Integer.toHexString(280) + " , mac = " + address);
            return false;
        }

        // The payload is the id count in one byte followed by the ids. pollDeviceStatus passes
        // {0x01}, which gives [1, 1]. The (byte) cast keeps only the low eight bits of the count.
        ByteBuffer buffer = ByteBuffer.allocate(1 + dataIds.length);
        buffer.put((byte) dataIds.length);
        for (byte b : dataIds) {
            buffer.put(b);
        }
        Packet packet = packetFactory.create(address, 280, buffer.array());
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Sends command 271 with no payload and no support check. The EQ id comes back through
     * handleRecvEQStatus.
     */
    public void getEqId(String address) {
        Packet packet = packetFactory.create(address, 271);
        printPacket("getEQID", address, packet);
        packetSender.sendPacket(address, packet);
    }

    /**
     * Requests the stored hearing profile. The reply is decoded by
     * handleRecvEarBudsHearingEnhancementData into a HearingDetectionInfo.
     */
    public boolean getHearingEnhancementData(String address) {
        if (!protocolManager.supportsCommand(address, 277)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be support Command " + Integer.toHexString(277));
            return false;
        }

        Packet packet = packetFactory.create(address, 277);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Writes a hearing profile using the same count, 3-byte entries and uid layout that
     * handleRecvEarBudsHearingEnhancementData reads back.
     */
    public boolean setHearingEnhancementData(String address, int uid, List<HearingEnhancementInfo> hearingEnhancementList) {
        if (!protocolManager.supportsCommand(address, 278)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be support Command " + Integer.toHexString(278));
            return false;
        }

        int count = 0;
        if (hearingEnhancementList != null) {
            count = hearingEnhancementList.size();
        }

        // A null list sends nothing, yet the method still returns true once the support check has
        // passed.
        if (hearingEnhancementList != null) {
            // Sized for a count byte, three bytes per entry and a four-byte uid, so each
            // info.getData() must return exactly 3 bytes or the ByteBuffer throws
            // BufferOverflowException. Two entries give 1 + 6 + 4 = 11 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(1 + 3 * count + 4);
            buffer.put((byte) count);
            for (HearingEnhancementInfo info : hearingEnhancementList) {
                buffer.put(info.getData());
            }
            // The uid is written big-endian, the ByteBuffer default, after all the entries.
            buffer.putInt(uid);
            Packet packet = packetFactory.create(address, 278, buffer.array());
            packetSender.sendPacket(address, packet);
        }
        return true;
    }

    /**
     * Turns the capability bitmap into the set of commands this address may receive, then starts
     * the status poll.
     */
    private void handleRecvRemoteCapability(String address, Packet packet) {
        printPacket("handleRecvRemoteCapability", address, packet);
        byte[] data = packet.getData();
        // data[0] is the status byte. Any nonzero value drops the whole reply, and no poll
        // follows.
        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Get remote capability is not success. error code " + error);
            return;
        }

        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length of data is 1, not valid when receive remote capability.");
            return;
        }

        HashSet<Integer> remoteCmds = new HashSet<>();
        // Each byte after the status carries 8 group flags, so the bit count is (length - 1) * 8.
        // It is capped at Protocol.commandGroups.length so that no group index past the table is
        // read. A 3-byte reply gives 16 bits.
        int totalCount = (data.length - 1) * 8;
        if (totalCount >= Protocol.commandGroups.length) {
            totalCount = Protocol.commandGroups.length;
        }

        // offset picks the bitmap byte, read as data[offset + 1], and position picks the bit
        // within it, least significant first. The running bit index is also the group index.
        int offset = 0;
        int position = 0;
        // Example: for data = [0, 0x05], bits 0 and 2 are set, so the commands of groups 0 and 2
        // are added and the other six bits add nothing.
        for (int index = 0; index < totalCount; index++) {
            int value = data[offset + 1] & 0xff;
            int testValue = 1 << position;
            if ((value & testValue) != 0) {
                // Each set bit enables one group of commands.
                for (int i = 0; i < Protocol.commandGroups[index].length; i++) {
                    remoteCmds.add(Protocol.commandGroups[index][i]);
                }
            }
            position++;

            // After eight bits, moves on to the next bitmap byte and restarts at bit 0.
            if (position == 8) {
                offset++;
                position = 0;
            }
        }

        // Stores the new set for this address. The returned earlier set is only logged, and only
        // when non-null.
        HashSet<Integer> previousCmds = protocolManager.putCapabilities(address, remoteCmds);

        if (previousCmds != null) {
            BtLogUtils.logErrorMessage(TAG, address, "Device " + ", Previous " + CommandUtil.commandsToString(previousCmds));
        }
        BtLogUtils.logErrorMessage(TAG, address, "Device" + ", New " + CommandUtil.commandsToString(remoteCmds));

        // Runs only after the new set is stored, so the supportsCommand checks inside the poll are
        // made after this reply has been recorded.
        pollDeviceStatus(address);
    }

    /**
     * Proposes an MTU value. The reply arrives in handleRecvRemoteMTU and is posted as message 14.
     */
    public void getRemoteMTU(String address) {
        if (!protocolManager.supportsCommand(address, 257)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supported. Command " + Integer.toHexString(257));
            return;
        }

        byte[] data = new byte[2];
        // Writes 512 into the two-byte payload. The trailing true is the same flag that
        // handleRecvRemoteMTU passes to readInt when reading the answer.
        ProtocolUtil.writeBytes(512, data, 0, data.length, true);
        Packet packet = packetFactory.create(address, 257, data);
        printPacket("getRemoteMTU", address, packet);
        packetSender.sendPacket(address, packet);
    }

    /**
     * Accepts only a 3-byte reply: the status plus a two-byte MTU.
     */
    private void handleRecvRemoteMTU(String address, Packet packet) {
        printPacket("handleRecvRemoteMTU", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Get remote MTU failed. error code " + error);
            return;
        }

        if (data.length != 3) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length is not valid when receive remote MTU.");
            return;
        }

        int mtu = ProtocolUtil.readInt(data, 1, 2, true);
        BtLogUtils.logErrorMessage(TAG, address, "Received, mtu " + mtu);
        // Posts the MTU in arg1 and the address as obj, not as a Pair, with arg2 set to -1.
        handler.obtainMessage(14, mtu, -1, address).sendToTarget();
    }

    /**
     * Checks a 3-byte reply (status plus a two-byte id) and only logs the vendor id. Nothing is
     * posted to the handler.
     */
    private void handleRecvRemoteVID(String address, Packet packet) {
        printPacket("handleRecvRemoteVID", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Get remote Vendor ID failed. error code " + error);
            return;
        }

        if (data.length != 3) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length is not valid when receive remote vendor id.");
            return;
        }

        int vid = ProtocolUtil.readInt(data, 1, 2, true);
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Receive vendor id = " + Integer.toHexString(vid));
    }

    /**
     * Expects exactly 4 bytes: a status byte and a three-byte product id. The value is logged but
     * not posted.
     */
    private void handleRecvRemotePID(String address, Packet packet) {
        printPacket("handleRecvRemotePID", address, packet);
        byte[] data = packet.getData();
        int commandSet = CommandUtil.getStatus(0, data);
        if (commandSet != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Get remote product ID failed. error code " + commandSet);
            return;
        }

        if (data.length != 4) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length is not valid when receive remote product id.");
            return;
        }

        int pid = ProtocolUtil.readInt(data, 1, 3, true);
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Receive product id = " + Integer.toHexString(pid));
    }

    /**
     * Decodes everything after the status as text in the platform default charset. It is only
     * logged, not posted.
     */
    private void handleRecvProtocolVersion(String address, Packet packet) {
        printPacket("handleRecvProtocolVersion", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Get remote protocol version failed. error code " + error);
            return;
        }

        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length of data is 1, not valid when receive protocol version.");
            return;
        }

        String version = new String(data, 1, data.length - 1, Charset.defaultCharset());
        BtLogUtils.logErrorMessage(TAG, address, "Device" + ", receive protocol version " + version);
    }

    /**
     * The reply, parsed by handleRecvRemoteVersion, becomes a list of VersionInfo posted as
     * message 9.
     */
    public boolean getRemoteVersion(String address) {
        if (!protocolManager.supportsCommand(address, 261)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supported. Command " + Integer.toHexString(261));
            return false;
        }

        Packet packet = packetFactory.create(address, 261);
        printPacket("getRemoteVersion", address, packet);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * The answer is read by handleRecvAutoPowerOffTime as one unsigned byte.
     */
    public boolean getAutoPowerOffTime(String address) {
        if (!protocolManager.supportsCommand(address, 273)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supported. Command " + Integer.toHexString(273));
            return false;
        }

        Packet packet = packetFactory.create(address, 273);
        printPacket("getAutoPowerOffTime", address, packet);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Builds one VersionInfo per group of three strings and posts the list with the address.
     */
    private void handleRecvRemoteVersion(String address, Packet packet) {
        printPacket("handleRecvRemoteVersion", address, packet);
        byte[] data = packet.getData();
        {
            // For debug.
            String s = "";
            // Appends each byte as a signed decimal with no separator, so this log line cannot be
            // split back into bytes.
            for (byte b : data) {
                s += b;
            }
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "data  " + s);
        }

        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Status is failed when receive remote version command. status = " + error);
            return;
        }

        // parseStrings returns a flat array that the loop below reads in triples, stepping by 3:
        // platform type, box version, other version. A null result means parsing failed, and
        // nothing is posted.
        String[] versions = CommandUtil.parseStrings(1, data, 3);
        if (versions == null) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Parse value failed when receive remote version command");
            return;
        }

        List<VersionInfo> versionInfoList = new ArrayList<>();
        for (int index = 0; index < versions.length; index += 3) {
            String platformType = versions[index];
            String boxVersion = versions[index + 1];
            String otherVersion = versions[index + 2];
            VersionInfo versionInfo = new VersionInfo(platformType, boxVersion, otherVersion);
            versionInfoList.add(versionInfo);
        }

        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Receiv version info.");
        for (VersionInfo info : versionInfoList) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "info : " + info);
        }

        Pair<String, List<VersionInfo>> result = new Pair<>(address, versionInfoList);
        // Posted as message 9, with the address and the list together in one Pair.
        handler.obtainMessage(9, result).sendToTarget();
    }

    /**
     * Battery levels come back through handleRecvBatteryLevel and are posted as message 10.
     */
    public boolean getBatteryLevel(String address) {
        if (!protocolManager.supportsCommand(address, 262)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supported. Command " + Integer.toHexString(262));
            return false;
        }

        Packet packet = packetFactory.create(address, 262);
        printPacket("getBatteryLevel", address, packet);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Public, so it can also be fed a packet directly. The battery list is parsed from offset 1
     * and posted only when parsing succeeds.
     */
    public void handleRecvBatteryLevel(String address, Packet packet) {
        printPacket("handleRecvBatteryLevel", address, packet);
        byte[] data = packet.getData();
        int status = CommandUtil.getStatus(0, data);
        if (status != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Status is not success when receive battery level." + status);
            return;
        }

        List<BatteryInfo> batteryInfos = CommandUtil.parseBatteryInfo(1, data);
        if (batteryInfos == null) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Error when parse battery information from the packet.");
            return;
        }

        for (BatteryInfo info : batteryInfos) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Battery info " + info);
        }
        Pair<String, List<BatteryInfo>> result = new Pair<>(address, batteryInfos);
        handler.obtainMessage(10, result).sendToTarget();
    }

    /**
     * The reply is decoded by handleRecvUpgradeCapability into two-byte UpgradeInfo entries.
     */
    public boolean getUpgradeCapability(String address) {
        if (!protocolManager.supportsCommand(address, 263)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supported. Command " + Integer.toHexString(263));
            return false;
        }

        Packet packet = packetFactory.create(address, 263);
        printPacket("getUpgradeCapability", address, packet);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Parses a counted list of two-byte upgrade entries and posts it as message 13.
     */
    private void handleRecvUpgradeCapability(String address, Packet packet) {
        printPacket("handleRecvUpgradeCapability", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Status is not success when receive upgrade capability. status " + error);
            return;
        }

        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length is not valid when receive upgrade capability.");
            return;
        }

        int offset = 1;
        // data[1] is the entry count, and each entry takes two bytes starting at offset 2. A count
        // of 2 needs at least 6 bytes, with entries at 2 and 4. A count of zero is rejected.
        byte number = data[offset];
        if (number == 0 || data.length < 2 + 2 * number) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Length is not valid when receive upgrade capability. data length = " + data.length + ", number = " + number);
            return;
        }

        offset += 1;
        List<UpgradeInfo> upgradeInfoList = new ArrayList<>(number);
        for (int index = 0; index < number; index++) {
            // UpgradeInfo reads its own fields from data at the given offset. The loop then moves
            // two bytes ahead for the next entry.
            UpgradeInfo upgradeInfo = new UpgradeInfo(offset, data);
            upgradeInfoList.add(upgradeInfo);
            offset += 2;
        }

        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Receive upgrade information. ");
        for (UpgradeInfo info : upgradeInfoList) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "info " + info);
        }

        Pair<String, List<UpgradeInfo>> result = new Pair<>(address, upgradeInfoList);
        handler.obtainMessage(13, result).sendToTarget();
    }

    /**
     * Unlike the other getters, this request carries a payload: the list of key ids built by
     * buildKeyFunctionPayload.
     */
    public boolean getKeyFunction(String address) {
        if (!protocolManager.supportsCommand(address, 264)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supported. Command " + Integer.toHexString(264));
            return false;
        }

        Packet packet = packetFactory.create(address, 264, buildKeyFunctionPayload());
        printPacket("getKeyFunction", address, packet);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Lists the key ids to ask about and puts their count in front. The 11 ids give a 12-byte
     * array with data[0] = 11, and the ids keep the order in which they were added.
     */
    private byte[] buildKeyFunctionPayload() {
        List<Byte> intentKeys = new ArrayList<>();
        intentKeys.add(ProtocolUtil.toByte(1));
        intentKeys.add(ProtocolUtil.toByte(3));
        intentKeys.add(ProtocolUtil.toByte(4));
        intentKeys.add(ProtocolUtil.toByte(5));
        intentKeys.add(ProtocolUtil.toByte(6));
        intentKeys.add(ProtocolUtil.toByte(11));
        intentKeys.add(ProtocolUtil.toByte(12));
        intentKeys.add(ProtocolUtil.toByte(8));
        intentKeys.add(ProtocolUtil.toByte(13));
        intentKeys.add(ProtocolUtil.toByte(17));
        intentKeys.add(ProtocolUtil.toByte(0));

        byte[] data = new byte[intentKeys.size() + 1];
        data[0] = ProtocolUtil.toByte(intentKeys.size());
        // Output index i takes list element i - 1, because slot 0 already holds the count.
        for (int index = 1; index < data.length; index++) {
            data[index] = intentKeys.get(index - 1);
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "send to get key function, data payload: " + ProtocolUtil.toHex(data));
        return data;
    }

    /**
     * Parses four-byte key entries and posts them as message 11.
     */
    private void handleRecvKeyFunction(String address, Packet packet) {
        printPacket("handleRecvKeyFunction", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The status failed when receive function key.");
            return;
        }

        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length is not valid when receive function key");
            return;
        }

        int offset = 1;
        byte number = data[offset];
        // Each entry takes four bytes after the count byte, so number = 3 needs at least 14 bytes,
        // with entries at offsets 2, 6 and 10. A count of zero or less is rejected.
        if (data.length < 2 + 4 * number || number <= 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Length not valid when receive key function. number = " + number + ", length = " + data.length);
            return;
        }

        offset += 1;
        List<KeyFunctionInfo> keyFunctionList = new ArrayList<>(number);
        for (int index = 0; index < number; index++) {
            KeyFunctionInfo keyFunctionInfo = new KeyFunctionInfo(offset, data);
            keyFunctionList.add(keyFunctionInfo);
            offset += 4;
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Receive key function ");
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "send to handleRecvKeyFunction, data payload: " + ProtocolUtil.toHex(data));
        Pair<String, List<KeyFunctionInfo>> result = new Pair<>(address, keyFunctionList);
        handler.obtainMessage(11, result).sendToTarget();
    }

    /**
     * Wear status is parsed by handleRecvEarBudsStatus into StatusInfo entries and posted as
     * message 12.
     */
    public boolean getEarBudsStatus(String address) {
        if (!protocolManager.supportsCommand(address, 265)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supporte " + "Command " + Integer.toHexString(265));
            return false;
        }

        Packet packet = packetFactory.create(address, 265);
        printPacket("getEarBudsStatus", address, packet);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Hands everything after the status to CommandUtil.parseStatusInfo. A null result is treated
     * as a parse error.
     */
    private void handleRecvEarBudsStatus(String address, Packet packet) {
        byte[] data = packet.getData();
        printPacket("handleRecvEarBudsStatus", address, packet);
        int status = CommandUtil.getStatus(0,  data);
        if (status != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The status is not success when receive ear in buds commadn. " +  status);
            return;
        }

        List<StatusInfo> statusInfoList = CommandUtil.parseStatusInfo(1, data);
        if (statusInfoList == null) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Error, when receive ear buds status.");
            return;
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Receive earbuds status ");
        for (StatusInfo info : statusInfoList) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "info " + info);
        }

        Pair<String, List<StatusInfo>> result = new Pair<>(address, statusInfoList);
        handler.obtainMessage(12, result).sendToTarget();
    }

    /**
     * The color id comes back as a single byte and is posted as message 17.
     */
    public boolean getEarBudsColorID(String address) {
        if (!protocolManager.supportsCommand(address, 267)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supporte " + "Command " + Integer.toHexString(267));
            return false;
        }

        Packet packet = packetFactory.create(address, 267);
        printPacket("getEarBudsColorID", address, packet);
        packetSender.sendPacket(address, packet);
        return true;
    }
    /**
     * Reads one byte after the status as the color id.
     */
    private void handleRecvEarBudsColorID(String address, Packet packet) {
        printPacket("handleRecvEarBudsColorID", address, packet);
        byte[] data = packet.getData();
        {
            // For debug.
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "data2  " + HexUtil.bytesToHex(data));
        }

        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Status is failed when receive remote version command. status = " + error);
            return;
        }

        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length of data is 1, not valid when receive Earbuds colorID.");
            return;
        }

        // A single byte read with the flag false. It is posted as arg1, with the address as obj,
        // not as a Pair.
        int colorID = ProtocolUtil.readInt(data, 1, 1, false);
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Receive color id = " + Integer.toHexString(colorID));
        handler.obtainMessage(17, colorID,-1, address).sendToTarget();
    }

    /**
     * Uses the same command id, 268, as the two enable methods below. This one sends no payload
     * and logs the packet.
     */
    public boolean getNoiseReductionLevel(String address) {
        if (!protocolManager.supportsCommand(address, 268)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be supporte " + "Command " + Integer.toHexString(268));
            return false;
        }

        Packet packet = packetFactory.create(address, 268);
        printPacket("getNoiseReductionLevel", address, packet);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Same command as getNoiseReductionLevel, with the payload {2, 1}. Only the first byte differs
     * from enableNoiseReductionFeature1. This call is not logged through printPacket.
     */
    public boolean enableNoiseReductionFeature2(String address) {
        if (!protocolManager.supportsCommand(address, 268)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be support " + "Command " + Integer.toHexString(268));
            return false;
        }

        Packet packet = packetFactory.create(address, 268, new byte[] {2,1});
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Same command with the payload {1, 1}. pollDeviceStatus sends this one before
     * enableNoiseReductionFeature2.
     */
    public boolean enableNoiseReductionFeature1(String address) {
        if (!protocolManager.supportsCommand(address, 268)) {
            BtLogUtils.logErrorMessage(TAG, address, "Command is not be support " + "Command " + Integer.toHexString(268));
            return false;
        }

        Packet packet = packetFactory.create(address, 268, new byte[] {1,1});
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Reads one byte after the status and posts it as message 19 in an (address, value) Pair.
     */
    private void handleRecvHighVolume(String address, Packet packet) {
        printPacket("handleRecvHighVolume", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Failed to get High Volume = " + error);
            return;
        }

        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "handleRecvHighVolume The length of data is 1, Invalid received length.");
            return;
        }
        int isHighVolume = ProtocolUtil.readInt(data, 1, 1, false);
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "isHighVolume:" + isHighVolume);
        Pair<String, Integer> result = new Pair<>(address, isHighVolume);
        handler.obtainMessage(19, result).sendToTarget();
    }

    /**
     * Parses (feature id, status) pairs and sends each one through dispatchSwitchFeatureMessage,
     * which turns each pair into its own message.
     */
    private void handleRecvSwitchFeature(String address, Packet packet) {
        printPacket("handleRecvSwitchFeature", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Failed to get SwitchFeature Status = " + error);
            return;
        }
        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "SwitchFeature length of data is 1, Invalid received length.");
            return;
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "handleRecvSwitchFeature data :" + ProtocolUtil.toHex(data));
        // data[1] counts the pairs, and each pair takes two bytes. A count of 2 needs at least 6
        // bytes. A count of zero is rejected.
        byte number = data[1];
        if (data.length < 2 + 2 * number || number == 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "handleRecvSwitchFeature Length not valid when receive noise reduction. number = " + number + ", length = " + data.length);
            return;
        }
        // Pair i sits at data[2 + 2i] (feature id) and data[3 + 2i] (status). For [0, 2, 7, 1, 6,
        // 0], this dispatches (7, 1) and then (6, 0). The bytes are not masked with 0xff, so
        // values of 0x80 and above arrive negative.
        for (int index = 0; index < number; index++) {
            int featureId = data[1 + index * 2 + 1];
            int status = data[1 + index * 2 + 2];
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "handleRecvSwitchFeature featureId:" + featureId + " Status:" + status);
            dispatchSwitchFeatureMessage(address, featureId, status, handler);
        }
    }

    /**
     * Static and given its Handler as an argument, so callers outside this instance can reuse the
     * mapping. Each feature id maps to one message what, with the status in an (address, status)
     * Pair. It has a case for each of the 14 ids that queryFeatureSupport asks about.
     */
    public static void dispatchSwitchFeatureMessage(String address, int featureId, int status, Handler handler) {
        Pair<String, Integer> result = new Pair<>(address, status);
        switch (featureId) {
            case 4: {
                handler.obtainMessage(23, result).sendToTarget();
                break;
            }
            case 5: {
                handler.obtainMessage(27, result).sendToTarget();
                break;
            }
            case 6: {
                handler.obtainMessage(21, result).sendToTarget();
                break;
            }
            case 7: {
                handler.obtainMessage(24, result).sendToTarget();
                break;
            }
            case 8: {
                handler.obtainMessage(26, result).sendToTarget();
                break;
            }
            case 9: {
                handler.obtainMessage(38, result).sendToTarget();
                break;
            }
            case 11: {
                handler.obtainMessage(31, result).sendToTarget();
                break;
            }
            case 12: {
                handler.obtainMessage(41, result).sendToTarget();
                break;
            }
            case 17: {
                handler.obtainMessage(33, result).sendToTarget();
                break;
            }
            case 24: {
                handler.obtainMessage(37, result).sendToTarget();
                break;
            }
            case 26: {
                handler.obtainMessage(34, result).sendToTarget();
                break;
            }
            case 27: {
                handler.obtainMessage(49, result).sendToTarget();
                break;
            }
            case 29: {
                handler.obtainMessage(50, result).sendToTarget();
                break;
            }
            case 38: {
                handler.obtainMessage(53, result).sendToTarget();
                break;
            }
            // Any unlisted feature id is only logged, so a new feature needs a case here before
            // its status reaches the handler.
            default: {
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "handleRecvSwitchFeature featureID : " + featureId);
            }
        }
    }

    /**
     * One byte after the status is taken as the active EQ id and posted as message 18.
     */
    private void handleRecvEQStatus(String address, Packet packet) {
        printPacket("handleRecvEQStatus", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Failed to get EQ Status = " + error);
            return;
        }
        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length of data is 1, Invalid received length.");
            return;
        }
        int isEQID = ProtocolUtil.readInt(data, 1, 1, false);
        Pair<String, Integer> result = new Pair<>(address, isEQID);
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "EQID:" + isEQID);
        handler.obtainMessage(18, result).sendToTarget();
    }

    /**
     * After the status and length checks, the rest of the parsing is left to NoiseReductionInfo.
     */
    private void handleRecvEarBudsNoiseReductionLevel(String address, Packet packet) {
        printPacket("handleRecvEarBudsNoiseReductionLevel", address, packet);
        byte[] data = packet.getData();
        int status = CommandUtil.getStatus(0,  data);
        if (status != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Status is failed when receive remote Earbuds noise reduction level command. status = " + status);
            return;
        }

        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The length of data is 1, not valid when receive Earbuds noise reduction level.");
            return;
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "send to handleRecvEarBudsNoiseReductionLevel, data payload: " + ProtocolUtil.toHex(data));
        int index = 1;
        byte length = data[index];
        // NoiseReductionInfo reads from offset 1 itself. No count-based length check is made here
        // before the object is built.
        NoiseReductionInfo noiseReductionInfo = new NoiseReductionInfo(index, data);
        Pair<String, NoiseReductionInfo> result = new Pair<>(address, noiseReductionInfo);
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "noiseReductionInfo:" + noiseReductionInfo);
        handler.obtainMessage(20, result).sendToTarget();
    }

    /**
     * Fires the full set of queries for one address after its capabilities arrive. It skips
     * everything if the device is unknown or not in the connected state.
     */
    private void pollDeviceStatus(String address) {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(address);
        if (null == deviceInfo) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "getDeviceInfo == null , return , mac = " + address);
            return;
        }
        // The connection state comes from BTSDKInitializer for this DeviceInfo, and its value
        // decides whether the poll runs at all.
        int deviceConnectState = BTSDKInitializer.getInstance().getConnectionState(deviceInfo);
        // 2 means connected
        if (deviceConnectState != 2) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "device not  CONNECTED, return , deviceConnectState = " +
                    deviceConnectState + "mac = " + address);
            return;
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "getDeviceInfo , mac = " + address);
        // Each request below goes out right away, without waiting for the one before it to be
        // answered. Replies come back separately through onRecvPacket. Unsupported requests return
        // early one by one, without stopping the rest.
        getRemoteMTU(address);
        getEarBudsColorID(address);
        getBatteryLevel(address);
        getEarLanguageData(address);
        queryFeatureSupport(address, deviceInfo);
        queryNoiseReductionSupport(address, deviceInfo);
        getRemoteVersion(address);
        getUpgradeCapability(address);
        getKeyFunction(address);
        getEarBudsStatus(address);
        getEqId(address);
        getHighVolumeGainLevel(address);
        getAutoPowerOffTime(address);
        getHearingEnhancementData(address);
        getAllEqInfo(address);
        getUseTime(address);
        getPersonalizedNoiseReductionResult(address);
        // Asks for restore data with the single id 0x01. The payload becomes [1, 1], and the reply
        // is read by handleRecvEarRestoreData.
        setEarRestoreData(address, new byte[]{0x01});
        getEarScanStatus(address);
        getEarScanResult(address);
        // Message 7 is posted once all requests have been handed to the sender. It does not wait
        // for their replies.
        handler.obtainMessage(7, address).sendToTarget();
    }
    /**
     * Only a verbose log marks an unsupported command. The reply is parsed by
     * handleRecvPersonalizedNoiseReductionExist.
     */
    public boolean getPersonalizedNoiseReductionResult(String address) {
        if (!protocolManager.supportsCommand(address, 282)) {
            LogUtil.saveVerbose("getPersonalizedNoiseReductionResult is not be support Command " +
                    Integer.toHexString(282) + " , " + address);
            return false;
        }

        Packet packet = packetFactory.create(address, 282);
        packetSender.sendPacket(address, packet);
        return true;
    }

    /**
     * Asks about the same 14 feature ids either in one packet or in one packet per id, depending
     * on HeadsetUtil.usesPullSwitchStandard for the device name. The batched payload is 15 bytes;
     * the other path sends 14 two-byte packets of the form [1, id]. Both lists hold the same ids
     * in the same order, so a new id has to be added to both, and to dispatchSwitchFeatureMessage.
     */
    private void queryFeatureSupport(String address, DeviceInfo deviceInfo) {
        if (HeadsetUtil.usesPullSwitchStandard(deviceInfo.getDeviceName())) {
            querySwitchFeature(address, new int[] {7, 6, 4, 5, 11, 8, 17, 24, 9, 26, 12, 29, 27, 38});
        } else {
            queryFeature(address, 7);
            queryFeature(address, 6);
            queryFeature(address, 4);
            queryFeature(address, 5);
            queryFeature(address, 11);
            queryFeature(address, 8);
            queryFeature(address, 17);
            queryFeature(address, 24);
            queryFeature(address, 9);
            queryFeature(address, 26);
            queryFeature(address, 12);
            queryFeature(address, 29);
            queryFeature(address, 27);
            queryFeature(address, 38);
        }
    }

    /**
     * Picks between two ways of asking, based on HeadsetUtil.usesNoiseProtocol for the device
     * name: the two enable packets with a payload, or the plain level query. All three use command
     * 268.
     */
    private void queryNoiseReductionSupport(String address, DeviceInfo deviceInfo) {
        if (HeadsetUtil.usesNoiseProtocol(deviceInfo.getDeviceName())) {
            enableNoiseReductionFeature1(address);
            enableNoiseReductionFeature2(address);
        } else {
            getNoiseReductionLevel(address);
        }
    }

    /**
     * Entry point for every reply. It picks a handler by raw command id, and an id with no case is
     * dropped after this log line. Many handlers log the same packet again through printPacket.
     */
    public void onRecvPacket(String address, Packet packet) {
        printPacket("onRecvPacket", address, packet);
        switch (packet.getRawCommandId()) {
            case 33024: {
                handleRecvRemoteCapability(address, packet);
                break;
            }
            case 33025: {
                handleRecvRemoteMTU(address, packet);
                break;
            }
            case 33026: {
                handleRecvRemoteVID(address, packet);
                break;
            }
            case 33027: {
                handleRecvRemotePID(address, packet);
                break;
            }
            case 33028: {
                handleRecvProtocolVersion(address, packet);
                break;
            }
            case 33029: {
                handleRecvRemoteVersion(address, packet);
                break;
            }
            case 33030: {
                handleRecvBatteryLevel(address, packet);
                break;
            }
            case 33031: {
                handleRecvUpgradeCapability(address, packet);
                break;
            }
            case 33032: {
                handleRecvKeyFunction(address, packet);
                break;
            }
            case 33033: {
                handleRecvEarBudsStatus(address, packet);
                break;
            }
            case 33035: {
                handleRecvEarBudsColorID(address, packet);
                break;
            }
            case 33036: {
                handleRecvEarBudsNoiseReductionLevel(address, packet);
                break;
            }
            case 33037: {
                handleRecvSwitchFeature(address, packet);
                break;
            }
            case 33039: {
                handleRecvEQStatus(address, packet);
                break;
            }
            case 33040: {
                handleRecvHighVolume(address, packet);
                break;
            }
            case 33041: {
                handleRecvAutoPowerOffTime(address, packet);
                break;
            }
            case 33042: {
                handleRecvMultiConnectStateInfos(address, packet);
                break;
            }
            case 33045: {
                handleRecvEarBudsHearingEnhancementData(address, packet);
                break;
            }
            case 33046: {
                handleRecvHearingEnhancementFilterData(address, packet);
                break;
            }
            case 33048: {
                handleRecvEarRestoreData(address, packet);
                break;
            }
            case 33050: {
                handleRecvPersonalizedNoiseReductionExist(address, packet);
                break;
            }
            case 33054: {
                handleRecvEarScanData(address, packet);
                break;
            }
            case 33055: {
                handleRecvEarScanFilterData(address, packet);
                break;
            }
            case 33056: {
                handleReceiveLanguageData(address, packet);
                break;
            }
            case 33058: {
                handleReceiveAllEqData(address, packet);
                break;
            }
            case 33060: {
                handleReceiveBassEngineResult(address, packet);
                break;
            }
            case 33064: {
                handleRecvUseTime(address, packet);
                break;
            }
            case 33065: {
                handleReceiveStatusFeatureResult(address, packet);
                break;
            }
            case 33066: {
                handleFeatureDetectResult(address, packet);
                break;
            }
            case 33068: {
                handleReceiveMultiBassEngineResult(address, packet);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Takes data[1] as the language. It is widened from a signed byte, so values of 0x80 and above
     * become negative Integers. The result is posted as message 56.
     */
    private void handleReceiveLanguageData(String address, Packet packet) {
        byte[] data =  packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            LogUtil.saveDebug("Status is failed when receive Language command. status = " + error);
            return;
        }
        if (data.length <= 1) {
            LogUtil.saveDebug("The length of data is 1, not valid when receive Language data.");
            return;
        }
        byte lang = data[1];
        LogUtil.saveVerbose("handleReceiveLanguageData lang =" + lang + " , address = " + address);
        Pair<String, Integer> result = new Pair<>(address, (int) lang);
        handler.obtainMessage(56, result).sendToTarget();
    }

    /**
     * The multi-entry bass engine list is parsed from offset 1 and posted as message 57, only when
     * the parser returns a list.
     */
    private void handleReceiveMultiBassEngineResult(String address, Packet packet) {
        byte[] data =  packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            LogUtil.saveDebug("handleReceiveMultiBassEngineResult Status is failed . status = " + error);
            return;
        }
        if (data.length <= 0) {
            LogUtil.saveDebug("handleReceiveMultiBassEngineResult The length of data is 1, not valid ");
            return;
        }
        List<?> bassEngineInfoList = CommandUtil.parseMultiBassEngineInfo(1, data);
        LogUtil.saveVerbose("handleReceiveMultiBassEngineResult value =" + GsonUtil.toJson(bassEngineInfoList));
        if (bassEngineInfoList != null) {
            Pair<String, List<?>> result = new Pair<>(address, bassEngineInfoList);
            handler.obtainMessage(57, result).sendToTarget();
        }
    }

    /**
     * Parses a single BassEngineInfo from offset 1 and posts it as message 48. No null check is
     * made on the parsed value.
     */
    private void handleReceiveBassEngineResult(String address, Packet packet) {
        byte[] data =  packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            LogUtil.saveDebug("Status is failed when receive bass engine command. status = " + error);
            return;
        }
        if (data.length <= 0) {
            LogUtil.saveDebug("The length of data is 1, not valid when receive Earbuds feature switch status.");
            return;
        }
        BassEngineInfo bassEngineInfo = CommandUtil.parseBassEngineInfo(1, data);
        LogUtil.saveVerbose("handleReceiveBassEngineResult value =" + bassEngineInfo + " , address = " + address);
        Pair<String, BassEngineInfo> result = new Pair<>(address, bassEngineInfo);
        handler.obtainMessage(48, result).sendToTarget();
    }

    /**
     * Decodes counted restore records and posts them as message 47, even when fewer records than
     * announced could be read.
     */
    private void handleRecvEarRestoreData(String address, Packet packet) {
        byte[] data =  packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            LogUtil.saveDebug("handleRecvEarRestoreData, Status is failed when receive restore data command. status = " + error);
            return;
        }
        if (data.length <= 1) {
            LogUtil.saveDebug("handleRecvEarRestoreData, The length of data is not valid when receive restore data.");
            return;
        }
        //data[0]:error ,  data[1]:len
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // Skips the status byte, so the next read is the record count at index 1.
        byteBuffer.position(1);
        // The count is read unsigned, giving a range of 0 to 255 records.
        int len = ProtocolUtil.toUnsigned(byteBuffer.get());
        List<RestoreDataInfo> restoreDataInfos = new ArrayList<>(len);
        // Each record is a 1-byte type, a 2-byte length, then that many bytes. A record with a
        // 2-byte body takes 5 bytes.
        while (restoreDataInfos.size() < len) {
            // When a record runs past the end of the data, ByteBuffer.get throws
            // BufferUnderflowException. The catch stops the loop, and the records read so far are
            // still posted.
            try {
                byte type = byteBuffer.get();
                byte [] lengthByte = new byte[2];
                byteBuffer.get(lengthByte);
                // The length is read through readInt with the flag true, the same flag used when
                // reading the MTU.
                int dataLen = ProtocolUtil.readInt(lengthByte, 0, 2, true);
                byte [] restoreData = new byte[dataLen];
                byteBuffer.get(restoreData);
                restoreDataInfos.add(new RestoreDataInfo(type, dataLen, restoreData));
            } catch (Exception exception) {
                LogUtil.saveDebug("handleRecvEarRestoreData, throws Exception:" + exception.getMessage());
                break;
            }
        }

        Pair<String, List<RestoreDataInfo>> result = new Pair<>(address, restoreDataInfos);
        handler.obtainMessage(47, result).sendToTarget();
    }

    /**
     * Hands the packet to HearingFreqDataManager.handleFreqPacketV2 and posts message 45 only when
     * it returns a FreqPacket.
     */
    private void handleRecvEarScanFilterData(String address, Packet packet) {
        byte[] data =  packet.getData();
        int status = CommandUtil.getStatus(0,  data);
        if (status != 0) {
            LogUtil.saveDebug("handleRecvEarScanFilterData, Status is failed. status = " + status);
            return;
        }
        if (data.length <= 1) {
            LogUtil.saveDebug("handleRecvEarScanFilterData, The length of data is not valid.");
            return;
        }
        FreqPacket receivePacket = HearingFreqDataManager.getInstance().handleFreqPacketV2(address, packet, data);
        if (null != receivePacket) {
            Pair<String, FreqPacket> result = new Pair<>(address, receivePacket);
            handler.obtainMessage(45, result).sendToTarget();
        }
    }

    /**
     * Parses the scan result from offset 1 and posts it as message 44 only when parsing succeeds.
     */
    private void handleRecvEarScanData(String address, Packet packet) {
        byte[] data =  packet.getData();
        int status = CommandUtil.getStatus(0,  data);
        if (status != 0) {
            LogUtil.saveDebug("handleRecvEarScanData, status is failed. status = " + status);
            return;
        }
        if (data.length <= 1) {
            LogUtil.saveDebug("handleRecvEarScanData The length of data is 1, invalid.");
            return;
        }
        EarScanResult earScanResult = CommandUtil.parseEarScanResult(1, data);
        if (earScanResult != null) {
            // The address is stored on the result object as well as in the Pair, so the receiver
            // can read it from either.
            earScanResult.setAddress(address);
            Pair<String, EarScanResult> result = new Pair<>(address, earScanResult);
            handler.obtainMessage(44, result).sendToTarget();
        }
    }

    /**
     * Public, so a packet can be fed to it directly. The parser is given the address, and a null
     * result stops before any post.
     */
    public void handleRecvMultiConnectStateInfos(String address, Packet packet) {
        byte[] data =  packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            LogUtil.saveDebug(" handleRecvMultiConnectStateInfos The status is not success when receive ear in buds commadn. " + error);
            return;
        }

        if (data.length <= 1) {
            LogUtil.saveDebug("handleRecvMultiConnectStateInfos The length of data is 1, not valid when receive multiply connection info.");
            return;
        }

        MultiConnectInformations muMultiConnectInformations = CommandUtil.parseMultiConnectInformations(address, 1, data);
        if (null == muMultiConnectInformations) {
            LogUtil.saveDebug("handleRecvMultiConnectStateInfos parse connectState error, value is null");
            return;
        }

        // Unlike most handlers, this posts the parsed object itself as obj, with no Pair around
        // it.
        handler.obtainMessage(43, muMultiConnectInformations).sendToTarget();
    }

    /**
     * Only the status is checked before parsing from offset 1. A null parse result returns without
     * a log line.
     */
    private void handleRecvUseTime(String address, Packet packet) {
        printPacket("handleRecvUseTime", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "The status failed when receive UseTime.");
            return;
        }

        List<?> value = CommandUtil.parseUseTimeInfo(1, data);
        if (value == null) {
            return;
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "send to handleRecvUseTime, data payload: " + ProtocolUtil.toHex(data));
        Pair<String, List<?>> result = new Pair<>(address, value);
        handler.obtainMessage(39, result).sendToTarget();
    }

    /**
     * The PersonalizedNoiseReductionResultExist constructor decodes the data from offset 1. The
     * object is posted as message 42.
     */
    private void handleRecvPersonalizedNoiseReductionExist(String address, Packet packet) {
        byte[] data =  packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            LogUtil.saveDebug("handleRecvPersonalizedNoiseReductionExist is failed , status = " + error);
            return;
        }
        if (data.length <= 1) {
            LogUtil.saveDebug("The length of data is not valid when receive PersonalizedNoiseReductionResult.");
            return;
        }
        PersonalizedNoiseReductionResultExist exist = new PersonalizedNoiseReductionResultExist(1, data);
        Pair<String, PersonalizedNoiseReductionResultExist> result = new Pair<>(address, exist);
        handler.obtainMessage(42, result).sendToTarget();

    }

    /**
     * Uses the error-file log for failures. Any non-null list, even an empty one, is posted as
     * message 35.
     */
    private void handleReceiveAllEqData(String address, Packet packet) {
        byte[] data =  packet.getData();
        int status = CommandUtil.getStatus(0,  data);
        if (status != 0) {
            LogUtil.writeErrorFile(TAG, "Status is failed when receive remote all eq data command. status = " + status);
            return;
        }
        if (data.length <= 1) {
            LogUtil.writeErrorFile(TAG, "The length of data is 1, not valid when receive all eq info");
            return;
        }

        List<?> eqInfoList = CommandUtil.parseAllEqInfo(1, data);
        if (null == eqInfoList) {
            LogUtil.writeErrorFile(TAG, "Error when parse all eq info from the packet. eqInfoList is null!");
            return;
        }
        LogUtil.saveVerbose("handleReceiveAllEqData notify:" + eqInfoList);

        Pair<String, List<?>> result = new Pair<>(address, eqInfoList);
        handler.obtainMessage(35, result).sendToTarget();
    }

    /**
     * Passes the packet to HearingFreqDataManager.handleFreqPacket, the variant without V2.
     * Message 29 is posted only when it returns a FreqPacket.
     */
    private void handleRecvHearingEnhancementFilterData(String address, Packet packet) {
        byte[] data =  packet.getData();
        int status = CommandUtil.getStatus(0,  data);
        if (status != 0) {
            LogUtil.writeErrorFile(TAG, "Status is failed when receive hearing enhancement filter data command. status = " + status);
            return;
        }

        if (data.length <= 0) {
            LogUtil.writeErrorFile(TAG, "The length of data is not valid when receive hearing enhancement filter data.");
            return;
        }

        FreqPacket receivePacket = HearingFreqDataManager.getInstance().handleFreqPacket(address, packet, data);
        if (null != receivePacket) {
            Pair<String, FreqPacket> result = new Pair<>(address, receivePacket);
            handler.obtainMessage(29, result).sendToTarget();
        }
    }

    /**
     * Rebuilds the hearing profile written by setHearingEnhancementData, adding the address and a
     * creation time, and posts it as message 32.
     */
    private void handleRecvEarBudsHearingEnhancementData(String address, Packet packet){
        byte[] data =  packet.getData();
        int status = CommandUtil.getStatus(0,  data);
        if (status != 0) {
            LogUtil.writeErrorFile(TAG, "Status is failed when receive hearing enhancement data command. status = " + status);
            return;
        }
        if (data.length <= 0) {
            LogUtil.writeErrorFile(TAG, "The length of data is 1, not valid when receive Earbuds hearing enhancement data.");
            return;
        }
        // Every read below can underflow on short data. The catch logs the exception, and nothing
        // is posted.
        try {
            HearingDetectionInfo hearingDetectionInfo = new HearingDetectionInfo();
            // Layout: status at 0, one skipped byte at 1, the count at 2, then count × 3 entry
            // bytes, a 4-byte uid and an optional name. wrap gives big-endian order.
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byteBuffer.position(1);
            // Consumes index 1 without using it. The count is the next byte, at index 2.
            byteBuffer.get();
            byte number = byteBuffer.get();
            List<HearingEnhancementInfo> hearingEnhancementList = new ArrayList<>(number);

            // Example: with a count of 2, entries fill bytes 3 to 8, the uid takes bytes 9 to 12,
            // and any name starts at 13.
            for (int index = 0; index < number; index++) {
                byte [] hearingEnhancementData = new byte[3];
                byteBuffer.get(hearingEnhancementData, 0, hearingEnhancementData.length);
                HearingEnhancementInfo enhancementInfo = new HearingEnhancementInfo(hearingEnhancementData);
                hearingEnhancementList.add(enhancementInfo);
            }
            DetectionProtocolDataWrapper detectionProtocolDataWrapper = new DetectionProtocolDataWrapper();
            detectionProtocolDataWrapper.setmHearingEnhancementList(hearingEnhancementList);
            hearingDetectionInfo.setData(detectionProtocolDataWrapper);
            // The uid is read big-endian, matching how setHearingEnhancementData writes it, and
            // stored as a decimal string.
            hearingDetectionInfo.setUid(byteBuffer.getInt() + "");
            // Every byte left after the uid becomes the name, decoded in the platform default
            // charset. With no bytes left, no name is set.
            if (byteBuffer.hasRemaining()) {
                int remain = byteBuffer.remaining();
                byte [] nameData = new byte[remain];
                byteBuffer.get(nameData, 0, remain);
                String name = new String(nameData, Charset.defaultCharset());
                hearingDetectionInfo.setName(name);
            }
            hearingDetectionInfo.setAddress(address);
            // The creation time is the phone's clock when the reply is parsed, not a value sent by
            // the device.
            hearingDetectionInfo.setCreateTime(System.currentTimeMillis());
            Pair<String, HearingDetectionInfo> result = new Pair<>(address, hearingDetectionInfo);
            handler.obtainMessage(32, result).sendToTarget();
        } catch (Exception exception) {
            LogUtil.writeErrorFile(TAG, "handleRecvEarBudsHearingEnhancementData throws Exception:" + exception.toString());
        }
    }

    /**
     * Needs at least two bytes. Only data[1] is used.
     */
    private void handleRecvAutoPowerOffTime(String address, Packet packet){
        printPacket("handleRecvAutoPowerOffTime", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0, data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Status is failed when receive Auto Power Off Time. status = " + error);
            return;
        }

        if (data.length < 2) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "data invalid when receive Auto Power Off Time " + error);
            return;
        }
        // Masked to an unsigned value, 0 to 255, before being posted as message 25.
        int autoPowerOffTime = data[1] & 0xff;

        Pair<String, Integer> result = new Pair<>(address, autoPowerOffTime);
        handler.obtainMessage(25, result).sendToTarget();
    }

    /**
     * Writes the method name, address, command id in decimal and hex, payload hex and the packet
     * to the headset log directory. Both the request and the reply paths call it.
     */
    private void printPacket(String methodName, String address, Packet packet) {
        LogUtil.debugCallerAndSave("PollCommandManager printPacket "+methodName+" ," +
                "" + " mac = " +address + " , intCmd = " +
                packet.getCommandId() + " , hexCmd = "+ HexUtil.toHex(packet.getCommandId()) +" , " +
            "data = " +  ProtocolUtil.toHex(packet.getData()) + " , packet = " + packet + " , packet = " + packet.toString()
                , LogPath.headsetDir);
    }

    /**
     * The payload is a single byte holding channelId. The result comes back through
     * handleFeatureDetectResult as message 52.
     */
    public void detectFeature(String address, int channelId) {
        byte[] data = new byte[1];
        data[0] = ProtocolUtil.toByte(channelId);
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "send to detectFeature, data payload: " + ProtocolUtil.toHex(data));
        Packet packet = packetFactory.create(address, 298, data);
        printPacket("detectFeature", address, packet);
        packetSender.sendPacket(address, packet);
    }

    /**
     * data[1] is the feature id, and a four-byte status is read from index 2 with the flag true.
     * It is posted as a FeatureDetectBean.
     */
    private void handleFeatureDetectResult(String address, Packet packet) {
        printPacket("handleFeatureDetectResult", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "Failed to FeatureDetect Status = " + error);
            return;
        }
        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "FeatureDetect length of data is 1, Invalid received length.");
            return;
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "handleFeatureDetectResult data :" + ProtocolUtil.toHex(data));
        byte featureId = data[1];
        int featureStatus = ProtocolUtil.readInt(data, 2, 4, true);
        FeatureDetectBean featureData = new FeatureDetectBean(featureId, featureStatus);
        Pair<String, FeatureDetectBean> result = new Pair<>(address, featureData);
        handler.obtainMessage(52, result).sendToTarget();
    }

    /**
     * Defers requestRemoteCapability through ThreadUtil.runOnMainThreadDelayed with a delay
     * argument of 50. It then behaves exactly like a direct call.
     */
    public void requestRemoteCapabilityDelayed(String address) {
        ThreadUtil.runOnMainThreadDelayed(() -> {
            requestRemoteCapability(address);
        }, 50);
    }

    /**
     * Builds the same counted id payload as querySwitchFeature but sends it as command 297. The
     * answer is parsed by handleReceiveStatusFeatureResult.
     */
    public void querySwitchFeatureStatus(String address, int[] featureIds) {
        byte[] data = new byte[featureIds.length + 1];
        data[0] = ProtocolUtil.toByte(featureIds.length);
        for (int i = 0; i < featureIds.length; i++) {
            data[i + 1] = ProtocolUtil.toByte(featureIds[i]);
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "send to getStatusFeature, data payload: " + ProtocolUtil.toHex(data));
        Packet packet = packetFactory.create(address, 297, data);
        printPacket("getStatusFeature", address, packet);
        packetSender.sendPacket(address, packet);
    }

    /**
     * Collects (feature id, four-byte value) entries into a list and posts it as message 51.
     */
    private void handleReceiveStatusFeatureResult(String address, Packet packet) {
        printPacket("handleReceiveStatusFeatureResult", address, packet);
        byte[] data = packet.getData();
        int error = CommandUtil.getStatus(0,  data);
        if (error != 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "Failed to get StatusFeature Status = " + error);
            return;
        }

        if (data.length <= 1) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "StatusFeature length of data is 1, Invalid received length.");
            return;
        }
        com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "handleReceiveStatusFeatureResult data :" + ProtocolUtil.toHex(data));
        byte statusFeatureCount = data[1];
        // Each entry takes five bytes after the count byte, so a count of 2 needs at least 12
        // bytes. A count of zero is rejected.
        if (data.length < 2 + 5 * statusFeatureCount || statusFeatureCount == 0) {
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.debug(TAG, "handleReceiveStatusFeatureResult Length not valid when receive noise reduction. number = " + statusFeatureCount + ", length = " + data.length);
            return;
        }
        List<FeatureStatusBean> statusFeatureDataList = new ArrayList<>();
        for (int i = 0; i < statusFeatureCount; i++) {
            // Entry i has its id at data[2 + 5i] and its value in the four bytes from data[3 +
            // 5i]. The id is a signed byte.
            byte statusFeatureValue = data[1 + i * 5 + 1];
            int statusValue = ProtocolUtil.readInt(data, 1 + i * 5 + 2, 4, true);
            com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error(TAG, "handleRecvSwitchFeature featureId:" + statusFeatureValue + " value:" + statusValue);
            FeatureStatusBean statusFeatureData = new FeatureStatusBean(statusFeatureValue, statusValue);
            statusFeatureDataList.add(statusFeatureData);
        }
        Pair<String, List<FeatureStatusBean>> result = new Pair<>(address, statusFeatureDataList);
        handler.obtainMessage(51, result).sendToTarget();
    }
}
