/*
 * Reads and writes heart-rate rows in a greenDAO table. Every query is limited to the current
 * user's id, and most are also limited by date, date range or device. Rows are saved by first
 * deleting any row with the same date, user and device, and then saving the new one, so each such
 * triple keeps one row. New rows get upload flag 0. getAllUnUploadHeartRate finds them, and
 * updateUnUploadHeartRate re-saves them with flag 1. Item lists are stored in the row as a Gson
 * JSON string and parsed back when read.
 */
package com.prinono.app.comm.lib.dao;

import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DaoSession;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomainDao;
import com.prinono.app.comm.lib.model.HealthHeartRateBean;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.prinono.app.comm.lib.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

class HeartRateDaoHelper extends DaoHelper {
    HeartRateDaoHelper(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * 通过时间获取心率信息
     */
    HealthHeartRateDomain getHeartRateByDate(long date) {
        // There is no device filter here. If several devices have a row on this date, only one of
        // them is returned.
        HealthHeartRateDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthHeartRateDomainDao();
        WhereCondition t1 = HealthHeartRateDomainDao.Properties.Date.eq(date);
        WhereCondition t2 = HealthHeartRateDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        return dao.queryBuilder().where(dao.queryBuilder().and(t1, t2)).limit(1).unique();
    }

    /**
     * 通过时间获取心率信息
     */
    HealthHeartRateDomain getHeartRateByDate(long date, String deviceId) {
        HealthHeartRateDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthHeartRateDomainDao();
        WhereCondition t1 = HealthHeartRateDomainDao.Properties.Date.eq(date);
        WhereCondition t2 = HealthHeartRateDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        WhereCondition t3 = HealthHeartRateDomainDao.Properties.DeviceId.eq(deviceId);
        // greenDAO's unique() fails if more than one row matches. The delete-then-save in
        // saveHealthHeartRateDomain keeps this triple down to one row.
        return dao.queryBuilder().where(dao.queryBuilder().and(t1, t2, t3)).unique();
    }

    /**
     * 通过时间获取心率信息
     */
    public List<HealthHeartRateDomain> getHeartRateByDate(long startDate, long endDate, String deviceId) {
        WhereCondition t1 = HealthHeartRateDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        // greenDAO's between is inclusive at both ends, so rows dated exactly startDate or endDate
        // are included.
        WhereCondition t2 = HealthHeartRateDomainDao.Properties.Date.between(startDate, endDate);
        HealthHeartRateDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthHeartRateDomainDao();
        WhereCondition t3 = HealthHeartRateDomainDao.Properties.DeviceId.eq(deviceId);
        return dao.queryBuilder().where(dao.queryBuilder().and(t2, t1, t3)).list();
    }

    List<HealthHeartRateDomain> getAllHeartRate() {
        HealthHeartRateDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthHeartRateDomainDao();
        WhereCondition t2 = HealthHeartRateDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        return dao.queryBuilder().where(t2).list();
    }

    List<HealthHeartRateDomain> getAllHeartRate(String deviceId) {
        HealthHeartRateDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthHeartRateDomainDao();
        WhereCondition t3 = HealthHeartRateDomainDao.Properties.DeviceId.eq(deviceId);
        WhereCondition t2 = HealthHeartRateDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        // Passing two conditions to where joins them with AND: this user and this device.
        return dao.queryBuilder().where(t2, t3).list();
    }

    List<HealthHeartRateItemBean> getHeartRateItemsByDate(long date) {
        List<HealthHeartRateItemBean> list = new ArrayList<>();
        HealthHeartRateDomain heartRateDatabase = getHeartRateByDate(date);
        if (heartRateDatabase != null) {
            try {
                // Any failure is swallowed and gives an empty list. A null parse result throws
                // inside addAll and is caught the same way.
                list.addAll(gson.fromJson(heartRateDatabase.getItems(),
                        new TypeToken<List<HealthHeartRateItemBean>>() {
                        }.getType()));
            } catch (Exception e) {
            }
        }
        return list;
    }

    List<HealthHeartRateItemBean> getHeartRateItemsByDate(long date, String deviceId) {
        List<HealthHeartRateItemBean> list = new ArrayList<>();
        HealthHeartRateDomain heartRateDatabase = getHeartRateByDate(date, deviceId);
        if (heartRateDatabase != null) {
            try {
                list.addAll(gson.fromJson(heartRateDatabase.getItems(),
                        new TypeToken<List<HealthHeartRateItemBean>>() {
                        }.getType()));
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 保存心率
     */
    void saveHeartRate(HealthHeartRateBean bean, List<HealthHeartRateItemBean> list, String deviceId) {
        HealthHeartRateDomain domain = new HealthHeartRateDomain();
        // The date is built from the bean's year, month and day, and it is the key that the save
        // path replaces on.
        domain.setDate(DateUtil.formatDateToLong(bean.getYear(), bean.getMonth(), bean.getDay()));
        domain.setDeviceId(deviceId);
        // The start time is stored as text by string concatenation.
        domain.setStartTimeValue(bean.getStartTime() + "");
        domain.setUserId(getUserId());

        domain.setWarmUpThreshold(bean.getWarmUpThreshold());
        domain.setWarmUpMins(bean.getWarmUpMins());
        domain.setAerobicMinutes(bean.getAerobic_mins());
        domain.setAerobicThreshold(bean.getAerobic_threshold());
        domain.setAnaerobicThreshold(bean.getAnaerobicThreshold());
        domain.setAnaerobicMins(bean.getAnaerobicMins());
        domain.setBurnFatMinutes(bean.getBurn_fat_mins());
        domain.setBurnFatThreshold(bean.getBurn_fat_threshold());
        domain.setLimitMinutes(bean.getLimit_mins());
        domain.setLimitThreshold(bean.getLimit_threshold());
        domain.setSilentHeartRate(bean.getSilentHeart());
        // Flag 0 makes the row show up in getAllUnUploadHeartRate until updateUnUploadHeartRate
        // sets it to 1.
        domain.setUpload(0);
        if (list == null) {
            list = new ArrayList<>();
        }
        // A null list is stored as an empty JSON array instead of null.
        domain.setItems(gson.toJson(list));
        saveHealthHeartRateDomain(domain);
    }

    public void saveHeartRate(HeartRateBean bean) {
        HealthHeartRateDomain healthHeartRateDomain = new HealthHeartRateDomain();
        // No device id is set here, so this row is stored with a null device. It replaces only an
        // earlier null-device row for the same date and user.
        healthHeartRateDomain.setDate(DateUtil.formatDateToLong(bean.getDate()));
        healthHeartRateDomain.setUserId(getUserId());
        healthHeartRateDomain.setStartTimeValue(bean.getStartTimeValue() + "");

        healthHeartRateDomain.setAnaerobicThreshold(bean.getAnaerobicThreshold());
        healthHeartRateDomain.setAnaerobicMins(bean.getAnaerobicMinutes());
        healthHeartRateDomain.setAerobicMinutes(bean.getAerobicMinutes());
        healthHeartRateDomain.setAerobicThreshold(bean.getAerobicThreshold());
        healthHeartRateDomain.setBurnFatMinutes(bean.getBurnFatMinutes());
        healthHeartRateDomain.setBurnFatThreshold(bean.getBurnFatThreshold());
        healthHeartRateDomain.setLimitMinutes(bean.getLimitMinutes());
        healthHeartRateDomain.setLimitThreshold(bean.getLimitThreshold());
        healthHeartRateDomain.setWarmUpMins(bean.getWarmUpMinutes());
        healthHeartRateDomain.setWarmUpThreshold(bean.getWarmUpThreshold());
        healthHeartRateDomain.setSilentHeartRate(bean.getSilentValue());
        healthHeartRateDomain.setUpload(0);
        List<HealthHeartRateItemBean> itemList = new ArrayList<>();
        try {
            // The items must be a JSON array of [offset, value] pairs. For example,
            // [[5,70],[10,72]] gives two items. If parsing fails or the input is null, no items
            // are added. If one pair is too short, the items before it are kept and the rest are
            // dropped.
            Integer[][] itemValue = gson.fromJson(bean.getItems(), Integer[][].class);
            for (int i = 0; i < itemValue.length; i++) {
                Integer[] pair = itemValue[i];
                HealthHeartRateItemBean itemBean = new HealthHeartRateItemBean();
                itemBean.setOffsetMinute(pair[0]);
                itemBean.setHeartRaveValue(pair[1]);
                itemList.add(itemBean);
            }
        } catch (Exception e) {
        }
        healthHeartRateDomain.setItems(gson.toJson(itemList));
        saveHealthHeartRateDomain(healthHeartRateDomain);
    }

    /**
     * The method is synchronized on this helper, so two saves through it cannot interleave their
     * delete and save steps.
     */
    synchronized void saveHealthHeartRateDomain(HealthHeartRateDomain bean) {
        HealthHeartRateDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthHeartRateDomainDao();
        WhereCondition t1 = HealthHeartRateDomainDao.Properties.Date.eq(bean.getDate());
        WhereCondition t2 = HealthHeartRateDomainDao.Properties.UserId.eq(getUserId());
        // A null device uses isNull, because an SQL equality test against NULL never matches.
        // Without it, rows with no device would never be replaced.
        WhereCondition t3 = bean.getDeviceId() == null
                ? HealthHeartRateDomainDao.Properties.DeviceId.isNull()
                : HealthHeartRateDomainDao.Properties.DeviceId.eq(bean.getDeviceId());
        // Deletes every row with the same date, user and device before saving, which keeps that
        // triple to one row.
        dao.queryBuilder().where(dao.queryBuilder().and(t1, t2, t3)).buildDelete().executeDeleteWithoutDetachingEntities();
        dao.save(bean);
    }

    /**
     * 获取所有未上传的心率
     */
    List<HealthHeartRateDomain> getAllUnUploadHeartRate() {
        List<HealthHeartRateDomain> list = new ArrayList<>();

        HealthHeartRateDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthHeartRateDomainDao();
        // Covers every device of the current user.
        WhereCondition t1 = HealthHeartRateDomainDao.Properties.Upload.eq(0);
        WhereCondition t2 = HealthHeartRateDomainDao.Properties.UserId.eq(getUserId());

        list.addAll(dao.queryBuilder()
                .where(dao.queryBuilder().and(t1, t2))
                .list());
        return list;
    }

    /**
     * 获取所有未上传的心率
     */
    List<HealthHeartRateDomain> getAllUnUploadHeartRate(String deviceId) {
        List<HealthHeartRateDomain> list = new ArrayList<>();

        HealthHeartRateDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthHeartRateDomainDao();
        WhereCondition t4 = HealthHeartRateDomainDao.Properties.DeviceId.eq(deviceId);
        WhereCondition t1 = HealthHeartRateDomainDao.Properties.Upload.eq(0);
        WhereCondition t2 = HealthHeartRateDomainDao.Properties.UserId.eq(getUserId());

        list.addAll(dao.queryBuilder()
                .where(dao.queryBuilder().and(t1, t2, t4))
                .list());
        return list;
    }

    /**
     * 将未上传的心率设置为已上传
     */
    void updateUnUploadHeartRate(List<HealthHeartRateDomain> list) {
        // Each bean is given flag 1 and saved again through the replace path, one database round
        // per bean. An empty list does nothing.
        for (HealthHeartRateDomain bean : list) {
            bean.setUpload(1);
            saveHealthHeartRateDomain(bean);
        }
    }
}
