/*
 * Screen in a permission flow: its next button opens notification settings, and returning from
 * them with any result closes it with result code 200. Back presses are ignored, so the only way
 * out is through that button.
 */
package com.lanmenix.iot.bracelet.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.IPermissionListView;

public class PermissionListActivity extends BaseBraceletActivity<PermissionListPresent, IPermissionListView> implements IPermissionListView {
    private CheckBox callCheckBox;
    private TextView nextText;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_permission_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        callCheckBox = findViewById(R.id.checkbox_call);
        nextText = findViewById(R.id.tv_next);
    }

    private void onNextClicked(View sourceView) {
        // Uses request code 100, which onActivityResult does not check.
        openNotificationSettings(100);
    }

    @Override
    public void initEvents() {
        nextText.setOnClickListener(sourceView -> this.onNextClicked(sourceView));
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 is set whatever request code or result code comes back.
        setResult(200);
        finish();
    }
}
