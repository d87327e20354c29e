/*
 * Holds one snapshot of which features, alarm kinds, notification sources, sport types and
 * languages a connected device reports, as a flat set of public flags plus two counts. It has no
 * logic of its own: other code fills the fields directly, then passes the object on, serializes it
 * or logs it. Nothing in the class checks values or links one flag to another, so any combination
 * can be stored. The only behaviour is toString, which writes the fields as name=value pairs for
 * inspection.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * There is no constructor, so a new instance starts with every boolean false, both int counts at
 * 0, and the one Boolean wrapper at null. Because the fields are public and mutable, callers set
 * and read them directly, with no setters to hook validation into. equals and hashCode are not
 * overridden, so two instances with identical flags still compare unequal and hash by identity.
 */
public class SupportFunctionInfo implements Serializable {

    /**
     * The explicit value keeps default Java serialization from rejecting older streams when fields
     * are added or removed. A field missing from an old stream is read back as its default (false,
     * 0 or null). Renaming a field is treated as removing one and adding another, so its stored
     * value is lost on read.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A primitive boolean cannot tell "reported false" from "never set", since both read as false.
     * Code that must tell these apart needs a wrapper type, as noShowHRInterval uses.
     */
    public boolean stepCalculation;
    public boolean sleepMonitor;
    public boolean singleSport;
    public boolean realtimeData;
    public boolean deviceUpdate;
    public boolean heartRate;
    public boolean ancs;
    public boolean timeLine;


    /**
     * alarm :enable ,and alarm clock number
     */
    public int alarmCount;
    /**
     * These per-kind alarm flags are independent of alarmCount. Nothing here requires any of them
     * to be true when alarmCount is above 0, or the reverse.
     */
    public boolean alarmWakeUp;
    /**
     * Each flag here is set separately, so several alarm kinds may be true at once.
     */
    public boolean alarmSleep;// 睡眠提醒设置
    public boolean alarmSport;// 运动
    public boolean alarmMedicine;
    public boolean alarmDating;// 约会
    public boolean alarmParty;// 聚会
    public boolean alarmMetting;// 会议
    public boolean alarmCustom;// 自定义

    /**
     * Two separate remote-control flags. One may be true while the other is false.
     */
    public boolean bleControlTakePhoto;
    public boolean bleControlMusic;

    /**
     * The capital-letter name is used verbatim as the label in toString output and as the field
     * name in serialized form. Renaming it changes both.
     */
    public boolean BindAuth;
    /**
     * fast synchronous data
     */
    public boolean fastSync;

    /**
     * exFuncTable
     */
    public boolean exFuncTable;
    /**
     * Stored independently of BindAuth, so both, one or neither may be true.
     */
    public boolean BindCodeAuth;


    /**
     * Get the call type
     */
    public boolean calling;
    /**
     * Get the call type
     */
    public boolean callingContact;
    /**
     * Get the call type
     */
    public boolean callingNum;
    /**
     * Each notification source below has its own flag. Nothing here derives one flag from another
     * or from allAppNotice.
     */
    public boolean noticeMessage;
    public boolean noticeEmail;

    /**
     * QQ and Weixin are kept as separate flags from the generic message and email flags above.
     */
    public boolean noticeQQ;

    /**
     * Like the others, this one defaults to false until some caller sets it.
     */
    public boolean noticeWeixin;

    /**
     * Part of the original notice group, which uses the noticeX camelCase style. The notice_
     * entries below use underscores, and toString prints each with its name exactly as declared.
     */
    public boolean noticeSinaWeibo;
    public boolean noticeFacebook;
    public boolean noticeTwitter;

    /**
     * Lower-case underscore names are printed as-is by toString, e.g. "notice_slack=false" on a
     * fresh instance.
     */
    public boolean notice_chatwork;
    public boolean notice_slack;
    public boolean notice_yahoo_mail;
    public boolean notice_tumblr;
    public boolean notice_youtube;
    /**
     * One flag covering the name as a whole; it is not split into two fields.
     */
    public boolean notice_pinterest_yahoo;

    /**
     * Unlike the noticeX entries, this flag and the ones after it carry no prefix.
     */
    public boolean whatsapp;
    /**
     * messenger
     */
    public boolean messengre;

    /**
     * Instagram
     */
    public boolean instagram;
    /**
     * LinkedIn
     */
    public boolean linked_in;
    /**
     * calendar
     */
    public boolean calendar;
    /**
     * skype
     */
    public boolean skype;
    /**
     * 闹钟提醒
     */
    public boolean alarmClock;

    /**
     * VKontakte
     */
    public boolean VKontakte;
    /**
     * Line
     */
    public boolean Line;
    /**
     * Viber
     */
    public boolean Viber;
    /**
     * KakaoTalk
     */
    public boolean KakaoTalk;
    /**
     * Gmail
     */
    public boolean Gmail;
    /**
     * Outlook
     */
    public boolean Outlook;
    /**
     * Snapchat
     */
    public boolean Snapchat;
    /**
     * Telegram
     */
    public boolean Telegram;

    /**
     * 久坐提醒
     */
    public boolean sedentariness;

    /**
     * 防丢失
     */
    public boolean antilost;
    /**
     * 一键呼叫
     */
    public boolean onetouchCalling;

    /**
     * 查找手机
     */
    public boolean findPhone;
    /**
     * 查找手环
     */
    public boolean findDevice;

    /**
     * 恢复出厂（默认设置）
     */
    public boolean defaultConfig;

    /**
     * 手势抬腕
     */
    public boolean upHandGestrue;

    /**
     * 是否显示天气
     */
    public boolean weather;

    /**
     * 静态心率
     */
    public boolean staticHR;

    /**
     * 免打扰
     */
    public boolean doNotDisturb;
    /**
     * 屏幕显示模式
     */
    public boolean displayMode;

    /**
     * 心率监测
     */
    public boolean heartRateMonitor;
    /**
     * 双边设备防丢失
     */
    public boolean bilateralAntiLost;

    /**
     * 所有应用信息通知
     */
    public boolean allAppNotice;

    /**
     * 屏幕翻转
     */
    public boolean flipScreen;

    /**
     * This is the only field declared with the Boolean wrapper, so it has three states: null
     * (never set), TRUE and FALSE. On a fresh instance toString prints "noShowHRInterval=null".
     * Assigning it to a primitive boolean or testing it directly in an if unboxes it, and that
     * throws NullPointerException while it is still null.
     */
    public Boolean noShowHRInterval;


    /**
     * tip info
     */
    public boolean tipInfoContact;
    /**
     * Set independently of tipInfoContact and tipInfoContent. A caller may enable any subset of
     * the three.
     */
    public boolean tipInfoNum;
    /**
     * Last of the three tip info flags; toString prints them together in this order.
     */
    public boolean tipInfoContent;

    /**
     * The sport_typeN_ prefixes split sport flags into numbered groups 0 to 3. toString keeps the
     * groups in this order, so log output can be read group by group.
     */
    public boolean sport_type0_walk;
    public boolean sport_type0_run;
    public boolean sport_type0_by_bike;
    public boolean sport_type0_on_foot;
    public boolean sport_type0_swim;
    public boolean sport_type0_mountain_climbing;
    public boolean sport_type0_badminton;
    /**
     * Closes group 0. Group 1 follows with its own set of flags.
     */
    public boolean sport_type0_other;


    /**
     * Group 1 flags; as with group 0 these are independent booleans with no count kept alongside
     * them.
     */
    public boolean sport_type1_fitness;
    public boolean sport_type1_spinning;
    public boolean sport_type1_ellipsoid;
    public boolean sport_type1_treadmill;
    public boolean sport_type1_sit_up;
    public boolean sport_type1_push_up;
    public boolean sport_type1_dumbbell;
    public boolean sport_type1_weightlifting;
    /**
     * The group number jumps from 1 to 2 here, with no gap in the declared order.
     */
    public boolean sport_type2_bodybuilding_exercise;
    public boolean sport_type2_yoga;
    public boolean sport_type2_rope_skipping;
    public boolean sport_type2_table_tennis;

    /**
     * Still group 2; the blank line above only splits the list visually.
     */
    public boolean sport_type2_basketball;
    /**
     * The spelling with three l's is the real field name and appears the same way in toString.
     */
    public boolean sport_type2_footballl;
    public boolean sport_type2_volleyball;
    public boolean sport_type2_tennis;

    /**
     * Group 3 is the last numbered sport group.
     */
    public boolean sport_type3_golf;
    public boolean sport_type3_baseball;
    public boolean sport_type3_skiing;
    public boolean sport_type3_roller_skating;
    public boolean sport_type3_dance;

    /**
     * These unprefixed sport flags sit outside the numbered groups. A sport may be flagged both
     * here and in a numbered group (e.g. outdoor_run and sport_type0_run) with no link between
     * them.
     */
    public boolean outdoor_run;
    public boolean indoor_run;
    public boolean outdoor_cycle;
    public boolean indoor_cycle;
    public boolean outdoor_walk;
    public boolean indoor_walk;
    public boolean pool_swim;
    public boolean open_water_swim;
    public boolean elliptical;
    public boolean rower;
    /**
     * Upper-case name kept as declared; toString prints "HIIT=".
     */
    public boolean HIIT;
    public boolean cricket;

    /**
     * Unrelated feature flags follow the sport list. Grouping here is by declaration only and
     * carries no meaning in code.
     */
    public boolean logIn;
    public boolean hidPhoto;
    /**
     * Capitalised like BindAuth, and printed under that exact name.
     */
    public boolean WatchDial;

    public boolean shortcut;

    /**
     * Independent boolean; nothing in this class records which units are chosen, only this flag.
     */
    public boolean unitSet;
    /**
     * 血压功能
     */
    public boolean BloodPressure;
    /**
     * 微信运动
     */
    public boolean wechatSport;
    /**
     * The odd capitalisation is the real identifier and is used verbatim in toString.
     */
    public boolean fineTImeControl;

    /**
     * 运动类型显示个数
     */
    public int sport_show_num;
    //语言包
    public boolean lang_ch;
    /**
     * Each language has its own flag, so several or none may be true. Nothing here records a
     * current or default language.
     */
    public boolean lang_eng;
    public boolean lang_french;
    public boolean lang_german;
    public boolean lang_italian;
    public boolean lang_spanish;
    public boolean lang_japanese;
    public boolean lang_czech;
    /**
     * The ex_lang, ex_lang1, ex_lang2 and ex_lang3 prefixes group languages by number. toString
     * walks them in this same order.
     */
    public boolean ex_lang_romanian;
    public boolean ex_lang_lithuanian;
    public boolean ex_lang_dutch;
    public boolean ex_lang_slovenian;
    public boolean ex_lang_hungarian;
    public boolean ex_lang_polish;
    public boolean ex_lang_russian;
    public boolean ex_lang_ukrainian;
    /**
     * Group ex_lang1 holds two entries, printed right after ex_lang_ukrainian.
     */
    public boolean ex_lang1_slovak;
    public boolean ex_lang1_danish;
    /**
     * Group ex_lang2 follows ex_lang1 with no shared state between them.
     */
    public boolean ex_lang2_croatian;
    public boolean ex_lang2_indonesian;
    public boolean ex_lang2_korean;
    public boolean ex_lang2_hindi;
    public boolean ex_lang2_portuguese;
    public boolean ex_lang2_turkish;
    /**
     * Group ex_lang3; ex_lang3_bulgaria is declared far below the rest but shares this prefix.
     */
    public boolean ex_lang3_thai;
    public boolean ex_lang3_vietnamese;
    public boolean ex_lang3_burmese;
    public boolean ex_lang3_filipino;
    public boolean ex_lang3_traditional_chinese;
    //阿拉伯
    public boolean ex_lang3_arabic;
    //107系列L-dial
    public boolean ex_id107_l_dial;
    //GPS
    public boolean ex_gps;
    //has screen brightness function
    public boolean ex_screen_brightness;
    //sleep period
    public boolean ex_sleep_period;
    //the write list of short message is 128 bytes
    public boolean ex_noitice_128byte;
    /**
     * Held separately from ex_noitice_128byte, so both may be true at once. Nothing here chooses
     * between them when both are set.
     */
    public boolean ex_notice_250byte;
    /**
     * The remaining ex_ fields are independent booleans with no ordering rule between them.
     */
    public boolean ex_weight_scale;
    /**
     * The ex_main3 prefix groups these flags by name only; none reads another.
     */
    public boolean ex_main3_menstruation;
    public boolean ex_main3_calorie_goal;
    public boolean ex_main3_distance_goal;
    public boolean ex_main3_spo2_data;
    public boolean ex_main3_pressure;
    /**
     * Unprefixed flag placed among the ex_main3 entries. toString prints it in this same spot.
     */
    public boolean versionInfo;
    public boolean ex_main3_get_do_not_disturb;
    /**
     * Separate from FiveHRInterval below. The two are unrelated fields that may hold different
     * values.
     */
    public boolean level5_hr_interval;
    /**
     * Unprefixed flag between ex_main3 entries, printed in declaration order.
     */
    public boolean sport_mode_sort;
    /**
     * These v3 variants are stored apart from the earlier ex_main3_spo2_data and ex_main3_pressure
     * flags. An instance may set either pair or both.
     */
    public boolean ex_main3_v3_spo2_data;
    public boolean ex_main3_v3_pressure;
    /**
     * The ex_main4 prefix group begins; names are printed verbatim by toString.
     */
    public boolean ex_main4_v3_hr_data;
    public boolean ex_main4_v3_swim;
    public boolean ex_main4_v3_activity_data;
    /**
     * The repeated "data_data" is the real identifier and appears that way in output.
     */
    public boolean ex_main4_v3_gps_data_data; // GPS数据
    /**
     * Capitalised name printed as "FiveHRInterval=". It is not derived from level5_hr_interval.
     */
    public boolean FiveHRInterval;
    public boolean walk_reminder;
    public boolean breathe_train;
    /**
     * A plain boolean; no brightness value or level count is stored in this class.
     */
    public boolean screen_brightness_5_level;
    public boolean activity_switch;
    /**
     * The misspelled-looking identifier is used as it stands, including in toString.
     */
    public boolean disturb_have_rang_repeat;
    public boolean night_auto_brightness;
    /**
     * Kept apart from upHandGestrue above; nothing ties the two together.
     */
    public boolean liftingWristBacklight;
    public boolean multiActivityNoUseApp;
    //恢复出厂
    public boolean factory_reset;
    //多表盘
    public boolean multiDial;
    /**
     * Feature flags continue without a prefix. Each still defaults to false.
     */
    public boolean mediumToHighActiveDuration;
    public boolean defaultSportType;
    public boolean ex_main4_drink_water_reminder;
    public boolean downloadLanguage;
    /**
     * The ex_main7 prefix group begins.
     */
    public boolean ex_main7_charging_time;
    // 显示菜单选项
    public boolean ex_main7_menu_list;
    /**
     * Same group; printed right after ex_main7_menu_list.
     */
    public boolean ex_main7_photo_wallpaper;
    /**
     * The ex_table_mainN prefix family starts here and runs through main13.
     */
    public boolean ex_table_main7_voice_transmission;
    public boolean ex_table_main7_utc_time_zone;
    public boolean ex_table_main7_choice_use;
    public boolean ex_table_main7_heart_rate_interval;
    /**
     * The ex_table_main8 group has three entries, printed together.
     */
    public boolean ex_table_main8_realme_encrypted_auth;
    public boolean ex_table_main8_realme_taiji;
    public boolean ex_table_main8_v3_sync_alarm;
    // 天气新支持
    public boolean ex_table_main10_v3_support_set_v3_weatcher;
    /**
     * Continues the ex_table_main10 group started by the weather flag above.
     */
    public boolean ex_table_main10_v3_sleep;
    public boolean ex_table_main10_application_center;
    public boolean ex_table_main10_v3_set_100_sport_sort;
    public boolean ex_table_main10_v3_set_20_base_sport_param_sort;
    public boolean ex_table_main10_support_set_smart_heart_rate;
    /**
     * Declared without the ex_table prefix but placed with the main10 group, and printed there in
     * toString.
     */
    public boolean support_set_smart_heart_rate_03_63;
    /**
     * A main7-named flag declared among main10 and main11 entries. toString prints it here, after
     * support_set_smart_heart_rate_03_63.
     */
    public boolean ex_table_main7_v3_sports_type;
    /**
     * ex_table_main11 group begins, mixing v2 and v3 names under one prefix.
     */
    public boolean ex_table_main11_v3_breathing_training;
    public boolean ex_table_main11_v2_set_achieved_reminder_switch;
    public boolean ex_table_main11_v2_support_set_get_main_sport_goal;
    public boolean ex_table_main11_v3_support_set_get_v3_notify;
    public boolean ex_table_main11_support_data_tran_continue;
    /**
     * toString does not print this field and the next in declaration order: both come right after
     * ex_table_main7_v3_sports_type and before ex_table_main11_v3_breathing_training. Keep this in
     * mind when matching log output to the declaration list.
     */
    public boolean v3_support_music_control;
    public boolean v3_notify_add_app_name;
    /**
     * In toString this resumes the declared order right after
     * ex_table_main11_support_data_tran_continue.
     */
    public boolean ex_table_main11_v2_get_bt_addr;
    public boolean ex_table_main11_v2_support_set_distance_to_firware;
    /**
     * A main4-named flag placed among main11 and main12 entries, and printed at this same spot.
     */
    public boolean ex_main4_v3_support_set_dial_sort;
    /**
     * ex_table_main12 group begins.
     */
    public boolean ex_table_main12_v2_support_set_gps_state;
    public boolean ex_table_main12_v2_set_ble_voice;
    public boolean ex_table_main12_support_listen_pair_status;
    public boolean ex_table_main12_support_data_tran_upload_device_error_code;
    public boolean ex_table_main12_support_send_file_original_size;
    public boolean ex_table_main12_support_get_watch_dial_size;
    /**
     * A main11-named flag declared and printed among the main12 entries rather than with its own
     * prefix group.
     */
    public boolean ex_table_main11_v2_firmware_bt_four_version_info;
    public boolean ex_table_main12_support_torch_code_platform;
    public boolean ex_table_main12_support_set_sport_goal_03_03;
    /**
     * ex_table_main13 group, the highest-numbered prefix here.
     */
    public boolean ex_table_main13_support_get_avg_hr_pressure_val;
    public boolean ex_table_main13_support_set_take_picture;
    /**
     * Shares the ex_lang3 prefix but sits last, after every other field. toString likewise prints
     * it as the final entry before the closing brace.
     */
    public boolean ex_lang3_bulgaria;


    /**
     * Builds one string by concatenation in the form ClassName{name=value, name=value, ...}, with
     * labels spelled exactly as the field names. The static serialVersionUID is not included. The
     * output order mostly follows declaration order, with the two v3_ fields noted above moved
     * earlier. A fresh instance prints "SupportFunctionInfo{stepCalculation=false, ...,
     * alarmCount=0, ..., noShowHRInterval=null, ..., ex_lang3_bulgaria=false}". A newly added
     * field will not show up here until a matching pair is added to this chain.
     */
    @Override
    public String toString() {
        // The first pair has no leading comma; every later pair starts with ", ". The closing '}'
        // is appended as a char, which string concatenation turns into text.
        return "SupportFunctionInfo{" + "stepCalculation=" + stepCalculation
                + ", sleepMonitor=" + sleepMonitor
                + ", singleSport=" + singleSport
                + ", realtimeData=" + realtimeData
                + ", deviceUpdate=" + deviceUpdate
                + ", heartRate=" + heartRate
                + ", ancs=" + ancs
                + ", timeLine=" + timeLine
                + ", alarmCount=" + alarmCount
                + ", alarmWakeUp=" + alarmWakeUp
                + ", alarmSleep=" + alarmSleep
                + ", alarmSport=" + alarmSport
                + ", alarmMedicine=" + alarmMedicine
                + ", alarmDating=" + alarmDating
                + ", alarmParty=" + alarmParty
                + ", alarmMetting=" + alarmMetting
                + ", alarmCustom=" + alarmCustom
                + ", bleControlTakePhoto=" + bleControlTakePhoto
                + ", bleControlMusic=" + bleControlMusic
                + ", BindAuth=" + BindAuth
                + ", fastSync=" + fastSync
                + ", exFuncTable=" + exFuncTable
                + ", BindCodeAuth=" + BindCodeAuth
                + ", calling=" + calling
                + ", callingContact=" + callingContact
                + ", callingNum=" + callingNum
                + ", noticeMessage=" + noticeMessage
                + ", noticeEmail=" + noticeEmail
                + ", noticeQQ=" + noticeQQ
                + ", noticeWeixin=" + noticeWeixin
                + ", noticeSinaWeibo=" + noticeSinaWeibo
                + ", noticeFacebook=" + noticeFacebook
                + ", noticeTwitter=" + noticeTwitter
                + ", notice_chatwork=" + notice_chatwork
                + ", notice_slack=" + notice_slack
                + ", notice_yahoo_mail=" + notice_yahoo_mail
                + ", notice_tumblr=" + notice_tumblr
                + ", notice_youtube=" + notice_youtube
                + ", notice_pinterest_yahoo=" + notice_pinterest_yahoo
                + ", whatsapp=" + whatsapp
                + ", messengre=" + messengre
                + ", instagram=" + instagram
                + ", linked_in=" + linked_in
                + ", calendar=" + calendar
                + ", skype=" + skype
                + ", alarmClock=" + alarmClock
                + ", VKontakte=" + VKontakte
                + ", Line=" + Line
                + ", Viber=" + Viber
                + ", KakaoTalk=" + KakaoTalk
                + ", Gmail=" + Gmail
                + ", Outlook=" + Outlook
                + ", Snapchat=" + Snapchat
                + ", Telegram=" + Telegram
                + ", sedentariness=" + sedentariness
                + ", antilost=" + antilost
                + ", onetouchCalling=" + onetouchCalling
                + ", findPhone=" + findPhone
                + ", findDevice=" + findDevice
                + ", defaultConfig=" + defaultConfig
                + ", upHandGestrue=" + upHandGestrue
                + ", weather=" + weather
                + ", staticHR=" + staticHR
                + ", doNotDisturb=" + doNotDisturb
                + ", displayMode=" + displayMode
                + ", heartRateMonitor=" + heartRateMonitor
                + ", bilateralAntiLost=" + bilateralAntiLost
                + ", allAppNotice=" + allAppNotice
                + ", flipScreen=" + flipScreen
                + ", noShowHRInterval=" + noShowHRInterval
                + ", tipInfoContact=" + tipInfoContact
                + ", tipInfoNum=" + tipInfoNum
                + ", tipInfoContent=" + tipInfoContent
                + ", sport_type0_walk=" + sport_type0_walk
                + ", sport_type0_run=" + sport_type0_run
                + ", sport_type0_by_bike=" + sport_type0_by_bike
                + ", sport_type0_on_foot=" + sport_type0_on_foot
                + ", sport_type0_swim=" + sport_type0_swim
                + ", sport_type0_mountain_climbing=" + sport_type0_mountain_climbing
                + ", sport_type0_badminton=" + sport_type0_badminton
                + ", sport_type0_other=" + sport_type0_other
                + ", sport_type1_fitness=" + sport_type1_fitness
                + ", sport_type1_spinning=" + sport_type1_spinning
                + ", sport_type1_ellipsoid=" + sport_type1_ellipsoid
                + ", sport_type1_treadmill=" + sport_type1_treadmill
                + ", sport_type1_sit_up=" + sport_type1_sit_up
                + ", sport_type1_push_up=" + sport_type1_push_up
                + ", sport_type1_dumbbell=" + sport_type1_dumbbell
                + ", sport_type1_weightlifting=" + sport_type1_weightlifting
                + ", sport_type2_bodybuilding_exercise=" + sport_type2_bodybuilding_exercise
                + ", sport_type2_yoga=" + sport_type2_yoga
                + ", sport_type2_rope_skipping=" + sport_type2_rope_skipping
                + ", sport_type2_table_tennis=" + sport_type2_table_tennis
                + ", sport_type2_basketball=" + sport_type2_basketball
                + ", sport_type2_footballl=" + sport_type2_footballl
                + ", sport_type2_volleyball=" + sport_type2_volleyball
                + ", sport_type2_tennis=" + sport_type2_tennis
                + ", sport_type3_golf=" + sport_type3_golf
                + ", sport_type3_baseball=" + sport_type3_baseball
                + ", sport_type3_skiing=" + sport_type3_skiing
                + ", sport_type3_roller_skating=" + sport_type3_roller_skating
                + ", sport_type3_dance=" + sport_type3_dance
                + ", outdoor_run=" + outdoor_run
                + ", indoor_run=" + indoor_run
                + ", outdoor_cycle=" + outdoor_cycle
                + ", indoor_cycle=" + indoor_cycle
                + ", outdoor_walk=" + outdoor_walk
                + ", indoor_walk=" + indoor_walk
                + ", pool_swim=" + pool_swim
                + ", open_water_swim=" + open_water_swim
                + ", elliptical=" + elliptical
                + ", rower=" + rower
                + ", HIIT=" + HIIT
                + ", cricket=" + cricket
                + ", logIn=" + logIn
                + ", hidPhoto=" + hidPhoto
                + ", WatchDial=" + WatchDial
                + ", shortcut=" + shortcut
                + ", unitSet=" + unitSet
                + ", BloodPressure=" + BloodPressure
                + ", wechatSport=" + wechatSport
                + ", fineTImeControl=" + fineTImeControl
                + ", sport_show_num=" + sport_show_num
                + ", lang_ch=" + lang_ch
                + ", lang_eng=" + lang_eng
                + ", lang_french=" + lang_french
                + ", lang_german=" + lang_german
                + ", lang_italian=" + lang_italian
                + ", lang_spanish=" + lang_spanish
                + ", lang_japanese=" + lang_japanese
                + ", lang_czech=" + lang_czech
                + ", ex_lang_romanian=" + ex_lang_romanian
                + ", ex_lang_lithuanian=" + ex_lang_lithuanian
                + ", ex_lang_dutch=" + ex_lang_dutch
                + ", ex_lang_slovenian=" + ex_lang_slovenian
                + ", ex_lang_hungarian=" + ex_lang_hungarian
                + ", ex_lang_polish=" + ex_lang_polish
                + ", ex_lang_russian=" + ex_lang_russian
                + ", ex_lang_ukrainian=" + ex_lang_ukrainian
                + ", ex_lang1_slovak=" + ex_lang1_slovak
                + ", ex_lang1_danish=" + ex_lang1_danish
                + ", ex_lang2_croatian=" + ex_lang2_croatian
                + ", ex_lang2_indonesian=" + ex_lang2_indonesian
                + ", ex_lang2_korean=" + ex_lang2_korean
                + ", ex_lang2_hindi=" + ex_lang2_hindi
                + ", ex_lang2_portuguese=" + ex_lang2_portuguese
                + ", ex_lang2_turkish=" + ex_lang2_turkish
                + ", ex_lang3_thai=" + ex_lang3_thai
                + ", ex_lang3_vietnamese=" + ex_lang3_vietnamese
                + ", ex_lang3_burmese=" + ex_lang3_burmese
                + ", ex_lang3_filipino=" + ex_lang3_filipino
                + ", ex_lang3_traditional_chinese=" + ex_lang3_traditional_chinese
                + ", ex_lang3_arabic=" + ex_lang3_arabic
                + ", ex_id107_l_dial=" + ex_id107_l_dial
                + ", ex_gps=" + ex_gps
                + ", ex_screen_brightness=" + ex_screen_brightness
                + ", ex_sleep_period=" + ex_sleep_period
                + ", ex_noitice_128byte=" + ex_noitice_128byte
                + ", ex_notice_250byte=" + ex_notice_250byte
                + ", ex_weight_scale=" + ex_weight_scale
                + ", ex_main3_menstruation=" + ex_main3_menstruation
                + ", ex_main3_calorie_goal=" + ex_main3_calorie_goal
                + ", ex_main3_distance_goal=" + ex_main3_distance_goal
                + ", ex_main3_spo2_data=" + ex_main3_spo2_data
                + ", ex_main3_pressure=" + ex_main3_pressure
                + ", versionInfo=" + versionInfo
                + ", ex_main3_get_do_not_disturb=" + ex_main3_get_do_not_disturb
                + ", level5_hr_interval=" + level5_hr_interval
                + ", sport_mode_sort=" + sport_mode_sort
                + ", ex_main3_v3_spo2_data=" + ex_main3_v3_spo2_data
                + ", ex_main3_v3_pressure=" + ex_main3_v3_pressure
                + ", ex_main4_v3_hr_data=" + ex_main4_v3_hr_data
                + ", ex_main4_v3_swim=" + ex_main4_v3_swim
                + ", ex_main4_v3_activity_data=" + ex_main4_v3_activity_data
                + ", ex_main4_v3_gps_data_data=" + ex_main4_v3_gps_data_data
                + ", FiveHRInterval=" + FiveHRInterval
                + ", walk_reminder=" + walk_reminder
                + ", breathe_train=" + breathe_train
                + ", screen_brightness_5_level=" + screen_brightness_5_level
                + ", activity_switch=" + activity_switch
                + ", disturb_have_rang_repeat=" + disturb_have_rang_repeat
                + ", night_auto_brightness=" + night_auto_brightness
                + ", liftingWristBacklight=" + liftingWristBacklight
                + ", multiActivityNoUseApp=" + multiActivityNoUseApp
                + ", factory_reset=" + factory_reset
                + ", multiDial=" + multiDial
                + ", mediumToHighActiveDuration=" + mediumToHighActiveDuration
                + ", defaultSportType=" + defaultSportType
                + ", ex_main4_drink_water_reminder=" + ex_main4_drink_water_reminder
                + ", downloadLanguage=" + downloadLanguage
                + ", ex_main7_charging_time=" + ex_main7_charging_time
                + ", ex_main7_menu_list=" + ex_main7_menu_list
                + ", ex_main7_photo_wallpaper=" + ex_main7_photo_wallpaper
                + ", ex_table_main7_voice_transmission=" + ex_table_main7_voice_transmission
                + ", ex_table_main7_utc_time_zone=" + ex_table_main7_utc_time_zone
                + ", ex_table_main7_choice_use=" + ex_table_main7_choice_use
                + ", ex_table_main7_heart_rate_interval=" + ex_table_main7_heart_rate_interval
                + ", ex_table_main8_realme_encrypted_auth=" + ex_table_main8_realme_encrypted_auth
                + ", ex_table_main8_realme_taiji=" + ex_table_main8_realme_taiji
                + ", ex_table_main8_v3_sync_alarm=" + ex_table_main8_v3_sync_alarm
                + ", ex_table_main10_v3_support_set_v3_weatcher=" + ex_table_main10_v3_support_set_v3_weatcher
                + ", ex_table_main10_v3_sleep=" + ex_table_main10_v3_sleep
                + ", ex_table_main10_application_center=" + ex_table_main10_application_center
                + ", ex_table_main10_v3_set_100_sport_sort=" + ex_table_main10_v3_set_100_sport_sort
                + ", ex_table_main10_v3_set_20_base_sport_param_sort=" + ex_table_main10_v3_set_20_base_sport_param_sort
                + ", ex_table_main10_support_set_smart_heart_rate=" + ex_table_main10_support_set_smart_heart_rate
                + ", support_set_smart_heart_rate_03_63=" + support_set_smart_heart_rate_03_63
                + ", ex_table_main7_v3_sports_type=" + ex_table_main7_v3_sports_type
                + ", v3_support_music_control=" + v3_support_music_control
                + ", v3_notify_add_app_name=" + v3_notify_add_app_name
                + ", ex_table_main11_v3_breathing_training=" + ex_table_main11_v3_breathing_training
                + ", ex_table_main11_v2_set_achieved_reminder_switch=" + ex_table_main11_v2_set_achieved_reminder_switch
                + ", ex_table_main11_v2_support_set_get_main_sport_goal=" + ex_table_main11_v2_support_set_get_main_sport_goal
                + ", ex_table_main11_v3_support_set_get_v3_notify=" + ex_table_main11_v3_support_set_get_v3_notify
                + ", ex_table_main11_support_data_tran_continue=" + ex_table_main11_support_data_tran_continue
                + ", ex_table_main11_v2_get_bt_addr=" + ex_table_main11_v2_get_bt_addr
                + ", ex_table_main11_v2_support_set_distance_to_firware=" + ex_table_main11_v2_support_set_distance_to_firware
                + ", ex_main4_v3_support_set_dial_sort=" + ex_main4_v3_support_set_dial_sort
                + ", ex_table_main12_v2_support_set_gps_state=" + ex_table_main12_v2_support_set_gps_state
                + ", ex_table_main12_v2_set_ble_voice=" + ex_table_main12_v2_set_ble_voice
                + ", ex_table_main12_support_listen_pair_status=" + ex_table_main12_support_listen_pair_status
                + ", ex_table_main12_support_data_tran_upload_device_error_code=" + ex_table_main12_support_data_tran_upload_device_error_code
                + ", ex_table_main12_support_send_file_original_size=" + ex_table_main12_support_send_file_original_size
                + ", ex_table_main12_support_get_watch_dial_size=" + ex_table_main12_support_get_watch_dial_size
                + ", ex_table_main11_v2_firmware_bt_four_version_info=" + ex_table_main11_v2_firmware_bt_four_version_info
                + ", ex_table_main12_support_torch_code_platform=" + ex_table_main12_support_torch_code_platform
                + ", ex_table_main12_support_set_sport_goal_03_03=" + ex_table_main12_support_set_sport_goal_03_03
                + ", ex_table_main13_support_get_avg_hr_pressure_val=" + ex_table_main13_support_get_avg_hr_pressure_val
                + ", ex_table_main13_support_set_take_picture=" + ex_table_main13_support_set_take_picture
                + ", ex_lang3_bulgaria=" + ex_lang3_bulgaria
                + '}';
    }
}
