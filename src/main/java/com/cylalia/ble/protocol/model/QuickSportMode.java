/*
 * Serializable set of 29 public boolean flags, one per sport, with no methods. Every flag defaults
 * to false, so a new instance shows no sport. There is no toString, so logging it prints only the
 * object identity.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The sport types shown in the band's quick sport list, in groups of eight (type0 .. type3).
 */
public class QuickSportMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Group 0 holds eight flags, from walk to other.
     */
    public boolean sport_type0_walk;
    public boolean sport_type0_run;
    public boolean sport_type0_by_bike;
    public boolean sport_type0_on_foot;
    public boolean sport_type0_swim;
    public boolean sport_type0_mountain_climbing;
    public boolean sport_type0_badminton;
    public boolean sport_type0_other;
    /**
     * Group 1 holds eight flags, from fitness to weightlifting.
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
     * Group 2 holds eight flags, from bodybuilding exercise to tennis.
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
     * Group 3 holds only five flags, from golf to dance, so it is shorter than the three groups of
     * eight before it.
     */
    public boolean sport_type3_golf;
    public boolean sport_type3_baseball;
    public boolean sport_type3_skiing;
    public boolean sport_type3_roller_skating;
    public boolean sport_type3_dance;
}
