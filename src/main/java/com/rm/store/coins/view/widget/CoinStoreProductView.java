/*
 * Shows a section of coin-store products: a header with a title image and an optional "check more"
 * link, followed by rows of two product cells built from a JSON array. bindData is the entry
 * point. It removes the previous rows, releases the previous countdown subscriptions, parses the
 * payload into entities, and has createRow and createProductView build the cells. Each cell
 * subscribes to a shared RxBus2 countdown event and refreshes its own tag when that event fires.
 * These subscriptions collect in disposables and are released on the next bind or on detach.
 */
package com.rm.store.coins.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.coins.model.entity.CoinStoreEntity;
import com.rm.store.coins.model.entity.RmCoinsEntity;
import com.rm.store.coins.view.CoinsStoreActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兑换商店商品列表
 */
public class CoinStoreProductView extends LinearLayout {

    private ImageView titleImageView;
    private TextView checkMoreView;
    private Context context;
    /**
     * Holds the products parsed by the latest bind. Each bindData call replaces the list rather
     * than appending to it, and createRow reads it by index.
     */
    private List<CoinStoreEntity> entities = new ArrayList<>();
    /**
     * Holds one countdown subscription per product cell created since the last clear;
     * clearDisposables releases them all together.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();
    private final String panicBuying1Text;
    private final String panicBuying2Text;
    private String shippingPriceFormat;
    private String skuPriceFormat;

    public CoinStoreProductView(Context context) {
        this(context, null);
    }

    public CoinStoreProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinStoreProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        shippingPriceFormat = context.getResources().getString(R.string.store_shipping_price);
        skuPriceFormat = context.getResources().getString(R.string.store_sku_price);

        panicBuying1Text = context.getString(R.string.store_coins_store_panic_buying_1_text);
        panicBuying2Text = context.getString(R.string.store_coins_store_panic_buying_2_text);
        initLayout();

        initViews();
    }

    private void initLayout() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    private void initViews() {
        // Added first, so the header is always child 0; bindData relies on this when it removes
        // only the children after index 0.
        View titleView = LayoutInflater.from(context).inflate(R.layout.store_item_coin_store_title, null, false);
        titleImageView = titleView.findViewById(R.id.iv_title_background);
        checkMoreView = titleView.findViewById(R.id.tv_check_more_title);
        addView(titleView);
    }

    public void bindData(RmCoinsEntity entity) {
        // Keeps the header at index 0 and drops every row left from an earlier bind, so repeated
        // binds do not stack rows.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }

        // Released before the early returns below, so a hidden section keeps no listeners from its
        // old cells.
        clearDisposables();

        if (entity == null || TextUtils.isEmpty(entity.content)) {
            setVisibility(GONE);
            return;
        }
        List<CoinStoreEntity> list = JsonConvert.fromJsonArray(entity.content, CoinStoreEntity.class);

        entities = list;
        // A row needs two products, so a null parse result or a single item hides the whole
        // section.
        if (entities == null || entities.size() < 2) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Without a common block or a title image, only the image is hidden; checkMoreView keeps
        // whatever visibility it had before.
        if (entity.common != null && !TextUtils.isEmpty(entity.common.titleImg)) {
            titleImageView.setVisibility(VISIBLE);
            loadTitleImage(titleImageView, entity.common.titleImg, entity.common.imageWidth, entity.common.imageHeight);

            // The link appears only when checkMore is set and there are at least three products.
            if (entity.common.checkMore && entities.size() > 2) {
                checkMoreView.setVisibility(VISIBLE);
                checkMoreView.setOnClickListener(this::onCheckMoreClick);
            } else {
                checkMoreView.setVisibility(GONE);
            }

        } else {
            titleImageView.setVisibility(GONE);
        }

        // Steps by two and adds a row only when the item has a partner, so an odd trailing item is
        // not shown. With five products, rows start at 0 and 2, and index 4 is skipped because 5
        // is not greater than 5.
        int size = entities.size();
        int i = 0;
        while (i < size) {
            if (i + 1 < size) {
                addView(createRow(i));
            }
            i += 2;
        }
    }

    /**
     * Casts context to Activity, so the view must be created with an Activity context; any other
     * context throws ClassCastException here.
     */
    private void onCheckMoreClick(View view) {
        CoinsStoreActivity.start((Activity) context);
    }

    /**
     * Precondition: rowIndex + 1 must be a valid index in entities; bindData only calls this with
     * indexes that meet it.
     */
    public View createRow(int rowIndex) {
        LinearLayout row = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(layoutParams);
        int index = rowIndex;
        View v1 = createProductView(this.entities.get(index), index);
        row.addView(v1);
        View v2 = createProductView(this.entities.get(index + 1), index + 1);
        row.addView(v2);
        return row;
    }

    public View createProductView(CoinStoreEntity entity, int index) {
        // Inflate child layout
        View child = LayoutInflater.from(context).inflate(R.layout.store_item_coin_store_grid, null, false);
        // Each cell takes half the screen width so that a two-cell row spans the full width, for
        // example 540 px cells on a 1080 px screen.
        int screenWidth = (int) (ScreenUtils.getScreenWidth() / 2f);
        child.setLayoutParams(new LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 顶线
        child.findViewById(R.id.view_line_top).setVisibility(index == 0 || index == 1 ? VISIBLE : GONE);
        // 左边线
        child.findViewById(R.id.view_left).setVisibility(index % 2 == 0 ? VISIBLE : GONE);
        // 右边线
        child.findViewById(R.id.view_right).setVisibility(index % 2 == 1 ? VISIBLE : GONE);
        // 设置封面图
        ImageManager.getInstance().loadInto(getContext(), entity.overviewUrl, child.findViewById(R.id.iv_cover), R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
        // 设置标题
        ((TextView) child.findViewById(R.id.tv_title)).setText(entity.productName);
        // 描述
        ((TextView) child.findViewById(R.id.tv_description)).setText(entity.shortDesc);
        // 积分
        TextView tv_coin = child.findViewById(R.id.tv_coin);
        ImageView iv_coin = child.findViewById(R.id.iv_coin);
        tv_coin.setText(String.valueOf(entity.coins));
        // 隐藏金币 & 金币logo
        tv_coin.setVisibility(entity.coins == 0 ? GONE : VISIBLE);
        // When coins is 0, both the number and its icon are hidden, so the card shows only money
        // prices.
        iv_coin.setVisibility(entity.coins == 0 ? GONE : VISIBLE);
        // 价格
        TextView tv_price = child.findViewById(R.id.tv_price);
        TextView tv_price_del = child.findViewById(R.id.tv_price_del);
        // The choice of format depends on coins: zero-coin items use skuPriceFormat, others use
        // shippingPriceFormat. Both receive the region's currency symbol and the formatted
        // activity price.
        tv_price.setText(String.format(entity.coins == 0 ? skuPriceFormat : shippingPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.activityPrice)));
        // 未配置活动价，隐藏价格
        tv_price.setVisibility(entity.activityPrice == 0f ? GONE : VISIBLE);
        // 删除线
        tv_price_del.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 原价
        tv_price_del.setText(String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.originalPrice)));
        // 未配置原价 或者 活动价等于原价，隐藏价格
        tv_price_del.setVisibility(entity.originalPrice == 0f || entity.originalPrice == entity.activityPrice ? GONE : VISIBLE);
        // 打开商品详情
        child.setOnClickListener(v -> this.openProductDetail(entity, v));
        // 缺货
        TextView tv_status = child.findViewById(R.id.tv_status);
        tv_status.setText(R.string.store_coins_store_stock_empty_text);
        View statusFl = child.findViewById(R.id.fl_status);
        // The out-of-stock overlay appears only when isEmptyStock returns true, and its label is
        // always the same stock-empty string.
        statusFl.setVisibility(entity.isEmptyStock() ? VISIBLE : GONE);
        // 用户等级标签
        ImageView iv_lv = child.findViewById(R.id.iv_user_level);
        new ImageInfo(entity.levelUrl).dealWH(42f, 16f).refreshViewWHByHeight(iv_lv, SizeUtils.dp2px(16f));
        ImageManager.getInstance().load(getContext(), entity.levelUrl, child.findViewById(R.id.iv_user_level));
        // 活动标签时间
        TextView viewTag = child.findViewById(R.id.view_tag);
        // The tag is set only when a "store_coin_store_home_count_down" event arrives, so it keeps
        // the layout's default state until the first one. Stream errors go to ignoreError.
        Disposable countDownDisposable = RxBus2.getInstance().subscribe2("store_coin_store_home_count_down", ignored -> updateCountDown(entity, viewTag, ignored), CoinStoreProductView::ignoreError);
        // Stored so that clearDisposables can unsubscribe this cell when the section is rebound or
        // detached.
        disposables.add(countDownDisposable);
        return child;
    }

    private void openProductDetail(CoinStoreEntity entity, View view) {
        // Records a product_detail click with the login state and the product id as spu, under the
        // coinsMarketV2 / coins event names, before navigating.
        HashMap<String, String> params = RsPathManager.getInstance().buildClickEvent("product_detail", RmStoreUser.getInstance().isLoggedIn()).addParam("spu", entity.productId).build();
        RmStoreStatisticsHelper.getInstance().onEvent("coinsMarketV2", "coins", params);
        // Like the check-more link, this casts context to Activity and passes the product id, the
        // sku id and the "coin" source.
        ProductDetailActivity.launchCoins((Activity) context, entity.productId, entity.skuId,"coin");
    }

    /**
     * Adapts refreshCountDown to the RxBus2 consumer signature; the event payload is not used.
     */
    private void updateCountDown(CoinStoreEntity entity, TextView viewTag, String ignored) throws Exception {
        refreshCountDown(entity, viewTag);
    }

    /**
     * Chooses between a date label, a countdown and hiding the tag, based on the milliseconds left
     * until exchangeTime.
     */
    private void refreshCountDown(CoinStoreEntity entity, TextView viewTag) {
        if (entity == null || viewTag == null) {
            return;
        }
        // 拼接显示效果
        long time = entity.exchangeTime - TimeManager.getInstance().getCurrentTime();
        // A day or more remaining, for example 90,000,000 ms, shows the exchange date. 3,600,000
        // ms takes the countdown branch, and 0 or less hides the tag.
        if (time >= 86400000) {
            // 大于 1 天，显示日期
            if (RegionHelper.get().isChina()) {
                String dateStr = RmStoreCommonUtils.formatDayMonthTime(entity.exchangeTime);
                // Reads fixed positions of the formatted string: characters 0-1 as the day, 3-4 as
                // the month, and from 7 to the end as the time. These are passed to
                // panicBuying2Text in month, day, time order.
                String month = dateStr.substring(3, 5);
                String day = dateStr.substring(0, 2);
                String time1 = dateStr.substring(7);
                viewTag.setText(String.format(panicBuying2Text, month, day, time1));
            } else {
                // Outside China, the whole formatted date fills the first placeholder and the
                // other two get empty strings.
                viewTag.setText(String.format(panicBuying2Text, RmStoreCommonUtils.formatDayMonthTime(entity.exchangeTime), "", ""));
            }
            viewTag.setVisibility(VISIBLE);
        } else if (time <= 0) {
            // 隐藏
            viewTag.setVisibility(GONE);
        } else {
            // 显示倒计时
            viewTag.setText(String.format(panicBuying1Text, RmStoreCommonUtils.formatTimeOfDay((entity.exchangeTime - TimeManager.getInstance().getCurrentTime()))));
            // formatTimeOfDay receives a remaining time recomputed from a fresh clock read, not
            // the earlier time value.
            viewTag.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops cells from receiving countdown events after the view leaves the window; a later
        // bindData subscribes new cells again.
        clearDisposables();
    }

    private void clearDisposables() {
        if (disposables == null) {
            return;
        }
        // Unsubscribes every collected subscription, then empties the list so the next bind starts
        // from zero.
        RxBus2.getInstance().unsubscribe(disposables);
        disposables.clear();
    }

    /**
     * @param imageView 图片控件
     * @param imageUrl  图片地址
     * @param imgWidth  图片宽度
     * @param imgHeight 图片高度
     */
    private void loadTitleImage(ImageView imageView, String imageUrl, float imgWidth, float imgHeight) {
        int screenWidth = ScreenUtils.getScreenWidth();
        // Fallback height used when the entity gives no usable size: a 1080 px width yields 627 px
        // after truncation.
        int screenHeight = (int) (screenWidth * 0.5813953f);

        // Both dimensions must be positive. With a 750 x 300 image on a 1080 px screen, the scale
        // is 0.4 and the height is 432 px.
        if (imgWidth > 0f && imgHeight > 0f) {
            float scale = imgHeight / imgWidth;
            screenHeight = (int) (screenWidth * scale);
        }
        // The image spans the screen width at the computed height, and CENTER_CROP trims whatever
        // does not fit that box.
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        imageView.setLayoutParams(bgLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageManager.getInstance().loadAutoWithSize(getContext(), imageUrl, imageView, R.drawable.store_common_default_img_344x180, R.drawable.store_common_default_img_344x180);
    }

    /**
     * Error consumer for the countdown subscriptions; it swallows failures without touching the
     * UI.
     */
    private static void ignoreError(Throwable ignore) throws Exception {
    }
}
