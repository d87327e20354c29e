/*
 * Shows up to six recommended products in a three-column grid on the product detail page, or hides
 * itself when fewer than three are given. Construction forces full-width, wrap-content layout
 * params, computes one cell width from the screen width and inflates the titled grid.
 * showRecommends rebuilds the grid on each call. Each cell binds an image, a name and prices,
 * reports a product view to statistics, and opens the product route on click.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：详情页推荐
 */
public class ProductRecommendView extends FrameLayout {
    private GridLayout contentGrid;

    /**
     * Copy of the items currently shown, cleared and refilled on each showRecommends call.
     */
    private List<RecommendEntity> recommendList = new ArrayList<>();
    /**
     * Width of one grid cell in pixels, fixed at construction from the screen width.
     */
    private int itemWidth;

    public ProductRecommendView(Context context) {
        super(context);
        fitParentWidth();
        initView();
    }

    public ProductRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitParentWidth();
        initView();
    }

    public ProductRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fitParentWidth();
        initView();
    }

    /**
     * 适配父容器宽度
     */
    private void fitParentWidth() {
        // When no params exist yet, as when built in code, new MATCH_PARENT by WRAP_CONTENT params
        // are created; existing params are overwritten to those sizes.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void initView() {
        // Screen width minus two dp_12 margins, split into three columns. With a 1080 px screen
        // and dp_12 at 36 px, this gives (1080 - 72) / 3 = 336.
        itemWidth = (int) ((ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2) / 3D);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_recommend, null, false);
        TextView title = rootView.findViewById(R.id.tv_recommend_title);
        title.getPaint().setFakeBoldText(true);

        contentGrid = rootView.findViewById(R.id.gl_content);
        addView(rootView);
    }

    /**
     * 展示推荐
     */
    public void showRecommends(List<RecommendEntity> recommendList) {
        // Only whole rows are shown: 7 items show 6 in two rows, 5 items show 3 in one row, and 2
        // items or a null list hide the view. The hiding branch returns before subList can touch a
        // null list.
        int recommendSize = recommendList == null ? 0 : recommendList.size();
        int countNeed = 0;
        if (recommendSize >= 6) {
            countNeed = 6;
        } else if (recommendSize >= 3) {
            countNeed = 3;
        } else {
            countNeed = 0;
        }
        if (countNeed == 0) {
            // 不满3个，不展示，所以不展示标题
            setVisibility(GONE);
            return;
        }
        // Old cells are removed first so repeated calls do not stack items.
        contentGrid.removeAllViews();
        setVisibility(VISIBLE);
        this.recommendList.clear();
        this.recommendList.addAll(recommendList.subList(0, countNeed));
        contentGrid.setColumnCount(3);
        contentGrid.setRowCount(countNeed == 3 ? 1 : 2);
        // Each cell gets the precomputed width so three cells fill one row.
        for (RecommendEntity recommend : this.recommendList) {
            contentGrid.addView(createItemView(recommend), itemWidth, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 创建推荐内容View
     */
    private View createItemView(RecommendEntity recommend) {
        View recommendRootView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_recommend, null, false);
        View imageView = recommendRootView.findViewById(R.id.iv_cover_recommend);
        ImageManager.getInstance().loadWithSize(getContext(), recommend.imageUrl, imageView, R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
        TextView title = recommendRootView.findViewById(R.id.tv_title_recommend);
        title.getPaint().setFakeBoldText(true);
        title.setText(recommend.spuName);

        TextView price = recommendRootView.findViewById(R.id.tv_price_recommend);
        price.getPaint().setFakeBoldText(true);
        // Prices in the Indonesian region go through formatPriceK and others through formatPrice.
        // Either result is put, with the region's currency symbol, into the store_sku_price
        // format.
        price.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(recommend.getPrice()) : RmStoreCommonUtils.formatPrice(recommend.getPrice())));

        TextView priceOrigin = recommendRootView.findViewById(R.id.tv_price_del_recommend);
        priceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        priceOrigin.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(recommend.getOriginPrice()) : RmStoreCommonUtils.formatPrice(recommend.getOriginPrice())));
        // The struck-through original price is hidden when it is zero or equal to the selling
        // price.
        priceOrigin.setVisibility(recommend.getOriginPrice() == 0 || recommend.getOriginPrice() == recommend.getPrice() ? GONE : VISIBLE);
        recommendRootView.setOnClickListener((v) -> onItemClick(recommend, v));
        // A view is reported each time a cell is created, so every showRecommends call reports its
        // shown items again.
        RmStoreStatisticsHelper.getInstance().onStatisticsProductViews(recommend.spuId);
        return recommendRootView;
    }

    private void onItemClick(RecommendEntity recommend, View v) {
        String moduleType = "3";
        String resourceId = recommend.spuId;
        String transType = "recommended";

        // Opens the product by its spuId with fixed module and trans type values. The cast
        // requires the view's context to be an Activity.
        RmStoreActivityStartHelper.getInstance().openRoute((Activity) getContext(), moduleType, resourceId, transType);
    }
}
