/*
 * Adapts one BLE watch, built on PbDevice, to the IDeviceCapability interface. Most public
 * operations build a protobuf message and pass it to PbApi with an anonymous callback. The reply
 * is converted into an app-level entity and delivered through the caller's AsyncBleCallback.
 * Connection events from the protocol layer are re-posted to the UI handler and fanned out to the
 * registered DeviceConnectListeners, while incoming protobuf requests and voice bytes are handed
 * to the shared thread pool. Most request failures go through failure(), which on error code 27
 * disconnects and schedules a new login two seconds later. Lazily created managers hold the state
 * of long flows such as bind, OTA, log fetch, data upload and sleep sensing, and watch-face
 * installs stream their resources one by one while tracking byte progress in totalSize and
 * finishLength.
 */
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
import app.bind.BindConnectTask;
import app.bind.DataSyncStarter;
import app.bind.StopOtaCallback;
import app.request.dispatch.DeviceLoginTask;
import android.text.TextUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.common.device.DeviceRequestListener;
import com.ralvalia.ble.common.device.IResultCallback;
import com.ralvalia.ble.common.device.OnBindListener;
import com.ralvalia.ble.common.model.entity.TimezoneInfo;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.handler.BaseHandler;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;
import com.ralvalia.watch.adapter.model.entity.IotAttributeSetFunction;
import com.ralvalia.watch.adapter.model.entity.IotFluctuateFunction;
import com.ralvalia.watch.adapter.model.entity.IotOnlineFunction;
import com.ralvalia.watch.adapter.model.entity.IotSwitchFunction;
import com.ralvalia.watch.adapter.model.entity.IotTextFunction;
import com.ralvalia.watch.protocol.pb.entity.PBAlarmClock;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;
import app.bind.DevLogStartCallback;
import com.ralvalia.ble.common.model.entity.DeviceActivities;
import com.ralvalia.ble.common.model.entity.DeviceAlarmClockInfo;
import com.ralvalia.ble.common.model.entity.DeviceBrightness;
import com.ralvalia.ble.common.model.entity.DeviceInfo;
import com.ralvalia.ble.common.model.entity.DeviceProperty;
import com.ralvalia.ble.common.model.entity.DoNotDisturbSetting;
import com.ralvalia.ble.common.model.entity.RaiseToWakeSetting;
import com.ralvalia.watch.protocol.pb.entity.PBDevApp;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import java.io.File;
import java.util.ArrayList;
import com.ralvalia.ble.common.model.entity.DeviceRunState;
import com.ralvalia.ble.common.model.entity.HeartRateSetting;
import com.ralvalia.ble.common.model.entity.MultiRemindSetting;
import com.ralvalia.ble.common.model.entity.ShortCutObject;
import com.ralvalia.ble.common.model.entity.SitRemindSetting;
import com.ralvalia.ble.common.model.entity.SleepResult;
import com.ralvalia.watch.adapter.model.entity.DrinkWaterRemindSetting;
import com.ralvalia.watch.protocol.pb.entity.PBConnectSyncData;
import com.ralvalia.watch.protocol.pb.entity.PBShortcut;
import com.ralvalia.watch.protocol.pb.entity.PBSleepChart;
import com.google.protobuf.ByteString;
import com.ralvalia.ble.common.model.entity.WearType;
import com.ralvalia.watch.adapter.model.entity.SpO2Setting;
import com.ralvalia.watch.adapter.model.entity.SpO2WearDetectSetting;
import com.ralvalia.watch.adapter.model.entity.SwitchSetting;
import com.ralvalia.watch.adapter.model.entity.Units;
import com.ralvalia.watch.protocol.pb.entity.PBSport;
import com.ralvalia.ble.common.model.entity.AppNotification;
import com.ralvalia.ble.common.model.entity.DeviceVoiceStatus;
import com.ralvalia.ble.connector.utils.StringUtil;
import com.ralvalia.watch.adapter.model.entity.IotConfigs;
import com.ralvalia.watch.adapter.model.entity.IotConfigsResult;
import com.ralvalia.watch.adapter.model.entity.IotControl;
import com.ralvalia.watch.adapter.model.entity.MusicInfo;
import com.ralvalia.watch.protocol.pb.entity.PBMusic;
import com.ralvalia.watch.protocol.pb.entity.PBNotification;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.protobuf.GeneratedMessageV3;
import com.ralvalia.ble.common.model.entity.SleepAssist;
import com.ralvalia.watch.adapter.model.entity.DeviceCertInfo;
import com.ralvalia.watch.protocol.pb.entity.PBDevice.DevRegulationInfo;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceBrightnessPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceSettingCardSwipingPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceSettingDoNotDisturbPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceSettingGoalRemindPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.DeviceSettingRaiseToWakePropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.HealthDrinkWaterRemindPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.HealthSettingHeartRateAutoPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.HealthSettingSitAlertPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.LanguageParamPropVal;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.LanguageParamPropVal.LANG_TYPE;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.PROP_ID;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.PropSetParam;
import com.ralvalia.watch.protocol.pb.entity.PBShortcut.ShortcutInfo;
import com.ralvalia.watch.protocol.pb.entity.PBShortcut.ShortcutItemInfo;
import com.ralvalia.watch.protocol.pb.entity.PBSleepAssist;
import com.ralvalia.ble.common.model.entity.HealthSleepDay;
import com.ralvalia.ble.common.model.entity.SleepAssistData;
import java.util.Calendar;
import app.bind.OtaStarter;
import app.bind.UnbindCallback;
import app.request.dispatch.SurfaceAddCallback;
import app.request.dispatch.TimeSyncCallback;
import android.text.format.DateFormat;
import com.ralvalia.ble.common.device.OnDataSyncListener;
import com.ralvalia.ble.common.device.OnUnbindListener;
import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;
import com.ralvalia.ble.common.model.entity.Height;
import com.ralvalia.ble.common.model.entity.WeatherInfo;
import com.ralvalia.ble.common.model.entity.Weight;
import com.ralvalia.watch.adapter.model.entity.Sport;
import java.util.TimeZone;

/**
 * State fields are declared transient, so default Java serialization of a device skips them; they
 * are rebuilt lazily or set again through the setters. Every request method needs a connected,
 * logged-in link managed by PbDevice, and each one reports back only through the callback it is
 * given, often on another thread.
 */
public class WatchDevice extends PbDevice implements IDeviceCapability {
    /**
     * Log tag used by the connection callbacks and by failure(); many methods pass the same text
     * as a literal instead, so changing this field does not retag their logs.
     */
    private final transient String TAG = "ralvalia-wa-device";

    /**
     * Denominator for watch-face upload progress. sendSurfaceData reads it but nothing in this
     * class assigns it, and no progress is reported while it is zero or negative, which avoids
     * dividing by zero.
     */
    public transient long totalSize = 0;
    /**
     * Bytes of watch-face resources already sent in full. sendSurfaceData adds a resource's whole
     * length when its progress reaches exactly 1, and nothing in this class resets it, so a new
     * upload must start from a reset value set elsewhere.
     */
    public transient long finishLength = 0;
    /**
     * In-flight byte estimate, made of finishLength plus the sent fraction of the current
     * resource. For example, with finishLength 1000, a 400-byte resource at progress 0.5 and
     * totalSize 2000, it becomes 1200 and the caller sees 0.6.
     */
    private transient long finishLengthTemp = 0;
    /**
     * Last user configuration known to this device. setTime, setUserConfig and
     * getUserConfig(callback) replace it, and getUserConfig() returns it as is, so it is null
     * until one of those has run.
     */
    private transient UserConfig userConfig;
    /**
     * Last enable flag given to setSleepAssistant. The connect callback replays it with
     * isSendToDevice set to true, so the G-sensor is enabled or disabled again after every
     * successful connect.
     */
    private transient boolean sleepAssistant;

    /**
     * if true, retry login when disconnected, otherwise not
     */
    private transient boolean isRetryConnect = true;

    /**
     * The managers below start as null and are created on first use by their synchronized getters;
     * code in this class reaches them through those getters rather than through the fields.
     */
    private transient BindManager bindManager;
    private transient OtaManager2 otaManager;
    private transient LoginOps loginManager;
    private transient DevLogManager devLogManager;
    private transient GSensorManager gSensorManager;
    private transient DataUploadManager dataUploadManager;

    /**
     * Receives voice bytes from receiveBytesRequest on a pool thread, and the user config after
     * setTime succeeds. It is read at the moment of use, so a listener set later still gets the
     * following events.
     */
    private transient IWatchDeviceRequestListener deviceRequestListener;
    /**
     * App listener for sleep-assist data. The sensor wrapper built in setSleepAssistant forwards
     * each non-empty upload and every wakeup change to it after doing its own handling.
     */
    private transient OnSleepAssistDataUploadListener onSleepAssistDataUploadListener;

    /** Login retry after a failed request's disconnect; RetryLoginTask reads its device. */
    public abstract class SurfaceStartCallback extends AsyncBleCallback {
        /**
         * Bound at construction to the enclosing device, so the handler that later receives this
         * callback can call back into the same WatchDevice.
         */
        public final WatchDevice device = WatchDevice.this;
    }

    /** Surface start result; SurfaceResourceSizer reads the surface and the caller's callback. */
    public abstract class SurfaceSizeCallback extends AsyncProtocolCallback {
        public final WatchDevice device = WatchDevice.this;
        public final DeviceSurfaceInfo.Surface surface;
        public final AsyncBleCallback<Void, BleError> callback;

        /**
         * Package-private, so only code in this package creates it. installVersion1 passes the
         * surface being installed and its caller's callback, which may be null.
         */
        SurfaceSizeCallback(DeviceSurfaceInfo.Surface surface, AsyncBleCallback<Void, BleError> callback) {
            this.surface = surface;
            this.callback = callback;
        }
    }

    /** Data fetch listener; its logout retry hands DeviceLoginTask the device. */
    public abstract class SurfaceAdd implements OnDeviceDataFetchListener {
        public final WatchDevice device = WatchDevice.this;

        /**
         * Callback for the logout that fetchDeviceData's wrapper runs after error 27; its
         * surfaceAdd field links back to that wrapper and, through it, to this device.
         */
        public abstract class SurfaceAddRetry extends AsyncBleCallback<Void, BleError> {
            public final SurfaceAdd surfaceAdd = SurfaceAdd.this;
        }
    }

    /** Hour-format step of syncTime; TimeSyncCallback and SurfaceAddCallback read device and callback. */
    public abstract class SurfaceInfoCallback extends AsyncProtocolCallback<Void, BleError> {
        public final WatchDevice device = WatchDevice.this;
        public final AsyncBleCallback<Void, BleError> callback;

        /**
         * syncTime passes its caller's callback here, so that the later time-sync steps, run by
         * other classes, can report the final result to it.
         */
        SurfaceInfoCallback(AsyncBleCallback<Void, BleError> callback) {
            this.callback = callback;
        }
    }

    /**
     * Reports bleError to bleCallback first, then checks for error code 27, which the log labels a
     * wait-response timeout. For that code it disconnects and, whether the disconnect succeeds or
     * fails, schedules a new login 2000 ms later on the UI handler. Either argument may be null.
     * Most request callbacks in this class route their onFailure here, so a single timed-out
     * request resets the whole link.
     */
    public final void failure(BleError bleError, AsyncBleCallback bleCallback) {
        if (bleCallback != null) {
            bleCallback.sendFailureMessage(bleError);
        }

        //if wait response timeout, try disconnect and retry login
        if (null != bleError && bleError.getCode() == 27) {
            BleLogger.e(TAG, "failure BLE_WAIT_RESPONSE_TIMEOUT do disconnect and login");
            // Passes the current error to disconnect; the anonymous SurfaceStartCallback carries a
            // reference to this device for the retry task.
            disconnect(bleError, new SurfaceStartCallback() {
                @Override
                public void onSuccess(Object data) {
                    // On a clean disconnect, RetryLoginTask receives this callback and, through
                    // its device field, the device to log in again.
                    BleHandler.getUiHandler().postDelayed(new RetryLoginTask(this), 2000);
                }

                @Override
                public void onFailure(BleError error) {
                    // If the disconnect itself fails, the retry still runs after the same two
                    // seconds, calling login directly instead of through RetryLoginTask.
                    BleHandler.getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Login with a null callback, so its outcome is seen only through the
                            // protocol connect callback and the DeviceConnectListeners; login
                            // refuses to run while retry-connect is off.
                            login(null);
                        }
                    }, 2 * 1000);
                }
            });
        }
    }

    /**
     * Installs a version-1 watch face in two phases. It first sends surfaceAddStart, listing every
     * resource with its type, file name, CRC and length. When the device accepts, it posts
     * SurfaceResourceSizer to the worker handler with the start result, and that task goes on to
     * stream the bytes. A surface whose version is not 1 is rejected before any request is sent.
     */
    private void installVersion1(DeviceSurfaceInfo.Surface surface, AsyncBleCallback<Void, BleError> bleCallback) {
        BleLogger.i(TAG, "installSurface installVersion1");

        // installSurface also calls this path on devices without feature capabilities, so this
        // check is the only version guard on that path.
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
        Collections.sort(resources_tmp, new Comparator<DeviceSurfaceInfo.Surface.Resource>() {
            @Override
            public int compare(DeviceSurfaceInfo.Surface.Resource resource, DeviceSurfaceInfo.Surface.Resource resource2) {
                // Returns -1, 0 or 1 from the sign of the difference of the two type values.
                // Collections.sort is stable, so resources of the same type keep their original
                // relative order.
                return (resource.getType().getValue() - resource2.getType().getValue()) > 0 ? 1 : (resource.getType().getValue() - resource2.getType().getValue()) < 0 ? -1 : 0;
            }
        });

        // Walks the sorted list by index, so the position of each resource matches the index
        // sendSurfaceData later uses.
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
            // Computes CRC16 over all of the resource's bytes. The int is laid out little-endian,
            // so its low-order bytes come first, and the slice starting at offset 0 is read back
            // as an unsigned 16-bit little-endian value for the crc field.
            int crcIntTemp = (int) ProtocolUtils.computeCrc(CrcParams.CRC16, bytes);
            byte[] crcBytes = ByteUtil.intToBytes(crcIntTemp, ByteOrder.LITTLE_ENDIAN);
            byte[] crc16Bytes = ByteUtil.getBytes(crcBytes, 0, 1);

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
            resourceBuilder.setCrc(ProtocolUtils.readUInt16LE(crc16Bytes));
            //set length
            resourceBuilder.setLength(resourceTemp.getBytes().length);

            param_builder.addResources(resourceBuilder);
        }

        // The callback keeps the surface and the caller's callback for the follow-up task. A
        // successful reply is cast to SurfaceAddStartResult, whose need-bmp flag sendSurfaceData
        // later checks.
        PbApi.surfaceAddStart(this, param_builder.build(), new SurfaceSizeCallback(surface, bleCallback) {
            @Override
            public void onSuccess(Object data) {
                PBSurface.SurfaceAddStartResult surfaceAddStartResult = (PBSurface.SurfaceAddStartResult) data;

                // With an empty resource list nothing more happens after the start reply, so the
                // caller receives neither success nor failure.
                if (!surface.getResources().isEmpty()) {
                    BleHandler.getWorkerHandler().post(new SurfaceResourceSizer(this, surfaceAddStartResult));
                }
            }

            @Override
            public void onFailure(BleError error) {
                // Start failures go through failure(), so a timeout here also resets the link and
                // schedules a login.
                failure(error, bleCallback);
            }
        });
    }

    /**
     * Installs a version-2 watch face, which must consist of a single TAR archive. It checks that
     * the resource list is non-empty, that the first entry has bytes and that it is a TAR. Each
     * failed check reports a specific message and returns before any request. It then sends
     * surfaceAddStart with just that resource and leaves the follow-up upload to the callback
     * built at the end.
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
        // Checked before get(0), which would otherwise throw IndexOutOfBoundsException on an empty
        // list.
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
        // Same CRC16 derivation as in installVersion1: checksum over all bytes, little-endian int,
        // slice from offset 0, read back as an unsigned 16-bit little-endian value.
        int crcIntTemp = (int) ProtocolUtils.computeCrc(CrcParams.CRC16, bytes);
        byte[] crcBytes = ByteUtil.intToBytes(crcIntTemp, ByteOrder.LITTLE_ENDIAN);
        byte[] crc16Bytes = ByteUtil.getBytes(crcBytes, 0, 1);
        //set type
        resourceBuilder.setType(PBSurface.surfaceResourceType.tar);
        //set filename
        resourceBuilder.setFilename(resourceTemp.getName());
        //set crc
        resourceBuilder.setCrc(ProtocolUtils.readUInt16LE(crc16Bytes));
        //set length
        resourceBuilder.setLength(resourceTemp.getBytes().length);

        param_builder.addResources(resourceBuilder);

        //4 发送请求
        PbApi.surfaceAddStart(this, param_builder.build(), new WatchDevice$SurfaceResourceCallback(this, resourceTemp, bleCallback));
    }

    /**
     * Converts an app IoT device into its protobuf form, copying id, name, type, icon name, icon
     * MD5 and at most eight functions. A null input is logged and yields null. pushIotDeviceSingle
     * turns that null into an "iot device is null" failure, and pushIotDeviceMulti skips it.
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

    /**
     * Reacts only when Bluetooth turns off; a state of true is ignored. It builds error 47 and,
     * while a connection is in progress, established or failed, either stops an ongoing bind or
     * logs out. When the link is idle it just reports the failure to the protocol callback. bind
     * and login register it; logout, cancelBind and unbind remove it.
     */
    private final OnBluetoothChangeListener onBluetoothChangeListener = new OnBluetoothChangeListener() {
        @Override
        public void onBluetoothChange(boolean state) {
            BleLogger.e(TAG, "WatchDevice[" + getMac() + "] bluetooth state=" + state + "  isBleEnabled=" + BleUtil.isBleEnabled());
            if (!state) {
                BleError error = new BleError(47, "bluetooth is closed");
                if (isConnecting() || isConnected() || isConnectFail()) {
                    if (isBinding()) {
                        // The bind branch does not go through logout, which is what normally
                        // unregisters this listener, so it unregisters itself here before stopping
                        // the bind.
                        BleEngine.removeBluetoothChangeListener(this);
                        getBindManager().stopBind(WatchDevice.this, error, null);
                        if (null != getProtocolCallback()) {
                            getProtocolCallback().sendFailureMessage(error);
                        }
                    } else {
                        // logout unregisters this listener, disconnects and then tells the
                        // protocol callback that the link is disconnected or failed, depending on
                        // whether the device was logged in.
                        logout(error, null);
                    }
                } else {
                    if (null != getProtocolCallback()) {
                        getProtocolCallback().sendFailureMessage(error);
                    }
                }
            }
        }
    };

    /**
     * CopyOnWriteArrayList lets the UI-thread loops in the connect callback iterate while
     * listeners are added or removed from other threads, without ConcurrentModificationException.
     * Each loop sees a snapshot of the list taken when it starts.
     */
    private final transient List<DeviceConnectListener> deviceConnectListeners = new CopyOnWriteArrayList<>();

    /**
     * Installs the single protocol callback through which PbDevice reports connection changes and
     * incoming data. Every state change is re-posted to the UI handler, so DeviceConnectListeners
     * are always called on that thread.
     */
    public WatchDevice() {
        super();
        setProtocolCallback(new AsyncProtocolConnectCallback() {
            @Override
            public void onConnected() {
                BleLogger.i(TAG, "WatchDevice[" + getMac() + "] is onConnected");
                // Runs on the callback's thread before the UI post, so the G-sensor is re-enabled
                // or disabled, with device pushes on, as soon as a login succeeds.
                setSleepAssistant(sleepAssistant, true);

                BleHandler.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //update flag
                        setUpdating(false);
                        setLogFetching(false);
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
                // Only packets from the voice characteristic of the device's own service are
                // handled; bytes from any other service or characteristic are dropped without
                // notice.
                if (BleSetting.SERVICE_RALVALIA.compareTo(service) == 0) {
                    if (BleSetting.CHARACTER_RALVALIA_VOICE.compareTo(character) == 0) {
                        // Handed to the shared pool so the BLE callback thread returns at once; if
                        // no request listener is set when the task runs, the bytes are discarded.
                        BleThreadPool.get().submit(new Runnable() {
                            @Override
                            public void run() {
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
                // The object is cast without a check, so any type other than RbpMsg throws
                // ClassCastException on the calling thread; the cipher type is passed along to the
                // dispatcher with the message.
                final PBRbp.RbpMsg rbpMsg = (PBRbp.RbpMsg) object;
                // Requests are dispatched on the shared pool, whose one thread handles them in
                // the order they arrived.
                BleThreadPool.get().submit(new DeviceRequestDispatcher(WatchDevice.this, rbpMsg, cipherType));
            }
        });
    }

    /**
     * Set by updateFirmware before the OTA task is posted, and cleared by cancelUpdateFirmware and
     * by every connect, disconnect or failure event. While it is true, updateFirmware returns
     * without doing anything.
     */
    private transient boolean isUpdating = false;//whether device is updating

    /**
     * Set by getDeviceLogFile before the log request, and cleared when the log callback ends or
     * the connection state changes. While it is true, a new log fetch returns without a callback.
     */
    private transient boolean isLogFetching = false;//whether device is fetching log from device









    /**
     * Copies name and name enum, then sets the type from getType() and fills the matching payload
     * only when the object is the matching subclass. An object of the wrong subclass therefore
     * sends a type with no payload, and an unlisted type sends neither. parseIotDevice never
     * passes null here, but pushIotDeviceStatus passes its control's function as is.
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
                // Attributes are copied by name only and in list order, so the selected index
                // keeps pointing at the same position in the device's list.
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
        // An index at or past the end of the list ends the chain with no success or failure
        // message.
        if (index < surface.getResources().size()) {
            final DeviceSurfaceInfo.Surface.Resource resource = surface.getResources().get(index);
            // When the device reports it needs no bitmaps, a BMP resource is not sent. If it is
            // the last resource, the upload is reported as complete without sending it; else the
            // next resource goes.
            if (resource.getType() == DeviceSurfaceInfo.Surface.Resource.Type.BMP && !surfaceAddStartResult.getIsNeedBmp()) {
                // Example: resources [JSON, BMP flagged latest] with need-bmp false. Index 0 is
                // sent; its success moves on to index 1, where the BMP is skipped and success is
                // reported directly, without the final 1.0 progress message sent on the normal
                // path.
                if (resource.isLatest() && callback != null) {
                    callback.sendSuccessMessage(null);
                } else if (!resource.isLatest()) {
                    sendSurfaceData(surface, index + 1, surfaceAddStartResult, callback);
                }
                return;
            }
            PbApi.surfaceAddData(this, resource.getBytes(), new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onProgress(float progress) {
                    // A progress of exactly 1 marks the resource as done and adds its full length
                    // to finishLength. Lower values only update the estimate, so the reported
                    // fraction never goes past the real byte count.
                    if (progress == 1) {
                        finishLength += resource.getBytes().length;
                        finishLengthTemp = finishLength;
                    } else {
                        // Example: finishLength 1000, a 400-byte resource at progress 0.25 gives
                        // (long)(1000 + 100) = 1100.
                        finishLengthTemp = (long) (finishLength + resource.getBytes().length * progress);
                    }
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
                    // On the latest resource, an explicit 1.0 progress is sent before success, so
                    // the caller sees a complete bar even if the rounded estimate fell short.
                    if (resource.isLatest() && callback != null) {
                        callback.sendProgressMessage(1.0f);
                        callback.sendSuccessMessage(obj);
                    } else {
                        sendSurfaceData(surface, index + 1, surfaceAddStartResult, callback);
                    }
                }
            });
        }
    }




    /**
     * Ignores null and any listener already present (by equals), so each listener is told of each
     * connection event once.
     */
    public void addDeviceConnectListener(DeviceConnectListener listener) {
        if (listener != null && !deviceConnectListeners.contains(listener)) {
            deviceConnectListeners.add(listener);
        }
    }

    /**
     * Stores the config on this device, then sends the current time as whole seconds since the
     * epoch, together with the zone offset and daylight-saving flag that TimezoneInfo works out
     * for timeZoneId. After the device accepts, the config is passed to the device's request
     * listener before the caller hears of success. The request goes to the device argument, which
     * syncTime sets to this instance.
     */
    public final void setTime(final WatchDevice device, String timeZoneId, final UserConfig userConfig,
                        final AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setTime " + userConfig);
        this.userConfig = userConfig;
        // Milliseconds are divided by 1000 and cast to int, because the device takes a 32-bit
        // seconds timestamp.
        final int timestamp = (int) (System.currentTimeMillis() / 1000);
        TimezoneInfo timezoneInfo = new TimezoneInfo(timeZoneId);
        PbApi.updateDeviceTime(device, timestamp, timezoneInfo.getOffsetTime(),
                timezoneInfo.isInDaylightTime(), new AsyncProtocolCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        BleLogger.i("ralvalia-wa-device", "syncTime onSuccess");
                        // IWatchDeviceRequestListener is assigned to a DeviceRequestListener
                        // variable here, so it is one; the listener is optional.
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
                        // Time failures are passed straight to the callback and do not go through
                        // failure(), so no relogin is scheduled.
                        BleLogger.e("ralvalia-wa-device", "syncTime onFailure: " + error);
                        if (callback != null) {
                            callback.sendFailureMessage(error);
                        }
                    }
                });
    }

    /**
     * Synchronized with cancelBind, unbind, login and logout. It registers the Bluetooth listener,
     * stores the bind listener and then either fails at once, with error 52 for an empty MAC or 47
     * when Bluetooth is off, or ignores the call while a bind is running. Otherwise it marks
     * binding, enters CONNECT, clears the cancel flag, allows retries and posts BindConnectTask to
     * the worker handler.
     */
    @Override
    public synchronized void bind(OnBindListener onBindListener) {
        BleEngine.addBluetoothChangeListener(onBluetoothChangeListener);
        BindManager bindManager = getBindManager();
        BleLogger.i("ralvalia-wa-bind", "start bind " + getMac());
        // The bind listener is replaced even when the call is ignored because a bind is running,
        // so a running bind then reports to the newest listener.
        bindManager.bindListener = onBindListener;
        if (TextUtils.isEmpty(getMac())) {
            bindManager.setState(BindManager.BindState.FAILURE, new BleError(52, "mac is null"));
        } else if (!BleUtil.isBleEnabled()) {
            bindManager.setState(BindManager.BindState.FAILURE, new BleError(47, "bluetooth is closed"));
        } else if (bindManager.isBinding()) {
            BleLogger.e("ralvalia-wa-bind", "bind isBinding already and return");
        } else {
            bindManager.setBinding(true);
            bindManager.setState(BindManager.BindState.CONNECT, null);
            // The cancel flag is cleared under the bind manager's cancelLock, so code that reads
            // it under the same lock sees a consistent value.
            synchronized (bindManager.cancelLock) {
                bindManager.canceled = false;
            }
            // Turns retry-connect back on, because login() refuses to run while it is off.
            setRetryConnect(true);
            BleHandler.getWorkerHandler().post(new BindConnectTask(bindManager, this));
        }
    }

    /**
     * The token is Base64 text holding a serialized ServerRalvaliaBindToken. A parse error is
     * reported as a BleError carrying the exception message. Request failures go straight to the
     * callback rather than through failure(), so no relogin follows.
     */
    public void bindByToken(String bindToken, final AsyncBleCallback<Void, BleError> callback) {
        try {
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

    /**
     * Synchronized with bind so a cancel cannot interleave with its start. The Bluetooth listener
     * is removed first, then the bind is stopped with a "cancel bind" error, and the outcome goes
     * to the given callback.
     */
    @Override
    public synchronized void cancelBind(AsyncBleCallback<Void, BleError> callback) {
        BleEngine.removeBluetoothChangeListener(onBluetoothChangeListener);
        getBindManager().stopBind(this, new BleError("cancel bind"), callback);
    }

    /**
     * Cancels any pending PbApi request on this device first, so the stop command is not queued
     * behind OTA traffic, and clears the updating flag before asking the device to stop.
     * StopOtaCallback gets the OTA manager, the caller's callback and this device to finish the
     * cancel.
     */
    @Override
    public void cancelUpdateFirmware(AsyncBleCallback<Void, BleError> callback) {
        OtaManager2 otaManager = getOtaManager();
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

    /**
     * Removes the watch face with the given id; success carries no data.
     */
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

    /**
     * Marks the device as syncing and wraps the listener so that syncing is cleared on success or
     * failure. On error 27 the wrapper also logs out and logs in again. The sync itself is posted
     * to the upload manager's worker handler as a DataSyncStarter. If that handler is null, the
     * start is only logged and the listener never hears back.
     */
    public void fetchDeviceData(boolean clearNeedUpload, final OnDeviceDataFetchListener onDeviceDataFetchListener) {
        setDataSyncing(true);
        DataUploadManager dataUploadManager = getDataUploadManager();
        OnDeviceDataFetchListener onDeviceDataFetchListenerWrapper = new SurfaceAdd() {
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
                    logout(error, new SurfaceAddRetry() {
                        @Override
                        public void onSuccess(Void result) {
                            // DeviceLoginTask receives this retry callback, through whose
                            // surfaceAdd field it reaches the wrapper and its device.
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
        // Locks the upload manager itself, so that reading workerHandler and posting to it happen
        // as one step with respect to other code that locks the same object.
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
        // The device's find command takes 0 to stop and 1 to start, so isStop is inverted into
        // that flag.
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
     * Lazy getters synchronized on this device, so concurrent first calls still create a single
     * instance; the same pattern is used for every manager below.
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



    /**
     * Asks for six properties in a fixed order: steps, calories, distance, last heart rate, last
     * blood oxygen and remaining power. The reply values are read back by the same positions.
     * Parse errors become failures, while a reply with too few values is only logged and still
     * returns an empty DeviceActivities as success.
     */
    @Override
    public void getDeviceActivities(AsyncBleCallback<DeviceActivities, BleError> callback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.SPORT_PEDO_CURRENT_STEPS);
        builder.addPropId(PBProperty.PROP_ID.HEALTH_CURRENT_CALORIES);
        builder.addPropId(PBProperty.PROP_ID.HEALTH_CURRENT_DISTANCE);

        builder.addPropId(PBProperty.PROP_ID.HEALTH_LAST_HEART_RATE);
        builder.addPropId(PBProperty.PROP_ID.HEALTH_LAST_BLOOD_OXYGEN);

        builder.addPropId(PBProperty.PROP_ID.DEVICE_REMAINING_POWER);

        PBProperty.PropGetParam propGetParam = builder.build();
        PbApi.getDeviceProperty(this, propGetParam, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    DeviceActivities activities = new DeviceActivities();
                    // Values are matched by position, so index 0 must be steps, 1 calories and so
                    // on up to 5 for power. The request and the parsing below must be changed
                    // together.
                    if (result.getPropValCount() >= propGetParam.getPropIdCount()) {
                        PBProperty.SportPedoCurrentStepsPropVal stepsPropVal = PBProperty.SportPedoCurrentStepsPropVal
                                .parseFrom(result.getPropVal(0));
                        PBProperty.HealthCurrentCaloriesPropVal caloriesPropVal = PBProperty.HealthCurrentCaloriesPropVal
                                .parseFrom(result.getPropVal(1));
                        PBProperty.HealthCurrentDistancePropVal distancePropVal = PBProperty.HealthCurrentDistancePropVal
                                .parseFrom(result.getPropVal(2));

                        activities.setStep(stepsPropVal.getSteps());
                        activities.setCalories(caloriesPropVal.getCal());
                        activities.setDistance(distancePropVal.getDis());

                        // These checks compare against the request's own id count, which is six
                        // here, so all three blocks run; they only matter if ids are removed
                        // above.
                        if (propGetParam.getPropIdCount() > 3) {
                            PBProperty.HealthLastHeartRatePropVal heartRatePropVal = PBProperty.HealthLastHeartRatePropVal
                                    .parseFrom(result.getPropVal(3));
                            DeviceActivities.HeartRate heartRate = new DeviceActivities.HeartRate();
                            heartRate.setRate(heartRatePropVal.getRate());
                            heartRate.setTime(heartRatePropVal.getTime());
                            activities.setLastHeartRate(heartRate);
                        }
                        if (propGetParam.getPropIdCount() > 4) {
                            PBProperty.HealthLastBloodOxygenPropVal oxygenPropVal = PBProperty.HealthLastBloodOxygenPropVal
                                    .parseFrom(result.getPropVal(4));
                            DeviceActivities.BloodOxygen bloodOxygen = new DeviceActivities.BloodOxygen();
                            bloodOxygen.setValue(oxygenPropVal.getValue());
                            bloodOxygen.setTime(oxygenPropVal.getTime());
                            activities.setLastBloodOxygen(bloodOxygen);
                        }
                        if (propGetParam.getPropIdCount() > 5) {
                            DeviceProperty property = new DeviceProperty();
                            PBProperty.DeviceRemainingPowerPropVal powerPropVal = PBProperty.DeviceRemainingPowerPropVal
                                    .parseFrom(result.getPropVal(5));
                            property.setPower(powerPropVal.getPower());
                            // lastTime is copied only when the device sent it, so the property
                            // keeps its default otherwise.
                            if (powerPropVal.hasLastTime()) {
                                property.setLastTime(powerPropVal.getLastTime());
                            }
                            activities.setDeviceProperty(property);
                        }
                    } else {
                        BleLogger.e("ralvalia-wa-device", "getDeviceActivities onSuccess PropValCount error: result=" +
                                result.getPropValCount() + " propGetParam=" + propGetParam.getPropIdCount());
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(activities);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }
        });
    }


    /**
     * Converts every alarm the device returns. Repeat days are mapped one by one, and unknown
     * repeat values are dropped. The list can be empty but is always delivered on success.
     */
    @Override
    public void getDeviceAlarmClockList(AsyncBleCallback<List<DeviceAlarmClockInfo>, BleError> callback) {
        PbApi.getAlarmClockList(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBAlarmClock.AlarmClockList alarmClockList = (PBAlarmClock.AlarmClockList) o;
                List<DeviceAlarmClockInfo> deviceAlarmClockInfoList = new ArrayList<>();
                for (PBAlarmClock.AlarmClockItem item : alarmClockList.getItemsList()) {
                    DeviceAlarmClockInfo deviceAlarmClockInfo = new DeviceAlarmClockInfo();
                    deviceAlarmClockInfo.setId(item.getId());
                    deviceAlarmClockInfo.setEnable(item.getEnable());
                    deviceAlarmClockInfo.setHour(item.getHour());
                    deviceAlarmClockInfo.setMinute(item.getMinute());
                    deviceAlarmClockInfo.setTag(item.getTag());
                    deviceAlarmClockInfo.setSnoozeMode(item.getSnoozeMode());

                    List<PBAlarmClock.AlarmClockItem.RepeatType> repeatTypes = item.getRepeatsList();
                    List<DeviceAlarmClockInfo.RepeatType> repeatTypeList = new ArrayList<>();
                    for (PBAlarmClock.AlarmClockItem.RepeatType repeatType : repeatTypes) {
                        switch (repeatType) {
                            case NEVER:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.NEVER);
                                break;
                            case SUNDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.SUNDAY);
                                break;
                            case MONDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.MONDAY);
                                break;
                            case TUESDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.TUESDAY);
                                break;
                            case WEDNESDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.WEDNESDAY);
                                break;
                            case THURSDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.THURSDAY);
                                break;
                            case FRIDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.FRIDAY);
                                break;
                            case SATURDAY:
                                repeatTypeList.add(DeviceAlarmClockInfo.RepeatType.SATURDAY);
                                break;
                            default:
                                break;
                        }
                    }
                    deviceAlarmClockInfo.setRepeatTypeList(repeatTypeList);
                    deviceAlarmClockInfoList.add(deviceAlarmClockInfo);
                }
                if (callback != null) {
                    callback.sendSuccessMessage(deviceAlarmClockInfoList);
                }
            }
        });
    }

    /**
     * Returns only the numeric id of each app, in the device's order.
     */
    @Override
    public void getDeviceAppList(AsyncBleCallback<List<Integer>, BleError> callback) {
        PbApi.getDeviceAppList(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBDevApp.DevAppList devAppList = (PBDevApp.DevAppList) o;
                List<Integer> appIdList = new ArrayList<>();
                for (PBDevApp.DevAppInfo info : devAppList.getDevAppInfosList()) {
                    appIdList.add(info.getId());
                }
                if (callback != null) {
                    callback.sendSuccessMessage(appIdList);
                }
            }
        });
    }

    /**
     * Reads one brightness property. An unknown status is reported as LOW, while a reply with no
     * values fails with "propVal is null" rather than returning a default.
     */
    @Override
    public void getDeviceBrightness(AsyncBleCallback<DeviceBrightness, BleError> callback) {
        PBProperty.PropGetParam.Builder propGetParamBuilder = PBProperty.PropGetParam.newBuilder();
        propGetParamBuilder.addPropId(PBProperty.PROP_ID.DEVICE_BRIGHTNESS_STATUE);
        PbApi.getDeviceProperty(this, propGetParamBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    if (result.getPropValCount() > 0) {
                        DeviceBrightness deviceBrightness;
                        PBProperty.DeviceBrightnessPropVal val = PBProperty.DeviceBrightnessPropVal
                                .parseFrom(result.getPropVal(0));
                        if (val.getStatus() == PBProperty.DeviceBrightnessPropVal.BRIGHTNESS_TYPE.LOW) {
                            deviceBrightness = DeviceBrightness.LOW;
                        } else if (val.getStatus() == PBProperty.DeviceBrightnessPropVal.BRIGHTNESS_TYPE.MID) {
                            deviceBrightness = DeviceBrightness.MID;
                        } else if (val.getStatus() == PBProperty.DeviceBrightnessPropVal.BRIGHTNESS_TYPE.HIGH) {
                            deviceBrightness = DeviceBrightness.HIGH;
                        } else {
                            deviceBrightness = DeviceBrightness.LOW;
                        }
                        if (callback != null) {
                            callback.sendSuccessMessage(deviceBrightness);
                        }
                    } else {
                        if (callback != null) {
                            callback.sendFailureMessage(new BleError("propVal is null"));
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Reads the do-not-disturb property. Unlike brightness, a reply without values returns a
     * default DoNotDisturbSetting as success, and any mode other than SMART, TIMING or ALWAYS
     * becomes DISABLE. Durations are set only when the device sent at least one.
     */
    @Override
    public void getDeviceDoNotDisturb(AsyncBleCallback<DoNotDisturbSetting, BleError> callback) {
        PBProperty.PropGetParam.Builder propGetParamBuilder = PBProperty.PropGetParam.newBuilder();
        propGetParamBuilder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_DO_NOT_DISTURB);
        PbApi.getDeviceProperty(this, propGetParamBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    DoNotDisturbSetting doNotDisturbSetting = new DoNotDisturbSetting();
                    if (result.getPropValCount() > 0) {
                        PBProperty.DeviceSettingDoNotDisturbPropVal val = PBProperty.DeviceSettingDoNotDisturbPropVal
                                .parseFrom(result.getPropVal(0));

                        if (val.getMode() == PBProperty.DeviceSettingDoNotDisturbPropVal.DndMode.SMART) {
                            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.SMART);
                        } else if (val.getMode() == PBProperty.DeviceSettingDoNotDisturbPropVal.DndMode.TIMING) {
                            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.TIMING);
                        } else if (val.getMode() == PBProperty.DeviceSettingDoNotDisturbPropVal.DndMode.ALWAYS) {
                            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.ALWAYS);
                        } else {
                            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.DISABLE);
                        }
                        doNotDisturbSetting.setRaiseToWake(val.getRaiseToWake());
                        doNotDisturbSetting.setHomeVibrate(val.getHomeVibrate());
                        doNotDisturbSetting.setLunchModeEnable(val.getLunchModeEnable());

                        if (val.getDurationsCount() > 0) {
                            List<DoNotDisturbSetting.DndDuration> durationList = new ArrayList<>();
                            for (PBProperty.DeviceSettingDoNotDisturbPropVal.DndDuration duration : val
                                    .getDurationsList()) {
                                DoNotDisturbSetting.DndDuration doNotDisturbDuration = new DoNotDisturbSetting
                                        .DndDuration();
                                doNotDisturbDuration.setStartTimeHour(duration.getStartTimeHour());
                                doNotDisturbDuration.setStartTimeMinute(duration.getStartTimeMinute());
                                doNotDisturbDuration.setEndTimeHour(duration.getEndTimeHour());
                                doNotDisturbDuration.setEndTimeMinute(duration.getEndTimeMinute());
                                doNotDisturbDuration.setTag(duration.getTag());
                                durationList.add(doNotDisturbDuration);
                            }
                            doNotDisturbSetting.setDurations(durationList);
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(doNotDisturbSetting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Model, firmware version, DID and UID come from the reply, but the MAC is this device's own
     * address.
     */
    @Override
    public void getDeviceInfo(AsyncBleCallback<DeviceInfo, BleError> callback) {
        PbApi.getDeviceInfo(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBDevice.DeviceInfo info = (PBDevice.DeviceInfo) o;
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDid(info.getDid());
                deviceInfo.setMac(getMac());
                deviceInfo.setModel(info.getModel());
                deviceInfo.setVersion(info.getFwVer());
                deviceInfo.setUid(info.getUid());
                if (callback != null) {
                    callback.sendSuccessMessage(deviceInfo);
                }
            }
        });
    }

    /**
     * Fetches the device log into a directory. A wrapper callback clears the log-fetching flag on
     * success or failure and forwards every event to the caller. It fails when the device is not
     * logged in and returns silently while a fetch is already running. Otherwise it marks the
     * fetch, sends a start event, clears earlier chunks and asks the device to start, with
     * DevLogStartCallback driving the rest.
     */
    @Override
    public void getDeviceLogFile(String logDirectory,
                                 final AsyncBleCallback<String, BleError> callback) {
        DevLogManager devLogManager = getDevLogManager();
        String filePath = logDirectory;
        AsyncBleCallback<String, BleError> innerCallback = new AsyncBleCallback<String, BleError>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.sendStartMessage();
                }
            }

            @Override
            public void onProgress(float progress) {
                if (callback != null) {
                    callback.sendProgressMessage(progress);
                }
            }

            @Override
            public void onSuccess(String succVal) {
                setLogFetching(false);
                if (callback != null) {
                    callback.sendSuccessMessage(succVal);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                setLogFetching(false);
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }
        };
        // The callback and the directory are stored on the log manager before the login and busy
        // checks below run.
        devLogManager.callback = innerCallback;
        BleLogger.i("ralvalia-wa-devLog", "startGetDevLogData logPath=" + filePath);
        // Without a given path, logs go to the app's external cache, one folder per device MAC
        if (TextUtils.isEmpty(filePath)) {
            // Example: with no path and MAC AA:BB:CC:DD:EE:FF, logs go to the external cache
            // directory under device_log/AABBCCDDEEFF.
            filePath = BleEngine.getAppContext().getExternalCacheDir()
                    .getAbsolutePath() + File.separator + "device_log"
                    + File.separator + getMac().replace(":", "");
        }
        devLogManager.logDirectory = filePath;
        if (!isLogin()) {
            BleLogger.i("ralvalia-wa-devLog", "DevLogManager.startGetDevLogData device not login");
            // Going through innerCallback also clears the log-fetching flag, although it was not
            // set yet.
            innerCallback.sendFailureMessage(new BleError(-1, "device not login"));
            return;
        }
        if (isLogFetching()) {
            BleLogger.e("ralvalia-wa-devLog", "DevLogManager.startGetDevLogData device isLogFetching now");
            return;
        }
        setLogFetching(true);
        innerCallback.sendStartMessage();
        // Clears chunks left from an earlier fetch so they are not mixed into the new file.
        devLogManager.logDataMap.clear();
        PbApi.startDeviceLog(this, new DevLogStartCallback(devLogManager, innerCallback));
    }

    /**
     * Passes the raw PropGetResult through for ids chosen by the caller. Failures go straight to
     * the callback and skip failure(), so a timeout here does not start a relogin.
     */
    public void getDeviceProperties(PBProperty.PropGetParam param, AsyncBleCallback<PBProperty.PropGetResult,
            BleError> callback) {
        PbApi.getDeviceProperty(this, param, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(Object succVal) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) succVal;
                if (callback != null) {
                    callback.sendSuccessMessage(result);
                }
            }
        });
    }


    /**
     * Reads the remaining battery power. A reply with no values returns a default DeviceProperty
     * as success, and lastTime is copied only when present.
     */
    @Override
    public void getDeviceProperty(AsyncBleCallback<DeviceProperty, BleError> callback) {
        PBProperty.PropGetParam.Builder propGetParamBuilder = PBProperty.PropGetParam.newBuilder();
        propGetParamBuilder.addPropId(PBProperty.PROP_ID.DEVICE_REMAINING_POWER);
        PbApi.getDeviceProperty(this, propGetParamBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    DeviceProperty property = new DeviceProperty();
                    if (result.getPropValCount() > 0) {
                        PBProperty.DeviceRemainingPowerPropVal powerPropVal = PBProperty.DeviceRemainingPowerPropVal
                                .parseFrom(result.getPropVal(0));
                        property.setPower(powerPropVal.getPower());
                        if (powerPropVal.hasLastTime()) {
                            property.setLastTime(powerPropVal.getLastTime());
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(property);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Reads the raise-to-wake setting. Enable is true only for the value 1, and a reply with no
     * values returns a default setting.
     */
    @Override
    public void getDeviceRaiseToWake(AsyncBleCallback<RaiseToWakeSetting, BleError> callback) {
        PBProperty.PropGetParam.Builder propGetParamBuilder = PBProperty.PropGetParam.newBuilder();
        propGetParamBuilder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_RAISE_TO_WAKE);
        PbApi.getDeviceProperty(this, propGetParamBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, callback);
            }

            @Override
            public void onSuccess(Object o) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) o;
                try {
                    RaiseToWakeSetting raiseToWakeSetting = new RaiseToWakeSetting();
                    if (result.getPropValCount() > 0) {
                        PBProperty.DeviceSettingRaiseToWakePropVal val = PBProperty.DeviceSettingRaiseToWakePropVal
                                .parseFrom(result.getPropVal(0));
                        raiseToWakeSetting.setEnable(val.getEnable() == 1);
                        raiseToWakeSetting.setStartTimeHour(val.getStartTimeHour());
                        raiseToWakeSetting.setStartTimeMinute(val.getStartTimeMinute());
                        raiseToWakeSetting.setEndTimeHour(val.getEndTimeHour());
                        raiseToWakeSetting.setEndTimeMinute(val.getEndTimeMinute());
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(raiseToWakeSetting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }


    /**
     * OTA管理器
     */
    /**
     * GSensor管理器
     */
    /**
     * 登录管理器
     */
    /**
     * 设备请求监听器
     */


    public IWatchDeviceRequestListener getDeviceRequestListener() {
        return deviceRequestListener;
    }


    /**
     * 获取日常运动状态
     */
    @Override
    public void getDeviceRunState(final AsyncBleCallback<DeviceRunState, BleError> callback) {

        // Always copies the main state; sport id and track are copied only when the device sent
        // them, so absent fields keep the entity's defaults.
        PbApi.getDeviceRunState(this, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object response) {

                PBDevice.DeviceRunState pState = (PBDevice.DeviceRunState) response;
                DeviceRunState state = new DeviceRunState();
                state.setMainState(pState.getMainState());

                if (pState.hasSportId()) {
                    state.setSportId(pState.getSportId());
                }
                if (pState.hasTrack()) {
                    state.setTrack(pState.getTrack());
                }
                if (callback != null) {
                    callback.sendSuccessMessage(state);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获得健康相关的设置，喝水提醒设置
     */
    public void getDrinkWaterRemindSetting(AsyncBleCallback<DrinkWaterRemindSetting, BleError> callback) {

        // Reads the drink-water reminder. Start, end and interval are always copied, while enable
        // and the forbid window are copied only when present. A reply with no values returns a
        // default setting as success.
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_DRINK_WATER_REMIND)
                .build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    DrinkWaterRemindSetting setting = new DrinkWaterRemindSetting();
                    if (result.getPropValCount() > 0) {
                        PBProperty.HealthDrinkWaterRemindPropVal healthDrinkWaterRemindPropVal = PBProperty.HealthDrinkWaterRemindPropVal.parseFrom(result.getPropVal(0));
                        setting.setStartTimeHour(healthDrinkWaterRemindPropVal.getStartTimeHour());
                        setting.setStartTimeMinute(healthDrinkWaterRemindPropVal.getStartTimeMinute());
                        setting.setEndTimeHour(healthDrinkWaterRemindPropVal.getEndTimeHour());
                        setting.setEndTimeMinute(healthDrinkWaterRemindPropVal.getEndTimeMinute());
                        setting.setInterval(healthDrinkWaterRemindPropVal.getInterval());
                        if (healthDrinkWaterRemindPropVal.hasEnable()) {
                            setting.setEnable(healthDrinkWaterRemindPropVal.getEnable());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidEnable()) {
                            setting.setForbidEnable(healthDrinkWaterRemindPropVal.getForbidEnable());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidStartTimeHour()) {
                            setting.setForbidStartTimeHour(healthDrinkWaterRemindPropVal.getForbidStartTimeHour());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidStartTimeMinute()) {
                            setting.setForbidStartTimeMinute(healthDrinkWaterRemindPropVal.getForbidStartTimeMinute());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidEndTimeHour()) {
                            setting.setForbidEndTimeHour(healthDrinkWaterRemindPropVal.getForbidEndTimeHour());
                        }
                        if (healthDrinkWaterRemindPropVal.hasForbidEndTimeMinute()) {
                            setting.setForbidEndTimeMinute(healthDrinkWaterRemindPropVal.getForbidEndTimeMinute());
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(setting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }

            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取固件的feature_version版本值
     */
    public void getFeatureVersion(final AsyncBleCallback<String, BleError> callback) {

        // Reads the firmware's feature version from a connect-sync reply, and fails with
        // "featureVersion is empty" when the reply does not carry one.
        PbApi.getFeatureVersion(this, new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBConnectSyncData.DevConnectSyncDataParam syncDataParam = (PBConnectSyncData.DevConnectSyncDataParam) response;

                if (!syncDataParam.hasFeatureVersion() || syncDataParam.getFeatureVersion() == null) {
                    if (callback != null) {
                        BleError error = new BleError("featureVersion is empty");
                        callback.sendFailureMessage(error);
                    }
                } else {
                    if (callback != null) {
                        callback.sendSuccessMessage(syncDataParam.getFeatureVersion());
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }


    /**
     * Created lazily like the other managers. setSleepAssistant calls it from several threads,
     * which the synchronization covers.
     */
    public synchronized GSensorManager getGSensorManager() {
        if (gSensorManager == null) {
            gSensorManager = new GSensorManager();
        }
        return gSensorManager;
    }

    /**
     * 获取目标达成提醒设置信息
     */
    @Override
    public void getGoalRemindSetting(final AsyncBleCallback<Boolean, BleError> callback) {
        // Returns whether the goal-reached reminder is on (value 1); a reply without values fails
        // instead of returning false.
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_SETTING_GOAL_REMIND)
                .build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    if (result.getPropValCount() > 0) {
                        PBProperty.DeviceSettingGoalRemindPropVal deviceSettingHomeVibratePropVal = PBProperty.DeviceSettingGoalRemindPropVal.parseFrom(result.getPropVal(0));
                        if (callback != null) {
                            callback.sendSuccessMessage(deviceSettingHomeVibratePropVal.getEnable() == 1);
                        }
                    } else {
                        if (callback != null) {
                            callback.sendFailureMessage(new BleError("propVal is null"));
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取心率设置
     */
    @Override
    public void getHeartRateDetect(final AsyncBleCallback<HeartRateSetting, BleError> callback) {

        // Reads automatic heart-rate detection. The device stores the interval in seconds and the
        // app uses minutes, so it is divided by 60 with integer division. For example, 600 becomes
        // 10 and 90 becomes 1. Interval, max and min are copied only when present.
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.HEALTH_SETTING_HEART_RATE_AUTO);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    HeartRateSetting setting = new HeartRateSetting();
                    if (result.getPropValCount() > 0) {
                        PBProperty.HealthSettingHeartRateAutoPropVal healthSettingHeartRateAutoPropVal = PBProperty.HealthSettingHeartRateAutoPropVal.parseFrom(result.getPropVal(0));
                        setting.setEnable(healthSettingHeartRateAutoPropVal.getEnable() == 1);

                        if (healthSettingHeartRateAutoPropVal.hasInterval()) {
                            setting.setInterval(healthSettingHeartRateAutoPropVal.getInterval() / 60);
                        }
                        if (healthSettingHeartRateAutoPropVal.hasMax()) {
                            setting.setMax(healthSettingHeartRateAutoPropVal.getMax());
                        }
                        if (healthSettingHeartRateAutoPropVal.hasMin()) {
                            setting.setMin(healthSettingHeartRateAutoPropVal.getMin());
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(setting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取主页上下震动开关设置
     */
    @Override
    public void getHomeVibrateSetting(final AsyncBleCallback<Boolean, BleError> callback) {

        // Returns whether home vibration is on (value 1); a reply without values fails.
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_HOME_VIBRATE);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    if (result.getPropValCount() > 0) {

                        PBProperty.DeviceSettingHomeVibratePropVal homeVibratePropVal = PBProperty.DeviceSettingHomeVibratePropVal.parseFrom(result.getPropVal(0));
                        if (callback != null) {
                            callback.sendSuccessMessage(homeVibratePropVal.getEnable() == 1);
                        }
                    } else {
                        if (callback != null) {
                            callback.sendFailureMessage(new BleError("propVal is null"));
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * Lazily created login helper, synchronized like the other manager getters.
     */
    public synchronized LoginOps getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginOps();
        }
        return loginManager;
    }

    /**
     * Lazily created OTA manager; updateFirmware stores the caller's callback on it and
     * cancelUpdateFirmware hands it to StopOtaCallback.
     */
    public synchronized OtaManager2 getOtaManager() {
        if (otaManager == null) {
            otaManager = new OtaManager2();
        }
        return otaManager;
    }

    /**
     * 获取消息提醒设置，久坐+目标达成
     */
    @Override
    public void getRemindSettings(final AsyncBleCallback<MultiRemindSetting, BleError> callback) {
        // Asks for the sit alert and the goal reminder in one request and reads them back by
        // position, 0 then 1. Fewer than two values fail with "propVal is null", and the sit
        // alert's enable and forbid fields are copied only when present.
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_SETTING_SIT_ALERT)
                .addPropId(PBProperty.PROP_ID.HEALTH_SETTING_GOAL_REMIND)
                .build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    if (result.getPropValCount() < 2) {
                        if (callback != null) {
                            callback.sendFailureMessage(new BleError("propVal is null"));
                        }
                        return;
                    }
                    // 久坐提醒设置
                    PBProperty.HealthSettingSitAlertPropVal hSitRemind = PBProperty.HealthSettingSitAlertPropVal.parseFrom(result.getPropVal(0));

                    SitRemindSetting sitRemindSetting = new SitRemindSetting();
                    sitRemindSetting.setStartTimeHour(hSitRemind.getStartTimeHour());
                    sitRemindSetting.setStartTimeMinute(hSitRemind.getStartTimeMinute());
                    sitRemindSetting.setEndTimeHour(hSitRemind.getEndTimeHour());
                    sitRemindSetting.setEndTimeMinute(hSitRemind.getEndTimeMinute());
                    sitRemindSetting.setTimeThreshold(hSitRemind.getTimeThreshold());

                    if (hSitRemind.hasEnable()) {
                        sitRemindSetting.setEnable(hSitRemind.getEnable());
                    }
                    if (hSitRemind.hasForbidEnable()) {
                        sitRemindSetting.setForbidEnable(hSitRemind.getForbidEnable());
                    }
                    if (hSitRemind.hasForbidStartTimeHour()) {
                        sitRemindSetting.setForbidStartTimeHour(hSitRemind.getForbidStartTimeHour());
                    }
                    if (hSitRemind.hasForbidStartTimeMinute()) {
                        sitRemindSetting.setForbidStartTimeMinute(hSitRemind.getForbidStartTimeMinute());
                    }
                    if (hSitRemind.hasForbidEndTimeHour()) {
                        sitRemindSetting.setForbidEndTimeHour(hSitRemind.getForbidEndTimeHour());
                    }
                    if (hSitRemind.hasForbidEndTimeMinute()) {
                        sitRemindSetting.setForbidEndTimeMinute(hSitRemind.getForbidEndTimeMinute());
                    }

                    // 目标达成设置
                    PBProperty.DeviceSettingGoalRemindPropVal gSitRemind = PBProperty.DeviceSettingGoalRemindPropVal.parseFrom(result.getPropVal(1));
                    MultiRemindSetting remindSetting = new MultiRemindSetting();
                    remindSetting.setSitRemindSetting(sitRemindSetting);
                    remindSetting.setReachGoal(gSitRemind.getEnable() == 1);
                    if (callback != null) {
                        callback.sendSuccessMessage(remindSetting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取快捷方式列表
     */
    @Override
    public void getShortcutList(final AsyncBleCallback<ArrayList<ShortCutObject>, BleError> callback) {

        // Copies only the top id and name of each shortcut; the other fields that setShortCutList
        // writes are not read back.
        PbApi.getShortCutList(this, new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {

                PBShortcut.ShortcutInfo shortcutInfo = (PBShortcut.ShortcutInfo) response;
                ArrayList<ShortCutObject> objectArrayList = new ArrayList<>();
                if (shortcutInfo.getItemCount() > 0) {
                    for (int i = 0; i < shortcutInfo.getItemCount(); i++) {
                        ShortCutObject shortCutObject = new ShortCutObject();
                        shortCutObject.setTopID(shortcutInfo.getItem(i).getTopId());
                        shortCutObject.setShortCutName(shortcutInfo.getItem(i).getShortcutName());
                        objectArrayList.add(shortCutObject);
                    }
                }
                if (callback != null) {
                    callback.sendSuccessMessage(objectArrayList);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * 获取久坐提醒设置
     */
    @Override
    public void getSitRemindSetting(final AsyncBleCallback<SitRemindSetting, BleError> callback) {
        // Reads the sit-alert reminder. Window and threshold are always copied, while enable and
        // the forbid window are copied only when present. A reply without values returns defaults.
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_SETTING_SIT_ALERT)
                .build(), new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {
                PBProperty.PropGetResult result = (PBProperty.PropGetResult) response;
                try {
                    SitRemindSetting setting = new SitRemindSetting();
                    if (result.getPropValCount() > 0) {
                        PBProperty.HealthSettingSitAlertPropVal healthSettingSitAlertPropVal = PBProperty.HealthSettingSitAlertPropVal.parseFrom(result.getPropVal(0));
                        setting.setStartTimeHour(healthSettingSitAlertPropVal.getStartTimeHour());
                        setting.setStartTimeMinute(healthSettingSitAlertPropVal.getStartTimeMinute());
                        setting.setEndTimeHour(healthSettingSitAlertPropVal.getEndTimeHour());
                        setting.setEndTimeMinute(healthSettingSitAlertPropVal.getEndTimeMinute());
                        setting.setTimeThreshold(healthSettingSitAlertPropVal.getTimeThreshold());

                        if (healthSettingSitAlertPropVal.hasEnable()) {
                            setting.setEnable(healthSettingSitAlertPropVal.getEnable());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidEnable()) {
                            setting.setForbidEnable(healthSettingSitAlertPropVal.getForbidEnable());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidStartTimeHour()) {
                            setting.setForbidStartTimeHour(healthSettingSitAlertPropVal.getForbidStartTimeHour());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidStartTimeMinute()) {
                            setting.setForbidStartTimeMinute(healthSettingSitAlertPropVal.getForbidStartTimeMinute());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidEndTimeHour()) {
                            setting.setForbidEndTimeHour(healthSettingSitAlertPropVal.getForbidEndTimeHour());
                        }
                        if (healthSettingSitAlertPropVal.hasForbidEndTimeMinute()) {
                            setting.setForbidEndTimeMinute(healthSettingSitAlertPropVal.getForbidEndTimeMinute());
                        }
                    }
                    if (callback != null) {
                        callback.sendSuccessMessage(setting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });

    }


    /**
     * 获取睡眠记录
     */
    @Override
    public void getSleepChart(final AsyncBleCallback<SleepResult, BleError> callback) {
        // Turns the device's sleep chart into consecutive SleepItems, each starting where the
        // previous one ended, counted from the chart's start stamp. State codes are 0 for deep, 1
        // for light and 3 for awake, the same codes setSleepChart maps back. Example: start 1000
        // with a 600-second deep section and then a 300-second light one gives items [1000, 1600]
        // in state 0 and [1600, 1900] in state 1, with deep 600 and light 300.
        PbApi.getSleepChart(this, new AsyncProtocolCallback() {

            @Override
            public void onSuccess(Object response) {
                PBSleepChart.SleepChart chart = (PBSleepChart.SleepChart) response;
                if (chart == null) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError("PBSleepChart is null"));
                    }
                } else {
                    SleepResult sleepResult = new SleepResult();
                    if (chart.getDuration() < 2 * 3600) {
                        // sleep duration less than 2h: return an empty result
                        if (callback != null) {
                            callback.sendSuccessMessage(sleepResult);
                        }
                    } else {

                        sleepResult.setStartTime(chart.getStartStamp());
                        sleepResult.setEndTime(chart.getEndStamp());
                        sleepResult.setTotalDuration(chart.getDuration());
                        // Deviation and daylight are copied only when present, so callers see the
                        // entity's defaults otherwise.
                        if (chart.hasDeviation()) {
                            sleepResult.setDeviation(chart.getDeviation());
                        }
                        if (chart.hasDaylight()) {
                            sleepResult.setDaylight(chart.getDaylight());
                        }
                        ArrayList<SleepResult.SleepItem> list = new ArrayList<>();
                        if (chart.getChartCount() > 0) {
                            long startStamp = chart.getStartStamp();
                            int wake = 0;
                            int light = 0;
                            int deep = 0;
                            for (int i = 0; i < chart.getChartCount(); i++) {
                                PBSleepChart.SleepChartSection chartSection = chart.getChart(i);

                                SleepResult.SleepItem item = new SleepResult.SleepItem();
                                item.setDuration(chartSection.getTime());
                                item.setStart(startStamp);
                                item.setEnd(startStamp + chartSection.getTime());
                                startStamp = item.getEnd();
                                // A section of any other type keeps its default state and is still
                                // listed, but is not counted in any of the totals.
                                if (PBSleepChart.SleepSectionType.deep == chartSection.getType()) {
                                    item.setState(0);
                                    deep = deep + chartSection.getTime();
                                } else if (PBSleepChart.SleepSectionType.light == chartSection.getType()) {
                                    item.setState(1);
                                    light = light + chartSection.getTime();
                                } else if (PBSleepChart.SleepSectionType.awake == chartSection.getType()) {
                                    item.setState(3);
                                    wake = wake + chartSection.getTime();
                                }
                                list.add(item);
                            }
                            sleepResult.setDeepDuration(deep);
                            sleepResult.setLightDuration(light);
                            sleepResult.setWakeDuration(wake);
                        }
                        sleepResult.setSleepItems(list);
                        if (callback != null) {
                            callback.sendSuccessMessage(sleepResult);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }





    /**
     * Reads automatic SpO2 detection and converts the interval from seconds to minutes with
     * integer division. A reply without values returns a default setting.
     */
    public void getSpO2AutoDetect(final AsyncBleCallback<SpO2Setting, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.HEALTH_SETTING_SPO2_AUTO);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    SpO2Setting spO2Setting = new SpO2Setting();
                    if (propGetResult.getPropValCount() > 0) {
                        PBProperty.HealthSettingSpO2AutoPropVal propVal = PBProperty.HealthSettingSpO2AutoPropVal.parseFrom(propGetResult.getPropVal(0));
                        spO2Setting.setEnable(propVal.getEnable());
                        spO2Setting.setInterval(propVal.getInterval()/60);//s -> mins
                    }
                    if (resultCallback != null) {
                        resultCallback.sendSuccessMessage(spO2Setting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Reads the SpO2 wear-detect switch; a reply without values returns a default setting.
     */
    public void getSpO2WearDetect(final AsyncBleCallback<SpO2WearDetectSetting, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.HEALTH_SETTING_SPO2_WEAR_DETECT);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    SpO2WearDetectSetting wearDetectSetting = new SpO2WearDetectSetting();
                    if (propGetResult.getPropValCount() > 0) {
                        PBProperty.HealthSettingSpO2WearDetectPropVal propVal = PBProperty.HealthSettingSpO2WearDetectPropVal.parseFrom(propGetResult.getPropVal(0));
                        wearDetectSetting.setEnable(propVal.getEnable());
                    }
                    if (resultCallback != null) {
                        resultCallback.sendSuccessMessage(wearDetectSetting);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Returns the numeric enum values of the sports the device lists. If the cast reply is null,
     * neither success nor failure is sent.
     */
    public void getSportList(final AsyncBleCallback<List<Integer>, BleError> resultCallback) {
        PbApi.getSportList(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBSport.SportListParam getSportListResult = (PBSport.SportListParam) result;
                if (getSportListResult != null) {
                    List<Integer> sportTypeList = new ArrayList<>();
                    if (getSportListResult.getListCount() > 0) {
                        for (PBSport.Type type : getSportListResult.getListList()) {
                            sportTypeList.add(type.getNumber());
                        }
                    }
                    if (resultCallback != null) {
                        resultCallback.sendSuccessMessage(sportTypeList);
                    }
                }
            }
        });
    }

    /**
     * Converts the installed watch-face list. Every entry is marked installed because it comes
     * from the device, and type, MD5 and allow-delete are copied only when present. The four
     * support and installed counters are set only when the device sent them.
     */
    public void getSurfaceList(final AsyncBleCallback<DeviceSurfaceInfo, BleError> resultCallback) {
        PbApi.getSurfaceList(this, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBSurface.SurfaceList surfaceList = (PBSurface.SurfaceList) result;
                List<PBSurface.SurfaceInfo> surfaceInfoList = surfaceList.getSurfaceInfosList();
                DeviceSurfaceInfo deviceSurfaceInfo = new DeviceSurfaceInfo();
                List<DeviceSurfaceInfo.Surface> surfaces = new ArrayList<>();
                for (PBSurface.SurfaceInfo surfaceInfo : surfaceInfoList) {
                    DeviceSurfaceInfo.Surface surface = new DeviceSurfaceInfo.Surface();
                    surface.setId(surfaceInfo.getId());
                    surface.setSelected(surfaceInfo.getIsSelected());
                    surface.setBmpName(surfaceInfo.getBmpName());
                    surface.setRyId(surfaceInfo.getRyid());
                    surface.setInstalled(true);
                    if (surfaceInfo.hasSurfaceType()) {
                        if (surfaceInfo.getSurfaceType() == PBSurface.SurfaceType.type_static) {
                            surface.setSurfaceType(DeviceSurfaceInfo.Surface.SurfaceType.STATIC);
                        } else if (surfaceInfo.getSurfaceType() == PBSurface.SurfaceType.type_dynamic) {
                            surface.setSurfaceType(DeviceSurfaceInfo.Surface.SurfaceType.DYNAMIC);
                        }
                    }
                    if (surfaceInfo.hasMd5()) {
                        surface.setMd5(surfaceInfo.getMd5());
                    }
                    if (surfaceInfo.hasAllowDelete()) {
                        surface.setAllowDelete(surfaceInfo.getAllowDelete());
                    }
                    surfaces.add(surface);
                }
                deviceSurfaceInfo.setSurfaceList(surfaces);
                if (surfaceList.hasStaticSupportCount()) {
                    deviceSurfaceInfo.setStaticSupportCount(surfaceList.getStaticSupportCount());
                }
                if (surfaceList.hasStaticInstalledCount()) {
                    deviceSurfaceInfo.setStaticInstalledCount(surfaceList.getStaticInstalledCount());
                }
                if (surfaceList.hasDynamicSupportCount()) {
                    deviceSurfaceInfo.setDynamicSupportCount(surfaceList.getDynamicSupportCount());
                }
                if (surfaceList.hasDynamicInstalledCount()) {
                    deviceSurfaceInfo.setDynamicInstalledCount(surfaceList.getDynamicInstalledCount());
                }
                if (resultCallback != null) {
                    resultCallback.sendSuccessMessage(deviceSurfaceInfo);
                }
            }
        });
    }

    /**
     * Reads the switch list. An entry whose type is neither music nor camera control keeps the
     * entity's default type but is still returned. A parse error fails and returns, and a reply
     * without values returns an empty list.
     */
    public void getSwitchSetting(final AsyncBleCallback<List<SwitchSetting>, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_SWITCH);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                List<SwitchSetting> switchSettings = new ArrayList<>();
                if (propGetResult.getPropValCount() > 0) {
                    try {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.SwitchPropVal propVal = PBProperty.SwitchPropVal.parseFrom(byteString);
                        List<PBProperty.SwitchPropVal.Switch_t> PBSwitchSettings = propVal.getSwitchValList();
                        for (PBProperty.SwitchPropVal.Switch_t PBSwitchSetting : PBSwitchSettings) {
                            SwitchSetting switchSetting = new SwitchSetting();
                            switchSetting.setEnable(PBSwitchSetting.getEnable());
                            if (PBSwitchSetting.getType() == PBProperty.SwitchPropVal.Switch_t.Type.MUSIC_CONTROL) {
                                switchSetting.setType(SwitchSetting.Type.MUSIC_CONTROL);
                            } else if (PBSwitchSetting.getType() == PBProperty.SwitchPropVal.Switch_t.Type.CAMERA_CONTROL) {
                                switchSetting.setType(SwitchSetting.Type.CAMERA_CONTROL);
                            }
                            switchSettings.add(switchSetting);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        if (resultCallback != null) {
                            resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                        }
                        return;
                    }
                }
                if (resultCallback != null) {
                    resultCallback.sendSuccessMessage(switchSettings);
                }
            }
        });
    }

    /**
     * Returns the calorie target; a reply without values fails with "propVal is null".
     */
    @Override
    public void getTargetCalorie(final AsyncBleCallback<Integer, BleError> resultCallback) {
        PBProperty.PropGetParam propGetParam = PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_TARGET_CALORIES)
                .build();
        PbApi.getDeviceProperty(this, propGetParam, new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.HealthTargetCaloriesPropVal propVal = PBProperty.HealthTargetCaloriesPropVal.parseFrom(byteString);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(propVal.getCal());
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

        });
    }

    /**
     * Returns the target sport duration in the unit the device uses; a reply without values fails.
     */
    @Override
    public void getTargetSportDuration(final AsyncBleCallback<Integer, BleError> resultCallback) {
        PBProperty.PropGetParam propGetParam = PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_TARGET_SPORTS_DURATION)
                .build();
        PbApi.getDeviceProperty(this, propGetParam, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.HealthTargetSportsDurationPropVal propVal = PBProperty.HealthTargetSportsDurationPropVal.parseFrom(byteString);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(propVal.getDuration());
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Returns the step target; a reply without values fails.
     */
    @Override
    public void getTargetStep(final AsyncBleCallback<Integer, BleError> resultCallback) {
        PBProperty.PropGetParam propGetParam = PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.HEALTH_TARGET_STEP)
                .build();
        PbApi.getDeviceProperty(this, propGetParam, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.HealthTargetStepPropVal propVal = PBProperty.HealthTargetStepPropVal.parseFrom(byteString);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(propVal.getStep());
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Returns the device's unbind token as Base64 text of its serialized bytes. Failures go
     * straight to the callback, without the relogin in failure().
     */
    public void getUnbindToken(final AsyncBleCallback<String, BleError> resultCallback) {
        PbApi.getUnbindToken(this, new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                if (resultCallback != null) {
                    resultCallback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(Object result) {
                PBDevice.DeviceUnBindToken unBindToken = (PBDevice.DeviceUnBindToken) result;
                if (resultCallback != null) {
                    resultCallback.sendSuccessMessage(Base64Coder.encode(unBindToken.toByteArray()));
                }
            }
        });
    }

    /**
     * Reads only distance and temperature units, each copied when present and known; a reply
     * without values returns a default Units object.
     */
    public void getUnitSetting(final AsyncBleCallback<Units, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_UNIT);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    Units units = new Units();
                    if (propGetResult.getPropValCount() > 0) {
                        PBProperty.UnitsPropVal unitPropVal = PBProperty.UnitsPropVal.parseFrom(propGetResult.getPropVal(0));
                        if (unitPropVal.hasDistance()) {
                            if (unitPropVal.getDistance() == PBProperty.UnitsPropVal.DistanceType.KM) {
                                units.setDistance(Units.DistanceType.KM);
                            } else if (unitPropVal.getDistance() == PBProperty.UnitsPropVal.DistanceType.MILE) {
                                units.setDistance(Units.DistanceType.MILE);
                            }
                        }
                        if (unitPropVal.hasTemperature()) {
                            if (unitPropVal.getTemperature() == PBProperty.UnitsPropVal.TemperatureType.C) {
                                units.setTemperature(Units.TemperatureType.C);
                            } else if (unitPropVal.getTemperature() == PBProperty.UnitsPropVal.TemperatureType.F) {
                                units.setTemperature(Units.TemperatureType.F);
                            }
                        }
                    }
                    if (resultCallback != null) {
                        resultCallback.sendSuccessMessage(units);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Returns the cached config without asking the device; it is null until setTime, setUserConfig
     * or getUserConfig(callback) has stored one.
     */
    public UserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * LEFT_HAND maps to LEFT and RIGTH_HAND to RIGHT; any other value, including automatic
     * identification, maps to AUTO.
     */
    @Override
    public void getWearType(final AsyncBleCallback<WearType, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_WEAR_HABIT);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.DeviceSettingWearHabitPropVal propVal = PBProperty.DeviceSettingWearHabitPropVal.parseFrom(byteString);
                        WearType wearType = propVal.getWearHabit() == PBProperty.DeviceSettingWearHabitPropVal.WearType.LEFT_HAND ? WearType.LEFT :
                                (propVal.getWearHabit() == PBProperty.DeviceSettingWearHabitPropVal.WearType.RIGTH_HAND ? WearType.RIGHT : WearType.AUTO);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(wearType);
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * The device stores the weather alert as 1 for on; any other value is reported as false.
     */
    @Override
    public void getWeatherNotifyStatus(final AsyncBleCallback<Boolean, BleError> resultCallback) {
        PBProperty.PropGetParam.Builder builder = PBProperty.PropGetParam.newBuilder();
        builder.addPropId(PBProperty.PROP_ID.DEVICE_SETTING_WEATHER_ALERT);
        PbApi.getDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {

            @Override
            public void onFailure(BleError bleError) {
                failure(bleError, resultCallback);
            }

            @Override
            public void onSuccess(Object result) {
                PBProperty.PropGetResult propGetResult = (PBProperty.PropGetResult) result;
                try {
                    if (propGetResult.getPropValCount() > 0) {
                        ByteString byteString = propGetResult.getPropVal(0);
                        PBProperty.DeviceWeatherAlertPropVal propVal = PBProperty.DeviceWeatherAlertPropVal.parseFrom(byteString);
                        if (resultCallback != null) {
                            resultCallback.sendSuccessMessage(propVal.getStatus() == 1);
                        }
                    } else if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError("propVal is null"));
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (resultCallback != null) {
                        resultCallback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Chooses the install path by surface version. On devices that report feature capabilities,
     * the first FEATURE_WATCHFACE entry must list the surface's version, and only versions 1 and 2
     * have install paths. For example, with supported versions [1, 2], a version-2 surface goes to
     * installVersion2, while a version-3 surface fails even if listed. Devices without capability
     * support always take the version-1 path, which rejects other versions itself.
     */
    public void installSurface(final DeviceSurfaceInfo.Surface surface, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "installSurface isSupportFeatureCap=" + isSupportFeatureCap() + " -->" + surface);
        if (isSupportFeatureCap()) {
            PBDevice.DevFeaturesCapability devFeaturesCapability = getDevFeaturesCapability();
            if (devFeaturesCapability != null && devFeaturesCapability.getFeaturesCount() > 0) {
                List<PBDevice.FeatureCapability> list = devFeaturesCapability.getFeaturesList();
                PBDevice.FeatureCapability featureCapability = null;
                for (PBDevice.FeatureCapability candidate : list) {
                    if (PBDevice.FeatureCapability.FeatureType.FEATURE_WATCHFACE == candidate.getType()) {
                        featureCapability = candidate;
                        break;
                    }
                }
                BleLogger.i("ralvalia-wa-device", "featureCapability=" + featureCapability);
                if (featureCapability != null && featureCapability.getSupportVerList().contains(surface.getVersion())) {
                    if (surface.getVersion() == 1) {
                        installVersion1(surface, callback);
                        return;
                    } else if (surface.getVersion() == 2) {
                        installVersion2(surface, callback);
                        return;
                    }
                }
            }
            if (null != callback) {
                callback.sendFailureMessage(new BleError("device not support version-->" + surface.getVersion()));
            }
        } else {
            installVersion1(surface, callback);
        }
    }

    /**
     * Creates the bind manager on first use, so asking this never returns a null-related error.
     */
    public boolean isBinding() {
        return getBindManager().isBinding();
    }

    public boolean isLogFetching() {
        return isLogFetching;
    }

    /**
     * Synchronized with setRetryConnect so login, which is also synchronized, reads the value
     * written last.
     */
    public synchronized boolean isRetryConnect() {
        return isRetryConnect;
    }

    public boolean isUpdating() {
        return isUpdating;
    }







    /**
     * Refuses to log in while retry-connect is off. Otherwise it registers the Bluetooth listener
     * and posts the login task, with the caller's callback, to the worker handler. The method
     * returns before the login finishes, so results come only through the callback and the
     * connection events.
     */
    @Override
    public synchronized void login(final AsyncBleCallback<Void, BleError> callback) {

		// The flag starts true, and bind sets it true again; anything that sets it false blocks
		// every later login, including the automatic retries after failure() and fetchDeviceData.
		if (!isRetryConnect()) {
			BleLogger.e("ralvalia-wa-device", "login" + " mac=" + getMac() + " " + "no retry connect");
			if (callback != null) {
				callback.sendFailureMessage(new BleError("no retry connect"));
			}
			return;
		}

        //register listener
        BleEngine.addBluetoothChangeListener(onBluetoothChangeListener);

        //do login
        BleHandler.getWorkerHandler().post(new WatchDevice$LoginTask(this, callback));
    }

    /**
     * Disconnects with the given error, or with error 56 when none is given. It reports the result
     * to the caller and to the protocol callback. When the disconnect succeeds, the protocol
     * callback gets a disconnected event if the device was logged in before, and a failure event
     * otherwise. When it fails, both the caller and the protocol callback receive bleError.
     */
    @Override
    public synchronized void logout(final BleError error, AsyncBleCallback<Void, BleError> callback) {
        final BleError bleError;
        if (error == null) {
            bleError = new BleError(56, "disconnect from app");
        } else {
            bleError = error;
        }
        BleLogger.i("ralvalia-wa-device", "logout" + " mac=" + getMac() + " error=" + error);
        // The Bluetooth listener is removed first, so turning Bluetooth off during the logout does
        // not start a second logout.
        BleEngine.removeBluetoothChangeListener(onBluetoothChangeListener);

        // Login state is read before disconnect is issued, so the event chosen below reflects the
        // state the logout started from.
        final boolean isLogin = isLogin();
        final AsyncBleCallback<Void, BleError> bleCallback = callback;
        disconnect(bleError, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(result);
                }


                if (isLogin) {
                    if (getProtocolCallback() != null) {
                        getProtocolCallback().sendDisconnectedMessage(bleError);
                    }

                } else {
                    if (getProtocolCallback() != null) {
                        getProtocolCallback().sendFailureMessage(bleError);
                    }

                }
            }

            @Override
            public void onFailure(BleError failure) {
                if (bleCallback != null) {
                    bleCallback.sendFailureMessage(bleError);
                }
                if (getProtocolCallback() != null) {
                    getProtocolCallback().sendFailureMessage(bleError);
                }
            }
        });
    }

    /**
     * Sends the icon bytes unchanged; success carries no data.
     */
    public void pushIotDeviceIcon(byte[] iotDeviceIcon, final AsyncBleCallback<Void, BleError> bleCallback) {
        PbApi.setConfigDeviceIcon(this, iotDeviceIcon, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Sends at most ten IoT devices in one request. The limit counts list positions, so null or
     * unconvertible entries among the first ten use up places. For example, with twelve entries
     * where index 3 is null, nine devices are sent. The device's reply index list is returned in
     * an IotConfigsResult.
     */
    public void pushIotDeviceMulti(IotConfigs iotConfigs, final AsyncBleCallback<IotConfigsResult, BleError> bleCallback) {
        final PBIot.IotConfigs.Builder configsBuilder = PBIot.IotConfigs.newBuilder();

        List<IotConfig.IotDevice> list = iotConfigs.getIotDevices();
        for (int i = 0; i < list.size(); i++) {
            IotConfig.IotDevice iotDevice = list.get(i);

            // The limit check comes before the null check, which is why null entries count toward
            // the ten.
            if (i >= 10) {
                break;
            }

            if (iotDevice == null) {
                continue;
            }

            PBIot.IotDevice pbIotDevice = parseIotDevice(iotDevice);
            if (pbIotDevice != null) {
                configsBuilder.addIotDevices(pbIotDevice);
            }
        }

        PbApi.setConfigMulti(this, configsBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                PBIot.IotConfigsResult iotConfigsResult = (PBIot.IotConfigsResult) result;

                IotConfigsResult configsResult = new IotConfigsResult();
                configsResult.setIndexList(iotConfigsResult.getIndexListList());

                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(configsResult);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Sends one IoT device with an add, update or remove status. A null config, an unsupported
     * status or a device that cannot be converted fails before any request is sent.
     */
    public void pushIotDeviceSingle(IotConfig iotConfig, final AsyncBleCallback<Void, BleError> bleCallback) {
        if (iotConfig == null) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("iotConfig is null"));
            }
            return;
        }

        final PBIot.IotConfig.Builder builder = PBIot.IotConfig.newBuilder();

        if (IotConfig.Status.ADD == iotConfig.getStatus()) { //add
            builder.setStatus(PBIot.IotConfig.Status.ADD);
        } else if (IotConfig.Status.UPDATE == iotConfig.getStatus()) { //update
            builder.setStatus(PBIot.IotConfig.Status.UPDATE);
        } else if (IotConfig.Status.REMOVE == iotConfig.getStatus()) { //delete
            builder.setStatus(PBIot.IotConfig.Status.REMOVE);
        } else {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("iotConfig.Status is not support, status=" + iotConfig.getStatus()));
            }
            return;
        }

        IotConfig.IotDevice iotDevice = iotConfig.getIotDevice();
        PBIot.IotDevice pbIotDevice = parseIotDevice(iotDevice);
        if (pbIotDevice == null) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("iot device is null"));
            }
            return;
        }

        builder.setIotDevice(pbIotDevice);

        PbApi.setConfigSingle(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Pushes one function's current state for the device id; the function is converted with
     * parseIotFunction, which needs a non-null function.
     */
    public void pushIotDeviceStatus(IotControl iotControl, final AsyncBleCallback<Void, BleError> bleCallback) {
        PBIot.IotControl.Builder builder = PBIot.IotControl.newBuilder();
        builder.setDeviceId(iotControl.getDeviceId());
        builder.setFunction(parseIotFunction(iotControl.getFunction()));

        PbApi.syncConfigDeviceStatus(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Maps the play state, with PLAY as the default for any other value; then sends title, timing,
     * volume, artist and album in one message.
     */
    public void pushMusicInfo(MusicInfo musicInfo, final AsyncBleCallback<Void, BleError> bleCallback) {
        PBMusic.MusicInfo.State state = PBMusic.MusicInfo.State.PLAY;
        switch (musicInfo.getPlayState()) {
            case PLAY:
                state = PBMusic.MusicInfo.State.PLAY;
                break;
            case PAUSE:
                state = PBMusic.MusicInfo.State.PAUSE;
                break;
            case STOP:
                state = PBMusic.MusicInfo.State.STOP;
                break;
        }
        PbApi.pushMusic(this, PBMusic.MusicInfo.newBuilder().setTitle(musicInfo.getTitle())
                .setDuration(musicInfo.getDuration())
                .setPlayTime(musicInfo.getPlayTime())
                .setPlayState(state)
                .setMaxVolume(musicInfo.getMaxVolume())
                .setCurrentVolume(musicInfo.getCurrentVolume())
                .setArtist(musicInfo.getArtist())
                .setAlbum(musicInfo.getAlbum())
                .build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }


    /**
     * Success only means the device accepted the reboot command; the disconnect that follows
     * arrives through the connection events.
     */
    @Override
    public void rebootDevice(final AsyncBleCallback<Void, BleError> bleCallback) {
        PbApi.rebootDevice(this, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * With arguments, removes only the first listener given; with none, or a null array, removes
     * every listener. For example, remove(a, b) removes a and keeps b.
     */
    public void removeDeviceConnectListener(DeviceConnectListener... listeners) {
        if (listeners != null && listeners.length > 0) {
            deviceConnectListeners.remove(listeners[0]);
        } else {
            deviceConnectListeners.clear();
        }
    }

    /**
     * Replaces the device's alarm list with the given items. An item with no repeat days is sent
     * as NEVER, and any unmapped repeat value is also sent as NEVER, so every item carries at
     * least one repeat entry.
     */
    @Override
    public void saveDeviceAlarmClock(List<DeviceAlarmClockInfo> alarmList, final AsyncBleCallback<Void, BleError> bleCallback) {
        PBAlarmClock.AlarmClockList.Builder listBuilder = PBAlarmClock.AlarmClockList.newBuilder();
        for (DeviceAlarmClockInfo item : alarmList) {
            PBAlarmClock.AlarmClockItem.Builder builder = PBAlarmClock.AlarmClockItem.newBuilder();
            builder.setId(item.getId());
            builder.setEnable(item.isEnable());
            builder.setHour(item.getHour());
            builder.setMinute(item.getMinute());
            builder.setTag(item.getTag());


            if (item.getRepeatTypeList().isEmpty()) {
                builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.NEVER);
            } else {
                List<DeviceAlarmClockInfo.RepeatType> types = item.getRepeatTypeList();
                for (DeviceAlarmClockInfo.RepeatType type : types) {
                    switch (type) {
                        case MONDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.MONDAY);
                            break;
                        case TUESDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.TUESDAY);
                            break;
                        case WEDNESDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.WEDNESDAY);
                            break;
                        case THURSDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.THURSDAY);
                            break;
                        case FRIDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.FRIDAY);
                            break;
                        case SATURDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.SATURDAY);
                            break;
                        case SUNDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.SUNDAY);
                            break;
                        case NEVER:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.NEVER);
                            break;
                        default:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.NEVER);
                            break;
                    }
                }
            }

            listBuilder.addItems(builder.build());
        }


        PbApi.setAlarmClock(this, listBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Only works in debug mode; otherwise fails at once. The JSON text goes through the JSON
     * client, and the reply string is passed back as is.
     */
    @Override
    public void sendJsonRequest(String jsonString, final AsyncBleCallback<String, BleError> bleCallback) {
        if (!isDebug()) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("not in debug mode"));
            }
            return;
        }
        getJsonClient().sendJsonRequest(this, jsonString, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((String) result);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }


    /**
     * Builds one notification for an app message, SMS or phone call and sends it. A null
     * notification, or a missing payload for its type, returns without calling the callback. Text
     * fields go through StringUtil.subStringBytes with a per-field limit and a suffix, and
     * app-message text also has control characters removed first.
     */
    @Override
    public void sendNotification(AppNotification notification, final AsyncBleCallback<Void, BleError> bleCallback) {
        //notification不能为空
        if (notification == null) {
            return;
        }

        BleLogger.i("ralvalia-wa-device", "sendNotification " + notification.toString());

        PBNotification.Notification.Builder builder = PBNotification.Notification.newBuilder();
        switch (notification.getType()) {
            case APP_MESSAGE:
                AppNotification.AppMessage appMessage = notification.getAppMessage();
                //App Message 不能为空
                if (appMessage == null) {
                    return;
                }

                // The app id is cut with an empty suffix, unlike the text fields, which get "...".
                PBNotification.APP_MESSAGE.Builder appMessageBuilder = PBNotification.APP_MESSAGE.newBuilder()
                        .setAppId(StringUtil.subStringBytes(appMessage.getAppId(), 99, ""));
                //APP Message title不能为空
                String title = StringUtil.removeControlChar(appMessage.getTitle());
                if (!TextUtils.isEmpty(title)) {
                    appMessageBuilder.setTitle(StringUtil.subStringBytes(title, 199, "..."));
                }
                //APP Message text 不能为空
                String text = StringUtil.removeControlChar(appMessage.getText());
                if (!TextUtils.isEmpty(text)) {
                    appMessageBuilder.setText(StringUtil.subStringBytes(text, 1099, "..."));
                }
                //APP Message subText 不能为空
                String subText = StringUtil.removeControlChar(appMessage.getSubText());
                if (!TextUtils.isEmpty(subText)) {
                    appMessageBuilder.setSubText(StringUtil.subStringBytes(subText, 499, "..."));
                }

                builder.setType(PBNotification.Notification.Type.APP_MESSAGE);
                builder.setVal(appMessageBuilder.build().toByteString());
                break;

            case SMS:
                AppNotification.Sms sms = notification.getSms();

                //SMS 不能为空
                if (sms == null) {
                    return;
                }

                //SMS Sender不能为空
                PBNotification.SMS.Builder smsBuilder = PBNotification.SMS.newBuilder()
                        .setSender(StringUtil.subStringBytes(sms.getSender(), 199, "..."));
                //SMS Contact可以为空
                String contact = sms.getContact();
                if (!TextUtils.isEmpty(contact)) {
                    smsBuilder.setContact(StringUtil.subStringBytes(contact, 99, "..."));
                }
                //SMS Content可以为空
                String content = sms.getContent();
                if (!TextUtils.isEmpty(content)) {
                    smsBuilder.setContent(StringUtil.subStringBytes(content, 1599, "..."));
                }



                builder.setType(PBNotification.Notification.Type.SMS);
                builder.setVal(smsBuilder.build().toByteString());
                break;
            case TELEPHONY:
                AppNotification.Telephony telephony = notification.getTelephony();
                //telephony不能为空
                if (telephony == null) {
                    return;
                }

                // The type is set before the status is mapped; a status not in the switch leaves
                // it unset in the message.
                builder.setType(PBNotification.Notification.Type.TELEPHONY);

                PBNotification.Telephony.Builder telephonyBuilder = PBNotification.Telephony.newBuilder();
                switch (telephony.getStatus()) {
                    case RINGING_ANSWERABLE:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.RINGING_ANSWERABLE);
                        break;
                    case RINGING_ANSWERABLE_UNREJECTABLE:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.RINGING_ANSWERABLE_UNREJECTABLE);
                        break;
                    case RINGING_UNANSWERABLE:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.RINGING_UNANSWERABLE);
                        break;
                    case RINGING_UNANSWERABLE_UNREJECTABLE:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.RINGING_UNANSWERABLE_UNREJECTABLE);
                        break;
                    case CONNECTED:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.CONNECTED);
                        break;
                    case DISCONNECTED:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.DISCONNECTED);
                        break;
                }

                //Telephony Number不能为空
                telephonyBuilder.setNumber(StringUtil.subStringBytes(telephony.getNumber(), 199, "..."));
                //Telephony Contact可以为空
                String name = telephony.getContact();
                if (!TextUtils.isEmpty(name)) {
                    telephonyBuilder.setContact(StringUtil.subStringBytes(name, 99, "..."));
                }

                builder.setVal(telephonyBuilder.build().toByteString());
                break;

        }

        PbApi.sendNotification(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    @Override
    public void sendVoiceStatus(DeviceVoiceStatus status, final AsyncBleCallback<Void, BleError> bleCallback) {
        int voiceStatus;
        // READY is sent as 0, UNAUTHORIZED as 1 and NO_NETWORK as 2; any other value, including
        // null, is sent as -1.
        if (status == DeviceVoiceStatus.READY) {
            voiceStatus = 0;
        } else if (status == DeviceVoiceStatus.UNAUTHORIZED) {
            voiceStatus = 1;
        } else if (status == DeviceVoiceStatus.NO_NETWORK) {
            voiceStatus = 2;
        } else {
            voiceStatus = -1;
        }

        PbApi.sendVoiceStatus(this, voiceStatus, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    @Override
    public void setAppForeground(boolean isForeground, final AsyncBleCallback<Void, BleError> bleCallback) {
        // Tells the device whether the app is in the foreground; success carries no data.
        PbApi.appForeground(this, isForeground, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * A null list is replaced by an empty one before sending. Failures go straight to the callback
     * without the relogin in failure().
     */
    public void setAppListInvisible(List<Integer> appIdList, final AsyncBleCallback<Void, BleError> bleCallback) {
        if (appIdList == null) {
            appIdList = new ArrayList<>();
        }
        PbApi.setAppListInvisible(this, appIdList, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                if (bleCallback != null) {
                    bleCallback.sendFailureMessage(failure);
                }
            }
        });
    }

    @Override
    public void setDeviceAppList(List<Integer> appIdList, final AsyncBleCallback<Void, BleError> bleCallback) {
        // Sends the given app ids; failures go through failure(), unlike setAppListInvisible.
        PbApi.setDeviceAppList(this, appIdList, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });

    }



    /**
     * Sets brightness as a device property; a status other than HIGH, MID or LOW leaves the value
     * unset in the message.
     */
    @Override
    public void setDeviceBrightness(@NonNull DeviceBrightness status, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.DEVICE_BRIGHTNESS_STATUE);
        DeviceBrightnessPropVal.Builder valBuilder = DeviceBrightnessPropVal.newBuilder();
        if (status == DeviceBrightness.HIGH) {
            valBuilder.setStatus(DeviceBrightnessPropVal.BRIGHTNESS_TYPE.HIGH);
        } else if (status == DeviceBrightness.MID) {
            valBuilder.setStatus(DeviceBrightnessPropVal.BRIGHTNESS_TYPE.MID);
        } else if (status == DeviceBrightness.LOW) {
            valBuilder.setStatus(DeviceBrightnessPropVal.BRIGHTNESS_TYPE.LOW);
        }
        builder.setPropVal(valBuilder.build().toByteString());
        PbApi.setDeviceProperty(WatchDevice.this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * Sends each certification key and value pair in list order; an empty or null list fails
     * before any request.
     */
    public void setDeviceCertInfo(List<DeviceCertInfo> deviceCertInfoList,
                                  @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        if (deviceCertInfoList == null || deviceCertInfoList.isEmpty()) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("certInfoList is empty"));
            }
            return;
        }
        DevRegulationInfo.Builder builder = DevRegulationInfo.newBuilder();
        for (DeviceCertInfo info : deviceCertInfoList) {
            builder.addInfo(DevRegulationInfo.Info
                    .newBuilder()
                    .setKey(info.getKey())
                    .setValue(info.getValue())
                    .build());
        }

        PbApi.setDeviceCertInfo(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * Writes the do-not-disturb property. Raise-to-wake, home vibration and lunch mode are always
     * sent as 0. In TIMING mode every user duration is sent, while other modes send one whole-day
     * span.
     */
    @Override
    public void setDeviceDoNotDisturb(@NonNull DoNotDisturbSetting setting,
                                      @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        DeviceSettingDoNotDisturbPropVal.Builder dndValBuilder = DeviceSettingDoNotDisturbPropVal.newBuilder();
        if (setting.getMode() == DoNotDisturbSetting.DndMode.SMART) {
            dndValBuilder.setMode(DeviceSettingDoNotDisturbPropVal.DndMode.SMART);
        } else if (setting.getMode() == DoNotDisturbSetting.DndMode.TIMING) {
            dndValBuilder.setMode(DeviceSettingDoNotDisturbPropVal.DndMode.TIMING);
        } else if (setting.getMode() == DoNotDisturbSetting.DndMode.ALWAYS) {
            dndValBuilder.setMode(DeviceSettingDoNotDisturbPropVal.DndMode.ALWAYS);
        } else {
            dndValBuilder.setMode(DeviceSettingDoNotDisturbPropVal.DndMode.DISABLE);
        }
        dndValBuilder.setRaiseToWake(0);
        dndValBuilder.setHomeVibrate(0);
        dndValBuilder.setLunchModeEnable(0);
        // One duration builder is reused; every field is set again before each build(), so values
        // never carry over between durations.
        DeviceSettingDoNotDisturbPropVal.DndDuration.Builder durationBuilder
                = DeviceSettingDoNotDisturbPropVal.DndDuration.newBuilder();
        if (setting.getMode() == DoNotDisturbSetting.DndMode.TIMING) { // 定时模式，下传设置的时间段
            // An empty duration list in TIMING mode sends the mode with no durations.
            for (DoNotDisturbSetting.DndDuration d : setting.getDurations()) {
                durationBuilder.setTag("Timing");
                durationBuilder.setStartTimeHour(d.getStartTimeHour());
                durationBuilder.setStartTimeMinute(d.getStartTimeMinute());
                durationBuilder.setEndTimeHour(d.getEndTimeHour());
                durationBuilder.setEndTimeMinute(d.getEndTimeMinute());
                dndValBuilder.addDurations(durationBuilder.build());
            }
        } else {  //其他模式，发送默认的全天时间段
            durationBuilder.setTag("default");
            durationBuilder.setStartTimeHour(0);
            durationBuilder.setStartTimeMinute(0);
            durationBuilder.setEndTimeHour(24);
            durationBuilder.setEndTimeMinute(60);
            dndValBuilder.addDurations(durationBuilder.build());
        }

        GeneratedMessageV3 pb = dndValBuilder.build();
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.DEVICE_SETTING_DO_NOT_DISTURB);
        builder.setPropVal(pb.toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    public void setDeviceLanguage(LANG_TYPE langType, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        LanguageParamPropVal.Builder builder = LanguageParamPropVal.newBuilder();
        // A null language falls back to CHINESE, so the device always receives a language.
        if (langType == null) {
            langType = LANG_TYPE.CHINESE;
        }
        builder.setType(langType);
        PbApi.setDeviceProperty(this, PropSetParam.newBuilder()
                .setPropId(PROP_ID.DEVICE_SETTING_LANGUAGE)
                .setPropVal(builder.build().toByteString())
                .build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * Enable is sent as 1 or 0, with the active window copied unchanged.
     */
    @Override
    public void setDeviceRaiseToWake(@NonNull RaiseToWakeSetting setting,
                                     @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.DEVICE_SETTING_RAISE_TO_WAKE);
        DeviceSettingRaiseToWakePropVal.Builder valBuilder = DeviceSettingRaiseToWakePropVal.newBuilder();
        valBuilder.setEnable(setting.isEnable() ? 1 : 0);
        valBuilder.setStartTimeHour(setting.getStartTimeHour());
        valBuilder.setStartTimeMinute(setting.getStartTimeMinute());
        valBuilder.setEndTimeHour(setting.getEndTimeHour());
        valBuilder.setEndTimeMinute(setting.getEndTimeMinute());
        builder.setPropVal(valBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });

    }

    /**
     * Every field is sent, so values the caller never set go out as the entity's defaults.
     */
    public void setDrinkWaterRemindSetting(@NonNull DrinkWaterRemindSetting setting,
                                           @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        GeneratedMessageV3 pb = HealthDrinkWaterRemindPropVal.newBuilder()
                .setEnable(setting.isEnable())
                .setStartTimeHour(setting.getStartTimeHour())
                .setStartTimeMinute(setting.getStartTimeMinute())
                .setEndTimeHour(setting.getEndTimeHour())
                .setEndTimeMinute(setting.getEndTimeMinute())
                .setForbidEnable(setting.isForbidEnable())
                .setForbidStartTimeHour(setting.getForbidStartTimeHour())
                .setForbidStartTimeMinute(setting.getForbidStartTimeMinute())
                .setForbidEndTimeHour(setting.getForbidEndTimeHour())
                .setForbidEndTimeMinute(setting.getForbidEndTimeMinute())
                .setInterval(setting.getInterval()).build();
        PropSetParam param = PropSetParam.newBuilder().setPropId(PROP_ID.HEALTH_DRINK_WATER_REMIND)
                .setPropVal(pb.toByteString()).build();
        PbApi.setDeviceProperty(this, param, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * Sent as 1 for on and 0 for off, matching how getGoalRemindSetting reads the value.
     */
    @Override
    public void setGoalRemindSetting(boolean enable, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.HEALTH_SETTING_GOAL_REMIND);
        DeviceSettingGoalRemindPropVal pb = DeviceSettingGoalRemindPropVal.newBuilder()
                .setEnable(enable ? 1 : 0)
                .build();
        builder.setPropVal(pb.toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * Converts the interval from minutes to seconds; for example, 10 minutes is sent as 600, the
     * reverse of the division in getHeartRateDetect.
     */
    @Override
    public void setHeartRateDetect(@NonNull HeartRateSetting setting,
                                   @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.HEALTH_SETTING_HEART_RATE_AUTO);
        HealthSettingHeartRateAutoPropVal.Builder valBuilder = HealthSettingHeartRateAutoPropVal.newBuilder();
        valBuilder.setEnable(setting.isEnable() ? 1 : 0);
        valBuilder.setInterval(setting.getInterval() * 60);
        valBuilder.setMax(setting.getMax());
        valBuilder.setMin(setting.getMin());
        builder.setPropVal(valBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * Enable is encoded as 1 or 0 under the home-vibrate property id, the same id
     * getHomeVibrateSetting reads.
     */
    @Override
    public void setHomeVibrateSetting(boolean enable, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        PropSetParam.Builder builder = PropSetParam.newBuilder();
        builder.setPropId(PROP_ID.DEVICE_SETTING_HOME_VIBRATE);
        DeviceSettingCardSwipingPropVal pb = DeviceSettingCardSwipingPropVal.newBuilder()
                .setEnable(enable ? 1 : 0)
                .build();
        builder.setPropVal(pb.toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * Replaces the request listener; the voice and user-config paths read this field when they
     * fire.
     */
    public void setDeviceRequestListener(IWatchDeviceRequestListener listener) {
        this.deviceRequestListener = listener;
    }

    /**
     * Synchronized with isRetryConnect; setting false blocks login() until bind or a later call
     * sets it true.
     */
    public synchronized void setRetryConnect(boolean retryConnect) {
        this.isRetryConnect = retryConnect;
    }

    /**
     * Not synchronized; getDeviceLogFile and the connection events are its writers.
     */
    public void setLogFetching(boolean logFetching) {
        isLogFetching = logFetching;
    }

    /**
     * Sends only the shortcuts flagged for the band, in list order. Top and bottom strings are
     * sent empty. A bottom id is set only when non-empty, together with its empty string.
     */
    @Override
    public void setShortCutList(ArrayList<ShortCutObject> shortCutList, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        ShortcutInfo.Builder msgBuilder = ShortcutInfo.newBuilder();
        for (int i = 0; i < shortCutList.size(); i++) {
            //如果是不需要推到手表上的，直接continue
            if (!shortCutList.get(i).isInBand()) {
                continue;
            }
            ShortcutItemInfo.Builder itemBuilder = ShortcutItemInfo.newBuilder();
            //推送到手表的快捷框名称截断为最多29字符
            String shortcutName = shortCutList.get(i).getShortCutName().length() > 29 ? shortCutList.get(i).getShortCutName().substring(0, 29) :
                    shortCutList.get(i).getShortCutName();
            itemBuilder.setShortcutName(shortcutName);
            itemBuilder.setTopId(shortCutList.get(i).getTopID());
            itemBuilder.setTopStr("");
            if (!TextUtils.isEmpty(shortCutList.get(i).getBottomID())) {
                itemBuilder.setBottomId(shortCutList.get(i).getBottomID());
                itemBuilder.setBottomStr("");
            }
            itemBuilder.setType(shortCutList.get(i).getType());
            itemBuilder.setId(shortCutList.get(i).getPic_id());
            msgBuilder.addItem(itemBuilder);
        }

        PbApi.setShortCutList(this, msgBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);

            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null)
                    bleCallback.sendSuccessMessage((Void) data);
            }
        });
    }

    /**
     * Every field is sent, so unset values go out as the entity's defaults.
     */
    @Override
    public void setSitRemindSetting(@NonNull SitRemindSetting setting,
                                    @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        GeneratedMessageV3 pb = HealthSettingSitAlertPropVal.newBuilder()
                .setEnable(setting.isEnable())
                .setStartTimeHour(setting.getStartTimeHour())
                .setStartTimeMinute(setting.getStartTimeMinute())
                .setEndTimeHour(setting.getEndTimeHour())
                .setEndTimeMinute(setting.getEndTimeMinute())
                .setForbidEnable(setting.isForbidEnable())
                .setForbidStartTimeHour(setting.getForbidStartTimeHour())
                .setForbidStartTimeMinute(setting.getForbidStartTimeMinute())
                .setForbidEndTimeHour(setting.getForbidEndTimeHour())
                .setForbidEndTimeMinute(setting.getForbidEndTimeMinute())
                .setTimeThreshold(setting.getTimeThreshold()).build();
        PropSetParam param = PropSetParam.newBuilder().setPropId(PROP_ID.HEALTH_SETTING_SIT_ALERT)
                .setPropVal(pb.toByteString()).build();
        PbApi.setDeviceProperty(this, param, new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });
    }

    /**
     * Start and end times are cast to int because the message uses 32-bit values. A null input
     * fails before any request.
     */
    @Override
    public void setSleepAssist(SleepAssist sleepAssist, @Nullable final AsyncBleCallback<Void, BleError> bleCallback) {
        BleLogger.i("ralvalia-wa-device", "setSleepAssist sleepAssist:" + sleepAssist);
        if (sleepAssist == null) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("sleepAssist is null"));
            }
            return;
        }
        PbApi.setSleepAssist(this, PBSleepAssist.SleepAssist.newBuilder()
                .setStartTime((int) sleepAssist.getStartTime())
                .setEndTime((int) sleepAssist.getEndTime())
                .build(), new AsyncProtocolCallback() {
            @Override
            public void onFailure(BleError error) {
                BleLogger.e("ralvalia-wa-device", "setSleepAssist onFailure:" + error);
                WatchDevice.this.failure(error, bleCallback);
            }

            @Override
            public void onSuccess(Object data) {
                BleLogger.i("ralvalia-wa-device", "setSleepAssist onSuccess");
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage((Void) data);
                }
            }
        });

    }

    /**
     * Stores the app listener that the sensor wrapper from setSleepAssistant forwards to; it is
     * read at the moment of each event.
     */
    public void setSleepAssistDataUploadListener(OnSleepAssistDataUploadListener onSleepAssistDataUploadListener) {
        this.onSleepAssistDataUploadListener = onSleepAssistDataUploadListener;
    }




    /**
     * Not synchronized; updateFirmware, cancelUpdateFirmware and the connection events write it.
     */
    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    /**
     * Records the flag for replay on connect. When enabling, it passes the G-sensor manager a new
     * wrapper listener, and isSendToDevice decides whether sleep and wake times worked out from
     * the sensor data are pushed to the watch. In every case the app's own listener is told
     * afterwards. Disabling just turns the sensor off.
     */
    @Override
    public void setSleepAssistant(boolean enable, final boolean isSendToDevice) {
        sleepAssistant = enable;
        if (enable) {
            getGSensorManager().enableSensor(new OnSleepAssistDataUploadListener() {
                @Override
                public void onUpload(final SleepAssistData sleepAssistData, final AsyncBleCallback<Boolean, BleError> callback) {
                    BleLogger.i("ralvalia-wa-device", "SleepAssist onUpload isSendToDevice=" + isSendToDevice + " sleepAssistData:" + sleepAssistData);
                    // Empty uploads return here before the app listener, so the app only sees
                    // uploads that carry points.
                    if (sleepAssistData == null) {
                        return;
                    }
                    if (sleepAssistData.getData() == null) {
                        return;
                    }
                    if (sleepAssistData.getData().getPoints().isEmpty()) {
                        return;
                    }
                    if (isSendToDevice) {
                        // The calculation and the push run on the worker handler, so the sensor
                        // callback returns at once.
                        BleHandler.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                SleepAssist sleepAssist = new SleepAssist();
                                Calendar calendar = Calendar.getInstance();
                                // The start time is in seconds; it is scaled to milliseconds so
                                // Calendar can give the hour in the default time zone, which
                                // decides which search runs below.
                                calendar.setTimeInMillis(sleepAssistData.getData().getStartTime() * 1000L);
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                List<Integer> pointList = sleepAssistData.getData().getPoints();
                                //入睡时间
                                if (getGSensorManager().isGoSleepSection(hour)) {
                                    // In the go-to-sleep window, scans from the end for the last
                                    // point equal to 1 and sets the start time to the end of that
                                    // minute. Example: start 1000 and points [0, 1, 1, 0] give
                                    // 1000 + 3 × 60 = 1180.
                                    for (int i = pointList.size() - 1; i >= 0; i--) {
                                        Integer point = pointList.get(i);
                                        if (point == null) {
                                            continue;
                                        }
                                        if (point == 1) {
                                            //每个点60秒
                                            sleepAssist.setStartTime(sleepAssistData.getData().getStartTime() + (i + 1) * 60);
                                            break;
                                        }
                                    }
                                }
                                //起床时间
                                if (getGSensorManager().isWakeupSection(hour)) {
                                    // In the wake-up window, scans from the start for the first
                                    // point equal to 1. With the same example, i = 1 gives an end
                                    // time of 1000 + 2 × 60 = 1120.
                                    for (int i = 0; i < pointList.size(); i++) {
                                        Integer point = pointList.get(i);
                                        if (point == null) {
                                            continue;
                                        }
                                        if (point == 1) {
                                            //每个点60秒
                                            sleepAssist.setEndTime(sleepAssistData.getData().getStartTime() + (i + 1) * 60);
                                            break;
                                        }
                                    }
                                }
                                // Sent even when neither window matched, in which case both times
                                // keep the entity's defaults; the result is only logged.
                                setSleepAssist(sleepAssist, new AsyncBleCallback<Void, BleError>() {
                                    @Override
                                    public void onFailure(BleError error) {
                                        BleLogger.e("ralvalia-wa-device", "SleepAssist onUpload send to device onFailure:" + error);
                                    }

                                    @Override
                                    public void onSuccess(Void data) {
                                        BleLogger.i("ralvalia-wa-device", "SleepAssist onUpload send to device onSuccess");
                                    }
                                });
                            }
                        });
                    }
                    // The app listener is called right away and does not wait for the push to the
                    // device.
                    if (onSleepAssistDataUploadListener != null) {
                        onSleepAssistDataUploadListener.onUpload(sleepAssistData, callback);
                    }
                }

                @Override
                public void onWakeupChange(final long time) {
                    BleLogger.i("ralvalia-wa-device", "SleepAssist onWakeupChange isSendToDevice=" + isSendToDevice + " time=" + time);
                    if (isSendToDevice) {
                        BleHandler.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                SleepAssist sleepAssist = new SleepAssist();
                                sleepAssist.setEndTime(time);
                                setSleepAssist(sleepAssist, new AsyncBleCallback<Void, BleError>() {
                                    @Override
                                    public void onFailure(BleError error) {
                                        BleLogger.e("ralvalia-wa-device", "SleepAssist onWakeupChange send to device onFailure:" + error);
                                    }

                                    @Override
                                    public void onSuccess(Void data) {
                                        BleLogger.i("ralvalia-wa-device", "SleepAssist onWakeupChange send to device onSuccess");
                                    }
                                });
                            }
                        });
                    }
                    if (onSleepAssistDataUploadListener != null) {
                        onSleepAssistDataUploadListener.onWakeupChange(time);
                    }
                }
            });
        } else {
            getGSensorManager().disableSensor();
        }

    }


    /**
     * Builds the chart from the day's items. Start comes from the first item, end from the last,
     * and each section's length is its end minus its start. Statuses 0, 1 and 3 map to deep, light
     * and awake, matching getSleepChart, and other statuses leave the section type unset. Duration
     * is the day's total time, not a sum of the sections. An empty list sends start and end as 0.
     */
    @Override
    public void setSleepChart(HealthSleepDay data, final AsyncBleCallback<Void, BleError> callback) {
        PBSleepChart.SleepChart.Builder sleepChart = PBSleepChart.SleepChart.newBuilder();
        long startTime = 0;
        long endTime = 0;
        for (int i = 0; i < data.getList().size(); i++) {
            // The list is cast item by item, so any element that is not a HealthSleepDay.Item
            // throws ClassCastException.
            HealthSleepDay.Item item = (HealthSleepDay.Item) data.getList().get(i);
            if (i == 0) {
                startTime = item.getStart();
            }
            if (i == data.getList().size() - 1) {
                endTime = item.getEnd();
            }
            PBSleepChart.SleepChartSection.Builder chart = PBSleepChart.SleepChartSection.newBuilder();
            chart.setTime(item.getEnd() - item.getStart());
            if (item.getStatus() == 0) {
                chart.setType(PBSleepChart.SleepSectionType.deep);
            } else if (item.getStatus() == 1) {
                chart.setType(PBSleepChart.SleepSectionType.light);
            } else if (item.getStatus() == 3) {
                chart.setType(PBSleepChart.SleepSectionType.awake);
            }
            sleepChart.addChart(chart.build());
        }
        sleepChart.setDuration(data.getTotalTime()).setStartStamp((int) startTime).setEndStamp((int) endTime);
        PbApi.setSleepChart(this, sleepChart.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });

    }


    /**
     * Converts the interval from minutes to seconds, the reverse of getSpO2AutoDetect; for
     * example, 5 minutes is sent as 300.
     */
    public void setSpO2AutoDetect(SpO2Setting spO2Setting, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setSpO2AutoDetect=" + spO2Setting);
        PBProperty.PropSetParam.Builder paramBuilder = PBProperty.PropSetParam.newBuilder();
        paramBuilder.setPropId(PBProperty.PROP_ID.HEALTH_SETTING_SPO2_AUTO);
        PBProperty.HealthSettingSpO2AutoPropVal.Builder propValBuilder = PBProperty.HealthSettingSpO2AutoPropVal.newBuilder();
        propValBuilder.setEnable(spO2Setting.isEnable());
        propValBuilder.setInterval(spO2Setting.getInterval() * 60);
        paramBuilder.setPropVal(propValBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, paramBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    /**
     * Sends only the enable switch.
     */
    public void setSpO2WearDetect(SpO2WearDetectSetting spO2Setting, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setSpO2WearDetect=" + spO2Setting);
        PBProperty.PropSetParam.Builder paramBuilder = PBProperty.PropSetParam.newBuilder();
        paramBuilder.setPropId(PBProperty.PROP_ID.HEALTH_SETTING_SPO2_WEAR_DETECT);
        PBProperty.HealthSettingSpO2WearDetectPropVal.Builder propValBuilder = PBProperty.HealthSettingSpO2WearDetectPropVal.newBuilder();
        propValBuilder.setEnable(spO2Setting.isEnable());
        paramBuilder.setPropVal(propValBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, paramBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    /**
     * Sport ids without a matching enum value are logged and skipped. If none match, an empty list
     * is still sent, while an empty input fails before any request.
     */
    public void setSportList(List<Integer> sportList, final AsyncBleCallback<Void, BleError> callback) {
        if (sportList == null || sportList.isEmpty()) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError("sportList is empty"));
            }
            return;
        }
        PBSport.SportListParam.Builder param = PBSport.SportListParam.newBuilder();
        for (Integer id : sportList) {
            PBSport.Type type = PBSport.Type.forNumber(id);
            if (type == null) {
                BleLogger.e("ralvalia-wa-device", "device sport type not exist-->sportId=" + id);
                continue;
            }
            param.addList(type);
        }
        PbApi.setSportList(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }


    /**
     * Makes the given surface current by sending its id and ryid with selected set to true; its
     * other fields are not used.
     */
    public void setSurface(DeviceSurfaceInfo.Surface surface, final AsyncBleCallback<Void, BleError> callback) {

        PBSurface.SurfaceInfo.Builder surfaceInfoBuilder = PBSurface.SurfaceInfo.newBuilder();
        surfaceInfoBuilder.setId(surface.getId()).setRyid(surface.getRyId()).setIsSelected(true);
        PbApi.setCurrentSurface(this, surfaceInfoBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }


    /**
     * Sends id, selected flag, MD5 and ryid for each surface in list order.
     */
    public void setSurfaceList(List<DeviceSurfaceInfo.Surface> surfaceList, final AsyncBleCallback<Void, BleError> callback) {
        PBSurface.SurfaceList.Builder surfaceListBuilder = PBSurface.SurfaceList.newBuilder();
        DeviceSurfaceInfo.Surface surface;
        PBSurface.SurfaceInfo.Builder surfaceInfoBuilder;
        for (int i = 0; i < surfaceList.size(); i++) {
            surface = surfaceList.get(i);
            surfaceInfoBuilder = PBSurface.SurfaceInfo.newBuilder();
            surfaceInfoBuilder.setId(surface.getId());
            surfaceInfoBuilder.setIsSelected(surface.isSelected());
            surfaceInfoBuilder.setMd5(surface.getMd5());
            surfaceInfoBuilder.setRyid(surface.getRyId());
            surfaceListBuilder.addSurfaceInfos(surfaceInfoBuilder.build());
        }
        PbApi.setSurfaceList(this, surfaceListBuilder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }


    /**
     * Entries whose type is neither music nor camera control are skipped; an empty or null list
     * fails before any request.
     */
    public void setSwitchSetting(List<SwitchSetting> switchSettings, final AsyncBleCallback<Void, BleError> callback) {

        if (switchSettings == null || switchSettings.isEmpty()) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError("switchSettings is null"));
            }
            return;
        }
        final PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.DEVICE_SETTING_SWITCH);

        PBProperty.SwitchPropVal.Builder switchVal = PBProperty.SwitchPropVal.newBuilder();

        for (SwitchSetting switchSetting : switchSettings) {

            PBProperty.SwitchPropVal.Switch_t.Builder switch_t = PBProperty.SwitchPropVal.Switch_t.newBuilder();

            if (switchSetting.getType() == SwitchSetting.Type.MUSIC_CONTROL) {
                switch_t.setType(PBProperty.SwitchPropVal.Switch_t.Type.MUSIC_CONTROL);
            } else if (switchSetting.getType() == SwitchSetting.Type.CAMERA_CONTROL) {
                switch_t.setType(PBProperty.SwitchPropVal.Switch_t.Type.CAMERA_CONTROL);
            } else {
                continue;
            }
            switch_t.setEnable(switchSetting.isEnable());
            switchVal.addSwitchVal(switch_t.build());
        }
        param.setPropVal(switchVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    /**
     * The calorie target is sent unchanged; success carries no data.
     */
    @Override
    public void setTargetCalorie(final int cal, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setTargetCalorie=" + cal);
        PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.HEALTH_TARGET_CALORIES);
        PBProperty.HealthTargetCaloriesPropVal.Builder propVal = PBProperty.HealthTargetCaloriesPropVal.newBuilder();
        propVal.setCal(cal);
        param.setPropVal(propVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    /**
     * The duration is sent unchanged, in the same unit getTargetSportDuration returns.
     */
    @Override
    public void setTargetSportDuration(final int duration, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setTargetSportDuration=" + duration);
        PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.HEALTH_TARGET_SPORTS_DURATION);
        PBProperty.HealthTargetSportsDurationPropVal.Builder propVal = PBProperty.HealthTargetSportsDurationPropVal.newBuilder();
        propVal.setDuration(duration);
        param.setPropVal(propVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    /**
     * The step target is sent unchanged.
     */
    @Override
    public void setTargetStep(final int step, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setTargetStep=" + step);
        PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.HEALTH_TARGET_STEP);
        PBProperty.HealthTargetStepPropVal.Builder propVal = PBProperty.HealthTargetStepPropVal.newBuilder();
        propVal.setStep(step);
        param.setPropVal(propVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });

    }

    /**
     * Sets distance, temperature and weight units, each only when it matches a known value; unset
     * types stay absent from the message.
     */
    public void setUnitSetting(Units units, final AsyncBleCallback<Void, BleError> callback) {

        if (units == null) {

            if (callback != null) {
                callback.sendFailureMessage(new BleError("units is null"));
            }
            return;
        }
        PBProperty.UnitsPropVal.Builder unitVal = PBProperty.UnitsPropVal.newBuilder();
        if (Units.DistanceType.KM == units.getDistance()) {
            unitVal.setDistance(PBProperty.UnitsPropVal.DistanceType.KM);
        } else if (Units.DistanceType.MILE == units.getDistance()) {
            unitVal.setDistance(PBProperty.UnitsPropVal.DistanceType.MILE);
        }
        if (Units.TemperatureType.C == units.getTemperature()) {
            unitVal.setTemperature(PBProperty.UnitsPropVal.TemperatureType.C);
        } else if (Units.TemperatureType.F == units.getTemperature()) {
            unitVal.setTemperature(PBProperty.UnitsPropVal.TemperatureType.F);
        }
        if (Units.WeightType.KG == units.getWeight()) {
            unitVal.setWeight(PBProperty.UnitsPropVal.WeightType.KG);
        } else if (Units.WeightType.LB == units.getWeight()) {
            unitVal.setWeight(PBProperty.UnitsPropVal.WeightType.LB);
        }
        final PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.DEVICE_SETTING_UNIT);
        param.setPropVal(unitVal.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }

    /**
     * Expects exactly year, month and day in that order; any other length fails before any
     * request.
     */
    @Override
    public void setUserBirthday(int[] date, final AsyncBleCallback<Void, BleError> callback) {

        if (date == null || date.length != 3) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError("birthday data error"));
            }
            return;
        }

        PBProperty.PropSetParam.Builder param = PBProperty.PropSetParam.newBuilder();
        param.setPropId(PBProperty.PROP_ID.PERSONAL_BIRTH);
        PBProperty.PersonalBirthPropVal.Builder personalBirth = PBProperty.PersonalBirthPropVal.newBuilder();
        personalBirth.setYear(date[0]).setMonth(date[1]).setDay(date[2]);
        param.setPropVal(personalBirth.build().toByteString());
        PbApi.setDeviceProperty(this, param.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                failure(error, callback);
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.sendSuccessMessage(data);
                }
            }
        });
    }




    /**
     * Caches the config before sending, so the cached value changes even if the device rejects it.
     * Timezone and weather sections are sent only when present, and auto is encoded as ENABLED or
     * DISABLED. The temperature unit is sent only for F or C.
     */
    @Override
    public void setUserConfig(final UserConfig config, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "setUserConfig " + config);
        userConfig = config;

        PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
        builder.setPropId(PBProperty.PROP_ID.APP_USER_CONFIG);

        PBProperty.AppUserConfigPropVal.Builder valBuilder = PBProperty.AppUserConfigPropVal.newBuilder();
        UserConfig.TimezoneConfig timezoneConfig = config.getTimezoneConfig();
        if (timezoneConfig != null) {
            valBuilder.setTimezone(PBProperty.AppUserConfigPropVal.AppUserTimezoneConfig.newBuilder()
                    .setAutoLocation(timezoneConfig.isAuto() ? PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.ENABLED : PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.DISABLED)
                    .setCity(timezoneConfig.getCity())
                    .setOffset(timezoneConfig.getOffset())
                    .build());

        }

        UserConfig.WeatherConfig weatherConfig = config.getWeatherConfig();
        if (weatherConfig != null) {
            valBuilder.setWeather(PBProperty.AppUserConfigPropVal.AppUserWeatherConfig.newBuilder()
                    .setAutoLocation(weatherConfig.isAuto() ? PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.ENABLED : PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.DISABLED)
                    .setCity(weatherConfig.getCity())
                    .setId(weatherConfig.getId())
                    .build());
        }

        UserConfig.TemperatureType temperatureType = config.getTemperatureType();
        if (temperatureType != null) {
            if (temperatureType == UserConfig.TemperatureType.F) {
                valBuilder.setTempUnit(PBProperty.AppUserConfigPropVal.APP_CFG_TEMPERATURE_TYPE.F);
            } else if (temperatureType == UserConfig.TemperatureType.C) {
                valBuilder.setTempUnit(PBProperty.AppUserConfigPropVal.APP_CFG_TEMPERATURE_TYPE.C);
            }

        }

        builder.setPropVal(valBuilder.build().toByteString());
        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * The gender code is sent unchanged.
     */
    @Override
    public void setUserGender(int gender, final AsyncBleCallback<Void, BleError> callback) {
        PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
        builder.setPropId(PBProperty.PROP_ID.PERSONAL_GENDER);

        PBProperty.PersonalGenderPropVal genderPropVal = PBProperty.PersonalGenderPropVal.newBuilder().setGender(gender).build();
        builder.setPropVal(genderPropVal.toByteString());

        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * A null height sends nothing and calls no callback.
     */
    @Override
    public void setUserHeight(Height height, final AsyncBleCallback<Void, BleError> callback) {
        if (height != null) {
            PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
            PBProperty.PersonalHeightPropVal.Unit finalUnit = PBProperty.PersonalHeightPropVal.Unit.CM;
            if (height.getUnit() == Height.Unit.CM) {
                finalUnit = PBProperty.PersonalHeightPropVal.Unit.CM;
            }
            builder.setPropId(PBProperty.PROP_ID.PERSONAL_HEIGHT);
            PBProperty.PersonalHeightPropVal heightPropVal = PBProperty.PersonalHeightPropVal.newBuilder().setHeight(height.getHeight()).setUnit(finalUnit).build();
            builder.setPropVal(heightPropVal.toByteString());

            PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onSuccess(Void value) {
                    if (callback != null) {
                        callback.sendSuccessMessage(value);
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    WatchDevice.this.failure(error, callback);
                }
            });
        }
    }

    /**
     * A null weight sends nothing and calls no callback.
     */
    @Override
    public void setUserWeight(Weight weight, final AsyncBleCallback<Void, BleError> callback) {
        if (weight != null) {
            PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
            PBProperty.PersonalWeightPropVal.Unit finalUnit = PBProperty.PersonalWeightPropVal.Unit.KG;
            if (weight.getUnit() == Weight.Unit.KG) {
                finalUnit = PBProperty.PersonalWeightPropVal.Unit.KG;
            }
            builder.setPropId(PBProperty.PROP_ID.PERSONAL_WEIGHT);
            PBProperty.PersonalWeightPropVal weightPropVal = PBProperty.PersonalWeightPropVal.newBuilder().setWeight(weight.getWeight()).setUnit(finalUnit).build();
            builder.setPropVal(weightPropVal.toByteString());

            PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onSuccess(Void value) {
                    if (callback != null) {
                        callback.sendSuccessMessage(value);
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    WatchDevice.this.failure(error, callback);
                }
            });
        }
    }

    /**
     * LEFT and RIGHT map to hand values; anything else, including null, is sent as automatic
     * identification.
     */
    @Override
    public void setWearType(WearType wearType, final AsyncBleCallback<Void, BleError> callback) {
        PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
        builder.setPropId(PBProperty.PROP_ID.DEVICE_SETTING_WEAR_HABIT);

        PBProperty.DeviceSettingWearHabitPropVal.Builder valBuilder = PBProperty.DeviceSettingWearHabitPropVal.newBuilder();
        if (wearType == WearType.LEFT) {
            valBuilder.setWearHabit(PBProperty.DeviceSettingWearHabitPropVal.WearType.LEFT_HAND);
        } else if (wearType == WearType.RIGHT) {
            valBuilder.setWearHabit(PBProperty.DeviceSettingWearHabitPropVal.WearType.RIGTH_HAND);
        } else {
            valBuilder.setWearHabit(PBProperty.DeviceSettingWearHabitPropVal.WearType.AUTO_IDENTIFICATION);
        }

        builder.setPropVal(valBuilder.build().toByteString());

        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    @Override
    public void setWeatherNotifyStatus(boolean enable, final AsyncBleCallback<Void, BleError> callback) {
        PBProperty.PropSetParam.Builder builder = PBProperty.PropSetParam.newBuilder();
        builder.setPropId(PBProperty.PROP_ID.DEVICE_SETTING_WEATHER_ALERT);

        PBProperty.DeviceWeatherAlertPropVal.Builder valBuilder = PBProperty.DeviceWeatherAlertPropVal.newBuilder();
        // On is sent as 1 and off as 0, matching the check in getWeatherNotifyStatus.
        valBuilder.setStatus(enable ? 0x01 : 0x00);
        builder.setPropVal(valBuilder.build().toByteString());

        PbApi.setDeviceProperty(this, builder.build(), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * Runs fetchDeviceData with clearNeedUpload set to true and adapts the events to
     * OnDataSyncListener. Raw bytes are dropped on success, and progress arguments are forwarded
     * by position, so the listener gets them in the same order they arrive.
     */
    public void syncDeviceData(final OnDataSyncListener<List<DeviceDataSet>> listener) {
        fetchDeviceData(true, new OnDeviceDataFetchListener() {

            @Override
            public void onStart(int total) {
                if (listener != null) {
                    listener.onStart(total);
                }
            }

            @Override
            public void onProgress(float progress, int total, int current) {
                if (listener != null) {
                    listener.onProgress(progress, total, current);
                }
            }

            @Override
            public void onSuccess(List<byte[]> bytesResult, List<DeviceDataSet> result, IResultCallback callback) {
                if (listener != null) {
                    listener.onSuccess(result, callback);
                }
            }

            @Override
            public void onFailure(final BleError error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    /**
     * Sets the watch's 12 or 24 hour format from the phone setting, then continues with one of two
     * paths. Without a user config, it sends the time together with an auto timezone config built
     * from the default zone. Otherwise it reads the config from the device, and TimeSyncCallback
     * carries on. Both continuations get this callback, through which they reach the caller's
     * callback.
     */
    @Override
    public void syncTime(final boolean isNeedUserConfig, final AsyncBleCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-device", "syncTime isNeedUserConfig=" + isNeedUserConfig);

        boolean is24Hour = DateFormat.is24HourFormat(BleEngine.getAppContext());
        PbApi.setHourType(this, is24Hour, new SurfaceInfoCallback(callback) {

            @Override
            public void onSuccess(Void value) {
                if (!isNeedUserConfig) {
                    UserConfig userConfig = new UserConfig();
                    UserConfig.TimezoneConfig timezoneConfig = new UserConfig.TimezoneConfig();
                    timezoneConfig.setAuto(true);
                    // The default zone ID is used both as the zone for the time offset and as the
                    // city in the config, which setTime caches.
                    String timezoneID = TimeZone.getDefault().getID();
                    timezoneConfig.setCity(timezoneID);
                    userConfig.setTimezoneConfig(timezoneConfig);
                    setTime(WatchDevice.this, timezoneID, userConfig, new SurfaceAddCallback(this));
                } else {
                    getUserConfig(new TimeSyncCallback(this));
                }
            }

            @Override
            public void onFailure(BleError error) {
                BleLogger.e("ralvalia-wa-device", "setHourType onFailure: " + error);
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * Unregisters the Bluetooth listener and records the login state first. It then starts by
     * asking the caller's listener to unbind on the server, passing an UnbindCallback that
     * continues the local unbind. With a null listener that step is never forwarded, so the unbind
     * does not proceed. On success the protocol callback gets error 46 as a disconnect or a
     * failure, depending on the earlier login state.
     */
    @Override
    public synchronized void unbind(final OnUnbindListener listener) {
        BleLogger.i("ralvalia-wa-device", "unbind mac=" + getMac());
        BleEngine.removeBluetoothChangeListener(onBluetoothChangeListener);
        final boolean loggedIn = isLogin();
        BindManager bindManager = getBindManager();
        OnUnbindListener unbindListener = new OnUnbindListener() {
            @Override
            public void onFailure(BleError error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onServerUnbind(AsyncBleCallback<Void, BleError> callback) {
                if (listener != null) {
                    listener.onServerUnbind(callback);
                }
            }

            @Override
            public void onSuccess() {
                BleError error = new BleError(46, "unbind device");
                if (loggedIn) {
                    if (getProtocolCallback() != null) {
                        getProtocolCallback().sendDisconnectedMessage(error);
                    }
                } else {
                    if (getProtocolCallback() != null) {
                        getProtocolCallback().sendFailureMessage(error);
                    }
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        };
        unbindListener.onServerUnbind(new UnbindCallback(bindManager, this, unbindListener));
    }

    /**
     * Parses Base64 text holding a serialized ServerUnBindToken. Parse and request failures go
     * straight to the callback, without the relogin in failure().
     */
    public void unbindByToken(String unbindToken, final AsyncBleCallback<Void, BleError> callback) {
        try {
            PBDevice.ServerUnBindToken token = PBDevice.ServerUnBindToken.parseFrom(Base64Coder.decode(unbindToken));
            PbApi.unbindByToken(this, token, new AsyncProtocolCallback<Void, BleError>() {
                @Override
                public void onSuccess(Void value) {
                    if (callback != null) {
                        callback.sendSuccessMessage(null);
                    }
                }

                @Override
                public void onFailure(BleError error) {
                    if (callback != null) {
                        callback.sendFailureMessage(error);
                    }
                }
            });
        } catch (InvalidProtocolBufferException e) {
            if (callback != null) {
                callback.sendFailureMessage(new BleError(e.getMessage()));
            }
        }
    }

    /**
     * 设置固件更新办法
     */
    @Override
    public void updateFirmware(FirmwareUpdateInfo firmwareUpdateInfo, final AsyncBleCallback<Void, BleError> callback) {
        // Stores the callback on the OTA manager before the checks run. It fails when the device
        // is not logged in or the info is null, and returns silently while an update is running.
        // Otherwise it marks updating and posts OtaStarter to the OTA manager's handler, which
        // reports through the stored callback.
        OtaManager2 otaManager = getOtaManager();
        otaManager.callback = callback;
        if (!isLogin()) {
            BleLogger.i("ralvalia-wa-ota", "startFirmwareUpdate device not login");
            AsyncBleCallback<Void, BleError> realCallback = otaManager.callback;
            if (realCallback != null) {
                realCallback.sendFailureMessage(new BleError(-1, "device not login"));
            }
            return;
        }
        if (firmwareUpdateInfo == null) {
            AsyncBleCallback<Void, BleError> realCallback = otaManager.callback;
            if (realCallback != null) {
                realCallback.sendFailureMessage(new BleError(-1, "firmwareUpdateInfo is null"));
            }
            return;
        }
        if (isUpdating()) {
            BleLogger.e("ralvalia-wa-ota", "startFirmwareUpdate device is isUpdating now and return");
            return;
        }
        setUpdating(true);
        otaManager.handler.post(new OtaStarter(otaManager, this, firmwareUpdateInfo));
    }

    @Override
    public void updateWeatherInfo(WeatherInfo weatherInfo, final AsyncBleCallback<Void, BleError> callback) {
        // The weather entity is converted by ProtocolUtils before sending; success carries no
        // data.
        PbApi.setWeatherInfo(this, ProtocolUtils.toWeatherResult(weatherInfo), new AsyncProtocolCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void value) {
                if (callback != null) {
                    callback.sendSuccessMessage(value);
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    /**
     * Reads the user config from the device and replaces the cached copy, with an empty config
     * when the reply has no values. Weather, timezone and temperature unit are copied only when
     * present. Parse errors fail without changing the cache.
     */
    @Override
    public void getUserConfig(final AsyncBleCallback<UserConfig, BleError> callback) {
        PbApi.getDeviceProperty(this, PBProperty.PropGetParam.newBuilder()
                .addPropId(PBProperty.PROP_ID.APP_USER_CONFIG)
                .build(), new AsyncProtocolCallback<PBProperty.PropGetResult, BleError>() {
            @Override
            public void onSuccess(PBProperty.PropGetResult value) {
                try {
                    UserConfig userConfig = new UserConfig();
                    if (value.getPropValCount() > 0) {
                        PBProperty.AppUserConfigPropVal appUserConfigPropVal = PBProperty.AppUserConfigPropVal.parseFrom(value.getPropVal(0));
                        BleLogger.i("ralvalia-wa-device", "AppUserConfigPropVal " + appUserConfigPropVal.toString());
                        if (appUserConfigPropVal.hasWeather()) {
                            UserConfig.WeatherConfig weatherConfig = new UserConfig.WeatherConfig();
                            PBProperty.AppUserConfigPropVal.AppUserWeatherConfig weather = appUserConfigPropVal.getWeather();
                            weatherConfig.setAuto(weather.getAutoLocation() == PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.ENABLED);
                            weatherConfig.setCity(weather.getCity());
                            weatherConfig.setId(weather.getId());
                            userConfig.setWeatherConfig(weatherConfig);
                        }
                        if (appUserConfigPropVal.hasTimezone()) {
                            UserConfig.TimezoneConfig timezoneConfig = new UserConfig.TimezoneConfig();
                            PBProperty.AppUserConfigPropVal.AppUserTimezoneConfig timezone = appUserConfigPropVal.getTimezone();
                            timezoneConfig.setAuto(timezone.getAutoLocation() == PBProperty.AppUserConfigPropVal.APP_CFG_AUTO_TYPE.ENABLED);
                            timezoneConfig.setCity(timezone.getCity());
                            timezoneConfig.setOffset(timezone.getOffset());
                            userConfig.setTimezoneConfig(timezoneConfig);
                        }
                        if (appUserConfigPropVal.hasTempUnit()) {
                            if (appUserConfigPropVal.getTempUnit() == PBProperty.AppUserConfigPropVal.APP_CFG_TEMPERATURE_TYPE.F) {
                                userConfig.setTemperatureType(UserConfig.TemperatureType.F);
                            } else if (appUserConfigPropVal.getTempUnit() == PBProperty.AppUserConfigPropVal.APP_CFG_TEMPERATURE_TYPE.C) {
                                userConfig.setTemperatureType(UserConfig.TemperatureType.C);
                            }
                        }
                    }
                    WatchDevice.this.userConfig = userConfig;
                    BleLogger.i("ralvalia-wa-device", "getUserConfig " + userConfig);

                    if (callback != null) {
                        callback.sendSuccessMessage(userConfig);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(BleError error) {
                WatchDevice.this.failure(error, callback);
            }
        });
    }

    public void sendSportStart(Sport.Start start, AsyncBleCallback<Void, BleError> callback) {
    }

    public void sendSportResume(Sport.Resume resume, AsyncBleCallback<Void, BleError> callback) {

    }

    public void sendSportPause(Sport.Pause pause, AsyncBleCallback<Void, BleError> callback) {

    }

    public void sendSportStop(Sport.Stop stop, AsyncBleCallback<Void, BleError> callback) {
    }

    public void sendSportUpdate(Sport.Update sportUpdate, AsyncBleCallback<Sport.UpdateResult, BleError> callback) {

    }
}
