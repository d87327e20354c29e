/*
 * Maps alarm reminder entities to rows of the t_alarm_remind SQLite table through greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. createTable and dropTable manage the
 * schema. The two bindValues overloads write an entity's eleven fields into a statement in column
 * order, and readKey and the readEntity methods read a cursor row back from the same positions,
 * counted from a starting offset. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity, so getKey and hasKey report it from then on. Column positions in Properties, the
 * CREATE statement, the binders and the readers must stay in step.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AlarmRemindDomainDao extends AbstractDao<AlarmRemindDomain, Long> {

    public static final String TABLENAME = "t_alarm_remind";

    /**
     * Properties of entity AlarmRemindDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, which matches the order in
         * createTable, the binders and the readers; of these, only MAlarmId is flagged as the
         * primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        /**
         * The id is a boxed Long so that null can mean the entity has not been inserted yet,
         * leaving SQLite's AUTOINCREMENT to assign the value.
         */
        public final static Property MAlarmId = new Property(2, Long.class, "mAlarmId", true, "_id");
        public final static Property MAlarmIndex = new Property(3, int.class, "mAlarmIndex", false, "alarm_index");
        public final static Property MTitle = new Property(4, String.class, "mTitle", false, "title");
        public final static Property MDays = new Property(5, int.class, "mDays", false, "m_days");
        public final static Property MDate = new Property(6, long.class, "mDate", false, "date");
        public final static Property IsOn = new Property(7, boolean.class, "isOn", false, "is_On");
        public final static Property IsSyncToServer = new Property(8, boolean.class, "isSyncToServer", false, "sync_server");
        public final static Property IsSyncToDevice = new Property(9, boolean.class, "isSyncToDevice", false, "sync_device");
        public final static Property IsDeleted = new Property(10, boolean.class, "isDeleted", false, "deleted");
    }


    public AlarmRemindDomainDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmRemindDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive-backed fields, booleans included, become INTEGER NOT NULL columns, while the
        // TEXT columns and the key may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_alarm_remind\" (" +
                "\"user_id\" TEXT," + // 0: userId
                "\"device_id\" TEXT," + // 1: deviceId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: mAlarmId
                "\"alarm_index\" INTEGER NOT NULL ," + // 3: mAlarmIndex
                "\"title\" TEXT," + // 4: mTitle
                "\"m_days\" INTEGER NOT NULL ," + // 5: mDays
                "\"date\" INTEGER NOT NULL ," + // 6: mDate
                "\"is_On\" INTEGER NOT NULL ," + // 7: isOn
                "\"sync_server\" INTEGER NOT NULL ," + // 8: isSyncToServer
                "\"sync_device\" INTEGER NOT NULL ," + // 9: isSyncToDevice
                "\"deleted\" INTEGER NOT NULL );"); // 10: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_alarm_remind\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based, so the column at Property index n goes to parameter n + 1;
     * for example MDays, index 5, is bound to parameter 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmRemindDomain entity) {
        // Clearing first means a parameter skipped for a null field is sent as SQL NULL rather
        // than keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        Long mAlarmId = entity.getMAlarmId();
        // When the id is null, parameter 3 stays NULL and SQLite assigns the next AUTOINCREMENT id
        // on insert.
        if (mAlarmId != null) {
            stmt.bindLong(3, mAlarmId);
        }
        stmt.bindLong(4, entity.getMAlarmIndex());
 
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(5, mTitle);
        }
        stmt.bindLong(6, entity.getMDays());
        stmt.bindLong(7, entity.getMDate());
        // Booleans are stored as 1 for true and 0 for false, and the readers turn them back with a
        // != 0 test.
        stmt.bindLong(8, entity.getIsOn() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsSyncToServer() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsSyncToDevice() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDeleted() ? 1L: 0L);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement; a change to either one must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmRemindDomain entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        Long mAlarmId = entity.getMAlarmId();
        if (mAlarmId != null) {
            stmt.bindLong(3, mAlarmId);
        }
        stmt.bindLong(4, entity.getMAlarmIndex());
 
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(5, mTitle);
        }
        stmt.bindLong(6, entity.getMDays());
        stmt.bindLong(7, entity.getMDate());
        stmt.bindLong(8, entity.getIsOn() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsSyncToServer() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsSyncToDevice() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDeleted() ? 1L: 0L);
    }

    /**
     * The key is the third selected column, so it is read at offset + 2, and a NULL there gives a
     * null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public AlarmRemindDomain readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so that SQL NULL becomes Java null; the NOT NULL
        // columns are read directly, and any non-zero flag value reads as true.
        AlarmRemindDomain entity = new AlarmRemindDomain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mAlarmId
            cursor.getInt(offset + 3), // mAlarmIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mTitle
            cursor.getInt(offset + 5), // mDays
            cursor.getLong(offset + 6), // mDate
            cursor.getShort(offset + 7) != 0, // isOn
            cursor.getShort(offset + 8) != 0, // isSyncToServer
            cursor.getShort(offset + 9) != 0, // isSyncToDevice
            cursor.getShort(offset + 10) != 0 // isDeleted
        );
        return entity;
    }
     
    /**
     * Refills an existing entity instead of creating one, using the same column positions as the
     * constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, AlarmRemindDomain entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMAlarmId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMAlarmIndex(cursor.getInt(offset + 3));
        entity.setMTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMDays(cursor.getInt(offset + 5));
        entity.setMDate(cursor.getLong(offset + 6));
        entity.setIsOn(cursor.getShort(offset + 7) != 0);
        entity.setIsSyncToServer(cursor.getShort(offset + 8) != 0);
        entity.setIsSyncToDevice(cursor.getShort(offset + 9) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 10) != 0);
     }
    
    /**
     * Receives the row id SQLite gave the insert; storing it in mAlarmId is what makes hasKey true
     * afterwards and gives later updates and deletes their key.
     */
    @Override
    protected final Long updateKeyAfterInsert(AlarmRemindDomain entity, long rowId) {
        entity.setMAlarmId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(AlarmRemindDomain entity) {
        if(entity != null) {
            return entity.getMAlarmId();
        } else {
            return null;
        }
    }

    /**
     * An entity whose id is still null counts as not yet stored.
     */
    @Override
    public boolean hasKey(AlarmRemindDomain entity) {
        return entity.getMAlarmId() != null;
    }

    /**
     * Returning true tells greenDAO that rows of this table may be updated.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
