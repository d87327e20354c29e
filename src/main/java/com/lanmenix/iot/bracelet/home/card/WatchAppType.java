/*
 * Lists the apps and quick entries a watch can show in a draggable list. Each constant carries a
 * device type code, a string resource for its name, an icon resource, a group and a deletable
 * flag. getType and deletable expose the code and the flag to DragListModelData. optionType 0
 * marks the app list and optionType 1 the quick entries.
 */
package com.lanmenix.iot.bracelet.home.card;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;

public enum WatchAppType implements DragListModelData.ModelType {

    /**
     * TodayOverview uses 0XFF, outside the 0X01 to 0X0F run of the rest of the app list; it and
     * SETTING pass false, so neither can be deleted.
     */
    TodayOverview(0XFF,R.string.band_app_todayoverview,R.drawable.band_setting_activity,0,false),
    HEARTRATE(0X01,R.string.band_app_heartrate, R.drawable.band_setting_heartrate,0),
    BLOODOXYGEN(0X02, R.string.band_app_bloodoxygen,R.drawable.band_setting_spo,0),
    SLEEPRECORD(0X03,com.lanmenix.iot.common.R.string.realme_common_sleep,R.drawable.band_setting_sleep,0),
    EXERCISE(0X04, R.string.band_app_activity, R.drawable.band_setting_workout,0),
    EXERCISERECORD(0X05,R.string.band_app_exerciserecord,R.drawable.band_setting_workoutrecords,0),
    ALARMCLOCK(0X06,R.string.band_app_alarmclock,R.drawable.band_setting_alarms,0),
    WEATHER(0X07,R.string.cool_more_fun_weather,R.drawable.band_setting_weather,0),
    STOPWATCH(0X08, R.string.cool_more_fun_watch,R.drawable.band_setting_stopwatch,0),
    COUNTDOWN(0X09,R.string.band_app_countdown,R.drawable.band_setting_timer,0),
    MUSIC(0X0A,R.string.music_control,R.drawable.band_setting_musiccontrol,0),
    TAKEPHOTOS(0X0B, R.string.watch_remote_shooting,R.drawable.band_setting_camera,0),
    MEDITATION(0X0C, R.string.band_app_meditation, R.drawable.band_setting_meditation,0),
    PHONEPOSITIONING(0X0D,R.string.sp_search_phone,R.drawable.band_setting_findmyphone,0),
    REALMELINKIOT(0X0E,R.string.band_link_app_name,com.lanmenix.iot.common.R.mipmap.ic_launcher,0),
    SETTING(0X0F,R.string.band_app_settings,R.drawable.band_setting_settings,0,false),

    /**
     * Quick entries restart their codes at 0X00, so codes repeat across the groups: 0X01 is both
     * HEARTRATE and SLEEP_QUICK. A code therefore identifies an entry only together with
     * optionType. ACTIVITY_QUICK is the one quick entry that cannot be deleted.
     */
    ACTIVITY_QUICK(0X00,R.string.band_app_todayoverview,R.drawable.band_setting_activity,1,false),
    SLEEP_QUICK(0X01,com.lanmenix.iot.common.R.string.realme_common_sleep,R.drawable.band_setting_sleep,1),
    HEARTRATE_QUICK(0X02, R.string.band_app_heartrate,R.drawable.band_setting_heartrate,1),
    WEATHER_QUICK(0X03,R.string.cool_more_fun_weather,R.drawable.band_setting_weather,1),
    MUSIC_QUICK(0X04,R.string.music_control,R.drawable.band_setting_musiccontrol,1),
    IOT_QUICK(0X05,R.string.band_link_app_name,com.lanmenix.iot.common.R.mipmap.ic_launcher,1);

    private int appType;
    private int appName;
    private int appIcon;
    private int optionType;
    /**
     * Defaults to true; only the five-argument constructor changes it, after delegating to the
     * four-argument one for the other fields.
     */
    private boolean deletable = true;

    WatchAppType(int appType, int appName, int appIcon, int optionType) {
        this.appType = appType;
        this.appName = appName;
        this.appIcon = appIcon;
        this.optionType = optionType;
    }

    WatchAppType(int appType, int appName, int appIcon, int optionType,boolean deletable) {
        this(appType,appName,appIcon,optionType);
        this.deletable = deletable;
    }

    public int getAppType() {
        return appType;
    }

    public int getAppName() {
        return appName;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public int getOptionType() {
        return optionType;
    }

    @Override
    public int getType() {
        return appType;
    }

    @Override
    public boolean deletable() {
        return deletable;
    }

}
