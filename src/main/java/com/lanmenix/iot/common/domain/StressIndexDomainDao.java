/*
 * Maps StressIndexDomain objects to rows of the t_stress_index SQLite table for greenDAO's
 * AbstractDao. Properties gives each of the twelve fields an ordinal and a column name, and
 * createTable declares the columns in that order. bindValues binds field ordinal n at statement
 * index n + 1, and readEntity reads it from column offset + n. These places must change together
 * whenever a column is added, removed or moved. The key type is Void: no key is read, assigned or
 * reported, and no PRIMARY KEY is declared, so rows are told apart only by their values.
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
 * 压力指数存储
 */
public class StressIndexDomainDao extends AbstractDao<StressIndexDomain, Void> {

    /**
     * The SQL strings in createTable and dropTable spell this name out literally rather than using
     * the constant.
     */
    public static final String TABLENAME = "t_stress_index";

    /**
     * Properties of entity StressIndexDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 means date is read from column offset + 0 and bound at statement index 1; each
         * later property follows the same rule.
         */
        public final static Property Date = new Property(0, long.class, "date", false, "date");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property MaxStressIndex = new Property(3, int.class, "maxStressIndex", false, "max_stress_index");
        public final static Property MinStressIndex = new Property(4, int.class, "minStressIndex", false, "min_stress_index");
        public final static Property AvgStressIndex = new Property(5, int.class, "avgStressIndex", false, "avg_stress_index");
        public final static Property MaxHr = new Property(6, int.class, "maxHr", false, "max_hr");
        public final static Property MinHr = new Property(7, int.class, "minHr", false, "min_hr");
        public final static Property AvgHr = new Property(8, int.class, "avgHr", false, "avg_hr");
        public final static Property Upload = new Property(9, int.class, "upload", false, "upload");
        public final static Property Items = new Property(10, String.class, "items", false, "items");
        /**
         * The field isMergeData maps to the column is_marge_data, so QueryBuilder conditions and
         * raw SQL must use that column name.
         */
        public final static Property IsMergeData = new Property(11, int.class, "isMergeData", false, "is_marge_data");
    }


    public StressIndexDomainDao(DaoConfig config) {
        super(config);
    }
    
    public StressIndexDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns creation into a no-op on a database that already has the table,
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every numeric column is NOT NULL, while user_id, device_id and items accept NULL, which
        // is how bindValues stores null strings.
        db.execSQL("CREATE TABLE " + constraint + "\"t_stress_index\" (" +
                "\"date\" INTEGER NOT NULL ," + // 0: date
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"max_stress_index\" INTEGER NOT NULL ," + // 3: maxStressIndex
                "\"min_stress_index\" INTEGER NOT NULL ," + // 4: minStressIndex
                "\"avg_stress_index\" INTEGER NOT NULL ," + // 5: avgStressIndex
                "\"max_hr\" INTEGER NOT NULL ," + // 6: maxHr
                "\"min_hr\" INTEGER NOT NULL ," + // 7: minHr
                "\"avg_hr\" INTEGER NOT NULL ," + // 8: avgHr
                "\"upload\" INTEGER NOT NULL ," + // 9: upload
                "\"items\" TEXT," + // 10: items
                "\"is_marge_data\" INTEGER NOT NULL );"); // 11: isMergeData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; dropping the table discards every
        // stored record.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_stress_index\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StressIndexDomain entity) {
        // A statement can be reused across inserts, so clearing it first makes skipped slots NULL
        // instead of holding the previous entity's strings.
        stmt.clearBindings();
        // date is bound at index 1; the int fields below are widened to long by bindLong.
        stmt.bindLong(1, entity.getDate());
 
        // A null userId is not bound and leaves slot 2 NULL in the stored row.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getMaxStressIndex());
        stmt.bindLong(5, entity.getMinStressIndex());
        stmt.bindLong(6, entity.getAvgStressIndex());
        stmt.bindLong(7, entity.getMaxHr());
        stmt.bindLong(8, entity.getMinHr());
        stmt.bindLong(9, entity.getAvgHr());
        stmt.bindLong(10, entity.getUpload());
 
        // items has ordinal 10 and is therefore bound at index 11; when it is null, that column
        // stays NULL.
        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(11, items);
        }
        stmt.bindLong(12, entity.getIsMergeData());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StressIndexDomain entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; keep
        // the two in step.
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
        stmt.bindLong(4, entity.getMaxStressIndex());
        stmt.bindLong(5, entity.getMinStressIndex());
        stmt.bindLong(6, entity.getAvgStressIndex());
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

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read and every row yields null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public StressIndexDomain readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in StressIndexDomain's constructor order. With offset 2,
        // date comes from column 2, items from column 12 and isMergeData from column 13. Text
        // columns are null-checked so SQL NULL stays null, and the NOT NULL numeric columns are
        // read directly.
        StressIndexDomain entity = new StressIndexDomain(
            cursor.getLong(offset + 0), // date
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.getInt(offset + 3), // maxStressIndex
            cursor.getInt(offset + 4), // minStressIndex
            cursor.getInt(offset + 5), // avgStressIndex
            cursor.getInt(offset + 6), // maxHr
            cursor.getInt(offset + 7), // minHr
            cursor.getInt(offset + 8), // avgHr
            cursor.getInt(offset + 9), // upload
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // items
            cursor.getInt(offset + 11) // isMergeData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StressIndexDomain entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor-based
        // readEntity above.
        entity.setDate(cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaxStressIndex(cursor.getInt(offset + 3));
        entity.setMinStressIndex(cursor.getInt(offset + 4));
        entity.setAvgStressIndex(cursor.getInt(offset + 5));
        entity.setMaxHr(cursor.getInt(offset + 6));
        entity.setMinHr(cursor.getInt(offset + 7));
        entity.setAvgHr(cursor.getInt(offset + 8));
        entity.setUpload(cursor.getInt(offset + 9));
        entity.setItems(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsMergeData(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(StressIndexDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(StressIndexDomain entity) {
        // No entity carries a key, so null is returned for every instance.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StressIndexDomain entity) {
        // Reporting false matches getKey and readKey returning null, since entities of this table
        // never have a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
