/*
 * Maps MenstrualRecordDomain to the SQLite table t_menstrual_record through greenDAO, with Void as
 * the key type because the table has no primary key column. Each Properties ordinal is the cursor
 * offset of its column, and ordinal plus one is its bind position; createTable, bindValues and
 * readEntity all follow that order. Because there is no key, the key methods return null or false,
 * and no row id is ever copied back into the entity after insert.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MenstrualRecordDomainDao extends AbstractDao<MenstrualRecordDomain, Void> {

    public static final String TABLENAME = "t_menstrual_record";

    /**
     * Properties of entity MenstrualRecordDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false argument marks each property as not being a primary key; none of the five is
         * one.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        /**
         * Unlike the other columns, this one uses the field name saveTime as its column name.
         */
        public final static Property SaveTime = new Property(1, long.class, "saveTime", false, "saveTime");
        public final static Property MenstrualDays = new Property(2, int.class, "menstrualDays", false, "menstrual_days");
        public final static Property MenstrualCycle = new Property(3, int.class, "menstrualCycle", false, "menstrual_cycle");
        public final static Property LastMenstrualBegin = new Property(4, long.class, "lastMenstrualBegin", false, "last_menstrual_begin");
    }


    public MenstrualRecordDomainDao(DaoConfig config) {
        super(config);
    }

    public MenstrualRecordDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so an existing table is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only user_id may be NULL; the other four columns hold primitive fields and are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_menstrual_record\" (" + //
                "\"user_id\" TEXT," + // 0: userId
                "\"saveTime\" INTEGER NOT NULL ," + // 1: saveTime
                "\"menstrual_days\" INTEGER NOT NULL ," + // 2: menstrualDays
                "\"menstrual_cycle\" INTEGER NOT NULL ," + // 3: menstrualCycle
                "\"last_menstrual_begin\" INTEGER NOT NULL );"); // 4: lastMenstrualBegin
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so a missing table does not make execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_menstrual_record\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenstrualRecordDomain entity) {
        // Clearing removes values left over from a previous entity, which matters when userId is
        // null and slot 1 is skipped.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getSaveTime());
        // The int fields are bound with bindLong, which widens them; readEntity reads them back
        // with getInt.
        stmt.bindLong(3, entity.getMenstrualDays());
        stmt.bindLong(4, entity.getMenstrualCycle());
        stmt.bindLong(5, entity.getLastMenstrualBegin());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenstrualRecordDomain entity) {
        // Must bind the same columns as the DatabaseStatement overload so both statement paths
        // store the same row.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getSaveTime());
        stmt.bindLong(3, entity.getMenstrualDays());
        stmt.bindLong(4, entity.getMenstrualCycle());
        stmt.bindLong(5, entity.getLastMenstrualBegin());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read from the cursor.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public MenstrualRecordDomain readEntity(Cursor cursor, int offset) {
        // Values are read by offset in column order; only user_id is checked for NULL because the
        // rest are NOT NULL.
        MenstrualRecordDomain entity = new MenstrualRecordDomain( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.getLong(offset + 1), // saveTime
                cursor.getInt(offset + 2), // menstrualDays
                cursor.getInt(offset + 3), // menstrualCycle
                cursor.getLong(offset + 4) // lastMenstrualBegin
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MenstrualRecordDomain entity, int offset) {
        // Overwrites every field of an existing instance, using the same offsets as the
        // constructor path.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSaveTime(cursor.getLong(offset + 1));
        entity.setMenstrualDays(cursor.getInt(offset + 2));
        entity.setMenstrualCycle(cursor.getInt(offset + 3));
        entity.setLastMenstrualBegin(cursor.getLong(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(MenstrualRecordDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(MenstrualRecordDomain entity) {
        // Rows carry no key, so none can be returned for an entity.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(MenstrualRecordDomain entity) {
        // The entity never carries a key, so this returns false for every entity.
        return false;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
