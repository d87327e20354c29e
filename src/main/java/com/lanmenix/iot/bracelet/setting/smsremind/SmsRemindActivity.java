/*
 * Opens the phone and SMS reminder screen, whose only action starts ContactPersonActivity with the
 * current device attached under KEY_DEVICE.
 */
package com.lanmenix.iot.bracelet.setting.smsremind;

import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.databinding.ActivitySmsRemindBinding;

public class SmsRemindActivity extends BaseBraceletActivity implements View.OnClickListener {


    private ActivitySmsRemindBinding binding;

    @Override
    protected void initContentView() {
        super.initContentView();
        binding = ActivitySmsRemindBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
    }

    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.linkSmsContact.setOnClickListener(this);

        binding.titleView.setLeftClickListener(v -> onBackClick(v));
        binding.titleView.setCenterText("电话及短信");
    }



    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.link_sms_contact) {
            // A request code of -1 with no intent builds a new intent and expects no result.
            openActivity(ContactPersonActivity.class, -1, null);
        }
    }

    /**
     * Reuses the given intent retargeted to cls, or creates one, and always adds the device as
     * KEY_DEVICE. A request code of -1 starts the activity plainly; any other value starts it for
     * a result.
     */
    private void openActivity(Class<?> cls, int requestCode, Intent intent) {
        if (intent != null) {
            intent.setClass(this, cls);
        }
        if(intent == null){
            intent = new Intent(this, cls);
        }
        intent.putExtra("KEY_DEVICE", device);
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }
}
