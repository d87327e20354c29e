/*
 * Maps SportHistoryDomain to the SQLite table t_sporthistory through greenDAO, with Void as the
 * key type because the table has no primary key. createTable and dropTable manage the schema,
 * bindValues copies an entity into statement parameters 1 to 8, and the two readEntity methods
 * read cursor columns offset+0 to offset+7 back. The Properties ordinals, the column order in
 * createTable, the bind positions and the cursor offsets all have to stay aligned, so adding or
 * moving a column means changing all four. The key hooks return null or false, so entities are
 * never matched by key.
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
 * 运动历史
 */
public class SportHistoryDomainDao extends AbstractDao<SportHistoryDomain, Void> {

    public static final String TABLENAME = "t_sporthistory";

    public SportHistoryDomainDao(DaoConfig config) {
        super(config);
    }

    public SportHistoryDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Properties of entity SportHistoryDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the cursor offset and is one less than the bind position.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property Date = new Property(1, String.class, "date", false, "date");

        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property TotalCalories = new Property(3, long.class, "totalCalories", false, "totalCalories");
        public final static Property TotalExerTime = new Property(4, long.class, "totalExerTime", false, "totalExerTime");
        public final static Property TotalExerCount = new Property(5, long.class, "totalExerCount", false, "totalExerCount");
        public final static Property ExceCountForWeek = new Property(6, long.class, "exceCountForWeek", false, "exceCountForWeek");
        /**
         * The field totolDistance maps to the column "totalDistance", so queries should use this
         * Property rather than a column string written by hand.
         */
        public final static Property TotolDistance = new Property(7, long.class, "totolDistance", false, "totalDistance");

    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "t_sporthistory"
        // (...), which does not fail when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The text columns allow NULL to match nullable Strings, while the long columns are NOT
        // NULL because primitive longs can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"user_id\" TEXT," + // 0:userId
                "\"date\" TEXT," + // 1:date
                "\"device_id\" TEXT," + // 2:deviceId
                "\"totalCalories\" INTEGER NOT NULL ," + // 3: totalCalories
                "\"totalExerTime\" INTEGER NOT NULL ," + // 4: totalExerTime
                "\"totalExerCount\" INTEGER NOT NULL ," + // 5: totalExerCount
                "\"exceCountForWeek\" INTEGER NOT NULL ," + // 6: exceCountForWeek
                "\"totalDistance\" INTEGER NOT NULL );"); // 7: totalDistance
    }

    @Override
    protected final Void updateKeyAfterInsert(SportHistoryDomain entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(SportHistoryDomain entity) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(SportHistoryDomain entity) {
        return false;
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: dropTable(db, true) runs DROP TABLE IF EXISTS "t_sporthistory".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportHistoryDomain entity) {
        // Bindings are cleared first so that a null string leaves its parameter unbound, which
        // SQLite treats as NULL, instead of keeping a value left by an earlier entity on a reused
        // statement.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        // The five totals are primitives, so they are always bound, at positions 4 to 8.
        stmt.bindLong(4, entity.getTotalCalories());
        stmt.bindLong(5, entity.getTotalExerTime());
        stmt.bindLong(6, entity.getTotalExerCount());
        stmt.bindLong(7, entity.getExceCountForWeek());
        stmt.bindLong(8, entity.getTotolDistance());

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHistoryDomain entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two
        // bodies have to be changed together.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        stmt.bindLong(4, entity.getTotalCalories());
        stmt.bindLong(5, entity.getTotalExerTime());
        stmt.bindLong(6, entity.getTotalExerCount());
        stmt.bindLong(7, entity.getExceCountForWeek());
        stmt.bindLong(8, entity.getTotolDistance());

    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public SportHistoryDomain readEntity(Cursor cursor, int offset) {
        SportHistoryDomain entity = new SportHistoryDomain(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.getLong(offset + 3), // totalCalories
                cursor.getLong(offset + 4), // totalExerTime
                cursor.getLong(offset + 5), // totalExerCount
                cursor.getLong(offset + 6), // exceCountForWeek
                cursor.getLong(offset + 7)  // totalDistance
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportHistoryDomain entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalCalories(cursor.getLong(offset + 3));
        entity.setTotalExerTime(cursor.getLong(offset + 4));
        entity.setTotalExerCount(cursor.getLong(offset + 5));
        entity.setExceCountForWeek(cursor.getLong(offset + 6));
        entity.setTotolDistance(cursor.getLong(offset + 7));


    }
}
