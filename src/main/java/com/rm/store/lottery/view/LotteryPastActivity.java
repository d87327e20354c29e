/*
 * Shows the past lottery activities in a two-column list, with a loading, empty and error overlay,
 * as the view side of LotteryContract. initData registers a LotteryPresent as a lifecycle observer
 * and builds the adapter over lotteryList. initView wires the grid, pull-to-refresh and retry, and
 * initListener shows the loading state and asks for the list. The presenter replies through the
 * View callbacks, and showData copies the results into the list the adapter holds. The presenter
 * field is only assigned in setPresenter, so that call must come before initListener or any
 * refresh.
 */
package com.rm.store.lottery.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.lottery.contract.LotteryContract;
import com.rm.store.lottery.model.entity.LotteryEntity;
import com.rm.store.lottery.present.LotteryPresent;
import com.rm.store.lottery.view.adapter.LotteryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期抽奖记录页面
 */
@RsPage(path = "lottery_past")
public class LotteryPastActivity extends StoreBaseActivity implements LotteryContract.View {
    // 返回按钮
    private CommonBackBar backBar;
    // 抽奖列表
    private XRecyclerView recyclerView;
    // 列表适配器
    private LotteryAdapter adapter;
    // 异常页面
    private LoadBaseView loadBaseView;
    // 抽奖列表
    private List<LotteryEntity> lotteryList = new ArrayList<>();
    // 抽奖数据加载
    private LotteryPresent presenter;

    /**
     * 启动页面
     *
     * @param activity 当前页面
     */
    public static void start(Activity activity) {
        // A null activity is ignored, so nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LotteryPastActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_lottery_past_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The new presenter is not stored here; the field is filled only through setPresenter.
        getLifecycle().addObserver(new LotteryPresent(this));
        // 适配器
        adapter = new LotteryAdapter(this, lotteryList, false);
    }

    @Override
    public void initView() {
        initTitleBar();

        recyclerView = findViewById(R.id.rv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Recommend items take one of the two spans, so they sit two per row; every other
                // type takes both spans, so a lottery card fills its whole row.
                if (lotteryList.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.getRecyclerView().setAdapter(adapter);

        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with the same argument as the first request in
                // initListener.
                presenter.loadList(2);
            }

            @Override
            public void onLoad() {
            }
        });

        loadBaseView = findViewById(R.id.view_base);
        loadBaseView.setNoDataView(R.drawable.store_lottery_list_empty, getResources().getString(R.string.store_lottery_empty_text));
        loadBaseView.getNoDataView().setBackgroundColor(Color.TRANSPARENT);
        loadBaseView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        // Retry on the error view goes through the same loading-then-reload steps as the first
        // request.
        loadBaseView.getErrorTryView().setOnClickListener(this::onMustUpdateConfirm);
        // The overlay starts hidden; finishRefresh and the View callbacks make it visible when
        // needed.
        loadBaseView.setVisibility(View.GONE);
    }

    private void onMustUpdateConfirm(View v) {
        finishRefresh();
        presenter.loadList(2);
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        backBar = findViewById(R.id.view_bar);

        backBar.setOnBackListener(this::onAppStoreBackClick);
        backBar.setTitleText(R.string.store_lottery_free_title);

        // The status bar is made translucent, so this spacer is sized to the status bar height to
        // keep the back bar below it; if it has no layout params yet, full-width constraint params
        // are created.
        View statusBarLine = findViewById(R.id.view_status_bar_line);
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarLine.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        } else {
            layoutParams.height = statusBarHeight;
        }
        statusBarLine.setLayoutParams(layoutParams);
    }

    /**
     * 点击返回处理
     *
     * @param v 返回控件
     */
    private void onAppStoreBackClick(View v) {
        finish();
    }

    @Override
    public void initListener() {
        super.initListener();
        finishRefresh();
        presenter.loadList(2);
    }

    @Override
    public void finishRefresh() {
        // The list is hidden only when nothing is loaded yet, so a reload over existing items
        // keeps them on screen under the loading overlay.
        if (lotteryList == null || lotteryList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.ERROR);
        // stopRefresh ends any running pull-to-refresh before the list is hidden.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        // Despite its name, this shows the no-data state: it ends the refresh, hides the list and
        // shows the empty overlay.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        // The list is shown and the overlay is set to SUCCESS and then hidden.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }


    @Override
    public void showData(List<LotteryEntity> dataList) {
        // The list is changed in place because the adapter holds this same instance; null input
        // keeps the old items but still notifies the adapter.
        if (dataList != null) {
            lotteryList.clear();
            lotteryList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCounts(int currentPageSize, int totalSize) {

    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // The cast needs a LotteryPresent; any other BasePresent throws ClassCastException.
        this.presenter = (LotteryPresent) presenter;
    }
}
