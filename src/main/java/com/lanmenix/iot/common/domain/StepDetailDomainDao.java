/*
 * Maps StepDetailDomain to the SQLite table t_step_detail through greenDAO. createTable and
 * dropTable manage the table, bindValues copies an entity into a statement, and both readEntity
 * forms copy a cursor row back. All of them share one column order, userId, deviceId, fromDate,
 * endDate, content, isMergeData, which the Properties ordinals, the 1-based bind indexes and the
 * cursor offsets follow. The key type is Void, so entities carry no key: readKey, getKey and
 * updateKeyAfterInsert return null, and hasKey returns false.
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
 * greendao
 *
 */
public class StepDetailDomainDao extends AbstractDao<StepDetailDomain, Void> {

    public static final String TABLENAME = "t_step_detail";

    /**
     * Properties of entity StepDetailDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and readEntity. The last
         * argument must equal the SQL column name, including is_marge_data below, or queries built
         * from it name a column that does not exist.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public final static Property FromDate = new Property(2, long.class, "fromDate", false, "from_date");
        public final static Property EndDate = new Property(3, long.class, "endDate", false, "end_date");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property IsMergeData = new Property(5, int.class, "isMergeData", false, "is_marge_data");
    }


    public StepDetailDomainDao(DaoConfig config) {
        super(config);
    }

    public StepDetailDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two time columns are NOT NULL because the entity holds them as primitive longs, and
        // is_marge_data is NOT NULL for its int; the three text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_step_detail\" (" +
                "\"user_id\" TEXT," + // 0: userId
                "\"device_id\" TEXT," + // 1: deviceId
                "\"from_date\" INTEGER NOT NULL ," + // 2: from_date
                "\"end_date\" INTEGER NOT NULL ," + // 3: end_date
                "\"content\" TEXT," + // 4: content
                "\"is_marge_data\" INTEGER NOT NULL );"); // 5: isMergeData
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_step_detail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepDetailDomain entity) {
        // Clears values left from a previous entity, so any parameter this method skips is bound
        // as NULL rather than an old value.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        // Null strings are left unbound and so stored as SQL NULL; e.g. userId null and deviceId
        // "d1" give parameter 1 NULL and parameter 2 "d1".
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // SQL parameters are 1-based, so ordinal 2 (fromDate) binds at index 3 and ordinal 5
        // (isMergeData) at index 6.
        stmt.bindLong(3, entity.getFromDate());
        stmt.bindLong(4, entity.getEndDate());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getIsMergeData());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepDetailDomain entity) {
        // Same binding for the raw Android statement; the two overloads must bind the same
        // indexes.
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

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }
 
    @Override
    public StepDetailDomain readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 0, userId is
        // column 0 and isMergeData column 5. Only the text columns are checked for NULL, as the
        // numeric columns are NOT NULL.
        StepDetailDomain entity = new StepDetailDomain( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // fromDate
            cursor.getLong(offset + 3), // endDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5) // isMergeData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepDetailDomain entity, int offset) {
        // Overwrites every field of an existing entity, using the same column mapping as the
        // constructor form above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromDate(cursor.getLong(offset + 2));
        entity.setEndDate(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsMergeData(cursor.getInt(offset + 5));
    }

    @Override
    protected final Void updateKeyAfterInsert(StepDetailDomain entity, long rowId) {
        // The row id from the insert is not kept, since the entity has no key field to receive it.
        return null;
    }

    @Override
    public Void getKey(StepDetailDomain entity) {
        return null;
    }

    @Override
    public boolean hasKey(StepDetailDomain entity) {
        // Reports every entity as having no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
