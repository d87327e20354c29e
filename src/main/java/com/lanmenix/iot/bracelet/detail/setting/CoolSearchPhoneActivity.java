/*
 * Shows one find-phone switch whose starting state comes from the presenter in initData. Each
 * toggle stores the new value through the presenter and reports it to DeviceHelper. When a result
 * for request code 1 comes back, the switch and the stored value are both set from the
 * notification-listener check, overriding the user's last toggle.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.LongSitPresent;
import com.lanmenix.iot.bracelet.detail.view.LongSitView;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolSearchPhoneActivity extends
    BaseMvpActivity<LongSitPresent, LongSitView> implements LongSitView {


    private TitleView titleView;
    private ItemCommonToggleLayout toggleLayout;
    /**
     * Mirrors the switch and is written through to the presenter on each toggle.
     */
    boolean searchEnabled;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_activity_cool_search_phone;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.tv_searchPhone);
        toggleLayout = findViewById(R.id.icl_search_phone);
        titleView.setCenterText(getString(R.string.watch_search_phone));

    }


    @Override
    public void initData() {
        searchEnabled = mPresenter.isFindPhoneOff();
        toggleLayout.setOpen(searchEnabled);
    }

    private void onLeftClick(View v) {
        finish();
    }

    @Override
    public void setupEvents() {
        this.titleView.setLeftClickListener(v -> {
            this.onLeftClick(v);
        });
        toggleLayout.setOnToggleListener((view, isOn) -> {
            onToggle(view, isOn);
        });
    }

    private void onToggle(SwitchButton view, boolean on) {
        searchEnabled = on;
        // The stored value follows the switch directly; there is no confirmation step before
        // saving.
        mPresenter.setFindPhoneOff(searchEnabled);
        DeviceHelper.onSearchPhoneToggled(searchEnabled);
    }

    /**
     * 接收页面回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The presenter and the switch are set from the listener check alone, without reading
            // searchEnabled.
            boolean notifictionPermisson = isNotificationListenerEnabled();
            mPresenter.setFindPhoneOff(notifictionPermisson);
            toggleLayout.setOpen(notifictionPermisson);
        }
    }


    @Override
    public void onSyncSuccess() {
        showToast(R.string.syn_success);
    }

    @Override
    public void onSyncFailed(String s) {
        showToast(R.string.syn_failed);
    }

}
