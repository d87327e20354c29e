/*
 * Gives a single-layout list a ready adapter: the constructor registers one delegate that takes
 * every item and uses the given layout, and that delegate hands each bind to the subclass's
 * convert. Subclasses then only fill each row.
 */
package com.rm.base.widget.refresh.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;

import java.util.List;

/**
 * Adapter with one row layout: subclasses bind each item in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(final Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item makes this the only row type, so the parent adapter reports
                // view type 0, which is this delegate's key.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // Binding goes through the manager to this delegate, then back to the subclass
                // method declared below.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
