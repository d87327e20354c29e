/*
 * Singleton that brings up the scale SDK stack and logs the user into it. initAndLogin runs on a
 * ThreadUtil worker. There, initLxSdk first registers the application with both ApplicationHolder
 * classes and sets up image loading and sharing. Then loginToLx chooses between immediate success
 * and a login-state check through StateUtil. isLoggedIn combines four separate conditions, and
 * logout tears those pieces down again.
 */
package com.lanmenix.iot.smartscale.login;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.user.UserManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.utils.ImageUtil;
import com.calrovia.weidong.lswebview.webview.LSWebViewManager;
import com.calrovia.weidong.lzsimplenetlibs.cookie.LZCookieManager;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.share.ShareApp;
import com.lanmenix.iot.common.share.ShareConfig;
import com.lanmenix.iot.common.share.imgLoader.LoadImgInterface;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.smartscale.util.StateUtil;

public class LxLogin {

    private static LxLogin instance = new LxLogin();

    private LxLogin() {
    }

    public static LxLogin getInstance() {
        return instance;
    }

    /**
     * True only when all four hold: the account wrapper reports a login, the web view manager has
     * a non-empty user id, the device service reports init, and UserManager has user info. If any
     * is missing, loginToLx goes to checkLoginState.
     */
    public boolean isLoggedIn() {
        LogUtil.debugCallerAndSave("isLogin run realme----", LogPath.smartScaleDir);
        return AccountManagerWrapper.isLoggedIn() &&
                !TextUtils.isEmpty(LSWebViewManager.getInstance().getUserId())
                && LZDeviceService.hasInit()
                && UserManager.getInstance(LibApp.getContext()).haveUserInfo();
    }

    /**
     * Clears cookies, web view state, the device service and its init flag, and cached user info,
     * in that order, on the caller's thread.
     */
    public void logout() {
        LogUtil.errorAndSave("------ logoutLx ", LogPath.smartScaleDir);
        LZCookieManager.getInstance().clearCookie();
        LSWebViewManager.getInstance().destroy();
        LZDeviceService.getInstance().destroy();
        LZDeviceService.clearInitState();
        UserManager.getInstance(LibApp.getContext()).clearUserInfo();
    }


    public void forceInitAndLogin(LZDeviceService.LSLoginListener lsLoginListener) {
        LogUtil.errorAndSave("----forceInitLxSdkAndLogin  ", LogPath.smartScaleDir);
        // Clears the device service's init state before running the same sequence as initAndLogin.
        LZDeviceService.clearInitState();
        initAndLogin(lsLoginListener);

    }


    /**
     * Returns at once; SDK setup and then login run in that order on a worker. The listener may be
     * null and is either called by loginToLx or handed on to StateUtil.
     */
    public void initAndLogin(LZDeviceService.LSLoginListener lsLoginListener) {
        LogUtil.errorAndSave("----initLxSdkAndLogin ，thread = " + Thread.currentThread().getName(), LogPath.smartScaleDir);
        Thread.dumpStack();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                initLxSdk();
                loginToLx(lsLoginListener);
            }
        });
    }

    /**
     * Counts the SDK as set up only when both application holders and the ShareApp config are
     * present. After a partial setup, initLxSdk runs every step again.
     */
    private boolean isSdkInitialized() {
        return ApplicationHolder.getmApplication() != null &&
                com.calrovia.weidong.lzsimplenetlibs.common.ApplicationHolder.getmApplication() != null &&
                ShareApp.getInstance().getConfig() != null;
    }

    private void initLxSdk() {
        LogUtil.debugCallerAndSave("----initLxSdk", LogPath.smartScaleDir);
        if (isSdkInitialized()) {
            LogUtil.debugCallerAndSave("----initLxSdk ， has init ，return", LogPath.smartScaleDir);
            return;
        }
        LogUtil.debugCallerAndSave("----initLxSdk  , sdk not init ", LogPath.smartScaleDir);
        // The holders are set first; isSdkInitialized checks them together with the ShareApp
        // config, which is written last.
        ApplicationHolder.setmApplication(LibApp.getApplication());
        com.calrovia.weidong.lzsimplenetlibs.common.ApplicationHolder.setmApplication(LibApp.getContext());
        ImageUtil.init(LibApp.getContext());
        ShareConfig mShareConfig = new ShareConfig.Builder(LibApp.getContext())
                .setQqAppId("YOUR_QQ_APP_ID")
                .setWxConfig("YOUR_WECHAT_APP_ID", "", true)
                .setDebug(true)
                .setImgLoader(new LoadImgInterface() {
                    @Override
                    public void loadImage(ImageView mImageView, String imageUrl) {
                        ImageUtil.load(imageUrl, mImageView);
                    }
                })
                .setCopyEnable(true)
                .build();
        ShareApp.getInstance().init(LibApp.getContext(), mShareConfig);
    }

    /**
     * Fails through the listener when the app bus has no user id. Otherwise a full login reports
     * success and posts event 624, and an incomplete one defers to checkLoginState.
     */
    private void loginToLx(LZDeviceService.LSLoginListener lsLoginListener) {
        String userId = BusImpl.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogUtil.errorAndSave("---getLxDeviceListForLxServer fail, not login realme !!!", LogPath.smartScaleDir);
            if (lsLoginListener != null) {
                lsLoginListener.loginLSFail("not login realme");
            }
            return;
        }
        if (!isLoggedIn()) {
            LogUtil.debugCallerAndSave("---getLxDeviceListForLxServer , not login ", LogPath.smartScaleDir);
            checkLoginState(LibApp.getContext(), userId, lsLoginListener);
        } else {
            LogUtil.debugCallerAndSave("---getLxDeviceListForLxServer , has login ", LogPath.smartScaleDir);
            if (lsLoginListener != null) {
                lsLoginListener.loginLSSuccess();
            }
            EventBusHelper.post(624);
        }
    }


    /**
     * Delegates entirely to StateUtil with the context and listener; the listener's outcome is
     * decided there.
     */
    private void checkLoginState(Context context, String realmeAuth, final LZDeviceService.LSLoginListener lsLoginListener) {
        LogUtil.debugCallerAndSave(" --------getLoginState realme ", LogPath.smartScaleDir);
        StateUtil.setRealmeLoginState(context, lsLoginListener);
    }


}
