/*
 * Keeps one shared record of the current air conditioner: its learned infrared keys, sub-device,
 * key-code table, and the mode, temperature and speed the user has picked. load and the three
 * setters read or save data through the per-device data control, then run resetEnables,
 * refreshFlags and scanLearnedKeys so the enable flags match the data. The step methods work out a
 * target state, ask findPulse for the closest stored code, and let applyKey rewrite mode, temper
 * and speed from that code's key name. load must run before any setter, because the setters use
 * the stored device.
 */
package com.lanmenix.iot.airconditionercontrol.constant;

import com.lanmenix.aiot.contract.accontroller.IAirconDataControl;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlPulseBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.aiot.manager.accontrol.IotAirconManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.Arrays;
import java.util.List;

/**
 *
 * 单例维护了 当前空调的所有信息：
 *
 * 1，原始的学习数据
 * 2，子设备，宏按键等参数
 * 3，当前空调的档位等状态
 * 4，按键灰显逻辑
 *
 */
public class AirConditionerConfig {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile AirConditionerConfig instance;

    private AirConditionerConfig() {
    }

    /**
     * The first call creates the instance and every later call returns that same object, so all
     * callers share the state below.
     */
    public static AirConditionerConfig getInstance() {
        if (instance == null) {
            synchronized (AirConditionerConfig.class) {
                if (instance == null) {
                    instance = new AirConditionerConfig();
                }
            }
        }
        return instance;
    }
    /**
     * Both arrays are searched with Arrays.binarySearch in isSupported, so they must stay sorted
     * in ascending order.
     */
    public final int[] minCodes = new int[] {7,32,187,577,3532,5008};
    public final int[] maxCodes = new int[]{7421, 1001770, 1553000083};
    /**
     * Bounds for the temperature scan in refreshFlags: the upward scan stops before 30, and the
     * downward scan starts at 30.
     */
    private final int minTemperLimit = 16;
    private final int maxTemperLimit = 30;
    /**
     * Step counts for mode and speed; the next-step methods wrap with modulo, so mode 4 becomes
     * (4+1)%5 = 0.
     */
    private final int modeCount = 5;
    private final int speedCount = 4;

    /**
     * Set by load and read by each setter to reach the per-device data control; it is null until
     * load runs.
     */
    private Device device;//当前的空调设备

    public List<RlInfraredLearnedBean> learnedList;//学习的原始数据，总数不定，需要循环遍历
    public RlInfraredSubDevBean subDev;//  空调的子设备，子设备的id，和名称
    public RlRemoteKeyBean remoteKey;//空调的星级按键

    public int mode; //当前的模式档位，对应按键码表中的 M 值
    public int speed = 1; //当前的风速档位，对应按键码表中的 S 值
    public int temper = 26;//当前的温度档位，对应按键码表中的 T 值

    public int minTemper = 16;//学习温度范围的最小值   缺省值为 16
    public int maxTemper = 30;//学习温度范围的最大值   缺省值为 30

    public boolean sweepHorEnable = false;//左右扫风功能按键学习情况，true，已学习，false：（遥控器不支持扫风或者学习不完整）
    public boolean sweepVerEnable = false;//上下扫风功能按键学习情况，true，已学习，false：（遥控器不支持扫风或者学习不完整）
    public boolean temperEnable = true; //温度功能按键学习情况，true，已学习，false：（遥控器不支持调温度或者学习不完整）
    public boolean speedEnable = true; //风速功能按键学习情况，true，已学习，false：（遥控器不支持调风速或者学习不完整）
    public boolean modeEnable = true; //模式功能按键学习情况，true，已学习，false：（遥控器不支持更改模式或者学习不完整）

    public boolean temperUpFound = false;//是否有 温度加
    public boolean temperDownFound = false;//是否有 温度减
    public boolean noneScreen = false;//是否为无显空调
    /**
     * Width of the temperature range; with the defaults 16 and 30 it is 14.
     */
    public int temperatureRange() {
        return maxTemper - minTemper;
    }


    /**
     * 加载设备的缓存数据并初始化状态
     */
    public void load(Device device) {
        // The device is stored first because the setters later look up the data control through
        // it.
        this.device = device;
        // Sub-device, key table and learned keys are all replaced with this MAC's data, so nothing
        // from a previously loaded device remains.
        IAirconDataControl dataControl = AirConditionerControlManager.getInstance().getDataControl(device).getControl(device.getMac());
        subDev = dataControl.getSubDevice();
        remoteKey = dataControl.getRemoteKey();
        learnedList = dataControl.getLearnedKeys();
        // Order matters: resetEnables restores flags that refreshFlags may clear, refreshFlags
        // sets flags from the key table, and scanLearnedKeys can then only switch flags on for
        // keys in the learned list.
        resetEnables();
        refreshFlags();
        scanLearnedKeys();
    }

    /**
     * Only mode, temperature and speed are reset here; refreshFlags sets the sweep flags on both
     * of its paths.
     */
    private void resetEnables(){
        modeEnable = true;
        temperEnable = true;
        speedEnable = true;
    }


    /**
     * 如有所学就生成脉冲, 若无则为null
     */
    public String findCompressPulse(String keyName) {
        // Key names are compared without regard to case, and the first match wins; the result is
        // null when the list is missing or no key matches.
        if (learnedList == null) return null;

        for (RlInfraredLearnedBean learnedBean : learnedList) {
            if (learnedBean.getKey().equalsIgnoreCase(keyName)) {
                return learnedBean.getCompressPulse();
            }
        }
        return null;
    }
    /**
     * 当前模式、温度、风速对应的压缩脉冲
     */
    public String currentCompressPulse() {
        // Looks up the code for the stored state without calling applyKey, so mode, temper and
        // speed stay as they are.
        RlPulseBean pulseBean = findPulse(mode, temper, speed);
        if (pulseBean != null) {
            return pulseBean.getCompressPulse();
        }
        return null;
    }
    /**
     * 下一个模式
     */
    public RlPulseBean nextModePulse() {
        if (remoteKey == null) return null;
        // Wraps past the last mode, so mode 4 gives 0; applyKey then copies the state from
        // whichever code findPulse returns, and that code may belong to a different mode.
        int nextMode = (mode + 1) % modeCount;

        RlPulseBean rlPulseBean = findPulse(nextMode, temper, speed);
        applyKey(rlPulseBean);
        return rlPulseBean;
    }

    /**
     * Narrows the key-code list in steps and returns the first entry of the narrowest list that is
     * not empty. For mode 1, temper 26 and speed 2 it filters by M1+, then M1_T26+, M1_T26_S+ and
     * M1_T26_S2+. If M1_T26+ finds nothing, it tries M1_S2 among the mode entries and otherwise
     * falls back to the first mode entry.
     */
    public RlPulseBean findPulse(int mode, int temper, int speed) {
        if (remoteKey == null) return null;
        List<RlPulseBean> pulseList = remoteKey.getKeyCodeList();
        List<RlPulseBean> modelBeans = remoteKey.getMatchList(pulseList, "M" + mode + "+");
        // When this mode has no code, the method moves to the next mode and recurses; it returns
        // null once the cycle reaches the stored mode field.
        if (modelBeans.size() == 0) {
            int nextMode = (mode + 1) % modeCount;
            if (nextMode == this.mode) {
                return null;
            }
            return this.findPulse(nextMode, temper, speed);
        }

        List<RlPulseBean> matchs2 = remoteKey.getMatchList(modelBeans, "M" + mode + "_T" + temper + "+");
        if (matchs2.size() == 0) {
            List<RlPulseBean> matchs3 = remoteKey.getMatchList(modelBeans, "M" + mode + "_S" + speed);
            if (matchs3.size() == 0) {
                return modelBeans.get(0);
            } else {
                return matchs3.get(0);
            }
        }

        List<RlPulseBean> matchs3 = remoteKey.getMatchList(matchs2, "M" + mode + "_T" + temper + "_S+");
        if (matchs3.size() == 0) {
            return matchs2.get(0);
        }

        List<RlPulseBean> matchs4 = remoteKey.getMatchList(matchs3, "M" + mode + "_T" + temper + "_S" + speed + "+");
        if (matchs4.size() == 0) {
            return matchs3.get(0);
        }
        return matchs4.get(0);
    }

    /**
     * Stores the requested state, then applyKey overwrites it from the name of the code actually
     * found, so the fields end at the closest stored combination.
     */
    public void setState(int mode, int temper, int speed) {
        this.mode = mode;
        this.temper = temper;
        this.speed = speed;
        RlPulseBean pulseBean = findPulse(mode, temper, speed);
        applyKey(pulseBean);
    }


    /**
     * Logs the chosen code, then parses its key name; nothing changes when no code was found.
     */
    private void applyKey(RlPulseBean pulseBean) {

        LogUtil.debugCallerAndSave("queryNear " + GsonUtil.toJson(pulseBean), LogPath.tuyaDir);

        if (pulseBean == null)
            return;
        String key = pulseBean.getKey();

        // 按键名形如 M1_T26_S2，从中解析出模式、温度、风速
        int index;
        // Reads one digit after M, two after T and one after S, so M1_T26_S2 gives mode 1, temper
        // 26 and speed 2.
        if (key.contains("M")) {
            index = key.indexOf("M") + 1;
            mode = Integer.valueOf(key.substring(index, index + 1));
        }

        // A key name with no T or no S part turns the matching enable flag off, marking that
        // setting as not adjustable for this code.
        if (key.contains("T")) {
            index = key.indexOf("T") + 1;
            temper = Integer.valueOf(key.substring(index, index + 2));
            temperEnable = true;
        } else {
            temperEnable = false;
        }

        if (key.contains("S")) {
            index = key.indexOf("S") + 1;
            speed = Integer.valueOf(key.substring(index, index + 1));
            speedEnable = true;
        } else {
            speedEnable = false;
        }
    }

    /**
     * 下一个风速
     */
    public RlPulseBean nextSpeedPulse() {
        if (remoteKey == null) return null;
        // Wraps from speed 3 to 0; findPulse may return a code with a different speed, and
        // applyKey copies that one.
        int nextSpeed = (speed + 1) % speedCount;
         RlPulseBean rlPulseBean = findPulse(mode, temper, nextSpeed);
        applyKey(rlPulseBean);
        return rlPulseBean;
    }


    /**
     * 调整温度
     */
    public RlPulseBean temperaturePulse(int targetTemper) {
        if (remoteKey == null) return null;

        // Clamps the target to the learned range, so 33 with a range of 16 to 30 becomes 30 before
        // the lookup.
        if (targetTemper < minTemper) {
            targetTemper = minTemper;
        }else if(targetTemper > maxTemper){
            targetTemper = maxTemper;
        }
        RlPulseBean rlPulseBean = findPulse(mode, targetTemper, speed);
        applyKey(rlPulseBean);
        return rlPulseBean;
    }

    /**
     *  设置空调的按键码表，
     *  并将数据存入本地
     */
    public void setRemoteKey(RlRemoteKeyBean remotekey) {
        // Saves the table under the device MAC, recomputes the flags in the same order as load,
        // then calls notifyAllFunctions for the device so that listeners see the new capabilities.
        this.remoteKey = remotekey;
        AirConditionerControlManager.getInstance().getDataControl(device).getControl(device.getMac()).saveRemoteKey(device.getMac(),remotekey);
        resetEnables();
        refreshFlags();
        scanLearnedKeys();
        IotAirconManager.getInstance().notifyAllFunctions(device);
    }

    public void refreshFlags() {
        // Without a key table every capability flag is cleared, while minTemper and maxTemper keep
        // their last values.
        if (remoteKey == null) {
            sweepVerEnable = false;
            sweepHorEnable = false;
            modeEnable = false;
            temperEnable = false;
            speedEnable = false;
            temperUpFound = false;
            temperDownFound = false;
            noneScreen = false;
            return;
        }
        sweepHorEnable = remoteKey.getPulseByKeyContains("lr_wind_mode_swing");
        sweepVerEnable = remoteKey.getPulseByKeyContains("ud_wind_mode_swing");
        temperUpFound = false;
        temperDownFound = false;
         // noneScreen is true only when the table has a key named mode; the temperature scan below
         // runs only when it is false.
         noneScreen = hasModeKey();
        // Sets minTemper to the lowest temperature from 16 to 29 that has a code under the current
        // mode, and maxTemper to the highest from 30 down to 16; a bound with no match keeps its
        // previous value.
        if (!noneScreen) {
            // 有档位修改的按键  && 是有档位显示的空调，获取最大最小温度
            for (int i = minTemperLimit; i < maxTemperLimit; i++) {
                List<RlPulseBean> keyList2 = remoteKey.getKeyCodeList();
                List<RlPulseBean> matchs2 = remoteKey.getMatchList(keyList2, "M" + mode + "_T" + i + "+");
                if (matchs2.size() > 0) {
                    minTemper = i;
                    break;
                }
            }
            for (int i = maxTemperLimit; i >= minTemperLimit; i--) {
                List<RlPulseBean> keyList2 = remoteKey.getKeyCodeList();
                List<RlPulseBean> matchs2 = remoteKey.getMatchList(keyList2, "M" + mode + "_T" + i + "+");
                if (matchs2.size() > 0) {
                    maxTemper = i;
                    break;
                }
            }
            if (minTemper > maxTemper) {
                //当前遥控器温度设置有错误，最小温度大于最大温度
                temperEnable = false;
            }
            return;
        }
        // In this branch the up and down flags are only set to true; they are cleared above.
        RlPulseBean pulseBean = remoteKey.getPulseByKey("temperature_up");
        if (pulseBean != null) {
            temperUpFound = true;
        }
        pulseBean = remoteKey.getPulseByKey("temperature_down");
        if (pulseBean != null) {
            temperDownFound = true;
        }
    }

    /**
     *  保存学习后的 按键码表
     */
    public void setLearnedList(List<RlInfraredLearnedBean> learnedList) {
        // Saves the list under the device MAC and recomputes the flags in the same order as load;
        // unlike setRemoteKey, it does not call notifyAllFunctions.
        this.learnedList = learnedList;
        AirConditionerControlManager.getInstance().getDataControl(device).getControl(device.getMac()).saveLearnedKeys(device.getMac(),learnedList);
        resetEnables();
        refreshFlags();
        scanLearnedKeys();

    }

    public void scanLearnedKeys() {
        // This method only ever sets flags to true, so it must run after resetEnables and
        // refreshFlags, adding learned keys on top of the table's result. Names are compared in
        // lower case, and unknown names are skipped.
        if (learnedList == null) return;

        for (int i = 0; i < learnedList.size(); i++) {
            RlInfraredLearnedBean learneBean = learnedList.get(i);
            switch (learneBean.getKey().toLowerCase()) {
                case "lr_wind_mode_swing":
                    sweepHorEnable = true;
                    break;
                case "ud_wind_mode_swing":
                    sweepVerEnable = true;
                    break;
                case "mode":
                    modeEnable = true;
                    break;
                case "wind_speed":
                    speedEnable = true;
                    break;
                case "temperature_down":
                    temperDownFound = true;
                    break;
                case "temperature_up":
                    temperUpFound = true;
                    break;
            }

        }
    }


    public void setSubDev(RlInfraredSubDevBean subDev) {
        // Saves the sub-device under the device MAC and calls notifyAllFunctions; no flags are
        // recomputed because none of them read subDev.
        this.subDev = subDev;
        //保存到本地
        AirConditionerControlManager.getInstance().getDataControl(device).getControl(device.getMac()).saveSubDevice(device.getMac(),subDev);
        IotAirconManager.getInstance().notifyAllFunctions(device);

    }

    public String powerPulse(boolean on) {

        if (remoteKey == null) return null;

        // Prefers the separate power_on or power_off code and falls back to a single power code;
        // returns null if neither exists.
        RlPulseBean pulseBean = remoteKey.getPulseByKey(on ? "power_on" : "power_off");
        if (pulseBean == null) {
            pulseBean = remoteKey.getPulseByKey("power");
        }

        if (pulseBean == null) {
            return null;
        }

        return pulseBean.getCompressPulse();
    }

    public String pulseByKey(String key) {

        if (remoteKey == null) return null;

        // Exact-name lookup in the table; returns null when the table or the key is missing.
        RlPulseBean pulseBean = remoteKey.getPulseByKey(key);
        if (pulseBean == null) {
            return null;
        }

        return pulseBean.getCompressPulse();
    }

    /**
     * 判断是不是无档位按键
     */
    private boolean hasModeKey() {
        // Returns true only when the table has a key named mode; refreshFlags stores the result in
        // noneScreen.
        if (remoteKey == null) {
            return false;
        }

        RlPulseBean modeKey = remoteKey.getPulseByKey("mode");
        return modeKey != null;
    }

    /**
     * 判断给定的编号是否在支持列表中
     */
    public boolean isSupported(int productCount,int maxCount) {
        // Returns true when productCount is exactly one of minCodes; otherwise it checks maxCount
        // against maxCodes.
        int minIndex =    Arrays.binarySearch(minCodes, productCount);
        if(minIndex >= 0){
            return true;
        }
        int maxIndex =  Arrays.binarySearch(maxCodes, maxCount);
        return maxIndex >= 0;
    }

    @Override
    public String toString(){
        // Debug summary; the sub-device and table parts are left out when those fields are null.
        StringBuffer buffer = new StringBuffer();
        if(subDev != null){
            buffer.append("subDev:"+subDev.getDevId()+"  subName:"+subDev.getDevName());
        }
        if(remoteKey != null){
            buffer.append("\n remotebean: "+remoteKey.getRemoteId()+"  isNoneScreen： "+noneScreen);
        }
        return buffer.append("\n mode:"+mode)
                .append(" speed:"+speed)
                .append(" temper:"+temper)
                .append(" isModeEnable:"+modeEnable)
                .append(" isTemperEnable:"+temperEnable)
                .append(" isSpeedEnable:"+speedEnable)
                .append(" isSweepHorEnable:"+sweepHorEnable)
                .append(" isSweepVerEnable:"+sweepVerEnable)
                .append(" minTemper :"+minTemper)
                .append(" maxTemper ："+maxTemper).toString();
    }
}
