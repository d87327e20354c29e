/*
 * Serves as the client facade over one shared DeviceSession, passing nearly every call straight
 * through to it. Connection state and listeners go to the session, device queries and settings
 * return the TGCommand built by the session's command builder, and health and workout sync go to
 * the session's health data manager and workout sync. The OTA, GPS, NFC and IoT managers are built
 * once in the constructor on that same session and handed back unchanged on every request. The
 * only state kept here is the remembered device address, which setAddress fills, the no-argument
 * connect reads, and release clears.
 */
package com.talbeto.sdk;

import android.text.TextUtils;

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
import com.talbeto.sdk.log.LogFileWriter;

import java.io.File;
import java.util.List;

/**
 * TGClient implementation
 * Provide access capability to the client.
 */
class ClientImpl implements TGClient, TGConnection {
    /**
     * Every delegating method and each of the four sub-managers built in the constructor use this
     * one session, so they all act on the same device session.
     */
    private final DeviceSession context;
    /**
     * device address
     */
    private String address;
    /**
     * Built once as a proxy over the session; getOtaManager returns this same instance on every
     * call.
     */
    private final TGOTAManager otaManager;
    /**
     * Backs both getAgpsManager and getGPSManager, so both accessors return the one GPSManagerImpl
     * object.
     */
    private final TGGPSManager gpsManager;
    private final TGNFCManager nfcManager;
    private final TGIotDeviceManager iotDeviceManager;

    /**
     * The four managers are created eagerly here, one set per client, rather than on first use;
     * the session must be non-null before any method below runs.
     */
    ClientImpl(DeviceSession context) {
        this.context = context;
        this.otaManager = new TGOTAManagerProxy(this.context);
        this.gpsManager = new GPSManagerImpl(this.context);
        this.nfcManager = new NFCManagerImpl(this.context);
        this.iotDeviceManager = new IotDeviceManagerImpl(this.context);
    }

    /**
     * Stores the address without any check, so null or empty is accepted; the no-argument connect
     * later reads this value.
     */
    void setAddress(String address) {
        this.address = address;
    }

    /**
     * True when the address is null or "" (TextUtils.isEmpty), for example before setAddress has
     * been called or after release has cleared it.
     */
    public boolean isAddressEmpty() {
        return TextUtils.isEmpty(this.address);
    }

    /**
     * Calls the same abortExport as abortExportLog, so the two abort methods have the same effect.
     */
    @Override
    public void abortDumpLog() {
        this.context.getLogManager().abortExport();
    }

    @Override
    public void abortExportLog() {
        this.context.getLogManager().abortExport();
    }

    @Override
    public void addConnectionListener(TGConnectionListener listener) {
        this.context.addConnectionListener(listener);
    }

    @Override
    public void addEventListener(TGEventListener listener) {
        this.context.addEventListener(listener);
    }

    /**
     * The hash is handed to the builder unchanged; the command's Integer result is whatever the
     * builder's auth command yields.
     */
    @Override
    public TGCommand<Integer> auth(String hash) {
        return this.context.getCommandBuilder().auth(hash);
    }

    @Override
    public TGCommand<TGBindResult> bind() {
        return this.context.getCommandBuilder().bind();
    }

    /**
     * Reads the stored address, which is null before setAddress or after release; callers can
     * check isAddressEmpty first.
     */
    @Override
    public boolean connect() {
        return connect(address);
    }

    @Override
    public boolean connect(String address) {
        return this.context.connect(address);
    }

    @Override
    public void disconnect() {
        this.context.disconnect();
    }


    /**
     * A new LogFileWriter is created per call over the session's log manager and given the file's
     * absolute path; a null file throws NullPointerException here. dumpLog and exportLog run
     * identical code, and either can be stopped with abortDumpLog or abortExportLog.
     */
    @Override
    public void dumpLog(File file, TGLogCallback callback) {
        new LogFileWriter(this.context.getLogManager()).start(file.getAbsolutePath(), callback);
    }

    @Override
    public void exportLog(File file, TGLogCallback callback) {
        new LogFileWriter(this.context.getLogManager()).start(file.getAbsolutePath(), callback);
    }

    /**
     * The switch flag and duration are passed unchanged; any range checks on duration happen in
     * the builder.
     */
    @Override
    public TGCommand<Void> findDevice(boolean switchOn, int duration) {
        return this.context.getCommandBuilder().findDevice(switchOn, duration);
    }

    /**
     * Returns the same object as getGPSManager.
     */
    @Override
    public TGAgpsManager getAgpsManager() {
        return gpsManager;
    }

    @Override
    public TGCommand<List<TGAppMenu>> getAppMenus() {
        return this.context.getCommandBuilder().getAppMenus();
    }

    @Override
    public TGCommand<TGBatteryInfo> getBatteryInfo() {
        return this.context.getCommandBuilder().getBatteryInfo();
    }

    @Override
    public TGCommand<TGBrightnessConfig> getBrightnessConfig() {
        return this.context.getCommandBuilder().getBrightnessConfig();
    }

    @Override
    public TGCommand<String> getBtMac() {
        return this.context.getCommandBuilder().getBtMac();
    }

    @Override
    public TGCommand<Boolean> getCameraOnOff() {
        return this.context.getCommandBuilder().getCameraOnOff();
    }

    /**
     * Exposes the builder that every command method here uses, for callers needing commands this
     * class does not wrap.
     */
    @Override
    public TGCommandBuilder getCommandBuilder() {
        return this.context.getCommandBuilder();
    }

    @Override
    public int getDeviceId() {
        return this.context.getDeviceId();
    }

    @Override
    public TGCommand<TGDeviceInfo> getDeviceInfo() {
        return this.context.getCommandBuilder().getDeviceInfo();
    }

    @Override
    public TGCommand<String> getDeviceMac() {
        return this.context.getCommandBuilder().getDeviceMac();
    }

    @Override
    public TGCommand<String> getDeviceSn() {
        return this.context.getCommandBuilder().getDeviceSn();
    }

    /**
     * Unlike the four managers held in fields, this one is fetched from the session on each call.
     */
    @Override
    public TGDialManager getDialManager() {
        return this.context.getDialManager();
    }

    @Override
    public TGFileTransfer getFileTransfer() {
        return this.context.getFileTransfer();
    }

    @Override
    public TGCommand<TGFindPhoneConfig> getFindPhoneConfig() {
        return this.context.getCommandBuilder().getFindPhoneConfig();
    }

    @Override
    public TGGPSManager getGPSManager() {
        return gpsManager;
    }

    @Override
    public TGHealthDataManager getHealthDataManager() {
        return this.context.getHealthDataManager();
    }

    @Override
    public TGCommand<TGHeartRateMonitoringModeConfig> getHeartRateMonitoringMode() {
        return this.context.getCommandBuilder().getHeartRateMonitoringMode();
    }

    @Override
    public TGCommand<TGHeartRateRangeConfig> getHeartRateRange() {
        return this.context.getCommandBuilder().getHeartRateRange();
    }

    @Override
    public TGIotDeviceManager getIotDeviceManager() {
        return iotDeviceManager;
    }

    @Override
    public TGLogManager getLogManager() {
        return this.context.getLogManager();
    }

    @Override
    public TGCommand<String> getModelName() {
        return this.context.getCommandBuilder().getModelName();
    }

    @Override
    public TGCommand<Boolean> getMusicOnOff() {
        return this.context.getCommandBuilder().getMusicOnOff();
    }

    @Override
    public TGNFCManager getNFCManager() {
        return nfcManager;
    }

    @Override
    public TGCommand<TGNightModeConfig> getNightMode() {
        return this.context.getCommandBuilder().getNightMode();
    }

    @Override
    public TGCommand<TGNotDisturbConfig> getNotDisturbMode() {
        return this.context.getCommandBuilder().getNotDisturbMode();
    }

    @Override
    public TGOTAManager getOtaManager() {
        return otaManager;
    }

    @Override
    public TGCommand<TGPhysiologicalCycle> getPhysiologicalCycle() {
        return this.context.getCommandBuilder().getPhysiologicalCycle();
    }

    @Override
    public TGCommand<TGProfile> getProfile() {
        return this.context.getCommandBuilder().getProfile();
    }

    @Override
    public TGCommand<List<TGQuickCard>> getQuickCards() {
        return this.context.getCommandBuilder().getQuickCards();
    }

    @Override
    public TGCommand<TGRaiseWristConfig> getRaiseWrist() {
        return this.context.getCommandBuilder().getRaiseWrist();
    }

    /**
     * The public name differs from the builder method: sedentary reminder maps to getSedentary.
     */
    @Override
    public TGCommand<TGSedentaryConfig> getSedentaryReminder() {
        return this.context.getCommandBuilder().getSedentary();
    }

    @Override
    public TGCommand<TGSpo2Config> getSpo2Config() {
        return this.context.getCommandBuilder().getSpo2Config();
    }

    @Override
    public TGSportDataManager getSportDataManager() {
        return this.context.getSportDataManager();
    }

    @Override
    public TGCommand<TGStressConfig> getStressConfig() {
        return this.context.getCommandBuilder().getStressConfig();
    }

    @Override
    public TGCommand<TGTargetConfig> getTarget() {
        return this.context.getCommandBuilder().getTarget();
    }

    @Override
    public TGCommand<Boolean> getTargetOnOff() {
        return this.context.getCommandBuilder().getTargetOnOff();
    }

    @Override
    public TGCommand<TGUnitConfig> getUnit() {
        return this.context.getCommandBuilder().getUnit();
    }

    @Override
    public TGCommand<TGVersionInfo> getVersionInfo() {
        return this.context.getCommandBuilder().getVersionInfo();
    }

    /**
     * Water reminder maps to the builder's getRemindDrinking.
     */
    @Override
    public TGCommand<TGRemindDrinking> getWaterReminder() {
        return this.context.getCommandBuilder().getRemindDrinking();
    }

    @Override
    public TGCommand<Boolean> getWeatherOnOff() {
        return this.context.getCommandBuilder().getWeatherOnOff();
    }

    @Override
    public TGCommand<TGWorkoutMode> getWorkoutMode() {
        return this.context.getCommandBuilder().getWorkoutMode();
    }

    @Override
    public boolean hasFunction(int functionId) {
        return this.context.hasFunction(functionId);
    }

    @Override
    public boolean isConnected() {
        return this.context.isConnected();
    }

    @Override
    public boolean isReady() {
        return this.context.isReady();
    }

    @Override
    public boolean isReconnecting() {
        return this.context.isReconnecting();
    }

    /**
     * Pull methods map to builder reads: alarms to syncAlarms, contacts to getContacts, reminders
     * to getEventReminders.
     */
    @Override
    public TGCommand<List<TGAlarm>> pullAlarms() {
        return this.context.getCommandBuilder().syncAlarms();
    }

    @Override
    public TGCommand<List<TGContacts>> pullContacts() {
        return this.context.getCommandBuilder().getContacts();
    }

    @Override
    public TGCommand<List<TGEventReminder>> pullEventReminders() {
        return this.context.getCommandBuilder().getEventReminders();
    }

    /**
     * Push methods map to builder writes and return an Integer command, unlike most setters here
     * which return Void.
     */
    @Override
    public TGCommand<Integer> pushAlarms(List<TGAlarm> alarms) {
        return this.context.getCommandBuilder().setAlarms(alarms);
    }

    @Override
    public TGCommand<Integer> pushContacts(List<TGContacts> contacts) {
        return this.context.getCommandBuilder().setContacts(contacts);
    }

    @Override
    public TGCommand<Integer> pushEventReminders(List<TGEventReminder> reminders) {
        return this.context.getCommandBuilder().setEventReminders(reminders);
    }

    @Override
    public TGCommand<TGSportStatus> querySportStatus() {
        return this.context.getCommandBuilder().querySportStatus();
    }

    @Override
    public TGCommand<Void> reboot() {
        return this.context.getCommandBuilder().reboot();
    }

    /**
     * Health callbacks are kept by the session's health data manager, not by this class.
     */
    @Override
    public void registerHealthDataCallback(TGHealthDataCallback callback) {
        this.context.getHealthDataManager().addOnHealthDataListener(callback);
    }

    /**
     * Workout callbacks are kept by the session's workout sync; with WorkoutDataManager a callback
     * already registered is not added twice.
     */
    @Override
    public void registerWorkoutDataCallback(TGWorkoutDataCallback callback) {
        this.context.getWorkoutSync().registerCallback(callback);
    }

    /**
     * The session is released first, then the address is cleared, so a later no-argument connect
     * passes null until setAddress is called again.
     */
    @Override
    public void release() {
        this.context.release();
        this.address = null;
    }

    @Override
    public void removeConnectionListener(TGConnectionListener listener) {
        this.context.removeConnectionListener(listener);
    }

    @Override
    public void removeEventListener(TGEventListener listener) {
        this.context.removeEventListener(listener);
    }

    @Override
    public TGCommand<Void> reset() {
        return this.context.getCommandBuilder().reset();
    }

    @Override
    public TGCommand<Void> setAppMenus(List<TGAppMenu> menus) {
        return this.context.getCommandBuilder().setAppMenus(menus);
    }

    @Override
    public TGCommand<Void> setBrightnessConfig(TGBrightnessConfig config) {
        return this.context.getCommandBuilder().setBrightnessConfig(config);
    }

    @Override
    public TGCommand<Void> setCameraOnOff(boolean isOn) {
        return this.context.getCommandBuilder().setCameraOnOff(isOn);
    }

    @Override
    public TGCommand<Void> setCity(String city) {
        return this.context.getCommandBuilder().setCity(city);
    }

    /**
     * Maps to the builder's setFindPhoneOnOff with both arguments unchanged.
     */
    @Override
    public TGCommand<Void> setFindPhoneConfig(boolean isOn, int duration) {
        return this.context.getCommandBuilder().setFindPhoneOnOff(isOn, duration);
    }

    @Override
    public TGCommand<Void> setHeartRateMonitoringMode(TGHeartRateMonitoringModeConfig config) {
        return this.context.getCommandBuilder().setHeartRateMonitoringMode(config);
    }

    @Override
    public TGCommand<Void> setHeartRateRange(TGHeartRateRangeConfig config) {
        return this.context.getCommandBuilder().setHeartRateRange(config);
    }

    @Override
    public TGCommand<Void> setMusicOnOff(boolean isOn) {
        return this.context.getCommandBuilder().setMusicOnOff(isOn);
    }

    @Override
    public TGCommand<Void> setNightMode(TGNightModeConfig config) {
        return this.context.getCommandBuilder().setNightMode(config);
    }

    @Override
    public TGCommand<Void> setNotDisturbMode(TGNotDisturbConfig config) {
        return this.context.getCommandBuilder().setNotDisturbMode(config);
    }

    @Override
    public TGCommand<Void> setPhysiologicalCycle(TGPhysiologicalCycle config) {
        return this.context.getCommandBuilder().setPhysiologicalCycle(config);
    }

    @Override
    public TGCommand<Void> setProfile(TGProfile profile) {
        return this.context.getCommandBuilder().setProfile(profile);
    }

    @Override
    public TGCommand<Void> setQuickCards(List<TGQuickCard> cards) {
        return this.context.getCommandBuilder().setQuickCards(cards);
    }

    @Override
    public TGCommand<Void> setRaiseWrist(TGRaiseWristConfig config) {
        return this.context.getCommandBuilder().setRaiseWrist(config);
    }

    @Override
    public TGCommand<Void> setSedentaryReminder(TGSedentaryConfig config) {
        return this.context.getCommandBuilder().setSedentary(config);
    }

    @Override
    public TGCommand<Void> setSpo2Config(TGSpo2Config config) {
        return this.context.getCommandBuilder().setSpo2Config(config);
    }

    @Override
    public TGCommand<Void> setStressConfig(TGStressConfig config) {
        return this.context.getCommandBuilder().setStressConfig(config);
    }

    /**
     * Two overloads: this one takes step and calorie goals as ints, the next takes a TGTarget
     * object.
     */
    @Override
    public TGCommand<Void> setTarget(int step, int calorie) {
        return this.context.getCommandBuilder().setTarget(step, calorie);
    }

    @Override
    public TGCommand<Void> setTarget(TGTarget target) {
        return this.context.getCommandBuilder().setTarget(target);
    }

    @Override
    public TGCommand<Void> setTargetOnOff(boolean isOn) {
        return this.context.getCommandBuilder().setTargetOnOff(isOn);
    }

    @Override
    public TGCommand<Void> setUnit(TGUnitConfig config) {
        return this.context.getCommandBuilder().setUnit(config);
    }

    @Override
    public TGCommand<Void> setWaterReminder(TGRemindDrinking config) {
        return this.context.getCommandBuilder().setRemindDrinking(config);
    }

    /**
     * The one setter not built by the command builder: a new WeatherSyncCommand is created on each
     * call with the session, date string and weather object.
     */
    @Override
    public TGCommand<Void> setWeather(String date, TGWeather weather) {
        return new WeatherSyncCommand(this.context, date, weather);
    }

    @Override
    public TGCommand<Void> setWeatherOnOff(boolean isOn) {
        return this.context.getCommandBuilder().setWeatherOnOff(isOn);
    }

    @Override
    public TGCommand<Integer> setWorkoutMode(TGWorkoutMode mode) {
        return this.context.getCommandBuilder().setWorkoutMode(mode);
    }

    @Override
    public TGCommand<Void> shutdown() {
        return this.context.getCommandBuilder().shutdown();
    }

    @Override
    public TGCommand<Void> stopFindPhone() {
        return this.context.getCommandBuilder().stopFindPhone();
    }

    /**
     * Java chooses the non-varargs overload first, so a call with no arguments always reaches
     * queryAllData; the varargs version below gets an empty array only when one is passed
     * explicitly.
     */
    @Override
    public boolean syncHealthData() {
        return this.context.getHealthDataManager().queryAllData();
    }

    @Override
    public boolean syncHealthData(TGHealthData... dataTypes) {
        return this.context.getHealthDataManager().syncHealthData(dataTypes);
    }

    /**
     * Maps to the builder's remindCall, with number and name in the same order.
     */
    @Override
    public TGCommand<Void> syncIncomingCall(String number, String name) {
        return this.context.getCommandBuilder().remindCall(number, name);
    }

    /**
     * The call state int is passed through unchanged; its allowed values are set by the builder.
     */
    @Override
    public TGCommand<Void> syncIncomingCallStatus(int state) {
        return this.context.getCommandBuilder().syncCallStatus(state);
    }

    @Override
    public TGCommand<Integer> syncMessage(final TGMessage message) {
        return this.context.getCommandBuilder().syncMessage(message);
    }

    @Override
    public TGCommand<Integer> syncMusic(final TGMusicInfo music) {
        return this.context.getCommandBuilder().syncMusic(music);
    }

    @Override
    public TGCommand<Void> syncTime() {
        return this.context.getCommandBuilder().syncTime();
    }

    /**
     * Returns the workout sync's startSync result; with WorkoutDataManager, false means a sync was
     * already running and no new one began.
     */
    @Override
    public boolean syncWorkoutData() {
        return this.context.getWorkoutSync().startSync();
    }

    /**
     * Always passes true to the builder's unbind; callers cannot choose the other value through
     * this method.
     */
    @Override
    public TGCommand<Void> unbind() {
        return this.context.getCommandBuilder().unbind(true);
    }

    @Override
    public void unregisterHealthDataCallback(TGHealthDataCallback callback) {
        this.context.getHealthDataManager().removeOnHealthDataListener(callback);
    }

    /**
     * Removing a callback that was never registered changes nothing with WorkoutDataManager, since
     * list removal just finds no match.
     */
    @Override
    public void unregisterWorkoutDataCallback(TGWorkoutDataCallback callback) {
        this.context.getWorkoutSync().unregisterCallback(callback);
    }

}
