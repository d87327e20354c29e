/*
 * Product card shown under a review: each setData call removes the previous card and inflates a
 * new one with the entity's cover, name, short description and prices. The original price is drawn
 * struck through and shown only when it is higher than the current price. Tapping the card opens
 * ProductDetailActivity for the entity's productId.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * <pre>
 *      desc   : 评论页 - 商品
 * </pre>
 */
public class ReviewsDetailProductView extends LinearLayout {

    private String priceFormat;

    public ReviewsDetailProductView(Context context) {
        super(context);
        initView();
    }

    public ReviewsDetailProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReviewsDetailProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The price format takes the region's currency symbol followed by the formatted amount.
        priceFormat = getResources().getString(R.string.store_sku_price);
    }

    public void setData(ReviewsEntity reviewsEntity) {
        if (reviewsEntity == null) {
            return;
        }
        // Clearing first keeps at most one card in the container, however often data is bound.
        removeAllViews();
        bindEntity(reviewsEntity);
    }

    private void bindEntity(ReviewsEntity entity) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_reviews_detailt_product_view, this, false);
        ImageView ivCover = view.findViewById(R.id.iv_cover);
        ImageManager.getInstance().loadInto(getContext(), entity.firstOverviewUrl, ivCover, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvPriceDel = view.findViewById(R.id.tv_price_del);
        tvTitle.setText(entity.productName);
        view.setOnClickListener(v -> onItemClick(entity, v));
        tvDescription.setText(entity.shortDesc);
        tvPrice.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.nowPrice)));
        tvPriceDel.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.originPrice)));
        // setFlags replaces the paint's flags, so only strike-through and anti-aliasing stay set.
        tvPriceDel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // For example, originPrice 1999 with nowPrice 1499 shows the struck-through old price,
        // while equal prices hide it.
        tvPriceDel.setVisibility(entity.originPrice > entity.nowPrice ? VISIBLE : GONE);
        addView(view);
    }

    private void onItemClick(ReviewsEntity entity, View v) {
        // The cast needs an Activity context; an empty string is passed as the third launch
        // argument.
        ProductDetailActivity.launch((Activity) getContext(), entity.productId,"");
    }
}
