/*
 * Renders one protection group as an optional bold title above one card per protection, with at
 * most one card selected at a time. bindGroup rebuilds the cards and clears the selection.
 * updateGroup swaps in new entity data of the same length and redraws through refreshItems,
 * keeping the current selection. Cards whose showStatus is not 1 are drawn at 40% opacity and
 * ignore taps. Every selection change fires the CommonSingleListener, and the parent reads the
 * choice through getCheck and getCheckPrice.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuProtectionEntity;
import com.rm.store.buy.model.entity.SkuProtectionGroupEntity;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐,保险
 */
public class ProductChooseProtectionsItemView extends FrameLayout {

    /**
     * itemHolders and protectionList stay index-aligned: bindGroup clears and refills both
     * together, and updateGroup only accepts a list of the same length.
     */
    private final List<ViewHolder> itemHolders = new ArrayList<>();
    private final List<SkuProtectionEntity> protectionList = new ArrayList<>();
    private TextView groupTitle;
    private LinearLayout contentLayout;
    private CommonSingleListener<Void> onChangeListener;
    /**
     * Index of the selected card, or -1 for none; updateGroup keeps it, while bindGroup resets it.
     */
    private int checkedIndex = -1;

    public ProductChooseProtectionsItemView(Context context) {
        this(context, null);
    }


    public ProductChooseProtectionsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductChooseProtectionsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //重设 root view
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_choose_protection, this, false);
        //标题
        groupTitle = rootView.findViewById(R.id.tv_protection_group_title);
        groupTitle.getPaint().setFakeBoldText(true);
        //内容
        contentLayout = rootView.findViewById(R.id.ll_protection_content);
        addView(rootView);
    }

    public void setOnChangeListener(CommonSingleListener<Void> onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void bindGroup(SkuProtectionGroupEntity groupEntity) {
        checkedIndex = -1;
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        itemHolders.clear();
        protectionList.clear();
        // A null group, a null list and an empty list all hide this view after the old cards are
        // cleared, so no stale card or selection survives.
        if (groupEntity == null || groupEntity.protectionDetailSkuInfoList == null || groupEntity.protectionDetailSkuInfoList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        protectionList.addAll(groupEntity.protectionDetailSkuInfoList);
        setVisibility(View.VISIBLE);
        //标题
        groupTitle.setVisibility(TextUtils.isEmpty(groupEntity.groupName) || !groupEntity.showStatus ? View.GONE : View.VISIBLE);
        groupTitle.setText(groupEntity.groupName);
        //items
        for (int i = 0; i < protectionList.size(); i++) {
            ViewHolder itemHolder = createItemHolder(protectionList.get(i), i);
            contentLayout.addView(itemHolder.rootView);
            itemHolders.add(itemHolder);
        }
    }

    /**
     * 刷新 item
     * 仅在数量与当前列表一致时更新数据
     */
    public void updateGroup(SkuProtectionGroupEntity groupEntity) {
        // A length mismatch is ignored because holders are reused by position; a group whose
        // length changes has to go through bindGroup instead.
        if (groupEntity == null || groupEntity.protectionDetailSkuInfoList == null || groupEntity.protectionDetailSkuInfoList.size() != protectionList.size()) {
            return;
        }
        //更新数据
        protectionList.clear();
        protectionList.addAll(groupEntity.protectionDetailSkuInfoList);
        refreshItems();
    }

    /**
     * 创建 item
     */
    private ViewHolder createItemHolder(SkuProtectionEntity entity, int index) {
        ViewHolder holder = new ViewHolder();
        holder.index = index;
        holder.rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_choose_protection, contentLayout, false);
        // showStatus 1 marks a selectable card. Any other value dims the card to 0.4 alpha, and
        // selectItem refuses it.
        holder.rootView.setAlpha(entity.showStatus == 1 ? 1f : 0.4f);
        // The lambda captures the card's position, which selectItem then uses against both
        // protectionList and itemHolders.
        holder.rootView.setOnClickListener(v -> onItemClick(index, v));
        // 封面
        holder.coverImage = holder.rootView.findViewById(R.id.iv_protection_cover);
        ImageManager.getInstance().loadAuto(getContext(), entity.imageUrl, holder.coverImage);
        // 标题
        holder.titleText = holder.rootView.findViewById(R.id.tv_protection_title);
        holder.titleText.getPaint().setFakeBoldText(true);
        holder.titleText.setText(entity.protectionSkuName);
        // 直降
        float discountPrice = BigDecimalUtil.subtract(entity.originPrice, entity.nowPrice);
        holder.discountPriceText = holder.rootView.findViewById(R.id.tv_protection_discount_price);
        holder.discountPriceText.getPaint().setFakeBoldText(true);
        holder.discountPriceText.setText(String.format(getResources().getString(R.string.store_sku_reduce_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(discountPrice)));
        holder.discountPriceText.setVisibility(discountPrice > 0 ? View.VISIBLE : View.GONE);
        // 现价
        holder.nowPriceText = holder.rootView.findViewById(R.id.tv_protection_now_price);
        holder.nowPriceText.getPaint().setFakeBoldText(true);
        holder.nowPriceText.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.nowPrice)));
        return holder;
    }

    private void onItemClick(int index, View rootView) {
        selectItem(index);
    }

    /**
     * 选中 item
     */
    private void selectItem(int index) {
        int itemCount = protectionList.size();
        if (itemCount == 0) {
            return;
        }
        if (index < 0 || index >= itemCount) {
            return;
        }
        // Taps on cards that are not available are dropped without notifying the listener.
        if (protectionList.get(index).showStatus != 1) {
            return;
        }

        // Tapping the selected card again deselects it, while tapping another card outlines it and
        // restores the previous card's white background. Example: with card 2 selected, tapping 0
        // outlines 0, whitens 2 and sets checkedIndex to 0; tapping 0 again sets it to -1.
        if (checkedIndex == index) {
            // 再次点击，取消选中
            itemHolders.get(checkedIndex).rootView.setBackgroundResource(R.drawable.store_common_radius8_white);
            checkedIndex = -1;
        } else {
            itemHolders.get(index).rootView.setBackgroundResource(R.drawable.store_common_radius8_ffffff_stroke_000000);
            if (checkedIndex >= 0 && checkedIndex < itemCount) {
                itemHolders.get(checkedIndex).rootView.setBackgroundResource(R.drawable.store_common_radius8_white);
            }
            checkedIndex = index;
        }
        if (onChangeListener != null) {
            // The listener receives null and fires for both selecting and deselecting.
            onChangeListener.change(null);
        }
    }

    /*****
     * 刷新不可用状态
     */
    public void refreshItems() {
        int itemCount = protectionList.size();
        for (int i = 0; i < itemCount; i++) {
            ViewHolder itemHolder = itemHolders.get(i);
            SkuProtectionEntity itemData = protectionList.get(i);
            itemHolder.rootView.setAlpha(itemData.showStatus == 1 ? 1f : 0.4f);
            // The outline follows checkedIndex, so a selection made before updateGroup is redrawn
            // at the same position.
            itemHolder.rootView.setBackgroundResource(checkedIndex == itemHolder.index ? R.drawable.store_common_radius8_ffffff_stroke_000000 : R.drawable.store_common_radius8_white);
        }
    }

    public Map<String, String> getCheck() {
        int itemCount = protectionList.size();
        // Returning null instead of an empty map signals no selection, and the parent skips such
        // groups.
        if (itemCount == 0 || checkedIndex < 0 || checkedIndex >= itemCount) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        SkuProtectionEntity entity = protectionList.get(checkedIndex);
        // Gives a single entry keyed by protectionSkuId with protectionNo as its value, so the
        // parent can merge groups with putAll.
        map.put(entity.protectionSkuId, entity.protectionNo);
        return map;
    }


    public float getCheckPrice() {
        int itemCount = protectionList.size();
        if (itemCount == 0 || checkedIndex < 0 || checkedIndex >= itemCount) {
            // No selection contributes 0, so the parent can sum all groups directly.
            return 0f;
        }
        return protectionList.get(checkedIndex).nowPrice;
    }

    public static class ViewHolder {
        int index;
        View rootView;
        ImageView coverImage;
        TextView titleText;
        TextView discountPriceText;//直降
        TextView nowPriceText;//现价
    }

    public interface OnChangeListener {
    }
}
