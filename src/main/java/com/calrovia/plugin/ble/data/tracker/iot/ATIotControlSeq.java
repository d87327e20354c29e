/*
 * Decodes IoT packets received from the tracker into fields on one object, all multi-byte values
 * big-endian. parse reads the first byte as the command and picks one of three layouts. Command 30
 * carries a device's function list as keyed entries. Command 39 is a response with a status code
 * and either one device ID or a list of IDs. Any other command carries a device ID, a category and
 * a body handed to a category-specific device class. Each path turns the first six bytes of an
 * eight-byte ID field into the hex MAC.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ATIotControlSeq extends ATDeviceData {
    private String iotMac;
    private ATIotCategory iotType;
    /**
     * Set only from command 39 responses.
     */
    private int stateCode;
    /**
     * Read from the second byte for command 30 and the third byte for command 39, where it is
     * compared with the GetDevices state value.
     */
    private int requestType;
    /**
     * Four-byte int read only by the command 30 layout.
     */
    private int flag;
    /**
     * Raw category byte from command 30, kept beside its ATIotCategory mapping.
     */
    private int typeInt;
    private ATIotDevice iotDevice;
    /**
     * Built only for a command 39 GetDevices response.
     */
    private ATIotSummary iotSummary;
    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getTypeInt() {
        return typeInt;
    }

    public void setTypeInt(int typeInt) {
        this.typeInt = typeInt;
    }

    public byte[] getIdBytes() {
        return idBytes;
    }

    public void setIdBytes(byte[] idBytes) {
        this.idBytes = idBytes;
    }
    /**
     * Full eight-byte ID field from command 30 packets and from command 39 responses other than
     * GetDevices; iotMac holds its first six bytes as hex.
     */
    private byte[] idBytes;

    public String getIotMac() {
        return iotMac;
    }

    public void setIotMac(String iotMac) {
        this.iotMac = iotMac;
    }

    public ATIotCategory getIotType() {
        return iotType;
    }

    public void setIotType(ATIotCategory iotType) {
        this.iotType = iotType;
    }

    public ATIotDevice getIotDevice() {
        return iotDevice;
    }

    public void setIotDevice(ATIotDevice iotDevice) {
        this.iotDevice = iotDevice;
    }

    @Override
    public String toString() {
        return "ATIotControlSeq{" +
                ", iotMac='" + iotMac + '\'' +
                ", iotType=" + iotType +
                ", requestType=" + requestType +
                ", flag=" + flag +
                ", typeInt=" + typeInt +
                ", iotDevice=" + iotDevice +
                ", iotSummary=" + iotSummary +
                '}';
    }

    public ATIotControlSeq(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void parse(byte[] bytes) {
        // A null or empty array leaves every field unchanged.
        if(bytes!=null && bytes.length>0){
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
            this.cmd=toUnsignedInt(byteBuffer.get()); //byteBuffer 下一个byte
            // Commands 30 and 39 re-read the array from the start in their own methods, so the
            // command byte is read twice.
            if(this.cmd == 30){
                parseIotControlBytes(bytes);
            }else if(this.cmd == 39){
                parseIotControlResp(bytes);
            }else {
                // Default layout: command byte, eight-byte ID, category byte, then the device
                // body.
                byte[] iotMacBytes = new byte[8];
                byteBuffer.get(iotMacBytes, 0, iotMacBytes.length);
                byte[] macBytes = new byte[6];
                System.arraycopy(iotMacBytes, 0, macBytes, 0, macBytes.length);
                iotMac = ByteUtils.byte2hexString(macBytes);
                iotType = ATIotCategory.getCategory(toUnsignedInt(byteBuffer.get()));

                // The body length subtracts the ID and the command and category bytes; a 20-byte
                // packet leaves a 10-byte body. Categories other than the four below leave
                // iotDevice as it was.
                int lenUseBytes = bytes.length - iotMacBytes.length - 2;
                if (lenUseBytes > 0) {
                    byte[] useBytes = new byte[lenUseBytes];
                    byteBuffer.get(useBytes, 0, useBytes.length);
                    if (iotType == ATIotCategory.Headset) {
                        iotDevice = new ATIotHeadset(useBytes);
                        iotDevice.setIotMac(iotMac);
                    } else if (iotType == ATIotCategory.SmartBulb) {
                        iotDevice = new ATIotLightBulb(useBytes);
                        iotDevice.setIotMac(iotMac);
                    }  else if (iotType == ATIotCategory.AirConditioners) {
                        iotDevice = new ATIotAirConditioners(useBytes);
                        iotDevice.setIotMac(iotMac);
                    } else if (iotType == ATIotCategory.Socket) {
                        iotDevice = new ATIotSocket(useBytes);
                        iotDevice.setIotMac(iotMac);
                    }

                }
            }
        }
    }


    /**
     * 本次是一个定制的协议,里面数据包含了动态key的数据
     */
    private void parseIotControlBytes(byte[] rawData){
        // Layout: command, request type, four-byte flag, eight-byte ID, type byte, entry count,
        // then count entries. A short packet throws inside the try; the exception is printed and
        // the fields read so far are kept.
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(rawData).order(ByteOrder.BIG_ENDIAN);
            this.cmd = toUnsignedInt(byteBuffer.get());
            this.requestType = toUnsignedInt(byteBuffer.get());
            this.flag = byteBuffer.getInt();
            idBytes = new byte[8];
            byteBuffer.get(idBytes, 0, idBytes.length);
            byte[] macBytes = new byte[6];
            System.arraycopy(idBytes, 0, macBytes, 0, macBytes.length);
            iotMac = ByteUtils.byte2hexString(macBytes);

            typeInt = toUnsignedInt(byteBuffer.get());
            // Mapped with toIotCategory, whereas the default layout uses getCategory.
            iotType = ATIotCategory.toIotCategory(typeInt);
            int count = toUnsignedInt(byteBuffer.get());
            iotDevice = new ATIotDevice();
            iotDevice.setSyncState(ATIotSyncState.Update);
            iotDevice.setIotCategory(iotType);
            iotDevice.setIotMac(iotMac);
            List<ATIotFunctions> functionsList = new ArrayList<>();
            int j = 0;
            // No entry is read when count is 0.
            while (j < count) {
                // Each entry holds a two-byte key, a four-byte flag and a one-byte data length,
                // optionally followed by a two-byte value.
                int functionsItemType = toUnsignedInt(byteBuffer.getShort());// key
                int extraFlag = byteBuffer.getInt();
                int dataLen = toUnsignedInt(byteBuffer.get());
                int currentValue = 0;

                //convert data value
                boolean modifyEnable = (extraFlag & 0x01) == 0x01; // bit 0 参数是否需要记忆
                // A value is read only when flag bit 0 is set and the length is at least 2, and
                // otherwise the function gets 0. Example: flag 1 with length 2 reads a value, flag
                // 0 with length 2 reads none.
                if (modifyEnable) {//需要记忆参数
                    if (dataLen >= 0x02) {
                        currentValue = toUnsignedInt(byteBuffer.getShort());//当前值
                    }
                }
                j++;
                ATIotFunctions functions = new ATIotFunctions();
                functions.setCurrentValue(currentValue);
                functions.setModifyEnable(true);
                // The same key selects both the function name enum and the category.
                functions.setFunctionNameEnum(ATIotFunctionsItem.getFunctionsItem(functionsItemType).getValue());
                functions.setType(ATIotFunctionsCategory.getCategory(functionsItemType).getValue());
                functionsList.add(functions);
            }
            iotDevice.setIotFunctions(functionsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseIotControlResp(byte[] rawData){
        try {
                // Layout: command, status code, request type, then a body that depends on the
                // request type; errors are caught and printed as in parseIotControlBytes.
                ByteBuffer byteBuffer = ByteBuffer.wrap(rawData).order(ByteOrder.BIG_ENDIAN);
                this.cmd = toUnsignedInt(byteBuffer.get());
                this.stateCode = toUnsignedInt(byteBuffer.get());
                this.requestType = toUnsignedInt(byteBuffer.get());
                if(requestType==ATIotSyncState.GetDevices.getValue()){
                    // Four bytes after the request type are skipped, then come a count byte and an
                    // item size byte. Only the item size decides how many eight-byte IDs follow;
                    // the count is just stored. Example: item size 3 reads 24 ID bytes and yields
                    // three MAC strings.
                    byteBuffer.getInt();
                    iotSummary = new ATIotSummary();
                    iotSummary.setCount(toUnsignedInt(byteBuffer.get()));
                    iotSummary.setItemSize(toUnsignedInt(byteBuffer.get()));
                    int macCount= iotSummary.getItemSize();
                    List<String> macList = new ArrayList<>();
                    // No id is read when item size is 0.
                    while (macCount>0) {
                        byte[] iotMacBytes = new byte[8];
                        byteBuffer.get(iotMacBytes, 0, iotMacBytes.length);
                        byte[] macBytes = new byte[6];
                        System.arraycopy(iotMacBytes, 0, macBytes, 0, macBytes.length);
                        macList.add(ByteUtils.byte2hexString(macBytes));
                        macCount--;
                    }
                    iotSummary.setIotDevices(macList);
                }else {
                     // Other responses carry a single eight-byte ID.
                     idBytes = new byte[8];
                    byteBuffer.get(idBytes, 0, idBytes.length);
                    byte[] macBytes = new byte[6];
                    System.arraycopy(idBytes, 0, macBytes, 0, macBytes.length);
                    iotMac = ByteUtils.byte2hexString(macBytes);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
