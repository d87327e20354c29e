/*
 * Base ListView adapter over a caller-supplied list. getView gets a recycled or newly inflated
 * ViewHolder for mItemLayoutId through ViewHolder.get. It then calls both convert hooks, one with
 * the item and one with the position, which subclasses override to bind each row.
 */
package com.lanmenix.link.sport.odmframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class LuAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    private final int mItemLayoutId;
    /**
     * Only the holder from the most recent getView call is kept. clearData clears it.
     */
    private ViewHolder viewHolder;

    public LuAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.context = context;
        this.datas = mDatas;
        this.mItemLayoutId = itemLayoutId;

    }

    public void clearData() {
        if (datas != null) {
            datas.clear();
        }
        if (viewHolder != null) {
            viewHolder.clear();
        }
        this.notifyDataSetChanged();
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    // 添加单个数据
    public void addDatas(T t) {
        // Changes the caller's list in place. The list must not be null here or in
        // clearAndAddDatas.
        this.datas.add(t);
        notifyDataSetChanged();
    }

    public void clearAndAddDatas(List<T> datas) {
        // If the argument is the same list object as datas, this clear empties it before addAll,
        // leaving no rows.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = getViewHolder(convertView, parent, position);
        // Both hooks run for every row, the item version first.
        convert(viewHolder, getItem(position));
        convert(viewHolder, position);
        return viewHolder.getConverView();
    }

    /**
     * Protected so subclasses can supply holders differently while getView stays the same.
     */
    protected ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(context, convertView, parent, mItemLayoutId,
                position);
    }

    public void convert(com.lanmenix.link.sport.odmframework.adapter.ViewHolder helper, T item) {

    }

    public void convert(com.lanmenix.link.sport.odmframework.adapter.ViewHolder helper, int pos) {

    }
}
