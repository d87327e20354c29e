/*
 * Shows past crowdfunding entries in a vertical list with pull-to-refresh and load-more paging.
 * Both go through the presenter's loadPage, which is called with true for the first load, refresh
 * and retry, and with false for load-more. initData creates the presenter and the adapter over the
 * shared entities list, so it must precede initView, which attaches the adapter. The View
 * callbacks then switch between the list and the load view's loading, empty, error and success
 * states.
 */
package com.rm.store.crowdfunding.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.crowdfunding.contract.CrowdfundingPastContract;
import com.rm.store.crowdfunding.model.entity.CrowdfundingPastEntity;
import com.rm.store.crowdfunding.present.CrowdfundingPastPresent;
import com.rm.store.crowdfunding.view.adapter.CrowdfundingPastAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期众筹列表页
 */
@RsPage(path = "crowdfunding_past")
public class CrowdfundingPastActivity extends StoreBaseActivity implements CrowdfundingPastContract.View {

    private CrowdfundingPastPresent presenter;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    private CrowdfundingPastAdapter adapter;
    /**
     * Shared with the adapter. showData refills it in place and appendData extends it.
     */
    private List<CrowdfundingPastEntity> entities = new ArrayList<>();

    /**
     * A null activity is ignored; no extras are passed.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, CrowdfundingPastActivity.class));
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_crowdfunding_past);
    }

    @Override
    public void setPresenter(BasePresent present) {
        presenter = (CrowdfundingPastPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers the presenter as a lifecycle observer. loadPage calls use the instance
        // received through setPresenter.
        getLifecycle().addObserver(new CrowdfundingPastPresent(this));
        adapter = new CrowdfundingPastAdapter(this, R.layout.store_item_crowdfunding_past, entities);
    }

    @Override
    public void initView() {
        CommonBackBar backBar = findViewById(R.id.view_bar);
        // Back finishes the page.
        backBar.setOnBackListener(this::onMustUpdateConfirm);
        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.loadPage(true);
            }

            @Override
            public void onLoad() {
                presenter.loadPage(false);
            }
        });
        loadView = findViewById(R.id.view_base);
        loadView.getErrorTryView().setOnClickListener(this::onAppStoreBackClick);
        // Starts hidden; showLoading makes it visible.
        loadView.setVisibility(View.GONE);
    }

    private void onMustUpdateConfirm(View v) {
        finish();
    }

    /**
     * Retry from the error view repeats the first-load steps of initListener without re-running
     * the base listener setup.
     */
    private void onAppStoreBackClick(View v) {
        showLoading();
        presenter.loadPage(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        showLoading();
        presenter.loadPage(true);
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void hideLoading() {
        // Stops the refresh indicator, hides the list and leaves the load view on its no-data
        // state.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);

    }

    @Override
    public void showError(boolean isRefresh, String errorMsg) {
        // A failed refresh with no rows yet shows the error page. If rows exist, the list is kept
        // and the refresh stops as failed. A failed page load only stops the footer. The message
        // is always toasted.
        if (isRefresh) {
            if (entities == null || entities.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            } else {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopLoadMore(false, false);
        }
        ToastUtils.show(errorMsg);
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean isSuccess) {
        // On refresh the list becomes visible and the load view is hidden; for a page load only
        // the footer stops. isSuccess is forwarded unchanged.
        if (isRefresh) {
            recyclerView.stopRefresh(true, isSuccess);
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, isSuccess);
        }
    }

    @Override
    public void showData(List<CrowdfundingPastEntity> datas) {
        // Replaces the rows with a fresh result; null leaves the list empty.
        entities.clear();
        if (datas != null) {
            entities.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<CrowdfundingPastEntity> datas) {
        // Adds the next page's rows after the existing ones. Null adds nothing, and the whole list
        // is rebound either way.
        if (datas != null) {
            entities.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

}
