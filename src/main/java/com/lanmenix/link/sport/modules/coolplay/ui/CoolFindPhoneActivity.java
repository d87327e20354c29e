/*
 * Shows one toggle for the watch's find-phone feature and sends every change to the presenter as
 * soon as it is flipped. The sync result callbacks do nothing, and back only closes the screen.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.mvp.ILongSitView;
import com.lanmenix.link.sport.modules.coolplay.mvp.LongSitPresent;

public class CoolFindPhoneActivity extends BaseMvpActivity<LongSitPresent, ILongSitView> implements ILongSitView {
    private TitleView mTitleView;
    private ItemCommonToggleLayout mRemoteShootingLayout;
    boolean onOff;

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_find_phone;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.tv_searchPhone);

        mRemoteShootingLayout = findViewById(R.id.icl_search_phone);
        mTitleView.setCenterText(getString(R.string.sp_search_phone));

    }

    @Override
    public void initData() {
        onOff = mPresenter.getFindPhoneOff();
        mRemoteShootingLayout.setOpen(onOff);

    }

    @Override
    public void initEvent() {
        mTitleView.setLeftClickListener(view -> finish());
        // The lambda parameter has the same name as the field, so the field is set through the
        // outer-class reference before the value is sent.
        mRemoteShootingLayout.setOnToggleListener((button, onOff) -> {
            CoolFindPhoneActivity.this.onOff = onOff;
            mPresenter.setFindPhone(this.onOff);
        });
    }

    @Override
    public void showSynSuccess() {
    }

    @Override
    public void showSynFail(String msg) {

    }
}
