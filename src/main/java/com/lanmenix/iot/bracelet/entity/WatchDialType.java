/*
 * Maps dial indexes 1 to 12 one-to-one onto DialPeace1 to DialPeace12 and the matching
 * lx_ic_rm_dial icons. Three lookups scan the constants in declaration order and fall back to the
 * first dial's values when nothing matches.
 */
package com.lanmenix.iot.bracelet.entity;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.model.dials.DialStyle;

public enum WatchDialType {
    DIAL_1(1, DialStyle.DialPeace1,R.mipmap.lx_ic_rm_dial_1),
    DIAL_2(2, DialStyle.DialPeace2,R.mipmap.lx_ic_rm_dial_2),
    DIAL_3(3, DialStyle.DialPeace3,R.mipmap.lx_ic_rm_dial_3),

    DIAL_4(4, DialStyle.DialPeace4,R.mipmap.lx_ic_rm_dial_4),
    DIAL_5(5, DialStyle.DialPeace5,R.mipmap.lx_ic_rm_dial_5),
    DIAL_6(6, DialStyle.DialPeace6,R.mipmap.lx_ic_rm_dial_6),

    DIAL_7(7, DialStyle.DialPeace7,R.mipmap.lx_ic_rm_dial_7),
    DIAL_8(8, DialStyle.DialPeace8,R.mipmap.lx_ic_rm_dial_8),
    DIAL_9(9, DialStyle.DialPeace9,R.mipmap.lx_ic_rm_dial_9),

    DIAL_10(10, DialStyle.DialPeace10,R.mipmap.lx_ic_rm_dial_10),
    DIAL_11(11, DialStyle.DialPeace11,R.mipmap.lx_ic_rm_dial_11),
    DIAL_12(12, DialStyle.DialPeace12,R.mipmap.lx_ic_rm_dial_12);

    private int index;
    private DialStyle dialStyle;
    private int iconRes;
    WatchDialType(int index, DialStyle dialStyle,int res) {
        this.index = index;
        this.dialStyle = dialStyle;
        this.iconRes = res;
    }

    public static DialStyle getDialStyleByIndex(int index) {
        for (WatchDialType unitType : WatchDialType.values()) {
            if (unitType.index == index) {
                return unitType.dialStyle;
            }
        }
        // Unknown indexes such as 0 or 13 give DialPeace1, the same result as index 1.
        return DialStyle.DialPeace1;
    }

    public static int getDialImgByIndex(int index) {
        for (WatchDialType unitType : WatchDialType.values()) {
            if (unitType.index == index) {
                return unitType.iconRes;
            }
        }
        // The fallback icon is DIAL_1's own, so an unknown index looks identical to index 1.
        return R.mipmap.lx_ic_rm_dial_1;
    }

    /**
     * Compares styles by reference; a null or unlisted style returns the first dial's icon.
     */
    public static int getDialImgByType(DialStyle index) {
        for (WatchDialType unitType : WatchDialType.values()) {
            if (unitType.dialStyle == index) {
                return unitType.iconRes;
            }
        }
        return R.mipmap.lx_ic_rm_dial_1;
    }
}
