/*
 * Provides a generic list adapter base: getView obtains a ViewHolder for the row, then lets
 * subclasses fill it through two empty hooks, convert with the item and bindViewHolder with the
 * position.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class LuAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    private final int layoutId;
    private ViewHolder holder;

    public LuAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null instead of indexing into it.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in its tag, so layoutId is inflated only when
        // convertView is null; convert runs before bindViewHolder, so the position hook sees the
        // values the item hook has already set.
        holder = createViewHolder(convertView, parent, position);
        convert(holder, getItem(position));
        bindViewHolder(holder, position);
        return holder.getRootView();
    }

    protected ViewHolder createViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
    }

    public void convert(ViewHolder holder, T item) {
    }
}
