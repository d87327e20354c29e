/*
 * Keeps one greenDAO session over a local SQLite database and gives per-user reads and writes for
 * profiles, bound devices, device configs, goals, workout history, firmware-update states and
 * health indexes. Unit settings are kept as JSON through SPUtils. Most queries and deletes filter
 * on the current user id, which is read from BusImpl on every call, so switching users there
 * changes which rows later calls see. init must run first: it opens the database and builds the
 * session plus the three helpers that the daily sport, sleep and heart-rate methods forward to.
 * closeDaoSession undoes that. Most save methods act as an upsert by deleting rows that match a
 * key and then inserting the new entity, and several readers return a new default object instead
 * of null.
 */
package com.prinono.app.comm.lib.dao;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prinono.app.comm.lib.BusImpl;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.DaoMaster;
import com.prinono.app.comm.lib.domain.DaoSession;
import com.prinono.app.comm.lib.domain.DeviceConfigDomain;
import com.prinono.app.comm.lib.domain.DeviceConfigDomainDao;
import com.prinono.app.comm.lib.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.DeviceDomainDao;
import com.lanmenix.iot.common.domain.DfuUpdateStatesDomain;
import com.lanmenix.iot.common.domain.DfuUpdateStatesDomainDao;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.GoalDomainDao;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthIndexDomain;
import com.lanmenix.iot.common.domain.HealthIndexDomainDao;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.RunpaceRecordDomain;
import com.lanmenix.iot.common.domain.RunpaceRecordDomainDao;
import com.lanmenix.iot.common.domain.SportCountDomain;
import com.lanmenix.iot.common.domain.SportCountDomainDao;
import com.lanmenix.iot.common.domain.SportHeartRateDomain;
import com.lanmenix.iot.common.domain.SportHeartRateDomainDao;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.prinono.app.comm.lib.domain.SportHistoryDetailDomainDao;
import com.prinono.app.comm.lib.domain.SportHistoryDomain;
import com.lanmenix.iot.common.domain.SportHistoryDomainDao;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomainDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.domain.UserInfoDomainDao;
import com.prinono.app.comm.lib.log.DebugLog;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.model.HealthHeartRateBean;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.prinono.app.comm.lib.model.HealthSportBean;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Reached through getInstance. The constructor is protected, so only this package and subclasses
 * can create one. The session and helpers are plain instance fields shared by every caller. Only
 * the sport-item methods marked synchronized are serialized, so other calls may overlap.
 */
public class DongHaDao {

    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance once the field is non-null.
     */
    protected static volatile DongHaDao dongHaDao;
    /**
     * The three helper fields are built from daoSession in init. The daily step, sleep and
     * heart-rate reads and writes further down forward to them.
     */
    protected SportDaoHelper sportDaoHelper;
    protected SleepDaoHelper sleepDaoHelper;
    protected HeartRateDaoHelper heartRateDaoHelper;
    /**
     * Null before init and after closeDaoSession. getDaoSession turns that into an exception,
     * while methods that read the field directly use it as it is.
     */
    public DaoSession daoSession;
    /**
     * Used only by getUnits, to parse the units JSON stored in a device config.
     */
    protected Gson gson = new Gson();

    protected DongHaDao() {
    }

    /**
     * The first branch runs only while daoSession is null, so repeat calls keep the open session.
     * The application context is passed to the open helper so that it holds no shorter-lived
     * context. Calling init after closeDaoSession reopens the database and replaces all three
     * helpers with ones bound to the new session.
     */
    public void init(Context context) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "realme.db", null);

            // getWritableDb opens or creates the database. DaoMaster wraps it, and newSession
            // starts the one session that every DAO in this class is taken from.
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
            daoSession = daoMaster.newSession();
            sportDaoHelper = new SportDaoHelper(daoSession);
            sleepDaoHelper = new SleepDaoHelper(daoSession);
            heartRateDaoHelper = new HeartRateDaoHelper(daoSession);
        }
        // When a session already exists but a helper is still null, that helper is built here, so
        // all three helpers are non-null once init returns.
        if (sportDaoHelper == null) {
            sportDaoHelper = new SportDaoHelper(daoSession);
        }
        if (sleepDaoHelper==null){
            sleepDaoHelper = new SleepDaoHelper(daoSession);
        }
        if (heartRateDaoHelper==null){
            heartRateDaoHelper = new HeartRateDaoHelper(daoSession);
        }
        // With the test-user flag set, the current user's profile is loaded, or a default is
        // created. Its fields are then overwritten with fixed values and the TOKEN preference is
        // overwritten. The profile is stored through updateUserInfo, which deletes the row of the
        // user id held by BusImpl and then inserts this profile carrying the userId set here.
        if (BusImpl.isTestUser){
            UserInfoDomain infoDomain=getUserInfoDomain();
            infoDomain.setHeight(175);
            infoDomain.setWeight(60);
            infoDomain.setGender(1);
            infoDomain.setYear(2000);
            infoDomain.setMonth(11);
            infoDomain.setDay(11);
            infoDomain.setUserId("test132");
            infoDomain.setCreatedDateime("2019-11-11 12:12:12");
            infoDomain.setShowName("test");
            SPUtils.put("TOKEN","");
            updateUserInfo(infoDomain);
        }
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance. The returned object
     * still needs init before its database methods work.
     */
    public static DongHaDao getInstance() {
        if (dongHaDao == null) {
            synchronized (DongHaDao.class) {//双重锁定
                if (dongHaDao == null) {
                    dongHaDao = new DongHaDao();
                }
            }
        }
        return dongHaDao;
    }

    /**
     * Fails fast with a NullPointerException when init has not run or closeDaoSession has cleared
     * the field, instead of letting a later DAO call fail on a null session.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            throw new NullPointerException("init方法必须调用");
        }
        return daoSession;
    }


    /**
     * 清理运动数据
     */
    public void clearSport() {
        // Deletes every row in the sport history detail table, for all users and all devices,
        // unlike the user-scoped deletes further down.
        daoSession.getSportHistoryDetailDomainDao().deleteAll();
    }

    public void closeConnection() {
        closeDaoSession();
    }

    /**
     * Clears the session's cached entities, closes the database and nulls the field. The helpers
     * keep their old session references until the next init replaces them.
     */
    public void closeDaoSession() {
        if (null != daoSession) {
            daoSession.clear();
            daoSession.getDatabase().close();
            daoSession = null;
        }
    }
    //===============================运动类型==========================

    /**
     * 插入或修改运动类型
     * @param list
     */
    public void insertOrUpdateSportType(List<SportCountDomain> list){
        // A null list leaves the table untouched. An empty list still runs the delete, so it
        // removes all of the current user's sport types.
        if (list==null){
            return;
        }
        // Replaces the user's whole set rather than merging it: every row of the current user is
        // deleted, then the given list is inserted in one transaction. The delete does not detach
        // entities already held by the session.
        SportCountDomainDao sportCountDomainDao=DongHaDao.getInstance().getDaoSession().getSportCountDomainDao();
        WhereCondition whereCondition= SportCountDomainDao.Properties.UserId.eq(getUserId());
        sportCountDomainDao.queryBuilder().where(whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();
        sportCountDomainDao.insertInTx(list);
    }

    /**
     * 运动类型列表
     * @return
     */
    public List<SportCountDomain> getSportTypeDatas(){
        // Copies the query result into a new ArrayList, so the caller gets a modifiable list that
        // is empty when the user has no rows.
        List<SportCountDomain> dates=new ArrayList<>();
        SportCountDomainDao sportCountDomainDao=DongHaDao.getInstance().getDaoSession().getSportCountDomainDao();
        WhereCondition properties= SportCountDomainDao.Properties.UserId.eq(getUserId());
        dates.addAll(sportCountDomainDao.queryBuilder().where(properties).list());
        return dates;
    }


    /**
     * Returns only the dated statistic rows of the current user, across every device. The
     * isNotNull condition leaves out the undated per-device totals written by
     * updateSportHistoryStatistics, which getSportHistoryStatistics reads instead.
     */
    public List<SportHistoryDomain> getSportHistoryStatisticsWithMon(){
        List<SportHistoryDomain>dates=new ArrayList<>();
        SportHistoryDomainDao sportHistoryDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryDomainDao();
        WhereCondition properties= SportHistoryDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition date= SportHistoryDomainDao.Properties.Date.isNotNull();
        List<SportHistoryDomain> list=sportHistoryDomainDao.queryBuilder().where(sportHistoryDomainDao.queryBuilder().and(properties,date)).list();
        dates.addAll(list);
        return dates;
    }

    //==================================================用户数据==================================
    /**
     * 新增或修改
     */
    public void updateUserInfo(UserInfoDomain userDomain){
        // Gender may arrive as a character code. 70 and 77 are folded into the 0/1 scheme before
        // storing; any other value, including 0 and 1, is stored unchanged.
        UserInfoDomainDao userInfoDomainDao=daoSession.getUserInfoDomainDao();
        if (userDomain.getGender()==70){//'F'
            userDomain.setGender(1);
        }
        if (userDomain.getGender()==77){//'M'
            userDomain.setGender(0);
        }
        // The delete targets the row of the current user id from BusImpl, whatever userId
        // userDomain carries, and it runs before the insert.
        userInfoDomainDao.queryBuilder().where(UserInfoDomainDao.Properties.UserId.eq(getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();//delete
        // An insert failure is only printed and not rethrown. By then the current user's earlier
        // row has already been deleted.
        try{
            userInfoDomainDao.insert(userDomain);//insert
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     * @return
     */
    public UserInfoDomain getUserInfoDomain(){
        // Reads the profile of the user currently held by BusImpl; the overload below fills the
        // defaults.
        return getUserInfoDomain(BusImpl.getInstance().getUserId());
    }
    public UserInfoDomain getUserInfoDomain(String userId){
        // detachAll empties this DAO's identity scope, so the query builds the entity from the
        // stored row instead of returning an instance that was loaded earlier and may have been
        // changed in memory.
        UserInfoDomainDao userInfoDomainDao=daoSession.getUserInfoDomainDao();
        userInfoDomainDao.detachAll();
        UserInfoDomain userInfoDomain=userInfoDomainDao.queryBuilder().where(UserInfoDomainDao.Properties.UserId.eq(userId)).unique();
        // A stored row without a creation time gets a fixed default timestamp on the loaded
        // entity. Then clone() of that entity is returned instead of the entity itself.
        if(userInfoDomain!=null){
            if (TextUtils.isEmpty(userInfoDomain.getCreatedDateime())){
                userInfoDomain.setCreatedDateime("2019-12-01 12:12:12");
            }
            return userInfoDomain.clone();
        }else{
            // With no row, a new entity carrying only the user id and the default creation time is
            // returned and nothing is written to the database. Other fields stay as the
            // constructor sets them.
            UserInfoDomain user=new UserInfoDomain();
            user.setCreatedDateime("2019-12-01 12:12:12");
            user.setUserId(userId);
            return user;
        }
    }

    /**
     * 获取用户信息并补全默认值，不写入数据库
     * @return
     */
    public UserInfoDomain getUserInfoNotCreate(){
        // Same lookup as getUserInfoDomain(String) for the current user. It returns the loaded
        // entity itself rather than a clone, and then gives every zero field a usable default, so
        // callers get no zero height, weight or birth fields.
        String userId=BusImpl.getInstance().getUserId();
        UserInfoDomainDao userInfoDomainDao=daoSession.getUserInfoDomainDao();
        userInfoDomainDao.detachAll();
        UserInfoDomain userInfoDomain=userInfoDomainDao.queryBuilder().where(UserInfoDomainDao.Properties.UserId.eq(userId)).unique();
        if(userInfoDomain!=null){
            if (TextUtils.isEmpty(userInfoDomain.getCreatedDateime())){
                userInfoDomain.setCreatedDateime("2019-12-01 12:12:12");
            }

        }else{
            userInfoDomain=new UserInfoDomain();
            userInfoDomain.setCreatedDateime("2019-12-01 12:12:12");
            userInfoDomain.setUserId(userId);
        }
        // Birth-date parts default on their own: year from Constant.DEFAULT_YEAR, month 6, day 1.
        // So a stored year with zero month and day becomes month 6, day 1 of that year.
        if (userInfoDomain.getYear()==0){
            userInfoDomain.setYear(Constant.DEFAULT_YEAR);
        }
        if (userInfoDomain.getMonth()==0){
            userInfoDomain.setMonth(6);
        }
        if (userInfoDomain.getDay()==0){
            userInfoDomain.setDay(1);
        }
        // A zero height becomes 175 cm and heightLb is recomputed to match: 175 / 2.54 = 68.9,
        // rounded to 69. A non-zero height keeps whatever heightLb was stored.
        if (userInfoDomain.getHeight()==0){
            userInfoDomain.setHeight(175);
            userInfoDomain.setHeightLb(cm2inchs(175));
        }
        // A zero weight becomes 60 kg with weightLb 132, because 60 * 2.2046225 = 132.28, which
        // rounds to 132.
        if (userInfoDomain.getWeight()==0){
            userInfoDomain.setWeight(60);
            userInfoDomain.setWeightLb(kg2lb(60.0F));
        }
        // Gender is forced into {0, 1}: any other value becomes 0. That includes 70, which
        // updateUserInfo would have mapped to 1.
        if (userInfoDomain.getGender()!=0&&userInfoDomain.getGender()!=1){
            userInfoDomain.setGender(0);
        }
        return userInfoDomain;
    }


    /**
     * Rounds to the nearest whole inch: 180 cm gives 70.87, returned as 71. Math.round on a float
     * yields an int, so no fractional inch is kept.
     */
    public static int cm2inchs(int cm) {
        return Math.round(cm / 2.54F);
    }

    /**
     * Rounds to a whole pound even though the return type is float. Math.round gives an int, which
     * is widened back to float, so 70 kg gives 154.32 and returns 154.0.
     */
    public static float kg2lb(float kg) {
        return Math.round(kg * 2.2046225F);
    }

    /**
     * 用户设备配置信息
     *
     * @param deviceConfigDomain
     */
    public void updateDeviceConfigDomain(DeviceConfigDomain deviceConfigDomain) {
        try {
            // Replaces the config for the pair (current user, config's deviceId) and logs the
            // sport-mode flag. Any exception, including the NullPointerException from a null
            // daoSession, is caught and dropped without logging, so callers get no sign of
            // failure.
            DeviceConfigDomainDao deviceConfigDomainDao = daoSession.getDeviceConfigDomainDao();
            deviceConfigDomainDao.queryBuilder().where(DeviceConfigDomainDao.Properties.UserId.eq(getUserId()),
                    DeviceConfigDomainDao.Properties.DeviceId.eq(deviceConfigDomain.getDeviceId())).
                    buildDelete().executeDeleteWithoutDetachingEntities();
            deviceConfigDomainDao.insert(deviceConfigDomain);
            DebugLog.i("updateDeviceConfigDomain"+deviceConfigDomain.getSportModeSelectBool());
        } catch (Exception e) {
        }
    }

    /**
     * 插入或替换设备配置
     * @param deviceConfigDomain
     */
    public void insertOrReplaceDeviceConfigDomain(DeviceConfigDomain deviceConfigDomain){
        try {
            // Same delete-then-insert on (current user, deviceId) as updateDeviceConfigDomain,
            // with the same silent catch. The two differ only in their log tag.
            DeviceConfigDomainDao deviceConfigDomainDao = daoSession.getDeviceConfigDomainDao();
            deviceConfigDomainDao.queryBuilder().where(DeviceConfigDomainDao.Properties.UserId.eq(getUserId()),
                    DeviceConfigDomainDao.Properties.DeviceId.eq(deviceConfigDomain.getDeviceId())).
                    buildDelete().executeDeleteWithoutDetachingEntities();
            deviceConfigDomainDao.insert(deviceConfigDomain);
            DebugLog.i("insertOrReplaceDeviceConfigDomain"+deviceConfigDomain.getSportModeSelectBool());

        } catch (Exception e) {
        }
    }

    public void deleteDeviceConfigDomain(String mac) {
        // Removes the config row for the current user and the given device id. Exceptions are
        // swallowed, so with no session the call simply does nothing.
        try {
            DeviceConfigDomainDao deviceConfigDomainDao = daoSession.getDeviceConfigDomainDao();
            deviceConfigDomainDao.queryBuilder().where(DeviceConfigDomainDao.Properties.UserId.eq(getUserId()),
                    DeviceConfigDomainDao.Properties.DeviceId.eq(mac)).
                    buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
    }


    /**
     * 用户目标配置信息
     *
     * @param goalDomain
     */
    public void updateGoalDomain(GoalDomain goalDomain) {
        // Goals are keyed per (current user, sourceMac). An existing row for that pair is removed
        // before the new goal is inserted, and errors are printed, not rethrown.
        try {
            GoalDomainDao goalDomainDao;
            goalDomainDao = daoSession.getGoalDomainDao();
            if (goalDomainDao != null) {
                goalDomainDao.queryBuilder().where(GoalDomainDao.Properties.UserId.eq(getUserId()), GoalDomainDao.Properties.SourceMac.eq(goalDomain.getSourceMac()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                goalDomainDao.insert(goalDomain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored goal for the current user and device, or a new unsaved goal carrying that
     * user id and mac. detachAll first makes the query build the entity from the stored row rather
     * than reuse an instance a caller may have changed.
     */
    public GoalDomain getGoalDomain(String mac) {
        GoalDomainDao daoInfo = daoSession.getGoalDomainDao();
        daoInfo.detachAll();
        GoalDomain goalDomain = daoInfo.queryBuilder()
                .where(GoalDomainDao.Properties.UserId.eq(getUserId()), GoalDomainDao.Properties.SourceMac.eq(mac))
                .unique();

        if (goalDomain == null) {
            goalDomain = new GoalDomain();
            goalDomain.setUserId(BusImpl.getInstance().getUserId());
            goalDomain.setSourceMac(mac);
        }
        // Zero fields get defaults: 8000 steps, 100 calories, 10000 distance, 65 weight and 480
        // sleep time. Since zero counts as unset, a goal saved as 0 reads back as the default. The
        // defaults are not written back unless the caller saves the result.
        if (goalDomain.getNumSteps() == 0) {
            goalDomain.setNumSteps(8000);
        }
        if (goalDomain.getCalories() == 0) {
            goalDomain.setCalories(100);
        }
        if (goalDomain.getDistances() == 0) {
            goalDomain.setDistances(10000);
        }
        if (goalDomain.getWeight() == 0f) {
            goalDomain.setWeight(65f);
        }
        if (goalDomain.getSleepTime() == 0) {
            goalDomain.setSleepTime(480);
        }
        return goalDomain;
    }


    /**
     * Goes through getInstance().getDaoSession(), so it throws when init has not run instead of
     * failing on a null field. With no row, a new config bound to the current user and this device
     * id is built but not stored. Either way clone() of the config is returned.
     */
    public DeviceConfigDomain getDeviceConfigDomain(String deviceId) {
        DeviceConfigDomainDao daoInfo = getInstance().getDaoSession().getDeviceConfigDomainDao();
        daoInfo.detachAll();

        DeviceConfigDomain deviceConfigDomain = daoInfo.queryBuilder()
                .where(DeviceConfigDomainDao.Properties.UserId.eq(getUserId()),DeviceConfigDomainDao.Properties.DeviceId.eq(deviceId))
                .unique();
        if (deviceConfigDomain == null) {
            deviceConfigDomain = new DeviceConfigDomain();
            deviceConfigDomain.setUserId(getUserId());
            deviceConfigDomain.setDeviceId(deviceId);
        }
        return deviceConfigDomain.clone();
    }

    /**
     * Same delete as deleteDeviceConfigDomain but with no try block, so a database error or a
     * missing session reaches the caller.
     */
    public void removeDeviceConfigDomain(String deviceId) {
        DeviceConfigDomainDao deviceConfigDomainDao = daoSession.getDeviceConfigDomainDao();
        deviceConfigDomainDao.queryBuilder().where(DeviceConfigDomainDao.Properties.UserId.eq(getUserId()),
                DeviceConfigDomainDao.Properties.DeviceId.eq(deviceId)).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 通过mac地址查出对象，如果不存在返回新对象
     *
     * @param macAddress mac地址
     * @return 返回对象
     */
    public DeviceDomain getDeviceDomain(String macAddress) {
        // Looks up the device by current user and mac with unique(), which expects at most one
        // match; saveDevice keeps one row per pair. A miss is logged and answered with an empty
        // DeviceDomain that has neither mac nor user id set, so callers cannot detect absence by
        // checking for null.
        DeviceDomainDao daoInfo =getDaoSession().getDeviceDomainDao();
        WhereCondition userId =DeviceDomainDao.Properties.UserId.eq(getUserId()) ;
        WhereCondition mac = DeviceDomainDao.Properties.MacAddress .eq(macAddress);
        DeviceDomain deviceDomain = daoInfo.queryBuilder()
                .where(userId,mac)
                .build()
                .unique();
        if (deviceDomain == null) {
            DebugLog.d(" DeviceDomain 解析错误重新new");
            deviceDomain = new DeviceDomain();
        }
        return deviceDomain;
    }

    /**
     * 用户绑定的所有设备
     *
     * @return
     */
    public List<DeviceDomain> getDevices() {
        // Every device row of the current user, returned as the list the query produces.
        // getAllDevices runs the identical query.
        DeviceDomainDao daoInfo = getDaoSession().getDeviceDomainDao();
        WhereCondition uid = DeviceDomainDao.Properties.UserId.eq(getUserId());
        List<DeviceDomain> list = daoInfo.queryBuilder().where(uid).list();
        return list;
    }

    /**
     * 用户绑定的所有设备
     *
     *
     * @return
     */
    public List<DeviceDomain> getAllDevices() {
        // Same query and result as getDevices.
        DeviceDomainDao daoInfo = getDaoSession().getDeviceDomainDao();
        WhereCondition uid = DeviceDomainDao.Properties.UserId.eq(getUserId());
        List<DeviceDomain> list = daoInfo.queryBuilder().where(uid).list();
        return list;
    }

    /**
     * Unlike getDeviceDomain, a missing device yields null here rather than an empty object.
     */
    public DeviceDomain getDeviceByMac(String mac) {
        DeviceDomainDao daoInfo = getDaoSession().getDeviceDomainDao();
        WhereCondition uid = DeviceDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition macAddress = DeviceDomainDao.Properties.MacAddress.eq(mac);
        DeviceDomain device=daoInfo.queryBuilder().where(uid,macAddress).unique();
        return device;
    }

    /**
     * Created along with the instance. saveDevice and delete(DeviceDomain) pass devices to it
     * after changing the local table; the NoUpload and UnUpload variants skip it.
     */
    private DevicePresenter devicePresenter = new DevicePresenter();

    /**
     * 当前用户绑定设备，Mac 相同的只保留最新的一个
     *
     * @param device
     */
    public void saveDevice(DeviceDomain device) {
        // A null device, or one with a null or empty mac, is ignored. Otherwise the device is
        // stamped with the current user id, any row with the same mac for that user is deleted,
        // and the device is inserted. Only then is it handed to devicePresenter.uploadServer, so
        // the local table has already changed if that call throws.
        if (device == null) return;
        LogUtil.d(device);
        if (TextUtils.isEmpty(device.getMacAddress())) return;
        device.setUserId(getUserId());
        DeviceDomainDao daoInfo = getDaoSession().getDeviceDomainDao();
        WhereCondition whereMac = DeviceDomainDao.Properties.MacAddress.eq(device.getMacAddress());
        WhereCondition uid = DeviceDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition condition = daoInfo.queryBuilder().and(whereMac, uid);
        daoInfo.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
        daoInfo.insert(device);
        devicePresenter.uploadServer(device);
    }

    /**
     * Same replace-by-mac as saveDevice, without the devicePresenter call.
     */
    public void saveDeviceNoUpload(DeviceDomain device) {
        if (device == null) return;
        LogUtil.d(device);
        if (TextUtils.isEmpty(device.getMacAddress())) return;
        device.setUserId(getUserId());
        DeviceDomainDao daoInfo = getDaoSession().getDeviceDomainDao();
        WhereCondition whereMac = DeviceDomainDao.Properties.MacAddress.eq(device.getMacAddress());
        WhereCondition uid = DeviceDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition condition = daoInfo.queryBuilder().and(whereMac, uid);
        daoInfo.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
        daoInfo.insert(device);
    }

    /**
     * 解绑某个设备，并通知服务器
     *
     * @param device
     */
    public void delete(DeviceDomain device) {
        // Unlike saveDevice, there is no mac check, so the delete matches whatever mac the device
        // holds. The device is stamped with the current user id, its local row is deleted, and
        // then it is passed to devicePresenter.uploadUnDeviceServer.
        if (device == null) return;
        device.setUserId(getUserId());
        DeviceDomainDao daoInfo = getDaoSession().getDeviceDomainDao();
        WhereCondition whereMac = DeviceDomainDao.Properties.MacAddress.eq(device.getMacAddress());
        WhereCondition uid = DeviceDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition condition = daoInfo.queryBuilder().and(whereMac, uid);

        daoInfo.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
        devicePresenter.uploadUnDeviceServer(device);
    }

    /**
     * 解绑某个设备，不通知服务器
     *
     * @param device
     */
    public void deleteUnUpload(DeviceDomain device) {
        // Local unbind only: the same delete as delete(DeviceDomain), without the devicePresenter
        // call.
        if (device == null) return;
        device.setUserId(getUserId());
        DeviceDomainDao daoInfo = getDaoSession().getDeviceDomainDao();
        WhereCondition whereMac = DeviceDomainDao.Properties.MacAddress.eq(device.getMacAddress());
        WhereCondition uid = DeviceDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition condition = daoInfo.queryBuilder().and(whereMac, uid);

        daoInfo.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除当前用户所有绑定的设备信息
     */
    public void delete() {
        // Removes every bound device of the current user from the local table. devicePresenter is
        // not called, and the configs, goals and sport data of those devices stay in their own
        // tables.
        DeviceDomainDao daoInfo = getDaoSession().getDeviceDomainDao();
        WhereCondition uid = DeviceDomainDao.Properties.UserId.eq(getUserId());
        daoInfo.queryBuilder().where(uid).buildDelete().executeDeleteWithoutDetachingEntities();
    }

      /*------------------------------ 运动页面------------------------------------------*/

    public HealthSportDomain getStepByDate(long date,String sourceMac) {
        // When the field is null, this falls back to a temporary helper built from the current
        // session, without storing it. Only this method and the range overload below have that
        // fallback. The other sport, sleep and heart-rate methods use the helper fields directly,
        // so they need init to have run.
        SportDaoHelper sportDaoHelper = this.sportDaoHelper;
        if (sportDaoHelper == null) {
            sportDaoHelper = new SportDaoHelper(daoSession);
        }
        return sportDaoHelper.getStepByDate(date,sourceMac);
    }

    public List<HealthSportDomain> getStepByDate(long start, long end,String sourceMac) {
        SportDaoHelper sportDaoHelper = this.sportDaoHelper;
        if (sportDaoHelper == null) {
            sportDaoHelper = new SportDaoHelper(daoSession);
        }
        return sportDaoHelper.getStepByDate(start, end,sourceMac);
    }

    /**
     * Forwards the date to the sport helper's getMax. Unlike getStepByDate, there is no sourceMac
     * parameter.
     */
    public HealthSportDomain getMaxStepByDate(long date) {
        return sportDaoHelper.getMax(date);
    }

    public List<HealthSportDomain> getAllStep() {
        return sportDaoHelper.getAllStep();
    }
    public List<HealthSportDomain> getAllStep(String sourceMac) {
        return sportDaoHelper.getAllStep(sourceMac);
    }

    /**
     * The overload without sourceMac and the one with it both pass their arguments unchanged to
     * the helper, which decides how the mac-less version selects rows.
     */
    public List<HealthSportItemBean> getStepItemByDate(long date) {
        return sportDaoHelper.getStepItemByDate(date);
    }

    public List<HealthSportItemBean> getStepItemByDate(long date,String sourceMac) {
        return sportDaoHelper.getStepItemByDate(date,sourceMac);
    }

    /**
     * Every sleep read in this block goes to sleepDaoHelper with its arguments unchanged.
     */
    public HealthSleepDomain getSleepByDate(long date) {
        return sleepDaoHelper.getSleepByDate(date);
    }
    public HealthSleepDomain getSleepByDate(long date,String sourceMac) {
        return sleepDaoHelper.getSleepByDate(date,sourceMac);
    }

    public List<HealthSleepDomain> getSleepByDate(long start, long end,String sourceMac) {
        return sleepDaoHelper.getSleepByDate(start, end,sourceMac);
    }


    public List<HealthSleepItemBean> getSleepItemByDate(long date) {
        return sleepDaoHelper.getSleepItemByDate(date);

    }

    public List<HealthSleepItemBean> getSleepItemByDate(long date,String sourceMac) {
        return sleepDaoHelper.getSleepItemByDate(date,sourceMac);
    }

    public List<HealthSleepDomain> getAllSleep() {
        return sleepDaoHelper.getAllSleep();
    }
    public List<HealthSleepDomain> getAllSleep(String sourceMac) {
        return sleepDaoHelper.getAllSleep(sourceMac);
    }

    /**
     * Heart-rate reads go to heartRateDaoHelper in the same way, with and without a source mac.
     */
    public HealthHeartRateDomain getHeartRateByDate(long date) {
        return heartRateDaoHelper.getHeartRateByDate(date);
    }
    public HealthHeartRateDomain getHeartRateByDate(long date,String sourceMac) {
        return heartRateDaoHelper.getHeartRateByDate(date,sourceMac);
    }

    public List<HealthHeartRateDomain> getHeartRateByDate(long start, long end,String sourceMac) {
        return heartRateDaoHelper.getHeartRateByDate(start, end,sourceMac);
    }

    public List<HealthHeartRateDomain> getAllHeartRate() {
        return heartRateDaoHelper.getAllHeartRate();
    }

    public List<HealthHeartRateDomain> getAllHeartRate(String sourceMac) {
        return heartRateDaoHelper.getAllHeartRate(sourceMac);
    }
    public List<HealthHeartRateItemBean> getHeartRateItemsByDate(long date){
        return heartRateDaoHelper.getHeartRateItemsByDate(date);

    }
    public List<HealthHeartRateItemBean> getHeartRateItemsByDate(long date,String sourceMac){
        return heartRateDaoHelper.getHeartRateItemsByDate(date,sourceMac);

    }

    /**
     * Read on every call rather than cached, so each query uses whichever user BusImpl holds at
     * that moment. A user switch takes effect on the next call without a new init.
     */
    private String getUserId() {
        return BusImpl.getInstance().getUserId();
    }

    /**
     * Daily sport, sleep and heart-rate saves only forward: the bean, its item list and the source
     * mac reach the helper as given.
     */
    public void saveSport(HealthSportBean healthSportBean, List<HealthSportItemBean> list, String sourceMac) {
        sportDaoHelper.saveSport(healthSportBean, list, sourceMac);
    }

    public void saveHealthSportDomain(HealthSportDomain task) {
        sportDaoHelper.saveHealthSportDomain(task);
    }

    public void saveSleep(HealthSleepBean sleep, List<HealthSleepItemBean> list, String sourceMac) {
        sleepDaoHelper.saveSleep(sleep, list, sourceMac);
    }


    public void saveHealthSleepDomain(HealthSleepDomain task) {
        sleepDaoHelper.saveHealthSleepDomain(task);
    }

    public void saveHeartRate(HealthHeartRateBean heartRateBean, List<HealthHeartRateItemBean> list, String sourceMac) {
        heartRateDaoHelper.saveHeartRate(heartRateBean, list, sourceMac);
    }

    public void saveHealthHeartRateDomain(HealthHeartRateDomain task) {
        heartRateDaoHelper.saveHealthHeartRateDomain(task);
    }


    /**
     * Upload bookkeeping for daily data. The getAllUnUpload and updateUnUpload methods forward to
     * the matching helper, which decides how rows are selected and flagged.
     */
    public List<HealthSportDomain> getAllUnUploadSport() {
        return sportDaoHelper.getAllUnUploadSport();
    }

    public List<HealthSportDomain> getAllUnUploadSport(String sourceMac) {
        return sportDaoHelper.getAllUnUploadSport(sourceMac);
    }

    public void updateUnUploadSport(List<HealthSportDomain> list) {
        sportDaoHelper.updateUnUploadSport(list);
    }


    public void updateUnUploadSleep(List<HealthSleepDomain> list) {
        sleepDaoHelper.updateUnUploadSleep(list);

    }

    public List<HealthSleepDomain> getAllUnUploadSleep() {
        return sleepDaoHelper.getAllUnUploadSleep();

    }

    public List<HealthSleepDomain> getAllUnUploadSleep(String sourceMac) {
        return sleepDaoHelper.getAllUnUploadSleep(sourceMac);

    }

    public List<HealthHeartRateDomain> getAllUnUploadHeartRate() {
        return heartRateDaoHelper.getAllUnUploadHeartRate();

    }

    public List<HealthHeartRateDomain> getAllUnUploadHeartRate(String sourceMac) {
        return heartRateDaoHelper.getAllUnUploadHeartRate(sourceMac);

    }

    public void updateUnUploadHeartRate(List<HealthHeartRateDomain> list) {
        heartRateDaoHelper.updateUnUploadHeartRate(list);
    }




    /**
     * Flags each detail as uploaded (isUpload 1) and stores it through insertSportDetailItem,
     * which replaces any row with the same current user, datetime and source mac. Each item gets
     * its own delete and insert. A null list throws a NullPointerException at the loop.
     */
    public void updateUnUploadSportHistoryDetailDomain(List<SportHistoryDetailDomain> list) {
        for (SportHistoryDetailDomain domain : list) {
            domain.setIsUpload(1);
            insertSportDetailItem(domain);
        }
    }

    /**
     * Same pattern for summary items: isUpload is set to 1, then insertSportItem replaces the row
     * keyed by current user, datetime and source mac.
     */
    public void updateUnUploadSportHistoryListDomain(List<SportHistoryListDomain> list) {
        for (SportHistoryListDomain domain : list) {
            domain.setIsUpload(1);
            insertSportItem(domain);
        }
    }

    /**
     * 初始手环配置信息
     *
     * @param deviceConfigDomain 手环对应的配置信息
     */
    public void insertOrReplaceDeviceConfig(DeviceConfigDomain deviceConfigDomain) {
        // Unlike insertOrReplaceDeviceConfigDomain, the delete here is scoped to the user only.
        // Every config of every device of the current user is removed, leaving this one as the
        // only row. Exceptions are not caught.
        DeviceConfigDomainDao deviceConfigDomainDao = DongHaDao.getInstance().getDaoSession().getDeviceConfigDomainDao();
        WhereCondition whereCondition = DeviceConfigDomainDao.Properties.UserId.eq(getUserId());
        deviceConfigDomainDao.queryBuilder().where(whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();
        deviceConfigDomainDao.insert(deviceConfigDomain);
    }

    /**
     * 保存运动的统计
     * @param domain
     */
    public void updateSportHistoryStatistics(SportHistoryDomain domain) {
        SportHistoryDomainDao sportHistoryDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryDomainDao();

        // This device-id filter is part of both deletes below, so rows of other devices are never
        // removed.
        WhereCondition whereCondition=SportHistoryDomainDao.Properties.DeviceId.eq(domain.getDeviceId());

        // With a legal date, only that date's row for this device is replaced. Otherwise only the
        // undated row of this device for the user is deleted before the insert.
        if (StringUtil.isLegal(domain.getDate())) {
            sportHistoryDomainDao.queryBuilder().where(SportHistoryDomainDao.Properties.UserId.eq(getUserId()),
                    SportHistoryDomainDao.Properties.Date.eq(domain.getDate()),whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();
        }else{
            sportHistoryDomainDao.queryBuilder().where(SportHistoryDomainDao.Properties.UserId.eq(getUserId()),
                    SportHistoryDomainDao.Properties.Date.isNull(),whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // The insert runs after either delete. So a (user, device, date) key, or a (user, device,
        // undated) key, ends with the inserted row as its only row.
        sportHistoryDomainDao.insert(domain);
    }

    /**
     * 获取运动的统计
     * @param deviceId
     * @return
     */
    public SportHistoryDomain getSportHistoryStatistics(String deviceId){
        // Reads the undated row that updateSportHistoryStatistics keeps per device and returns the
        // first match, or null when there is none. The isNull condition leaves out dated rows.
        List<SportHistoryDomain>dates=new ArrayList<>();
        SportHistoryDomainDao sportHistoryDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryDomainDao();
        WhereCondition properties= SportHistoryDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition date= SportHistoryDomainDao.Properties.Date.isNull();

        WhereCondition whereCondition=SportHistoryDomainDao.Properties.DeviceId.eq(deviceId);

        List<SportHistoryDomain> list=sportHistoryDomainDao.queryBuilder().where(sportHistoryDomainDao.queryBuilder().and(properties,date,whereCondition)).list();
        dates.addAll(list);

        if (dates.size()>0){
            return dates.get(0);
        }else {
            return null;
        }
    }

    /**
     * Removes all statistic rows of the current user for that device: both the undated total and
     * every dated row.
     */
    public void deleteSportHistoryStatistics(String deviceId) {
        SportHistoryDomainDao sportHistoryDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryDomainDao();
        WhereCondition whereCondition=SportHistoryDomainDao.Properties.DeviceId.eq(deviceId);
        sportHistoryDomainDao.queryBuilder().where(SportHistoryDomainDao.Properties.UserId.eq(getUserId()),whereCondition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /*
     * 增加或替换运动记录的某单项
     * @param item
     */
    public synchronized void insertSportItem(SportHistoryListDomain item) {
        // Replaces the row keyed by (current user, item datetime, item source mac). The method
        // locks the singleton, like the other synchronized sport-item methods, so two threads
        // cannot interleave their delete and insert here. Methods without synchronized are not
        // held back by that lock.
        SportHistoryListDomainDao sportHistoryListDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryListDomainDao();
        WhereCondition whereCondition = SportHistoryListDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = SportHistoryListDomainDao.Properties.Datetime.eq(item.getDatetime());
        WhereCondition whereSourceMac = SportHistoryListDomainDao.Properties.SourceMac.eq(item.getSourceMac());
        sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition, timeCondition, whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();
        sportHistoryListDomainDao.insert(item);
    }

    /**
     * 删除某单项
     * @param sourceMac
     * @param datetime
     */
    public synchronized void delSportItem(String sourceMac, String datetime){
        // Exact-match delete on the same three-part key that insertSportItem uses.
        SportHistoryListDomainDao sportHistoryListDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryListDomainDao();
        WhereCondition whereCondition = SportHistoryListDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = SportHistoryListDomainDao.Properties.Datetime.eq(datetime);
        WhereCondition whereSourceMac = SportHistoryListDomainDao.Properties.SourceMac.eq(sourceMac);
        sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition, timeCondition, whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 删除某天已上传的记录
     * @param sourceMac
     * @param day
     */
    public synchronized void delSportItemByDay(String sourceMac, String  day){
        // Datetime is matched with LIKE %day%, a substring test, so a row qualifies if the day
        // text appears anywhere in its stored datetime. Only rows already flagged uploaded
        // (IsUpload 1) are removed; items of that day not yet uploaded remain.
        SportHistoryListDomainDao sportHistoryListDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryListDomainDao();
        WhereCondition whereCondition = SportHistoryListDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryListDomainDao.Properties.SourceMac.eq(sourceMac);
        WhereCondition whereUpload = SportHistoryListDomainDao.Properties.IsUpload.eq(1);
        WhereCondition timeCondition = SportHistoryListDomainDao.Properties.Datetime.like("%" + day + "%");
        sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition, timeCondition, whereSourceMac,whereUpload)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除所有带sid的运动记录
     * @param sourceMac
     */
    public synchronized void delAllSportItem(String sourceMac){
        // Removes the current user's items from that mac that carry a non-null Sid; items without
        // a Sid stay.
        SportHistoryListDomainDao sportHistoryListDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryListDomainDao();
        WhereCondition whereCondition = SportHistoryListDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryListDomainDao.Properties.SourceMac.eq(sourceMac);
        WhereCondition whereSport = SportHistoryListDomainDao.Properties.Sid.isNotNull();
        sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition,whereSport,whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 某段时间的健康运动记录数据
     * @param datetime
     * @return
     */
    public List<SportHistoryListDomain> getSportHistoryList(String datetime, String sourceMac){
        // Without a legal datetime, all of the user's items for that mac are returned; otherwise
        // only those whose Datetime contains the given text. Both branches sort by Datetime
        // descending, which compares the stored values, so newest-first holds only while they
        // share one sortable format.
        List<SportHistoryListDomain>dates=new ArrayList<>();
        SportHistoryListDomainDao sportHistoryListDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryListDomainDao();
        WhereCondition whereCondition = SportHistoryListDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryListDomainDao.Properties.SourceMac.eq(sourceMac);
        if (!StringUtil.isLegal(datetime)) {//没有日期参数，拿所有的
            List<SportHistoryListDomain> list=sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition,whereSourceMac)).orderDesc(SportHistoryListDomainDao.Properties.Datetime).list();
            dates.addAll(list);
        }else{
            WhereCondition timeCondition = SportHistoryListDomainDao.Properties.Datetime.like("%" + datetime + "%");
            List<SportHistoryListDomain> list=sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition, timeCondition,whereSourceMac)).orderDesc(SportHistoryListDomainDao.Properties.Datetime).list();
            dates.addAll(list);
        }
        return dates;
    }

    /**
     * 获取某天的运动
     * @param datetime
     * @param sourceMac
     * @return
     */
    public SportHistoryListDomain getSportByDate(String datetime, String sourceMac) {
        // Exact datetime match for the user and mac. When duplicates exist, the first row the
        // query returns wins; null means no match.
        List<SportHistoryListDomain>dates=new ArrayList<>();
        SportHistoryListDomainDao sportHistoryListDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryListDomainDao();
        WhereCondition whereCondition = SportHistoryListDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = SportHistoryListDomainDao.Properties.Datetime.eq(datetime);
        WhereCondition whereSourceMac = SportHistoryListDomainDao.Properties.SourceMac.eq(sourceMac);
        List<SportHistoryListDomain> list=sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition, timeCondition,whereSourceMac)).list();
        dates.addAll(list);
        if (dates.size()>0){
            return dates.get(0);
        }else {
            return null;
        }
    }

    /**
     * Covers every source mac of the current user and returns rows with IsUpload 0. The condition
     * held in whereSourceMac filters on IsUpload, not on a mac.
     */
    public List<SportHistoryListDomain> getUnUploadSportList() {
        List<SportHistoryListDomain>dates=new ArrayList<>();
        SportHistoryListDomainDao sportHistoryListDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryListDomainDao();
        WhereCondition whereCondition = SportHistoryListDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryListDomainDao.Properties.IsUpload.eq(0);
        List<SportHistoryListDomain> list=sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition, whereSourceMac)).list();
        dates.addAll(list);
        return dates;
    }

    /**
     * 保存某运动记录的详细项
     * @param item
     */
    public synchronized void insertSportDetailItem(SportHistoryDetailDomain  item){
        // Detail-table counterpart of insertSportItem, keyed and synchronized the same way.
        // updateUnUploadSportHistoryDetailDomain also writes through it.
        SportHistoryDetailDomainDao detailDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = SportHistoryDetailDomainDao.Properties.Datetime.eq(item.getDatetime());
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.SourceMac.eq(item.getSourceMac());
        detailDomainDao.queryBuilder().where(detailDomainDao.queryBuilder().and(whereCondition, timeCondition,whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();
        detailDomainDao.insert(item);
    }

    /**
     * 删除某次运动的所有详情数据
     * @param sid
     * @param sourceMac
     */
    public void delSportDetailItem(String sid,String sourceMac){
        // When StringUtil.isLegal accepts the sid, only that workout's detail rows for the user
        // and mac are deleted. Otherwise every detail row of that user and mac is removed, so a
        // rejected sid widens the delete to the whole device.
        SportHistoryDetailDomainDao detailDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.SourceMac.eq(sourceMac);
        if(StringUtil.isLegal(sid)){
            WhereCondition sportId = SportHistoryDetailDomainDao.Properties.Sid.eq(sid);
            detailDomainDao.queryBuilder().where(detailDomainDao.queryBuilder().and(whereCondition, sportId,whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();
        }else {
            detailDomainDao.queryBuilder().where(whereCondition,whereSourceMac).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 删除某时间点的运动详情
     * @param sourceMac
     * @param datetime
     */
    public void delSportItemByDateTime(String sourceMac, String  datetime){
        // Exact Datetime match, unlike delSportItemsByDateTime below, which deletes every detail
        // whose Datetime contains the text.
        SportHistoryDetailDomainDao detailDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.SourceMac.eq(sourceMac);
        WhereCondition sportId = SportHistoryDetailDomainDao.Properties.Datetime.eq(datetime);
        detailDomainDao.queryBuilder().where(detailDomainDao.queryBuilder().and(whereCondition, sportId,whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除时间包含datetime的所有运动详情
     * @param sourceMac
     * @param datetime
     */
    public void delSportItemsByDateTime(String sourceMac, String  datetime){
        // Substring match through LIKE, so a shorter text such as a day deletes every detail
        // recorded within it for that user and mac.
        SportHistoryDetailDomainDao detailDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.SourceMac.eq(sourceMac);
        WhereCondition sportId = SportHistoryDetailDomainDao.Properties.Datetime.like("%" + datetime + "%");
        detailDomainDao.queryBuilder().where(detailDomainDao.queryBuilder().and(whereCondition, sportId,whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes the user's details for this mac that have a non-null Sid: the detail-table
     * counterpart of delAllSportItem.
     */
    public void delHasSidSportItem(String sourceMac) {
        SportHistoryDetailDomainDao detailDomainDao = DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.SourceMac.eq(sourceMac);
        WhereCondition whereSport = SportHistoryDetailDomainDao.Properties.Sid.isNotNull();
        detailDomainDao.queryBuilder().where(detailDomainDao.queryBuilder().and(whereCondition,whereSport,whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 某mac所有未上传的运动详情
     * @param sourceMac
     * @return
     */
    public List<SportHistoryDetailDomain> getSportDetailUnUpload(String sourceMac) {
        // Details of the user for one mac that are not yet uploaded (IsUpload 0). Here the mac
        // filter sits in whereSport and the upload filter in whereSourceMac.
        List<SportHistoryDetailDomain>dates=new ArrayList<>();
        SportHistoryDetailDomainDao detailDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.IsUpload.eq(0);
        WhereCondition whereSport = SportHistoryDetailDomainDao.Properties.SourceMac.eq(sourceMac);
        List<SportHistoryDetailDomain> list=detailDomainDao.queryBuilder().where(detailDomainDao.queryBuilder().and(whereCondition, whereSourceMac, whereSport)).list();
        dates.addAll(list);
        return dates;

    }

    /**
     * 所有未上传的运动详情
     * @return
     */
    public List<SportHistoryDetailDomain> getSportDetailUnUpload() {
        // Same as the overload above but without the mac filter, so it covers all of the user's
        // devices.
        List<SportHistoryDetailDomain>dates=new ArrayList<>();
        SportHistoryDetailDomainDao detailDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.IsUpload.eq(0);
        List<SportHistoryDetailDomain> list=detailDomainDao.queryBuilder().where(detailDomainDao.queryBuilder().and(whereCondition, whereSourceMac)).list();
        dates.addAll(list);
        return dates;

    }
    /**
     * 某段时间的运动记录
     * @param datetime
     * @return
     */
    public List<SportHistoryDetailDomain> getSportList(String datetime, String sourceMac){
        // Detail-table twin of getSportHistoryList: all rows for the mac when datetime is not
        // legal, otherwise substring matches, newest Datetime first.
        List<SportHistoryDetailDomain>dates=new ArrayList<>();
        SportHistoryDetailDomainDao sportHistoryDetailDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.SourceMac.eq(sourceMac);
        if (!StringUtil.isLegal(datetime)) {//没有日期参数，拿所有的
            List<SportHistoryDetailDomain> list = sportHistoryDetailDomainDao.queryBuilder()
                    .where(sportHistoryDetailDomainDao.queryBuilder().and(whereCondition,whereSourceMac))
                    .orderDesc(SportHistoryDetailDomainDao.Properties.Datetime)
                    .list();
            dates.addAll(list);
        } else {
            WhereCondition timeCondition = SportHistoryDetailDomainDao.Properties.Datetime.like("%" + datetime + "%");
            List<SportHistoryDetailDomain> list = sportHistoryDetailDomainDao.queryBuilder()
                    .where(sportHistoryDetailDomainDao.queryBuilder().and(whereCondition, timeCondition,whereSourceMac))
                    .orderDesc(SportHistoryDetailDomainDao.Properties.Datetime)
                    .list();
            dates.addAll(list);
        }
        return dates;
    }

    /**
     * 某次运动的详情
     * @param sid
     * @param sourceMac
     * @return
     */
    public SportHistoryDetailDomain getSportDetailBySid(String sid, String sourceMac) {

        // Returns the first detail row with this sid for the user and mac, or null. Further rows
        // with the same sid are ignored.
        List<SportHistoryDetailDomain>dates=new ArrayList<>();
        SportHistoryDetailDomainDao sportHistoryDetailDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition tiSid = SportHistoryDetailDomainDao.Properties.Sid.eq(sid);
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.SourceMac.eq(sourceMac);
        List<SportHistoryDetailDomain> list=sportHistoryDetailDomainDao.queryBuilder().where(sportHistoryDetailDomainDao.queryBuilder().and(whereCondition, tiSid,whereSourceMac)).list();
        dates.addAll(list);
        if (dates.size()>0){
            return dates.get(0);
        }else {
            return null;
        }
    }

    /**
     * 某时间点的运动详情
     * @param datetime
     * @param sourceMac
     * @return
     */
    public SportHistoryDetailDomain getSportDetailByDate(String datetime, String sourceMac) {
        // Returns the first detail at exactly that Datetime for the user and mac, or null.
        List<SportHistoryDetailDomain>dates=new ArrayList<>();
        SportHistoryDetailDomainDao sportHistoryDetailDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryDetailDomainDao();
        WhereCondition whereCondition = SportHistoryDetailDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = SportHistoryDetailDomainDao.Properties.Datetime.eq(datetime);
        WhereCondition whereSourceMac = SportHistoryDetailDomainDao.Properties.SourceMac.eq(sourceMac);
        List<SportHistoryDetailDomain> list=sportHistoryDetailDomainDao.queryBuilder().where(sportHistoryDetailDomainDao.queryBuilder().and(whereCondition, timeCondition,whereSourceMac)).list();
        dates.addAll(list);
        if (dates.size()>0){
            return dates.get(0);
        }else {
            return null;
        }
    }

    public void insertOrReplaceRunPace(RunpaceRecordDomain domain) {
        // Pace records are replaced per (current user, RpId, DeviceId). timeCondition holds the
        // RpId filter and whereSourceMac holds the DeviceId filter.
        RunpaceRecordDomainDao runpaceRecordDomainDao =DongHaDao.getInstance().getDaoSession().getRunpaceRecordDomainDao();

        WhereCondition whereCondition = RunpaceRecordDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = RunpaceRecordDomainDao.Properties.RpId.eq(domain.getRpId());
        WhereCondition whereSourceMac = RunpaceRecordDomainDao.Properties.DeviceId.eq(domain.getDeviceId());
        runpaceRecordDomainDao.queryBuilder().where(runpaceRecordDomainDao.queryBuilder().and(whereCondition, timeCondition, whereSourceMac)).buildDelete().executeDeleteWithoutDetachingEntities();
        runpaceRecordDomainDao.insert(domain);

    }

    public void insertSportHeart(SportHeartRateDomain domain) {
        // Sport heart-rate rows are replaced per (current user, Heart_id, DeviceId): the old row
        // is deleted before the new one is inserted.
        SportHeartRateDomainDao sportHeartRateDomainDao =DongHaDao.getInstance().getDaoSession().getSportHeartRateDomainDao();

        WhereCondition whereCondition = SportHeartRateDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = SportHeartRateDomainDao.Properties.Heart_id.eq(domain.getHeart_id());
        WhereCondition whereSourceMac = SportHeartRateDomainDao.Properties.DeviceId.eq(domain.getDeviceId());
        sportHeartRateDomainDao.queryBuilder()
                .where(sportHeartRateDomainDao.queryBuilder().and(whereCondition, timeCondition, whereSourceMac))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        sportHeartRateDomainDao.insert(domain);
    }

    /**
     * The sportId argument is matched against the DateId column, together with the current user
     * and the device. The whole matching list is returned, empty when nothing matches.
     */
    public List<SportHeartRateDomain> getSportHeartRate(String sportId,String deviceId) {
        List<SportHeartRateDomain>dates=new ArrayList<>();
        SportHeartRateDomainDao sportHeartRateDomainDao=DongHaDao.getInstance().getDaoSession().getSportHeartRateDomainDao();
        WhereCondition whereCondition = SportHeartRateDomainDao.Properties.DateId.eq(sportId);
        WhereCondition timeCondition = SportHeartRateDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereDeviceId = SportHeartRateDomainDao.Properties.DeviceId.eq(deviceId);
        List<SportHeartRateDomain> list=sportHeartRateDomainDao.queryBuilder()
                .where(sportHeartRateDomainDao.queryBuilder().and(timeCondition, whereCondition,whereDeviceId))
                .list();
        dates.addAll(list);
        return dates;
    }
    public void insertOrUpdateDfuStates(DfuUpdateStatesDomain domain) {
        // One firmware-update state per (current user, Uuid): the existing row is deleted, then
        // the domain is inserted.
        DfuUpdateStatesDomainDao dfuUpdateStatesDomainDao =DongHaDao.getInstance().getDaoSession().getDfuUpdateStatesDomainDao();
        WhereCondition whereCondition = DfuUpdateStatesDomainDao.Properties.UserId.eq(getUserId());

        WhereCondition timeCondition = DfuUpdateStatesDomainDao.Properties.Uuid.eq(domain.getUuid());
        dfuUpdateStatesDomainDao.queryBuilder()
                .where(dfuUpdateStatesDomainDao.queryBuilder().and(whereCondition, timeCondition))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dfuUpdateStatesDomainDao.insert(domain);
    }
    public List<DfuUpdateStatesDomain> queryAllDfuStatesDomain() {
        // Clears the cache of the whole session, for every DAO, so the returned entities are built
        // from the stored rows. Entities a caller loaded earlier are no longer tracked by the
        // session.
        daoSession.clear();
        DfuUpdateStatesDomainDao dfuUpdateStatesDomainDao = DongHaDao.getInstance().getDaoSession().getDfuUpdateStatesDomainDao();
        WhereCondition whereCondition = DfuUpdateStatesDomainDao.Properties.UserId.eq(getUserId());
        return dfuUpdateStatesDomainDao.queryBuilder().where(whereCondition).list();

    }

    public void deleteDfuStatesByUuid(String uuid) {

        // Deletes the state for that uuid, for the current user only.
        DfuUpdateStatesDomainDao dfuUpdateStatesDomainDao =DongHaDao.getInstance().getDaoSession().getDfuUpdateStatesDomainDao();
        WhereCondition whereCondition = DfuUpdateStatesDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = DfuUpdateStatesDomainDao.Properties.Uuid.eq(uuid);
        dfuUpdateStatesDomainDao.queryBuilder()
                .where(dfuUpdateStatesDomainDao.queryBuilder().and(whereCondition,timeCondition))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    public List<HealthIndexDomain> getIndexByFormtoData(String startIndexTme, String endIndexTme) {
        // Clears the session cache as queryAllDfuStatesDomain does, then returns the user's index
        // rows whose RecordTime lies between the two bounds. SQL BETWEEN includes both ends, so a
        // row at exactly endIndexTme is returned.
        daoSession.clear();
        List<HealthIndexDomain> dates=new ArrayList<>();
        HealthIndexDomainDao healthIndexDomainDao =DongHaDao.getInstance().getDaoSession().getHealthIndexDomainDao();
        WhereCondition whereCondition = HealthIndexDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = HealthIndexDomainDao.Properties.RecordTime.between(startIndexTme, endIndexTme);
        List<HealthIndexDomain> list=healthIndexDomainDao.queryBuilder().where(healthIndexDomainDao.queryBuilder().and(whereCondition,timeCondition)).list();
        dates.addAll(list);
        return dates;
    }

    public HealthIndexDomain queryHealthIndexByDate(String indexTime) {
        // Exact RecordTime match for the current user through unique(); returns null when there is
        // no row. insertHealthIndex keeps one row per pair.
        HealthIndexDomainDao healthIndexDomainDao =DongHaDao.getInstance().getDaoSession().getHealthIndexDomainDao();
        WhereCondition whereCondition = HealthIndexDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition timeCondition = HealthIndexDomainDao.Properties.RecordTime.eq(indexTime);
        return healthIndexDomainDao.queryBuilder().where(healthIndexDomainDao.queryBuilder().and(whereCondition,timeCondition)).unique();
    }

    public void insertHealthIndex(HealthIndexDomain healthIndexDomain) {
        // Upsert per (current user, RecordTime): c1 and c2 select the old row, which is deleted
        // before the insert.
        HealthIndexDomainDao  healthIndexDomainDao =DongHaDao.getInstance().getDaoSession().getHealthIndexDomainDao();
        WhereCondition c1 = HealthIndexDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition c2 = HealthIndexDomainDao.Properties.RecordTime.eq(healthIndexDomain.getRecordTime());
        healthIndexDomainDao.queryBuilder().where(healthIndexDomainDao.queryBuilder().and(c1, c2)).buildDelete().executeDeleteWithoutDetachingEntities();
        healthIndexDomainDao.insert(healthIndexDomain);

    }

    public void saveUnits(UnitBean unit) {
        // Stored as JSON through SPUtils under UNIT_KEY, one value for the whole app rather than
        // per user or device. getUnitsFormSP and getUnits read it back.
        SPUtils.put("UNIT_KEY", GsonUtil.toJson(unit));
    }

    public UnitBean getUnitsFormSP() {
        UnitBean units = null;
        // Parses the JSON kept by saveUnits. A parse exception is printed and, like a null result,
        // leads to getDefaultUnitBean.
        try {
            String localString = (String) SPUtils.get("UNIT_KEY", "");
            units = GsonUtil.fromJson(localString, UnitBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (units == null) {
            units = getDefaultUnitBean();
        } else {
            // temp is forced to 1 on a parsed value, overriding what was saved. The default path
            // also sets temp to 1, so both paths return temp 1.
            units.temp = 1;
        }
        return units;
    }


    /**
     * 获取已设置的单位
     *
     * @return
     */
    public UnitBean getUnits(String deviceId) {
        // Starts from the units JSON in the device config, or from defaults when that is missing
        // or cannot be parsed. It then overwrites temp, dist, weight and weekStartDate with the
        // values from getUnitsFormSP, so only the other fields, such as stride and language, come
        // from the device. Example: config dist 2 with stored preference dist 1 returns dist 1.
        DeviceConfigDomain domain = getDeviceConfigDomain(deviceId);
        UnitBean units = null;
        try {
            units = gson.fromJson(domain.getUnits(), UnitBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (units == null) {
            units = getDefaultUnitBean();
        }
        UnitBean sp=getUnitsFormSP();
        units.temp=sp.temp;
        units.dist=sp.dist;
        units.weight=sp.weight;
        units.weekStartDate=sp.weekStartDate;
        return units;
    }

    /**
     * 单位默认英制，国家为cn时使用公制
     * @return
     */
    public UnitBean getDefaultUnitBean() {
        // Chooses by the default locale's country. Country code cn gives dist 1, weight 1 and
        // weekStartDate 0; every other country gives 2, 2 and 1. stride 75, language 0 and temp 1
        // are the same for all.
        UnitBean units = new UnitBean();
        boolean isChina = false;
        Locale locale = Locale.getDefault();
        String country = locale.getCountry(); // 返回CN，US等等
        country=country.toLowerCase();
        if (country.equalsIgnoreCase("cn")){
            isChina = true;
        }else {
            isChina=false;
        }
        units.stride = 75;
        units.language = 0;

        units.temp =1;
        units.dist = isChina ? 1 : 2;
        units.weight = isChina ? 1 : 2;

        //国内一周从周一开始 国外一周从周日开始
        units.weekStartDate =isChina?0:1;
        return units;
    }

    /**
     * 计算某天是星期几
     */
    private String getWeek(String time) {
        // Parses a yyyy-MM-dd string, then formats the date as the full weekday name in the
        // device's default locale, replacing the initial value. A parse failure is printed and
        // leaves date null before the formatting step.
        String Week = "星期";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        format = new SimpleDateFormat("EEEE");
        Week = format.format(date);

        return Week;
    }

    public void delAllSportHistoryDataByUser(){
        // Removes the current user's summary items that have a Sid across every source mac: the
        // user-wide form of delAllSportItem. Detail rows are untouched.
        SportHistoryListDomainDao sportHistoryListDomainDao=DongHaDao.getInstance().getDaoSession().getSportHistoryListDomainDao();
        WhereCondition whereCondition = SportHistoryListDomainDao.Properties.UserId.eq(getUserId());
        WhereCondition whereSport = SportHistoryListDomainDao.Properties.Sid.isNotNull();
        sportHistoryListDomainDao.queryBuilder().where(sportHistoryListDomainDao.queryBuilder().and(whereCondition, whereSport)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
