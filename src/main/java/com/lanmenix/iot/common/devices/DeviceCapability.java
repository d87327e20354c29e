/*
 * A flat, mutable record of device capabilities: a long run of public boolean flags, a few int
 * sizes and limits, and one nullable Boolean. Nothing here parses, validates or links fields.
 * Other code creates an instance, writes the fields directly and reads them back, so whatever a
 * flag means is decided by that code. Fields start at Java defaults (false, 0, null), except eight
 * that have initializers, so a fresh instance already reports those as set. The only behavior is
 * toString, which writes the listed fields as name=value pairs in one string for logging or
 * debugging.
 */
package com.lanmenix.iot.common.devices;

import com.lanmenix.iot.common.model.IData;

/**
 * Every instance field is public, and there are no accessors and no declared constructor. The
 * implicit no-argument constructor runs the field initializers, so each new instance begins with
 * the same defaults, and later writes to one instance never affect another.
 */
public class DeviceCapability implements IData {

    /**
     * Java serialization checks this constant when it reads a stored instance. Changing it makes
     * instances written with the old value fail to read back, if instances are serialized at all.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Core flags with no initializer, so each is false until some caller sets it. Nothing here
     * makes any one flag depend on another.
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
     * Area: Alarm module
     */
    public int alarmCount;
    /**
     * The per-kind alarm flags are separate from the int count above. A count of 0 with some of
     * these flags true is a state the class accepts, because no check ties them together.
     */
    public boolean alarmWakeUp;
    public boolean alarmSleep;
    public boolean alarmSport;
    public boolean alarmMedicine;
    public boolean alarmDating;
    public boolean alarmParty;
    public boolean alarmMetting;
    public boolean alarmCustom;
    /**
     * Area: BLE Calling Control Module
     */
    public boolean bleControlTakePhoto;
    /**
     * Independent of the photo flag just above; either, both or neither may be true.
     */
    public boolean bleControlMusic;
    // secret key system
    public boolean BindAuth;//bind pin secret key
    //new sync
    public boolean fastSync;

    /**
     * Like its neighbors, this is only a stored value; no method here reads it other than
     * toString.
     */
    public boolean exFuncTable;


    /**
     * Kept apart from BindAuth, so both secret-key flags can be true at once. Callers that pick
     * one binding method must choose an order themselves.
     */
    public boolean BindCodeAuth;//bind code secret key

    /**
     * Area: Call
     */

    public boolean calling;//Incoming call alert
    /**
     * These two display flags do not require calling to be true; the class stores any mix of the
     * three.
     */
    public boolean callingContact;//contact name display
    public boolean callingNum;//caller number display

    /**
     * Start of the notification-source flags. They are all false by default, so a fresh instance
     * reports no source enabled until the fields are filled.
     */
    public boolean noticeMessage;
    public boolean noticeEmail;
    public boolean noticeQQ;
    public boolean noticeWeixin;
    public boolean noticeSinaWeibo;
    public boolean noticeFacebook;
    public boolean noticeTwitter;
    /**
     * Snake-case names are printed by toString exactly as written here, so renaming a field also
     * changes the label in its log output.
     */
    public boolean notice_chatwork;
    public boolean notice_slack;
    public boolean notice_yahoo_mail;
    public boolean notice_tumblr;
    public boolean notice_youtube;
    public boolean notice_pinterest_yahoo;
    /**
     * The flags from here to alarmClock have no prefix, but they are stored and printed the same
     * way as the notice_ ones above.
     */
    public boolean whatsapp;
    public boolean messengre;
    public boolean instagram;
    public boolean linked_in;
    public boolean calendar;
    public boolean skype;
    public boolean alarmClock;

    /**
     * The capitalized names are ordinary instance fields, not constants. toString prints them with
     * the same casing, for example "VKontakte=false".
     */
    public boolean   VKontakte;
    public boolean   Line;
    public boolean   Viber;
    public boolean   KakaoTalk;
    public boolean   Gmail;
    public boolean   Outlook;
    public boolean   Snapchat;
    public boolean   Telegram;

    /**
     * Stored alone; the longsit-related fields further down are separate booleans, and nothing
     * keeps them in step with this one.
     */
    public boolean sedentariness;

    /**
     * Separate from bilateralAntiLost below; setting one does not set the other.
     */
    public boolean antilost;
    public boolean onetouchCalling;
    public boolean findPhone;
    public boolean findDevice;
    /**
     * A plain boolean like the rest. Its name does not make the class apply any defaults; field
     * defaults come only from initializers.
     */
    public boolean defaultConfig;
    public boolean upHandGestrue;
    public boolean weather;
    public boolean staticHR;
    /**
     * Independent of ex_main3_get_do_not_disturb and disturb_have_rang_repeat further down. All
     * three must be set by the caller.
     */
    public boolean doNotDisturb;

    public boolean displayMode;
    public boolean heartRateMonitor;
    /**
     * The trailing space before the semicolon does not matter; it is an ordinary boolean
     * defaulting to false.
     */
    public boolean bilateralAntiLost ;


    /**
     * Stored separately from each per-app notice flag. Being true does not turn the others on, so
     * a caller must decide which one wins.
     */
    public boolean allAppNotice;//All application reminders
    public boolean flipScreen;//screen flip
    /**
     * This is the only wrapper Boolean, so it has three states. It starts as null and toString
     * prints "noShowHRInterval=null". Using it directly in an if or with ! unboxes it and throws
     * NullPointerException while it is still null, so callers should compare it with Boolean.TRUE
     * or check for null first.
     */
    public Boolean noShowHRInterval;//Time interval for reporting heart rate records



    /**
     * These parallel callingContact and callingNum above but are separate fields. Writing one pair
     * never updates the other pair.
     */
    public boolean tipInfoContact;//contact name display
    public boolean tipInfoNum;//caller number display
    public boolean tipInfoContent;//tip information display

    //SPORT TYPES
    public boolean sport_type0_walk;
    /**
     * The sport_type groups are numbered 0 to 3 in their names only. The class stores no grouping,
     * index or bit position for them.
     */
    public boolean sport_type0_run;
    public boolean sport_type0_by_bike;
    public boolean sport_type0_on_foot;
    public boolean sport_type0_swim;
    public boolean sport_type0_mountain_climbing;
    public boolean sport_type0_badminton;
    public boolean sport_type0_other;
    /**
     * The second group follows the same pattern. Several activities here also appear as later
     * unprefixed flags, which are distinct fields.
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
     * sport_type2_yoga and the later yoga field are two booleans. A caller that sets one leaves
     * the other false.
     */
    public boolean sport_type2_bodybuilding_exercise;
    public boolean sport_type2_yoga;
    public boolean sport_type2_rope_skipping;
    public boolean sport_type2_table_tennis;
    public boolean sport_type2_basketball;
    public boolean sport_type2_footballl;
    public boolean sport_type2_volleyball;
    public boolean sport_type2_tennis;
    /**
     * Last of the numbered groups; sport_type3_skiing and the later skiing field are likewise
     * unrelated in storage.
     */
    public boolean sport_type3_golf;
    public boolean sport_type3_baseball;
    public boolean sport_type3_skiing;
    public boolean sport_type3_roller_skating;
    public boolean sport_type3_dance;

    /**
     * A second, unprefixed set of activity flags. Nothing links these to the sport_type groups
     * above or the fitness list further down.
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
    public boolean yoga;
    public boolean rower;
    /**
     * Java names are case-sensitive, so HIIT here and hiit further down are two different fields,
     * and toString prints both.
     */
    public boolean HIIT;
    public boolean cricket;
    public boolean climbing;
    /**
     * A stored flag only; no login state or credentials are kept in this class.
     */
    public boolean logIn;
    public boolean hidPhoto;
    public boolean shortcut;
    /**
     * unitSet and the three unit flags after it are independent. A caller may set distanceUnit
     * with unitSet false, and the class accepts that.
     */
    public boolean unitSet;
    public boolean distanceUnit;
    public boolean weightUnit;
    public boolean tempUnit;
    /**
     * Capitalized like the messaging flags; it is still an instance boolean, printed as
     * "BloodPressure=".
     */
    public boolean BloodPressure;
    public boolean wechatSport;
    /**
     * An int that starts at 0 and accepts any value, negative included. A caller that uses it as a
     * length limit must treat 0 as the unset value.
     */
    public int editMaxBytesLength;

    /**
     * The odd capitalization is part of the field name and must be used as it stands in any code
     * that reads it.
     */
    public boolean fineTImeControl;
    /**
     * An int defaulting to 0. Nothing here bounds it or relates it to how many sport flags are
     * true.
     */
    public int sport_show_num;

    /**
     * language support
     */
    public boolean lang_ch;
    /**
     * Language flags, all false by default. A fresh instance therefore reports no language until a
     * caller fills them in.
     */
    public boolean lang_eng;
    public boolean lang_french;
    public boolean lang_german;
    public boolean lang_italian;
    public boolean lang_spanish;
    public boolean lang_japanese;
    public boolean lang_czech;
    /**
     * The ex_ prefix is part of the names only; these are stored and printed just like the lang_
     * fields.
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
     * The numeric suffix in ex_lang1, ex_lang2 and ex_lang3 only appears in names; the class keeps
     * no group number.
     */
    public boolean ex_lang1_slovak;//Individual Languages  support for Slovak
    public boolean ex_lang1_danish;
    /**
     * Another group of language flags, independent booleans like the ones above.
     */
    public boolean ex_lang2_croatian;
    public boolean ex_lang2_indonesian;
    public boolean ex_lang2_korean;
    public boolean ex_lang2_hindi;
    public boolean ex_lang2_portuguese;//Individual Languages  support for Portuguese
    public boolean ex_lang2_turkish;
    /**
     * Last language group; it ends with traditional Chinese, which is separate from lang_ch.
     */
    public boolean ex_lang3_thai;
    public boolean ex_lang3_vietnamese;
    public boolean ex_lang3_burmese;
    public boolean ex_lang3_filipino;
    public boolean ex_lang3_traditional_chinese;
    /**
     * Declared after the language flags, but toString prints it among the sport flags, between
     * hockey and badminton. Search by name, not position, when matching log output to fields.
     */
    public boolean pingpong;


    /**
     * ex extension function
     */

    public boolean ex_gps;
    /**
     * Separate from isGpsSupported and ex_main4_v3_gps_data_data further down. Three GPS-named
     * booleans can hold different values at once.
     */
    public boolean ex_screen_brightness;
    public boolean ex_sleep_period;
    /**
     * The two notice-length flags can both be true; the class does not make them exclusive, so
     * callers must pick one.
     */
    public boolean ex_noitice_128byte;
    public boolean ex_notice_250byte;
    public boolean ex_weight_scale;
    /**
     * The main3, main4, main7 and main8 parts of these names are labels only; the class keeps no
     * table structure.
     */
    public boolean ex_main3_menstruation;
    public boolean ex_main3_calorie_goal;
    public boolean ex_main3_distance_goal;
    public boolean ex_main3_step_goal;
    public boolean ex_main3_spo2_data;
    public boolean ex_main3_pressure;
    /**
     * The trailing space before the semicolon is harmless; it is a plain boolean.
     */
    public boolean versionInfo ;
    public boolean ex_main3_get_do_not_disturb;
    /**
     * Independent of FiveHRInterval below and of ex_table_main7_heart_rate_interval; each has to
     * be set on its own.
     */
    public boolean level5_hr_interval;
    public boolean sport_mode_sort;
    /**
     * The v3 SpO2 and pressure flags live beside the non-v3 ones above, so both versions can be
     * true together.
     */
    public boolean ex_main3_v3_spo2_data;
    public boolean ex_main3_v3_pressure;
    /**
     * main4 v3 data flags; each is a separate boolean with no ordering among them.
     */
    public boolean ex_main4_v3_hr_data;
    public boolean ex_main4_v3_swim;
    public boolean ex_main4_v3_activity_data;
    public boolean ex_main4_v3_gps_data_data;
    /**
     * A plain boolean, not a number of seconds; the interval the existing comment mentions is not
     * stored anywhere in this class.
     */
    public boolean FiveHRInterval;//Interval between heart rate values returned in 5-second increments

    /**
     * The trailing comments on this run of fields describe intent; the stored values are just
     * booleans defaulting to false.
     */
    public boolean walk_reminder; // take a exercise
    public boolean breathe_train; // take a breath data
    /**
     * Separate from ex_screen_brightness above; both may be true, and nothing here chooses between
     * them.
     */
    public boolean screen_brightness_5_level;//support 5 level
    public boolean activity_switch; //daily activity record data
    public boolean disturb_have_rang_repeat;
    /**
     * Independent of the brightness flags above; no dependency among them is enforced.
     */
    public boolean night_auto_brightness;
    /**
     * Two spaces after public make no difference; the field is a public boolean like the rest.
     */
    public  boolean liftingWristBacklight; //wrist lifting screen lighting
    public  boolean multiActivityNoUseApp;
    public  boolean factory_reset;
    public  boolean mediumToHighActiveDuration;
    public  boolean defaultSportType;
    /**
     * Separate from get_longsit_drinkwater further down, which is also a boolean with a
     * drink-water name.
     */
    public  boolean ex_main4_drink_water_reminder;
    /**
     * Only a support flag; no language data or download state is kept in this class.
     */
    public  boolean downloadLanguage;// v3 download language

    /**
     * The main7 flags start false, so a fresh instance reports none of them.
     */
    public  boolean ex_main7_charging_time;
    public  boolean ex_main7_menu_list;
    public  boolean ex_main7_photo_wallpaper;
    public  boolean ex_table_main7_voice_transmission;
    /**
     * A boolean only; no time zone value or offset is stored here.
     */
    public  boolean ex_table_main7_utc_time_zone;
    public  boolean ex_table_main7_choice_use;
    public  boolean ex_table_main7_heart_rate_interval;
    /**
     * Declared here, but toString prints it after basketball near the end, not next to the other
     * main7 flags.
     */
    public  boolean ex_table_main7_v3_sports_type;
    /**
     * Stored independently of every sport flag; setting it does not change any of them.
     */
    public  boolean auto_know_sport;// automatic sports
    public  boolean week_start;
    public  boolean reboot_device;
    public  boolean user_guide;//  open user guide
    @Deprecated
    public  boolean longsit;
    /**
     * longsit param config
     */
    public boolean isSupportLongsitParamConfig;

    /**
     * nfc card bag
     */
    public boolean isSupportNFCCardBag;
    /**
     * The only int with a nonzero default: a fresh instance holds 50. Any int can overwrite it,
     * since nothing here clamps it to a battery range; a caller comparing a battery reading
     * against it will use whatever was last written.
     */
    public int ota_min_battery_level=50;

    /**
     * check alarm nap support
     */
    public boolean alarmNapSupport=true;

    /**
     * main8 sync alarms and longsit
     */
    public boolean ex_table_main8_v3_sync_alarm;//sync alarms  longsit
    /**
     * Defaults to false, unlike the two fields after it, which start as true.
     */
    public boolean iot_control;
    /**
     * Starts as true, so code that never writes this field still sees it as set.
     */
    public boolean sleep_eyes_move=true;
    /**
     * Also starts as true, even though the deprecated longsit flag starts as false; the two are
     * unrelated fields.
     */
    public boolean longsit_interval=true;//support longsit interval

    /**
     * Defaults to false; nothing here ties it to longsit_interval or
     * ex_main4_drink_water_reminder.
     */
    public boolean get_longsit_drinkwater;//if support getting dont longsit and drinkwater

    /**
     * isGpsSupported
     */
    public boolean isGpsSupported;
    /**
     * multi dial
     */
    public boolean multiDial;
    /**
     * localDial
     */
    public boolean localDial;
    /**
     * isDeviceDial
     */
    public boolean isDeviceDial;
    /**
     * new_photo_Dial
     */
    public boolean new_photo_Dial;
    /**
     * isSupportDial
     */
    public boolean isSupportDial;
    /**
     * A plain boolean defaulting to false, stored next to the dial flags but independent of them.
     */
    public boolean isNotSupportMyDialListShort;

    /**
     * isGalleryDialSupport
     */
    public boolean isGalleryDialSupport=true;
    /**
     * isDistinguishSupportStaticAndDynamicDial
     */
    public boolean isDistinguishSupportStaticAndDynamicDial;

    /**
     * search_wristband
     */
    public boolean search_wristband;

    /**
     * is support stress index card
     */
    public boolean isStressIndex_card;
    /**
     * is support Relax card
     */
    public boolean isSupportRelax_card;
    /**
     * is support event remind
     */
    public boolean isSupportEventRemind;
    /**
     *event reminds max size
     */
    public int supportEventRemindsMaxSize;
    /**
     *alarm reminds max size
     */
    public int supportAlarmRemindsMaxSize;
    /**
     * support full day sleep
     */
    public boolean full_day_sleep;
    /**
     * support frequent Contacts
     */
    public boolean isSupportFrequentContacts;
    /**
     * is support ManualHeartRate
     */
    public boolean isManualHeartRateSupport;
    /**
     * is support Pressure Measurement
     */
    public boolean isSupportPressureMeasurement;

    /**
     * is support Inch Units
     */
    public boolean isSupportInchUnits=true;

    /**
     * is support scientific sleep
     */
    public boolean isScientificSleepSupport=true;

    /**
     * is support sleep evaluate
     */
    public boolean isSupportSleepEvaluate;
    /**
     * is show act duration,between duration and total step
     */
    public boolean isShowActivityDuration;

    /**
     * is support standing time
     */
    public boolean isSupportStandingTime;
    /**
     * is show today Reach the goal"
     */
    public boolean isShowReachGoal;
    /**
     * is show continue to measure blood pressure
     */
    public boolean isContinueBloodDetect;

    /**
     * is supprort wear detection
     */
    public boolean isWearDetection;
    /**
     * is support women health notify
     */
    public boolean isSupportWomenHealthNotify;
    /**
     * Screen size is held as two ints that start at 0. A caller using them to size or scale an
     * image must handle 0 before dividing by either one.
     */
    public int screen_width;
    /**
     * No unit or upper bound is enforced; any int, negative included, can be stored.
     */
    public int screen_height;
    //healthy rappel
    public boolean health_reminder=true;
    /**
     * quick card
     */
    public  boolean quick_card;
    /**
     * application center,not include quick card
     */
    public  boolean application_center;
    /**
     * support meditation reminder
     */
    public boolean meditation_reminder;
    /**
     * support Health goal reminder
     */
    public boolean health_goal_reminder;
    /**
     * support Select Health goal
     */
    public boolean health_goal_extends_support;
    /**
     * is support Full charge reminder
     */
    public boolean is_fully_charged_time;
    /**
     * support Real-time heart rate detection
     */
    public boolean is_realtime_heartRate_support;
    /**
     * support stop find phone
     */
    public boolean is_stop_find_phone;
    /**
     *fitness workouts
     */
    public boolean run;
    /**
     * A long list of activity flags, all false by default. Many repeat names from the earlier
     * groups but are separate fields.
     */
    public boolean walkthons;
    public boolean indoorwalking;
    public boolean cycling;
    public boolean step_training;
    public boolean horse_riding;
    public boolean taichi;
    public boolean shuttlecock;
    public boolean boxing;
    public boolean trailrunning;
    /**
     * Separate from sport_type3_skiing and downhill_skiing; all three skiing-named flags can
     * differ.
     */
    public boolean skiing;
    public boolean gymnastics;
    public boolean ice_hockey;
    public boolean taekwondo;
    public boolean vo2max;
    public boolean air_walker;
    public boolean onfoot;
    public boolean track_field;
    public boolean waist_training;
    public boolean karate;
    public boolean cooldown;
    public boolean cross_training;
    public boolean pilates;
    public boolean cross_fit;
    public boolean functional_training;
    public boolean physical_training;
    /**
     * Distinct from sport_type2_rope_skipping; setting one leaves the other unchanged.
     */
    public boolean jump_rope;
    public boolean archery;
    public boolean flexibility;
    public boolean mixed_cardio;
    public boolean latin_dance;
    public boolean street_dance;
    public boolean kickboxing;
    public boolean barre;
    public boolean australian_football;
    /**
     * Separate from sport_type3_baseball; the two are stored and printed on their own.
     */
    public boolean baseball;
    public boolean martial_arts;
    public boolean stairs;
    public boolean handball;
    public boolean bowling;
    public boolean racquetball;
    public boolean curling;
    public boolean hunting;
    public boolean snowboarding;
    public boolean play;
    public boolean american_football;
    /**
     * Separate from sport_type2_volleyball; only the names overlap.
     */
    public boolean volleyball;
    public boolean hand_cycling;
    public boolean fishing;
    public boolean disc_sports;
    public boolean rugby;
    /**
     * Separate from sport_type3_golf; toString prints both, under different labels.
     */
    public boolean golf;
    public boolean folk_dance;
    /**
     * Separate from sport_type3_dance and from the other dance fields, such as latin_dance.
     */
    public boolean dance;
    public boolean downhill_skiing;
    public boolean core_training;
    public boolean snow_sports;
    public boolean mindandbody;
    /**
     * The suffix 2 keeps this name distinct from barre; the two are independent booleans.
     */
    public boolean barre2;
    public boolean skating;
    public boolean fitness_gaming;
    public boolean fitness;
    /**
     * Same pattern as barre2: bowling and bowling_2 are two fields and print as two entries.
     */
    public boolean bowling_2;
    public boolean aerobics;
    public boolean group_training;
    public boolean kendo;
    public boolean lacrosse;
    public boolean rolling;
    public boolean wrestling;
    public boolean fencing;
    public boolean softball;
    public boolean single_bar;
    public boolean parallel_bars;
    /**
     * Separate from sport_type3_roller_skating and from skating above.
     */
    public boolean roller_skating;
    public boolean hula_hoop;
    public boolean darts;
    public boolean pickleball;
    public boolean sit_up;
    /**
     * Lower-case hiit is a different field from HIIT declared earlier.
     */
    public boolean hiit;
    public boolean hockey;
    public boolean badminton;
    public boolean freetraining;
    /**
     * Separate from sport_type1_spinning; both print in toString.
     */
    public boolean spinning;
    public boolean rowing;
    public boolean tennis;
    /**
     * Distinct from indoor_cycle and indoor_cycling's sibling hand_cycling; each cycling-named
     * flag is separate.
     */
    public boolean indoor_cycling;
    public boolean aerobicsport12;
    public boolean swimmingoutdoor;
    public boolean runningmachine;
    public boolean strengthtraining;
    public boolean football;
    /**
     * Ends this activity group. toString prints ex_table_main7_v3_sports_type right after it,
     * before the next group.
     */
    public boolean basketball;
    /**
     * new sport types
     */
    public boolean orienteering;
    /**
     * A further group of activity flags, also false by default and independent of everything
     * above.
     */
    public boolean rock_climbing;
    public boolean skateboard;
    public boolean kabaddi;
    public boolean burpee_jump;
    public boolean stepper;
    public boolean crunch;
    public boolean haso2_aerobics;
    public boolean trampoline;
    public boolean push_ups;
    public boolean pull_up;
    public boolean plank;
    /**
     * Spelled with one l and distinct from sport_type1_dumbbell.
     */
    public boolean dumbbel;
    public boolean mountain_climber;
    public boolean jumping;
    public boolean squat;
    public boolean high_leg_lift;
    public boolean barbell;
    public boolean functional_strength_training;
    public boolean square_dance;
    public boolean social_dance;
    public boolean beach_football;
    public boolean billiards;
    public boolean takraw;
    public boolean dodge_ball;
    /**
     * Two rowing-named fields here and rowing above are three separate booleans; use the names
     * exactly as written.
     */
    public boolean sai_rowing;
    public boolean motorboat;
    public boolean dragon_boat;
    public boolean surf;
    public boolean windsurfing;
    public boolean sailboat;
    public boolean kayak;
    public boolean hua_rowing;
    public boolean drifting;
    public boolean cross_country_skiing;
    public boolean biathlon;
    public boolean snowmobile;
    public boolean sled;
    public boolean racing;
    public boolean parachute;
    public boolean bungee_jumping;
    public boolean parkour;
    public boolean bmx;
    public boolean fly_a_kite;
    public boolean free_exercise;
    public boolean long_jump;
    public boolean high_jump;
    public boolean javelin;
    public boolean battle_rope;
    public boolean smith_machine;
    public boolean zumba;
    /**
     * Separate from kendo above; both may be true.
     */
    public boolean sword_kendo;
    public boolean shot_put;
    public boolean solid_ball;
    public boolean yo_yo;
    public boolean go_kart;
    public boolean interval_training;
    /**
     * Last field; separate from sport_type1_treadmill and runningmachine. toString ends with this
     * entry.
     */
    public boolean treadmill;

    /**
     * Builds the string by hand, field by field, so a new field shows up in the output only when a
     * matching line is added here. The order follows the declarations except for pingpong and
     * ex_table_main7_v3_sports_type.
     */
    @Override
    public String toString() {
        // One long + chain. Booleans print as true or false, ints as decimal, and the nullable
        // Boolean as "null" when unset. A fresh instance starts
        // "DeviceCapability{stepCalculation=false, sleepMonitor=false," and, further on, includes
        // "ota_min_battery_level=50, alarmNapSupport=true". Every call builds the full string
        // again, which costs time and memory with this many fields, so guard calls in hot logging
        // paths.
        return "DeviceCapability{" +
                "stepCalculation=" + stepCalculation +
                ", sleepMonitor=" + sleepMonitor +
                ", singleSport=" + singleSport +
                ", realtimeData=" + realtimeData +
                ", deviceUpdate=" + deviceUpdate +
                ", heartRate=" + heartRate +
                ", ancs=" + ancs +
                ", timeLine=" + timeLine +
                ", alarmCount=" + alarmCount +
                ", alarmWakeUp=" + alarmWakeUp +
                ", alarmSleep=" + alarmSleep +
                ", alarmSport=" + alarmSport +
                ", alarmMedicine=" + alarmMedicine +
                ", alarmDating=" + alarmDating +
                ", alarmParty=" + alarmParty +
                ", alarmMetting=" + alarmMetting +
                ", alarmCustom=" + alarmCustom +
                ", bleControlTakePhoto=" + bleControlTakePhoto +
                ", bleControlMusic=" + bleControlMusic +
                ", BindAuth=" + BindAuth +
                ", fastSync=" + fastSync +
                ", exFuncTable=" + exFuncTable +
                ", BindCodeAuth=" + BindCodeAuth +
                ", calling=" + calling +
                ", callingContact=" + callingContact +
                ", callingNum=" + callingNum +
                ", noticeMessage=" + noticeMessage +
                ", noticeEmail=" + noticeEmail +
                ", noticeQQ=" + noticeQQ +
                ", noticeWeixin=" + noticeWeixin +
                ", noticeSinaWeibo=" + noticeSinaWeibo +
                ", noticeFacebook=" + noticeFacebook +
                ", noticeTwitter=" + noticeTwitter +
                ", notice_chatwork=" + notice_chatwork +
                ", notice_slack=" + notice_slack +
                ", notice_yahoo_mail=" + notice_yahoo_mail +
                ", notice_tumblr=" + notice_tumblr +
                ", notice_youtube=" + notice_youtube +
                ", notice_pinterest_yahoo=" + notice_pinterest_yahoo +
                ", whatsapp=" + whatsapp +
                ", messengre=" + messengre +
                ", instagram=" + instagram +
                ", linked_in=" + linked_in +
                ", calendar=" + calendar +
                ", skype=" + skype +
                ", alarmClock=" + alarmClock +
                ", VKontakte=" + VKontakte +
                ", Line=" + Line +
                ", Viber=" + Viber +
                ", KakaoTalk=" + KakaoTalk +
                ", Gmail=" + Gmail +
                ", Outlook=" + Outlook +
                ", Snapchat=" + Snapchat +
                ", Telegram=" + Telegram +
                ", sedentariness=" + sedentariness +
                ", antilost=" + antilost +
                ", onetouchCalling=" + onetouchCalling +
                ", findPhone=" + findPhone +
                ", findDevice=" + findDevice +
                ", defaultConfig=" + defaultConfig +
                ", upHandGestrue=" + upHandGestrue +
                ", weather=" + weather +
                ", staticHR=" + staticHR +
                ", doNotDisturb=" + doNotDisturb +
                ", displayMode=" + displayMode +
                ", heartRateMonitor=" + heartRateMonitor +
                ", bilateralAntiLost=" + bilateralAntiLost +
                ", allAppNotice=" + allAppNotice +
                ", flipScreen=" + flipScreen +
                ", noShowHRInterval=" + noShowHRInterval +
                ", tipInfoContact=" + tipInfoContact +
                ", tipInfoNum=" + tipInfoNum +
                ", tipInfoContent=" + tipInfoContent +
                ", sport_type0_walk=" + sport_type0_walk +
                ", sport_type0_run=" + sport_type0_run +
                ", sport_type0_by_bike=" + sport_type0_by_bike +
                ", sport_type0_on_foot=" + sport_type0_on_foot +
                ", sport_type0_swim=" + sport_type0_swim +
                ", sport_type0_mountain_climbing=" + sport_type0_mountain_climbing +
                ", sport_type0_badminton=" + sport_type0_badminton +
                ", sport_type0_other=" + sport_type0_other +
                ", sport_type1_fitness=" + sport_type1_fitness +
                ", sport_type1_spinning=" + sport_type1_spinning +
                ", sport_type1_ellipsoid=" + sport_type1_ellipsoid +
                ", sport_type1_treadmill=" + sport_type1_treadmill +
                ", sport_type1_sit_up=" + sport_type1_sit_up +
                ", sport_type1_push_up=" + sport_type1_push_up +
                ", sport_type1_dumbbell=" + sport_type1_dumbbell +
                ", sport_type1_weightlifting=" + sport_type1_weightlifting +
                ", sport_type2_bodybuilding_exercise=" + sport_type2_bodybuilding_exercise +
                ", sport_type2_yoga=" + sport_type2_yoga +
                ", sport_type2_rope_skipping=" + sport_type2_rope_skipping +
                ", sport_type2_table_tennis=" + sport_type2_table_tennis +
                ", sport_type2_basketball=" + sport_type2_basketball +
                ", sport_type2_footballl=" + sport_type2_footballl +
                ", sport_type2_volleyball=" + sport_type2_volleyball +
                ", sport_type2_tennis=" + sport_type2_tennis +
                ", sport_type3_golf=" + sport_type3_golf +
                ", sport_type3_baseball=" + sport_type3_baseball +
                ", sport_type3_skiing=" + sport_type3_skiing +
                ", sport_type3_roller_skating=" + sport_type3_roller_skating +
                ", sport_type3_dance=" + sport_type3_dance +
                ", outdoor_run=" + outdoor_run +
                ", indoor_run=" + indoor_run +
                ", outdoor_cycle=" + outdoor_cycle +
                ", indoor_cycle=" + indoor_cycle +
                ", outdoor_walk=" + outdoor_walk +
                ", indoor_walk=" + indoor_walk +
                ", pool_swim=" + pool_swim +
                ", open_water_swim=" + open_water_swim +
                ", elliptical=" + elliptical +
                ", yoga=" + yoga +
                ", rower=" + rower +
                ", HIIT=" + HIIT +
                ", cricket=" + cricket +
                ", climbing=" + climbing +
                ", logIn=" + logIn +
                ", hidPhoto=" + hidPhoto +
                ", shortcut=" + shortcut +
                ", unitSet=" + unitSet +
                ", distanceUnit=" + distanceUnit +
                ", weightUnit=" + weightUnit +
                ", tempUnit=" + tempUnit +
                ", BloodPressure=" + BloodPressure +
                ", wechatSport=" + wechatSport +
                ", fineTImeControl=" + fineTImeControl +
                ", sport_show_num=" + sport_show_num +
                ", lang_ch=" + lang_ch +
                ", lang_eng=" + lang_eng +
                ", lang_french=" + lang_french +
                ", lang_german=" + lang_german +
                ", lang_italian=" + lang_italian +
                ", lang_spanish=" + lang_spanish +
                ", lang_japanese=" + lang_japanese +
                ", lang_czech=" + lang_czech +
                ", ex_lang_romanian=" + ex_lang_romanian +
                ", ex_lang_lithuanian=" + ex_lang_lithuanian +
                ", ex_lang_dutch=" + ex_lang_dutch +
                ", ex_lang_slovenian=" + ex_lang_slovenian +
                ", ex_lang_hungarian=" + ex_lang_hungarian +
                ", ex_lang_polish=" + ex_lang_polish +
                ", ex_lang_russian=" + ex_lang_russian +
                ", ex_lang_ukrainian=" + ex_lang_ukrainian +
                ", ex_lang1_slovak=" + ex_lang1_slovak +
                ", ex_lang1_danish=" + ex_lang1_danish +
                ", ex_lang2_croatian=" + ex_lang2_croatian +
                ", ex_lang2_indonesian=" + ex_lang2_indonesian +
                ", ex_lang2_korean=" + ex_lang2_korean +
                ", ex_lang2_hindi=" + ex_lang2_hindi +
                ", ex_lang2_portuguese=" + ex_lang2_portuguese +
                ", ex_lang2_turkish=" + ex_lang2_turkish +
                ", ex_lang3_thai=" + ex_lang3_thai +
                ", ex_lang3_vietnamese=" + ex_lang3_vietnamese +
                ", ex_lang3_burmese=" + ex_lang3_burmese +
                ", ex_lang3_filipino=" + ex_lang3_filipino +
                ", ex_lang3_traditional_chinese=" + ex_lang3_traditional_chinese +
                ", ex_gps=" + ex_gps +
                ", ex_screen_brightness=" + ex_screen_brightness +
                ", ex_sleep_period=" + ex_sleep_period +
                ", ex_noitice_128byte=" + ex_noitice_128byte +
                ", ex_notice_250byte=" + ex_notice_250byte +
                ", ex_weight_scale=" + ex_weight_scale +
                ", ex_main3_menstruation=" + ex_main3_menstruation +
                ", ex_main3_calorie_goal=" + ex_main3_calorie_goal +
                ", ex_main3_distance_goal=" + ex_main3_distance_goal +
                ", ex_main3_step_goal=" + ex_main3_step_goal +
                ", ex_main3_spo2_data=" + ex_main3_spo2_data +
                ", ex_main3_pressure=" + ex_main3_pressure +
                ", versionInfo=" + versionInfo +
                ", ex_main3_get_do_not_disturb=" + ex_main3_get_do_not_disturb +
                ", level5_hr_interval=" + level5_hr_interval +
                ", sport_mode_sort=" + sport_mode_sort +
                ", ex_main3_v3_spo2_data=" + ex_main3_v3_spo2_data +
                ", ex_main3_v3_pressure=" + ex_main3_v3_pressure +
                ", ex_main4_v3_hr_data=" + ex_main4_v3_hr_data +
                ", ex_main4_v3_swim=" + ex_main4_v3_swim +
                ", ex_main4_v3_activity_data=" + ex_main4_v3_activity_data +
                ", ex_main4_v3_gps_data_data=" + ex_main4_v3_gps_data_data +
                ", FiveHRInterval=" + FiveHRInterval +
                ", walk_reminder=" + walk_reminder +
                ", breathe_train=" + breathe_train +
                ", screen_brightness_5_level=" + screen_brightness_5_level +
                ", activity_switch=" + activity_switch +
                ", disturb_have_rang_repeat=" + disturb_have_rang_repeat +
                ", night_auto_brightness=" + night_auto_brightness +
                ", liftingWristBacklight=" + liftingWristBacklight +
                ", multiActivityNoUseApp=" + multiActivityNoUseApp +
                ", factory_reset=" + factory_reset +
                ", mediumToHighActiveDuration=" + mediumToHighActiveDuration +
                ", defaultSportType=" + defaultSportType +
                ", ex_main4_drink_water_reminder=" + ex_main4_drink_water_reminder +
                ", downloadLanguage=" + downloadLanguage +
                ", ex_main7_charging_time=" + ex_main7_charging_time +
                ", ex_main7_menu_list=" + ex_main7_menu_list +
                ", ex_main7_photo_wallpaper=" + ex_main7_photo_wallpaper +
                ", ex_table_main7_voice_transmission=" + ex_table_main7_voice_transmission +
                ", ex_table_main7_utc_time_zone=" + ex_table_main7_utc_time_zone +
                ", ex_table_main7_choice_use=" + ex_table_main7_choice_use +
                ", ex_table_main7_heart_rate_interval=" + ex_table_main7_heart_rate_interval +
                ", auto_know_sport=" + auto_know_sport +
                ", week_start=" + week_start +
                ", reboot_device=" + reboot_device +
                ", user_guide=" + user_guide +
                ", longsit=" + longsit +
                ", isSupportLongsitParamConfig=" + isSupportLongsitParamConfig +
                ", isSupportNFCCardBag=" + isSupportNFCCardBag +
                ", ota_min_battery_level=" + ota_min_battery_level +
                ", alarmNapSupport=" + alarmNapSupport +
                ", ex_table_main8_v3_sync_alarm=" + ex_table_main8_v3_sync_alarm +
                ", iot_control=" + iot_control +
                ", sleep_eyes_move=" + sleep_eyes_move +
                ", longsit_interval=" + longsit_interval +
                ", get_longsit_drinkwater=" + get_longsit_drinkwater +
                ", isGpsSupported=" + isGpsSupported +
                ", multiDial=" + multiDial +
                ", localDial=" + localDial +
                ", isDeviceDial=" + isDeviceDial +
                ", new_photo_Dial=" + new_photo_Dial +
                ", isSupportDial=" + isSupportDial +
                ", isGalleryDialSupport=" + isGalleryDialSupport +
                ", isDistinguishSupportStaticAndDynamicDial=" + isDistinguishSupportStaticAndDynamicDial +
                ", search_wristband=" + search_wristband +
                ", isStressIndex_card=" + isStressIndex_card +
                ", isSupportRelax_card=" + isSupportRelax_card +
                ", isSupportEventRemind=" + isSupportEventRemind +
                ", supportEventRemindsMaxSize=" + supportEventRemindsMaxSize +
                ", supportAlarmRemindsMaxSize=" + supportAlarmRemindsMaxSize +
                ", full_day_sleep=" + full_day_sleep +
                ", isSupportFrequentContacts=" + isSupportFrequentContacts +
                ", isManualHeartRateSupport=" + isManualHeartRateSupport +
                ", isSupportPressureMeasurement=" + isSupportPressureMeasurement +
                ", isSupportInchUnits=" + isSupportInchUnits +
                ", isScientificSleepSupport=" + isScientificSleepSupport +
                ", isSupportSleepEvaluate=" + isSupportSleepEvaluate +
                ", isShowActivityDuration=" + isShowActivityDuration +
                ", isSupportStandingTime=" + isSupportStandingTime +
                ", isShowReachGoal=" + isShowReachGoal +
                ", isContinueBloodDetect=" + isContinueBloodDetect +
                ", isWearDetection=" + isWearDetection +
                ", isSupportWomenHealthNotify=" + isSupportWomenHealthNotify +
                ", screen_width=" + screen_width +
                ", screen_height=" + screen_height +
                ", health_reminder=" + health_reminder +
                ", quick_card=" + quick_card +
                ", application_center=" + application_center +
                ", meditation_reminder=" + meditation_reminder +
                ", health_goal_reminder=" + health_goal_reminder +
                ", health_goal_extends_support=" + health_goal_extends_support +
                ", is_fully_charged_time=" + is_fully_charged_time +
                ", is_realtime_heartRate_support=" + is_realtime_heartRate_support +
                ", is_stop_find_phone=" + is_stop_find_phone +
                ", run=" + run +
                ", walkthons=" + walkthons +
                ", indoorwalking=" + indoorwalking +
                ", cycling=" + cycling +
                ", step_training=" + step_training +
                ", horse_riding=" + horse_riding +
                ", taichi=" + taichi +
                ", shuttlecock=" + shuttlecock +
                ", boxing=" + boxing +
                ", trailrunning=" + trailrunning +
                ", skiing=" + skiing +
                ", gymnastics=" + gymnastics +
                ", ice_hockey=" + ice_hockey +
                ", taekwondo=" + taekwondo +
                ", vo2max=" + vo2max +
                ", air_walker=" + air_walker +
                ", onfoot=" + onfoot +
                ", track_field=" + track_field +
                ", waist_training=" + waist_training +
                ", karate=" + karate +
                ", cooldown=" + cooldown +
                ", cross_training=" + cross_training +
                ", pilates=" + pilates +
                ", cross_fit=" + cross_fit +
                ", functional_training=" + functional_training +
                ", physical_training=" + physical_training +
                ", jump_rope=" + jump_rope +
                ", archery=" + archery +
                ", flexibility=" + flexibility +
                ", mixed_cardio=" + mixed_cardio +
                ", latin_dance=" + latin_dance +
                ", street_dance=" + street_dance +
                ", kickboxing=" + kickboxing +
                ", barre=" + barre +
                ", australian_football=" + australian_football +
                ", baseball=" + baseball +
                ", martial_arts=" + martial_arts +
                ", stairs=" + stairs +
                ", handball=" + handball +
                ", bowling=" + bowling +
                ", racquetball=" + racquetball +
                ", curling=" + curling +
                ", hunting=" + hunting +
                ", snowboarding=" + snowboarding +
                ", play=" + play +
                ", american_football=" + american_football +
                ", volleyball=" + volleyball +
                ", hand_cycling=" + hand_cycling +
                ", fishing=" + fishing +
                ", disc_sports=" + disc_sports +
                ", rugby=" + rugby +
                ", golf=" + golf +
                ", folk_dance=" + folk_dance +
                ", dance=" + dance +
                ", downhill_skiing=" + downhill_skiing +
                ", core_training=" + core_training +
                ", snow_sports=" + snow_sports +
                ", mindandbody=" + mindandbody +
                ", barre2=" + barre2 +
                ", skating=" + skating +
                ", fitness_gaming=" + fitness_gaming +
                ", fitness=" + fitness +
                ", bowling_2=" + bowling_2 +
                ", aerobics=" + aerobics +
                ", group_training=" + group_training +
                ", kendo=" + kendo +
                ", lacrosse=" + lacrosse +
                ", rolling=" + rolling +
                ", wrestling=" + wrestling +
                ", fencing=" + fencing +
                ", softball=" + softball +
                ", single_bar=" + single_bar +
                ", parallel_bars=" + parallel_bars +
                ", roller_skating=" + roller_skating +
                ", hula_hoop=" + hula_hoop +
                ", darts=" + darts +
                ", pickleball=" + pickleball +
                ", sit_up=" + sit_up +
                ", hiit=" + hiit +
                ", hockey=" + hockey +
                ", pingpong=" + pingpong +
                ", badminton=" + badminton +
                ", freetraining=" + freetraining +
                ", spinning=" + spinning +
                ", rowing=" + rowing +
                ", tennis=" + tennis +
                ", indoor_cycling=" + indoor_cycling +
                ", aerobicsport12=" + aerobicsport12 +
                ", swimmingoutdoor=" + swimmingoutdoor +
                ", runningmachine=" + runningmachine +
                ", strengthtraining=" + strengthtraining +
                ", football=" + football +
                ", basketball=" + basketball +
                ", ex_table_main7_v3_sports_type=" + ex_table_main7_v3_sports_type +
                ", orienteering=" + orienteering +
                ", rock_climbing=" + rock_climbing +
                ", skateboard=" + skateboard +
                ", kabaddi=" + kabaddi +
                ", burpee_jump=" + burpee_jump +
                ", stepper=" + stepper +
                ", crunch=" + crunch +
                ", haso2_aerobics=" + haso2_aerobics +
                ", trampoline=" + trampoline +
                ", push_ups=" + push_ups +
                ", pull_up=" + pull_up +
                ", plank=" + plank +
                ", dumbbel=" + dumbbel +
                ", mountain_climber=" + mountain_climber +
                ", jumping=" + jumping +
                ", squat=" + squat +
                ", high_leg_lift=" + high_leg_lift +
                ", barbell=" + barbell +
                ", functional_strength_training=" + functional_strength_training +
                ", square_dance=" + square_dance +
                ", social_dance=" + social_dance +
                ", beach_football=" + beach_football +
                ", billiards=" + billiards +
                ", takraw=" + takraw +
                ", dodge_ball=" + dodge_ball +
                ", sai_rowing=" + sai_rowing +
                ", motorboat=" + motorboat +
                ", dragon_boat=" + dragon_boat +
                ", surf=" + surf +
                ", windsurfing=" + windsurfing +
                ", sailboat=" + sailboat +
                ", kayak=" + kayak +
                ", hua_rowing=" + hua_rowing +
                ", drifting=" + drifting +
                ", cross_country_skiing=" + cross_country_skiing +
                ", biathlon=" + biathlon +
                ", snowmobile=" + snowmobile +
                ", sled=" + sled +
                ", racing=" + racing +
                ", parachute=" + parachute +
                ", bungee_jumping=" + bungee_jumping +
                ", parkour=" + parkour +
                ", bmx=" + bmx +
                ", fly_a_kite=" + fly_a_kite +
                ", free_exercise=" + free_exercise +
                ", long_jump=" + long_jump +
                ", high_jump=" + high_jump +
                ", javelin=" + javelin +
                ", battle_rope=" + battle_rope +
                ", smith_machine=" + smith_machine +
                ", zumba=" + zumba +
                ", sword_kendo=" + sword_kendo +
                ", shot_put=" + shot_put +
                ", solid_ball=" + solid_ball +
                ", yo_yo=" + yo_yo +
                ", go_kart=" + go_kart +
                ", interval_training=" + interval_training +
                ", treadmill=" + treadmill +
                '}';
    }
}
