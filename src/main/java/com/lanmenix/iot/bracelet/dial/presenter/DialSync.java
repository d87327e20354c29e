/*
 * Wraps the dial (watch face) operations for one bracelet behind a single process-wide instance.
 * It builds per-device file paths for downloads, compresses dial preview and background bitmaps to
 * PNG, and uploads them through DeviceApiHelper. It also hands dial configurations and face lists
 * to BraceLetDeviceManagerProxy for the device last passed to getInstance. That device field is
 * the state every method reads, so getInstance with the target device should come before the other
 * calls. release drops the instance so the next getInstance builds a fresh one.
 */
package com.lanmenix.iot.bracelet.dial.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialSync {

    private DfuFirmwareBeanRes firmwareBean;
    private BleDevice device;
    /**
     * Volatile so that the double-checked locking in getInstance hands threads that skip the lock
     * a fully constructed instance.
     */
    private static volatile DialSync instance;

    private DialSync(BleDevice device) {
        this.device = device;
    }

    /**
     * The first call creates the shared instance with the given device. Each later call overwrites
     * the device on that same instance, so every holder of it switches to the newest device.
     */
    public static DialSync getInstance(BleDevice device) {
        if (instance == null) {
            synchronized (DialSync.class) {
                if (instance == null) {
                    instance = new DialSync(device);
                }
            }
        } else {
            instance.device = device;
        }
        return instance;
    }

    /**
     * Clearing the reference makes the next getInstance build a new instance; code that already
     * holds the old one keeps using it.
     */
    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public void setFirmwareBean(DfuFirmwareBeanRes firmwareBean) {
        this.firmwareBean = firmwareBean;
    }


    //下载
    public Observable<Integer> downloadFile(String url, int type, String descr) {
        // A null file name makes getSavePath return the per-device, per-type directory rather than
        // a file path.
        String savePath = getSavePath(type, null);
        LogUtil.debugAndSave("download save path = " + savePath, LogPath.dialLogDir);
        return FileApiHelper.instance.download(descr, savePath, url);
    }


    /**
     * @param dialTransfEntity 表盘数据
     * @return 上传完成后得到表盘图片url
     */
    public Observable<NetResult<String>> uploadDial(DialTransfEntity dialTransfEntity) {
        // Index 1 is read, so the entity's bitmap list must hold at least two entries or get
        // throws IndexOutOfBoundsException.
        Bitmap bitmap = dialTransfEntity.getBitmaps().get(1);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 50 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] imageByte = baos.toByteArray();
        //upload picture to server
        File filePng = FileUtil.writeBytesToDialFile(imageByte, "predial.png");
        LogUtil.debugAndSave("dialUpload upload" + filePng, LogPath.dialLogDir);
        return ObservableUtils
                .ioToMainThread(DeviceApiHelper.uploadFaceImage(dialTransfEntity.getDescription(), filePng));
    }

    /**
     * Uploads the background image when needed; a remote url or a missing file is returned as is.
     */
    public Observable<NetResult<String>> uploadBgImage(DialTransfEntity dialTransfEntity, Boolean hasBgImage) {
        // hasBgImage is unboxed, so a null Boolean throws NullPointerException; when it is true,
        // the background url must also be non-null.
        if (hasBgImage) {
            String path = dialTransfEntity.getImageBgUrl();
            // Any value starting with http, https included, counts as already uploaded and comes
            // back as a successful result without network access.
            if (path.startsWith("http")) {
                NetResult netResult = new NetResult();
                netResult.status = 200;
                netResult.data = dialTransfEntity.getImageBgUrl();
                return Observable.just(netResult);
            }
            // A path that is neither remote nor an existing file falls through to the default
            // result below, which still reports status 200 and echoes the path as data.
            if (new File(path).exists()) {
                //upload picture to server
                Bitmap bitmap = BitmapUtil.loadBitmap(path);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte[] imageByte = baos.toByteArray();
                File filePng = FileUtil.writeBytesToDialFile(imageByte, "photoBg.png");
                return ObservableUtils
                        .ioToMainThread(DeviceApiHelper.uploadFaceImage(dialTransfEntity.getDescription(), filePng));
            }
        }
        // Status 200 with the unchanged background url lets the caller's chain go on the same way
        // whether or not an upload happened.
        NetResult netResult = new NetResult();
        netResult.status = 200;
        netResult.message = "无需上传图片，正常返回";
        netResult.data = dialTransfEntity.getImageBgUrl();
        return Observable.just(netResult);
    }


    public void setPhotoDial(DialTransfEntity dialTransfEntity, DeviceDialsInfo deviceDialsInfo, boolean otaCmd, IOTACallback callback) {

        Boolean isDeviceConnected = BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device);
        // A null device, a null entity or a disconnected device each end with error code -101, and
        // nothing is sent.
        if (null == device || null == dialTransfEntity || !isDeviceConnected) {
            LogUtil.debugAndSave("setPhotoDial--->mDevice =" + device + "\ndiaStyleModel:" + dialTransfEntity + "\nisDeviceConnected:" + isDeviceConnected, LogPath.dialLogDir);
            callback.onErrorCode(-101);
            return;
        }

        //ble sendInfo
        List<DialTransfEntity> modelList = new ArrayList<>();
        LogUtil.debugAndSave("dial setPhotoDial" + GsonUtil.toJson(dialTransfEntity), LogPath.dialLogDir);
        modelList.add(dialTransfEntity);


        // The config carries exactly one dial entity plus the device's dial info; the plate id is
        // fixed at 123.
        DialPlateConfig config = new DialPlateConfig();
        config.setDialPlateId(123);
        config.setDialPlateData(modelList);
        config.setmDeviceDialInfo(deviceDialsInfo);

        // With otaCmd set, the config is marked command type 2 and sent through startOta2, which
        // receives the caller's callback. Otherwise it is pushed as a plain config: acks and
        // errors only reach the dial log and the caller's callback is left untouched.
        if (otaCmd) {
            config.setCmdType(2);
            LogUtil.debugAndSave("dial setPhotoDial" + config, LogPath.dialLogDir);
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).startOta2(device, config, callback);
        } else {
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).pushDeviceConfig2(device, config, new IPushCallback() {
                @Override
                public void onPushAck(Object data) {
                    LogUtil.debugAndSave("Dial onSuccess =" + data, LogPath.dialLogDir);
                }

                @Override
                public void onPushError(Object data) {
                    LogUtil.debugAndSave("Dial onErrorCode =" + data, LogPath.dialLogDir);
                }
            });
        }

    }


    /**
     * delDial
     */
    public void deleteDial(ServerFaceBean delFace, List<ServerFaceBean> cloudList, IResultCallback.IResultData callback) {

        // Passes the face and the cloud list to pushServerFaces, logging each outcome before
        // relaying it unchanged to the caller.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).pushServerFaces(device, delFace, cloudList, new IResultCallback.IResultData() {
            @Override
            public void onError(Object error) {
                LogUtil.debugAndSave("delDial error" + error, LogPath.dialLogDir);
                callback.onError(error);
            }

            @Override
            public void onResult(Object header) {
                LogUtil.debugAndSave("delDial success" + header, LogPath.dialLogDir);
                callback.onResult(header);
            }
        });

    }

    /**
     * 设置到设备
     */
    public void setSurface(ServerFaceBean dialNew, List<ServerFaceBean> dialCur, IResultCallback.IResultData callback) {
        // Passes the new face and the current list to removeServerFaces; the caller is notified
        // first and the outcome is logged afterwards.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).removeServerFaces(device, dialNew, dialCur, new IResultCallback.IResultData() {
            @Override
            public void onError(Object error) {
                callback.onError(error);
                LogUtil.debugAndSave("dial setSurface" + error, LogPath.dialLogDir);
            }

            @Override
            public void onResult(Object header) {
                callback.onResult(header);
                LogUtil.debugAndSave("dial setSurface" + header, LogPath.dialLogDir);
            }
        });
    }

    /**
     * 将表盘列表设置到设备
     */
    public void setSurfaceList(List<ServerFaceBean> faceList, IResultCallback.IResultData callback) {
        // Sends the whole face list in one pushFaceList call and relays the error or result to the
        // caller before logging it.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).pushFaceList(device, faceList, new IResultCallback.IResultData() {
            @Override
            public void onError(Object error) {
                callback.onError(error);
                LogUtil.debugAndSave("dial setSurfaceList" + error, LogPath.dialLogDir);
            }

            @Override
            public void onResult(Object header) {
                callback.onResult(header);
                LogUtil.debugAndSave("dial setSurfaceList" + header, LogPath.dialLogDir);
            }
        });
    }

    /**
     * 获取保存路径
     *
     * @param type     所需保存数据类型
     * @param fileName 文件名
     * @return 根据类型获得的全路径
     */
    public String getSavePath(int type, String fileName) {
        // The device must be set, because its MAC is read unconditionally; colons are stripped and
        // letters upper-cased to form the directory name, so a1:b2 becomes A1B2.
        String macAddress = device.getMac();
        macAddress = macAddress.replace(":", "").toUpperCase();

        // A null or empty name yields the directory. For example, MAC part A1B2 with type 3 gives
        // <dial dir>/A1B2/3, and the file name face.bin gives <dial dir>/A1B2/3/face.bin.
        if (TextUtils.isEmpty(fileName)) {
            return FileUtil.getDialDir().getPath() + "/" + macAddress + "/" + type;
        } else {
            return FileUtil.getDialDir().getPath() + "/" + macAddress + "/" + type + "/" + fileName;
        }
    }


    public interface DialSyncListener {

    }
}
