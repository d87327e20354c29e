/*
 * A vertical LinearLayout that shows category products by inflating one child view per item, not
 * by recycling views. Each setData call removes every existing child and then rebuilds the list
 * from the given data. The constructor computes a fixed item width once, from the screen width
 * minus two dimension resources. Each child shows a cover, at most one tag, the name, an optional
 * description and the price, with an optional struck-through original price. Clicking a child
 * passes that item's resource and skuId to the registered listener.
 */
package com.rm.store.category.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.category.model.entity.CategoryEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.List;

/**
 * 描述: 类目商品列表view
 */
public class CategoryProductListView extends LinearLayout {
    //item点击监听
    private OnItemClickListener itemClickListener;

    /**
     * Set only by computeItemWidth, which runs only in the constructor, so every child created
     * later uses the same width.
     */
    private int itemWidth;

    public CategoryProductListView(Context context) {
        this(context, null);
    }

    public CategoryProductListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        computeItemWidth();
    }

    /**
     * 计算view Item 宽度
     */
    private void computeItemWidth() {
        // If dp_96 resolves to 288 px and dp_24 to 72 px on a 1080 px screen, the item width is
        // 1080 - 288 - 72 = 720 px.
        int margin = getResources().getDimensionPixelOffset(R.dimen.dp_96);
        int itemPadding = getResources().getDimensionPixelOffset(R.dimen.dp_24);
        int recycleViewWidth = ScreenUtils.getScreenWidth() - margin;
        itemWidth = recycleViewWidth - itemPadding;
    }

    /**
     * 填充数据
     *
     * @param dataList 加载的数据
     */
    public void setData(List<CategoryEntity.ContentBean.ItemsBean> dataList) {
        // Children are removed before the empty check, so null or empty data leaves the view empty
        // instead of showing the old items.
        removeAllViews();
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        int index, size = dataList.size();
        setOrientation(VERTICAL);
        for (index = 0; index < size; index++) {
            View itemView = createItemView(index, dataList.get(index));
            addView(itemView);
        }
    }

    private View createItemView(int position, CategoryEntity.ContentBean.ItemsBean item) {
        // Inflating with this as the parent but without attaching lets the XML layout params be
        // built for this layout, so the cast below works; the null branch covers a layout that has
        // no params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_category_child_grid, this, false);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = this.itemWidth;
        view.setLayoutParams(layoutParams);
        ImageView coverView = view.findViewById(R.id.iv_cover);
        TextView tagTextView = view.findViewById(R.id.tv_tag);
        ImageView tagImageView = view.findViewById(R.id.iv_tag);
        TextView titleView = view.findViewById(R.id.tv_name);
        TextView desView = view.findViewById(R.id.tv_desc);
        TextView priceView = view.findViewById(R.id.tv_current_price);
        TextView originPriceView = view.findViewById(R.id.tv_original_price);
        int tagType = item.tagType;
        // tagType 2 shows the new-product label in white and tagType 3 the hot-product label in
        // black, each with its own background; any other type hides the text tag.
        if (tagType == 2 || tagType == 3) {
            tagTextView.setVisibility(View.VISIBLE);
            if (tagType == 2) {
                tagTextView.setText(R.string.store_new_product);
                tagTextView.setTextColor(Color.WHITE);
                tagTextView.setBackgroundResource(R.drawable.store_common_tag_tl8_br8_000000);
            } else {
                tagTextView.setText(R.string.store_hot_product);
                tagTextView.setTextColor(Color.BLACK);
                tagTextView.setBackgroundResource(R.drawable.store_common_tag_tl8_br8_ffc915);
            }
        } else {
            tagTextView.setVisibility(View.GONE);
        }

        // 商品标签
        if (tagType == 4 && !TextUtils.isEmpty(item.tagImageUrl)) {
            tagImageView.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadAuto(getContext(), item.tagImageUrl, tagImageView);
        } else {
            tagImageView.setVisibility(View.GONE);
        }

        // The same default drawable is passed for both trailing image arguments.
        ImageManager.getInstance().loadAutoWithSize(getContext(), item.mainImage, coverView,
                R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        // An empty description hides the view, but its text is still set, so the view never keeps
        // text from an earlier item.
        desView.setVisibility(TextUtils.isEmpty(item.shortDesc) ? View.GONE : View.VISIBLE);
        desView.setText(item.shortDesc);
        titleView.setText(item.productName);
        titleView.getPaint().setFakeBoldText(true);
        // hasOriginPrice controls both whether the original price is visible and whether it is
        // filled and struck through; the current price is formatted the same way in both branches.
        originPriceView.setVisibility(item.hasOriginPrice() ? View.VISIBLE : View.GONE);
        priceView.getPaint().setFakeBoldText(true);
        if (item.hasOriginPrice()) {
            priceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(item.getPrice())));
            originPriceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(item.originPrice)));
            originPriceView.getPaint().setStrikeThruText(true);
        } else {
            priceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(item.getPrice())));
        }
        // The listener field is read when the click happens, so a listener set after setData still
        // receives clicks.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // The item's resource value is passed as the first parameter, which the
                    // interface names productId.
                    itemClickListener.onClick(item.resource, item.skuId);
                }
            }
        });
        return view;
    }

    //设置item点击监听
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // A null argument is ignored, so an existing listener stays in place.
        if (null != itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    public interface OnItemClickListener {
        /**
         * 点击item
         *
         * @param productId productId
         * @param skuId     skuId
         */
        void onClick(String productId, String skuId);
    }
}
