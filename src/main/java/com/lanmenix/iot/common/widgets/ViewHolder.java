/*
 * Wraps one RecyclerView item view and caches its child views by id in a SparseArray, so repeated
 * binds skip findViewById. create inflates the item layout, getView fills the cache lazily, and
 * the setters find the child through getView and return this so calls can be chained.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View rootView;
    private Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<>();
    }

    public Context getContext() {
        return context;
    }

    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item itself; the parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, view);
    }

    /**
     * The result is an unchecked cast chosen by the caller's variable type, so a view of another
     * class fails with ClassCastException at the call site. An id that is not found stores null,
     * so it is searched again on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setImageAndVisibility(int viewId, int visibility, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        imageView.setVisibility(visibility);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        ImageView imageView = getView(viewId);
        imageView.setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * Looks the view up directly on each call instead of going through the cache.
     */
    public ViewHolder setVisible(int viewId, Boolean visible) {
        View view = rootView.findViewById(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * textColor is an already resolved color int, not a resource id.
     */
    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTag(int viewId, Object obj) {
        getView(viewId).setTag(obj);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
