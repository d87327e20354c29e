/*
 * Stores and queries per-day sleep rows in the greenDAO HealthSleepDomain table, filtered by user
 * id. Rows come from device data with upload 0 or from server data with upload 1. Every write here
 * goes through saveHealthSleepDomain, which deletes any row with the same date, user and device
 * before saving, so that key keeps a single row. The unuploaded queries select rows with upload 0,
 * and updateUnUploadSleep sets the flag to 1 and saves each row again. Item lists are kept as a
 * JSON string and parsed back into HealthSleepItemBean lists when read.
 */
package com.prinono.app.comm.lib.dao;

import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DaoSession;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomainDao;
import com.lanmenix.iot.common.model.HealthSleepBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.ServerSleep;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

class SleepDaoHelper extends DaoHelper {


    SleepDaoHelper(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * Returns an empty list when no row matches or its JSON can't be parsed. It also returns an
     * empty list when the JSON parses to null, because addAll(null) throws and the catch swallows
     * it. Uses the lookup without a device filter, so with several devices the row is whichever
     * the query returns.
     */
    List<HealthSleepItemBean> getSleepItemByDate(long date) {
        HealthSleepDomain r = this.getSleepByDate(date);
        List<HealthSleepItemBean> list = new ArrayList<>();
        if (r != null) {
            try {
                List<HealthSleepItemBean> l = gson.fromJson(r.getItems(), new TypeToken<List<HealthSleepItemBean>>() {
                }.getType());
                list.addAll(l);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Same parsing and empty-list fallbacks as above, but reads the row for this one device.
     */
    List<HealthSleepItemBean> getSleepItemByDate(long date,String deviceId) {
        HealthSleepDomain r = this.getSleepByDate(date,deviceId);
        List<HealthSleepItemBean> list = new ArrayList<>();
        if (r != null) {
            try {
                List<HealthSleepItemBean> l = gson.fromJson(r.getItems(), new TypeToken<List<HealthSleepItemBean>>() {
                }.getType());
                list.addAll(l);
            } catch (Exception e) {
            }
        }
        return list;
    }


    /**
     * synchronized so that the delete and the following save from two callers on this helper don't
     * interleave.
     */
    synchronized void saveHealthSleepDomain(HealthSleepDomain healthSleepDomain) {
        HealthSleepDomainDao domainDao = DongHaDao.getInstance().getDaoSession().getHealthSleepDomainDao();

        WhereCondition dateCondition = HealthSleepDomainDao.Properties.Date.eq(healthSleepDomain.getDate());
        WhereCondition userIdCondition = HealthSleepDomainDao.Properties.UserId.eq(getUserId());
        // A null device id is matched with IS NULL, because an SQL equality test against null
        // matches no row.
        WhereCondition deviceCondition = healthSleepDomain.getDeviceId() == null
                ? HealthSleepDomainDao.Properties.DeviceId.isNull()
                : HealthSleepDomainDao.Properties.DeviceId.eq(healthSleepDomain.getDeviceId());
        // Removes the existing row for this date, user and device directly in the database,
        // without detaching cached entities from the session.
        domainDao.queryBuilder().where(domainDao.queryBuilder().and(dateCondition, userIdCondition,deviceCondition)).buildDelete().executeDeleteWithoutDetachingEntities();

        domainDao.save(healthSleepDomain);
    }

     void  saveSleep(HealthSleepBean bean,List<HealthSleepItemBean> beanlist,String deviceId) {
         // The date key is built from the bean's year, month and day.
         long date=DateUtil.formatDateToLong(bean.getYear(), bean.getMonth(), bean.getDay());

        HealthSleepDomain healthSleepDomain = new HealthSleepDomain();
        healthSleepDomain.setDate(date);
        healthSleepDomain.setDeviceId(deviceId);
        healthSleepDomain.setUserId(getUserId());
        // Awake time is what remains of the total after deep and light sleep. Example: total 480,
        // deep 120 and light 300 give 60.
        healthSleepDomain.setAwakeSleepMinutes(bean.getTotalSleepMinutes() - bean.getDeepSleepMinutes() - bean.getLightSleepMinutes());
        healthSleepDomain.setDeepSleepMinutes(bean.getDeepSleepMinutes());
        healthSleepDomain.setLightSleepMinutes(bean.getLightSleepMinutes());
        healthSleepDomain.setTotalMinutes(bean.getTotalSleepMinutes());
        healthSleepDomain.setSleepEndedTimeH(bean.getSleepEndedTimeH());
        healthSleepDomain.setSleepEndedTimeM(bean.getSleepEndedTimeM());

        // upload 0 makes this row appear in getAllUnUploadSleep.
        healthSleepDomain.setUpload(0);
        // A null item list is stored as an empty JSON array, so readers always find a list.
        if(beanlist==null){
            beanlist=new ArrayList<>();
        }
        healthSleepDomain.setItems(gson.toJson(beanlist));
        saveHealthSleepDomain(healthSleepDomain);

    }


   /**
    * Builds a record from a server sleep record, with upload 1 so the unuploaded queries skip it.
    */
   public void saveSleep(ServerSleep bean) {

        long date=DateUtil.formatDateToLong(bean.getDate());
        HealthSleepDomain healthSleepDomain = new HealthSleepDomain();
        healthSleepDomain.setDate(date);
        healthSleepDomain.setUserId(getUserId());
        // The server's "Seconds" fields carry minutes: the uploader writes minutes into them.
        healthSleepDomain.setDeepSleepMinutes(bean.getDeeplySeconds());
        healthSleepDomain.setLightSleepMinutes(bean.getLightlySeconds());
        healthSleepDomain.setTotalMinutes(bean.getTotalMinutes());
        //起床结束时间,分钟数
        healthSleepDomain.setSleepEndedTimeH(NumUtil.parseIntOrZero(bean.getEndTime())/60);
        healthSleepDomain.setSleepEndedTimeM(NumUtil.parseIntOrZero(bean.getEndTime())%60);

        // Uses the same awake formula as the device save, computed after the totals above are set.
        healthSleepDomain.setAwakeSleepMinutes(healthSleepDomain.getTotalMinutes() - healthSleepDomain.getDeepSleepMinutes() - healthSleepDomain.getLightSleepMinutes());

        healthSleepDomain.setUpload(1);

        List<HealthSleepItemBean> list = new ArrayList<>();
        try {
            // Each pair is [offsetMinute, sleepStatus] and becomes one HealthSleepItemBean. On a
            // parse error the pairs read so far are kept.
            Integer[][] is = gson.fromJson(bean.getItems(), Integer[][].class);
            for (int i = 0; i < is.length; i++) {
                Integer[] integers = is[i];
                HealthSleepItemBean itemBean = new HealthSleepItemBean();
                itemBean.setSleepStatus(integers[1]);
                itemBean.setOffsetMinute(integers[0]);
                list.add(itemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        healthSleepDomain.setItems(gson.toJson(list));


        // No device id is set on this record before the delete-then-save.
        saveHealthSleepDomain(healthSleepDomain);
    }


    /**
     * Not filtered by device. Gives null for no match, and one of the rows when several devices
     * have a row on this date.
     */
    HealthSleepDomain getSleepByDate(long date) {
        HealthSleepDomainDao domainDao = DongHaDao.getInstance().getDaoSession().getHealthSleepDomainDao();
        WhereCondition dateCondition = HealthSleepDomainDao.Properties.Date.eq(date);
        WhereCondition userIdCondition = HealthSleepDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        return domainDao.queryBuilder().where(domainDao.queryBuilder().and(dateCondition, userIdCondition)).limit(1).unique();
    }

    /**
     * SQL BETWEEN includes both the start and end days.
     */
    public List<HealthSleepDomain> getSleepByDate(long start,long end,String deviceId) {
        WhereCondition userIdCondition = HealthSleepDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        WhereCondition dateCondition = HealthSleepDomainDao.Properties.Date.between(start, end);
        HealthSleepDomainDao domainDao = DongHaDao.getInstance().getDaoSession().getHealthSleepDomainDao();
        WhereCondition deviceCondition = HealthSleepDomainDao.Properties.DeviceId.eq(deviceId);
        return domainDao.queryBuilder().where(domainDao.queryBuilder().and(dateCondition, userIdCondition,deviceCondition)).list();
    }


    /**
     * unique() allows at most one match; the delete-then-save keeps one row per date, user and
     * device.
     */
    HealthSleepDomain getSleepByDate(long date,String deviceId) {
        HealthSleepDomainDao domainDao = DongHaDao.getInstance().getDaoSession().getHealthSleepDomainDao();
        WhereCondition dateCondition = HealthSleepDomainDao.Properties.Date.eq(date);
        WhereCondition deviceCondition = HealthSleepDomainDao.Properties.DeviceId.eq(deviceId);
        WhereCondition userIdCondition = HealthSleepDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        return domainDao.queryBuilder().where(domainDao.queryBuilder().and(dateCondition, userIdCondition,deviceCondition)).unique();
    }

    /**
     * Every day for the current user, across all devices.
     */
    List<HealthSleepDomain> getAllSleep() {
        HealthSleepDomainDao domainDao = DongHaDao.getInstance().getDaoSession().getHealthSleepDomainDao();
        WhereCondition userIdCondition = HealthSleepDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        return domainDao.queryBuilder().where(userIdCondition).list();
    }

    List<HealthSleepDomain> getAllSleep(String deviceId) {
        HealthSleepDomainDao domainDao = DongHaDao.getInstance().getDaoSession().getHealthSleepDomainDao();
        WhereCondition userIdCondition = HealthSleepDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        WhereCondition deviceIdCondition = HealthSleepDomainDao.Properties.DeviceId.eq(deviceId);
        // The two conditions passed to where are combined with AND.
        return domainDao.queryBuilder().where(userIdCondition,deviceIdCondition).list();
    }


    /**
     * Each row gets upload 1 and goes through the delete-then-save, which replaces the stored row
     * for its date, user and device. An empty list changes nothing.
     */
    void updateUnUploadSleep(List<HealthSleepDomain> list) {
        for (HealthSleepDomain healthSleepDomain:list) {
            healthSleepDomain.setUpload(1);
           saveHealthSleepDomain(healthSleepDomain);
        }
    }

    /**
     * Rows with upload 0 for the current user, copied into a new ArrayList.
     */
    List<HealthSleepDomain> getAllUnUploadSleep() {
        List<HealthSleepDomain> allList = new ArrayList<>();
        HealthSleepDomainDao domainDao = DongHaDao.getInstance().getDaoSession().getHealthSleepDomainDao();
        WhereCondition uploadCondition = HealthSleepDomainDao.Properties.Upload.eq(0);
        WhereCondition userIdCondition = HealthSleepDomainDao.Properties.UserId.eq(getUserId());
        QueryBuilder<HealthSleepDomain> qb = domainDao.queryBuilder().where(domainDao.queryBuilder().and(uploadCondition, userIdCondition));
        allList.addAll(qb.list());
        return allList;
    }

    /**
     * Same as above, limited to one device.
     */
    List<HealthSleepDomain> getAllUnUploadSleep(String deviceId) {
        List<HealthSleepDomain> allList = new ArrayList<>();
        HealthSleepDomainDao domainDao = DongHaDao.getInstance().getDaoSession().getHealthSleepDomainDao();
        WhereCondition uploadCondition = HealthSleepDomainDao.Properties.Upload.eq(0);
        WhereCondition userIdCondition = HealthSleepDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition deviceIdCondition = HealthSleepDomainDao.Properties.DeviceId.eq(deviceId);
        QueryBuilder<HealthSleepDomain> qb = domainDao.queryBuilder().where(domainDao.queryBuilder().and(uploadCondition, userIdCondition,deviceIdCondition));
        allList.addAll(qb.list());
        return allList;
    }

}
