/*
 * Maps DeviceDomain objects to rows of the t_device SQLite table for greenDAO. The Properties
 * ordinals, the CREATE TABLE column list, the parameter positions in both bindValues methods and
 * the cursor indexes in both readEntity methods all follow one column order, so adding or moving a
 * column means changing all of them together. Writes go from entity through bindValues into
 * statement parameters, and reads go from a cursor row through readEntity. Booleans are stored as
 * 1 or 0, and nullable object fields become SQL NULL. The table has no primary key, so every key
 * hook returns null or false.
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
 * The key type is Void because the key hooks below never produce a key for a row.
 */
public class DeviceDomainDao extends AbstractDao<DeviceDomain, Void> {

    /**
     * The CREATE and DROP statements below spell "t_device" out literally instead of using this
     * constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "t_device";

    /**
     * Properties of entity DeviceDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the cursor index readEntity uses at
         * offset 0 and is one less than the parameter index bindValues uses: MacAddress, ordinal
         * 4, is read from offset + 4 and bound to parameter 5. A boolean type such as notifyStatus
         * becomes an INTEGER NOT NULL column holding 1 or 0.
         */
        public final static Property NotifyStatus = new Property(0, boolean.class, "notifyStatus", false, "notify_status");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        /**
         * bindTime is a Long object, not a primitive, so unlike uuid it may be null and its column
         * lacks NOT NULL; its column name matches the Java name instead of using the snake_case
         * form above.
         */
        public final static Property BindTime = new Property(2, Long.class, "bindTime", false, "bindTime");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "device_id");
        public final static Property MacAddress = new Property(4, String.class, "macAddress", false, "mac_address");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        public final static Property ShowName = new Property(6, String.class, "showName", false, "show_name");
        /**
         * uuid is a primitive long, so it is always bound and its column is NOT NULL; it is not a
         * key, since the fourth argument (the primary-key flag) is false for every property.
         */
        public final static Property Uuid = new Property(7, long.class, "uuid", false, "uuid");
        public final static Property BattStatus = new Property(8, int.class, "battStatus", false, "battStatus");
        public final static Property FirmwareVersion = new Property(9, String.class, "firmwareVersion", false, "firmwareVersion");
        public final static Property NeedFirmwareVersion = new Property(10, String.class, "needFirmwareVersion", false, "needFirmwareVersion");
        public final static Property Energe = new Property(11, int.class, "energe", false, "energe");
        /**
         * id is an ordinary int column, not the primary key, and createTable puts no UNIQUE
         * constraint on it, so several rows may share an id.
         */
        public final static Property Id = new Property(12, int.class, "id", false, "id");
        public final static Property DeviceType = new Property(13, int.class, "deviceType", false, "deviceType");
        public final static Property Upload = new Property(14, int.class, "upload", false, "upload");
        public final static Property ColorId = new Property(15, int.class, "colorId", false, "colorId");
        public final static Property DeviceLang = new Property(16, String.class, "deviceLang", false, "deviceLang");
        /**
         * The column name keeps the leading m exactly as spelled, and the accessors follow the
         * same spelling (getMIsInDfuMode, setMIsInDfuMode).
         */
        public final static Property MIsInDfuMode = new Property(17, boolean.class, "mIsInDfuMode", false, "mIsInDfuMode");
        public final static Property ImgUrl = new Property(18, String.class, "imgUrl", false, "imgUrl");
        public final static Property Sn = new Property(19, String.class, "sn", false, "sn");
        public final static Property ActivationTime = new Property(20, String.class, "activationTime", false, "activationTime");
    }


    public DeviceDomainDao(DaoConfig config) {
        super(config);
    }

    public DeviceDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "t_device" (...), which
        // does nothing if the table is already there; with false, SQLite reports an error on a
        // second create.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns from primitive Java fields are NOT NULL and the rest accept NULL; there is no
        // PRIMARY KEY, so SQLite's implicit rowid is the only row identity.
        db.execSQL("CREATE TABLE " + constraint + "\"t_device\" (" + //
                "\"notify_status\" INTEGER NOT NULL ," + // 0: notifyStatus
                "\"user_id\" TEXT," + // 1: userId
                "\"bindTime\" INTEGER," + // 2: bindTime
                "\"device_id\" TEXT," + // 3: deviceId
                "\"mac_address\" TEXT," + // 4: macAddress
                "\"name\" TEXT," + // 5: name
                "\"show_name\" TEXT," + // 6: showName
                "\"uuid\" INTEGER NOT NULL ," + // 7: uuid
                "\"battStatus\" INTEGER NOT NULL ," + // 8: battStatus
                "\"firmwareVersion\" TEXT," + // 9: firmwareVersion
                "\"needFirmwareVersion\" TEXT," + // 10: needFirmwareVersion
                "\"energe\" INTEGER NOT NULL ," + // 11: energe
                "\"id\" INTEGER NOT NULL ," + // 12: id
                "\"deviceType\" INTEGER NOT NULL ," + // 13: deviceType
                "\"upload\" INTEGER NOT NULL ," + // 14: upload
                "\"colorId\" INTEGER NOT NULL ," + // 15: colorId
                "\"deviceLang\" TEXT," + // 16: deviceLang
                "\"mIsInDfuMode\" INTEGER NOT NULL ," + // 17: mIsInDfuMode
                "\"imgUrl\" TEXT," + // 18: imgUrl
                "\"sn\" TEXT," + // 19: sn
                "\"activationTime\" TEXT);"); // 20: activationTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQLite error; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_device\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 21 parameters of an insert or update statement from the entity; parameter n holds
     * the field with Properties ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceDomain entity) {
        // Statements are reused across entities, so bindings are cleared first; a null field is
        // then simply left unbound, which SQLite treats as NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(1, entity.getNotifyStatus() ? 1L: 0L);
 
        String userId = entity.getUserId();
        // Skipping the bind for null leaves parameter 2 as NULL after clearBindings; the same
        // pattern repeats for each nullable field below.
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Long bindTime = entity.getBindTime();
        if (bindTime != null) {
            // The Long is unboxed only after the null check, so a missing bindTime writes NULL
            // instead of throwing NullPointerException.
            stmt.bindLong(3, bindTime);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(7, showName);
        }
        // uuid and battStatus are primitives with no null case, so they are always bound, matching
        // their NOT NULL columns.
        stmt.bindLong(8, entity.getUuid());
        stmt.bindLong(9, entity.getBattStatus());
 
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(10, firmwareVersion);
        }
 
        String needFirmwareVersion = entity.getNeedFirmwareVersion();
        if (needFirmwareVersion != null) {
            stmt.bindString(11, needFirmwareVersion);
        }
        // Parameters 12 to 16 come from int getters widened to long for bindLong, each going to a
        // NOT NULL column.
        stmt.bindLong(12, entity.getEnerge());
        stmt.bindLong(13, entity.getId());
        stmt.bindLong(14, entity.getDeviceType());
        stmt.bindLong(15, entity.getUpload());
        stmt.bindLong(16, entity.getColorId());
 
        String deviceLang = entity.getDeviceLang();
        if (deviceLang != null) {
            stmt.bindString(17, deviceLang);
        }
        // Parameter 18 uses the same 1/0 boolean encoding as notifyStatus.
        stmt.bindLong(18, entity.getMIsInDfuMode() ? 1L: 0L);
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(19, imgUrl);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(20, sn);
        }
 
        String activationTime = entity.getActivationTime();
        if (activationTime != null) {
            // Parameter 21 is the last one, and the count must equal the number of columns in
            // createTable.
            stmt.bindString(21, activationTime);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for a raw Android SQLiteStatement;
     * a change to one overload must be copied to the other or the two paths will write different
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceDomain entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getNotifyStatus() ? 1L: 0L);
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Long bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindLong(3, bindTime);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(7, showName);
        }
        stmt.bindLong(8, entity.getUuid());
        stmt.bindLong(9, entity.getBattStatus());
 
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(10, firmwareVersion);
        }
 
        String needFirmwareVersion = entity.getNeedFirmwareVersion();
        if (needFirmwareVersion != null) {
            stmt.bindString(11, needFirmwareVersion);
        }
        stmt.bindLong(12, entity.getEnerge());
        stmt.bindLong(13, entity.getId());
        stmt.bindLong(14, entity.getDeviceType());
        stmt.bindLong(15, entity.getUpload());
        stmt.bindLong(16, entity.getColorId());
 
        String deviceLang = entity.getDeviceLang();
        if (deviceLang != null) {
            stmt.bindString(17, deviceLang);
        }
        stmt.bindLong(18, entity.getMIsInDfuMode() ? 1L: 0L);
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(19, imgUrl);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(20, sn);
        }
 
        String activationTime = entity.getActivationTime();
        if (activationTime != null) {
            stmt.bindString(21, activationTime);
        }
    }

    /**
     * There is no key column, so for any row there is nothing to read and null is returned.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DeviceDomain readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row's columns starting at offset, so the same code works
        // when this table's columns do not begin at cursor column 0. Arguments must follow both
        // the DeviceDomain constructor and the column order; with offset 0, for example, uuid
        // comes from column 7. Nullable columns are checked with isNull first, so NULL becomes
        // null instead of whatever getString or getLong returns for it.
        DeviceDomain entity = new DeviceDomain( //
            cursor.getShort(offset + 0) != 0, // notifyStatus
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // bindTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // macAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // showName
            cursor.getLong(offset + 7), // uuid
            cursor.getInt(offset + 8), // battStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // firmwareVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // needFirmwareVersion
            cursor.getInt(offset + 11), // energe
            cursor.getInt(offset + 12), // id
            cursor.getInt(offset + 13), // deviceType
            cursor.getInt(offset + 14), // upload
            cursor.getInt(offset + 15), // colorId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deviceLang
            cursor.getShort(offset + 17) != 0, // mIsInDfuMode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // imgUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // activationTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceDomain entity, int offset) {
        // Overwrites an existing entity in place with the same column mapping as the constructing
        // readEntity; the two methods must change together.
        entity.setNotifyStatus(cursor.getShort(offset + 0) != 0);
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The isNull check keeps a NULL bindTime as null instead of depending on what
        // Cursor.getLong returns for NULL, which the Cursor interface leaves to the
        // implementation.
        entity.setBindTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMacAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Primitive fields are read directly, without isNull, because their columns are NOT NULL.
        entity.setUuid(cursor.getLong(offset + 7));
        entity.setBattStatus(cursor.getInt(offset + 8));
        entity.setFirmwareVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNeedFirmwareVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnerge(cursor.getInt(offset + 11));
        entity.setId(cursor.getInt(offset + 12));
        entity.setDeviceType(cursor.getInt(offset + 13));
        entity.setUpload(cursor.getInt(offset + 14));
        entity.setColorId(cursor.getInt(offset + 15));
        entity.setDeviceLang(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any non-zero stored value counts as true, not only 1.
        entity.setMIsInDfuMode(cursor.getShort(offset + 17) != 0);
        entity.setImgUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSn(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setActivationTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DeviceDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DeviceDomain entity) {
        // Returns null for every entity because DeviceDomain has no key property; hasKey and
        // readKey likewise never give a key.
        return null;
    }

    @Override
    public boolean hasKey(DeviceDomain entity) {
        return false;
    }

    /**
     * Returning true reports that the in-place readEntity above may be used to update existing
     * objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
