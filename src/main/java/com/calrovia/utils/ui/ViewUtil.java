package com.calrovia.utils.ui;

import android.util.SparseArray;
import android.view.View;

/** Child views of an adapter row, looked up once and kept in the row's tag. */
public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static View getAdapterView(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
