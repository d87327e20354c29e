/*
 * Hosts a single DialDeployFragment built from intent extras and keeps it across recreation by
 * saving it into the instance state bundle. Leaving depends on the fragment: the title back button
 * and the system back key both refuse to exit while it is missing or syncing. Activity results are
 * forwarded to it. On destroy a shared-preference flag for refreshing the dial list is set.
 */
package com.lanmenix.iot.bracelet.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.TitleView;

public class DialDeployActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private DialDeployFragment dialFragment;

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.title);
        titleView.setCenterText(getString(R.string.band_cloud_dial));
        titleView.setLeftClickListener(this::onTitleLeftClick);
    }

    private void onTitleLeftClick(View v) {
        // fragmentManager is assigned in onCreate, both on first creation and after a restore.
        if (fragmentManager != null) {
            DialDeployFragment deployFragment = ((DialDeployFragment) fragmentManager.findFragmentByTag(DialDeployFragment.class.getSimpleName()));
            // A missing fragment is handled like a running sync: the toast shows and the screen
            // stays open.
            if (deployFragment == null || deployFragment.isSyncing()) {
                showToast(R.string.sycning);
                return;
            }
        }
        finish();
    }

    @Override
    public void initData() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh launch creates the fragment; after recreation the fragment manager already
        // restores it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction;
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            // Extras are read under the keys data, OtaHelper.extraBean, KEY_DEVICE and quickEdit;
            // quickEdit falls back to -1 when absent.
            dialFragment = DialDeployFragment.newInstance(
                    (ServerFaceBean) IntentUtils.getParcelableExtra(getIntent(), "data"),
                    (DfuFirmwareBeanRes) IntentUtils.getParcelableExtra(getIntent(), OtaHelper.extraBean),
                    (BleDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE"),
                    IntentUtils.getIntExtra(getIntent(), "quickEdit", -1)
            );
            transaction.add(R.id.frag_container, dialFragment, DialDeployFragment.class.getSimpleName());
            transaction.show(dialFragment);
            transaction.commit();
        } else {
            fragmentManager = getSupportFragmentManager();
            // Restores the reference from the key written in onSaveInstanceState; if nothing was
            // saved under that key this yields null.
            dialFragment = (DialDeployFragment) getSupportFragmentManager().getFragment(savedInstanceState, DialDeployFragment.class.getSimpleName());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a fragment reference exists, which is what lets the restore branch in
        // onCreate find it.
        if (dialFragment != null)
            getSupportFragmentManager().putFragment(outState, DialDeployFragment.class.getSimpleName(), dialFragment);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_diallist;
    }


    @Override
    public void onBackPressed() {
        if (fragmentManager != null) {
            DialDeployFragment deployFragment = ((DialDeployFragment) fragmentManager.findFragmentByTag(DialDeployFragment.class.getSimpleName()));
            if (deployFragment == null || deployFragment.isSyncing()) {
                showToast(R.string.sycning);
                return;
            }
        }
        // Reached only when the fragment exists and is not syncing, or while fragmentManager is
        // still unset.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragmentManager != null) {
            DialDeployFragment deployFragment = (DialDeployFragment) fragmentManager.findFragmentByTag(DialDeployFragment.class.getSimpleName());
            // Forwarded only to an attached fragment; the activity's own handling still runs
            // afterwards.
            if (deployFragment != null && deployFragment.isAdded()) {
                deployFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Written before super.onDestroy on every destruction, configuration changes included, so
        // any reader of this key sees true once this screen goes away.
        SPUtils.put(getContext(), "EVENT_TYPE_REFRESH_DIAL_LIST", true);
        super.onDestroy();
    }
}
