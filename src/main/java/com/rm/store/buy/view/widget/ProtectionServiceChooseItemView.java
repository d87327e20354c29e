/*
 * Shows one group of protection plans as a list of cards and lets the user check at most one card
 * in the group. bindGroup rebuilds the cards from the group's plan list and keeps entities and
 * viewHolders in the same order, so one index reaches a card and its plan. A click goes through
 * selectItem, which toggles the check, repaints the affected backgrounds and then calls the
 * listener with no payload. Callers then read the choice back through getCheck, getCheckPrice or
 * getItemData, and each of these returns null or 0 while curCheckIndex is -1.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.rule.common.CommonSingleListener;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuProtectionEntity;
import com.rm.store.buy.model.entity.SkuProtectionGroupEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtectionServiceChooseItemView extends FrameLayout {

    /**
     * 标题
     */
    private TextView tvGroupTitle;
    /**
     * content
     */
    private LinearLayout llContent;
    /**
     * 列表item
     */
    private final List<ViewHolder> viewHolders = new ArrayList<>();
    /**
     * 列表实体
     */
    private final List<SkuProtectionEntity> entities = new ArrayList<>();
    /**
     * 当前选中的索引
     */
    private int curCheckIndex = -1;
    /**
     * 事件监听
     */
    private CommonSingleListener<Void> listener;

    public interface OnChangeListener {
    }

    /**
     * Pairs an inflated card with its position, which equals its position in both entities and
     * viewHolders.
     */
    public static class ViewHolder {
        /**
         * view
         */
        View itemView;
        /**
         * 索引
         */
        int index;
    }

    public ProtectionServiceChooseItemView(Context context) {
        this(context, null);
    }

    public ProtectionServiceChooseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtectionServiceChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Any existing params are kept but forced to full width and content height; when none
        // exist yet, new params of that shape are made.
        LayoutParams params = (LayoutParams) this.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
        // Inflated with attachToRoot false and then added by hand, so rootView is the layout root
        // and its children can be looked up from it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_purchase_protection_choose, this, false);
        tvGroupTitle = rootView.findViewById(R.id.tv_protection_group_title);
        llContent = rootView.findViewById(R.id.ll_protection_content);
        addView(rootView);
    }

    public void setOnChangeListener(CommonSingleListener<Void> listener) {
        this.listener = listener;
    }

    public void bindGroup(SkuProtectionGroupEntity data) {
        // Everything from the previous group is dropped first, including the check, so an old
        // index cannot point into the new lists.
        curCheckIndex = -1;
        if (llContent.getChildCount() > 0) {
            llContent.removeAllViews();
        }
        viewHolders.clear();
        entities.clear();
        // An absent or empty group hides the whole view, and the lists stay empty, so the getters
        // return null or 0.
        if (data == null
                || data.protectionDetailSkuInfoList == null
                || data.protectionDetailSkuInfoList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        entities.addAll(data.protectionDetailSkuInfoList);
        setVisibility(VISIBLE);
        tvGroupTitle.setVisibility(TextUtils.isEmpty(data.groupName) ? View.GONE : View.VISIBLE);
        tvGroupTitle.setText(data.groupName);
        // Cards are added in list order, so card i, entities.get(i) and viewHolders.get(i) all
        // describe the same plan.
        for (int i = 0; i < entities.size(); i++) {
            SkuProtectionEntity itemData = entities.get(i);
            ViewHolder holder = createItemView(itemData, i);
            llContent.addView(holder.itemView);
            viewHolders.add(holder);
        }
    }

    private ViewHolder createItemView(SkuProtectionEntity data, int index) {
        ViewHolder holder = new ViewHolder();
        holder.index = index;
        holder.itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_purchase_protection_choose, llContent, false);
        // showStatus 1 marks an available plan: its card gets the same background selectItem uses
        // for an unchecked card, and its texts get full opacity. Any other value gets a different
        // background, and its texts are drawn at 0.4 alpha.
        holder.itemView.setBackgroundResource(data.showStatus == 1
                ? R.drawable.store_common_radius8_stroke_e2e2e2
                : R.drawable.store_common_radius8_f5f5f5_stroke_e2e2e2);
        // The lambda captures the index fixed at bind time, so each click reports the position of
        // its own card.
        holder.itemView.setOnClickListener(v -> onItemClick(index, v));
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        tvTitle.setText(data.protectionSkuName);
        TextView tvDescription = holder.itemView.findViewById(R.id.tv_description);
        tvDescription.setText(data.shortDesc);
        tvTitle.setAlpha(data.showStatus == 1 ? 1 : 0.4f);
        //原价
        TextView tvOriginPrice = holder.itemView.findViewById(R.id.tv_protection_origin_price);
        // Strike-through marks this as the crossed-out former price; the anti-alias flag is set
        // again because setFlags replaces every paint flag.
        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvOriginPrice.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(data.originPrice)));
        tvOriginPrice.setAlpha(data.showStatus == 1 ? 1 : 0.4f);
        // The original price shows only when it is higher. For example, originPrice 999 and
        // nowPrice 799 show both prices, while equal prices show only the current one.
        tvOriginPrice.setVisibility(data.originPrice > data.nowPrice ? View.VISIBLE : View.GONE);
        //现价
        TextView tvNowPrice = holder.itemView.findViewById(R.id.tv_protection_now_price);
        tvNowPrice.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(data.nowPrice)));
        tvNowPrice.setAlpha(data.showStatus == 1 ? 1 : 0.4f);
        return holder;
    }

    private void onItemClick(int index, View view) {
        selectItem(index);
    }

    private void selectItem(int newCheck) {
        int itemCount = entities.size();
        if (itemCount == 0) {
            return;
        }
        // Out-of-range indexes are ignored without calling the listener.
        if (newCheck < 0 || newCheck >= itemCount) {
            return;
        }
        SkuProtectionEntity itemEntity = entities.get(newCheck);
        // 不可用
        if (itemEntity.showStatus != 1) {
            return;
        }
        // Clicking the checked card again unchecks it and leaves nothing checked. Clicking another
        // card checks it and resets the old one. For example, with card 1 checked, a click on card
        // 2 gives card 2 the checked background, returns card 1 to the unchecked one and sets
        // curCheckIndex to 2.
        if (curCheckIndex == newCheck) {
            viewHolders.get(curCheckIndex).itemView.setBackgroundResource(R.drawable.store_common_radius8_stroke_e2e2e2);
            curCheckIndex = -1;
        } else {
            viewHolders.get(newCheck).itemView.setBackgroundResource(R.drawable.store_common_radius8_fff9e7_stroke_ffc915);
            if (curCheckIndex >= 0 && curCheckIndex < itemCount) {
                viewHolders.get(curCheckIndex).itemView.setBackgroundResource(R.drawable.store_common_radius8_stroke_e2e2e2);
            }
            curCheckIndex = newCheck;
        }
        // The event carries no data, so the receiver learns the new state by calling the getters.
        if (null != listener) {
            listener.change(null);
        }
    }

    /**
     * 获取选中的数据
     */
    public Map<String, String> getCheck() {
        // Returns a one-entry map from the checked plan's protectionSkuId to its protectionNo, or
        // null when nothing is checked.
        int itemCount = entities.size();
        if (itemCount == 0) {
            return null;
        }
        if (curCheckIndex < 0 || curCheckIndex >= itemCount) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        SkuProtectionEntity data = entities.get(curCheckIndex);
        map.put(data.protectionSkuId, data.protectionNo);
        return map;
    }

    /**
     * 获取当前选中项的价格
     */
    public float getCheckPrice() {
        // 0 means nothing is checked here, so a checked plan whose nowPrice is 0 gives the same
        // result.
        int itemCount = entities.size();
        if (itemCount == 0) {
            return 0;
        }
        if (curCheckIndex < 0 || curCheckIndex >= itemCount) {
            return 0;
        }
        return entities.get(curCheckIndex).nowPrice;
    }

    /**
     * Returns the checked plan entity itself, or null when nothing is checked.
     */
    public SkuProtectionEntity getItemData() {
        int itemCount = entities.size();
        if (itemCount == 0) {
            return null;
        }
        if (curCheckIndex < 0 || curCheckIndex >= itemCount) {
            return null;
        }
        return entities.get(curCheckIndex);
    }
}
