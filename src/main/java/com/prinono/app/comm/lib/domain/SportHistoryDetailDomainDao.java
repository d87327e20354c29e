/*
 * Maps SportHistoryDetailDomain objects onto rows of the SQLite table t_sporthistorydetail through
 * greenDAO's AbstractDao, with no primary key (key type Void). The Properties list gives each
 * field an ordinal and a column name, and createTable lays the columns out in that same order. The
 * two bindValues methods write an entity into statement parameters at ordinal plus one, and the
 * readEntity methods read a row back from a cursor at offset plus ordinal. These places share one
 * column order, so adding, removing or reordering a field means changing all of them together with
 * the entity's constructor. The key hooks at the end all report that no key exists.
 */
package com.prinono.app.comm.lib.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "t_sporthistorydetail".
*/
public class SportHistoryDetailDomainDao extends AbstractDao<SportHistoryDetailDomain, Void> {

    /**
     * createTable and dropTable spell this name out in their own SQL strings rather than reading
     * the constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "t_sporthistorydetail";

    /**
     * Properties of entity SportHistoryDetailDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag that is false
         * for every entry here, and the SQL column name; the ordinal fixes the bind index (ordinal
         * + 1) and the cursor position (offset + ordinal) used below, e.g. Sid at ordinal 2 binds
         * at index 3 and is read at offset + 2.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "data_id");
        public final static Property Sid = new Property(2, String.class, "sid", false, "sid");
        public final static Property DayOfWeek = new Property(3, String.class, "dayOfWeek", false, "dayOfWeek");
        public final static Property Datetime = new Property(4, String.class, "datetime", false, "datetime");
        /**
         * Primitive-typed properties such as this one map to NOT NULL columns in createTable,
         * while String properties map to nullable TEXT columns.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        /**
         * The only long-typed integer property; it is read back with getLong, whereas every other
         * integer property uses getInt.
         */
        public final static Property TotalSeconds = new Property(6, long.class, "totalSeconds", false, "totalSeconds");
        public final static Property NumCalories = new Property(7, int.class, "numCalories", false, "numCalories");
        public final static Property Distance = new Property(8, int.class, "distance", false, "distance");
        public final static Property StartTime = new Property(9, String.class, "startTime", false, "startTime");
        public final static Property EndTime = new Property(10, String.class, "endTime", false, "endTime");
        public final static Property MaxHrValue = new Property(11, int.class, "maxHrValue", false, "maxHrValue");
        public final static Property WarmupSeconds = new Property(12, int.class, "warmupSeconds", false, "warmupSeconds");
        public final static Property BurnFatSeconds = new Property(13, int.class, "burnFatSeconds", false, "burnFatSeconds");
        public final static Property AerobicSeconds = new Property(14, int.class, "aerobicSeconds", false, "aerobicSeconds");
        public final static Property ExtremeSeconds = new Property(15, int.class, "extremeSeconds", false, "extremeSeconds");
        public final static Property SourceMac = new Property(16, String.class, "sourceMac", false, "sourceMac");
        public final static Property Gps = new Property(17, String.class, "gps", false, "gps");
        /**
         * Field name and column name differ here: the field is heartRates but the column is
         * heartrate, so raw SQL has to use heartrate while QueryBuilder code can go through this
         * Property.
         */
        public final static Property HeartRates = new Property(18, String.class, "heartRates", false, "heartrate");
        public final static Property DeviceSID = new Property(19, String.class, "deviceSID", false, "deviceSID");
        public final static Property SourceType = new Property(20, int.class, "sourceType", false, "sourceType");
        public final static Property AvgHrValue = new Property(21, int.class, "avgHrValue", false, "avgHrValue");
        public final static Property MinHrValue = new Property(22, int.class, "minHrValue", false, "minHrValue");
        public final static Property AnaerobicSeconds = new Property(23, int.class, "anaerobicSeconds", false, "anaerobicSeconds");
        public final static Property IsLocus = new Property(24, int.class, "isLocus", false, "isLocus");
        public final static Property Paces = new Property(25, String.class, "paces", false, "paces");
        public final static Property Steps = new Property(26, int.class, "steps", false, "steps");
        public final static Property AvgPace = new Property(27, String.class, "avgPace", false, "avgPace");
        /**
         * The three speed properties are double and are stored in REAL columns, bound with
         * bindDouble and read with getDouble.
         */
        public final static Property MaxSpeed = new Property(28, double.class, "maxSpeed", false, "maxSpeed");
        public final static Property MinSpeed = new Property(29, double.class, "minSpeed", false, "minSpeed");
        public final static Property AvgSpeed = new Property(30, double.class, "avgSpeed", false, "avgSpeed");
        public final static Property StepRate = new Property(31, int.class, "stepRate", false, "stepRate");
        public final static Property StepRange = new Property(32, int.class, "stepRange", false, "stepRange");
        /**
         * Last ordinal, 33, so the table has 34 columns and bind indexes run from 1 to 34; its
         * column name is_upload is snake case, unlike most columns here.
         */
        public final static Property IsUpload = new Property(33, int.class, "isUpload", false, "is_upload");
    }


    /**
     * Both constructors pass straight through to AbstractDao; the second also hands it the owning
     * DaoSession.
     */
    public SportHistoryDetailDomainDao(DaoConfig config) {
        super(config);
    }
    
    public SportHistoryDetailDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing; with false an existing table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every TEXT column accepts NULL, while every INTEGER and REAL column is NOT NULL,
        // matching the primitive Java fields that can never hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sporthistorydetail\" (" + //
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
                "\"warmupSeconds\" INTEGER NOT NULL ," + // 12: warmupSeconds
                "\"burnFatSeconds\" INTEGER NOT NULL ," + // 13: burnFatSeconds
                "\"aerobicSeconds\" INTEGER NOT NULL ," + // 14: aerobicSeconds
                "\"extremeSeconds\" INTEGER NOT NULL ," + // 15: extremeSeconds
                "\"sourceMac\" TEXT," + // 16: sourceMac
                "\"gps\" TEXT," + // 17: gps
                "\"heartrate\" TEXT," + // 18: heartRates
                "\"deviceSID\" TEXT," + // 19: deviceSID
                "\"sourceType\" INTEGER NOT NULL ," + // 20: sourceType
                "\"avgHrValue\" INTEGER NOT NULL ," + // 21: avgHrValue
                "\"minHrValue\" INTEGER NOT NULL ," + // 22: minHrValue
                "\"anaerobicSeconds\" INTEGER NOT NULL ," + // 23: anaerobicSeconds
                "\"isLocus\" INTEGER NOT NULL ," + // 24: isLocus
                "\"paces\" TEXT," + // 25: paces
                "\"steps\" INTEGER NOT NULL ," + // 26: steps
                "\"avgPace\" TEXT," + // 27: avgPace
                "\"maxSpeed\" REAL NOT NULL ," + // 28: maxSpeed
                "\"minSpeed\" REAL NOT NULL ," + // 29: minSpeed
                "\"avgSpeed\" REAL NOT NULL ," + // 30: avgSpeed
                "\"stepRate\" INTEGER NOT NULL ," + // 31: stepRate
                "\"stepRange\" INTEGER NOT NULL ," + // 32: stepRange
                "\"is_upload\" INTEGER NOT NULL );"); // 33: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; with true the
        // call is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sporthistorydetail\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportHistoryDetailDomain entity) {
        // Clearing first matters because a null String field is skipped below rather than bound;
        // if the statement was used for an earlier entity, that skipped slot would otherwise keep
        // the earlier value instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based: userId, ordinal 0, goes to index 1, and so on up to
        // isUpload, ordinal 33, at index 34.
        String userId = entity.getUserId();
        // A null String is left unbound, which after clearBindings stores SQL NULL in that column.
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
        // Primitive int fields widen to long for bindLong and need no null check, since the NOT
        // NULL columns always get a value.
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
        stmt.bindLong(13, entity.getWarmupSeconds());
        stmt.bindLong(14, entity.getBurnFatSeconds());
        stmt.bindLong(15, entity.getAerobicSeconds());
        stmt.bindLong(16, entity.getExtremeSeconds());
 
        String sourceMac = entity.getSourceMac();
        if (sourceMac != null) {
            stmt.bindString(17, sourceMac);
        }
 
        String gps = entity.getGps();
        if (gps != null) {
            stmt.bindString(18, gps);
        }
 
        // heartRates, ordinal 18, binds at index 19, which is the column named heartrate.
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(19, heartRates);
        }
 
        String deviceSID = entity.getDeviceSID();
        if (deviceSID != null) {
            stmt.bindString(20, deviceSID);
        }
        stmt.bindLong(21, entity.getSourceType());
        stmt.bindLong(22, entity.getAvgHrValue());
        stmt.bindLong(23, entity.getMinHrValue());
        stmt.bindLong(24, entity.getAnaerobicSeconds());
        stmt.bindLong(25, entity.getIsLocus());
 
        String paces = entity.getPaces();
        if (paces != null) {
            stmt.bindString(26, paces);
        }
        stmt.bindLong(27, entity.getSteps());
 
        String avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindString(28, avgPace);
        }
        // The speeds are bound as doubles to match the REAL columns.
        stmt.bindDouble(29, entity.getMaxSpeed());
        stmt.bindDouble(30, entity.getMinSpeed());
        stmt.bindDouble(31, entity.getAvgSpeed());
        stmt.bindLong(32, entity.getStepRate());
        stmt.bindLong(33, entity.getStepRange());
        // isUpload is bound last, at index 34, matching the final column is_upload.
        stmt.bindLong(34, entity.getIsUpload());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportHistoryDetailDomain entity) {
        // Same binding as the DatabaseStatement overload above, for the Android SQLiteStatement
        // type; the two must stay identical or rows written through the two paths would differ.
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
        stmt.bindLong(13, entity.getWarmupSeconds());
        stmt.bindLong(14, entity.getBurnFatSeconds());
        stmt.bindLong(15, entity.getAerobicSeconds());
        stmt.bindLong(16, entity.getExtremeSeconds());
 
        String sourceMac = entity.getSourceMac();
        if (sourceMac != null) {
            stmt.bindString(17, sourceMac);
        }
 
        String gps = entity.getGps();
        if (gps != null) {
            stmt.bindString(18, gps);
        }
 
        String heartRates = entity.getHeartRates();
        if (heartRates != null) {
            stmt.bindString(19, heartRates);
        }
 
        String deviceSID = entity.getDeviceSID();
        if (deviceSID != null) {
            stmt.bindString(20, deviceSID);
        }
        stmt.bindLong(21, entity.getSourceType());
        stmt.bindLong(22, entity.getAvgHrValue());
        stmt.bindLong(23, entity.getMinHrValue());
        stmt.bindLong(24, entity.getAnaerobicSeconds());
        stmt.bindLong(25, entity.getIsLocus());
 
        String paces = entity.getPaces();
        if (paces != null) {
            stmt.bindString(26, paces);
        }
        stmt.bindLong(27, entity.getSteps());
 
        String avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindString(28, avgPace);
        }
        stmt.bindDouble(29, entity.getMaxSpeed());
        stmt.bindDouble(30, entity.getMinSpeed());
        stmt.bindDouble(31, entity.getAvgSpeed());
        stmt.bindLong(32, entity.getStepRate());
        stmt.bindLong(33, entity.getStepRange());
        // Index 34 again closes the binding, in step with the other overload.
        stmt.bindLong(34, entity.getIsUpload());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, since the table has no key column and a row carries no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SportHistoryDetailDomain readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor's current row, reading the column for ordinal n at
        // offset + n; offset lets this entity's columns start part-way along the row, e.g. with
        // offset 0 heartRates comes from cursor column 18. Nullable TEXT columns go through isNull
        // to give Java null, NOT NULL numeric columns are read directly, and the argument order
        // has to match the entity constructor's parameter order.
        SportHistoryDetailDomain entity = new SportHistoryDetailDomain( //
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
            cursor.getInt(offset + 12), // warmupSeconds
            cursor.getInt(offset + 13), // burnFatSeconds
            cursor.getInt(offset + 14), // aerobicSeconds
            cursor.getInt(offset + 15), // extremeSeconds
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sourceMac
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // gps
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // heartRates
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // deviceSID
            cursor.getInt(offset + 20), // sourceType
            cursor.getInt(offset + 21), // avgHrValue
            cursor.getInt(offset + 22), // minHrValue
            cursor.getInt(offset + 23), // anaerobicSeconds
            cursor.getInt(offset + 24), // isLocus
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // paces
            cursor.getInt(offset + 26), // steps
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // avgPace
            cursor.getDouble(offset + 28), // maxSpeed
            cursor.getDouble(offset + 29), // minSpeed
            cursor.getDouble(offset + 30), // avgSpeed
            cursor.getInt(offset + 31), // stepRate
            cursor.getInt(offset + 32), // stepRange
            cursor.getInt(offset + 33) // isUpload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SportHistoryDetailDomain entity, int offset) {
        // Refills an existing entity in place from the same positions as the readEntity above, so
        // the two must change together; every field is overwritten, a String field with null where
        // its column is NULL.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDayOfWeek(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        // getLong here because totalSeconds is the one long field; the other integers are read
        // with getInt.
        entity.setTotalSeconds(cursor.getLong(offset + 6));
        entity.setNumCalories(cursor.getInt(offset + 7));
        entity.setDistance(cursor.getInt(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMaxHrValue(cursor.getInt(offset + 11));
        entity.setWarmupSeconds(cursor.getInt(offset + 12));
        entity.setBurnFatSeconds(cursor.getInt(offset + 13));
        entity.setAerobicSeconds(cursor.getInt(offset + 14));
        entity.setExtremeSeconds(cursor.getInt(offset + 15));
        entity.setSourceMac(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGps(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The heartrate column at offset + 18 fills heartRates.
        entity.setHeartRates(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDeviceSID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSourceType(cursor.getInt(offset + 20));
        entity.setAvgHrValue(cursor.getInt(offset + 21));
        entity.setMinHrValue(cursor.getInt(offset + 22));
        entity.setAnaerobicSeconds(cursor.getInt(offset + 23));
        entity.setIsLocus(cursor.getInt(offset + 24));
        entity.setPaces(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSteps(cursor.getInt(offset + 26));
        entity.setAvgPace(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setMaxSpeed(cursor.getDouble(offset + 28));
        entity.setMinSpeed(cursor.getDouble(offset + 29));
        entity.setAvgSpeed(cursor.getDouble(offset + 30));
        entity.setStepRate(cursor.getInt(offset + 31));
        entity.setStepRange(cursor.getInt(offset + 32));
        // isUpload at offset + 33 is the last column read, so the cursor row must hold at least
        // offset + 34 columns.
        entity.setIsUpload(cursor.getInt(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(SportHistoryDetailDomain entity, long rowId) {
        // Returns null and leaves the entity unchanged, so the SQLite row id produced by the
        // insert is not stored on the entity.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SportHistoryDetailDomain entity) {
        // There is no key field, so every entity reports a null key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SportHistoryDetailDomain entity) {
        // Always false for the same reason: no entity of this type ever has a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
