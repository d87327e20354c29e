/*
 * Builds the outgoing byte payload that adds, updates, renames or removes IoT device entries on a
 * tracker, and picks between two encodings by device model and firmware. getCmd chooses command 39
 * or 253 and stores the choice in the inherited cmd field. On the 253 path, encodeCmdBytes hands
 * one converted device to ATIotDeviceSetting; on the 39 path, iotControlBytes builds the payload
 * itself. parseIotConfig turns an ATIotConfig's MAC, name, icon and function list into an
 * ATIotInfo with attribute records, which feed both the JSON add payload and the binary update
 * payloads. The constructor runs the same parse once to turn an Update state into Add or
 * UpdateName.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATIotDeviceSetting;
import com.calrovia.plugin.ble.utils.ByteUtils;
import com.calrovia.plugin.ble.utils.JsonUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ATIotConfigSetting extends LSDeviceSyncSetting {
    /**
     * Firmware version number, as returned by ByteUtils.getVersionNumber, that a "450" model must
     * exceed to use command 39 instead of 253.
     */
    public static final int VERSION_NUMBER_OF_450 = 0x70;
    private boolean saveToFile;
    /**
     * Extra configs read only by the Add branch of iotControlBytes, after iotConfig.
     */
    private List<ATIotConfig> iotConfigs;
    private ATIotConfig iotConfig;
    /**
     * Overwritten by parseIotConfig results in iotControlBytes and formatConfig, so it holds the
     * info from the most recent encode.
     */
    private ATIotInfo iotInfo;
    private ATIotSyncState state;
    public boolean isSaveToFile() {
        return saveToFile;
    }

    public void setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
    }

    public List<ATIotConfig> getIotConfigs() {
        return iotConfigs;
    }

    public void setIotConfigs(List<ATIotConfig> iotConfigs) {
        this.iotConfigs = iotConfigs;
    }

    public ATIotSyncState getState() {
        return state;
    }

    public void setState(ATIotSyncState state) {
        this.state = state;
    }

    public ATIotInfo getIotInfo() {
        return iotInfo;
    }

    public void setIotInfo(ATIotInfo iotInfo) {
        this.iotInfo = iotInfo;
    }

    public ATIotConfig getIotConfig() {
        return iotConfig;
    }

    public void setIotConfig(ATIotConfig iotConfig) {
        this.iotConfig = iotConfig;
    }

    /**
     * Alias of getState; both pairs read and write the single state field.
     */
    public ATIotSyncState getIotSyncState() {
        return state;
    }

    public void setIotSyncState(ATIotSyncState iotSyncState) {
        this.state = iotSyncState;
    }

    @Override
    public String toString() {
        return "ATIotConfigSetting{" +
                ", state=" + state +
                ", firmware=" + firmwareVersion +
                ", model=" + deviceModel +
                ", iotConfigs=" + iotConfigs +
                ", iotConfig=" + iotConfig +
                '}';
    }

    public ATIotConfigSetting(ATIotConfig iotConfig, ATIotSyncState state) {
        this.iotConfig = iotConfig;
        this.state = state;
        // The parsed info is used only to decide the state and is not stored in the iotInfo field;
        // a config without MAC or name parses to null and leaves the state as given.
        ATIotInfo iotInfo = parseIotConfig(iotConfig);
        // Only an Update state is changed, and a full update wins over a name update. For example,
        // a type 8 config with a Mode function becomes Add even if it also has an ExtraDeviceName
        // function, while a config with no functions keeps updateName true and becomes UpdateName.
        if (iotInfo!=null && iotInfo.isUpdateFull() && state == ATIotSyncState.Update) {
            this.state = ATIotSyncState.Add;
        } else if (iotInfo!=null && iotInfo.isUpdateName() && state == ATIotSyncState.Update) {
            this.state = ATIotSyncState.UpdateName;
        }
    }

    public ATIotConfigSetting(ATIotSyncState state) {
        this.state = state;
    }

    @Override
    public byte[] encodeCmdBytes() {
        // getCmd() runs first, which also sets cmd. Command 39 skips the MAC and name check below,
        // because iotControlBytes validates per state.
        if(getCmd()==39){
            return iotControlBytes();
        }else if (ATIotSyncState.RemoveAll == state) {
            // RemoveAll needs no config, so it is encoded before the null checks, using the fixed
            // model string "450R0", the same one formatIotDevice sets.
            ATIotDeviceSetting iotDeviceSetting = new ATIotDeviceSetting(state);
            iotDeviceSetting.setDeviceModel("450R0");
            return iotDeviceSetting.encodeCmdBytes();
        } else if (iotConfig == null || null == state || null == iotConfig.getMac()
                || 0 == iotConfig.getMac().length() || null == iotConfig.getName() || 0 == iotConfig.getName().length()) {
            // A missing state, MAC or name yields null rather than a partial payload.
            return null;
        } else {
            // Types 2 and 3 both map to a headset object, the only device here that also takes the
            // sync state; a type other than 2, 3, 4, 7 or 8 falls through to the final null.
            if (iotConfig.getTypeInt() == 3||iotConfig.getTypeInt() == 2) {
                ATIotHeadset headset = new ATIotHeadset(iotConfig.getIotFunctions(),state);
                return formatIotDevice(headset);
            } else if (iotConfig.getTypeInt() == 4) {
                ATIotLightBulb lightBulb = new ATIotLightBulb(iotConfig.getIotFunctions());
                return formatIotDevice(lightBulb);
            } else if (iotConfig.getTypeInt() == 7) {
                ATIotSocket socket = new ATIotSocket(iotConfig.getIotFunctions());
                return formatIotDevice(socket);
            } else if (iotConfig.getTypeInt() == 8) {
                ATIotAirConditioners socket = new ATIotAirConditioners(iotConfig.getIotFunctions());
                return formatIotDevice(socket);
            }
        }
        return null;
    }

    @Override
    public int getCmd() {
        // "453" is tested before "450", and any other or null model gets 253; each call reassigns
        // cmd. Example: a "450" model with firmware version number 0x71 returns 39, with 0x70 it
        // returns 253.
        if(deviceModel!=null && deviceModel.contains("453")){
            return cmd=39;
        }
        if(deviceModel!=null && deviceModel.contains("450")){
            if (ByteUtils.getVersionNumber(firmwareVersion)>VERSION_NUMBER_OF_450) {
                return cmd=39;
            }else {
                return cmd=253;
            }
        }
        return cmd= 253;
    }




    /**
     * Wraps one device into a single-item ATIotDeviceSetting, copying the config's name, its MAC
     * without colons and this setting's state; encodeCmdBytes has already checked that MAC and
     * name are non-empty.
     */
    private byte[] formatIotDevice(ATIotDevice iotDevice) {
        iotDevice.setName(iotConfig.getName());
        iotDevice.setIotMac(iotConfig.getMac().replace(":", ""));
        iotDevice.setSyncState(state);
        List<ATIotDevice> iotDevices = new ArrayList<>();
        iotDevices.add(iotDevice);
        ATIotDeviceSetting deviceSetting = new ATIotDeviceSetting(state);
        deviceSetting.setIotDevices(iotDevices);
        deviceSetting.setDeviceModel("450R0");
        return deviceSetting.encodeCmdBytes();
    }



    /**
     * Returns null for a config without MAC or name. The attribute list always starts with the
     * name attribute, and each function then adds one attribute, preceded by a Remark attribute
     * when it is a Text function with non-empty text. updateName starts true, is cleared as soon
     * as any function exists, and is set again only by an ExtraDeviceName function; updateFull is
     * set only by a Mode function on a type 8 device.
     */
    private ATIotInfo parseIotConfig(ATIotConfig iotConfig) {
        if (!isValid(iotConfig)) {
            return null;
        }
        // The device ID is the MAC with colons removed, and the type int is used as both serial
        // and class.
        String devId = iotConfig.getMac().replace(":", "");
        ATIotInfo iotInfo = new ATIotInfo();
        iotInfo.setDevID(devId);
        iotInfo.setDevSerial(iotConfig.getTypeInt());
        iotInfo.setDevClass(iotConfig.getTypeInt());
        if (iotConfig.getIconName() != null && iotConfig.getIconName().length() > 0) {//icon
            iotInfo.setDevIconID(iotConfig.getIconName());
        }

        List<ATIotAtts> attsList = new ArrayList<>();
        ATIotAtts nameAtts = new ATIotAtts();
        nameAtts.setAttId(ATIotFunctionsItem.Name.getAttId());//设备名称
        nameAtts.setAttDesc(iotConfig.getName());
        nameAtts.setAttsCategory(ATIotAttsCategory.Text);
        attsList.add(nameAtts);
        boolean updateName = true;
        boolean updateFull = false;
        if (iotConfig.getIotFunctions() != null && iotConfig.getIotFunctions().size() > 0) {
            updateName = false;
            for (ATIotFunctions functions : iotConfig.getIotFunctions()) {
                ATIotAtts atts = new ATIotAtts();
                // The value starts as the function's current value; below it may be replaced by
                // the online state or, for FluctuateSet, by the source value.
                atts.setAttVal(functions.getCurrentValue());
                atts.setAttDesc(functions.getFunctionName());
                ATIotWorkingState workingState = ATIotWorkingState.Offline;
                ATIotFunctionsItem functionsItem = ATIotFunctionsItem.getFunctionsItem(functions.getFunctionNameEnum());
                // A current value of 1 maps to Online and any other value to Offline, and the
                // attribute stores the working state's value.
                if (functionsItem == ATIotFunctionsItem.Online) {//设备在线
                    if (functions.getCurrentValue() == 1) {// 1：在线  0：离线
                        workingState = ATIotWorkingState.Online;
                    }
                    atts.setAttVal(workingState.getValue());
                }
                if (functionsItem == ATIotFunctionsItem.Bright) {//设置亮度百分比
                    atts.setAttUnit("%");
                }
                if (functionsItem == ATIotFunctionsItem.Temperature) {//温度
                    atts.setAttUnit("\u00b0C");
                    String[] names = functions.getNames();
                    if (names != null && names.length > 0) {
                        // The unit stays Celsius unless the first name, upper-cased, contains an F
                        // or JsonUtils.isFahrenheit accepts it.
                        String tempUnit = names[0].toUpperCase();
                        if (tempUnit.indexOf("F") != -1 || JsonUtils.isFahrenheit(tempUnit)) {
                            atts.setAttUnit("\u00b0F");
                        }
                    }

                }
                if (functionsItem == ATIotFunctionsItem.ExtraDeviceName) {//更新设备名称
                    updateName = true;
                }
                if (isAirConditioner(iotConfig.getTypeInt(), functions)) {//如果包含了空调模式,需要获取完整数据
                    updateFull = true;
                }

                atts.setAttId(functionsItem.getAttId());
                // The category comes from the function's type, not from its name enum; a category
                // other than these four sets no attribute category here.
                ATIotFunctionsCategory functionsCategory = ATIotFunctionsCategory.getCategory(functions.getType());
                if (functionsCategory == ATIotFunctionsCategory.Switch) {
                    atts.setAttsCategory(ATIotAttsCategory.Switch);
                } else if (functionsCategory == ATIotFunctionsCategory.FeatureList) {
                    atts.setAttsCategory(ATIotAttsCategory.Array);
                    // The function's names become the selectable options of the array attribute.
                    atts.setAttSetInfos(Arrays.asList(functions.getNames()));
                } else if (functionsCategory == ATIotFunctionsCategory.FluctuateSet) {
                    atts.setAttsCategory(ATIotAttsCategory.Set);
                    atts.setAttStepVal(functions.getStepValue());
                    atts.setAttMaxVal(functions.getMaxValue());
                    atts.setAttMinVal(functions.getMinValue());
                    atts.setAttVal(functions.getSrcValue());
                } else if (functionsCategory == ATIotFunctionsCategory.Text) {
                    atts.setAttsCategory(ATIotAttsCategory.Text);
                    // The Remark attribute is added before the function's own attribute, so the
                    // order is name, remark, function.
                    if(!TextUtils.isEmpty(functions.getText())){
                        ATIotAtts attsTxt = new ATIotAtts();
                        attsTxt.setAttId(ATIotFunctionsItem.Remark.getAttId());
                        attsTxt.setAttTextVal(functions.getText());
                        attsTxt.setAttsCategory(ATIotAttsCategory.Text);
                        attsList.add(attsTxt);
                    }
                }

                attsList.add(atts);
            }
        }
        iotInfo.setDevAtts(attsList);
        iotInfo.setUpdateFull(updateFull);
        iotInfo.setUpdateName(updateName);
        return iotInfo;
    }

    /**
     * Example: a six-byte MAC fills the first six bytes and leaves the last two zero; input longer
     * than eight bytes keeps only the first eight.
     */
    private byte[] formatIotMacBytes(String Mac) {
        // MAC 对齐为 8 字节
        byte[] macBytes = ByteUtils.hexStringToBytes(Mac.replace(":", ""));
        byte[] alignBytes = new byte[8];
        if (macBytes.length > 8) {
            System.arraycopy(macBytes, 0, alignBytes, 0, 8);
        } else {
            System.arraycopy(macBytes, 0, alignBytes, 0, macBytes.length);
        }
        return alignBytes;
    }

    private boolean isValid(ATIotConfig iotConfig) {
        if (iotConfig == null) {
            return false;
        }
        if (TextUtils.isEmpty(iotConfig.getMac())) {
            return false;
        }
        return !TextUtils.isEmpty(iotConfig.getName());
    }


    /**
     * Each binary branch starts with the command byte from getCmd, a type byte and, in most
     * branches, a four-byte zero int, all big-endian, and each buffer is trimmed to its written
     * position. Add returns JSON instead.
     */
    private byte[] iotControlBytes() {
        if (state == ATIotSyncState.Add) {
            List<ATIotInfo> iotInfos = new ArrayList<>();
            // This assigns the iotInfo field, which the loop's local iotInfo shadows. iotConfig is
            // encoded first, then each iotConfigs entry; invalid entries are logged and skipped,
            // and an invalid iotConfig is skipped without a log, so the list can be empty.
            iotInfo = parseIotConfig(iotConfig);
            if (iotInfo != null) {
                iotInfos.add(iotInfo);
            }
            if (iotConfigs != null && iotConfigs.size()>0) {
                for (ATIotConfig iotConfig : iotConfigs) {
                    ATIotInfo iotInfo = parseIotConfig(iotConfig);
                    if (iotInfo != null) {
                        iotInfos.add(iotInfo);
                    }else{
                        Log.e("LS-BLE","failed ot parse iot config"+iotConfig);
                    }
                }

            }
            return JsonUtils.toJsonBytes(iotInfos);
        } else if (state == ATIotSyncState.Remove) {
            if (!isValid(iotConfig)) {
                return null;
            }
            // Writes 16 of the 20 bytes: command, 2, zero int, count 1, eight-byte MAC and the
            // type byte.
            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put((byte) getCmd());//cmd
            buffer.put((byte) 2);
            buffer.putInt(0);
            buffer.put((byte) 1);
            buffer.put(formatIotMacBytes(iotConfig.getMac()));
            buffer.put((byte) iotConfig.getTypeInt());
            return Arrays.copyOf(buffer.array(), buffer.position());
        } else if (state == ATIotSyncState.RemoveAll) {
            // Writes only six bytes, command, 1 and a zero int; unlike the 253 path, no config is
            // needed.
            ByteBuffer buffer = ByteBuffer.allocate(10);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put((byte) getCmd());//cmd
            buffer.put((byte) 1);
            buffer.putInt(0);
            return Arrays.copyOf(buffer.array(), buffer.position());
        }  else if (state == ATIotSyncState.GetDevices) {
            // Two bytes: the command and the GetDevices state value.
            ByteBuffer buffer = ByteBuffer.allocate(10);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put((byte) getCmd());//cmd
            buffer.put((byte) state.getValue());
            return Arrays.copyOf(buffer.array(), buffer.position());
        }  else if (state == ATIotSyncState.UpdateName) {
            // UpdateName uses type byte 8 and drops attributes whose encoding is null or empty.
            return formatConfig(iotConfig,ATIotSyncState.UpdateName,8);
        } else {
            // Any other state, including Update, lands here. The header is 16 bytes (command, 5,
            // zero int, MAC, type, count), so 20 plus lenAtts always fits; count is the full
            // attribute list size, name attribute included.
            iotInfo = parseIotConfig(iotConfig);
            if (iotInfo == null) {
                return null;
            }
            int count = iotInfo.getDevAtts().size();
            List<byte[]> devAtts = new ArrayList<>();
            int lenAtts = 0;
            for (ATIotAtts atts : iotInfo.getDevAtts()) {
                byte[] bytes = atts.toBytes(ATIotSyncState.Update);
                lenAtts += bytes.length;
                devAtts.add(bytes);
            }
            ByteBuffer buffer = ByteBuffer.allocate(20 + lenAtts);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put((byte) getCmd());//cmd
            buffer.put((byte) 5);
            buffer.putInt(0);
            buffer.put(formatIotMacBytes(iotConfig.getMac()));
            buffer.put((byte) iotConfig.getTypeInt());
            buffer.put((byte) count);
            for (byte[] bytes : devAtts) {
                buffer.put(bytes);
            }
            return Arrays.copyOf(buffer.array(), buffer.position());
        }
    }

    /**
     * True only for a type 8 device whose function maps to Mode.
     */
    private boolean isAirConditioner(int iotDeviceType, ATIotFunctions functions) {
        if (iotDeviceType == 8 && functions!=null ){
            ATIotFunctionsItem functionsItem = ATIotFunctionsItem.getFunctionsItem(functions.getFunctionNameEnum());
            if(functionsItem== ATIotFunctionsItem.Mode){
                return true;
            }
        }
        return false;
    }

    /**
     * Same layout as the Update branch, but it uses the given type byte and sync state. The count
     * byte is the number of non-empty encoded attributes, so it matches the bytes that follow. It
     * also sets the iotInfo field.
     */
    private byte[] formatConfig(ATIotConfig iotConfig,ATIotSyncState syncState,int iotType) {
        iotInfo = parseIotConfig(iotConfig);
        if (iotInfo == null) {
            return null;
        }
        List<byte[]> devAtts = new ArrayList<>();
        int makeLen=20;
        int lenAtts = 0;
        for (ATIotAtts atts : iotInfo.getDevAtts()) {
            byte[] bytes = atts.toBytes(syncState);
            if (bytes!=null && bytes.length>0) {
                lenAtts += bytes.length;
                devAtts.add(bytes);
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(makeLen + lenAtts);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) getCmd());//cmd
        buffer.put((byte) iotType);
        buffer.putInt(0);
        buffer.put(formatIotMacBytes(iotConfig.getMac()));
        buffer.put((byte) iotConfig.getTypeInt());
        buffer.put((byte) devAtts.size());
        for (byte[] bytes : devAtts) {
            buffer.put(bytes);
        }
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

}
