/*
 * Lists the health card kinds, each with a numeric type code and a title string resource, plus an
 * open flag that starts true.
 */
package com.lanmenix.link.home.health.views;

import com.lanmenix.R;

public enum DataCardType {

    ACTIVITY_CARD(2, R.string.band_app_todayoverview),
    SPORT_CARD(5, R.string.band_app_activity),
    SLEEP_CARD(3, R.string.realme_common_sleep),
    HEARTRATE_Card(4, R.string.band_app_heartrate),
    BLOODOXGEN_CARD(6, R.string.band_app_bloodoxygen),
    PRESSURE_CARD(7, R.string.band_app_pressure),
    FEMALE_HEALTH_CARD(8, R.string.louis_woman_heathy),
    // 体脂秤:
    BODY_FAT_SCALE(9, R.string.band_app_weight_bodyfat),
    // 放松训练:
    RELAX_CARD(10,R.string.realme_common_relax);

    private int mType;
    private int mTitle;
    /**
     * Enum constants are single shared instances, so setOpenCard() changes this flag for every
     * user of the constant.
     */
    private boolean mIsOpen = true;

    DataCardType(int type, int title) {
        mType = type;
        mTitle = title;
    }

    public int getType() {
        return mType;
    }

    public int getTitle() {
        return mTitle;
    }

    /**
     * Codes with no match, such as 1 or 11, fall back to ACTIVITY_CARD rather than null.
     */
    public static DataCardType getByValue(int type) {
        DataCardType ret = null;
        for (DataCardType value : DataCardType.values()) {
            if (value.getType() == type) {
                ret = value;
                break;
            }
        }
        if (ret == null) {
            ret = ACTIVITY_CARD;
        }
        return ret;
    }

    public boolean getOpenCard() {
        return mIsOpen;
    }

    public DataCardType setOpenCard(boolean isOpen) {
        mIsOpen = isOpen;
        return this;
    }


    @Override
    public String toString() {
        return "DataCardType{" +
                "mType=" + mType +
                ", mTitle=" + mTitle +
                ", mIsOpen=" + mIsOpen +
                '}';
    }
}
