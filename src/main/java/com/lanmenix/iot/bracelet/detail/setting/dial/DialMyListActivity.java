/*
 * Shows the user's local dial list by hosting one DialMyListFragment in frag_container. The
 * fragment is built from the List found in the intent under "localData". The title gets a center
 * text, a right-hand label colored black_full, and a left button that only finishes the activity.
 */
package com.lanmenix.iot.bracelet.detail.setting.dial;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.List;

/**
 * 本地表盘列表
 */
public class DialMyListActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.title_dial_my);
        titleView.setCenterText(getString(R.string.my_dial));
        titleView.setRightString(getString(com.lanmenix.iot.common.R.string.realme_common_timer_edit_str));
        titleView.setRightTitleColor(R.color.black_full);
        titleView.setLeftClickListener(this::onLeftClick);
    }

    private void onLeftClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The extra is cast to a raw List, so its element type is not checked here. The fragment
        // receives whatever collection was put under "localData".
        DialMyListFragment dialListFragment = DialMyListFragment
                .newInstance((List) IntentExtras.getSerializableExtra(intent, "localData"));
        transaction.add(R.id.frag_container, dialListFragment,
                DialMyListFragment.class.getSimpleName());
        transaction.show(dialListFragment);
        transaction.commit();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_diallist_my;
    }
}
