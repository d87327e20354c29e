/*
 * Maps StepSummaryDomain to the table t_step_summary with greenDAO, in the same way as
 * StepDetailDomainDao but with five columns and no merge flag: userId, deviceId, fromDate,
 * endDate, content. createTable and dropTable manage the table, and bindValues copies the getters
 * into 1-based statement parameters. The readEntity forms read cursor columns, starting at the
 * given offset, into a new or existing StepSummaryDomain. The key type is Void, so no method
 * yields a key and hasKey returns false.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StepSummaryDomainDao extends AbstractDao<StepSummaryDomain, Void> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "t_step_summary";

    public StepSummaryDomainDao(DaoConfig config) {
        super(config);
    }

    public StepSummaryDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating an existing
        // table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only from_date and end_date are NOT NULL, matching the long getters; the other three
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_step_summary\" (" +
                "\"user_id\" TEXT," + // 0: userId
                "\"device_id\" TEXT," + // 1: deviceId
                "\"from_date\" INTEGER NOT NULL ," + // 2: from_date
                "\"end_date\" INTEGER NOT NULL ," + // 3: end_date
                "\"content\" TEXT);"); // 4: content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_step_summary\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepSummaryDomain entity) {
        // Clears bindings left from a previous entity, so a null field here is stored as NULL and
        // not as the earlier value.
        stmt.clearBindings();

        String userId = entity.getUserId();
        // A null string is skipped; e.g. an entity whose only null is content binds parameters 1
        // to 4 and leaves parameter 5 NULL.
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
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepSummaryDomain entity) {
        // Raw Android statement variant; it must bind the same indexes as the DatabaseStatement
        // version above.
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
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }

    @Override
    public StepSummaryDomain readEntity(Cursor cursor, int offset) {
        // The offset shifts every column; e.g. with offset 3, userId is read from column 3 and
        // content from column 7.
        StepSummaryDomain entity = new StepSummaryDomain( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
                cursor.getLong(offset + 2), // fromDate
                cursor.getLong(offset + 3), // endDate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepSummaryDomain entity, int offset) {
        // Overwrites every field of an existing entity, using the same mapping as the constructor
        // form above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromDate(cursor.getLong(offset + 2));
        entity.setEndDate(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Void updateKeyAfterInsert(StepSummaryDomain entity, long rowId) {
        // The insert's row id is dropped because the entity has no key field.
        return null;
    }

    @Override
    public Void getKey(StepSummaryDomain entity) {
        return null;
    }

    @Override
    public boolean hasKey(StepSummaryDomain entity) {
        // Every entity counts as keyless.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    /**
     * Properties of entity StepSummaryDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the column order used by createTable, bindValues (index = ordinal
         * + 1) and readEntity (column = offset + ordinal). The last argument is the SQL column
         * name that queries use.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public final static Property FromDate = new Property(2, long.class, "fromDate", false, "from_date");
        public final static Property EndDate = new Property(3, long.class, "endDate", false, "end_date");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
    }
}
