/*
 * Creates and drops the USER and DEVICE tables and builds DaoSession objects over one database.
 * The constructor registers both DAO classes so that newSession can clone their configs.
 * OpenHelper creates the tables on first open and rebuilds them on any version change.
 */
package com.calrovia.component.devicemanager.infrastructure.entity;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** greenDAO master of the scale device-manager database (users and bound devices). */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes OpenHelper.onUpgrade run, which wipes both tables.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(DeviceDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables; a schema change drops and recreates them. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing when a table is absent; onCreate then
            // recreates both tables, and every stored user and device row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
