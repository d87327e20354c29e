/*
 * Stores SportHeartRateDomain objects in SQLite through greenDAO, as eight TEXT columns with no
 * key. createTable and dropTable shape the table, both bindValues overloads copy the entity's
 * strings into a statement by position, and readEntity copies them back from a cursor. Each
 * Properties ordinal gives the column's place in both directions. Because every value is a
 * nullable string, each one is bound or read behind a null test.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SportHeartRateDomain to table t_sport_heart_rate, one column per field in declaration order, without a key.
 */
public class SportHeartRateDomainDao extends AbstractDao<SportHeartRateDomain, Void> {

    public static final String TABLENAME = "t_sport_heart_rate";

    /**
     * Ordinals 0 to 7 fix the bind index (ordinal plus one) and the cursor column (offset plus
     * ordinal). Reordering these entries without moving the bind and read code would swap columns.
     */
    public static class Properties {
        public final static Property DateId = new Property(0, String.class, "dateId", false, "date_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property Heart_id = new Property(3, String.class, "heart_id", false, "heart_id");
        /**
         * current_time is also an SQLite keyword for the current time. Hand-written SQL must
         * therefore quote this column, as createTable does, or it gets the clock instead of the
         * stored value.
         */
        public final static Property CurrentTime = new Property(4, String.class, "currentTime", false, "current_time");
        public final static Property IsUpload = new Property(5, String.class, "isUpload", false, "is_upload");
        public final static Property OffsetMinute = new Property(6, String.class, "offsetMinute", false, "offset_minute");
        public final static Property HeartRaveValue = new Property(7, String.class, "HeartRaveValue", false, "heart_rave_value");
    }

    public SportHeartRateDomainDao(DaoConfig config) {
        super(config);
    }

    public SportHeartRateDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * All columns are TEXT and nullable, so values compare as strings: an offset_minute of "10"
     * sorts before "9" in an ORDER BY unless it is cast to a number.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_sport_heart_rate\" (" +
                "\"date_id\" TEXT, " +
                "\"user_id\" TEXT, " +
                "\"device_id\" TEXT, " +
                "\"heart_id\" TEXT, " +
                "\"current_time\" TEXT, " +
                "\"is_upload\" TEXT, " +
                "\"offset_minute\" TEXT, " +
                "\"heart_rave_value\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sport_heart_rate\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportHeartRateDomain entity) {
        // A null field is skipped rather than bound. Clearing first makes it NULL in the row,
        // instead of the value a reused statement still held from the previous entity.
        stmt.clearBindings();
        String dateId = entity.getDateId();
        if (dateId != null) {
            stmt.bindString(1, dateId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        String heart_id = entity.getHeart_id();
        if (heart_id != null) {
            stmt.bindString(4, heart_id);
        }
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(5, currentTime);
        }
        String isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindString(6, isUpload);
        }
        String offsetMinute = entity.getOffsetMinute();
        if (offsetMinute != null) {
            stmt.bindString(7, offsetMinute);
        }
        String heartRaveValue = entity.getHeartRaveValue();
        if (heartRaveValue != null) {
            stmt.bindString(8, heartRaveValue);
        }
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, SportHeartRateDomain entity) {
        stmt.clearBindings();
        String dateId = entity.getDateId();
        if (dateId != null) {
            stmt.bindString(1, dateId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        String heart_id = entity.getHeart_id();
        if (heart_id != null) {
            stmt.bindString(4, heart_id);
        }
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(5, currentTime);
        }
        String isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindString(6, isUpload);
        }
        String offsetMinute = entity.getOffsetMinute();
        if (offsetMinute != null) {
            stmt.bindString(7, offsetMinute);
        }
        String heartRaveValue = entity.getHeartRaveValue();
        if (heartRaveValue != null) {
            stmt.bindString(8, heartRaveValue);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public SportHeartRateDomain readEntity(Cursor cursor, int offset) {
        SportHeartRateDomain entity = new SportHeartRateDomain();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportHeartRateDomain entity, int offset) {
        entity.setDateId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeart_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrentTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsUpload(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOffsetMinute(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeartRaveValue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Void updateKeyAfterInsert(SportHeartRateDomain entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(SportHeartRateDomain entity) {
        return null;
    }

    @Override
    public boolean hasKey(SportHeartRateDomain entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
