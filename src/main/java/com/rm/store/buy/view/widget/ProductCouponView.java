/*
 * Shows up to two coupon labels for a product in a vertical row, and opens a ProductCouponDialog
 * with the full list when the row is tapped. setCoupons is the entry point: it stores the list and
 * hides the whole view when the list is null or empty. Otherwise it calls updateCoupons, which
 * binds the first one or two entries through bindCoupon. The dialog is created on the first tap
 * and shares the stored list; it is refreshed if it is showing when new data arrives, and it is
 * cancelled and dropped when the view leaves the window.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.List;

/**
 * 优惠卷
 */
public class ProductCouponView extends LinearLayout {

    /**
     * Format strings are read once in the constructor, and bindCoupon fills them with the currency
     * symbol and amounts through String.format.
     */
    private String couponTag;

    private String fullCouponTag;

    private String offHint;

    private String freeTitle;

    //优惠券数据
    private List<ProductCouponEntity> coupons;
    // 优惠券
    private FrameLayout couponLayout1;
    private TextView couponText1;
    //优惠券
    private FrameLayout couponLayout2;
    private TextView couponText2;
    /**
     * Created on the first tap and reused after that; it is set back to null on detach, so the
     * next tap builds a new one.
     */
    private ProductCouponDialog couponDialog;

    public ProductCouponView(Context context) {
        this(context, null);
    }

    public ProductCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initString();
        initSelf();
        initViews();
    }

    private void initString() {
        couponTag = getResources().getString(R.string.store_product_detail_coupon_tag);
        fullCouponTag = getResources().getString(R.string.store_product_detail_coupon_full_tag);
        offHint = getResources().getString(R.string.store_off_hint_capital);
        freeTitle = getResources().getString(R.string.store_coupon_free_title);
    }

    private void initSelf() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    private void initViews() {
        // The row is inflated without being attached, then added as the only child. The click
        // listener is set on the row's root view, so a tap anywhere on the row opens the dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_coupon,
                        this,
                        false);
        view.setOnClickListener(this::onCouponClicked);
        couponLayout1 = view.findViewById(R.id.fl_coupon1);
        couponText1 = view.findViewById(R.id.tv_coupon1);
        couponLayout2 = view.findViewById(R.id.fl_coupon2);
        couponText2 = view.findViewById(R.id.tv_coupon2);
        // 抢购
        TextView couponGrabView = view.findViewById(R.id.tv_coupon_grab);
        couponGrabView.getPaint()
                .setFakeBoldText(true);
        addView(view);
    }

    private void onCouponClicked(View clickView) {
        if (coupons == null || coupons.size() == 0) {
            return;
        }
        if (couponDialog == null) {
            couponDialog = new ProductCouponDialog(getContext());
        }
        // The current list is passed on every tap, so the dialog shows whatever setCoupons last
        // stored.
        couponDialog.setCoupons(coupons);
        couponDialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the dialog from outliving the view.
        if (couponDialog != null) {
            couponDialog.cancel();
            couponDialog = null;
        }
    }

    public void setCoupons(List<ProductCouponEntity> list) {
        if (list == null || list.size() == 0) {
            this.coupons = null;
            setVisibility(GONE);
            return;
        }
        this.coupons = list;
        setVisibility(VISIBLE);
        updateCoupons();
        // Only a dialog that is already on screen is refreshed; a hidden one gets the list on the
        // next tap.
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.setCoupons(coupons);
        }
    }

    private void updateCoupons() {
        if (coupons == null || coupons.size() == 0) {
            return;
        }
        int size = coupons.size();
        // Both slots are hidden first, so a shorter list doesn't leave a stale second label
        // visible. With three or more coupons only the first two are shown; a list of 5 binds
        // indexes 0 and 1.
        couponLayout1.setVisibility(GONE);
        couponLayout2.setVisibility(GONE);
        if (size == 1) {
            couponLayout1.setVisibility(VISIBLE);
            bindCoupon(couponText1, coupons.get(0));
        } else {
            couponLayout1.setVisibility(VISIBLE);
            couponLayout2.setVisibility(VISIBLE);
            bindCoupon(couponText1, coupons.get(0));
            bindCoupon(couponText2, coupons.get(1));
        }
    }

    private void bindCoupon(TextView couponText, ProductCouponEntity couponEntity) {
        if (couponText == null || couponEntity == null) {
            return;
        }
        // The Indonesian region formats both amounts with formatPriceK; every other region uses
        // formatPrice.
        String couponAmount = RegionHelper.get()
                .isIndonesian() ? RmStoreCommonUtils.formatPriceK(couponEntity.couponAmount) :
                RmStoreCommonUtils.formatPrice(couponEntity.couponAmount);
        String minOrderAmount = RegionHelper.get()
                .isIndonesian() ? RmStoreCommonUtils.formatPriceK(couponEntity.minOrderAmount) :
                RmStoreCommonUtils.formatPrice(couponEntity.minOrderAmount);
        if (couponEntity.prizeType == 4) {// 满减
            // China passes the minimum order before the coupon amount into fullCouponTag, and
            // other regions pass them the other way round, so each region's string must order its
            // placeholders to match.
            if (RegionHelper.get()
                    .isChina()) {
                // 满200元减20元
                couponText.setText(String.format(fullCouponTag,
                        RmStoreRegionHelper.getInstance()
                                .getCurrencySymbol(),
                        minOrderAmount,
                        RmStoreRegionHelper.getInstance()
                                .getCurrencySymbol(),
                        couponAmount));
            } else {
                couponText.setText(String.format(fullCouponTag,
                        RmStoreRegionHelper.getInstance()
                                .getCurrencySymbol(),
                        couponAmount,
                        RmStoreRegionHelper.getInstance()
                                .getCurrencySymbol(),
                        minOrderAmount));
            }
        } else if (couponEntity.prizeType == 5) {// 直降
            couponText.setText(String.format(couponTag,
                    RmStoreRegionHelper.getInstance()
                            .getCurrencySymbol(),
                    couponAmount));
        } else if (couponEntity.prizeType == 6) {// 折扣
            // Exactly 0 shows the free title. A negative discount matches neither branch and sets
            // no text, so the TextView keeps its earlier content.
            if (couponEntity.discount == 0.f) {// 免费
                couponText.setText(freeTitle);
            } else if (couponEntity.discount > 0.f) {
                String discountStr;
                // China shows the discount scaled by ten, so 0.85 gives 8.5 through formatPrice.
                // Other regions show the percentage off, so 0.85 gives round((1 - 0.85) * 100) =
                // 15 inside store_coupon_discount. Either string is then wrapped by offHint.
                if (RegionHelper.get()
                        .isChina()) {
                    discountStr = RmStoreCommonUtils.formatPrice((couponEntity.discount * 10.f));
                } else {
                    discountStr = String.format(Utils.getApp()
                            .getString(R.string.store_coupon_discount), String.valueOf(Math.round(
                            (1.f - couponEntity.discount) * 100.f)));
                }
                couponText.setText(String.format(offHint, discountStr));
            }
        } else {
            // Any other prizeType is shown the same way as type 5: currency symbol plus coupon
            // amount.
            couponText.setText(String.format(couponTag,
                    RmStoreRegionHelper.getInstance()
                            .getCurrencySymbol(),
                    couponAmount));
        }
    }
}
