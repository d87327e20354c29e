/*
 * Shows a configurable activity page as a 360-span grid of modules, with a styled top bar, a
 * sticky floor tab bar, a bottom float image and a back-to-top button. initData builds the adapter
 * and the pixel sizes, initView wires the views and two scroll listeners, and initListener asks
 * the presenter to load the page by activity code. The ToyBrickContract.View overrides then fill
 * entityList and the floor map and switch the load overlay between states. entityList is the same
 * list the adapter was built with and is read by the span lookup and the scroll listener, so it is
 * only cleared and refilled in place, each time followed by notifyDataSetChanged.
 */
package com.rm.store.toybrick.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.entity.TupleTwo;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.toybrick.contract.ToyBrickContract;
import com.rm.store.toybrick.model.entity.ToyBrickCommonCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickEntity;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickImageEntity;
import com.rm.store.toybrick.model.entity.ToyBrickProductEntity;
import com.rm.store.toybrick.model.entity.ToyBrickResponseEntity;
import com.rm.store.toybrick.model.entity.ToyBrickTopBarEntity;
import com.rm.store.toybrick.present.ToyBrickPresent;
import com.rm.store.toybrick.view.adapter.ToyBrickAdapter;
import com.rm.store.toybrick.view.widget.ToyBrickFloorView;
import com.rm.store.toybrick.view.widget.ToyBrickImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积木活动页
 */
@RsPage(path = "toy_brick")
public class ToyBrickActivity extends StoreBaseActivity implements ToyBrickContract.View {

    private CommonBackBar backBar;
    private ImageView titleImage;
    private FrameLayout allContainer;
    private FrameLayout contentContainer;
    private XRecyclerView contentRecyclerView;
    private ToyBrickFloorView floorView;
    private View contentAnimationView;
    private ToyBrickImageView bottomFloatView;
    private ImageView backToTopView;
    private LoadBaseView loadView;

    private ToyBrickPresent presenter;
    private ToyBrickAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView.OnScrollListener titleScrollListener;
    private String activityCode;

    private float scrollThreshold;
    private int topBarHeight;
    private int floorOffset;
    /**
     * Adapter position of the first TYPE_FLOOR module, or -1 when there is none; it decides when
     * the sticky floor bar shows.
     */
    private int floorEntityIndex = -1;
    /**
     * Maps a module id to its floor tab index, as supplied by showFloors; the scroll listener does
     * nothing floor-related while this is null or empty.
     */
    private HashMap<String, Integer> floorPositionMap;
    private ToyBrickTopBarEntity topBarEntity;
    private List<ToyBrickEntity> entityList = new ArrayList<>();

    /**
     * True when the top bar starts transparent, meaning content is drawn under it and all floor
     * offsets must add topBarHeight.
     */
    private boolean hasTransparentTopBar;

    /**
     * 启动页面
     *
     * @param context      上下文
     * @param activityCode 活动编码
     */
    public static void start(Activity context, String activityCode) {
        // A null context or an empty code makes this a no-op; the extra key must match the one
        // read in initData.
        if (context != null && !TextUtils.isEmpty(activityCode)) {
            Intent intent = new Intent(context, ToyBrickActivity.class);
            intent.putExtra("activityCode", activityCode);
            context.startActivity(intent);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_toy_brick);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (ToyBrickPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter field is filled only through setPresenter, so it stays null until that is
        // called; the coupon click checks for this.
        getLifecycle().addObserver(new ToyBrickPresent(this));
        MessageStateCenter.getInstance()
                .updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
        // 初始化参数
        activityCode = getIntent().getStringExtra("activityCode");
        // 初始化adapter
        adapter = new ToyBrickAdapter(ToyBrickActivity.this, entityList);
        adapter.setItemClickListener(new ToyBrickAdapter.ToyBrickAdapterItemClickListener() {
            @Override
            public void onCouponItemClick(ToyBrickCommonCouponEntity entity, int position) {
                if (presenter != null) {
                    // Shows the loading overlay before the prize check starts.
                    finishRefresh();
                    presenter.checkPrizeStatus(entity, position);
                }
            }
        });
        // A float derived from ScreenUtils.getScreenWidth(), used by titleScrollListener. It is value × 220/360
        // / 2, with the fraction dropped. For example, 1080 gives 330.
        scrollThreshold = (int) (ScreenUtils.getScreenWidth() / (360 / 220f) / 2);
        // Height of the bar area: the 48dp bar plus the status bar, since the window is made
        // translucent in initView.
        topBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight((Context) ToyBrickActivity.this);
        // Vertical gap reserved for the floor bar, used both to pick the selected floor and as the
        // scroll-to-floor landing offset.
        floorOffset = getResources().getDimensionPixelOffset(R.dimen.dp_40);
    }

    @Override
    public void initView() {
        // 页面父控件
        allContainer = (FrameLayout) findViewById(R.id.fl_all);
        // 标题栏
        backBar = (CommonBackBar) findViewById(R.id.view_bar);
        backBar.setBackIvResource(R.drawable.store_back_black_white);
        backBar.setShareIvResource(R.drawable.store_share_black_white);
        QMUIStatusBarHelper.translucent(ToyBrickActivity.this);
        backBar.refreshViewWithImmersive();
        backBar.setOnBackListener(this::onBackClick);
        backBar.setOnShareListener(this::onMustUpdateCancel);
        // 页面标题
        titleImage = (ImageView) findViewById(R.id.iv_title);
        titleImage.setVisibility(View.GONE);
        // 文字楼层
        floorView = (ToyBrickFloorView) findViewById(R.id.view_floor);
        ViewGroup.LayoutParams floorParams = floorView.getLayoutParams();
        if (floorParams != null) {
            ((ViewGroup.MarginLayoutParams) floorParams).topMargin = topBarHeight;
            floorView.setLayoutParams(floorParams);
        }
        // 页面内容
        contentContainer = (FrameLayout) findViewById(R.id.fl_content);
        contentRecyclerView = (XRecyclerView) findViewById(R.id.rv_content);
        contentRecyclerView.getRecyclerView().setAdapter(adapter);
        // 360 spans let modules take halves (180), thirds (120) or the uneven coupon widths below,
        // all adding up to a full row.
        gridLayoutManager = new GridLayoutManager(ToyBrickActivity.this, 360);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 拼盒商品组 半占位和1/3占位
                if (ToyBrickEntity.TYPE_PRODUCT == entityList.get(position).moduleType) {
                    ToyBrickProductEntity productEntity = (ToyBrickProductEntity) entityList.get(position);
                    if (productEntity.style == 3) {
                        return 180;
                    } else if (productEntity.style == 4) {
                        return 120;
                    }
                    // Any other product style takes the full row.
                    return 360;
                }

                // 优惠券组 半占位和1/3占位
                if (ToyBrickEntity.TYPE_COUPON == entityList.get(position).moduleType) {
                    ToyBrickCouponEntity couponEntity = (ToyBrickCouponEntity) entityList.get(position);
                    if (couponEntity.style == 2) {
                        return 180;
                    } else if (couponEntity.style == 3) {
                        // Three-per-row coupons: remainder 1 gets 110 and remainders 0 and 2 get
                        // 125, so any three consecutive coupons fill 125 + 110 + 125 = 360.
                        int insidePosition = couponEntity.localCouponEntity.insidePosition % 3;
                        if (insidePosition == 2 || insidePosition == 0) {
                            return 125;
                        } else {
                            return 110;
                        }
                    }
                }
                // Other module types, and coupon styles other than 2 and 3, take the full row.
                return 360;
            }
        });
        contentRecyclerView.setLayoutManager(gridLayoutManager);
        // Only pull-to-refresh is used; onLoad is left empty.
        contentRecyclerView.setIsCanLoadmore(false);
        contentRecyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新重新加载页面
                presenter.loadToyBrick(activityCode);
            }

            @Override
            public void onLoad() {
            }
        });
        contentRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of vertical scroll since this listener was added; it is never reset
            // here.
            private int scrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollY += dy;
                // The back-to-top button appears once the total scroll exceeds one list height.
                if (scrollY > contentRecyclerView.getHeight()) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }

                if (floorPositionMap == null || floorPositionMap.size() <= 0) {
                    return;
                }

                int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // With a transparent bar the visible area starts below it, so item tops are
                // measured against topBarHeight instead of 0.
                int topHeight = hasTransparentTopBar ? topBarHeight : 0;
                if (floorEntityIndex >= 0) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(floorEntityIndex);
                    if (holder != null) {
                        // If the floor module is laid out, the sticky bar shows only after its top
                        // passes the visible top.
                        floorView.setVisibility(holder.itemView.getY() >= topHeight ? View.GONE : View.VISIBLE);
                    } else {
                        // If it is not laid out, it is either below the screen (bar hidden) or
                        // scrolled off above (bar shown).
                        floorView.setVisibility(floorEntityIndex > firstPosition ? View.GONE : View.VISIBLE);
                    }
                } else {
                    floorView.setVisibility(View.GONE);
                }

                // 取首个可见项及其后两项中已滚到楼层栏下方的一项，用于选中楼层
                int finalFirstPosition = firstPosition;
                // Guards against NO_POSITION (-1) and stale positions after the list shrinks.
                if (finalFirstPosition < 0 || finalFirstPosition >= entityList.size()) {
                    return;
                }
                ToyBrickEntity entity = entityList.get(finalFirstPosition);
                if (entity == null) {
                    return;
                }
                finalFirstPosition += 1;
                if (entityList.size() > finalFirstPosition) {
                    RecyclerView.ViewHolder firstHolder = recyclerView.findViewHolderForLayoutPosition(finalFirstPosition);
                    if (firstHolder != null) {
                        // The next item wins if its top is at or above the floor bar's lower edge;
                        // for example with topHeight 0 and floorOffset 120 px, an item at y 100
                        // gives 100 - 120 = -20, so it becomes the selected entity.
                        if (firstHolder.itemView.getY() - floorOffset - topHeight <= 0) {
                            entity = entityList.get(finalFirstPosition);
                        }
                    }
                }

                finalFirstPosition += 1;
                if (entityList.size() > finalFirstPosition) {
                    RecyclerView.ViewHolder secondHolder = recyclerView.findViewHolderForLayoutPosition(finalFirstPosition);
                    if (secondHolder != null) {
                        // Checked after the first neighbour, so when both qualify the lower item
                        // decides the selection.
                        if (secondHolder.itemView.getY() - floorOffset - topHeight <= 0) {
                            entity = entityList.get(finalFirstPosition);
                        }
                    }
                }

                // Modules without an id or not in the map leave the current floor selection
                // unchanged.
                if (!TextUtils.isEmpty(entity.id) && floorPositionMap.containsKey(entity.id)) {
                    Integer selectIndex = floorPositionMap.get(entity.id);
                    if (selectIndex != null) {
                        // Both the sticky bar and the in-list floor module are kept on the same
                        // tab.
                        floorView.selectFloor(selectIndex);
                        adapter.selectFloor(selectIndex);
                    }
                }
            }
        });
        // 底部浮层图
        bottomFloatView = (ToyBrickImageView) findViewById(R.id.view_bottom_float);
        // 回顶按钮
        backToTopView = findViewById(R.id.iv_top);
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(this::onMustUpdateConfirm);
        // 页面切换动效
        contentAnimationView = findViewById(R.id.view_content_animation);
        // 加载状态视图
        loadView = findViewById(R.id.view_base);
        loadView.getErrorTryView().setOnClickListener(this::onAppStoreBackClick);
        loadView.setVisibility(View.GONE);
        // 列表滚动监听
        titleScrollListener = new RecyclerView.OnScrollListener() {
            // Offset used for the top bar's fade; unlike the other listener it is reset near the
            // top.
            int scrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(0);
                if (holder != null) {
                    float y = holder.itemView.getY();
                    // Once item 0 is within 20 px of the top, drift in the summed dy is discarded
                    // and the fade restarts from 0.
                    if (Math.abs(y) < 20) {
                        scrollY = 0;
                    }
                }
                if (dy < 0 && scrollY <= 20) {
                    scrollY = 0;
                }
                // Beyond the threshold the bar is fully opaque and the status bar switches to
                // light mode.
                if (scrollY >= scrollThreshold) {
                    backBar.getBackground().setAlpha(255);
                    backBar.setTitleTextAlpha(1f);
                    QMUIStatusBarHelper.setStatusBarLightMode(ToyBrickActivity.this);
                } else {
                    // scrollThreshold is a float, so this divides in floating point; for example
                    // with threshold 330 and scrollY 165 the alpha is (int) (0.5 × 255) = 127 and
                    // the title alpha is 0.5.
                    backBar.getBackground().setAlpha((int) ((scrollY / scrollThreshold) * 255));
                    backBar.setTitleTextAlpha((scrollY / scrollThreshold));
                    QMUIStatusBarHelper.setStatusBarDarkMode(ToyBrickActivity.this);
                }
            }
        };
    }

    /**
     * 标题栏返回点击事件
     *
     * @param v 返回按钮
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 标题栏分享点击事件
     *
     * @param v 分享按钮
     */
    private void onMustUpdateCancel(View v) {
        // Does nothing unless the loaded top bar enables sharing and has share options.
        if (topBarEntity != null && topBarEntity.show_share && topBarEntity.share_option != null) {
            Dialog shareDialog = RmStoreShareHelper.getInstance().createShareDialog(ToyBrickActivity.this, "",
                    topBarEntity.share_option.description, topBarEntity.share_option.link, "", "");
            if (shareDialog != null) {
                shareDialog.setCancelable(true);
                shareDialog.show();
            }
        }
    }

    /**
     * 回顶按钮点击事件
     *
     * @param v 回顶按钮
     */
    private void onMustUpdateConfirm(View v) {
        // Scrolls the inner RecyclerView; the other scroll listener then hides the button once the
        // total falls back under the list height.
        contentRecyclerView.getRecyclerView().smoothScrollToPosition(0);
    }

    /**
     * 重试按钮点击
     *
     * @param v 点击按钮
     */
    private void onAppStoreBackClick(View v) {
        // Shows the loading overlay, then reloads the same activity code.
        finishRefresh();
        presenter.loadToyBrick(activityCode);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Initial load: shows the loading overlay, then starts the request.
        finishRefresh();
        presenter.loadToyBrick(activityCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Releases subscriptions held by the adapter.
            adapter.unregisterDisposables();
        }
    }

    @Override
    public void finish() {
        // Posted before finishing, so the event fires on every finish call, including the back
        // button.
        RxBus2.getInstance().post("store_toy_brick_activity_finish");
        super.finish();
    }

    @Override
    public void showEmptyView() {
        // Shows the loading overlay and reloads the page.
        initListener();
    }

    @Override
    public void finishRefresh() {
        // Hides the list only when there is nothing to show; existing content stays under the
        // overlay.
        if (entityList == null || entityList.size() == 0) {
            contentRecyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        // With no data the error state and its retry button are shown and the float image is
        // cleared; with data the overlay is hidden and the content stays.
        if (entityList == null || entityList.size() == 0) {
            contentRecyclerView.setVisibility(View.GONE);
            showFloatImage(null);
            loadView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.ERROR);
        } else {
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        }
        // Ends any pull-to-refresh in both branches before the message is shown.
        contentRecyclerView.stopRefresh(false, false);
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        // Used by showData when the loaded list is empty: the list is hidden and the overlay shows
        // the NO_DATA state.
        contentRecyclerView.stopRefresh(true, false);
        contentRecyclerView.setVisibility(View.GONE);
        showFloatImage(null);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        contentRecyclerView.stopRefresh(true, false);
        contentRecyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        // 结束加载动效
        if (contentAnimationView.getAlpha() > 0) {
            contentAnimationView.animate().alpha(0f).setDuration(260).setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (contentAnimationView != null) {
                                contentAnimationView.setVisibility(View.GONE);
                            }
                        }
                    }).start();
        }
    }

    @Override
    public void showData(ToyBrickResponseEntity entity) {
        // Old state is cleared first, so a null response leaves an empty list and no share option.
        this.topBarEntity = null;
        entityList.clear();
        if (entity == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // 标题栏设置
        ToyBrickTopBarEntity topBarEntity = null;
        if (entity.topBarEntity != null) {
            topBarEntity = (ToyBrickTopBarEntity) entity.topBarEntity;
        }
        this.topBarEntity = topBarEntity;
        updateTopBar(entity, topBarEntity);
        // 页面数据设置
        List<ToyBrickEntity> list = entity.entities;
        if (list != null) {
            // Only the first floor module counts; later ones are ignored by the sticky-bar logic.
            floorEntityIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).moduleType == ToyBrickEntity.TYPE_FLOOR) {
                    floorEntityIndex = i;
                    break;
                }
            }
            entityList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (entityList.size() == 0) {
            showLoading();
        }
    }

    private void updateTopBar(ToyBrickResponseEntity entity, ToyBrickTopBarEntity topBarEntity) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; without a
        // configured color the list uses the default grey.
        if (entity != null && entity.pageConfig != null && !TextUtils.isEmpty(entity.pageConfig.backgroundColor)) {
            contentRecyclerView.setBackgroundColor(Color.parseColor(entity.pageConfig.getBackgroundColor()));
        } else {
            contentRecyclerView.setBackgroundColor(getResources().getColor(R.color.store_color_f5f5f5));
        }
        if (topBarEntity == null) {
            backBar.setBackgroundColor(getResources().getColor(R.color.white));
            backBar.showShareIv(false);
            backBar.setTitleText("");
            titleImage.setVisibility(View.GONE);
        } else {
            backBar.setBackgroundColor(Color.parseColor(topBarEntity.getBackgroundColor()));
            // first_screen_displayed means the bar is opaque from the start; otherwise it starts
            // fully transparent and titleScrollListener fades it in.
            backBar.getBackground().setAlpha(topBarEntity.first_screen_displayed ? 255 : 0);
            if (1 == topBarEntity.style) {
                backBar.setTitleTextColor(Color.parseColor(topBarEntity.getTitleColor()));
                backBar.setTitleText(topBarEntity.title);
                titleImage.setVisibility(View.GONE);
            } else if (2 == topBarEntity.style && topBarEntity.title_image != null) {
                backBar.setTitleText("");
                titleImage.setVisibility(View.VISIBLE);
                int staHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48);
                int staWidth = getResources().getDimensionPixelOffset(R.dimen.dp_160);
                // Width follows the image's width-to-height ratio at the 48dp height; if either
                // size is not positive the 160dp default is kept.
                if (topBarEntity.title_image.width > 0 && topBarEntity.title_image.height > 0) {
                    staWidth = (int) (staHeight * (topBarEntity.title_image.width / topBarEntity.title_image.height));
                }
                ViewGroup.LayoutParams params = titleImage.getLayoutParams();
                if (params != null) {
                    params.height = staHeight;
                    params.width = staWidth;
                }
                ImageManager.getInstance().loadAuto(ToyBrickActivity.this, topBarEntity.title_image.image_url, titleImage);
            } else {
                backBar.setTitleText("");
                titleImage.setVisibility(View.GONE);
            }
            backBar.showShareIv(topBarEntity.show_share && topBarEntity.share_option != null);
        }
        // A missing top bar counts as opaque.
        hasTransparentTopBar = topBarEntity != null && !topBarEntity.first_screen_displayed;
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        if (params != null) {
            ((FrameLayout.LayoutParams) params).topMargin = hasTransparentTopBar ? 0 : topBarHeight;
        }
        if (hasTransparentTopBar) {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
            // Removing before adding keeps the listener registered once across repeated showData
            // calls.
            contentRecyclerView.getRecyclerView().removeOnScrollListener(titleScrollListener);
            contentRecyclerView.getRecyclerView().addOnScrollListener(titleScrollListener);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
            contentRecyclerView.getRecyclerView().removeOnScrollListener(titleScrollListener);
        }
    }

    @Override
    public void showFloors(TupleTwo<ToyBrickFloorEntity, HashMap<String, Integer>> floorEntityHashMapTuple2) {
        if (floorEntityHashMapTuple2 == null) {
            return;
        }
        // 悬浮楼层数据
        floorView.bindEntity(floorEntityHashMapTuple2.getFirst());
        // 楼层滚动
        floorPositionMap = floorEntityHashMapTuple2.getSecond();
        // 先隐藏楼层，滚动时再显示
        floorView.setVisibility(View.GONE);
    }

    @Override
    public void scrollToFloor(int position) {
        floorView.setVisibility(View.VISIBLE);
        // Lands the target below the floor bar, and also below the top bar when the content runs
        // under it.
        final int offset = hasTransparentTopBar ? topBarHeight + floorOffset : floorOffset;
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
                // SNAP_TO_START aligns the target's top with the list top; subtracting offset then
                // stops it that many pixels lower.
                int dy = calculateDyToMakeVisible(targetView, SNAP_TO_START);
                final int distance = (int) Math.sqrt(dx * dx + dy * dy);
                final int time = calculateTimeForDeceleration(distance);
                // A zero distance gives zero time, and the action is left unchanged.
                if (time > 0) {
                    action.update(-dx, -dy - offset, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; for example at 480 dpi this is 10 / 480 ≈ 0.021 ms, so
                // 1000 px takes about 21 ms before deceleration timing is applied.
                return 10 / (float) displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        gridLayoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public void showFloatImage(ToyBrickImageEntity entity) {
        bottomFloatView.setData(entity);
    }

    @Override
    public void showGainPrizeResult(boolean canBuy, String msg, boolean refresh, int adapterPosition) {
        // Clears the loading overlay that the coupon click put up.
        hideLoading();
        ToastUtils.show(canBuy ? getResources().getString(R.string.store_coupon_toy_brick_gain_successful_hint) : msg);
        if (refresh) {
            // Only the clicked coupon row is rebound.
            adapter.notifyItemChanged(adapterPosition);
        }
    }
}
