/*
 * Shows the user's coin hall: a pull-to-refresh list whose rows are chosen by each RmCoinsEntity's
 * tabCode, with a header that reads the shared coinsInfo balance. CoinsPresent is registered as a
 * lifecycle observer in initData. initListener and pull-to-refresh ask it for the user coin info
 * and the hall data, and the CoinsContract.View callbacks (showData, showUserCoinsInfo,
 * showCouponsList, showActionResult, showLoading, hideLoading, showError) then update the screen.
 * Results are copied into coinsList, which the adapter holds by reference, so that list is cleared
 * and refilled in place rather than replaced. Scrolling fades the title bar and status-bar strip
 * from transparent to white over the height the header banner was given.
 */
package com.rm.store.coins.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.coins.contract.CoinsContract;
import com.rm.store.coins.model.entity.RmCoinsEntity;
import com.rm.store.coins.model.entity.RmUserCoinsInfoEntity;
import com.rm.store.coins.present.CoinsPresent;
import com.rm.store.coins.view.widget.CoinActive1View;
import com.rm.store.coins.view.widget.CoinActive2View;
import com.rm.store.coins.view.widget.CoinCouponsView;
import com.rm.store.coins.view.widget.CoinStoreProductView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢乐币页面
 *
 */
@RsPage(path = "coins")
public class CoinsActivity extends StoreBaseActivity implements CoinsContract.View {

    /**
     * 加载状态View
     */
    private LoadBaseView loadView;

    /**
     * 列表
     */
    private XRecyclerView recyclerView;
    /**
     * Holds coinsList itself, so every update must change that same list and then notify this
     * adapter.
     */
    private CoinsAllAdapter adapter;

    private CommonBackBar backBar;
    /**
     * Strip sized to the status bar height in showAppStoreBack; it takes the same fading colour as
     * the back bar while scrolling.
     */
    private View statusBarLine;
    private ImageView helpIv;
    /**
     * present
     */
    private CoinsPresent presenter;

    /**
     * 欢乐币详细情况
     */
    private RmUserCoinsInfoEntity coinsInfo = new RmUserCoinsInfoEntity();

    /**
     * 欢乐币大厅数据列表
     */
    private List<RmCoinsEntity> coinsList = new ArrayList<>();

    /**
     * 顶部banner图的高度（记录用于跟随滚动处理透明度值）
     */
    private float topBannerHeight;

    /**
     * 启动页面，未登录时先跳转登录
     */
    public static void start(final Activity context) {
        if (context == null) {
            return;
        }
        // A null activity is ignored; without a login this page is not opened and openAfterLogin
        // receives the calling activity instead.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, CoinsActivity.class);
            context.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(context);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_coins);
    }

    @Override
    public void setPresenter(BasePresent present) {
        // The cast throws ClassCastException if any BasePresent other than CoinsPresent is passed
        // in.
        presenter = (CoinsPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter field is only filled through setPresenter, and initListener, onRefresh and
        // the coupon exchange all dereference it.
        getLifecycle().addObserver(new CoinsPresent(this));
        // Gives the header a non-null balance text until showUserCoinsInfo replaces the whole
        // coinsInfo object.
        coinsInfo.userAvailableIntegral = "";
        // push统计点击
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
    }

    @Override
    public void initView() {
        showAppStoreBack();

        // 列表
        recyclerView = findViewById(R.id.xrv_content);
        adapter = new CoinsAllAdapter(this, coinsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setAdapter(adapter);

        // Only pull-to-refresh is used, so onLoad below is left empty.
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onRefresh() {
                // Refresh requests both the balance and the hall list again; they are rendered
                // separately by showUserCoinsInfo and showData.
                presenter.loadUserCoinsInfo();
                presenter.loadCoinsData();
            }
        });

        // 处理滑动状态栏填充
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 偏移高度
            private int scrollOffset = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 偏移的高度
                scrollOffset += dy;
                // 当前实际高度
                float currentScrollHeight = Math.min(Math.abs(scrollOffset), topBannerHeight);
                // 百分比
                float percent = 1f * currentScrollHeight / topBannerHeight;
                // 白色背景，透明度随滚动变化
                int destColor = (int) (255 * percent) << 24 | 0xffffff;
                // scrollOffset sums every dy, so it tracks the distance from the top; capped at
                // topBannerHeight it gives percent in 0..1, and alpha = (int)(255*percent) goes in
                // the top byte over white. Example: banner 600px, offset 300 gives percent 0.5,
                // alpha 127, colour 0x7FFFFFFF. Before the header is bound topBannerHeight is 0,
                // so 0f/0f is NaN and the int cast gives alpha 0, a transparent bar.
                backBar.setBackgroundColor(destColor);
                statusBarLine.setBackgroundColor(destColor);
                if (percent > 0.5) {
                    backBar.setTitleTextColorId(R.color.black);
                    backBar.setBackIvResource(R.drawable.rmbase_back_black);
                    helpIv.setImageResource(R.drawable.store_help_black);
                } else {
                    backBar.setTitleTextColorId(R.color.black);
                    backBar.setBackIvResource(R.drawable.rmbase_back_black);
                    helpIv.setImageResource(R.drawable.store_help_black);
                }
            }
        });

        // 加载布局
        loadView = findViewById(R.id.view_base);
        // The error view's retry runs initListener again, which shows loading and requests both
        // data sets once more.
        loadView.getErrorTryView().setOnClickListener(this::onMustUpdateConfirm);

    }

    //加载失败重试
    private void onMustUpdateConfirm(View view) {
        initListener();
    }

    /**
     * 初始化标题栏和状态栏
     */
    private void showAppStoreBack() {
        // 沉浸式处理
        QMUIStatusBarHelper.translucent(this);
        // Light mode gives dark status-bar icons, matching the dark title and icons used on the
        // bar that fades to white.
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        backBar = findViewById(R.id.view_bar);
        backBar.setOnBackListener(this::onAppStoreBackClick);
        backBar.setTitleText(R.string.store_realme_coins_title);

        backBar.setTitleTextColorId(R.color.black);

        // 设置分享按钮
        backBar.setShareIvResource(R.drawable.store_help_black);

        statusBarLine = findViewById(R.id.view_status_bar_line);
        // The strip is sized to the real status bar height because translucent() lets the content
        // draw under the status bar.
        int statusHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        // 调整状态栏占位的高度
        RelativeLayout.LayoutParams layoutParamsStatusBar = (RelativeLayout.LayoutParams) statusBarLine.getLayoutParams();
        // The cast above needs the strip's parent to be a RelativeLayout; when no params are set
        // yet, new MATCH_PARENT params with the status-bar height are created.
        if (layoutParamsStatusBar == null) {
            layoutParamsStatusBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
        } else {
            layoutParamsStatusBar.height = statusHeight;
        }
        statusBarLine.setLayoutParams(layoutParamsStatusBar);

        helpIv = findViewById(R.id.iv_coins_instruction);
        // Opens the coin rules page in H5Activity with the URL from RmStoreEnvHelper.
        helpIv.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                H5Activity.start(CoinsActivity.this, RmStoreEnvHelper.getInstance().getCoinsRulesUrl());
            }
        });

        // 只有国内屏蔽
        if (RegionHelper.get().isChina()) {
            // 按钮显示规则
            helpIv.setVisibility(View.GONE);
        } else {
            // 按钮显示规则
            helpIv.setVisibility(View.VISIBLE);
        }
    }

    private void onAppStoreBackClick(View view) {
        finish();
    }


    @Override
    public void initListener() {
        super.initListener();

        // finishRefresh here shows the loading state, not a finished one, so the screen reads as
        // loading until hideLoading or showError runs.
        finishRefresh();
        presenter.loadUserCoinsInfo();
        presenter.loadCoinsData();
    }

    @Override
    public void finishRefresh() {
        // Only the load view changes here; the list keeps whatever visibility it had.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String error) {
        // Hides the list and shows the error state with its retry button; stopRefresh also ends
        // any running pull-to-refresh before the message is toasted.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        backBar.setTitleTextColorId(R.color.black);
        backBar.setBackIvResource(R.drawable.rmbase_back_black);
        helpIv.setImageResource(R.drawable.store_help_black);
        ToastUtils.show(error);
    }

    @Override
    public void showLoading() {
        // Unlike finishRefresh, this also hides the list and ends any pull-to-refresh.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        backBar.setTitleTextColorId(R.color.black);
        backBar.setBackIvResource(R.drawable.rmbase_back_black);
        helpIv.setImageResource(R.drawable.store_help_black);
    }

    @Override
    public void hideLoading() {
        // Reverses showLoading and showError: the list becomes visible, and the load view is set
        // to SUCCESS and then hidden.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    /**
     * 加载欢乐币数据
     *
     * @param coinsList 欢乐币数据列表
     */
    public void loadCoinsList(List<RmCoinsEntity> coinsList) {
        // A null list keeps the previous rows, but the adapter is still notified; a non-null list
        // replaces the contents in place because the adapter holds this same List.
        if (coinsList != null) {
            this.coinsList.clear();
            this.coinsList.addAll(coinsList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showData(List<RmCoinsEntity> data) {
        loadCoinsList(data);
    }

    @Override
    public void showUserCoinsInfo(RmUserCoinsInfoEntity data) {
        // The header reads this field when bound, so the list is re-bound after it changes.
        if (data == null) {
            // A null result keeps the previous coinsInfo and skips the rebind.
            return;
        }
        coinsInfo = data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showActionResult(boolean isSuccess, String errorMessage) {
        if (isSuccess) {
            ToastUtils.show(getString(R.string.store_coupon_center_coin_exchange_success));
        } else {
            ToastUtils.show(errorMessage);
        }
    }

    @Override
    public void showCouponsList(List<CouponsCenterEntity> couponsList) {
        // 更新优惠券的列表数据
        if (coinsList.size() < 1 || couponsList == null || couponsList.isEmpty()) {
            return;
        }
        // Only the first row with tabCode "coupons" and non-empty content is rewritten: its
        // content becomes the JSON of couponsList and only that position is rebound. Example: rows
        // [topBanner, coupons, supermarket] update index 1 and call notifyItemChanged(1). An empty
        // hall list or a null or empty couponsList returns earlier and leaves every row unchanged.
        for (int i = 0; i < coinsList.size(); i++) {
            RmCoinsEntity coinsEntity = coinsList.get(i);
            if ("coupons".equals(coinsEntity.tabCode) && !TextUtils.isEmpty(coinsEntity.content)) {
                // 更新优惠券列表数据
                coinsEntity.content = JsonConvert.toJson(couponsList);
                adapter.notifyItemChanged(i);
                break;
            }
        }

    }


    /**
     * Each row's view type comes from the delegate whose isForViewType accepts it. The five named
     * delegates match one tabCode each, and DefaultAdapter matches every other value, including a
     * null tabCode, so each row fits exactly one delegate.
     */
    public class CoinsAllAdapter extends MultiItemTypeAdapter<RmCoinsEntity> {

        public CoinsAllAdapter(Context context, List<RmCoinsEntity> datas) {
            super(context, datas);
            addItemViewDelegate(new DefaultAdapter());
            addItemViewDelegate(new HeaderAdapter());
            addItemViewDelegate(new CoinUseAdapter());
            addItemViewDelegate(new CoinCouponsAdapter());
            addItemViewDelegate(new CoinStoreAdapter());
            addItemViewDelegate(new CoinsGetAdapter());
        }
    }

    private class DefaultAdapter implements ItemViewDelegate<RmCoinsEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(RmCoinsEntity item, int position) {
            return isDefaultType(item, position);
        }

        public boolean isDefaultType(RmCoinsEntity item, int position) {
            // Any tabCode outside the five known ones gets the default layout, and bindDefault
            // fills nothing in it.
            return !"topBanner".equals(item.tabCode)
                    && !"getCoins".equals(item.tabCode)
                    && !"useCoins".equals(item.tabCode)
                    && !"coupons".equals(item.tabCode)
                    && !"supermarket".equals(item.tabCode);
        }

        @Override
        public void convert(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            bindDefault(holder, coinsEntity, position);
        }

        public void bindDefault(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            // 默认不需要实现具体内容，未展示出来
        }

    }

    private class HeaderAdapter implements ItemViewDelegate<RmCoinsEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_view_coin_head;
        }

        @Override
        public boolean isForViewType(RmCoinsEntity item, int position) {
            return isHeaderType(item, position);
        }

        public boolean isHeaderType(RmCoinsEntity item, int position) {
            return "topBanner".equals(item.tabCode);
        }

        @Override
        public void convert(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            bindHeader(holder, coinsEntity, position);
        }

        public void bindHeader(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            // 设置分数
            holder.setText(R.id.tv_coins_counts_text, coinsInfo.userAvailableIntegral);
            // loadBannerImage sizes the header banner and also records its height as
            // topBannerHeight for the scroll fade.
            loadBannerImage(coinsEntity.common.titleImg, coinsEntity.common.imageWidth, coinsEntity.common.imageHeight, coinsEntity.tabCode, holder.getView(R.id.iv_coins_background), new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 国内且未开通商城时隐藏明细入口
            holder.getView(R.id.tv_coins_detail).setVisibility((RegionHelper.get().isChina() && !RmStoreManager.getInstance().isStore()) ? View.GONE : View.VISIBLE);

            // The listener is set even when the entry is hidden; CoinsDetailListActivity.start
            // checks login and region again itself.
            holder.getView(R.id.tv_coins_detail).setOnClickListener(this::onDetailClick);

            // showConversion decides whether the conversion line appears; its text joins the
            // region's currency symbol with the formatted discountAmount.
            if (coinsInfo.showConversion()) {
                holder.setVisible(R.id.tv_coins_conversion_title, true);
                holder.setText(R.id.tv_coins_conversion_title, String.format(getString(R.string.store_coins_conversion_text), RmStoreRegionHelper.getInstance().getCurrencySymbol() + RmStoreCommonUtils.formatPrice(coinsInfo.discountAmount)));
            } else {
                holder.setVisible(R.id.tv_coins_conversion_title, false);
            }

            // 即将失效提示
            holder.setText(R.id.tv_coins_timeout_notice_text, String.format(getString(R.string.store_coins_timeout_text), coinsInfo.disabledIntegral, RmStoreCommonUtils.formatMonthDayYear(coinsInfo.disabledTime)));
            // 即将失效数量大于0则显示
            holder.setVisible(R.id.iv_coins_timeout_notice, coinsInfo.disabledIntegral > 0);
            // Icon and text are shown only for a positive disabledIntegral; the text is still
            // formatted with the count and the formatMonthDayYear date even while hidden.
            holder.setVisible(R.id.tv_coins_timeout_notice_text, coinsInfo.disabledIntegral > 0);
        }

        private void onDetailClick(View view) {
            CoinsDetailListActivity.start(CoinsActivity.this);
        }
    }

    private class CoinUseAdapter implements ItemViewDelegate<RmCoinsEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_view_coin_active;
        }

        @Override
        public boolean isForViewType(RmCoinsEntity item, int position) {
            return isUseType(item, position);
        }

        public boolean isUseType(RmCoinsEntity item, int position) {
            return "useCoins".equals(item.tabCode);
        }

        @Override
        public void convert(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            bindUse(holder, coinsEntity, position);
        }

        public void bindUse(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            CoinActive2View stockView = holder.getView(R.id.v_coins_item_active_2);
            // CoinActive2View draws the useCoins row from the entity.
            stockView.bindCoinsEntity(coinsEntity);
        }
    }

    private class CoinCouponsAdapter implements ItemViewDelegate<RmCoinsEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_view_coin_coupons;
        }

        @Override
        public boolean isForViewType(RmCoinsEntity item, int position) {
            return isCouponsType(item, position);
        }

        public boolean isCouponsType(RmCoinsEntity item, int position) {
            return "coupons".equals(item.tabCode);
        }

        @Override
        public void convert(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            bindCoupons(holder, coinsEntity, position);
        }

        public void bindCoupons(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            CoinCouponsView stockView = holder.getView(R.id.v_coins_item_coupons);
            stockView.bindCoinsEntity(coinsEntity);

            // Each bind replaces the coupon click listener, so a recycled view calls back for the
            // row it now shows.
            stockView.setCouponsClickListener(this::applyCoupon);
        }

        private void applyCoupon(String discountId) {
            // 显示loading
            finishRefresh();
            // The loading state was just shown by finishRefresh; showActionResult turns the
            // exchange outcome into a success or error toast.
            presenter.exchangeCoins(discountId);
        }
    }

    private class CoinStoreAdapter implements ItemViewDelegate<RmCoinsEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_view_coin_store;
        }

        @Override
        public boolean isForViewType(RmCoinsEntity item, int position) {
            return isStoreType(item, position);
        }

        public boolean isStoreType(RmCoinsEntity item, int position) {
            return "supermarket".equals(item.tabCode);
        }

        @Override
        public void convert(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            bindStore(holder, coinsEntity, position);
        }

        public void bindStore(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            CoinStoreProductView stockView = holder.getView(R.id.v_coins_item_store);
            // CoinStoreProductView takes the supermarket row through bindData.
            stockView.bindData(coinsEntity);
        }
    }

    private class CoinsGetAdapter implements ItemViewDelegate<RmCoinsEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_view_coin_item_get_coin;
        }

        @Override
        public boolean isForViewType(RmCoinsEntity item, int position) {
            return isGetCoinsType(item, position);
        }

        public boolean isGetCoinsType(RmCoinsEntity item, int position) {
            return "getCoins".equals(item.tabCode);
        }

        @Override
        public void convert(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            bindGetCoins(holder, coinsEntity, position);
        }

        public void bindGetCoins(ViewHolder holder, RmCoinsEntity coinsEntity, int position) {
            CoinActive1View stockView = holder.getView(R.id.v_coins_item_active_1);
            // CoinActive1View draws the getCoins row from the entity.
            stockView.bindCoinsEntity(coinsEntity);
        }
    }

    // 顶部图片加载
    private void loadBannerImage(String imgUrl, float bannerImgWidth, float bannerImgHeight, String tabCode, ImageView imageView, ViewGroup.LayoutParams layoutParams) {
        // The banner spans the full screen width and its height keeps the image's aspect ratio:
        // width 1080 with a 750x500 image gives 1080*(500/750) = 720. If either size is zero or
        // negative the fixed 0.5813953 ratio is used, so width 1080 gives 627, because the int
        // cast truncates the float product.
        int itemWidth = ScreenUtils.getScreenWidth();
        int itemHeight;
        if (bannerImgWidth > 0 && bannerImgHeight > 0) {
            itemHeight = (int) (itemWidth * (bannerImgHeight / bannerImgWidth));
        } else {
            itemHeight = (int) (itemWidth * 0.5813953f);
        }
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        // The caller's fresh LayoutParams carry the computed size; CENTER_CROP fills that box
        // without distorting the image.
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 加载图片
        ImageManager.getInstance().loadAutoWithSize(this, imgUrl, imageView, R.drawable.store_common_default_img_344x180, R.drawable.store_common_default_img_344x180);
        // 记录顶部图片高度，用于回调处理
        if ("topBanner".equals(tabCode)) {
            // Only the topBanner height feeds the scroll fade; until this runs topBannerHeight
            // stays 0.
            topBannerHeight = itemHeight;
        }

    }
}
