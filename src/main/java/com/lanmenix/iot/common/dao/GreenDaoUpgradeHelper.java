/*
 * Upgrades the greenDAO schema by passing selected DAO classes to DBMigrateHelper.migrate, based
 * on the version the database is coming from. The SQLiteDatabase callback wraps the raw handle,
 * delegates to the Database overload and logs the elapsed time. Each block compares only
 * oldVersion with its own threshold, so one upgrade can run many blocks. They run in source order
 * rather than threshold order, and a database already at 54 or above runs none.
 */
package com.lanmenix.iot.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanmenix.iot.common.domain.AlarmRemindDomainDao;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomainDao;
import com.lanmenix.iot.common.domain.BloodOxgenDomainDao;
import com.lanmenix.iot.common.domain.DaoMaster;
import com.lanmenix.iot.common.domain.DeviceConfigDomainDao;
import com.lanmenix.iot.common.domain.DeviceDomainDao;
import com.lanmenix.iot.common.domain.EventRemindDomainDao;
import com.lanmenix.iot.common.domain.FamilyAddressRecordDomainDao;
import com.lanmenix.iot.common.domain.GeofenceInfoDomainDao;
import com.lanmenix.iot.common.domain.GoalDomainDao;
import com.lanmenix.iot.common.domain.HealthHeartRateDomainDao;
import com.lanmenix.iot.common.domain.HealthSleepDomainDao;
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomainDao;
import com.lanmenix.iot.common.domain.HealthSportDomainDao;
import com.lanmenix.iot.common.domain.HearIdDetectionInfoDomainDao;
import com.lanmenix.iot.common.domain.HeartRateDetailDomainDao;
import com.lanmenix.iot.common.domain.MenstrualDomainDao;
import com.lanmenix.iot.common.domain.MenstrualRecordDomainDao;
import com.lanmenix.iot.common.domain.RelaxDomainDao;
import com.lanmenix.iot.common.domain.SleepDetailDomainDao;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomainDao;
import com.lanmenix.iot.common.domain.SportHistoryListDomainDao;
import com.lanmenix.iot.common.domain.StepDetailDomainDao;
import com.lanmenix.iot.common.domain.StepSummaryDomainDao;
import com.lanmenix.iot.common.domain.StressIndexDetailDomainDao;
import com.lanmenix.iot.common.domain.StressIndexDomainDao;
import com.lanmenix.iot.common.domain.UserInfoDomainDao;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class GreenDaoUpgradeHelper extends DaoMaster.OpenHelper {
    public GreenDaoUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Wraps the platform handle in greenDAO's StandardDatabase so the migration code works
        // through the Database interface.
        Database database = new StandardDatabase(db);
        long enterTime = System.nanoTime();
        onUpgrade(database, oldVersion, newVersion);
        // Elapsed time in System.nanoTime nanoseconds, logged without conversion.
        long costTime = System.nanoTime() - enterTime;
        LogUtil.debugAndSave("upgrade db cost time --> " + costTime, LogPath.logDir);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // newVersion is only logged; which tables migrate depends on oldVersion alone.
        LogUtil.debugAndSave("onUpgrade " + newVersion, LogPath.logDir);
        // The goal and user info tables share threshold 19 in separate blocks, so both run for any
        // database older than version 19.
        if (oldVersion < 19) {
            DBMigrateHelper.migrate(db,
                GoalDomainDao.class);
        }
        if (oldVersion < 19) {
            DBMigrateHelper.migrate(db,
                UserInfoDomainDao.class);
        }

        // Starting from version 30, for example, the blocks for 37, 33, 34, 40, 45, 53, 50, 51 and
        // 54 run, while those for 19, 24 and 27 are skipped.
        if (oldVersion < 37) {
            DBMigrateHelper.migrate(db,
                DeviceConfigDomainDao.class);
        }
        if (oldVersion < 24) {
            DBMigrateHelper.migrate(db,
                MenstrualDomainDao.class);
        }
        if (oldVersion < 27) {
            DBMigrateHelper.migrate(db,
                AlarmRemindDomainDao.class);
        }
        if (oldVersion < 27) {
            DBMigrateHelper.migrate(db,
                EventRemindDomainDao.class);
        }

        if (oldVersion < 33) {
            DBMigrateHelper.migrate(db,
                GeofenceInfoDomainDao.class);
        }

        if (oldVersion < 34) {
            DBMigrateHelper.migrate(db,
                HearIdDetectionInfoDomainDao.class);
        }

        if (oldVersion < 40) {
            DBMigrateHelper.migrate(db,
                SportHistoryListDomainDao.class);
        }

        if (oldVersion < 45) {
            DBMigrateHelper.migrate(db,
                SportHistoryDetailDomainDao.class);
        }

        // This block for 53 comes before the one for 50, so a database from version 45 migrates
        // the device table before the eleven health tables.
        if (oldVersion < 53) {
            DBMigrateHelper.migrate(db,
                DeviceDomainDao.class);
        }

        // Eleven step, sleep, heart rate, blood oxygen, stress and relax tables share one
        // threshold and are migrated in this order.
        if (oldVersion < 50) {
            DBMigrateHelper.migrate(db, StepDetailDomainDao.class);
            DBMigrateHelper.migrate(db, HealthSleepDomainDao.class);
            DBMigrateHelper.migrate(db, SleepDetailDomainDao.class);
            DBMigrateHelper.migrate(db, HealthSleepSegmentDomainDao.class);
            DBMigrateHelper.migrate(db, HealthHeartRateDomainDao.class);
            DBMigrateHelper.migrate(db, HeartRateDetailDomainDao.class);
            DBMigrateHelper.migrate(db, BloodOxgenDomainDao.class);
            DBMigrateHelper.migrate(db, BloodOxgenDetailDomainDao.class);
            DBMigrateHelper.migrate(db, StressIndexDomainDao.class);
            DBMigrateHelper.migrate(db, StressIndexDetailDomainDao.class);
            DBMigrateHelper.migrate(db, RelaxDomainDao.class);
        }


        // A database at exactly 50 skips the block above but still migrates the sport and step
        // summary tables here.
        if (oldVersion < 51) {
            DBMigrateHelper.migrate(db, HealthSportDomainDao.class);
            DBMigrateHelper.migrate(db, StepSummaryDomainDao.class);
        }

        // The highest threshold: only databases older than 54 migrate the menstrual record and
        // family address tables.
        if (oldVersion < 54) {
            DBMigrateHelper.migrate(db, MenstrualRecordDomainDao.class);
            DBMigrateHelper.migrate(db, FamilyAddressRecordDomainDao.class);
        }
    }
}
