/*
 * Stacks one ProtectionServiceChooseItemView per protection group under a bold title and sums up
 * what the user picked across groups. bindData builds the groups only in the India region. Each
 * child reports a change to onItemChange, which forwards it to this view's listener and then
 * rebuilds the checks list and the price-detail rows from the children. getCheck, getCheckPrice
 * and getSelectedItemsData walk the children of llContent in order instead of reading cached
 * state.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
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

public class ProtectionServiceChooseView extends FrameLayout {
    /**
     * content
     */
    private LinearLayout llContent;
    /**
     * 价格详情容器
     */
    private LinearLayout llPriceDetailContent;
    /**
     * 分割线
     */
    private View viewLine;
    /**
     * 分组数据
     */
    private final List<SkuProtectionGroupEntity> groups = new ArrayList<>();
    /**
     * 选中的项
     */
    private final List<SkuProtectionEntity> checks = new ArrayList<>();
    /**
     * 事件监听
     */
    private CommonSingleListener<Void> listener;

    public interface OnChangeListener {
    }

    public ProtectionServiceChooseView(Context context) {
        this(context, null);
    }

    public ProtectionServiceChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtectionServiceChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutParams params = (LayoutParams) this.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_protection_service_choose, this, false);
        llContent = rootView.findViewById(R.id.ll_protections_content);
        llPriceDetailContent = rootView.findViewById(R.id.ll_price_detail_content);
        viewLine = rootView.findViewById(R.id.view_line);
        TextView tvTitle = rootView.findViewById(R.id.tv_protections_title);
        // Fake bold draws a bolder title with the current typeface.
        tvTitle.getPaint().setFakeBoldText(true);
        addView(rootView);
    }

    public void setOnChangeListener(CommonSingleListener<Void> listener) {
        this.listener = listener;
    }

    /**
     * The region check runs before the data check, and either one hides the view. Old groups and
     * child views are removed first, so a hidden view holds no stale children that could answer
     * getCheck, and the price detail is emptied; new groups start with nothing checked.
     */
    public void bindData(List<SkuProtectionGroupEntity> data) {
        groups.clear();
        if (llContent.getChildCount() > 0) {
            llContent.removeAllViews();
        }
        checks.clear();
        refreshPriceDetail();
        // 只有印度展示
        if (!RegionHelper.get().isIndia()) {
            setVisibility(GONE);
            return;
        }
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        groups.addAll(data);
        for (SkuProtectionGroupEntity groupEntity : groups) {
            ProtectionServiceChooseItemView itemView = new ProtectionServiceChooseItemView(getContext());
            // bindGroup never calls the child's listener, so building the groups fires no change
            // event.
            itemView.setOnChangeListener(this::onItemChange);
            llContent.addView(itemView);
            // A group with no plans hides its child, but the child still sits in llContent; the
            // getters skip it because it returns null or 0.
            itemView.bindGroup(groupEntity);
        }
    }

    /**
     * The outer listener runs before checks and the price rows are refreshed, but the getters it
     * may call read the children directly, so they already see the new choice.
     */
    private void onItemChange(Void unused) {
        if (null != listener) {
            listener.change(null);
        }
        // 更新数据
        getSelectedItemsData();
        refreshPriceDetail();
    }

    /**
     * 刷新价格详情
     */
    private void refreshPriceDetail() {
        // Rows are rebuilt from scratch, one per checked plan in group order, and the divider
        // shows only when at least one row exists.
        if (llPriceDetailContent.getChildCount() > 0) {
            llPriceDetailContent.removeAllViews();
        }
        for (SkuProtectionEntity entity : checks) {
            View itemView = createPriceDetailView(entity.protectionSkuName, entity.nowPrice);
            llPriceDetailContent.addView(itemView);
        }
        viewLine.setVisibility(checks.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private View createPriceDetailView(String title, float price) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_purchase_protection_price_detail, llContent, false);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvPrice = itemView.findViewById(R.id.tv_price);
        tvPrice.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(price)));
        return itemView;
    }

    /**
     * 获取选中数据
     */
    public Map<String, String> getCheck() {
        // Children with nothing checked return null and add nothing. Each group adds at most one
        // entry, so two checked groups give two entries unless they share a protectionSkuId, in
        // which case the later group's value wins. An empty result is returned as null, not as an
        // empty map.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View view = llContent.getChildAt(i);
            if (view instanceof ProtectionServiceChooseItemView) {
                ProtectionServiceChooseItemView itemView = (ProtectionServiceChooseItemView) view;
                Map<String, String> check = itemView.getCheck();
                if (check != null) {
                    map.putAll(check);
                }
            }
        }
        return map.size() == 0 ? null : map;
    }

    /**
     * 获取当前选中项的价格总和
     */
    public float getCheckPrice() {
        // Adds each group's current price, and unchecked groups add 0. For example, 299 and 499
        // checked in two groups give 798.
        float amount = 0;
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View view = llContent.getChildAt(i);
            if (view instanceof ProtectionServiceChooseItemView) {
                ProtectionServiceChooseItemView itemView = (ProtectionServiceChooseItemView) view;
                amount += itemView.getCheckPrice();
            }
        }
        return amount;
    }

    /**
     * Rebuilds checks in group order and returns the field itself, so the caller's list changes on
     * the next rebuild or bindData.
     */
    public List<SkuProtectionEntity> getSelectedItemsData() {
        checks.clear();
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View view = llContent.getChildAt(i);
            if (view instanceof ProtectionServiceChooseItemView) {
                ProtectionServiceChooseItemView itemView = (ProtectionServiceChooseItemView) view;
                SkuProtectionEntity data = itemView.getItemData();
                if (data != null) {
                    checks.add(data);
                }
            }
        }
        return checks;
    }
}
