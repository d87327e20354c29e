/*
 * Maps BloodOxgenDomain objects to rows of the t_blood_oxgen SQLite table through greenDAO. The
 * Properties list, the CREATE TABLE statement, both bindValues methods and both readEntity methods
 * use the same twelve-column order. Property ordinal N matches bind index N+1 and cursor column
 * offset+N, so any added or reordered column must change all of them together. The key type is
 * Void because the table has no primary-key column, and every key hook returns null or false.
 * DaoMaster calls createTable and dropTable and registers this class.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BloodOxgenDomainDao extends AbstractDao<BloodOxgenDomain, Void> {

    public static final String TABLENAME = "t_blood_oxgen";

    /**
     * Properties of entity BloodOxgenDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the field name, whether it is the
         * primary key (false for all of these) and the column name. Column names such as
         * is_marge_data must match what createTable writes and what existing databases already
         * hold.
         */
        public final static Property Date = new Property(0, long.class, "date", false, "date");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property MaxBloodOxgen = new Property(3, int.class, "maxBloodOxgen", false, "max_blood_oxgen");
        public final static Property MinBloodOxgen = new Property(4, int.class, "minBloodOxgen", false, "min_blood_oxgen");
        public final static Property AvgBloodOxgen = new Property(5, int.class, "avgBloodOxgen", false, "avg_blood_oxgen");
        public final static Property MaxHr = new Property(6, int.class, "maxHr", false, "max_hr");
        public final static Property MinHr = new Property(7, int.class, "minHr", false, "min_hr");
        public final static Property AvgHr = new Property(8, int.class, "avgHr", false, "avg_hr");
        public final static Property Upload = new Property(9, int.class, "upload", false, "upload");
        public final static Property Items = new Property(10, String.class, "items", false, "items");
        public final static Property IsMergeData = new Property(11, int.class, "isMergeData", false, "is_marge_data");
    }


    public BloodOxgenDomainDao(DaoConfig config) {
        super(config);
    }
    
    public BloodOxgenDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, the statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL INTEGER columns and String fields become nullable TEXT
        // columns, which matches the null checks in bindValues and the isNull checks in
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"t_blood_oxgen\" (" + //
                "\"date\" INTEGER NOT NULL ," + // 0: date
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"max_blood_oxgen\" INTEGER NOT NULL ," + // 3: maxBloodOxgen
                "\"min_blood_oxgen\" INTEGER NOT NULL ," + // 4: minBloodOxgen
                "\"avg_blood_oxgen\" INTEGER NOT NULL ," + // 5: avgBloodOxgen
                "\"max_hr\" INTEGER NOT NULL ," + // 6: maxHr
                "\"min_hr\" INTEGER NOT NULL ," + // 7: minHr
                "\"avg_hr\" INTEGER NOT NULL ," + // 8: avgHr
                "\"upload\" INTEGER NOT NULL ," + // 9: upload
                "\"items\" TEXT," + // 10: items
                "\"is_marge_data\" INTEGER NOT NULL );"); // 11: isMergeData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_blood_oxgen\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodOxgenDomain entity) {
        // Prepared statements are reused, and a null userId, deviceId or items skips its bind.
        // Clearing first makes such a slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDate());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // The int values are widened to long for binding and stored as SQLite INTEGER.
        stmt.bindLong(4, entity.getMaxBloodOxgen());
        stmt.bindLong(5, entity.getMinBloodOxgen());
        stmt.bindLong(6, entity.getAvgBloodOxgen());
        stmt.bindLong(7, entity.getMaxHr());
        stmt.bindLong(8, entity.getMinHr());
        stmt.bindLong(9, entity.getAvgHr());
        stmt.bindLong(10, entity.getUpload());
 
        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(11, items);
        }
        stmt.bindLong(12, entity.getIsMergeData());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement; the two must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodOxgenDomain entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDate());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getMaxBloodOxgen());
        stmt.bindLong(5, entity.getMinBloodOxgen());
        stmt.bindLong(6, entity.getAvgBloodOxgen());
        stmt.bindLong(7, entity.getMaxHr());
        stmt.bindLong(8, entity.getMinHr());
        stmt.bindLong(9, entity.getAvgHr());
        stmt.bindLong(10, entity.getUpload());
 
        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(11, items);
        }
        stmt.bindLong(12, entity.getIsMergeData());
    }

    /**
     * There is no key column, so there is nothing to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public BloodOxgenDomain readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the row can still be
        // read when other columns come before it. Text columns are checked with isNull so that
        // NULL comes back as null.
        BloodOxgenDomain entity = new BloodOxgenDomain( //
            cursor.getLong(offset + 0), // date
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.getInt(offset + 3), // maxBloodOxgen
            cursor.getInt(offset + 4), // minBloodOxgen
            cursor.getInt(offset + 5), // avgBloodOxgen
            cursor.getInt(offset + 6), // maxHr
            cursor.getInt(offset + 7), // minHr
            cursor.getInt(offset + 8), // avgHr
            cursor.getInt(offset + 9), // upload
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // items
            cursor.getInt(offset + 11) // isMergeData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BloodOxgenDomain entity, int offset) {
        // Fills an existing instance in place, using the same column order as the overload that
        // builds a new entity.
        entity.setDate(cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaxBloodOxgen(cursor.getInt(offset + 3));
        entity.setMinBloodOxgen(cursor.getInt(offset + 4));
        entity.setAvgBloodOxgen(cursor.getInt(offset + 5));
        entity.setMaxHr(cursor.getInt(offset + 6));
        entity.setMinHr(cursor.getInt(offset + 7));
        entity.setAvgHr(cursor.getInt(offset + 8));
        entity.setUpload(cursor.getInt(offset + 9));
        entity.setItems(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsMergeData(cursor.getInt(offset + 11));
     }
    
    /**
     * The row id from an insert is not stored, because the entity has no key field.
     */
    @Override
    protected final Void updateKeyAfterInsert(BloodOxgenDomain entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(BloodOxgenDomain entity) {
        return null;
    }

    /**
     * Returning false tells greenDAO that entities of this type never carry a key.
     */
    @Override
    public boolean hasKey(BloodOxgenDomain entity) {
        return false;
    }

    /**
     * Marks entities of this type as updatable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
