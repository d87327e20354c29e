/*
 * Shows the user-info settings screen: a toolbar with a back arrow sits above a list filled by
 * SettingUserInfoAdapter, and the loading view is ended at once because nothing is fetched here.
 * The system back press and the toolbar arrow both go through close(). close() reads mIsOutEnter
 * from a SettingGuildViewModel held at activity scope, so any other fragment in the same activity
 * that gets that model sees the same value. A scroll listener adds up the list's vertical offset
 * and switches the app bar background and the toolbar divider once that offset passes 40dp.
 */
package com.platform.usercenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearRecyclerView;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.platform.usercenter.ac.support.eventbus.AcNetStatusErrorView;
import com.platform.usercenter.ac.utils.UcNavigationUtils;
import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.adapter.SettingUserInfoAdapter;
import com.platform.usercenter.tools.ui.DisplayUtil;
import com.platform.usercenter.tools.ui.SizeUtils;
import com.platform.usercenter.viewmodel.SettingGuildViewModel;

import javax.inject.Inject;

/**
 * description : 用户信息修改界面
 *
 */
public class SettingUserInfoEntranceFragment extends BaseUserInfoInjectFragment {
    private static final String TAG = "SettingUserInfoEntranceFragment";

    /**
     * Must be set before onAttach uses it to build mViewModel;
     * SettingUserInfoEntranceFragment_MembersInjector assigns it.
     */
    @Inject
    ViewModelProvider.Factory mFactory;
    private SettingGuildViewModel mViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoped to the activity, not the fragment, so other fragments of the activity that ask
        // for SettingGuildViewModel get this same instance.
        mViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SettingGuildViewModel.class);
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed. Passing true makes it active at once, and it takes the back press in place of
        // the default handling.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                close();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_userinfo_entrance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NearToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ac_userinfo_user_settings_info_lable));
        toolbar.setNavigationIcon(R.drawable.ac_icon_toolbar_arrow);
        toolbar.setNavigationOnClickListener(v -> close());
        AcNetStatusErrorView errorLoadingView = view.findViewById(R.id.error_loading_view);
        NearRecyclerView recycleUserInfo = view.findViewById(R.id.recycle_userinfo);
        recycleUserInfo.setHasFixedSize(true);
        recycleUserInfo.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recycleUserInfo.setAdapter(new SettingUserInfoAdapter(getChildFragmentManager()));
        recycleUserInfo.setVisibility(View.VISIBLE);
        // No data is loaded here, so the loading state is ended right after the list is shown.
        errorLoadingView.endLoading();
        // 设置标题栏与界面的分割线以及toolsbar的分割线
        toolbar.setDividerColor(Color.argb(32, 255, 255, 255));
        NearAppBarLayout nearAppBarLayout = view.findViewById(R.id.appbar);
        View toolbarDivider = view.findViewById(R.id.v_toolbar_divider);
        UcNavigationUtils.activityContainMultiFragmentPage(toolbar, nearAppBarLayout, view.findViewById(R.id.parent_container));
        recycleUserInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of every dy since the listener was added, in pixels. It is never reset,
            // so it follows the list's offset from the top.
            private int mRvScrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mRvScrollY += dy;
                // The threshold is 40dp in pixels, for example 80px at density 2. Scrolls of 30px
                // then 20px give 50 and keep the divider hidden; one more scroll of 40px gives 90
                // and shows it. The else branch changes only the divider.
                if (mRvScrollY > SizeUtils.dp2px(40.0F)) {
                    nearAppBarLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.ac_color_global_bg));
                    toolbarDivider.setVisibility(View.VISIBLE);
                } else {
                    toolbarDivider.setVisibility(View.GONE);
                }
            }
        });
        toolbar.setNavigationIcon(R.drawable.ac_icon_toolbar_arrow);
        toolbar.setBottomDividerHeight(DisplayUtil.dp2px(requireContext(), 1));
        toolbar.setDividerMargin(0);
        toolbar.showBottomDivider();
    }

    /**
     * Finishes the whole activity when mIsOutEnter is set on the shared view model; otherwise it
     * pops one step in the navigation graph.
     */
    private void close() {
        if (mViewModel.mIsOutEnter) {
            requireActivity().finish();
        } else {
            findNavController().navigateUp();
        }
    }
}
