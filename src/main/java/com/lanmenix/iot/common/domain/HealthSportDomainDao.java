/*
 * Maps HealthSportDomain objects to and from rows of t_health_sport through greenDAO's
 * AbstractDao, covering 13 columns with no key. The column order fixed by Properties is followed
 * by createTable, by both bindValues overloads (1-based indexes) and by readEntity (offset-based
 * indexes), so adding or moving a field means editing each of them in step. Key operations return
 * null and hasKey throws, since the key type is Void.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps HealthSportDomain to table t_health_sport, one column per field in declaration order, without a key.
 */
public class HealthSportDomainDao extends AbstractDao<HealthSportDomain, Void> {

    /**
     * The same name appears as a literal in createTable and dropTable, so those must change with
     * it.
     */
    public static final String TABLENAME = "t_health_sport";

    /**
     * Ordinal equals column position: Date has ordinal 1, is bound with bindLong at parameter 2
     * and is read with getLong at offset + 1; DeviceName, ordinal 12, is bound at 13.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property Date = new Property(1, long.class, "date", false, "date");
        public final static Property Items = new Property(2, String.class, "items", false, "items");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "device_id");
        public final static Property Upload = new Property(4, int.class, "upload", false, "upload");
        public final static Property Steps = new Property(5, int.class, "steps", false, "steps");
        public final static Property Calories = new Property(6, int.class, "calories", false, "calories");
        public final static Property Distances = new Property(7, int.class, "distances", false, "distances");
        public final static Property EffectiveSteps = new Property(8, int.class, "effectiveSteps", false, "effective_steps");
        public final static Property StandTime = new Property(9, int.class, "standTime", false, "stand_time");
        public final static Property TotalTime = new Property(10, int.class, "totalTime", false, "total_time");
        public final static Property IsMergeData = new Property(11, int.class, "isMergeData", false, "is_merge_data");
        public final static Property DeviceName = new Property(12, String.class, "deviceName", false, "device_name");
    }

    /**
     * Only passes the configuration to AbstractDao; the second constructor also passes the
     * session.
     */
    public HealthSportDomainDao(DaoConfig config) {
        super(config);
    }

    public HealthSportDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Only date and the int columns are NOT NULL; user_id, items, device_id and device_name may
     * hold NULL, matching the null checks in bindValues and readEntity. IF NOT EXISTS is added
     * only when ifNotExists is true.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_health_sport\" (" +
                "\"user_id\" TEXT, " +
                "\"date\" INTEGER NOT NULL, " +
                "\"items\" TEXT, " +
                "\"device_id\" TEXT, " +
                "\"upload\" INTEGER NOT NULL, " +
                "\"steps\" INTEGER NOT NULL, " +
                "\"calories\" INTEGER NOT NULL, " +
                "\"distances\" INTEGER NOT NULL, " +
                "\"effective_steps\" INTEGER NOT NULL, " +
                "\"stand_time\" INTEGER NOT NULL, " +
                "\"total_time\" INTEGER NOT NULL, " +
                "\"is_merge_data\" INTEGER NOT NULL, " +
                "\"device_name\" TEXT);");
    }

    /**
     * Without ifExists, a missing table makes this call fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_health_sport\"");
    }

    /**
     * clearBindings first resets every parameter to NULL. A null userId, items, deviceId or
     * deviceName, whose bind is skipped, therefore lands as NULL rather than as a value left from
     * an earlier entity on the same statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthSportDomain entity) {
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        // date is a long and is bound as such; the int fields that follow are widened to long by
        // bindLong, so an unset field is stored as 0, not NULL.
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
        stmt.bindLong(6, entity.getSteps());
        stmt.bindLong(7, entity.getCalories());
        stmt.bindLong(8, entity.getDistances());
        stmt.bindLong(9, entity.getEffectiveSteps());
        stmt.bindLong(10, entity.getStandTime());
        stmt.bindLong(11, entity.getTotalTime());
        stmt.bindLong(12, entity.getIsMergeData());
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(13, deviceName);
        }
    }

    /**
     * Mirror of the Database overload for Android's SQLiteStatement; keep both identical so either
     * path writes the same row.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, HealthSportDomain entity) {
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
        stmt.bindLong(6, entity.getSteps());
        stmt.bindLong(7, entity.getCalories());
        stmt.bindLong(8, entity.getDistances());
        stmt.bindLong(9, entity.getEffectiveSteps());
        stmt.bindLong(10, entity.getStandTime());
        stmt.bindLong(11, entity.getTotalTime());
        stmt.bindLong(12, entity.getIsMergeData());
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(13, deviceName);
        }
    }

    /**
     * The table has no key, so nothing is read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Builds an empty entity and delegates to the filling overload.
     */
    @Override
    public HealthSportDomain readEntity(Cursor cursor, int offset) {
        HealthSportDomain entity = new HealthSportDomain();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read at offset plus ordinal; with offset 0, steps is read from column 5 and
     * deviceName from column 12.
     */
    @Override
    public void readEntity(Cursor cursor, HealthSportDomain entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Read without a null check, relying on the NOT NULL constraint on date.
        entity.setDate(cursor.getLong(offset + 1));
        entity.setItems(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpload(cursor.getInt(offset + 4));
        entity.setSteps(cursor.getInt(offset + 5));
        entity.setCalories(cursor.getInt(offset + 6));
        entity.setDistances(cursor.getInt(offset + 7));
        entity.setEffectiveSteps(cursor.getInt(offset + 8));
        entity.setStandTime(cursor.getInt(offset + 9));
        entity.setTotalTime(cursor.getInt(offset + 10));
        entity.setIsMergeData(cursor.getInt(offset + 11));
        entity.setDeviceName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * The row id SQLite assigns is not kept; there is no key field to store it.
     */
    @Override
    protected final Void updateKeyAfterInsert(HealthSportDomain entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(HealthSportDomain entity) {
        return null;
    }

    /**
     * Always throws, so no entity of this type can be asked whether it has a key.
     */
    @Override
    public boolean hasKey(HealthSportDomain entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
