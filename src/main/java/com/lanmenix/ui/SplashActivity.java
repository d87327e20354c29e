/*
 * Shows a fading splash image, then opens the welcome flow on first run or the main screen
 * otherwise. On first run a consent dialog has to be accepted. Accepting saves the first-run flag
 * as false and checks location permission and GPS, with a trip to location settings if GPS is off,
 * before the location lookup starts and the delayed runnable calls jump(). Later runs just post
 * the runnable after TIME ms. Refusing the dialog or the permission closes the screen. The
 * presenter's login callbacks show progress, report errors and close, or go to the main screen
 * once the timer has run out.
 */
package com.lanmenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.LinkApplication;
import com.lanmenix.PermissionConstant;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.link.dialog.CTADialog;
import com.lanmenix.iot.common.dialogs.CommonDialog;

public class SplashActivity extends BaseActivity<SplashPresenter> implements ISpashView {
    ImageView ivWelcome;

    boolean isStop = false;
    /**
     * Milliseconds, used both as the fade duration and as the delay before jump() runs.
     */
    private static final int TIME = 800;
    private Animation alphaAnimation;
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    private Handler handler = new Handler();
    private Boolean mIsFirstStart;
    private String mCountryName;
    private String mCountryCode;
    private static final int GPS_SET_RESULT_CODE = 101;
    static final int REQUEST_CODE_LOCATION = 1;
    private boolean isRequestPermission;


    @Override
    public void initViews() {
        super.initViews();
        ivWelcome = (ImageView) findViewById(R.id.ivWelcome);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_splash;
    }

    /**
     * Sets timeOut before navigating, so a later getUserAndJump call can go straight to the main
     * screen.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeOut = true;
            jump();
        }
    };
    CommonDialog mCTADialog;

    private void jump() {
        // When the launching intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash just closes
        // unless isRequestPermission is set.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (!isRequestPermission) {
                finish();
                return;
            }
        }
        // mIsFirstStart keeps the value read in initData; accepting the dialog saves false but
        // does not change this field, so the first run still goes to the welcome screen.
        if (mIsFirstStart) {
            jump2WelcomeActivity();
        } else {
            // 跳转主页面
            startActivityAndSelfFinish(MainActivity.class);
        }
    }

    private void showCTADialog() {
        if (mCTADialog == null) {
            // The dialog is created once and reused. The first listener handles acceptance and the
            // second, on refusal, closes the splash.
            mCTADialog = new CTADialog().create(this,
                    (dialog, which) -> {
                        SPUtils.put("IS_FIRST_PERMISSION_KEY", false);
                        if (PermissionUtil.checkSelfPermission(PermissionConstant.getLocationPermission())) {
                            initLocation();
                        } else {
                            requestPermissions(REQUEST_CODE_LOCATION, PermissionConstant.getLocationPermission());
                        }
                    },
                    (dialog, which) -> finish());
        }
        if (!mCTADialog.isShowing()) {
            mCTADialog.show();
        }
    }

    private void jump2WelcomeActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // The country code can still be null here if the asynchronous location lookup has not
        // finished within the delay, or if no location was found.
        intent.putExtra(COUNTRY_CODE, mCountryCode);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("onResume........................isLogining:" + isStop
                + ",isGetAccout:" + isGetAccout + ",isJumpPerssion:" + isJumpPerssion);
        // Logs the time elapsed since the application's recorded start time.
        long elapsedSinceStart = SystemClock.elapsedRealtime() - LinkApplication.getApp().startTime;
        LogUtil.d(elapsedSinceStart + "ms");
    }

    @Override
    protected void setNavigationBar(Activity activity) {
        super.setNavigationBar(activity);
    }

    @Override
    protected void onStop() {
        LogUtil.d("onStop........................onStop:" + isStop);
        this.isStop = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops jump() from starting activities after this one is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void initData() {
        alphaAnimation = new AlphaAnimation(0.8f, 1f);
        alphaAnimation.setDuration(TIME);
        alphaAnimation.setFillAfter(true);
        ivWelcome.setAnimation(alphaAnimation);
        // The key defaults to true, so a fresh install is treated as the first start.
        mIsFirstStart = (Boolean) SPUtils.get("IS_FIRST_PERMISSION_KEY", true);
        if (mIsFirstStart) {
            showCTADialog();
        } else {
            handler.postDelayed(runnable, TIME);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        if (REQUEST_CODE_LOCATION == requestCode) {
            initLocation();
        }
    }

    private void initLocation() {
        // With GPS off, location settings open first and the jump waits for onActivityResult;
        // isRequestPermission marks that wait.
        if (!BleHelper.isOpenGPS(this)) {
            isRequestPermission = true;
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_SET_RESULT_CODE);
        } else {
            startLocation();
            handler.postDelayed(runnable, TIME);
        }
    }

    private void startLocation() {
        mPersenter.startLocation();
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        if (REQUEST_CODE_LOCATION == requestCode) {
            // A denied location permission closes both this screen and the whole application.
            finish();
            LinkApplication.getApp().exit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code and does not check GPS again, so the flow continues even if the
        // user left it off.
        if (requestCode == GPS_SET_RESULT_CODE) {
            isRequestPermission = false;
            startLocation();
            handler.postDelayed(runnable, TIME);
        }
    }

    boolean isGetAccout = false;
    boolean isJumpPerssion = false;
    boolean isJump = false;

    /**
     * Navigation happens here only if the splash delay has already run out; otherwise this only
     * sets isJump.
     */
    void getUserAndJump() {
        isJump = true;
        LogUtil.d("从服务器获取个人信息完毕...,timeOut:" + timeOut);
        if (timeOut) {
            dismissLoadingDialog();
            startActivityAnimAndSelfFinish(MainActivity.class);
        }
    }

    @Override
    public void login(boolean flag, int errorCode) {
        if (flag) {
            //登录成功
            getUserAndJump();
        } else {
            // Error 20505 gets its own message; other failures show different messages depending
            // on whether the network is connected.
            if (errorCode==20505){
                showToast(R.string.login_error_no_htms);
            }else{
                showToast(NetworkUtil.checkNetworkConnect(this) ? R.string.login_error : R.string.login_error_net_work);
            }
            // The activity closes after 500 ms instead of immediately.
            ThreadUtil.delayTask(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.finish();
                }
            }, 500);
        }
    }

    @Override
    public void startLogin() {
        showLoadingDialog(R.string.logining);
    }

    @Override
    public void logout() {
        startActivityAndSelfFinish(LoginActivity.class);
    }

    boolean timeOut = false;

    @Override
    public void getLocation(String countryName, String countryCode) {
        // The code is later passed to the welcome screen by jump2WelcomeActivity; the name is only
        // stored.
        mCountryName = countryName;
        mCountryCode = countryCode;
    }


}
