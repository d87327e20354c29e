package com.ralvalia.watch.adapter.device;

import protocol.client.crypto.cipher.CipherType;
import protocol.client.crypto.cipher.CrcParams;
import app.bind.BindManager;
import app.bind.DataUploadManager;
import app.bind.LoginOps;
import app.bind.DevLogManager;
import app.bind.OtaManager2;
import app.request.dispatch.SurfaceResourceSizer;
import app.request.dispatch.RetryLoginTask;
import app.request.dispatch.ProtocolUtils;
import app.request.dispatch.DeviceRequestDispatcher;
import com.ralvalia.ble.common.device.DeviceConnectListener;
import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.device.OnSleepAssistDataUploadListener;
import com.ralvalia.ble.common.model.entity.UserConfig;
import com.ralvalia.ble.common.sensor.GSensorManager;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.callback.OnBluetoothChangeListener;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.handler.BleThreadPool;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.BleUtil;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;
import com.ralvalia.watch.adapter.model.entity.IotConfig;
import com.ralvalia.watch.adapter.model.entity.IotFunction;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.callback.AsyncProtocolConnectCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBIot;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatchDevice extends PbDevice implements IDeviceCapability {
    private final transient String TAG = "ralvalia-wa-device";

    public transient long totalSize = 0;
    public transient long finishLength = 0;
    private transient long finishLengthTemp = 0;
    private transient UserConfig userConfig;
    private transient boolean sleepAssistant;

    /**
     * if true, retry login when disconnected, otherwise not
     */
    private transient boolean isRetryConnect = true;

    private transient BindManager bindManager;
    private transient OtaManager2 otaManager;
    private transient LoginOps loginManager;
    private transient DevLogManager devLogManager;
    private transient GSensorManager gSensorManager;
    private transient DataUploadManager dataUploadManager;

    private transient IWatchDeviceRequestListener deviceRequestListener;
    private transient OnSleepAssistDataUploadListener onSleepAssistDataUploadListener;

    /**
     * The caller's callback always hears the error first. Only code 27 (wait-response timeout)
     * also tears the link down and schedules a login 2 s later.
     */
    public final void failure(BleError bleError, AsyncBleCallback bleCallback) {
        if (bleCallback != null) {
            bleCallback.sendFailureMessage(bleError);
        }

        //if wait response timeout, try disconnect and retry login
        if (null != bleError && bleError.getCode() == 27) {
            BleLogger.e(TAG, "failure BLE_WAIT_RESPONSE_TIMEOUT do disconnect and login");
            disconnect(bleError, new AsyncBleCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Inside this anonymous callback, this is the callback itself, not the
                    // WatchDevice.
                    BleHandler.getUiHandler().postDelayed(new RetryLoginTask(this), 2000);
                }

                @Override
                public void onFailure(BleError error) {
                    // Login is still attempted after the same 2000 ms delay even when the
                    // disconnect fails.
                    BleHandler.getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login(null);
                        }
                    }, 2 * 1000);
                }
            });
        }
    }

    /**
     * Accepts only version 1 surfaces and sends every resource in one start request.
     */
    private void installVersion1(DeviceSurfaceInfo.Surface surface, AsyncBleCallback<Void, BleError> bleCallback) {
        BleLogger.i(TAG, "installSurface installVersion1");

        if (surface.getVersion() != 1) {
            if (null != bleCallback) {
                bleCallback.sendFailureMessage(new BleError("device is not support version:" + surface.getVersion()));
            }
            return;
        }

        PBSurface.SurfaceAddStartParam.Builder param_builder = PBSurface.SurfaceAddStartParam.newBuilder();
        //set id
        param_builder.setId(surface.getId());
        //set ryid
        param_builder.setRyid(surface.getRyId());
        //set version
        param_builder.setVersion(1);
        //set type
        if (DeviceSurfaceInfo.Surface.SurfaceType.STATIC == surface.getSurfaceType()) {
            param_builder.setSurfaceType(PBSurface.SurfaceType.type_static);
        } else if (DeviceSurfaceInfo.Surface.SurfaceType.DYNAMIC == surface.getSurfaceType()) {
            param_builder.setSurfaceType(PBSurface.SurfaceType.type_dynamic);
        }

        //先按照资源类型排序添加
        List<DeviceSurfaceInfo.Surface.Resource> resources_tmp = surface.getResources();
        // Sorting by ascending type value decides both the order resources are added to the
        // request and which entry counts as the last one.
        Collections.sort(resources_tmp, new Comparator<DeviceSurfaceInfo.Surface.Resource>() {
            @Override
            public int compare(DeviceSurfaceInfo.Surface.Resource resource, DeviceSurfaceInfo.Surface.Resource resource2) {
                // This compares the difference with zero and maps it to -1, 0 or 1, so the result
                // is a plain ascending order on the type value.
                return (resource.getType().getValue() - resource2.getType().getValue()) > 0 ? 1 : (resource.getType().getValue() - resource2.getType().getValue()) < 0 ? -1 : 0;
            }
        });

        for (int i = 0; i < resources_tmp.size(); i++) {
            DeviceSurfaceInfo.Surface.Resource resourceTemp = resources_tmp.get(i);

            //判断是否为null
            if (resourceTemp == null || resourceTemp.getBytes() == null) {
                continue;
            }

            //判断是不是最后一项
            if (i == resources_tmp.size() - 1) {
                resourceTemp.setLatest(true);
            }

            PBSurface.SurfaceResource.Builder resourceBuilder = PBSurface.SurfaceResource.newBuilder();
            //crc
            byte[] bytes = resourceTemp.getBytes();
            // The CRC16 is widened to an int, encoded little-endian and cut back to its leading
            // bytes, which hold the low-order part, before being read as an unsigned 16-bit value
            // for the crc field.
            int crcIntTemp = (int) ProtocolUtils.computeCrc(CrcParams.CRC16, bytes);
            byte[] crcBytes = ByteUtil.intToBytes(crcIntTemp, ByteOrder.LITTLE_ENDIAN);
            byte[] bytes1 = ByteUtil.getBytes(crcBytes, 0, 1);

            //set type
            if (DeviceSurfaceInfo.Surface.Resource.Type.JSON == resourceTemp.getType()) {
                resourceBuilder.setType(PBSurface.surfaceResourceType.json);
            } else if (DeviceSurfaceInfo.Surface.Resource.Type.BMP == resourceTemp.getType()) {
                resourceBuilder.setType(PBSurface.surfaceResourceType.bmp);
            } else if (DeviceSurfaceInfo.Surface.Resource.Type.VIEW == resourceTemp.getType()) {
                resourceBuilder.setType(PBSurface.surfaceResourceType.view);
            } else if (DeviceSurfaceInfo.Surface.Resource.Type.TAR == resourceTemp.getType()) {
                resourceBuilder.setType(PBSurface.surfaceResourceType.tar);
            }
            //set filename
            resourceBuilder.setFilename(resourceTemp.getName());
            //set crc
            resourceBuilder.setCrc(ProtocolUtils.readUInt16LE(bytes1));
            //set length
            resourceBuilder.setLength(resourceTemp.getBytes().length);

            param_builder.addResources(resourceBuilder);
        }

        PbApi.surfaceAddStart(this, param_builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object data) {
                PBSurface.SurfaceAddStartResult surfaceAddStartResult = (PBSurface.SurfaceAddStartResult) data;

                // With an empty resource list, nothing further runs after the start call succeeds.
                if (!surface.getResources().isEmpty()) {
                    // Resource sizing runs on the worker handler, off the protocol callback's
                    // thread.
                    BleHandler.getWorkerHandler().post(new SurfaceResourceSizer(this, surfaceAddStartResult));
                }
            }

            @Override
            public void onFailure(BleError error) {
                // Going through failure() means a response timeout here also triggers the
                // disconnect-and-login recovery.
                failure(error, bleCallback);
            }
        });
    }

    /**
     * Unlike installVersion1, this does not check the version. The surface's own version is
     * forwarded, and exactly one TAR resource is sent.
     */
    private void installVersion2(DeviceSurfaceInfo.Surface surface, AsyncBleCallback<Void, BleError> bleCallback) {
        BleLogger.i(TAG, "installSurface installVersion2");

        //1 构造参数
        PBSurface.SurfaceAddStartParam.Builder param_builder = PBSurface.SurfaceAddStartParam.newBuilder();
        //set id
        param_builder.setId(surface.getId());
        //set ryid
        param_builder.setRyid(surface.getRyId());
        //set version
        param_builder.setVersion(surface.getVersion());
        //set type
        if (DeviceSurfaceInfo.Surface.SurfaceType.STATIC == surface.getSurfaceType()) {
            param_builder.setSurfaceType(PBSurface.SurfaceType.type_static);
        } else if (DeviceSurfaceInfo.Surface.SurfaceType.DYNAMIC == surface.getSurfaceType()) {
            param_builder.setSurfaceType(PBSurface.SurfaceType.type_dynamic);
        }

        //2 判断资源是否为空
        List<DeviceSurfaceInfo.Surface.Resource> resources_tmp = surface.getResources();
        // An empty list is rejected here, before anything is sent, so the callback gets a failure
        // instead of silence.
        if (resources_tmp.isEmpty()) {
            if (null != bleCallback) {
                bleCallback.sendFailureMessage(new BleError("resources is empty"));
            }
            return;
        }

        //只取第一项
        DeviceSurfaceInfo.Surface.Resource resourceTemp = resources_tmp.get(0);
        //判断是否为null
        if (resourceTemp == null || resourceTemp.getBytes() == null) {
            if (null != bleCallback) {
                bleCallback.sendFailureMessage(new BleError("resource bytes is null"));
            }
            return;
        }
        //判断资源类型是否为TAR
        if (DeviceSurfaceInfo.Surface.Resource.Type.TAR != resourceTemp.getType()) {
            if (null != bleCallback) {
                bleCallback.sendFailureMessage(new BleError("resource type != TAR"));
            }
            return;
        }

        //3 构造参数
        PBSurface.SurfaceResource.Builder resourceBuilder = PBSurface.SurfaceResource.newBuilder();
        //crc
        byte[] bytes = resourceTemp.getBytes();
        int crcIntTemp = (int) ProtocolUtils.computeCrc(CrcParams.CRC16, bytes);
        byte[] crcBytes = ByteUtil.intToBytes(crcIntTemp, ByteOrder.LITTLE_ENDIAN);
        byte[] bytes1 = ByteUtil.getBytes(crcBytes, 0, 1);
        //set type
        resourceBuilder.setType(PBSurface.surfaceResourceType.tar);
        //set filename
        resourceBuilder.setFilename(resourceTemp.getName());
        //set crc
        resourceBuilder.setCrc(ProtocolUtils.readUInt16LE(bytes1));
        //set length
        resourceBuilder.setLength(resourceTemp.getBytes().length);

        param_builder.addResources(resourceBuilder);

        //4 发送请求
        PbApi.surfaceAddStart(this, param_builder.build(), new SurfaceResourceCallback(this, resourceTemp, bleCallback));
    }

    /**
     * Returns null for null input, so callers must handle a null result.
     */
    private PBIot.IotDevice parseIotDevice(IotConfig.IotDevice iotDevice) {
        if (null == iotDevice) {
            BleLogger.e(TAG, "parseIotDevice iotDevice is null");
            return null;
        }

        PBIot.IotDevice.Builder builder = PBIot.IotDevice.newBuilder();

        //set device_id
        builder.setDeviceId(iotDevice.getId());

        //set name
        builder.setName(iotDevice.getName());

        //set type
        switch (iotDevice.getType()) {
            // There is no default branch, so a type outside these cases leaves the field unset on
            // the builder. A null type throws NullPointerException at the switch.
            case UNKNOWN: {
                builder.setType(PBIot.IotDevice.Type.UNKNOWN);
            }
            break;

            case HEADSET: {
                builder.setType(PBIot.IotDevice.Type.HEADSET);
            }
            break;

            case BAND: {
                builder.setType(PBIot.IotDevice.Type.BAND);
            }
            break;

            case WATCH: {
                builder.setType(PBIot.IotDevice.Type.WATCH);
            }
            break;

            case SMART_SCALE: {
                builder.setType(PBIot.IotDevice.Type.SMART_SCALE);
            }
            break;

            case LAMP: {
                builder.setType(PBIot.IotDevice.Type.LAMP);
            }
            break;

            case SMART_OUTLET: {
                builder.setType(PBIot.IotDevice.Type.SMART_OUTLET);
            }
            break;

            case AC_CONTROL: {
                builder.setType(PBIot.IotDevice.Type.AC_CONTROL);
            }
            break;

            case CAMERA: {
                builder.setType(PBIot.IotDevice.Type.CAMERA);
            }
            break;
        }

        //set icon_name
        builder.setIconName(iotDevice.getIconName());

        //set icon_md5
        builder.setIconMd5(iotDevice.getIconMd5());

        //set functions, at most 8
        for (int i = 0; i < iotDevice.getFunctions().size(); i++) {
            IotFunction iotFunction = iotDevice.getFunctions().get(i);
            // The cap counts list positions, not added entries: with functions [null, f1..f8], the
            // null uses slot 0, so only f1..f7 are sent and f8 is dropped.
            if (i < 8) {
                if (iotFunction != null) {
                    PBIot.IotFunction fun = parseIotFunction(iotFunction);
                    builder.addFunctions(fun);
                }
            } else {
                break;
            }
        }

        return builder.build();
    }

    private final OnBluetoothChangeListener onBluetoothChangeListener = new OnBluetoothChangeListener() {
        @Override
        public void onBluetoothChange(boolean state) {
            BleLogger.e(TAG, "WatchDevice[" + getMac() + "] bluetooth state=" + state + "  isBleEnabled=" + BleUtil.isBleEnabled());
            // Only the "bluetooth turned off" transition is handled. Turning it on does nothing
            // here.
            if (!state) {
                BleError error = new BleError(47, "bluetooth is closed");
                if (isConnecting() || isConnected() || isConnectFail()) {
                    // While binding, the listener removes itself before stopping the bind, so this
                    // device gets no further state changes. The protocol callback is then told the
                    // bind failed.
                    if (isBinding()) {
                        BleEngine.removeBluetoothChangeListener(this);
                        getBindManager().stopBind(WatchDevice.this, error, null);
                        if (null != getProtocolCallback()) {
                            getProtocolCallback().sendFailureMessage(error);
                        }
                    } else {
                        // A connected or connecting device that is not binding is logged out with
                        // error 47.
                        logout(error, null);
                    }
                } else {
                    // Even when idle, the protocol callback still receives the bluetooth-closed
                    // error.
                    if (null != getProtocolCallback()) {
                        getProtocolCallback().sendFailureMessage(error);
                    }
                }
            }
        }
    };

    /**
     * Copy-on-write lets listeners be added or removed while the UI thread iterates, without
     * ConcurrentModificationException.
     */
    private final transient List<DeviceConnectListener> deviceConnectListeners = new CopyOnWriteArrayList<>();

    public WatchDevice() {
        super();
        setProtocolCallback(new AsyncProtocolConnectCallback() {
            @Override
            public void onConnected() {
                BleLogger.i(TAG, "WatchDevice[" + getMac() + "] is onConnected");
                // The cached sleepAssistant value is pushed again on every successful connect.
                setSleepAssistant(sleepAssistant, true);

                BleHandler.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //update flag
                        setUpdating(false);
                        setLogFetching(false);
                        // Listeners are always notified on the UI handler, never on the BLE
                        // callback thread.
                        for (DeviceConnectListener deviceConnectListener : deviceConnectListeners) {
                            if (null != deviceConnectListener) {
                                deviceConnectListener.onLoginSuccess();
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnecting() {
                BleLogger.i(TAG, "WatchDevice[" + getMac() + "] is onConnecting");

                BleHandler.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (DeviceConnectListener deviceConnectListener : deviceConnectListeners) {
                            if (null != deviceConnectListener) {
                                deviceConnectListener.onConnecting();
                            }
                        }
                    }
                });
            }

            @Override
            public void onDisconnected(final BleError bleError) {
                BleLogger.e(TAG, "WatchDevice[" + getMac() + "] is onDisconnected-->" + bleError);
                BleHandler.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //update flag
                        setUpdating(false);
                        setLogFetching(false);
                        for (DeviceConnectListener deviceConnectListener : deviceConnectListeners) {
                            if (null != deviceConnectListener) {
                                deviceConnectListener.onDisconnected(bleError);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final BleError bleError) {
                BleLogger.e(TAG, "WatchDevice[" + getMac() + "] is onFailure-->" + bleError);
                BleHandler.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //update flag
                        setUpdating(false);
                        setLogFetching(false);
                        for (DeviceConnectListener deviceConnectListener : deviceConnectListeners) {
                            if (null != deviceConnectListener) {
                                deviceConnectListener.onFailure(bleError);
                            }
                        }
                    }
                });
            }

            @Override
            public void receiveBytesRequest(UUID service, UUID character, final byte[] data) {
                if (BleSetting.SERVICE_RALVALIA.compareTo(service) == 0) {
                    // Raw bytes are forwarded only when both the service and the voice
                    // characteristic match. All others are dropped.
                    if (BleSetting.CHARACTER_RALVALIA_VOICE.compareTo(character) == 0) {
                        BleThreadPool.get().submit(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is read when the task runs, so it may have changed
                                // or become null since the bytes arrived.
                                if (null != deviceRequestListener) {
                                    deviceRequestListener.onReceiveVoiceBytes(data);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void receivePbRequest(Object object, CipherType cipherType) {
                // The cast assumes every pb request is an RbpMsg. Any other type throws
                // ClassCastException here.
                final PBRbp.RbpMsg rbpMsg = (PBRbp.RbpMsg) object;
                // Requests are dispatched on the shared thread pool, so handling order across
                // messages is not guaranteed by this call.
                BleThreadPool.get().submit(new DeviceRequestDispatcher(WatchDevice.this, rbpMsg, cipherType));
            }
        });
    }

    private transient boolean isUpdating = false;//whether device is updating

    private transient boolean isLogFetching = false;//whether device is fetching log from device
}
