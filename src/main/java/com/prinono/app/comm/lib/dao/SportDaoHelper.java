/*
 * Reads and writes per-day step rows for the current user through greenDAO, optionally narrowed to
 * one device. A row holds day totals plus an items string: a JSON map from a slot index 0–95 to an
 * int array of steps, calories, distance and active time. The readers expand that map into a full
 * 96-entry list. Each save first deletes the row with the same date, user and device and then
 * inserts a new one. Upload state is a 0/1 flag that the unsent queries read and
 * updateUnUploadSport sets.
 */
package com.prinono.app.comm.lib.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DaoSession;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.HealthSportDomainDao;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.model.HealthSportBean;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.lanmenix.iot.common.model.StepBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

class SportDaoHelper extends DaoHelper {


    SportDaoHelper(DaoSession daoSession) {
        super(daoSession);
    }


    /**
     * The date range is inclusive at both ends (SQL BETWEEN), and user, device and range must all
     * match.
     */
    List<HealthSportDomain> getStepByDate(long startDate, long endDate, String deviceId) {

        WhereCondition condition1 = HealthSportDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        WhereCondition condition2 = HealthSportDomainDao.Properties.Date.between(startDate, endDate);
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();

        WhereCondition and1 = dao.queryBuilder().and(condition2, condition1, HealthSportDomainDao.Properties.DeviceId.eq(deviceId));
        return dao.queryBuilder().where(and1).list();
    }

    /**
     * No device id is set, so the row is stored under a null device and replaces only the user's
     * null-device row for that date. It is marked as already uploaded (1).
     */
    public void saveSport(StepBean st) {
        HealthSportDomain stepDate = new HealthSportDomain();
        stepDate.setSteps(st.getNumSteps());
        stepDate.setDate(DateUtil.formatDateToLong(st.getDate()));
        stepDate.setTotalTime(st.getTimeOfSeconds());
        stepDate.setCalories(st.getCalories());
        stepDate.setItems(st.getItems());
        stepDate.setDistances(st.getDistances());
        stepDate.setUserId(BusImpl.getInstance().getUserId());
        stepDate.setUpload(1);
        saveHealthSportDomain(stepDate);
    }

    /**
     * Always returns 96 beans; slots without data stay as empty beans. Not filtered by device, so
     * when several devices have a row for the day, one of them is used.
     */
    List<HealthSportItemBean> getStepItemByDate(long date) {
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition condition1 = HealthSportDomainDao.Properties.Date.eq(date);
        WhereCondition condition2 = HealthSportDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        WhereCondition and = dao.queryBuilder().and(condition1, condition2);
        HealthSportDomain st = dao.queryBuilder().where(and).limit(1).unique();
        List<HealthSportItemBean> data = new ArrayList<>(96);
        for (int i = 0; i < 96; i++) {
            data.add(new HealthSportItemBean());
        }
        if (st == null) {
            return data;
        }
        // Each map key is a slot index and becomes the list position. The array is read as steps,
        // calories, distance and active time, the same order saveSport writes.
        Map<Integer, int[]> temp = sportItem(st.getItems());
        if (Util.isMapEmpty(temp)) {
            return data;
        }
        for (Integer key : temp.keySet()) {
            int[] items = temp.get(key);
            HealthSportItemBean healthSportItemBean = new HealthSportItemBean();
            healthSportItemBean.setStepCount(items[0]);
            healthSportItemBean.setCalory(items[1]);
            healthSportItemBean.setDistance(items[2]);
            healthSportItemBean.setActiveTime(items[3]);
            // Keys must lie in 0–95, since set on the pre-filled list throws for any other index.
            data.set(key, healthSportItemBean);
        }
        return data;
    }

    /**
     * Same expansion as the overload without a device, but the row comes from getStepByDate(date,
     * deviceId).
     */
    List<HealthSportItemBean> getStepItemByDate(long date, String deviceId) {
        HealthSportDomain st = getStepByDate(date, deviceId);
        List<HealthSportItemBean> data = new ArrayList<>(96);
        for (int i = 0; i < 96; i++) {
            data.add(new HealthSportItemBean());
        }
        if (st == null) {
            return data;
        }
        Map<Integer, int[]> temp = sportItem(st.getItems());
        if (Util.isMapEmpty(temp)) {
            return data;
        }
        for (Integer key : temp.keySet()) {
            int[] items = temp.get(key);
            HealthSportItemBean healthSportItemBean = new HealthSportItemBean();
            healthSportItemBean.setStepCount(items[0]);
            healthSportItemBean.setCalory(items[1]);
            healthSportItemBean.setDistance(items[2]);
            healthSportItemBean.setActiveTime(items[3]);
            data.set(key, healthSportItemBean);
        }
        return data;
    }

    /**
     * Malformed JSON yields an empty map. Gson returns null for a null or empty string, which the
     * callers' Util.isMapEmpty check covers.
     */
    private Map<Integer, int[]> sportItem(String json) {
        Map<Integer, int[]> temp = null;
        try {
            // Only the first four array entries are read; saveSport also writes a fifth entry,
            // always 0.
            temp = new Gson().fromJson(json, new TypeToken<Map<Integer, int[]>>() {
            }.getType());
        } catch (Exception ex) {
            temp = new HashMap<>();
        }
        return temp;
    }

    /**
     * limit(1) lets unique() return one of several device rows for the day instead of failing.
     */
    HealthSportDomain getStepByDate(long currentDay) {
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition condition1 = HealthSportDomainDao.Properties.Date.eq(currentDay);
        WhereCondition condition2 = HealthSportDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        WhereCondition and1 = dao.queryBuilder().and(condition1, condition2);
        return dao.queryBuilder().where(and1).limit(1).unique();
    }

    /**
     * Without a limit, unique() throws if more than one row matches; saveHealthSportDomain keeps
     * one row per date, user and device.
     */
    HealthSportDomain getStepByDate(long currentDay, String deviceId) {
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition condition1 = HealthSportDomainDao.Properties.Date.eq(currentDay);
        WhereCondition condition2 = HealthSportDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        WhereCondition and1 = dao.queryBuilder().and(condition1, condition2, HealthSportDomainDao.Properties.DeviceId.eq(deviceId));
        return dao.queryBuilder().where(and1).unique();
    }


    /**
     * Across every device for that date, returns the row with the most steps. On a tie the earlier
     * row in list order is kept, and with no rows the result is null.
     */
    HealthSportDomain getMax(long date) {
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition condition1 = HealthSportDomainDao.Properties.Date.eq(date);
        WhereCondition condition2 = HealthSportDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        WhereCondition and1 = dao.queryBuilder().and(condition1, condition2);
        List<HealthSportDomain> list = dao.queryBuilder().where(and1).list();
        HealthSportDomain max = null;
        if (list != null && !list.isEmpty()) {
            max = list.get(0);
            for (HealthSportDomain s : list) {
                if (s.getSteps() > max.getSteps()) {
                    max = s;
                }
            }
        }
        return max;
    }

    List<HealthSportDomain> getAllStep() {
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition where = HealthSportDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        List<HealthSportDomain> list = dao.queryBuilder().where(where).list();
        return list;
    }

    /**
     * Every stored day for the current user on one device, with no date filter.
     */
    List<HealthSportDomain> getAllStep(String deviceId) {
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition where = HealthSportDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId());
        List<HealthSportDomain> list = dao.queryBuilder().where(where, HealthSportDomainDao.Properties.DeviceId.eq(deviceId)).list();
        return list;
    }


    /**
     * synchronized so that two saves through this helper cannot interleave their delete and
     * insert. A null device is matched with IS NULL because an SQL equality test against NULL
     * matches nothing.
     */
    synchronized void saveHealthSportDomain(HealthSportDomain domain) {
        LogUtil.d(domain.getDeviceId() + "," + domain.getSteps());
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition condition1 = HealthSportDomainDao.Properties.Date.eq(domain.getDate());
        WhereCondition condition2 = HealthSportDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition and1 = dao.queryBuilder().and(condition1, condition2, domain.getDeviceId() == null
                ? HealthSportDomainDao.Properties.DeviceId.isNull()
                : HealthSportDomainDao.Properties.DeviceId.eq(domain.getDeviceId()));
        // Deletes without detaching, so entity objects already cached in the session are not
        // detached.
        dao.queryBuilder().where(and1).buildDelete().executeDeleteWithoutDetachingEntities();
        dao.insert(domain);
    }

    /**
     * 保存运动数据
     */
    void saveSport(HealthSportBean healthSportBean, List<HealthSportItemBean> healthSportItemBeans, String deviceId) {
        long date = DateUtil.formatDateToLong(healthSportBean.getYear(),
                healthSportBean.getMonth(), healthSportBean.getDay());
        HealthSportDomain healthSportDomain = new HealthSportDomain();
        healthSportDomain.setDeviceId(deviceId);
        healthSportDomain.setCalories(healthSportBean.getTotalCalory());
        healthSportDomain.setDate(date);
        healthSportDomain.setUserId(getUserId());
        healthSportDomain.setDistances(healthSportBean.getTotalDistance());
        healthSportDomain.setSteps(healthSportBean.getTotalStepCount());
        healthSportDomain.setTotalTime(healthSportBean.getTotalActiveTime());
        healthSportDomain.setEffectiveSteps(healthSportBean.getEffectiveSteps());
        // New device data starts as not uploaded (0), so the unsent queries pick it up.
        healthSportDomain.setUpload(0);
        Map<Integer, int[]> temp = new HashMap<>();
        for (HealthSportItemBean bean : healthSportItemBeans) {
            if (bean.getStepCount() <= 0) {
                continue;
            }
            // The slot key is the bean's position found by indexOf. Slots past 95 and slots
            // without steps are left out, so a day with no steps stores the empty map "{}".
            int index = healthSportItemBeans.indexOf(bean);
            if (index > 95) {
                continue;
            }
            temp.put(index, new int[]{bean.getStepCount(), bean.getCalory(), bean.getDistance(), bean.getActiveTime(), 0});
        }
        String items = gson.toJson(temp);
        healthSportDomain.setItems(items);
        saveHealthSportDomain(healthSportDomain);
    }


    /**
     * 获取所有未上传到服务器的数据
     */
    List<HealthSportDomain> getAllUnUploadSport() {
        // Only the current user's rows with upload 0, from every device.
        List<HealthSportDomain> list = new ArrayList<>();
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition unUpload = HealthSportDomainDao.Properties.Upload.eq(0);
        WhereCondition where = HealthSportDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition and = dao.queryBuilder().and(unUpload, where);
        list.addAll(dao.queryBuilder().where(and).list());
        return list;
    }

    /**
     * 获取所有未上传到服务器的数据
     */
    List<HealthSportDomain> getAllUnUploadSport(String deviceId) {
        List<HealthSportDomain> list = new ArrayList<>();
        HealthSportDomainDao dao = DongHaDao.getInstance().getDaoSession().getHealthSportDomainDao();
        WhereCondition unUpload = HealthSportDomainDao.Properties.Upload.eq(0);
        WhereCondition where = HealthSportDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition and = dao.queryBuilder().and(unUpload, where, HealthSportDomainDao.Properties.DeviceId.eq(deviceId));
        list.addAll(dao.queryBuilder().where(and).list());
        return list;
    }

    /**
     * 将数据修改为已上传状态
     */
    void updateUnUploadSport(List<HealthSportDomain> uploadHealthSportDomains) {
        // Each row goes through saveHealthSportDomain, so it is deleted and re-inserted under its
        // own date, user and device rather than updated in place.
        for (HealthSportDomain healthSportDomain : uploadHealthSportDomains) {
            healthSportDomain.setUpload(1);
            saveHealthSportDomain(healthSportDomain);
        }
    }
}
