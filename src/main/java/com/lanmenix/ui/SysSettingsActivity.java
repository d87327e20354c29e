/*
 * Drives the settings screen: initData sets up the title tap counter, sign-out visibility, version
 * text and notification toggle, and onResume refreshes week start, unit, region and any pending
 * notification-permission result each time the screen returns. Clicks reach onViewClicked through
 * SysSettingsActivity_ViewBinding. Region opens RegionSetActivity with the current site, update
 * opens the store only when an update is flagged, and sign-out runs through LoginPresenter. The
 * presenter answers through logout(), which broadcasts the logout, hides the button and closes the
 * screen. A static tap counter, reset by a delayed runnable or on destroy, gates the test screen.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.sevice.UploadServerDataService;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.SharePreferenceUtils;
import com.lanmenix.CacheHelper;
import com.lanmenix.R;
import com.lanmenix.TestActivity;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.customview.ItemLableValue;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.preseneter.LoginPresenter;
import com.lanmenix.util.DialogUtil;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.util.LanguageUtil;
import com.lanmenix.link.util.NotificationHelper;
import com.lanmenix.iot.common.utils.UnitUtil;

/**
 * 系统设置
 */
public class SysSettingsActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    @BindView(R.id.unit_set)
    ItemLableValue unitSet;
    @BindView(R.id.week_start)
    ItemLableValue weekStart;
    @BindView(R.id.device_update_setting)
    ItemLableValue deviceUpdateSetting;
    @BindView(R.id.log)
    ItemLableValue log;
    @BindView(R.id.user_agreements)
    ItemLableValue userAgreements;
    @BindView(R.id.privacy_policy)
    ItemLableValue privacyPolicy;
    @BindView(R.id.btnSingOut)
    TextView btnSingOut;
    @BindView(R.id.ictl_NotificationSetLayout)
    ItemCommonToggleLayout link_NotificationSetLayout;
    @BindView(R.id.ilv_account_management)
    ItemLableValue mIlvAccountManagement;
    @BindView(R.id.ilv_clear_data)
    ItemLableValue mIlvClearData;
    @BindView(R.id.item_region)
    ItemLableValue mItemRegion;
    /**
     * Both drawables are cached by setRedDot, so their bounds are set once and later calls reuse
     * the same objects.
     */
    private Drawable drawableLeft = null;
    private Drawable drawableRight = null;
    boolean isLogout = false;
    private boolean canClick = true;

    @Override
    public void initData() {
        isHookClick = false;
        commonTitleBarHelper.setTitle(R.string.peronal_more);
        // Tapping the title three times within five seconds opens the test screen
        commonTitleBarHelper.getParentLayout(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap starts a five-second window. Any earlier reset is removed first,
                // so only one reset is ever pending. Since count is static, it only returns to
                // zero when TestRunnable runs or the screen is destroyed.
                if (count == 0) {
                    if (mTestHandler == null)
                        mTestHandler = new TestHandler();
                    if (mTestRunnable == null)
                        mTestRunnable = new TestRunnable();
                    mTestHandler.removeCallbacks(mTestRunnable);
                    mTestHandler.postDelayed(mTestRunnable, 5000);

                }
                count++;
                // Only the exact third tap launches; taps four and on only raise count until the
                // reset. Example: taps at 0 s, 1 s and 2 s give 1, 2, 3 and open the screen, but a
                // third tap at 6 s comes after the 5 s reset set count to 0, so it counts as 1
                // again.
                if (count == 3) {
                    startActivity(TestActivity.class);
                }

            }
        });
        // Sign-out is offered only to a logged-in user; logout() hides it again once the presenter
        // answers.
        btnSingOut.setVisibility(CacheHelper.isLogin() ? View.VISIBLE : View.GONE);

        // Shows the installed version first; setRedDot below replaces it with the stored newer
        // version when an update is flagged, so this call must come before it.
        deviceUpdateSetting.setValue(getResStr(R.string.hasLastVersion) + " " + AppUtil.getVersionName(this));
        setRedDot();

        // The preference is saved as chosen before the permission check, so it can hold true while
        // the toggle is flipped back off; setNotify is called after every change, open or closed.
        link_NotificationSetLayout.setOnToggleListener((toggleButton, isOpen) -> {
            onEventTrack(isOpen ? "openNotificationBar" : "closeNotificationBar");
            SPUtils.put("notification_status", isOpen);
            if (isOpen) {
                if (!NotificationHelper.getInstance().isNotificationEnabled()) {
                    // Marks a permission request as outstanding so onResume rechecks it when the
                    // user comes back.
                    isShowNotificationPermission = true;
                    NotificationHelper.getInstance().requestPermission(this);
                    link_NotificationSetLayout.setOpen(false);
                }
            }
            NotificationHelper.getInstance().setNotify();
        });

        refreshNotificationStatus();
        // The toggle and its divider are hidden after setup, though its listener and state are
        // still kept current.
        link_NotificationSetLayout.setVisibility(View.GONE);
        findViewById(R.id.lineNotification).setVisibility(View.GONE);
    }

    @Override
    public void handleMessageInner(BaseMessage baseMessage) {
        super.handleMessageInner(baseMessage);
        baseMessage.getType();
    }

    /**
     * When CacheHelper flags an update, puts a dot sized by sw_dp_10 on both sides to the left of
     * the value text and the arrow to its right; setCompoundDrawables uses each drawable's own
     * bounds, which is why both get bounds before use. Otherwise only the right drawable is
     * cleared.
     */
    private void setRedDot() {
        if (CacheHelper.getInstance().isAppUpdate()) {
            if (drawableLeft == null) {
                drawableLeft = getResources().getDrawable(R.drawable.update_app_tips);
                drawableLeft.setBounds(0, 0, (int) getResources().getDimension(R.dimen.sw_dp_10), (int) getResources().getDimension(R.dimen.sw_dp_10));
            }
            if (drawableRight == null) {
                drawableRight = getResources().getDrawable(R.mipmap.ic_arrow_right);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            }
            TextView textView = (TextView) deviceUpdateSetting.findViewById(R.id.value);
            textView.setCompoundDrawables(drawableLeft, null, drawableRight, null);

            // Reads the update info cached as JSON; if the parse gives null, the installed version
            // text from initData stays.
            AppUpdate appUpdate = GsonUtil.fromJson((String) SPUtils.get("APPUPDATE_VERSION", ""), AppUpdate.class);
            if (appUpdate != null) {
                String version = appUpdate.version;
                deviceUpdateSetting.setValue(getResStr(R.string.hasLastVersion) + " " + version);
            }

        } else {
            deviceUpdateSetting.setRightDrawable(null);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Maps the stored week-start index to a position in the WeekStarts array: 0 becomes 2, 1
        // stays 1, 3 becomes 0, and any other value, such as 2, is used as is. With nothing
        // stored, the default 1 selects arrs[1].
        String[] arrs = getResources().getStringArray(R.array.WeekStarts);
        int index = SharePreferenceUtils.getWeekStartIndex("WEEK_START_INDEX", 1);
        switch (index) {
            case 0:
                index = 2;
                break;
            case 1:
                index = 1;
                break;
            case 3:
                index = 0;
                break;
        }
        weekStart.setValue(arrs[index]);
        setUnit();
        // Picks up the result of a request made by the toggle: the flag is cleared first so the
        // check runs once per request, and the toggle is switched on only if notifications were
        // enabled meanwhile.
        if (isShowNotificationPermission) {
            isShowNotificationPermission = false;
            if (NotificationHelper.getInstance().isNotificationEnabled()) {
                link_NotificationSetLayout.setOpen(true);
            }
            NotificationHelper.getInstance().setNotify();
        }
        // Rebuilt on each resume from the saved region, so a region saved while away shows on
        // return; this object is also the extra sent on the next region tap.
        mCurrentSite = LanguageUtil.initDefaultSite((String) SPUtils.get("local_region", ""), null);
        mItemRegion.setValue(mCurrentSite.getName());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sys_settgins;
    }

    /**
     * 刷新通知的状态
     */
    private void refreshNotificationStatus() {
        // System permission wins over the saved choice: with notifications disabled the toggle is
        // forced off and the showing flag cleared; otherwise the toggle shows the saved choice and
        // setNotify is called only when the flag says nothing is showing.
        boolean status = (boolean) SPUtils.get("notification_status", false);
        if (!NotificationHelper.getInstance().isNotificationEnabled()) {
            link_NotificationSetLayout.setOpen(false);
            SPUtils.put("notification_is_showing", false);
        } else {
            link_NotificationSetLayout.setOpen(status);
            boolean isShowing = (boolean) SPUtils.get("notification_is_showing", false);
            if (!isShowing) {
                NotificationHelper.getInstance().setNotify();
            }
        }
    }

    /**
     * Created in the click listener on the UI thread, so its no-argument Handler constructor ties
     * it to the main looper and the reset runs there, never concurrently with the taps.
     */
    private static class TestHandler extends Handler {

    }

    private static class TestRunnable implements Runnable {
        @Override
        public void run() {
            count = 0;
        }
    }

    /**
     * Static, so the count is shared by every instance of this screen and outlives any one of
     * them; only TestRunnable and onDestroy set it back to zero.
     */
    private static int count = 0;
    private TestHandler mTestHandler;
    private TestRunnable mTestRunnable;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Mode 1 shows the unit_metric label; every other mode shows unit_select_metric.
     */
    private void setUnit() {
        if (UnitUtil.getMode() == 1) {
            unitSet.setValue(getString(R.string.unit_metric));
        } else {
            unitSet.setValue(getString(R.string.unit_select_metric));
        }
    }


    boolean isShowNotificationPermission;

    /**
     * Only region, sign-out and update have cases; clicks on the other bound items reach this
     * method and do nothing.
     */
    @OnClick({R.id.unit_set, R.id.device_update_setting, R.id.week_start, R.id.log, R.id.user_agreements, R.id.privacy_policy, R.id.btnSingOut, R.id.ilv_account_management, R.id.ilv_clear_data, R.id.item_region})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_region: {
                Intent intent4 = new Intent(mActivity, RegionSetActivity.class);
                // mCurrentSite is set in onResume, which always runs before the screen can receive
                // a click.
                intent4.putExtra("region", mCurrentSite);
                intent4.putExtra("is_from_setting", true);
                startActivity(intent4);
                onEventTrack("chooseReigon");
                break;
            }
            case R.id.btnSingOut:
                // Without a connection only a toast is shown; the signOut event is tracked either
                // way.
                if (NetworkUtil.checkNetworkConnect(mActivity)) {
                    // The dialog offers two paths: the first shows the loading dialog and starts
                    // UploadServerDataService with false, the second calls loginOut directly.
                    DialogUtil.showSynchro(mActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog(R.string.logouting);
                            UploadServerDataService.startService(mActivity, false);
                        }
                    }, v -> loginOut());
                } else {
                    showToast(R.string.network_error);
                }
                onEventTrack("signOut");
                break;
            case R.id.device_update_setting:
                if (CacheHelper.getInstance().isAppUpdate()) {
                    // Opens the store page only when an update is flagged; otherwise the tap does
                    // nothing.
                    AppUtil.rateNow(this, "com.android.vending");
                }
                break;
        }
    }

    private SiteBean mCurrentSite;

    /**
     * Requests update info with the fixed value "10000" and hands the reply to AppUpdateCallback.
     */
    public void getAppUpdate() {
        AngleFitDHSdk.getInstance().getAppUpdate("10000", new AppUpdateCallback());
    }

    @Override
    public void handleMessage(BaseMessage baseMessage) {
        super.handleMessage(baseMessage);
        int type = baseMessage.getType();
        // Message type 106 starts the same logout as the dialog's second button.
        if (type == 106) {
            loginOut();
        }
    }

    @Override
    public void startLogin() {

    }

    @Override
    public void login(boolean success, int state) {

    }

    /**
     * Only starts the request; the presenter's answer arrives through logout(), which dismisses
     * this loading dialog.
     */
    private void loginOut() {
        showLoadingDialog(R.string.logouting);
        LogUtil.d("开始退出....");
        mPersenter.logout();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending reset on destroy and returns count to zero.
        if (mTestHandler != null && mTestRunnable != null) {
            mTestHandler.removeCallbacks(mTestRunnable);
        }
        count = 0;

    }


    /**
     * View callback for a finished logout: notifies other listeners through MessageBus and through
     * EventBusHelper with type 107, dismisses the loading dialog, hides sign-out and closes the
     * screen.
     */
    @Override
    public void logout() {
        MessageBus.getDefault().send(Constant.BUS_TYPE_LOGOUT);
        EventBusHelper.post(107);
        dismissLoadingDialog();
        btnSingOut.setVisibility(View.GONE);
        finish();
    }
}
