/*
 * Group card that lays out its sub-items in a LinearLayout container: at most one title row and
 * one jump row per item type, created on first bind and reused afterwards. Clicks on a jump row go
 * to the item-click listener with the info last bound for that row's type.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.adapter.viewholder.BaseViewHolder;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo;
import com.lanmenix.iot.headset.model.TitleItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupOneSpaceItemView extends BaseItemView<GroupItemInfo>{

    private LinearLayout container;
    private TitleItemViewOneSpace titleItemView;
    /**
     * One jump row per item type; entries are never removed, so a type missing from a later bind
     * keeps its old row on screen.
     */
    private final Map<Integer, BaseItemView> subItemViews = new HashMap<>();
    /**
     * Latest info bound per type, read by the click handlers at click time.
     */
    private final Map<Integer, BaseItemInfo> boundItems = new HashMap<>();

    public GroupOneSpaceItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        setPadding(0, 0, 0, 0);

        View mainView = LayoutInflater.from(getContext()).inflate(
                R.layout.headset_item_group_one_space, this);
        container = mainView.findViewById(R.id.ll_container);
    }

    @Override
    public void setVisibility(int visibility) {
        // Mirrors the visibility onto the inner container as well; container is set in initViews,
        // before bind can call this.
        super.setVisibility(visibility);

        container.setVisibility(visibility);
    }

    @Override
    public void bindData(GroupItemInfo groupInfo) {
        // Null sub-items leave the existing rows untouched.
        if (groupInfo.getSubItems() == null) {
            return;
        }

        final List<BaseItemInfo> subItems = groupInfo.getSubItems();
        for (final BaseItemInfo info : subItems) {
            LogUtil.saveVerbose("bindData : " + info.getItemInfoType());
            // Items of type 550 all go to a single title row, so later ones overwrite earlier ones
            // in it.
            if (info.getItemInfoType() == 550) {
                // title最多有一个
                if (titleItemView == null) {
                    titleItemView = new TitleItemViewOneSpace(getContext());
                    container.addView(titleItemView);
                }
                titleItemView.bind((TitleItemInfo) info);
            } else if (info instanceof JumpTwoTextItemInfo) {
                // The cast holds because this map only ever receives JumpTwoTextViewOneSpace
                // instances.
                JumpTwoTextViewOneSpace jumpEntryItemView =
                        (JumpTwoTextViewOneSpace) subItemViews.get(info.getItemInfoType());
                if (jumpEntryItemView == null) {
                    jumpEntryItemView = new JumpTwoTextViewOneSpace(getContext());
                    subItemViews.put(info.getItemInfoType(), jumpEntryItemView);
                    // Rows are appended in the order their types first appear.
                    container.addView(jumpEntryItemView);
                    // The click listener is attached only when the view is created. A listener set
                    // after the first bind never reaches existing views. Clicks report the info
                    // most recently bound for this type.
                    if (itemClickListener != null) {
                        jumpEntryItemView.setOnClickListener(view -> dispatchItemClick(boundItems.get(info.getItemInfoType()), view));
                    }
                }
                // Recorded before bind, so a click reads this info.
                boundItems.put(info.getItemInfoType(), info);
                jumpEntryItemView.bind((JumpTwoTextItemInfo) info);
            } else {
                // Other item kinds are logged and not shown.
                LogUtil.saveVerbose("GroupView: unknown type: " + info.getItemInfoType());
            }
        }
    }

    private BaseViewHolder.OnClickListener itemClickListener;

    private void dispatchItemClick(BaseItemInfo item, View view) {
        // Only reached through listeners attached while itemClickListener was non-null.
        itemClickListener.onClick(view, item);
    }

    public void setOnItemClickListener(BaseViewHolder.OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
