/*
 * Maps HealthHeartRateDomain objects to rows of the t_heart_rate SQLite table through greenDAO.
 * Properties fixes each field's ordinal and column name, and createTable lays out the columns in
 * that same order. The two bindValues overloads write an entity into statement slots at ordinal
 * plus one, and the two readEntity methods read a cursor back at offset plus ordinal. No property
 * is a primary key, so the key type is Void and every key hook returns null or false. Adding or
 * reordering a column means changing the property list, the CREATE TABLE text, both bind methods
 * and both read methods together.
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
 * DAO for table "t_heart_rate".
*/
public class HealthHeartRateDomainDao extends AbstractDao<HealthHeartRateDomain, Void> {

    /**
     * Table name used for this DAO; createTable and dropTable spell the same name out in their SQL
     * text, so both places must agree.
     */
    public static final String TABLENAME = "t_heart_rate";

    /**
     * Properties of entity HealthHeartRateDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the 0-based ordinal, Java type, field name, primary-key flag (false
         * for all nineteen) and column name. The ordinal is the cursor column relative to offset
         * in readEntity, and one less than the bind index in bindValues.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property Date = new Property(1, long.class, "date", false, "date");
        public final static Property Items = new Property(2, String.class, "items", false, "items");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "device_id");
        public final static Property Upload = new Property(4, int.class, "upload", false, "upload");
        public final static Property SilentHeartRate = new Property(5, int.class, "silentHeartRate", false, "silent_heart_rate");
        /**
         * Some column names keep the field's camel case (warmUpThreshold, anaerobicThreshold,
         * warmUpMins, anaerobicMins, startTimeValue) while the rest use underscores, so the name
         * here has to match the CREATE TABLE text character for character.
         */
        public final static Property WarmUpThreshold = new Property(6, int.class, "warmUpThreshold", false, "warmUpThreshold");
        public final static Property BurnFatThreshold = new Property(7, int.class, "burnFatThreshold", false, "burn_fat_threshold");
        public final static Property AerobicThreshold = new Property(8, int.class, "aerobicThreshold", false, "aerobic_threshold");
        public final static Property AnaerobicThreshold = new Property(9, int.class, "anaerobicThreshold", false, "anaerobicThreshold");
        public final static Property LimitThreshold = new Property(10, int.class, "limitThreshold", false, "limit_threshold");
        public final static Property WarmUpMins = new Property(11, int.class, "warmUpMins", false, "warmUpMins");
        public final static Property BurnFatMinutes = new Property(12, int.class, "burnFatMinutes", false, "burn_fat_minutes");
        public final static Property AerobicMinutes = new Property(13, int.class, "aerobicMinutes", false, "aerobic_minutes");
        public final static Property AnaerobicMins = new Property(14, int.class, "anaerobicMins", false, "anaerobicMins");
        public final static Property LimitMinutes = new Property(15, int.class, "limitMinutes", false, "limit_minutes");
        public final static Property HeartType = new Property(16, int.class, "heartType", false, "heart_type");
        public final static Property StartTimeValue = new Property(17, String.class, "startTimeValue", false, "startTimeValue");
        public final static Property IsMergeData = new Property(18, int.class, "isMergeData", false, "is_marge_data");
    }


    /**
     * Builds the DAO from the table configuration alone, with no session attached.
     */
    public HealthHeartRateDomainDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also keeps the DaoSession this DAO belongs to.
     */
    public HealthHeartRateDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "t_heart_rate"
        // (...), so running it against an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Property ordinals. The four text columns allow NULL and every
        // integer column is NOT NULL, which fits the bind methods: they always bind primitives and
        // bind strings only when non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"t_heart_rate\" (" + //
                "\"user_id\" TEXT," + // 0: userId
                "\"date\" INTEGER NOT NULL ," + // 1: date
                "\"items\" TEXT," + // 2: items
                "\"device_id\" TEXT," + // 3: deviceId
                "\"upload\" INTEGER NOT NULL ," + // 4: upload
                "\"silent_heart_rate\" INTEGER NOT NULL ," + // 5: silentHeartRate
                "\"warmUpThreshold\" INTEGER NOT NULL ," + // 6: warmUpThreshold
                "\"burn_fat_threshold\" INTEGER NOT NULL ," + // 7: burnFatThreshold
                "\"aerobic_threshold\" INTEGER NOT NULL ," + // 8: aerobicThreshold
                "\"anaerobicThreshold\" INTEGER NOT NULL ," + // 9: anaerobicThreshold
                "\"limit_threshold\" INTEGER NOT NULL ," + // 10: limitThreshold
                "\"warmUpMins\" INTEGER NOT NULL ," + // 11: warmUpMins
                "\"burn_fat_minutes\" INTEGER NOT NULL ," + // 12: burnFatMinutes
                "\"aerobic_minutes\" INTEGER NOT NULL ," + // 13: aerobicMinutes
                "\"anaerobicMins\" INTEGER NOT NULL ," + // 14: anaerobicMins
                "\"limit_minutes\" INTEGER NOT NULL ," + // 15: limitMinutes
                "\"heart_type\" INTEGER NOT NULL ," + // 16: heartType
                "\"startTimeValue\" TEXT," + // 17: startTimeValue
                "\"is_marge_data\" INTEGER NOT NULL );"); // 18: isMergeData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_heart_rate\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthHeartRateDomain entity) {
        // Clearing first matters because a prepared statement can be reused. A null string field
        // skips its bind call, and without the clear that slot would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Bind indices are 1-based, one above the Property ordinal: userId is ordinal 0 and
            // slot 1, while isMergeData is ordinal 18 and slot 19.
            stmt.bindString(1, userId);
        }
        // Primitive fields are bound unconditionally, so the NOT NULL integer columns always
        // receive a value; int getters widen to long for bindLong.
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
        stmt.bindLong(6, entity.getSilentHeartRate());
        stmt.bindLong(7, entity.getWarmUpThreshold());
        stmt.bindLong(8, entity.getBurnFatThreshold());
        stmt.bindLong(9, entity.getAerobicThreshold());
        stmt.bindLong(10, entity.getAnaerobicThreshold());
        stmt.bindLong(11, entity.getLimitThreshold());
        stmt.bindLong(12, entity.getWarmUpMins());
        stmt.bindLong(13, entity.getBurnFatMinutes());
        stmt.bindLong(14, entity.getAerobicMinutes());
        stmt.bindLong(15, entity.getAnaerobicMins());
        stmt.bindLong(16, entity.getLimitMinutes());
        stmt.bindLong(17, entity.getHeartType());
 
        String startTimeValue = entity.getStartTimeValue();
        if (startTimeValue != null) {
            stmt.bindString(18, startTimeValue);
        }
        stmt.bindLong(19, entity.getIsMergeData());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on the raw Android
     * statement. greenDAO may use either one, so the two methods must stay identical in slot order
     * and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthHeartRateDomain entity) {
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
        stmt.bindLong(6, entity.getSilentHeartRate());
        stmt.bindLong(7, entity.getWarmUpThreshold());
        stmt.bindLong(8, entity.getBurnFatThreshold());
        stmt.bindLong(9, entity.getAerobicThreshold());
        stmt.bindLong(10, entity.getAnaerobicThreshold());
        stmt.bindLong(11, entity.getLimitThreshold());
        stmt.bindLong(12, entity.getWarmUpMins());
        stmt.bindLong(13, entity.getBurnFatMinutes());
        stmt.bindLong(14, entity.getAerobicMinutes());
        stmt.bindLong(15, entity.getAnaerobicMins());
        stmt.bindLong(16, entity.getLimitMinutes());
        stmt.bindLong(17, entity.getHeartType());
 
        String startTimeValue = entity.getStartTimeValue();
        if (startTimeValue != null) {
            stmt.bindString(18, startTimeValue);
        }
        stmt.bindLong(19, entity.getIsMergeData());
    }

    /**
     * Every entity yields a null key because no property is a primary key. Operations that find a
     * single row or cached entity by key therefore have nothing to match on.
     */
    @java.lang.Override
    public Void getKey(HealthHeartRateDomain entity) {
        return null;
    }

    @Override
    public boolean hasKey(HealthHeartRateDomain entity) {
        // Always false, matching the null key from getKey.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refill an entity already in memory through the three-argument
        // readEntity.
        return true;
    }
    
    @Override
    public HealthHeartRateDomain readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, 0 for a plain select of this
        // table. Each field sits at offset plus its ordinal, so with offset 0 deviceId is column 3
        // and isMergeData is column 18. Text columns go through isNull so a SQL NULL stays null,
        // while the NOT NULL integer columns are read directly.
        HealthHeartRateDomain entity = new HealthHeartRateDomain( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getLong(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // items
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceId
            cursor.getInt(offset + 4), // upload
            cursor.getInt(offset + 5), // silentHeartRate
            cursor.getInt(offset + 6), // warmUpThreshold
            cursor.getInt(offset + 7), // burnFatThreshold
            cursor.getInt(offset + 8), // aerobicThreshold
            cursor.getInt(offset + 9), // anaerobicThreshold
            cursor.getInt(offset + 10), // limitThreshold
            cursor.getInt(offset + 11), // warmUpMins
            cursor.getInt(offset + 12), // burnFatMinutes
            cursor.getInt(offset + 13), // aerobicMinutes
            cursor.getInt(offset + 14), // anaerobicMins
            cursor.getInt(offset + 15), // limitMinutes
            cursor.getInt(offset + 16), // heartType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // startTimeValue
            cursor.getInt(offset + 18) // isMergeData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthHeartRateDomain entity, int offset) {
        // Overwrites every field of the given entity, using the same column positions as the
        // constructor path above. This refreshes an existing object instead of allocating a new
        // one.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setItems(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpload(cursor.getInt(offset + 4));
        entity.setSilentHeartRate(cursor.getInt(offset + 5));
        entity.setWarmUpThreshold(cursor.getInt(offset + 6));
        entity.setBurnFatThreshold(cursor.getInt(offset + 7));
        entity.setAerobicThreshold(cursor.getInt(offset + 8));
        entity.setAnaerobicThreshold(cursor.getInt(offset + 9));
        entity.setLimitThreshold(cursor.getInt(offset + 10));
        entity.setWarmUpMins(cursor.getInt(offset + 11));
        entity.setBurnFatMinutes(cursor.getInt(offset + 12));
        entity.setAerobicMinutes(cursor.getInt(offset + 13));
        entity.setAnaerobicMins(cursor.getInt(offset + 14));
        entity.setLimitMinutes(cursor.getInt(offset + 15));
        entity.setHeartType(cursor.getInt(offset + 16));
        entity.setStartTimeValue(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsMergeData(cursor.getInt(offset + 18));
     }
    
    /**
     * Normally copies the new row id onto the entity after an insert. Here it returns null, so the
     * row id SQLite assigns is not kept on the object.
     */
    @Override
    protected final Void updateKeyAfterInsert(HealthHeartRateDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * Reads no key column from the cursor, in line with getKey returning null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }
}
