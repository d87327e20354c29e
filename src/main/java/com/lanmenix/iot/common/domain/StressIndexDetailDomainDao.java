/*
 * Maps StressIndexDetailDomain objects to rows of the t_stress_index_detail SQLite table for
 * greenDAO's AbstractDao. Properties fixes each field's ordinal and column name, and createTable
 * declares the columns in that same order. bindValues writes an entity into a statement at ordinal
 * plus one, and readEntity reads a cursor row back at offset plus ordinal. These four places must
 * stay aligned, so adding or moving a column means changing all of them together. The key type is
 * Void and no key is ever read, assigned or reported, so rows are told apart only by their column
 * values.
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
 *  压力详情存储
 */
public class StressIndexDetailDomainDao extends AbstractDao<StressIndexDetailDomain, Void> {

    /**
     * Both SQL strings below spell the table name out instead of using this constant, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "t_stress_index_detail";

    /**
     * Properties of entity StressIndexDetailDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal, 0 to 6, is both the amount added to offset in readEntity and one less than
         * the bind index in bindValues; the last argument is the SQL column name.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public final static Property FromDate = new Property(2, long.class, "fromDate", false, "from_date");
        public final static Property EndDate = new Property(3, long.class, "endDate", false, "end_date");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property CountDate = new Property(5, String.class, "countDate", false, "count_date");
        /**
         * The field isMergeData maps to the column is_marge_data, so conditions and raw SQL on
         * this value must use that column name.
         */
        public final static Property IsMergeData = new Property(6, int.class, "isMergeData", false, "is_marge_data");
    }


    public StressIndexDetailDomainDao(DaoConfig config) {
        super(config);
    }
    
    public StressIndexDetailDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the three numeric columns are NOT NULL; the text columns accept NULL, which is how
        // bindValues stores null strings. No PRIMARY KEY is declared.
        db.execSQL("CREATE TABLE " + constraint + "\"t_stress_index_detail\" (" +
                "\"user_id\" TEXT," + // 0: userId
                "\"device_id\" TEXT," + // 1: deviceId
                "\"from_date\" INTEGER NOT NULL ," + // 2: fromDate
                "\"end_date\" INTEGER NOT NULL ," + // 3: endDate
                "\"content\" TEXT," + // 4: content
                "\"count_date\" TEXT," + // 5: countDate
                "\"is_marge_data\" INTEGER NOT NULL );"); // 6: isMergeData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_stress_index_detail\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StressIndexDetailDomain entity) {
        // A statement can be reused across inserts, so clearing it first makes any slot skipped
        // below NULL instead of keeping the previous entity's string.
        stmt.clearBindings();
 
        // A null userId is not bound and leaves slot 1 NULL; the date and merge fields are
        // primitives and are always bound.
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
 
        String countDate = entity.getCountDate();
        if (countDate != null) {
            stmt.bindString(6, countDate);
        }
        stmt.bindLong(7, entity.getIsMergeData());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StressIndexDetailDomain entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; a
        // change to one must be copied to the other.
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
 
        String countDate = entity.getCountDate();
        if (countDate != null) {
            stmt.bindString(6, countDate);
        }
        stmt.bindLong(7, entity.getIsMergeData());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read and every row yields null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public StressIndexDetailDomain readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the row; with offset 3, userId comes
        // from column 3 and isMergeData from column 9. Text columns are null-checked so SQL NULL
        // stays null, while the NOT NULL numeric columns are read directly.
        StressIndexDetailDomain entity = new StressIndexDetailDomain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // fromDate
            cursor.getLong(offset + 3), // endDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // countDate
            cursor.getInt(offset + 6) // isMergeData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StressIndexDetailDomain entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor-based
        // readEntity above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromDate(cursor.getLong(offset + 2));
        entity.setEndDate(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsMergeData(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(StressIndexDetailDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(StressIndexDetailDomain entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StressIndexDetailDomain entity) {
        // Reports that no entity carries a key, matching getKey and readKey returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
