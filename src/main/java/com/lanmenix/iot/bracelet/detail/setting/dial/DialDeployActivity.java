/*
 * Hosts one DialDeployFragment built from the ServerFaceBean passed in the intent under "data",
 * and keeps the user on the screen while that fragment reports it is syncing. The fragment is
 * tagged with its simple class name, and both exit paths use that tag to find it again.
 */
package com.lanmenix.iot.bracelet.detail.setting.dial;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.widgets.TitleView;

public class DialDeployActivity extends BaseActivity {

    /**
     * This stays null until initData runs. While it is null, both exit paths leave without
     * checking sync state.
     */
    private FragmentManager fragmentManager;

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.title);
        titleView.setCenterText(getString(R.string.band_cloud_dial));
        titleView.setLeftClickListener(this::onLeftClick);
    }

    private void onLeftClick(View view) {

        if (fragmentManager != null) {
            DialDeployFragment f = (DialDeployFragment) fragmentManager
                    .findFragmentByTag(DialDeployFragment.class.getSimpleName());
            // If the tagged fragment cannot be found, f is null and the syncing toast appears
            // instead of finishing. This is the same result as during an active sync.
            if (f != null && !f.isSyncing()) {
                finish();
            } else {
                showToast(R.string.sycning);
            }
        } else {
            finish();
        }

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DialDeployFragment dialListFragment = DialDeployFragment
                .newInstance((ServerFaceBean) IntentExtras.getSerializableExtra(intent, "data"));
        transaction.add(R.id.frag_container, dialListFragment,
                DialDeployFragment.class.getSimpleName());
        transaction.show(dialListFragment);
        transaction.commit();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_diallist;
    }

    @Override
    public void onBackPressed() {
        // Uses the same check as the title's left button, but calls the default back handling
        // instead of finish.
        if (fragmentManager != null) {
            DialDeployFragment f = (DialDeployFragment) fragmentManager
                    .findFragmentByTag(DialDeployFragment.class.getSimpleName());
            if (f != null && !f.isSyncing()) {
                super.onBackPressed();
            } else {
                showToast(R.string.sycning);
            }
        } else {
            super.onBackPressed();
        }
    }
}
