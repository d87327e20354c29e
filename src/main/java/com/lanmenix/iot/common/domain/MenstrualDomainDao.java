/*
 * Maps MenstrualDomain to the SQLite table t_menstrual_status through greenDAO. Properties gives
 * each field an ordinal that is also its cursor offset, and ordinal plus one is its bind position.
 * createTable declares the columns in that same order. bindValues writes an entity into a
 * statement, readEntity reads it back from a cursor, and updateKeyAfterInsert copies the assigned
 * row id into the entity. The status list passes through MenstrualStatusConverter in both
 * directions, so the database sees it only as TEXT.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanmenix.iot.common.model.womenhealth.MenstrualStatus;
import com.lanmenix.iot.common.model.womenhealth.MenstrualStatusConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MenstrualDomainDao extends AbstractDao<MenstrualDomain, Long> {

    public static final String TABLENAME = "t_menstrual_status";

    /**
     * A single converter per DAO instance, shared by both bindValues overloads and both readEntity
     * methods.
     */
    private final MenstrualStatusConverter menstrualStatusConverter = new MenstrualStatusConverter();

    /**
     * Properties of entity MenstrualDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks this property as the primary key, stored in column m_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "m_id");

        /**
         * Declared as String because the column holds the converter's text form, not the list
         * itself.
         */
        public final static Property MenstrualStatus = new Property(1, String.class, "menstrualStatus", false, "menstrual_status_list");

        public final static Property UserId = new Property(2, String.class, "userId", false, "user_id");

        public final static Property MenstrualBeginDate = new Property(3, long.class, "menstrualBeginDate", false, "m_begin_date");

        /**
         * The column for menstrualEndDate is named m_end_state; queries should take the name from
         * Properties.MenstrualEndDate.columnName.
         */
        public final static Property MenstrualEndDate = new Property(4, long.class, "menstrualEndDate", false, "m_end_state");

        public final static Property Upload = new Property(5, int.class, "upload", false, "upload");
    }

    public MenstrualDomainDao( DaoConfig config) {
        super(config);
    }

    public MenstrualDomainDao( DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable( Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on m_id lets SQLite assign the key when none is bound; the NOT NULL
        // columns match primitive fields, which always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"t_menstrual_status\" (" + //
                "\"m_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"menstrual_status_list\" TEXT," + // 1: menstrualStatus
                "\"user_id\" TEXT," + // 2: userId
                "\"m_begin_date\" INTEGER NOT NULL ," + // 3: menstrualBeginDate
                "\"m_end_state\" INTEGER NOT NULL ," + // 4: menstrualEndDate
                "\"upload\" INTEGER NOT NULL );"); // 5: upload
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable( Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_menstrual_status\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues( DatabaseStatement stmt,  MenstrualDomain entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // entity's value in a slot that is skipped below for null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, i.e. NULL, so SQLite assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<MenstrualStatus> menstrualStatus = entity.getMenstrualStatus();
        if (menstrualStatus != null) {
            // The list is stored in the converter's text form; a null list leaves the column NULL.
            stmt.bindString(2, menstrualStatusConverter.convertToDatabaseValue(menstrualStatus));
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        // Positions 4 to 6 are always bound because their fields are primitive and their columns
        // are NOT NULL.
        stmt.bindLong(4, entity.getMenstrualBeginDate());
        stmt.bindLong(5, entity.getMenstrualEndDate());
        stmt.bindLong(6, entity.getUpload());
    }

    @Override
    protected final void bindValues( SQLiteStatement stmt,  MenstrualDomain entity) {
        // Binds exactly as the DatabaseStatement overload does; the two must change together or
        // the two statement paths would write different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<MenstrualStatus> menstrualStatus = entity.getMenstrualStatus();
        if (menstrualStatus != null) {
            stmt.bindString(2, menstrualStatusConverter.convertToDatabaseValue(menstrualStatus));
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getMenstrualBeginDate());
        stmt.bindLong(5, entity.getMenstrualEndDate());
        stmt.bindLong(6, entity.getUpload());
    }

    @Override
    public Long readKey( Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so key column 0 is read at
        // offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MenstrualDomain readEntity( Cursor cursor, int offset) {
        // Arguments follow column order; nullable columns are checked with isNull first, while NOT
        // NULL columns are read directly.
        MenstrualDomain entity = new MenstrualDomain( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : menstrualStatusConverter.convertToEntityProperty(cursor.getString(offset + 1)), // menstrualStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.getLong(offset + 3), // menstrualBeginDate
            cursor.getLong(offset + 4), // menstrualEndDate
            cursor.getInt(offset + 5) // upload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity( Cursor cursor,  MenstrualDomain entity, int offset) {
        // Fills an existing instance instead of creating one, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenstrualStatus(cursor.isNull(offset + 1) ? null : menstrualStatusConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenstrualBeginDate(cursor.getLong(offset + 3));
        entity.setMenstrualEndDate(cursor.getLong(offset + 4));
        entity.setUpload(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert( MenstrualDomain entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so rowId 7 after inserting an entity
        // with a null id sets its id to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey( MenstrualDomain entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey( MenstrualDomain entity) {
        // Reports whether the entity carries an id; an entity built with a null id and not yet
        // inserted has none.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
