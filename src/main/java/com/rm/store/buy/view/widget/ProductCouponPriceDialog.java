/*
 * Shows a bottom dialog that breaks a SKU's best coupon price into selling price, limited-time
 * offer and coupon discount. It also shows a card for the best coupon and an optional panel of
 * points offers. bindSku fills the price rows and the coupon card from one SkuEntity, and
 * bindMoreOffers fills the points panel. Claiming does not reach the network here: onGainClick
 * shows the loading overlay and hands the coupon to the ViewClickListener, and the owner ends the
 * overlay with hideLoading or showError.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductOfferMoreEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * 优惠券叠加
 */
public class ProductCouponPriceDialog extends CommonBaseDialog {

    /**
     * Inflated root, set by initView during construction; every bind and loading method looks its
     * child views up from it.
     */
    private View contentView;
    private LoadBaseView loadView;

    /**
     * Receiver of claim taps; while it is null, a logged-in grab tap does nothing.
     */
    private ViewClickListener clickListener;

    /**
     * Format strings read once in initView and reused on every bind.
     */
    private String priceAboveFormat = "";

    private String offerOneFormat = "";
    private String offerTwoFormat = "";
    private String offerThreeFormat = "";

    public ProductCouponPriceDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_product_coupon_price, null, false);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseIconClick);
        loadView = contentView.findViewById(R.id.view_base);
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);

        contentView.findViewById(R.id.tv_close).setOnClickListener(this::onCloseTextClick);

        priceAboveFormat = getContext().getString(R.string.store_coupon_price_above);
        offerOneFormat = getContext().getString(R.string.store_coupon_price_more_offers_content_1);
        offerTwoFormat = getContext().getString(R.string.store_coupon_price_more_offers_content_2);
        offerThreeFormat = getContext().getString(R.string.store_coupon_price_more_offers_content_3);
        return contentView;
    }

    private void onCloseIconClick(View view) {
        cancel();
    }

    private void onCloseTextClick(View view) {
        cancel();
    }

    /**
     * Hides the points panel on every show, so a panel from an earlier bind does not carry over. A
     * bindMoreOffers call made before show() is therefore undone.
     */
    @Override
    public void show() {
        // 默认隐藏
        contentView.findViewById(R.id.rl_coupon_price_more_offer_root).setVisibility(View.GONE);
        super.show();
    }

    /**
     * sku must not be null, because both steps read its fields directly. Price rows are bound
     * first, then the coupon card from the same sku.
     */
    public void bindSku(SkuEntity sku) {
        // 绑定商品信息
        bindPriceInfo(sku);
        // 绑定优惠券信息
        bindCouponInfo(sku.bestActPrizeDetail);
    }

    /**
     * A null entity leaves the panel as it is. The panel appears when any of the three points
     * values is positive, and each title and content pair is toggled on its own value. Example:
     * deductionIntegralValue 0 and purchasePrizeIntegralNum 50 show only the second pair.
     */
    public void bindMoreOffers(ProductOfferMoreEntity moreEntity) {
        if (moreEntity == null) {
            return;
        }
        if (moreEntity.deductionIntegralValue > 0 ||
                moreEntity.purchasePrizeIntegralNum > 0 ||
                moreEntity.inviteOfferIntegralNum > 0) {
            contentView.findViewById(R.id.rl_coupon_price_more_offer_root).setVisibility(View.VISIBLE);
            TextView tvOffer1Content = contentView.findViewById(R.id.tv_coupon_price_offer_1_content);
            TextView tvOffer2Content = contentView.findViewById(R.id.tv_coupon_price_offer_2_content);
            TextView tvOffer3Content = contentView.findViewById(R.id.tv_coupon_price_offer_3_content);

            contentView.findViewById(R.id.tv_coupon_price_offer_1_title).setVisibility(moreEntity.deductionIntegralValue > 0 ? View.VISIBLE : View.GONE);
            tvOffer1Content.setVisibility(moreEntity.deductionIntegralValue > 0 ? View.VISIBLE : View.GONE);
            // Content is formatted even while hidden. The first offer pairs the points count with
            // the currency symbol, a space and the formatted amount.
            tvOffer1Content.setText(String.format(offerOneFormat, moreEntity.deductionIntegralValue,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol() + " " + RmStoreCommonUtils.formatPrice(moreEntity.deductionAmountValue)));

            contentView.findViewById(R.id.tv_coupon_price_offer_2_title).setVisibility(moreEntity.purchasePrizeIntegralNum > 0 ? View.VISIBLE : View.GONE);
            tvOffer2Content.setVisibility(moreEntity.purchasePrizeIntegralNum > 0 ? View.VISIBLE : View.GONE);
            tvOffer2Content.setText(String.format(offerTwoFormat, moreEntity.purchasePrizeIntegralNum));

            contentView.findViewById(R.id.tv_coupon_price_offer_3_title).setVisibility(moreEntity.inviteOfferIntegralNum > 0 ? View.VISIBLE : View.GONE);
            tvOffer3Content.setVisibility(moreEntity.inviteOfferIntegralNum > 0 ? View.VISIBLE : View.GONE);
            tvOffer3Content.setText(String.format(offerThreeFormat, moreEntity.inviteOfferIntegralNum));
        } else {
            contentView.findViewById(R.id.rl_coupon_price_more_offer_root).setVisibility(View.GONE);
        }
    }

    public void setViewClickListener(ViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Fills the top price and the breakdown rows. The coupon price is useCouponPrice, or 0 when it
     * is null or not positive; a null value is shown as formatPrice(0).
     */
    private void bindPriceInfo(SkuEntity sku) {
        float couponPriceInt = 0;
        //优惠券价格（最佳优惠价格）
        if (sku.useCouponPrice != null && sku.useCouponPrice > 0) {
            couponPriceInt = sku.useCouponPrice;
        }

        ((TextView) contentView.findViewById(R.id.tv_active_price)).setText(RmStoreCommonUtils.formatPrice(couponPriceInt));

        ((TextView) contentView.findViewById(R.id.tv_active_currency_symbol)).setText(RmStoreRegionHelper.getInstance().getCurrencySymbol());

        // In the Indonesian region the breakdown content and the equals sign are hidden.
        contentView.findViewById(R.id.ll_coupon_price_content).setVisibility(RegionHelper.get().isIndonesian() ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.tv_coupon_price_price_offer_equal).setVisibility(RegionHelper.get().isIndonesian() ? View.GONE : View.VISIBLE);

        // 优惠券信息
        ((TextView) contentView.findViewById(R.id.tv_offer_detail_coupon_price)).setText(RmStoreCommonUtils.formatPrice(couponPriceInt));
        TextView tvActivityPrice = contentView.findViewById(R.id.tv_offer_detail_selling_price);
        tvActivityPrice.setText(RmStoreCommonUtils.formatPrice(sku.price));
        TextView tvOfferAmount = contentView.findViewById(R.id.tv_offer_detail_price_offer);
        ImageView ivOfferIcon = contentView.findViewById(R.id.tv_coupon_price_price_offer_minus);
        LinearLayout llPriceOffer = contentView.findViewById(R.id.ll_price_offer_content);
        // The limit-offer row and its minus icon follow whether actLimitOfferConfig exists.
        llPriceOffer.setVisibility(sku.actLimitOfferConfig == null ? View.GONE : View.VISIBLE);
        ivOfferIcon.setVisibility(sku.actLimitOfferConfig == null ? View.GONE : View.VISIBLE);
        if (sku.actLimitOfferConfig != null) {
            SkuLimitOfferEntity skuLimitOfferEntity = sku.actLimitOfferConfig;
            // With a limit offer the selling price row shows actPrice plus offerAmount instead of
            // sku.price. For example, actPrice 90 and offerAmount 10 give 100, and the offer row
            // then shows 10.
            tvActivityPrice.setText(BigDecimalUtil.addAsString(skuLimitOfferEntity.actPrice, skuLimitOfferEntity.offerAmount));
            tvOfferAmount.setText(RmStoreCommonUtils.formatPrice(skuLimitOfferEntity.offerAmount));
        }

        // 优惠券优惠
        LinearLayout llCouponOffer = contentView.findViewById(R.id.ll_coupon_offer_content);
        // The coupon discount row and its minus sign show only when a best coupon exists, and they
        // display its discountAmount.
        if (sku.bestActPrizeDetail != null) {
            llCouponOffer.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_coupon_price_coupon_offer_minus).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_offer_detail_coupon_offer)).setText(RmStoreCommonUtils.formatPrice(sku.bestActPrizeDetail.discountAmount));
        } else {
            llCouponOffer.setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_coupon_price_coupon_offer_minus).setVisibility(View.GONE);
        }
    }

    /**
     * Binds the best coupon card. A null entity hides the card and leaves its inner views as they
     * were.
     */
    private void bindCouponInfo(ProductCouponEntity entity) {
        contentView.findViewById(R.id.cl_coupon_price_coupon_info).setVisibility(entity == null ? View.GONE : View.VISIBLE);
        if (entity == null) {
            return;
        }
        TextView tvPrice = contentView.findViewById(R.id.tv_price);
        tvPrice.setText(RmStoreCommonUtils.buildPriceSpan(getOwnerActivity(), entity.couponAmount, 14));

        ((TextView) contentView.findViewById(R.id.tv_title)).setText(entity.prizeTplName);
        // tv_off is reset to hidden on each bind, so only a type 6 coupon with a positive discount
        // shows it.
        contentView.findViewById(R.id.tv_off).setVisibility(View.GONE);

        // Type 4 describes the minimum order amount. Types 5 and 6 list the applicable categories,
        // and type 6 also replaces the amount with the discount string. Other types hide the
        // description.
        if (entity.prizeType == 4) {//满金额
            contentView.findViewById(R.id.tv_description).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_description)).setText(String.format(priceAboveFormat,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.minOrderAmount)));
        } else if (entity.prizeType == 5) {
            contentView.findViewById(R.id.tv_description).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_description)).setText(entity.getApplyCategoryStr());
        } else if (entity.prizeType == 6) {//折扣券
            tvPrice.setText(entity.getDiscountStr());
            contentView.findViewById(R.id.tv_off).setVisibility(entity.discount > 0 ? View.VISIBLE : View.GONE);
            contentView.findViewById(R.id.tv_description).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_description)).setText(entity.getApplyCategoryStr());
        } else {
            contentView.findViewById(R.id.tv_description).setVisibility(View.GONE);
        }
        TextView tvGrab = contentView.findViewById(R.id.tv_grab);
        // Grab shows while gainedNum is below maxGainNum, and the received badge shows otherwise.
        // The card is re-evaluated only when bindSku runs again.
        tvGrab.setVisibility(entity.gainedNum < entity.maxGainNum ? View.VISIBLE : View.GONE);

        contentView.findViewById(R.id.fl_status).setVisibility(entity.gainedNum >= entity.maxGainNum ? View.VISIBLE : View.GONE);
        ((TextView) contentView.findViewById(R.id.tv_status)).setText(getContext().getResources().getString(R.string.store_received));
        tvGrab.setOnClickListener(view -> onGainClick(entity, view));
    }

    /**
     * Guests go to login. Otherwise the loading overlay is shown before the listener is invoked,
     * and without a listener nothing happens.
     */
    private void onGainClick(ProductCouponEntity coupon, View view) {
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(getOwnerActivity());
            return;
        }
        if (clickListener != null) {
            showLoading();
            clickListener.gainCoupon(coupon);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Makes the overlay visible in its loading state; it is ended by hideLoading or showError.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    /**
     * 显示错误
     */
    public void showError(String message) {
        // Ends loading with the same two steps as hideLoading, then toasts the message.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    /**
     * 结束加载
     */
    public void hideLoading() {
        // Sets the success state before hiding the overlay.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    /**
     * Implemented by the owner to perform the claim for the tapped coupon. It is called after
     * showLoading, so the owner finishes with hideLoading or showError.
     */
    public interface ViewClickListener {

        void gainCoupon(ProductCouponEntity entity);
    }
}
