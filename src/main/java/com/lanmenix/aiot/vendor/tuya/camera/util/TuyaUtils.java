package com.lanmenix.aiot.vendor.tuya.camera.util;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.vendor.tuya.camera.ICameraDpUpdateListener;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.tuya.smart.camera.TuyaCameraSDKManager;
import com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.v2.CameraSdk;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tuya Utilities - 涂鸦 IoT 平台相关工具类
 * 包含设备 DP 值管理、事件监听、P2P 连接管理等功能
 */
public class TuyaUtils {

    /**
     * Shared static list with no synchronization. Callers are expected to stay on one thread.
     */
    public static List<ICameraDpUpdateListener> dpUpdateListeners = new ArrayList<>();
    /** 设备 ID -> P2P 相机实例的映射 */
    static HashMap<String, ICameraP2P> p2pCameras = new HashMap<>();

    /**
     * Libraries are loaded in this list order.
     */
    static List<String> cameraLibNames;

    static {
        cameraLibNames = new ArrayList<>();
        cameraLibNames.add("yuv");
        cameraLibNames.add("openh264");
        cameraLibNames.add("TYAvLogSDK");
        cameraLibNames.add("TYAudioEngineSDK");
        cameraLibNames.add("avutil");
        cameraLibNames.add("avcodec");
        cameraLibNames.add("avformat");
        cameraLibNames.add("swresample");
        cameraLibNames.add("swscale");
        cameraLibNames.add("avfilter");
        cameraLibNames.add("TYFFmpegWrapper");
        cameraLibNames.add("TYVideoCodecSDK");
        cameraLibNames.add("TYCameraSDK");
    }

    /**
     * 获取 P2P 类型
     *
     * @param bean 设备信息
     * @return P2P 类型，默认返回 -1
     */
    public static int getP2pType(DeviceBean bean) {
        Map skills = bean.getSkills();
        if (skills == null || skills.size() == 0) {
            return -1;
        }
        // JSON numbers may arrive as Double. For example, 4.0 becomes 4. Any other type gives -1.
        Object p2pType = skills.get("p2pType");
        if (p2pType instanceof Integer) {
            return (int) p2pType;
        } else if (p2pType instanceof Double) {
            return ((Double) p2pType).intValue();
        }
        return -1;
    }

    /**
     * 通过设备 ID 获取指定 DP 的当前值
     *
     * @param bean         设备信息
     * @param dpCode       DP 点位代码
     * @param defaultValue 默认值，DP 未找到时返回
     * @param <T>          返回值类型
     * @return DP 当前值，未找到时返回 defaultValue
     */
    public static <T> T getDpValue(DeviceBean bean, String dpCode, T defaultValue) {
        if (bean == null || bean.dps == null) {
            return defaultValue;
        }
        // Presence is checked on bean.dps, but the value is read from the SDK data instance for
        // the device id.
        if (bean.dps.get(dpCode) == null) {
            return defaultValue;
        }
        Map dps = TuyaHomeSdk.getDataInstance().getDps(bean.getDevId());
        // Unchecked cast. A T that mismatches the stored type fails at the caller's use site with
        // ClassCastException.
        T value = (T) dps.get(dpCode);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }


    /**
     * 发布 DP 指令到设备
     *
     * @param bean     设备信息
     * @param dpCode   DP 点位代码
     * @param value    要发布的值
     * @param callback 操作结果回调
     * @param <T>      值类型
     */
    public static <T> void publishDp(DeviceBean bean, String dpCode, T value, IResultCallback callback) {
        if (bean == null) {
            LogUtil.logToFile("publish fail, device is null: dp " + dpCode + ":" + value, LogPath.TUYA_DIR);
            notifyPublishError(callback, "-1", "device_bean_error");
            return;
        }

        // The payload is a single-entry object, for example {"101":true}.
        String jsonString = toJsonPayload(dpCode, value);
        TuyaDeviceHelper.getTuyaDeviceById(bean.getDevId()).publishDps(
                jsonString,
                new com.tuya.smart.sdk.api.IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        LogUtil.logToFile("publish fail, dev:" + bean.getMac() + " dp " + dpCode + ":" + value + " code:" + code + " error：" + error, LogPath.TUYA_DIR);
                        notifyPublishError(callback, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.logToFile("publish succ, dev:" + bean.getMac() + " dp " + dpCode + ":" + value, LogPath.TUYA_DIR);
                        notifyPublishSuccess(callback);
                    }
                }
        );
    }


    /**
     * 移除 DP 更新监听器
     *
     * @param eventName 设备 ID
     * @param eventCode DP 点位代码
     */
    public static void removeDpListener(String eventName, String eventCode) {
        // Removes every listener matching both the device id and the dp code, not just the first.
        if (dpUpdateListeners.isEmpty()) {
            return;
        }
        Iterator<ICameraDpUpdateListener> iterator = dpUpdateListeners.iterator();
        while (iterator.hasNext()) {
            ICameraDpUpdateListener listener = iterator.next();
            if (TextUtils.equals(listener.dpCode, eventCode) && TextUtils.equals(eventName, listener.dpId)) {
                iterator.remove();
            }
        }
    }


    /**
     * 通过设备 ID 添加 DP 更新监听器
     *
     * @param deviceId 设备 ID
     * @param dpCode   DP 点位代码
     * @param consumer 数据回调
     * @param <T>      数据类型
     */
    public static <T> void addDpListenerById(String deviceId, String dpCode, Consumer<T> consumer) {
        DeviceBean bean = getDevice(deviceId);
        addDpListener(bean, dpCode, consumer);
    }

    /**
     * 添加 DP 更新监听器
     *
     * @param bean     设备信息
     * @param dpCode   DP 点位代码
     * @param consumer 数据回调
     * @param <T>      数据类型
     */
    public static <T> void addDpListener(DeviceBean bean, String dpCode, Consumer<T> consumer) {
        // A null device is ignored silently, and no listener is registered.
        if (bean == null) {
            return;
        }
        ICameraDpUpdateListener icameraDpUpdateListener = new ICameraDpUpdateListener(bean.getDevId(), dpCode, consumer);
        dpUpdateListeners.add(icameraDpUpdateListener);
    }

    /**
     * 通过设备 ID 发布 DP
     *
     * @param deviceId 设备 ID
     * @param dpCode   DP 代码
     * @param value    要发布的值
     * @param <T>      值类型
     */
    public static <T> void publishDpValue(String deviceId, String dpCode, T value) {
        // No callback is passed, so the outcome is only logged.
        publishDp(TuyaDeviceHelper.getValidDeviceBean(deviceId), dpCode, value, null);
    }

    /**
     * 获取设备 ID 对应指定 DP 的开关状态（Boolean 专用）
     *
     * @param deviceId 设备 ID
     * @param dpCode   DP 点位代码
     * @return DP 值，默认值为 false
     */
    public static boolean getBooleanDp(String deviceId, String dpCode) {
        return TuyaDeviceHelper.getDpValueById(deviceId, dpCode, false);
    }

    /**
     * 通知发布成功回调
     *
     * @param callback 操作结果回调
     */
    private static void notifyPublishSuccess(IResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 通知发布失败回调
     *
     * @param callback 操作结果回调
     * @param code 错误代码
     * @param message 错误信息
     */
    private static void notifyPublishError(IResultCallback callback, String code, String message) {
        if (callback != null) {
            callback.onFail(code, message);
        }
    }

    /**
     * 将 DP 数据转换为 JSON 字符串
     *
     * @param dpCode DP 点位代码
     * @param value  要发布的值
     * @param <T>    值类型
     * @return JSON 格式字符串
     */
    private static <T> String toJsonPayload(String dpCode, T value) {
        Map<String, Object> map = new HashMap<>();
        map.put(dpCode, value);
        return JSONObject.toJSONString(map);
    }

    /**
     * 获取设备信息
     *
     * @param deviceId 设备 ID
     * @return 设备信息，未找到时返回 null
     */
    public static DeviceBean getDevice(String deviceId) {
        return TuyaDeviceHelper.getValidDeviceBean(deviceId);
    }

    /**
     * 将数据分发到所有消费者并清空消费者集合
     *
     * @param consumers 消费者集合
     * @param data      要分发的数据
     * @param <T>       数据类型
     */
    public static <T> void dispatchToConsumers(Set<Consumer<T>> consumers, T data) {
        // Consumers are one-shot and the set is emptied after dispatch. A consumer that modifies
        // the set during the loop risks ConcurrentModificationException.
        for (Consumer<T> consumer : consumers) {
            consumer.accept(data);
        }
        consumers.clear();
    }

    /**
     * 根据设备 ID 和 P2P 类型，获取或创建对应的 P2P 相机实例。
     * <p>
     * - p2pType == 6：使用 IPCTuyaP2PCamera（IPC 穿透 P2P）<br>
     * - p2pType ∈ {2, 4}：同上<br>
     * - 其他类型：使用 TuyaSmartCameraP2PFactory 工厂生成
     *
     * @param deviceId 设备 ID
     * @param p2pType  P2P 类型
     * @return 对应的 P2P 相机实例，相机库加载失败时不缓存
     */
    public static ICameraP2P getOrCreateP2pCamera(String deviceId, int p2pType) {
        // A cached instance is returned whatever p2pType is passed now.
        if (p2pCameras.containsKey(deviceId)) {
            return p2pCameras.get(deviceId);
        }

        loadCameraLibraries();

        ICameraP2P cameraP2P;
        // Types 2, 4 and 6 share the IPC camera class.
        if (p2pType == 6 || p2pType == 4 || p2pType == 2) {
            cameraP2P = new IPCTuyaP2PCamera();
        } else {
            cameraP2P = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(p2pType);
        }

        // Only an instance built with the libraries loaded is cached, so a later call retries the
        // load instead of reusing this one.
        if (TuyaCameraSDKManager.mIsLibLoaded) {
            p2pCameras.put(deviceId, cameraP2P);
        } else {
            LogUtil.logToFile("camera libs not loaded, dev:" + deviceId, LogPath.TUYA_DIR);
        }
        return cameraP2P;
    }

    /**
     * 移除指定设备对应的 P2P 相机实例
     *
     * @param deviceId 设备 ID
     */
    public static void removeP2pCamera(String deviceId) {
        p2pCameras.remove(deviceId);
    }


    public static void loadCameraLibraries(){
        CameraSdk.getBuilder().getILog().i("CameraSDKManager", "loadLibrary camera libs");
        // Shares the SDK manager's loaded flag. Error is caught as well, because native load
        // failures are Errors. On failure the flag stays false, so the next call retries every
        // library.
        if (!TuyaCameraSDKManager.mIsLibLoaded){
            try {
                for (String name : cameraLibNames) {
                    CameraSdk.getBuilder().getILibLoader().loadLibrary(name);
                }
                TuyaCameraSDKManager.mIsLibLoaded = true;
            } catch (Exception | Error e) {
                e.printStackTrace();
                TuyaCameraSDKManager.mIsLibLoaded = false;
            }
        }
    }

    public static void releaseDevice(String deviceId) {

    }
}
