/*
 * Builds the typed command objects the SDK sends to a connected device, with one factory method
 * per query or setting. Each method pairs a packet builder or response parser from the command and
 * packet helper classes with one of three wrappers (LegacyCommand, DeviceRequest or
 * RequestCommand) and returns it as a TGCommand without running it. The wrapper, and sometimes the
 * packet builder, is picked from the shared DeviceSession at build time, through isNewProtocol(),
 * through supportsFeature with a numeric code, or through getProtocolType() equal to 1. Some
 * methods also set CommandMode.DEFAULT, and a few unpack a bean and delegate to a lower-level
 * method of the same factory.
 */
package com.talbeto.sdk;

import android.location.Location;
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
import com.talbeto.sdk.bean.TGGpsInfo;
import com.talbeto.sdk.bean.TGGpsStatus;
import com.talbeto.sdk.bean.TGHeartRateMonitoringModeConfig;
import com.talbeto.sdk.bean.TGHeartRateRangeConfig;
import com.talbeto.sdk.bean.TGMessage;
import com.talbeto.sdk.bean.TGMtuInfo;
import com.talbeto.sdk.bean.TGMusicInfo;
import com.talbeto.sdk.bean.TGNightModeConfig;
import com.talbeto.sdk.bean.TGNotDisturbConfig;
import com.talbeto.sdk.bean.TGPhysiologicalCycle;
import com.talbeto.sdk.bean.TGProfile;
import com.talbeto.sdk.bean.TGQuickCard;
import com.talbeto.sdk.bean.TGRaiseWristConfig;
import com.talbeto.sdk.bean.TGRealTimeData;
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
import com.talbeto.sdk.request.CommandMode;
import com.talbeto.sdk.request.DeviceRequest;
import com.talbeto.sdk.command.LegacyCommand;
import com.talbeto.sdk.command.RequestCommand;
import com.talbeto.sdk.protocol.BaseProtocol.BufferedResponseProtocol;
import com.talbeto.sdk.command.CommandPackets;
import com.talbeto.sdk.protocol.packet.CommandPacketsV1;
import com.talbeto.sdk.command.ContactPackets;
import com.talbeto.sdk.command.ControlCommands2;
import com.talbeto.sdk.command.EventReminderPackets;
import com.talbeto.sdk.command.LocationPackets;
import com.talbeto.sdk.command.NotificationPackets;
import com.talbeto.sdk.command.ProfileCommands;
import com.talbeto.sdk.command.ProtocolCommands;
import com.talbeto.sdk.protocol.packet.QueryCommands;
import com.talbeto.sdk.protocol.packet.TransferCommands;
import com.talbeto.sdk.command.WeatherCommands;

import java.util.List;

/**
 * Holds no state besides the session, so every call returns a new command object; capability
 * checks run when the command is built, not when it is executed.
 */
class CommandFactory {
    /**
     * Handed to every command built here and queried for protocol and feature support; the
     * anonymous subclasses in sendAndRefreshFlag also reach it through CommandFactory.this.
     */
    private final DeviceSession session;

    /**
     * The session is stored as given; nothing here checks it for null.
     */
    CommandFactory(DeviceSession session) {
        this.session = session;
    }

    /**
     * When supportsFeature(34017025) is false the parser goes into a LegacyCommand, otherwise into
     * a DeviceRequest; the parser is the same either way, only the wrapper changes.
     */
    TGCommand<TGRemindDrinking> queryDrinkReminder() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.remindDrinkingParser());
        }
        return new DeviceRequest(session, QueryCommands.remindDrinkingParser());
    }

    /**
     * Same 34017025 gate and parser-reuse pattern as queryDrinkReminder.
     */
    TGCommand<TGSedentaryConfig> querySedentaryConfig() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.sedentaryConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.sedentaryConfigParser());
    }

    /**
     * Tests the positive case first: isNewProtocol() true gives a DeviceRequest, anything else the
     * legacy wrapper.
     */
    TGCommand<TGSpo2Config> querySpo2Config() {
        if (session.isNewProtocol()) {
            return new DeviceRequest(session, QueryCommands.spo2ConfigParser());
        }
        return new LegacyCommand(session, QueryCommands.spo2ConfigParser());
    }

    TGCommand<TGStressConfig> queryStressConfig() {
        if (session.isNewProtocol()) {
            return new DeviceRequest(session, QueryCommands.stressConfigParser());
        }
        return new LegacyCommand(session, QueryCommands.stressConfigParser());
    }

    /**
     * Gated on feature 34017025 like the other configuration queries.
     */
    TGCommand<TGTargetConfig> queryTargetConfig() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.targetConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.targetConfigParser());
    }

    /**
     * No capability check: a DeviceRequest is built on every protocol and feature set.
     */
    TGCommand<Boolean> queryFeatureFlag() {
        return new DeviceRequest(session, QueryCommands.onOffStatusParser());
    }

    TGCommand<TGUnitConfig> queryUnitConfig() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.unitConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.unitConfigParser());
    }

    TGCommand<TGVersionInfo> queryVersionInfo() {
        return new DeviceRequest(session, QueryCommands.versionInfoParser());
    }

    /**
     * Boolean result comes from enabledStatusParser; same 34017025 gate as the other queries.
     */
    TGCommand<Boolean> queryEnabledState() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.enabledStatusParser());
        }
        return new DeviceRequest(session, QueryCommands.enabledStatusParser());
    }

    /**
     * On the new protocol this uses RequestCommand rather than DeviceRequest, so the new-protocol
     * wrapper differs between query groups.
     */
    TGCommand<TGWorkoutMode> queryWorkoutMode() {
        if (session.isNewProtocol()) {
            return new RequestCommand(session, ProtocolCommands.getWorkoutMode());
        }
        return new LegacyCommand(session, ProtocolCommands.getWorkoutMode());
    }

    /**
     * Gated on feature 34015104, the same code sendLocation and sendSmallPair check, not on
     * 34017025.
     */
    TGCommand<TGSportStatus> querySportStatus() {
        if (!session.supportsFeature(34015104)) {
            return new LegacyCommand(session, QueryCommands.sportStatusParser());
        }
        return new DeviceRequest(session, QueryCommands.sportStatusParser());
    }

    /**
     * This and the next two methods wrap a ControlCommands2 packet in a DeviceRequest with no
     * capability check and no setMode call.
     */
    TGCommand<Void> startDataSync() {
        return new DeviceRequest(session, ControlCommands2.reboot());
    }

    TGCommand<Void> stopDataSync() {
        return new DeviceRequest(session, ControlCommands2.shutdown());
    }

    TGCommand<Void> resetSyncState() {
        return new DeviceRequest(session, ControlCommands2.factoryReset());
    }

    TGCommand<Void> clearNotifications() {
        // Built with an explicit type argument so setMode can be called before it is returned as
        // TGCommand.
        DeviceRequest<Void> command = new DeviceRequest<>(session, NotificationPackets.clearNotifications());
        command.setMode(CommandMode.DEFAULT);
        return command;
    }

    /**
     * Always a RequestCommand, whatever the protocol; the list result is parsed by
     * TransferCommands.getAlarms.
     */
    TGCommand<List<TGAlarm>> queryAlarms() {
        return new RequestCommand(session, TransferCommands.getAlarms());
    }

    TGCommand<Void> sendWorkoutState() {
        // Here the new-protocol flag goes into the packet builder instead of choosing the wrapper,
        // so the wrapper is a DeviceRequest on both protocols.
        boolean enabled = session.isNewProtocol();
        DeviceRequest<Void> command = new DeviceRequest<Void>(session, ProtocolCommands.syncDateTime(enabled));
        command.setMode(CommandMode.DEFAULT);
        return command;
    }

    TGCommand<TGBindResult> queryBindResult() {
        // Protocol type 1 selects the CommandPacketsV1 builder and any other value selects
        // CommandPackets; both get the byte argument 0.
        return session.getProtocolType() == 1
                ? new DeviceRequest(session, CommandPacketsV1.bindDevice((byte) 0))
                : new DeviceRequest(session, CommandPackets.bindDevice((byte) 0));
    }

    TGCommand<Void> sendReminder(int param) {
        // The cast keeps only the low 8 bits, so a param of 300 is sent as 44 and values above 127
        // become negative bytes.
        DeviceRequest<Void> command = new DeviceRequest<Void>(session, ProfileCommands.setPowerMode((byte) param));
        command.setMode(CommandMode.DEFAULT);
        return command;
    }

    TGCommand<Void> sendPair(int key, int value) {
        // Key and value are passed straight to the builder with no range check or capability test.
        return new DeviceRequest(session, ProtocolCommands.setPairedInt(key, value));
    }

    /**
     * Also the older-protocol fallback of sendTarget, which supplies these five values from a
     * TGTarget in this order.
     */
    TGCommand<Void> sendGoals(int step, int sleepHour, int sleepMinute, int calorie, int distance) {
        BufferedResponseProtocol protocol = ProtocolCommands.setSportRecord(step, sleepHour, sleepMinute, calorie, distance);
        return new DeviceRequest(session, protocol);
    }

    /**
     * The location object and value are passed unchanged; feature 34015104 decides only the
     * wrapper.
     */
    TGCommand<Void> sendLocation(android.location.Location location, int value) {
        if (!session.supportsFeature(34015104)) {
            return new LegacyCommand(session, ProfileCommands.setLocation(location, value));
        }
        return new DeviceRequest(session, ProfileCommands.setLocation(location, value));
    }

    /**
     * Except for the two delegating methods, the setters from here through sendSedentary hand
     * their config to a ProtocolCommands builder and always wrap it in a DeviceRequest.
     */
    TGCommand<Void> sendBrightness(TGBrightnessConfig config) {
        return new DeviceRequest(session, ProtocolCommands.setBrightnessConfig(config));
    }

    TGCommand<Void> sendHeartRateMonitoringMode(TGHeartRateMonitoringModeConfig config) {
        return new DeviceRequest(session, ProtocolCommands.setHeartRateMonitoringMode(config));
    }

    TGCommand<Void> sendHeartRateRange(TGHeartRateRangeConfig config) {
        return new DeviceRequest(session, ProtocolCommands.setHeartRateRangeConfig(config));
    }

    TGCommand<Integer> sendMessage(TGMessage message) {
        // Unpacks name, phone number, content and type in the order sendTextAlarm expects; a null
        // message throws NullPointerException before any command is built.
        return sendTextAlarm(message.getName(), message.getPhoneNumber(), message.getContent(), message.getType());
    }

    TGCommand<Integer> sendMusicInfo(TGMusicInfo musicInfo) {
        // maxVol is passed before curVol, matching sendMusicState's maxVolume then currentVolume
        // order; swapping them would silently exchange the two volumes.
        return sendMusicState(musicInfo.getMusicName(), musicInfo.isPlaying(), musicInfo.getMaxVol(), musicInfo.getCurVol());
    }

    TGCommand<Void> sendNightMode(TGNightModeConfig config) {
        return new DeviceRequest(session, ProtocolCommands.setNightModeConfig(config));
    }

    TGCommand<Void> sendNotDisturb(TGNotDisturbConfig config) {
        return new DeviceRequest(session, ProtocolCommands.setNotDisturbConfig(config));
    }

    TGCommand<Void> sendPhysiologicalCycle(TGPhysiologicalCycle cycle) {
        return new DeviceRequest(session, ProtocolCommands.setPhysiologicalCycle(cycle));
    }

    TGCommand<Void> sendProfile(TGProfile profile) {
        return new DeviceRequest(session, ProtocolCommands.setProfile(profile));
    }

    TGCommand<Void> sendRaiseWrist(TGRaiseWristConfig config) {
        return new DeviceRequest(session, ProtocolCommands.setRaiseWristConfig(config));
    }

    TGCommand<Void> sendDrinkReminder(TGRemindDrinking reminder) {
        return new DeviceRequest(session, ProtocolCommands.setRemindDrinking(reminder));
    }

    TGCommand<Void> sendSedentary(TGSedentaryConfig config) {
        return new DeviceRequest(session, ProtocolCommands.setSedentaryConfig(config));
    }

    TGCommand<Void> sendSpo2(TGSpo2Config config) {
        // Both branches build the same packet; only the wrapper follows the protocol check, as in
        // sendStress.
        if (session.isNewProtocol()) {
            return new DeviceRequest(session, ProtocolCommands.setSpo2Config(config));
        }
        return new LegacyCommand(session, ProtocolCommands.setSpo2Config(config));
    }

    TGCommand<Void> sendStress(TGStressConfig config) {
        if (session.isNewProtocol()) {
            return new DeviceRequest(session, ProtocolCommands.setStressConfig(config));
        }
        return new LegacyCommand(session, ProtocolCommands.setStressConfig(config));
    }

    TGCommand<Void> sendTarget(TGTarget target) {
        // On the new protocol the whole TGTarget goes to one builder and a RequestCommand is
        // returned; otherwise the five fields are unpacked into sendGoals, which returns a
        // DeviceRequest.
        if (session.isNewProtocol()) {
            BufferedResponseProtocol protocol = ProtocolCommands.setTarget(target);
            return new RequestCommand(session, protocol);
        }
        return sendGoals(target.getStep(), target.getSleepHour(), target.getSleepMinute(), target.getCalorie(), target.getDistance());
    }

    TGCommand<Void> sendUnitConfig(TGUnitConfig config) {
        return new DeviceRequest(session, ProtocolCommands.setUnitConfig(config));
    }

    TGCommand<Void> sendWeather(TGWeather weather) {
        // Unlike most setters, the packet builder also changes with the protocol:
        // syncWeatherDetail inside a RequestCommand, or syncWeather inside a DeviceRequest.
        if (session.isNewProtocol()) {
            return new RequestCommand(session, WeatherCommands.syncWeatherDetail(weather));
        }
        return new DeviceRequest(session, WeatherCommands.syncWeather(weather));
    }

    TGCommand<Integer> sendWorkoutMode(TGWorkoutMode mode) {
        // Both branches return an Integer result from the same setWorkoutModes packet.
        if (session.isNewProtocol()) {
            return new RequestCommand(session, ProtocolCommands.setWorkoutModes(mode));
        }
        return new LegacyCommand(session, ProtocolCommands.setWorkoutModes(mode));
    }

    TGCommand<Integer> sendDeviceName(String name) {
        // Same protocol-type-1 choice between CommandPacketsV1 and CommandPackets as
        // queryBindResult.
        return session.getProtocolType() == 1
                ? new DeviceRequest(session, CommandPacketsV1.setDeviceId(name))
                : new DeviceRequest(session, CommandPackets.setDeviceId(name));
    }

    TGCommand<Void> sendTextPair(String name, String value) {
        // Feature 34146306 is read as a flag and passed into the packet builder; sendTextAlarm,
        // the contact methods and the event-reminder methods read it the same way.
        boolean supportsTheme = session.supportsFeature(34146306);
        DeviceRequest<Void> command = new DeviceRequest<Void>(session, ProfileCommands.setAccount(name, value, supportsTheme));
        command.setMode(CommandMode.DEFAULT);
        return command;
    }

    TGCommand<Void> sendTextMessage(String name, String phoneNumber, String content, int type) {
        // Takes the same four arguments as sendTextAlarm but builds a ProfileCommands packet and
        // returns no Integer result.
        DeviceRequest<Void> request = new DeviceRequest<Void>(session, ProfileCommands.setUserInfo(name, phoneNumber, content, type));
        request.setMode(CommandMode.DEFAULT);
        return request;
    }

    TGCommand<Integer> sendMusicState(String name, boolean playing, int maxVolume, int currentVolume) {
        // All four values go into one TransferCommands packet, and the mode is set before the
        // command is returned.
        RequestCommand command = new RequestCommand(session, TransferCommands.setDeviceName(name, playing, maxVolume, currentVolume));
        command.setMode(CommandMode.DEFAULT);
        return command;
    }

    /**
     * The alarm list is passed as given; there is no protocol or feature check.
     */
    TGCommand<Integer> sendAlarms(List<TGAlarm> alarms) {
        return new RequestCommand(session, TransferCommands.setAlarms(alarms));
    }

    TGCommand<Void> sendBooleanSetting(boolean enable) {
        return new DeviceRequest(session, ProtocolCommands.setSwitchFlag(enable));
    }

    TGCommand<Void> sendBooleanWithValue(boolean enable, int value) {
        // Same packet in both branches; isNewProtocol() picks DeviceRequest or the legacy wrapper.
        if (session.isNewProtocol()) {
            return new DeviceRequest(session, ProtocolCommands.setSwitchWithValue(enable, value));
        }
        return new LegacyCommand(session, ProtocolCommands.setSwitchWithValue(enable, value));
    }

    TGCommand<List<TGAppMenu>> queryAppMenus() {
        if (session.isNewProtocol()) {
            return new RequestCommand(session, ProtocolCommands.getAppMenus());
        }
        return new LegacyCommand(session, ProtocolCommands.getAppMenus());
    }

    TGCommand<Void> sendSmallPair(int key, int value) {
        // Gated on feature 34015104, like sendLocation, but the packet comes from LocationPackets.
        if (!session.supportsFeature(34015104)) {
            return new LegacyCommand(session, LocationPackets.setLocationPair(key, value));
        }
        return new DeviceRequest(session, LocationPackets.setLocationPair(key, value));
    }

    TGCommand<Void> sendTextBytes(String text) {
        // TextUtils.isEmpty is true for both null and "", so either one sends an empty byte array
        // instead of failing.
        byte[] data = new byte[0];
        if (!TextUtils.isEmpty(text)) {
            // getBytes() with no argument uses the platform default charset; for "abc" that is 3
            // bytes.
            data = text.getBytes();
        }
        // The protocol check comes first, so feature 34017026 only matters on the older protocol;
        // there it picks syncWeatherCity, and without it syncWeatherName is used.
        if (session.isNewProtocol()) {
            return new RequestCommand(session, WeatherCommands.syncWeatherText(data));
        }
        if (session.supportsFeature(34017026)) {
            return new DeviceRequest(session, WeatherCommands.syncWeatherCity(data));
        }
        return new DeviceRequest(session, WeatherCommands.syncWeatherName(data));
    }

    TGCommand<Integer> sendTextAlarm(String name, String number, String content, int type) {
        // Reads the 34146306 flag for the builder and sets DEFAULT mode; sendMessage reaches the
        // device through this method.
        boolean supportsTheme = session.supportsFeature(34146306);
        RequestCommand command = new RequestCommand(session, TransferCommands.pushNotification(name, number, content, type, supportsTheme));
        command.setMode(CommandMode.DEFAULT);
        return command;
    }

    TGCommand<Void> sendAppMenus(List<TGAppMenu> menus) {
        if (session.isNewProtocol()) {
            return new RequestCommand(session, ProtocolCommands.setAppMenus(menus));
        }
        return new LegacyCommand(session, ProtocolCommands.setAppMenus(menus));
    }

    TGCommand<Void> sendBooleanFlagB(boolean flag) {
        return new DeviceRequest(session, ProtocolCommands.setToggle(flag));
    }

    TGCommand<Void> sendBooleanValueB(boolean value, int param) {
        return new DeviceRequest(session, ProtocolCommands.setToggleWithValue(value, param));
    }

    TGCommand<TGBatteryInfo> queryBatteryInfo() {
        return new DeviceRequest(session, QueryCommands.batteryInfoParser());
    }

    TGCommand<Integer> sendContacts(List<TGContacts> contacts) {
        // The flag is read before the protocol branch, so both wrappers get the same contact
        // packet.
        boolean supportsTheme = session.supportsFeature(34146306);
        if (session.isNewProtocol()) {
            return new RequestCommand(session, ContactPackets.setContacts(contacts, supportsTheme));
        }
        return new LegacyCommand(session, ContactPackets.setContacts(contacts, supportsTheme));
    }

    /**
     * The only public method in this class; otherwise built like the other boolean setters, with
     * no capability check.
     */
    public TGCommand<Void> sendBooleanFlagC(boolean flag) {
        return new DeviceRequest(session, ProtocolCommands.setBoolFlag(flag));
    }

    /**
     * Same 34017025 gate as the other configuration queries.
     */
    TGCommand<TGBrightnessConfig> queryBrightness() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.brightnessConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.brightnessConfigParser());
    }

    TGCommand<Integer> sendEventReminders(List<TGEventReminder> reminders) {
        // Same flag-then-protocol pattern as sendContacts, applied to event reminders.
        boolean supportsTheme = session.supportsFeature(34146306);
        if (session.isNewProtocol()) {
            return new RequestCommand(session, EventReminderPackets.setEventReminders(reminders, supportsTheme));
        }
        return new LegacyCommand(session, EventReminderPackets.setEventReminders(reminders, supportsTheme));
    }

    TGCommand<Void> sendBooleanFlagD(boolean flag) {
        return new DeviceRequest(session, ProtocolCommands.setFlag45(flag));
    }

    /**
     * Unconditional DeviceRequest; the String result comes from bluetoothAddressParser.
     */
    TGCommand<String> queryDeviceSerial() {
        return new DeviceRequest(session, QueryCommands.bluetoothAddressParser());
    }

    TGCommand<Void> sendQuickCards(List<TGQuickCard> cards) {
        // Same packet in both branches; only the wrapper follows isNewProtocol().
        if (session.isNewProtocol()) {
            return new RequestCommand(session, ProtocolCommands.setQuickCards(cards));
        }
        return new LegacyCommand(session, ProtocolCommands.setQuickCards(cards));
    }

    TGCommand<Void> sendAndRefreshFlag(boolean enabled) {
        // On a successful result the session binding is cleared before the result is delivered.
        if (session.getProtocolType() == 1) {
            // Anonymous subclass: clearBinding runs before super.onResult, so anything run by the
            // result delivery already sees the binding cleared; reversing the two calls would
            // change that.
            return new DeviceRequest<Void>(session, CommandPacketsV1.setEnabled(enabled)) {
                @Override
                protected void onResult(Void result) {
                    CommandFactory.this.session.clearBinding();
                    super.onResult(result);
                }
            };
        }
        // Same override as the protocol-type-1 branch with only the packet family changed; an edit
        // to one branch must be copied to the other.
        return new DeviceRequest<Void>(session, CommandPackets.setEnabled(enabled)) {
            @Override
            protected void onResult(Void result) {
                CommandFactory.this.session.clearBinding();
                super.onResult(result);
            }
        };
    }

    TGCommand<Boolean> queryDeviceFlag() {
        // Boolean result from confirmStatusParser, under the usual 34017025 gate.
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.confirmStatusParser());
        }
        return new DeviceRequest(session, QueryCommands.confirmStatusParser());
    }

    TGCommand<List<TGContacts>> queryContacts() {
        // Reads the 34146306 flag for the query packet, matching how sendContacts builds its
        // packet.
        boolean supportsTheme = session.supportsFeature(34146306);
        if (session.isNewProtocol()) {
            return new RequestCommand(session, ContactPackets.queryContacts(supportsTheme));
        }
        return new LegacyCommand(session, ContactPackets.queryContacts(supportsTheme));
    }

    /**
     * This and the next two String or info queries always use DeviceRequest; queryFirmwareName
     * parses with macAddressParser and queryHardwareName with nullTerminatedStringParser.
     */
    TGCommand<TGDeviceInfo> queryDeviceInfo() {
        return new DeviceRequest(session, QueryCommands.deviceInfoParser());
    }

    TGCommand<String> queryFirmwareName() {
        return new DeviceRequest(session, QueryCommands.macAddressParser());
    }

    TGCommand<String> queryHardwareName() {
        return new DeviceRequest(session, QueryCommands.nullTerminatedStringParser());
    }

    TGCommand<List<TGEventReminder>> queryEventReminders() {
        // Same flag and protocol handling as queryContacts, for event reminders.
        boolean supportsTheme = session.supportsFeature(34146306);
        if (session.isNewProtocol()) {
            return new RequestCommand(session, EventReminderPackets.queryEventReminders(supportsTheme));
        }
        return new LegacyCommand(session, EventReminderPackets.queryEventReminders(supportsTheme));
    }

    TGCommand<TGFindPhoneConfig> queryFindPhone() {
        // Same 34017025 gate; only the wrapper changes.
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.findPhoneConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.findPhoneConfigParser());
    }

    /**
     * Both GPS queries build a DeviceRequest with no capability check.
     */
    TGCommand<TGGpsInfo> queryGpsInfo() {
        return new DeviceRequest(session, QueryCommands.gpsInfoParser());
    }

    TGCommand<TGGpsStatus> queryGpsStatus() {
        return new DeviceRequest(session, QueryCommands.gpsStatusParser());
    }

    TGCommand<TGHeartRateMonitoringModeConfig> queryHeartRateMonitoringMode() {
        // Heart-rate monitoring and range queries both follow the 34017025 gate.
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.heartRateMonitoringConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.heartRateMonitoringConfigParser());
    }

    TGCommand<TGHeartRateRangeConfig> queryHeartRateRange() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.heartRateRangeConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.heartRateRangeConfigParser());
    }

    /**
     * Parsed with lengthPrefixedStringParser; no capability check.
     */
    TGCommand<String> queryMacAddress() {
        return new DeviceRequest(session, QueryCommands.lengthPrefixedStringParser());
    }

    /**
     * Unconditional DeviceRequest for the MTU info parser.
     */
    TGCommand<TGMtuInfo> queryMtuInfo() {
        return new DeviceRequest(session, QueryCommands.mtuInfoParser());
    }

    TGCommand<Boolean> queryBooleanState() {
        // Boolean result from acceptedStatusParser, under the 34017025 gate.
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.acceptedStatusParser());
        }
        return new DeviceRequest(session, QueryCommands.acceptedStatusParser());
    }

    /**
     * Night-mode and do-not-disturb queries share the 34017025 gate.
     */
    TGCommand<TGNightModeConfig> queryNightMode() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.nightModeConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.nightModeConfigParser());
    }

    TGCommand<TGNotDisturbConfig> queryNotDisturb() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.notDisturbConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.notDisturbConfigParser());
    }

    /**
     * Unlike the neighbouring configuration queries, there is no feature gate: always a
     * DeviceRequest.
     */
    TGCommand<TGPhysiologicalCycle> queryPhysiologicalCycle() {
        return new DeviceRequest(session, QueryCommands.physiologicalCycleParser());
    }

    /**
     * Profile query follows the 34017025 gate.
     */
    TGCommand<TGProfile> queryProfile() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.profileParser());
        }
        return new DeviceRequest(session, QueryCommands.profileParser());
    }

    TGCommand<List<TGQuickCard>> queryQuickCards() {
        // New protocol uses RequestCommand, older protocol the legacy wrapper, like
        // sendQuickCards.
        if (session.isNewProtocol()) {
            return new RequestCommand(session, ProtocolCommands.getQuickCards());
        }
        return new LegacyCommand(session, ProtocolCommands.getQuickCards());
    }

    /**
     * Raise-wrist query follows the 34017025 gate.
     */
    TGCommand<TGRaiseWristConfig> queryRaiseWrist() {
        if (!session.supportsFeature(34017025)) {
            return new LegacyCommand(session, QueryCommands.raiseWristConfigParser());
        }
        return new DeviceRequest(session, QueryCommands.raiseWristConfigParser());
    }

    /**
     * Always a DeviceRequest, whatever the protocol or feature set.
     */
    TGCommand<TGRealTimeData> queryRealTimeData() {
        return new DeviceRequest(session, QueryCommands.realTimeDataParser());
    }
}
