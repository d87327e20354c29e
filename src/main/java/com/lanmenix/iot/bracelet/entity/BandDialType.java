/*
 * Maps dial indexes 1 to 10 to a DialStyle and a preview icon. Three lookups scan the constants in
 * order and return a fixed fallback when nothing matches.
 */
package com.lanmenix.iot.bracelet.entity;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.model.dials.DialStyle;

public enum BandDialType {


    DIAL_1(1, DialStyle.DialPeace1, R.mipmap.ic_rm_dial_new_1),
    DIAL_2(2, DialStyle.DialPeace2, R.mipmap.ic_rm_dial_2),
    DIAL_3(3, DialStyle.DialPeace3, R.mipmap.ic_rm_dial_new_3),
    DIAL_4(4, DialStyle.DialPeace4, R.mipmap.ic_rm_dial_4),
    DIAL_5(5, DialStyle.DialPeace5, R.mipmap.ic_rm_dial_5),

    /**
     * The H_ constants continue the numbering, so indexes 6 to 10 map to DialPeace6 to
     * DialPeace10.
     */
    H_DIAL_1(6, DialStyle.DialPeace6, R.mipmap.ic_rm_dial_h_new_1),
    H_DIAL_2(7, DialStyle.DialPeace7, R.mipmap.ic_rm_dial_h_2),
    H_DIAL_3(8, DialStyle.DialPeace8, R.mipmap.ic_rm_dial_h_new_3),
    H_DIAL_4(9, DialStyle.DialPeace9, R.mipmap.ic_rm_dial_h_4),
    H_DIAL_5(10, DialStyle.DialPeace10, R.mipmap.ic_rm_dial_h_5);

    private int index;
    private DialStyle dialStyle;
    private int iconRes;
    BandDialType(int index, DialStyle dialStyle, int res) {
        this.index = index;
        this.dialStyle = dialStyle;
        this.iconRes = res;
    }

    public static DialStyle getDialStyleByIndex(int index) {
        for (BandDialType unitType : BandDialType.values()) {
            if (unitType.index == index) {
                return unitType.dialStyle;
            }
        }
        // An unknown index such as 11 or 0 yields DialPeace1.
        return DialStyle.DialPeace1;
    }

    public static int getDialImgByIndex(int index) {
        for (BandDialType unitType : BandDialType.values()) {
            if (unitType.index == index) {
                return unitType.iconRes;
            }
        }
        // The fallback icon is ic_rm_dial_1, which no constant uses, so index 1 returns
        // ic_rm_dial_new_1 while index 11 returns ic_rm_dial_1.
        return R.mipmap.ic_rm_dial_1;
    }

    /**
     * Matches by reference equality on the style; a null or unlisted style gets the same fallback
     * icon.
     */
    public static int getDialImgByType(DialStyle index) {
        for (BandDialType unitType : BandDialType.values()) {
            if (unitType.dialStyle == index) {
                return unitType.iconRes;
            }
        }
        return R.mipmap.ic_rm_dial_1;
    }
}
