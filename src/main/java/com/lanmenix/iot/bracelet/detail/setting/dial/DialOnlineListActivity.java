/*
 * Hosts one DialListFragment configured entirely from intent extras, under a title whose left
 * button finishes the activity.
 */
package com.lanmenix.iot.bracelet.detail.setting.dial;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.widgets.TitleView;

/**
 * 表盘列表
 */
public class DialOnlineListActivity extends BaseActivity {

    @Override
    public void initViews() {
        com.lanmenix.iot.common.widgets.TitleView titleView = findViewById(R.id.title);
        titleView.setCenterText(getString(R.string.band_cloud_dial));
        titleView.setLeftClickListener(this::onLeftClick);
    }

    private void onLeftClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each missing extra falls back to a default. For example, an intent carrying only
        // categoryId 7 gives type 1, three columns, zero spacing and category 7. The "data" extra
        // is passed as getStringExtra returns it.
        DialListFragment dialListFragment = DialListFragment.newInstance(
                IntentExtras.getIntExtra(intent, "type", 1),
                IntentExtras.getIntExtra(intent, "spanCount", 3),
                IntentExtras.getIntExtra(intent, "spacing", 0),
                IntentExtras.getLongExtra(intent, "categoryId", 0L),
                IntentExtras.getStringExtra(intent, "data"));
        transaction.add(R.id.frag_container, dialListFragment, DialListFragment.class.getSimpleName());
        transaction.show(dialListFragment);
        transaction.commit();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_diallist;
    }
}
