/*
 * Manages the login session for the login screen. login2 starts a chain of calls that each run
 * only after the one before it succeeds. The chain fetches the account by session id, retries a
 * limited number of times on failure, merges the result into the local user record, and saves an
 * encrypted token. It then resolves the region and fetches store status before the view gets
 * login(true, 0). Failures that run out of retries, or a failed region request, report
 * login(false, 0). isLoginTimeOut and logout clear cookies and stored login state once the saved
 * login time is too old.
 */
package com.lanmenix.preseneter;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.http.AngleFitHttpConstant;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.utils.AES;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.CacheHelper;
import com.lanmenix.LinkApplication;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.bean.RealMeResuletBean;
import com.lanmenix.bean.Region;
import com.lanmenix.ui.AngleFitUserCallback;
import com.lanmenix.ui.ILoginView;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.util.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter<T extends ILoginView> extends BasePresenter<T> {
    /**
     * The value is in seconds: 60 * 60 * 24 * 15 = 1,296,000, and isLoginTimeOut compares it
     * against the elapsed seconds.
     */
    static final long LOGIN_TIME_OUT = 60 * 60 * 24 * 15;//15天后重新登陆
    /**
     * Retry limit checked by getRealMeUserInfo against loginFaildCount.
     */
    private int FaildMaxSize = 5;

    /**
     * Counts failed account fetches across retries. It is reset only when the limit is passed.
     */
    private int loginFaildCount;

    private int getAccountFaildCount;

    /**
     * The login time is saved in milliseconds by getUserInfo2. With 16 days elapsed, the interval
     * is 1,382,400 s, which exceeds the limit, so the user is logged out and true is returned. If
     * no time was ever saved (0), there is no timeout. logout only starts its asynchronous work,
     * so the stored state may not be cleared yet when this returns.
     */
    public boolean isLoginTimeOut() {
        boolean isLogin = CacheHelper.isLogin();

        if (isLogin) {
            long lastTime = (long) SPUtils.get("LOGIN_TIME_OUT", 0L);
            if (lastTime != 0) {
                long interval = (System.currentTimeMillis() - lastTime) / 1000;
                LogUtil.debugAndSave("登录时间间隔:" + interval, LogPath.BUG_PATH);
                if (interval > LOGIN_TIME_OUT) {
                    logout();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cookies are cleared at once. The stored state is reset in onPostExecute, after a one-second
     * sleep in the background step.
     */
    public void logout() {
        synCookies(AngleFitHttpConstant.LOGIN_URL);
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // Resets the login flag, broadcasts the logout message and clears the token and
                // the selected device. It then deletes the cached header file, if one exists at
                // that path.
                SPUtils.put("IS_LOGIN", false);
                MessageBus.getDefault().send(Constant.BUS_TYPE_LOGOUT);
                SPUtils.put("TOKEN", "");

                LinkApplication.getApp().setSelectMac(null);

                String header = CacheHelper.getInstance().getUserHeader();
                File file = new File(header);
                if (file.exists()) {
                    file.delete();
                }

                if (isAttachView()) {
                    getView().logout();
                    // STORE_INFO is cleared only while a view is attached, so it stays when the
                    // view has gone.
                    SPUtils.put("STORE_INFO", "");
                }
            }
        }).execute("");
    }

    /**
     * Turns cookies on, removes all cookies and session cookies, and sets an empty cookie for the
     * given URL. flush then writes the result out.
     */
    public void synCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                LogUtil.d(value);
            }
        });
        cookieManager.setCookie(url, "");
        cookieManager.flush();
    }

    public void getUserInfo2(final String sessionId) {
        AngleFitDHSdk.getInstance().getUserInfo(sessionId, new AngleFitCallback<String>() {
            @Override
            public void success(String data) {
                // A response that cannot be parsed, or that has no userInfo, counts as a failure
                // and goes through the limited retry in getRealMeUserInfo.
                RealMeResuletBean resuletBean = GsonUtil.fromJson(data, RealMeResuletBean.class);
                if (resuletBean == null || resuletBean.userInfo == null) {
                    LogUtil.debugAndSave("resuletBean: is or resuletBean.userInfo is null", LogPath.BUG_PATH);
                    getRealMeUserInfo(sessionId);
                    return;
                }

                // The login time is saved before the record is merged. isLoginTimeOut measures the
                // session age from this time.
                SPUtils.put("LOGIN_TIME_OUT", System.currentTimeMillis());//保存登陆时间
                LogUtil.debugAndSave("data:" + resuletBean.toString(), LogPath.BUG_PATH);
                SPUtils.put("OPPO_IS_LOGIN", true);
                // Merges into any existing record for this user id, so fields the response does
                // not carry keep their local values.
                UserInfoDomain oldBean = DongHaDao.getInstance().getUserInfoDomain(resuletBean.userInfo.userId);
                if (oldBean == null) {
                    oldBean = new UserInfoDomain();
                    oldBean.setUserId(resuletBean.userInfo.userId);
                }
                // The derived lb and st values are recomputed only when the kg or cm value
                // changes, so they stay in step with it.
                if (oldBean.getHeight() != resuletBean.height) {
                    oldBean.setHeight(resuletBean.height);
                    oldBean.setHeightLb(UnitUtil.cm2inchs(resuletBean.height));
                }
                if (oldBean.getWeight() != resuletBean.weight) {
                    oldBean.setWeight(resuletBean.weight);
                    oldBean.setWeightLb(Math.round(UnitUtil.kg2lb(resuletBean.weight)));
                    oldBean.setWeightSt(Math.round(UnitUtil.kg2st(resuletBean.weight)));
                }
                oldBean.setCountry(resuletBean.userInfo.country);
                // The top-level image is preferred, then the avatar's default URL. An exception,
                // such as a null avatar, is ignored and leaves the image unchanged.
                try {
                    if (TextUtils.isEmpty(resuletBean.image)) {
                        oldBean.setImage(resuletBean.userInfo.avatar.defaultUrl);
                    } else {
                        oldBean.setImage(resuletBean.image);
                    }
                } catch (Exception e) {

                }
                RealMeResuletBean.User user = resuletBean.userInfo;

                // The top-level birthday is preferred over the one in userInfo.
                if (TextUtils.isEmpty(resuletBean.birthday)) {
                    setBirthday(oldBean, user.birthday);
                } else {
                    setBirthday(oldBean, resuletBean.birthday);
                }

                if (resuletBean.sex == 0) {//0：未知，1：男，2：女
                    if (!TextUtils.isEmpty(resuletBean.userInfo.sex)) {
                        oldBean.setGender(resuletBean.userInfo.sex.equals("F") ? 1 : 0);
                    } else {
                        oldBean.setGender(-1);
                    }
                } else {
                    // Maps the top-level sex from 1 and 2 to genders 0 and 1. When it is 0, the
                    // userInfo letter "F" gives 1 and any other letter gives 0. An empty letter
                    // gives -1, which GetUserInfoPresenter treats as unset.
                    oldBean.setGender(resuletBean.sex - 1);
                }

                // The nickname wins. Otherwise the account user name is used only when no show
                // name is stored, so a name already stored locally is kept.
                if (!TextUtils.isEmpty(resuletBean.nickName)) {
                    oldBean.setShowName(resuletBean.nickName);
                } else if (TextUtils.isEmpty(oldBean.getShowName())) {
                    oldBean.setShowName(resuletBean.userInfo.userName);
                }

                SPUtils.put("ORIGN_NAME", resuletBean.userInfo.userName);
                DongHaDao.getInstance().updateUserInfo(oldBean);
                SPUtils.put("USER_ID", oldBean.getUserId());
                // The token is saved only after the record is stored, and saving it starts the
                // region request, which continues the login chain.
                saveToken(oldBean.getUserId());
            }

            @Override
            public void error(AGException e) {
                LogUtil.debugAndSave(e.getMessage(), LogPath.BUG_PATH);
                getRealMeUserInfo(sessionId);
            }
        });
    }

    /**
     * Elements 0, 1 and 2 of the split date become year, month and day, and a part that cannot be
     * parsed becomes 0. If the split yields fewer than three parts, the exception is swallowed and
     * fields already set keep their new values.
     */
    public void setBirthday(UserInfoDomain oldBean, String birthday) {
        try {
            if (!TextUtils.isEmpty(birthday)) {
                String[] birday = DateUtil.splitDate(birthday);
                oldBean.setYear(NumUtil.parseIntOrZero(birday[0]));
                oldBean.setMonth(NumUtil.parseIntOrZero(birday[1]));
                oldBean.setDay(NumUtil.parseIntOrZero(birday[2]));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads data.avatar.default from the JSON. Any parse or missing-key error is logged and gives
     * null.
     */
    private String getImg(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject info = jsonObject.getJSONObject("data");
            JSONObject avatar = info.getJSONObject("avatar");
            return avatar.getString("default");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugAndSave("data:" + e.getMessage(), LogPath.BUG_PATH);
        }
        return null;
    }

    public void getRealMeUserInfo(String sessionId) {
        LogUtil.d("loginFaildCount:" + loginFaildCount);
        // Each failure increments the count, which is reset when retries are exhausted: counts
        // 0..5 allow a retry, so the call runs up to 7 times before reporting failure.
        if (loginFaildCount > FaildMaxSize) {
            loginFaildCount = 0;
            if (isAttachView()) {
                synCookies(AngleFitHttpConstant.LOGIN_URL);
                getView().login(false, 0);
            }
        } else {
            loginFaildCount++;
            getUserInfo2(sessionId);
        }
    }

    /**
     * Builds a JSON object with userId and openId, encrypts it with AES and stores it as TOKEN. If
     * JSON building fails, whatever was already added is still encrypted.
     */
    void saveToken(String userId) {
        JSONObject tokenJson = new JSONObject();
        try {
            tokenJson.put("userId", userId);
            tokenJson.put("openId", "YOUR_OPEN_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtils.put("TOKEN", AES.encrypt(tokenJson.toString()));
        requestRegion();
    }

    private void requestRegion() {
        AngleFitDHSdk.getInstance().requestRegion(new AngleFitCallback<String>() {
            @Override
            public void success(String data) {
                // When the server gives no region, the locally stored region is used and pushed to
                // the server. If both are empty, the region saved on the user record stays empty
                // or null.
                Region region = GsonUtil.fromJson(data, Region.class);
                String regionStr = region == null ? null : region.getRegion();
                if (TextUtils.isEmpty(regionStr)) {
                    regionStr = (String) SPUtils.get("local_region", "");
                    if (!TextUtils.isEmpty(regionStr)) {
                        AngleFitDHSdk.getInstance().updateRegion(regionStr, null);
                    }
                }
                UserInfoDomain userInfoDomain = DongHaDao.getInstance().getUserInfoDomain();
                // The region is saved and the server chosen only when a local user record exists.
                // Store status is requested either way.
                if (userInfoDomain != null) {
                    userInfoDomain.setRegion(regionStr);
                    DongHaDao.getInstance().updateUserInfo(userInfoDomain);
                    Util.choiceServer(regionStr);
                }

                requestStoreStatus();
            }

            @Override
            public void error(AGException e) {
                e.printStackTrace();
                // A failed region request ends the login as failed.
                if (isAttachView()) {
                    getView().login(false, 0);
                }
            }
        });
    }

    /**
     * 请求商店的状态
     */
    public void requestStoreStatus() {
        AngleFitDHSdk.getInstance().requestStoreStatus(new AngleFitCallback<String>() {
            @Override
            public void success(String data) {
                // Empty data keeps any STORE_INFO saved earlier.
                if (!TextUtils.isEmpty(data)) {
                    SPUtils.put("STORE_INFO", data);
                }
                // Login is reported as successful on both outcomes, so a store status failure
                // never fails the login.
                if (isAttachView()) {
                    getView().login(true, 0);
                }
            }

            @Override
            public void error(AGException e) {
                e.printStackTrace();
                if (isAttachView()) {
                    getView().login(true, 0);
                }
            }
        });
    }

    /**
     * Entry point of the login chain described above.
     */
    public void login2(String sessionId) {
        getUserInfo2(sessionId);
    }

    /**
     * Uses AngleFitSdk instead of AngleFitDHSdk. Both outcomes report login(true, 0) after the
     * base callback runs.
     */
    private void getUserInfo() {
        LogUtil.d("从服务器获取个人信息..");
        AngleFitSdk.getInstance().getUserInfo(new AngleFitUserCallback() {
            @Override
            public void success(String json) {
                super.success(json);
                if (isAttachView()) {
                    getView().login(true, 0);
                }
            }

            @Override
            public void error(AGException exception) {
                super.error(exception);
                if (isAttachView()) {
                    getView().login(true, 0);
                }
            }
        });
    }
}
