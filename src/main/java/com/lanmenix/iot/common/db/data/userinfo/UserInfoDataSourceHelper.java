/*
 * Stores and reads user profiles in table t_user through a lazily created data source. Each user's
 * display name is kept in shared preferences rather than in the row. Saving normalizes gender
 * codes, moves the name to preferences and upserts by user id. Reads turn an absent row into a
 * default profile, restore the name from preferences, and may fill missing units from the current
 * device's configuration, which triggers another save.
 */
package com.lanmenix.iot.common.db.data.userinfo;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.Constant;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class UserInfoDataSourceHelper {
    private static volatile ILocalDataSource<UserInfoDomain> dataSource;

    public static Observable<Boolean> saveUserInfo(UserInfoDomain userInfoDomain) {
        final ILocalDataSource<UserInfoDomain> dataSource = getDataSource();
        // Gender 70 is stored as 1 and 77 as 0; any other value is stored unchanged.
        if (userInfoDomain.getGender() == 70) {
            userInfoDomain.setGender(1);
        }
        if (userInfoDomain.getGender() == 77) {
            userInfoDomain.setGender(0);
        }
        // The show name goes to preferences under LIB_USERNAME_ plus the user id and is then
        // blanked, so the saved row carries an empty name and readers copy the name back from
        // preferences.
        SPUtils.put("LIB_USERNAME_" + userInfoDomain.getUserId(),
            userInfoDomain.getShowName(), true);
        userInfoDomain.setShowName("");
        // The row is keyed by the domain's user id. The merge function returns
        // the new domain, so the stored row is replaced entirely.
        return ObservableUtils.ioToMain(dataSource
            .upsert(userInfoDomain, UserInfoDataSource.byUserId(userInfoDomain.getUserId()),
                (Function<UserInfoDomain, UserInfoDomain>) userInfoDomain1 -> pickFirst(userInfoDomain, userInfoDomain1)));
    }

    private static UserInfoDomain pickFirst(UserInfoDomain domainNew,UserInfoDomain domainOld) throws Exception{
        return domainNew;
    }

    /**
     * Unlike queryCurrentUser, this wraps the query with ioToMain; both read the user id at call
     * time.
     */
    public static Observable<UserInfoDomain> observeCurrentUser() {
        return observeUser(
            getUserId());
    }

    public static Observable<UserInfoDomain> queryCurrentUser() {
        return queryUser(
            getUserId());
    }

    public static Observable<UserInfoDomain> observeUser(String userId) {
        return ObservableUtils.ioToMain(queryUser(userId));
    }

    public static Observable<UserInfoDomain> queryUser(String userId) {
        return getDataSource().findOne(UserInfoDataSource.byUserId(userId)).
            map((item) -> toUserDomain(userId, item));
    }

    /**
     * An absent row becomes an unsaved default profile. If preferences hold no name for the user,
     * a non-empty stored name is copied into them; otherwise the preference value overrides the
     * row's name.
     */
    private static UserInfoDomain toUserDomain(String userId, Optional<UserInfoDomain> item)
        throws Exception{
        if (!item.isPresent()) {
            return newDefaultUser(userId);
        }
        UserInfoDomain userInfoDomain = item.get();
        if (TextUtils.isEmpty(SPUtils
                .get("LIB_USERNAME_" + userInfoDomain.getUserId(), "", true))) {
            if (!TextUtils.isEmpty(userInfoDomain.getShowName())) {
                SPUtils.put("LIB_USERNAME_" + userInfoDomain.getUserId(),
                    userInfoDomain.getShowName(), true);
            }
        } else {
            userInfoDomain.setShowName(SPUtils
                .get("LIB_USERNAME_" + userInfoDomain.getUserId(), "", true));
        }
        // A distance unit of 0 starts a fetch of the device config for the MAC saved under
        // CURRENT_LX_MAC, and applyUnits then sets the units and saves. The clone is taken without
        // waiting, so it carries those units only if the subscription ran synchronously.
        if (userInfoDomain.getDistUnit() == 0) {
            DeviceConfigDataSourceHelper.getOrCreate(SPUtils.getValue("CURRENT_LX_MAC", ""))
                .subscribe((deviceConfigDomain) -> applyUnits(userInfoDomain,deviceConfigDomain));
        }
        return userInfoDomain.clone();
    }

    /**
     * Falls back to defaultUnits when there is no config or its units JSON parses to null. Copies
     * the distance, temperature and weight units onto the domain, then subscribes to the save so
     * it actually runs.
     */
    private static void applyUnits(UserInfoDomain userInfoDomain,final DeviceConfigDomain functionDomain) throws Exception {
        LogUtil.saveVerbose("functionDomain == " + functionDomain);
        UnitBean unitBean;
        if(functionDomain == null){
            unitBean = defaultUnits();
        }else {
            unitBean = GsonUtil.fromJson(functionDomain.getUnits(), UnitBean.class);
            if (unitBean == null) {
                unitBean = defaultUnits();
            }
        }
        userInfoDomain.setDistUnit(unitBean.dist);
        userInfoDomain.setTempUnit(unitBean.temp);
        userInfoDomain.setWeightUnit(unitBean.weight);
        // subscribe in order to execute it
        saveUserInfo(userInfoDomain).subscribe();
    }

    /**
     * Depends only on the locale: country CN gives distance 1, weight 1 and week start 0, and any
     * other country gives 2, 2 and 1. Stride 75, language 0 and temperature 1 are fixed.
     */
    public static UnitBean defaultUnits() {
        UnitBean unitBean = new UnitBean();
        Configuration config = LibApp.getContext().getResources().getConfiguration();
        boolean isCNRegion = config.locale.getCountry().equalsIgnoreCase("cn");

        unitBean.stride = 75;
        unitBean.language = 0;
        unitBean.temp = 1;
        unitBean.dist = isCNRegion ? 1 : 2;
        unitBean.weight = isCNRegion ? 1 : 2;
        unitBean.weekStartDate = isCNRegion ? 0 : 1;

        return unitBean;
    }

    /**
     * Not wrapped with ioToMain, so the mapping runs on whatever scheduler findOne emits on.
     */
    public static Observable<UserInfoDomain> observeCurrentUserWithDefaults() {
        return getDataSource().findOne(UserInfoDataSource.byUserId(getUserId())).
            map(UserInfoDataSourceHelper::toCurrentUserDomain)
            .map(UserInfoDataSourceHelper::applyDefaults);
    }

    /**
     * An absent row yields a new, unsaved profile for the current user. A present row gets the
     * fixed creation time when that field is empty, and the same name sync as toUserDomain.
     */
    private static UserInfoDomain toCurrentUserDomain(Optional<UserInfoDomain> newUserInfoDomain)
        throws Exception {
        final UserInfoDomain userInfoDomain;
        if (newUserInfoDomain.isPresent()) {
            userInfoDomain = newUserInfoDomain.get();
            if (TextUtils.isEmpty(userInfoDomain.getCreatedDateime())) {
                userInfoDomain.setCreatedDateime("2019-12-01 12:12:12");
            }
            if (TextUtils.isEmpty(SPUtils
                .get("LIB_USERNAME_" + userInfoDomain.getUserId(), "", true))) {
                if (!TextUtils.isEmpty(userInfoDomain.getShowName())) {
                    SPUtils.put("LIB_USERNAME_" + userInfoDomain.getUserId(),
                        userInfoDomain.getShowName(), true);
                }
            } else {
                userInfoDomain.setShowName(SPUtils
                    .get("LIB_USERNAME_" + userInfoDomain.getUserId(), "", true));
            }
        } else {
            userInfoDomain = new UserInfoDomain();
            userInfoDomain.setCreatedDateime("2019-12-01 12:12:12");
            userInfoDomain.setUserId(getUserId());
        }
        return userInfoDomain;
    }

    /**
     * Only zero fields are replaced. Height 0 becomes 175 with heightLb cmToInch(175) =
     * round(68.9) = 69, and weight 0 becomes 60 with weightLb kgToLb(60) = round(132.28) = 132. A
     * nonzero height keeps its existing heightLb.
     */
    private static UserInfoDomain applyDefaults(UserInfoDomain userDomain) throws Exception {
        if (userDomain.getYear() == 0) {
            userDomain.setYear(Constant.minBirthYear);
        }
        if (userDomain.getMonth() == 0) {
            userDomain.setMonth(6);
        }
        if (userDomain.getDay() == 0) {
            userDomain.setDay(1);
        }

        if (userDomain.getHeight() == 0) {
            userDomain.setHeight(175);
            userDomain.setHeightLb(cmToInch((int) userDomain.getHeight()));
        }
        if (userDomain.getWeight() == 0) {
            userDomain.setWeight(60);
            userDomain.setWeightLb(kgToLb(userDomain.getWeight()));
        }
        if (userDomain.getGender() != 0 && userDomain.getGender() != 1) {
            userDomain.setGender(0);
        }

        return userDomain;
    }

    /**
     * Units come from DongHaDao's defaultUnits, not from this class's defaultUnits.
     */
    private static UserInfoDomain newDefaultUser(String userId) {
        UserInfoDomain userInfo = new UserInfoDomain();
        userInfo.setCreatedDateime("2019-12-01 12:12:12");
        userInfo.setUserId(userId);

        UnitBean unitBean = DongHaDao.getInstance().defaultUnits();
        userInfo.setDistUnit(unitBean.dist);
        userInfo.setTempUnit(unitBean.temp);
        userInfo.setWeightUnit(unitBean.weight);
        return userInfo;
    }

    /**
     * Divides as float and rounds to the nearest whole inch: 180 gives 70.87, returned as 71.
     */
    public static int cmToInch(int cm) {
        return Math.round(cm / 2.54f);
    }

    /**
     * Rounds to a whole pound but returns a float: 70 gives 154.32, returned as 154.0.
     */
    public static float kgToLb(float kg) {
        return Math.round(kg * 2.2046225f);
    }

    /**
     * Double-checked lazy init of the t_user proxy; volatile makes the created proxy visible to
     * other threads.
     */
    private static ILocalDataSource<UserInfoDomain> getDataSource() {
        if (dataSource == null) {
            synchronized (UserInfoDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(UserInfoDataSource.class, "t_user");
                }
            }
        }
        return dataSource;
    }

    private static String getUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
