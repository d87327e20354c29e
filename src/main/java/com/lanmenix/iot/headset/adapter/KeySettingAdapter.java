/*
 * Shows a flat list of SelectableItemInfo entries as SelectableItemView rows in a RecyclerView.
 * getItemViewType sorts entries into expandable (type 2) and plain (type 1). onCreateViewHolder
 * turns that type into the view's constructor flag and attaches the one shared click listener.
 * onBindViewHolder pushes each entry's icon and selected state into the view and stores the entry
 * as the view's tag. The list is kept by reference, so the caller's later edits show up once the
 * adapter is notified.
 */
package com.lanmenix.iot.headset.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.headset.widget.SelectableItemView;

import java.util.List;

public class KeySettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SelectableItemInfo> items;

    /**
     * Shared by every row, but read only in onCreateViewHolder, so it must be set before the first
     * rows are created or those rows keep the earlier value.
     */
    private View.OnClickListener onItemClickListener;

    public KeySettingAdapter(List<SelectableItemInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 marks an expandable entry, so the flag is true only for those rows; e.g. an entry
        // with expandable=true gives type 2 and new SelectableItemView(context, true).
        SelectableItemView itemView = new SelectableItemView(parent.getContext(), viewType == 2);
        itemView.setOnClickListener(onItemClickListener);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; all per-row
        // data lives on the view and its tag.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableItemView itemView = (SelectableItemView) holder.itemView;
        SelectableItemInfo item = items.get(position);
        // A handler that receives only the View can get the tapped entry back with getTag().
        itemView.setTag(item);
        itemView.setTitleAndSelected(item.getIconResId(), item.isSelected());
    }

    @Override
    public int getItemViewType(int position) {
        SelectableItemInfo item = items.get(position);
        return item.isExpandable() ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Mutable data for one row. parent and children can link entries into a tree, but the adapter
     * reads only the flat list it was given and never walks children.
     */
    public static class SelectableItemInfo {
        private int iconResId;
        private int textResId;
        private boolean selected;
        private boolean expandable;
        private SelectableItemInfo parent;
        private List<SelectableItemInfo> children;

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getTextResId() {
            return textResId;
        }

        public void setTextResId(int textResId) {
            this.textResId = textResId;
        }

        public boolean isExpandable() {
            return expandable;
        }

        public void setExpandable(boolean expandable) {
            this.expandable = expandable;
        }

        public SelectableItemInfo getParent() {
            return parent;
        }

        public void setParent(SelectableItemInfo parent) {
            this.parent = parent;
        }

        public List<SelectableItemInfo> getChildren() {
            return children;
        }

        public void setChildren(List<SelectableItemInfo> children) {
            this.children = children;
        }
    }
}
