/*
 * Shows the crowdfunding list as a two-column grid under an immersive back bar that fades from
 * transparent to opaque white as the user scrolls. initData creates the presenter, registers it on
 * the lifecycle and builds the adapter over the shared entities list, so it must run before
 * initView, which attaches that adapter. initListener and the error view's retry both show the
 * loading state and ask the presenter to refresh. The presenter then answers through the View
 * callbacks, which switch the list, the load view and the refresh indicator between loading,
 * empty, error and success. Load-more is switched off, so only pull-to-refresh reloads.
 */
package com.rm.store.crowdfunding.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.crowdfunding.contract.CrowdfundingListContract;
import com.rm.store.crowdfunding.model.entity.CrowdfundingListEntity;
import com.rm.store.crowdfunding.present.CrowdfundingListPresent;
import com.rm.store.crowdfunding.view.adapter.CrowdfundingListAdapter;
import com.rm.store.message.MessageStateCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹信息页
 */
@RsPage(path = "crowdfunding_list")
public class CrowdfundingListActivity extends StoreBaseActivity implements CrowdfundingListContract.View {

    private CrowdfundingListPresent presenter;
    private CommonBackBar backBar;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    /**
     * Scroll distance in pixels at which the bar becomes fully opaque: half of the screen width
     * divided by 1.8, truncated to a whole number.
     */
    private float scrollThreshold;
    private CrowdfundingListAdapter adapter;
    /**
     * Backing list for both the adapter and the span lookup. It is only cleared and refilled,
     * never reassigned, so it stays the same list object that was handed to the adapter in
     * initData.
     */
    private List<CrowdfundingListEntity> entities = new ArrayList<>();

    /**
     * A null activity is ignored. Otherwise the page opens with no extras, so the push extras read
     * in initData are null.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, CrowdfundingListActivity.class));
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_crowdfunding_list);
    }

    @Override
    public void setPresenter(BasePresent present) {
        // Any other presenter type throws ClassCastException here. Every refresh call in this
        // class goes through the instance stored here.
        presenter = (CrowdfundingListPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // Ties the presenter to this activity's lifecycle as an observer. The field used for
        // refresh calls is the one received through setPresenter.
        getLifecycle().addObserver(new CrowdfundingListPresent(this));
        adapter = new CrowdfundingListAdapter(this, entities);
        // Example: a 1080 px wide screen gives 1080 / 1.8 / 2 = 300, so the bar reaches full
        // opacity after 300 px of scroll.
        scrollThreshold = (int) (ScreenUtils.getScreenWidth() / 1.8f / 2.0f);
        // Passes the push id and source type from the launching intent. When they are absent, as
        // with start(), both arguments are null.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
    }

    @Override
    public void initView() {
        backBar = findViewById(R.id.view_bar);
        backBar.refreshViewWithImmersive();
        backBar.setBackIvResource(R.drawable.store_back_white);
        backBar.setShareIvResource(R.drawable.rmbase_share_white);
        // Back finishes the page, and share opens the share dialog for the crowdfunding list URL.
        backBar.setOnBackListener(this::onMustUpdateCancel);
        backBar.setOnShareListener(this::onMustUpdateConfirm);
        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.setIsCanLoadmore(false);
        // Turning off change animations stops the repeated notifyItemRangeChanged calls from
        // updateCountdown from cross-fading the rows on each update.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        recyclerView.getRecyclerView().setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Recommend-type rows take one of the two spans, so they sit two per row. Every
                // other row type spans the full width. The position is used directly as an index
                // into entities.
                if (entities.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            // Left empty because load-more is disabled above.
            @Override
            public void onLoad() {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running vertical scroll since the list was last judged to be at the top. It lives in
            // this listener, so showData does not reset it.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                /**
                 * 简易版判断ItemView是否完全显示
                 */
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(0);
                // If the first row is laid out within 20 px of the top, the list counts as back at
                // the top and the running total is cleared, which removes drift from summing dy.
                if (holder != null) {
                    if (Math.abs(holder.itemView.getY()) < 20) {
                        totalDy = 0;
                    }
                }

                // Scrolling upward with at most 20 px left also snaps the total to zero, so the
                // bar goes fully transparent just before the very top.
                if (dy < 0 && totalDy <= 20) {
                    totalDy = 0;
                }
                // At or past the threshold the bar is opaque white, with a black title, black
                // icons and a light status bar. Below it, alpha = totalDy / scrollThreshold * 255,
                // e.g. 150 / 300 * 255 = 127, with the title hidden, white icons and a dark status
                // bar.
                if (totalDy >= scrollThreshold) {
                    backBar.setBackgroundColor(Color.argb((int) (255), 255, 255, 255));
                    backBar.setTitleTextColorId(R.color.black);
                    backBar.setBackIvResource(R.drawable.rmbase_back_black);
                    backBar.setShareIvResource(R.drawable.rmbase_share_black);
                    QMUIStatusBarHelper.setStatusBarLightMode(CrowdfundingListActivity.this);
                } else {
                    backBar.setBackgroundColor(Color.argb((int) (totalDy / scrollThreshold * 255), 255, 255, 255));
                    backBar.setTitleTextColorId(R.color.transparent);
                    backBar.setBackIvResource(R.drawable.store_back_white);
                    backBar.setShareIvResource(R.drawable.rmbase_share_white);
                    QMUIStatusBarHelper.setStatusBarDarkMode(CrowdfundingListActivity.this);
                }
            }
        });
        loadView = findViewById(R.id.view_base);
        loadView.getErrorTryView().setOnClickListener(this::onAppStoreBackClick);
    }

    /**
     * Bound as the back bar's back action and closes this page.
     */
    private void onMustUpdateCancel(View v) {
        finish();
    }

    private void onMustUpdateConfirm(View v) {
        // Only the URL is supplied; the other text arguments are empty strings. A null dialog
        // means nothing is shown.
        Dialog dialog = RmStoreShareHelper.getInstance().createShareDialog(this, "", "", RmStoreEnvHelper.getInstance().getCrowdfundingListUrl(), "", "");
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Retry on the error view repeats the initial load: the loading state, then a refresh.
     */
    private void onAppStoreBackClick(View v) {
        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();
        showLoading();
        // The loading state goes up first, so the list stays hidden until setLoadState or
        // showError changes it.
        presenter.refresh();
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void hideLoading() {
        // Leaves the load view on its no-data state and hides the list, after stopping the refresh
        // indicator.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showError(boolean isRefresh, String errorMsg) {
        // A failed refresh with no rows yet replaces the list with the error page, whose retry
        // view reloads. If rows are already shown, the list stays visible and only the refresh
        // indicator stops. A failed load-more only stops the footer. The message is toasted in
        // every case.
        if (isRefresh) {
            if (entities == null || entities.size() == 0) {
                recyclerView.stopRefresh(false, false);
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
        // On refresh the list is revealed and the load view hidden. isSuccess is passed unchanged
        // to the XRecyclerView stop call.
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
    public void showData(List<CrowdfundingListEntity> datas) {
        // Replaces all rows; a null list leaves the page empty.
        entities.clear();
        if (datas != null) {
            entities.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<CrowdfundingListEntity> datas) {
        // A null list adds nothing but still notifies the adapter.
        if (datas != null) {
            entities.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateCountdown(int startPosition, int itemCount) {
        // Negative start positions are ignored. Otherwise only the given range is rebound, not the
        // whole list.
        if(startPosition<0){
            return;
        }
        adapter.notifyItemRangeChanged(startPosition, itemCount);
    }
}
