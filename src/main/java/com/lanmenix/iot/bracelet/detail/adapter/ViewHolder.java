/*
 * Inflates a row layout once and stores itself in the root view's tag, so a recycled row can be
 * mapped back to its holder.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private View rootView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View view, ViewGroup parent, int layoutId, int position) {
        if (view == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A non-null view is taken to have been built here; its tag is returned without inflating
        // again, and layoutId is not used.
        return (ViewHolder) view.getTag();
    }

    public View getRootView() {
        return rootView;
    }
}
