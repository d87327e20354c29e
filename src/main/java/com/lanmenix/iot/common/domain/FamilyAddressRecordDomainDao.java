/*
 * Maps FamilyAddressRecordDomain objects to the six-column t_family_address_record table: user id,
 * save time, center latitude and longitude, radius and address. The table defines no primary key
 * column, so the key type is Void and readKey, updateKeyAfterInsert and getKey all return null
 * while hasKey returns false. Writes go through the two bindValues methods with 1-based positions,
 * and reads through the two readEntity methods with 0-based cursor offsets; both follow the column
 * order of createTable and Properties, so those four places must change together.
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
* 常用地址（geo fence）相关的数据持久层封装类
* */
public class FamilyAddressRecordDomainDao extends AbstractDao< FamilyAddressRecordDomain , Void > {

    /**
     * Name of the table that createTable and dropTable operate on.
     */
    public static final String TABLENAME = "t_family_address_record";

    /**
     * Properties of entity FamilyAddressRecordDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property( 0 , String.class , "userId" , false , "user_id" );
        public final static Property SaveTime = new Property( 1 , long.class , "saveTime" , false , "saveTime" );
        /**
         * Latitude and longitude of the center are doubles stored in REAL NOT NULL columns.
         */
        public final static Property CenterLa = new Property( 2 , double.class , "centerLa" , false , "center_La" );
        public final static Property CenterLo = new Property( 3 , double.class , "centerLo" , false , "center_Lo" );
        /**
         * Radius is a float in the entity but a REAL column in SQLite; readEntity reads it back
         * with getFloat.
         */
        public final static Property Radius = new Property( 4 , float.class , "radius" , false , "radius" );
        public final static Property Address = new Property( 5 , String.class , "address" , false , "address" );
    }


    public FamilyAddressRecordDomainDao( DaoConfig config ) {
        super( config );
    }

    public FamilyAddressRecordDomainDao( DaoConfig config , DaoSession daoSession ) {
        super( config , daoSession );
    }

    /** Creates the underlying database table. */
    public static void createTable( Database db , boolean ifNotExists ) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only user_id and address may be NULL; the four numeric columns are NOT NULL because
        // their entity fields are primitives.
        db.execSQL( "CREATE TABLE " + constraint + "\"t_family_address_record\" (" + //
                "\"user_id\" TEXT," + // 0: userId
                "\"saveTime\" INTEGER NOT NULL ," + // 1: saveTime
                "\"center_La\" REAL NOT NULL ," + // 2: centerLa
                "\"center_Lo\" REAL NOT NULL ," + // 3: centerLo
                "\"radius\" REAL NOT NULL ," + // 4: radius
                "\"address\" TEXT);" ); // 5: address
    }

    /** Drops the underlying database table. */
    public static void dropTable( Database db , boolean ifExists ) {
        String sql = "DROP TABLE " + ( ifExists ? "IF EXISTS " : "" ) + "\"t_family_address_record\"";
        db.execSQL( sql );
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues( DatabaseStatement stmt , FamilyAddressRecordDomain entity ) {
        // Clearing matters because a null userId or address is skipped rather than bound; without
        // it the previous entity's value would stay in that slot.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if ( userId != null ) {
            stmt.bindString( 1 , userId );
        }
        // Save time, center and radius are primitives, so they are always bound.
        stmt.bindLong( 2 , entity.getSaveTime() );
        stmt.bindDouble( 3 , entity.getCenterLa() );
        stmt.bindDouble( 4 , entity.getCenterLo() );
        stmt.bindDouble( 5 , entity.getRadius() );

        String address = entity.getAddress();
        if ( address != null ) {
            stmt.bindString( 6 , address );
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues( SQLiteStatement stmt , FamilyAddressRecordDomain entity ) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if ( userId != null ) {
            stmt.bindString( 1 , userId );
        }
        stmt.bindLong( 2 , entity.getSaveTime() );
        stmt.bindDouble( 3 , entity.getCenterLa() );
        stmt.bindDouble( 4 , entity.getCenterLo() );
        stmt.bindDouble( 5 , entity.getRadius() );

        String address = entity.getAddress();
        if ( address != null ) {
            stmt.bindString( 6 , address );
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey( Cursor cursor , int offset ) {
        // No key column exists, so nothing is read from the cursor for a key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public FamilyAddressRecordDomain readEntity( Cursor cursor , int offset ) {
        // Constructor arguments follow column order: the two text columns are checked for NULL,
        // the numeric ones are read directly.
        FamilyAddressRecordDomain entity = new FamilyAddressRecordDomain( //
                cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ) , // userId
                cursor.getLong( offset + 1 ) , // saveTime
                cursor.getDouble( offset + 2 ) , // centerLa
                cursor.getDouble( offset + 3 ) , // centerLo
                cursor.getFloat( offset + 4 ) , // radius
                cursor.isNull( offset + 5 ) ? null : cursor.getString( offset + 5 ) // address
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity( Cursor cursor , FamilyAddressRecordDomain entity , int offset ) {
        // Refills an existing entity with the same offsets and null checks as the other
        // readEntity.
        entity.setUserId( cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ) );
        entity.setSaveTime( cursor.getLong( offset + 1 ) );
        entity.setCenterLa( cursor.getDouble( offset + 2 ) );
        entity.setCenterLo( cursor.getDouble( offset + 3 ) );
        entity.setRadius( cursor.getFloat( offset + 4 ) );
        entity.setAddress( cursor.isNull( offset + 5 ) ? null : cursor.getString( offset + 5 ) );
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert( FamilyAddressRecordDomain entity , long rowId ) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey( FamilyAddressRecordDomain entity ) {
        // With no key column, no entity ever reports a key value.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey( FamilyAddressRecordDomain entity ) {
        // Every entity is reported as having no key, including ones already inserted.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
