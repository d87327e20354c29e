/*
 * Inflates a row layout once and keeps it with a cache of its child views. obtain either builds a
 * new holder, whose inflated view carries the holder as its tag, or reads the holder back from a
 * recycled view's tag. findView looks each id up once and then serves it from the cache.
 */
package com.lanmenix.aiot.activity.share.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private final SparseArray<View> views;
    private View convertView;

    private ViewHolder(Context context, ViewGroup parent, final int layoutId, final int position) {
        this.views = new SparseArray<View>();
        // attachToRoot is false, so the parent only supplies layout params and the ListView adds
        // the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        convertView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutResId, position);
        } else {
            // The tag must be the ViewHolder set in the constructor, otherwise the cast throws
            // ClassCastException.
            return (ViewHolder) convertView.getTag();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {

        View childView = views.get(id);
        // A lookup that finds no view stores null, so the next call for that id searches again.
        if (childView == null) {
            childView = convertView.findViewById(id);
            views.put(id, childView);
        }

        return (T) childView;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setText2(int viewId, String content) {
        final TextView textView = findView(viewId);
        textView.setText(content);
    }
}
