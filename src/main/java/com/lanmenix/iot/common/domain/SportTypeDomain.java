/*
 * Holds one on/off flag per sport mode; the header comment calls this sport mode data. All 30
 * flags are public booleans that default to false, and each has a plain is/set accessor pair. The
 * @Parcel annotation lets Parceler carry instances across Android parcels through
 * SportTypeDomain$$Parcelable. That wrapper reads and assigns the public fields directly and does
 * not use the accessors. It also fixes its own field order, independent of the order declared
 * here. toString renders the flags as name=value text.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.config.IConfig;

import org.parceler.Parcel;

/**
 * 运动模式数据.
 *
 */
@Parcel
public class SportTypeDomain implements IConfig {
    /**
     * The parcel wrapper reads and assigns these fields by name. Renaming, removing or adding a
     * flag means updating both its write list and its read list in the same position, or every
     * later value in the parcel shifts.
     */
    public boolean walk;
    public boolean run;
    public boolean by_bike;
    public boolean on_foot;
    public boolean swim;
    public boolean mountain_climbing;
    public boolean badminton;
    /**
     * Nothing in this class makes any flag exclusive, so other and any number of the remaining
     * flags can be true at the same time.
     */
    public boolean other;
    public boolean fitness;
    public boolean spinning;
    public boolean ellipsoid;
    public boolean treadmill;
    public boolean sit_up;
    public boolean push_up;
    public boolean dumbbell;
    public boolean weightlifting;
    public boolean bodybuilding_exercise;
    public boolean yoga;
    public boolean rope_skipping;
    public boolean table_tennis;
    public boolean basketball;
    public boolean footballl;
    public boolean volleyball;
    public boolean tennis;
    public boolean golf;
    public boolean baseball;
    public boolean skiing;
    public boolean roller_skating;
    public boolean dance;
    /**
     * Field declaration order has no effect on the parcel format, which the wrapper defines
     * separately. Moving a field here is harmless as long as the wrapper stays unchanged.
     */
    public boolean cricket;

    /**
     * Every accessor pair in this class only reads or assigns its field, with no validation or
     * side effects. Calling a setter is therefore the same as assigning the public field directly,
     * which is what the parcel wrapper does.
     */
    public boolean isCricket() {
        return cricket;
    }

    public void setCricket(boolean cricket) {
        this.cricket = cricket;
    }

    public boolean isWalk() {
        return walk;
    }

    public void setWalk(boolean walk) {
        this.walk = walk;
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    /**
     * Accessor names follow the underscored field names literally, such as isBy_bike. Code that
     * looks up bean properties by name sees them in that form.
     */
    public boolean isBy_bike() {
        return by_bike;
    }

    public void setBy_bike(boolean by_bike) {
        this.by_bike = by_bike;
    }

    public boolean isOn_foot() {
        return on_foot;
    }

    public void setOn_foot(boolean on_foot) {
        this.on_foot = on_foot;
    }

    public boolean isSwim() {
        return swim;
    }

    public void setSwim(boolean swim) {
        this.swim = swim;
    }

    public boolean isMountain_climbing() {
        return mountain_climbing;
    }

    public void setMountain_climbing(boolean mountain_climbing) {
        this.mountain_climbing = mountain_climbing;
    }

    public boolean isBadminton() {
        return badminton;
    }

    public void setBadminton(boolean badminton) {
        this.badminton = badminton;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public boolean isFitness() {
        return fitness;
    }

    public void setFitness(boolean fitness) {
        this.fitness = fitness;
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
    }

    public boolean isEllipsoid() {
        return ellipsoid;
    }

    public void setEllipsoid(boolean ellipsoid) {
        this.ellipsoid = ellipsoid;
    }

    public boolean isTreadmill() {
        return treadmill;
    }

    public void setTreadmill(boolean treadmill) {
        this.treadmill = treadmill;
    }

    public boolean isSit_up() {
        return sit_up;
    }

    public void setSit_up(boolean sit_up) {
        this.sit_up = sit_up;
    }

    public boolean isPush_up() {
        return push_up;
    }

    public void setPush_up(boolean push_up) {
        this.push_up = push_up;
    }

    public boolean isDumbbell() {
        return dumbbell;
    }

    public void setDumbbell(boolean dumbbell) {
        this.dumbbell = dumbbell;
    }

    public boolean isWeightlifting() {
        return weightlifting;
    }

    public void setWeightlifting(boolean weightlifting) {
        this.weightlifting = weightlifting;
    }

    public boolean isBodybuilding_exercise() {
        return bodybuilding_exercise;
    }

    public void setBodybuilding_exercise(boolean bodybuilding_exercise) {
        this.bodybuilding_exercise = bodybuilding_exercise;
    }

    public boolean isYoga() {
        return yoga;
    }

    public void setYoga(boolean yoga) {
        this.yoga = yoga;
    }

    public boolean isRope_skipping() {
        return rope_skipping;
    }

    public void setRope_skipping(boolean rope_skipping) {
        this.rope_skipping = rope_skipping;
    }

    public boolean isTable_tennis() {
        return table_tennis;
    }

    public void setTable_tennis(boolean table_tennis) {
        this.table_tennis = table_tennis;
    }

    public boolean isBasketball() {
        return basketball;
    }

    public void setBasketball(boolean basketball) {
        this.basketball = basketball;
    }

    /**
     * The getter and setter keep the field's exact spelling, which the parcel wrapper also uses.
     * Renaming only one of them would break access by name.
     */
    public boolean isFootballl() {
        return footballl;
    }

    public void setFootballl(boolean footballl) {
        this.footballl = footballl;
    }

    public boolean isVolleyball() {
        return volleyball;
    }

    public void setVolleyball(boolean volleyball) {
        this.volleyball = volleyball;
    }

    public boolean isTennis() {
        return tennis;
    }

    public void setTennis(boolean tennis) {
        this.tennis = tennis;
    }

    public boolean isGolf() {
        return golf;
    }

    public void setGolf(boolean golf) {
        this.golf = golf;
    }

    public boolean isBaseball() {
        return baseball;
    }

    public void setBaseball(boolean baseball) {
        this.baseball = baseball;
    }

    public boolean isSkiing() {
        return skiing;
    }

    public void setSkiing(boolean skiing) {
        this.skiing = skiing;
    }

    public boolean isRoller_skating() {
        return roller_skating;
    }

    public void setRoller_skating(boolean roller_skating) {
        this.roller_skating = roller_skating;
    }

    public boolean isDance() {
        return dance;
    }

    public void setDance(boolean dance) {
        this.dance = dance;
    }

    /**
     * Builds the text by concatenation in declaration order, starting with walk and ending with
     * dance. A new instance starts walk=false, run=false, and every other listed flag also reads
     * false.
     */
    @Override
    public String toString() {
        return "SportTypeDomain{" +
                "walk=" + walk +
                ", run=" + run +
                ", by_bike=" + by_bike +
                ", on_foot=" + on_foot +
                ", swim=" + swim +
                ", mountain_climbing=" + mountain_climbing +
                ", badminton=" + badminton +
                ", other=" + other +
                ", fitness=" + fitness +
                ", spinning=" + spinning +
                ", ellipsoid=" + ellipsoid +
                ", treadmill=" + treadmill +
                ", sit_up=" + sit_up +
                ", push_up=" + push_up +
                ", dumbbell=" + dumbbell +
                ", weightlifting=" + weightlifting +
                ", bodybuilding_exercise=" + bodybuilding_exercise +
                ", yoga=" + yoga +
                ", rope_skipping=" + rope_skipping +
                ", table_tennis=" + table_tennis +
                ", basketball=" + basketball +
                ", footballl=" + footballl +
                ", volleyball=" + volleyball +
                ", tennis=" + tennis +
                ", golf=" + golf +
                ", baseball=" + baseball +
                ", skiing=" + skiing +
                ", roller_skating=" + roller_skating +
                ", dance=" + dance +
                '}';
    }
}
