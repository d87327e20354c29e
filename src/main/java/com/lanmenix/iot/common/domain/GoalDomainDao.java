/*
 * Maps GoalDomain objects to and from the SQLite table t_goal through greenDAO's AbstractDao, with
 * no primary key, so the key type is Void. The Properties list, createTable, the two bindValues
 * methods and the two readEntity methods all share one twelve-column order, from date at position
 * 0 to switchState at position 11. The binders put that order into statement indexes 1 to 12, and
 * the readers take it from cursor offsets 0 to 11. A column added or moved in one place must be
 * matched in all the others and in GoalDomain's twelve-argument constructor.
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
 * DAO for table "t_goal".
 */
public class GoalDomainDao extends AbstractDao<GoalDomain, Void> {

    /**
     * Table name, which matches the quoted name in the DDL and in dropTable.
     */
    public static final String TABLENAME = "t_goal";

    /**
     * Properties of entity GoalDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The position argument drives indexing: bind index is position plus 1, and cursor index
         * is offset plus position. userId maps to the column user_id, while the other properties
         * keep their field names as column names, so queries must use these Property objects
         * rather than field names.
         */
        public final static Property Date = new Property(0, String.class, "date", false, "date");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property SourceMac = new Property(2, String.class, "sourceMac", false, "sourceMac");
        public final static Property NumSteps = new Property(3, int.class, "numSteps", false, "numSteps");
        public final static Property SleepTime = new Property(4, int.class, "sleepTime", false, "sleepTime");
        public final static Property StandTime = new Property(5, int.class, "standTime", false, "standTime");
        public final static Property SportTime = new Property(6, int.class, "sportTime", false, "sportTime");
        public final static Property Weight = new Property(7, float.class, "weight", false, "weight");
        public final static Property Distances = new Property(8, int.class, "distances", false, "distances");
        public final static Property Calories = new Property(9, int.class, "calories", false, "calories");
        public final static Property Upload = new Property(10, int.class, "upload", false, "upload");
        public final static Property SwitchState = new Property(11,int.class,"switchState",false,"switchState");
    }


    public GoalDomainDao(DaoConfig config) {
        super(config);
    }
    
    public GoalDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the DDL gains IF NOT EXISTS, so repeating the call on an existing
        // database does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three String fields become nullable TEXT columns. Every int and the float weight
        // become NOT NULL columns, matching primitives that can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"t_goal\" (" +
                "\"date\" TEXT," + // 0: date
                "\"user_id\" TEXT," + // 1: userId
                "\"sourceMac\" TEXT," + // 2: sourceMac
                "\"numSteps\" INTEGER NOT NULL ," + // 3: numSteps
                "\"sleepTime\" INTEGER NOT NULL ," + // 4: sleepTime
                "\"standTime\" INTEGER NOT NULL ," + // 5: standTime
                "\"sportTime\" INTEGER NOT NULL ," + // 6: sportTime
                "\"weight\" REAL NOT NULL ," + // 7: weight
                "\"distances\" INTEGER NOT NULL ," + // 8: distances
                "\"calories\" INTEGER NOT NULL ," + // 9: calories
                "\"upload\" INTEGER NOT NULL ," + // 10: upload
                "\"switchState\" INTEGER NOT NULL );"); // 11: switchState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is already gone does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_goal\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoalDomain entity) {
        // Clearing first matters because the statement is reused. A null String below is skipped,
        // so its parameter stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String date = entity.getDate();
        // For example, an entity whose date is null stores NULL in column 1, and readEntity turns
        // that back into a null date through its isNull check.
        if (date != null) {
            stmt.bindString(1, date);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String sourceMac = entity.getSourceMac();
        if (sourceMac != null) {
            stmt.bindString(3, sourceMac);
        }
        // Primitive fields are always bound, so every NOT NULL column gets a value.
        stmt.bindLong(4, entity.getNumSteps());
        stmt.bindLong(5, entity.getSleepTime());
        stmt.bindLong(6, entity.getStandTime());
        stmt.bindLong(7, entity.getSportTime());
        // weight is a float widened to double for the REAL column. readEntity narrows it back with
        // getFloat, so round-tripping keeps the float value.
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindLong(9, entity.getDistances());
        stmt.bindLong(10, entity.getCalories());
        stmt.bindLong(11, entity.getUpload());
        stmt.bindLong(12,entity.getSwitchState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoalDomain entity) {
        // Variant for the raw Android statement. It must bind the same twelve indexes in the same
        // order as the DatabaseStatement variant above.
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String sourceMac = entity.getSourceMac();
        if (sourceMac != null) {
            stmt.bindString(3, sourceMac);
        }
        stmt.bindLong(4, entity.getNumSteps());
        stmt.bindLong(5, entity.getSleepTime());
        stmt.bindLong(6, entity.getStandTime());
        stmt.bindLong(7, entity.getSportTime());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindLong(9, entity.getDistances());
        stmt.bindLong(10, entity.getCalories());
        stmt.bindLong(11, entity.getUpload());
        stmt.bindLong(12, entity.getSwitchState());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so a row yields no key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GoalDomain readEntity(Cursor cursor, int offset) {
        // Arguments are passed in GoalDomain's constructor parameter order. Only the TEXT columns
        // are null-checked, since the INTEGER and REAL columns are declared NOT NULL.
        GoalDomain entity = new GoalDomain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // date
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceMac
            cursor.getInt(offset + 3), // numSteps
            cursor.getInt(offset + 4), // sleepTime
            cursor.getInt(offset + 5), // standTime
            cursor.getInt(offset + 6), // sportTime
            cursor.getFloat(offset + 7), // weight
            cursor.getInt(offset + 8), // distances
            cursor.getInt(offset + 9), // calories
            cursor.getInt(offset + 10), // upload
            cursor.getInt(offset + 11)  // switchState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoalDomain entity, int offset) {
        // Overwrites all twelve fields of an existing instance, using the same offsets and null
        // handling as the reader above.
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumSteps(cursor.getInt(offset + 3));
        entity.setSleepTime(cursor.getInt(offset + 4));
        entity.setStandTime(cursor.getInt(offset + 5));
        entity.setSportTime(cursor.getInt(offset + 6));
        entity.setWeight(cursor.getFloat(offset + 7));
        entity.setDistances(cursor.getInt(offset + 8));
        entity.setCalories(cursor.getInt(offset + 9));
        entity.setUpload(cursor.getInt(offset + 10));
        entity.setSwitchState(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(GoalDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GoalDomain entity) {
        // An entity has no key, so null is returned.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GoalDomain entity) {
        // Returns false for every entity, so none is treated as having a stored key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base DAO accepts update calls for goals.
        return true;
    }
    
}
