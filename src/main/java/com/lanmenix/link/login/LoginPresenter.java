/*
 * Signs a user in against the account API and copies the returned profile into the local user
 * store before telling the view the outcome. A successful login starts a chain on the main thread:
 * the profile is saved, then the region is fetched (or taken from preferences and uploaded), then
 * store info is fetched, and only then does the view get a success result. A failed or empty login
 * response is retried through the instance counter loginFailCount, and once retries run out web
 * cookies are cleared before failure is reported. loginAfterVerify first obtains and stores a
 * token, then runs the same login chain. Every Rx request binds to the view's lifecycle owner, so
 * a view must be attached when each one starts.
 */
package com.lanmenix.link.login;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.ErrorCodes;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.ResponseCallback;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TokenStore;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.api.account.RealMeApi;
import com.lanmenix.link.bean.RealMeResuletBean;
import com.lanmenix.link.bean.Region;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter<T extends LoginView> extends BasePresenter<T> {

    /**
     * Counts retries made so far. It is shared by every login call on this presenter and is set
     * back to zero only when retries run out.
     */
    private int loginFailCount;
    /**
     * Retry ceiling compared with <= in retryLogin, so starting from zero a failing login is
     * retried six times (counts 0 to 5) before failure is reported.
     */
    private int maxLoginRetries = 5;

    /**
     * Removes every stored and session cookie and persists the change; url is only used afterwards
     * to set an empty cookie for that address. The callbacks are null, so nothing waits for the
     * asynchronous removals to finish.
     */
    public void clearCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(null);
        cookieManager.setCookie(url, "");
        cookieManager.flush();
    }

    /**
     * Requests a login. A response with user info stores the session markers and the merged
     * profile, then moves on to loadRegion; a null result or a failure goes to retryLogin with the
     * same credentials.
     */
    public void login(final String account,final String password) {
        RealMeApi
            .login(account,password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDisposeUtils.bindLifecycle(getView().getLifecycleOwner()))
            .subscribe(new ResponseCallback<RealMeResuletBean>() {
                @Override
                public void onSuccess(RealMeResuletBean resuletBean) {

                    handleLoginResult(resuletBean);
                }

                private void handleLoginResult(RealMeResuletBean resuletBean) {
                    if (resuletBean != null && resuletBean.userInfo != null) {
                        // The realmeId, the login time in milliseconds and the login flag are
                        // written to preferences before the profile is merged.
                        SpUtil.putString("realmeId", resuletBean.realmeId, true);
                        SpUtil.put("LOGIN_TIME_OUT",Long.valueOf(System.currentTimeMillis()));
                        Logger.debug("data:" + resuletBean.toString(),LogTag.LOGIN);

                        SpUtil.put("OPPO_IS_LOGIN",Boolean.valueOf(true));

                        // Starts from the stored profile for this user id so that locally kept
                        // fields survive; a new profile is created only when none is stored.
                        UserInfoDomain domain = StepDao.getInstance().getUserInfo(resuletBean.userInfo.userId);
                        if (domain == null) {
                            domain = new UserInfoDomain();
                            domain.setUserId(resuletBean.userInfo.userId);
                        }
                        // Converted units are recomputed only when the metric value changed;
                        // otherwise the stored conversions are kept.
                        if (domain.getHeight() != resuletBean.height) {
                            domain.setHeight(resuletBean.height);
                            domain.setHeightLb(UnitUtil.cmToInch(resuletBean.height));
                        }
                        if (domain.getWeight() != resuletBean.weight) {
                            domain.setWeight(resuletBean.weight);
                            // Pounds and stones are rounded to whole numbers.
                            domain.setWeightLb(Math.round(UnitUtil.kilogramToPound((float) resuletBean.weight)));
                            domain.setWeightSt(Math.round(UnitUtil.kilogramToStone(resuletBean.weight)));
                        }
                        domain.setCountry(resuletBean.userInfo.country);

                        RealMeResuletBean.User userInfo = resuletBean.userInfo;

                        // The top-level birthday wins, and the account's birthday is used only
                        // when it is empty.
                        if (TextUtils.isEmpty(resuletBean.birthday)) {
                            fillBirthday(domain,userInfo.birthday);
                        } else {
                            fillBirthday(domain,resuletBean.birthday);
                        }

                        // sex 0 means unset; fall back to the account's "F"/other value, -1 when unknown
                        if (resuletBean.sex == 0) {
                            if (!TextUtils.isEmpty(resuletBean.userInfo.sex)) {
                                domain.setGender(resuletBean.userInfo.sex.equals("F")?1:0);
                            } else {
                                domain.setGender(-1);
                            }
                        } else {
                            // A non-zero sex is shifted down by one, so 1 gives gender 0 and 2
                            // gives gender 1.
                            domain.setGender(resuletBean.sex-1);
                        }

                        // A non-empty nickname always replaces the shown name. Otherwise an
                        // existing shown name is kept, and userName fills it only when it is
                        // empty.
                        if (!TextUtils.isEmpty(resuletBean.nickName)) {
                            domain.setShowName(resuletBean.nickName);
                        } else {
                            if (TextUtils.isEmpty(domain.getShowName())) {
                                domain.setShowName(resuletBean.userInfo.userName);
                            }
                        }

                        SpUtil.put("ORIGN_NAME",(Object) resuletBean.userInfo.userName);
                        // The profile is saved and USER_ID written before loadRegion, whose
                        // handler loads a profile from StepDao to add the region.
                        StepDao.getInstance().saveUserInfo(domain);
                        SpUtil.put("USER_ID",(Object) domain.getUserId());
                        loadRegion();
                    } else {
                        Logger.debug("resuletBean: is or resuletBean.userInfo is null",LogTag.LOGIN);
                        retryLogin(account,password);
                    }
                }

                @Override
                public void onFailed(int code,String error) {
                    Logger.debug(error,LogTag.LOGIN);
                    retryLogin(account,password);
                }
            });
    }

    /**
     * Splits the date with DateUtil.splitDate and stores parts 0, 1 and 2 as year, month and day
     * through NumUtil.parseIntOrZero. An empty birthday leaves the fields untouched. Any
     * exception, such as fewer than three parts, is swallowed, and any parts already stored before
     * it stay set.
     */
    public void fillBirthday(UserInfoDomain domain,String birthday) {
        try {
            if (!TextUtils.isEmpty(birthday)) {
                String[] dateParts = DateUtil.splitDate(birthday);
                domain.setYear(NumUtil.parseIntOrZero(dateParts[0]));
                domain.setMonth(NumUtil.parseIntOrZero(dateParts[1]));
                domain.setDay(NumUtil.parseIntOrZero(dateParts[2]));
            }
        } catch (Exception e){}

    }

    /**
     * Called from both failure paths of login. Each retry re-enters login and can come back here,
     * so the chain ends only on success or when the count passes maxLoginRetries.
     */
    public void retryLogin(String account, String password) {
        Logger.log("loginFaildCount:" + loginFailCount);
        if (loginFailCount <= maxLoginRetries) {
            loginFailCount++;
            login(account,password);
        } else {
            // Once retries run out, the count is reset for the next login, cookies are cleared and
            // failure is reported only while a view is attached.
            loginFailCount = 0;
            if (isAttachView()) {
                clearCookies(ErrorCodes.ACCOUNT_URL);
                getView().showResult(false, 0);
            }
        }
    }


    /**
     * Fetches the user's region after a successful login. A network failure reports login failure,
     * while any response, even an empty one, leads on to fetchStoreInfo.
     */
    private void loadRegion() {
        RealMeApi.getRegion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDisposeUtils.bindLifecycle(getView().getLifecycleOwner()))
            .subscribe(new ResponseCallback<Region>() {
                @Override
                public void onSuccess(Region data) {
                    handleRegion(data);
                }

                private void handleRegion(Region region) {
                    // A null region object is treated like an empty region string.
                    String regionData = region != null ? region.getRegion() : null;
                    if (TextUtils.isEmpty(regionData)) {
                        // With no server region, the region stored in preferences is used instead
                        // and, when non-empty, sent to the server. The upload's outcome is ignored
                        // and does not hold up the steps below.
                        String local_region = (String) SpUtil.get("local_region", "");
                        if (!TextUtils.isEmpty(local_region)) {
                            RealMeApi.uploadRegion(local_region)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .as(AutoDisposeUtils.bindLifecycle(getView().getLifecycleOwner()))
                                .subscribe(new ResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        onRegionUpdated(data);
                                    }


                                    private void onRegionUpdated(String data) {
                                    }

                                    @Override
                                    public void onFailed(int code, String error) {

                                    }
                                });

                        }
                        // Assigns an empty string when neither source has a region, and that empty
                        // value is still saved below.
                        regionData = local_region;

                    }
                    // Only an existing stored profile gets the region; with none, nothing is
                    // saved, but fetchStoreInfo still runs.
                    UserInfoDomain myInfo = StepDao.getInstance().getUserInfo();
                    if (myInfo != null) {
                        myInfo.setRegion(regionData);
                        StepDao.getInstance().saveUserInfo(myInfo);
                    }
                    fetchStoreInfo();
                }

                @Override
                public void onFailed(int code, String error) {
                    if (isAttachView()) {
                        getView().showResult(false, 0);
                    }
                }
            });
    }

    /**
     * Last step of the login chain: fetches store info for the region in preferences and caches a
     * non-empty result under STORE_INFO. Both success and failure report success to the view, so a
     * store-info error never fails the login.
     */
    public void fetchStoreInfo() {
        String local_region = (String) SpUtil.get("local_region","");
        RealMeApi.getStoreInfo(String.valueOf(10000), local_region).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDisposeUtils.bindLifecycle(getView().getLifecycleOwner())).subscribe(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleStoreInfo(data);
            }

            private void handleStoreInfo(String data) {
                if (!TextUtils.isEmpty(data)) {
                    SpUtil.put("STORE_INFO", (Object) data);
                }
                if (isAttachView()) {
                    getView().showResult(true, 0);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (isAttachView()) {
                    getView().showResult(true, 0);
                }
            }
        });
    }

    /**
     * Requests a token first, saves it with TokenStore, then runs the full login chain with the
     * same credentials. A token failure is not retried: while a view is attached, cookies are
     * cleared and failure is shown.
     */
    public void loginAfterVerify(final String account,final String password) {
        RealMeApi
            .requestToken(account, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDisposeUtils.bindLifecycle(getView().getLifecycleOwner()))
            .subscribe(new ResponseCallback<String>() {

                @Override
                public void onSuccess(String token) {
                    handleToken(token);
                }

                private void handleToken(String token) {
                    TokenStore.save(token);
                    login(account,password);
                }

                @Override
                public void onFailed(int code,String error) {
                    Logger.error("LoginPresenter","error : " + error);
                    if (isAttachView()) {
                        ThreadUtil.runOnMain(() -> {
                            showError();
                        });
                    }
                }

                private void showError() {
                    clearCookies(ErrorCodes.ACCOUNT_URL);
                    getView().showResult(false, 0);
                }
            });
    }

    /**
     * Asks AccountAgent for the signed-in account under this app's code and passes the finished
     * result to the view if one is attached; the start and loading events are ignored.
     */
    public void loadSignInAccount(Context context) {
        AccountAgent.getSignInAccount(context, String.valueOf(AppUtil.getAppCode()), new AccountNameTask.onReqAccountCallback<SignInAccount>() {

            @Override
            public void onReqStart() {

            }

            @Override
            public void onReqLoading() {

            }

            @Override
            public void onReqFinish(SignInAccount reqResult) {
                handleSignInAccount(reqResult);
            }

            private void handleSignInAccount(SignInAccount reqResult) {
                Logger.info("getSignInAccount---reqResult---" + reqResult, LogTag.ACCOUNT);
                if (isAttachView()) {
                    getView().showSignInAccount(reqResult);
                }
            }

        });
    }
}
