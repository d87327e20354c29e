/*
 * Binds one list row. get reuses the holder stored in a recycled row's tag, or inflates a new row
 * and stores a new holder there. getView caches child lookups by id, so each id is searched only
 * once per row, and the setters return the holder so calls can be chained.
 */
package com.rm.base.widget.refresh.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder of the store's ListView adapters: kept in the row's tag, finds each view by id once.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(View convertView, int position) {
        this.convertView = convertView;
        this.position = position;
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or of a new row inflated from layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row whose tag is not a holder is not used, and a fresh row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder stays with its row, so its position must be updated every time the row is
        // reused.
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id caches null, so it is searched again on the next call.
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((android.widget.ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views are set to GONE, so they take no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
