/*
 * Turns each watch operation into one protobuf request and hands it to the PbClient of the given
 * PbDevice. Most methods follow the same steps: log, pick a CipherType, pick a PBRbp.CMD,
 * serialize a payload or pass null, then call sendPbRequest. Methods that expect data back also
 * pass a ResponseParser that turns the reply ByteString into the message type the callback is
 * declared with. Methods whose callback result is Void pass no parser. Two methods,
 * startRalvaliaBindResult and sendResponse, skip sendPbRequest and build the queued request
 * themselves while holding the PbClient's lock. The class keeps no state of its own, so request
 * order and sending state live only in each device's PbClient.
 */
package com.ralvalia.watch.protocol.pb;

import rensatec.client.PbClient;
import protocol.client.crypto.cipher.CipherType;
import protocol.client.request.ParsedRequest;
import protocol.client.request.RequestBase;
import protocol.client.request.SequencedRequest;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.entity.PBAlarmClock;
import com.ralvalia.watch.protocol.pb.entity.PBConnectSyncData;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload;
import com.ralvalia.watch.protocol.pb.entity.PBDevApp;
import com.ralvalia.watch.protocol.pb.entity.PBDevLog;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBFirmware;
import com.ralvalia.watch.protocol.pb.entity.PBIot;
import com.ralvalia.watch.protocol.pb.entity.PBMusic;
import com.ralvalia.watch.protocol.pb.entity.PBNotification;
import com.ralvalia.watch.protocol.pb.entity.PBPhoneApp;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.entity.PBShortcut;
import com.ralvalia.watch.protocol.pb.entity.PBSleepAssist;
import com.ralvalia.watch.protocol.pb.entity.PBSleepChart;
import com.ralvalia.watch.protocol.pb.entity.PBSport;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;
import com.ralvalia.watch.protocol.pb.entity.PBTime;
import com.ralvalia.watch.protocol.pb.entity.PBVoice;
import com.ralvalia.watch.protocol.pb.entity.PBWeather;

import java.util.Arrays;
import java.util.List;

public class PbApi {
    /**
     * Log tag for the per-method BleLogger.i lines. The two methods that enqueue requests directly
     * log their connection and queue messages under the separate literal tag "vendor-wa-PbClient"
     * instead.
     */
    private final static String TAG = "vendor-wa-PbApi";

    /**
     * 上报app进入和退出前台事件
     *
     * @param isFinal true-进入; false-退出
     */
    public static void appForeground(final PbDevice device, boolean isFinal, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "appForeground isForeground: " + isFinal);
        // RC4 is used here even though the payload is an empty message, so the foreground event
        // always goes out under the RC4 cipher type.
        CipherType cipherType = CipherType.RC4;
        GeneratedMessageV3 requestParam;
        PBRbp.CMD cmd;
        // The enter and exit params are built with no fields set, so the command chosen here is
        // the only thing that tells them apart. For example, isFinal=false sends
        // DEV_APP_FOREGROUND_EXIT.
        if (isFinal) {
            requestParam = PBPhoneApp.AppForegroundEnterParam.newBuilder().build();
            cmd = PBRbp.CMD.DEV_APP_FOREGROUND_ENTER;
        } else {
            requestParam = PBPhoneApp.AppForegroundExitParam.newBuilder().build();
            cmd = PBRbp.CMD.DEV_APP_FOREGROUND_EXIT;
        }
        // No parser is passed, which matches the Void result type of the callback.
        device.getPbClient().sendPbRequest(device, cmd, requestParam.toByteArray(), cipherType, null, callback);
    }

    /**
     * 账号绑定设备
     *
     * @param serverToken 服务端返回的token
     */
    public static void bindByToken(final PbDevice device, PBDevice.ServerRalvaliaBindToken serverToken, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "bindByToken");
        // The bind token goes out with CipherType.OPEN, as do the other bind, unbind-token and
        // bind-acknowledge commands in this class.
        CipherType cipherType = CipherType.OPEN;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_RALVALIA_BIND_BY_TOKEN;
        // The server-issued token message is serialized unchanged. A null serverToken throws
        // NullPointerException here, before anything is queued.
        byte[] payload = serverToken.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, payload, cipherType, null, callback);
    }

    /**
     * 获取dev用户凭证
     */
    public static void getDevCredential(final PbDevice device, final AsyncProtocolCallback<PBDevice.DeviceCredential, BleError> callback) {
        BleLogger.i(TAG, "getDevCredential");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_GET_DEV_CREDENTIAL;
        // The request has no payload (null). The parser turns the reply bytes into a
        // DeviceCredential, which is the callback's declared result type.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBDevice.DeviceCredential.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 获取dev 的unbind token
     */
    public static void getUnbindToken(final PbDevice device, final AsyncProtocolCallback<PBDevice.DeviceUnBindToken, BleError> callback) {
        BleLogger.i(TAG, "getUnbindToken");
        // Fetching the unbind token uses OPEN, unlike getDevCredential, which asks for its data
        // under RC4.
        CipherType cipherType = CipherType.OPEN;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_GET_DEV_UNBIND_TOKEN;
        // The reply is parsed as DeviceUnBindToken. A parse exception thrown here leaves the
        // parser, because this parser has no fallback like the one in firmwareUpdateStart.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBDevice.DeviceUnBindToken.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 获取设备信息
     */
    public static void getDeviceInfo(final PbDevice device, final AsyncProtocolCallback<PBDevice.DeviceInfo, BleError> callback) {
        BleLogger.i(TAG, "getDeviceInfo");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_GET_DEV_INFO;
        // The parser maps the raw reply to DeviceInfo. The request itself carries no payload.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBDevice.DeviceInfo.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 获取设备运行状态
     */
    public static void getDeviceRunState(final PbDevice device, final AsyncProtocolCallback<PBDevice.DeviceRunState, BleError> callback) {
        BleLogger.i(TAG, "getDeviceRunState");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_GET_DEV_RUN_STATE;
        // Same pattern as getDeviceInfo, but the reply is parsed as DeviceRunState under the
        // DEV_GET_DEV_RUN_STATE command.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBDevice.DeviceRunState.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 获取设备的状态
     */
    public static void getDeviceStatus(final PbDevice device, final AsyncProtocolCallback<PBDevice.DeviceStatus, BleError> callback) {
        BleLogger.i(TAG, "getDeviceStatus");
        CipherType cipherType = CipherType.OPEN;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_GET_DEV_STATUS;
        // Unlike the other getters, this request carries a payload: an AppGetDeviceStatusType
        // whose type is always set to one fixed AppType constant.
        PBDevice.AppGetDeviceStatusType.Builder builder = PBDevice.AppGetDeviceStatusType.newBuilder();
        builder.setType(PBDevice.AppGetDeviceStatusType.AppType.APP_WYZE);
        byte[] requestParam = builder.build().toByteArray();
        // Status is requested with OPEN, and the reply is parsed as DeviceStatus.
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBDevice.DeviceStatus.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 解绑设备
     */
    public static void unbindRalvaliaByDid(final PbDevice device, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "unbindRalvaliaByDid");
        CipherType cipherType = CipherType.OPEN;
        // This shares DEV_UNBIND with unbindByToken. The only difference is that this variant
        // sends a null payload instead of a serialized ServerUnBindToken.
        PBRbp.CMD cmd = PBRbp.CMD.DEV_UNBIND;
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, null, callback);
    }

    /**
     * 服务器端提供token，对设备提供解绑功能
     *
     * @param unBindToken 服务端返回的token数据
     */
    public static void unbindByToken(final PbDevice device, PBDevice.ServerUnBindToken unBindToken, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "unbindByToken");
        CipherType cipherType = CipherType.OPEN;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_UNBIND;
        // The server-provided unbind token is serialized unchanged as the payload of DEV_UNBIND,
        // sent with CipherType.OPEN.
        byte[] requestParam = unBindToken.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 设备重启
     */
    public static void rebootDevice(final PbDevice device, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "rebootDevice");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_RESTART_DEVICE;
        // This is a payload-less RC4 command with no parser, so the callback only learns whether
        // the send succeeded or failed.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, null, callback);
    }

    /**
     * 设置时间和时区属性
     */
    public static void updateDeviceTime(final PbDevice device, int utcTime, int deviationFrom, boolean daylight, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "updateDeviceTime utcTime: " + utcTime + " offset: " + deviationFrom + " useDaylightTime" + daylight);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SET_TIME_PARAM;
        PBTime.TimeParam.Builder builder = PBTime.TimeParam.newBuilder();
        // The boolean daylight flag is encoded as an int. For example, daylight=true is sent as 1
        // and false as 0, while utcTime and deviationFrom are copied through unchanged.
        builder.setUtcTime(utcTime).setDeviation(deviationFrom).setDaylight(daylight ? 1 : 0);
        byte[] requestParam = builder.build().toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 设置时间制属性
     *
     * @param isHour24 是否是24小时，true-24小时, false-12小时
     */
    public static void setHourType(final PbDevice device, boolean isHour24, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setHourType is24:" + isHour24);
        CipherType cipherType = CipherType.RC4;
        // The 12/24-hour setting is a special case of setDeviceProperty: the same PROP_SET
        // command, with the PropSetParam built here instead of by the caller.
        PBRbp.CMD cmd = PBRbp.CMD.PROP_SET;

        PBProperty.PropSetParam.Builder propParamBuilder = PBProperty.PropSetParam.newBuilder();
        // The property id chooses which device property the nested value in propVal applies to.
        propParamBuilder.setPropId(PBProperty.PROP_ID.DEVCIE_HOUR_SHOW_TYPE);
        PBProperty.DevHourShowMessage.Builder typeBuilder = PBProperty.DevHourShowMessage.newBuilder();
        // true picks Hour24 and false picks Hour12. No third value can be sent from this method.
        if (isHour24) {
            typeBuilder.setType(PBProperty.DevHourShowMessage.DevHourShowType.Hour24);
        } else {
            typeBuilder.setType(PBProperty.DevHourShowMessage.DevHourShowType.Hour12);
        }
        // The inner DevHourShowMessage is serialized first and stored as opaque bytes in propVal,
        // so the value is protobuf nested inside protobuf.
        ByteString hourTypMessage = typeBuilder.build().toByteString();
        propParamBuilder.setPropVal(hourTypMessage);

        // Only the outer PropSetParam is sent. The device has to decode propVal according to the
        // property id set above.
        byte[] requestParam = propParamBuilder.build().toByteArray();

        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 开始日志数据传输流程
     */
    public static void startDeviceLog(final PbDevice device, final AsyncProtocolCallback<PBDevLog.DevLogStartResult, BleError> callback) {
        BleLogger.i(TAG, "startDeviceLog ");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_LOG_START;
        // Starting the log transfer returns a DevLogStartResult parsed from the reply. Any later
        // log-transfer steps are not issued from this class.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBDevLog.DevLogStartResult.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 取消绑定确认
     */
    public static void startBindAckCancel(final PbDevice device, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startBindAckCancel");
        // This is a payload-less OPEN command. It is the counterpart of startBindAckStart,
        // differing only in the command value.
        CipherType cipherType = CipherType.OPEN;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_BIND_ACK_CANCEL;
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, null, callback);
    }

    /**
     * 开始绑定确认
     */
    public static void startBindAckStart(final PbDevice device, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startBindAckStart");
        CipherType cipherType = CipherType.OPEN;
        // This is sent with OPEN and no payload. The callback gets only success or failure.
        PBRbp.CMD cmd = PBRbp.CMD.DEV_BIND_ACK_START;
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, null, callback);
    }

    /**
     * 查找手表
     *
     * @param isEnable 0-开始查找; 其他-停止查找
     */
    public static void findDevice(final PbDevice device, int isEnable, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "getLastSleepInfo");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_APP_FIND_DEVICE;
        PBPhoneApp.FindDevCmdParam.Builder builder = PBPhoneApp.FindDevCmdParam.newBuilder();
        // Only 0 maps to START; every other int maps to STOP. For example, isEnable=0 starts the
        // search, while 1 or -1 both stop it.
        builder.setCmd(isEnable == 0 ? PBPhoneApp.FindDevCmdParam.FindDevCmdType.START : PBPhoneApp.FindDevCmdParam.FindDevCmdType.STOP);
        byte[] requestParam = builder.build().toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 发送绑定结果
     */
    public static void startRalvaliaBindResult(final PbDevice device, int error, String uid, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startRalvaliaBindResult code:" + error + " uid:" + uid);
        // The cipher depends on the result code: error=0 is sent with RC4, and any other value
        // (for example 3) is sent with OPEN.
        CipherType cipherType = error == 0 ? CipherType.RC4 : CipherType.OPEN;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_BIND_RESULT;

        PBDevice.BindResult.Builder bindResultBuilder = PBDevice.BindResult.newBuilder();
        //错误码，0-成功
        bindResultBuilder.setError(error);
        // TextUtils.isEmpty is true for both null and "", so a missing uid is sent as the string
        // "0" rather than left unset.
        if (!TextUtils.isEmpty(uid)) {
            bindResultBuilder.setUid(uid);
        } else {
            bindResultBuilder.setUid("0");
        }
        byte[] payload = bindResultBuilder.build().toByteArray();

        // All later steps run inside the PbClient monitor, so the connection check, the enqueue
        // and the sending-flag test happen as one step against any other code that synchronizes on
        // the same client.
        PbClient pbClient = device.getPbClient();
        synchronized (pbClient) {
            // When disconnected, nothing is queued. The callback, if non-null, fails at once with
            // BleError code 5 and "device is not connected".
            if (!device.isConnected()) {
                BleLogger.e("vendor-wa-PbClient", "sendPbRequest device is not connected, cmd:" + cmd);
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(5, "device is not connected"));
                }
            } else {
                // The request is built directly with no response parser, so a reply is never
                // converted into a typed result. This matches the Void callback.
                RequestBase request = new RequestBase<>();
                request.device = device;
                request.cmd = cmd;
                request.payload = payload;
                request.cipher = cipherType;
                request.callback = callback;
                // The request is appended to the shared recordQueue while the lock is held, so its
                // position relative to other queued requests is fixed at this point.
                pbClient.recordQueue.add(request);
                // 当前没有正在发送的请求时，通知发送队列
                if (!pbClient.acquireSending()) {
                    pbClient.handler.sendEmptyMessage(1000);
                } else {
                    BleLogger.d("vendor-wa-PbClient", "sendPbRequest current is sending: " + cmd);
                }
            }
        }
    }

    /**
     * 结束资源修复流程
     */
    public static void startRepairResStop(final PbDevice device, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startRepairResStop");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_REPAIR_RES_STOP;
        // Ending resource repair takes no payload. This class has no matching start call.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, null, callback);
    }

    /**
     * 设置设备注册地信息
     */
    public static void setDeviceCertInfo(final PbDevice device, PBDevice.DevRegulationInfo devRegulationInfo, final AsyncProtocolCallback<Void, BleError> callback) {
        // The whole regulation message is logged through its toString, then serialized unchanged
        // as the RC4 payload.
        BleLogger.i(TAG, "setDeviceCertInfo devRegulationInfo:" + devRegulationInfo);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SET_REGULATION_INFO;
        byte[] requestParam = devRegulationInfo.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 获取运动列表
     */
    public static void getSportList(final PbDevice device, final AsyncProtocolCallback<PBSport.SportListParam, BleError> callback) {
        BleLogger.i(TAG, "getSportList");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SPORT_GET_LIST;
        // The SportListParam returned here has the same type that setSportList sends, so a
        // read-modify-write round trip needs no conversion.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBSport.SportListParam.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 设置运动列表
     */
    public static void setSportList(final PbDevice device, PBSport.SportListParam sportListParam, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setSportList sportListParam:" + sportListParam);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SPORT_SET_LIST;
        // The caller's list is serialized unchanged. What ends up on the device depends entirely
        // on what the caller put in the message.
        device.getPbClient().sendPbRequest(device, cmd, sportListParam.toByteArray(), cipherType, null, callback);
    }

    /**
     * 获取闹钟列表
     */
    public static void getAlarmClockList(final PbDevice device, final AsyncProtocolCallback<PBAlarmClock.AlarmClockList, BleError> callback) {
        BleLogger.i(TAG, "getAlarmClockList");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_ALARM_CLOCK_GET_LIST;
        // The reply is parsed as AlarmClockList, the same type that setAlarmClock takes.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBAlarmClock.AlarmClockList.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 设置闹钟列表
     */
    public static void setAlarmClock(final PbDevice device, PBAlarmClock.AlarmClockList alarmClockList, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setAlarmClock " + alarmClockList);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_ALARM_CLOCK_SET;
        // The whole AlarmClockList is sent in one request under DEV_ALARM_CLOCK_SET.
        byte[] requestParam = alarmClockList.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 删除闹钟
     */
    public static void deleteAlarmClock(final PbDevice device, PBAlarmClock.AlarmClockDeleteItem deleteItem, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "deleteAlarmClock " + deleteItem);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_ALARM_CLOCK_DELETE;
        // Only the item that identifies what to delete is sent, not the full list.
        byte[] requestParam = deleteItem.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 获取设备应用列表
     */
    public static void getDeviceAppList(final PbDevice device, final AsyncProtocolCallback<PBDevApp.DevAppList, BleError> callback) {
        BleLogger.i(TAG, "startAppGetList");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_APP_GET_LIST;
        // The log text says "startAppGetList", but the command and parser are those of
        // DEV_APP_GET_LIST and DevAppList.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBDevApp.DevAppList.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 设置设备表盘列表
     */
    public static void setSurfaceList(final PbDevice device, PBSurface.SurfaceList surfaceList, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setSurfaceList " + surfaceList);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SURFACE_SET_LIST;
        // The full SurfaceList is serialized and sent under DEV_SURFACE_SET_LIST.
        byte[] requestParam = surfaceList.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 设置当前显示的表盘
     */
    public static void setCurrentSurface(final PbDevice device, PBSurface.SurfaceInfo surfaceInfo, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startSurfaceSetCurrent " + surfaceInfo);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SURFACE_SET_CURRENT;
        // A single SurfaceInfo identifies the face to show.
        byte[] requestParam = surfaceInfo.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 获取设备表盘列表
     */
    public static void getSurfaceList(final PbDevice device, final AsyncProtocolCallback<PBSurface.SurfaceList, BleError> callback) {
        BleLogger.i(TAG, "startSurfaceGetList");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SURFACE_GET_LIST;
        // The reply is parsed into SurfaceList, the same type setSurfaceList sends.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBSurface.SurfaceList.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 发送表盘数据
     */
    public static void surfaceAddData(final PbDevice device, byte[] requestParam, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startSurfaceAddData");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SURFACE_ADD_DATA;
        // requestParam is raw bytes supplied by the caller and is not a protobuf built here, so
        // chunking and framing of face data are up to the caller.
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 添加表盘前的准备流程
     */
    public static void surfaceAddStart(final PbDevice device, PBSurface.SurfaceAddStartParam startParam, final AsyncProtocolCallback<PBSurface.SurfaceAddStartResult, BleError> callback) {
        BleLogger.i(TAG, "startSurfaceAddStart " + startParam);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SURFACE_ADD_START;
        byte[] requestParam = startParam.toByteArray();
        // The start parameters go out as the payload, and the reply is parsed as
        // SurfaceAddStartResult. Face data is then sent through surfaceAddData.
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBSurface.SurfaceAddStartResult.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 移除设备表盘
     */
    public static void deleteSurface(final PbDevice device, PBSurface.SurfaceDeleteParam surfaceDeleteParam, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startSurfaceDelete " + surfaceDeleteParam);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SURFACE_DELETE;
        // The delete parameters are serialized unchanged. Nothing is parsed from the reply.
        byte[] requestParam = surfaceDeleteParam.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 设置app的应用信息
     *
     * @param appList 应用列表
     */
    public static void setDeviceAppList(final PbDevice device, List<Integer> appList, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startAppSetList appList:" + appList);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_APP_SET_LIST;

        // Each Integer id is wrapped in its own DevAppInfo. A null appList, or a null element
        // being unboxed, throws NullPointerException before sending.
        PBDevApp.DevAppList.Builder devListBuilder = PBDevApp.DevAppList.newBuilder();
        // Unlike setAppListInvisible, this loop does not check ids against DevAppID, so undefined
        // ids are sent as given.
        for (int tmp : appList) {
            PBDevApp.DevAppInfo.Builder devAppInfoBuilder = PBDevApp.DevAppInfo.newBuilder();
            devAppInfoBuilder.setId(tmp);
            devListBuilder.addDevAppInfos(devAppInfoBuilder.build());
        }

        byte[] requestParam = devListBuilder.build().toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 发送固件更新文件数据
     */
    public static void firmwareUpdateFile(final PbDevice device, byte[] requestParam, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startFirmwareUpdateFile");
        // File chunks are raw bytes sent with OPEN, while the start and stop commands around them
        // use RC4.
        CipherType cipherType = CipherType.OPEN;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_FW_UPDATE_FILE;
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 结束固件更新文件传输
     */
    public static void firmwareUpdateStop(final PbDevice device, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startFirmwareUpdateStop");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_FW_UPDATE_STOP;
        // This is a payload-less RC4 command that marks the end of the firmware file transfer.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, null, callback);
    }

    /**
     * 开始固件更新文件传输
     */
    public static void firmwareUpdateStart(final PbDevice device, PBFirmware.FwUpdateInfo fwUpdateInfo, final AsyncProtocolCallback<PBFirmware.FwUpdateStartResult, BleError> callback) {
        BleLogger.i(TAG, "startFirmwareUpdateStart " + fwUpdateInfo);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_FW_UPDATE_START;
        // The FwUpdateInfo is serialized as the payload, and the reply goes through the fallback
        // parser below.
        device.getPbClient().sendPbRequest(device, cmd, fwUpdateInfo.toByteArray(), cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                PBFirmware.FwUpdateStartResult fwResult;
                //解析失败时，将已传输的字节数设置为0
                try {
                    fwResult = PBFirmware.FwUpdateStartResult.parseFrom(requestParam);
                } catch (Exception e) {
                    fwResult = PBFirmware.FwUpdateStartResult.newBuilder().setTransferedLength(0).build();
                }

                return fwResult;
            }
        }, callback);
    }

    /**
     * 告诉设备数据上传完毕
     */
    public static void dataUploadFinalize(final PbDevice device, PBDataUpload.UploadDataFinalizeParam request, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "dataUploadFinalize " + request);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.APP_UPLOAD_DATA_FINALIZE;
        // The finalize parameters are serialized unchanged, and nothing is parsed from the reply.
        device.getPbClient().sendPbRequest(device, cmd, request.toByteArray(), cipherType, null, callback);
    }

    /**
     * 开始设备数据上传
     */
    public static void dataUploadStart(final PbDevice device, final AsyncProtocolCallback<PBDataUpload.UploadDataStartParam, BleError> callback) {
        BleLogger.i(TAG, "dataUploadStart");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_UPLOAD_DATA_START;
        PBDataUpload.UploadDataStartRequestParam.Builder builder = PBDataUpload.UploadDataStartRequestParam.newBuilder();
        // Every start request asks for startNow=true and version 2. Callers cannot change either
        // value through this method.
        builder.setStartNow(true);
        builder.setVersion(2);
        byte[] requestParam = builder.build().toByteArray();
        // The reply is parsed as UploadDataStartParam, which is a different message type from the
        // UploadDataStartRequestParam that was sent.
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBDataUpload.UploadDataStartParam.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 获取设备的快捷方式信息
     */
    public static void getShortCutList(final PbDevice device, final AsyncProtocolCallback<PBShortcut.ShortcutInfo, BleError> callback) {
        BleLogger.i(TAG, "getShortCutList");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_APP_GET_SHORTCUT_INFO;
        // The reply is parsed as ShortcutInfo, the same type that setShortCutList sends back.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBShortcut.ShortcutInfo.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 设置快捷方式信息
     */
    public static void setShortCutList(final PbDevice device, PBShortcut.ShortcutInfo shortcutInfo, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setShortCutList shortcutInfo:" + shortcutInfo);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_APP_SET_SHORTCUT_INFO;
        // The caller's ShortcutInfo is serialized unchanged.
        device.getPbClient().sendPbRequest(device, cmd, shortcutInfo.toByteArray(), cipherType, null, callback);
    }

    /**
     * 设置手机app信息
     */
    public static void setPhoneAppInfo(final PbDevice device, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setPhoneAppInfo");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SET_PHONE_APP_INFO;
        PBPhoneApp.PhoneAppInfo.Builder builder = PBPhoneApp.PhoneAppInfo.newBuilder();
        // The phone app info always carries type 1. No other field is set here.
        builder.setType(1);
        device.getPbClient().sendPbRequest(device, cmd, builder.build().toByteArray(), cipherType, null, callback);
    }


    /**
     * 获取设备特征值版本信息
     */
    public static void getFeatureVersion(final PbDevice device, final AsyncProtocolCallback<PBConnectSyncData.DevConnectSyncDataParam, BleError> callback) {
        BleLogger.i(TAG, "getFeatureVersion");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_APP_CONNECT_SYNC_DATA;
        // Although the method is named for the feature version, it issues
        // DEV_APP_CONNECT_SYNC_DATA and returns DevConnectSyncDataParam.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBConnectSyncData.DevConnectSyncDataParam.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 同步语音助手状态
     */
    public static void sendVoiceStatus(final PbDevice device, final int status, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startDeviceLog ");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.APP_DEV_SEND_ALEX_STATUS;
        // The status int is copied into AlexStatusSync unchanged. setVoiceStatus builds exactly
        // the same request.
        GeneratedMessageV3 requestParam = PBVoice.AlexStatusSync.newBuilder().setStatus(status).build();
        device.getPbClient().sendPbRequest(device, cmd, requestParam.toByteArray(), cipherType, null, callback);
    }

    /**
     * 同步语音助手状态
     */
    public static void setVoiceStatus(final PbDevice device, final int status, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "startDeviceLog ");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.APP_DEV_SEND_ALEX_STATUS;
        // The command and payload are identical to sendVoiceStatus, so the two methods send the
        // same bytes for the same status.
        GeneratedMessageV3 requestParam = PBVoice.AlexStatusSync.newBuilder().setStatus(status).build();
        device.getPbClient().sendPbRequest(device, cmd, requestParam.toByteArray(), cipherType, null, callback);
    }

    /**
     * 设置隐藏的应用列表
     */
    public static void setAppListInvisible(final PbDevice device, List<Integer> list, final AsyncProtocolCallback<Void, BleError> callback) {
        // list must be non-null, because toArray is called on it while building the log text.
        BleLogger.i(TAG, "setAppListInvisible appList:" + Arrays.toString(list.toArray()));
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SET_APP_LIST_INVISIBLE;
        PBDevApp.DevAppList.Builder builder = PBDevApp.DevAppList.newBuilder();
        for (int type : list) {
            // forNumber returns null for an int with no DevAppID constant, so such ids are
            // skipped. An empty or all-undefined list still sends an empty DevAppList.
            if (PBDevApp.DevAppID.forNumber(type) == null) {
                //跳过未定义的应用ID
                continue;
            }
            PBDevApp.DevAppInfo.Builder info = PBDevApp.DevAppInfo.newBuilder();
            info.setId(type);
            builder.addDevAppInfos(info.build());
        }
        device.getPbClient().sendPbRequest(device, cmd, builder.build().toByteArray(), cipherType, null, callback);
    }

    /**
     * 配置云端多个配置信息，pb
     */
    public static void setConfigMulti(final PbDevice device, PBIot.IotConfigs configs, final AsyncProtocolCallback<PBIot.IotConfigsResult, BleError> callback) {
        BleLogger.i(TAG, "setConfigMulti configs:" + configs);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_IOT_CONFIG_MULTI;
        // The multi-config request returns a per-batch IotConfigsResult parsed from the reply.
        device.getPbClient().sendPbRequest(device, cmd, configs.toByteArray(), cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString requestParam) throws Exception {
                return PBIot.IotConfigsResult.parseFrom(requestParam);
            }
        }, callback);
    }

    /**
     * 配置云端单个配置信息，pb
     */
    public static void setConfigSingle(final PbDevice device, PBIot.IotConfig config, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setConfigSingle config:" + config);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_IOT_CONFIG_SINGLE;
        // The single-config variant parses no reply, so the callback only reports whether the send
        // succeeded or failed.
        device.getPbClient().sendPbRequest(device, cmd, config.toByteArray(), cipherType, null, callback);
    }

    /**
     * 云端控制设备，pb
     */
    public static void syncConfigDeviceStatus(final PbDevice device, PBIot.IotControl iotControl, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "syncConfigDeviceStatus iotControl:" + iotControl);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.APP_IOT_CONTROL;
        // The control message is serialized unchanged and sent under APP_IOT_CONTROL.
        device.getPbClient().sendPbRequest(device, cmd, iotControl.toByteArray(), cipherType, null, callback);
    }

    /**
     * 上报设备iconKey
     */
    public static void setConfigDeviceIcon(final PbDevice device, byte[] requestParam, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setConfigDeviceIcon");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_IOT_DEVICE_ICON;
        // requestParam is sent as raw bytes supplied by the caller, without being wrapped in a
        // message built here.
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /**
     * 获取设备（Data Point/Property）属性值
     */
    public static void getDeviceProperty(final PbDevice device, PBProperty.PropGetParam param, final AsyncProtocolCallback<PBProperty.PropGetResult, BleError> callback) {
        BleLogger.i(TAG, "getDeviceProperty: " + param.toString());
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.PROP_GET;
        // The caller's PropGetParam is serialized unchanged, and the reply is parsed into
        // PropGetResult.
        device.getPbClient().sendPbRequest(device, cmd, param.toByteArray(), cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString result) throws Exception {
                return PBProperty.PropGetResult.parseFrom(result);
            }
        }, callback);
    }

    /**
     * 设置设备（Data Point/Property）属性值
     */
    public static void setDeviceProperty(final PbDevice device, PBProperty.PropSetParam param, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setDeviceProperty: " + param.toString());
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.PROP_SET;
        // This is the general form of setHourType. The caller must already have encoded the value
        // into propVal for the chosen property id.
        device.getPbClient().sendPbRequest(device, cmd, param.toByteArray(), cipherType, null, callback);
    }

    /**
     * 获取设备特征能力
     */
    public static void getFeatureCapability(final PbDevice device, final AsyncProtocolCallback<PBDevice.DevFeaturesCapability, BleError> callback) {
        BleLogger.i(TAG, "getFeatureCapability");
        CipherType cipherType = CipherType.OPEN;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_GET_FEATURE_CAPABILITY;
        // Capabilities are fetched with OPEN and no payload, and the reply is parsed as
        // DevFeaturesCapability.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString result) throws Exception {
                return PBDevice.DevFeaturesCapability.parseFrom(result);
            }
        }, callback);
    }


    /**
     * 发送weather请求结果返回
     */
    public static void setWeatherInfo(final PbDevice device, PBWeather.WeatherGetInfoResult weatherGetInfoResult, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setWeatherInfo " + weatherGetInfoResult.toString());
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.APP_WEATHER_GET_INFO;
        // The weather result is sent under APP_WEATHER_GET_INFO with no parser, so any reply
        // carries no typed result.
        device.getPbClient().sendPbRequest(device, cmd, weatherGetInfoResult.toByteArray(), cipherType, null, callback);
    }

    /**
     * 获取睡眠图表
     */
    public static void getSleepChart(final PbDevice device, final AsyncProtocolCallback<PBSleepChart.SleepChart, BleError> callback) {
        BleLogger.i(TAG, "getSleepChart");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SET_SLEEP_CHART;
        // The reply is parsed as SleepChart, the same type setSleepChart sends.
        device.getPbClient().sendPbRequest(device, cmd, null, cipherType, new ParsedRequest.ResponseParser() {
            @Override
            public Object parse(ByteString result) throws Exception {
                return PBSleepChart.SleepChart.parseFrom(result);
            }
        }, callback);
    }

    /**
     * 设置睡眠图表
     */
    public static void setSleepChart(final PbDevice device, PBSleepChart.SleepChart sleepChart, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setSleepChart");
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SET_SLEEP_CHART;
        // The caller's SleepChart is serialized unchanged.
        device.getPbClient().sendPbRequest(device, cmd, sleepChart.toByteArray(), cipherType, null, callback);
    }

    /**
     * 设置睡眠辅助
     */
    public static void setSleepAssist(final PbDevice device, PBSleepAssist.SleepAssist sleepAssist, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "setSleepAssist " + sleepAssist);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_SET_SLEEP_ASSIST;
        // The SleepAssist message is serialized unchanged and sent with RC4.
        byte[] requestParam = sleepAssist.toByteArray();
        device.getPbClient().sendPbRequest(device, cmd, requestParam, cipherType, null, callback);
    }

    /*
     * 推送音乐协议
     */
    public static void pushMusic(final PbDevice device, PBMusic.MusicInfo musicInfo, final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i(TAG, "pushMusic musicInfo: "+ musicInfo);
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_PUSH_MUSIC;
        // The music info is serialized unchanged. Nothing is parsed from the reply.
        device.getPbClient().sendPbRequest(device, cmd, musicInfo.toByteArray(), cipherType, null, callback);
    }

    /*
     * 推送通知
     */
    public static void sendNotification(final PbDevice device, PBNotification.Notification notification, final AsyncProtocolCallback<Void, BleError> callback) {
        // Only the notification type is logged, not the whole message, unlike most setters here,
        // which log the full object.
        BleLogger.i(TAG, "startNotification " + notification.getType());
        CipherType cipherType = CipherType.RC4;
        PBRbp.CMD cmd = PBRbp.CMD.DEV_NOTIFICATION;
        device.getPbClient().sendPbRequest(device, cmd, notification.toByteArray(), cipherType, null, callback);
    }

    /**
     * 取消当前请求
     */
    public static void cancelRequest(final PbDevice device) {
        // Delegates straight to PbClient.cancelRequest. This class keeps no request state of its
        // own to clear.
        device.getPbClient().cancelRequest();
    }


    /**
     * 发送带请求ID和序号的应答
     */
    public static void sendResponse(final PbDevice device, PBRbp.CMD cmd, int requestId, int sequence, byte[] payload,
                                    CipherType cipher, final AsyncProtocolCallback<Void, BleError> callback) {
        // Same locked pattern as startRalvaliaBindResult, but the queued item is a
        // SequencedRequest, and the caller supplies the cipher.
        PbClient pbClient = device.getPbClient();
        synchronized (pbClient) {
            // When disconnected, nothing is queued. A non-null callback fails with BleError code
            // 5.
            if (!device.isConnected()) {
                BleLogger.e("vendor-wa-PbClient", "sendPbRequest device is not connected, cmd:" + cmd);
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(5, "device is not connected"));
                }
            } else {
                // requestId and sequence are copied from the caller unchanged, so the reply
                // carries whatever numbering the caller was given.
                SequencedRequest request = new SequencedRequest<>();
                request.device = device;
                request.cmd = cmd;
                request.requestId = requestId;
                request.sequence = sequence;
                request.payload = payload;
                request.cipher = cipher;
                request.callback = callback;
                // The request is appended to recordQueue while the PbClient lock is held, so it
                // joins the same queue as requests from sendPbRequest.
                pbClient.recordQueue.add(request);
                // 当前没有正在发送的请求时，通知发送队列
                if (!pbClient.acquireSending()) {
                    pbClient.handler.sendEmptyMessage(1000);
                } else {
                    BleLogger.d("vendor-wa-PbClient", "sendPbRequest current is sending: " + cmd);
                }
            }
        }
    }
}
