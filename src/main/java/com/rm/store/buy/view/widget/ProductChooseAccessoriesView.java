/*
 * Accessory picker on a product page: a bold title above a vertical list of accessory cards, each
 * showing a cover, a name and a price. setData rebuilds the cards and keeps its own list of
 * entities, index-aligned with a list of view holders. Tapping an available card (showStatus 1)
 * toggles its check flag and border, then notifies the change listener. Tapping the cover opens
 * that accessory's product page. updateData swaps in entities of the same count and refreshItems
 * restyles the cards without rebuilding them. getCheck turns the checked entities into order-post
 * entries. The view stays hidden until it gets non-empty data.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * 商品详情 选择配件
 */

public class ProductChooseAccessoriesView extends LinearLayout  {

    private LinearLayout accessoriesContainer;

    /**
     * holders.get(i) is always the card for accessories.get(i); refreshItems and onItemChecked
     * index both lists with the same position.
     */
    private List<ViewHolder> holders = new ArrayList<>();
    private List<SkuAccessoriesEntity> accessories = new ArrayList<>();

    public ProductChooseAccessoriesView(Context context) {
        this(context, null);
    }

    public ProductChooseAccessoriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductChooseAccessoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initTitle();
        initContainer();
        // Hidden until setData receives at least one accessory.
        setVisibility(GONE);
    }

    private void initLayout() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_8));
        setOrientation(VERTICAL);
    }

    private void initTitle() {
        TextView title = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        title.setLayoutParams(layoutParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(getResources().getColor(R.color.black));
        title.setTextSize(TextSizeConstants.SIZE_TITLE);
        title.getPaint().setFakeBoldText(true);
        title.setText(getResources().getString(R.string.store_accessories));
        addView(title);
    }

    private void initContainer() {
        accessoriesContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        accessoriesContainer.setLayoutParams(layoutParams);
        accessoriesContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);
        accessoriesContainer.setOrientation(VERTICAL);
        addView(accessoriesContainer);
    }

    public void setData(List<SkuAccessoriesEntity> accessories) {
        // Cards, holders and stored entities are cleared together so the three stay aligned.
        if (accessoriesContainer.getChildCount() > 0) {
            accessoriesContainer.removeAllViews();
            holders.clear();
            this.accessories.clear();
        }
        if (accessories == null || accessories.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Only the list is copied; the entity objects are shared with the caller, so toggling
        // check changes the caller's objects too.
        this.accessories.addAll(accessories);
        setVisibility(VISIBLE);
        int size = this.accessories.size();
        for (int i = 0; i < size; i++) {
            SkuAccessoriesEntity entity = this.accessories.get(i);
            ViewHolder holder = createItemView(entity, i);
            accessoriesContainer.addView(holder.itemView);
            holders.add(holder);
        }
    }

    public void updateData(List<SkuAccessoriesEntity> accessories) {
        // The cards cannot be rebuilt here, so a null list or one of a different length is
        // ignored: three cards and four new entities leave everything unchanged.
        if (accessories == null || accessories.size() != this.accessories.size()) {
            return;
        }
        this.accessories.clear();
        this.accessories.addAll(accessories);
        refreshItems();
    }


    /**
     * Only alpha (1 when showStatus is 1, otherwise 0.4) and the checked or unchecked background
     * are updated; the cover, title and price keep the values from setData.
     */
    public void refreshItems() {
        int size = this.accessories.size();
        for (int i = 0; i < size; i++) {
            ViewHolder holder = holders.get(i);
            SkuAccessoriesEntity entity = this.accessories.get(i);

            holder.itemView.setAlpha(entity.showStatus == 1 ? 1f : 0.4f);

            holder.itemView.setBackgroundResource(entity.check ? R.drawable.store_common_radius8_ffffff_stroke_000000 : R.drawable.store_common_radius8_f9f9f9);
        }
    }

    private ViewHolder createItemView(SkuAccessoriesEntity entity, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.position = position;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.store_item_product_details_choose_accessories, this, false);
        viewHolder.itemView = view;
        viewHolder.itemView.setAlpha(entity.showStatus == 1 ? 1f : 0.4f);
        // The card click looks up the entity by position in the current list, so it follows
        // updateData. The cover click uses the entity captured here.
        viewHolder.itemView.setOnClickListener(v -> onItemChecked(position, v));

        viewHolder.coverImage = view.findViewById(R.id.iv_accessories_cover);
        // The cover is its own clickable view, so a tap on it opens the product page and does not
        // toggle the card.
        viewHolder.coverImage.setOnClickListener(v -> openProductDetail(entity, v));
        ImageManager.getInstance().loadWithSize(getContext(), entity.getFirstOverviewUrl(), viewHolder.coverImage, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);

        viewHolder.titleText = view.findViewById(R.id.tv_accessories_title);
        viewHolder.titleText.setText(entity.skuName);

        viewHolder.priceText = view.findViewById(R.id.tv_accessories_price);
        viewHolder.priceText.getPaint().setFakeBoldText(true);
        // The price line combines the entity's currency symbol with its formatted real price.
        viewHolder.priceText.setText(String.format(getResources().getString(R.string.store_sku_price), entity.priceSymbol, RmStoreCommonUtils.formatPrice(entity.getRealPrice())));

        return viewHolder;
    }

    private void onItemChecked(int position, View view) {
        SkuAccessoriesEntity accessories = this.accessories.get(position);
        // Unavailable accessories cannot be toggled.
        if (accessories.showStatus != 1) {
            return;
        }
        accessories.check = !accessories.check;
        holders.get(position).itemView.setBackgroundResource(accessories.check ? R.drawable.store_common_radius8_ffffff_stroke_000000 : R.drawable.store_common_radius8_f9f9f9);
        // Fired after each toggle, once the check flag and the background have changed.
        if (changeListener != null) {
            changeListener.change();
        }
    }

    private void openProductDetail(SkuAccessoriesEntity entity, View view) {
        // The context is cast to Activity, so the view must be hosted by one.
        ProductDetailActivity.launch((Activity) getContext(), entity.productId, "productDetail");
    }


    private OnChangeListener changeListener;

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void change();
    }

    /**
     * Builds one entry per checked accessory, each with count 1. With three accessories where the
     * first and third are checked, two entries come back in list order. Limit-offer state and code
     * are copied only when a config exists and its actStatus is neither 2 nor 3.
     */
    public List<DetailsOrderPostSkuEntity> getCheck() {
        List<DetailsOrderPostSkuEntity> list = new ArrayList<>();
        for (int i = 0; i < accessories.size(); i++) {
            if (accessories.get(i).check) {
                DetailsOrderPostSkuEntity skuEntity = new DetailsOrderPostSkuEntity();
                SkuAccessoriesEntity entity = accessories.get(i);

                skuEntity.skuId = entity.skuId;
                skuEntity.price = entity.price;
                skuEntity.realPrice = entity.getRealPrice();
                skuEntity.count = 1;
                if (entity.actLimitOfferConfig !=null && entity.actLimitOfferConfig.actStatus!=2 && entity.actLimitOfferConfig.actStatus!=3) {
                    skuEntity.limitOfferState=entity.actLimitOfferConfig.actStatus;
                    skuEntity.limitOfferCode=entity.actLimitOfferConfig.actCode;
                }

                list.add(skuEntity);
            }
        }

        return list;
    }

    /**
     * Holds the inflated card and the sub-views set up for one accessory.
     */
    private class ViewHolder {
        int position;

        View itemView;
        ImageView coverImage;
        TextView titleText;
        TextView priceText;
    }
}
