/*
 * Hosts the app's bottom-tab screen, swapping home, shop and user fragments inside one container
 * and reacting to app-update, region, store and health-data events. Tab clicks set homePageType,
 * and updatePage then hides the current fragment and adds or shows the chosen one in a single
 * transaction. Presenter callbacks feed back in: update sets how Back behaves, and
 * onGetLocalStoreInfo shows or hides the shop tab. On each start, a logged-in user's locally saved
 * region is checked against the account region, and a mismatch asks the user which one to keep.
 * Fragments are saved and restored by their simple class names, and initData must run before
 * onActivityResult, handleMessage or onDestroy use googleFitPresenter.
 */
package com.lanmenix.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.sevice.IntelligentNotificationService;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.CacheHelper;
import com.lanmenix.HomePageType;
import com.lanmenix.LinkApplication;
import com.lanmenix.PermissionConstant;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.bean.StoreInfo;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.common.thirddataplatform.GoogleFitPresenter;
import com.lanmenix.preseneter.MainActivityPresenter;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.Constants;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.util.LanguageUtil;
import com.lanmenix.util.Util;

/**
 * The view for MainActivityPresenter, reached through the inherited mPersenter. Only one of the
 * three page fragments is visible at a time; currentFragment tracks it.
 */
public class MainActivity extends BaseActivity<MainActivityPresenter> implements IMainActivityView {
    RadioGroup rgButtom;
    private MainFragment mainFragment;
    private UserFragment meFragment;
    private ShopFragment shopFragment;
    private Fragment currentFragment;

    /**
     * Which tab updatePage should display; it is set by the tab listener before each page switch.
     */
    private HomePageType homePageType = HomePageType.MAIN;
    GoogleFitPresenter googleFitPresenter;
    /**
     * Kept from onCreate so initData can tell a fresh launch from a restore.
     */
    Bundle savedInstanceState;
    private long lastOnBackTime;
    private CommonDialog mRegionDialog;
    /**
     * Static so other classes can read whether the shop tab is offered; only onGetLocalStoreInfo
     * writes it.
     */
    public static boolean isShowShop;
    /**
     * Starts as true, so Back exits the app until the first update result from the presenter
     * replaces it.
     */
    boolean isForceUpdate = true;

    @Override
    public void update(final AppUpdate appUpdate) {
        // Remembered for onBackPressed: when the update is mandatory, Back exits the app instead
        // of moving it to the background.
        this.isForceUpdate = appUpdate.forceUpdate;
        DialogUtil.updateDialog(MainActivity.this,MainActivity.this.getString(R.string.sys_app_version), appUpdate.version, appUpdate.updateDescription,
               appUpdate.forceUpdate, (new View.OnClickListener() {
                    public final void onClick(View view) {
                        AppUtil.rateNow(MainActivity.this.mActivity, MainActivity.this.mActivity.getPackageName());
                    }
                })).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Update info is requested on every resume, so the flag and dialog are refreshed each time
        // the screen returns to the foreground.
        mPersenter.getAppUpdate();
    }

    @Override
    public void onBackPressed() {
        // With a forced update pending, Back skips fragment navigation and the double-press rule
        // and exits at once.
        if (this.isForceUpdate) {
            LinkApplication.getApp().exit();
        } else {
            if(shopFragment!=null&&currentFragment==shopFragment){
                // The shop page gets the first chance to handle Back inside its own history; the
                // exit timer is used only when it has nowhere to go back to.
                if (shopFragment.isBack()) {
                    shopFragment.goBack();
                } else {
                    // A second press within 2000 ms sends the task to the background. For example,
                    // presses at 10000 and 11500 ms differ by 1500, so the task moves back; a
                    // press at 12500 ms instead shows the toast again and restarts the window.
                    if (SystemClock.elapsedRealtime() - this.lastOnBackTime < 2000) {
                        this.moveTaskToBack(true);
                    } else {
                        this.lastOnBackTime = SystemClock.elapsedRealtime();
                        this.showToast(R.string.exit_app);
                    }
                }
            }else{
                if (SystemClock.elapsedRealtime() - this.lastOnBackTime < 2000) {
                    this.moveTaskToBack(true);
                } else {
                    this.lastOnBackTime = SystemClock.elapsedRealtime();
                    this.showToast(R.string.exit_app);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the presenter decides by requestCode whether it belongs
        // to its sign-in flow. googleFitPresenter is assigned in initData.
        googleFitPresenter.handleSignInResult(requestCode, data);
    }

    @Override
    protected void setNavigationBar(Activity activity) {
        // setNavigationBarColor exists only from API 21 onward; any failure is only printed,
        // leaving the default bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, so setup the base class runs during onCreate can already
        // read it.
        this.savedInstanceState = savedInstanceState;
        LogUtil.d("savedInstanceState:" + (savedInstanceState == null ? "null" : savedInstanceState));

        super.onCreate(savedInstanceState);
        toggleNotificationListenerService();
    }

    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        // Disabling and then enabling the service component always leaves it enabled.
        // DONT_KILL_APP keeps the running process alive through both state changes.
        pm.setComponentEnabledSetting(new ComponentName(this, IntelligentNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, IntelligentNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    @Override
    public void initViews() {
        super.initViews();
        rgButtom = (RadioGroup) findViewById(R.id.rgButtom);
        // Each tab sets the page type and logs a tracking event before updatePage. An unknown id
        // leaves homePageType unchanged, so the current page is hidden and shown again.
        rgButtom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rbMainpage: {
                        homePageType = HomePageType.MAIN;
                        onEventTrack("JumpHome");
                        break;
                    }
                    case R.id.rbShop: {
                        homePageType = HomePageType.SHOP;
                        onEventTrack("JumpShop");
                        break;
                    }
                    case R.id.rbUser: {
                        homePageType = HomePageType.USER;
                        onEventTrack("JumpAccount");
                        break;
                    }
                }
                updatePage();
            }
        });
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            case Constants.EVENT_BUS_TYPE_UPLOAD_GOOGLE_FIT_DATA: {
                googleFitPresenter.saveData();
                break;
            }
            case Constants.EVENT_BUS_TYPE_INIT_GOOGLE_FIT_MANAGER: {
                googleFitPresenter.connectGoogle();
                break;
            }
            // Also reached when the region dialog's "yes" posts this event, so store info is
            // reloaded for the newly saved region.
            case Constant.EVENT_BUS_TYPE_REGION_CHANGED:
                mPersenter.getLocalStoreInfo();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys are the fragments' simple class names, which must match the names initData reads
        // back in getFragment.
        if (mainFragment != null) {
            getSupportFragmentManager().putFragment(outState, mainFragment.getClass().getSimpleName(), mainFragment);
        }
        if (meFragment != null) {
            getSupportFragmentManager().putFragment(outState, meFragment.getClass().getSimpleName(), meFragment);
        }
        if (shopFragment != null) {
            getSupportFragmentManager().putFragment(outState, shopFragment.getClass().getSimpleName(), shopFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void logoutSuccess() {

    }

    public void uploadData() {
        googleFitPresenter.saveData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. Four cases: both regions set and different (compared ignoring case,
        // so "us" and "US" match) opens the dialog; a local region with no account region is
        // pushed to the account; an account region with no local one is saved locally and store
        // info reloaded; otherwise nothing changes.
        if(CacheHelper.isLogin()){
            UserInfoDomain userInfo = DongHaDao.getInstance().getUserInfoDomain();
            String localRegion = (String) SPUtils.get("local_region", "");
            String userRegion = userInfo.getRegion();
            if (!TextUtils.isEmpty(localRegion)) {
                if (!TextUtils.isEmpty(userRegion)) {
                    if (!localRegion.equalsIgnoreCase(userRegion)) {
                        showRegionUpdateDialog(localRegion, userRegion);
                        // Returning here leaves the choice to the dialog, whose buttons take the
                        // follow-up action.
                        return;
                    }
                } else {
                    mPersenter.updateRegion(localRegion);
                }
            } else if (!TextUtils.isEmpty(userRegion)) {
                SPUtils.put("local_region", userRegion);
                mPersenter.getLocalStoreInfo();
            }
        }
    }

    private void showRegionUpdateDialog(String localRegion, String userRegion) {
        // onStart can run again while the dialog is open, and this check keeps a second copy from
        // being stacked on top.
        if (mRegionDialog != null && mRegionDialog.isShowing()) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(MainActivity.this);

        SiteBean currentRegion = LanguageUtil.initDefaultSite(userRegion, null);
        SiteBean localSite = LanguageUtil.initDefaultSite(localRegion, null);
        String message = String.format(getString(R.string.region_change_tip), currentRegion.getName(), localSite.getName());
        builder.setTitle(R.string.region_change_explanation)
                .setMessage(message)
                .setLeftButton(R.string.no, (dialog, which) -> {
                    // "No" keeps the device region and writes it to the account through the
                    // presenter.
                    mPersenter.updateRegion(localRegion);
                    onEventTrack("updateReigon");
                })
                .setRightButton(R.string.yes, (dialog, which) -> {
                    // "Yes" adopts the account region locally, and the posted event makes
                    // handleMessage reload store info.
                    SPUtils.put("local_region", userRegion);
                    EventBusHelper.post(Constant.EVENT_BUS_TYPE_REGION_CHANGED);
                    onEventTrack("noUpdateReigon");
                });
        mRegionDialog = builder.create();
        mRegionDialog.show();
    }

    @Override
    public void initData() {
        if(CacheHelper.isLogin()){
            String localRegion = (String) SPUtils.get("local_region", "");
            String userRegion;
            SiteBean initSite;
            if (TextUtils.isEmpty(localRegion)) {
                //本地没有存地区时，写入默认站点的地区
                initSite = LanguageUtil.initDefaultSite(localRegion, null);
                userRegion = initSite.getRegion();
                SPUtils.put("local_region", userRegion);
            } else {
                userRegion = localRegion;
            }
            // The server choice is made before the store info request below, using either the
            // stored region or the newly saved default.
            Util.choiceServer(userRegion);
        }
        mPersenter.getLocalStoreInfo();
        if (savedInstanceState != null) {
            mainFragment = (MainFragment) getSupportFragmentManager().getFragment(savedInstanceState, MainFragment.class.getSimpleName());
            meFragment = (UserFragment) getSupportFragmentManager().getFragment(savedInstanceState, UserFragment.class.getSimpleName());
            shopFragment = (ShopFragment) getSupportFragmentManager().getFragment(savedInstanceState, ShopFragment.class.getSimpleName());
            // Restored fragments are already attached: the user and shop pages are hidden here, and
            // selecting the home tab shows home through updatePage instead of adding a new one.
            FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
            if (meFragment != null) {
                restoreTransaction.hide(meFragment);
            }
            if (shopFragment != null) {
                restoreTransaction.hide(shopFragment);
            }
            restoreTransaction.commitAllowingStateLoss();
            // Selecting home fires the tab listener, which runs updatePage for the restored main
            // fragment.
            rgButtom.check(R.id.rbMainpage);//选中首页
        } else {
            updatePage();
        }
        // Storage permission is requested at most once per data init, with request code 0.
        if (!checkSelfPermission(PermissionConstant.getStoragePermission())) {
            requestPermissions(0, PermissionConstant.getStoragePermission());
        }
        googleFitPresenter = GoogleFitPresenter.getInstance(this);
        googleFitPresenter.connectGoogle();
        mPersenter.requestStoreStatus();
        // Runs after the first page is set up and Google Fit is connected.
        CacheHelper.deleteOld();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the presenter obtained in initData.
        googleFitPresenter.close();
    }

    private void hidLastFragment(FragmentTransaction transaction) {
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
    }

    /**
     * Adding with the class-name tag only happens on first use; later switches just unhide. The
     * commit here also carries the hide queued by hidLastFragment, so both changes apply together.
     */
    private void addOrShow(FragmentTransaction transaction, Fragment fragment) {
        if (!fragment.isAdded()) {
            transaction.add(R.id.flContent, fragment, fragment.getClass().getSimpleName());
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets a tab switch go through even after state has been saved, at
        // the cost of that switch not being kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    private void updatePage() {
        // Fragments are created lazily, so a tab never visited has a null field and is skipped by
        // onSaveInstanceState.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hidLastFragment(transaction);
        switch (homePageType) {
            case MAIN: {
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
                addOrShow(transaction, mainFragment);
                currentFragment = mainFragment;
                break;
            }
            case USER: {
                if (meFragment == null) {
                    meFragment = new UserFragment();
                }
                addOrShow(transaction, meFragment);
                currentFragment = meFragment;
                break;
            }
            case SHOP: {
                if (shopFragment == null) {
                    shopFragment = new ShopFragment();
                }
                addOrShow(transaction, shopFragment);
                currentFragment = shopFragment;
                break;
            }
        }
    }


    public void getWhiteList() {
        AngleFitSdk.getInstance().getWhiteList("sdf", new AnglieWhiteListCallback());
    }

    @Override
    public void onGetLocalStoreInfo(StoreInfo storeInfo) {
        // The mall flag decides whether the shop tab shows; GONE removes it from the bar layout.
        isShowShop = storeInfo.isMallTabEnabled();
        findViewById(R.id.rbShop).setVisibility(isShowShop ? View.VISIBLE : View.GONE);

        // If the result arrives while the shop tab is selected, the selection moves to home, even
        // when the shop tab stays visible.
        if (homePageType == HomePageType.SHOP) {
            rgButtom.check(R.id.rbMainpage);
        }
    }
}
