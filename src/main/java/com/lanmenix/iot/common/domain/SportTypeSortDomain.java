/*
 * Holds an int per sport mode; the header describes this as sport mode sorting. Most fields
 * default to -1, while cricket, yoga and run default to 1, 2 and 3. Constructor type 0 calls
 * reset, which sets those three to -1 and drops commonSportModes. Type 3 assigns the same 1, 2, 3
 * values the defaults already hold, and any other type leaves the defaults unchanged.
 * needSyncServer is private, so the parcel wrapper reaches it by reflection.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.config.IConfig;

import org.parceler.Parcel;

/**
 * 运动模式排序.
 */
@Parcel
public class SportTypeSortDomain implements IConfig {

    public int run = 3;
    public int walk = -1;
    public int by_bike = -1;
    public int walkthons = -1;
    public int cycling = -1;

    public int fitness = -1;
    public int treadmill = -1;
    public int on_foot = -1;

    public int spinning = -1;
    public int footballl = -1;
    public int dance = -1;
    public int tennis = -1;
    public int basketball = -1;
    public int swim = -1;
    public int other = -1;
    public int badminton = -1;
    public int ellipsoid = -1;
    public int sit_up = -1;
    public int push_up = -1;
    public int dumbbell = -1;
    public int weightlifting = -1;
    public int bodybuilding_exercise = -1;
    public int mountain_climbing = -1;
    public int rope_skipping = -1;
    public int table_tennis = -1;
    public int volleyball = -1;
    public int golf = -1;
    public int baseball = -1;
    public int skiing = -1;
    public int roller_skating = -1;
    public int yoga = 2;
    public int cricket = 1;

    //常用运动模式
    public String[] commonSportModes;

    /**
     * Defaults to false. It is parcelled as 1 or 0 and is not reset by reset.
     */
    private boolean needSyncServer;

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    public SportTypeSortDomain() {
    }

    /**
     * Field initialisers run before this body, so type 3 ends up with the same values as the
     * no-argument constructor: cricket 1, yoga 2, run 3, everything else -1.
     */
    public SportTypeSortDomain(int type) {

        if (type == 0) {
            reset();
        } else if (type == 3) {
            cricket = 1;//板球
            yoga = 2 ;//瑜伽
            run = 3 ;//跑步
        }
    }

    /**
     * Only cricket, yoga and run go to -1, and the array becomes null. Every other field and
     * needSyncServer keep their current values, so a tennis value of 4 survives reset.
     */
    public void reset() {
        cricket = -1;//板球
        yoga = -1 ;//瑜伽
        run = -1 ;//跑步
        commonSportModes = null;
    }

    @Override
    public String toString() {
        // Prints the int fields as name=value pairs. commonSportModes and needSyncServer are not
        // included in the text.
        return "SportTypeSortDomain{" +
                "walk=" + walkthons +
                ", run=" + run +
                ", cycling=" + cycling +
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
