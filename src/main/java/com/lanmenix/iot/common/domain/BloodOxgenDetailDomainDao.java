/*
 * Stores detail records in the t_blood_pressure_detail table through greenDAO without a primary
 * key, so the key type is Void. createTable and dropTable manage the schema, the two bindValues
 * overloads write the six fields in column order, and the readEntity methods rebuild a record from
 * a cursor row at the same positions. Every key method returns null or false, so no key is ever
 * read from a row or written into an entity, not even after an insert.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BloodOxgenDetailDomainDao extends AbstractDao<BloodOxgenDetailDomain, Void> {

    public static final String TABLENAME = "t_blood_pressure_detail";

    /**
     * Properties of entity BloodOxgenDetailDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column positions 0 to 5 must match createTable, the binder parameters (position plus
         * one) and the reader offsets.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public final static Property FromDate = new Property(2, long.class, "fromDate", false, "from_date");
        public final static Property EndDate = new Property(3, long.class, "endDate", false, "end_date");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        /**
         * The Java property is isMergeData but its column is is_marge_data, so raw SQL must use
         * that column name, or use this constant instead.
         */
        public final static Property IsMergeData = new Property(5, int.class, "isMergeData", false, "is_marge_data");
    }


    public BloodOxgenDetailDomainDao(DaoConfig config) {
        super(config);
    }
    
    public BloodOxgenDetailDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no key column; from_date, end_date and is_marge_data are NOT NULL integers,
        // while the three TEXT columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_blood_pressure_detail\" (" +
                "\"user_id\" TEXT," + // 0: userId
                "\"device_id\" TEXT," + // 1: deviceId
                "\"from_date\" INTEGER NOT NULL ," + // 2: fromDate
                "\"end_date\" INTEGER NOT NULL ," + // 3: endDate
                "\"content\" TEXT," + // 4: content
                "\"is_marge_data\" INTEGER NOT NULL );"); // 5: isMergeData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_blood_pressure_detail\"";
        db.execSQL(sql);
    }

    /**
     * Bindings are cleared first, so a null userId, deviceId or content leaves its parameter as
     * SQL NULL instead of a value bound earlier; each Property at position n goes to parameter n +
     * 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodOxgenDetailDomain entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getFromDate());
        stmt.bindLong(4, entity.getEndDate());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getIsMergeData());
    }

    /**
     * Mirrors the DatabaseStatement overload, so a change to one must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodOxgenDetailDomain entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getFromDate());
        stmt.bindLong(4, entity.getEndDate());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getIsMergeData());
    }

    /**
     * With no key column there is nothing to read, so the key is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Nullable TEXT columns are checked with isNull, and the integer columns are read directly
     * into the six-argument constructor.
     */
    @Override
    public BloodOxgenDetailDomain readEntity(Cursor cursor, int offset) {
        BloodOxgenDetailDomain entity = new BloodOxgenDetailDomain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // fromDate
            cursor.getLong(offset + 3), // endDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5) // isMergeData
        );
        return entity;
    }
     
    /**
     * Refills a given entity in place, using the same positions as the constructor-based reader.
     */
    @Override
    public void readEntity(Cursor cursor, BloodOxgenDetailDomain entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromDate(cursor.getLong(offset + 2));
        entity.setEndDate(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsMergeData(cursor.getInt(offset + 5));
     }
    
    /**
     * The row id produced by an insert is discarded, so the entity keeps no link to its row.
     */
    @Override
    protected final Void updateKeyAfterInsert(BloodOxgenDetailDomain entity, long rowId) {
        // Unknown key: updateKeyAfterInsert has no effect
        return null;
    }
    
    /**
     * Always null because the entity has no key field, regardless of whether it was ever inserted.
     */
    @Override
    public Void getKey(BloodOxgenDetailDomain entity) {
        return null;
    }

    /**
     * Always false, even right after an insert.
     */
    @Override
    public boolean hasKey(BloodOxgenDetailDomain entity) {
        return false;
    }

    /**
     * Reports the table as updatable; this flag does not give the entity a key.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
