/*
 * Maps HealthSleepDomain objects to rows of the SQLite table t_sleep through greenDAO's
 * AbstractDao, with no primary key (key type Void). createTable and dropTable manage the schema.
 * bindValues copies an entity's 24 fields into an insert or update statement, and the two
 * readEntity methods copy a cursor row back into a new or existing entity. All of them depend on
 * one column order, the ordinal of each Property, so the schema, the bind calls, the cursor reads
 * and Properties must change together. The key hooks return only null or false, so no row id is
 * kept on an entity.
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
 * DAO for table "t_sleep".
 */
public class HealthSleepDomainDao extends AbstractDao<HealthSleepDomain, Void> {

    /**
     * createTable and dropTable write "t_sleep" into their SQL directly, so changing this constant
     * alone does not rename the table those methods touch.
     */
    public static final String TABLENAME = "t_sleep";

    /**
     * Properties of entity HealthSleepDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. readEntity reads ordinal n at cursor offset +
         * n, and bindValues binds it at index n + 1 because SQLite bind indexes start at 1. For
         * example, userId is read at offset + 0 and bound at index 1.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        /**
         * date is a primitive long in a NOT NULL column, so it is always bound and read with
         * getLong, never checked for null.
         */
        public final static Property Date = new Property(1, long.class, "date", false, "date");
        public final static Property Items = new Property(2, String.class, "items", false, "items");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "device_id");
        public final static Property Upload = new Property(4, int.class, "upload", false, "upload");
        public final static Property SleepEndedTimeH = new Property(5, int.class, "sleepEndedTimeH", false, "sleep_ended_timeH");
        public final static Property SleepEndedTimeM = new Property(6, int.class, "sleepEndedTimeM", false, "sleep_ended_timeM");
        public final static Property TotalMinutes = new Property(7, int.class, "totalMinutes", false, "total_minutes");
        public final static Property LightSleepMinutes = new Property(8, int.class, "lightSleepMinutes", false, "light_sleep_minutes");
        public final static Property DeepSleepMinutes = new Property(9, int.class, "deepSleepMinutes", false, "deep_sleep_minutes");
        public final static Property AwakeSleepMinutes = new Property(10, int.class, "awakeSleepMinutes", false, "awake_sleep_minutes");
        public final static Property EyeSleepMinutes = new Property(11, int.class, "eyeSleepMinutes", false, "eye_sleep_minutes");
        public final static Property LightSleepCount = new Property(12, int.class, "lightSleepCount", false, "light_sleep_count");
        public final static Property DeepSleepCount = new Property(13, int.class, "deepSleepCount", false, "deep_sleep_count");
        public final static Property AwakeCount = new Property(14, int.class, "awakeCount", false, "awake_count");
        public final static Property AwakeRatio = new Property(15, int.class, "awakeRatio", false, "awake_ratio");
        public final static Property LightlyRatio = new Property(16, int.class, "lightlyRatio", false, "lightly_ratio");
        public final static Property DeeplyRatio = new Property(17, int.class, "deeplyRatio", false, "deeply_ratio");
        public final static Property EyeMovementRatio = new Property(18, int.class, "eyeMovementRatio", false, "eyemovement_ratio");
        public final static Property SleepQuality = new Property(19, int.class, "sleepQuality", false, "sleep_quality");
        /**
         * The property name and the column name are spelled differently here. The column string
         * must match the one in createTable exactly, or queries built from this Property name a
         * column the table lacks.
         */
        public final static Property MultiSleepQuality = new Property(20, String.class, "multiSleepQuality", false, "mulit_sleep_quality");
        public final static Property SleepRespiratoryQuality = new Property(21, int.class, "sleepRespiratoryQuality", false, "sleep_respiratory_quality");
        public final static Property SleepMinutes = new Property(22, int.class, "sleepMinutes", false, "sleep_minutes");
        /**
         * As with MultiSleepQuality, this column string is copied verbatim from the schema and
         * must stay identical to the name used in createTable.
         */
        public final static Property IsMergeData = new Property(23, int.class, "isMergeData", false, "is_marge_data");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public HealthSleepDomainDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning DaoSession to the base class, for DAOs created as part of a session.
     */
    public HealthSleepDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "t_sleep" (", so
        // running it on an existing table is a no-op. With false it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the four String columns are nullable; every primitive field maps to NOT NULL
        // INTEGER. The table has no PRIMARY KEY or UNIQUE constraint, so the schema accepts
        // several rows with the same userId and date.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sleep\" (" + //
                "\"user_id\" TEXT," + // 0: userId
                "\"date\" INTEGER NOT NULL ," + // 1: date
                "\"items\" TEXT," + // 2: items
                "\"device_id\" TEXT," + // 3: deviceId
                "\"upload\" INTEGER NOT NULL ," + // 4: upload
                "\"sleep_ended_timeH\" INTEGER NOT NULL ," + // 5: sleepEndedTimeH
                "\"sleep_ended_timeM\" INTEGER NOT NULL ," + // 6: sleepEndedTimeM
                "\"total_minutes\" INTEGER NOT NULL ," + // 7: totalMinutes
                "\"light_sleep_minutes\" INTEGER NOT NULL ," + // 8: lightSleepMinutes
                "\"deep_sleep_minutes\" INTEGER NOT NULL ," + // 9: deepSleepMinutes
                "\"awake_sleep_minutes\" INTEGER NOT NULL ," + // 10: awakeSleepMinutes
                "\"eye_sleep_minutes\" INTEGER NOT NULL ," + // 11: eyeSleepMinutes
                "\"light_sleep_count\" INTEGER NOT NULL ," + // 12: lightSleepCount
                "\"deep_sleep_count\" INTEGER NOT NULL ," + // 13: deepSleepCount
                "\"awake_count\" INTEGER NOT NULL ," + // 14: awakeCount
                "\"awake_ratio\" INTEGER NOT NULL ," + // 15: awakeRatio
                "\"lightly_ratio\" INTEGER NOT NULL ," + // 16: lightlyRatio
                "\"deeply_ratio\" INTEGER NOT NULL ," + // 17: deeplyRatio
                "\"eyemovement_ratio\" INTEGER NOT NULL ," + // 18: eyeMovementRatio
                "\"sleep_quality\" INTEGER NOT NULL ," + // 19: sleepQuality
                "\"mulit_sleep_quality\" TEXT," + // 20: multiSleepQuality
                "\"sleep_respiratory_quality\" INTEGER NOT NULL ," + // 21: sleepRespiratoryQuality
                "\"sleep_minutes\" INTEGER NOT NULL ," + // 22: sleepMinutes
                "\"is_marge_data\" INTEGER NOT NULL );"); // 23: isMergeData
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this yields DROP TABLE "t_sleep", which fails when the table is
        // absent. With true a missing table is ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sleep\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement through greenDAO's Database abstraction. Bind
     * indexes run 1 to 24 in the same order as the Property ordinals 0 to 23.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthSleepDomain entity) {
        // Statements are reused between entities. Clearing first makes every index left unbound
        // below hold NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null String is skipped rather than bound, so its column gets NULL from the cleared
        // bindings.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getDate());

        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(3, items);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
        // The int getters are widened to long for bindLong. SQLite stores them as INTEGER either
        // way.
        stmt.bindLong(5, entity.getUpload());
        stmt.bindLong(6, entity.getSleepEndedTimeH());
        stmt.bindLong(7, entity.getSleepEndedTimeM());
        stmt.bindLong(8, entity.getTotalMinutes());
        stmt.bindLong(9, entity.getLightSleepMinutes());
        stmt.bindLong(10, entity.getDeepSleepMinutes());
        stmt.bindLong(11, entity.getAwakeSleepMinutes());
        stmt.bindLong(12, entity.getEyeSleepMinutes());
        stmt.bindLong(13, entity.getLightSleepCount());
        stmt.bindLong(14, entity.getDeepSleepCount());
        stmt.bindLong(15, entity.getAwakeCount());
        stmt.bindLong(16, entity.getAwakeRatio());
        stmt.bindLong(17, entity.getLightlyRatio());
        stmt.bindLong(18, entity.getDeeplyRatio());
        stmt.bindLong(19, entity.getEyeMovementRatio());
        stmt.bindLong(20, entity.getSleepQuality());

        // This is the last nullable column. Index 21 corresponds to ordinal 20.
        String multiSleepQuality = entity.getMultiSleepQuality();
        if (multiSleepQuality != null) {
            stmt.bindString(21, multiSleepQuality);
        }
        // These three indexes follow the string at 21. Inserting or removing a column earlier in
        // the list shifts every index after it.
        stmt.bindLong(22, entity.getSleepRespiratoryQuality());
        stmt.bindLong(23, entity.getSleepMinutes());
        stmt.bindLong(24, entity.getIsMergeData());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. The
     * two bodies are duplicates and must be edited in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthSleepDomain entity) {
        // Clearing keeps a skipped null string from inheriting the previous row's value, as in the
        // other overload.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getDate());
 
        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(3, items);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
        stmt.bindLong(5, entity.getUpload());
        stmt.bindLong(6, entity.getSleepEndedTimeH());
        stmt.bindLong(7, entity.getSleepEndedTimeM());
        stmt.bindLong(8, entity.getTotalMinutes());
        stmt.bindLong(9, entity.getLightSleepMinutes());
        stmt.bindLong(10, entity.getDeepSleepMinutes());
        stmt.bindLong(11, entity.getAwakeSleepMinutes());
        stmt.bindLong(12, entity.getEyeSleepMinutes());
        stmt.bindLong(13, entity.getLightSleepCount());
        stmt.bindLong(14, entity.getDeepSleepCount());
        stmt.bindLong(15, entity.getAwakeCount());
        stmt.bindLong(16, entity.getAwakeRatio());
        stmt.bindLong(17, entity.getLightlyRatio());
        stmt.bindLong(18, entity.getDeeplyRatio());
        stmt.bindLong(19, entity.getEyeMovementRatio());
        stmt.bindLong(20, entity.getSleepQuality());
 
        String multiSleepQuality = entity.getMultiSleepQuality();
        if (multiSleepQuality != null) {
            stmt.bindString(21, multiSleepQuality);
        }
        stmt.bindLong(22, entity.getSleepRespiratoryQuality());
        stmt.bindLong(23, entity.getSleepMinutes());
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
    public HealthSleepDomain readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 23 and must line up with the HealthSleepDomain
        // constructor's parameter order. Nullable TEXT columns are checked with isNull; the NOT
        // NULL columns are read directly.
        HealthSleepDomain entity = new HealthSleepDomain( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getLong(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // items
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceId
            cursor.getInt(offset + 4), // upload
            cursor.getInt(offset + 5), // sleepEndedTimeH
            cursor.getInt(offset + 6), // sleepEndedTimeM
            cursor.getInt(offset + 7), // totalMinutes
            cursor.getInt(offset + 8), // lightSleepMinutes
            cursor.getInt(offset + 9), // deepSleepMinutes
            cursor.getInt(offset + 10), // awakeSleepMinutes
            cursor.getInt(offset + 11), // eyeSleepMinutes
            cursor.getInt(offset + 12), // lightSleepCount
            cursor.getInt(offset + 13), // deepSleepCount
            cursor.getInt(offset + 14), // awakeCount
            cursor.getInt(offset + 15), // awakeRatio
            cursor.getInt(offset + 16), // lightlyRatio
            cursor.getInt(offset + 17), // deeplyRatio
            cursor.getInt(offset + 18), // eyeMovementRatio
            cursor.getInt(offset + 19), // sleepQuality
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // multiSleepQuality
            cursor.getInt(offset + 21), // sleepRespiratoryQuality
            cursor.getInt(offset + 22), // sleepMinutes
            cursor.getInt(offset + 23) // isMergeData
        );
        // The fresh entity has no key attached, because readKey and getKey always yield null.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthSleepDomain entity, int offset) {
        // Overwrites every field of an existing instance from the current cursor row, using the
        // same offsets as the constructing readEntity. A field missed here would keep its old
        // value after a refresh.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setItems(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The int columns are read with getInt. Their NOT NULL constraint means no null check is
        // needed.
        entity.setUpload(cursor.getInt(offset + 4));
        entity.setSleepEndedTimeH(cursor.getInt(offset + 5));
        entity.setSleepEndedTimeM(cursor.getInt(offset + 6));
        entity.setTotalMinutes(cursor.getInt(offset + 7));
        entity.setLightSleepMinutes(cursor.getInt(offset + 8));
        entity.setDeepSleepMinutes(cursor.getInt(offset + 9));
        entity.setAwakeSleepMinutes(cursor.getInt(offset + 10));
        entity.setEyeSleepMinutes(cursor.getInt(offset + 11));
        entity.setLightSleepCount(cursor.getInt(offset + 12));
        entity.setDeepSleepCount(cursor.getInt(offset + 13));
        entity.setAwakeCount(cursor.getInt(offset + 14));
        entity.setAwakeRatio(cursor.getInt(offset + 15));
        entity.setLightlyRatio(cursor.getInt(offset + 16));
        entity.setDeeplyRatio(cursor.getInt(offset + 17));
        entity.setEyeMovementRatio(cursor.getInt(offset + 18));
        entity.setSleepQuality(cursor.getInt(offset + 19));
        entity.setMultiSleepQuality(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSleepRespiratoryQuality(cursor.getInt(offset + 21));
        entity.setSleepMinutes(cursor.getInt(offset + 22));
        // offset + 23 is the last of the 24 columns. A row from a cursor with fewer columns after
        // offset cannot be read.
        entity.setIsMergeData(cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HealthSleepDomain entity, long rowId) {
        // The SQLite row id from the insert is dropped, since the entity has no key property to
        // receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HealthSleepDomain entity) {
        // Always null: no entity of this type carries a key value.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HealthSleepDomain entity) {
        // Always false, consistent with getKey. No instance is ever reported as having a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True tells greenDAO that entities may be refilled in place, which the three-argument
        // readEntity supports.
        return true;
    }
    
}
