/*
 * Runs the background tasks of the main screen. It obtains or refreshes the RMID, checks the
 * server for an app update, and logs out. It also clears WebView cookies, fetches store status for
 * certain regions, reports whether the phone's region has the mall tab, and saves a changed region
 * both locally and on the server. Most results go into SPUtils keys, and the view is told only
 * where a method calls it directly.
 */
package com.lanmenix.preseneter;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.http.AngleFitHttpConstant;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.LinkApplication;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.link.bean.StoreInfo;
import com.lanmenix.ui.AppUpdateCallback;
import com.lanmenix.ui.IMainActivityView;
import com.lanmenix.util.Util;

public class MainActivityPresenter extends BasePresenter<IMainActivityView> {
    /**
     * Set only when an update is offered. It keeps the value from the last offer.
     */
    boolean isForceUpdate;
    /**
     * Set when an RMID request fails with error -400. Nothing in this class sets it back to false.
     */
    private boolean isRmIdUnauthorized;

    public boolean isRmIdUnauthorized() {
        return isRmIdUnauthorized;
    }

    /**
     * With no stored RMID, a new one is requested with the stored session id. Otherwise the stored
     * RMID is sent for a refresh. Both paths do nothing when the value they send is empty.
     */
    public void requestRMID() {
        String rmid = (String) SPUtils.get("RMID", "");
        if (TextUtils.isEmpty(rmid)) {
            requestRMIDBySessionId();
        } else {
            refreshRMIDByRMID();
        }
    }

    public void getAppUpdate() {
        AngleFitDHSdk.getInstance().getAppUpdate("10000", new AppUpdateCallback() {
            @Override
            public void success(String data) {
                super.success(data);
                AppUpdate resuletBean = GsonUtil.fromJson(data, AppUpdate.class);
                // The update flag is cleared before parsing. It stays false if the response cannot
                // be parsed or the comparison throws.
                CacheHelper.getInstance().setAppUpdate(false);
                if (resuletBean != null) {
                    try {
                        // The raw response is stored under this key before the versions are
                        // compared.
                        SPUtils.put("APPUPDATE_VERSION", data);
                        // Parts are compared as numbers in order, e.g. server 1.10.0 against local
                        // 1.9.5 gives 10 > 9, so an update is offered; equal versions offer none.
                        // A missing part on either side counts as zero, so 1.1 against 1.1.0 offers
                        // no update.
                        String[] serverVersions = resuletBean.version.split("\\.");
                        String[] localVersions = AppUtil.getVersionName(LinkApplication.getApp()).split("\\.");

                        for (int i = 0; i < Math.max(serverVersions.length, localVersions.length); i++) {
                            int serverPart = i < serverVersions.length ? NumUtil.parseIntOrZero(serverVersions[i]) : 0;
                            int localPart = i < localVersions.length ? NumUtil.parseIntOrZero(localVersions[i]) : 0;
                            if (serverPart > localPart) {
                                CacheHelper.getInstance().setAppUpdate(true);
                                isForceUpdate = resuletBean.forceUpdate;
                                if (isAttachView()) {
                                    getView().update(resuletBean);
                                }
                                break;
                            }
                            // an older server part decides the comparison
                            if (serverPart < localPart) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void requestRMIDBySessionId() {
        String sessionId = (String) SPUtils.get("SESSIONID", "");
        if (TextUtils.isEmpty(sessionId)) return;
        requestRMIDFromServer(sessionId, true);
    }

    private void refreshRMIDByRMID() {
        String rmid = (String) SPUtils.get("RMID", "");
        if (TextUtils.isEmpty(rmid)) return;
        requestRMIDFromServer(rmid, false);
    }

    /**
     * isSessionId tells the server which kind of id is sent. A successful reply replaces the
     * stored RMID with the returned data.
     */
    private void requestRMIDFromServer(String id, boolean isSessionId) {
        AngleFitDHSdk.getInstance().requestRMID(id, isSessionId, new AngleFitCallback<String>() {
            @Override
            public void success(String data) {
                SPUtils.put("RMID", data);
            }

            @Override
            public void error(AGException e) {
                e.printStackTrace();
                // Only error -400 clears the stored RMID and marks it unauthorized. Other errors
                // keep the stored value.
                if (e.getErrorCode() == -400) {
                    SPUtils.put("RMID", "");
                    isRmIdUnauthorized = true;
                }
            }
        });
    }


    /**
     * After a one-second background sleep, only the login flag and the token are reset before the
     * view gets logoutSuccess. Unlike LoginPresenter.logout, the selected device and header file
     * are not touched.
     */
    public void logout() {
        clearCookies(AngleFitHttpConstant.LOGIN_URL);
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
                SPUtils.put("IS_LOGIN", false);
                SPUtils.put("TOKEN", "");
                if (isAttachView()) {
                    getView().logoutSuccess();
                }
            }
        }).execute("");
    }

    /**
     * Posts the work to the main thread, so cookies are cleared after this method returns. API 21
     * and above flush the CookieManager, while older versions sync through CookieSyncManager.
     */
    public void clearCookies(String url) {
        ThreadUtil.runOnMainThread(() -> {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookies(value -> LogUtil.d(value));
            cookieManager.setCookie(url, "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        });
    }

    /**
     * 请求商店的状态
     */
    public void requestStoreStatus() {
        // Store status is requested only for a logged-in user whose region is cn, tw or in,
        // compared ignoring case. A null region fails all three checks and returns.
        if (!CacheHelper.isLogin())
            return;

        UserInfoDomain userInfoDomain = DongHaDao.getInstance().getUserInfoDomain();
        String region = userInfoDomain.getRegion();
        if (!"cn".equalsIgnoreCase(region)
                && !"tw".equalsIgnoreCase(region)
                && !"in".equalsIgnoreCase(region))
            return;

        AngleFitDHSdk.getInstance().requestStoreStatus(new AngleFitCallback<String>() {
            @Override
            public void success(String data) {
                // Empty data keeps the STORE_INFO saved earlier, and errors are only printed.
                if (TextUtils.isEmpty(data)) return;
                SPUtils.put("STORE_INFO", data);
            }

            @Override
            public void error(AGException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取手机所在地区有无开启商城功能
     */
    public void getLocalStoreInfo() {
        // The mall tab is enabled only for a local region of cn or in, ignoring case. Unlike
        // requestStoreStatus, tw is not included, and an empty region disables it.
        String region = (String) SPUtils.get("local_region", "");
        StoreInfo storeInfo = new StoreInfo();
        if ("cn".equalsIgnoreCase(region) || "in".equalsIgnoreCase(region)) {
            storeInfo.setMallTabEnabled(true);
        } else {
            storeInfo.setMallTabEnabled(false);
        }
        if (isAttachView()) {
            getView().onGetLocalStoreInfo(storeInfo);
        }
    }

    /**
     * The local record and server choice are updated first. The server update passes a null
     * callback, so its result is not observed here.
     */
    public void updateRegion(String region) {
        uploadLocalRegion(region);
        AngleFitDHSdk.getInstance().updateRegion(region, null);
    }

    private void uploadLocalRegion(String region) {
        UserInfoDomain userInfoDomain = DongHaDao.getInstance().getUserInfoDomain();
        userInfoDomain.setRegion(region);
        DongHaDao.getInstance().updateUserInfo(userInfoDomain);
        Util.choiceServer(region);
    }

}
