/*
 * Stores HeartRateDetailDomain objects in SQLite through greenDAO. createTable and dropTable
 * manage the table, the two bindValues overloads copy an entity into a statement by column
 * position, and the readEntity pair rebuild one from a cursor at a given column offset. Positions
 * come from the Properties ordinals: bind index n holds ordinal n-1, and cursor column offset+n
 * holds ordinal n. The entity has no key, so each key method returns null, and hasKey throws.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps HeartRateDetailDomain to table t_heart_rate_detail, one column per field in declaration order, without a key.
 */
public class HeartRateDetailDomainDao extends AbstractDao<HeartRateDetailDomain, Void> {

    public static final String TABLENAME = "t_heart_rate_detail";

    /**
     * Each ordinal is the property's column index, and the false argument marks that no property
     * is a primary key.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public final static Property FromDate = new Property(2, long.class, "fromDate", false, "from_date");
        public final static Property EndDate = new Property(3, long.class, "endDate", false, "end_date");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property IsMergeData = new Property(5, int.class, "isMergeData", false, "is_merge_data");
    }

    public HeartRateDetailDomainDao(DaoConfig config) {
        super(config);
    }

    public HeartRateDetailDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, a call on an existing table does nothing instead of failing. The
     * three numeric columns are NOT NULL because the entity holds them as primitives, while the
     * TEXT columns accept NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_heart_rate_detail\" (" +
                "\"user_id\" TEXT, " +
                "\"device_id\" TEXT, " +
                "\"from_date\" INTEGER NOT NULL, " +
                "\"end_date\" INTEGER NOT NULL, " +
                "\"content\" TEXT, " +
                "\"is_merge_data\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_heart_rate_detail\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateDetailDomain entity) {
        // Clearing comes first because a null string is skipped, not bound. Without it, an entity
        // with userId null, bound after one with userId "u1" on the same statement, would store
        // "u1" again.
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
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, HeartRateDetailDomain entity) {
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
        return null;
    }

    @Override
    public HeartRateDetailDomain readEntity(Cursor cursor, int offset) {
        HeartRateDetailDomain entity = new HeartRateDetailDomain();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartRateDetailDomain entity, int offset) {
        // Each column is read at offset plus its ordinal, so offset 3 reads userId from column 3
        // and isMergeData from column 8. This lets the same code read this table's columns out of
        // a wider row.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Primitive columns skip the isNull test; a NULL there would read back as 0, which the NOT
        // NULL columns prevent.
        entity.setFromDate(cursor.getLong(offset + 2));
        entity.setEndDate(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsMergeData(cursor.getInt(offset + 5));
    }

    @Override
    protected final Void updateKeyAfterInsert(HeartRateDetailDomain entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(HeartRateDetailDomain entity) {
        return null;
    }

    @Override
    public boolean hasKey(HeartRateDetailDomain entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
