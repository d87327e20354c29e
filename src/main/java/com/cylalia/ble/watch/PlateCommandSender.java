/*
 * Static helpers for watch-face messages to the device. The plain requests send only a numeric
 * code, while the config and operation objects are serialised to JSON, encoded to bytes and sent
 * as a payload with their own code. Every method returns void, so any reply from the watch has to
 * come through other code.
 */
package com.cylalia.ble.watch;

import com.cylalia.ble.common.ByteUtils2;
import com.cylalia.ble.common.JsonUtils2;
import com.cylalia.ble.protocol.handler.BleProtocolSender;
import com.cylalia.ble.watch.model.WatchPlateFileMakeConfig;
import com.cylalia.ble.watch.model.WatchPlateOperation;

/**
 * 表盘指令发送
 */
public class PlateCommandSender {
    /**
     * 请求设备端表盘信息
     */
    public static void requestPlateInfo() {
        BleProtocolSender.sendCommand(5006);
    }

    /**
     * 发送制作表盘文件的参数信息
     */
    public static void sendMakeFileConfig(WatchPlateFileMakeConfig config) {
        // This follows the same JSON-to-bytes path as sendPlateOperation and differs only in the
        // object type and in using 5009 instead of 5008.
        BleProtocolSender.sendPayload(
                ByteUtils2.encode(JsonUtils2.toJson(config)),
                5009
        );
    }

    /**
     * 发送手表表盘操作API指令
     */
    public static void sendPlateOperation(WatchPlateOperation operation) {
        BleProtocolSender.sendPayload(
                ByteUtils2.encode(JsonUtils2.toJson(operation)),
                5008
        );
    }

    /**
     * 请求表盘特殊参数信息
     */
    public static void requestDialPlateParam(){
        BleProtocolSender.sendCommand(5035);
    }

    /**
     * 请求屏幕信息
     */
    public static void requestScreenInfo(){
        BleProtocolSender.sendCommand(5007);
    }
}
