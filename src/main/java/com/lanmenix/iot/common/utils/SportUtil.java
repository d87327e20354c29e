/*
 * Converts workout records between SportHistoryDetailDomain, SportBean and SportDetailBean, and
 * builds the SportHistoryListDomain list form from either of the first two shapes that feed it. It
 * also turns raw times, distances and step counts into pace, speed, stride, distance and weekday
 * values or strings for display. All shapes share the numeric sport type codes declared below.
 * Swimming, football, rowing, boxing, jump rope and dumbbell records keep extra values in the
 * generic ext1 to ext3 slots, and every converter maps those slots to named fields the same way.
 * Speeds are whole hundredths in the bean shapes and decimals in the domain shapes, so converters
 * multiply or divide by 100.
 */
package com.lanmenix.iot.common.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.entity.SportHistoryDetailExtra;
import com.lanmenix.iot.common.model.Gps;
import com.lanmenix.iot.common.model.Hr;
import com.lanmenix.iot.common.model.sport.SportBean;
import com.lanmenix.iot.common.model.sport.SportDetailBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Stateless holder of static helpers and sport type constants; nothing here keeps state between
 * calls, so methods can be called in any order.
 */
public class SportUtil {
    /**
     * Sport type codes run without gaps from 0 to 154, and the converters below compare getType()
     * against raw numbers rather than these names: 14 is FOOTBALL, 18 ROWING, 20 SWIMMING, 21
     * SWIMMINGOUTDOOR, 30 BOXING, 44 JUMP_ROPE and 109 DUMBBEL, so renumbering any of these would
     * silently change which ext slots are mapped.
     */
    public static final int RUN = 0;
    public static final int CYCLING = 1;
    public static final int WALKTHONS = 2;
    public static final int FITNESS = 3;
    public static final int RUNNINGMACHINE = 4;
    public static final int CLIMBING = 5;
    public static final int ONFOOT = 6;
    public static final int SPINNING = 7;
    public static final int YOGA = 8;
    public static final int CRICKET = 9;
    public static final int INDOOR_CYCLING = 10;
    public static final int ELLIPTICAL = 11;
    public static final int AEROBICSPORT12 = 12;
    public static final int BASKETBALL = 13;
    public static final int FOOTBALL = 14;
    public static final int PINGPONG = 15;
    public static final int BADMINTON = 16;
    public static final int INDOORWALKING = 17;
    public static final int ROWING = 18;
    public static final int FREETRAINING = 19;
    public static final int SWIMMING = 20;
    public static final int SWIMMINGOUTDOOR = 21;
    public static final int STRENGTHTRAINING = 22;
    public static final int HOCKEY = 23;
    public static final int TENNIS = 24;
    public static final int HILT = 25;
    public static final int STEP_TRAINING = 26;
    public static final int HORSE_RIDING = 27;//骑马
    public static final int TAICHI = 28;
    public static final int SHUTTLECOCK = 29;
    public static final int BOXING = 30;
    public static final int TRAILRUNNING = 31;
    public static final int GYMNASTICS= 32;
    public static final int ICE_HOCKEY = 33;
    public static final int SKIING = 34;
    public static final int TAEKWONDO = 35;
    public static final int VO2MAX = 36;
    public static final int DANCE = 37;
    public static final int WAIST_TRAINING = 38;
    public static final int CROSS_TRAINING = 39;
    public static final int PILATES = 40;
    public static final int CROSS_FIT = 41;
    public static final int FUNCTIONAL_TRAINING = 42;
    public static final int PHYSICAL_TRAINING = 43;
    public static final int JUMP_ROPE = 44;
    public static final int ARCHERY = 45;
    public static final int FLEXIBILITY = 46;
    public static final int MIXED_CARDIO = 47;
    public static final int LATIN_DANCE = 48;
    public static final int STREET_DANCE = 49;
    public static final int KICKBOXING = 50;
    public static final int BARRE = 51;
    public static final int AUSTRALIAN_FOOTBALL = 52;
    public static final int MARTIAL_ARTS = 53;
    public static final int STAIRS = 54;
    public static final int HANDBALL = 55;
    public static final int BASEBALL = 56;
    public static final int BOWLING = 57;
    public static final int RACQUETBALL = 58;
    public static final int CURLING = 59;
    public static final int HUNTING = 60;
    public static final int SNOWBOARDING = 61;
    public static final int PLAY= 62;
    public static final int AMERICAN_FOOTBALL = 63;
    public static final int HAND_CYCLING = 64;
    public static final int FISHING = 65;
    public static final int DISC_SPORTS = 66;
    public static final int FOLK_DANCE = 67;
    public static final int DOWNHILL_SKIING = 68;
    public static final int SNOW_SPORTS = 69;
    public static final int VOLLEYBALL = 70;
    public static final int MINDANDBODY = 71;
    public static final int CORE_TRAINING = 72;
    public static final int SKATING = 73;
    public static final int FITNESS_GAMING = 74;
    public static final int AEROBICS = 75;
    public static final int GROUP_TRAINING = 76;
    public static final int KENDO = 77;
    public static final int LACROSSE = 78;
    public static final int ROLLING = 79;
    public static final int WRESTLING = 80;
    public static final int FENCING = 81;
    public static final int SOFTBALL = 82;
    public static final int SINGLE_BAR = 83;
    public static final int PARALLEL_BARS = 84;
    public static final int AIR_WALKER = 85;
    public static final int ROLLER_SKATING = 86;
    public static final int DARTS = 87;
    public static final int PICKLEBALL = 88; //匹克球
    public static final int SIT_UP = 89;
    @Deprecated
    public static final int HIIT = 90;//HIIT
    public static final int TRACK_FIELD = 91;//田径
    public static final int KARATE = 92;//空手道
    public static final int COOLDOWN = 93;//舒缓运动
    public static final int RUGBY = 94;//橄榄球
    public static final int GOLF = 95; //高尔夫球
    public static final int HULA_HOOP = 96; //呼啦圈
    public static final int ORIENTEERING = 97; //定向越野
    public static final int ROCK_CLIMBING = 98; //攀岩
    public static final int SKATEBOARD = 99;  //滑板
    public static final int KABADDI = 100;  //卡巴迪
    public static final int BURPEE_JUMP = 101;
    public static final int STEPPER = 102;  //有氧踏步
    public static final int CRUNCH = 103;  //腹肌训练
    public static final int HASO2_AEROBICS = 104;  //有氧运动
    public static final int TRAMPOLINE = 105;  //跳床
    public static final int PUSH_UPS = 106; //俯卧撑
    public static final int PULL_UP = 107; //引体向上
    public static final int PLANK = 108; //平板支撑
    public static final int DUMBBEL = 109; //哑铃
    public static final int MOUNTAIN_CLIMBER = 110;  //登山者
    public static final int JUMPING = 111;
    public static final int SQUAT = 112; //深蹲
    public static final int HIGH_LEG_LIFT = 113; //提腿
    public static final int BARBELL = 114; //杠铃
    public static final int FUNCTIONAL_STRENGTH_TRAINING = 115; //功能力量训练
    public static final int SQUARE_DANCE = 116; //广场舞
    public static final int SOCIAL_DANCE = 117; //交际舞
    public static final int BEACH_FOOTBALL = 118; //沙滩足球
    public static final int BILLIARDS = 119; //台球
    public static final int TAKRAW = 120; //藤球
    public static final int DODGE_BALL = 121; //躲避球
    public static final int SAI_ROWING = 122; //赛艇
    public static final int MOTORBOAT = 123; //摩托艇
    public static final int DRAGON_BOAT = 124; //龙舟
    public static final int SURF = 125; //冲浪
    public static final int WINDSURFING = 126; //帆板
    public static final int SAILBOAT = 127; //帆船
    public static final int KAYAK = 128; //皮划艇
    public static final int HUA_ROWING = 129; //划艇
    public static final int DRIFTING = 130; //漂流
    public static final int CROSS_COUNTRY_SKIING = 131; //越野滑雪
    public static final int BIATHLON = 132; //冬季两项
    public static final int SNOWMOBILE = 133; //雪地摩托
    public static final int SLED = 134; //雪橇
    public static final int RACING = 135; //赛车
    public static final int PARACHUTE = 136; //跳伞
    public static final int BUNGEE_JUMPING = 137; //蹦极
    public static final int PARKOUR = 138; //跑酷
    public static final int BMX = 139; //小轮车
    public static final int FLY_A_KITE = 140; //风筝
    public static final int FREE_EXERCISE = 141; //自由运动
    public static final int LONG_JUMP = 142; //跳远
    public static final int HIGH_JUMP = 143; //跳高
    public static final int JAVELIN = 144; //标枪
    public static final int BATTLE_ROPE = 145; //战绳
    public static final int SMITH_MACHINE = 146; //史密斯机
    public static final int ZUMBA = 147; //尊巴
    public static final int SWORD_KENDO = 148; //剑道
    public static final int SHOT_PUT = 149; //推铅球
    public static final int SOLID_BALL = 150; //实心球
    public static final int YO_YO = 151; //溜溜球
    public static final int GO_KART = 152; //卡丁车
    public static final int INTERVAL_TRAINING = 153; //间歇训练
    public static final int TREADMILL = 154; //跑步机

    /**
     * BOWLING_2 has the same value as AEROBICS (75), so a comparison against either name matches
     * both, and both cannot appear as separate switch cases.
     */
    @Deprecated
    public static final int BOWLING_2 = 75; //保龄球
    /**
     * BARRE2 has the same value as CORE_TRAINING (72), so the two names cannot be told apart at
     * run time.
     */
    @Deprecated
    public static final int BARRE2 = 72;



    public static final double UNITRATIO = 1.609344;

    /**
     * Ratio of the two step counts scaled by 100 and rounded to the nearest integer: 150 and 200
     * give 75. A zero totalRealStep returns 0 instead of dividing by zero.
     */
    public static int getStepStride(int totalStep, int totalRealStep) {
        if (totalRealStep == 0) {
            return 0;
        }
        return Math.round(totalStep * 100.0F / totalRealStep);
    }

    /**
     * Splits a whole number of seconds into minutes and seconds: 125 gives 2'05". Seconds are zero
     * padded but minutes are not, unlike changePaceFormat, so 0 or a negative time yields "00'00""
     * while 5 seconds yields "0'05"".
     */
    public static String getBandAvgPace(long totalTime) {
        if (totalTime <= 0) {
            return SportUtil.changePaceFormat(0, 0);
        }
        int min = (int) (totalTime / 60);
        int sec = (int) (totalTime % 60);
        if (sec < 10) {
            return min + "'0" + sec + "\"";
        }
        return min + "'" + sec + "\"";
    }

    /**
     * Builds a float whose integer part is the minutes and whose decimal digits are the seconds:
     * 125 gives the string "2.05" and so 2.05f, while 130 gives "2.10", which parses to 2.1f.
     * Non-positive times return 0.
     */
    public static float getAvgPace(long totalTime) {
        if (totalTime <= 0) {
            return 0;
        }
        int min = (int) (totalTime / 60);
        int sec = (int) (totalTime % 60);
        return Float.valueOf(min + (sec < 10 ? ".0" : ".") + sec);
    }

    /**
     * With totalTime in seconds and distance in metres this is minutes per kilometre: 1500 s over
     * 5000 m gives 1500000 / 300000 = 5.0, formatted as "05'00"". A non-positive distance returns
     * "00'00"" before any division.
     */
    public static String getBandAvgPace(long totalTime, int distance) {
        if (distance <= 0) {
            return SportUtil.changePaceFormat(0, 0);
        }
        return changePaceFormat(totalTime * 1000.0F / (distance * 60.0F));
    }

    /**
     * Takes the integer part as minutes and turns the decimal digits of the float's text form into
     * seconds by parsing them as "0.xx" and multiplying by 60, truncating: 5.5 gives 0.5 * 60 =
     * 30, so "05'30"". Both parts are padded to at least two digits.
     */
    public static String changePaceFormat(float avgPace) {
        int min = (int) avgPace;
        String[] strs = String.valueOf(avgPace).split("\\.");
        int sec = 0;
        if (strs.length >= 2) {
            // The fraction is rebuilt from the printed digits rather than by subtraction, so the
            // seconds follow Float's shortest decimal text; 5.25 gives 0.25 * 60 = 15.
            float c = NumUtil.parseFloatOrNegative("0." + strs[1]);
            sec = (int) (c * 60);
        }
        String minStr;
        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = min + "";
        }
        String secStr;
        if (sec < 10) {
            secStr = "0" + sec;
        } else {
            secStr = sec + "";
        }
        return minStr + "'" + secStr + "\"";
    }

    /**
     * Pads each part to at least two digits, so 3 and 7 give "03'07"" and 12 and 45 give "12'45"".
     * Values of 100 or more are printed in full.
     */
    public static String changePaceFormat(int min, int sec) {
        String minStr;
        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = min + "";
        }
        String secStr;
        if (sec < 10) {
            secStr = "0" + sec;
        } else {
            secStr = sec + "";
        }
        return minStr + "'" + secStr + "\"";
    }

    /**
     * Distance over time times 3.6, which converts metres per second to kilometres per hour: 5000
     * m in 1500 s is 3.333 m/s, giving 12.0. Only a non-positive distance or a time of exactly
     * zero returns 0.0; the result then passes through NumUtil.roundToTwoDecimals.
     */
    public static float getBandAvgSpeed(long totalTime, int distance) {
        if (distance <= 0 || totalTime == 0) {
            return 0.0f;
        }
        return (float) NumUtil.roundToTwoDecimals(distance * 1.0f / totalTime * 3.6f);
    }


    /**
     * Parses a "yyyy-MM-dd" date and returns its full weekday name, in the default locale because
     * no Locale is given to either formatter.
     */
    public static String getWeek(String pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(pTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that fails to parse leaves date null, so the weekday of the current date is
        // returned instead of an error.
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String week = sdf.format(date);
        return week;
    }

    /**
     * Builds a SportBean from a stored detail record. A null domain still yields a bean that
     * carries only sourceMac, so callers never get null back.
     */
    public static SportBean from(String sourceMac, SportHistoryDetailDomain domain) {
        SportBean bean = new SportBean();
        bean.setSourceMac(sourceMac);
        if (domain == null) {
            return bean;
        }
        bean.setSid(domain.getSid());
        bean.setDatetime(domain.getDatetime());
        bean.setAerobicSeconds(domain.getAerobicSeconds());
        bean.setAnaerobicSeconds(domain.getAnaerobicSeconds());
        bean.setExtremeSeconds(domain.getExtremeSeconds());
        bean.setBurnFatSeconds(domain.getBurnFatSeconds());
        bean.setWarmupSeconds(domain.getWarmupSeconds());
        bean.setAvgPace(domain.getAvgPace());
        // Decimal speeds become whole hundredths; the cast truncates, so 10.257 becomes 1025 and
        // reads back as 10.25 through the reverse converter.
        bean.setAvgSpeed((long) (domain.getAvgSpeed() * 100.0));
        bean.setMaxSpeed((long) (domain.getMaxSpeed() * 100.0));
        bean.setDeviceSID(domain.getDeviceSID());
        bean.setDistance(domain.getDistance());
        bean.setEndTime(domain.getEndTime());
        bean.setStartTime(domain.getStartTime());

        Gps gps = new Gps();
        gps.items = domain.getGps();
        // GPS points are stored as a JSON array of numeric arrays. Each point needs at least four
        // entries, because index 3 is overwritten below.
        List<Double[]> previousPoints = GsonUtil.fromJson(gps.items, new TypeToken<List<Double[]>>() {
        }.getType());
        if (previousPoints != null) {
            for (Double[] previousPoint : previousPoints) {
                //没有定位点的也展示平均速度为0；
                if (previousPoint[0] > 0) {
                    // Index 3 is recomputed from index 0 as 1000 / value / 60: a value of 4.0
                    // gives 250 / 60 ≈ 4.17. If index 0 is a speed in metres per second, this is
                    // minutes per kilometre. Points whose index 0 is zero or negative keep their
                    // stored index 3.
                    previousPoint[3] = (1000 / previousPoint[0]) / 60;
                }
            }
            // The recomputed points are written back as JSON only when parsing succeeded;
            // otherwise gps.items keeps the raw stored string unchanged.
            gps.items = GsonUtil.toJson(previousPoints);
        }
        bean.setGps(gps);

        Hr hr = new Hr();
        hr.items = domain.getHeartRates();
        bean.setHeartrate(hr);

        bean.setIsLocus(domain.getIsLocus());
        bean.setMaxHrValue(domain.getMaxHrValue());
        bean.setMinHrValue(domain.getMinHrValue());
        bean.setAvgHrValue(domain.getAvgHrValue());
        bean.setNumCalories(domain.getNumCalories());
        bean.setPaces(domain.getPaces());
        bean.setSourceType(domain.getSourceType());
        bean.setType(domain.getType());
        bean.setNumSteps(domain.getSteps());
        bean.setStepRange(domain.getStepRange());
        bean.setStepRate(domain.getStepRate());
        bean.setTotalSeconds(domain.getTotalSeconds());
        bean.setSportGoalAchieved(domain.getSportGoalAchieved());
        bean.setPacesPerKm(domain.getPacesPerKm());
        bean.setAerobicTrainingEffect(domain.getAerobicTrainingEffect());
        bean.setRecoveryTimeOfLong(domain.getRecoveryTimeOfLong());
        bean.setMaximalOxygenUptake(domain.getMaximalOxygenUptake());
        bean.setAerobicFractionalCapacity(domain.getAerobicFractionalCapacity());
        bean.setSoothingAndRelaxSeconds(domain.getSoothingAndRelaxSeconds());
        bean.setDeviceName(domain.getDeviceName());

        // Max pace lives in a separate JSON extra field written by the two reverse converters
        // below; a missing or unparseable extra gives a max pace of 0.
        SportHistoryDetailExtra extra = GsonUtil.fromJson(domain.getSportHistoryDetailExtra(),
                SportHistoryDetailExtra.class);
        bean.setMaxPace(extra != null ? extra.getMaxPace() : 0);

        // Extend
        // 20 游泳 21 室外游泳 14 足球 18 划船 30 拳击 44 跳绳 109 哑铃
        if (domain.getType() == 20 || domain.getType() == 21) {
            bean.setExt1(domain.getSwimmingPosture());
            bean.setExt2(domain.getAverageSWOLF());
            bean.setExt3(domain.getTrips());
        } else if (domain.getType() == 14) {
            bean.setExt1(domain.getMaxStepRate());
        } else if (domain.getType() == 18 || domain.getType() == 30 || domain.getType() == 44 || domain.getType() == 109) {
            bean.setExt1(domain.getTrips());
        }
        return bean;
    }

    /**
     * Copies the summary fields of a detail record into the list form, including userId, which the
     * SportDetailBean overload does not set. A null domain yields a list item carrying only
     * sourceMac.
     */
    public static SportHistoryListDomain toSportHistoryListDomain(String sourceMac, SportHistoryDetailDomain domain) {
        SportHistoryListDomain bean = new SportHistoryListDomain();
        bean.setSourceMac(sourceMac);
        if (domain == null) {
            return bean;
        }
        bean.setSid(domain.getSid());
        bean.setUserId(domain.getUserId());
        bean.setDatetime(domain.getDatetime());
        bean.setAvgPace(domain.getAvgPace());
        bean.setAvgSpeed(domain.getAvgSpeed());
        bean.setDistance(domain.getDistance());
        bean.setEndTime(domain.getEndTime());
        bean.setStartTime(domain.getStartTime());
        bean.setIsLocus(domain.getIsLocus());
        bean.setMaxHrValue(domain.getMaxHrValue());
        bean.setAvgHrValue(domain.getAvgHrValue());
        bean.setNumCalories(domain.getNumCalories());
        bean.setSourceType(domain.getSourceType());
        bean.setType(domain.getType());
        bean.setSteps(domain.getSteps());
        bean.setTotalSeconds(domain.getTotalSeconds());
        bean.setSportGoalAchieved(domain.getSportGoalAchieved());
        //（20）游泳     （21）室外游泳    （18）划船     （30）拳击        （44）跳绳   （109）哑铃
        if (domain.getType() == 20 || domain.getType() == 21 || domain.getType() == 18 || domain.getType() == 30 || domain.getType() == 44 || domain.getType() == 109) {
            bean.setSportCount(domain.getTrips());
        }
        return bean;
    }

    /**
     * List form built from a SportDetailBean, whose getters use different names (getDistances,
     * getMaxHeartrateValue, getTotalCalories). The integer hundredths speed is converted to a
     * decimal through getAvgSpeed, so 1025 becomes 10.25.
     */
    public static SportHistoryListDomain toSportHistoryListDomain(String sourceMac, SportDetailBean sportBean) {
        SportHistoryListDomain bean = new SportHistoryListDomain();
        bean.setSourceMac(sourceMac);
        if (sportBean == null) {
            return bean;
        }
        bean.setSid(sportBean.getSid());
        bean.setDatetime(sportBean.getDatetime());
        bean.setAvgPace(sportBean.getAvgPace());
        bean.setAvgSpeed(getAvgSpeed(sportBean.getAvgSpeed()));
        bean.setDistance(sportBean.getDistances());
        bean.setEndTime(sportBean.getEndTime());
        bean.setStartTime(sportBean.getStartTime());
        bean.setIsLocus(sportBean.getIsLocus());
        bean.setMaxHrValue(sportBean.getMaxHeartrateValue());
        bean.setAvgHrValue(sportBean.getAvgHrValue());
        bean.setNumCalories(sportBean.getTotalCalories());
        bean.setSourceType(sportBean.getSourceType());
        bean.setType(sportBean.getType());
        bean.setSteps(sportBean.getNumSteps());
        bean.setTotalSeconds(sportBean.getTotalSeconds());
        bean.setSportGoalAchieved(sportBean.getSportGoalAchieved());
        // Trips are held in ext3 for swimming and in ext1 for the other counted types.
        if (sportBean.getType() == 20 || sportBean.getType() == 21) {
            bean.setSportCount(sportBean.getExt3());
        } else if (sportBean.getType() == 18 || sportBean.getType() == 30 || sportBean.getType() == 44 || sportBean.getType() == 109) {
            bean.setSportCount(sportBean.getExt1());
        }
        return bean;
    }

    /**
     * Reverse of the SportBean path but starting from a SportDetailBean. Both speeds are divided
     * by 100 through getAvgSpeed. deviceSID is not copied here, unlike the SportBean overload.
     */
    public static SportHistoryDetailDomain from(String macAddress, SportDetailBean sportBean) {
        SportHistoryDetailDomain domain = new SportHistoryDetailDomain();
        domain.setSourceMac(macAddress);
        if (sportBean == null) {
            return domain;
        }
        domain.setSid(sportBean.getSid());
        domain.setDatetime(sportBean.getDatetime());
        domain.setAerobicSeconds(sportBean.getAerobicSeconds());
        domain.setAnaerobicSeconds(sportBean.getAnaerobicSeconds());
        domain.setExtremeSeconds(sportBean.getExtremeSeconds());
        domain.setBurnFatSeconds(sportBean.getBurnFatSeconds());
        domain.setWarmupSeconds(sportBean.getWarmupSeconds());
        domain.setAvgPace(sportBean.getAvgPace());
        domain.setAvgSpeed(getAvgSpeed(sportBean.getAvgSpeed()));
        domain.setMaxSpeed(getAvgSpeed(sportBean.getMaxSpeed()));
        domain.setDistance(sportBean.getDistances());
        domain.setEndTime(sportBean.getEndTime());
        domain.setStartTime(sportBean.getStartTime());
        // GPS and heart rate strings are copied only when their holder objects exist; otherwise
        // the domain keeps its default values for those fields.
        if (sportBean.getGps() != null) {
            domain.setGps(sportBean.getGps().items);
        }
        if (sportBean.getHeartrate() != null) {
            domain.setHeartRates(sportBean.getHeartrate().items);
        }
        domain.setIsLocus(sportBean.getIsLocus());
        domain.setMaxHrValue(sportBean.getMaxHeartrateValue());
        domain.setMinHrValue(sportBean.getMinHrValue());
        domain.setAvgHrValue(sportBean.getAvgHrValue());
        domain.setNumCalories(sportBean.getTotalCalories());
        domain.setPaces(sportBean.getPaces());
        domain.setSourceType(sportBean.getSourceType());
        domain.setType(sportBean.getType());
        domain.setSteps(sportBean.getNumSteps());
        domain.setStepRange(sportBean.getStepRange());
        domain.setStepRate(sportBean.getStepRate());
        domain.setTotalSeconds(sportBean.getTotalSeconds());
        domain.setSportGoalAchieved(sportBean.getSportGoalAchieved());
        domain.setPacesPerKm(sportBean.getPacesPerKm());
        domain.setAerobicTrainingEffect(sportBean.getAerobicTrainingEffect());
        domain.setRecoveryTimeOfLong(sportBean.getRecoveryTimeOfLong());
        domain.setMaximalOxygenUptake(sportBean.getMaximalOxygenUptake());
        domain.setAerobicFractionalCapacity(sportBean.getAerobicFractionalCapacity());
        domain.setSoothingAndRelaxSeconds(sportBean.getSoothingAndRelaxSeconds());
        domain.setDeviceName(sportBean.getDeviceName());

        // Max pace is wrapped in a JSON extra so that from(String, SportHistoryDetailDomain) can
        // read it back with GsonUtil.fromJson.
        SportHistoryDetailExtra extra = new SportHistoryDetailExtra();
        extra.setMaxPace(sportBean.getMaxPace());
        domain.setSportHistoryDetailExtra(GsonUtil.toJson(extra));

        // Extend
        // 20 游泳 21 室外游泳 14 足球 18 划船 30 拳击 44 跳绳 109 哑铃
        if (sportBean.getType() == 20 || sportBean.getType() == 21) {
            domain.setSwimmingPosture(sportBean.getExt1());
            domain.setAverageSWOLF(sportBean.getExt2());
            domain.setTrips(sportBean.getExt3());
        } else if (sportBean.getType() == 14) {
            domain.setMaxStepRate(sportBean.getExt1());
        } else if (sportBean.getType() == 18 || sportBean.getType() == 30 || sportBean.getType() == 44 || sportBean.getType() == 109) {
            domain.setTrips(sportBean.getExt1());
        }
        return domain;
    }

    /**
     * Inverse of from(String, SportHistoryDetailDomain). The GPS string is copied as is, so the
     * index 3 values rewritten in the other direction are not restored.
     */
    public static SportHistoryDetailDomain from(String macAddress, SportBean sportBean) {
        SportHistoryDetailDomain domain = new SportHistoryDetailDomain();
        domain.setSourceMac(macAddress);
        if (sportBean == null) {
            return domain;
        }
        // Both sid and deviceSID are copied. Speeds are divided by 100: 1025 becomes 10.25.
        domain.setSid(sportBean.getSid());
        domain.setDatetime(sportBean.getDatetime());
        domain.setAerobicSeconds(sportBean.getAerobicSeconds());
        domain.setAnaerobicSeconds(sportBean.getAnaerobicSeconds());
        domain.setExtremeSeconds(sportBean.getExtremeSeconds());
        domain.setBurnFatSeconds(sportBean.getBurnFatSeconds());
        domain.setWarmupSeconds(sportBean.getWarmupSeconds());
        domain.setAvgPace(sportBean.getAvgPace());
        domain.setAvgSpeed(sportBean.getAvgSpeed() / 100.0);
        domain.setMaxSpeed(sportBean.getMaxSpeed() / 100.0);
        domain.setDeviceSID(sportBean.getDeviceSID());
        domain.setDistance(sportBean.getDistance());
        domain.setEndTime(sportBean.getEndTime());
        domain.setStartTime(sportBean.getStartTime());
        if (sportBean.getGps() != null) domain.setGps(sportBean.getGps().items);
        if (sportBean.getHeartrate() != null)
            domain.setHeartRates(sportBean.getHeartrate().items);
        domain.setIsLocus(sportBean.getIsLocus());
        domain.setMaxHrValue(sportBean.getMaxHrValue());
        domain.setMinHrValue(sportBean.getMinHrValue());
        domain.setAvgHrValue(sportBean.getAvgHrValue());
        domain.setNumCalories(sportBean.getNumCalories());
        domain.setPaces(sportBean.getPaces());
        domain.setSourceType(sportBean.getSourceType());
        domain.setType(sportBean.getType());
        domain.setSteps(sportBean.getNumSteps());
        domain.setStepRange(sportBean.getStepRange());
        domain.setStepRate(sportBean.getStepRate());
        domain.setTotalSeconds(sportBean.getTotalSeconds());
        domain.setSportGoalAchieved(sportBean.getSportGoalAchieved());
        domain.setPacesPerKm(sportBean.getPacesPerKm());
        domain.setAerobicTrainingEffect(sportBean.getAerobicTrainingEffect());
        domain.setRecoveryTimeOfLong(sportBean.getRecoveryTimeOfLong());
        domain.setMaximalOxygenUptake(sportBean.getMaximalOxygenUptake());
        domain.setAerobicFractionalCapacity(sportBean.getAerobicFractionalCapacity());
        domain.setSoothingAndRelaxSeconds(sportBean.getSoothingAndRelaxSeconds());
        domain.setDeviceName(sportBean.getDeviceName());

        // Writes max pace into the JSON extra in the same shape that from(String,
        // SportHistoryDetailDomain) parses.
        SportHistoryDetailExtra extra = new SportHistoryDetailExtra();
        extra.setMaxPace(sportBean.getMaxPace());
        domain.setSportHistoryDetailExtra(GsonUtil.toJson(extra));

        // Extend
        // 20 游泳 21 室外游泳 14 足球 18 划船 30 拳击 44 跳绳 109 哑铃
        if (sportBean.getType() == 20 || sportBean.getType() == 21) {
            domain.setSwimmingPosture(sportBean.getExt1());
            domain.setAverageSWOLF(sportBean.getExt2());
            domain.setTrips(sportBean.getExt3());
        } else if (sportBean.getType() == 14) {
            domain.setMaxStepRate(sportBean.getExt1());
        } else if (sportBean.getType() == 18 || sportBean.getType() == 30 || sportBean.getType() == 44 || sportBean.getType() == 109) {
            domain.setTrips(sportBean.getExt1());
        }

        return domain;
    }

    /**
     * Reads the device's name field directly, whereas isOwen and isTorres go through getName().
     */
    public static boolean isWatch3(Device device) {
        if (device == null) {
            return false;
        }
        return isWatch3(device.name);
    }

    /**
     * Case-insensitive match against either of two names held in WearGlobal; a null or empty name
     * is rejected first.
     */
    public static boolean isWatch3(String name) {
        if (TextUtils.isEmpty(name)) return false;
        return WearGlobal.talbeToWatch.equalsIgnoreCase(name)
                || WearGlobal.idoWatchSecondary.equalsIgnoreCase(name);
    }

    /**
     * True only for the first of the two names accepted by isWatch3.
     */
    public static boolean isOwen(Device device) {
        if (device == null) return false;
        return WearGlobal.talbeToWatch.equalsIgnoreCase(device.getName());
    }

    @Deprecated
    public static boolean isTorres(Device device) {
        if (device == null) return false;
        return WearGlobal.idoWatchSecondary.equalsIgnoreCase(device.getName());
    }

    /**
     * True only for the second of the two names accepted by isWatch3. Only null is rejected early;
     * an empty string is compared like any other name.
     */
    public static boolean isTorres(String deviceName) {
        if (deviceName == null) return false;
        return WearGlobal.idoWatchSecondary.equalsIgnoreCase(deviceName);
    }

    /**
     * Metres to kilometres first, so 5000 becomes 5.0. Only unit 2 passes through UnitUtil.kilometerToMile. Zero
     * returns 0 before either conversion.
     */
    public static double getDistance(int distance, int unit) {
        if (distance == 0) return 0;
        float value = (float) distance / 1000;
        // unit 2: imperial
        if (2 == unit) {
            value = UnitUtil.kilometerToMile(value);
        }

        // Both paths are rounded through NumUtil.roundToTwoDecimals; with any unit other than 2,
        // 1234 m gives 1.234 before rounding.
        return NumUtil.roundToTwoDecimals(value);
    }

    /**
     * Bean shapes hold speeds as integer hundredths: 1025 becomes 10.25. Used by both
     * SportDetailBean converters.
     */
    private static double getAvgSpeed(int sportAvgSpeed) {
        return (double) sportAvgSpeed / 100;
    }

    /**
     * Time per unit of distance scaled by 1000: 1500 s over 5000 m gives 300.0, which is seconds
     * per kilometre if the inputs are seconds and metres. A non-positive distance returns 0.
     */
    public static float getSomeTimeAvgPace(long totalTime, int distance) {
        if (distance <= 0) {
            return 0;
        }
        return totalTime * 1000.0F / distance;
    }

    /**
     * True only for RUN (0), WALKTHONS (2), CYCLING (1), TRAILRUNNING (31) and CLIMBING (5); the
     * result depends on the sport type alone.
     */
    public static boolean isSupportLocus(Device device, int uiSportType) {
        return uiSportType == 0 //跑步
                || uiSportType == 2//健走
                || uiSportType == 1 //骑行
                || uiSportType == 31//越野跑
                || uiSportType == 5;//登山
    }
}
