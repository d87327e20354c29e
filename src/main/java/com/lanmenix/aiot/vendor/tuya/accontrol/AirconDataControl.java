/*
 * Keeps per-mac air-conditioner remote state: a learned-key list, a remote key bean of pulse codes
 * and an infrared sub-device bean. Each is persisted as JSON through AirconSpUtils under a key
 * prefix plus the Tuya device id, and restored on construction or refresh. The bind, unbind and
 * update calls pick a target mode, temperature and fan speed, then matchPulse finds the nearest
 * stored pulse. applyPulseState copies that pulse's settings into the public fields, and sendPulse
 * transmits the pulse with those values. clearCache rebuilds the mode, temperature and fan-speed
 * sets that the key-id getters return.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.aiot.contract.accontroller.IAirconDataControl;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlPulseBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class AirconDataControl implements IAirconDataControl {


    /**
     * Key names that hasPowerKeys looks for in the learned list and the remote pulses.
     */
    class RlKeyType {
        public static final String POWER_OFF = "power_off";
        public static final String POWER_ON = "power_on";
        public static final String POWER = "power";

    }



    /**
     * Modes are numbered 0 to modeCount - 1; matchPulse wraps around with modulo, and clearCache
     * scans each of them.
     */
    private final int modeCount = 5;

    /**
     * Bounds that unbindRemoteId clamps its target temperature into.
     */
    private int minTemperature = 16;
    private int maxTemperature = 30;
    /**
     * Current settings. They keep their defaults until stored values or applyPulseState overwrite
     * them, and sendPulse transmits these fields alongside the pulse.
     */
    public int mode;
    public int fanSpeed = 1;
    public int temperature = 26;
    public boolean ecoOn = false;
    public boolean healthOn = false;
    /**
     * Set by applyPulseState from whether the chosen pulse key has a T or an S part; no method of
     * this class changes hasModeKeys.
     */
    public boolean hasTemperatureKeys = true;
    public boolean hasFanKeys = true;
    public boolean hasModeKeys = true;

    private RlInfraredSubDevBean subDevBean;
    private RlRemoteKeyBean remoteKeyBean;
    private List<RlInfraredLearnedBean> learnedList;
    /**
     * Cached result of hasPowerKeys, returned by isStudyMode and recomputed whenever the remote
     * key or the learned list is saved.
     */
    private boolean powerReady;
    private String mac;
    /**
     * Becomes true only once loadState finds the device bean, so refresh keeps retrying until
     * then.
     */
    private boolean initialized;

    public boolean dryOn= false;
    public boolean ionOn= false;


    /**
     * Filled only by clearCache and copied out by the key-id getters.
     */
    Set<Integer> fanSpeeds = new HashSet<>();
    Set<Integer> temperatures = new HashSet<>();
    Set<Integer> modes = new HashSet<>();

    private AirconDataControl() {

    }

    /**
     * Loads the persisted state immediately; an empty mac leaves every bean null.
     */
    AirconDataControl(String mac) {
        this.mac = mac;
        loadState(LibApp.getContext(), mac);
    }

    public String getMac() {
        return mac;
    }

    public void refresh() {
        if (!initialized) {
            loadState(LibApp.getContext(), mac);
        }
    }

    /**
     * When no device bean exists for the mac, all three beans are cleared and initialized stays
     * false. Otherwise each preference string is parsed: an empty string sets its field to null,
     * while a parse exception leaves the field as it was.
     */
    private void loadState(Context context, String localMac) {
        if (TextUtils.isEmpty(localMac)) {
            return;
        }
        LogUtil.debugCallerAndSave("init control by mac " + localMac, LogPath.tuyaDir);
        DeviceBean bean = TuyaDeviceHelper.getDeviceBeanById(localMac);
        if (bean == null) {
            remoteKeyBean = null;

            subDevBean = null;
            learnedList = null;
            return;
        }
        initialized = true;
        LogUtil.debugCallerAndSave("init control by sp " + bean.getDevId(), LogPath.tuyaDir);
        String remoteKey = AirconSpUtils.getString(context, "remote_bean" + bean.getDevId());
        if (!TextUtils.isEmpty(remoteKey)) {
            try {
                remoteKeyBean = GsonUtil.fromJson((String) remoteKey, RlRemoteKeyBean.class);
            } catch (Exception e) {
            }
        } else {
            remoteKeyBean = null;
        }

        String subDev = AirconSpUtils.getString(context, "subDev_bean" + bean.getDevId());
        if (!TextUtils.isEmpty(subDev)) {
            try {
                subDevBean = GsonUtil.fromJson((String) subDev, RlInfraredSubDevBean.class);
            } catch (Exception e) {
            }
        } else {
            subDevBean = null;
        }
        String learnedKeys = AirconSpUtils.getString(context, "learnList" + bean.getDevId());
        if (!TextUtils.isEmpty(learnedKeys)) {
            try {
                learnedList = GsonUtil.jsonToList((String) learnedKeys, RlInfraredLearnedBean[].class);
            } catch (Exception ignored) {
            }
        } else {
            learnedList = null;
        }
        // Must follow the three loads, since hasPowerKeys reads learnedList and remoteKeyBean; the
        // event bus post comes after it.
        powerReady = hasPowerKeys();

        EventBusHelper.post(112, localMac);
    }



    @Override
    public RlRemoteKeyBean getRemoteKey() {
        return remoteKeyBean;
    }

    /**
     * When no device bean exists for the mac, nothing changes, not even the in-memory field. A
     * null bean deletes the preference instead of writing one.
     */
    @Override
    public void saveRemoteKey(String mac, RlRemoteKeyBean bean) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBeanById(mac);
        if (deviceBean == null) {

            return;
        }
        if (bean == null) {
            AirconSpUtils.remove(LibApp.getContext(), "remote_bean" + deviceBean.getDevId());

        } else {
            AirconSpUtils.put(LibApp.getContext(), "remote_bean" + deviceBean.getDevId(), GsonUtil.toJson(bean));
        }
        this.remoteKeyBean = bean;
        this.powerReady = hasPowerKeys();
    }

    @Override
    public RlInfraredSubDevBean getSubDevice() {
        return subDevBean;
    }

    /**
     * Same device-bean and null rules as saveRemoteKey. powerReady is left alone because
     * hasPowerKeys does not read the sub-device.
     */
    @Override
    public void saveSubDevice(String mac, RlInfraredSubDevBean device) {
        DeviceBean bean = TuyaDeviceHelper.getDeviceBeanById(mac);
        if (bean == null) {

            return;
        }
        if (device == null) {
            AirconSpUtils.remove(LibApp.getContext(), "subDev_bean" + bean.getDevId());

        } else {
            AirconSpUtils.put(LibApp.getContext(), "subDev_bean" + bean.getDevId(), GsonUtil.toJson(device));
        }
        this.subDevBean = device;
    }

    @Override
    public List<RlInfraredLearnedBean> getLearnedKeys() {
        return learnedList;
    }

    @Override
    public void saveLearnedKeys(String mac, List<RlInfraredLearnedBean> bean) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBeanById(mac);
        if (deviceBean == null) {

            return;
        }
        // An empty list removes the preference but is still kept in memory. So getLearnedKeys
        // returns that empty list, not null, until the next load.
        if (bean == null || bean.size() == 0) {
            AirconSpUtils.remove(LibApp.getContext(), "learnList" + deviceBean.getDevId());
        } else {
            AirconSpUtils.put(LibApp.getContext(), "learnList" + deviceBean.getDevId(), GsonUtil.toJson(bean));
        }
        this.learnedList = bean;
        this.powerReady = hasPowerKeys();
    }

    @Override
    public boolean isStudyMode() {
        return powerReady;
    }


    /**
     * True when the learned list holds both power_on and power_off, or failing that, when the
     * remote key has a pulse for power_on or else power. Example: learned keys containing only
     * power_on, plus a remote with a power pulse, gives true through the second check.
     */
    private boolean hasPowerKeys() {
        if (learnedList != null) {
            boolean hasOn = false;
            boolean hasOff = false;
            for (RlInfraredLearnedBean bean : learnedList) {
                if (RlKeyType.POWER_ON.equals(bean.getKey())) {
                    hasOn = true;
                } else if (RlKeyType.POWER_OFF.equals(bean.getKey())) {
                    hasOff = true;
                }
                if (hasOn && hasOff) {
                    return true;
                }
            }
        }
        if (remoteKeyBean == null) {
            return false;
        }
        RlPulseBean bean = remoteKeyBean.getPulseByKey(RlKeyType.POWER_ON);
        if (null == bean){
            bean = remoteKeyBean.getPulseByKey(RlKeyType.POWER);
        }
        return null != bean;
    }

    /**
     * Clears memory and all three preferences for devId, and resets powerReady. Does not reset
     * initialized.
     */
    public void clearData(String devId) {
        subDevBean = null;

        remoteKeyBean = null;
        learnedList = null;
        powerReady = false;
        AirconSpUtils.remove(LibApp.getContext(), "learnList" + devId);
        AirconSpUtils.remove(LibApp.getContext(), "subDev_bean" + devId);
        AirconSpUtils.remove(LibApp.getContext(), "remote_bean" + devId);
    }

    /**
     * Starts the mode search at the requested mode. Returns null when there is no remote key or
     * when no mode has codes.
     */
    @Override
    public RlPulseBean buildPulse(int mode, int temperature, int fanSpeed) {
        return matchPulse(mode, mode, temperature, fanSpeed);
    }

    /**
     * Treats key as the mode. Temperature comes from the sub-device's "103" value (default 26) and
     * fan speed from the device's "104" value (default 1). The matched pulse's own settings then
     * replace the fields before sending.
     */
    @Override
    public void bindRemoteId(Device device, int key) {
        if (remoteKeyBean == null) {
            return;
        }
        this.temperature = TuyaAirconDeviceHelper.getDpValue(subDevBean, "103", 26);

        this.fanSpeed = Integer.valueOf(TuyaAirconDeviceHelper.getDeviceValue(device, "104", "1"));
        RlPulseBean code = matchPulse(key, key, temperature, fanSpeed);
        if (code == null) {
            return;
        }
        applyPulseState(code);
        sendPulse(device, code);
    }

    @Override
    public void unbindRemoteId(Device device, int key) {
        if (remoteKeyBean == null) {
            return;
        }
        // Example: a key of 12 becomes 16, 35 becomes 30, and 22 stays 22.
        int targetTemperature = key >= minTemperature ? key > maxTemperature ? maxTemperature : key : minTemperature;
        this.mode = Integer.valueOf(TuyaAirconDeviceHelper.getDpValue(subDevBean, "102", "0"));

        this.fanSpeed = Integer.valueOf(TuyaAirconDeviceHelper.getDeviceValue(device, "104", "1"));
        RlPulseBean code = matchPulse(mode, mode, targetTemperature, fanSpeed);
        if (code == null) {
            return;
        }
        applyPulseState(code);
        sendPulse(device, code);
    }

    /**
     * Treats key as the fan speed and keeps the stored temperature and mode.
     */
    @Override
    public void updateRemoteId(Device device, int key) {
        if (remoteKeyBean == null) {
            return;
        }
        this.temperature = TuyaAirconDeviceHelper.getDpValue(subDevBean, "103", 26);

        this.mode= Integer.valueOf(TuyaAirconDeviceHelper.getDpValue(subDevBean, "102", "0"));
        RlPulseBean code = matchPulse(mode, mode, temperature, key);
        if (code == null) {
            return;
        }
        applyPulseState(code);
        sendPulse(device, code);
    }

    /**
     * getKeyIds returns the modes, getRemoteKeyIds the fan speeds, and getSubDevIds the
     * temperatures, all gathered by the last clearCache. Each list is a fresh copy in HashSet
     * iteration order.
     */
    @Override
    public List<Integer> getKeyIds(Device device) {
        return new ArrayList<>(this.modes);
    }

    @Override
    public List<Integer> getRemoteKeyIds(Device device) {
        return new ArrayList<>(this.fanSpeeds);
    }

    @Override
    public List<Integer> getSubDevIds(Device device) {
        return new ArrayList<>(this.temperatures);
    }

    /**
     * Sends one compressed pulse with the remote's head and a JSON of the current fields. Mode and
     * fan speed go in as strings and temperature as a number, under the same keys the stored
     * values are read from.
     */
    private void sendPulse(Device mac, RlPulseBean pulseBean) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("102", String.valueOf(mode));
        dps.put("104", String.valueOf(fanSpeed));
        dps.put("103", temperature);
        String binary = new JSONObject(dps).toString();
        List<String> compressPulse = new ArrayList<>();
        compressPulse.add(pulseBean.getCompressPulse());
        TuyaInframedManager.getInstance().sendInfraredCommand(mac, compressPulse, this.remoteKeyBean.getHead(), false, binary, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    // Picks the closest pulse for mode, temperature and fan speed; modes without codes fall through to the next mode.
    private RlPulseBean matchPulse(int mode, int currentMode,   int temperature, int fanSpeed) {
            if (remoteKeyBean == null) {
                return null;
            }
            List<RlPulseBean> matchedCodes = remoteKeyBean.getMatchList(remoteKeyBean.getKeyCodeList(), "M" + currentMode + "+");
            if (matchedCodes.size() == 0) {
                // Example with modeCount 5 and mode 2: if M2 has no codes, M3, M4, M0 and M1 are
                // tried in turn. Reaching 2 again returns null instead of recursing forever.
                int newMode = currentMode + 1;
                newMode %= modeCount;
                if (newMode == mode) {

                    return null;
                }
                return matchPulse(mode, newMode,  temperature, fanSpeed);
            }
            // Preference order with a temperature match: mode, temperature and fan speed together;
            // then mode and temperature with any speed; then mode and temperature alone. Without a
            // temperature match: mode and fan speed, then the first code for the mode.
            List<RlPulseBean> selectedCodes = remoteKeyBean.getMatchList(matchedCodes, "M" + currentMode + "_T" + temperature + "+");
            if (selectedCodes.size() == 0) {
                List<RlPulseBean> speedSelectedCodes = remoteKeyBean.getMatchList(matchedCodes, "M" + currentMode + "_S" + fanSpeed);
                if (speedSelectedCodes.size() == 0) {
                    return matchedCodes.get(0);
                } else {
                    return speedSelectedCodes.get(0);
                }
            } else {
                matchedCodes = remoteKeyBean.getMatchList(selectedCodes, "M" + currentMode + "_T" + temperature + "_S" + "+");
                if (matchedCodes.size() == 0) {
                    return selectedCodes.get(0);
                } else {
                    List<RlPulseBean> speedMatchedCodes = remoteKeyBean.getMatchList(matchedCodes, "M" + currentMode + "_T" + temperature + "_S" + fanSpeed + "+");
                    if (speedMatchedCodes.size() == 0) {
                        return matchedCodes.get(0);
                    } else {
                        return speedMatchedCodes.get(0);
                    }
                }
            }

    }

    /**
     * Reads settings back from the pulse key by position: one digit after the first M, two after
     * the first T and one after the first S. Example: M1_T26_S2 sets mode 1, temperature 26, fan
     * speed 2, and both has-flags to true. A key without T or S clears that flag and keeps the old
     * value.
     */
    private void applyPulseState(RlPulseBean code) {
        LogUtil.debugCallerAndSave("queryNear " + GsonUtil.toJson(code), LogPath.tuyaDir);
        if (code != null) {

            String key = code.getKey();
            if (key.contains("M")) {
                int index = key.indexOf("M");
                this.mode = Integer.valueOf(key.substring(index + 1, index + 2));
            }
            if (key.contains("T")) {
                int index = key.indexOf("T");
                this.temperature = Integer.valueOf(key.substring(index + 1, index + 3));
                this.hasTemperatureKeys = true;
            } else {
                hasTemperatureKeys = false;
            }

            if (key.contains("S")) {
                int index = key.indexOf("S");
                this.fanSpeed = Integer.valueOf(key.substring(index + 1, index + 2));
                this.hasFanKeys = true;
            } else {
                hasFanKeys = false;
            }

        }
    }

    /**
     * The three sets are emptied before the remote key is checked, so with no remote key the
     * getters return empty lists. Otherwise all three fields are reread from the sub-device,
     * including fan speed, which the send methods read from the device instead.
     */
    @Override
    public void clearCache() {
        modes.clear();
        fanSpeeds.clear();
        temperatures.clear();
        if (remoteKeyBean == null) {
            return;
        }
        this.temperature = TuyaAirconDeviceHelper.getDpValue(subDevBean, "103", 26);
        this.mode = Integer.valueOf(TuyaAirconDeviceHelper.getDpValue(subDevBean, "102", "0"));
        this.fanSpeed = Integer.valueOf(TuyaAirconDeviceHelper.getDpValue(subDevBean, "104", "1"));

        // Records every mode from 0 to 4 that has at least one code.
        for (int i = 0; i <= modeCount -1 ; i++) {
            List<RlPulseBean> matchsModes = remoteKeyBean.getMatchList(remoteKeyBean.getKeyCodeList(), "M" + i);
            if (matchsModes.size() > 0) {
                modes.add(i);
            }
        }
        // Temperatures and fan speeds are gathered only for the current mode, parsed from each key
        // the same way applyPulseState does.
        List<RlPulseBean> matchedCodes = remoteKeyBean.getMatchList(remoteKeyBean.getKeyCodeList(), "M" + mode + "+");
        for (int i = 0; i < matchedCodes.size(); i++) {
            RlPulseBean bean = matchedCodes.get(i);
            String key = bean.getKey();

            int index = key.indexOf("T");
            if (index >= 0) {

                temperatures.add(Integer.valueOf(key.substring(index + 1, index + 3)));
            }
            index = key.indexOf("S");

            if (index >= 0) {
                fanSpeeds.add(Integer.valueOf(key.substring(index + 1, index + 2)));

            }
        }

    }
}
