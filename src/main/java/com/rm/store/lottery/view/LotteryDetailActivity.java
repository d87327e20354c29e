/*
 * Shows a lottery event's detail as a two-column list for a logged-in user, with the event code
 * and an optional invite id taken from the launching intent. The start helpers send a user who is
 * not logged in to the login flow instead of opening the page. initListener starts the first load
 * through LotteryDetailPresent, and list refreshes and retries repeat that load. The presenter
 * then drives the view through the contract methods, switching between the LoadBaseView panel and
 * the list and filling the list. Adapter callbacks for reminders, codes, winners and ranks each
 * show the loading panel and then ask the presenter. The results come back as reused dialogs,
 * which onDestroy cancels.
 */
package com.rm.store.lottery.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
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
import com.rm.store.lottery.contract.LotteryDetailContract;
import com.rm.store.lottery.model.entity.LotteryEntity;
import com.rm.store.lottery.model.entity.LotteryRankEntity;
import com.rm.store.lottery.present.LotteryDetailPresent;
import com.rm.store.lottery.view.adapter.LotteryDetailAdapter;
import com.rm.store.lottery.view.widget.LotteryCodeGetDialog;
import com.rm.store.lottery.view.widget.LotteryCodeRankDialog;
import com.rm.store.message.MessageStateCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * page: lottery detail
 */
@RsPage(path = "lottery_detail")
public class LotteryDetailActivity extends StoreBaseActivity implements LotteryDetailContract.View {

    /**
     * This field is assigned only in setPresenter, so every request below relies on that having
     * happened before the first load.
     */
    private LotteryDetailPresent present;

    private LotteryDetailAdapter adapter;

    private CommonBackBar titleBar;
    private View          statusBarLine;

    private XRecyclerView recyclerView;

    private LotteryCodeRankDialog rankDialog;
    private RmDialog              closeDialog;
    private LotteryCodeGetDialog codeGetDialog;

    /**
     * The list is shared with the adapter and the span lookup by index; refreshEntities refills it
     * in place so both keep seeing current data.
     */
    private List<LotteryEntity> entities = new ArrayList<>();
    private LoadBaseView loadView;

    /**
     * eventCode identifies the lottery for every presenter call. inviteId is overwritten in
     * initData and is null when the page was opened without an invite.
     */
    private String eventCode, inviteId = "";

    /**
     * Data from the presenter replaces the list contents via refreshEntities.
     */
    @Override
    public void showData(List<LotteryEntity> dataList) {
        refreshEntities(dataList);
    }

    /**
     * The event code is passed only when the user is logged in; otherwise the login helper runs
     * and this page is not opened.
     */
    public static void start(Activity activity, String eventCode) {
        if (activity == null) {
            return;
        }
        // 用户已登录，启动抽奖详情页面
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LotteryDetailActivity.class);
            intent.putExtra("eventCode", eventCode);
            activity.startActivity(intent);
        } else {
            // 用户未登录，直接打开登录页面
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    /**
     * Same login check as start, but it also carries the inviting user's id, which initData reads
     * back for loadShareRecords.
     */
    public static void startWithInvite(Activity activity, String eventCode, String inviteId) {
        if (activity == null) {
            return;
        }
        // 用户已登录，启动抽奖详情页面
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LotteryDetailActivity.class);
            intent.putExtra("eventCode", eventCode);
            intent.putExtra("inviteId", inviteId);
            activity.startActivity(intent);
        } else {
            // 用户未登录，直接打开登录页面
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    /**
     * Text with no opening brace is ignored. Otherwise eventCode and inviteId are read as JSON
     * string fields and passed to startWithInvite, so its login check still applies.
     */
    public static void startFromJson(Activity activity, String json) {
        if (!json.contains("{")) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(json);
        startWithInvite(activity,
                        jsonObject.getString("eventCode"),
                        jsonObject.getString("inviteId"));
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_lottery_free_detail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is tied to this activity's lifecycle as an observer; the present field
        // itself is set only through setPresenter.
        getLifecycle().addObserver(new LotteryDetailPresent(this));
        eventCode = getIntent().getStringExtra("eventCode");
        // The rest of initData passes the push extras to MessageStateCenter so that a push launch
        // can update the push token.
        inviteId = getIntent().getStringExtra("inviteId");
        // 更新 push id
        MessageStateCenter.getInstance().updatePushToken(getIntent()
                                                                 .getStringExtra("push_id"),
                                                         getIntent()
                                                                 .getStringExtra("push_source_type"));
    }

    @Override
    public void initView() {
        initTitleBar();
        // This replaces the light mode set in initTitleBar with dark mode, which matches what the
        // scroll listener uses for an unscrolled list.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        recyclerView = findViewById(R.id.xrv_content);
        adapter = new LotteryDetailAdapter(this, entities);
        initAdapterListener();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Recommend entries take one of the two columns, so two sit side by side; every other
        // entry spans the full row. The lookup reads entities by adapter position.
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
        // Everything comes in one request, so load-more is off and only pull-to-refresh reloads.
        recyclerView.setIsCanLoadmore(false);
        //防止闪烁
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator();
        if (itemAnimator != null) {
            // Change animations are off so that notifyItemChanged and notifyDataSetChanged redraw
            // rows without a cross-fade.
            itemAnimator.setSupportsChangeAnimations(false);
        }
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same share-records request as the first load.
                present.loadShareRecords(eventCode, inviteId);
            }

            @Override
            public void onLoad() {

            }
        });
        // recycler view滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy since the listener was added; the absolute value is used below, so
            // a negative total still counts as distance from the top.
            private int scrolledDistance = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDistance += dy;
                // Example: if ScreenUtils.getScreenWidth() returns 2000, the range is 1000. A scroll of 500
                // then gives scale 0.5, alpha 127 and a colour of 0x7FFFFFFF.
                float scrollRange = ScreenUtils.getScreenWidth() / 2.0f;
                // Distance is capped at half the screen width, so the bar is fully opaque once the
                // list has scrolled that far.
                float scale       = Math.min(Math.abs(scrolledDistance), scrollRange) / scrollRange;
                // bar background color
                int        alpha = (int) (scale * 255);
                @ColorInt
                int barColorInt = (alpha << 24) | 0xFFFFFF;
                titleBar.setBackgroundColor(barColorInt);
                // status bar line color
                statusBarLine.setBackgroundColor(barColorInt);
                // icon color
                if (scale > 0.5) {
                    // Past half opacity the bar is light enough for a black title and back icon
                    // with light-mode status bar; below that white icons and dark mode are used.
                    titleBar.setTitleTextColorId(R.color.black);
                    titleBar.setBackIvResource(R.drawable.rmbase_back_black);
                    QMUIStatusBarHelper.setStatusBarLightMode(LotteryDetailActivity.this);
                } else {
                    titleBar.setTitleTextColorId(R.color.white);
                    titleBar.setBackIvResource(R.drawable.store_back_white);
                    QMUIStatusBarHelper.setStatusBarDarkMode(LotteryDetailActivity.this);
                }
            }
        });

        loadView = findViewById(R.id.view_base);
        // 加载失败重试
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);
    }

    /**
     * Retry after an error reruns the full first load, including the loading panel.
     */
    private void onRetryClick(View v) {
        initListener();
    }

    private void initTitleBar() {
        QMUIStatusBarHelper.translucent(this);

        // Light status bar mode to start with, matching the black title set below; initView
        // switches it to dark mode afterwards.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        titleBar = findViewById(R.id.view_bar);
        titleBar.setOnBackListener(this::onBackClick);
        titleBar.setTitleText(R.string.store_lottery_free_title);
        titleBar.setTitleTextColorId(R.color.black);

        // status bar line
        statusBarLine = findViewById(R.id.view_status_bar_line);
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarLine.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        } else {
            params.height = statusBarHeight;
        }
        statusBarLine.setLayoutParams(params);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Every action that calls the server first shows the loading panel through finishRefresh;
     * turning the reminder off asks for confirmation first.
     */
    private void initAdapterListener() {
        adapter.setEventListener(new LotteryDetailAdapter.OnClickListener() {
            // 开启提醒
            @Override
            public void onReminderToggled(boolean enableNotify) {
                // Turning the reminder off goes through a confirmation dialog, and only its cancel
                // button calls setReserve with false.
                if (!enableNotify) {
                    // 弹窗提示是否关闭消息通知
                    showCloseNotifyDialog(eventCode);
                } else {
                    // 开启消息通知
                    finishRefresh();
                    // Turning the reminder on needs no confirmation and calls setReserve with true
                    // straight away.
                    present.setReserve(eventCode, true);
                }
            }

            @Override
            public void onLotteryCodeClicked() {
                finishRefresh();
                present.loadMyCodes(eventCode);
            }

            @Override
            public void onSubscribeClicked() {
                finishRefresh();
                present.reserve(eventCode);
            }

            @Override
            public void onWinnerListClicked(String code) {
                finishRefresh();
                present.loadWinnerList(eventCode, code);
            }

            @Override
            public void onRankClicked(LotteryRankEntity winnerListEntity) {
                finishRefresh();
                present.loadRankList(eventCode, winnerListEntity);
            }
        });
    }

    /**
     * Shows the loading panel, then requests share records for this event and invite id; retry and
     * showEmptyView reuse this same path.
     */
    @Override
    public void initListener() {
        super.initListener();
        finishRefresh();
        present.loadShareRecords(eventCode, inviteId);
    }

    @Override
    public void showEmptyView() {
        // An empty result triggers the first-load request again rather than showing an empty
        // panel.
        initListener();
    }

    /**
     * Despite the name, this makes the load panel visible in its loading state; the list stays as
     * it is.
     */
    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String errorMessage) {
        // On error the list is hidden and the bar is forced to black icons. This keeps them
        // visible over the panel whatever the scroll state left.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        titleBar.setTitleTextColorId(R.color.black);
        titleBar.setBackIvResource(R.drawable.rmbase_back_black);
        ToastUtils.show(errorMessage);
    }

    @Override
    public void showLoading() {
        // Shows the same error panel and black bar as showError, but without a toast.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        titleBar.setTitleTextColorId(R.color.black);
        titleBar.setBackIvResource(R.drawable.rmbase_back_black);
    }

    @Override
    public void hideLoading() {
        // Ends any pull-to-refresh, shows the list and hides the panel after putting it in its
        // success state.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    /**
     * A null list keeps the current entries, but the adapter is still told to redraw.
     */
    public void refreshEntities(List<LotteryEntity> entities) {
        if (entities != null) {
            this.entities.clear();
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // The cast assumes the presenter passed in is a LotteryDetailPresent; any other type
        // throws ClassCastException.
        present = (LotteryDetailPresent) presenter;
    }

    @Override
    public void showCodes(List<String> codes) {
        // The dialog is built once and reused; each call only swaps in the new codes.
        if (codeGetDialog == null) {
            codeGetDialog = new LotteryCodeGetDialog(this);
        }
        codeGetDialog.setCodes(codes);
        codeGetDialog.show();
    }

    @Override
    public void showMyCodes(List<LotteryRankEntity> myCodes) {
        ensureRankDialog();
        // The format fills the number of codes into the title string.
        String title = String.format(getString(R.string.store_lottery_dialog_title_my_code), myCodes.size());
        rankDialog.setData(myCodes, title, false, true, null);
        rankDialog.show();
    }

    @Override
    public void showWinnerList(List<LotteryRankEntity> winners, String title) {
        ensureRankDialog();
        rankDialog.setData(winners, title, false, false, null);
        rankDialog.show();
    }

    @Override
    public void showRankList(List<LotteryRankEntity> list, LotteryRankEntity myWinInfo) {
        ensureRankDialog();
        String msg = getString(R.string.store_lottery_dialog_title_rank);
        // Only the rank list passes the user's own win info; my-codes and winner lists pass null
        // and differ from it in the boolean flags.
        rankDialog.setData(list, msg, true, false, myWinInfo);
        rankDialog.show();
    }

    /**
     * Builds the shared rank dialog on first use; my-codes, winners and rank list all reuse this
     * one instance.
     */
    private void ensureRankDialog(){
        if (rankDialog == null) {
            rankDialog = new LotteryCodeRankDialog(this);
        }
    }

    // 弹窗提示是否关闭消息通知
    private void showCloseNotifyDialog(final String eventCode) {
        // The dialog is built once, so its listeners keep the eventCode from the first call; that
        // field does not change after initData.
        if (closeDialog == null) {
            closeDialog = new RmDialog(this);
            closeDialog.refreshView(getResources().getString(R.string.store_lottery_close_notify),
                                    getResources().getString(R.string.store_lottery_close_notify_close),
                                    getResources().getString(R.string.store_lottery_close_notify_remind_me));
            // Cancel turns the reservation off and dismisses the dialog.
            closeDialog.setOnCancelClickListener(view -> onCloseNotifyCancel(eventCode, view));
            // Confirm only dismisses the dialog, leaving the reminder on.
            closeDialog.setOnConfirmClickListener(this::onAppStoreBackClick);
        }
        closeDialog.show();
    }

    private void onCloseNotifyCancel(String eventCode, View view) {
        present.setReserve(eventCode, false);
        closeDialog.cancel();
    }

    private void onAppStoreBackClick(View v) {
        closeDialog.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is cancelled and cleared so none stays attached to the destroyed activity
        // window.
        if (this.closeDialog != null) {
            this.closeDialog.cancel();
            this.closeDialog = null;
        }
        if (this.rankDialog != null) {
            this.rankDialog.cancel();
            this.rankDialog = null;
        }
        if (this.codeGetDialog != null) {
            this.codeGetDialog.cancel();
            this.codeGetDialog = null;
        }
    }

    @Override
    public void showAppStoreBack() {
        // Only the first row is redrawn in response to this callback.
        adapter.notifyItemChanged(0);
    }
}
