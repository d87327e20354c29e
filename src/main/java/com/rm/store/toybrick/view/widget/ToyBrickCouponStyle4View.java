/*
 * Shows a horizontally scrolling row of coupon cards that fills the parent width and hides itself
 * when there is nothing to show. bindData stores the block entity and its position, sets the block
 * background color and hands the item list to the inner adapter, which rebinds every card. For
 * each card the adapter tints the two oval views with the block background color and applies edge
 * or inner padding. It then calls the optional OnViewRefreshListener with the holder, which is how
 * the card's other views get filled. Register the listener before bindData so the first bind
 * already reaches it.
 */
package com.rm.store.toybrick.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.widget.HorizontalRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.toybrick.model.entity.ToyBrickCommonCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积木-优惠券样式4布局
 */
public class ToyBrickCouponStyle4View extends FrameLayout {

    private RecyclerView recyclerView;

    private Adapter adapter;

    /**
     * Block entity from the latest bindData. The adapter reads its background color for every
     * card, so it must be non-null whenever cards are bound.
     */
    private ToyBrickCouponEntity couponEntity;

    /**
     * Position of this block as passed to bindData, forwarded unchanged to the listener as
     * entityPosition.
     */
    private int couponPosition;

    private OnViewRefreshListener refreshListener;

    public ToyBrickCouponStyle4View(Context context) {
        this(context, null);
    }

    public ToyBrickCouponStyle4View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToyBrickCouponStyle4View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFullWidthLayout();
        initViews();
    }

    /**
     * 占满父布局宽度
     */
    private void setFullWidthLayout() {
        // Called from the constructor. When no params exist yet, new FrameLayout params with full
        // width and wrapped height are created; otherwise the existing ones are set to the same
        // sizes.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        recyclerView = new HorizontalRecyclerView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8dp bottom margin leaves space below the row of cards.
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter(getContext(), R.layout.store_item_toy_brick_coupon_style4_item, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    public void bindData(ToyBrickCouponEntity entity, int position) {
        couponEntity = entity;
        couponPosition = position;
        // A null entity, a null list or an empty list all hide the whole view and leave the
        // adapter's previous items untouched.
        if (couponEntity == null || couponEntity.item_list == null || couponEntity.item_list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // entity must supply a valid color.
        setBackgroundColor(Color.parseColor(couponEntity.getBackgroundColorWithDefaultF4()));
        adapter.setItems(couponEntity.item_list);
    }

    public void setOnViewRefreshListener(OnViewRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 适配器
     */
    private class Adapter extends CommonAdapter<ToyBrickCommonCouponEntity> {

        private final int edgePadding;

        private final int itemPadding;

        Adapter(Context context, int mLayoutId, List<ToyBrickCommonCouponEntity> list) {
            super(context, mLayoutId, list);
            // The first and last cards get 16dp on their outer side, and every inner side gets
            // 4dp, so neighbouring cards end up 8dp apart.
            edgePadding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16);
            itemPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        }

        @Override
        protected void convert(ViewHolder holder, ToyBrickCommonCouponEntity entity, int position) {
            bindItem(holder, entity, position);
        }

        protected void bindItem(ViewHolder holder, ToyBrickCommonCouponEntity entity, int position) {
            // Both ovals are recolored on every bind, so recycled cards pick up the current block
            // color.
            setOvalColor(holder.getView(R.id.view_oval_left), couponEntity.getBackgroundColorWithDefaultF4());
            setOvalColor(holder.getView(R.id.view_oval_right), couponEntity.getBackgroundColorWithDefaultF4());
            View convertView = holder.getConvertView();
            // Example with three cards: position 0 gets 16dp left and 4dp right, position 1 gets
            // 4dp on both sides, and position 2 gets 4dp left and 16dp right. A single card takes
            // only the first branch, so its right side gets 4dp.
            if (position == 0) {
                convertView.setPadding(edgePadding, 0, itemPadding, 0);
            } else if (position == mDatas.size() - 1) {
                convertView.setPadding(itemPadding, 0, edgePadding, 0);
            } else {
                convertView.setPadding(itemPadding, 0, itemPadding, 0);
            }
            // Without a listener, a card gets only the oval tint and padding from this class.
            if (refreshListener != null) {
                refreshListener.onRefresh(holder, couponEntity, couponPosition, position);
            }
        }

        void setItems(List<ToyBrickCommonCouponEntity> list) {
            // Rebuilds the list in place. A null list leaves it empty, and notifyDataSetChanged
            // rebinds every card.
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(list);
            }
            notifyDataSetChanged();
        }

        private void setOvalColor(View view, String color) {
            Drawable background = view.getBackground();
            // mutate() gives this view its own drawable state, so setting the color does not
            // change other views that use the same drawable resource. Backgrounds that are not
            // gradients are left alone.
            if (background != null && background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(Color.parseColor(color));
            }
        }
    }

    /**
     * 视图刷新监听器
     */
    public interface OnViewRefreshListener {
        /**
         * entity is the whole coupon block, entityPosition is its position from bindData, and
         * position is the card's index within the row.
         */
        void onRefresh(ViewHolder holder, ToyBrickEntity entity, int entityPosition, int position);
    }
}
