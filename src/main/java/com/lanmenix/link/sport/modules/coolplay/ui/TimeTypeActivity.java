/*
 * Lets the user choose a 12-hour or 24-hour time display and sync it through LongSitPresent. The
 * presenter provides the current mode, clicks on the two rows change only the local choice, and
 * saving sends it. Leaving with an unsaved change asks first. The sync result comes back through
 * showSynSuccess or showSynFail.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.mvp.ILongSitView;
import com.lanmenix.link.sport.modules.coolplay.mvp.LongSitPresent;

public class TimeTypeActivity extends BaseMvpActivity<LongSitPresent, ILongSitView> implements ILongSitView {
    TitleView tvTitle;
    TextView saveTv;
    ItemCommonLayout autoLayout;//12小时
    ItemCommonLayout byHandLayout;//24小时
    int mode;//1 24小时 2 12小时

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_heart_check_type2;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.titleLayout);
        saveTv = findViewById(R.id.saveTv);
        autoLayout = findViewById(R.id.icl_auto);
        byHandLayout = findViewById(R.id.icl_byHand);
        tvTitle.setCenterText(getString(R.string.cool_time_system));
        autoLayout.setTitleText(getString(R.string.hour_12));
        byHandLayout.setTitleText(getString(R.string.hour_24));
    }

    @Override
    public void initData() {
        // Converts the presenter's boolean into this screen's mode code, where true gives 1 for
        // 24-hour.
        mode = mPresenter.getIsTime24Modle() ? 1 : 2;
        updateView();

    }

    private void updateView() {
        // Mode 2 marks the 12-hour row as selected and the 24-hour row as not selected; mode 1
        // does the reverse.
        if (mode == 2) {
            autoLayout.setArrowDrawable(R.mipmap.sp_device_radio_select);
            byHandLayout.setArrowDrawable(R.mipmap.sp_device_radio_unselect);
        } else {
            autoLayout.setArrowDrawable(R.mipmap.sp_device_radio_unselect);
            byHandLayout.setArrowDrawable(R.mipmap.sp_device_radio_select);
        }
    }

    @Override
    public void initEvent() {
        tvTitle.setLeftClickListener((v) -> back());
        saveTv.setOnClickListener((v) -> save());
        autoLayout.setOnClickListener((v) -> {
            logClickEvent("timeMode12");
            mode = 2;
            updateView();
        });
        byHandLayout.setOnClickListener((v) -> {
            logClickEvent("timeMode24");
            mode = 1;
            updateView();
        });

    }

    @Override
    public void onBackPressed() {
        back();
    }

    private boolean isSave() {
        // Asks the presenter again instead of caching the first value, so a change counts as
        // unsaved only when it differs from the presenter's current mode.
        int modle = mPresenter.getIsTime24Modle() ? 1 : 2;
        return modle != mode;
    }

    private void back() {
        if (isSave()) {
            CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            dialog.setMessage(getString(R.string.save_tip));
            dialog.setYesOnclickListener(getString(R.string.yes),
                    () -> {
                        // When Bluetooth is disconnected, save does nothing, so the dialog closes
                        // and the activity stays open.
                        save();
                        dialog.dismiss();
                    });
            dialog.setNoOnclickListener(getString(R.string.no),
                    () -> {
                        dialog.dismiss();
                        finish();
                    });
            dialog.show();
        } else {
            finish();
        }
    }

    private void save() {
        if (mPresenter.isBleConnect()) {
            showLoadingDialog();
            // Sends true for 24-hour mode. The loading dialog stays up until one of the sync
            // callbacks runs.
            mPresenter.setTimeModle(mode == 1);
        }
    }

    /**
     * 同步成功
     */
    @Override
    public void showSynSuccess() {
        dismissLoadingDialog();
        showToast(R.string.syn_success);
        finish();
    }

    /**
     * 同步失败
     */
    @Override
    public void showSynFail(String message) {
        dismissLoadingDialog();
        // Unlike success, failure keeps the screen open so the user can try again or leave.
        showToast(R.string.syn_failed);
    }
}
