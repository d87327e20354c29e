/*
 * Shows a bottom-sheet list of ItemBean choices in a DialogFragment and highlights the entry whose
 * value equals the selected value. The constructor stores the items, the optional title resource
 * and the selection. onCreateView inflates the layout and builds the adapter, and onStart then
 * makes the window transparent, bottom-aligned and screen-wide. updateContent can swap the data
 * later, and the adapter rebinds rows from the shared selectedValue field.
 */
package com.lanmenix.iot.airconditionercontrol.weight;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.countdown.ItemBean;

import java.util.List;

public class BottomPushDialog extends DialogFragment {
    private static final String TAG = "BottomPushDialog";
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView cancelView;
    private View contentView;
    private View divideLine;
    private List<ItemBean> items;
    private OnItemClickListener itemClickListener;
    private BaseQuickAdapter adapter;
    private Window window;
    private boolean hasTitle = false;
    private int titleRes;
    /**
     * -1 marks no selection, as long as no ItemBean uses -1 as its value.
     */
    private int selectedValue = -1;
    /**
     * With this constructor hasTitle is false, so setupList hides the title view.
     */
    public BottomPushDialog(List<ItemBean> itemBeans, int selectedValue) {
        this.items = itemBeans;
        this.selectedValue = selectedValue;
        hasTitle = false;
    }

    public BottomPushDialog(List<ItemBean> itemBeans, int title, int selectedValue) {
        this.items = itemBeans;
        this.titleRes = title;
        this.selectedValue = selectedValue;
        hasTitle = true;
    }

    @Override
    public void onStart() {
        // The window attributes are applied here rather than in onCreateView because getDialog()
        // only has a fully prepared window by onStart.
        super.onStart();
        //去除背景
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.realme_aircon_bottomAnimation);
        WindowManager.LayoutParams params = initParams();
        window.setAttributes(params);
    }
 // 底部对齐
    private WindowManager.LayoutParams initParams() {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Width is the raw display width in pixels, so the sheet spans the whole screen whatever
        // the theme's dialog width is.
        params.width = getResources().getDisplayMetrics().widthPixels;
        return params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the content view is attached, so this call
        // comes before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(inflater);
        setupList();
        return contentView;
    }

    private void initViews(LayoutInflater inflater) {
        contentView =
                inflater.inflate(R.layout.realme_aircon_dialog_item_select, null);
        recyclerView = contentView.findViewById(R.id.rv_item_select);
        divideLine = contentView.findViewById(R.id.devide_line);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        titleView = contentView.findViewById(R.id.tv_title);
    }

    private void setupList() {
        if (hasTitle) {
            titleView.setText(titleRes);
        } else {
            titleView.setVisibility(View.GONE);
        }
        adapter = new SelectItemAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The listener is handed to the adapter only here, so setOnItemClickListener must be
        // called before the view is created; calling it later only changes the field.
        adapter.setOnItemClickListener(itemClickListener);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Works before or after the view exists, because the view and adapter updates are skipped
     * while they are null. selectedValue is set before setNewInstance so the rebound rows already
     * use the new selection.
     */
    public void updateContent(List<ItemBean> items, int title, int selected) {
        this.items = items;
        this.titleRes = title;
        hasTitle = true;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        this.selectedValue = selected;
        if (adapter != null) {
            adapter.setNewInstance(items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class SelectItemAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
        public SelectItemAdapter(List<ItemBean> data) {
            super(R.layout.realme_aircon_adapter_item_dialog_select_item, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, ItemBean itemBean) {
            bindItem(viewHolder, itemBean);
        }

        protected void bindItem(BaseViewHolder helper, ItemBean item) {
            helper.setText(R.id.tv_select_item, item.getName());
            // A row is marked selected when its value equals selectedValue, so the selector
            // drawable of tv_select_item shows the highlight.
            helper.getView(R.id.tv_select_item).setSelected(selectedValue == item.getValue());
        }
    }
}
