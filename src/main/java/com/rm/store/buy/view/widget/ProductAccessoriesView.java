/*
 * Shows up to three selectable accessory SKUs on the product detail page, with a "show more" entry
 * when there are more, and reports changes through OnChangeListener. The constructor adds its
 * children in a fixed order: divider, title, accessory container, more entry. The view stays
 * hidden until setAccessories gets a non-empty list. The accessories and holders lists are kept
 * index-aligned for the first three entries: click handlers and refreshItemStates look up both by
 * the same position, and updateAccessories only accepts data of the same length. getCheck turns
 * every checked accessory, shown or not, into an order post entry.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.SkuAccessoriesEntity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 详情-配件
 */
public class ProductAccessoriesView extends LinearLayout {
    /**
     * One holder per displayed row, at most three, in the same order as the first entries of
     * accessories.
     */
    private List<ViewHolder> holders = new ArrayList<>();

    /**
     * Copy of the bound list. Its check flags hold the selection state that getCheck reads.
     */
    private List<SkuAccessoriesEntity> accessories = new ArrayList<>();

    private OnChangeListener changeListener;

    private LinearLayout accessoriesContainer;

    private View moreView;

    public ProductAccessoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        addDivider();
        addTitle();
        addContainer();
        addMoreView();
        // The view stays hidden until setAccessories binds a non-empty list.
        setVisibility(GONE);
    }

    public ProductAccessoriesView(Context context) {
        // Both shorter constructors delegate to the three-argument one, so the children are built
        // only once.
        this(context, null);
    }


    public ProductAccessoriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayoutParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        // The dp_8 bottom padding leaves space below the more entry.
        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_8));
        setOrientation(VERTICAL);
    }

    private void addDivider() {
        View divider = new View(getContext());
        // A full-width strip dp_8 high that separates this block from the content above.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_8));
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(getResources().getColor(R.color.store_color_f5f5f5));
        addView(divider);
    }

    private void addTitle() {
        TextView titleView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleView.setTextSize(TextSizeConstants.SUBTITLE);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(getResources().getString(R.string.store_accessories));
        addView(titleView);
    }

    private void addContainer() {
        accessoriesContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        accessoriesContainer.setLayoutParams(layoutParams);
        accessoriesContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);
        accessoriesContainer.setOrientation(VERTICAL);
        addView(accessoriesContainer);
    }

    private void addMoreView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_detail_common_more, this, false);
        // A click on the more entry is only forwarded to the listener; nothing is expanded here.
        itemView.setOnClickListener(view -> onMoreClick(view));
        final TextView titleTv = itemView.findViewById(R.id.tv_more_title);
        titleTv.setText(getResources().getString(R.string.store_show_more));
        addView(itemView);
        // After addView the child holds this LinearLayout's params, so the cast below matches, and
        // the top margin can be set.
        if (itemView.getLayoutParams() != null) {
            LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            itemView.setLayoutParams(layoutParams);
        }
        moreView = itemView;
    }

    private void onMoreClick(View view) {
        if (changeListener != null) {
            changeListener.onMoreClick();
        }
    }

    public void setAccessories(List<SkuAccessoriesEntity> accessoriesList) {
        // Old rows, holders and data are dropped together, so index alignment starts fresh.
        if (accessoriesContainer.getChildCount() > 0) {
            accessoriesContainer.removeAllViews();
            holders.clear();
            accessories.clear();
        }
        if (accessoriesList == null || accessoriesList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        accessories.addAll(accessoriesList);
        setVisibility(VISIBLE);
        final int size = this.accessories.size();
        // 最多显示 3 个
        final int sum = Math.min(size, 3);
        for (int i = 0; i < sum; i++) {
            final ViewHolder holder = createHolder(accessories.get(i), i);
            accessoriesContainer.addView(holder.itemView);
            holders.add(holder);
        }
        // Example: five accessories build three rows and show the more entry; three or fewer hide
        // it.
        moreView.setVisibility(size > 3 ? VISIBLE : GONE);
    }

    public void updateAccessories(List<SkuAccessoriesEntity> newAccessories) {
        // A null list, or one of a different length, is ignored, since the holders were built for
        // the old count.
        if (newAccessories != null && newAccessories.size() == accessories.size()) {
            accessories.clear();
            accessories.addAll(newAccessories);
            refreshItemStates();
        }
    }

    public void refreshItemStates() {
        // Restyles the shown rows from the current data. Unavailable items (showStatus other than
        // 1) drop to 0.4 alpha, and checked items get the stroked background.
        int sum = Math.min(accessories.size(), 3);

        for (int i = 0; i < sum; i++) {
            ViewHolder holder = holders.get(i);
            SkuAccessoriesEntity accessory = accessories.get(i);

            holder.itemView.setAlpha(accessory.showStatus == 1 ? 1.0f : 0.4f);
            holder.itemView.setBackgroundResource(accessory.check ?
                    R.drawable.store_common_radius8_ffffff_stroke_000000 : R.drawable.store_common_radius8_f9f9f9);
        }
    }


    private ViewHolder createHolder(SkuAccessoriesEntity accessory, int position) {
        ViewHolder holder = new ViewHolder();
        holder.position = position;
        View accessoriesView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_accessories, this, false);
        holder.itemView = accessoriesView;
        holder.itemView.setAlpha(accessory.showStatus == 1 ? 1.0f : 0.4f);
        // position indexes both accessories and holders, which is why the two lists must stay
        // aligned.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
// 商品图片
        holder.coverView = accessoriesView.findViewById(R.id.iv_accessories_cover);
        // Tapping the cover opens the accessory's own product page; it does not toggle the row.
        holder.coverView.setOnClickListener(v -> onCoverClick(accessory, v));
        ImageManager.getInstance().loadWithSize(getContext(), accessory.getFirstOverviewUrl(), holder.coverView, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
//标题
        holder.titleView = accessoriesView.findViewById(R.id.tv_accessories_title);
        holder.titleView.setText(accessory.skuName);
// 价格
        holder.priceView = accessoriesView.findViewById(R.id.tv_accessories_price);
        holder.priceView.getPaint().setFakeBoldText(true);
        // The price uses the accessory's own priceSymbol and getRealPrice rather than the region's
        // currency symbol.
        holder.priceView.setText(String.format(getResources().getString(R.string.store_sku_price), accessory.priceSymbol, RmStoreCommonUtils.formatPrice(accessory.getRealPrice())));
        return holder;
    }

    private void onItemClick(int position, View view) {
        // Items whose showStatus is not 1 cannot be toggled.
        if (accessories.get(position).showStatus != 1) {
            return;
        }
        SkuAccessoriesEntity accessoriesEntity = accessories.get(position);
        // Flips the entity's check flag in place and restyles only this row, then notifies the
        // listener.
        accessoriesEntity.check = !accessoriesEntity.check;
        ViewHolder holder = holders.get(position);
        holder.itemView.setBackgroundResource(accessoriesEntity.check ?
                R.drawable.store_common_radius8_ffffff_stroke_000000 : R.drawable.store_common_radius8_f9f9f9);
        if (changeListener != null) {
            changeListener.onItemChecked();
        }
    }

    private void onCoverClick(SkuAccessoriesEntity accessoriesEntity, View view) {
        // The view's context must be an Activity; the cast fails otherwise.
        ProductDetailActivity.launch((Activity) getContext(), accessoriesEntity.productId, "productDetail");
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private class ViewHolder {
        int position;
        View itemView;
        ImageView coverView;
        TextView titleView;
        TextView priceView;
    }

    public List<DetailsOrderPostSkuEntity> getCheck() {
        List<DetailsOrderPostSkuEntity> list = new ArrayList<>();
        // Walks the whole accessories list, so an item beyond the first three counts too if its
        // flag is set.
        for (int i = 0; i < accessories.size(); i++) {
            if (accessories.get(i).check) {
                DetailsOrderPostSkuEntity detailsOrder = new DetailsOrderPostSkuEntity();
                SkuAccessoriesEntity skuAccessoriesEntity = accessories.get(i);
                detailsOrder.skuId = skuAccessoriesEntity.skuId;
                detailsOrder.price = skuAccessoriesEntity.price;
                detailsOrder.realPrice = skuAccessoriesEntity.getRealPrice();
                // Each selected accessory is posted with a count of one.
                detailsOrder.count = 1;
                // Limit-offer state and code are copied only when a config exists and its
                // actStatus is neither 2 nor 3.
                if (skuAccessoriesEntity.actLimitOfferConfig != null && skuAccessoriesEntity.actLimitOfferConfig.actStatus != 2 && skuAccessoriesEntity.actLimitOfferConfig.actStatus != 3) {
                    detailsOrder.limitOfferState = skuAccessoriesEntity.actLimitOfferConfig.actStatus;
                    detailsOrder.limitOfferCode = skuAccessoriesEntity.actLimitOfferConfig.actCode;
                }
                list.add(detailsOrder);
            }
        }
        return list;
    }

    /**
     * onItemChecked fires when an available row is toggled, and onMoreClick when the more entry is
     * tapped.
     */
    public interface OnChangeListener {
        void onItemChecked();

        void onMoreClick();
    }
}
