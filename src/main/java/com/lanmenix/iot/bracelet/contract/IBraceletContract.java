package com.lanmenix.iot.bracelet.contract;

import com.lanmenix.iot.common.IAgpsDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISportDeviceDelegate;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.device.DeviceAuthCodeEventData;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.remotecontroller.RemoteCtrlCmd;

import java.util.List;

/**
 * Methods with default bodies are optional for implementers. notifyResult, pushHealthDataSync,
 * pushServerFaces, pushStringValue, pushFaceList and removeServerFaces default to doing nothing
 * and never invoke their callback, so a caller waiting on them hears nothing unless they are
 * overridden.
 */
public interface IBraceletContract extends IAgpsDeviceDelegate<BleDevice>, ISportDeviceDelegate<BleDevice> {
    /**
     * control --> device
     *
     * control 配对 device
     *
     * @param device Device
     */
    void startPair(BleDevice device, IPairCallback iPairCallback);


    /**
     * device --> control
     *
     * @param device
     * @param handler
     */

    void registerRemoteCmdHandler(BleDevice device, IRemoteCtrCmdHandler handler);

    /**
     * control <-- device
     *
     * 同步运动/健康数据
     *
     * @param device Device
     */

    void startDataSync(BleDevice device, IDataResultCallback iDataResultCallback);

    /**
     * 停止数据同步
     *
     * @param device Device
     */
    void stopDataSync(BleDevice device, IDataResultCallback iDataResultCallback);

    /**
     * device --> control
     *
     * the device return ack for the cmd
     * @param resultCallback will be called by yourself
     */
    default void notifyResult(BleDevice device, IResultCallback.IResultData resultCallback) {
    }

    /**
     * control <-- device
     *
     * 由control发起,单向触发控制端发起数据同步,从而发送数据同步事件
     *
     * @param device Device
     * @param syncCmd
     * @param iPushCallback
     */
    @Deprecated
    default void pushHealthDataSync(BleDevice device, HealthDataSyncCmd syncCmd, IPushCallback iPushCallback) {
    }

    /**
     * control  --> device
     *
     * 下发KV配置
     *
     * @param device Device
     * @param iConfig 通用的下发事件
     * @param iPushCallback
     */
    void pushDeviceConfig2(BleDevice device, IConfig iConfig, IPushCallback iPushCallback);


    /**
     * control  --> device
     *
     * ota升级
     *
     * @param device Device
     * @param iConfig 设备需要处理升级包下载等
     */
    void startOta2(BleDevice device, IConfig iConfig, IOTACallback iocallback);

    /**
     * By default, incoming notifications are ignored.
     */
    default void acceptMessageNotification(BleDevice device, MessageNotification messageNotification) {
    }

    /**
     * device --> control
     *
     * @param device         已认证Device
     * @param callback bean
     */
    void pushMessageNotification(BleDevice device, MessageNotification callback,
                                 IPushCallback iPushCallback);


    /**
     * P->vendor Face
     *
     * @param device
     * @param faceFolder
     * @param removedList
     * @param callback
     */
    default void pushServerFaces(BleDevice device, ServerFaceBean faceFolder,
        List<ServerFaceBean> removedList, IResultCallback.IResultData callback) {
    }

    /**
     * vendor -->>  P String value
     */
    default void pushStringValue(BleDevice device, String stringValue, IPushCallback pushCallback) {
    }

    /**
     * 推送最新face list
     */
    default void pushFaceList(BleDevice device, List<ServerFaceBean> dataList, IResultCallback.IResultData data) {
    }

    default void removeServerFaces(BleDevice device, ServerFaceBean faceFolder, List<ServerFaceBean> removedList, IResultCallback.IResultData callback) {
    }

    /**
     * @param device
     */
    default void initDevice(BleDevice device){
    }

	/**
     * vendor--> P
     *
     * @param device
     * @param isPair match pair or unpair
     * @param callback you are the result
     */
    default void fetchDeviceInfo(BleDevice device, boolean isPair, IDeviceInfoCallback callback) {
        // The default reports a DeviceInfo that carries only the device. It calls back
        // synchronously on the calling thread, and the callback must not be null.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevice(device);
        callback.onDeviceInfoFetch(deviceInfo);
    }

    /**
     * P-->vendor
     *
     * 获取设备NFC关联信息
     * @return 可以用于处理NFC请求的对象
     */
    default INfcTransmitDelegate getNfcTransmitDelegate(BleDevice device) {
        //P-->vendor
        return null;
    }

    /**
     * 获取保存规定的项目
     */
    default void replyDefault(BleDevice device, IResultCallback.IResultData data) {
        // This default and the three below always answer with the error text "default" and do not
        // check the callback for null.
        data.onError("default");
    }

    /**
     * 获取保存规定的项目
     */
    default void setScreenPage(BleDevice device, int page, IResultCallback.IResultData iResultData) {
        iResultData.onError("default");
    }

    /**
     * 获取保存规定的项目
     */
    default void setAlarmConfig(BleDevice device,  IResultCallback.IResultData iResultData) {
        iResultData.onError("default");
    }

    /**
     * 获取保存规定的配置
     */
    default void queryIntValue(BleDevice device, IResultCallback.IResultData<Integer, Object> iResultData) {
        iResultData.onError("default");
    }

    /**
     * 设备上报/回复 根据功能开关上报
     * @param device 设备信息
     * @param iResultData 回调信息
     */
    default void sendAuthCode(Device device, IResultCallback.IResultData<DeviceAuthCodeEventData, Object> iResultData) {
        // This is the only default that accepts a null callback; in that case it simply does
        // nothing.
        if (iResultData != null) {
            iResultData.onError("device not support");
        }
    }

    /**
     * onPairSuccess, onPairError and onPairResult must be implemented. The other callbacks default
     * to no-ops.
     */
    interface IPairCallback {

        // 配对成功
        void onPairSuccess();

        /**
         * 配对中间阶段发送的一些信息
         * @param message
         */
        default void onPairMessage(String message) {
        }

        /**
         * 配对中间阶段提醒发送一些信息
         * @param message
         */
        default void onPairNotice(String message) {
        }

        /**
         * 配对取消
         */
        default void onPairCancel() {
        }

        // 配对失败，异常
        void onPairError(int errorCode);

        // 配对超时
        default void onPairTimeout() {
        }

        /**
         * 流程结束的回调
         *
         * @param address          device Address
         * @param userId           userId
         * @param configInitDevice true 配适成功，false 适配部成功
         */
        void onPairResult(String address, String userId, boolean configInitDevice);
    }

    interface IDeviceInfoCallback {
        void onDeviceInfoFetch(DeviceInfo deviceInfo);
    }

    interface IRemoteCtrCmdHandler {

        /**
         * device support the cmd will call this to notify control
         * no cmd info for control
         * @param keyCode Key Type
         */
        void onRemoteCmd(int keyCode);

        /**
         * control will check cmd info when the cmd received
         *
         * @param remoteCtrlCmd cmd
         */
        void onRemoteCmd(int ackMsgId, RemoteCtrlCmd remoteCtrlCmd);
    }
}
