/*
 * Shows the membership levels in a header view and, below it, the rights of one level in a list.
 * initData registers the presenter as a lifecycle observer, subscribes to a refresh event on the
 * bus, and builds the adapter and its header wrapper. initView then lays out the status bar, the
 * load view and the recycler. Levels arrive through showData and are handed to the header with a
 * preselected index. The header's scroll callback copies that level's rights into the list behind
 * the adapter. A refresh event only sets a flag, and the reload runs in onRestart once the user
 * comes back to this page.
 */
package com.rm.store.membership.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.membership.contract.MembershipInterestListContract;
import com.rm.store.membership.model.entity.MembershipInterestEntity;
import com.rm.store.membership.model.entity.MembershipListEntity;
import com.rm.store.membership.present.MembershipInterestListPresent;
import com.rm.store.membership.view.widget.MembershipInterestListHeaderView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员权益列表页
 */
@RsPage(path = "membership_interest_list")
public class MembershipInterestListActivity extends StoreBaseActivity
                                            implements MembershipInterestListContract.View {

    private MembershipInterestListPresent presenter;
    private CommonBackBar backBar;
    private LoadBaseView loadView;
    private MembershipInterestListHeaderView headerView;
    private XRecyclerView recyclerView;
    private MembershipInterestListAdapter adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Same list instance the adapter was built with, so it must be changed in place (clear/addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<MembershipInterestEntity> rightsList = new ArrayList<>();
    /**
     * Levels from the last non-empty showData; header positions index into it, and element 0 also
     * supplies the birthday passed to the detail page.
     */
    private List<MembershipListEntity> membershipList = new ArrayList<>();
    //界面回退刷新
    private boolean refreshPending;
    /**
     * Kept so onDestroy can unsubscribe from the refresh event.
     */
    private Disposable refreshDisposable;

    public static void start(Activity activity){
        // A null activity makes start do nothing.
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity,MembershipInterestListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_membership_interest_list);
    }

    @Override
    public void setPresenter(BasePresent present) {
        // The presenter passed in must be a MembershipInterestListPresent; any other type throws
        // ClassCastException.
        this.presenter = (MembershipInterestListPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter field is assigned only in setPresenter, so the loadInterestList calls in
        // initListener and onRestart depend on that having happened first.
        getLifecycle().addObserver(new MembershipInterestListPresent(this));

        // Errors on this subscription go to onStoreUpdateError, which ignores them.
        refreshDisposable = RxBus2.getInstance().subscribe2("store_membership_interest_list_need_refresh",
                                                            this::onNeedRefresh,
                                                            MembershipInterestListActivity::onStoreUpdateError);

        // The adapter reads rightsList directly, so showRights only has to refill that list and
        // notify.
        adapter = new MembershipInterestListAdapter(this, R.layout.store_item_membership_list, rightsList);
        // initView sets this wrapper on the recycler view, so it has to be built first.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
    }

    /**
     * 标记需要刷新
     *
     * @param s 更新通知
     */
    private void onNeedRefresh(String s) throws Exception {
        // The reload is not started here; onRestart starts it when the page is shown again.
        refreshPending = true;
    }

    @Override
    public void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        View viewStatusLine = findViewById(R.id.view_status_bar_line);
        int statusHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        // Assumes the status line sits in a ConstraintLayout; if it has no params yet, full-width
        // params are created with the status bar height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewStatusLine.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusHeight);
        } else {
            layoutParams.height = statusHeight;
        }
        viewStatusLine.setLayoutParams(layoutParams);
        viewStatusLine.setBackgroundColor(getResources().getColor(R.color.store_color_f5f5f5));
        //设置标题栏
        showAppStoreBack();
        loadView = findViewById(R.id.view_base);
        // Retry runs initListener again, which shows the loading state and requests the list.
        loadView.getErrorTryView().setOnClickListener(this::onMustUpdateConfirm);
        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, android.widget.LinearLayout.VERTICAL, false));
        headerView = new MembershipInterestListHeaderView(this);
        // Pull-to-refresh and load-more are both off, so reloads only come from initListener,
        // retry and onRestart.
        recyclerView.setIsCanRefresh(false);
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setAdapter(headerAndFooterWrapper);
        recyclerView.addHeadView(headerView);

        // The header reports the level position it has scrolled to, and showRights swaps in that
        // level's rights.
        headerView.setScrollChangedListener(this::showRights);
    }


    /**
     * 加载失败重试点击
     *
     * @param view 视图
     */
    private void onMustUpdateConfirm(View view) {
        initListener();
    }


    /**
     * 显示权益列表
     *
     * @param position 位置
     */
    private void showRights(int position) {
        // Position must be a valid index into membershipList; a level with a null rights list
        // leaves the previously shown rights in place.
        if (membershipList.get(position).rightsList != null) {
            rightsList.clear();
            rightsList.addAll(membershipList.get(position).rightsList);
            // The wrapper is what the recycler holds, so it is the one notified rather than the
            // inner adapter.
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads at most once per return to the page, then clears the flag; if no refresh event
        // arrived, returning does nothing.
        if (refreshPending) {
            finishRefresh();
            presenter.loadInterestList();
            refreshPending = false;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // finishRefresh makes the load view visible in its loading state before the request is
        // sent.
        finishRefresh();
        presenter.loadInterestList();
    }

    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String errorMessage) {
        // The list and the load view are both hidden, so only the toast tells the user what
        // failed.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(errorMessage);
    }

    @Override
    public void showLoading() {
        // Leaves neither the list nor the load view visible.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        recyclerView.stopRefresh(true, false);
        // The list becomes visible and the load view is hidden.
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<MembershipListEntity> membershipList) {
        // A null or empty result keeps the levels already shown.
        if (membershipList == null || membershipList.size() == 0) {
            return;
        }
        this.membershipList.clear();
        this.membershipList.addAll(membershipList);
        // Selects the first level whose myLevelCode equals its levelCode, or 0 if none match; e.g.
        // with level codes 1, 2, 3 and myLevelCode 2, selectPosition is 1.
        int selectPosition = 0;
        for (int count = 0;count < this.membershipList.size();count ++) {
            if (this.membershipList.get(count).myLevelCode ==this.membershipList.get(count).levelCode) {
                selectPosition = count;
                break;
            }
        }
        // showData does not fill rightsList itself; rows appear only when showRights runs.
        headerView.setHeaderData(this.membershipList, selectPosition);
    }

    /**
     * 设置标题栏
     */
    private void showAppStoreBack() {
        backBar = findViewById(R.id.view_bar);
        backBar.setOnBackListener(this::onAppStoreBackClick);
        backBar.setTitleText(R.string.store_membership_ownership_interest);
        //设置文字颜色
        backBar.setTitleTextColorId(R.color.black);
    }


    private void onAppStoreBackClick(View view) {
        finish();
    }

    /**
     * Errors from the refresh subscription are dropped and nothing is shown.
     */
    private static void onStoreUpdateError(Throwable error) throws Exception {
        // 忽略错误
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events reaching this activity after it is destroyed.
        RxBus2.getInstance().unsubscribe(refreshDisposable);
        refreshDisposable = null;
    }

    /**
     * Inner (non-static) so it can read membershipList and the activity's resources.
     */
    private class MembershipInterestListAdapter extends CommonAdapter<MembershipInterestEntity> {

        private MembershipInterestListAdapter(Context context, int layoutId, List<MembershipInterestEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, MembershipInterestEntity data, int position) {
            holder.setText(R.id.tv_title, data.rightsName);
            holder.setText(R.id.tv_detail, data.rightsDesc);
            ImageManager.getInstance().loadWithSize(MembershipInterestListActivity.this, data.rightsIconUrl,
                    holder.getView(R.id.iv_cover), R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            // unlockStatus 0 greys the texts and shows the lock, and 1 uses full colour and hides
            // it; any other value changes neither, so a reused row keeps what it showed before.
            if (data.unlockStatus == 0) {
                holder.setTextColor(R.id.tv_title,getResources().getColor(R.color.store_color_000000_30));
                holder.setTextColor(R.id.tv_detail,getResources().getColor(R.color.store_color_000000_30));
                holder.setVisible(R.id.iv_lock,true);
            } else if (data.unlockStatus == 1) {
                holder.setVisible(R.id.iv_lock,false);
                holder.setTextColor(R.id.tv_title,getResources().getColor(R.color.store_color_000000_85));
                holder.setTextColor(R.id.tv_detail,getResources().getColor(R.color.store_color_000000_85));
            }
            // A new listener is set on each bind, so the click always carries this row's data.
            holder.setOnClickListener(R.id.cl_content,view -> onItemClick(data, view));
            // Rows are styled as if positions run from 1 to mDatas.size(); with three rights, 1
            // gets the rounded top, 3 the rounded bottom and 2 plain white.
            holder.setVisible(R.id.view_top, (1 == position));
            holder.setVisible(R.id.view_bottom, (mDatas.size() == position));
            if (1 == position) {
                holder.setBackgroundRes(R.id.cl_content, R.drawable.store_common_radius20_top_white);
            } else if (mDatas.size() == position) {
                holder.setBackgroundRes(R.id.cl_content, R.drawable.store_common_radius20_bottom_white);
            } else {
                holder.setBackgroundColor(R.id.cl_content, getResources().getColor(R.color.white));
            }
        }

        private void onItemClick(MembershipInterestEntity data, View view) {
            // Copies the first level's birthday onto the clicked right before opening the detail
            // page; this needs membershipList to be non-empty.
            data.birthday = membershipList.get(0).birthday;
            MembershipInterestDetailActivity.start(MembershipInterestListActivity.this, data);
        }
    }
}
