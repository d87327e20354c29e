/*
 * Drives a mixed settings list in a RecyclerView in which each BaseItemInfo's getItemInfoType
 * value is also its view type. createViewHolderForType maps that number to a BaseViewHolder
 * subclass and gives the holder the click listener. bindViewHolder passes the item at a position
 * to the holder's bindItemInfo. Listeners are copied into holders only when the holders are
 * created, so the three setters affect only holders built after they are called.
 */
package com.lanmenix.iot.headset.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.headset.adapter.viewholder.BaseViewHolder;
import com.lanmenix.iot.headset.adapter.viewholder.GroupViewHolder;
import com.lanmenix.iot.headset.adapter.viewholder.GroupViewOneSpaceHolder;
import com.lanmenix.iot.headset.adapter.viewholder.SubScreenViewHolder;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderDeviceBattery;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderDeviceInfo;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderHeader;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderHeaderNeck;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderHeaderOneSpace;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderJumpNext;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderLine;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderModel3D;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderRadioGroupOneSpace;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderRemind;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderTitle;
import com.lanmenix.iot.headset.adapter.viewholder.ViewHolderUseTime;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.widget.GroupItemView;
import com.lanmenix.iot.headset.widget.SwitcherTwoText3SeekbarView;
import com.lanmenix.iot.headset.widget.SwitcherTwoTextSeekbarView;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter {
    private List<BaseItemInfo> items;
    private OnItemClickListener itemClickListener;
    /**
     * Handed only to type 3 rows, and only if it is non-null when such a row is created.
     */
    private SwitcherTwoTextSeekbarView.OnSeekBarChangeListener seekBarListener;
    private SwitcherTwoText3SeekbarView.OnSeekBarChangeListener seekBar3Listener;

    public MainAdapter(List<BaseItemInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    // viewType is the value returned by BaseItemInfo.getItemInfoType()
    public BaseViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Numbers with no case reach the default branch and throw IllegalArgumentException, so
        // every type a BaseItemInfo can report needs a case here. Several numbers share one holder
        // class: 2 through 7 use GroupViewHolder, 14 and 15 use ViewHolderRadioGroupOneSpace, and
        // 101 and 102 use ViewHolderRemind.
        switch (viewType) {
            case 1:
                holder = new ViewHolderDeviceInfo(parent.getContext());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                holder = new GroupViewHolder(parent.getContext());
                // Among the group types only 3 gets seekbar listeners, and the casts rely on
                // GroupViewHolder's content view being a GroupItemView. For example, an item
                // reporting type 5 gets a GroupViewHolder with no seekbar listener even if one was
                // set.
                if (viewType == 3) {
                    if (seekBarListener != null)
                        ((GroupItemView) holder.contentView).setOnSeekBarChangeListener(seekBarListener);
                    if (seekBar3Listener != null)
                        ((GroupItemView) holder.contentView).setOn3SeekBarChangeListener(seekBar3Listener);
                }
                break;
            case 16:
                holder = new GroupViewOneSpaceHolder(parent.getContext());
                break;
            case 72:
                holder = new ViewHolderJumpNext(parent.getContext());
                break;
            case 8:
                holder = new ViewHolderHeader(parent.getContext());
                break;
            case 12:
                holder = new ViewHolderHeaderNeck(parent.getContext());
                break;
            case 13:
                holder = new ViewHolderHeaderOneSpace(parent.getContext());
                break;

            case 14:
            case 15:
                holder = new ViewHolderRadioGroupOneSpace(parent.getContext());
                break;
            case 9:
                holder = new ViewHolderModel3D(parent.getContext());
                break;
            case 10:
                holder = new ViewHolderDeviceBattery(parent.getContext());
                break;
            case 11:
                holder = new ViewHolderUseTime(parent.getContext());
                break;
            case 100:
                holder = new ViewHolderLine(parent.getContext());
                break;
            case 101:
            case 102:
                holder = new ViewHolderRemind(parent.getContext());
                break;
            case 70:
                holder = new ViewHolderTitle(parent.getContext());
                break;
            // The negative type -1 selects the sub-screen holder; the order of cases does not
            // matter because each one breaks.
            case -1:
                holder = new SubScreenViewHolder(parent.getContext());
                break;
            default:
                throw new IllegalArgumentException(" 不支持的类型");
        }

        // Every holder gets whatever listener is set at this moment; several subclasses call it
        // without a null check, so it should be set before the list is shown.
        holder.setOnItemClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // createViewHolderForType.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The holder is used as a raw type, so any BaseItemInfo gets through here; an item's type
        // number must match the item class its holder expects.
        holder.bindItemInfo(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This number picks the holder class and also groups rows for recycling, so rows with the
        // same number reuse each other's holders.
        return items.get(position).getItemInfoType();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSeekBarChangeListener(SwitcherTwoTextSeekbarView.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    public void setOn3SeekBarChangeListener(SwitcherTwoText3SeekbarView.OnSeekBarChangeListener seekBarListener) {
        this.seekBar3Listener = seekBarListener;
    }

    /**
     * position is the holder's adapter position; for group rows itemInfo can be a child entry
     * rather than the row's own item.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, BaseItemInfo itemInfo, int position);
    }
}
