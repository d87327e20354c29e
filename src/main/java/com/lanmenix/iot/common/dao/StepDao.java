package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.DaoSession;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomainDao;
import com.lanmenix.iot.common.domain.SportHistoryDomain;
import com.lanmenix.iot.common.domain.SportHistoryDomainDao;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomainDao;
import com.lanmenix.iot.common.domain.StepDetailDomainDao;
import com.lanmenix.iot.common.domain.StepSummaryDomainDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.List;

/**
 * Blocking access to the band's user, goal, device config and sport records, on the database that
 * DongHaDao opens. User, goal and config go through their data source helpers; the sport tables
 * (no primary key) are read and written with greenDAO queries, one row per MAC and datetime.
 */
public class StepDao {

    private static volatile StepDao instance;

    public static StepDao getInstance() {
        if (instance == null) {
            synchronized (StepDao.class) {
                if (instance == null) {
                    instance = new StepDao();
                }
            }
        }
        return instance;
    }

    private DaoSession session() {
        return DongHaDao.getInstance().getSession();
    }

    // ---- user ----

    /** The current user, with defaults for unset birthday, height, weight and gender. */
    public UserInfoDomain getUserInfo() {
        return UserInfoDataSourceHelper.observeCurrentUserWithDefaults().blockingFirst();
    }

    /** The stored record of this user, or a new one with default units. */
    public UserInfoDomain getUserInfo(String userId) {
        return UserInfoDataSourceHelper.queryUser(userId).blockingFirst();
    }

    public void saveUserInfo(UserInfoDomain domain) {
        UserInfoDataSourceHelper.saveUserInfo(domain)
            .subscribe(ok -> { }, e -> LogUtil.e("saveUserInfo failed: " + e.getMessage()));
    }

    // ---- goal ----

    /** The goal of this MAC, with defaults filled in; never null. */
    public GoalDomain getGoal(String mac) {
        return GoalDataSourceHelper.getGoalBlocking(mac);
    }

    /** Keeps one goal per source MAC. */
    public void saveGoal(GoalDomain goal) {
        GoalDataSourceHelper.replace(goal).blockingFirst();
    }

    // ---- device config ----

    /** The stored config of this device, or a new unsaved one; never null. */
    public DeviceConfigDomain getDeviceConfig(String mac) {
        return DeviceConfigDataSourceHelper.getOrCreate(mac).blockingFirst();
    }

    public void saveDeviceConfig(DeviceConfigDomain domain) {
        DeviceConfigDataSourceHelper.insertOrReplaceSilently(domain);
    }

    // ---- step data ----

    /** Removes the step records of this device (on unbind). */
    public void deleteByMac(String mac) {
        session().getStepDetailDomainDao().queryBuilder()
            .where(StepDetailDomainDao.Properties.DeviceId.eq(mac))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().getStepSummaryDomainDao().queryBuilder()
            .where(StepSummaryDomainDao.Properties.DeviceId.eq(mac))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    // ---- sport records ----

    /** Replaces the detail row with the same source MAC and datetime. */
    public void saveSportDetail(SportHistoryDetailDomain domain) {
        deleteSportDetail(domain.getSourceMac(), domain.getDatetime());
        session().getSportHistoryDetailDomainDao().insert(domain);
    }

    public void deleteSportDetail(String mac, String datetime) {
        session().getSportHistoryDetailDomainDao().queryBuilder()
            .where(SportHistoryDetailDomainDao.Properties.SourceMac.eq(mac),
                SportHistoryDetailDomainDao.Properties.Datetime.eq(datetime))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    /** Removes the detail rows with this server id recorded by this device; with no id, every detail row of the device. */
    public void delSportDetailItem(String sid, String mac) {
        if (!StringUtil.isValidString(sid)) {
            session().getSportHistoryDetailDomainDao().queryBuilder()
                .where(SportHistoryDetailDomainDao.Properties.SourceMac.eq(mac))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            session().getSportHistoryDetailDomainDao().queryBuilder()
                .where(SportHistoryDetailDomainDao.Properties.Sid.eq(sid),
                    SportHistoryDetailDomainDao.Properties.SourceMac.eq(mac))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        session().clear();
    }

    /** The detail with this server id, recorded by this device; null when none. */
    public SportHistoryDetailDomain getSportDetailByIndex(String sid, String mac) {
        return session().getSportHistoryDetailDomainDao().queryBuilder()
            .where(SportHistoryDetailDomainDao.Properties.Sid.eq(sid),
                SportHistoryDetailDomainDao.Properties.SourceMac.eq(mac))
            .limit(1).unique();
    }

    /** The detail with this datetime, recorded by this device; null when none. */
    public SportHistoryDetailDomain getSportDetailByUuid(String datetime, String mac) {
        return session().getSportHistoryDetailDomainDao().queryBuilder()
            .where(SportHistoryDetailDomainDao.Properties.Datetime.eq(datetime),
                SportHistoryDetailDomainDao.Properties.SourceMac.eq(mac))
            .limit(1).unique();
    }

    /** Replaces the list row with the same source MAC and datetime. */
    public void saveSportListItem(SportHistoryListDomain domain) {
        deleteSportListItem(domain.getSourceMac(), domain.getDatetime());
        session().getSportHistoryListDomainDao().insert(domain);
    }

    public void deleteSportListItem(String mac, String datetime) {
        session().getSportHistoryListDomainDao().queryBuilder()
            .where(SportHistoryListDomainDao.Properties.SourceMac.eq(mac),
                SportHistoryListDomainDao.Properties.Datetime.eq(datetime))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    public void deleteSportListItemBySid(String sid, String deviceId) {
        session().getSportHistoryListDomainDao().queryBuilder()
            .where(SportHistoryListDomainDao.Properties.Sid.eq(sid),
                SportHistoryListDomainDao.Properties.SourceMac.eq(deviceId))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    /** Removes this device's uploaded list rows whose datetime contains day (before the server's list for it is stored). */
    public void delSportItemByDay(String mac, String day) {
        session().getSportHistoryListDomainDao().queryBuilder()
            .where(SportHistoryListDomainDao.Properties.SourceMac.eq(mac),
                SportHistoryListDomainDao.Properties.IsUpload.eq(1),
                SportHistoryListDomainDao.Properties.Datetime.like("%" + day + "%"))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    /** Removes this device's list rows that carry a server id; rows not uploaded yet stay. */
    public void delAllSportItem(String mac) {
        session().getSportHistoryListDomainDao().queryBuilder()
            .where(SportHistoryListDomainDao.Properties.SourceMac.eq(mac),
                SportHistoryListDomainDao.Properties.Sid.isNotNull())
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    /** This device's list rows whose datetime contains datetime (all of them when it is empty), newest first. */
    public List<SportHistoryListDomain> getSportHistoryList(String datetime, String mac) {
        if (!StringUtil.isValidString(datetime)) {
            return session().getSportHistoryListDomainDao().queryBuilder()
                .where(SportHistoryListDomainDao.Properties.SourceMac.eq(mac))
                .orderDesc(SportHistoryListDomainDao.Properties.Datetime).list();
        }
        return session().getSportHistoryListDomainDao().queryBuilder()
            .where(SportHistoryListDomainDao.Properties.SourceMac.eq(mac),
                SportHistoryListDomainDao.Properties.Datetime.like("%" + datetime + "%"))
            .orderDesc(SportHistoryListDomainDao.Properties.Datetime).list();
    }

    public void clearSportList(String deviceId) {
        session().getSportHistoryListDomainDao().queryBuilder()
            .where(SportHistoryListDomainDao.Properties.SourceMac.eq(deviceId))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    /**
     * One page (1-based) of this device's list, newest first. Distances are stored in meters
     * whatever the unit, so distanceUnit does not change the rows.
     */
    public List<SportHistoryListDomain> querySportList(String distanceUnit, String deviceId, int pageIndex, int pageSize) {
        return session().getSportHistoryListDomainDao().queryBuilder()
            .where(SportHistoryListDomainDao.Properties.SourceMac.eq(deviceId))
            .orderDesc(SportHistoryListDomainDao.Properties.Datetime)
            .offset(Math.max(pageIndex - 1, 0) * pageSize).limit(pageSize).list();
    }

    /** Keeps one summary per device. */
    public void saveSportHistory(SportHistoryDomain domain) {
        session().getSportHistoryDomainDao().queryBuilder()
            .where(SportHistoryDomainDao.Properties.DeviceId.eq(domain.getDeviceId()))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
        session().getSportHistoryDomainDao().insert(domain);
    }

    /** The summary cached from the server for this device; null when none. */
    public SportHistoryDomain querySportHistory(String deviceId) {
        return session().getSportHistoryDomainDao().queryBuilder()
            .where(SportHistoryDomainDao.Properties.DeviceId.eq(deviceId))
            .limit(1).unique();
    }
}
