package com.ralvalia.watch.adapter.device;

import app.bind.BindConnectTask;
import app.bind.BindManager;
import app.bind.DataSyncStarter;
import app.bind.DataUploadManager;
import app.bind.DevLogManager;
import app.bind.OtaManager2;
import app.bind.StopOtaCallback;
import app.request.dispatch.DeviceLoginTask;

import android.text.TextUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.common.device.DeviceConnectListener;
import com.ralvalia.ble.common.device.DeviceRequestListener;
import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.device.IResultCallback;
import com.ralvalia.ble.common.device.OnBindListener;
import com.ralvalia.ble.common.model.entity.TimezoneInfo;
import com.ralvalia.ble.common.model.entity.UserConfig;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.callback.OnBluetoothChangeListener;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BaseHandler;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.BleUtil;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;
import com.ralvalia.watch.adapter.model.entity.IotAttributeSetFunction;
import com.ralvalia.watch.adapter.model.entity.IotFluctuateFunction;
import com.ralvalia.watch.adapter.model.entity.IotFunction;
import com.ralvalia.watch.adapter.model.entity.IotOnlineFunction;
import com.ralvalia.watch.adapter.model.entity.IotSwitchFunction;
import com.ralvalia.watch.adapter.model.entity.IotTextFunction;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBAlarmClock;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import com.ralvalia.watch.protocol.pb.entity.PBIot;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;
import java.util.List;

public class WatchDevice extends PbDevice implements IDeviceCapability {

    /**
     * Transient manager and transfer fields are left out of serialization and start empty or zero
     * afterwards.
     */
    private transient BindManager bindManager;

    private transient DataUploadManager dataUploadManager;

    private transient DevLogManager devLogManager;

    public transient long finishLength;

    private transient long finishLengthTemp;

    private final OnBluetoothChangeListener onBluetoothChangeListener;

    private final transient List<DeviceConnectListener> deviceConnectListeners;

    /**
     * Copies an IoT function into its protobuf form. Name and type are always copied. The
     * type-specific payload is set only when the object is the matching subclass, and an unmatched
     * type leaves the protobuf type unset.
     */
    private PBIot.IotFunction parseIotFunction(IotFunction from) {
        PBIot.IotFunction.Builder to = PBIot.IotFunction.newBuilder();

        to.setName(from.getName());
        to.setNameEnum(from.getNameEnum());

        if (IotFunction.Type.ON_OFF == from.getType()) {
            to.setType(PBIot.IotFunction.Type.ON_OFF);
            if (from instanceof IotSwitchFunction) {
                IotSwitchFunction switchFunction = (IotSwitchFunction) from;
                PBIot.IotFunction.OnOff.Builder onOff = PBIot.IotFunction.OnOff.newBuilder();

                onOff.setEnable(switchFunction.isEnable());
                to.setOnOff(onOff.build());
            }
        } else if (IotFunction.Type.ATTRIBUTE_SET == from.getType()) {
            to.setType(PBIot.IotFunction.Type.ATTRIBUTE_SET);
            if (from instanceof IotAttributeSetFunction) {
                IotAttributeSetFunction attributeSetFunction = (IotAttributeSetFunction) from;
                PBIot.IotFunction.AttributeSet.Builder attributeSet = PBIot.IotFunction.AttributeSet.newBuilder();
                attributeSet.setSelectedIndex(attributeSetFunction.getSelectedIndex());
                List<IotAttributeSetFunction.Attribute> attributes = attributeSetFunction.getAttributes();
                for (int i = 0; i < attributes.size(); i++) {
                    PBIot.IotFunction.AttributeSet.Attribute.Builder attribute = PBIot.IotFunction.AttributeSet.Attribute.newBuilder();
                    attribute.setName(attributes.get(i).getName());
                    attributeSet.addAttributes(attribute.build());
                }
                to.setAttributeSet(attributeSet.build());
            }
        } else if (IotFunction.Type.FLUCTUATE == from.getType()) {
            to.setType(PBIot.IotFunction.Type.FLUCTUATE);
            if (from instanceof IotFluctuateFunction) {
                IotFluctuateFunction fluctuateFunction = (IotFluctuateFunction) from;
                PBIot.IotFunction.Fluctuate.Builder fluctuate = PBIot.IotFunction.Fluctuate.newBuilder();

                fluctuate.setCurrentValue(fluctuateFunction.getCurrentValue());
                fluctuate.setMaxValue(fluctuateFunction.getMaxValue());
                fluctuate.setMinValue(fluctuateFunction.getMinValue());
                fluctuate.setStepValue(fluctuateFunction.getStepValue());
                to.setFluctuate(fluctuate.build());
            }
        } else if (IotFunction.Type.TEXT == from.getType()) {
            to.setType(PBIot.IotFunction.Type.TEXT);
            if (from instanceof IotTextFunction) {
                IotTextFunction textFunction = (IotTextFunction) from;
                PBIot.IotFunction.Text.Builder text = PBIot.IotFunction.Text.newBuilder();

                text.setText(textFunction.getText());
                to.setText(text.build());
            }
        } else if (IotFunction.Type.ONLINE == from.getType()) {
            to.setType(PBIot.IotFunction.Type.ONLINE);
            if (from instanceof IotOnlineFunction) {
                IotOnlineFunction onlineFunction = (IotOnlineFunction) from;
                PBIot.IotFunction.Online.Builder online = PBIot.IotFunction.Online.newBuilder();

                online.setOnline(onlineFunction.isOnline());
                to.setOnline(online.build());
            }
        }
        return to.build();
    }

    /**
     * 发送表盘数据
     */
    public final void sendSurfaceData(final DeviceSurfaceInfo.Surface surface, int index,
                                 final PBSurface.SurfaceAddStartResult surfaceAddStartResult,
                                 final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "sendSurfaceData index=" + index);
        // An index at or past the end of the resource list sends nothing and invokes no callback,
        // so an empty list never completes.
        if (index < surface.getResources().size()) {
            final DeviceSurfaceInfo.Surface.Resource resource = surface.getResources().get(index);
            // When the device reports it needs no bitmaps, a BMP resource is not sent. If it is
            // the last resource, the upload is reported as complete without sending it.
            if (resource.getType() == DeviceSurfaceInfo.Surface.Resource.Type.BMP && !surfaceAddStartResult.getIsNeedBmp()) {
                if (resource.isLatest() && callback != null) {
                    callback.sendSuccessMessage(null);
                }
                return;
            }
            PbApi.surfaceAddData(this, resource.getBytes(), new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onProgress(float progress) {
                    if (progress == 1) {
                        // At progress 1 the whole resource is added to the running total, so the
                        // next resource's progress builds on it. This method only ever adds to
                        // finishLength.
                        finishLength += resource.getBytes().length;
                        finishLengthTemp = finishLength;
                    } else {
                        // Mid-transfer progress is the bytes of finished resources plus this
                        // resource's share. For example, with 400 bytes done, a 200-byte resource
                        // at 0.5 and totalSize 1000, the temporary count is 500 and 0.5 is
                        // reported.
                        finishLengthTemp = (long) (finishLength + resource.getBytes().length * progress);
                    }
                    // A totalSize of zero or less suppresses progress reports, which also avoids
                    // dividing by zero.
                    if (callback != null && totalSize > 0) {
                        callback.sendProgressMessage(finishLengthTemp * 1.0f / totalSize);
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    failure(error, callback);
                }

                @Override
                public void onSuccess(Void obj) {
                    if (resource.isLatest() && callback != null) {
                        callback.sendProgressMessage(1.0f);
                        callback.sendSuccessMessage(obj);
                    } else {
                        // Resources are sent one at a time; the next upload starts only after the
                        // device acknowledges this one.
                        sendSurfaceData(surface, index + 1, surfaceAddStartResult, callback);
                    }
                }
            });
        }
    }

    public transient long totalSize;

    private transient UserConfig userConfig;

    private transient IWatchDeviceRequestListener deviceRequestListener;

    public void addDeviceConnectListener(DeviceConnectListener listener) {
        // Null and duplicate listeners are ignored, so each listener is stored at most once.
        if (listener != null && !deviceConnectListeners.contains(listener)) {
            deviceConnectListeners.add(listener);
        }
    }

    public final void setTime(final WatchDevice device, String timeZoneId, final UserConfig userConfig,
                        final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setTime " + userConfig);
        // The config is stored before the request and handed to the request listener only after
        // the device accepts the new time.
        this.userConfig = userConfig;
        // Seconds since the epoch are truncated to int, which holds values only up to 2^31 - 1.
        final int timestamp = (int) (System.currentTimeMillis() / 1000);
        TimezoneInfo timezoneInfo = new TimezoneInfo(timeZoneId);
        PbApi.updateDeviceTime(device, timestamp, timezoneInfo.getOffsetTime(),
                timezoneInfo.isInDaylightTime(), new AsyncProtocolCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        BleLogger.i("ralvalia-wa-device", "syncTime onSuccess");
                        DeviceRequestListener listener = device.getDeviceRequestListener();
                        if (listener != null) {
                            listener.onUserConfig(userConfig);
                        }
                        if (callback != null) {
                            callback.sendSuccessMessage((Void) obj);
                        }
                    }

                    @Override
                    public void onFailure(BleError error) {
                        BleLogger.e("ralvalia-wa-device", "syncTime onFailure: " + error);
                        if (callback != null) {
                            callback.sendFailureMessage(error);
                        }
                    }
                });
    }

    @Override
    public synchronized void bind(OnBindListener onBindListener) {
        // The Bluetooth listener is registered before any check, so it stays registered even when
        // bind fails at once. cancelBind removes it.
        BleEngine.addBluetoothChangeListener(onBluetoothChangeListener);
        BindManager bindManager = getBindManager();
        BleLogger.i("ralvalia-wa-bind", "start bind " + getMac());
        bindManager.onBindListener = onBindListener;
        if (TextUtils.isEmpty(getMac())) {
            bindManager.notifyBindState(BindManager.BindState.FAILURE, new BleError(52, "mac is null"));
        } else if (!BleUtil.isBleEnabled()) {
            bindManager.notifyBindState(BindManager.BindState.FAILURE, new BleError(47, "bluetooth is closed"));
        } else if (bindManager.isBinding()) {
            BleLogger.e("ralvalia-wa-bind", "bind isBinding already and return");
        } else {
            // The binding flag is set before the task is posted, so a concurrent bind on this
            // synchronized method sees it.
            bindManager.setBinding(true);
            bindManager.notifyBindState(BindManager.BindState.CONNECT, null);
            // The cancel flag is cleared under the manager's lock before the connect task is
            // posted, so a cancel left over from an earlier attempt cannot stop this one.
            synchronized (bindManager.lock) {
                bindManager.bindCancelled = false;
            }
            setRetryConnect(true);
            BleHandler.getWorkerHandler().post(new BindConnectTask(bindManager, this));
        }
    }

    public void bindByToken(String bindToken, final AsyncBleCallback<Void, BleError> callback) {
        try {
            // The token is Base64-encoded protobuf bytes. A parse failure is reported through the
            // callback, and no request is sent.
            PBDevice.ServerRalvaliaBindToken token = PBDevice.ServerRalvaliaBindToken.parseFrom(Base64Coder.decode(bindToken));
            PbApi.bindByToken(this, token, new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onFailure(BleError error) {
                    if (callback != null) {
                        callback.sendFailureMessage(error);
                    }
                }

                @Override
                public void onSuccess(Void obj) {
                    if (callback != null) {
                        callback.sendSuccessMessage(null);
                    }
                }
            });
        } catch (InvalidProtocolBufferException e) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(e.getMessage()));
            }
        }
    }

    @Override
    public synchronized void cancelBind(AsyncBleCallback<Void, BleError> callback) {
        BleEngine.removeBluetoothChangeListener(onBluetoothChangeListener);
        getBindManager().stopBind(this, new BleError("cancel bind"), callback);
    }

    @Override
    public void cancelUpdateFirmware(AsyncBleCallback<Void, BleError> callback) {
        OtaManager2 otaManager = getOtaManager();
        // Pending requests are cancelled and the updating flag cleared before the stop command
        // goes out. Otherwise the stop would queue behind an unfinished transfer.
        PbApi.cancelRequest(this);
        setUpdating(false);
        PbApi.firmwareUpdateStop(this, new StopOtaCallback(otaManager, callback, this));
    }

    @Override
    public void deleteDeviceAlarmClock(int alarmId, final AsyncBleCallback<Void, BleError> callback) {
        PBAlarmClock.AlarmClockDeleteItem.Builder param = PBAlarmClock.AlarmClockDeleteItem.newBuilder();
        param.setId(alarmId);
        PbApi.deleteAlarmClock(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void obj) {
                if (callback != null) {
                    callback.sendSuccessMessage(obj);
                }
            }
        });
    }

    public void deleteSurface(int surfaceId, final AsyncBleCallback<Void, BleError> callback) {
        PBSurface.SurfaceDeleteParam.Builder surfaceDeleteParamBuilder = PBSurface.SurfaceDeleteParam.newBuilder();
        surfaceDeleteParamBuilder.setId(surfaceId);
        PbApi.deleteSurface(this, surfaceDeleteParamBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void obj) {
                if (callback != null) {
                    callback.sendSuccessMessage(obj);
                }
            }
        });
    }

    public void fetchDeviceData(boolean clearNeedUpload, final OnDeviceDataFetchListener onDeviceDataFetchListener) {
        setDataSyncing(true);
        DataUploadManager dataUploadManager = getDataUploadManager();
        OnDeviceDataFetchListener onDeviceDataFetchListenerWrapper = new OnDeviceDataFetchListener() {
            @Override
            public void onStart(int total) {
                if (onDeviceDataFetchListener != null) {
                    onDeviceDataFetchListener.onStart(total);
                }
            }

            @Override
            public void onProgress(float progress, int current, int total) {
                if (onDeviceDataFetchListener != null) {
                    onDeviceDataFetchListener.onProgress(progress, current, total);
                }
            }

            @Override
            public void onSuccess(List<byte[]> rawData, List<DeviceDataSet> deviceDataSets, IResultCallback resultCallback) {
                // The syncing flag is cleared before the caller is notified, so the caller sees
                // the finished state.
                setDataSyncing(false);
                if (onDeviceDataFetchListener != null) {
                    onDeviceDataFetchListener.onSuccess(rawData, deviceDataSets, resultCallback);
                }
            }

            @Override
            public void onFailure(BleError error) {
                setDataSyncing(false);
                if (onDeviceDataFetchListener != null) {
                    onDeviceDataFetchListener.onFailure(error);
                }
                // Error 27: log out and log in again after a short delay
                if (error != null && error.getCode() == 27) {
                    logout(error, new AsyncBleCallback<Void, BleError>() {
                        @Override
                        public void onSuccess(Void result) {
                            BleHandler.getUiHandler().postDelayed(new DeviceLoginTask(this), 2000);
                        }

                        @Override
                        public void onFailure(BleError error) {
                            BleHandler.getUiHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    login(null);
                                }
                            }, 2000);
                        }
                    });
                }
            }
        };
        // The worker handler is read while holding the manager's monitor. Without a handler the
        // sync is not started and only an error is logged.
        synchronized (dataUploadManager) {
            BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager.startSyncData mac=" + getMac());
            BaseHandler handler = dataUploadManager.workerHandler;
            if (handler != null) {
                handler.post(new DataSyncStarter(dataUploadManager, this, onDeviceDataFetchListenerWrapper, clearNeedUpload));
            } else {
                BleLogger.e("ralvalia-wa-dataSync", "DataUploadManager.startSyncData mWorkerHandler is null");
            }
        }
    }

    @Override
    public void findDevice(boolean isStop, final AsyncBleCallback<Void, BleError> callback) {
        // The device expects 0 to stop the find signal and 1 to start it.
        PbApi.findDevice(this, isStop ? 0 : 1, new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void obj) {
                if (callback != null) {
                    callback.sendSuccessMessage(obj);
                }
            }
        });
    }

    /**
     * Created lazily under the device's monitor, so each device gets exactly one manager. Being
     * transient, it is rebuilt on first use after deserialization.
     */
    public synchronized BindManager getBindManager() {
        if (bindManager == null) {
            bindManager = new BindManager();
        }
        return bindManager;
    }

    public synchronized DataUploadManager getDataUploadManager() {
        if (dataUploadManager == null) {
            dataUploadManager = new DataUploadManager();
        }
        return dataUploadManager;
    }

    public synchronized DevLogManager getDevLogManager() {
        if (devLogManager == null) {
            devLogManager = new DevLogManager();
        }
        return devLogManager;
    }

}
