/*
 * RecyclerView adapter with one camera view per row. Each row is a MultiCameraRootLayout of fixed
 * height. Binding hands the row's CameraVOProxy and layout to MultiCameraViewFactory, which fills
 * the row. Every layout the adapter creates is remembered in rootLayouts, so start and stop can
 * resume or halt playback on all of them at once.
 */
package com.lanmenix.iot.camera.activity.multi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.multi.logic.MultiCameraViewFactory;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraRootLayout;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiCameraListAdapter extends RecyclerView.Adapter<MultiCameraListAdapter.MultiListViewHolder> {

    static class MultiListViewHolder extends RecyclerView.ViewHolder {

        MultiCameraRootLayout rootLayout;

        MultiListViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = (MultiCameraRootLayout) itemView;
        }
    }

    private List<CameraVOProxy> items = new ArrayList<>();
    /**
     * Holds every layout ever created, including recycled or off-screen ones. Entries are never
     * removed, so the set grows with the number of view holders created.
     */
    private Set<MultiCameraRootLayout> rootLayouts = new HashSet<>();

    private Activity activity;

    public MultiCameraListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<CameraVOProxy> dataList) {
        LogUtil.debug("MultiCameraListAdapter", "setData -> " + (dataList == null ? "null" : dataList.size()));
        items.clear();
        // The log line handles null, but addAll needs a real list, so callers must not pass null.
        items.addAll(dataList);
        // Full refresh with no item diffing, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MultiListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MultiCameraRootLayout rootLayout = new MultiCameraRootLayout(parent.getContext());
        // getDimension returns pixels as a float; the cast below drops the fractional part.
        float height = parent.getResources().getDimension(R.dimen.sw_dp_203);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height));
        rootLayouts.add(rootLayout);
        return new MultiListViewHolder(rootLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiListViewHolder holder, int position) {
        // A recycled holder keeps its layout from an earlier position, so this call points that
        // layout at the proxy for the current position.
        MultiCameraViewFactory.getSmartCameraView(items.get(position), holder.rootLayout, activity, true);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void stop() {
        LogUtil.debug("MultiCameraListAdapter", "doStop->");
        for (MultiCameraRootLayout rootLayout : rootLayouts) {
            // Defensive only, since onCreateViewHolder never adds a null layout.
            if (rootLayout != null) {
                rootLayout.stopPlayer();
            }
        }
    }

    public void start() {
        LogUtil.debug("MultiCameraListAdapter", "doStart->");
        for (MultiCameraRootLayout rootLayout : rootLayouts) {
            if (rootLayout != null) {
                rootLayout.startPlayer();
            }
        }
    }
}
