/*
 * Keeps one shared view of a paired earbud set's settings, battery, firmware version and partner
 * state, driven by callbacks from the headset manager and the Bluetooth helper. initData must run
 * before connectDevice or any setter, because both dereference the helper and manager fields it
 * fills. Reads are chained on a main-looper handler: a connection queues EQ and game-mode
 * requests, a partner report queues an agent-channel check, and the agent-side report queues
 * key-action and battery reads. Key-action changes are staged as a hex payload and only sent once
 * the agent side is known again. Parsed results go to listeners through LDCallbackUtils.
 */
package com.lanmenix.iot.headset.ld.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;
import com.lorvevel.android.lib.transport.connection.OnLorvevelConnStateListener;
import com.lorvevel.android.lib.util.Converter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.ld.LDCallbackUtils;
import com.lanmenix.iot.headset.ld.SettingsConverter;
import com.lanmenix.iot.headset.ld.bean.LDDeviceInfo;
import com.lanmenix.iot.headset.ld.util.LDConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingsManager implements OnLorvevelConnStateListener, HeadAirConnectStateListener, HeadAirEQListener,
        HeadAirVersionListener, HeadBlueToothHelper.HeadBlueHelperListener, ManagerKeyActionListener {

    /**
     * Created eagerly when the class loads, so getInstance needs no null check and always returns
     * this one object.
     */
    private static SettingsManager instance = new SettingsManager();
    private LDHeadSetManager headsetManager;
    private HeadBlueToothHelper blueToothHelper;
    private LDDeviceInfo deviceInfo = new LDDeviceInfo();
    private boolean pendingKeyAction;
    private String keyActionString;
    /**
     * Tri-state: null until a single or dual version action arrives, then true only when that
     * action was RestoreNewFileSystem.
     */
    private Boolean isOtaFailed = null;
    /**
     * Key-action settings parsed from the earbuds or changed by the user; key-action reads clear
     * it completely, for both ears.
     */
    private List<SettingsInfo> settingsCache = new ArrayList<>();
    private List<SettingsInfo> gameModeList = new ArrayList<>();
    private List<SettingsInfo> soundSettingsList = new ArrayList<>();
    /**
     * Reused by getAllSettings on every call, so a list returned earlier changes when the method
     * is called again.
     */
    private List<SettingsInfo> allSettingsBuffer = new ArrayList<>();
    /**
     * Per-ear maps from a two-character key to its fourteen-character value, filled by parsing and
     * read back to rebuild full payloads.
     */
    private Map<String, String> leftKeyCache = new HashMap<>();
    private Map<String, String> rightKeyCache = new HashMap<>();
    /**
     * Index 0 holds the dynamic switch and index 1 the volume switch, in step with
     * soundSettingsList entries 0 and 1.
     */
    private List<Boolean> switchStates = new ArrayList<>();
    /**
     * Counts recursive parse steps so one key-action string yields at most three entries.
     */
    private int retryCount = 0;
    private HeadsetRole headsetRole;
    /**
     * Whether the agent is the right ear; it maps role codes to sides, and only onAgentRight
     * changes it.
     */
    private boolean isRight = true;
    private boolean pendingRightEar;
    private Handler handler;
    private Device device;
    private boolean partnerExist = false;
    private boolean otaStarted = false;

    private SettingsManager() {
        // Bound to the main looper, so every posted request and retry runs on the main thread in
        // posting order.
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized SettingsManager getInstance() {
        return instance;
    }

    public boolean isPartnerExist() {
        return partnerExist;
    }

    public HeadsetRole getHeadsetRole() {
        return headsetRole;
    }

    private boolean isInitialized() {
        return headsetManager != null && blueToothHelper != null;
    }

    public void initData() {
        // The check needs both the manager and the helper; release clears only the helper, so a
        // later initData registers everything again.
        if (isInitialized()) {
            return;
        }
        LogUtil.debugCallerAndSave("SettingsManager initData: " + this.hashCode(), LogPath.headsetDir);
        headsetManager = LDHeadSetManager.getInstance();
        headsetManager.init();
        registerListeners();
    }

    private void registerListeners() {
        headsetManager.registerConnectStateListener("SettingsManager", this);
        headsetManager.registerVersionListener("SettingsManager", this);
        headsetManager.registerKeyActionListener("SettingsManager", this);
        headsetManager.setEqListener(this);
        blueToothHelper = HeadBlueToothHelper.getInstance();
        blueToothHelper.setHelperListener(this);
        blueToothHelper.registerProfiles();
    }

    public void connectDevice(Device device) {
        // Requires initData first; otherwise blueToothHelper is still null here.
        blueToothHelper.setMacAddress(device.getMac());
        this.device = device;
    }

    public void release() {
        if (blueToothHelper != null) {
            blueToothHelper.clearHelperListener();
            blueToothHelper = null;
        }
        if (handler != null) {
            // A null token removes every pending runnable, including the 3000 ms version retry and
            // the staggered reads.
            handler.removeCallbacksAndMessages(null);
        }
        if (headsetManager != null) {
            headsetManager.unregisterConnStateListener("SettingsManager");
            headsetManager.unregisterKeyActionListener("SettingsManager");
            headsetManager.unregisterVersionListener("SettingsManager");
            headsetManager.clearEqListener();
            headsetManager.clearConnectStateListener();
            headsetManager.unregisterOtaListener("SettingsManager");
            // headsetManager keeps its reference, so isInitialized turns false only because
            // blueToothHelper was cleared.
            headsetManager.getLink().unregisterOnConnStateListener("SettingsManager");
        }
    }

    @Override
    public void OnConnected(String type) {
        LogUtil.errorAndSave("SettingsManager OnConnected , type = " + type + " , currentMac = " + headsetManager.getMacAddress(), LogPath.headsetDir);
        // Both posts run in FIFO order before the delayed partner check, so the EQ and game-mode
        // requests go out first.
        handler.post(this::requestDeviceInfo);
        handler.post(this::queryState);
        handler.postDelayed(SettingsManager::refreshHeadset, 200);
        String mac = headsetManager.getMacAddress();
        // The connected status is reported only when the manager already knows a MAC address; an
        // empty one skips it.
        if (!TextUtils.isEmpty(mac)) {
            Device device = new Device(mac);
            LDCallbackUtils.callbackConnectStatus(ConnectStatus.CONNECTED, device);
        }
    }

    private void requestDeviceInfo() {
        headsetManager.requestPeqIndex();
    }

    private void queryState() {
        headsetManager.requestGameModeState();
    }

    private static void refreshHeadset() {
        LDHeadSetManager.getInstance().checkPartner();
    }

    @Override
    public void OnDisconnected() {
        String mac = headsetManager.getMacAddress();
        LogUtil.errorAndSave("SettingsManager OnDisconnected ， currentMac = " + mac, LogPath.headsetDir);
        if (!TextUtils.isEmpty(mac)) {
            Device device = new Device(mac);
            LDCallbackUtils.callbackConnectStatus(ConnectStatus.TWS_DISCONNECTED, device);
        }
    }

    @Override
    public void OnConnecting() {
        LogUtil.debugCallerAndSave("SettingsManager OnConnecting ， currentMac = " + headsetManager.getMacAddress(), LogPath.headsetDir);
    }

    @Override
    public void OnDisConnecting() {
        LogUtil.debugCallerAndSave("SettingsManager OnDisConnecting ， currentMac = " + headsetManager.getMacAddress(), LogPath.headsetDir);
    }

    @Override
    public void OnUnexpectedDisconnected() {
        LogUtil.errorAndSave("SettingsManager OnUnexpectedDisconnected ， currentMac = " + headsetManager.getMacAddress(), LogPath.headsetDir);
    }

    @Override
    public void OnConnectionTimeout() {
        LogUtil.errorAndSave("SettingsManager OnConnectionTimeout ， currentMac = " + headsetManager.getMacAddress(), LogPath.headsetDir);
    }

    @Override
    public void onVersionReceived(String agentVersion) {
        LogUtil.debugCallerAndSave("onDeviceInfoChecked , agentVersion =" + agentVersion + " , isOTAFailed = " + isOtaFailed, LogPath.headsetDir);
        // The version is not stored yet, because whether an OTA failed changes what version gets
        // reported.
        if (isOtaFailed == null) {
            // OTA state not known yet; query the device again later
            if (handler != null) {
                // A query for device info is posted again after 3000 ms, using the current
                // partnerExist value.
                handler.postDelayed(this::retryDeviceCheck, 3000);
            }
            return;
        }
        if (isOtaFailed) {
            String substring = extractMajorVersion(agentVersion);
            if (!StringUtil.isEmpty(substring)) {
                // Requires connectDevice to have set device, and the domain store to hold an entry
                // for its MAC.
                DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
                if ("realme Buds Air".equals(deviceDomain.getName())) {
                    if (TextUtils.isEmpty(deviceDomain.getFirmwareVersion())) {
                        agentVersion = substring + ".0.0.0";
                    } else {
                        agentVersion = deviceDomain.getFirmwareVersion();
                    }
                } else {
                    if (TextUtils.isEmpty(deviceDomain.getFirmwareVersion())) {
                        agentVersion = substring + ".1.0.0";
                    } else {
                        agentVersion = deviceDomain.getFirmwareVersion();
                    }
                }
                LogUtil.debugAndSave("----耳机为升级失败，版本号已变更，需重新升级==-----" + agentVersion, LogPath.dfuDir);
            }

        }
        // The version string is stored through the device-name setter; callers read it back from
        // getDeviceInfo.
        deviceInfo.setDeviceName(agentVersion);
        LDCallbackUtils.callbackFirmwareVersion(device.getMac());
    }

    private void retryDeviceCheck() {
        LDHeadSetManager.getInstance().queryDeviceInfo(partnerExist);
    }

    private String extractMajorVersion(String agentVersion) {
        if (TextUtils.isEmpty(agentVersion)) {
            return "";
        }
        // Returns everything before the first '.'. The string must contain a '.', because indexOf
        // would return -1 and substring would then throw.
        String result = agentVersion.substring(0, agentVersion.indexOf("."));
        LogUtil.debugAndSave("substring" + result + "version" + agentVersion + "isOTAFailed" + isOtaFailed, LogPath.dfuDir);
        return result;
    }

    @Override
    public void onDualVersionAction(DualActionEnum actionEnum) {
        LogUtil.debugAndSave("----onAvailableDualActionUpdated----actionEnum-" + actionEnum, LogPath.dfuDir);
        // Both the single and dual action callbacks overwrite the same flag, so the most recent
        // one decides it.
        isOtaFailed = (DualActionEnum.RestoreNewFileSystem == actionEnum);
    }

    @Override
    public void onSingleVersionAction(SingleActionEnum actionEnum) {
        LogUtil.debugAndSave("----onAvailableDualActionUpdated----actionEnum-" + actionEnum, LogPath.dfuDir);
        isOtaFailed = (SingleActionEnum.RestoreNewFileSystem == actionEnum);
    }

    @Override
    public void onAgentRight(boolean isRight) {
        LogUtil.debugCallerAndSave("SettingsManager notifyAgentIsRight ,isRight = " + isRight, LogPath.headsetDir);
        this.isRight = isRight;
        // A payload staged by updateSetting is sent here and then cleared, so each staged payload
        // goes out once. Otherwise the agent report starts a fresh read of game mode, key actions
        // and battery.
        if (pendingKeyAction) {
            byte[] keyActionArray = Converter.hexStringToByteArray(keyActionString);
            // pendingRightEar (flag 0) targets the ear opposite to the current isRight value;
            // otherwise the ear matching isRight is targeted.
            if (pendingRightEar) {
                headsetManager.setKeyAction(keyActionArray, !this.isRight);
            } else {
                headsetManager.setKeyAction(keyActionArray, this.isRight);
            }
            pendingKeyAction = false;
        } else {
            // Each request is caught on its own, so an exception is not thrown into the listener's
            // caller or the main looper.
            try {
                headsetManager.requestGameModeState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Staggered 200 ms apart so the key-action and battery requests do not go out together
            // with the game-mode request.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        headsetManager.getKeyAction(true, partnerExist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        headsetManager.getBattery(true, partnerExist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 400);
        }
    }

    @Override
    public void onPartnerExisting(boolean exist) {
        LogUtil.debugCallerAndSave("-------------notifyPartnerIsExisting-------mPartnerExist：" + exist, LogPath.headsetDir);
        partnerExist = exist;
        // While an OTA is running, only the flag is updated, and no device or channel queries are
        // sent.
        if (otaStarted) {
            LogUtil.errorAndSave("notifyPartnerIsExisting: startOTA ing, return", LogPath.headsetDir);
            return;
        }
        handler.postDelayed(this::queryPartnerState, 200);
        // Posted without delay, so the device-info query runs before the delayed agent-channel
        // check.
        handler.post(this::sendPartnerExisting);
    }

    private void queryPartnerState() {
        headsetManager.checkAgentChannel();
    }

    private void sendPartnerExisting() {
        headsetManager.queryDeviceInfo(partnerExist);
    }

    @Override
    public void onKeyActionGet(byte role, byte[] keyActionData) {
        keyActionString = Converter.byteArrayToHexString(keyActionData).toUpperCase();
        LogUtil.debugCallerAndSave("SettingsManager role = " + role + " , mKeyActionString = " + keyActionString, LDConstant.headsetLogDir);
        // Role 0 is treated as the agent's own ear. For example, with isRight false, role 1 gives
        // earFlag 0, and !isRight makes the data belong to the right ear.
        int earFlag = role == 0 ? 1 : 0;
        boolean isCurrentEarRight = (earFlag != 0) ? isRight : !isRight;
        // Only the reporting ear's key cache is cleared, but the whole settings list is cleared,
        // so only this ear's entries are reported.
        settingsCache.clear();
        if (isCurrentEarRight) {
            rightKeyCache.clear();
        } else {
            leftKeyCache.clear();
        }
        parseKeyActionString(isCurrentEarRight, keyActionString);
        LDCallbackUtils.callbackSettings(settingsCache, device);
    }

    @Override
    public void onKeyActionStatus(byte role, boolean isActionSuccess) {
        LogUtil.saveVerbose("notifySetKeyActionStatus,role: " + role + ",status: " + isActionSuccess);
    }

    @Override
    public void onBattery(byte role, int batteryLevel) {
        // Integer division already drops the remainder, so the level rounds down to a multiple of
        // 5: 87 becomes 17 and then 85.
        int level = (int) (Math.floor(batteryLevel / 5) * 5.0);
        headsetRole = resolveHeadsetRole(role, level);
        LogUtil.debugCallerAndSave("OnBattery role: " + role + ",level: " + batteryLevel + " , headsetRole = " + headsetRole, LogPath.headsetDir);
        LDCallbackUtils.pushBatteryLevel(headsetRole, level, new Device(headsetManager.getMacAddress()));
    }

    private HeadsetRole resolveHeadsetRole(byte roleCode, int batteryValue) {
        LogUtil.saveVerbose("SettingsManager getHeadsetRole ,role: " + roleCode + ",battery: " + batteryValue);
        HeadsetRole headsetRole;
        // Role 0 is the agent ear, whose side comes from isRight. The right ear's level goes to
        // setDeviceVersion and the left ear's to setDeviceType. Without a partner, the role
        // becomes the ONLY_ variant for that side.
        if (this.isRight) {
            if (roleCode == 0) {
                headsetRole = HeadsetRole.RIGHT_EAR;
                deviceInfo.setDeviceVersion(batteryValue);
                if (!partnerExist) {
                    headsetRole = HeadsetRole.ONLY_RIGHT_EAR;
                }
            } else {
                headsetRole = HeadsetRole.LEFT_EAR;
                deviceInfo.setDeviceType(batteryValue);
                if (!partnerExist) {
                    headsetRole = HeadsetRole.ONLY_LEFT_EAR;
                }
            }
        } else { //左耳
            if (roleCode == 0) {
                headsetRole = HeadsetRole.LEFT_EAR;
                deviceInfo.setDeviceType(batteryValue);
                if (!partnerExist) {
                    headsetRole = HeadsetRole.ONLY_LEFT_EAR;
                }
            } else {
                headsetRole = HeadsetRole.RIGHT_EAR;
                deviceInfo.setDeviceVersion(batteryValue);
                if (!partnerExist) {
                    headsetRole = HeadsetRole.ONLY_RIGHT_EAR;
                }
            }
        }
        return headsetRole;
    }

    @Override
    public void onGameModeState(byte status) {
        LogUtil.debugCallerAndSave("notifyGameModeState:" + status, LogPath.headsetDir);
        gameModeList.clear();
        // The game-mode setting is always the single entry of type 3 and key 0; each report
        // replaces the previous one.
        SettingsInfo info = new SettingsInfo(3, 0, SettingsConverter.toSideCode(status));
        gameModeList.add(info);
        LDCallbackUtils.callbackSettings(gameModeList, device);
    }

    @Override
    public void onGameModeChanged(boolean status) {
        LogUtil.saveVerbose("OnGameModeStateChanged:" + status);
    }

    @Override
    public void onEqReset() {
        LogUtil.debugCallerAndSave("OnActionError:", LogPath.headsetDir);
    }

    @Override
    public void onEqChanged(boolean isDynamicOpen, boolean isVolumeSBOpen) {
        LogUtil.debugCallerAndSave("OnSwitchButtonVisible: isDynamicOpen: " + isDynamicOpen + ", isVolumeSBOpen: " + isVolumeSBOpen, LogPath.headsetDir);
        switchStates.clear();
        soundSettingsList.clear();
        switchStates.add(isDynamicOpen);
        switchStates.add(isVolumeSBOpen);
        // Types 9 and 10 are placed at indexes 0 and 1, which applySoundSetting relies on.
        SettingsInfo settingsInfo1 = new SettingsInfo(9, 0, SettingsConverter.toSwitchCode(isDynamicOpen));
        SettingsInfo settingsInfo2 = new SettingsInfo(10, 0, SettingsConverter.toSwitchCode(isVolumeSBOpen));
        soundSettingsList.add(settingsInfo1);
        soundSettingsList.add(settingsInfo2);
        LogUtil.debugCallerAndSave("mSoundSettingsInfoList_size : " + soundSettingsList.size(), LogPath.headsetDir);
        LDCallbackUtils.callbackSettings(soundSettingsList, device);
    }

    @Override
    public void onConnected() {
        LogUtil.debugCallerAndSave("OnSwitchButtonVisible:", LogPath.headsetDir);
    }

    public void setGameMode(SettingsInfo mSettingsInfo) {
        // Does nothing until a game-mode state has been received, because the cached entry is
        // edited in place. A value of 1 turns the mode on, and any other value turns it off.
        if (gameModeList.size() == 0) {
            return;
        }
        SettingsInfo gameModeSettingsInfo = gameModeList.get(0);
        gameModeSettingsInfo.setSettingValue(SettingsConverter.toSideCode(mSettingsInfo.getSettingValue()));
        LDHeadSetManager.getInstance().setGameModeState(mSettingsInfo.getSettingValue() == 1);
    }

    public void applySoundSetting(SettingsInfo settingsInfo) {
        // Ignored until onEqChanged has filled both lists. Type 9 updates index 0, and any other
        // type updates index 1.
        if (switchStates.size() == 0) {
            return;
        }
        if (settingsInfo.getSettingType() == 9) {
            // Removing and re-adding at the same index replaces the value, so both lists keep
            // their two-slot layout.
            switchStates.remove(0);
            switchStates.add(0, settingsInfo.getSettingValue() == 1);
            soundSettingsList.get(0).setSettingValue(SettingsConverter.toSwitchCode(settingsInfo.getSettingValue() == 1));
        } else {
            switchStates.remove(1);
            switchStates.add(1, settingsInfo.getSettingValue() == 1);
            soundSettingsList.get(1).setSettingValue(SettingsConverter.toSwitchCode(settingsInfo.getSettingValue() == 1));
        }
        // Both switches are always sent together, so the unchanged one is resent from its cached
        // state.
        headsetManager.setPeqIndex(switchStates.get(0), switchStates.get(1));
    }

    public void updateSetting(SettingsInfo settingsInfo) {
        String keyCode = SettingsConverter.toSettingKey(settingsInfo.getSettingKey());
        String valueCode = SettingsConverter.toHexValue(settingsInfo.getSettingValue());
        int flag = SettingsConverter.toFlagCode(settingsInfo.getSettingType());
        // The built payload is stored in keyActionString; onAgentRight sends it later, not this
        // method.
        buildKeyPayload(flag, keyCode, valueCode);
        // flag 0 builds from the left cache, and the same flag also decides the pendingRightEar
        // choice in onAgentRight.
        pendingRightEar = flag == 0;
        pendingKeyAction = true;
        updateStoredSettings(settingsInfo);
        // Nothing is sent until onAgentRight runs and finds pendingKeyAction set.
        handler.post(this::syncSettingsState);
    }

    private void syncSettingsState() {
        headsetManager.checkAgentChannel();
    }

    private void updateStoredSettings(SettingsInfo settingsInfo) {
        Iterator<SettingsInfo> iterator = settingsCache.iterator();
        while (iterator.hasNext()) {
            SettingsInfo existInfo = iterator.next();
            // An entry with the same key and type is replaced; the new one is appended at the end,
            // so its position in the list can change.
            if (existInfo.getSettingKey() == settingsInfo.getSettingKey()
                    && existInfo.getSettingType() == settingsInfo.getSettingType()) {
                iterator.remove();
            }
        }
        settingsCache.add(settingsInfo);
    }

    private String buildKeyPayload(int flag, String keyCode, String valueCode) {
        StringBuilder payload = new StringBuilder();

        // Every branch writes three entries in the same order, "05", "06", "01". The changed key's
        // new value is used, and the other two come from that side's cache, which parsing must
        // have filled.
        switch (keyCode) {
            case "01":
                if (flag == 0) {
                    payload.append("05");
                    payload.append(leftKeyCache.get("05"));
                    payload.append("06");
                    payload.append(leftKeyCache.get("06"));
                    payload.append(keyCode);
                    payload.append(valueCode);
                    // The cache is updated with the new value, so later edits to the other keys
                    // rebuild on top of it.
                    leftKeyCache.put(keyCode, valueCode);
                } else {
                    payload.append("05");
                    payload.append(rightKeyCache.get("05"));
                    payload.append("06");
                    payload.append(rightKeyCache.get("06"));
                    payload.append(keyCode);
                    payload.append(valueCode);
                    rightKeyCache.put(keyCode, valueCode);
                }
                break;
            case "06":
                if (flag == 0) {
                    payload.append("05");
                    payload.append(leftKeyCache.get("05"));
                    payload.append(keyCode);
                    payload.append(valueCode);
                    payload.append("01");
                    payload.append(leftKeyCache.get("01"));
                    leftKeyCache.put(keyCode, valueCode);
                } else {
                    payload.append("05");
                    payload.append(rightKeyCache.get("05"));
                    payload.append(keyCode);
                    payload.append(valueCode);
                    payload.append("01");
                    payload.append(rightKeyCache.get("01"));
                    rightKeyCache.put(keyCode, valueCode);
                }
                break;
            case "05":
                if (flag == 0) {
                    payload.append(keyCode);
                    payload.append(valueCode);
                    payload.append("06");
                    payload.append(leftKeyCache.get("06"));
                    payload.append("01");
                    payload.append(leftKeyCache.get("01"));
                    leftKeyCache.put(keyCode, valueCode);
                } else {
                    payload.append(keyCode);
                    payload.append(valueCode);
                    payload.append("06");
                    payload.append(rightKeyCache.get("06"));
                    payload.append("01");
                    payload.append(rightKeyCache.get("01"));
                    rightKeyCache.put(keyCode, valueCode);
                }
                break;
            // An unknown key leaves the payload empty, so keyActionString becomes "".
            default:
                break;
        }

        // This replaces whatever string was last parsed, so a later onAgentRight sends this
        // payload.
        keyActionString = payload.toString();
        return keyActionString;
    }

    // Each entry is a 2-char key followed by a 14-char value; entries are consumed recursively
    private void parseKeyActionString(boolean isCurrentEarRight, String keyActionString) {
        // The fourth call stops and resets the counter. Each call consumes one 16-character entry,
        // so a 48-character string yields three entries.
        if (retryCount > 2) {
            retryCount = 0;
            return;
        }
        retryCount++;
        // A remainder shorter than one entry ends the parse and resets the counter for the next
        // read.
        if (TextUtils.isEmpty(keyActionString) || keyActionString.length() < 16) {
            retryCount = 0;
            return;
        }
        String key = keyActionString.substring(0, 2);
        String value = keyActionString.substring(2, 16);
        if (isCurrentEarRight) {
            rightKeyCache.put(key, value);
        } else {
            leftKeyCache.put(key, value);
        }
        int flag = SettingsConverter.toEnableCode(isCurrentEarRight);
        int keyCode = SettingsConverter.toSettingType(key);
        int valueCode = SettingsConverter.toSettingValue(value);
        SettingsInfo settingsInfo = new SettingsInfo(flag, keyCode, valueCode);
        String oldKeyString = key + value;
        // replace removes every copy of this key and value, so a repeated entry is consumed only
        // once. It edits the field, which onKeyActionGet set to the same string.
        this.keyActionString = this.keyActionString.replace(oldKeyString, "");
        settingsCache.add(settingsInfo);
        parseKeyActionString(isCurrentEarRight, this.keyActionString);
    }

    public List<SettingsInfo> getAllSettings() {
        // The order is sound switches, then game mode, then key actions, each in its own list
        // order.
        allSettingsBuffer.clear();
        allSettingsBuffer.addAll(soundSettingsList);
        allSettingsBuffer.addAll(gameModeList);
        allSettingsBuffer.addAll(settingsCache);
        return allSettingsBuffer;
    }

    public LDDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public Device getDevice() {
        return device;
    }

    public void setOtaStarted(boolean startOTA) {
        // Requires connectDevice to have run first, because the log line dereferences device.
        LogUtil.debugCallerAndSave("SettingsManager setStartOTA : " + startOTA + " ,device name =" + device.getName() + " , mac = " + device.getMac(), LogPath.headsetDir);
        otaStarted = startOTA;
    }

    public boolean isOtaStarted() {
        return otaStarted;
    }
}
