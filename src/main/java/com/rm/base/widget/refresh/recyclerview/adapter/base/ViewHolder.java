/*
 * Holds one row's root view and caches its child views by id, so binding code looks each id up
 * once per holder. Its setters find the child through that cache, change one property and return
 * the holder, letting a delegate's convert chain several updates. Holders are built either around
 * an existing view (headers, footers) or by inflating a layout into a parent.
 */
package com.rm.base.widget.refresh.recyclerview.adapter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the store's list adapters: finds each view by id once and keeps it.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache of child views keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    /**
     * Used to resolve colour resources in setTextColorRes.
     */
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view, since RecyclerView adds the row itself.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A child not found by findViewById is stored as null, and since a null entry reads the
        // same as a missing one, it is searched for again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: the view is given the type the caller asks for, and a wrong type
        // fails with ClassCastException where the result is used.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so a hidden view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        // The resource is turned into a colour value with this holder's context before being set.
        return setTextColor(viewId, ContextCompat.getColor(context, colorRes));
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ((android.widget.ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
