/*
 * A vertical card with a title row and a horizontally scrolling row of coupon cards built from a
 * list of coupon entities. The constructors build the title and an empty scroll container once,
 * and setData clears and refills the row on every call. When more than six coupons arrive, the
 * title's arrow and text appear and a trailing text item is added; each of these opens the coupons
 * center. Tapping a card's action button does one of two things. It either passes the coupon's
 * actCode and a formatted tip to the registered CouponsClickListener, or it navigates to the
 * coupon's products. setData stores the list in coupons before building cards, because
 * createCouponItem reads its size.
 */
package com.rm.store.membership.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;
import com.rm.store.coupons.view.CouponsCenterActivity;

import java.util.List;

/**
 * 描述：Membership Coupons
 */
public class MembershipCouponsView extends LinearLayout {

    /**
     * Cap on the number of coupon cards built. With 9 coupons, 6 cards are built, followed by the
     * trailing more item.
     */
    private final int maxVisibleCount = 6;
    private HorizontalScrollView couponsScrollView;
    private LinearLayout couponsContainer;
    private CouponsClickListener couponsClickListener;
    /**
     * Holds the last non-empty list passed to setData. createCouponItem compares the card position
     * against its last index to show the end spacer. With 8 coupons that index is 7, while the
     * highest card position is 5, so no card shows the end spacer.
     */
    private List<CouponsCenterEntity> coupons;
    private ImageView moreArrowView;
    private TextView moreTitleView;

    public MembershipCouponsView(Context context) {
        this(context, null);
    }

    public MembershipCouponsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The title is added before the scroll row, so the title is child 0 and the scroll view is
     * child 1. setData relies on this child count.
     */
    public MembershipCouponsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        addTitleView();
        addCouponsList();
    }

    private void initLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    private void addTitleView() {
        // Inflated without a parent and not attached; addView attaches it afterwards.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_membership_store_title, null, false);
        TextView titleTextView = titleView.findViewById(R.id.tv_membership_store_title);
        titleTextView.setText(R.string.store_membership_coupons_title_text);
        // Kept as fields so setData can show or hide the more links on each call.
        moreArrowView = titleView.findViewById(R.id.iv_check_more_arrow);
        moreTitleView = titleView.findViewById(R.id.tv_check_more_title);
        addView(titleView);
    }

    private void addCouponsList() {
        couponsScrollView = new HorizontalScrollView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        couponsScrollView.setLayoutParams(layoutParams);
        couponsScrollView.setHorizontalScrollBarEnabled(false);

        couponsContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        couponsContainer.setLayoutParams(parentLayoutParams);
        couponsContainer.setGravity(Gravity.CENTER);
        couponsContainer.setOrientation(HORIZONTAL);
        // A HorizontalScrollView holds a single child, so all cards go into this inner horizontal
        // container.
        couponsScrollView.addView(couponsContainer);
        addView(couponsScrollView);
    }

    public void setData(List<CouponsCenterEntity> couponsCenterEntityList) {
        // After construction there are always two children, so the container is cleared on every
        // call, including calls that then hide the view for an empty list.
        if (getChildCount() > 1) {
            couponsContainer.removeAllViews();
        }
        if (couponsCenterEntityList == null || couponsCenterEntityList.size() < 1) {
            setVisibility(GONE);
            return;
        }
        coupons = couponsCenterEntityList;
        setVisibility(VISIBLE);
        // Six or fewer coupons hide the title's more links. More than six shows them and attaches
        // click handlers that open the coupons center.
        if (couponsCenterEntityList.size() <= maxVisibleCount) {
            moreArrowView.setVisibility(GONE);
            moreTitleView.setVisibility(GONE);
        } else {
            moreArrowView.setVisibility(VISIBLE);
            moreTitleView.setVisibility(VISIBLE);
            moreArrowView.setOnClickListener(this::onMoreArrowClick);
            moreTitleView.setOnClickListener(this::onMoreTitleClick);
        }
        // For example, 9 coupons give min(9, 6) = 6 cards, with positions 0 to 5.
        int size = Math.min(couponsCenterEntityList.size(), maxVisibleCount);
        for (int i = 0; i < size; i++) {
            View couponItemView = createCouponItem(couponsCenterEntityList.get(i), i);
            couponsContainer.addView(couponItemView);
        }
        // The more item is appended after the cards, as the last child of the row.
        if (couponsCenterEntityList.size() > maxVisibleCount) {
            View moreView = getMoreTv();
            couponsContainer.addView(moreView);
        }
    }

    private void onMoreArrowClick(View view) {
        openCouponsCenter();
    }

    private void onMoreTitleClick(View view) {
        openCouponsCenter();
    }

    /**
     * Inflates one card and fills in its amount text, condition text, title, coin cost, action
     * button, status overlay and level badge from the entity. Each card is freshly inflated, so
     * defaults are set first and then overridden per prize type and state.
     */
    private View createCouponItem(CouponsCenterEntity couponsCenterEntity, int currentPosition) {
        View couponItemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_membership_coupons, null, false);
        View startView = couponItemView.findViewById(R.id.view_start);
        // The start spacer shows only on the first card.
        startView.setVisibility(currentPosition == 0 ? VISIBLE : GONE);
        View endView = couponItemView.findViewById(R.id.view_end);
        endView.setVisibility(currentPosition == coupons.size() - 1 ? VISIBLE : GONE);

        // In the Indonesian region the amount is formatted with formatPriceK; every other region
        // uses formatPrice.
        String couponAmountText = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(couponsCenterEntity.couponAmount) : RmStoreCommonUtils.formatPrice(couponsCenterEntity.couponAmount);
        TextView tv_coupon_price = couponItemView.findViewById(R.id.tv_coupon_price);
        TextView tv_currency_symbol = couponItemView.findViewById(R.id.tv_currency_symbol);
        TextView tvOff = couponItemView.findViewById(R.id.tv_off);
        TextView coupon_price_beyond = couponItemView.findViewById(R.id.tv_coupon_price_beyond);

        tv_coupon_price.setText(couponAmountText);
        tv_currency_symbol.setText(couponsCenterEntity.currencySymbol);
        // Defaults: show the currency symbol and hide the off label. Only the prizeType 6 branch
        // changes them.
        tv_currency_symbol.setVisibility(VISIBLE);
        tvOff.setVisibility(GONE);
        // prizeType 4 shows a minimum-order line built from the currency symbol and
        // minOrderAmount. Type 5 shows the category text. Type 6 also shows the category text, but
        // replaces the amount with the discount string and hides the symbol. Any other type leaves
        // the layout's default condition text.
        if (couponsCenterEntity.prizeType == 4) {
            coupon_price_beyond.setText(String.format(getContext().getString(R.string.store_coupon_price_above), couponsCenterEntity.currencySymbol, RmStoreCommonUtils.formatPrice(couponsCenterEntity.minOrderAmount)));
        } else if (couponsCenterEntity.prizeType == 5) {
            coupon_price_beyond.setText(couponsCenterEntity.getApplyCategoryStr());
        } else if (couponsCenterEntity.prizeType == 6) {
            coupon_price_beyond.setText(couponsCenterEntity.getApplyCategoryStr());
            tv_currency_symbol.setVisibility(GONE);
            // The off label appears only for a positive discount.
            tvOff.setVisibility(couponsCenterEntity.discount > 0 ? VISIBLE : GONE);
            tv_coupon_price.setText(couponsCenterEntity.getDiscountStr());
        }
        TextView coupon_title = couponItemView.findViewById(R.id.tv_coupon_title);
        coupon_title.setText(couponsCenterEntity.prizeTplName);
        TextView coins_count = couponItemView.findViewById(R.id.tv_coins_count);
        coins_count.setText(String.valueOf(couponsCenterEntity.integral));

        TextView useTV = couponItemView.findViewById(R.id.tv_use);
        boolean receiveFlag = couponsCenterEntity.receiveFlag;
        // The redeem route needs both canRedeem and isIntegralEnough. When it holds, the button
        // shows the grab label even if receiveFlag is also set. When neither flag holds, the
        // button is hidden.
        boolean getCouponFlag = (couponsCenterEntity.canRedeem && couponsCenterEntity.isIntegralEnough);
        useTV.setVisibility((receiveFlag || getCouponFlag) ? View.VISIBLE : View.GONE);
        if (getCouponFlag) {
            useTV.setText(getContext().getString(R.string.store_grab));
        } else if (receiveFlag) {
            useTV.setText(getContext().getString(R.string.store_store_use));
        }
        boolean finalCanRedeem = getCouponFlag;
        // The click handler is told whether this card took the redeem route or the use route.
        useTV.setOnClickListener(view -> onCouponClick(couponsCenterEntity, finalCanRedeem, view));

        View statusLayout = couponItemView.findViewById(R.id.fl_status);
        TextView statusTV = couponItemView.findViewById(R.id.tv_status);
        // Empty stock takes priority and shows the stock-empty overlay. Otherwise, a coupon that
        // cannot be redeemed shows the received overlay, but only when isIntegralEnough is true.
        // In both of these branches the button visibility is reset to depend on receiveFlag alone.
        if (couponsCenterEntity.isEmptyStock()) {
            statusLayout.setVisibility(View.VISIBLE);
            statusTV.setText(R.string.store_coins_store_stock_empty_text);
            useTV.setVisibility(receiveFlag ? View.VISIBLE : View.GONE);
        } else if (!couponsCenterEntity.canRedeem) {
            statusLayout.setVisibility(couponsCenterEntity.isIntegralEnough ? View.VISIBLE : View.GONE);
            statusTV.setText(R.string.store_received);
            useTV.setVisibility(receiveFlag ? View.VISIBLE : View.GONE);
        } else {
            statusLayout.setVisibility(View.GONE);
        }
        ImageInfo userLevelImageInfo = new ImageInfo(couponsCenterEntity.levelUrl);
        // Sizes the level badge from a 42 by 16 ratio to a height of 16dp, then loads the image
        // from levelUrl.
        userLevelImageInfo.dealWH(42F, 16F).refreshViewWHByHeight(couponItemView.findViewById(R.id.iv_user_level), SizeUtils.dp2px(16F));
        ImageManager.getInstance().load(getContext(), couponsCenterEntity.levelUrl, couponItemView.findViewById(R.id.iv_user_level));
        View couponContent = couponItemView.findViewById(R.id.ll_coupon_content);
        // Cards whose exchangeFlag is false are drawn at half opacity, and tapping them only shows
        // a toast.
        couponContent.setAlpha(couponsCenterEntity.exchangeFlag ? 1.0f : 0.5f);
        return couponItemView;
    }

    /**
     * exchangeFlag is checked first, so a card that cannot be exchanged never redeems or
     * navigates. On the redeem route, the tip text embeds the coin cost. If no listener is set,
     * the tap does nothing.
     */
    private void onCouponClick(CouponsCenterEntity couponsCenterEntity, boolean finalCanRedeem, View view) {
        if (!couponsCenterEntity.exchangeFlag) {
            ToastUtils.show(R.string.store_membership_coin_level_not_apply_text);
            return;
        }
        if (finalCanRedeem) {
            String tipText = String.format(getContext().getString(R.string.store_coupon_center_redeem_coins_title), String.valueOf(couponsCenterEntity.integral));
            if (couponsClickListener != null) {
                couponsClickListener.getCoupons(couponsCenterEntity.actCode, tipText);
            }
        } else {
            openCouponTarget(couponsCenterEntity);
        }
    }

    /**
     * Builds the trailing more text: 8dp start margin, 20dp end margin, 30%-alpha black body text.
     * Tapping it opens the coupons center.
     */
    private View getMoreTv() {
        TextView moreTextView = new TextView(getContext());
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_8), 0, getResources().getDimensionPixelSize(R.dimen.dp_20), 0);
        moreTextView.setLayoutParams(tParams);
        moreTextView.setTextColor(getResources().getColor(R.color.store_color_000000_30));
        moreTextView.setTextSize(TextSizeConstants.BODY);
        moreTextView.setText(getResources().getString(R.string.store_membership_review_more));
        moreTextView.setOnClickListener(this::onMoreClick);
        return moreTextView;
    }

    private void onMoreClick(View view) {
        openCouponsCenter();
    }

    private void openCouponsCenter() {
        // Casts the context to Activity, so the view must be created with an Activity context or a
        // ClassCastException is thrown.
        CouponsCenterActivity.startWithType((Activity) getContext(), 1);
    }

    /**
     * More than one product opens the product list. Exactly one opens that product's detail page.
     * A null or empty list does nothing.
     */
    private void openCouponTarget(CouponsCenterEntity couponsCenterEntity) {
        if (couponsCenterEntity.productList != null && couponsCenterEntity.productList.size() > 1) {
            // Passes prizeType and applyCategory as strings along with the prize template code.
            ProductListActivity.startByPrize((Activity) getContext(), couponsCenterEntity.prizeTplCode, String.valueOf(couponsCenterEntity.prizeType), String.valueOf(couponsCenterEntity.applyCategory));
        } else if (couponsCenterEntity.productList != null && !couponsCenterEntity.productList.isEmpty()) {
            // Opens the detail page of the first product id, tagged with the "coupons_center"
            // source.
            ProductDetailActivity.launch((Activity) getContext(), String.valueOf(couponsCenterEntity.productList.get(0).productId), "coupons_center");
        }
    }

    /**
     * May be left unset, in which case redeem taps do nothing.
     */
    public void setCouponsClickListener(CouponsClickListener couponsClickListener) {
        this.couponsClickListener = couponsClickListener;
    }

    /**
     * Receives the coupon's actCode and a localized tip text that contains its coin cost.
     */
    public interface CouponsClickListener {
        void getCoupons(String actCode, String tipText);
    }
}
