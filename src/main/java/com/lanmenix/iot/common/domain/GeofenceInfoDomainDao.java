/*
 * Maps geofence entries to and from the SQLite table t_geofence through greenDAO's AbstractDao,
 * with no primary key, so the key type is Void. createTable and dropTable manage the schema. The
 * two bindValues methods write an entity into an insert or update statement. The two readEntity
 * methods rebuild an entity from a cursor row. Every method depends on one shared column order,
 * from registerClassName at position 0 to isEnable at position 7, so the Properties table, the
 * DDL, the binders and the readers must change together.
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
 * DAO for table "t_geofence".
 */
public class GeofenceInfoDomainDao extends AbstractDao<GeofenceInfoDomain, Void> {

    /**
     * Table name, which matches the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "t_geofence";

    /**
     * Properties of entity GeofenceInfoDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: the bind index is that position
         * plus 1, and the cursor index is offset plus that position. For example, radius (4) is
         * bound at index 5 and read at offset + 4.
         */
        public final static Property RegisterClassName = new Property(0, String.class, "registerClassName", false, "register_class_name");
        public final static Property Id = new Property(1, String.class, "id", false, "id");
        public final static Property CenterLa = new Property(2, double.class, "centerLa", false, "center_La");
        public final static Property CenterLo = new Property(3, double.class, "centerLo", false, "center_Lo");
        public final static Property Radius = new Property(4, float.class, "radius", false, "radius");
        public final static Property Address = new Property(5, String.class, "address", false, "address");
        public final static Property Action = new Property(6, int.class, "action", false, "action");
        public final static Property IsEnable = new Property(7, int.class, "isEnable", false, "isEnable");
    }


    public GeofenceInfoDomainDao(DaoConfig config) {
        super(config);
    }
    
    public GeofenceInfoDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "t_geofence", so
        // calling it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because they always have a value. The three String
        // fields get plain TEXT columns so they can hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_geofence\" (" +
                "\"register_class_name\" TEXT," + // 0: registerClassName
                "\"id\" TEXT," + // 1: id
                "\"center_La\" REAL NOT NULL ," + // 2: centerLa
                "\"center_Lo\" REAL NOT NULL ," + // 3: centerLo
                "\"radius\" REAL NOT NULL ," + // 4: radius
                "\"address\" TEXT," + // 5: address
                "\"action\" INTEGER NOT NULL ," + // 6: action
                "\"isEnable\" INTEGER NOT NULL );"); // 7: isEnable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_geofence\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeofenceInfoDomain entity) {
        // The statement is reused between rows, so old bindings are cleared first. A String that
        // is null for this entity is then left unbound, and SQLite stores NULL rather than the
        // previous row's value.
        stmt.clearBindings();
 
        String registerClassName = entity.getRegisterClassName();
        // Only the nullable TEXT columns need this check; the primitive getters below always
        // return a value.
        if (registerClassName != null) {
            stmt.bindString(1, registerClassName);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        // radius is a float and is widened to double by bindDouble, and readEntity narrows it back
        // with getFloat. action and isEnable are bound as longs into the INTEGER columns.
        stmt.bindDouble(3, entity.getCenterLa());
        stmt.bindDouble(4, entity.getCenterLo());
        stmt.bindDouble(5, entity.getRadius());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        stmt.bindLong(7, entity.getAction());
        stmt.bindLong(8, entity.getIsEnable());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeofenceInfoDomain entity) {
        // Same binding as the DatabaseStatement variant but for the raw Android statement type.
        // Both must keep identical indexes.
        stmt.clearBindings();
 
        String registerClassName = entity.getRegisterClassName();
        if (registerClassName != null) {
            stmt.bindString(1, registerClassName);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        stmt.bindDouble(3, entity.getCenterLa());
        stmt.bindDouble(4, entity.getCenterLo());
        stmt.bindDouble(5, entity.getRadius());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        stmt.bindLong(7, entity.getAction());
        stmt.bindLong(8, entity.getIsEnable());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key can be read from a row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GeofenceInfoDomain readEntity(Cursor cursor, int offset) {
        // Builds a new entity by calling the constructor in column order. Only the TEXT columns
        // are checked with isNull, because the other columns are declared NOT NULL and so always
        // hold a value.
        GeofenceInfoDomain entity = new GeofenceInfoDomain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // registerClassName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.getDouble(offset + 2), // centerLa
            cursor.getDouble(offset + 3), // centerLo
            cursor.getFloat(offset + 4), // radius
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.getInt(offset + 6), // action
            cursor.getInt(offset + 7) // isEnable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeofenceInfoDomain entity, int offset) {
        // Refills an existing instance from the row instead of allocating one. The offsets and
        // null checks are the same as in the constructor-based reader.
        entity.setRegisterClassName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCenterLa(cursor.getDouble(offset + 2));
        entity.setCenterLo(cursor.getDouble(offset + 3));
        entity.setRadius(cursor.getFloat(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAction(cursor.getInt(offset + 6));
        entity.setIsEnable(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(GeofenceInfoDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GeofenceInfoDomain entity) {
        // With no key column, an entity never has a key to return.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GeofenceInfoDomain entity) {
        // Always false, so an entity is never treated as already carrying a stored key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so AbstractDao accepts update calls for this entity.
        return true;
    }
    
}
