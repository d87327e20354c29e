/*
 * Maps RunpaceRecordDomain to the SQLite table t_runpace through greenDAO, with every column TEXT
 * and no primary key. Each Properties ordinal fixes the column position used by createTable, the
 * bind index (ordinal+1) in both bindValues overloads, and the cursor column (offset+ordinal) in
 * both readEntity methods. A column change must therefore be made in all of them at once. Null
 * fields become SQL NULL on write and come back as null on read.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RunpaceRecordDomainDao extends AbstractDao<RunpaceRecordDomain, Void> {

    public static final String TABLENAME = "t_runpace";

    /**
     * Properties of entity RunpaceRecordDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property DateId = new Property(0, String.class, "dateId", false, "date_id");
        public final static Property RpId = new Property(1, String.class, "rpId", false, "rp_id");
        public final static Property LatlngId = new Property(2, String.class, "latlngId", false, "latlng_id");
        public final static Property UserId = new Property(3, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "device_id");
        /**
         * runningPace and currentTime keep camelCase column names, unlike the snake_case of the
         * other columns, so hand-written SQL must spell them as shown here.
         */
        public final static Property RunningPace = new Property(5, String.class, "runningPace", false, "runningPace");
        public final static Property CurrentTime = new Property(6, String.class, "currentTime", false, "currentTime");
        public final static Property IsUpload = new Property(7, String.class, "isUpload", false, "is_upload");
    }


    public RunpaceRecordDomainDao(DaoConfig config) {
        super(config);
    }

    public RunpaceRecordDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All eight columns are nullable TEXT with no constraints and no key, so identical rows
        // are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"t_runpace\" (" +
                "\"date_id\" TEXT," + // 0: dateId
                "\"rp_id\" TEXT," + // 1: rpId
                "\"latlng_id\" TEXT," + // 2: latlngId
                "\"user_id\" TEXT," + // 3: userId
                "\"device_id\" TEXT," + // 4: deviceId
                "\"runningPace\" TEXT," + // 5: runningPace
                "\"currentTime\" TEXT," + // 6: currentTime
                "\"is_upload\" TEXT);"); // 7: isUpload
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_runpace\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RunpaceRecordDomain entity) {
        // Clearing matters because every field is optional. A null getter leaves its index
        // unbound, which SQLite treats as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        String dateId = entity.getDateId();
        if (dateId != null) {
            // Index 1 is dateId, and indexes 2 to 8 follow the Properties order through isUpload.
            stmt.bindString(1, dateId);
        }

        String rpId = entity.getRpId();
        if (rpId != null) {
            stmt.bindString(2, rpId);
        }

        String latlngId = entity.getLatlngId();
        if (latlngId != null) {
            stmt.bindString(3, latlngId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }

        String runningPace = entity.getRunningPace();
        if (runningPace != null) {
            stmt.bindString(6, runningPace);
        }

        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(7, currentTime);
        }

        String isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindString(8, isUpload);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunpaceRecordDomain entity) {
        // Mirrors the DatabaseStatement overload above for the raw Android statement; keep the two
        // identical.
        stmt.clearBindings();

        String dateId = entity.getDateId();
        if (dateId != null) {
            stmt.bindString(1, dateId);
        }

        String rpId = entity.getRpId();
        if (rpId != null) {
            stmt.bindString(2, rpId);
        }

        String latlngId = entity.getLatlngId();
        if (latlngId != null) {
            stmt.bindString(3, latlngId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }

        String runningPace = entity.getRunningPace();
        if (runningPace != null) {
            stmt.bindString(6, runningPace);
        }

        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(7, currentTime);
        }

        String isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindString(8, isUpload);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is no key to read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public RunpaceRecordDomain readEntity(Cursor cursor, int offset) {
        // Columns are taken by position from offset: with offset 0, dateId is column 0 and
        // isUpload column 7; with offset 3, they are columns 3 and 10. Each isNull check turns SQL
        // NULL into a Java null.
        RunpaceRecordDomain entity = new RunpaceRecordDomain( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dateId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rpId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // latlngId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // runningPace
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currentTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // isUpload
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RunpaceRecordDomain entity, int offset) {
        // Refreshes an existing instance in place, using the same positions as the constructor
        // path above.
        entity.setDateId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRpId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatlngId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRunningPace(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsUpload(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(RunpaceRecordDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(RunpaceRecordDomain entity) {
        // With no key, this and hasKey give null and false for any entity.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(RunpaceRecordDomain entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updateable to greenDAO, even though no value on it identifies its
        // row.
        return true;
    }

}
