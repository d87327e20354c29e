/*
 * Shows one tab of the lottery list, with pageType 0 or 1 taken from the fragment arguments. The
 * data comes from LotteryPresent and is shown in a two-column grid. Page 1 needs a logged-in user,
 * and refresh, retry and visibility changes open login instead of loading when there is none.
 * Loading starts from initListener for the default page, from setUserVisibleHint when the page
 * first becomes visible, or from onResume after login for page 1. The presenter's showLoading or
 * hideLoading sets loaded, which stops further automatic loads.
 */
package com.rm.store.lottery.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.lottery.contract.LotteryContract;
import com.rm.store.lottery.model.entity.LotteryEntity;
import com.rm.store.lottery.present.LotteryPresent;
import com.rm.store.lottery.view.adapter.LotteryAdapter;

import java.util.ArrayList;
import java.util.List;

public class LotteryFragment extends StoreBaseFragment implements LotteryContract.View {

    private LotteryPresent present;

    private XRecyclerView recyclerView;

    private LotteryAdapter adapter;

    private int              pageType;
    /**
     * isDefault is true only for the first pager page, which loads without waiting to become
     * visible.
     */
    private boolean          isDefault;// is default query data
    /**
     * loaded turns true once the presenter reports empty or success, and is never set back to
     * false here.
     */
    private boolean          loaded;// is page loaded data
    private List<LotteryEntity> entities = new ArrayList<>();
    private LoadBaseView loadView;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_lottery_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter observes this fragment's lifecycle; present is assigned only through
        // setPresenter.
        getLifecycle().addObserver(new LotteryPresent(this));
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType");
            isDefault = getArguments().getBoolean("isDefault", false);
        }
        // The adapter is told whether this is page 0, so the same adapter serves both tabs.
        adapter = new LotteryAdapter(getContext(), entities, pageType == 0);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setIsCanLoadmore(false);
        //防止闪烁
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        // Recommend entries share a row two by two, and other entries span both columns; the
        // lookup reads entities by position.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(entities.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND){
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // On page 1 without login, pull-to-refresh opens login instead of reloading.
                if (pageType == 1 && !RmStoreUser.getInstance().isLoggedIn()) {
                    RmStoreActivityStartHelper.getInstance().openAfterLogin(getActivity());
                } else {
                    present.loadList(pageType);
                }
            }

            @Override
            public void onLoad() {

            }
        });
        loadView = view.findViewById(R.id.view_base);
        // 无数据
        loadView.setNoDataView(R.drawable.store_lottery_list_empty,
                               getResources().getString(R.string.store_lottery_empty_text));
        // Transparent panels let the page background show through the empty and loading states.
        loadView.getNoDataView().setBackgroundColor(Color.TRANSPARENT);
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        // 加载失败重试
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);
        // 默认不显示加载框
        loadView.setVisibility(View.GONE);
    }

    /**
     * Retry follows the same login rule as refresh and shows the loading panel before reloading.
     */
    private void onRetryClick(View v) {
        if (pageType == 1 && !RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(getActivity());
        } else {
            finishRefresh();
            present.loadList(pageType);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // 初始值为true，请求接口，查询数据
        if (isDefault) {
            // Only the default page loads here; the other waits for setUserVisibleHint or
            // onResume.
            finishRefresh();
            present.loadList(pageType);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible on page 1 without login opens login at once. Otherwise the first
        // visible showing loads data. A null loadView means the view is not built yet, so no load
        // is made before initView.
        if (pageType == 1 && !RmStoreUser.getInstance().isLoggedIn() && isVisibleToUser) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(getActivity());
        } else {
            if (isVisibleToUser && loadView != null && !loaded) {
                finishRefresh();
                present.loadList(pageType);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to page 1 after logging in: if it has not loaded yet, the list is
        // loaded on resume.
        if (pageType == 1 && RmStoreUser.getInstance().isLoggedIn() && loadView != null && !loaded) {
            finishRefresh();
            present.loadList(pageType);
        }
    }

    @Override
    public void finishRefresh() {
        // The list is hidden only when it has no entries, so the loading panel covers an empty
        // page while existing rows stay visible during a reload.
        if (entities == null || entities.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String errorMessage) {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        ToastUtils.show(errorMessage);
    }

    @Override
    public void showLoading() {
        // Despite the name, this marks the page as loaded and shows the no-data panel with the
        // list hidden, so visibility changes won't reload an empty page.
        loaded = true;
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        // A successful load also sets loaded, which stops later visibility or resume events from
        // reloading.
        loaded = true;
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<LotteryEntity> entities) {
        // A null list keeps the current entries, but the adapter still redraws.
        if (entities != null) {
            this.entities.clear();
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCounts(int countdownIndex, int payload) {
        // A negative index means there is nothing to update.
        if (countdownIndex < 0) {
            return;
        }
        // payload is used as the item count, so rows from countdownIndex to countdownIndex +
        // payload - 1 are redrawn.
        adapter.notifyItemRangeChanged(countdownIndex, payload);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        present = (LotteryPresent) presenter;
    }
}
