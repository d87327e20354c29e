/*
 * Maps Device objects to rows of the DEVICE table for greenDAO. createTable and dropTable manage
 * the table, bindValues copies the six fields into statement slots 1 to 6, and readEntity copies
 * cursor columns back in the same order. The key is the id string that the caller sets, not a row
 * id, so an insert assigns no key. Every column is nullable TEXT, so a null field is written as
 * SQL NULL and read back as null.
 */
package com.calrovia.component.devicemanager.infrastructure.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO access to table "DEVICE", keyed by id. */
public class DeviceDao extends AbstractDao<Device, String> {

    public static final String TABLENAME = "DEVICE";

    /**
     * The ordinals must match the column order in createTable and the offsets in readEntity; Id is
     * flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
        public final static Property OtaVersion = new Property(4, String.class, "otaVersion", false, "OTA_VERSION");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
    }

    public DeviceDao(DaoConfig config) {
        super(config);
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" +
                "\"ID\" TEXT PRIMARY KEY, " +
                "\"MAC\" TEXT, " +
                "\"NAME\" TEXT, " +
                "\"MODEL\" TEXT, " +
                "\"OTA_VERSION\" TEXT, " +
                "\"USER_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Cleared first because the statement can be reused: a null field skips its bind, and a
        // cleared slot binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
        String otaVersion = entity.getOtaVersion();
        if (otaVersion != null) {
            stmt.bindString(5, otaVersion);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
    }

    /**
     * The same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the
     * two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
        String otaVersion = entity.getOtaVersion();
        if (otaVersion != null) {
            stmt.bindString(5, otaVersion);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself; a NULL ID gives a null key.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Columns offset+0 to offset+5 follow the Properties order (id, mac, name, model,
        // otaVersion, userId); offset lets this read rows whose DEVICE columns do not start at 0.
        return new Device(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing object instead of making a new one, with the same column order and
        // null handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOtaVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(Device entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Device entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Device entity) {
        // Throws NullPointerException for a null entity, while getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows, which DeviceRepository.update relies on.
        return true;
    }
}
