/*
 * Adapts MultiItemTypeAdapter to lists with a single row layout. The constructor registers one
 * delegate that matches every item and uses the layout id as its view type. That delegate passes
 * each bind to the subclass's abstract convert.
 */
package com.lanmenix.iot.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lanmenix.iot.common.widgets.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected Context adapterContext;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> items;

    public CommonAdapter(final Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        adapterContext = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        items = datas;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getViewType() {
                // Returning the layout id as the view type lets MultiItemTypeAdapter inflate the
                // layout straight from the view type.
                return layoutId;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

}
