/*
 * Shows the user's own dials by placing a DialMyListFragment built from the intent's localData
 * list and KEY_DEVICE device. When launched with ACTION_PICK the title's right action reads
 * replace instead of edit, and the left button returns RESULT_CANCELED.
 */
package com.lanmenix.iot.bracelet.dial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.TitleView;

public class DialMyListActivity extends BaseActivity{

    private FragmentManager fragmentManager;

    @Override
    public void initViews() {
        // ACTION_PICK selects the replace label; any other action, including none, gets the edit
        // label.
        boolean isSetMode = Intent.ACTION_PICK.equals(getIntent().getAction());
        TitleView titleView = findViewById(R.id.title_dial_my);
        titleView.setCenterText(getString(R.string.my_dial));
        titleView.setRightString(getString(isSetMode ? com.lanmenix.iot.common.R.string.realme_common_replace : com.lanmenix.iot.common.R.string.realme_common_timer_edit_str));
        titleView.setRightTitleColor(R.color.black_full);
        titleView.setLeftClickListener(this::onTitleLeftClick);
    }

    private void onTitleLeftClick(View v) {
        // Leaving through the title always reports RESULT_CANCELED, so the caller sees a cancel.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        FragmentTransaction transaction;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        DialMyListFragment dialFragment = DialMyListFragment.newInstance(
                IntentUtils.getParcelableArrayListExtra(intent,"localData"),
                (BleDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE")
        );
        transaction.add(R.id.frag_container, dialFragment, DialMyListFragment.class.getSimpleName());
        transaction.show(dialFragment);
        transaction.commit();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_diallist_my;
    }
}
