/*
 * Stores SportCountDomain rows in the SQLite table t_sportcount through greenDAO. Properties gives
 * six columns by ordinal, createTable and dropTable manage the schema, bindValues writes an entity
 * into parameters 1 to 6, and readEntity reads columns offset+0 to offset+5 back. The boolean
 * selected is stored as INTEGER 1 or 0, and position is a short that is widened when bound and
 * narrowed when read. As with the sleep DAO, the key methods return null or false.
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
 * Void key type: no primary key column exists, so the key methods below have nothing to return.
 */
public class SportCountDomainDao extends AbstractDao<SportCountDomain, Void> {

    public static final String TABLENAME = "t_sportcount";

    /**
     * Properties of entity SportCountDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal doubles as cursor offset and as bind index minus one, so Count is column 0
         * and parameter 1.
         */
        public final static Property Count = new Property(0, long.class, "count", false, "count");
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property Value = new Property(2, String.class, "value", false, "value");

        /**
         * A boolean property backed by an INTEGER column; the 1/0 conversion happens in bindValues
         * and readEntity.
         */
        public final static Property Selected = new Property(3, boolean.class, "selected", false, "selected");
        /**
         * Read back with getShort, so only values within short range survive a round trip
         * unchanged.
         */
        public final static Property Position = new Property(4, short.class, "position", false, "position");
        public final static Property UserId = new Property(5, String.class, "userId", false, "user_id");

    }

    public SportCountDomainDao(DaoConfig config) {
        super(config);
    }

    public SportCountDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already holds the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only value and user_id may be NULL; the four primitive-backed columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sportcount\" (" +
                "\"count\" INTEGER NOT NULL ," + // 0: count
                "\"type\" INTEGER NOT NULL ," + // 1: type
                "\"value\" TEXT," + // 2: value
                "\"selected\" INTEGER NOT NULL ," + // 3: selected
                "\"position\" INTEGER NOT NULL ," + // 4: position
                "\"user_id\" TEXT);"); // 5: userId

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sportcount\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportCountDomain entity) {
        // Clearing is needed because null strings are left unbound, and a stale value from the
        // previous entity would otherwise be written.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCount());
        stmt.bindLong(2, entity.getType());

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        // true is stored as 1 and false as 0. readEntity tests for != 0, so any nonzero stored
        // value reads back as true.
        stmt.bindLong(4, entity.getSelected() ? 1L : 0L);
        // The short position widens to long with no loss.
        stmt.bindLong(5, entity.getPosition());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }

    }

    /**
     * Mirrors the DatabaseStatement overload parameter for parameter; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportCountDomain entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCount());
        stmt.bindLong(2, entity.getType());

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getSelected() ? 1L : 0L);
        stmt.bindLong(5, entity.getPosition());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public SportCountDomain readEntity(Cursor cursor, int offset) {
        // With offset 0 these read columns 0 to 5 in Properties order, for example value from
        // column 2 and userId from column 5.
        long count = cursor.getLong(offset + 0);
        int type = cursor.getInt(offset + 1);
        String value = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Any nonzero integer counts as selected, matching the 1/0 written by bindValues.
        boolean selected = cursor.getShort(offset + 3)!= 0;
        short position = cursor.getShort(offset + 4);
        String userId = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        SportCountDomain entity = new SportCountDomain(count, type, value, selected, position, userId);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportCountDomain entity, int offset) {
        entity.setCount((long) cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelected(cursor.getShort(offset + 3) != 0);
        entity.setPosition(cursor.getShort(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public Void getKey(SportCountDomain entity) {
        return null;
    }

    @Override
    public boolean hasKey(SportCountDomain entity) {
        // Always false, consistent with the keyless table and getKey returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final Void updateKeyAfterInsert(SportCountDomain entity, long rowId) {
        return null;
    }
}
