/*
 * A generic list adapter that holds a list of items and one row layout resource. For each row it
 * gets a ViewHolder for that layout, then passes the holder with the row's item to convert and
 * with its position to bindPosition. Both hooks are empty here, so subclasses override them to
 * fill rows. A null list counts as empty.
 */
package com.lanmenix.link.widgets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class LuAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    private final int layoutRes;
    private ViewHolder currentHolder;

    public LuAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /**
     * Only the list reference is stored, so later changes made to the same list show only after
     * another notifyDataSetChanged.
     */
    public void setItems(List<T> mItems) {
        this.items = mItems;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {

        if (items == null) {
            return null;
        }

        // Positions past the end fall back to the last item
        if (position > items.size() - 1) {
            position = items.size() - 1;
        }

        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes back from convertView's tag when a recycled row is passed in, so
        // convert must set every view it touches or values from the earlier row stay visible.
        currentHolder = createViewHolder(convertView, parent, position);
        T item = getItem(position);
        convert(currentHolder, item);
        bindPosition(currentHolder, position);
        return currentHolder.getItemView();
    }

    protected ViewHolder createViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(context, convertView, parent, layoutRes, position);
    }

    public void convert(ViewHolder holder, T item) {

    }

    public void bindPosition(ViewHolder holder, int position) {

    }
}
