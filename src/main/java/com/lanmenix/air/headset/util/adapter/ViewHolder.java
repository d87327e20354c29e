/*
 * Holds one inflated list row together with a cache of its child views, so each child is found by
 * id once and then read from the cache. The static get method either inflates a new row and stores
 * the holder as its tag, or recovers the holder from a recycled row's tag. The setter methods look
 * up a child through getView and cast it to TextView or ImageView before setting text, images or
 * backgrounds.
 */
package com.lanmenix.air.headset.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    //用于去存储View的SparseArray
    private final SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the row's tag is what lets get recover it when the list passes
        // this row back as convertView.
        mConvertView.setTag(this);
    }

    public void clear(){
        mViews.clear();
    }
    /**
     * 得到ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * 通过view的id来获取指定的控件
     */
    public <T extends View> T getView(int viewId) {
        // The cast to T is unchecked, so asking for a type that does not match the child view
        // fails with ClassCastException at the caller's assignment.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获得mConvertView
     */
    public View getConverView() {
        return mConvertView;
    }

    public void setString(int viewId, String str) {
        TextView view = getView(viewId);
        view.setText(str);
    }
    public void setString(int viewId, int strResId) {
        TextView view = getView(viewId);
        view.setText(strResId);
    }

    public void setBackgroundResource(int viewId, int resField) {
        ImageView view = getView(viewId);
        view.setBackgroundResource(resField);
    }

    public void setImageResource(int viewId, int resField) {
        ImageView view = getView(viewId);
        view.setImageResource(resField);
    }

    public void setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
    }

    public void setBackground(int viewId, Drawable bm) {
        ImageView view = getView(viewId);
        view.setBackground(bm);
    }


}
