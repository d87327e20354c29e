/*
 * Declares the requests a watch can make of the phone: media and IoT control, a voice session,
 * sport sessions, phone location, calls, weather, heartbeat, shortcuts and data upload. Every
 * method has an empty default body, so an implementer overrides only the requests it handles and
 * all others are silently ignored. Methods that take an AsyncBleCallback expect the implementer to
 * answer through it; the default bodies never invoke that callback.
 */
package com.ralvalia.watch.adapter.device;

import java.util.List;
import com.ralvalia.ble.common.model.entity.WeatherInfo;
import com.ralvalia.ble.common.model.entity.DeviceHeartbeatData;
import com.ralvalia.ble.common.model.entity.FindPhoneAlert;
import com.ralvalia.ble.common.device.DeviceRequestListener;
import com.ralvalia.ble.common.model.entity.DeviceRunState;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.adapter.model.entity.IotControl;
import com.ralvalia.watch.adapter.model.entity.MusicControl;
import com.ralvalia.watch.adapter.model.entity.PhoneLocation;
import com.ralvalia.watch.adapter.model.entity.Sport;

/**
 * Adds watch-specific requests to DeviceRequestListener; an implementation compiles without
 * overriding any of them.
 */
public interface IWatchDeviceRequestListener extends DeviceRequestListener {

    /**
     * The default drops the control object, so media commands from the watch have no effect unless
     * overridden.
     */
    default void onMusicControl(MusicControl control) {
    }

    default void onIotControl(IotControl control) {
    }

    /**
     * 语音输入开始
     */
    default void onVoiceSessionStart(int codec) {
    }

    /**
     * 语音字节流数据
     */
    default void onReceiveVoiceBytes(byte[] datas) {
    }

    /**
     * 语音输入结束
     */
    default void onReceiveVoiceBytesFinish(int codec) {
    }

    /**
     * 语音输入取消
     */
    default void onVoiceSessionStop() {
    }


    //检查是否准备就绪
    default void checkVoiceReady(AsyncBleCallback<Boolean, BleError> asyncBleCallback) {
    }

    /**
     * 推送运动状态
     * @param deviceRunState 运动状态类对象
     */
    default void onPushRunState(DeviceRunState deviceRunState) {}

    /**
     * 运动开始
     */
    default void onSportStart(Sport.Start start, AsyncBleCallback<Void, BleError> asyncBleCallback) {
    }

    /**
     * 运动暂停
     */
    default void onSportPause(Sport.Pause pause, AsyncBleCallback<Void, BleError> asyncBleCallback) {
    }


    /**
     * 运动恢复
     */
    default void onSportResume(Sport.Resume resume, AsyncBleCallback<Void, BleError> asyncBleCallback) {
    }

    /**
     * 运动更新
     */
    default void onSportUpdate(Sport.Update update, AsyncBleCallback<Sport.UpdateResult, BleError> asyncBleCallback) {
    }

    /**
     * 运动停止
     */
    default void onSportStop(Sport.Stop stop, AsyncBleCallback<Void, BleError> asyncBleCallback) {
    }

    /**
     * 手机运动使用同步的本地数据
     */
    default void onSportUseLocalData() {
    }

    //检查手机和设备的距离
    default void onCheckPhoneLocation(AsyncBleCallback<PhoneLocation, BleError> asyncBleCallback) {
    }

    /** The watch was unbound on the watch itself. */
    default void onUnbind() {
    }

    /** The watch asks the phone to ring. */
    default void onFinePhone(FindPhoneAlert alert) {
    }

    /**
     * Receives no call identifier, unlike onMuteCall, which is given a number.
     */
    default void onRejectCall() {
    }

    /**
     * The call to mute is identified only by its number as a String; the default ignores it.
     */
    default void onMuteCall(String number) {
    }

    /** Default never answers the callback, so the watch gets no weather. */
    default void onWeatherRefresh(List<String> cityIds, AsyncBleCallback<WeatherInfo, BleError> callback) {
    }

    /**
     * Empty by default, so heartbeat data from the watch is discarded unless this is overridden.
     */
    default void onHeartbeat(DeviceHeartbeatData data) {
    }

    /**
     * The shortcut is identified only by its String id.
     */
    default void onShortcutActive(String id) {
    }

    default void onDataUploadReady() {
    }
}
