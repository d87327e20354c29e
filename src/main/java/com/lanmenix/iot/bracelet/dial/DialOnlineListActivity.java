/*
 * Hosts a DialOnlineListFragment under a title with the cloud dial caption and passes the
 * launching intent's extras on to it.
 */
package com.lanmenix.iot.bracelet.dial;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.TitleView;

public class DialOnlineListActivity extends BaseBraceletActivity {
    @Override
    public void initViews() {
        TitleView title = findViewById(R.id.title);
        title.setCenterText(getString(R.string.band_cloud_dial));
        title.setLeftClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Missing extras default to type 1, span count 3, spacing 0 and category 0. With category
        // 0 the fragment asks the presenter for dials instead of parsing data.
        DialOnlineListFragment fragment = DialOnlineListFragment.newInstance(IntentUtils.getIntExtra(intent, "type", 1), IntentUtils.getIntExtra(intent, "spanCount", 3), IntentUtils.getIntExtra(intent,
                "spacing", 0), IntentUtils.getLongExtra(intent, "categoryId", 0L), IntentUtils.getStringExtra(intent, "data"), device);
        // Added to frag_container with the fragment class's simple name as tag.
        transaction.add(R.id.frag_container, fragment, DialOnlineListFragment.class.getSimpleName());
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_diallist;
    }

    @Override
    protected void onDestroy() {
        // Stores a true flag under EVENT_TYPE_REFRESH_DIAL_LIST before the activity is torn down.
        SPUtils.put(getContext(), "EVENT_TYPE_REFRESH_DIAL_LIST", true);
        super.onDestroy();
    }
}
