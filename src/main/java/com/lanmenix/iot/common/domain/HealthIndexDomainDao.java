/*
 * Maps HealthIndexDomain objects to and from rows of the t_health_index table through greenDAO's
 * AbstractDao. The Properties ordinals, the column list in createTable, the bind indexes in both
 * bindValues overloads and the cursor offsets in readEntity all follow one column order, so a
 * change in one place must be made in all four. The table has no key column: the key type is Void,
 * key reads and inserts yield null, and hasKey throws.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps HealthIndexDomain to table t_health_index, one column per field in declaration order, without a key.
 */
public class HealthIndexDomainDao extends AbstractDao<HealthIndexDomain, Void> {

    /**
     * createTable and dropTable spell the table name as a literal rather than using this constant,
     * so a rename must change all three.
     */
    public static final String TABLENAME = "t_health_index";

    /**
     * Each ordinal is the column position: Score has ordinal 9, is read at cursor offset + 9 and
     * is bound to parameter 10, since bind indexes start at 1. The fourth argument false marks no
     * property as primary key.
     */
    public static class Properties {
        public final static Property UserName = new Property(0, String.class, "userName", false, "user_name");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property UserCreateTime = new Property(2, String.class, "userCreateTime", false, "user_create_time");
        public final static Property TotalDays = new Property(3, int.class, "totalDays", false, "total_days");
        public final static Property TaskFinish = new Property(4, String.class, "taskFinish", false, "task_finish");
        public final static Property SportDays = new Property(5, int.class, "sportDays", false, "sport_days");
        public final static Property Sport = new Property(6, int.class, "sport", false, "sport");
        public final static Property SleepDays = new Property(7, int.class, "sleepDays", false, "sleep_days");
        public final static Property Sleep = new Property(8, int.class, "sleep", false, "sleep");
        public final static Property Score = new Property(9, int.class, "score", false, "score");
        public final static Property RecordTime = new Property(10, String.class, "recordTime", false, "record_time");
        public final static Property Rank = new Property(11, int.class, "rank", false, "rank");
        public final static Property Img = new Property(12, String.class, "img", false, "img");
        public final static Property BodyDays = new Property(13, int.class, "bodyDays", false, "body_days");
        public final static Property Body = new Property(14, int.class, "body", false, "body");
    }

    /**
     * Both constructors only hand their arguments to AbstractDao; this class keeps no state of its
     * own.
     */
    public HealthIndexDomainDao(DaoConfig config) {
        super(config);
    }

    public HealthIndexDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the IF NOT EXISTS clause makes a call on an existing table do nothing
     * instead of failing. Text columns accept NULL while every int column is NOT NULL, which is
     * why readEntity reads ints without a null check.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_health_index\" (" +
                "\"user_name\" TEXT, " +
                "\"user_id\" TEXT, " +
                "\"user_create_time\" TEXT, " +
                "\"total_days\" INTEGER NOT NULL, " +
                "\"task_finish\" TEXT, " +
                "\"sport_days\" INTEGER NOT NULL, " +
                "\"sport\" INTEGER NOT NULL, " +
                "\"sleep_days\" INTEGER NOT NULL, " +
                "\"sleep\" INTEGER NOT NULL, " +
                "\"score\" INTEGER NOT NULL, " +
                "\"record_time\" TEXT, " +
                "\"rank\" INTEGER NOT NULL, " +
                "\"img\" TEXT, " +
                "\"body_days\" INTEGER NOT NULL, " +
                "\"body\" INTEGER NOT NULL);");
    }

    /**
     * With ifExists false, dropping a table that is not there raises an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_health_index\"");
    }

    /**
     * Binds the 15 fields to parameters 1 to 15. clearBindings runs first because a null string
     * skips its bind: cleared parameters count as NULL, whereas without the clear a reused
     * statement would keep the previous entity's value there.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthIndexDomain entity) {
        stmt.clearBindings();
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(1, userName);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String userCreateTime = entity.getUserCreateTime();
        if (userCreateTime != null) {
            stmt.bindString(3, userCreateTime);
        }
        // Primitive ints are always bound, so an unset count is stored as 0, never NULL, matching
        // the NOT NULL columns.
        stmt.bindLong(4, entity.getTotalDays());
        String taskFinish = entity.getTaskFinish();
        if (taskFinish != null) {
            stmt.bindString(5, taskFinish);
        }
        stmt.bindLong(6, entity.getSportDays());
        stmt.bindLong(7, entity.getSport());
        stmt.bindLong(8, entity.getSleepDays());
        stmt.bindLong(9, entity.getSleep());
        stmt.bindLong(10, entity.getScore());
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(11, recordTime);
        }
        stmt.bindLong(12, entity.getRank());
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(13, img);
        }
        stmt.bindLong(14, entity.getBodyDays());
        stmt.bindLong(15, entity.getBody());
    }

    /**
     * Same binding as the Database overload, for a raw Android SQLiteStatement; the two bodies
     * must stay identical or rows written by each path would differ.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, HealthIndexDomain entity) {
        stmt.clearBindings();
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(1, userName);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String userCreateTime = entity.getUserCreateTime();
        if (userCreateTime != null) {
            stmt.bindString(3, userCreateTime);
        }
        stmt.bindLong(4, entity.getTotalDays());
        String taskFinish = entity.getTaskFinish();
        if (taskFinish != null) {
            stmt.bindString(5, taskFinish);
        }
        stmt.bindLong(6, entity.getSportDays());
        stmt.bindLong(7, entity.getSport());
        stmt.bindLong(8, entity.getSleepDays());
        stmt.bindLong(9, entity.getSleep());
        stmt.bindLong(10, entity.getScore());
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(11, recordTime);
        }
        stmt.bindLong(12, entity.getRank());
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(13, img);
        }
        stmt.bindLong(14, entity.getBodyDays());
        stmt.bindLong(15, entity.getBody());
    }

    /**
     * No key column exists, and Void admits only null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Creates an empty entity and fills it through the three-argument readEntity, so column
     * reading lives in one place.
     */
    @Override
    public HealthIndexDomain readEntity(Cursor cursor, int offset) {
        HealthIndexDomain entity = new HealthIndexDomain();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the cursor index of this entity's first column, which lets rows whose columns
     * start later be read; with offset 3, userName comes from column 3 and body from column 17.
     */
    @Override
    public void readEntity(Cursor cursor, HealthIndexDomain entity, int offset) {
        entity.setUserName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getInt reads without a null check; the NOT NULL constraint keeps these columns filled.
        entity.setTotalDays(cursor.getInt(offset + 3));
        entity.setTaskFinish(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSportDays(cursor.getInt(offset + 5));
        entity.setSport(cursor.getInt(offset + 6));
        entity.setSleepDays(cursor.getInt(offset + 7));
        entity.setSleep(cursor.getInt(offset + 8));
        entity.setScore(cursor.getInt(offset + 9));
        entity.setRecordTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRank(cursor.getInt(offset + 11));
        entity.setImg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBodyDays(cursor.getInt(offset + 13));
        entity.setBody(cursor.getInt(offset + 14));
    }

    /**
     * The SQLite row id is dropped because the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(HealthIndexDomain entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(HealthIndexDomain entity) {
        return null;
    }

    /**
     * Throws for every entity, so any path that asks whether an entity has a key stops here with
     * an exception.
     */
    @Override
    public boolean hasKey(HealthIndexDomain entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
