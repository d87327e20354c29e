/*
 * Stores SportHistoryDetailDomain objects as rows of the SQLite table t_sporthistorydetail and
 * rebuilds them from query results, on top of greenDAO's AbstractDao. The 47 columns are described
 * in parallel in four places: the Property ordinals 0 to 46, the column list in createTable, the
 * positional binds in bindValues and the positional reads in readEntity. So a column with ordinal
 * N is read at cursor position offset+N and bound at parameter index N+1. Writes go through
 * bindValues, which fills a statement from the entity's getters. Reads go through readEntity,
 * which creates or refreshes an entity from one cursor row. The table has no primary key, so every
 * key hook reports that no key exists.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_sporthistorydetail".
 */
public class SportHistoryDetailDomainDao extends AbstractDao<SportHistoryDetailDomain, Void> {

    /**
     * The same name is written out literally in the SQL of createTable and dropTable instead of
     * being read from this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "t_sporthistorydetail";

    /**
     * Properties of entity SportHistoryDetailDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds, in order, the ordinal, the Java type, the entity field name, a
         * primary-key flag (false for all 47 here) and the SQL column name. The ordinal must equal
         * the column's position in createTable and its cursor offset in readEntity, so a new
         * column must get the next free ordinal in all of them.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "data_id");
        public final static Property Sid = new Property(2, String.class, "sid", false, "sid");
        /**
         * Held and stored as text, not as a number, so sorting or comparing on this column in SQL
         * works on strings.
         */
        public final static Property DayOfWeek = new Property(3, String.class, "dayOfWeek", false, "dayOfWeek");
        public final static Property Datetime = new Property(4, String.class, "datetime", false, "datetime");
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        /**
         * One of only two long-typed columns, with RecoveryTimeOfLong. It is read with getLong,
         * while the other integer columns are read with getInt.
         */
        public final static Property TotalSeconds = new Property(6, long.class, "totalSeconds", false, "totalSeconds");
        public final static Property NumCalories = new Property(7, int.class, "numCalories", false, "numCalories");
        public final static Property Distance = new Property(8, int.class, "distance", false, "distance");
        public final static Property StartTime = new Property(9, String.class, "startTime", false, "startTime");
        public final static Property EndTime = new Property(10, String.class, "endTime", false, "endTime");
        public final static Property MaxHrValue = new Property(11, int.class, "maxHrValue", false, "maxHrValue");
        public final static Property WarmupSeconds = new Property(12, int.class, "warmupSeconds", false, "warmupSeconds");
        public final static Property BurnFatSeconds = new Property(13, int.class, "burnFatSeconds", false, "burnFatSeconds");
        public final static Property AerobicSeconds = new Property(14, int.class, "aerobicSeconds", false, "aerobicSeconds");
        public final static Property ExtremeSeconds = new Property(15, int.class, "extremeSeconds", false, "extremeSeconds");
        public final static Property SourceMac = new Property(16, String.class, "sourceMac", false, "sourceMac");
        public final static Property Gps = new Property(17, String.class, "gps", false, "gps");
        /**
         * The field name and the column name differ here ("heartRates" against "heartrate"). Raw
         * SQL must use the column name, while query builders that take this Property resolve it
         * automatically.
         */
        public final static Property HeartRates = new Property(18, String.class, "heartRates", false, "heartrate");
        public final static Property DeviceSID = new Property(19, String.class, "deviceSID", false, "deviceSID");
        public final static Property SourceType = new Property(20, int.class, "sourceType", false, "sourceType");
        public final static Property AvgHrValue = new Property(21, int.class, "avgHrValue", false, "avgHrValue");
        public final static Property MinHrValue = new Property(22, int.class, "minHrValue", false, "minHrValue");
        public final static Property AnaerobicSeconds = new Property(23, int.class, "anaerobicSeconds", false, "anaerobicSeconds");
        public final static Property SoothingAndRelaxSeconds = new Property(24, int.class, "soothingAndRelaxSeconds", false, "soothingAndRelaxSeconds");
        public final static Property IsLocus = new Property(25, int.class, "isLocus", false, "isLocus");
        public final static Property Paces = new Property(26, String.class, "paces", false, "paces");
        public final static Property PacesPerKm = new Property(27, String.class, "pacesPerKm", false, "pacesPerKm");
        public final static Property Steps = new Property(28, int.class, "steps", false, "steps");
        public final static Property AvgPace = new Property(29, String.class, "avgPace", false, "avgPace");
        public final static Property MaxSpeed = new Property(30, double.class, "maxSpeed", false, "maxSpeed");
        public final static Property MinSpeed = new Property(31, double.class, "minSpeed", false, "minSpeed");
        public final static Property AvgSpeed = new Property(32, double.class, "avgSpeed", false, "avgSpeed");
        public final static Property StepRate = new Property(33, int.class, "stepRate", false, "stepRate");
        public final static Property StepRange = new Property(34, int.class, "stepRange", false, "stepRange");
        public final static Property SwimmingPosture = new Property(35, int.class, "swimmingPosture", false, "swimmingPosture");
        public final static Property AverageSWOLF = new Property(36, int.class, "averageSWOLF", false, "averageSWOLF");
        public final static Property Trips = new Property(37, int.class, "trips", false, "trips");
        /**
         * Some columns use snake_case names (user_id, data_id, is_upload, sport_goal_achieved,
         * max_stepRate) while the rest reuse the field name. Hand-written SQL should take
         * Property.columnName rather than assume either form.
         */
        public final static Property IsUpload = new Property(38, int.class, "isUpload", false, "is_upload");
        public final static Property SportGoalAchieved = new Property(39, String.class, "sportGoalAchieved", false, "sport_goal_achieved");
        public final static Property MaxStepRate = new Property(40, int.class, "maxStepRate", false, "max_stepRate");
        /**
         * Held as a float but stored in a REAL column. bindValues widens it to double, and
         * readEntity narrows it back with getFloat.
         */
        public final static Property AerobicTrainingEffect = new Property(41, float.class, "aerobicTrainingEffect", false, "aerobicTrainingEffect");
        public final static Property MaximalOxygenUptake = new Property(42, int.class, "maximalOxygenUptake", false, "maximalOxygenUptake");
        public final static Property AerobicFractionalCapacity = new Property(43, float.class, "aerobicFractionalCapacity", false, "aerobicFractionalCapacity");
        public final static Property DeviceName = new Property(44, String.class, "deviceName", false, "deviceName");
        public final static Property RecoveryTimeOfLong = new Property(45, long.class, "recoveryTimeOfLong", false, "recoveryTimeOfLong");
        /**
         * Highest ordinal, 46, so the last bind index is 47 and the last cursor position read is
         * offset+46.
         */
        public final static Property SportHistoryDetailExtra = new Property(46, String.class, "sportHistoryDetailExtra", false, "sportHistoryDetailExtra");
    }


    /**
     * Passes the table configuration straight to AbstractDao and attaches no DaoSession.
     */
    public SportHistoryDetailDomainDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor, but also links this DAO to a DaoSession.
     */
    public SportHistoryDetailDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing. With false, SQLite rejects
        // the statement if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared PRIMARY KEY or UNIQUE, so identical rows can coexist and rows have
        // only SQLite's implicit rowid, which this DAO never reads. TEXT columns allow NULL,
        // matching the null checks on String fields. INTEGER and REAL columns are NOT NULL,
        // matching Java primitives that can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sporthistorydetail\" (" +
                "\"user_id\" TEXT," + // 0: userId
                "\"data_id\" TEXT," + // 1: dataId
                "\"sid\" TEXT," + // 2: sid
                "\"dayOfWeek\" TEXT," + // 3: dayOfWeek
                "\"datetime\" TEXT," + // 4: datetime
                "\"type\" INTEGER NOT NULL ," + // 5: type
                "\"totalSeconds\" INTEGER NOT NULL ," + // 6: totalSeconds
                "\"numCalories\" INTEGER NOT NULL ," + // 7: numCalories
                "\"distance\" INTEGER NOT NULL ," + // 8: distance
                "\"startTime\" TEXT," + // 9: startTime
                "\"endTime\" TEXT," + // 10: endTime
                "\"maxHrValue\" INTEGER NOT NULL ," + // 11: maxHrValue
                "\"warmupSeconds\" INTEGER NOT NULL ," + // 12: warmupSeconds
                "\"burnFatSeconds\" INTEGER NOT NULL ," + // 13: burnFatSeconds
                "\"aerobicSeconds\" INTEGER NOT NULL ," + // 14: aerobicSeconds
                "\"extremeSeconds\" INTEGER NOT NULL ," + // 15: extremeSeconds
                "\"sourceMac\" TEXT," + // 16: sourceMac
                "\"gps\" TEXT," + // 17: gps
                "\"heartrate\" TEXT," + // 18: heartRates
                "\"deviceSID\" TEXT," + // 19: deviceSID
                "\"sourceType\" INTEGER NOT NULL ," + // 20: sourceType
                "\"avgHrValue\" INTEGER NOT NULL ," + // 21: avgHrValue
                "\"minHrValue\" INTEGER NOT NULL ," + // 22: minHrValue
                "\"anaerobicSeconds\" INTEGER NOT NULL ," + // 23: anaerobicSeconds
                "\"soothingAndRelaxSeconds\" INTEGER NOT NULL ," + // 24: soothingAndRelaxSeconds
                "\"isLocus\" INTEGER NOT NULL ," + // 25: isLocus
                "\"paces\" TEXT," + // 26: paces
                "\"pacesPerKm\" TEXT," + // 27: pacesPerKm
                "\"steps\" INTEGER NOT NULL ," + // 28: steps
                "\"avgPace\" TEXT," + // 29: avgPace
                "\"maxSpeed\" REAL NOT NULL ," + // 30: maxSpeed
                "\"minSpeed\" REAL NOT NULL ," + // 31: minSpeed
                "\"avgSpeed\" REAL NOT NULL ," + // 32: avgSpeed
                "\"stepRate\" INTEGER NOT NULL ," + // 33: stepRate
                "\"stepRange\" INTEGER NOT NULL ," + // 34: stepRange
                "\"swimmingPosture\" INTEGER NOT NULL ," + // 35: swimmingPosture
                "\"averageSWOLF\" INTEGER NOT NULL ," + // 36: averageSWOLF
                "\"trips\" INTEGER NOT NULL ," + // 37: trips
                "\"is_upload\" INTEGER NOT NULL ," + // 38: isUpload
                "\"sport_goal_achieved\" TEXT," + // 39: sportGoalAchieved
                "\"max_stepRate\" INTEGER NOT NULL ," + // 40: maxStepRate
                "\"aerobicTrainingEffect\" REAL NOT NULL ," + // 41: aerobicTrainingEffect
                "\"maximalOxygenUptake\" INTEGER NOT NULL ," + // 42: maximalOxygenUptake
                "\"aerobicFractionalCapacity\" REAL NOT NULL ," + // 43: aerobicFractionalCapacity
                "\"deviceName\" TEXT," + // 44: deviceName
                "\"recoveryTimeOfLong\" INTEGER NOT NULL ," + // 45: recoveryTimeOfLong
                "\"sportHistoryDetailExtra\" TEXT);"); // 46: sportHistoryDetailExtra
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error. Either way, dropping the table
        // discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sporthistorydetail\"";
        db.execSQL(sql);
    }

    /**
     * Copies every entity field into a greenDAO DatabaseStatement whose parameters follow the
     * createTable column order. Parameter index is the Property ordinal plus one, because
     * statement parameters count from 1 while cursor positions count from 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportHistoryDetailDomain entity) {
        // String fields that are null are skipped rather than bound. Clearing first makes a
        // skipped parameter NULL; otherwise a reused statement would keep the previous entity's
        // value in that slot and write it into this row.
        stmt.clearBindings();
 
        // userId has ordinal 0, so it goes to parameter 1. When it is null, the parameter stays
        // NULL, which the nullable user_id column accepts.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(2, dataId);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }
 
        String dayOfWeek = entity.getDayOfWeek();
        if (dayOfWeek != null) {
            stmt.bindString(4, dayOfWeek);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(5, datetime);
        }
        // Primitive fields are bound unconditionally because they can't be null. bindLong widens
        // each int, so a type of 3 is bound as 3L.
        stmt.bindLong(6, entity.getType());
        // totalSeconds is already a long, so it is bound without widening.
        stmt.bindLong(7, entity.getTotalSeconds());
        stmt.bindLong(8, entity.getNumCalories());
        stmt.bindLong(9, entity.getDistance());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
        stmt.bindLong(12, entity.getMaxHrValue());
        stmt.bindLong(13, entity.getWarmupSeconds());
        stmt.bindLong(14, entity.getBurnFatSeconds());
        stmt.bindLong(15, entity.getAerobicSeconds());
        stmt.bindLong(16, entity.getExtremeSeconds());
 
        // The next four nullable strings take parameters 17 to 20, matching ordinals 16 to 19.
        String sourceMac = entity.getSourceMac();
        if (sourceMac != null) {
            stmt.bindString(17, sourceMac);
        }
 
        String gps = entity.getGps();
        if (gps != null) {
            stmt.bindString(18, gps);
        }
 
        // heartRates has ordinal 18 and goes to parameter 19, which is the column named heartrate.
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(19, heartRates);
        }
 
        String deviceSID = entity.getDeviceSID();
        if (deviceSID != null) {
            stmt.bindString(20, deviceSID);
        }
        // Primitive binds resume at parameter 21 (sourceType, ordinal 20), right after the last
        // string in the run above.
        stmt.bindLong(21, entity.getSourceType());
        stmt.bindLong(22, entity.getAvgHrValue());
        stmt.bindLong(23, entity.getMinHrValue());
        stmt.bindLong(24, entity.getAnaerobicSeconds());
        stmt.bindLong(25, entity.getSoothingAndRelaxSeconds());
        stmt.bindLong(26, entity.getIsLocus());
 
        String paces = entity.getPaces();
        if (paces != null) {
            stmt.bindString(27, paces);
        }
 
        String pacesPerKm = entity.getPacesPerKm();
        if (pacesPerKm != null) {
            stmt.bindString(28, pacesPerKm);
        }
        stmt.bindLong(29, entity.getSteps());
 
        String avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindString(30, avgPace);
        }
        // The three double speeds go to REAL columns through bindDouble, at parameters 31 to 33
        // for ordinals 30 to 32.
        stmt.bindDouble(31, entity.getMaxSpeed());
        stmt.bindDouble(32, entity.getMinSpeed());
        stmt.bindDouble(33, entity.getAvgSpeed());
        stmt.bindLong(34, entity.getStepRate());
        stmt.bindLong(35, entity.getStepRange());
        stmt.bindLong(36, entity.getSwimmingPosture());
        stmt.bindLong(37, entity.getAverageSWOLF());
        stmt.bindLong(38, entity.getTrips());
        stmt.bindLong(39, entity.getIsUpload());
 
        String sportGoalAchieved = entity.getSportGoalAchieved();
        if (sportGoalAchieved != null) {
            stmt.bindString(40, sportGoalAchieved);
        }
        stmt.bindLong(41, entity.getMaxStepRate());
        // The float is widened to double for the REAL column. A float value like 2.7f is bound as
        // its exact double equivalent, not as 2.7.
        stmt.bindDouble(42, entity.getAerobicTrainingEffect());
        stmt.bindLong(43, entity.getMaximalOxygenUptake());
        // aerobicFractionalCapacity is also a float, widened the same way for its REAL column.
        stmt.bindDouble(44, entity.getAerobicFractionalCapacity());
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(45, deviceName);
        }
        // recoveryTimeOfLong is a long and is bound as is at parameter 46.
        stmt.bindLong(46, entity.getRecoveryTimeOfLong());
 
        // Last parameter, 47, matching ordinal 46 and the final column in createTable.
        String sportHistoryDetailExtra = entity.getSportHistoryDetailExtra();
        if (sportHistoryDetailExtra != null) {
            stmt.bindString(47, sportHistoryDetailExtra);
        }
    }

    /**
     * Binds exactly as the overload above, but to Android's own SQLiteStatement. Any change to one
     * body has to be copied to the other, or the two statement types would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHistoryDetailDomain entity) {
        // Cleared for the same reason as in the DatabaseStatement overload, since null strings are
        // skipped below as well.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(2, dataId);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }
 
        String dayOfWeek = entity.getDayOfWeek();
        if (dayOfWeek != null) {
            stmt.bindString(4, dayOfWeek);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(5, datetime);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getTotalSeconds());
        stmt.bindLong(8, entity.getNumCalories());
        stmt.bindLong(9, entity.getDistance());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
        stmt.bindLong(12, entity.getMaxHrValue());
        stmt.bindLong(13, entity.getWarmupSeconds());
        stmt.bindLong(14, entity.getBurnFatSeconds());
        stmt.bindLong(15, entity.getAerobicSeconds());
        stmt.bindLong(16, entity.getExtremeSeconds());
 
        String sourceMac = entity.getSourceMac();
        if (sourceMac != null) {
            stmt.bindString(17, sourceMac);
        }
 
        String gps = entity.getGps();
        if (gps != null) {
            stmt.bindString(18, gps);
        }
 
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(19, heartRates);
        }
 
        String deviceSID = entity.getDeviceSID();
        if (deviceSID != null) {
            stmt.bindString(20, deviceSID);
        }
        stmt.bindLong(21, entity.getSourceType());
        stmt.bindLong(22, entity.getAvgHrValue());
        stmt.bindLong(23, entity.getMinHrValue());
        stmt.bindLong(24, entity.getAnaerobicSeconds());
        stmt.bindLong(25, entity.getSoothingAndRelaxSeconds());
        stmt.bindLong(26, entity.getIsLocus());
 
        String paces = entity.getPaces();
        if (paces != null) {
            stmt.bindString(27, paces);
        }
 
        String pacesPerKm = entity.getPacesPerKm();
        if (pacesPerKm != null) {
            stmt.bindString(28, pacesPerKm);
        }
        stmt.bindLong(29, entity.getSteps());
 
        String avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindString(30, avgPace);
        }
        stmt.bindDouble(31, entity.getMaxSpeed());
        stmt.bindDouble(32, entity.getMinSpeed());
        stmt.bindDouble(33, entity.getAvgSpeed());
        stmt.bindLong(34, entity.getStepRate());
        stmt.bindLong(35, entity.getStepRange());
        stmt.bindLong(36, entity.getSwimmingPosture());
        stmt.bindLong(37, entity.getAverageSWOLF());
        stmt.bindLong(38, entity.getTrips());
        stmt.bindLong(39, entity.getIsUpload());
 
        String sportGoalAchieved = entity.getSportGoalAchieved();
        if (sportGoalAchieved != null) {
            stmt.bindString(40, sportGoalAchieved);
        }
        stmt.bindLong(41, entity.getMaxStepRate());
        stmt.bindDouble(42, entity.getAerobicTrainingEffect());
        stmt.bindLong(43, entity.getMaximalOxygenUptake());
        stmt.bindDouble(44, entity.getAerobicFractionalCapacity());
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(45, deviceName);
        }
        stmt.bindLong(46, entity.getRecoveryTimeOfLong());
 
        String sportHistoryDetailExtra = entity.getSportHistoryDetailExtra();
        if (sportHistoryDetailExtra != null) {
            stmt.bindString(47, sportHistoryDetailExtra);
        }
    }

    /**
     * The table has no key column, so there is nothing to read. Null is returned for every row and
     * offset.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Builds a fresh entity from the current cursor row. offset is the cursor position of this
     * entity's first column: 0 for a plain query on this table, and larger when other columns come
     * before it in the row. Nullable TEXT columns are checked with isNull so that SQL NULL becomes
     * a Java null. Primitive columns are read directly. For example, with offset 0, userId comes
     * from position 0 and sportHistoryDetailExtra from position 46.
     */
    @Override
    public SportHistoryDetailDomain readEntity(Cursor cursor, int offset) {
        // The 47 arguments are matched purely by position to the entity constructor's parameters.
        // Swapping two String arguments would compile but silently put each value into the other
        // field.
        SportHistoryDetailDomain entity = new SportHistoryDetailDomain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dayOfWeek
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // datetime
            cursor.getInt(offset + 5), // type
            cursor.getLong(offset + 6), // totalSeconds
            cursor.getInt(offset + 7), // numCalories
            cursor.getInt(offset + 8), // distance
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endTime
            cursor.getInt(offset + 11), // maxHrValue
            cursor.getInt(offset + 12), // warmupSeconds
            cursor.getInt(offset + 13), // burnFatSeconds
            cursor.getInt(offset + 14), // aerobicSeconds
            cursor.getInt(offset + 15), // extremeSeconds
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sourceMac
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // gps
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // heartRates
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // deviceSID
            cursor.getInt(offset + 20), // sourceType
            cursor.getInt(offset + 21), // avgHrValue
            cursor.getInt(offset + 22), // minHrValue
            cursor.getInt(offset + 23), // anaerobicSeconds
            cursor.getInt(offset + 24), // soothingAndRelaxSeconds
            cursor.getInt(offset + 25), // isLocus
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // paces
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // pacesPerKm
            cursor.getInt(offset + 28), // steps
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // avgPace
            cursor.getDouble(offset + 30), // maxSpeed
            cursor.getDouble(offset + 31), // minSpeed
            cursor.getDouble(offset + 32), // avgSpeed
            cursor.getInt(offset + 33), // stepRate
            cursor.getInt(offset + 34), // stepRange
            cursor.getInt(offset + 35), // swimmingPosture
            cursor.getInt(offset + 36), // averageSWOLF
            cursor.getInt(offset + 37), // trips
            cursor.getInt(offset + 38), // isUpload
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // sportGoalAchieved
            cursor.getInt(offset + 40), // maxStepRate
            cursor.getFloat(offset + 41), // aerobicTrainingEffect
            cursor.getInt(offset + 42), // maximalOxygenUptake
            cursor.getFloat(offset + 43), // aerobicFractionalCapacity
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // deviceName
            cursor.getLong(offset + 45), // recoveryTimeOfLong
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46) // sportHistoryDetailExtra
        );
        // Returns the newly built entity; this DAO doesn't cache it or attach a key to it.
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the row, using the same cursor positions as the
     * constructor form. Every field is overwritten, so none keeps its earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, SportHistoryDetailDomain entity, int offset) {
        // Position offset+0 holds user_id, the first column in createTable.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDayOfWeek(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns skip the isNull check; they are declared NOT NULL, so a value is
        // expected.
        entity.setType(cursor.getInt(offset + 5));
        // Read with getLong rather than getInt, so values beyond int range are kept.
        entity.setTotalSeconds(cursor.getLong(offset + 6));
        entity.setNumCalories(cursor.getInt(offset + 7));
        entity.setDistance(cursor.getInt(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMaxHrValue(cursor.getInt(offset + 11));
        entity.setWarmupSeconds(cursor.getInt(offset + 12));
        entity.setBurnFatSeconds(cursor.getInt(offset + 13));
        entity.setAerobicSeconds(cursor.getInt(offset + 14));
        entity.setExtremeSeconds(cursor.getInt(offset + 15));
        entity.setSourceMac(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGps(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Position offset+18 is the heartrate column, even though the setter's name is heartRates.
        entity.setHeartRates(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDeviceSID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSourceType(cursor.getInt(offset + 20));
        entity.setAvgHrValue(cursor.getInt(offset + 21));
        entity.setMinHrValue(cursor.getInt(offset + 22));
        entity.setAnaerobicSeconds(cursor.getInt(offset + 23));
        entity.setSoothingAndRelaxSeconds(cursor.getInt(offset + 24));
        entity.setIsLocus(cursor.getInt(offset + 25));
        entity.setPaces(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPacesPerKm(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSteps(cursor.getInt(offset + 28));
        entity.setAvgPace(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMaxSpeed(cursor.getDouble(offset + 30));
        entity.setMinSpeed(cursor.getDouble(offset + 31));
        entity.setAvgSpeed(cursor.getDouble(offset + 32));
        entity.setStepRate(cursor.getInt(offset + 33));
        entity.setStepRange(cursor.getInt(offset + 34));
        entity.setSwimmingPosture(cursor.getInt(offset + 35));
        entity.setAverageSWOLF(cursor.getInt(offset + 36));
        entity.setTrips(cursor.getInt(offset + 37));
        entity.setIsUpload(cursor.getInt(offset + 38));
        entity.setSportGoalAchieved(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setMaxStepRate(cursor.getInt(offset + 40));
        // The REAL value is read back as a float, matching the field's type.
        entity.setAerobicTrainingEffect(cursor.getFloat(offset + 41));
        entity.setMaximalOxygenUptake(cursor.getInt(offset + 42));
        entity.setAerobicFractionalCapacity(cursor.getFloat(offset + 43));
        entity.setDeviceName(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // recoveryTimeOfLong is read with getLong, like totalSeconds.
        entity.setRecoveryTimeOfLong(cursor.getLong(offset + 45));
        // offset+46 is the last column; a column added after it would be read at offset+47.
        entity.setSportHistoryDetailExtra(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
     }
    
    /**
     * The rowId SQLite gives the new row is ignored, so the entity carries no identifier after
     * insert.
     */
    @Override
    protected final Void updateKeyAfterInsert(SportHistoryDetailDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Returns null for every entity, so there is no value that identifies a given entity's row.
     */
    @Override
    public Void getKey(SportHistoryDetailDomain entity) {
        return null;
    }

    /**
     * Reports that no entity has a key, whatever its field values.
     */
    @Override
    public boolean hasKey(SportHistoryDetailDomain entity) {
        return false;
    }

    /**
     * Tells AbstractDao that entities of this type may be modified after they are loaded.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
