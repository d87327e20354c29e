/*
 * Applies a user profile received as JSON to the locally stored user record. updateUserInfo parses
 * an outer result whose userinfo field is itself a JSON string, sets the current user id on the
 * bus, loads or creates the stored record and merges height, weight, birthday, gender, display
 * name, image and region into it before saving it without waiting. When the server sends no
 * region, the locally saved region is used and also sent back to the server. isUnder18 is a
 * separate age check based only on years.
 */
package com.lanmenix.link.util;

import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.api.login.LoginApiHelper;
import com.lanmenix.link.bean.RealMeResuletBean;
import com.lanmenix.link.bean.UserInfo;
import com.lanmenix.link.cache.CacheHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoUtil {
    public static void updateUserInfo(String data) {
        // Nothing changes if the outer JSON or its userinfo field is missing, or if the inner JSON
        // parses to null.
        RealMeResuletBean result = GsonUtil.fromJson(data, RealMeResuletBean.class);
        if (result != null && result.userinfo != null) {
            LogUtil.debugAndSave("get userInfo data: " + result.toString(), LogPath.serverDir);
            UserInfo userInfo = GsonUtil.fromJson(result.userinfo, UserInfo.class);
            if (userInfo == null) {
                return;
            }
            // The default id is only replaced with a non-null id, while setUserId below is called
            // even with null.
            if(userInfo.userId != null){
                BusImpl.setDefaultUserId(userInfo.userId);
            }
            BusImpl.getInstance().setUserId(userInfo.userId);
            // blockingFirst holds the calling thread until the query emits; a null record is
            // replaced with a new one for this id.
            UserInfoDomain userInfoDomain = UserInfoDataSourceHelper.queryUser(userInfo.userId).blockingFirst();
            if (userInfoDomain == null) {
                userInfoDomain = new UserInfoDomain();
                userInfoDomain.setUserId(userInfo.userId);
            }
            SPUtils.put("realmeId", result.realmeId, true);
            // Derived imperial values are recomputed only when the metric value changes, so stored
            // ones are kept while it matches.
            if (userInfoDomain.getHeight() != result.height) {
                userInfoDomain.setHeight(result.height);
                userInfoDomain.setHeightLb(UnitUtil.cmToInchRounded(result.height));
            }
            if (userInfoDomain.getWeight() != result.weight) {
                userInfoDomain.setWeight(result.weight);
                // Math.round gives the nearest whole number, so a converted 154.4 is stored as 154
                // and 154.5 as 155.
                userInfoDomain.setWeightLb(Math.round(UnitUtil.kilogramToPound(result.weight)));
                userInfoDomain.setWeightSt(Math.round(UnitUtil.kilogramToStone(result.weight)));
            }
            userInfoDomain.setCountry(userInfo.country);
            if (!TextUtils.isEmpty(result.birthday)) {
                setBirthday(userInfoDomain, result.birthday);
            }
            // The server value is shifted down by one, so 1 is stored as 0 and 2 as 1.
            userInfoDomain.setGender(result.sex - 1);
            // A nickname from the server wins; without one, an existing display name is kept, and
            // only an empty one falls back to the user name.
            if (!TextUtils.isEmpty(result.nickName)) {
                userInfoDomain.setShowName(result.nickName);
            } else if (TextUtils.isEmpty(userInfoDomain.getShowName())) {
                userInfoDomain.setShowName(userInfo.userName);
            }
            // notify the UI that the display name may have changed
            EventBusHelper.post(11001, userInfoDomain.getShowName());
            if (!TextUtils.isEmpty(result.image)) {
                // A changed image URL deletes the cached head photo so it is not kept next to the
                // new URL.
                if (!result.image.equals(userInfoDomain.getImage())) {
                    CacheHelper.deleteHeadPhoto();
                }
                userInfoDomain.setImage(result.image);
            }
            String region = result.region;
            // Without a server region the locally saved one is used; if that is empty too, the
            // record gets the empty value.
            if (TextUtils.isEmpty(result.region)) {
                region = SPUtils.get("local_region", "");
                if (!TextUtils.isEmpty(region)) {
                    // Runs without waiting: the request goes on the io scheduler, results arrive
                    // on the main thread and failures are only logged, while the record below gets
                    // the local region either way.
                    LoginApiHelper.setRegion(region).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver() {
                                @Override
                                public void onSuccess(Object data) {
                                    onRegionUpdated((String) data);
                                }

                                @Override
                                public void onFailed(int errorCode, String errMsg) {
                                    LogUtil.debugCallerAndSave("updateRegion errorCode: " + errorCode + "errMsg: " + errMsg, LogPath.bugDir);
                                }

                                public void onRegionUpdated(String region) {
                                }
                            });
                }
            }
            userInfoDomain.setRegion(region);
            // The save is subscribed without callbacks, so this method returns before the write
            // ends and a failed save is not reported here.
            UserInfoDataSourceHelper.saveUserInfo(userInfoDomain).subscribe();
            SPUtils.put("USER_ID", userInfoDomain.getUserId());
        }
    }

    private static void setBirthday(UserInfoDomain userInfoDomain, String birthday) {
        try {
            if (!TextUtils.isEmpty(birthday)) {
                // A date that splits into fewer than three parts throws at the index, is caught
                // and logged, and the fields already set keep their new values, e.g. year and
                // month but not day.
                String[] sp = DateUtil.splitDate(birthday);
                userInfoDomain.setYear(NumUtil.parseIntOrZero(sp[0]));
                userInfoDomain.setMonth(NumUtil.parseIntOrZero(sp[1]));
                userInfoDomain.setDay(NumUtil.parseIntOrZero(sp[2]));
            }
        } catch (Exception e) {
            LogUtil.errorAndSave("setUserInfo error: " + e.getMessage(), LogPath.bugDir);
        }
    }
    public static boolean isUnder18(int birthYear){
        // Only years are compared: a difference of 17 gives true and 18 gives false, even if the
        // birthday has not yet come this year.
        return DateUtil.getYear()-birthYear<18;
    }
}
