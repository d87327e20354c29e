/*
 * Lets the user pick a warning sensitivity from three rows whose tags hold 0, 1 and 2. initData
 * marks the value passed in "KEY_WARNING_SENSITIVITY" without returning it. A tap marks the row,
 * returns its tag under the same key with RESULT_OK and closes the page.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

public class WarningSensitivitySelectActivity extends BaseActivity {

    //低
    private ItemCommonLayout lowItem;
    //中
    private ItemCommonLayout middleItem;
    //高
    private ItemCommonLayout highItem;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_warning_sensitivity_select;
    }

    @Override
    public void initViews() {
        super.initViews();
        TitleView titleView = findViewById(R.id.tv_title_view);
        titleView.setBackButtonClickListener(v -> onBackClicked(v));
        lowItem = findViewById(R.id.il_low);
        // The tags hold the sensitivity values. applySelection compares them with the chosen
        // value, and the click handlers send them back.
        lowItem.setTag(0);
        lowItem.setOnClickListener(v -> onLowSelected(v));
        middleItem = findViewById(R.id.il_middle);
        middleItem.setTag(1);
        middleItem.setOnClickListener(v -> onMiddleSelected(v));
        highItem = findViewById(R.id.il_high);
        highItem.setTag(2);
        highItem.setOnClickListener(v -> onHighSelected(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onLowSelected(View view) {
        applySelection((int) lowItem.getTag(), true);
    }

    private void onMiddleSelected(View view) {
        applySelection((int) middleItem.getTag(), true);
    }

    private void onHighSelected(View view) {
        applySelection((int) highItem.getTag(), true);
    }

    @Override
    public void initData() {
        int sensitivity = IntentUtils
                .getIntExtra(getIntent(), "KEY_WARNING_SENSITIVITY", 0);
        applySelection(sensitivity, false);
    }

    /**
     * Each row shows the selected icon only when its tag equals select. A value outside 0 to 2
     * leaves all three unselected.
     */
    private void applySelection(int select, boolean isResult) {
        lowItem.setArrowDrawable((int) lowItem.getTag() == select ? com.lanmenix.iot.common.R.mipmap.sp_device_radio_select:com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
        middleItem.setArrowDrawable((int) middleItem.getTag() == select ? com.lanmenix.iot.common.R.mipmap.sp_device_radio_select:com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
        highItem.setArrowDrawable((int) highItem.getTag() == select ? com.lanmenix.iot.common.R.mipmap.sp_device_radio_select:com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
        // During setup isResult is false, so the page stays open and sets no result.
        if (isResult) {
            Intent intent = new Intent();
            intent.putExtra("KEY_WARNING_SENSITIVITY", select);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
