/*
 * Shows one switch for a find-phone setting held by the presenter. initData loads the stored state
 * into the switch, and each toggle stores the new state and reports it through
 * DeviceManagerAnchorUtil. A result for request code 1 resets both the stored state and the switch
 * to whether notification-listener access is enabled. The presenter's success and failure
 * callbacks only show toasts.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.setting.healthreminder.LongSitPresent;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

@CreatePresenter(presenter = {LongSitPresent.class})
public class CoolSearchPhoneActivity extends BaseBraceletActivity<LongSitPresent, ILongSitView> implements ILongSitView {
    private TitleView titleView;
    private ItemCommonToggleLayout toggleLayout;
    // Tracks the switch; onActivityResult leaves it unchanged and writes the presenter and the
    // switch directly.
    private boolean open;

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_cool_search_phone;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_searchPhone);
        toggleLayout = findViewById(R.id.icl_search_phone);

        titleView.setCenterText(getString(R.string.watch_search_phone));
    }

    @Override
    public void initData() {
        super.initData();
        open = mPresenter.isFindPhoneOn();
        toggleLayout.setOpen(open);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(view -> onBackClick(view));
        toggleLayout.setOnToggleListener((buttonView, isChecked) -> onToggleChanged(buttonView, isChecked));
    }

    private void onToggleChanged(SwitchButton buttonView, boolean isChecked) {
        // Each change in either direction is stored straight away, with no confirmation step.
        open = isChecked;
        mPresenter.setFindPhoneOn(open);

        DeviceManagerAnchorUtil.reportFindPhone(open);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here; other results get only the superclass handling
        // above.
        if (requestCode == 1) {
            boolean isNotification = isNotificationListenerEnabled();
            mPresenter.setFindPhoneOn(isNotification);
            toggleLayout.setOpen(isNotification);
        }
    }

    @Override
    public void showSitReminder() {
        showToast(R.string.syn_success);
    }

    @Override
    public void showTip(String msg) {
        // msg is ignored; every failure shows the same toast.
        showToast(R.string.syn_failed);
    }
}
