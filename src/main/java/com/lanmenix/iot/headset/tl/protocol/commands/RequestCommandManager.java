/*
 * Turns query replies from a headset into handler messages. onReceivePacket switches on the raw
 * command id (0x502, 0x503, 0x504, 0x506, 0x508, 0x50E) and calls one handler per id. Each handler
 * rejects an empty payload, parses from byte 0 with ProtocolUtil or CommandUtil, and posts the
 * result, mostly as a Pair of MAC and value. Feature switch entries instead go one at a time
 * through PollCommandManager. Ids not listed are ignored without a log line.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

import android.os.Handler;
import android.util.Pair;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;

import java.util.List;

/**
 * 提供与 获取数据 有关的包的接收处理中心。
 */
public class RequestCommandManager {

    private static final String TAG = "RequestCommandManager";

    /**
     * Every parsed result is posted to this handler with sendToTarget, so it is processed on the
     * handler's thread.
     */
    private Handler handler = null;

    /**
     * @param handler      处理收到的包
     */
    public RequestCommandManager(IPacketSender messageSender, Handler handler) {
        this.handler = handler;
    }

    /**
     * 分发接收到的包.
     *
     * @param macAddress 用来定位设备的mac地址
     * @param packet     接收到的包
     */
    public void onReceivePacket(String macAddress, Packet packet) {
        // Both arguments must be non-null before the command id is read. On this path the MAC is
        // passed as the log tag.
        if (null == macAddress || null == packet) {
            LogUtil.i( macAddress, "request params is null, return!");
            return;
        }

        int cmd = packet.getRawCommandId();
        LogUtil.info("onReceivePacket: " + packet.getKey());
        switch (cmd) {
            case 0x502:
                handleReceiveRequestOperation(macAddress, packet);
                break;
            case 0x503:
                handleReceiveFeatureSwitchStatus(macAddress, packet);
                break;
            case 0x504:
                handleReceiveEqualizerMode(macAddress, packet);
                break;
            case 0x508:
                handleReceiveBassEngineStatus(macAddress, packet);
                break;
            case 0x506:
                handleReceiveCustomEq(macAddress, packet);
                break;
            case 0x50E:
                handleReceiveUseTime(macAddress, packet);
                break;
            default:
                break;
        }
    }

    //get耳机EQ模式
    private void handleReceiveEqualizerMode(String macAddress, Packet packet) {
        byte[] data = packet.getData();
        // Only an empty payload is rejected. The EQ mode is read from byte 0 and posted as message
        // 18.
        if (data.length <= 0) {
            LogUtil.saveWarn("The length of data is 1, not valid when receive eq mode.");
            return;
        }
        int index = 0;
        int eqMode = ProtocolUtil.readInt(data, index, 1, false);

        Pair<String, Integer> pair = new Pair<>(macAddress, eqMode);
        LogUtil.info("onReceiveEqualizerMode EQID:" + eqMode);
        handler.obtainMessage(18, pair).sendToTarget();
    }

    //get耳机 功能开关状态
    private void handleReceiveFeatureSwitchStatus(String macAddress, Packet packet) {
        byte[] data = packet.getData();
        if (data.length <= 0) {
            LogUtil.saveWarn("The length of data is 1, not valid when receive Earbuds feature switch status.");
            return;
        }
        int index = 0;
        List<FeatureSwitchInfo> featureStatusList = CommandUtil.parseFeatureSwitchList(index, data);

        // An empty list is treated as a parse failure, just like null.
        if (featureStatusList == null || featureStatusList.size() <= 0) {
            LogUtil.saveWarn("Error when parse feature switch status information from the packet.");
            return;
        }

        LogUtil.info("onFeatureSwitchStatusSync " + ",address = " +
                macAddress + " , featureStatusList = " + GsonUtil.toJson(featureStatusList));
        for (FeatureSwitchInfo info : featureStatusList) {
            // Each entry is dispatched separately with this handler, so one packet can produce
            // several messages.
            PollCommandManager.dispatchSwitchFeatureMessage(macAddress, info.getFeatureType(), info.getStatus(), handler);
        }
    }

    private void handleReceiveRequestOperation(String macAddress, Packet packet) {
        byte[] data = packet.getData();
        if (data.length <= 0) {
            LogUtil.saveWarn("onRequestOperation length error");
            return;
        }
        int index = 0;
        // Byte 0 is the requested action. 5 posts message 54 and 6 posts message 55, both with the
        // action in arg1 and the bare MAC string as obj; other values are only logged.
        byte action = data[index];
        LogUtil.info("onRequestOperation ," + "action =" + action);
        switch (action) {
            case 5: {
                handler.obtainMessage(54, action, 0, macAddress).sendToTarget();
                break;
            }
            case 6:{
                handler.obtainMessage(55, action, 0, macAddress).sendToTarget();
                break;
            }
        }

    }

    //get耳机响应  重低音 事件
    private void handleReceiveBassEngineStatus(String macAddress, Packet packet) {
        byte[] data = packet.getData();
        if (data.length <= 0) {
            LogUtil.saveWarn("The length of data is 1, not valid when receive BassEngine feature switch status.");
            return;
        }
        int index = 0;
        // Parsed from byte 0 and posted in message 48 paired with the MAC.
        BassEngineInfo bassEngineInfo = CommandUtil.parseBassEngineInfo(index, data);
        LogUtil.info("onReceiveBassEngineStatus value =" + bassEngineInfo);
        Pair<String, BassEngineInfo> bassEngineInfoPair = new Pair<>(macAddress, bassEngineInfo);
        handler.obtainMessage(48, bassEngineInfoPair).sendToTarget();
    }

    //get佩戴设备使用时长
    private void handleReceiveUseTime(String macAddress, Packet packet) {
        byte[] data = packet.getData();
        if (data.length <= 0) {
            LogUtil.saveWarn("onReceiveUseTime length error");
            return;
        }
        int index = 0;
        List<?> useTimeInfoList = CommandUtil.parseUseTimeList(index, data);
        // Only null is rejected, so an empty list is still posted in message 39.
        if (useTimeInfoList == null) {
            LogUtil.saveWarn("onReceiveUseTime parse list null");
            return;
        }
        LogUtil.info("onReceiveUseTime notify:" + useTimeInfoList);
        Pair<String, List<?>> pair = new Pair<>(macAddress, useTimeInfoList);
        handler.obtainMessage(39, pair).sendToTarget();
    }

    //get佩戴设备自定义Eq值
    private void handleReceiveCustomEq(String macAddress, Packet packet) {
        byte[] data = packet.getData();
        if (data.length <= 0) {
            LogUtil.saveWarn("onReceiveCustomEq length error");
            return;
        }
        int index = 0;
        List<?> customEqInfoList = CommandUtil.parseCustomEqList(index, data);
        // Follows the same rule as use time: null drops the reply, while an empty list is still
        // posted, here in message 35.
        if (customEqInfoList == null) {
            LogUtil.saveWarn("onReceiveCustomEq parse list null");
            return;
        }
        LogUtil.info("onReceiveCustomEq notify:" + customEqInfoList);
        Pair<String, List<?>> pair = new Pair<>(macAddress, customEqInfoList);
        handler.obtainMessage(35, pair).sendToTarget();
    }

}
