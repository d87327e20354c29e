/*
 * Maps sleep-segment records between HealthSleepSegmentDomain objects and the t_sleep_segment
 * SQLite table through greenDAO's AbstractDao. One fixed sequence of 24 columns is shared by the
 * Properties ordinals, the column order in createTable, the 1-based bind positions in both
 * bindValues overloads and the cursor offsets in both readEntity overloads, so a change to one
 * must be made to all. The table has no primary key: the key type is Void, readKey, getKey and
 * updateKeyAfterInsert return null, and hasKey returns false, so rows carry no identity the DAO
 * can read back. createTable must have run before rows are inserted or queried, and dropTable
 * removes the table together with its rows.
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
 * DAO for table "t_sleep_segment".
*/
public class HealthSleepSegmentDomainDao extends AbstractDao<HealthSleepSegmentDomain, Void> {

    /**
     * Table name for this entity; createTable and dropTable write the same name as a literal in
     * their SQL instead of using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "t_sleep_segment";

    /**
     * Properties of entity HealthSleepSegmentDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, a primary-key flag that is false
         * for all 24, and the column name; the ordinal is the column's place in a row, so
         * bindValues uses ordinal + 1 and readEntity reads offset + ordinal, e.g. deviceId has
         * ordinal 4, binds at position 5 and is read at offset + 4.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property Date = new Property(1, long.class, "date", false, "date");
        public final static Property Segment = new Property(2, int.class, "segment", false, "segment");
        public final static Property Items = new Property(3, String.class, "items", false, "items");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "device_id");
        /**
         * Hour and minute of the sleep end are stored as two separate int columns, apart from the
         * text column sleep_end_time at ordinal 8; this DAO copies each value as given and derives
         * none of them from another.
         */
        public final static Property SleepEndedTimeH = new Property(5, int.class, "sleepEndedTimeH", false, "sleep_ended_timeH");
        public final static Property SleepEndedTimeM = new Property(6, int.class, "sleepEndedTimeM", false, "sleep_ended_timeM");
        public final static Property SleepStartTime = new Property(7, String.class, "sleepStartTime", false, "sleep_start_time");
        public final static Property SleepEndTime = new Property(8, String.class, "sleepEndTime", false, "sleep_end_time");
        public final static Property SleepMinutes = new Property(9, int.class, "sleepMinutes", false, "sleep_minutes");
        public final static Property TotalMinutes = new Property(10, int.class, "totalMinutes", false, "total_minutes");
        public final static Property LightSleepMinutes = new Property(11, int.class, "lightSleepMinutes", false, "light_sleep_minutes");
        public final static Property DeepSleepMinutes = new Property(12, int.class, "deepSleepMinutes", false, "deep_sleep_minutes");
        public final static Property AwakeSleepMinutes = new Property(13, int.class, "awakeSleepMinutes", false, "awake_sleep_minutes");
        public final static Property EyeSleepMinutes = new Property(14, int.class, "eyeSleepMinutes", false, "eye_sleep_minutes");
        public final static Property LightSleepCount = new Property(15, int.class, "lightSleepCount", false, "light_sleep_count");
        public final static Property DeepSleepCount = new Property(16, int.class, "deepSleepCount", false, "deep_sleep_count");
        public final static Property AwakeCount = new Property(17, int.class, "awakeCount", false, "awake_count");
        public final static Property AwakeRatio = new Property(18, int.class, "awakeRatio", false, "awake_ratio");
        public final static Property LightlyRatio = new Property(19, int.class, "lightlyRatio", false, "lightly_ratio");
        public final static Property DeeplyRatio = new Property(20, int.class, "deeplyRatio", false, "deeply_ratio");
        /**
         * The field eyeMovementRatio maps to column eyemovement_ratio, with no underscore between
         * the words, so raw SQL must use the column name given here rather than one built from the
         * field name.
         */
        public final static Property EyeMovementRatio = new Property(21, int.class, "eyeMovementRatio", false, "eyemovement_ratio");
        public final static Property SleepQuality = new Property(22, int.class, "sleepQuality", false, "sleep_quality");
        /**
         * The field isMergeData maps to column is_marge_data; because the column name differs from
         * the field name, raw SQL and schema migrations must use is_marge_data exactly as written.
         */
        public final static Property IsMergeData = new Property(23, int.class, "isMergeData", false, "is_marge_data");
    }


    /**
     * Builds the DAO from the table metadata in the config alone, with no owning DaoSession.
     */
    public HealthSleepSegmentDomainDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also receives the DaoSession that owns this DAO and passes it on to
     * AbstractDao.
     */
    public HealthSleepSegmentDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the five TEXT columns may hold NULL; every INTEGER column is NOT NULL because its
        // Java field is a primitive that always has a value to bind. Column order here must match
        // the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sleep_segment\" (" + //
                "\"user_id\" TEXT," + // 0: userId
                "\"date\" INTEGER NOT NULL ," + // 1: date
                "\"segment\" INTEGER NOT NULL ," + // 2: segment
                "\"items\" TEXT," + // 3: items
                "\"device_id\" TEXT," + // 4: deviceId
                "\"sleep_ended_timeH\" INTEGER NOT NULL ," + // 5: sleepEndedTimeH
                "\"sleep_ended_timeM\" INTEGER NOT NULL ," + // 6: sleepEndedTimeM
                "\"sleep_start_time\" TEXT," + // 7: sleepStartTime
                "\"sleep_end_time\" TEXT," + // 8: sleepEndTime
                "\"sleep_minutes\" INTEGER NOT NULL ," + // 9: sleepMinutes
                "\"total_minutes\" INTEGER NOT NULL ," + // 10: totalMinutes
                "\"light_sleep_minutes\" INTEGER NOT NULL ," + // 11: lightSleepMinutes
                "\"deep_sleep_minutes\" INTEGER NOT NULL ," + // 12: deepSleepMinutes
                "\"awake_sleep_minutes\" INTEGER NOT NULL ," + // 13: awakeSleepMinutes
                "\"eye_sleep_minutes\" INTEGER NOT NULL ," + // 14: eyeSleepMinutes
                "\"light_sleep_count\" INTEGER NOT NULL ," + // 15: lightSleepCount
                "\"deep_sleep_count\" INTEGER NOT NULL ," + // 16: deepSleepCount
                "\"awake_count\" INTEGER NOT NULL ," + // 17: awakeCount
                "\"awake_ratio\" INTEGER NOT NULL ," + // 18: awakeRatio
                "\"lightly_ratio\" INTEGER NOT NULL ," + // 19: lightlyRatio
                "\"deeply_ratio\" INTEGER NOT NULL ," + // 20: deeplyRatio
                "\"eyemovement_ratio\" INTEGER NOT NULL ," + // 21: eyeMovementRatio
                "\"sleep_quality\" INTEGER NOT NULL ," + // 22: sleepQuality
                "\"is_marge_data\" INTEGER NOT NULL );"); // 23: isMergeData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error; with
        // true the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sleep_segment\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity's fields to an insert or update statement whose parameters follow column
     * order, starting at position 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthSleepSegmentDomain entity) {
        // The statement is reused from one entity to the next; clearing first resets every
        // parameter to NULL, so a string skipped below is stored as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        // A null userId is left unbound and so stored as NULL, which the TEXT column allows; the
        // same pattern covers items, deviceId, sleepStartTime and sleepEndTime.
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        // date is a long and is bound whole; the int fields that follow are widened to long by
        // bindLong and read back with getInt.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getSegment());
 
        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(4, items);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
        stmt.bindLong(6, entity.getSleepEndedTimeH());
        stmt.bindLong(7, entity.getSleepEndedTimeM());
 
        String sleepStartTime = entity.getSleepStartTime();
        if (sleepStartTime != null) {
            stmt.bindString(8, sleepStartTime);
        }
 
        String sleepEndTime = entity.getSleepEndTime();
        if (sleepEndTime != null) {
            stmt.bindString(9, sleepEndTime);
        }
        stmt.bindLong(10, entity.getSleepMinutes());
        stmt.bindLong(11, entity.getTotalMinutes());
        stmt.bindLong(12, entity.getLightSleepMinutes());
        stmt.bindLong(13, entity.getDeepSleepMinutes());
        stmt.bindLong(14, entity.getAwakeSleepMinutes());
        stmt.bindLong(15, entity.getEyeSleepMinutes());
        stmt.bindLong(16, entity.getLightSleepCount());
        stmt.bindLong(17, entity.getDeepSleepCount());
        stmt.bindLong(18, entity.getAwakeCount());
        stmt.bindLong(19, entity.getAwakeRatio());
        stmt.bindLong(20, entity.getLightlyRatio());
        stmt.bindLong(21, entity.getDeeplyRatio());
        stmt.bindLong(22, entity.getEyeMovementRatio());
        stmt.bindLong(23, entity.getSleepQuality());
        // Position 24 is the last of the 24 columns; a new column needs its own position here and
        // in the SQLiteStatement overload below.
        stmt.bindLong(24, entity.getIsMergeData());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * must stay identical in positions and null handling, or rows would differ depending on which
     * statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthSleepSegmentDomain entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getSegment());
 
        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(4, items);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
        stmt.bindLong(6, entity.getSleepEndedTimeH());
        stmt.bindLong(7, entity.getSleepEndedTimeM());
 
        String sleepStartTime = entity.getSleepStartTime();
        if (sleepStartTime != null) {
            stmt.bindString(8, sleepStartTime);
        }
 
        String sleepEndTime = entity.getSleepEndTime();
        if (sleepEndTime != null) {
            stmt.bindString(9, sleepEndTime);
        }
        stmt.bindLong(10, entity.getSleepMinutes());
        stmt.bindLong(11, entity.getTotalMinutes());
        stmt.bindLong(12, entity.getLightSleepMinutes());
        stmt.bindLong(13, entity.getDeepSleepMinutes());
        stmt.bindLong(14, entity.getAwakeSleepMinutes());
        stmt.bindLong(15, entity.getEyeSleepMinutes());
        stmt.bindLong(16, entity.getLightSleepCount());
        stmt.bindLong(17, entity.getDeepSleepCount());
        stmt.bindLong(18, entity.getAwakeCount());
        stmt.bindLong(19, entity.getAwakeRatio());
        stmt.bindLong(20, entity.getLightlyRatio());
        stmt.bindLong(21, entity.getDeeplyRatio());
        stmt.bindLong(22, entity.getEyeMovementRatio());
        stmt.bindLong(23, entity.getSleepQuality());
        stmt.bindLong(24, entity.getIsMergeData());
    }

    /**
     * The table has no key column, so there is nothing to read and the key is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HealthSleepSegmentDomain readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor row, reading column ordinal n at offset + n; the
        // offset lets these 24 columns start later in a wider row, e.g. with offset 3, userId is
        // read from column 3 and isMergeData from column 26. String columns are checked with
        // isNull so SQL NULL becomes Java null; INTEGER columns are read directly since the schema
        // forbids NULL there.
        HealthSleepSegmentDomain entity = new HealthSleepSegmentDomain( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // segment
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // items
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.getInt(offset + 5), // sleepEndedTimeH
            cursor.getInt(offset + 6), // sleepEndedTimeM
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sleepStartTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sleepEndTime
            cursor.getInt(offset + 9), // sleepMinutes
            cursor.getInt(offset + 10), // totalMinutes
            cursor.getInt(offset + 11), // lightSleepMinutes
            cursor.getInt(offset + 12), // deepSleepMinutes
            cursor.getInt(offset + 13), // awakeSleepMinutes
            cursor.getInt(offset + 14), // eyeSleepMinutes
            cursor.getInt(offset + 15), // lightSleepCount
            cursor.getInt(offset + 16), // deepSleepCount
            cursor.getInt(offset + 17), // awakeCount
            cursor.getInt(offset + 18), // awakeRatio
            cursor.getInt(offset + 19), // lightlyRatio
            cursor.getInt(offset + 20), // deeplyRatio
            cursor.getInt(offset + 21), // eyeMovementRatio
            cursor.getInt(offset + 22), // sleepQuality
            cursor.getInt(offset + 23) // isMergeData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthSleepSegmentDomain entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based readEntity, overwriting every field; a nullable column holding NULL
        // sets its field to null.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setSegment(cursor.getInt(offset + 2));
        entity.setItems(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSleepEndedTimeH(cursor.getInt(offset + 5));
        entity.setSleepEndedTimeM(cursor.getInt(offset + 6));
        entity.setSleepStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSleepEndTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSleepMinutes(cursor.getInt(offset + 9));
        entity.setTotalMinutes(cursor.getInt(offset + 10));
        entity.setLightSleepMinutes(cursor.getInt(offset + 11));
        entity.setDeepSleepMinutes(cursor.getInt(offset + 12));
        entity.setAwakeSleepMinutes(cursor.getInt(offset + 13));
        entity.setEyeSleepMinutes(cursor.getInt(offset + 14));
        entity.setLightSleepCount(cursor.getInt(offset + 15));
        entity.setDeepSleepCount(cursor.getInt(offset + 16));
        entity.setAwakeCount(cursor.getInt(offset + 17));
        entity.setAwakeRatio(cursor.getInt(offset + 18));
        entity.setLightlyRatio(cursor.getInt(offset + 19));
        entity.setDeeplyRatio(cursor.getInt(offset + 20));
        entity.setEyeMovementRatio(cursor.getInt(offset + 21));
        entity.setSleepQuality(cursor.getInt(offset + 22));
        entity.setIsMergeData(cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HealthSleepSegmentDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HealthSleepSegmentDomain entity) {
        // No field serves as a key, so the entity's key is always null.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HealthSleepSegmentDomain entity) {
        // Always false, since the table has no key column that an entity could hold.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type support updates.
        return true;
    }
    
}
