/*
 * Horizontal-list version of the multi-camera adapter. Items with no device id become a
 * placeholder card inflated from a layout, and all other items become a MultiCameraRootLayout
 * filled by MultiCameraViewFactory. Both kinds of card are sized 16:9, with a height of half the
 * shorter screen side. When phone mode is supported, the target window size is used instead of the
 * screen size. Clicks on camera cards go to an optional OnItemClickListener with the item's proxy,
 * and created root layouts are kept so that start and stop act on all of them.
 */
package com.lanmenix.iot.camera.activity.multi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.multi.logic.MultiCameraViewFactory;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraRootLayout;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiCameraListAdapterHor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static class MultiListViewHolder extends RecyclerView.ViewHolder {

        MultiCameraRootLayout rootLayout;

        MultiListViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = (MultiCameraRootLayout) itemView;
        }
    }

    /**
     * Holds the placeholder card, which has nothing bound into it.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private List<CameraVOProxy> items = new ArrayList<>();
    /**
     * Grows with each camera view holder created and is never cleared; it is the set that start
     * and stop iterate.
     */
    private Set<MultiCameraRootLayout> rootLayouts = new HashSet<>();

    private Activity activity;

    private OnItemClickListener itemClickListener;

    public MultiCameraListAdapterHor(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<CameraVOProxy> dataList) {
        LogUtil.debug("MultiCameraListAdapter", "setData -> " + (dataList == null ? "null" : dataList.size()));
        items.clear();
        // Needs a non-null list, because addAll cannot take null.
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the smaller of the two sizes is used below, so the order of width and height in the
        // array does not change the result.
        int[] screenSize = PhoneInfoUtil.getScreenSize(parent.getContext());
        if (PhoneModeKt.isPhoneModeSupported(activity)) {
            screenSize[0] = PhoneModeKt.getTargetWindowWidth();
            screenSize[1] = PhoneModeKt.getTargetWindowHeight();
        }

        // Example: on a 1080 x 2400 screen, height = 1080 / 2 = 540 and width = 540 * 16 / 9 =
        // 960. Multiplying before dividing keeps the integer result exact.
        int height = Math.min(screenSize[0], screenSize[1]) / 2;
        int width = height * 16 / 9;
        // viewType 0 comes from getItemViewType, for items whose device id is empty.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.realme_camera_multi_no_camera, parent, false);
            // Inflating with the parent but attachToRoot false still creates layout params from
            // the parent, so getLayoutParams is non-null here and can be resized.
            inflate.getLayoutParams().height = height;
            inflate.getLayoutParams().width = width;
            return new EmptyViewHolder(inflate);
        } else {
            MultiCameraRootLayout rootLayout = new MultiCameraRootLayout(parent.getContext());
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            rootLayouts.add(rootLayout);
            return new MultiListViewHolder(rootLayout);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiListViewHolder) {
            MultiListViewHolder viewHolder = (MultiListViewHolder) holder;
            MultiCameraViewFactory.getSmartCameraView(items.get(position), viewHolder.rootLayout, activity, true);

            // The lambda captures the position given to this bind, and the click reads whatever
            // item is at that index when tapped.
            holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
        } else {
            // Clears any listener, so tapping a placeholder does nothing.
            holder.itemView.setOnClickListener(null);
        }

    }

    private void onItemClicked(int position, View v) {
        // The listener is optional, and clicks are ignored until setOnItemClickListener has been
        // called.
        if (itemClickListener != null) {
            itemClickListener.onClick(items.get(position));
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // Items without a device id are shown as the "no camera" placeholder
    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for both null and an empty id, so either one gives type 0.
        return TextUtils.isEmpty(items.get(position).getDeviceId()) ? 0 : 1;
    }

    public void stop() {
        LogUtil.debug("MultiCameraListAdapter", "doStop->");
        for (MultiCameraRootLayout rootLayout : rootLayouts) {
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


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the bound CameraVOProxy rather than a list position.
     */
    public interface OnItemClickListener {
        void onClick(CameraVOProxy cvo);
    }
}
