/*
 * Shows a product list as a horizontally scrolling row of cards. initView builds a
 * HorizontalRecyclerView with a horizontal LinearLayoutManager and an inner adapter that starts
 * with an empty list. setData keeps the entity, hides the view when there are no items, and
 * otherwise sets the background and hands the items to the adapter. While binding each card, the
 * adapter reads the kept entity's show_price_underline flag, so the entity is stored before the
 * data change triggers a rebind. Tapping a card opens the product detail screen.
 */
package com.rm.store.toybrick.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.widget.HorizontalRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.toybrick.model.entity.ToyBrickCommonProductEntity;
import com.rm.store.toybrick.model.entity.ToyBrickProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品样式五View
 * 横向可滑动列表
 */
public class ToyBrickProductStyle5View extends FrameLayout {
    // 列表
    private RecyclerView recyclerView;
    // 适配器
    private Adapter adapter;
    // 商品实体
    private ToyBrickProductEntity productEntity;

    public ToyBrickProductStyle5View(Context context) {
        this(context, null);
    }

    public ToyBrickProductStyle5View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToyBrickProductStyle5View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void initView() {
        recyclerView = new HorizontalRecyclerView(getContext());
        LayoutParams recyclerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bottom margin leaves a gap under the row of cards inside this frame.
        recyclerParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        recyclerView.setLayoutParams(recyclerParams);
        // 使用线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // 设置适配器
        adapter = new Adapter(getContext(), R.layout.store_item_toy_brick_product_style5_item, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        addView(recyclerView);
    }


    public void setData(ToyBrickProductEntity productEntity) {
        // The entity is stored before the visibility check because the adapter's bindItem reads
        // show_price_underline from it.
        this.productEntity = productEntity;
        // The view is hidden for a null entity, a null item_list or an empty item_list. In these
        // cases the adapter keeps whatever list it held before.
        if (productEntity == null || productEntity.item_list == null || productEntity.item_list.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // 设置背景颜色
            setBackgroundColor(Color.parseColor(productEntity.getBackgroundColorWithDefaultF4()));
            adapter.updateData(productEntity.item_list);
        }
    }


    /**
     * The adapter binds product cards from the shared item layout and reads the outer view's
     * productEntity while binding.
     */
    private class Adapter extends CommonAdapter<ToyBrickCommonProductEntity> {
        // 两边间距
        private final int edgePadding;
        // 内部间距
        private final int innerPadding;

        Adapter(Context context, int layoutId, List<ToyBrickCommonProductEntity> datas) {
            super(context, layoutId, datas);
            // Both paddings are read once from dimension resources and reused for every bind.
            edgePadding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            innerPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        }

        @Override
        protected void convert(ViewHolder holder, ToyBrickCommonProductEntity item, int position) {
            bindItem(holder, item, position);
        }

        protected void bindItem(ViewHolder holder, ToyBrickCommonProductEntity entity, int position) {
            View root = holder.getConvertView();

            // Spacing is applied as padding, not as item decorations. The first card gets edge
            // padding on the left and inner padding on the right, the last card gets edge padding
            // on the right, and middle cards get inner padding on the right. With three cards this
            // gives 8|A|6, B|6, C|8 in the dp resources. A single card takes the first branch
            // only.
            if (position == 0) {
                root.setPadding(edgePadding, 0, innerPadding, 0);
            } else if (position == mDatas.size() - 1) {
                root.setPadding(0, 0, edgePadding, 0);
            } else {
                root.setPadding(0, 0, innerPadding, 0);
            }
            // 加载图片
            ImageManager.getInstance().loadAutoWithSize(mContext, entity.firstOverviewUrl, holder.getView(R.id.iv_cover),
                    R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            // 标签
            holder.setVisible(R.id.tv_tag, !TextUtils.isEmpty(entity.tag));
            holder.setText(R.id.tv_tag, entity.tag);
            // 标题
            holder.setText(R.id.tv_title, entity.productName);
            // 现价
            holder.setText(R.id.tv_price, String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(entity.getCurrentPrice()) :
                            RmStoreCommonUtils.formatPrice(entity.getCurrentPrice())));

            TextView delTv = holder.getView(R.id.tv_price_del);
            // setFlags replaces every paint flag with strike-through plus anti-alias, so the
            // original price is drawn crossed out.
            delTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                    Paint.ANTI_ALIAS_FLAG);
            delTv.setText(String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(entity.getOriginalPrice()) :
                            RmStoreCommonUtils.formatPrice(entity.getOriginalPrice())));
            // The crossed-out price is hidden when the original price is 0, when it equals the
            // current price, or when the entity turns underlining off. For example, original 199
            // and current 149 with the flag on shows it; original 149 and current 149 hides it.
            delTv.setVisibility(entity.getOriginalPrice() == 0 || entity.getOriginalPrice() == entity.getCurrentPrice() ||
                    !productEntity.show_price_underline ? GONE : VISIBLE);

            // The listener is set again on every bind, so a recycled view always opens the entity
            // it currently shows.
            holder.getConvertView().setOnClickListener(view -> onItemClick(entity, view));
        }

        /**
         * 点击商品进入详情页
         */
        private void onItemClick(ToyBrickCommonProductEntity entity, View view) {
            // The adapter's context must be an Activity; any other context makes this cast throw
            // ClassCastException.
            ProductDetailActivity.launch((Activity) mContext, entity.productId, entity.skuId, "toy_brick");
        }

        /**
         * 更新数据
         */
        void updateData(List<ToyBrickCommonProductEntity> list) {
            // The list is cleared and refilled with a copy of the new list's contents, and a null
            // list leaves it empty. notifyDataSetChanged then rebinds every card, which also
            // recomputes the first-card and last-card padding.
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(list);
            }
            notifyDataSetChanged();
        }
    }
}
