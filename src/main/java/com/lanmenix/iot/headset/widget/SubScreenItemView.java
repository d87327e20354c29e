/*
 * Builds a vertical group of sub-item rows inside one container and keeps it in step with a
 * GroupItemInfo across repeated binds. Each sub-item gets a row view chosen by its runtime class.
 * That view is created once per item type, stored in itemViews and reused on later binds, while
 * boundItemInfos is refreshed with the latest info for that type. Row click handlers look up
 * boundItemInfos when they fire, so a click reports the most recently bound info and not the one
 * present when the row was made. Click forwarding is wired only when a row is created, so
 * setOnItemClickListener must be called before the first bindData to have any effect.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.adapter.viewholder.BaseViewHolder;
import com.lanmenix.iot.headset.databinding.SubScreenItemDividerBinding;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.DeviceItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;

import java.util.HashMap;
import java.util.Map;

public class SubScreenItemView extends BaseItemView<GroupItemInfo> {
    /**
     * One row view per item type. Two sub-items that share a type share one row, and the later
     * one's data wins because it is bound last.
     */
    private Map<Integer, BaseItemView> itemViews = new HashMap<>();
    /**
     * Keyed by getItemInfoType(). Holds the sub-item most recently bound for each type.
     */
    private Map<Integer, BaseItemInfo> boundItemInfos = new HashMap<>();
    private LinearLayout container;
    private BaseViewHolder.OnClickListener itemClickListener;
    private SwitcherTwoTextSeekbarView.OnSeekBarChangeListener seekBarChangeListener;

    public SubScreenItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, 0, 0);
        // Rows and dividers go into this container rather than into the view itself, which is why
        // setVisibility below mirrors onto it.
        container = LayoutInflater.from(getContext())
                .inflate(R.layout.headset_item_sub_screen_group, this)
                .findViewById(R.id.ll_container);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        container.setVisibility(visibility);
    }

    @Override
    public void bindData(GroupItemInfo info) {
        // A group with a null sub-item list leaves the existing rows untouched.
        if (null == info.getSubItems()) {
            return;
        }
        LogUtil.saveVerbose("bindData : " + info.getItemInfoType());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every row gets sw_dp_14 above and below, and dividers span the width less sw_dp_24 on
        // each side. These params objects are shared by all views added in this pass.
        int marginHeight = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = marginHeight;
        layoutParams.bottomMargin = marginHeight;

        LinearLayout.LayoutParams dividerLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dividerLayoutParam.setMarginStart(getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_24));
        dividerLayoutParam.setMarginEnd(getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_24));


        for (int i = 0; i < info.getSubItems().size(); i++) {
            BaseItemInfo itemInfo = (BaseItemInfo) info.getSubItems().get(i);
            LogUtil.saveVerbose("bindData : " + itemInfo.getItemInfoType());
            // Recorded before the view lookup so that click handlers, both those created below and
            // those from earlier binds, read this info.
            boundItemInfos.put(itemInfo.getItemInfoType(), itemInfo);
            BaseItemView itemView = itemViews.get(itemInfo.getItemInfoType());
            // A divider precedes each newly created row except at the first index, so rows already
            // present from an earlier bind gain no second divider. For three new items the order
            // is row, divider, row, divider, row.
            if (i != 0 && itemView == null) {
                SubScreenItemDividerBinding dividerBinding = SubScreenItemDividerBinding.inflate(inflater);
                container.addView(dividerBinding.getRoot(), dividerLayoutParam);
            }
            if (itemInfo instanceof JumpTwoTextItemInfo) {
                if (itemView == null) {
                    itemView = new JumpTwoTextView(getContext());
                    itemViews.put(itemInfo.getItemInfoType(), itemView);
                    container.addView(itemView, layoutParams);
                    // The null check runs only here, at creation. A listener set after this row
                    // exists is never attached to it.
                    if (itemClickListener != null) {
                        // The lambda uses only the type of the captured info and fetches the
                        // current info for that type at click time.
                        itemView.setOnClickListener(v -> {
                            dispatchItemClick(boundItemInfos.get(itemInfo.getItemInfoType()), v);
                        });
                    }
                    // Overrides the top line's size with sw_dp_16 in pixels. This is done once
                    // because the row is reused.
                    TextView topTextView = itemView.findViewById(R.id.dynamic_text_top);
                    topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_16));
                }
                JumpTwoTextView jumpTwoTextView = (JumpTwoTextView) itemView;
                jumpTwoTextView.bind((JumpTwoTextItemInfo) itemInfo);
            } else if (itemInfo instanceof SwitcherTwoTextItemInfo) {
                if (itemView == null) {
                    itemView = new SwitcherTwoTextView(getContext());
                    itemViews.put(itemInfo.getItemInfoType(), itemView);
                    container.addView(itemView, layoutParams);
                    if (itemClickListener != null) {
                        final SwitcherTwoTextView selectedSwitchItemView = (SwitcherTwoTextView) itemView;
                        // Reacts to changes of the switch itself rather than to a click on the
                        // whole row.
                        selectedSwitchItemView.setOnSwitchClickListener(view -> dispatchSwitchClick(boundItemInfos.get(itemInfo.getItemInfoType()), view));
                    }

                    TextView topTextView = itemView.findViewById(R.id.dynamic_text_top);
                    topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_16));

                }

                SwitcherTwoTextView switcherTwoTextView = (SwitcherTwoTextView) itemView;
                switcherTwoTextView.bind((SwitcherTwoTextItemInfo) itemInfo);
            } else if (itemInfo instanceof DeviceItemInfo) {
                // use time item
                if (itemInfo.getItemInfoType() == 11) {

                    // Only a DeviceItemInfo of type 11 gets a row. Any other DeviceItemInfo gets
                    // no row in this loop.
                    if (itemView == null) {
                        SubScreenUseTimeItemView subScreenUseTimeItemView = new SubScreenUseTimeItemView(getContext());
                        itemView = subScreenUseTimeItemView;
                        itemViews.put(itemInfo.getItemInfoType(), itemView);
                        container.addView(itemView, layoutParams);
                        if (itemClickListener != null) {
                            itemView.setOnClickListener(view -> {
                                dispatchUseTimeClick(boundItemInfos.get(itemInfo.getItemInfoType()), view);
                            });
                        }
                    }
                    SubScreenUseTimeItemView useTimeItemView = (SubScreenUseTimeItemView) itemView;
                    useTimeItemView.bind((DeviceItemInfo) itemInfo);
                }
            }

            LogUtil.saveVerbose("GroupView: unknown type: " + itemInfo.getItemInfoType());
        }
    }

    /**
     * All three dispatchers forward to itemClickListener in the same way. They are called only
     * from handlers attached while it was non-null.
     */
    private void dispatchItemClick(BaseItemInfo itemInfo, View view) {
        itemClickListener.onClick(view, itemInfo);
    }

    private void dispatchSwitchClick(BaseItemInfo itemInfo, View view) {
        itemClickListener.onClick(view, itemInfo);
    }

    private void dispatchUseTimeClick(BaseItemInfo itemInfo, View view) {
        itemClickListener.onClick(view, itemInfo);
    }

    /**
     * Must run before the first bindData, because rows that already exist keep whatever wiring
     * they got at creation.
     */
    public void setOnItemClickListener(BaseViewHolder.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSeekBarChangeListener(SwitcherTwoTextSeekbarView.OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }
}
