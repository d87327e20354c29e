/*
 * Holds a flat, mutable record of boolean feature flags plus two integer counts, and a toString
 * that prints them all. Every field is public and written directly by callers. There is no
 * constructor logic, setter, validation or cross-field check, so nothing stops contradictory
 * combinations such as a zero alarm count with alarm-type flags set. A fresh instance reports
 * every boolean as false, both counts as 0 and noShowHRInterval as null. Because toString lists
 * each instance field in declaration order by hand, a new field shows up in logs only if it is
 * also added as a matching term in that string.
 */
package com.lanmenix.iot.bracelet.contract.model;

import com.lanmenix.iot.common.model.IData;

/**
 * IData is implemented as an interface, so equals and hashCode stay Object's identity versions:
 * two instances with identical flags are not equal, and comparing or hashing by content means
 * comparing fields one by one.
 */
public class SupportFunctionInfo implements IData {
  /**
   * Stream version id that Java serialization reads when instances are serialized. While it stays
   * at 1L, adding fields keeps older serialized forms loadable, with the new fields taking the JVM
   * default false or 0 rather than their initializers; changing it makes those forms fail to load.
   */
  private static final long serialVersionUID = 1L;

  /**
   * First block of plain boolean flags. Each starts false, so a consumer reading an instance that
   * nobody has filled sees the feature as absent rather than getting an error.
   */
  public boolean stepCalculation = false;
  public boolean sleepMonitor = false;
  public boolean singleSport = false;
  public boolean realtimeData = false;
  public boolean deviceUpdate = false;
  public boolean heartRate = false;
  public boolean ancs = false;
  public boolean timeLine = false;

  /**
   * An integer count rather than a flag. It starts at 0 and accepts any int, including negatives,
   * since nothing bounds it, and it is independent of the alarm-type booleans that follow.
   */
  public int alarmCount = 0;
  public boolean alarmWakeUp = false;
  public boolean alarmSleep = false;
  public boolean alarmSport = false;
  public boolean alarmMedicine = false;
  public boolean alarmDating = false;
  public boolean alarmParty = false;
  public boolean alarmMetting = false;
  public boolean alarmCustom = false;


  /**
   * From here, explicit "= false" initializers mix with bare declarations. Both give false for a
   * primitive boolean, so the bare ones below behave identically.
   */
  public boolean bleControlTakePhoto = false;
  /**
   * Has no initializer, yet is false on construction by Java's default for boolean fields.
   */
  public boolean bleControlMusic;
  /**
   * Capitalized names such as this one and BindCodeAuth are part of the public surface and appear
   * verbatim in toString output, so renaming them changes both source callers and log text.
   */
  public boolean BindAuth;
  public boolean fastSync;
  public boolean exFuncTable;
  public boolean BindCodeAuth;
  /**
   * calling, callingContact and callingNum are three independent flags; nothing here keeps the
   * latter two false when calling is false.
   */
  public boolean calling = false;
  public boolean callingContact = false;
  public boolean callingNum = false;
  public boolean noticeMessage = false;// sms
  public boolean noticeEmail = false;// email
  public boolean noticeQQ = false;// qq
  public boolean noticeWeixin = false;// wechat
  public boolean noticeSinaWeibo = false;// sina_weibo
  public boolean noticeFacebook = false;
  public boolean noticeTwitter = false;
  /**
   * Snake_case names start here for some notification flags, while earlier ones use camelCase. The
   * naming style carries no meaning in this class; each is just one more independent boolean.
   */
  public boolean notice_chatwork=false;
  public boolean notice_slack=false;
  public boolean notice_yahoo_mail=false;
  public boolean notice_tumblr=false;
  public boolean notice_youtube=false;
  public boolean notice_pinterest_yahoo = false;
  /**
   * These flags have no notice prefix, but they sit in the same run of notification fields and are
   * printed alongside them in toString.
   */
  public boolean whatsapp = false;
  public boolean messengre = false;
  public boolean instagram = false;
  public boolean linked_in = false;
  public boolean calendar = false;
  public boolean skype = false;
  public boolean alarmClock = false;

  /**
   * In toString each capitalized field prints under its exact name, for example "VKontakte=false"
   * on a fresh instance.
   */
  public boolean VKontakte = false;
  public boolean Line = false;
  public boolean Viber = false;
  public boolean KakaoTalk = false;
  public boolean Gmail = false;
  public boolean Outlook = false;
  public boolean Snapchat = false;
  public boolean Telegram = false;

  /**
   * Another run of independent feature booleans; none of them constrains another in this class.
   */
  public boolean sedentariness = false;
  public boolean antilost = false;
  public boolean onetouchCalling = false;
  public boolean findPhone = false;
  public boolean findDevice = false;
  public boolean defaultConfig = false;
  public boolean upHandGestrue = false;
  public boolean weather = false;
  public boolean staticHR = false;
  public boolean doNotDisturb = false;
  public boolean displayMode = false;
  public boolean heartRateMonitor = false;
  public boolean bilateralAntiLost = false;
  public boolean allAppNotice = false;
  public boolean flipScreen = false;
  /**
   * The only boxed field, so it starts as null rather than false and can hold three states: null,
   * true or false. Unboxing it while null, for example in an if condition or an assignment to a
   * boolean, throws NullPointerException. In that state toString prints "noShowHRInterval=null".
   */
  public Boolean noShowHRInterval;
  /**
   * Primitive, so the default is the JVM's false; tipInfoNum and tipInfoContent below follow the
   * same rule.
   */
  public boolean tipInfoContact;              //default no show
  public boolean tipInfoNum;                     //default no show
  public boolean tipInfoContent;                  //default no show
  /**
   * walk（步行）
   * run（跑步）
   * ride a bike（骑行、自行车）
   * on foot (徒步)
   * swim（游泳）
   * mountain climbing (爬山)
   * Badminton（羽毛球）
   * Other (其他)
   */
  public boolean sport_type0_walk=false;
  /**
   * Continues the sport_type0 set begun by sport_type0_walk above, one boolean per activity. The
   * digit in the prefix groups these flags into four sets of at most eight, each headed by a
   * Javadoc list.
   */
  public boolean sport_type0_run=false;
  public boolean sport_type0_by_bike=false;
  public boolean sport_type0_on_foot=false;
  public boolean sport_type0_swim=false;
  public boolean sport_type0_mountain_climbing=false;
  public boolean sport_type0_badminton=false;
  public boolean sport_type0_other=false;

  /**
   * Fitness（健身）
   * Spinning（旋转）
   * Ellipsoid（椭圆）
   * Treadmill（跑步机）
   * Sit-ups (仰卧起坐)
   * Push-ups (俯卧撑)
   * Dumbbell(哑铃)
   * Weightlifting (举重)
   */
  public boolean sport_type1_fitness=false;
  /**
   * Second set, eight flags, starting with sport_type1_fitness directly under the Javadoc.
   */
  public boolean sport_type1_spinning=false;
  public boolean sport_type1_ellipsoid=false;
  public boolean sport_type1_treadmill=false;
  public boolean sport_type1_sit_up=false;
  public boolean sport_type1_push_up=false;
  public boolean sport_type1_dumbbell=false;
  public boolean sport_type1_weightlifting=false;

  /**
   *    Bodybuilding Exercise(健美运动)
   * 	 Yoga (瑜伽)
   * 	 Rope Skipping (跳绳)
   * 	 Table tennis (乒乓球)
   * 	 Basketball (篮球)
   * 	 Football (足球)
   *
   * 	 Volleyball (排球)
   * 	 Tennis (网球)
   */
  public boolean sport_type2_bodybuilding_exercise=false;
  /**
   * Third set of eight sport_type2 fields. The Javadoc above has a blank entry line that
   * corresponds to no field.
   */
  public boolean sport_type2_yoga=false;
  public boolean sport_type2_rope_skipping=false;
  public boolean sport_type2_table_tennis=false;
  public boolean sport_type2_basketball=false;
  /**
   * The name has a tripled l, and callers and toString use it exactly as spelled. Correcting it
   * means updating every reference and any parsing of the log text.
   */
  public boolean sport_type2_footballl=false;
  public boolean sport_type2_volleyball=false;
  public boolean sport_type2_tennis=false;

  /**
   * Golf(高尔夫)
   * Baseball (棒球)
   * Skiing (滑雪)
   * Roller skating (轮滑)
   * Dance(舞蹈)
   */
  public boolean sport_type3_golf=false;
  /**
   * The fourth set has only five flags, golf through dance.
   */
  public boolean sport_type3_baseball=false;
  public boolean sport_type3_skiing=false;
  public boolean sport_type3_roller_skating=false;
  public boolean sport_type3_dance=false;

  /**
   * Outdoor run
   * Indoor run
   * Outdoor cycle
   * Indoor cycle
   * Outdoor walk
   * Indoor walk
   * Pool swim
   * Open water swim
   */
  public boolean outdoor_run=false;
  /**
   * The group begun by outdoor_run above has no set prefix. The Javadoc lists eight entries, but
   * elliptical, rower, HIIT and cricket continue the same block with the same default.
   */
  public boolean indoor_run=false;
  public boolean outdoor_cycle=false;
  public boolean indoor_cycle=false;
  public boolean outdoor_walk=false;
  public boolean indoor_walk=false;
  public boolean pool_swim=false;
  public boolean open_water_swim=false;
  public boolean elliptical=false;
  public boolean rower=false;
  public boolean HIIT=false;
  public boolean cricket=false;
  /**
   * From logIn onward the flags are assorted features rather than activities, each still a
   * standalone boolean.
   */
  public boolean logIn=false;
  public boolean hidPhoto=false;
  public boolean WatchDial=false;
  public boolean shortcut=false;
  public boolean unitSet=false;
  public boolean BloodPressure=false;
  public boolean wechatSport=false;
  /**
   * Last boolean before the int sport_show_num, which, like alarmCount, starts at 0 and is
   * unbounded. This field's odd capitalization is the exact label toString prints.
   */
  public boolean fineTImeControl=false;
  //扩展
  public int sport_show_num=0;//默认0, 个数，
  /**
   * One flag per language. Any number may be true at once, since nothing in the class makes them
   * exclusive.
   */
  public boolean lang_ch=false;
  public boolean lang_eng=false;
  public boolean lang_french=false;
  public boolean lang_german=false;
  public boolean lang_italian=false;
  public boolean lang_spanish=false;
  public boolean lang_japanese=false;
  public boolean lang_czech=false;
  /**
   * The prefixes ex_lang, ex_lang1, ex_lang2 and ex_lang3 sub-group the extra languages. The digit
   * is only part of the name; no code here reads it.
   */
  public boolean ex_lang_romanian=false;//羅馬尼亞语
  public boolean ex_lang_lithuanian=false;//立陶宛
  public boolean ex_lang_dutch=false; //荷兰
  public boolean ex_lang_slovenian=false;//斯洛文尼亚
  public boolean ex_lang_hungarian=false;//匈牙利
  public boolean ex_lang_polish=false;//波兰
  public boolean ex_lang_russian=false;//俄罗斯
  public boolean ex_lang_ukrainian=false;//乌克兰
  public boolean ex_lang1_slovak=false;//斯洛伐克语
  public boolean ex_lang1_danish=false;//丹麦
  public boolean ex_lang2_croatian=false;//克罗地亚
  public boolean ex_lang2_indonesian=false;//印度尼西亚
  public boolean ex_lang2_korean=false;//韩语
  public boolean ex_lang2_hindi=false;//印度语
  public boolean ex_lang2_portuguese=false;//葡萄牙语
  public boolean ex_lang2_turkish=false;//土耳其语
  public boolean ex_lang3_thai=false;//泰国语
  public boolean ex_lang3_vietnamese=false;//越南语
  public boolean ex_lang3_burmese=false;//缅甸语
  public boolean ex_lang3_filipino=false;//菲律宾语
  public boolean ex_lang3_traditional_chinese=false;//繁体中文
  /**
   * Assorted ex_ feature flags follow the languages; each is read and written on its own.
   */
  public boolean ex_id107_l_dial=false;    //id107 l dial
  public boolean ex_gps=false;  //带GPS设备
  public boolean ex_screen_brightness=false;  //  屏幕亮度
  public boolean ex_sleep_period=false;  //  睡眠时间段
  /**
   * The 128-byte and 250-byte flags are separate booleans, so both can be true together; the class
   * does not choose between them.
   */
  public boolean ex_noitice_128byte=false;  // 常规信息为128的
  public boolean ex_notice_250byte=false;  // 常规信息为250的
  public boolean ex_weight_scale=false; //体重
  public boolean ex_main3_menstruation=false;//女性  生理期周期/持续时间/提前提醒
  public boolean ex_main3_calorie_goal=false;//运动卡路里目标
  public boolean ex_main3_distance_goal=false; //运动里程数目标
  public boolean ex_main3_spo2_data=false;  //返回血氧检测数据
  public boolean ex_main3_pressure=false; // 压力函数
  /**
   * versionInfo sits among the ex_main3 fields without their prefix. Prefixes carry no behaviour,
   * so placement here affects only toString order.
   */
  public boolean versionInfo = false;
  public boolean ex_main3_get_do_not_disturb = false;
  public boolean level5_hr_interval = false;/* 设置心率监测间隔 */
  public boolean sport_mode_sort = false;/* 支持运动排序 */
  /**
   * The v3 variants are separate from ex_main3_spo2_data and ex_main3_pressure above; setting one
   * leaves the other unchanged.
   */
  public boolean ex_main3_v3_spo2_data = false;
  public boolean ex_main3_v3_pressure = false;
  public boolean ex_main4_v3_hr_data = false;
  public boolean ex_main4_v3_swim = false;
  public boolean ex_main4_v3_activity_data = false;
  public boolean ex_main4_v3_gps_data_data = false;
  /**
   * FiveHRInterval and level5_hr_interval are independent despite their similar names, so a
   * consumer must check whichever one it actually relies on.
   */
  public boolean FiveHRInterval = false;
  public boolean walk_reminder = false; //  久坐提醒
  public boolean breathe_train= false; // 呼吸训练
  public boolean screen_brightness_5_level= false; // 屏幕亮度五级调整
  public boolean activity_switch= false;
  public boolean disturb_have_rang_repeat= false; // 免打扰时，重复来电是否继续震动
  public boolean night_auto_brightness= false; // 夜间自动切换亮度
  public boolean liftingWristBacklight= false;
  public boolean multiActivityNoUseApp = false;// 支持多运动标识
  public boolean factory_reset= false; // 恢复出厂设置
  public boolean multiDial= false; // 表盘支持多种类型
  public boolean mediumToHighActiveDuration= false;  //中高强度运动时长
  public boolean defaultSportType= false; //手环默认运动模式
  public boolean ex_main4_drink_water_reminder= false; //饮水提醒
  public boolean downloadLanguage= false;  //在线下载语言
  /**
   * Both ex_main7 and ex_table_main7 prefixes appear in this last group, and each field is a
   * standalone boolean.
   */
  public boolean ex_main7_charging_time= false;  //充电时间监听
  public boolean ex_main7_menu_list= false;  //菜单顺序调整
  public boolean ex_main7_photo_wallpaper = false;
  public boolean ex_table_main7_voice_transmission =false; //语音传输

  public boolean ex_table_main7_utc_time_zone =false;    //UTC时间戳是否设置时的处理
  public boolean ex_table_main7_choice_use = false;
  /**
   * Last field. toString ends with it before the closing brace, so any field added after it must
   * also be appended there.
   */
  public boolean ex_table_main7_heart_rate_interval= false;   //心率间隔时间




  /**
   * Dumps the whole state as text; this is the class's only behaviour beyond holding fields.
   */
  @Override
  public String toString() {
    // Concatenates "name=value" pairs separated by ", " inside "SupportFunctionInfo{" and "}".
    // Booleans print as true or false, ints as decimals and the boxed field as null when unset, so
    // a fresh instance begins "SupportFunctionInfo{stepCalculation=false, sleepMonitor=false". The
    // static serialVersionUID is left out. Labels are hand-written literals, so renaming a field
    // does not update its label.
    return "SupportFunctionInfo{"
            + "stepCalculation=" + stepCalculation
            + ", sleepMonitor=" + sleepMonitor
            + ", singleSport=" + singleSport
            + ", realtimeData=" + realtimeData
            + ", deviceUpdate=" + deviceUpdate
            + ", heartRate=" + heartRate + ", ancs=" + ancs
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
            + ", heartRateMonitor=" + heartRateMonitor + ", bilateralAntiLost=" + bilateralAntiLost + ", allAppNotice=" + allAppNotice + ", flipScreen=" + flipScreen
            + ", noShowHRInterval=" + noShowHRInterval + ", tipInfoContact=" + tipInfoContact + ", tipInfoNum=" + tipInfoNum + ", tipInfoContent=" + tipInfoContent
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
            + ", sport_type1_weightlifting="
            + sport_type1_weightlifting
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
            + ", sport_type3_dance="
            + sport_type3_dance + ", outdoor_run=" + outdoor_run
            + ", indoor_run=" + indoor_run + ", outdoor_cycle=" + outdoor_cycle
            + ", indoor_cycle=" + indoor_cycle
            + ", outdoor_walk=" + outdoor_walk + ", indoor_walk=" + indoor_walk
            + ", pool_swim=" + pool_swim + ", open_water_swim=" + open_water_swim
            + ", elliptical=" + elliptical
            + ", rower=" + rower + ", HIIT=" + HIIT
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
            + ", lang_japanese=" +lang_japanese
            + ", lang_czech=" +lang_czech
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
            + '}';
  }
}
