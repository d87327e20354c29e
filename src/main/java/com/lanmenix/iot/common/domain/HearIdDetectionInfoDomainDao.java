/*
 * Maps HearIdDetectionInfoDomain objects to and from rows of t_hear_id_detection_info through
 * greenDAO's AbstractDao, with a Long key held in the entity's id field. Properties, createTable,
 * both bindValues overloads and readEntity share one column order, with id first as the primary
 * key. An insert with a null id lets SQLite choose the row id, which updateKeyAfterInsert copies
 * back into the entity so that getKey and hasKey see it afterwards.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps HearIdDetectionInfoDomain to table t_hear_id_detection_info, one column per field in declaration order, keyed by id.
 */
public class HearIdDetectionInfoDomainDao extends AbstractDao<HearIdDetectionInfoDomain, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change them too.
     */
    public static final String TABLENAME = "t_hear_id_detection_info";

    public static class Properties {
        /**
         * true marks id as the primary key, stored in column _id. Every ordinal equals the cursor
         * offset and is one less than the bind index, so UploadStatus, ordinal 9, is bound at 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property Uid = new Property(2, String.class, "uid", false, "uid");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property TempName = new Property(4, String.class, "tempName", false, "temp_name");
        public final static Property Address = new Property(5, String.class, "address", false, "address");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "create_time");
        public final static Property LocalIndex = new Property(7, String.class, "localIndex", false, "local_index");
        public final static Property Data = new Property(8, String.class, "data", false, "data");
        public final static Property UploadStatus = new Property(9, int.class, "uploadStatus", false, "upload_status");
    }

    public HearIdDetectionInfoDomainDao(DaoConfig config) {
        super(config);
    }

    public HearIdDetectionInfoDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it when no value is bound and does
     * not reuse the ids of deleted rows. Only upload_status is NOT NULL; create_time may be NULL,
     * matching its boxed Long field.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_hear_id_detection_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"user_id\" TEXT, " +
                "\"uid\" TEXT, " +
                "\"name\" TEXT, " +
                "\"temp_name\" TEXT, " +
                "\"address\" TEXT, " +
                "\"create_time\" INTEGER, " +
                "\"local_index\" TEXT, " +
                "\"data\" TEXT, " +
                "\"upload_status\" INTEGER NOT NULL);");
    }

    /**
     * Without ifExists, dropping a missing table is an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_hear_id_detection_info\"");
    }

    /**
     * clearBindings comes first so that every field whose bind is skipped for null, the id
     * included, goes in as NULL instead of an earlier entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HearIdDetectionInfoDomain entity) {
        stmt.clearBindings();
        // A null id is left unbound, so the key column receives NULL and SQLite assigns the next
        // row id; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String tempName = entity.getTempName();
        if (tempName != null) {
            stmt.bindString(5, tempName);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
        String localIndex = entity.getLocalIndex();
        if (localIndex != null) {
            stmt.bindString(8, localIndex);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(9, data);
        }
        stmt.bindLong(10, entity.getUploadStatus());
    }

    /**
     * Same bindings for Android's SQLiteStatement; it must match the Database overload field for
     * field.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, HearIdDetectionInfoDomain entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String tempName = entity.getTempName();
        if (tempName != null) {
            stmt.bindString(5, tempName);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
        String localIndex = entity.getLocalIndex();
        if (localIndex != null) {
            stmt.bindString(8, localIndex);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(9, data);
        }
        stmt.bindLong(10, entity.getUploadStatus());
    }

    /**
     * Reads the key from the first column of this entity's range, giving null for a row whose _id
     * is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty entity and fills it with the overload below.
     */
    @Override
    public HearIdDetectionInfoDomain readEntity(Cursor cursor, int offset) {
        HearIdDetectionInfoDomain entity = new HearIdDetectionInfoDomain();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each field sits at offset plus its ordinal; with offset 2, uid is read from column 4 and
     * uploadStatus from column 11. Only uploadStatus is read without an isNull check, relying on
     * its NOT NULL column.
     */
    @Override
    public void readEntity(Cursor cursor, HearIdDetectionInfoDomain entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTempName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLocalIndex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUploadStatus(cursor.getInt(offset + 9));
    }

    /**
     * Example: an entity inserted with a null id gets row id 7 from SQLite; this stores 7 in the
     * entity and returns it, so getKey then returns 7 and hasKey becomes true.
     */
    @Override
    protected final Long updateKeyAfterInsert(HearIdDetectionInfoDomain entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(HearIdDetectionInfoDomain entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(HearIdDetectionInfoDomain entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
