/*
 * Fragment with no view that reads a route from the host activity's intent and, when the route
 * names family share, navigates there, storing whether it did in an activity-scoped
 * SettingGuildViewModel. addPage attaches one instance under TAG, onCreate needs the injected
 * mFactory to obtain the view model, and every onResume repeats the dispatch and overwrites
 * mIsOutEnter.
 */
package com.platform.usercenter.ui.empty;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.ui.BaseUserInfoInjectFragment;
import com.platform.usercenter.utils.Preconditions;
import com.platform.usercenter.viewmodel.SettingGuildViewModel;

import javax.inject.Inject;

/**
 * 处理深度链接
 */
public class DispatchActionFragment extends BaseUserInfoInjectFragment {

    /**
     * Intent extra key for the route; missing extras or a missing key both fall back to the
     * setting-guild route.
     */
    private static final String DEEP_LINK = "dl_name";
    public static final String TAG = DispatchActionFragment.class.getSimpleName();

    @Inject
    ViewModelProvider.Factory mFactory;
    private SettingGuildViewModel mViewModel;

    public static void addPage(FragmentManager fragmentManager) {
        UCLogUtil.i(TAG, "addPage");
        // The lookup by TAG keeps repeated calls from adding a second instance; add without a
        // container id leaves the fragment with no view.
        DispatchActionFragment page = (DispatchActionFragment) fragmentManager.findFragmentByTag(TAG);
        if (page == null) {
            DispatchActionFragment dispatchActionFragment = DispatchActionFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(dispatchActionFragment, TAG)
                    .commitAllowingStateLoss();
        }
    }

    public static DispatchActionFragment newInstance() {
        DispatchActionFragment fragment = new DispatchActionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so any fragment fetching SettingGuildViewModel from it gets this
        // instance and its flag.
        mViewModel = ViewModelProviders.of(requireActivity(), mFactory)
                .get(SettingGuildViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewModel.mIsOutEnter = intentPage();
    }

    private boolean intentPage() {
        UCLogUtil.i(TAG, "intentPage");
        String deepLink = null;
        if (requireActivity().getIntent().getExtras() != null) {
            deepLink = Preconditions.checkNotNull(requireActivity().getIntent().getExtras()).getString(DEEP_LINK, "/user_info/setting_guild");
        } else {
            deepLink = "/user_info/setting_guild";
        }
        // Only this exact route navigates and returns true; the default setting-guild route falls
        // through to false.
        if ("/account/family_share".equals(deepLink)) {
            UCLogUtil.i(TAG, "FAMILY_SHARE");
            findNavController().navigate(
                    R.id.action_fragment_setting_guild_to_nav_setting_family_share);
            return true;
        }
        return false;
    }
}
