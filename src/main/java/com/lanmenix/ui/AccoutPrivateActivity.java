/*
 * Account and privacy settings screen that hosts a LoginPresenter and implements ILoginView.
 * Butter Knife binds three item rows and routes nine clickable ids to onViewClicked. Only the
 * update row and the two agreement rows act there. The update row calls AppUtil.rateNow when
 * CacheHelper has flagged an update, and each agreement row opens WebViewActivity and records a
 * tracking event. The login-view callbacks and message handlers add nothing beyond their
 * superclass calls.
 */
package com.lanmenix.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.link.widgets.ItemLableValue;
import com.lanmenix.preseneter.LoginPresenter;

public class AccoutPrivateActivity extends BaseActivity<LoginPresenter> implements  ILoginView {

    @BindView(R.id.ilv_account_management)
    ItemLableValue mIlvAccountManagement;
    @BindView(R.id.user_agreements)
    ItemLableValue userAgreements;
    @BindView(R.id.privacy_policy)
    ItemLableValue privacyPolicy;

    /**
     * Static, so one value is shared by every instance of this screen; TestRunnable resets it to
     * 0.
     */
    private static int count = 0;
    private TestHandler mTestHandler;
    private TestRunnable mTestRunnable;
    private Drawable drawableLeft = null;
    private Drawable drawableRight = null;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_accout_private;
    }


    @Override
    public void initData() {
        // isHookClick is a BaseActivity field, cleared here before the title bar is set up.
        isHookClick = false;
        commonTitleBarHelper.setTitle(R.string.accout_private);
        // Even an empty listener makes the title bar's parent layout clickable, so taps on it are
        // consumed there and do not reach views behind it.
        commonTitleBarHelper.getParentLayout(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        setRedDot();
    }

  @Override
    public void handleMessageInner(BaseMessage msg) {
        super.handleMessageInner(msg);
        switch (msg.getType()){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void getAppUpdate() {
    }


    private void setRedDot() {

    }


    @OnClick({R.id.btnSingOut, R.id.device_update_setting, R.id.log, R.id.privacy_policy,R.id.user_agreements, R.id.ilv_account_management, R.id.ilv_clear_data, R.id.unit_set,R.id.week_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ilv_clear_data:
                break;

            case R.id.week_start:
                break;

            case R.id.unit_set:
                break;
            case R.id.btnSingOut:
                break;
            case R.id.ilv_account_management:
                break;
            case R.id.device_update_setting:
                // AppUpdateCallback sets this flag when the server version is newer than the
                // installed one; without the flag a tap on this row does nothing.
                if (CacheHelper.getInstance().isAppUpdate()) {
                    AppUtil.rateNow(this,"com.android.vending");
                }
                break;
            case R.id.log:
                break;
            case R.id.user_agreements:
               // The argument 1 here and 2 for the privacy row are what tell the two pages apart
               // in WebViewActivity.
               startActivity(WebViewActivity.class,1);
                onEventTrack("accountAgreement");
                break;
            case R.id.privacy_policy:
                startActivity(WebViewActivity.class,2);
                onEventTrack("privacyAgreement");
                break;
            default:
                break;
        }
    }


    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()){

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private static class TestHandler extends Handler {

    }

    private static class TestRunnable implements Runnable {

        @Override
        public void run() {
            count = 0;
        }
    }

    @Override
    public void startLogin() {
    }

    @Override
    public void login(boolean isSuccess, int msg) {

    }


    @Override
    public void logout() {

    }
}
