/*
 * Runs the store home screen: a two-column feed in a pull-to-refresh list, a top bar that fades
 * from clear to white as the list scrolls, and a chain of popups (activity page, user benefits,
 * birthday gifts). HomePresent is attached as a lifecycle observer in initData and reaches this
 * class through setPresenter. The presenter drives the screen through the View methods here, which
 * fill the list, search hot words, settings, badges and dialogs. Clicks and dialog callbacks set
 * pending flags, and onStart or onHiddenChanged consume them, so work that needs login or
 * visibility runs when the user comes back. Login state is cached as 0 or 1 so that a change
 * triggers a new benefits request.
 */
package com.rm.store.home.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.SPUtils;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.Utils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.cart.view.CartActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonHelper;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.contract.HomeContract;
import com.rm.store.home.model.entity.ActivePageEntity;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.home.model.entity.UserBenefitsEntity;
import com.rm.store.home.present.HomePresent;
import com.rm.store.home.view.adapter.HomeAdapter;
import com.rm.store.home.view.widget.ActivePageDialog;
import com.rm.store.home.view.widget.HomeActiveIconView;
import com.rm.store.home.view.widget.NotificationPermissionDialog;
import com.rm.store.home.view.widget.UserBenefitsDialog;
import com.rm.store.membership.model.entity.MembershipGiftCouponEntity;
import com.rm.store.membership.view.dialog.MembershipBirthdayGiftDialog;
import com.rm.store.membership.view.dialog.MembershipBirthdayNoneDialog;
import com.rm.store.message.view.MessagesListActivity;
import com.rm.store.search.view.SearchActivity;
import com.rm.store.user.view.MyCouponsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered under the route path main_home; as the home contract's view it receives data and UI
 * commands from the presenter.
 */
@RsPage(path = "main_home")
public class HomeFragment extends StoreBaseFragment implements HomeContract.View {

    private XRecyclerView recyclerView;
    private LoadBaseView loadView;
    private HomeAdapter adapter;
    private HomePresent presenter;
    /**
     * Changed only in place by refreshItems and appendItems and never reassigned; the span lookup
     * indexes into it by adapter position.
     */
    private List<HomeItemEntity> homeItems = new ArrayList<>();
    /**
     * Set when the activity page dialog reports onDismiss(false); the next onStart requests the
     * benefits popup and clears the flag.
     */
    private boolean pendingActivePopup;
    /**
     * True while the main setting's activity icon is shown; benefits responses then leave the icon
     * alone, and logged-out users get no benefits request.
     */
    private boolean hasActivityIcon;

    private HomeActiveIconView activeIconView;
    private ImageView dotRed;
    // 按钮背景层
    private View searchWhiteBg;
    private View searchBlackBg;
    // 用户权益引导
    private UserBenefitsDialog benefitsDialog;
    /**
     * Set when the benefits button sends a logged-out user to login; the next onStart checks login
     * state once and clears it.
     */
    private boolean pendingLoginRefresh;
    /**
     * True only after an onStart saw the login state change; it lets the next benefits response
     * auto-show the dialog (type 1002) or show the success toast, and is cleared on use.
     */
    private boolean pendingBenefitsToast;

    //顶部栏
    private FrameLayout barLayout;
    private View lineBarBottom;
    private ImageView messageHintWhite;
    private ImageView messageHintBlack;
    private ImageView cartHintWhite;
    private ImageView cartHintBlack;
    private TextView cartHintNum;
    private LottieAnimationView commonEntrance;
    private TextView commonEntranceNum;
    private ViewFlipper searchFlipper;
    // 滚动阈值
    private float scrollThreshold;
    /**
     * Whether the bar was fully white after the last scroll; onHiddenChanged uses it to restore
     * the matching status bar mode.
     */
    private boolean barOpaque = false;

    // 活动弹窗
    private ActivePageDialog activePageDialog;
    /**
     * Page last passed to activePageDialog; onStart reads its actType and actCode after login
     * finishes.
     */
    private ActivePageEntity activePage;

    private int barHeight;

    /**
     * 0 for logged out, 1 for logged in, as of the last check; refreshLoginState compares against
     * it to detect a change.
     */
    private int loginState;

    private MainSettingEntity mainSetting;

    /**
     * Mirrors !isHidden from onHiddenChanged; it starts true, so benefits dialogs show at once
     * until the fragment is first hidden.
     */
    private boolean isVisibleToUser = true;
    /**
     * Set when the activity page needs login; onStart consumes it once the user is logged in.
     */
    private boolean pendingActivePageClick;

    /**
     * Set when a type 1003 or 1004 benefits response arrives while hidden; the next unhide shows
     * the dialog instead of rechecking login.
     */
    private boolean pendingBenefitsShow;

    private int bannerHeight;

    /**
     * 设置信息监听
     */
    private CommonSingleListener<String> settingsListener;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_main_home;
    }

    @Override
    public void setPresenter(BasePresent present) {
        // Any presenter that is not a HomePresent makes this cast throw ClassCastException.
        this.presenter = (HomePresent) present;
    }

    @Override
    public void initData(Bundle bundle) {
        // The presenter field is assigned only in setPresenter, so every presenter call in this
        // class depends on setPresenter having run.
        getLifecycle().addObserver(new HomePresent(this));
        adapter = new HomeAdapter(this, homeItems);
        // Example: a 1080 px wide screen gives 1080 / 1.6363636 ≈ 660, halved to 330, so the bar
        // is fully white after 330 px of scroll.
        scrollThreshold = (int) (ScreenUtils.getScreenWidth() / 1.6363636F / 2.0F);
        loginState = RmStoreUser.getInstance().isLoggedIn() ? 1 : 0;
        // Two thirds of the screen height, for example 2400 px gives 1600.
        bannerHeight = (int) (ScreenUtils.getScreenHeight() / 3f * 2);
    }

    @Override
    public void initView(View rootView) {
        // Outside store mode, a tap on the content area sends logged-out users to login.
        if (!RmStoreManager.getInstance().isStore()) {
            rootView.findViewById(R.id.fl_content_base).setOnClickListener(this::onContentClick);
        }
        barLayout = rootView.findViewById(R.id.fl_bar);
        // 手动计算statusBar高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) barLayout.getLayoutParams();
        // In link mode the bar is only 48dp; otherwise the status bar height is added so the bar's
        // content sits below it, for example 48dp plus a 24dp status bar.
        if (RmStoreManager.getInstance().isLink()) {
            barHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48);
        } else {
            barHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(getContext());
        }
        // Builds full-width params if the layout gave none; otherwise only the height is changed.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        } else {
            layoutParams.height = barHeight;
        }
        barLayout.setLayoutParams(layoutParams);

        lineBarBottom = rootView.findViewById(R.id.view_line_bar_bottom);
        messageHintWhite = rootView.findViewById(R.id.iv_message_hint);
        messageHintWhite.setOnClickListener(this::onMessageWhiteClick);

        messageHintBlack = rootView.findViewById(R.id.iv_message_hint_black);
        messageHintBlack.setOnClickListener(this::onMessageBlackClick);

        cartHintWhite = rootView.findViewById(R.id.iv_cart_hint_white);
        // Both cart icons stay hidden in store mode; the scroll handler still fades their alpha.
        cartHintWhite.setVisibility(RmStoreManager.getInstance().isStore() ? View.GONE : View.VISIBLE);
        cartHintWhite.setOnClickListener(this::onCartWhiteClick);

        cartHintBlack = rootView.findViewById(R.id.iv_cart_hint_black);
        cartHintBlack.setVisibility(RmStoreManager.getInstance().isStore() ? View.GONE : View.VISIBLE);
        cartHintBlack.setOnClickListener(this::onCartBlackClick);

        cartHintNum = rootView.findViewById(R.id.tv_cart_hint_num);

        commonEntrance = rootView.findViewById(R.id.iv_common_entrance);
        commonEntrance.setOnClickListener(this::onTaskCenterClick);
        commonEntranceNum = rootView.findViewById(R.id.tv_common_entrance_num);
        commonEntranceNum.setVisibility(View.GONE);

        searchWhiteBg = rootView.findViewById(R.id.view_search_white_bg);
        searchBlackBg = rootView.findViewById(R.id.view_search_black_bg);
        searchFlipper = rootView.findViewById(R.id.view_flipper);
        // Starts with a single default search entry, so nothing flips until showSearchHotWords
        // supplies more.
        View searchView = createSearchItemView(getResources().getString(R.string.store_search));
        searchFlipper.addView(searchView);
        //默认关闭热词轮播效果
        searchFlipper.stopFlipping();


        dotRed = rootView.findViewById(R.id.iv_dot_red);
        dotRed.setVisibility(View.INVISIBLE);

        loadView = rootView.findViewById(R.id.view_base);
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);
        recyclerView = rootView.findViewById(R.id.xrv_content);
        recyclerView.setEnableNestedScroll(true);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {

            // Pull-to-refresh reloads the feed and the gray settings and asks the common helper to
            // refresh the message state.
            @Override
            public void onRefresh() {
                presenter.loadHomeItems();
                presenter.loadGraySettings();
                RmStoreCommonHelper.getInstance().updateMessageState();
            }

            @Override
            public void onLoad() {
                // Load-more asks the presenter for further tab items.
                presenter.loadTabItems(false);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In the 2-span grid, product_tab_item rows take one span so two sit side by side;
                // every other item type spans the full width.
                if ("product_tab_item".equals(homeItems.get(position).tabCode)) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * 滚动总位移
             */
            private int mTotalScroll = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running total of vertical scroll in px; dy is positive when scrolling down.
                mTotalScroll += dy;
                // 如果recyclerView滚到顶部，就让mTotalScroll恢复到0
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(0);

                // The total drifts from the real offset, so it is reset when the first item is
                // laid out with its top within 20 px of the list top.
                if (viewHolder != null && Math.abs(viewHolder.itemView.getY()) < 20) {
                    mTotalScroll = 0;
                }
                // While scrolling up, a total of 20 px or less also snaps to 0, so the bar ends
                // fully clear near the top.
                if (dy < 0) {
                    if (mTotalScroll <= 20) {
                        mTotalScroll = 0;
                    }
                }
                // At or past the threshold the bar is opaque white with its bottom line shown, and
                // the dark icons and white search background are fully visible.
                if (mTotalScroll >= scrollThreshold) {
                    barLayout.setBackgroundColor(Color.argb((int) 255, 0xff, 0xff, 0xff));
                    lineBarBottom.setAlpha(1);
                    messageHintWhite.setAlpha(0f);
                    messageHintBlack.setAlpha(1f);
                    cartHintWhite.setAlpha(0f);
                    cartHintBlack.setAlpha(1f);
                    searchWhiteBg.setAlpha(1f);
                    searchBlackBg.setAlpha(0f);
                    // Only store and community modes switch the status bar icons with the bar
                    // colour.
                    if (RmStoreManager.getInstance().isStore() || RmStoreManager.getInstance().isCommunity()) {
                        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
                    }
                    barOpaque = true;
                } else {
                    // Below the threshold every layer cross-fades by the ratio total/threshold;
                    // for example 165 / 330 = 0.5 gives half-visible dark icons.
                    lineBarBottom.setAlpha((float) mTotalScroll / scrollThreshold);
                    messageHintWhite.setAlpha(1f - ((float) mTotalScroll / scrollThreshold));
                    messageHintBlack.setAlpha((float) mTotalScroll / scrollThreshold);
                    cartHintWhite.setAlpha(1f - ((float) mTotalScroll / scrollThreshold));
                    cartHintBlack.setAlpha((float) mTotalScroll / scrollThreshold);
                    searchWhiteBg.setAlpha((float) mTotalScroll / scrollThreshold);
                    searchBlackBg.setAlpha(1f - ((float) mTotalScroll / scrollThreshold));
                    // The same ratio sets the bar's white alpha, so 0.5 gives (int) 127.5 = 127.
                    barLayout.setBackgroundColor(Color.argb((int) (((float) mTotalScroll / scrollThreshold) * 255), 0xff, 0xff, 0xff));
                    if (RmStoreManager.getInstance().isStore() || RmStoreManager.getInstance().isCommunity()) {
                        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                    }
                    barOpaque = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The activity icon slides aside while the user drags and comes back when
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    activeIconView.slideOut();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    activeIconView.slideBack();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        activeIconView = rootView.findViewById(R.id.iv_new_manners_icon);
        activeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible in-time activity icon logs a click event and opens its route;
                // otherwise the icon is showing benefits, so a tap reopens the benefits dialog if
                // it is not already showing.
                if (mainSetting != null && mainSetting.activity_icon != null
                        && mainSetting.activity_icon.showStatus
                        && mainSetting.activity_icon.inTimeLimit()) {

                    String pageName = RmStoreActivityStartHelper.getInstance().getPageName(mainSetting.activity_icon.redirectType, mainSetting.activity_icon.resource);
                    HashMap<String, String> params = RsPathManager.getInstance().buildClickEvent(pageName, RmStoreUser.getInstance().isLoggedIn()).build();
                    RmStoreStatisticsHelper.getInstance().onEvent("homeActivityIconV2", "main", params);

                    RmStoreActivityStartHelper.getInstance().openRouteWithParams(getActivity(), mainSetting.activity_icon.redirectType, mainSetting.activity_icon.resource, mainSetting.activity_icon.getExtra(), "homeActivityIcon");
                } else {
                    if (benefitsDialog != null && !benefitsDialog.isShowing()) {
                        benefitsDialog.show();
                    }
                }
            }
        });
    }

    /**
     * 未登录时点击内容区域跳转登录
     */
    private void onContentClick(View v) {
        // Logged-in users get no action from a content tap.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            return;
        }
        RmStoreActivityStartHelper.getInstance().openAfterLogin(getActivity());
    }

    /**
     * 点击消息中心
     */
    private void onMessageWhiteClick(View v) {
        trackMessageEntranceClick();
        MessagesListActivity.start(getActivity());
    }

    /**
     * 点击消息中心
     */
    private void onMessageBlackClick(View v) {
        trackMessageEntranceClick();
        MessagesListActivity.start(getActivity());
    }

    /**
     * 点击购物车
     */
    private void onCartWhiteClick(View v) {
        CartActivity.launch(getActivity());
    }

    /**
     * 点击购物车
     */
    private void onCartBlackClick(View v) {
        CartActivity.launch(getActivity());
    }

    /**
     * Does nothing until a main setting with a task center has arrived; otherwise it logs the
     * click and opens the task center route.
     */
    private void onTaskCenterClick(View v) {
        if (mainSetting != null && mainSetting.taskCenter != null) {
            HashMap<String, String> params = RsPathManager.getInstance().buildClickEvent("h5", RmStoreUser.getInstance().isLoggedIn()).build();
            RmStoreStatisticsHelper.getInstance().onEvent("homeSignInV2", "main", params);

            RmStoreActivityStartHelper.getInstance().openRouteWithParams(this.getActivity(), mainSetting.taskCenter.redirectType, mainSetting.taskCenter.resource, mainSetting.taskCenter.getExtra(), "");
        }
    }

    /**
     * 重试
     */
    private void onRetryClick(View view) {
        loadData();
    }


    /**
     * On a change it requests the benefits popup before saving the new state, and returns true;
     * onStart stores that result in pendingBenefitsToast.
     */
    private boolean refreshLoginState() {
        boolean isLoggedIn = RmStoreUser.getInstance().isLoggedIn();

        int state = isLoggedIn ? 1 : 0;
        if (loginState != state) {
            requestActivePopup();
            loginState = state;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Finishes an activity page click that was waiting for login: if the dialog is still
        // showing a retention coupon page, the coupon alert is loaded now.
        if (pendingActivePageClick && RmStoreUser.getInstance().isLoggedIn()) {
            if (activePageDialog != null && activePageDialog.isShowing()) {
                //如果是挽留券，执行下发券操作
                if (TextUtils.equals(activePage.actType, "ACT_POP_COUPON")) {
                    presenter.loadHomeAlert(activePage.actCode);
                }
            }
            pendingActivePageClick = false;
        }

        // Order matters: the pending popup request runs before the login check, and both may call
        // requestActivePopup in one onStart.
        if (pendingActivePopup) {
            requestActivePopup();
            pendingActivePopup = false;
        }

        if (pendingLoginRefresh) {
            pendingBenefitsToast = refreshLoginState();
            pendingLoginRefresh = false;
        }

        // A refresh requested through setPendingHomeRefresh reloads only the main settings.
        if (pendingHomeRefresh) {
            presenter.loadMainSettings();
            pendingHomeRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is recorded only when the fragment is not hidden behind another tab.
        if (!isHidden()) {
            RsPathManager.getInstance().recordFragment(this, true);
        }

        // Resumes the task center animation only when that entrance is visible; onPause pauses it.
        if (commonEntrance != null && commonEntrance.getVisibility() == View.VISIBLE) {
            commonEntrance.playAnimation();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (commonEntrance != null && commonEntrance.isAnimating()) {
            commonEntrance.pauseAnimation();
        }
    }

    @Override
    public void onDestroy() {
        if (activeIconView != null) {
            activeIconView.cancelAnimation();
        }
        // Posts a destroy event on the bus before the base class tears down.
        RxBus2.getInstance().post("store_home_tab_destroy", true);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Hiding pauses the presenter's videos and showing resumes them.
        presenter.setVideoPauseState(isHidden);

        if (isHidden) {
            searchFlipper.stopFlipping();
        } else {
            // With more than one hot word, flipping restarts and advances at once so the user sees
            // the next word.
            if (searchFlipper.getChildCount() > 1) {
                searchFlipper.startFlipping();
                searchFlipper.showNext();
            }
        }
        isVisibleToUser = !isHidden;
        if (!isHidden) {
            if (RmStoreManager.getInstance().isStore() || RmStoreManager.getInstance().isCommunity()) {
                if (barOpaque) {
                    QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
                } else {
                    QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                }
            }

            // A benefits dialog that was deferred while hidden takes priority over the login
            // recheck on unhide.
            if (pendingBenefitsShow) {
                if (benefitsDialog != null) {
                    benefitsDialog.show();
                }
                pendingBenefitsShow = false;
            } else {
                //刷新
                refreshLoginState();
            }
        }
    }

    @Override
    public void loadData() {
        // Shows the full-screen loader and loads the feed and gray settings, as the retry button
        // also does.
        super.loadData();
        //开始读取
        showLoading();
        presenter.loadHomeItems();
        presenter.loadGraySettings();
    }

    @Override
    public boolean isPageHidden() {
        return isHidden();
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void onLoadFail(boolean hasData, String message) {
        // With hasData true and an empty list the full error view is shown; otherwise the list
        // stays and only the refresh spinner stops. The message is always toasted.
        if (hasData) {
            if (homeItems == null || homeItems.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            } else {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopRefresh(false, false);
        }
        ToastUtils.show(message);
    }

    @Override
    public void showEmpty() {
        // Stops the refresh as successful with no more data and replaces the list with the no-data
        // view.
        recyclerView.stopRefresh(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(boolean isRefresh, boolean hasMoreData) {
        // A refresh result swaps the loader for the list; a load-more result only ends the footer
        // load.
        if (isRefresh) {
            recyclerView.stopRefresh(true, hasMoreData);
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, hasMoreData);
        }
    }

    @Override
    public void refreshItems(List<HomeItemEntity> homeItemEntities) {
        // A null list clears the feed without throwing.
        this.homeItems.clear();
        if (homeItemEntities != null) {
            this.homeItems.addAll(homeItemEntities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<HomeItemEntity> homeItemEntities) {
        if (homeItemEntities != null) {
            this.homeItems.addAll(homeItemEntities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchHotWords(List<String> searchTexts) {
        // Rebuilds the flipper; an empty or null list falls back to one default entry and stays
        // still, and any list with entries flips, even a list of one.
        searchFlipper.stopFlipping();
        searchFlipper.removeAllViews();
        if (searchTexts == null || searchTexts.size() == 0) {
            View searchView = createSearchItemView(getResources().getString(R.string.store_search));
            searchFlipper.addView(searchView);
            searchFlipper.stopFlipping();
            return;
        }
        for (String s : searchTexts) {
            View searchView = createSearchItemView(s);
            searchFlipper.addView(searchView);
        }
        searchFlipper.startFlipping();
    }

    @Override
    public void updateBackground(HomeItemEntity item) {
        if (item != null && item.common != null) {
            // Uses the item's common background colour as given by getBackgroundWithF4, and a
            // light grey resource when there is none.
            recyclerView.setBackgroundColor(Color.parseColor(item.common.getBackgroundWithF4()));
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.store_color_f5f5f5));
        }
    }

    @Override
    public void showMainSetting(MainSettingEntity mainSettingEntity) {
        mainSetting = mainSettingEntity;
        // The listener gets the setting as JSON, or an empty string when it is null, and is
        // skipped while detached.
        if (getActivity() != null && settingsListener != null) {
            settingsListener.change(mainSetting == null ? "" : JsonConvert.toJson(mainSetting));
        }
        updateTaskCenterEntrance(mainSetting);
        updateActivityIcon(mainSetting);
    }

    @Override
    public void updateCartNum(int num) {
        // Zero or a negative count hides the badge; the text is still set.
        cartHintNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        cartHintNum.setText(String.valueOf(num));
    }

    private void updateActivityIcon(MainSettingEntity mainSetting) {
        if (activeIconView == null || mainSetting == null) {
            return;
        }
        // The icon shows only if the setting enables it and inTimeLimit passes; hasActivityIcon
        // follows the result.
        if (mainSetting.activity_icon != null && mainSetting.activity_icon.showStatus
                && mainSetting.activity_icon.inTimeLimit()) {
            activeIconView.setVisibility(View.VISIBLE);
            activeIconView.loadIcon(mainSetting.activity_icon.background);
            hasActivityIcon = true;
        } else {
            hasActivityIcon = false;
            activeIconView.setVisibility(View.GONE);
        }
    }

    public void updateTaskCenterEntrance(MainSettingEntity mainSetting) {
        if (mainSetting == null) {
            return;
        }
        if (commonEntrance == null) {
            return;
        }
        // The task center entrance appears only in store mode with showEntrance set; otherwise it
        // is hidden and its animation cancelled.
        if (RmStoreManager.getInstance().isStore() &&
                (mainSetting.taskCenter != null && mainSetting.taskCenter.showEntrance)) {
            commonEntrance.setVisibility(View.VISIBLE);
            commonEntrance.playAnimation();
        } else {
            commonEntrance.setVisibility(View.GONE);
            commonEntrance.cancelAnimation();
        }
    }

    @Override
    public void updateTaskCenterNum(int num) {
        // The count badge stays hidden while the entrance is hidden or the count is not positive.
        if (commonEntrance.getVisibility() == View.GONE) {
            commonEntranceNum.setVisibility(View.GONE);
            return;
        }
        if (num <= 0) {
            commonEntranceNum.setVisibility(View.GONE);
            return;
        } else {
            commonEntranceNum.setVisibility(View.VISIBLE);
        }
        // Counts of 1000 or more show as +999, for example 1500 becomes "+999" and 42 becomes
        // "+42".
        commonEntranceNum.setText("+" + (num >= 1000 ? 999 : num));
    }

    @Override
    public void showMessageDot(boolean show) {
        //更新红点
        dotRed.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public View createSearchItemView(String content) {
        // Inflated with no parent, so the flipper supplies layout params when the view is added.
        View v = LayoutInflater.from(getContext()).
                inflate(R.layout.store_item_home_search_flipper, null);
        TextView textView = v.findViewById(R.id.tv_search_content);
        textView.setText(TextUtils.isEmpty(content) ? getResources().getString(R.string.store_search) : content);
        // The click passes the raw content, which may be empty, although the label falls back to
        // the default text.
        v.setOnClickListener(view -> onSearchItemClick(content, view));
        return v;
    }

    private void onSearchItemClick(String content, View v) {
        // Logs the search entry click with type main_home before opening search with the word.
        HashMap<String, String> params = RsPathManager.getInstance().buildClickEvent("search", RmStoreUser.getInstance().isLoggedIn()).addParam("type", "main_home").build();
        RmStoreStatisticsHelper.getInstance().onEvent("searchPageSourceV2", "search", params);

        SearchActivity.startWithHotWord(getActivity(), content);
    }

    @Override
    public void showActivePage(ActivePageEntity activePage) {
        // With no active page, or one that must not show again, the flow moves straight on to the
        // benefits request.
        if (activePage == null) {
            requestActivePopup();
            return;
        }

        //登录态下已弹过则不再弹；未登录时只弹一次
        if (RmStoreUser.getInstance().isLoggedIn()) {
            if (activePage.isPop) {
                requestActivePopup();
                return;
            }
        } else {
            // A logged-out user sees each actCode once, tracked by a preference key of
            // active_show_in_login plus actCode; logged-in users rely on the page's isPop.
            if (SPUtils.getInstance().getBoolean("active_show_in_login" + activePage.actCode, false)) {
                requestActivePopup();
                return;
            }
            SPUtils.getInstance().put("active_show_in_login" + activePage.actCode, true);
        }
        this.activePage = activePage;

        // The dialog and its listener are created once and reused; the callbacks read this
        // fragment's fields when they fire.
        if (activePageDialog == null) {
            activePageDialog = new ActivePageDialog(getContext());
            activePageDialog.setOnActivePageClickListener(new ActivePageDialog.OnActivePageClickListener() {
                @Override
                public void onLoginRequired() {
                    //处理点击事件
                    pendingActivePageClick = true;
                }

                @Override
                public void onDismiss(boolean isDismiss) {
                    if (isDismiss) {
                        requestActivePopup();
                    } else {
                        pendingActivePopup = true;
                    }
                }
            });
        }
        activePageDialog.showActivePage(activePage);

        // Only a logged-in user triggers the coupon alert load, and the page is marked shown for
        // its actCode.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            //只有登录状态下的才请求
            if (TextUtils.equals(activePage.actType, "ACT_POP_COUPON")) {
                presenter.loadHomeAlert(activePage.actCode);
            }
            SPUtils.getInstance().put("active_show_in_login" + activePage.actCode, true);
        }
    }

    @Override
    public void requestActivePopup() {
        // Logged-out users with an activity icon get no benefits request, because the benefits
        // icon would take that icon's place.
        if (!RmStoreUser.getInstance().isLoggedIn() && hasActivityIcon) {
            //登录前，有活动icon，不弹权益去展示
            return;
        }
        presenter.loadUserBenefits();
    }


    @Override
    public void onCouponReceiveFail(String message, int errorCode) {
        // Error code 1 also closes the activity page dialog; every failure toasts the message.
        if (errorCode == 1) {
            activePageDialog.cancel();
        }
        ToastUtils.show(message);
    }

    @Override
    public void onBenefitsReceived(String successMsg) {
        // Only acts once a benefits dialog exists; it closes the dialog, restores the activity
        // icon state, and toasts only if a login change is pending.
        if (benefitsDialog != null) {
            benefitsDialog.cancel();
            activeIconView.setVisibility(hasActivityIcon ? View.VISIBLE : View.GONE);
            if (pendingBenefitsToast) {
                pendingBenefitsToast = false;
                ToastUtils.show(successMsg);
            }
        }
    }

    @Override
    public void showUserBenefits(UserBenefitsEntity userBenefitsEntity) {
        if (userBenefitsEntity == null) {
            return;
        }
        // Created on the first response; the button sends logged-in users to their coupons and
        // logged-out users to login, setting pendingLoginRefresh.
        if (benefitsDialog == null) {
            benefitsDialog = new UserBenefitsDialog(getContext());
            benefitsDialog.setOnUserBenefitsDialogListener(new UserBenefitsDialog.OnUserBenefitsDialogListener() {
                @Override
                public void onBtnClick() {
                    if (RmStoreUser.getInstance().isLoggedIn()) {
                        benefitsDialog.cancel();
                        activeIconView.setVisibility(hasActivityIcon ? View.VISIBLE : View.GONE);
                        MyCouponsActivity.start(HomeFragment.this.getActivity());
                    } else {
                        pendingLoginRefresh = true;
                        RmStoreActivityStartHelper.getInstance().openAfterLogin(getActivity());
                        benefitsDialog.cancel();
                    }
                }
            });
        }

        benefitsDialog.setData(userBenefitsEntity);
        // Type 1002 shows the benefits icon in the activity icon slot, unless an activity icon
        // owns it, and auto-opens the dialog once after a login change.
        if (userBenefitsEntity.msgBizType == 1002) {
            if (!hasActivityIcon) {
                activeIconView.setVisibility(View.VISIBLE);
                activeIconView.loadIcon(userBenefitsEntity.iconUrl);
                if (pendingBenefitsToast) {
                    pendingBenefitsToast = false;
                    //自动一次
                    benefitsDialog.show();
                }
            }
        } else if (userBenefitsEntity.msgBizType == 1003
                || userBenefitsEntity.msgBizType == 1004) {
            // Types 1003 and 1004 hide the icon slot, unless an activity icon owns it, and open
            // the dialog now or defer it until the fragment is visible.
            if (!hasActivityIcon) {
                activeIconView.setVisibility(View.GONE);
            }
            if (isVisibleToUser) {
                //只有正在前台展示的才弹窗
                benefitsDialog.show();
            } else {
                pendingBenefitsShow = true;
            }
        }
    }

    @Override
    public void showBirthdayGift(List<MembershipGiftCouponEntity> gifts) {
        // Skipped while detached; an empty or null gift list shows the no-gift dialog instead.
        if (getActivity() == null) {
            return;
        }
        if (gifts == null || gifts.size() == 0) {
            new MembershipBirthdayNoneDialog(getActivity()).show();
        } else {
            new MembershipBirthdayGiftDialog(getActivity())
                    .setCoupons(gifts)
                    .show();
        }
    }

    /**
     * Set from outside through setPendingHomeRefresh and consumed in the next onStart.
     */
    private boolean pendingHomeRefresh;

    @Override
    public void setPendingHomeRefresh(boolean pendingHomeRefresh) {
        this.pendingHomeRefresh = pendingHomeRefresh;
    }

    @Override
    public void scrollToTop() {
        // Smooth-scrolls the list back to the first item.
        recyclerView.getRecyclerView().smoothScrollToPosition(0);
    }

    @Override
    public void showNotificationPermission() {
        NotificationPermissionDialog dialog = new NotificationPermissionDialog(getActivity());
        dialog.show();
    }

    public void setSettingsListener(CommonSingleListener<String> commonSingleListener) {
        this.settingsListener = commonSingleListener;
    }

    private void trackMessageEntranceClick() {
        HashMap<String, String> params = RsPathManager.getInstance().buildClickEvent("messages_list", RmStoreUser.getInstance().isLoggedIn()).addParam("name", "home").build();
        RmStoreStatisticsHelper.getInstance().onEvent("msgEntranceV2", "main", params);
    }

    @Override
    public void setPageDark(boolean isDark) {
        // Outside store mode the dark filter applies only to this fragment's view, not to the
        // whole window.
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        View fitView = getActivity().getWindow().getDecorView();
        if (!RmStoreManager.getInstance().isStore()) {
            fitView = getView();
        }
        if (isDark) {
            Utils.applyDarkFilter(fitView);
        } else {
            Utils.clearDarkFilter(fitView);
        }
    }
}
