package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGWeather;

/**
 * 天气同步命令类
 * <p>
 * 实现 TGCommand 接口，用于通过 DeviceSession 将城市与天气数据同步到设备。
 * 采用回调式控制流，在城市同步成功后自动发起天气同步，并将结果以回调形式返回。
 */
class WeatherSyncCommand implements TGCommand<Void> {
    /** 命令工厂（设备会话），用于创建底层设备命令 */
    private final DeviceSession commandFactory;
    /** 城市字符串 */
    private final String city;
    /** 天气数据 */
    private final TGWeather weather;
    /** 完成回调 */
    private TGCallback<Void> callback;

    /**
     * 当前正在执行的内部命令
     * <p>
     * 用于记录执行的内部命令。
     * 默认为空。
     * </p>
     */
    private TGCommand<Void> pendingCommand;

    /**
     * 构造函数，传入城市、天气数据与会话命令工厂
     *
     * @param deviceSession 会话命令工厂
     * @param city 城市字符串
     * @param weather 天气数据
     */
    public WeatherSyncCommand(DeviceSession deviceSession, String city, TGWeather weather) {
        this.commandFactory = deviceSession;
        this.city = city;
        this.weather = weather;
    }

    /**
     * 同步城市
     * <p>
     * 将城市信息同步至设备，成功后继续同步天气。
     *
     * @return {void}
     */
    private void syncCity() {
        // 从命令工厂获取设置城市的命令
        TGCommand<Void> setCityCommand = commandFactory.commands().setCity(city);
        // 记录当前正在执行的命令
        pendingCommand = setCityCommand;
        // pendingCommand is set before execute so that cancel() reaches whichever step is running,
        // even if it is cancelled before its callback fires.
        setCityCommand.execute(new TGCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // 成功后继续执行天气同步
                // Weather is sent only after the city command succeeds, so the device never
                // receives weather for a city it failed to set.
                syncWeather();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // 失败时通过回调上报异常
                if (callback != null) {
                    // A city failure ends the sequence here, and the weather step never starts.
                    callback.onFailure(throwable);
                }
            }
        });
    }

    /**
     * 同步天气信息
     * <p>
     * 将天气数据同步至设备。
     *
     * @return {void}
     */
    private void syncWeather() {
        // 从命令工厂获取设置天气的命令
        TGCommand<Void> setWeatherCommand = commandFactory.commands().setWeather(weather);
        // 记录当前正在执行的命令
        pendingCommand = setWeatherCommand;
        setWeatherCommand.execute(new TGCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // 成功时通过回调上报结果
                if (callback != null) {
                    callback.onSuccess(aVoid);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // 失败时通过回调上报异常
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    /**
     * 取消命令
     * @return {void}
     */
    @Override
    public void cancel() {
        if (pendingCommand != null) {
            pendingCommand.cancel();
            // Clearing the field makes a repeated cancel() a no-op. Before execute() nothing is
            // pending, so cancel() does nothing.
            pendingCommand = null;
        }
    }

    /**
     * 执行天气同步命令
     * @param callback 回调
     * @return {void}
     */
    @Override
    public void execute(TGCallback<Void> callback) {
        // 记录回调
        this.callback = callback;

        // 依次同步城市到天气数据
        syncCity();
    }
}
