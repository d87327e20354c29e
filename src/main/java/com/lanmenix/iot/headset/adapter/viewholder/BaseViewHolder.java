/*
 * Base for every holder that MainAdapter creates: keeps the row view typed as T and the bound item
 * typed as V. It forwards clicks to MainAdapter's OnItemClickListener together with the current
 * adapter position.
 */
package com.lanmenix.iot.headset.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.headset.adapter.MainAdapter;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.widget.BaseItemView;

public class BaseViewHolder<V extends BaseItemInfo, T extends BaseItemView<V>> extends RecyclerView.ViewHolder implements View.OnClickListener {
    public T contentView;
    /**
     * Set only in bindItemInfo, so it is null until the first bind.
     */
    private V itemInfo;
    protected MainAdapter.OnItemClickListener itemClickListener;

    public BaseViewHolder(T view) {
        super(view);
        contentView = view;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed, so listeners should check the position before using it.
            itemClickListener.onItemClick(view, getItemInfo(), getAdapterPosition());
        }
    }

    public void bindItemInfo(V itemInfo) {
        // The item is stored before binding, so a click that fires during or after the bind
        // reports this item.
        this.itemInfo = itemInfo;
        contentView.bind(itemInfo);
    }

    public V getItemInfo() {
        return itemInfo;
    }

    public void setOnItemClickListener(MainAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnClickListener {
        void onClick(View view, BaseItemInfo itemInfo);
    }
}
