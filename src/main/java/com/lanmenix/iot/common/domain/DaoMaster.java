/*
 * Central greenDAO entry point for this database. It holds the schema version, creates or drops
 * every entity table, registers every DAO class and hands out DaoSession objects. A caller
 * normally opens the database through an OpenHelper subclass, wraps it in a DaoMaster and calls
 * newSession; newDevSession does all three using DevOpenHelper. The DAO list appears three times,
 * in createAllTables, dropAllTables and the constructor, so a new entity needs an entry in each to
 * get a table and a registered configuration. OpenHelper creates the tables on first open, while
 * DevOpenHelper handles a version increase by dropping and recreating them, losing stored data.
 */
package com.lanmenix.iot.common.domain;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helpers as the database version. When a stored database has a lower
     * version, the helper's onUpgrade runs, and for DevOpenHelper that wipes every table. Changing
     * a table definition without raising this number leaves existing databases on the old layout,
     * because onCreate runs only for a new file.
     */
    public static final int SCHEMA_VERSION = 54;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement gets IF NOT EXISTS and tables that are already
        // present are left alone; with false, the call fails at the first table that already
        // exists.
        AlarmRemindDomainDao.createTable(db, ifNotExists);
        BloodOxgenDetailDomainDao.createTable(db, ifNotExists);
        BloodOxgenDomainDao.createTable(db, ifNotExists);
        DeviceConfigDomainDao.createTable(db, ifNotExists);
        DeviceDomainDao.createTable(db, ifNotExists);
        DfuUpdateStatesDomainDao.createTable(db, ifNotExists);
        EventRemindDomainDao.createTable(db, ifNotExists);
        FamilyAddressRecordDomainDao.createTable(db, ifNotExists);
        GeofenceInfoDomainDao.createTable(db, ifNotExists);
        GoalDomainDao.createTable(db, ifNotExists);
        HealthHeartRateDomainDao.createTable(db, ifNotExists);
        HealthIndexDomainDao.createTable(db, ifNotExists);
        HealthSleepDomainDao.createTable(db, ifNotExists);
        HealthSleepSegmentDomainDao.createTable(db, ifNotExists);
        HealthSportDomainDao.createTable(db, ifNotExists);
        HearIdDetectionInfoDomainDao.createTable(db, ifNotExists);
        HeartRateDetailDomainDao.createTable(db, ifNotExists);
        MenstrualDomainDao.createTable(db, ifNotExists);
        MenstrualRecordDomainDao.createTable(db, ifNotExists);
        RelaxDomainDao.createTable(db, ifNotExists);
        RunpaceRecordDomainDao.createTable(db, ifNotExists);
        SleepDetailDomainDao.createTable(db, ifNotExists);
        SportCountDomainDao.createTable(db, ifNotExists);
        SportHeartRateDomainDao.createTable(db, ifNotExists);
        SportHistoryDetailDomainDao.createTable(db, ifNotExists);
        SportHistoryDomainDao.createTable(db, ifNotExists);
        SportHistoryListDomainDao.createTable(db, ifNotExists);
        StepDetailDomainDao.createTable(db, ifNotExists);
        StepSummaryDomainDao.createTable(db, ifNotExists);
        StressIndexDetailDomainDao.createTable(db, ifNotExists);
        StressIndexDomainDao.createTable(db, ifNotExists);
        UserInfoDomainDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables that are not present are skipped instead of causing an error.
        AlarmRemindDomainDao.dropTable(db, ifExists);
        BloodOxgenDetailDomainDao.dropTable(db, ifExists);
        BloodOxgenDomainDao.dropTable(db, ifExists);
        DeviceConfigDomainDao.dropTable(db, ifExists);
        DeviceDomainDao.dropTable(db, ifExists);
        DfuUpdateStatesDomainDao.dropTable(db, ifExists);
        EventRemindDomainDao.dropTable(db, ifExists);
        FamilyAddressRecordDomainDao.dropTable(db, ifExists);
        GeofenceInfoDomainDao.dropTable(db, ifExists);
        GoalDomainDao.dropTable(db, ifExists);
        HealthHeartRateDomainDao.dropTable(db, ifExists);
        HealthIndexDomainDao.dropTable(db, ifExists);
        HealthSleepDomainDao.dropTable(db, ifExists);
        HealthSleepSegmentDomainDao.dropTable(db, ifExists);
        HealthSportDomainDao.dropTable(db, ifExists);
        HearIdDetectionInfoDomainDao.dropTable(db, ifExists);
        HeartRateDetailDomainDao.dropTable(db, ifExists);
        MenstrualDomainDao.dropTable(db, ifExists);
        MenstrualRecordDomainDao.dropTable(db, ifExists);
        RelaxDomainDao.dropTable(db, ifExists);
        RunpaceRecordDomainDao.dropTable(db, ifExists);
        SleepDetailDomainDao.dropTable(db, ifExists);
        SportCountDomainDao.dropTable(db, ifExists);
        SportHeartRateDomainDao.dropTable(db, ifExists);
        SportHistoryDetailDomainDao.dropTable(db, ifExists);
        SportHistoryDomainDao.dropTable(db, ifExists);
        SportHistoryListDomainDao.dropTable(db, ifExists);
        StepDetailDomainDao.dropTable(db, ifExists);
        StepSummaryDomainDao.dropTable(db, ifExists);
        StressIndexDetailDomainDao.dropTable(db, ifExists);
        StressIndexDomainDao.dropTable(db, ifExists);
        UserInfoDomainDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the database file with the given name, running onCreate
        // or onUpgrade as needed before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase, so the rest of the
     * class works only with the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // The superclass keeps db and SCHEMA_VERSION. Each registerDaoClass call then adds that
        // DAO's configuration to daoConfigMap, which every session created by newSession receives.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlarmRemindDomainDao.class);
        registerDaoClass(BloodOxgenDetailDomainDao.class);
        registerDaoClass(BloodOxgenDomainDao.class);
        registerDaoClass(DeviceConfigDomainDao.class);
        registerDaoClass(DeviceDomainDao.class);
        registerDaoClass(DfuUpdateStatesDomainDao.class);
        registerDaoClass(EventRemindDomainDao.class);
        registerDaoClass(FamilyAddressRecordDomainDao.class);
        registerDaoClass(GeofenceInfoDomainDao.class);
        registerDaoClass(GoalDomainDao.class);
        registerDaoClass(HealthHeartRateDomainDao.class);
        registerDaoClass(HealthIndexDomainDao.class);
        registerDaoClass(HealthSleepDomainDao.class);
        registerDaoClass(HealthSleepSegmentDomainDao.class);
        registerDaoClass(HealthSportDomainDao.class);
        registerDaoClass(HearIdDetectionInfoDomainDao.class);
        registerDaoClass(HeartRateDetailDomainDao.class);
        registerDaoClass(MenstrualDomainDao.class);
        registerDaoClass(MenstrualRecordDomainDao.class);
        registerDaoClass(RelaxDomainDao.class);
        registerDaoClass(RunpaceRecordDomainDao.class);
        registerDaoClass(SleepDetailDomainDao.class);
        registerDaoClass(SportCountDomainDao.class);
        registerDaoClass(SportHeartRateDomainDao.class);
        registerDaoClass(SportHistoryDetailDomainDao.class);
        registerDaoClass(SportHistoryDomainDao.class);
        registerDaoClass(SportHistoryListDomainDao.class);
        registerDaoClass(StepDetailDomainDao.class);
        registerDaoClass(StepSummaryDomainDao.class);
        registerDaoClass(StressIndexDetailDomainDao.class);
        registerDaoClass(StressIndexDomainDao.class);
        registerDaoClass(UserInfoDomainDao.class);
    }
    
    /**
     * Uses greenDAO's Session identity scope, which caches loaded entities by key within the
     * session; the other overload lets the caller choose the scope.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Fixing SCHEMA_VERSION here makes every subclass open the database at the version
            // this DaoMaster expects.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when a new database file is created, so false is used because there are no
            // existing tables to collide with.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every table is dropped with IF EXISTS and rebuilt through onCreate, so all stored
            // records are lost on every version increase.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
