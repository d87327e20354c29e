/*
 * Stores SleepDetailDomain rows in the SQLite table t_sleep_detail through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, and the two bindValues overloads copy an entity
 * into statement parameters 1 to 6. The two readEntity methods rebuild an entity from cursor
 * columns offset+0 to offset+5. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes and the cursor offsets must all line up, so a new field has to be added in every one of
 * them. The key methods return null or false, so the DAO treats each entity as having no key.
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
 * The key type is Void because the table has no primary key column.
 */
public class SleepDetailDomainDao extends AbstractDao<SleepDetailDomain, Void> {

    public static final String TABLENAME = "t_sleep_detail";

    /**
     * Properties of entity SleepDetailDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal is both its cursor offset from the row start and its bind index
         * minus one; for example, UserId is column 0 and bind parameter 1.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public final static Property FromDate = new Property(2, long.class, "fromDate", false, "from_date");
        public final static Property EndDate = new Property(3, long.class, "endDate", false, "end_date");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        /**
         * The column is named is_marge_data, not after the property. Queries built with this
         * Property use that column name automatically, but hand-written SQL must use it as
         * written.
         */
        public final static Property IsMergeData = new Property(5, int.class, "isMergeData", false, "is_marge_data");

    }


    public SleepDetailDomainDao(DaoConfig config) {
        super(config);
    }

    public SleepDetailDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run on a database that already has the table
        // without raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the three string columns allow NULL. The numeric columns are NOT NULL because the
        // entity holds them as primitives, which cannot be null.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sleep_detail\" (" +
                "\"user_id\" TEXT," + // 0: userId
                "\"device_id\" TEXT," + // 1: deviceId
                "\"from_date\" INTEGER NOT NULL ," + // 2: fromDate
                "\"end_date\" INTEGER NOT NULL ," + // 3: endDate
                "\"content\" TEXT," + // 4: content
                "\"is_marge_data\" INTEGER NOT NULL );"); // 5: isMergeData
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sleep_detail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepDetailDomain entity) {
        // Bindings are cleared first because a null string is skipped rather than bound. Without
        // clearing, that parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // Primitive fields are always bound, so an unset date is stored as 0 and never as NULL.
        stmt.bindLong(3, entity.getFromDate());
        stmt.bindLong(4, entity.getEndDate());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getIsMergeData());
    }

    /**
     * Same mapping as the DatabaseStatement overload but on the raw Android statement; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepDetailDomain entity) {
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
        // There is no key column to read.
        return null;
    }


    @Override
    public SleepDetailDomain readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 0, content is column
        // 4 and isMergeData column 5. String columns are checked with isNull so SQL NULL becomes a
        // Java null.
        SleepDetailDomain entity = new SleepDetailDomain( //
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
    public void readEntity(Cursor cursor, SleepDetailDomain entity, int offset) {
        // Refills an existing instance in place, using the same column-to-field mapping as the
        // constructor path above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromDate(cursor.getLong(offset + 2));
        entity.setEndDate(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsMergeData(cursor.getInt(offset + 5));
    }


    @Override
    protected final Void updateKeyAfterInsert(SleepDetailDomain entity, long rowId) {
        // The SQLite row id is dropped because the entity has no field to hold it.
        return null;
    }

    @Override
    public Void getKey(SleepDetailDomain entity) {
        return null;
    }

    @Override
    public boolean hasKey(SleepDetailDomain entity) {
        // Returns false for every entity, consistent with getKey returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
