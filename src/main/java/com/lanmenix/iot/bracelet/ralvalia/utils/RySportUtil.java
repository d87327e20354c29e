/*
 * Translates sport types between three numbering schemes: the watch library's BodyStatus.Type
 * enum, an app-local integer id and a remote integer id. toSportId turns an enum into a local id,
 * toRemoteSportId turns a local id into a remote id, and toLocalSportId undoes that second step. A
 * watch type therefore reaches the remote scheme by calling toSportId and then toRemoteSportId.
 * All three are stateless static lookups that answer -1 for any input they do not list, so callers
 * must check for -1 before using a result.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import com.ralvalia.watch.adapter.model.entity.BodyStatus;

/**
 * Holds only static methods and no fields, so it needs no instance and keeps no shared state
 * between calls.
 */
public class RySportUtil {

    /**
     * Maps a watch body status type to the local sport id, or -1 if unsupported.
     */
    public static int toSportId(BodyStatus.Type type) {
        // A null type makes this enum switch throw NullPointerException instead of reaching the
        // default branch, so callers must pass a non-null value.
        switch (type) {

            // Example: FREE gives local id 19, toRemoteSportId(19) then gives remote 7, and
            // toLocalSportId(7) gives 19 back.
            case FREE:
                return 19;
            // Local ids do not follow enum order: RUN is 0 while FREE above is 19. A new enum
            // constant therefore needs its own case and an explicitly chosen id, plus matching
            // cases in both methods below.
            case RUN:
                return 0;
            case INDOOR_RUN:
                return 4;
            case INDOOR_WALK:
                return 17;
            case INDOOR_RIDE:
                return 10;
            // INDOOR_SWIM yields local id 20, but toRemoteSportId has no case for 20. This type
            // therefore cannot go on to a remote id, and that call returns -1.
            case INDOOR_SWIM:
                return 20;
            case OUTDOOR_RIDE:
                return 1;
            case OUTDOOR_WALK:
                return 2;
            case MOUNTAINEERING:
                return 5;
            case HIKING:
                return 6;
            case SPINNING:
                return 7;
            case YOGA:
                return 8;
            case CRICKET:
                return 9;
            case ELLIPTICAL:
                return 11;
            case STRENGTH_TRAINING:
                return 22;
            case BASKETBALL:
                return 13;
            case SOCCER:
                return 14;
            case TABLE_TENNIS:
                return 15;
            case BADMINTON:
                return 16;
            case ROWER:
                return 18;
            case TRAIL_RUNNING:
                return 31;
            case GYMNASTICS:
                return 32;
            case STEP_TRAINING:
                return 26;
            case TAI_CHI:
                return 28;
            case TENNIS:
                return 24;
            case SKIING:
                return 34;
            case TAEKWONDO:
                return 35;
            case BOXING:
                return 30;
            // FOLK_DANCE takes local id 67, far from DANCE 37, LATIN_DANCE 48 and STREET_DANCE 49,
            // so the numeric range of an id says nothing about the kind of sport.
            case FOLK_DANCE:
                return 67;
            case MIXED_CARDIO:
                return 47;
            case LATIN_DANCE:
                return 48;
            case DANCE:
                return 37;
            case STREET_DANCE:
                return 49;
            case KICKBOXING:
                return 50;
            case BARRE:
                return 51;
            case AUSTRALIAN_FOOTBALL:
                return 52;
            case MARTIAL_ARTS:
                return 53;
            case STAIRS:
                return 54;
            case HANDBALL:
                return 55;
            case BASEBALL:
                return 56;
            case BOWLING:
                return 57;
            case RACQUETBALL:
                return 58;
            case CURLING:
                return 59;
            case HUNTING:
                return 60;
            case SNOWBOARDING:
                return 61;
            case PLAY:
                return 62;
            case AMERICAN_FOOTBALL:
                return 63;
            case HAND_CYCLING:
                return 64;
            case FISHING:
                return 65;
            case DISC_SPORTS:
                return 66;
            // RUGBY and GOLF sit at 94 and 95, after COOL_DOWN at 93. toRemoteSportId turns them
            // into remote 47 and 48.
            case RUGBY:
                return 94;
            case GOLF:
                return 95;
            case FLEXIBILITY:
                return 46;
            case DOWNHILL_SKIING:
                return 68;
            case VOLLEYBALL:
                return 70;
            case SNOW_SPORTS:
                return 69;
            case MIND_BODY:
                return 71;
            case CORE_TRAINING:
                return 72;
            case ROLLING:
                return 79;
            case SKATING:
                return 73;
            case FITNESS_GAMING:
                return 74;
            case AEROBICS:
                return 75;
            case GROUP_TRAINING:
                return 76;
            case KENDO:
                return 77;
            case LACROSSE:
                return 78;
            case WRESTLING:
                return 80;
            case FENCING:
                return 81;
            case SOFTBALL:
                return 82;
            case COOL_DOWN:
                return 93;
            case PICKLEBALL:
                return 88;
            case HULA_HOOP:
                return 96;
            case CROSS_TRAINING:
                return 39;
            case PILATES:
                return 40;
            case CROSS_FIT:
                return 41;
            case FUNCTIONAL_TRAINING:
                return 42;
            case PHYSICAL_TRAINING:
                return 43;
            case JUMP_ROPE:
                return 44;
            case ROLLER_SKATING:
                return 86;
            case ICE_HOCKEY:
                return 33;
            case KARATE:
                return 92;
            case ARCHERY:
                return 45;
            case SIT_UP:
                return 89;
            case AIR_WALKER:
                return 85;
            case WAIST_TRAINING:
                return 38;
            case HOCKEY:
                return 23;
            case SINGLE_BAR:
                return 83;
            case PARALLEL_BARS:
                return 84;
            case DARTS:
                return 87;
            case HORSE_RIDING:
                return 27;
            case TRACK_FIELD:
                return 91;
            // Local id 29 for SHUTTLECOCK becomes remote 88, and toLocalSportId(88) returns 29.
            case SHUTTLECOCK:
                return 29;
            // Any enum constant without its own case maps to -1. The local ids 3, 12, 21, 25, 36
            // and 90 are never produced by this method.
            default:
                return -1;
        }
    }

    /**
     * Maps a local sport id to the remote sport id, or -1 if unsupported.
     */
    public static int toRemoteSportId(int localSportId) {
        // Each case here is the exact inverse of one case in toLocalSportId, checked pair by pair.
        // Editing a pair on only one side breaks the round trip between local and remote ids.
        switch (localSportId) {
            case 0:            //RUN;
                return 1;
            case 1:            //OUTDOOR_RIDE;
                return 3;
            case 2:            //OUTDOOR_WALK;
                return 2;
            // Local and remote ids coincide only for 2, 4 and 24. Every other id differs between
            // the two schemes, so the numbers cannot be passed across without this lookup.
            case 4:            //INDOOR_RUN;
                return 4;
            case 5:            //MOUNTAINEERING;
                return 17;
            case 6:            //HIKING;
                return 23;
            case 7:            //SPINNING;
                return 20;
            case 8:            //YOGA;
                return 9;
            case 9:            //CRICKET;
                return 16;
            case 10:            //INDOOR_RIDE;
                return 6;
            case 11:            //ELLIPTICAL;
                return 15;
            case 13:            //BASKETBALL;
                return 12;
            case 14:            //SOCCER;
                return 10;
            case 15:            //TABLE_TENNIS;
                return 13;
            case 16:            //BADMINTON;
                return 14;
            case 17:            //INDOOR_WALK;
                return 5;
            case 18:            //ROWER;
                return 21;
            case 19:            //FREE;
                return 7;
            case 22:            //STRENGTH_TRAINING;
                return 11;
            // Example: local 23 (HOCKEY) becomes remote 63, and toLocalSportId(63) returns 23.
            case 23:            //HOCKEY;
                return 63;
            case 24:            //TENNIS;
                return 24;
            case 26:            //STEP_TRAINING;
                return 72;
            case 27:            //HORSE_RIDING;
                return 87;
            case 28:            //TAI_CHI;
                return 73;
            case 29:            //shuttlecock
                return 88;
            case 30:            //boxing
                return 64;
            case 31:            //TRAIL_RUNNING;
                return 18;
            case 32:            //GYMNASTICS;
                return 74;
            case 33:            //ICE_HOCKEY;
                return 89;
            case 34:            //SKIING;
                return 19;
            case 35:            //TAEKWONDO;
                return 65;
            case 37:            //DANCE;
                return 26;
            case 38:            //WAIST_TRAINING;
                return 91;
            case 39:            //CROSS_TRAINING;
                return 28;
            case 40:            //PILATES;
                return 29;
            case 41:            //CROSS_FIT;
                return 30;
            case 42:            //FUNCTIONAL_TRAINING;
                return 31;
            case 43:            //PHYSICAL_TRAINING;
                return 32;
            case 44:            //JUMP_ROPE;
                return 76;
            case 45:            //ARCHERY;
                return 86;
            case 46:            //FLEXIBILITY;
                return 67;
            case 47:            //MIXED_CARDIO;
                return 33;
            case 48:            //LATIN_DANCE;
                return 34;
            case 49:            //STREET_DANCE;
                return 35;
            case 50:            //KICKBOXING;
                return 36;
            case 51:            //BARRE;
                return 37;
            case 52:            //AUSTRALIAN_FOOTBALL;
                return 38;
            case 53:            //MARTIAL_ARTS;
                return 77;
            case 54:            //STAIRS;
                return 58;
            case 55:            //HANDBALL;
                return 68;
            case 56:            //BASEBALL;
                return 39;
            case 57:            //BOWLING;
                return 40;
            case 58:            //RACQUETBALL;
                return 41;
            case 59:            //CURLING;
                return 42;
            case 60:            //HUNTING;
                return 43;
            case 61:            //SNOWBOARDING;
                return 44;
            case 62:            //PLAY;
                return 78;
            case 63:            //AMERICAN_FOOTBALL;
                return 59;
            case 64:            //HAND_CYCLING;
                return 69;
            case 65:            //FISHING;
                return 45;
            case 66:            //DISC_SPORTS;
                return 46;
            case 67:            //FOLK_DANCE;
                return 25;
            case 68:            //DOWNHILL_SKIING;
                return 49;
            case 69:            //SNOW_SPORTS;
                return 79;
            case 70:            //VOLLEYBALL;
                return 60;
            case 71:            //MIND_BODY;
                return 70;
            case 72:            //CORE_TRAINING;
                return 50;
            case 73:            //SKATING;
                return 51;
            case 74:            //FITNESS_GAMING;
                return 52;
            case 75:            //AEROBICS;
                return 53;
            case 76:            //GROUP_TRAINING;
                return 54;
            case 77:            //KENDO;
                return 55;
            case 78:            //LACROSSE;
                return 80;
            case 79:            //ROLLING;
                return 61;
            case 80:            //WRESTLING;
                return 71;
            case 81:            //FENCING;
                return 56;
            case 82:            //SOFTBALL;
                return 57;
            case 83:            //SINGLE_BAR;
                return 81;
            case 84:            //PARALLEL_BARS;
                return 82;
            case 85:            //AIR_WALKER;
                return 22;
            case 86:            //ROLLER_SKATING;
                return 83;
            case 87:            //DARTS;
                return 85;
            case 88:            //PICKLEBALL;
                return 62;
            case 89:            //SIT_UP;
                return 90;
            case 91:            //TRACK_FIELD;
                return 75;
            case 92:            //KARATE;
                return 66;
            case 93:            //COOL_DOWN;
                return 27;
            case 94:            //RUGBY;
                return 47;
            case 95:            //GOLF;
                return 48;
            // Local 96 is the highest id this method accepts; it becomes remote 84.
            case 96:            //HULA_HOOP;
                return 84;
        }
        // There is no default branch, so any id without a case falls out of the switch to here.
        // That includes 3, 12, 20, 21, 25, 36, 90, anything above 96 and negative values. A -1
        // coming from toSportId therefore stays -1 when chained through this method.
        return -1;
    }

    /**
     * Maps a remote sport id to the local sport id, or -1 if unsupported.
     */
    public static int toLocalSportId(int remoteSportId) {
        // Remote ids 1 to 91 are listed here, except 8. Each result is the local id that
        // toRemoteSportId sends to that same remote id.
        switch (remoteSportId) {
            case 1:            //RUN;
                return 0;
            case 2:            //OUTDOOR_WALK;
                return 2;
            case 3:            //OUTDOOR_RIDE;
                return 1;
            case 4:            //INDOOR_RUN;
                return 4;
            case 5:            //INDOOR_WALK;
                return 17;
            case 6:            //INDOOR_RIDE;
                return 10;
            case 7:            //FREE;
                return 19;
            case 9:            //YOGA;
                return 8;
            case 10:            //SOCCER;
                return 14;
            case 11:            //STRENGTH_TRAINING;
                return 22;
            case 12:            //BASKETBALL;
                return 13;
            case 13:            //TABLE_TENNIS;
                return 15;
            case 14:            //BADMINTON;
                return 16;
            case 15:            //ELLIPTICAL;
                return 11;
            case 16:            //CRICKET;
                return 9;
            case 17:            //MOUNTAINEERING;
                return 5;
            // Example: remote 18 gives local 31, and toRemoteSportId(31) gives 18 again.
            case 18:            //TRAIL_RUNNING;
                return 31;
            case 19:            //SKIING;
                return 34;
            case 20:            //SPINNING;
                return 7;
            case 21:            //ROWER;
                return 18;
            case 22:            //AIR_WALKER;
                return 85;
            case 23:            //HIKING;
                return 6;
            case 24:            //TENNIS;
                return 24;
            case 25:            //FOLK_DANCE;
                return 67;
            case 26:            //DANCE;
                return 37;
            case 27:            //COOL_DOWN;
                return 93;
            case 28:            //CROSS_TRAINING;
                return 39;
            case 29:            //PILATES;
                return 40;
            case 30:            //CROSS_FIT;
                return 41;
            case 31:            //FUNCTIONAL_TRAINING;
                return 42;
            case 32:            //PHYSICAL_TRAINING;
                return 43;
            case 33:            //MIXED_CARDIO;
                return 47;
            case 34:            //LATIN_DANCE;
                return 48;
            case 35:            //STREET_DANCE;
                return 49;
            case 36:            //KICKBOXING;
                return 50;
            case 37:            //BARRE;
                return 51;
            case 38:            //AUSTRALIAN_FOOTBALL;
                return 52;
            case 39:            //BASEBALL;
                return 56;
            case 40:            //BOWLING;
                return 57;
            case 41:            //RACQUETBALL;
                return 58;
            case 42:            //CURLING;
                return 59;
            case 43:            //HUNTING;
                return 60;
            case 44:            //SNOWBOARDING;
                return 61;
            case 45:            //FISHING;
                return 65;
            case 46:            //DISC_SPORTS;
                return 66;
            case 47:            //RUGBY;
                return 94;
            case 48:            //GOLF;
                return 95;
            case 49:            //DOWNHILL_SKIING;
                return 68;
            case 50:            //CORE_TRAINING;
                return 72;
            case 51:            //SKATING;
                return 73;
            case 52:            //FITNESS_GAMING;
                return 74;
            case 53:            //AEROBICS;
                return 75;
            case 54:            //GROUP_TRAINING;
                return 76;
            case 55:            //KENDO;
                return 77;
            case 56:            //FENCING;
                return 81;
            case 57:            //SOFTBALL;
                return 82;
            case 58:            //STAIRS;
                return 54;
            case 59:            //AMERICAN_FOOTBALL;
                return 63;
            case 60:            //VOLLEYBALL;
                return 70;
            case 61:            //ROLLING;
                return 79;
            case 62:            //PICKLEBALL;
                return 88;
            case 63:            //HOCKEY;
                return 23;
            case 64:            //BOXING;
                return 30;
            case 65:            //TAEKWONDO;
                return 35;
            case 66:            //KARATE;
                return 92;
            case 67:            //FLEXIBILITY;
                return 46;
            case 68:            //HANDBALL;
                return 55;
            case 69:            //HAND_CYCLING;
                return 64;
            case 70:            //MIND_BODY;
                return 71;
            case 71:            //WRESTLING;
                return 80;
            case 72:            //STEP_TRAINING;
                return 26;
            case 73:            //TAI_CHI;
                return 28;
            case 74:            //GYMNASTICS;
                return 32;
            case 75:            //TRACK_FIELD;
                return 91;
            case 76:            //JUMP_ROPE;
                return 44;
            case 77:            //MARTIAL_ARTS;
                return 53;
            case 78:            //PLAY;
                return 62;
            case 79:            //SNOW_SPORTS;
                return 69;
            case 80:            //LACROSSE;
                return 78;
            case 81:            //SINGLE_BAR;
                return 83;
            case 82:            //PARALLEL_BARS;
                return 84;
            case 83:            //ROLLER_SKATING;
                return 86;
            case 84:            //HULA_HOOP;
                return 96;
            case 85:            //DARTS;
                return 87;
            case 86:            //ARCHERY;
                return 45;
            case 87:            //HORSE_RIDING;
                return 27;
            case 88:            //SHUTTLECOCK;
                return 29;
            case 89:            //ICE_HOCKEY;
                return 33;
            case 90:            //SIT_UP;
                return 89;
            // Remote 91, the highest remote id accepted, maps to local 38, and toRemoteSportId(38)
            // returns 91.
            case 91:            //WAIST_TRAINING;
                return 38;
        }
        // Remote 0, 8, negative values and anything above 91 land here. A -1 from toRemoteSportId
        // therefore also comes back as -1.
        return -1;
    }
}
