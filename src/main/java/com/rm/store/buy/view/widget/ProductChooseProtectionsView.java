/*
 * Hosts the protection offers for a product: a bold title, an agreement row whose underlined text
 * opens the protection terms in H5Activity, and one ProductChooseProtectionsItemView per group
 * stacked in contentLayout. The block shows only when the region is India and at least one group
 * is given, and when it is hidden it also hides a RoundView parent. setGroups creates the group
 * views and updateGroups pushes fresh data into them by position. Every selection change in a
 * group updates the agreement icon and is forwarded to this view's own listener, and getCheck and
 * getCheckPrice combine the choices across groups.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.widget.RoundView;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuProtectionGroupEntity;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductChooseProtectionsView extends FrameLayout {
    /**
     * Kept in the same order as the group views in contentLayout; updateGroups relies on this to
     * match data to views by index.
     */
    List<SkuProtectionGroupEntity> groupEntities = new ArrayList<>();
    private LinearLayout contentLayout;
    private ImageView agreementIcon;
    private TextView agreementText;
    private CommonSingleListener<Void> onChangeListener;


    public ProductChooseProtectionsView(Context context) {
        this(context, null);
    }

    public ProductChooseProtectionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ProductChooseProtectionsView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_choose_protections, this, false);
        //标题
        TextView titleTv = rootView.findViewById(R.id.tv_protections_title_hint);
        titleTv.getPaint().setFakeBoldText(true);
        //协议
        agreementIcon = rootView.findViewById(R.id.iv_protections_agreement);
        agreementText = rootView.findViewById(R.id.tv_protections_agreement);
        // setFlags replaces all paint flags, so anti-aliasing is switched back on in the next
        // step.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.getPaint().setAntiAlias(true);
        agreementText.setOnClickListener(this::onAgreementClick);
        //内容
        contentLayout = rootView.findViewById(R.id.ll_protections_content);
        addView(rootView);
    }

    /**
     * 协议点击事件
     */
    private void onAgreementClick(View view) {
        H5Activity.start((Activity) getContext(), RmStoreEnvHelper.getInstance().getProtectionUrl());
    }

    public void setOnChangeListener(CommonSingleListener<Void> onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setGroups(List<SkuProtectionGroupEntity> groups) {
        groupEntities.clear();
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        //只有印度显示
        if(!RegionHelper.get().isIndia()){
            setVisibility(GONE);
            if(getParent() instanceof RoundView){
                ((RoundView)getParent()).setVisibility(GONE);
            }
            return;
        }

        // A null or empty list hides both as well, and since the content is already cleared,
        // getCheck then returns null.
        if (groups == null || groups.size() == 0) {
            setVisibility(View.GONE);
            if(getParent() instanceof RoundView){
                ((RoundView)getParent()).setVisibility(GONE);
            }
            return;
        }
        // The wrapping RoundView is shown again here because an earlier call may have hidden it.
        if(getParent() instanceof RoundView){
            ((RoundView)getParent()).setVisibility(VISIBLE);
        }
        setVisibility(View.VISIBLE);
        // A fresh set of groups starts with no choice, so the agreement icon is unselected.
        agreementIcon.setSelected(false);
        groupEntities.addAll(groups);
        for (SkuProtectionGroupEntity item : groups) {
            ProductChooseProtectionsItemView itemView = new ProductChooseProtectionsItemView(getContext());
            itemView.setOnChangeListener(this::onItemChanged);
            contentLayout.addView(itemView);
            // bindGroup runs after addView and may set the item itself to GONE when its group has
            // no protections.
            itemView.bindGroup(item);
        }
    }

    /**
     * 回调
     */
    private void onItemChanged(Void unused) {
        // The icon reflects whether any group in the block has a selection, not only the group
        // that changed.
        agreementIcon.setSelected(getCheck() != null);
        if (onChangeListener != null) {
            onChangeListener.change(null);
        }
    }

    public void updateGroups(List<SkuProtectionGroupEntity> groups) {
        //只有印度显示
        if(!RegionHelper.get().isIndia()){
            setVisibility(GONE);
            if(getParent() instanceof RoundView){
                ((RoundView)getParent()).setVisibility(GONE);
            }
            return;
        }
        if (groups == null || groups.size() == 0) {
            return;
        }

        // A different group count is ignored because children are matched to data by position, so
        // setGroups has to rebuild in that case.
        if (groups.size() != groupEntities.size()) {
            return;
        }
        //更新数据
        groupEntities.clear();
        groupEntities.addAll(groups);
        //更新数据
        for (int i = 0; i < groupEntities.size(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child instanceof ProductChooseProtectionsItemView) {
                ((ProductChooseProtectionsItemView) child).updateGroup(groupEntities.get(i));
            }
        }
    }



    /**
     * 已选的套餐和保险
     */
    public Map<String, String> getCheck() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (!(child instanceof ProductChooseProtectionsItemView)) {
                continue;
            }
            Map<String, String> check = ((ProductChooseProtectionsItemView) child).getCheck();
            if (check == null) {
                continue;
            }
            // Keys are protectionSkuId values, so if two groups return the same id, the later
            // group's protectionNo wins.
            map.putAll(check);
        }
        // Returns null when no group has a choice, following the same convention as the per-group
        // getCheck.
        return map.size() == 0 ? null : map;
    }


    /**
     * 已选的套餐和保险的价格
     */
    public float getCheckPrice() {
        // Sums the nowPrice of each group's choice; for example, one group at 499 and another with
        // nothing chosen give 499.
        float price = 0;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (!(child instanceof ProductChooseProtectionsItemView)) {
                continue;
            }
            price += ((ProductChooseProtectionsItemView) child).getCheckPrice();
        }
        return price;
    }


    public interface OnChangeListener {
    }
}
