/*
 * Shows up to six redeemable coupons in two-column rows under an inflated section title, and
 * handles redeeming them for coins. bindCoinsEntity keeps the title at child 0, parses the
 * entity's JSON content into the coupons field, and hides the whole view unless at least two
 * coupons parse. The "more" arrow and text appear only when more than two coupons exist, and both
 * open the coupon center. Each coupon card takes its price text, action button, status overlay and
 * opacity from the coupon's flags. Tapping the action shows a toast, opens a confirm dialog that
 * passes the coupon's actCode to the registered listener, or opens the bound product list or
 * product.
 */
package com.rm.store.coins.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.coins.model.entity.RmCoinsEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;
import com.rm.store.coupons.view.CouponsCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券视图容器
 * 用于并排显示多个优惠券
 */
public class CoinCouponsView extends LinearLayout {

    /**
     * Optional; when it is unset, confirming a redemption only closes the dialog.
     */
    private CouponsClickListener listener;
    /**
     * Created lazily on the first redemption prompt and then reused; its confirm listener is
     * replaced on each prompt.
     */
    private RmDialog dialog;
    /**
     * Holds every parsed coupon, though at most six are rendered; rows read it by index.
     */
    private List<CouponsCenterEntity> coupons = new ArrayList<>();
    /**
     * Kept, together with moreTitleView, so each bind can toggle the title's "more" controls.
     */
    private ImageView arrowView;
    private TextView moreTitleView;

    public CoinCouponsView(Context context) {
        this(context, null);
    }

    public CoinCouponsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinCouponsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
        createTitleView();
    }

    private void initializeView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    private void createTitleView() {
        // Inflated without a parent, so the root's XML layout size is ignored and addView applies
        // this container's default layout params.
        View titleView = LayoutInflater.from(getContext()).inflate(
                R.layout.store_item_membership_store_title, null, false);
        TextView tvTitle = titleView.findViewById(R.id.tv_membership_store_title);
        tvTitle.setText(R.string.store_membership_coupons_title_text);
        titleView.findViewById(R.id.tv_membership_store_desc).setVisibility(GONE);
        arrowView = titleView.findViewById(R.id.iv_check_more_arrow);
        moreTitleView = titleView.findViewById(R.id.tv_check_more_title);
        addView(titleView);
    }

    /**
     * 绑定优惠券样式进行展示
     *
     * @param couponsEntity 优惠券列表
     */
    public void bindCoinsEntity(RmCoinsEntity couponsEntity) {
        // Keeps the title at index 0 and discards coupon rows from the previous bind.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        if (couponsEntity == null ||
                TextUtils.isEmpty(couponsEntity.content)) {
            setVisibility(GONE);
            return;
        }

        coupons = JsonConvert.fromJsonArray(couponsEntity.content, CouponsCenterEntity.class);
        // At least two coupons are needed to fill one row.
        if (coupons == null || coupons.size() < 2) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // 根据优惠券数量决定是否显示更多按钮
        if (coupons.size() <= 2) {
            arrowView.setVisibility(GONE);
            moreTitleView.setVisibility(GONE);
        } else {
            arrowView.setVisibility(VISIBLE);
            moreTitleView.setVisibility(VISIBLE);
            arrowView.setOnClickListener(this::onArrowClick);
            moreTitleView.setOnClickListener(this::onMoreClick);
        }

        // 将优惠券转换为成对项
        int maxDisplayCount = Math.min(coupons.size(), 6); // 最多显示6个优惠券

        // 创建成对的优惠券项
        for (int i = 0, size = maxDisplayCount; i < size; i += 2) {
            // With 5 coupons maxDisplayCount is 5; pairs (0,1) and (2,3) are shown and coupon 4 is
            // skipped.
            if (i + 1 < size) { // 确保有成对的项目
                View rowView = createRowView(i);
                addView(rowView);
            }
        }
    }

    private void onArrowClick(View view) {
        openCouponCenter();
    }

    private void onMoreClick(View view) {
        openCouponCenter();
    }

    /**
     * Requires startIndex + 1 < coupons.size(); the row keeps LinearLayout's default horizontal
     * orientation.
     */
    public View createRowView(int startIndex) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(rowParams);

        // 创建左侧优惠券
        View leftCoupon = createCouponView(coupons.get(startIndex), startIndex);
        rowLayout.addView(leftCoupon);

        // 创建右侧优惠券
        View rightCoupon = createCouponView(coupons.get(startIndex + 1), startIndex + 1);
        rowLayout.addView(rightCoupon);

        return rowLayout;
    }

    public View createCouponView(CouponsCenterEntity currentCoupons, int itemPosition) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.store_item_membership_coupons, null, false);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        ((ImageView) view.findViewById(R.id.iv_left_icon)).setImageResource(
                R.drawable.store_common_oval8_white);
        ((ImageView) view.findViewById(R.id.iv_right_icon)).setImageResource(
                R.drawable.store_common_oval8_white);

        // 设置每个项目宽度为屏幕宽度的1/2
        int itemWidth = (int) (ScreenUtils.getScreenWidth() / 2f);
        LayoutParams itemParams = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(itemParams);

        // The cast requires the content view's parent in the inflated layout to be a LinearLayout;
        // any other parent throws ClassCastException.
        LinearLayout.LayoutParams couponContentParams = (LayoutParams) view.findViewById(R.id.ll_coupon_content).getLayoutParams();
        couponContentParams.width = 0;
        view.findViewById(R.id.ll_coupon_content).setLayoutParams(couponContentParams);
        // Left cards always have even positions and right cards odd ones, so the start spacer
        // shows only on the left card and the end spacer only on the right.
        view.findViewById(R.id.view_start_v2).setVisibility(itemPosition % 2 == 0 ? VISIBLE : GONE);
        view.findViewById(R.id.view_end_v2).setVisibility(itemPosition % 2 == 1 ? VISIBLE : GONE);

        // 设置优惠券信息
        String price = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(
                currentCoupons.couponAmount) : RmStoreCommonUtils.formatPrice(currentCoupons.couponAmount);
        // The price uses formatPriceK in the Indonesian region and formatPrice elsewhere. By
        // default the currency symbol is shown and the off label hidden; prizeType 6 overrides
        // both.
        TextView tvCouponPrice = view.findViewById(R.id.tv_coupon_price);
        TextView tvCurrencySymbol = view.findViewById(R.id.tv_currency_symbol);
        TextView tvOff = view.findViewById(R.id.tv_off);
        TextView tvCouponPriceBeyond = view.findViewById(R.id.tv_coupon_price_beyond);
        tvCouponPrice.setText(price);
        tvCurrencySymbol.setText(currentCoupons.currencySymbol);
        tvCurrencySymbol.setVisibility(VISIBLE);
        tvOff.setVisibility(GONE);
        // prizeType 4 shows the minimum order amount with the currency symbol and 5 shows the
        // applicable category. Any other type leaves this text as inflated.
        if (currentCoupons.prizeType == 4) {
            tvCouponPriceBeyond.setText(String.format(getContext().getString(
                            R.string.store_coupon_price_above),
                    currentCoupons.currencySymbol,
                    RmStoreCommonUtils.formatPrice(currentCoupons.minOrderAmount)));
        } else if (currentCoupons.prizeType == 5) {
            tvCouponPriceBeyond.setText(currentCoupons.getApplyCategoryStr());
        } else if (currentCoupons.prizeType == 6) {// 折扣券
            tvCouponPriceBeyond.setText(currentCoupons.getApplyCategoryStr());
            tvCurrencySymbol.setVisibility(GONE);
            // The off label appears only for a positive discount value.
            tvOff.setVisibility(currentCoupons.discount > 0 ? VISIBLE : GONE);
            tvCouponPrice.setText(currentCoupons.getDiscountStr());
        }

        ((TextView) view.findViewById(R.id.tv_coupon_title)).setText(
                currentCoupons.prizeTplName);
        ((TextView) view.findViewById(R.id.tv_coins_count)).setText(
                String.valueOf(currentCoupons.integral));
        TextView tvUse = view.findViewById(R.id.tv_use);
        // canExchange needs both canRedeem and enough coins; when it holds, the button reads grab
        // even if the coupon was also received.
        boolean hasReceived = currentCoupons.receiveFlag;
        boolean canExchange = currentCoupons.canRedeem && currentCoupons.isIntegralEnough;
        tvUse.setVisibility(hasReceived || canExchange ? VISIBLE : GONE);

        if (canExchange) {
            tvUse.setText(getContext().getString(R.string.store_grab));
        } else if (hasReceived) {
            tvUse.setText(getContext().getString(R.string.store_store_use));
        }

        // The listener captures canExchange as computed at bind time, so later changes to the
        // coupon's flags are not seen until the next bind.
        tvUse.setOnClickListener(v -> onRedeemClick(currentCoupons, canExchange, v));
        View flStatus = view.findViewById(R.id.fl_status);
        TextView tvStatus = view.findViewById(R.id.tv_status);

        // The status branch overrides the button visibility set above: with empty stock or a
        // non-redeemable coupon, the button stays only when the coupon was already received.
        if (currentCoupons.isEmptyStock()) {
            flStatus.setVisibility(VISIBLE);
            tvStatus.setText(R.string.store_coins_store_stock_empty_text_2);
            tvUse.setVisibility(hasReceived ? VISIBLE : GONE);
        } else if (!currentCoupons.canRedeem) {
            // The received overlay shows only when coins suffice, so a non-redeemable coupon
            // without enough coins gets no overlay.
            flStatus.setVisibility(currentCoupons.isIntegralEnough ? VISIBLE : GONE);
            tvStatus.setText(R.string.store_received);
            tvUse.setVisibility(hasReceived ? VISIBLE : GONE);
        } else {
            flStatus.setVisibility(GONE);
        }

        // 进行用户等级展示
        ImageView imgUserLevel = view.findViewById(R.id.iv_user_level);
        // ImageInfo is given 42 and 16 and resizes the badge against a 16dp height before the
        // image loads.
        new ImageInfo(currentCoupons.levelUrl).dealWH(42f, 16f)
                .refreshViewWHByHeight(imgUserLevel, SizeUtils.dp2px(16f));
        ImageManager.getInstance().load(getContext(), currentCoupons.levelUrl, imgUserLevel);

        // 根据是否可兑换设置透明度
        View couponContentView = view.findViewById(R.id.ll_coupon_content);
        // Coupons with exchangeFlag false are dimmed to half opacity; the same flag blocks
        // redemption in onRedeemClick.
        couponContentView.setAlpha(currentCoupons.exchangeFlag ? 1.0f : 0.5f);

        return view;
    }

    /**
     * Checks run in order: the exchangeFlag gate first, then the coin confirmation when canRedeem
     * holds, otherwise navigation to the coupon's products. canRedeem is the bind-time canExchange
     * value.
     */
    private void onRedeemClick(CouponsCenterEntity coupon, boolean canRedeem, View view) {
        // 验证用户是否满足活动要求
        if (!coupon.exchangeFlag) {
            ToastUtils.show(R.string.store_membership_coin_level_not_apply_text);
            return;
        }

        if (canRedeem) {
            // For example, a coupon costing 200 coins fills the title format with "200".
            showRedeemDialog(String.format(
                            getContext().getString(R.string.store_coupon_center_redeem_coins_title),
                            String.valueOf(coupon.integral)),
                    v -> onCouponConfirm(coupon, v));
            return;
        }

        openCouponTarget(coupon);
    }

    private void onCouponConfirm(CouponsCenterEntity coupons, View view) {
        // dialog is non-null here because this handler is installed only by showRedeemDialog,
        // after the dialog is created.
        dialog.dismiss();
        if (listener != null) {
            listener.getCoupons(coupons.actCode);
        }
    }

    private void openCouponTarget(CouponsCenterEntity coupons) {
        // More than one product opens the product list by prize, exactly one opens its detail
        // page, and a null or empty list does nothing.
        if (coupons.productList != null && coupons.productList.size() > 1) {// 优惠券绑定多个商品
            ProductListActivity.startByPrize((Activity) getContext(),
                    coupons.prizeTplCode,
                    String.valueOf(coupons.prizeType),
                    String.valueOf(coupons.applyCategory));
        } else if (coupons.productList != null && !coupons.productList.isEmpty()) { // 绑定单个商品
            ProductDetailActivity.launch((Activity) getContext(),
                    String.valueOf(coupons.productList.get(0).productId),
                    "coupons_center");
        }
    }

    private void openCouponCenter() {
        CouponsCenterActivity.startWithType((Activity) getContext(), 1);
    }

    private void showRedeemDialog(String content, OnClickListener listener) {
        // The cancel listener is set once, when the dialog is created; the confirm listener is set
        // on every call so it targets the latest coupon.
        if (dialog == null) {
            dialog = new RmDialog(getContext());
            dialog.setOnCancelClickListener(this::onDialogCancel);
        }
        dialog.refreshView(content,
                getResources().getString(R.string.store_cancel),
                getResources().getString(R.string.store_confirm));
        dialog.setOnConfirmClickListener(listener);
        dialog.show();
    }

    private void onDialogCancel(View view) {
        dialog.dismiss();
    }

    /**
     * 优惠券点击监听
     */
    public interface CouponsClickListener {

        void getCoupons(String actCode);
    }

    /**
     * May be set before or after binding, because the listener is read only when a redemption is
     * confirmed.
     */
    public void setCouponsClickListener(CouponsClickListener listener) {
        this.listener = listener;
    }
}
