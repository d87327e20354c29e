/*
 * Maps RelaxDomain to the SQLite table t_relax through greenDAO, with no primary key. Properties
 * gives each column an ordinal, and that ordinal fixes its position everywhere else: bind index
 * ordinal+1 in bindValues, cursor column offset+ordinal in readEntity, and column order in
 * createTable. Adding or reordering a column therefore means changing Properties, createTable,
 * both bindValues overloads and both readEntity methods together.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RelaxDomainDao extends AbstractDao<RelaxDomain, Void> {

    public static final String TABLENAME = "t_relax";


    /**
     * 这able里字段对应的实体类里面的字段
     */
    public static class Properties {
        //属性——对用t_relax表里面的字段
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property Date = new Property(1, Long.TYPE, "date", false, "date");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property Upload = new Property(3, Integer.TYPE, "upload", false, "upload");
        public final static Property Items = new Property(4, String.class, "items", false, "items");
        /**
         * The stored column is named is_marge_data, as in createTable, so queries should go
         * through this Property rather than a hand-typed name.
         */
        public final static Property IsMergeData = new Property(5, Integer.TYPE, "isMergeData", false, "is_marge_data");
    }


    public RelaxDomainDao(DaoConfig config) {
        super(config);
    }

    public RelaxDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three integer columns are NOT NULL because they hold Java primitives that always
        // have a value. The TEXT columns allow NULL, and no key column is declared.
        db.execSQL("CREATE TABLE " + constraint + "\"t_relax\"" +
                " (" +
                "\"user_id\" TEXT," +
                "\"date\" INTEGER NOT NULL ," +
                "\"device_id\" TEXT," +
                "\"upload\" INTEGER NOT NULL ," +
                "\"items\" TEXT," +
                "\"is_marge_data\" INTEGER NOT NULL " +
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_relax\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RelaxDomain entity) {
        // Clearing first matters because null strings are skipped rather than bound. Without it, a
        // value left from the previous row would be stored instead of NULL.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        // Primitive fields are bound every time, so a long or int that was never set is stored as
        // 0.
        stmt.bindLong(2, entity.getDate());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getUpload());

        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(5, items);
        }
        stmt.bindLong(6, entity.getIsMergeData());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RelaxDomain entity) {
        // Same bindings as the DatabaseStatement overload above, applied to the raw Android
        // statement; the two must change together.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getDate());

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getUpload());

        String items = entity.getItems();
        if (items != null) {
            stmt.bindString(5, items);
        }
        stmt.bindLong(6, entity.getIsMergeData());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public RelaxDomain readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 2, userId comes
        // from column 2 and isMergeData from column 7. TEXT columns are checked with isNull so SQL
        // NULL becomes a Java null, while the integer columns are read directly.
        RelaxDomain entity = new RelaxDomain( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.getLong(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.getInt(offset + 3), // upload
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // items
                cursor.getInt(offset + 5) // isMergeData
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelaxDomain entity, int offset) {
        // Fills an existing instance in place, using the same column positions as the constructor
        // path above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.getInt(offset + 3));
        entity.setItems(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsMergeData(cursor.getInt(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(RelaxDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(RelaxDomain entity) {
        // getKey, hasKey and readKey all report no key, since the table has none, so no value on
        // the entity identifies its row.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RelaxDomain entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updateable to greenDAO, even though it carries no key.
        return true;
    }

}
