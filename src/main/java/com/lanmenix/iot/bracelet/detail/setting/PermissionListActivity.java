/*
 * Explains that notification-listener access is needed and opens the system listener settings for
 * this package. It finishes with result 200 whenever those settings return, whether or not access
 * was granted, and back is ignored.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.PermissionListPresent;
import com.lanmenix.iot.bracelet.detail.view.PermissionListView;

public class PermissionListActivity extends BaseMvpActivity<PermissionListPresent, PermissionListView> implements PermissionListView {
    CheckBox callCheckBox;
    TextView nextText;

    @Override
    public int getDefaultLayoutResId() {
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

    @Override
    public void initEvents() {
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system notification-listener settings screen, with this app's package
                // name passed as an extra.
                Intent action = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                action.putExtra("android.intent.extra.PACKAGE_NAME", getPackageName());
                startActivityForResult(action, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is always 200; NotificationPermissionActivity re-checks listener access
        // itself when this screen returns.
        setResult(200);
        finish();
    }

    @Override
    public void onBackPressed() {
        // back navigation is blocked on this screen
    }
}
