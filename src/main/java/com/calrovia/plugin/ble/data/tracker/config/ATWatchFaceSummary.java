/*
 * Parses a device report that lists watch face indices in three groups (static, dynamic and
 * built-in), or fills in a preset set from a watch description string. The byte constructor reads
 * each group as a count byte followed by that many index bytes, and stores the count and an index
 * list for each group. A group whose count is zero keeps a null list. The command methods
 * inherited from ATConfigItem return null or zero here, so instances only carry decoded data.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import android.text.TextUtils;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ATWatchFaceSummary extends ATConfigItem {
    private  int countOfStatic; //静态表盘个数
    private List<Integer> staticIndex; //静态表盘索引

    private int countOfDynamic; //动态表盘个数
    private List<Integer> dynamicIndex; //动态表盘索引

    private int countOfFixed; //内置表盘个数
    private List<Integer> fixedIndex; //内置表盘索引

    private boolean defaultTag; //是否默认了

    public int getCountOfStatic() {
        return countOfStatic;
    }

    public void setCountOfStatic(int countOfStatic) {
        this.countOfStatic = countOfStatic;
    }

    public List<Integer> getStaticIndex() {
        return staticIndex;
    }

    public void setStaticIndex(List<Integer> staticIndex) {
        this.staticIndex = staticIndex;
    }

    public int getCountOfDynamic() {
        return countOfDynamic;
    }

    public void setCountOfDynamic(int countOfDynamic) {
        this.countOfDynamic = countOfDynamic;
    }

    public List<Integer> getDynamicIndex() {
        return dynamicIndex;
    }

    public void setDynamicIndex(List<Integer> dynamicIndex) {
        this.dynamicIndex = dynamicIndex;
    }

    public int getCountOfFixed() {
        return countOfFixed;
    }

    public void setCountOfFixed(int countOfFixed) {
        this.countOfFixed = countOfFixed;
    }

    public List<Integer> getFixedIndex() {
        return fixedIndex;
    }

    public void setFixedIndex(List<Integer> fixedIndex) {
        this.fixedIndex = fixedIndex;
    }

    @Override
    public String toString() {
        return "ATWatchFaceSummary{" +
                "countOfStatic=" + countOfStatic +
                ", staticIndex=" + staticIndex +
                ", countOfDynamic=" + countOfDynamic +
                ", dynamicIndex=" + dynamicIndex +
                ", countOfFixed=" + countOfFixed +
                ", fixedIndex=" + fixedIndex +
                ", defaultTag=" + defaultTag +
                '}';
    }
    /**
     * Layout example: the bytes {2, 4, 5, 0, 1, 1} give static indices [4, 5], a dynamic count of
     * 0 with a null list, and fixed indices [1]. Null or empty data leaves every field at its
     * default.
     */
    public ATWatchFaceSummary(byte[] data) {
        if (data != null && data.length > 0) {
            defaultTag = false;
            type = 0x33;
            // If data ends early, get throws and the exception is caught here. Groups read before
            // that point stay set, and the cut-short and later ones keep their defaults.
            try {
                ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
                // Counts and indices are read as unsigned values, so each lies in 0..255, and a
                // count byte of 0xFF asks for 255 index bytes.
                if((countOfStatic = ByteUtils.toUnsignedInt(byteBuffer.get())) > 0){  //静态表盘个数
                    staticIndex = new ArrayList<>();
                    for (int i = 0; i < countOfStatic; i++) {
                        staticIndex.add(ByteUtils.toUnsignedInt(byteBuffer.get()));
                    }
                }

                if((countOfDynamic = ByteUtils.toUnsignedInt(byteBuffer.get())) > 0) {  //动态表盘个数
                    dynamicIndex = new ArrayList<>();
                    for (int i = 0; i < countOfDynamic; i++) {
                        dynamicIndex.add(ByteUtils.toUnsignedInt(byteBuffer.get()));
                    }
                }

                if((countOfFixed = ByteUtils.toUnsignedInt(byteBuffer.get())) > 0) {  //内置表盘个数
                    fixedIndex = new ArrayList<>();
                    for (int i = 0; i < countOfFixed; i++) {
                        fixedIndex.add(ByteUtils.toUnsignedInt(byteBuffer.get()));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A group whose list is shorter than its count was cut off mid-read. Its count is
                // zeroed and its list dropped, so the count and the list stay consistent. For {3,
                // 4}, the static group resets to 0 and null.
                if (staticIndex != null && staticIndex.size() != countOfStatic) { countOfStatic = 0; staticIndex = null; }
                if (dynamicIndex != null && dynamicIndex.size() != countOfDynamic) { countOfDynamic = 0; dynamicIndex = null; }
                if (fixedIndex != null && fixedIndex.size() != countOfFixed) { countOfFixed = 0; fixedIndex = null; }
            }
        }
    }

    @Override
    public byte[] encodeCmdBytes() {
        return null;
    }

    @Override
    public int countOfItem() {
        return 0;
    }

    @Override
    public int getCmd() {
        return 0;
    }

    public ATWatchFaceSummary() {
    }

    /**
     * Only a string that contains "450" fills the preset lists and sets defaultTag. Any other
     * string, or an empty one, leaves all counts at zero and all lists null.
     */
    public ATWatchFaceSummary(String watchInfo) {
        if(!TextUtils.isEmpty(watchInfo)) {
            if(watchInfo.contains("450")) {
                defaultTag = true;
                // Each count is set to equal the size of the list built right after it: 4 static,
                // 1 dynamic and 2 built-in entries.
                countOfStatic = 4; //默认静态个数
                //静态表盘索引
                staticIndex = new ArrayList<>();
                staticIndex.add(4);
                staticIndex.add(5);
                staticIndex.add(6);
                staticIndex.add(7);

                countOfDynamic = 1;
                dynamicIndex = new ArrayList<>();
                dynamicIndex.add(3);
                //内置表盘索引
                countOfFixed = 2;
                fixedIndex = new ArrayList<>();
                fixedIndex.add(1);
                fixedIndex.add(2);
            }
        }
    }
}
