/*
 * Renders a header followed by two-column rows of coin-store product cards, and keeps each card's
 * activity tag updated from a shared count-down bus event. setData rebuilds everything below the
 * header, first disposing the subscriptions of the previous cards. createRow pairs items, and
 * createItemView binds one card and registers its bus subscription in disposables. These
 * subscriptions are released on the next setData and when the view is detached. Tapping the header
 * opens the coin store, and tapping a card logs a statistics event and then opens the product
 * detail.
 */
package com.rm.store.membership.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.coins.model.entity.CoinStoreEntity;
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
 * 积分商城页 - 积分兑换
 */
public class MembershipStoreView extends LinearLayout {

    private ImageView arrowImage;
    private TextView titleText;
    private Context context;
    /**
     * Holds one bus subscription per card built. disposeSubscriptions empties it so that removed
     * cards stop reacting to count-down ticks.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();

    /**
     * Each format string takes the currency symbol and then the formatted price, as createItemView
     * passes them.
     */
    private String shippingPriceText = "";
    private String skuPriceText = "";

    /**
     * panicBuyingText1 takes one remaining-time argument. panicBuyingText2 takes three arguments,
     * filled in updateCountDownText.
     */
    private final String panicBuyingText1;
    private final String panicBuyingText2;

    public MembershipStoreView(Context context) {
        this(context, null);
    }

    public MembershipStoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembershipStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        shippingPriceText = context.getResources().getString(R.string.store_shipping_price);
        this.skuPriceText = context.getResources().getString(R.string.store_sku_price);

        panicBuyingText1 = context.getString(R.string.store_coins_store_panic_buying_1_text);
        panicBuyingText2 = context.getString(R.string.store_coins_store_panic_buying_2_text);

        initLayout();
        initTitleView();
    }

    private void initLayout() {
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(containerParams);
        setOrientation(VERTICAL);
    }

    private void initTitleView() {
        // The header becomes child 0. setData relies on it staying first when it clears the rows.
        View view = LayoutInflater.from(context).inflate(R.layout.store_item_membership_store_title, null, false);
        arrowImage = view.findViewById(R.id.iv_check_more_arrow);
        titleText = view.findViewById(R.id.tv_check_more_title);
        addView(view);
    }

    public void setData(List<CoinStoreEntity> data) {
        // Removes every row but keeps child 0, the header, so repeated calls do not stack rows.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }

        // Runs before the size check, so a call that hides the section still stops the old cards'
        // subscriptions.
        disposeSubscriptions();
        // Fewer than two items cannot fill one row, so the section hides. For example, a single
        // item gives GONE.
        if (data == null || data.size() < 2) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // Exactly two items make one row with nothing more to see, so the title and arrow are
        // hidden. Three or more items show them and make them clickable.
        if (data.size() <= 2) {
            arrowImage.setVisibility(GONE);
            titleText.setVisibility(GONE);
        } else {
            arrowImage.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
            arrowImage.setOnClickListener(this::onArrowClick);
            titleText.setOnClickListener(this::onTitleClick);
        }

        int countGoods = data.size();
        // Steps two at a time and builds a row only when a partner item exists. For example, five
        // items give rows (0,1) and (2,3), and item 4 is not shown.
        for (int i = 0; i < countGoods; i += 2) {
            if (i + 1 < countGoods) {
                View row = createRow(data, i);
                addView(row);
            }
        }
    }

    private void onArrowClick(View v) {
        CoinsStoreActivity.start((Activity) context);
    }

    private void onTitleClick(View v) {
        CoinsStoreActivity.start((Activity) context);
    }

    /**
     * 创建 row
     */
    private View createRow(List<CoinStoreEntity> data,
                           int position) {
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);

        // The absolute index is passed down so updateGridLines can tell the first row and the
        // column.
        layout.addView(createItemView(data.get(position), position));
        layout.addView(createItemView(data.get(position + 1), position + 1));
        return layout;
    }

    /**
     * 创建item
     */
    private View createItemView(CoinStoreEntity entity, int position) {
        // 初始化布局
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.store_item_coin_store_grid, null, false);
        view.setBackgroundColor(getResources().getColor(R.color.store_color_f7f7f7));
        // Each card is half the screen width, so two cards fill a row.
        int width = (int) (ScreenUtils.getScreenWidth() / 2f);
        LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        updateGridLines(position, view);

        // 商品图
        ImageManager.getInstance().loadWithSize(getContext(), entity.overviewUrl,
                view.findViewById(R.id.iv_cover),
                R.drawable.store_common_default_img_168x168,
                R.drawable.store_common_default_img_168x168);

        // 商品标题
        TextView nameTv = view.findViewById(R.id.tv_title);
        nameTv.setText(entity.productName);

        // 商品描述
        TextView descTv = view.findViewById(R.id.tv_description);
        descTv.setText(entity.shortDesc);

        // 商品积分
        TextView coinTv = view.findViewById(R.id.tv_coin);
        ImageView coinIv = view.findViewById(R.id.iv_coin);
        TextView priceTv = view.findViewById(R.id.tv_price);
        TextView delPriceTv = view.findViewById(R.id.tv_price_del);
        // 积分商品标题与价格
        coinTv.setText(String.valueOf(entity.coins));
        // Zero coins hides the coin amount and icon. The price line then uses the plain SKU format
        // instead of the shipping-price format.
        coinTv.setVisibility(entity.coins == 0 ? GONE : VISIBLE);
        coinIv.setVisibility(entity.coins == 0 ? GONE : VISIBLE);
        // 促销价
        priceTv.setText(String.format(entity.coins == 0 ? skuPriceText : shippingPriceText,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(entity.activityPrice)));
        priceTv.setVisibility(entity.activityPrice == 0 ? GONE : VISIBLE);
        // 原价
        delPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        delPriceTv.setText(String.format(skuPriceText,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(entity.originalPrice)));
        // INVISIBLE rather than GONE keeps the struck-through price's space. It hides when there
        // is no original price or the original equals the activity price.
        delPriceTv.setVisibility(entity.originalPrice == 0 || (entity.originalPrice == entity.activityPrice) ? INVISIBLE : VISIBLE);

        // 立即兑换
        view.setOnClickListener(v -> {
            openProductDetail(entity, v);
        });

        // 缺货状态
        TextView tvStockStatus = view.findViewById(R.id.tv_status);
        tvStockStatus.setText(R.string.store_coins_store_stock_empty_text);
        View flStatus = view.findViewById(R.id.fl_status);
        flStatus.setVisibility(entity.isEmptyStock() ? VISIBLE : GONE);

        // 等级
        ImageInfo imageInfo = new ImageInfo(entity.levelUrl).dealWH(42f, 16f);
        imageInfo.refreshViewWHByHeight(view.findViewById(R.id.iv_user_level), SizeUtils.dp2px(16f));
        ImageManager.getInstance().load(getContext(), entity.levelUrl,
                view.findViewById(R.id.iv_user_level));

        // 活动标识
        TextView tagTv = view.findViewById(R.id.view_tag);

        // The tag text is only set when a count-down event arrives. Errors go to ignoreError,
        // which does nothing.
        Disposable disposable = RxBus2.getInstance().subscribe2("membership_main_list_count_down", o -> {
            onCountDownEvent(entity, tagTv, o);
        }, MembershipStoreView::ignoreError);
        disposables.add(disposable);

        return view;
    }

    /**
     * 打开商品详情
     */
    private void openProductDetail(CoinStoreEntity entity, View view) {
        // Builds click-path parameters from the login state and the product id, and sends them
        // with the statistics event before the detail page opens.
        HashMap<String, String> rsPathParam = RsPathManager.getInstance()
                .buildClickEvent("product_detail",
                        RmStoreUser.getInstance().isLoggedIn())
                .addParam("spu", entity.productId)
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent("coinsMarketV2", "coins", rsPathParam);
        // The cast requires this view to have been created with an Activity context.
        ProductDetailActivity.launchCoins((Activity) context, entity.productId, entity.skuId, "coin");
    }

    private static void ignoreError(Throwable error) throws Exception {
    }

    private void onCountDownEvent(CoinStoreEntity entity, TextView tagTv, String o) throws Exception {
        updateCountDownText(entity, tagTv);
    }

    private void updateGridLines(int position, View view) {
        // The top line shows only on the first row (positions 0 and 1). The left line shows on
        // even positions (left column) and the right line on odd ones.
        view.findViewById(R.id.view_line_top).setVisibility(position == 0 || position == 1 ? VISIBLE
                : GONE);
        View viewLeft = view.findViewById(R.id.view_left);
        View viewRight = view.findViewById(R.id.view_right);
        viewLeft.setVisibility(position % 2 == 0 ? VISIBLE : GONE);
        viewRight.setVisibility(position % 2 == 1 ? VISIBLE : GONE);
    }


    private void updateCountDownText(CoinStoreEntity entity, TextView tagTv) {
        if (entity == null || tagTv == null) {
            return;
        }
        // 更新活动倒计时文案
        long leftTime = entity.exchangeTime - TimeManager.getInstance().getCurrentTime();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
        if (leftTime >= 24 * 60 * 60 * 1000) {
            // 超过1天，显示具体日期
            if (RegionHelper.get().isChina()) {
                // Splits the formatted string by fixed offsets: characters 0–1 as month, 3–4 as
                // date and 7 onward as time. This depends on the layout that formatDayMonthTime
                // returns.
                String formatDayMonthTime = RmStoreCommonUtils.formatDayMonthTime(entity.exchangeTime);
                String localeDate = formatDayMonthTime.substring(3, 5);
                String localeMonth = formatDayMonthTime.substring(0, 2);
                String localeTime = formatDayMonthTime.substring(7);
                tagTv.setText(String.format(panicBuyingText2, localeDate, localeMonth, localeTime));
            } else {
                // Other regions pass the whole formatted string as the first argument and empty
                // strings for the other two.
                tagTv.setText(String.format(panicBuyingText2, RmStoreCommonUtils.formatDayMonthTime(entity.exchangeTime), "", ""));
            }
            tagTv.setVisibility(VISIBLE);
        } else if (leftTime <= 0){
            // Once the exchange time is reached, the tag is hidden but keeps its space.
            tagTv.setVisibility(INVISIBLE);
        } else {
            // 不足1天，显示倒计时
            tagTv.setText(String.format(panicBuyingText1, RmStoreCommonUtils.formatTimeOfDay(entity.exchangeTime - TimeManager.getInstance().getCurrentTime())));
            tagTv.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeSubscriptions();
    }

    private void disposeSubscriptions() {
        if (disposables == null) {
            return;
        }

        // Unsubscribes and then clears, so the next setData starts from an empty list.
        RxBus2.getInstance().unsubscribe(disposables);
        disposables.clear();
    }
}
