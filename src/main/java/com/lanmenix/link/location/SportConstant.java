package com.lanmenix.link.location;

/**
 * The band's sport codes, one field "SPORT_TYPE_" + SportType name each; the bracelet sport sort
 * reads them by reflection for the band that numbers its sports this way. Values are the band's
 * table (walk 1 ... dance 29, cricket 75), as the band's quick sport modes and the coolplay
 * SportType band codes give it. Sport types the table has no code for have no field.
 */
public interface SportConstant {
    int SPORT_TYPE_WALKTHONS = 1;
    int SPORT_TYPE_RUN = 2;
    int SPORT_TYPE_CYCLING = 3;
    int SPORT_TYPE_ONFOOT = 4;
    int SPORT_TYPE_SWIMMING = 5;
    int SPORT_TYPE_CLIMBING = 6;
    int SPORT_TYPE_BADMINTON = 7;
    int SPORT_TYPE_FREETRAINING = 8;
    int SPORT_TYPE_FITNESS = 9;
    int SPORT_TYPE_SPINNING = 10;
    int SPORT_TYPE_ELLIPTICAL = 11;
    int SPORT_TYPE_RUNNINGMACHINE = 12;
    int SPORT_TYPE_SIT_UP = 13;
    int SPORT_TYPE_DUMBBEL = 15;
    int SPORT_TYPE_STRENGTHTRAINING = 16;
    int SPORT_TYPE_AEROBICS = 17;
    int SPORT_TYPE_YOGA = 18;
    int SPORT_TYPE_JUMP_ROPE = 19;
    int SPORT_TYPE_PINGPONG = 20;
    int SPORT_TYPE_BASKETBALL = 21;
    int SPORT_TYPE_FOOTBALL = 22;
    int SPORT_TYPE_VOLLEYBALL = 23;
    int SPORT_TYPE_TENNIS = 24;
    int SPORT_TYPE_GOLF = 25;
    int SPORT_TYPE_BASEBALL = 26;
    int SPORT_TYPE_SKIING = 27;
    int SPORT_TYPE_ROLLER_SKATING = 28;
    int SPORT_TYPE_DANCE = 29;
    int SPORT_TYPE_CRICKET = 75;
}
