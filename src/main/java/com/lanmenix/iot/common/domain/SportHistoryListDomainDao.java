/*
 * Maps SportHistoryListDomain objects to and from rows of the SQLite table t_sporthistorylist
 * through greenDAO's AbstractDao. The same 23-column order appears in four places: the Properties
 * ordinals, the createTable column list, the 1-based parameter indices in both bindValues methods,
 * and the cursor offsets in both readEntity methods. Any added, removed or reordered column has to
 * change all four together. greenDAO calls bindValues when it writes an entity and readEntity when
 * it loads rows. The entity has no primary key, so every key method reports that no key exists.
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
 * DAO for table "t_sporthistorylist".
*/
public class SportHistoryListDomainDao extends AbstractDao<SportHistoryListDomain, Void> {

    /**
     * The table name is repeated as a literal in createTable and dropTable rather than read from
     * this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "t_sporthistorylist";

    /**
     * Properties of entity SportHistoryListDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which equals the cursor index in readEntity
         * and is one less than the bind index. The last argument is the SQL column name used by
         * QueryBuilder conditions. It differs from the Java name for user_id, data_id, is_upload
         * and sport_goal_achieved. Every property passes false for the primary-key flag.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "data_id");
        public final static Property Sid = new Property(2, String.class, "sid", false, "sid");
        public final static Property DayOfWeek = new Property(3, String.class, "dayOfWeek", false, "dayOfWeek");
        public final static Property Datetime = new Property(4, String.class, "datetime", false, "datetime");
        /**
         * Primitive-typed properties (int, long, double) map to NOT NULL columns, while String
         * properties map to nullable TEXT columns. That split decides which values bindValues
         * binds unconditionally.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        public final static Property TotalSeconds = new Property(6, long.class, "totalSeconds", false, "totalSeconds");
        public final static Property NumCalories = new Property(7, int.class, "numCalories", false, "numCalories");
        public final static Property Distance = new Property(8, int.class, "distance", false, "distance");
        public final static Property StartTime = new Property(9, String.class, "startTime", false, "startTime");
        public final static Property EndTime = new Property(10, String.class, "endTime", false, "endTime");
        public final static Property MaxHrValue = new Property(11, int.class, "maxHrValue", false, "maxHrValue");
        public final static Property SourceMac = new Property(12, String.class, "sourceMac", false, "sourceMac");
        public final static Property DeviceSID = new Property(13, String.class, "deviceSID", false, "deviceSID");
        public final static Property SourceType = new Property(14, int.class, "sourceType", false, "sourceType");
        public final static Property AvgHrValue = new Property(15, int.class, "avgHrValue", false, "avgHrValue");
        public final static Property IsLocus = new Property(16, int.class, "isLocus", false, "isLocus");
        public final static Property Steps = new Property(17, int.class, "steps", false, "steps");
        public final static Property AvgPace = new Property(18, String.class, "avgPace", false, "avgPace");
        /**
         * This is the only floating-point property; it is stored as REAL and read with getDouble.
         */
        public final static Property AvgSpeed = new Property(19, double.class, "avgSpeed", false, "avgSpeed");
        public final static Property IsUpload = new Property(20, int.class, "isUpload", false, "is_upload");
        public final static Property SportGoalAchieved = new Property(21, String.class, "sportGoalAchieved", false, "sport_goal_achieved");
        public final static Property SportCount = new Property(22, int.class, "sportCount", false, "sportCount");
    }


    /**
     * This constructor passes no session, so the DAO has no DaoSession attached.
     */
    public SportHistoryListDomainDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor attaches the DaoSession that owns this DAO.
     */
    public SportHistoryListDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. For example, sportCount is
        // ordinal 22, is declared last here, is bound at index 23 and is read at offset + 22.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sporthistorylist\" (" +
                "\"user_id\" TEXT," + // 0: userId
                "\"data_id\" TEXT," + // 1: dataId
                "\"sid\" TEXT," + // 2: sid
                "\"dayOfWeek\" TEXT," + // 3: dayOfWeek
                "\"datetime\" TEXT," + // 4: datetime
                "\"type\" INTEGER NOT NULL ," + // 5: type
                "\"totalSeconds\" INTEGER NOT NULL ," + // 6: totalSeconds
                "\"numCalories\" INTEGER NOT NULL ," + // 7: numCalories
                "\"distance\" INTEGER NOT NULL ," + // 8: distance
                "\"startTime\" TEXT," + // 9: startTime
                "\"endTime\" TEXT," + // 10: endTime
                "\"maxHrValue\" INTEGER NOT NULL ," + // 11: maxHrValue
                "\"sourceMac\" TEXT," + // 12: sourceMac
                "\"deviceSID\" TEXT," + // 13: deviceSID
                "\"sourceType\" INTEGER NOT NULL ," + // 14: sourceType
                "\"avgHrValue\" INTEGER NOT NULL ," + // 15: avgHrValue
                "\"isLocus\" INTEGER NOT NULL ," + // 16: isLocus
                "\"steps\" INTEGER NOT NULL ," + // 17: steps
                "\"avgPace\" TEXT," + // 18: avgPace
                "\"avgSpeed\" REAL NOT NULL ," + // 19: avgSpeed
                "\"is_upload\" INTEGER NOT NULL ," + // 20: isUpload
                "\"sport_goal_achieved\" TEXT," + // 21: sportGoalAchieved
                "\"sportCount\" INTEGER NOT NULL );"); // 22: sportCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sporthistorylist\"";
        db.execSQL(sql);
    }

    /**
     * This overload writes through greenDAO's Database statement wrapper. It must bind exactly the
     * same indices as the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportHistoryListDomain entity) {
        // Prepared statements are reused across entities, and null strings are skipped rather than
        // bound. Without this clear, a slot left unbound for the current entity would still hold
        // the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Bind indices are 1-based, so userId (ordinal 0) goes to parameter 1.
            stmt.bindString(1, userId);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(2, dataId);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }
 
        String dayOfWeek = entity.getDayOfWeek();
        if (dayOfWeek != null) {
            stmt.bindString(4, dayOfWeek);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(5, datetime);
        }
        // Primitive fields are always bound because their columns are declared NOT NULL.
        stmt.bindLong(6, entity.getType());
        // totalSeconds is a long; the int fields around it are widened to long by bindLong.
        stmt.bindLong(7, entity.getTotalSeconds());
        stmt.bindLong(8, entity.getNumCalories());
        stmt.bindLong(9, entity.getDistance());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
        stmt.bindLong(12, entity.getMaxHrValue());
 
        String sourceMac = entity.getSourceMac();
        if (sourceMac != null) {
            stmt.bindString(13, sourceMac);
        }
 
        String deviceSID = entity.getDeviceSID();
        if (deviceSID != null) {
            stmt.bindString(14, deviceSID);
        }
        stmt.bindLong(15, entity.getSourceType());
        stmt.bindLong(16, entity.getAvgHrValue());
        stmt.bindLong(17, entity.getIsLocus());
        stmt.bindLong(18, entity.getSteps());
 
        String avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindString(19, avgPace);
        }
        // avgSpeed is bound with bindDouble to fill its REAL column.
        stmt.bindDouble(20, entity.getAvgSpeed());
        stmt.bindLong(21, entity.getIsUpload());
 
        String sportGoalAchieved = entity.getSportGoalAchieved();
        if (sportGoalAchieved != null) {
            stmt.bindString(22, sportGoalAchieved);
        }
        // Parameter 23 is the last one and matches the 23rd column, sportCount.
        stmt.bindLong(23, entity.getSportCount());
    }

    /**
     * This overload writes through the raw Android SQLiteStatement. Its steps mirror the Database
     * overload line for line, so an edit to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHistoryListDomain entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(2, dataId);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }
 
        String dayOfWeek = entity.getDayOfWeek();
        if (dayOfWeek != null) {
            stmt.bindString(4, dayOfWeek);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(5, datetime);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getTotalSeconds());
        stmt.bindLong(8, entity.getNumCalories());
        stmt.bindLong(9, entity.getDistance());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
        stmt.bindLong(12, entity.getMaxHrValue());
 
        String sourceMac = entity.getSourceMac();
        if (sourceMac != null) {
            stmt.bindString(13, sourceMac);
        }
 
        String deviceSID = entity.getDeviceSID();
        if (deviceSID != null) {
            stmt.bindString(14, deviceSID);
        }
        stmt.bindLong(15, entity.getSourceType());
        stmt.bindLong(16, entity.getAvgHrValue());
        stmt.bindLong(17, entity.getIsLocus());
        stmt.bindLong(18, entity.getSteps());
 
        String avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindString(19, avgPace);
        }
        stmt.bindDouble(20, entity.getAvgSpeed());
        stmt.bindLong(21, entity.getIsUpload());
 
        String sportGoalAchieved = entity.getSportGoalAchieved();
        if (sportGoalAchieved != null) {
            stmt.bindString(22, sportGoalAchieved);
        }
        stmt.bindLong(23, entity.getSportCount());
    }

    /**
     * There is no key column to read, so this always returns null whatever the cursor holds.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public SportHistoryListDomain readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, which lets rows be read from a cursor
        // whose entity columns do not start at 0. The arguments follow the order of the entity's
        // constructor parameters. A NULL TEXT column becomes a Java null through the isNull check.
        SportHistoryListDomain entity = new SportHistoryListDomain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dayOfWeek
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // datetime
            cursor.getInt(offset + 5), // type
            cursor.getLong(offset + 6), // totalSeconds
            cursor.getInt(offset + 7), // numCalories
            cursor.getInt(offset + 8), // distance
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endTime
            cursor.getInt(offset + 11), // maxHrValue
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sourceMac
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deviceSID
            cursor.getInt(offset + 14), // sourceType
            cursor.getInt(offset + 15), // avgHrValue
            cursor.getInt(offset + 16), // isLocus
            cursor.getInt(offset + 17), // steps
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // avgPace
            cursor.getDouble(offset + 19), // avgSpeed
            cursor.getInt(offset + 20), // isUpload
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sportGoalAchieved
            cursor.getInt(offset + 22) // sportCount
        );
        // The new instance is built entirely from the cursor row; nothing is cached here.
        return entity;
    }
     
    /**
     * This variant fills an existing instance through its setters. It overwrites all 23 fields
     * from the row at the given offset.
     */
    @Override
    public void readEntity(Cursor cursor, SportHistoryListDomain entity, int offset) {
        // The string columns use the same isNull check as the constructor-based readEntity, so a
        // NULL column sets the field to null.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDayOfWeek(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setTotalSeconds(cursor.getLong(offset + 6));
        entity.setNumCalories(cursor.getInt(offset + 7));
        entity.setDistance(cursor.getInt(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMaxHrValue(cursor.getInt(offset + 11));
        entity.setSourceMac(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeviceSID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSourceType(cursor.getInt(offset + 14));
        entity.setAvgHrValue(cursor.getInt(offset + 15));
        entity.setIsLocus(cursor.getInt(offset + 16));
        entity.setSteps(cursor.getInt(offset + 17));
        entity.setAvgPace(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAvgSpeed(cursor.getDouble(offset + 19));
        entity.setIsUpload(cursor.getInt(offset + 20));
        entity.setSportGoalAchieved(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSportCount(cursor.getInt(offset + 22));
     }
    
    /**
     * The rowId SQLite assigns on insert is discarded, so the inserted entity receives no
     * identifier from this DAO.
     */
    @Override
    protected final Void updateKeyAfterInsert(SportHistoryListDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * With no key property, any entity yields a null key.
     */
    @Override
    public Void getKey(SportHistoryListDomain entity) {
        return null;
    }
    
    /**
     * This returns false for every entity, so greenDAO never treats an instance as already
     * carrying a key.
     */
    @Override
    public boolean hasKey(SportHistoryListDomain entity) {
        return false;
    }

    /**
     * Returning true signals that entities of this type can be refilled after construction, which
     * the setter-based readEntity above supports.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
