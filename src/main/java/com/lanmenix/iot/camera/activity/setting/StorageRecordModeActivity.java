/*
 * Lets the user pick the recording mode, where 1 means event recording and 2 means continuous
 * recording. initData binds the device from the intent and marks the current mode. A tap saves the
 * mode through the presenter, returns it as "record_mode" with RESULT_OK and closes the page.
 * StorageSettingActivity starts this page for that result.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.setting.present.StorageSettingPresenter;
import com.lanmenix.iot.camera.activity.setting.view.IStorageSettingView;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

public class StorageRecordModeActivity extends BasicCameraSettingActivity<StorageSettingPresenter>
    implements IStorageSettingView {

    //事件录像
    private ItemCommonLayout eventRecordItem;
    //连续录像
    private ItemCommonLayout continuityRecordItem;
    private Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_storage_record_mode;
    }

    @Override
    public void initViews() {
        // The base views are set up before this page's two rows are looked up.
        super.initViews();
        continuityRecordItem = findViewById(R.id.il_continuity_record);
        eventRecordItem = findViewById(R.id.il_event_record);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device_item");
        mPresenter.bindDevice(device);
        int mode = mPresenter.getRecordMode();
        updateModeArrows(mode);
    }

    @Override
    public void initEvents() {
        TitleView titleView = findViewById(R.id.tv_title_view);
        titleView.setBackButtonClickListener(v -> onBackClicked(v));
        // Each row passes its fixed mode code to saveRecordMode.
        eventRecordItem.setOnClickListener(this::selectEventMode);
        continuityRecordItem.setOnClickListener(this::selectContinuityMode);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void selectEventMode(View view) {
        saveRecordMode(1);
    }

    private void selectContinuityMode(View view) {
        saveRecordMode(2);
    }

    /**
     * With no network the page stays open and sets no result, so the caller gets nothing back.
     */
    private void saveRecordMode(int mode) {
        if (checkNetworkUnavailable()) {
            return;
        }
        // The mode is sent to the presenter before the result intent is built. The arrows are
        // redrawn, but the page then finishes at once.
        mPresenter.setRecordMode(mode);
        updateModeArrows(mode);
        Intent intent = new Intent();
        intent.putExtra("record_mode", mode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Radio icons: mode 1 selects the event row and mode 2 selects the continuous row. Any other
     * value leaves both unselected.
     */
    private void updateModeArrows(int mode) {
        boolean isSelectEvent = mode == 1;
        boolean isSelectContinuity = mode == 2;
        eventRecordItem.setArrowDrawable(isSelectEvent ? com.lanmenix.iot.common.R.mipmap.sp_device_radio_select:com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
        continuityRecordItem.setArrowDrawable(isSelectContinuity ? com.lanmenix.iot.common.R.mipmap.sp_device_radio_select:com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
    }

    /**
     * Storage figures are not shown on this page.
     */
    @Override
    public void showStorageError(String total, String using, String remind) {
    }
}
