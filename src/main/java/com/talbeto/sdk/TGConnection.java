/*
 * Declares the phone-side contract for one wearable link: readiness and connection-state queries,
 * connect and disconnect, then device commands. Most device operations return a TGCommand typed by
 * their result, such as Void for plain settings, Boolean for switch queries and Integer for list
 * pushes. Health and workout syncs instead return a boolean, and their data arrives later through
 * the callbacks registered on this connection. Many set/get and push/pull pairs exchange the same
 * bean type in both directions. Larger features are reached through separate manager objects
 * returned by the getters near the end, and log export writes to a file with its own callback and
 * abort.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGAlarm;
import com.talbeto.sdk.bean.TGAppMenu;
import com.talbeto.sdk.bean.TGBatteryInfo;
import com.talbeto.sdk.bean.TGBindResult;
import com.talbeto.sdk.bean.TGBrightnessConfig;
import com.talbeto.sdk.bean.TGContacts;
import com.talbeto.sdk.bean.TGDeviceInfo;
import com.talbeto.sdk.bean.TGEventReminder;
import com.talbeto.sdk.bean.TGFindPhoneConfig;
import com.talbeto.sdk.bean.TGHeartRateMonitoringModeConfig;
import com.talbeto.sdk.bean.TGHeartRateRangeConfig;
import com.talbeto.sdk.bean.TGMessage;
import com.talbeto.sdk.bean.TGMusicInfo;
import com.talbeto.sdk.bean.TGNightModeConfig;
import com.talbeto.sdk.bean.TGNotDisturbConfig;
import com.talbeto.sdk.bean.TGPhysiologicalCycle;
import com.talbeto.sdk.bean.TGProfile;
import com.talbeto.sdk.bean.TGQuickCard;
import com.talbeto.sdk.bean.TGRaiseWristConfig;
import com.talbeto.sdk.bean.TGRemindDrinking;
import com.talbeto.sdk.bean.TGSedentaryConfig;
import com.talbeto.sdk.bean.TGSpo2Config;
import com.talbeto.sdk.bean.TGSportStatus;
import com.talbeto.sdk.bean.TGStressConfig;
import com.talbeto.sdk.bean.TGTarget;
import com.talbeto.sdk.bean.TGTargetConfig;
import com.talbeto.sdk.bean.TGUnitConfig;
import com.talbeto.sdk.bean.TGVersionInfo;
import com.talbeto.sdk.bean.TGWeather;
import com.talbeto.sdk.bean.TGWorkoutMode;

import java.io.File;
import java.util.List;

/**
 * 设备连接。
 */
public interface TGConnection {


    /**
     * 检查设备是否可连接。返回{@code true}时，可调用connect，否则需要等待TGConnectionListener.onReady回调之后才能连接。
     *
     * @return 设备是否可连接。为{@code true}时可连接。为{@code false}时：若设备没有配对绑定，表示对方设备已连接到其它手机，需要断开其它已连接的手机后才能连接；若设备已配对绑定，表示对方设备正在连接，稍后会有TGConnectionListener.onReady回调，回调后可以连接。
     * @see TGConnectionListener#onReady(com.talbeto.sdk.bean.TGDevice)
     */
    boolean isReady();

    /**
     * 判断当前是否连接成功。
     *
     * @return 当前是否连接成功。
     */
    boolean isConnected();

    /**
     * 判断当前是否正在重连。
     *
     * @return 当前是否正在重连。
     */
    boolean isReconnecting();

    /**
     * 连接设备。连接结果通过TGConnectionListener.onConnectionStateChange回调返回，也可通过{@link #isConnected()}判断当前是否连接。
     *
     * @return 调用是否成功。
     * @see #isConnected()
     * @see TGConnectionListener#onConnectionStateChange(int, String)
     */
    boolean connect();

    /**
     * 断开设备。断开结果通过TGConnectionListener.onConnectionStateChange回调返回，也可通过{@link #isConnected()}判断当前是否连接。
     *
     * @see #isConnected()
     * @see TGConnectionListener#onConnectionStateChange(int, String)
     */
    void disconnect();

    /**
     * 添加事件监听器。
     */
    void addEventListener(TGEventListener eventListener);

    /**
     * 移除事件监听器。
     */
    void removeEventListener(TGEventListener eventListener);

    /**
     * 获取设备MAC地址
     */
    TGCommand<String> getDeviceMac();

    /**
     * 【验证】验证设备。验证成功后，才能进行bind操作。
     *
     * @param userId 用户id
     */
    TGCommand<Integer> auth(String userId);

    /**
     * 【绑定】绑定设备。connect成功之后，需要调用此方法进行绑定，配对成功后，绑定才能成功。
     *
     * @return 配对弹框结果
     */
    TGCommand<TGBindResult> bind();

    /**
     * 【解绑】解绑设备。
     */
    TGCommand<Void> unbind();

    /**
     * 【重置】成功后会删除设备所有数据，APP和设备需要进行重新配对才能继续使用
     */
    TGCommand<Void> reset();

    /**
     * @return 固件版本信息
     */
    TGCommand<TGVersionInfo> getVersionInfo();

    /**
     * 获取蓝牙MAC地址
     */
    TGCommand<String> getBtMac();

    /**
     * 【手环型号】
     */
    TGCommand<String> getModelName();

    /**
     * 【唯一标识】
     */
    TGCommand<String> getDeviceSn();

    /**
     * @return 当前绑定设备唯一id，未绑定返回0。
     */
    int getDeviceId();

    /**
     * 是否支持某个功能
     */
    boolean hasFunction(int function);


    /**
     * 设置用户档案，等身高体重先要设置好，否则资格计算错误
     */
    TGCommand<Void> setProfile(TGProfile profile);

    /**
     * 获取用户档案
     *
     * @return 用户档案
     */
    TGCommand<TGProfile> getProfile();

    /**
     * 设置用户目标值 ，只支持设置{@link TGTarget#TARGET_TYPE_STEP}、
     * {@link TGTarget#TARGET_TYPE_DISTANCE}、
     * {@link TGTarget#TARGET_TYPE_CALORIES}、
     * {@link TGTarget#TARGET_TYP_SLEEP_TIME}、
     * {@link TGTarget#TARGET_TYP_WORKOUT_STEP}、
     * {@link TGTarget#TARGET_TYP_WORKOUT_DISTANCE}
     * {@link TGTarget#TARGET_TYP_WORKOUT_CALORIES}
     */
    TGCommand<Void> setTarget(int targetType, int value);

    /**
     * 设置用户目标
     */
    TGCommand<Void> setTarget(TGTarget target);

    /**
     * 闹钟设置
     */
    TGCommand<Integer> pushAlarms(List<TGAlarm> alarms);

    /**
     * 闹钟获取
     */
    TGCommand<List<TGAlarm>> pullAlarms();

    /**
     * 事件提醒设置
     */
    TGCommand<Integer> pushEventReminders(List<TGEventReminder> eventReminders);

    /**
     * 事件提醒获取
     */
    TGCommand<List<TGEventReminder>> pullEventReminders();

    /**
     * 联系人设置
     */
    TGCommand<Integer> pushContacts(List<TGContacts> contacts);

    /**
     * 联系人获取
     */
    TGCommand<List<TGContacts>> pullContacts();

    /**
     * 查询运动状态
     */
    TGCommand<TGSportStatus> querySportStatus();

    /**
     * 设置运动模式，返回运动模式session ID
     *
     * @param mode 运动模式
     */
    TGCommand<Integer> setWorkoutMode(TGWorkoutMode mode);

    /**
     * 注册运动中数据回调，注册之后，运动模式运动中的数据(GPS运动除外)会在这里回调回来。
     */
    void registerWorkoutDataCallback(TGWorkoutDataCallback dataCallback);

    /**
     * 取消运动中数据回调
     */
    void unregisterWorkoutDataCallback(TGWorkoutDataCallback dataCallback);

    /**
     * 同步运动模式数据
     */
    boolean syncWorkoutData();

    /**
     * 人体目标获取状态修改
     */
    TGCommand<Void> setTargetOnOff(boolean isOn);

    /**
     * 人体目标获取状态查询
     */
    TGCommand<Boolean> getTargetOnOff();

    /**
     * 注册健康数据获取回调，注册成功之后，主动调用{@link #syncHealthData()}接口同步数据时，获取同步进度
     */
    void registerHealthDataCallback(TGHealthDataCallback dataCallback);

    /**
     * 取消健康数据获取回调
     */
    void unregisterHealthDataCallback(TGHealthDataCallback dataCallback);

    /**
     * 同步健康数据，如步数、热量、距离、心率、睡眠等数据，数据返回是后回调给TGHealthDataCallback对象。
     * <p>操作成功后，需要监听TGHealthDataCallback接口。</p>
     * <p>注意：运动模式记录的是运动过程中的数据，这里同步的是日常健康数据。</p>
     */
    boolean syncHealthData();

    /**
     * 同步系统时间
     */
    TGCommand<Void> syncTime();

    /**
     * 设置天气城市名称。
     */
    TGCommand<Void> setCity(String city);

    /**
     * 设置一天的天气数据
     *
     * @param city 城市名称
     * @param info 天气数据
     */
    TGCommand<Void> setWeather(String city, TGWeather info);

    /**
     * 设置天气功能开关
     */
    TGCommand<Void> setWeatherOnOff(boolean isOn);

    /**
     * 查询天气功能开关
     */
    TGCommand<Boolean> getWeatherOnOff();

    /**
     * 消息提醒
     */
    TGCommand<Integer> syncMessage(TGMessage message);

    /**
     * 同步音乐提醒，单向
     */
    TGCommand<Integer> syncMusic(TGMusicInfo music);

    /**
     * 同步来电提醒，单向
     */
    TGCommand<Void> syncIncomingCall(String number, String name);

    /**
     * 同步来电状态，单向
     */
    TGCommand<Void> syncIncomingCallStatus(int status);

    /**
     * 获取心率监测模式
     *
     * @return 心率监测模式
     */
    TGCommand<TGHeartRateMonitoringModeConfig> getHeartRateMonitoringMode();

    /**
     * 设置心率监测模式
     */
    TGCommand<Void> setHeartRateMonitoringMode(TGHeartRateMonitoringModeConfig heartRateMonitoringModeConfig);

    /**
     * 获取心率区间
     */
    TGCommand<TGHeartRateRangeConfig> getHeartRateRange();

    /**
     * 设置心率区间
     */
    TGCommand<Void> setHeartRateRange(TGHeartRateRangeConfig heartRateRangeConfig);

    /**
     * 获取设备信息
     */
    TGCommand<TGDeviceInfo> getDeviceInfo();

    /**
     * 获取运动模式
     */
    TGCommand<TGWorkoutMode> getWorkoutMode();

    /**
     * 获取用户目标
     */
    TGCommand<TGTargetConfig> getTarget();

    /**
     * 获取设备电池信息
     */
    TGCommand<TGBatteryInfo> getBatteryInfo();

    /**
     * 获取压力设置
     */
    TGCommand<TGStressConfig> getStressConfig();

    /**
     * 设置压力模式
     */
    TGCommand<Void> setStressConfig(TGStressConfig stressConfig);

    /**
     * 获取抬腕配置
     */
    TGCommand<TGRaiseWristConfig> getRaiseWrist();

    /**
     * 设置抬腕模式
     *
     * @param raiseWristConfig 抬腕配置
     */
    TGCommand<Void> setRaiseWrist(TGRaiseWristConfig raiseWristConfig);

    /**
     * 【语音】设置目标喝水提醒时间，
     * {@link TGRemindDrinking#DRINK_STATE_OFF} configs没用
     * {@link TGRemindDrinking#DRINK_STATE_ON} configs有用，值{@link TGRemindDrinking.SingleConfig}
     * {@link TGRemindDrinking#DRINK_STATE_ALL_DAY} configs有用，值{@link TGRemindDrinking.SingleConfig}和{@link TGRemindDrinking.AllDayConfig}
     */
    TGCommand<Void> setWaterReminder(TGRemindDrinking reminder);

    /**
     * 【语音】获取喝水提醒设置
     */
    TGCommand<TGRemindDrinking> getWaterReminder();

    /**
     * 【语音】设置久坐提醒
     */
    TGCommand<Void> setSedentaryReminder(TGSedentaryConfig sedentaryConfig);

    /**
     * 【语音】获取久坐提醒设置
     *
     * @return 久坐提醒设置
     */
    TGCommand<TGSedentaryConfig> getSedentaryReminder();

    /**
     * 【语音】获取Find Phone配置
     *
     * @return Find Phone配置
     */
    TGCommand<TGFindPhoneConfig> getFindPhoneConfig();

    /**
     * 【语音】设置Find Phone配置
     *
     * @param on       关闭或开启
     * @param duration 时长
     */
    TGCommand<Void> setFindPhoneConfig(boolean on, int duration);


    /**
     * 停止寻找手机
     */
    TGCommand<Void> stopFindPhone();

    /**
     * 【手环震动寻找手机】手机每次操作都重置一些，手环停止震动时自动关闭寻找手机
     */
    TGCommand<Void> findDevice(boolean close, int strength);

    /**
     * 设置单位模式
     */
    TGCommand<Void> setUnit(TGUnitConfig unitConfig);

    /**
     * 获取单位模式
     */
    TGCommand<TGUnitConfig> getUnit();

    /**
     * 【语音】设置亮屏时间
     */
    TGCommand<Void> setBrightnessConfig(TGBrightnessConfig brightnessConfig);

    /**
     * 【语音】获取亮屏时间
     */
    TGCommand<TGBrightnessConfig> getBrightnessConfig();

    /**
     * 【语音】夜间模式设置
     */
    TGCommand<Void> setNightMode(TGNightModeConfig nightModeConfig);

    /**
     * 【语音】查询夜间设置
     */
    TGCommand<TGNightModeConfig> getNightMode();

    /**
     * 【语音】设置勿扰模式
     * <pre>
     * startHour or startMin == 0 && duration != 0时，表示持续勿扰。
     * duration == 0时，表示关闭勿扰。
     * startHour!=0 && duration != 0时，表示定时勿扰。
     * </pre>
     */
    TGCommand<Void> setNotDisturbMode(TGNotDisturbConfig notDisturbConfig);

    /**
     * 【语音】获取勿扰模式
     */
    TGCommand<TGNotDisturbConfig> getNotDisturbMode();

    /**
     * 设置生理周期
     */
    TGCommand<Void> setPhysiologicalCycle(TGPhysiologicalCycle physiologicalCycle);

    /**
     * 生理周期查询
     */
    TGCommand<TGPhysiologicalCycle> getPhysiologicalCycle();

    /**
     * 血氧状态查询
     */
    TGCommand<TGSpo2Config> getSpo2Config();

    /**
     * 血氧状态设置
     */
    TGCommand<Void> setSpo2Config(TGSpo2Config spo2Config);

    /**
     * 【关机】
     */
    TGCommand<Void> shutdown();

    /**
     * 【重启】
     */
    TGCommand<Void> reboot();

    /**
     * 获取ota操作
     */
    TGOTAManager getOtaManager();

    /**
     * AGPS管理类
     */
    @Deprecated
    TGAgpsManager getAgpsManager();

    /**
     * 文件传输
     */
    TGFileTransfer getFileTransfer();

    /**
     * NFC管理类
     */
    TGNFCManager getNFCManager();

    /**
     * GPS管理类
     */
    TGGPSManager getGPSManager();

    /**
     * IOT device管理类
     */
    TGIotDeviceManager getIotDeviceManager();

    /**
     * 即时运动
     */
    TGCommand<Void> setQuickCards(List<TGQuickCard> quickCards);

    /**
     * Read half of setQuickCards; it yields the same TGQuickCard element type, so a list fetched
     * here can be passed straight back to that setter.
     */
    TGCommand<List<TGQuickCard>> getQuickCards();

    /**
     * 表盘管理类
     */
    TGDialManager getDialManager();

    /**
     * 【自定义APP】获取自定义APP列表
     */
    TGCommand<List<TGAppMenu>> getAppMenus();

    /**
     * 【自定义APP】设置自定义APP列表
     */
    TGCommand<Void> setAppMenus(List<TGAppMenu> appMenus);

    /**
     * 遥控拍照
     */
    TGCommand<Void> setCameraOnOff(boolean isOn);

    /**
     * 查询相机拍照开关
     */
    TGCommand<Boolean> getCameraOnOff();

    /**
     * MUSIC控制开闭
     */
    TGCommand<Void> setMusicOnOff(boolean isOn);

    /**
     * MUSIC使能
     */
    TGCommand<Boolean> getMusicOnOff();

    /**
     * 导出日志
     */
    void exportLog(File outFile,TGLogCallback logCallback);

    /**
     * 终止导出日志
     */
    void abortExportLog();
}
