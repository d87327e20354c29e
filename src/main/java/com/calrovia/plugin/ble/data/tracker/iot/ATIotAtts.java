/*
 * Carries one device attribute's id, type, description, colors, value, option list and numeric
 * range, and encodes it for sending. toBytes picks one of two big-endian records by sync state.
 * One is a rename record built from attDesc, and the other is a value record built from attVal. In
 * both, ids and values go out as 16-bit shorts.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class ATIotAtts {
    private int attId;
    private int attType;
    private int length;
    private int parAtt;
    /**
     * The string fields start as empty strings, so their getters return null only after a setter
     * has been given null.
     */
    private String attDesc = "";
    private int descColor;
    private int attVal;
    private int attValColor;
    /**
     * Has no initializer, so it stays null until setAttSetInfos is called.
     */
    private List<String> attSetInfos;
    private ATIotAttsCategory attsCategory;
    //步进数值
    private int attMinVal;
    private int attMaxVal;
    private int attStepVal;
    private String attUnit = "";
    private String attTextVal = "";

    /**
     * 属性id
     */
    public int getAttId() {
        return attId;
    }

    public void setAttId(int attId) {
        this.attId = attId;
    }

    /**
     * 属性类型
     */
    public int getAttType() {
        return attType;
    }

    public void setAttType(int attType) {
        this.attType = attType;
    }

    /**
     * 属性长度
     */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * 父-属性ID,子属性有效
     */
    public int getParAtt() {
        return parAtt;
    }

    public void setParAtt(int parAtt) {
        this.parAtt = parAtt;
    }

    /**
     * 属性描述
     */
    public String getAttDesc() {
        return attDesc;
    }

    public void setAttDesc(String attDesc) {
        this.attDesc = attDesc;
    }

    /**
     * 属性描述颜色
     */
    public int getDescColor() {
        return descColor;
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
    }

    /**
     * 属性值
     */
    public int getAttVal() {
        return attVal;
    }

    public void setAttVal(int attVal) {
        this.attVal = attVal;
    }

    /**
     * 属性值描述颜色
     */
    public int getAttValColor() {
        return attValColor;
    }

    public void setAttValColor(int attValColor) {
        this.attValColor = attValColor;
    }

    /**
     * 属性描述内容
     */
    public List<String> getAttSetInfos() {
        return attSetInfos;
    }

    public void setAttSetInfos(List<String> attSetInfos) {
        this.attSetInfos = attSetInfos;
    }

    public ATIotAttsCategory getAttsCategory() {
        return attsCategory;
    }

    public void setAttsCategory(ATIotAttsCategory attsCategory) {
        this.attsCategory = attsCategory;
    }

    public int getAttMinVal() {
        return attMinVal;
    }

    /**
     * 属性最小值 仅用于int类型展示
     */
    public void setAttMinVal(int attMinVal) {
        this.attMinVal = attMinVal;
    }

    public int getAttMaxVal() {
        return attMaxVal;
    }

    /**
     * 属性最大值 仅用于int类型展示
     */
    public void setAttMaxVal(int attMaxVal) {
        this.attMaxVal = attMaxVal;
    }

    public int getAttStepVal() {
        return attStepVal;
    }

    public void setAttStepVal(int attStepVal) {
        this.attStepVal = attStepVal;
    }

    public String getAttUnit() {
        return attUnit;
    }

    public void setAttUnit(String attUnit) {
        this.attUnit = attUnit;
    }

    public String getAttTextVal() {
        return attTextVal;
    }

    /**
     * 属性文本值 仅用于text类型展示
     */
    public void setAttTextVal(String attTextVal) {
        this.attTextVal = attTextVal;
    }

    /**
     * Leaves out the range, step, unit and text fields.
     */
    @Override
    public String toString() {
        return "ATIotAtts{" +
                "attId=" + attId +
                ", attsCategory=" + attsCategory +
                ", attType=" + attType +
                ", length=" + length +
                ", parAtt=" + parAtt +
                ", attDesc='" + attDesc + '\'' +
                ", descColor=" + descColor +
                ", attVal=" + attVal +
                ", attValColor=" + attValColor +
                ", attSetInfoList='" + attSetInfos + '\'' +
                '}';
    }

    /**
     * 转设置属性BYTES
     */
    public byte[] toBytes(ATIotSyncState syncState) {
        // Only UpdateName takes the rename path; every other state, null included, builds the
        // value record.
        if (syncState == ATIotSyncState.UpdateName) {
            // A null result from the encoder ends the call with null, and the length byte below
            // counts every byte the encoder returns.
            byte[] nameBytes = ByteUtils.str2BytesWithEndChar(this.attDesc);
            if (null == nameBytes)
                return null;
            // Uses 3 plus the name length of this space: a 2-byte id, 1 length byte and the name.
            ByteBuffer buffer = ByteBuffer.allocate(nameBytes.length + 20).order(ByteOrder.BIG_ENDIAN);
            buffer.putShort((short) this.attId);
            buffer.put((byte) nameBytes.length);
            buffer.put(nameBytes);
            return Arrays.copyOf(buffer.array(), buffer.position());
        } else {
            // Always 9 bytes: the id, the int 1, length byte 2 for the 2-byte value, then the
            // value; for example, attId 5 and attVal 1 give 00 05 00 00 00 01 02 00 01.
            ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.BIG_ENDIAN);
            buffer.putShort((short) this.attId);
            buffer.putInt(1);
            //数据长度
            buffer.put((byte) 2);
            // Keeps only the low 16 bits, so 70000 is sent as 4464.
            buffer.putShort((short) this.attVal);
            return Arrays.copyOf(buffer.array(), buffer.position());
        }
    }
}
