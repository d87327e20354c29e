/*
 * Maps DfuUpdateStatesDomain objects to rows of the t_dfustatesdomain table for greenDAO, using
 * six TEXT columns that all accept NULL. Writes go through bindValues into statement parameters 1
 * to 6, and reads come back through readEntity from cursor columns offset + 0 to offset + 5, both
 * in Properties order. There is no primary key, so the key methods return null or false.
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
 * The key type is Void because the table has no key column, and getKey, readKey and
 * updateKeyAfterInsert all return null.
 */
public class DfuUpdateStatesDomainDao extends AbstractDao<DfuUpdateStatesDomain, Void> {

    public static final String TABLENAME = "t_dfustatesdomain";

    /**
     * Properties of entity DfuUpdateStatesDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every property is a String and none is the primary key. Ordinals 0 to 5 are the cursor
         * indexes at offset 0, and each bind parameter is the ordinal plus 1: Status, ordinal 3,
         * is parameter 4.
         */
        public final static Property ClientTime = new Property(0, String.class, "clientTime", false, "clientTime");
        public final static Property FirmwareUpdateId = new Property(1, String.class, "firmwareUpdateId", false, "firmwareUpdateId");
        public final static Property Remark = new Property(2, String.class, "remark", false, "remark");
        public final static Property Status = new Property(3, String.class, "status", false, "status");
        public final static Property UserId = new Property(4, String.class, "userId", false, "userId");
        /**
         * uuid is TEXT in this table, unlike the INTEGER NOT NULL uuid column in t_device.
         */
        public final static Property Uuid = new Property(5, String.class, "uuid", false, "uuid");
    }


    public DfuUpdateStatesDomainDao(DaoConfig config) {
        super(config);
    }
    
    public DfuUpdateStatesDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table without an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are no NOT NULL or PRIMARY KEY constraints, so any field may be missing and
        // identical rows may be inserted more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"t_dfustatesdomain\" (" + //
                "\"clientTime\" TEXT," + // 0: clientTime
                "\"firmwareUpdateId\" TEXT," + // 1: firmwareUpdateId
                "\"remark\" TEXT," + // 2: remark
                "\"status\" TEXT," + // 3: status
                "\"userId\" TEXT," + // 4: userId
                "\"uuid\" TEXT);"); // 5: uuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_dfustatesdomain\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DfuUpdateStatesDomain entity) {
        // Clearing first matters because a null field below is skipped; without this, a reused
        // statement would keep the previous entity's value for that parameter instead of NULL.
        stmt.clearBindings();
 
        String clientTime = entity.getClientTime();
        if (clientTime != null) {
            stmt.bindString(1, clientTime);
        }
 
        String firmwareUpdateId = entity.getFirmwareUpdateId();
        if (firmwareUpdateId != null) {
            stmt.bindString(2, firmwareUpdateId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // Parameter 6 is the last, matching the six columns; a new column needs a parameter
            // here, in the SQLiteStatement overload, in createTable and in both readEntity
            // methods.
            stmt.bindString(6, uuid);
        }
    }

    /**
     * Binds the same six parameters in the same order as the DatabaseStatement overload, for a raw
     * Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DfuUpdateStatesDomain entity) {
        stmt.clearBindings();
 
        String clientTime = entity.getClientTime();
        if (clientTime != null) {
            stmt.bindString(1, clientTime);
        }
 
        String firmwareUpdateId = entity.getFirmwareUpdateId();
        if (firmwareUpdateId != null) {
            stmt.bindString(2, firmwareUpdateId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(6, uuid);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key is read and null is returned.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DfuUpdateStatesDomain readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so a NULL comes back as null; arguments follow
        // column order 0 to 5, shifted by offset.
        DfuUpdateStatesDomain entity = new DfuUpdateStatesDomain( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firmwareUpdateId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remark
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // uuid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DfuUpdateStatesDomain entity, int offset) {
        // Overwrites every field of the existing entity, setting a field to null when its column
        // is NULL.
        entity.setClientTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirmwareUpdateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DfuUpdateStatesDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DfuUpdateStatesDomain entity) {
        return null;
    }

    @Override
    public boolean hasKey(DfuUpdateStatesDomain entity) {
        return false;
    }

    /**
     * Returning true lets the in-place readEntity above be used on existing objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
