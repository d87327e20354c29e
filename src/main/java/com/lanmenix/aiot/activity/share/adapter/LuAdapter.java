/*
 * Generic ListView adapter over a list of T. getView obtains a ViewHolder for the row, reusing it
 * when a convert view is given, then calls the bindItem and bindPosition hooks, which do nothing
 * here so a subclass supplies the binding. A null list counts as empty, and setItems swaps the
 * list and asks the list view to redraw.
 */
package com.lanmenix.aiot.activity.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class LuAdapter<T> extends BaseAdapter {
    private final int layoutId;
    protected Context context;
    protected List<T> items;
    /**
     * Holds only the holder from the most recent getView call.
     */
    private ViewHolder currentHolder;

    public LuAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setItems(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        if (items == null)
            return null;

        // Positions past the end are clamped to the last item
        int index = position;
        // With size 3, position 5 gives index 2. An empty list gives index -1, so get throws
        // IndexOutOfBoundsException.
        if (position > items.size() - 1) {
            index = items.size() - 1;
        }
        return items != null ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is read back from a recycled view's tag, so rows are inflated only when no
        // convert view is passed.
        currentHolder = createViewHolder(convertView, parent, position);
        final T bean = getItem(position);
        bindItem(currentHolder, bean);
        bindPosition(currentHolder,position);
        return currentHolder.getConvertView();
    }

    protected ViewHolder createViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    public void bindPosition(ViewHolder holder,int position) {
    }
    public void bindItem(ViewHolder holder, T bean) {
    }


}
