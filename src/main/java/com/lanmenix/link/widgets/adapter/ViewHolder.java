/*
 * Wraps one inflated row view and stores itself as that view's tag, so a recycled row can hand
 * back the same holder. Child views are cached by id in a SparseArray, so repeated lookups of an
 * id that was found skip findViewById.
 */
package com.lanmenix.link.widgets.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray<View> views;
    private View itemView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<View>();

        // With attachToRoot false, the parent is used only for layout params; the view is not
        // added to it here, and the adapter returns it for the list to add.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
            int layoutid, int position) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutid, position);
        } else {
            // A convertView that carries no holder tag, such as one inflated elsewhere, is not
            // reused; a fresh holder with a newly inflated view takes its place.
            holder = (ViewHolder) convertView.getTag();

            if (holder == null) {
                holder = new ViewHolder(context, parent, layoutid, position);
            }
        }

        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);

        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the caller assigns the result, not here.
        return (T)view;
    }

    public View getItemView() {
        return itemView;
    }

    public void setText(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }
}
