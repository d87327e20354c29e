/*
 * Shows a list of PopupListItem entries in a focusable popup dropped below an anchor. The adapter
 * is backed directly by the items field, so setItemList refills that same list and the getter
 * returns it live; every change needs notifyDataSetChanged to reach the screen. A tap goes to the
 * outside listener first and then refreshes the list, so any item state the listener changes is
 * redrawn.
 */
package com.heytap.nearx.uikit.widget.poplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/** A menu of {@link PopupListItem}s that drops down from an anchor view. */
public class NearPopupListWindow extends PopupWindow {

    private final Context context;
    private final ListView listView;
    private final List<PopupListItem> items = new ArrayList<>();
    private final ArrayAdapter<PopupListItem> adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public NearPopupListWindow(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        // Each row shows the item's title, its icon at the start and its enabled state, with a
        // check mark only when the item is both checkable and checked.
        adapter = new ArrayAdapter<PopupListItem>(context, android.R.layout.simple_list_item_checked, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                PopupListItem item = getItem(position);
                view.setText(item.getTitle());
                view.setChecked(item.isCheckable() && item.isChecked());
                view.setEnabled(item.isEnable());
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabled entries report themselves as not enabled, so the ListView ignores taps
                // on them.
                return getItem(position).isEnable();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
            // Refreshes after the listener so a changed checked state shows straight away.
            adapter.notifyDataSetChanged();
        });
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 200dp wide, truncated to pixels; at density 2.0 that is 400px.
        setWidth((int) (200 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    /** Sets the entries. */
    public void setItemList(List<PopupListItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** Whether a touch outside closes the window. */
    public void setDismissTouchOutside(boolean dismissTouchOutside) {
        setOutsideTouchable(dismissTouchOutside);
        // Focus follows the same flag, so turning outside dismissal off also stops the popup from
        // taking focus.
        setFocusable(dismissTouchOutside);
    }

    /** Shows the window below the anchor. */
    public void show(View anchor) {
        // Calling show again while the window is open neither moves nor refreshes it.
        if (anchor == null || isShowing()) {
            return;
        }
        adapter.notifyDataSetChanged();
        showAsDropDown(anchor);
    }

    /** The entries, as shown. */
    public List<PopupListItem> getItemList() {
        return items;
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
