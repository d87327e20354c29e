/*
 * Base for boot-flow fragments. It adds an injected pad flag to the injected fragment base,
 * reports a trace event and shows a boot-specific message when there is no network, and tests the
 * screen width for one fold layout.
 */
package com.platform.usercenter.boot.ui;

import android.view.View;

import com.platform.usercenter.account.PowerOnLoginTrace;
import com.platform.usercenter.account.R;
import com.platform.usercenter.tools.ui.DisplayUtil;
import com.platform.usercenter.ui.BaseInjectFragment;

import javax.inject.Inject;
import javax.inject.Named;

public abstract class BaseBootFragment extends BaseInjectFragment {

    /**
     * Set by BaseBootFragment_MembersInjector from a named Boolean binding; it stays false until
     * injection runs.
     */
    @Inject
    @Named
    boolean mIsPad;


    @Override
    protected void showNoNetworkToast(View view) {
        // Replaces the inherited body without calling super; the view argument is not used.
        uploadStatistics(PowerOnLoginTrace.noNetworkPage());
        toast(getString(R.string.ac_account_boot_no_network));
    }

    /**
     * 是否折叠屏单屏
     */
    protected boolean isFoldSingleScreen() {
        // This is an exact match only. A width of 359 dp returns true, while 358 or 360 returns
        // false.
        return DisplayUtil.getScreenWidthDp(requireContext()) == 359;
    }
}
