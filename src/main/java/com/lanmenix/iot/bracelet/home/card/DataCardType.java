/*
 * Maps each data card to an integer type code plus a title string id and an icon id, and resolves
 * a stored code back to its card, with the activity card as the fallback.
 */
package com.lanmenix.iot.bracelet.home.card;

import com.lanmenix.iot.bracelet.R;

public enum DataCardType {
    TIPS_VIEW_CARD(0, 0, 0),
    DEVICE_VIEW_CARD(1, 0, 0),
    ACTIVITY_CARD(2, R.string.band_app_todayoverview, R.drawable.band_setting_activity),
    SLEEP_CARD(3, com.lanmenix.iot.common.R.string.realme_common_sleep, R.drawable.band_setting_sleep),
    HEARTRATE_Card(4, R.string.band_app_heartrate, R.drawable.band_setting_heartrate),
    BLOODOXGEN_CARD(6, R.string.band_app_bloodoxygen, R.drawable.band_setting_activity),
    SPORT_CARD(5, R.string.band_app_activity, R.drawable.band_setting_activity);

    int type;
    int image;
    int title;

    /**
     * Arguments arrive as type, title, image. The first two cards pass 0 for both resources.
     */
    DataCardType(int type, int title, int image) {
        this.image = image;
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    /**
     * Linear scan in declaration order. An unknown code such as 7 yields ACTIVITY_CARD rather than
     * null.
     */
    public static DataCardType getByValue(int value) {
        for (DataCardType dataCardType : values()) {
            if (dataCardType.getType() == value) {
                return dataCardType;
            }
        }
        return ACTIVITY_CARD;
    }

    public int getTitle() {
        return title;
    }
}
