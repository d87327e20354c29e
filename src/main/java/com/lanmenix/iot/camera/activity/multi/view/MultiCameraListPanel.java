/*
 * Vertical list panel that shows camera entries in a RecyclerView with divider lines, or an empty
 * placeholder when there are none. The constructors inflate a fixed layout and find the list,
 * empty and loading views in it. They then attach a linear layout manager, an adapter and a
 * divider decoration to the list. setMultiData switches which of those views is visible and passes
 * the list to the adapter, while refresh, resetSelection and releaseAll forward to adapter
 * methods. The adapter is built from the context, so the panel must be created with an Activity.
 */
package com.lanmenix.iot.camera.activity.multi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.multi.adapter.MultiCameraListAdapter;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.List;
import java.util.Objects;

public class MultiCameraListPanel extends LinearLayout {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private MultiCameraListAdapter adapter;
    private Context context;
    private View emptyPanel;
    private View loadingView;

    public MultiCameraListPanel(Context context) {
        super(context);
        initView(context);
    }

    public MultiCameraListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiCameraListPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating without a root and then adding with explicit MATCH_PARENT params makes the
        // inflated layout fill this panel.
        View view = LayoutInflater.from(context).inflate(R.layout.panel_multi_channel_camera_list, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
        // These lookups search this panel's children, so they only succeed after the addView
        // above.
        recyclerView = findViewById(R.id.multi_channel_list_view);
        emptyPanel = findViewById(R.id.multi_channel_empty_panel);
        loadingView = findViewById(R.id.multi_channel_loading);
        layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        // Throws ClassCastException unless the panel's context is an Activity.
        adapter = new MultiCameraListAdapter((Activity) this.context);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration decor = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.camera_listview_decoration);
        // If the drawable cannot be loaded, this fails with NullPointerException during
        // construction instead of passing null to setDrawable.
        Objects.requireNonNull(drawable);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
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
        // Null and empty lists both show the empty panel, and the loading view is hidden in either
        // branch.
        if (multiData == null || multiData.size() <= 0) {
            emptyPanel.setVisibility(VISIBLE);
            loadingView.setVisibility(INVISIBLE);
            recyclerView.setVisibility(INVISIBLE);
        } else {
            emptyPanel.setVisibility(INVISIBLE);
            loadingView.setVisibility(INVISIBLE);
            recyclerView.setVisibility(VISIBLE);
        }
        // The adapter receives the same reference, null included, and is told to rebind every row.
        adapter.setData(multiData);
        adapter.notifyDataSetChanged();
    }
}
