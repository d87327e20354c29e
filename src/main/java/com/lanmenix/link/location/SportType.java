/*
 * Lists the sports the app records and shows, each with a numeric code, a name string, selected
 * and unselected history images, a flag for whether it tracks distance, and an optional alternate
 * field name. Static lookups turn a stored code back into a constant or one of its resources by
 * scanning values() in declaration order, and each has its own fallback when no constant has the
 * code. As a DragListModelData.ModelType the constants feed drag-sortable sport lists, where
 * deletable() keeps two entries fixed. supportedSportType fills a DeviceCapability with a fixed
 * set of sports.
 */
package com.lanmenix.link.location;

import com.lanmenix.R;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum SportType implements DragListModelData.ModelType {

    /**
     * Code 0 is also what getTypeByKey falls back to for any unknown code. Like CYCLING,
     * WALKTHONS, AEROBICSPORT12, SWIMMING and SWIMMINGOUTDOOR, RUN has a separate _off image for
     * the unselected state; every other constant passes the same drawable twice.
     */
    RUN(0, R.string.lx_sport_type0_run, R.drawable.realme_sport_outdoor_run, R.drawable.realme_sport_outdoor_run_off
            , true),
    /**
     * The trailing boolean marks a sport that tracks distance; nine constants set it true: RUN,
     * CYCLING, CLIMBING, TRAILRUNNING, SKIING, ONFOOT, WALKTHONS, INDOOR_CYCLING and
     * SWIMMINGOUTDOOR.
     */
    INDOORWALKING(17, R.string.sport_type0_indoor_walking, R.drawable.realme_sport_indoorwalking, R.drawable.realme_sport_indoorwalking
            , false),
    /**
     * These codes are this enum's own and differ from the band codes in SportConstant: RUN is 0
     * here but 2 there, CYCLING is 1 here but 3 there.
     */
    CYCLING(1, R.string.lx_sport_type0_by_bike, R.drawable.realme_sport_cycling, R.drawable.realme_sport_cycling_off, true),
    /**
     * A sixth argument selects the six-argument constructor and sets altName; eleven constants
     * carry one, here "treadmill", and the rest leave it null.
     */
    RUNNINGMACHINE(4, R.string.lx_sport_type1_treadmill, R.drawable.realme_sport_indoor_run, R.drawable.realme_sport_indoor_run, false, "treadmill"),
    STRENGTHTRAINING(22, R.string.sport_type0_power_training, R.drawable.realme_sport_strength_training, R.drawable.realme_sport_strength_training, false, "weightlifting"),
    FOOTBALL(14, R.string.lx_sport_type_footballl, R.drawable.realme_sport_football, R.drawable.realme_sport_football, false, "footballl"),
    STEP_TRAINING(26, R.string.sport_type_step_training, R.drawable.realme_sport_step_training, R.drawable.realme_sport_step_training, false),
    HORSE_RIDING(27, R.string.realme_sport_horse_riding, R.drawable.realme_sport_horse_riding, R.drawable.realme_sport_horse_riding, false),
    HOCKEY(23, R.string.realme_sport_hockey, R.drawable.realme_sport_hockey, R.drawable.realme_sport_hockey, false),
    PINGPONG(15, R.string.sport_type2_table_tennis, R.drawable.realme_sport_table_tennis, R.drawable.realme_sport_table_tennis, false, "table_tennis"),
    BADMINTON(16, R.string.sport_type0_badminton, R.drawable.realme_sport_badminton, R.drawable.realme_sport_badminton, false),
    SPINNING(7, R.string.lx_sport_indoor_cycling, R.drawable.realme_sport_spinning, R.drawable.realme_sport_spinning, false),
    ELLIPTICAL(11, R.string.lx_sport_type1_ellipsoid, R.drawable.realme_sport_elliptical, R.drawable.realme_sport_elliptical, false, "ellipsoid"),
    YOGA(8, R.string.sport_type2_yoga, R.drawable.realme_sport_yoga, R.drawable.realme_sport_yoga, false),
    CRICKET(9, R.string.sport_cricket, R.drawable.realme_sport_cricket, R.drawable.realme_sport_cricket, false),
    TAICHI(28, R.string.realme_sport_taichi, R.drawable.realme_sport_tai_chi, R.drawable.realme_sport_tai_chi, false),
    SHUTTLECOCK(29, R.string.realme_sport_shuttlecock, R.drawable.realme_sport_shuttlecock, R.drawable.realme_sport_shuttlecock, false),
    BOXING(30, R.string.realme_sport_boxing, R.drawable.realme_sport_boxing, R.drawable.realme_sport_boxing, false),
    BASKETBALL(13, R.string.sport_type2_basketball, R.drawable.realme_sport_basketball, R.drawable.realme_sport_basketball, false),
    CLIMBING(5,R.string.sport_type0_mountain_climbing, R.drawable.realme_sport_mountain_eering, R.drawable.realme_sport_mountain_eering, true, "mountain_climbing"),
    TRAILRUNNING(31,R.string.sport_trail_running, R.drawable.realme_sport_trail_running, R.drawable.realme_sport_trail_running, true),
    SKIING(34,R.string.sport_skiing, R.drawable.realme_sport_skiing, R.drawable.realme_sport_skiing, true),
    FREETRAINING(19, R.string.sport_type0_free_training, R.drawable.realme_sport_free_training, R.drawable.realme_sport_free_training, false, "other"),
    GYMNASTICS(32, R.string.sport_gymnastics , R.drawable.realme_sport_gymnastics, R.drawable.realme_sport_gymnastics, false),
    ICE_HOCKEY(33, R.string.sport_ice_hockey , R.drawable.realme_sport_ice_hockey, R.drawable.realme_sport_ice_hockey, false),
    TAEKWONDO(35, R.string.sport_taekwondo , R.drawable.realme_sport_taekwondo, R.drawable.realme_sport_taekwondo, false),
    VO2max(36, R.string.sport_vo2max , R.drawable.realme_sport_taekwondo, R.drawable.realme_sport_taekwondo, false),
    ROWING(18, R.string.sport_type0_rowing, R.drawable.realme_sport_rowing, R.drawable.realme_sport_rowing, false),
    AIR_WALKER(85, R.string.sport_air_walker, R.drawable.realme_sport_air_walker, R.drawable.realme_sport_air_walker, false),
    ONFOOT(6,R.string.sport_type0_on_foot, R.drawable.realme_sport_hiking, R.drawable.realme_sport_hiking, true, "on_foot"),
    TENNIS(24,R.string.sport_type2_tennis, R.drawable.realme_sport_tennis, R.drawable.realme_sport_tennis, false),
    DANCE(37, R.string.sport_dance, R.drawable.realme_sport_dance, R.drawable.realme_sport_dance, false),
    TRACK_FIELD(91, R.string.sport_track_field, R.drawable.realme_sport_track_field, R.drawable.realme_sport_track_field, false),
    WAIST_TRAINING(38, R.string.sport_waist_training, R.drawable.realme_sport_waist_training, R.drawable.realme_sport_waist_training, false),
    KARATE(92, R.string.sport_karate, R.drawable.realme_sport_karate, R.drawable.realme_sport_karate, false),
    COOLDOWN(93, R.string.sport_cooldown, R.drawable.realme_sport_cooldown, R.drawable.realme_sport_cooldown, false),
    CROSS_TRAINING(39, R.string.sport_cross_training, R.drawable.realme_sport_cross_training, R.drawable.realme_sport_cross_training, false),
    Pilates(40, R.string.sport_pilates, R.drawable.realme_sport_pilates, R.drawable.realme_sport_pilates, false),
    CROSS_FIT(41, R.string.sport_cross_fit, R.drawable.realme_sport_cross_fit, R.drawable.realme_sport_cross_fit, false),
    FUNCTIONAL_TRAINING(42, R.string.sport_functional_training, R.drawable.realme_sport_functional_training, R.drawable.realme_sport_functional_training, false),
    PHYSICAL_TRAINING(43, R.string.sport_physical_training, R.drawable.realme_sport_physical_training, R.drawable.realme_sport_physical_training, false),
    JUMP_ROPE(44, R.string.sport_type2_rope_skipping, R.drawable.realme_sport_jump_rope, R.drawable.realme_sport_jump_rope, false, "rope_skipping"),
    Archery(45, R.string.sport_archery, R.drawable.realme_sport_archery, R.drawable.realme_sport_archery, false),
    FLEXIBILITY(46, R.string.sport_flexibility, R.drawable.realme_sport_flexibility, R.drawable.realme_sport_flexibility, false),
    MIXED_CARDIO(47, R.string.sport_mixed_cardio, R.drawable.realme_sport_mixed_cardio, R.drawable.realme_sport_mixed_cardio, false),
    LATIN_DANCE(48, R.string.sport_latin_dance, R.drawable.realme_sport_latin_dance, R.drawable.realme_sport_latin_dance, false),
    STREET_DANCE(49, R.string.sport_street_dance, R.drawable.realme_sport_street_dance, R.drawable.realme_sport_street_dance, false),
    KICKBOXING(50, R.string.sport_kickboxing, R.drawable.realme_sport_boxing, R.drawable.realme_sport_boxing, false),
    BARRE(51, R.string.sport_barre, R.drawable.realme_sport_barre, R.drawable.realme_sport_barre, false),
    AUSTRALIAN_FOOTBALL(52, R.string.sport_australian_football, R.drawable.realme_sport_australian_football, R.drawable.realme_sport_australian_football, false),
    MARTIAL_ARTS(53, R.string.sport_martial_arts, R.drawable.realme_sport_martial_arts, R.drawable.realme_sport_martial_arts, false),
    STAIRS(54, R.string.sport_stairs, R.drawable.realme_sport_stairs, R.drawable.realme_sport_stairs, false),
    HANDBALL(55, R.string.sport_handball, R.drawable.realme_sport_handball, R.drawable.realme_sport_handball, false),
    BASEBALL(56, R.string.sport_baseball, R.drawable.realme_sport_baseball, R.drawable.realme_sport_baseball, false),
    BOWLING(57, R.string.sport_bowling, R.drawable.realme_sport_bowling, R.drawable.realme_sport_bowling, false),
    RACQUETBALL(58, R.string.sport_racquetball, R.drawable.realme_sport_racquetball, R.drawable.realme_sport_racquetball, false),
    CURLING(59, R.string.sport_curling, R.drawable.realme_sport_curling, R.drawable.realme_sport_curling, false),
    HUNTING(60, R.string.sport_hunting, R.drawable.realme_sport_hunting, R.drawable.realme_sport_hunting, false),
    SNOWBOARDING(61, R.string.sport_snowboarding, R.drawable.realme_sport_snowboarding, R.drawable.realme_sport_snowboarding, false),
    PLAY(62, R.string.sport_play, R.drawable.realme_sport_play, R.drawable.realme_sport_play, false),
    AMERICAN_FOOTBALL(63, R.string.sport_american_football, R.drawable.realme_sport_american_football, R.drawable.realme_sport_american_football, false),
    HAND_CYCLING(64, R.string.sport_hand_cycling, R.drawable.realme_sport_hand_cycling, R.drawable.realme_sport_hand_cycling, false),
    FISHING(65, R.string.sport_fishing, R.drawable.realme_sport_fishing, R.drawable.realme_sport_fishing, false),
    DISC_SPORTS(66, R.string.sport_disc_sports, R.drawable.realme_sport_fishing, R.drawable.realme_sport_fishing, false),
    RUGBY(94, R.string.sport_rugby, R.drawable.realme_sport_rugby, R.drawable.realme_sport_rugby, false),
    GOLF(95, R.string.sport_golf, R.drawable.realme_sport_golf, R.drawable.realme_sport_golf, false),
    FOLK_DANCE(67, R.string.sport_folk_dance, R.drawable.realme_sport_folk_dance, R.drawable.realme_sport_folk_dance, false),
    Downhill_Skiing(68, R.string.sport_downhill_skiing, R.drawable.realme_sport_downhill_skiing, R.drawable.realme_sport_downhill_skiing, false),
    SNOW_SPORTS(69, R.string.sport_snow_sports, R.drawable.realme_sport_snow_sports, R.drawable.realme_sport_snow_sports, false),
    VOLLEYBALL(70, R.string.sport_volleyball, R.drawable.realme_sport_volleyball, R.drawable.realme_sport_volleyball, false),
    MINDANDBODY(71, R.string.sport_mindandbody, R.drawable.realme_sport_mindandbody, R.drawable.realme_sport_mindandbody, false),
    BARRE2(72, R.string.sport_barre, R.drawable.realme_sport_barre_2, R.drawable.realme_sport_barre_2, false),
    SKATING(73, R.string.sport_skating, R.drawable.realme_sport_skating, R.drawable.realme_sport_skating, false),
    FITNESS_GAMING(74, R.string.sport_fitness_gaming, R.drawable.realme_sport_fitness_gaming, R.drawable.realme_sport_fitness_gaming, false),
    GROUP_TRAINING(76, R.string.sport_group_training, R.drawable.realme_sport_group_training, R.drawable.realme_sport_group_training, false),
    KENDO(77, R.string.sport_kendo, R.drawable.realme_sport_kendo, R.drawable.realme_sport_kendo, false),
    LACROSSE(78, R.string.sport_lacrosse, R.drawable.realme_sport_lacrosse, R.drawable.realme_sport_lacrosse, false),
    ROLLING(79, R.string.sport_rolling, R.drawable.realme_sport_rolling, R.drawable.realme_sport_rolling, false),
    WRESTLING(80, R.string.sport_wrestling, R.drawable.realme_sport_wrestling, R.drawable.realme_sport_wrestling, false),
    FENCING(81, R.string.sport_fencing, R.drawable.realme_sport_fencing, R.drawable.realme_sport_fencing, false),
    SOFTBALL(82, R.string.sport_softball, R.drawable.realme_sport_softball, R.drawable.realme_sport_softball, false),
    SINGLE_BAR(83, R.string.sport_single_bar, R.drawable.realme_sport_single_bar, R.drawable.realme_sport_single_bar, false),
    PARALLEL_BARS(84, R.string.sport_parallel_bars, R.drawable.realme_sport_parallel_bars, R.drawable.realme_sport_parallel_bars, false),
    ROLLER_SKATING(86, R.string.sport_roller_skating, R.drawable.realme_sport_roller_skating, R.drawable.realme_sport_roller_skating, false),
    HULA_HOOP(96, R.string.sport_hula_hoop, R.drawable.realme_sport_hula_hoop, R.drawable.realme_sport_hula_hoop, false),
    DARTS(87, R.string.sport_darts, R.drawable.realme_sport_darts, R.drawable.realme_sport_darts, false),
    PICKLEBALL(88, R.string.sport_pickleball, R.drawable.realme_sport_pickleball, R.drawable.realme_sport_pickleball, false),
    SIT_UP(89, R.string.sport_sit_up, R.drawable.realme_sport_sit_up, R.drawable.realme_sport_sit_up, false),
    HIIT(90, R.string.sport_hiit, R.drawable.realme_sport_sit_up, R.drawable.realme_sport_sit_up, false),
    /** Codes as in SportUtil. */
    AEROBICS(75, R.string.sport_aerobics, R.drawable.realme_sport_aerobics, R.drawable.realme_sport_aerobics, false),
    DUMBBEL(109, R.string.sport_dumbbel, R.drawable.realme_sport_dumbbel, R.drawable.realme_sport_dumbbel, false, "dumbbell"),
    /**
     * Codes jump from 109 to 142, and 25 is also unused; any code with no constant, such as 25,
     * falls through to each lookup's fallback value.
     */
    LONG_JUMP(142, R.string.sport_long_jump, R.drawable.realme_sport_long_jump, R.drawable.realme_sport_long_jump, false),
    HIGH_JUMP(143, R.string.sport_high_jump, R.drawable.realme_sport_high_jump, R.drawable.realme_sport_high_jump, false),
    JAVELIN(144, R.string.sport_javelin, R.drawable.realme_sport_javelin, R.drawable.realme_sport_javelin, false),
    BATTLE_ROPE(145, R.string.sport_battle_rope, R.drawable.realme_sport_battle_rope, R.drawable.realme_sport_battle_rope, false),
    SMITH_MACHINE(146, R.string.sport_smith_machine, R.drawable.realme_sport_smith_machine, R.drawable.realme_sport_smith_machine, false),
    ZUMBA(147, R.string.sport_zumba, R.drawable.realme_sport_zumba, R.drawable.realme_sport_zumba, false),
    SWORD_KENDO(148, R.string.sport_sword_kendo, R.drawable.realme_sport_sword_kendo, R.drawable.realme_sport_sword_kendo, false),
    SHOT_PUT(149, R.string.sport_shot_put, R.drawable.realme_sport_shot_put, R.drawable.realme_sport_shot_put, false),
    SOLID_BALL(150, R.string.sport_solid_ball, R.drawable.realme_sport_solid_ball, R.drawable.realme_sport_solid_ball, false),
    YO_YO(151, R.string.sport_yo_yo, R.drawable.realme_sport_yo_yo, R.drawable.realme_sport_yo_yo, false),
    GO_KART(152, R.string.sport_go_kart, R.drawable.realme_sport_go_kart, R.drawable.realme_sport_go_kart, false),
    /**
     * Declaration order, not code order, is the order getAllSportType returns and the lookups
     * scan, so WALKTHONS, with the low code 2, comes near the end of a list.
     */
    WALKTHONS(2, R.string.lx_sport_type0_walk, R.drawable.realme_sport_outdoor_walking, R.drawable.realme_sport_outdoor_walking_off, true),
    FITNESS(3,R.string.lx_sport_type1_fitness, R.drawable.realme_sport_strength_training, R.drawable.realme_sport_strength_training, false),
    /**
     * Distinct from SPINNING (7): code 10 resolves here, and unlike SPINNING this constant counts
     * distance.
     */
    INDOOR_CYCLING(10, R.string.sport_type1_spinning, R.drawable.realme_sport_indoor_cycle, R.drawable.realme_sport_indoor_cycle, true),
    AEROBICSPORT12(12, R.string.lx_sport_aerobicSport, R.mipmap.lx_sport_aerobicsport, R.mipmap.lx_sport_aerobicsport_off, false),
    SWIMMING(20, R.string.sport_type0_swim, R.mipmap.lx_sport_swim_poll, R.mipmap.lx_sport_swim_poll_off, false, "swim"),
    /**
     * A new sport needs a code no other constant uses, since every lookup returns the first match
     * in declaration order and a later duplicate would never be found.
     */
    SWIMMINGOUTDOOR(21, R.string.band_sport_type0_swim_outdoor, R.mipmap.lx_sport_swim_outdoor, R.mipmap.lx_sport_swim_outdoor_off, true);


    /**
     * The code each static lookup compares against, read through getType().
     */
    private int type;
    private int strRes;
    /**
     * The selected image; drawHistoryUnSelect holds the unselected one, the same id for most
     * constants.
     */
    private int drawHistory;
    private boolean isDistance;
    private int drawHistoryUnSelect;
    /** The field name for this sport in SportTypeSortDomain when it is not name() in lower case. */
    private String altName;

    public int getDrawHistory() {
        return drawHistory;
    }

    public int getDrawHistoryUnSelect() {
        return drawHistoryUnSelect;
    }

    /**
     * Runs the five-argument constructor first, so both paths set the shared fields the same way,
     * then adds altName.
     */
    private SportType(int type, int strRes, int drawable, int drawableUnSelect, boolean isDistance, String altName) {
        this(type, strRes, drawable, drawableUnSelect, isDistance);
        this.altName = altName;
    }

    /**
     * Called directly by constants with no alternate name, which leaves altName null.
     */
    private SportType(int type, int strRes, int drawable, int drawableUnSelect, boolean isDistance) {
        this.strRes = strRes;
        this.type = type;
        this.drawHistory = drawable;
        this.isDistance = isDistance;
        this.drawHistoryUnSelect = drawableUnSelect;
    }

    public int getType() {
        return type;
    }

    /**
     * An enum constant is a single instance per process, so this changes the code that every
     * lookup and every holder of the constant sees, not a copy.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getStrRes() {
        return strRes;
    }

    /** RUN and RUNNINGMACHINE always stay in a device's sport list (the bracelet sort screens). */
    @Override
    public boolean deletable() {
        return this != RUN && this != RUNNINGMACHINE;
    }

    public boolean isDistance() {
        return isDistance;
    }

    /**
     * The flag lives on the single constant, so the change shows everywhere, including in
     * isDistanceByKey, which reads it through isDistance().
     */
    public void setDistance(boolean distance) {
        isDistance = distance;
    }

    /**
     * Scans values() in declaration order and returns the first match's selected image, or 0,
     * which is no resource id, when no constant has the code, for example 25.
     */
    public static int getHistoryResByType(int type) {
        for (SportType m : SportType.values()) {
            if (m.getType() == type) {
                return m.drawHistory;
            }
        }
        return 0;
    }

    /**
     * Same scan, but for the unselected image: code 0 gives RUN's _off image, code 22 gives the
     * same id as the selected one.
     */
    public static int getHistoryResUnSelectedByType(int type) {
        for (SportType m : SportType.values()) {
            if (m.getType() == type) {
                return m.drawHistoryUnSelect;
            }
        }
        return 0;
    }

    /**
     * Never returns null, because an unknown code gives RUN.
     */
    public static SportType getTypeByKey(int type) {
        for (SportType m : SportType.values()) {
            if (m.getType() == type) {
                return m;
            }
        }
        // Example: getTypeByKey(14) gives FOOTBALL and getTypeByKey(25) gives RUN, so from the
        // result alone a caller cannot tell an unknown code from a real run.
        return RUN;
    }

    /**
     * Returns the name string id of the first constant with the code.
     */
    public static int getTypeNameByKey(int type) {
        for (SportType m : SportType.values()) {
            if (m.getType() == type) {
                return m.strRes;
            }
        }
        // -1 marks an unknown code and is no resource id, so check for it before resolving a
        // string.
        return -1;
    }

    /**
     * Unknown codes give false here, while getTypeByKey falls back to RUN, whose flag is true: for
     * code 25 this returns false, but getTypeByKey(25).isDistance() returns true.
     */
    public static boolean isDistanceByKey(int type) {
        for (SportType m : SportType.values()) {
            if (m.getType() == type) {
                return m.isDistance();
            }
        }
        return false;
    }

    /**
     * Null for constants built with the five-argument constructor; FOOTBALL gives "footballl", RUN
     * gives null.
     */
    public String getAltName() {
        return altName;
    }

    /** The selected image, as the history list shows it. */
    public int getDrawable() {
        return drawHistory;
    }

    /** Every sport in declaration order, in a new list the caller may change. */
    public static List<SportType> getAllSportType() {
        // values() already returns a fresh array; copying it into an ArrayList makes the list
        // resizable, which Arrays.asList alone is not.
        return new ArrayList<>(Arrays.asList(values()));
    }

    /**
     * Marks in the capability the sports a watch of this kind records with the phone's GPS and
     * sensors: outdoor and indoor run, walk and cycle, pool and open-water swim, elliptical, yoga,
     * rower, cricket and climbing. The watch name is not read.
     */
    public static void supportedSportType(String watchName, DeviceCapability capability) {
        if (capability == null) {
            return;
        }
        // Flags are only ever set to true, never cleared, so a flag that is already true stays
        // true and a second call changes nothing.
        capability.outdoor_run = true;
        capability.indoor_run = true;
        capability.outdoor_walk = true;
        capability.indoor_walk = true;
        capability.outdoor_cycle = true;
        capability.indoor_cycle = true;
        capability.pool_swim = true;
        capability.open_water_swim = true;
        capability.elliptical = true;
        capability.yoga = true;
        capability.rower = true;
        capability.cricket = true;
        capability.climbing = true;
    }
}
