/*
 * Shows the member's membership page as a two-column grid whose items all live in one shared list,
 * entities, which both the adapter and the span lookup read. initListener shows the loading
 * overlay and asks the presenter for the main data, and showData replaces the whole list. Later
 * results such as coupons, task messages and the header patch only the first item, and each
 * task-message result triggers a header reload. Two RxBus subscriptions, opened in initData and
 * closed in onDestroy, scroll to the task section on level-up and flag a task reload that
 * onRestart carries out. Clicking a coupon opens a confirm dialog, and confirming submits the
 * exchange, whose outcome arrives in showResult.
 */
package com.rm.store.membership.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;
import com.rm.store.membership.contract.MembershipContract;
import com.rm.store.membership.model.entity.MembershipEntity;
import com.rm.store.membership.model.entity.MembershipHeaderEntity;
import com.rm.store.membership.model.entity.MembershipTaskMessageEntity;
import com.rm.store.membership.model.entity.MembershipUpgradeEntity;
import com.rm.store.membership.present.MembershipPresent;
import com.rm.store.membership.view.adapter.MembershipAdapter;
import com.rm.store.membership.view.dialog.MembershipUpgradeGiftDialog;
import com.rm.store.membership.view.dialog.MembershipUpgradeNoneDialog;
import com.rm.store.message.MessageStateCenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * description 会员权益主列表
 */
@RsPage(path = "membership")
public class MembershipActivity extends StoreBaseActivity implements MembershipContract.View {

    private CommonBackBar backBar;

    private LoadBaseView loadView;
    private XRecyclerView recyclerView;

    private MembershipAdapter adapter;
    /**
     * Handed to the adapter in initView and only changed in place (clear, addAll, field writes),
     * so the adapter and the span lookup always read the same items.
     */
    private List<MembershipEntity> entities = new ArrayList<>();

    private MembershipPresent present;

    /**
     * Set by the refresh event and read and reset in onRestart, so any number of events while the
     * page is in the background give one reload.
     */
    private boolean needRefresh;

    private Disposable levelUpSubscription;
    private Disposable refreshSubscription;
    /**
     * Created on the first coupon click and reused afterwards.
     */
    private RmDialog dialog;

    /**
     * A null activity does nothing. A logged-out user is sent through openAfterLogin instead of
     * opening this page.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
            return;
        }
        Intent intent = new Intent(activity, MembershipActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_membership);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (MembershipPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 绑定生命周期
        getLifecycle().addObserver(new MembershipPresent(this));
        // 监听升级完成
        levelUpSubscription = RxBus2.getInstance()
                .subscribe2("membership_main_list_level_up", this::onLevelUp, MembershipActivity::ignoreError);
        // Both Disposables are kept so onDestroy can unsubscribe them. The two error handlers drop
        // stream errors without any action.
        refreshSubscription = RxBus2.getInstance().subscribe2("store_membership_need_refresh", this::onNeedRefresh, MembershipActivity::onStoreUpdateError);
        // getStringExtra returns null for a missing extra, so a normal launch passes nulls to
        // updatePushToken.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
    }

    /**
     * Scrolls down by the pixel offset the adapter reports for the task section. It is skipped
     * while recyclerView is still unbound.
     */
    private void onLevelUp(String s) throws Exception {
        if (this.recyclerView != null) {
            this.recyclerView.getRecyclerView().smoothScrollBy(0, this.adapter.getTaskViewY());
        }
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Only raises the flag. The reload waits until the activity is restarted.
     */
    private void onNeedRefresh(String event) throws Exception {
        needRefresh = true;
    }

    private static void onStoreUpdateError(Throwable throwable) throws Exception {
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onMustUpdateConfirm);
        // This must run before the scroll listener below is added, because it binds backBar, which
        // the listener colours.
        showAppStoreBack();
        loadView = findViewById(R.id.view_base);
        recyclerView = findViewById(R.id.xrv_content);

        adapter = new MembershipAdapter(this, entities);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapterType 为 10002 的项占一列，其余控件占两列
                if (entities.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        // Load-more is off, and pull-to-refresh reloads the whole membership page through the
        // presenter.
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                present.loadMembership();
            }

            @Override
            public void onLoad() {

            }
        });

        // 滑动效果
        RecyclerView.OnScrollListener l = new RecyclerView.OnScrollListener() {
            // The running sum of dy since the listener was attached, which approximates the list's
            // total vertical offset.
            private int scrolledY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledY += dy;
                // Half the screen width is the fade distance. For a width of 1080 and a scrolledY
                // of 270 this gives 540 and alpha 127.5, cast to 127, so the colour is 0x7FFFFFFF,
                // half-transparent white. From 540 on, the bar is opaque white (0xFFFFFFFF).
                float screenWidth = ScreenUtils.getScreenWidth() / 2f;
                float selectedY = Math.min(Math.abs(scrolledY), screenWidth);
                float alpha = (selectedY / screenWidth) * 255f;
                int color = (int) (alpha) << 24 | 0x00FFFFFF;
                backBar.setBackgroundColor(color);
            }
        };
        recyclerView.addOnScrollListener(l);
        adapter.setCouponsClickListener(this::onAdapterItemClick);
    }

    private void onAdapterItemClick(String id, String useCoin) {
        // The coin cost becomes the dialog's message, and the confirm action is bound to this
        // coupon id.
        showConfirmDialog(useCoin, view -> confirmExchange(id, view));
    }

    private void confirmExchange(String id, View view) {
        // The dialog is dismissed and the loading overlay is shown before the exchange request is
        // sent. A later hideLoading, showLoading or showError removes the overlay.
        dialog.dismiss();
        finishRefresh();
        present.submitAction(id);
    }

    private void onMustUpdateConfirm(View view) {
        finish();
    }

    private void showAppStoreBack() {
        // The status bar is translucent, so the bar's height is 48dp plus the status bar height to
        // draw beneath it.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        backBar = findViewById(R.id.view_bar);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backBar.getLayoutParams();
        int statusBarHeight = this.getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(this);
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        } else {
            layoutParams.height = statusBarHeight;
        }
        backBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.needRefresh) {
            // The flag is cleared before loading so a second restart does not reload again without
            // a new event.
            this.needRefresh = false;
            // 刷新任务列表
            this.present.loadTaskMessages();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The loading overlay goes up first, and the presenter's callbacks take it down once the
        // load ends.
        finishRefresh();
        // 加载会员主数据
        present.loadMembership();
    }

    @Override
    public void finishRefresh() {
        // Shows the full-screen loading overlay, and hideLoading reverses it.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    /**
     * The list stays visible so pull-to-refresh can load the page again after the toast.
     */
    @Override
    public void showError(String message) {
        hideLoading();
        ToastUtils.show(message);
    }

    /**
     * This is the same as hideLoading. The presenter calls it after a load ended empty or
     * failed, so the list stays visible for pull-to-refresh.
     */
    @Override
    public void showLoading() {
        hideLoading();
    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh indicator, shows the list and hides the overlay.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<MembershipEntity> data) {
        // The raw cast only passes the same list on to updateList.
        updateList((List) data);
    }

    public void updateList(List<MembershipEntity> list) {
        // With a null list the old items stay, but the adapter is still told to redraw.
        if (list != null) {
            entities.clear();
            entities.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUpgrade(MembershipUpgradeEntity upgradeEntity) {
        // Upgrades form a chain through next. A dialog with no coupons or one with gifts is shown,
        // and cancelling it shows the next upgrade, until next is null.
        if (upgradeEntity == null) {
            return;
        }
        if (upgradeEntity.couponList == null || upgradeEntity.couponList.size() == 0) {
            MembershipUpgradeNoneDialog dialog = new MembershipUpgradeNoneDialog(this);
            dialog.bindData(upgradeEntity);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showUpgrade(upgradeEntity.next);
                }
            });
            dialog.show();
        } else {
            MembershipUpgradeGiftDialog dialog = new MembershipUpgradeGiftDialog(this);
            dialog.setUpgradeEntity(upgradeEntity);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showUpgrade(upgradeEntity.next);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showResult(boolean success, String message) {
        if (success) {
            ToastUtils.show(getString(R.string.store_coupon_center_coin_exchange_success));
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void showCoupons(List<CouponsCenterEntity> couponsCenterList) {
        // Patches apply only when the first item exists and has adapterType 1. Otherwise, for
        // example before showData has filled the list, the result is dropped.
        if (entities.size() < 1 || entities.get(0) == null || entities.get(0).adapterType != 1) {
            return;
        }
        entities.get(0).couponsList = couponsCenterList;
        adapter.notifyItemChanged(0);
    }

    @Override
    public void showTaskMessage(MembershipTaskMessageEntity messageEntity) {
        if (entities.size() < 1 || entities.get(0) == null || entities.get(0).adapterType != 1) {
            return;
        }
        entities.get(0).taskMessageEntity = messageEntity;
        adapter.notifyItemChanged(0);
        // After each task-message update the header is reloaded, and its result arrives in
        // showHeader.
        present.loadHeader();
    }

    @Override
    public void showHeader(MembershipHeaderEntity headerEntity) {
        if (entities.size() < 1 || entities.get(0) == null || entities.get(0).adapterType != 1) {
            return;
        }
        entities.get(0).headerEntity = headerEntity;
        adapter.notifyItemChanged(0);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    private void showConfirmDialog(String cost, View.OnClickListener confirmListener) {
        if (dialog == null) {
            dialog = new RmDialog(this);
            // The cancel button only dismisses, and it is wired once when the dialog is created.
            dialog.setOnCancelClickListener(this::onAppStoreBackClick);
        }
        dialog.refreshView(cost, getResources().getString(R.string.store_cancel), getResources().getString(R.string.store_confirm));
        // The confirm listener is replaced on every call, so it always holds the most recently
        // clicked coupon id.
        dialog.setOnConfirmClickListener(confirmListener);
        dialog.show();
    }

    private void onAppStoreBackClick(View view) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both RxBus subscriptions end here and are set to null.
        RxBus2.getInstance().unsubscribe(levelUpSubscription, refreshSubscription);
        levelUpSubscription = null;
        refreshSubscription = null;
    }
}
