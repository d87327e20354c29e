/*
 * Routes one decoded request from the watch to the phone-side handler for that command, then
 * answers the watch over the same session. A caller builds a dispatcher with the device, the
 * received RbpMsg and the cipher of the link, and then calls run once. run switches on the
 * command's enum position, parses the request payload into the matching protobuf type, turns it
 * into an adapter entity, and hands it to the device's request listener, bind manager, log manager
 * or data-upload manager. Each answer goes through PbApi.sendResponse with the original command
 * and session id. Status 0 is used for success and -1 for failure. Some branches answer before
 * notifying the listener, others only from an asynchronous callback, and a few never answer.
 */
package app.request.dispatch;

import protocol.client.crypto.cipher.CipherType;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.ralvalia.ble.common.model.entity.DeviceHeartbeatData;
import com.ralvalia.ble.common.model.entity.DeviceLogData;
import com.ralvalia.ble.common.model.entity.DeviceRunState;
import com.ralvalia.ble.common.model.entity.FindPhoneAlert;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BaseHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ExceptionUtils;
import com.ralvalia.watch.adapter.device.IWatchDeviceRequestListener;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.adapter.model.entity.IotAttributeSetFunction;
import com.ralvalia.watch.adapter.model.entity.IotFluctuateFunction;
import com.ralvalia.watch.adapter.model.entity.IotSwitchFunction;
import com.ralvalia.watch.adapter.model.entity.MusicControl;
import com.ralvalia.watch.adapter.model.entity.PhoneLocation;
import com.ralvalia.watch.adapter.model.entity.Sport;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload;
import com.ralvalia.watch.protocol.pb.entity.PBDevLog;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBHeartbeat;
import com.ralvalia.watch.protocol.pb.entity.PBIot;
import com.ralvalia.watch.protocol.pb.entity.PBMusic;
import com.ralvalia.watch.protocol.pb.entity.PBNotification;
import com.ralvalia.watch.protocol.pb.entity.PBPhoneApp;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.entity.PBShortcut;
import com.ralvalia.watch.protocol.pb.entity.PBSport;
import com.ralvalia.watch.protocol.pb.entity.PBVoice;
import com.ralvalia.watch.protocol.pb.entity.PBWeather;

import java.util.ArrayList;

/**
 * Holds one received message together with the device and cipher it arrived with, so each instance
 * handles exactly one request when run is called.
 */
public class DeviceRequestDispatcher implements Runnable {

    /**
     * Target of every response, and source of the request listener and of the bind, log and
     * data-upload managers used by the branches below.
     */
    public final WatchDevice device;
    /**
     * The received protocol message; its command selects the branch, and its session id is echoed
     * in the response so the watch can pair reply and request.
     */
    public final PBRbp.RbpMsg message;
    /**
     * Cipher of the link the message came in on; passed unchanged to every sendResponse call, and
     * compared with RC4 in the unbind branch.
     */
    public final CipherType crypto;

    /**
     * Stores the references as given with no checks; a null device or message only fails later
     * inside run.
     */
    public DeviceRequestDispatcher(WatchDevice device, PBRbp.RbpMsg message, CipherType crypto) {
        this.device = device;
        this.message = message;
        this.crypto = crypto;
    }

    @Override
    public void run() {
        // May be null; every listener call below is guarded, and in branches where the response
        // comes only from a listener callback, a missing listener means the watch gets no response
        // at all.
        IWatchDeviceRequestListener listener = device.getDeviceRequestListener();
        // Captured as final locals so the anonymous callbacks can still echo the right command and
        // session id when they fire after run has returned.
        final PBRbp.CMD cmd = message.getCmd();
        final int sessionId = message.getSessionId();
        BleLogger.i("ralvalia-wa-dispatcher", "DeviceRequestDispatcher.dispatcher cmd:" + cmd + " sessionId:" + sessionId);
        // Raw request bytes used by most parsers; several branches parse message.getReq().getVal()
        // directly instead, which holds the same payload as a ByteString.
        byte[] data = message.getReq().getVal().toByteArray();
        // commands are matched by their position in PBRbp.CMD
        switch (cmd.ordinal()) {
            // Acknowledged with status 0 and no payload; no listener or manager is involved.
            case 123:
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                break;
            case 116:
                // unbind: no response is sent over an RC4 session
                if( CipherType.RC4 != crypto )
                    PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                // The listener is told about the unbind whichever cipher is in use; only the
                // acknowledgement depends on the cipher.
                if (listener != null)
                    listener.onUnbind();
                break;
            case 124:
                // Acknowledges first, then notifies the listener, so the watch's answer does not
                // depend on whether a listener is registered.
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                if (listener != null)
                    listener.onRejectCall();
                break;
            case 128:
                try {
                    // The response is sent only after this parse succeeds; on a parse failure the
                    // stack trace is printed and the watch receives nothing.
                    PBNotification.NotificationMuteCallParam param = PBNotification.NotificationMuteCallParam.parseFrom(data);
                    PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                    if (listener != null)
                        listener.onMuteCall(param.getNumber());
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                break;
            case 132:
                try {
                    if(data == null){
                        BleLogger.i("ralvalia-wa-dispatcher", "DeviceRequestDispatcher.dispatcher rbp.cmd:" +cmd+" data is null" );
                        return ;
                    }
                    // Sport start: the session id and numeric sport type are copied from the
                    // parsed parameters into a Sport.Start for the listener.
                    PBSport.SportStartParam sportStartParam = PBSport.SportStartParam.parseFrom(data);
                    if (listener != null) {
                        Sport.Start start = new Sport.Start();
                        start.setSessionId(sportStartParam.getSessionId());
                        start.setType(sportStartParam.getType().getNumber());
                        // The watch's answer comes only from this callback: onSuccess sends 0 and
                        // onFailure sends -1, and with no listener no answer is sent.
                        listener.onSportStart(start, new AsyncBleCallback<Void, BleError>() {
                            @Override
                            public void onSuccess(Void data) {
                                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                            }

                            @Override
                            public void onFailure(BleError error) {
                                PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                            }
                        });
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A parse failure is only logged; no response is sent.
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SPORT_RUN_START " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 133:
                if(data == null){
                    BleLogger.i("ralvalia-wa-dispatcher", "DeviceRequestDispatcher.dispatcher rbp.cmd:" +cmd+" data is null" );
                    return ;
                }
                try {
                    PBSport.SportUpdateParam sportUpdateParam = PBSport.SportUpdateParam.parseFrom(data);
                    if (listener != null) {
                        Sport.Update update = new Sport.Update();
                        update.setSessionId(sportUpdateParam.getSessionId());
                        update.setType(sportUpdateParam.getType().getNumber());
                        // Sport update: unlike the other sport commands, a success answer carries
                        // a payload built from the listener's result.
                        listener.onSportUpdate(update, new AsyncBleCallback<Sport.UpdateResult, BleError>() {
                            @Override
                            public void onSuccess(Sport.UpdateResult data) {
                                // Copies the session id, distance and GPS-open flag from the
                                // adapter's UpdateResult into the protobuf result that is
                                // serialized into the status-0 response.
                                PBSport.SportUpdateResult result = PBSport.SportUpdateResult.newBuilder()
                                        .setSessionId(data.getSessionId())
                                        .setDistance(data.getDistance())
                                        .setGpsStatus(data.isGpsOpen())
                                        .build();
                                PbApi.sendResponse(device, cmd, sessionId, 0, result.toByteArray(), crypto, null);
                            }

                            @Override
                            public void onFailure(BleError error) {
                                PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                            }
                        });
                    }
                } catch (InvalidProtocolBufferException e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SPORT_RUN_UPDATE " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 134:
                if(data == null){
                    BleLogger.i("ralvalia-wa-dispatcher", "DeviceRequestDispatcher.dispatcher rbp.cmd:" +cmd+" data is null" );
                    return ;
                }
                try {
                    // Sport pause follows the same pattern as start: the answer depends on the
                    // listener callback, and a parse or other exception is only logged.
                    PBSport.SportPauseParam param = PBSport.SportPauseParam.parseFrom(data);
                    BleLogger.e("ralvalia-wa-dispatcher", "SportPauseParam="+param);
                    if (listener != null) {
                        Sport.Pause pause = new Sport.Pause();
                        pause.setSessionId(param.getSessionId());
                        pause.setType(param.getType().getNumber());
                        listener.onSportPause(pause, new AsyncBleCallback<Void, BleError>() {
                            @Override
                            public void onSuccess(Void data) {
                                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                            }

                            @Override
                            public void onFailure(BleError error) {
                                PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                            }
                        });
                    }
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SPORT_RUN_PAUSE " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 135:
                if(data == null){
                    BleLogger.i("ralvalia-wa-dispatcher", "DeviceRequestDispatcher.dispatcher rbp.cmd:" +cmd+" data is null" );
                    return ;
                }
                try {
                    // Sport resume: same flow as pause, with a Sport.Resume built from the parsed
                    // session id and type.
                    PBSport.SportResumeParam param = PBSport.SportResumeParam.parseFrom(data);
                    if (listener != null) {
                        Sport.Resume resume = new Sport.Resume();
                        resume.setSessionId(param.getSessionId());
                        resume.setType(param.getType().getNumber());
                        listener.onSportResume(resume, new AsyncBleCallback<Void, BleError>() {
                            @Override
                            public void onSuccess(Void data) {
                                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                            }

                            @Override
                            public void onFailure(BleError error) {
                                PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                            }
                        });
                    }
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SPORT_RUN_RESUME " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 136:
                if(data == null){
                    BleLogger.i("ralvalia-wa-dispatcher", "DeviceRequestDispatcher.dispatcher rbp.cmd:" +cmd+" data is null" );
                    return ;
                }
                try {
                    // Sport stop: same flow as pause and resume, with a Sport.Stop built from the
                    // parsed session id and type.
                    PBSport.SportStopParam param = PBSport.SportStopParam.parseFrom(data);
                    if (listener != null) {
                        Sport.Stop stop = new Sport.Stop();
                        stop.setSessionId(param.getSessionId());
                        stop.setType(param.getType().getNumber());
                        listener.onSportStop(stop, new AsyncBleCallback<Void, BleError>() {
                            @Override
                            public void onSuccess(Void data) {
                                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                            }

                            @Override
                            public void onFailure(BleError error) {
                                PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                            }
                        });
                    }
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SPORT_RUN_STOP " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 155:
                // device run state push
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                try {
                    PBDevice.DeviceRunState state = PBDevice.DeviceRunState.parseFrom(message.getReq().getVal());
                    DeviceRunState runState = new DeviceRunState();
                    // Only the main state field is carried over into the adapter's DeviceRunState.
                    runState.setMainState(state.getMainState());
                    if (listener != null)
                        listener.onPushRunState(runState);
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SPORT_RIDE_STOP " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 129:
                // Acknowledged with status 0 before the listener is told to use local sport data.
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                if (listener != null)
                    listener.onSportUseLocalData();
                break;
            case 142:
                // device log data
                try {
                    if(data == null){
                        BleLogger.i("ralvalia-wa-dispatcher", "DeviceRequestDispatcher.dispatcher rbp.cmd:" +cmd+" data is null" );
                        return ;
                    }
                    // A parse failure here falls into the catch below, which answers -1.
                    PBDevLog.DevLogData devLogData = PBDevLog.DevLogData.parseFrom(data);
                    DeviceLogData deviceLogData = new DeviceLogData();
                    deviceLogData.setSessionId(deviceLogData.getSessionId())
                            .setSn(devLogData.getSn())
                            .setContent(devLogData.getContent().toByteArray());
                    // Storage of the log chunk is delegated to the device's log manager, and its
                    // callback decides between status 0 and -1; the listener is not involved.
                    device.getDevLogManager().addLogData(deviceLogData, new AsyncBleCallback<Void, BleError>() {
                        @Override
                        public void onSuccess(Void data) {
                            PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                        }

                        @Override
                        public void onFailure(BleError error) {
                            PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                        }
                    });
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SPORT_RIDE_STOP " + ExceptionUtils.getStackMessage(e));
                    // Any exception in this branch, including a malformed payload, is answered
                    // with -1 so the watch is not left waiting.
                    PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                }
                break;
            case 158:
                try {
                    // The heartbeat payload is optional; without it the listener is skipped but
                    // the watch still gets status 0 below.
                    if (data != null) {
                        PBHeartbeat.HeartbeatData hb = PBHeartbeat.HeartbeatData.parseFrom(data);
                        DeviceHeartbeatData heartData = new DeviceHeartbeatData()
                                .setVersion(hb.getVer())//版本
                                .setPower(hb.getBat())//电量
                                .setStep(hb.getStep())//步数
                                .setHeartRateLatest(hb.getHeartRateLatest())
                                .setSportsMode(hb.getSportsMode());
                        if (listener != null)
                            listener.onHeartbeat(heartData);
                    }
                    // Sent after the listener returns; if parsing or the listener throws, the
                    // catch only logs and no acknowledgement is sent.
                    PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error CMD_HEARTBEAT_DATA " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 159:
                try {
                    // Voice session start: the parsed session value goes to the listener, and this
                    // branch sends no response.
                    PBVoice.AlexaSessionStatus voiceSessionStart = PBVoice.AlexaSessionStatus.parseFrom(message.getReq().getVal());
                    if (listener != null)
                        listener.onVoiceSessionStart(voiceSessionStart.getSession());
                } catch (InvalidProtocolBufferException e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_REQ_AUDIO_DATA_CONTINUE " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 151:
                // Voice session stop: the listener is notified before the status-0 acknowledgement
                // is sent.
                if (listener != null) {
                    listener.onVoiceSessionStop();
                }
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                break;
            case 150:
                if (listener != null){
                    // The answer depends on the listener's readiness check, and no answer is sent
                    // when no listener is registered.
                    listener.checkVoiceReady(new AsyncBleCallback<Boolean, BleError>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // A result of true maps to status 0 and false maps to -1, so a
                            // not-ready voice path is reported to the watch as a failure.
                            PbApi.sendResponse(device, cmd, sessionId, data?0:-1, null, crypto, null);
                        }

                        @Override
                        public void onFailure(BleError error) {
                            PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                        }
                    });
                }
                break;
            case 126:
                try {
                    PBWeather.WeatherGetInfoParam param = PBWeather.WeatherGetInfoParam.parseFrom(message.getReq().getVal());
                    // The requested city ids are logged and passed on as the list the listener
                    // should refresh.
                    ProtocolStringList cityIdList = param.getCityIdsList();
                    BleLogger.i("ralvalia-wa-dispatcher", "APP_WEATHER_GET_INFO cityIdList:" + (cityIdList != null ? cityIdList.toString() : "null"));
                    if (listener != null) {
                        listener.onWeatherRefresh(cityIdList, new AsyncBleCallback<com.ralvalia.ble.common.model.entity.WeatherInfo, BleError>() {
                            @Override
                            public void onSuccess(com.ralvalia.ble.common.model.entity.WeatherInfo data) {
                                // A null weather result is treated as failure (-1); otherwise
                                // ProtocolUtils converts it into the protobuf reply sent with
                                // status 0.
                                if (data != null) {
                                    PbApi.sendResponse(device, cmd, sessionId, 0, ProtocolUtils.toWeatherResult(data).toByteArray(), crypto, null);
                                } else {
                                    PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                                }
                            }

                            @Override
                            public void onFailure(BleError error) {
                                PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                            }
                        });
                    }
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_WEATHER_GET_INFO " + ExceptionUtils.getStackMessage(e));
                    // A parse error or any other exception while starting the request is answered
                    // with -1.
                    PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                }
                break;
            case 127:
                try {
                    // Bind acknowledgement: the parsed result is handed straight to the bind
                    // manager's pending callback, and nothing is sent back to the watch in this
                    // branch.
                    PBDevice.BindAckResult bindAckResult = PBDevice.BindAckResult.parseFrom(data);
                    if(device.getBindManager().bindCallback!=null)
                        device.getBindManager().bindCallback.sendSuccessMessage(bindAckResult);
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "dispatcher error APP_BIND_ACK_RESULT " + ExceptionUtils.getStackMessage(e));
                    // On failure the exception message is wrapped in a BleError for the same
                    // callback; when no bind callback is set, both paths only log.
                    if(device.getBindManager().bindCallback!=null)
                        device.getBindManager().bindCallback.sendFailureMessage(new com.ralvalia.ble.connector.error.BleError(e.getMessage()));
                }
                break;
            case 154:
                try {
                    // Find-phone request: the alert's version, type and timeout are copied into a
                    // FindPhoneAlert for the listener, and no response is sent.
                    PBNotification.DeviceAlert alert = PBNotification.DeviceAlert.parseFrom(message.getReq().getVal());
                    FindPhoneAlert findPhoneAlert = new FindPhoneAlert();
                    findPhoneAlert.setVersion(alert.getVersion());
                    // Maps the alert type by position: 0 gives START, 1 gives RESTART, and every
                    // other position, for example 2 or a newer value, falls through to ABORT.
                    switch (alert.getType().ordinal()){
                        case 0:
                            findPhoneAlert.setAlertType(FindPhoneAlert.AlertType.START);
                            break;
                        case 1:
                            findPhoneAlert.setAlertType(FindPhoneAlert.AlertType.RESTART);
                            break;
                        default:
                            findPhoneAlert.setAlertType(FindPhoneAlert.AlertType.ABORT);
                            break;
                    }
                    // The timeout is copied as the raw millisecond value from the alert.
                    findPhoneAlert.setTimeout(alert.getTimeoutMs());
                    if(listener!=null)
                        listener.onFinePhone(findPhoneAlert);
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_FIND_PHONE " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 162:
                // Acknowledged with status 0 before the listener learns that the watch is ready
                // for data upload.
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                if (listener != null)
                    listener.onDataUploadReady();
                break;
            case 118:
                // data upload finished
                BaseHandler handler = device.getDataUploadManager().workerHandler;
                if (handler != null)
                    handler.sendEmptyMessage(2);
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                break;
            case 117:
                try {
                    // One uploaded data set is passed to the device's data-upload manager, whose
                    // callback decides the status; the listener is not involved.
                    PBDataUpload.DataSet dataSet = PBDataUpload.DataSet.parseFrom(message.getReq().getVal());
                    message.getSessionId();
                    device.getDataUploadManager().receiveData(dataSet, new AsyncBleCallback<Void, BleError>() {
                        @Override
                        public void onSuccess(Void data) {
                            // Reads the command and session id from the message again; they equal
                            // the captured cmd and sessionId because the message is final.
                            PbApi.sendResponse(device, message.getCmd(), message.getSessionId(), 0, null, crypto, null);
                        }

                        @Override
                        public void onFailure(BleError error) {
                            PbApi.sendResponse(device, message.getCmd(), message.getSessionId(), -1, null, crypto, null);
                        }
                    });
                } catch (InvalidProtocolBufferException e) {
                    // A malformed data set is answered with -1 before the error is logged.
                    PbApi.sendResponse(device, message.getCmd(), message.getSessionId(), -1, null, crypto, null);
                    BleLogger.e("ralvalia-wa-dispatcher", "APP_UPLOAD_DATA_LOCAL InvalidProtocolBufferException:" + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 172:
                try {
                    // Shortcut activation: the numeric id reaches the listener as a String, and
                    // this branch sends no response.
                    PBShortcut.ShortcutActive shortcutActive = PBShortcut.ShortcutActive.parseFrom(message.getReq().getVal());
                    String id = "" + shortcutActive.getId();
                    if (listener != null)
                        listener.onShortcutActive(id);
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SHORTCUT_ACTIVE " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 93:
                // The IoT command is acknowledged before parsing, so the watch always gets status
                // 0 even when the payload is malformed.
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                try {
                    PBIot.IotControl iotControl = PBIot.IotControl.parseFrom(message.getReq().getVal());
                    com.ralvalia.watch.adapter.model.entity.IotControl ryeexiotControl = new com.ralvalia.watch.adapter.model.entity.IotControl();
                    ryeexiotControl.setDeviceId(iotControl.getDeviceId());
                    // Exactly one of three shapes is built depending on the function type; each
                    // copies the name, name enum and type, plus its own fields.
                    if (PBIot.IotFunction.Type.ON_OFF == iotControl.getFunction().getType()) {
                        IotSwitchFunction function = new IotSwitchFunction();
                        function.setName(iotControl.getFunction().getName());
                        function.setNameEnum(iotControl.getFunction().getNameEnum());
                        function.setType(com.ralvalia.watch.adapter.model.entity.IotFunction.Type.ON_OFF);
                        function.setEnable(iotControl.getFunction().getOnOff().getEnable());
                        ryeexiotControl.setFunction(function);
                    } else if (PBIot.IotFunction.Type.ATTRIBUTE_SET == iotControl.getFunction().getType()) {
                        IotAttributeSetFunction function = new IotAttributeSetFunction();
                        function.setName(iotControl.getFunction().getName());
                        function.setNameEnum(iotControl.getFunction().getNameEnum());
                        function.setType(com.ralvalia.watch.adapter.model.entity.IotFunction.Type.ATTRIBUTE_SET);
                        function.setSelectedIndex(iotControl.getFunction().getAttributeSet().getSelectedIndex());
                        // Only the name of each attribute is copied; the selected index is stored
                        // separately on the function.
                        ArrayList<IotAttributeSetFunction.Attribute> attributes = new ArrayList<>();
                        for (int i = 0; i < iotControl.getFunction().getAttributeSet().getAttributesCount(); i++) {
                            IotAttributeSetFunction.Attribute attribute = new IotAttributeSetFunction.Attribute();
                            attribute.setName(iotControl.getFunction().getAttributeSet().getAttributes(i).getName());
                            attributes.add(attribute);
                        }
                        function.setAttributes(attributes);
                        ryeexiotControl.setFunction(function);
                    } else if (PBIot.IotFunction.Type.FLUCTUATE == iotControl.getFunction().getType()) {
                        IotFluctuateFunction function = new IotFluctuateFunction();
                        function.setName(iotControl.getFunction().getName());
                        function.setNameEnum(iotControl.getFunction().getNameEnum());
                        function.setType(com.ralvalia.watch.adapter.model.entity.IotFunction.Type.FLUCTUATE);
                        function.setMaxValue(iotControl.getFunction().getFluctuate().getMaxValue());
                        function.setMinValue(iotControl.getFunction().getFluctuate().getMinValue());
                        function.setStepValue(iotControl.getFunction().getFluctuate().getStepValue());
                        function.setCurrentValue(iotControl.getFunction().getFluctuate().getCurrentValue());
                        ryeexiotControl.setFunction(function);
                    }
                    // For a function type that matches none of the three branches, the control
                    // reaches the listener with its device id set but no function.
                    if (listener != null)
                        listener.onIotControl(ryeexiotControl);
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_IOT_CONTROL " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 89:
                // Music control is acknowledged before parsing, so the listener outcome never
                // changes the watch's answer.
                PbApi.sendResponse(device, cmd, sessionId, 0, null, crypto, null);
                try {
                    PBMusic.MusicControl musicControl = PBMusic.MusicControl.parseFrom(message.getReq().getVal());
                    MusicControl.Cmd musicCmd = null;
                    // Maps the command by position: 0 PLAY, 1 PAUSE, 2 PREVIOUS, 3 NEXT, 4 VOLUME;
                    // any other position leaves musicCmd null.
                    switch (musicControl.getCmd().ordinal()) {
                        case 0:
                            musicCmd = MusicControl.Cmd.PLAY;
                            break;
                        case 1:
                            musicCmd = MusicControl.Cmd.PAUSE;
                            break;
                        case 2:
                            musicCmd = MusicControl.Cmd.PREVIOUS;
                            break;
                        case 3:
                            musicCmd = MusicControl.Cmd.NEXT;
                            break;
                        case 4:
                            musicCmd = MusicControl.Cmd.VOLUME;
                            break;
                        default:
                            break;
                    }
                    // An unmapped command is logged and run returns without calling the listener;
                    // the watch has already been acknowledged.
                    if (musicCmd == null) {
                        BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_MUSIC_CONTROL cmd is null");
                        return;
                    }
                    MusicControl control = new MusicControl();
                    control.setCmd(musicCmd);
                    // The volume is copied for every command, not just VOLUME, so the listener
                    // must ignore it for the other commands.
                    control.setVolume(musicControl.getVolume());
                    BleLogger.i("ralvalia-wa-dispatcher", "Device.onReceiveReq musicControl:" + control.toString());
                    if (listener != null)
                        listener.onMusicControl(control);
                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_SPORT_RIDE_STOP " + ExceptionUtils.getStackMessage(e));
                }
                break;
            case 141:
                if (listener != null) {
                    try {
                        // The answer depends entirely on the listener's location callback; without
                        // a listener no answer is sent.
                        listener.onCheckPhoneLocation(new AsyncBleCallback<PhoneLocation, BleError>() {
                            @Override
                            public void onSuccess(PhoneLocation data) {
                                // A null location is answered with -1, so the listener should
                                // report a missing fix through onSuccess(null) or onFailure.
                                if (data == null) {
                                    PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                                } else {
                                    // Packs the GPS-open flag, longitude and latitude into a
                                    // PhoneLocationResult, which is sent with status 0.
                                    byte[] resData = PBPhoneApp.PhoneLocationResult.newBuilder()
                                            .setGpsOpen(data.isGpsOpen())
                                            .setLongitude(data.getLon())
                                            .setLatitude(data.getLat()).build().toByteArray();
                                    PbApi.sendResponse(device, cmd, sessionId, 0, resData, crypto, null);
                                }
                            }

                            @Override
                            public void onFailure(BleError error) {
                                PbApi.sendResponse(device, cmd, sessionId, -1, null, crypto, null);
                            }
                        });
                    } catch (Exception e) {
                        BleLogger.e("ralvalia-wa-dispatcher", "Device.onReceiveReq error APP_PHONE_LOCATION " + ExceptionUtils.getStackMessage(e));
                    }
                }
                break;
            default:
                // Commands at any other position are ignored: no listener call and no response.
                break;
        }
    }
}
