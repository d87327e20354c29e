/*
 * Maps EventRemindDomain objects to rows of the t_event_remind SQLite table through greenDAO's
 * AbstractDao, keyed by the Long auto-increment _id column. The Properties indices, the
 * createTable column order, the 1-based bind positions and the 0-based cursor offsets all describe
 * the same ten columns in the same order, so a change to one must be made in all of them. Writes
 * go through the two bindValues methods, reads through readKey and the two readEntity methods, and
 * after an insert updateKeyAfterInsert copies the new row id back into the entity. The repeat
 * field is converted to and from an integer by one RoleConverter held per DAO.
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
* 事件的数据层封装类
* */
public class EventRemindDomainDao extends AbstractDao< EventRemindDomain, Long > {

    public static final String TABLENAME = "t_event_remind";
    /**
     * Converts between EventRemindDomain.Repeat and the integer stored in M_REPEAT; both
     * bindValues methods and both readEntity methods use it, and a null repeat never reaches it
     * because each caller checks for null first.
     */
    private final EventRemindDomain.RoleConverter mRepeatConverter = new EventRemindDomain.RoleConverter();

    /**
     * Properties of entity EventRemindDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property( 0 , String.class , "userId" , false , "user_id" );
        public final static Property DeviceId = new Property( 1 , String.class , "deviceId" , false , "device_id" );
        /**
         * The only property flagged as primary key; it is column _id at index 2, which is why
         * readKey and both readEntity methods read offset + 2.
         */
        public final static Property MEventId = new Property( 2 , Long.class , "mEventId" , true , "_id" );
        public final static Property MEventIndex = new Property( 3 , int.class , "mEventIndex" , false , "event_index" );
        public final static Property MTitle = new Property( 4 , String.class , "mTitle" , false , "title" );
        /**
         * Unlike the other columns this one is named M_REPEAT in upper case, and the name must
         * match the string used in createTable exactly.
         */
        public final static Property MRepeat = new Property( 5 , Integer.class , "mRepeat" , false , "M_REPEAT" );
        public final static Property MDate = new Property( 6 , long.class , "mDate" , false , "date" );
        /**
         * Boolean properties are stored as INTEGER 0 or 1; bindValues writes 1L or 0L and
         * readEntity treats any nonzero value as true.
         */
        public final static Property IsSyncToServer = new Property( 7 , boolean.class , "isSyncToServer" , false ,
                                                                     "sync_server" );
        public final static Property IsSyncToDevice = new Property( 8 , boolean.class , "isSyncToDevice" , false ,
                                                                     "sync_device" );
        public final static Property IsDeleted = new Property( 9 , boolean.class , "isDeleted" , false , "deleted" );
    }


    public EventRemindDomainDao( DaoConfig config ) {
        super( config );
    }

    public EventRemindDomainDao( DaoConfig config , DaoSession daoSession ) {
        super( config , daoSession );
    }

    /** Creates the underlying database table. */
    public static void createTable( Database db , boolean ifNotExists ) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "t_event_remind"
        // (...), so calling it when the table already exists does not raise an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL( "CREATE TABLE " + constraint + "\"t_event_remind\" (" + //
                "\"user_id\" TEXT," + // 0: userId
                "\"device_id\" TEXT," + // 1: deviceId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: mEventId
                "\"event_index\" INTEGER NOT NULL ," + // 3: mEventIndex
                "\"title\" TEXT," + // 4: mTitle
                "\"M_REPEAT\" INTEGER," + // 5: mRepeat
                "\"date\" INTEGER NOT NULL ," + // 6: mDate
                "\"sync_server\" INTEGER NOT NULL ," + // 7: isSyncToServer
                "\"sync_device\" INTEGER NOT NULL ," + // 8: isSyncToDevice
                "\"deleted\" INTEGER NOT NULL );" ); // 9: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable( Database db , boolean ifExists ) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "t_event_remind", which succeeds
        // even when the table is absent.
        String sql = "DROP TABLE " + ( ifExists ? "IF EXISTS " : "" ) + "\"t_event_remind\"";
        db.execSQL( sql );
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues( DatabaseStatement stmt , EventRemindDomain entity ) {
        // The statement may be reused for many entities, and nullable fields below are skipped
        // rather than bound when null; clearing first makes those skipped slots NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if ( userId != null ) {
            stmt.bindString( 1 , userId );
        }

        String deviceId = entity.getDeviceId();
        if ( deviceId != null ) {
            stmt.bindString( 2 , deviceId );
        }

        // A null id leaves slot 3 as NULL, so on insert SQLite assigns a fresh _id.
        Long mEventId = entity.getMEventId();
        if ( mEventId != null ) {
            stmt.bindLong( 3 , mEventId );
        }
        // Primitive fields are always bound because their columns are NOT NULL.
        stmt.bindLong( 4 , entity.getMEventIndex() );

        String mTitle = entity.getMTitle();
        if ( mTitle != null ) {
            stmt.bindString( 5 , mTitle );
        }

        // A null repeat leaves slot 6 NULL; otherwise the converter's integer is stored.
        EventRemindDomain.Repeat mRepeat = entity.getMRepeat();
        if ( mRepeat != null ) {
            stmt.bindLong( 6 , mRepeatConverter.convertToDatabaseValue( mRepeat ) );
        }
        stmt.bindLong( 7 , entity.getMDate() );
        stmt.bindLong( 8 , entity.getIsSyncToServer() ? 1L : 0L );
        stmt.bindLong( 9 , entity.getIsSyncToDevice() ? 1L : 0L );
        stmt.bindLong( 10 , entity.getIsDeleted() ? 1L : 0L );
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues( SQLiteStatement stmt , EventRemindDomain entity ) {
        // Same binding as the DatabaseStatement version but for Android's SQLiteStatement; the two
        // must stay identical in slot order and null handling.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if ( userId != null ) {
            stmt.bindString( 1 , userId );
        }

        String deviceId = entity.getDeviceId();
        if ( deviceId != null ) {
            stmt.bindString( 2 , deviceId );
        }

        Long mEventId = entity.getMEventId();
        if ( mEventId != null ) {
            stmt.bindLong( 3 , mEventId );
        }
        stmt.bindLong( 4 , entity.getMEventIndex() );

        String mTitle = entity.getMTitle();
        if ( mTitle != null ) {
            stmt.bindString( 5 , mTitle );
        }

        EventRemindDomain.Repeat mRepeat = entity.getMRepeat();
        if ( mRepeat != null ) {
            stmt.bindLong( 6 , mRepeatConverter.convertToDatabaseValue( mRepeat ) );
        }
        stmt.bindLong( 7 , entity.getMDate() );
        stmt.bindLong( 8 , entity.getIsSyncToServer() ? 1L : 0L );
        stmt.bindLong( 9 , entity.getIsSyncToDevice() ? 1L : 0L );
        stmt.bindLong( 10 , entity.getIsDeleted() ? 1L : 0L );
    }

    /** @inheritdoc */
    @Override
    public Long readKey( Cursor cursor , int offset ) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query; _id
        // is the third column, so offset + 2, and NULL maps to a null key.
        return cursor.isNull( offset + 2 ) ? null : cursor.getLong( offset + 2 );
    }

    /** @inheritdoc */
    @Override
    public EventRemindDomain readEntity( Cursor cursor , int offset ) {
        // Builds a new entity with constructor arguments in column order; nullable columns are
        // checked with isNull first, while NOT NULL columns are read directly.
        EventRemindDomain entity = new EventRemindDomain( //
                cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ) , // userId
                cursor.isNull( offset + 1 ) ? null : cursor.getString( offset + 1 ) , // deviceId
                cursor.isNull( offset + 2 ) ? null : cursor.getLong( offset + 2 ) , // mEventId
                cursor.getInt( offset + 3 ) , // mEventIndex
                cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ) , // mTitle
                cursor.isNull( offset + 5 ) ? null :
                        mRepeatConverter.convertToEntityProperty( cursor.getInt( offset + 5 ) ) , // mRepeat
                cursor.getLong( offset + 6 ) , // mDate
                cursor.getShort( offset + 7 ) != 0 , // isSyncToServer
                cursor.getShort( offset + 8 ) != 0 , // isSyncToDevice
                cursor.getShort( offset + 9 ) != 0 // isDeleted
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity( Cursor cursor , EventRemindDomain entity , int offset ) {
        // Refills an existing entity from the cursor instead of creating one, using the same
        // offsets and null checks as the other readEntity.
        entity.setUserId( cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ) );
        entity.setDeviceId( cursor.isNull( offset + 1 ) ? null : cursor.getString( offset + 1 ) );
        entity.setMEventId( cursor.isNull( offset + 2 ) ? null : cursor.getLong( offset + 2 ) );
        entity.setMEventIndex( cursor.getInt( offset + 3 ) );
        entity.setMTitle( cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ) );
        entity.setMRepeat(
                cursor.isNull( offset + 5 ) ? null : mRepeatConverter.convertToEntityProperty( cursor.getInt( offset + 5 ) ) );
        entity.setMDate( cursor.getLong( offset + 6 ) );
        entity.setIsSyncToServer( cursor.getShort( offset + 7 ) != 0 );
        entity.setIsSyncToDevice( cursor.getShort( offset + 8 ) != 0 );
        entity.setIsDeleted( cursor.getShort( offset + 9 ) != 0 );
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert( EventRemindDomain entity , long rowId ) {
        // The row id SQLite produced becomes mEventId, so later update or delete calls on this
        // entity find its row.
        entity.setMEventId( rowId );
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey( EventRemindDomain entity ) {
        if ( entity != null ) {
            return entity.getMEventId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey( EventRemindDomain entity ) {
        // An entity whose mEventId is still null counts as not yet stored.
        return entity.getMEventId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
