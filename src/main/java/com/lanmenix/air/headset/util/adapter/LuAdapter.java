/*
 * Generic list adapter that backs an Android list view with a List of items and uses one item
 * layout for every row, through ViewHolder. The mutator methods change the backing list and then
 * call notifyDataSetChanged so the list redraws. getView gets or creates a holder for the row and
 * hands it to the two convert hooks, which subclasses override to fill the row from the item and
 * from its position.
 */
package com.lanmenix.air.headset.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class LuAdapter<T> extends BaseAdapter {

    private final int mItemLayoutId;
    protected List<T> datas;
    protected Context context;
    private ViewHolder viewHolder;

    public LuAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.context = context;
        this.datas = datas;
        mItemLayoutId = itemLayoutId;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void add(T bean) {
        datas.add(bean);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addAllAndClear(List<T> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        if (datas == null) {
            return null;
        }
        // Positions past the end are clamped to the last index, so position 7 with 5 items returns
        // item 4.
        position = position > datas.size() - 1 ? datas.size() - 1 : position;
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the list passes in a recycled row, the holder stored in that row's tag is reused;
        // otherwise a new row is inflated.
        viewHolder = getViewHolder(convertView, parent, position);
        convert(viewHolder, getItem(position));
        convert(viewHolder, position);
        return viewHolder.getConverView();
    }

    protected ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(context, convertView, parent, mItemLayoutId, position);
    }

    public void convert(ViewHolder holder, T t) {
    }

    public void convert(ViewHolder holder, int position) {
    }
}
