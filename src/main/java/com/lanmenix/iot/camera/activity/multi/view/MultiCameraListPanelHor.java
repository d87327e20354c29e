/*
 * Side-panel variant of the camera list that lays entries out in a two-column grid with no divider
 * decoration. Like the vertical panel, it inflates a layout, finds the list, empty and loading
 * views, and attaches a layout manager and an adapter built from an Activity context. setMultiData
 * toggles visibility between the empty panel and the list, and setOnItemClickListener forwards
 * item clicks to the adapter.
 */
package com.lanmenix.iot.camera.activity.multi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.multi.adapter.MultiCameraListAdapterHor;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.List;

public class MultiCameraListPanelHor extends LinearLayout {

    private RecyclerView recyclerView;
    private MultiCameraListAdapterHor adapter;
    private Context context;
    private View emptyPanel;
    private View loadingView;

    public MultiCameraListPanelHor(Context context) {
        super(context);
        initView(context);
    }

    public MultiCameraListPanelHor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiCameraListPanelHor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.panel_multi_channel_camera_list_hor, null);
        // The inflated layout keeps its own width and takes the panel's full height, whereas the
        // vertical panel fills both dimensions.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, params);
        // These lookups search this panel's children, so they must come after addView.
        recyclerView = findViewById(R.id.multi_channel_list_view);
        emptyPanel = findViewById(R.id.multi_channel_empty_panel);
        loadingView = findViewById(R.id.multi_channel_loading);
        // Two cells per row, filled top to bottom in the grid manager's default vertical
        // orientation.
        GridLayoutManager manager = new GridLayoutManager(this.context, 2);
        recyclerView.setLayoutManager(manager);
        // Throws ClassCastException unless the panel's context is an Activity.
        adapter = new MultiCameraListAdapterHor((Activity) this.context);
        recyclerView.setAdapter(adapter);
    }


    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void resetSelection() {
        if (adapter != null) {
            adapter.stop();
        }
    }

    public void releaseAll() {
        if (adapter != null) {
            adapter.start();
        }
    }

    public void setMultiData(List<CameraVOProxy> multiData) {
        LogUtil.debug("MultiCameraListPanel", "setMultiData -> " + (multiData == null ? "empty" : multiData.size()));
        // A null list is treated like an empty one, and the loading view is hidden in both
        // branches.
        if (multiData == null || multiData.size() <= 0) {
            emptyPanel.setVisibility(VISIBLE);
            loadingView.setVisibility(INVISIBLE);
            recyclerView.setVisibility(INVISIBLE);
        } else {
            emptyPanel.setVisibility(INVISIBLE);
            loadingView.setVisibility(INVISIBLE);
            recyclerView.setVisibility(VISIBLE);
        }
        adapter.setData(multiData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every constructor creates the adapter, so this can be called at any time after construction.
     */
    public void setOnItemClickListener(MultiCameraListAdapterHor.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void release() {

    }
}
