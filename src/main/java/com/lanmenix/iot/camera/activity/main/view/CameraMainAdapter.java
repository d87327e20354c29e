/*
 * Shows MainItemInfo entries as icon-and-label cells. The cell whose item type equals selectedType
 * is tinted blue and the rest grey. A click maps back to its item through the position stored as
 * the view's tag and is passed to the listener.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.main.model.MainItemInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.List;

public class CameraMainAdapter extends RecyclerView.Adapter<CameraMainAdapter.InternalViewHolder> {
    private List<MainItemInfo> items;
    private Consumer<MainItemInfo> onItemClickListener;
    private boolean itemsEnabled = true;

    private boolean isSelectable = false;
    /**
     * Same color as the selected label text in bindItem.
     */
    private ColorStateList selectedTint = ColorStateList.valueOf(0xFF007BEF);

    CameraMainAdapter(List<MainItemInfo> items) {
        this.items = items;
    }

    /**
     * Matched against each item's type, not its position. It starts as 1.
     */
    private int selectedType = 1;

    public void setSelectedType(int type){
        // Rebinds every cell, so the old and new selection both change color.
        LogUtil.debugCallerAndSave("onSelect position " + type, LogPath.bugDir);
        selectedType  = type;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InternalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull InternalViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public InternalViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The click listener is set once per created view. The item it reports is chosen at click
        // time from the tag.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.realme_camera_item_camera_main, null);

        view.setOnClickListener(this::onItemClicked);
        return new InternalViewHolder(view);
    }

    private void onItemClicked(View v) {
        if (onItemClickListener != null) {
            // The tag is the position from the last bind, so the reported item is whatever the
            // list holds at that index when clicked.
            int index = (int) v.getTag();
            onItemClickListener.accept(items.get(index));
        }
    }

    public void bindItem(@NonNull InternalViewHolder holder, int position) {
        MainItemInfo info = items.get(position);
        // Stored so onItemClicked can find this cell's item.
        holder.itemView.setTag(position);
        holder.icon.setImageResource(info.getIconRes());
        holder.label.setText(info.getNameRes());
        if (selectedType == info.getType()) {
            holder.icon.setImageTintList(selectedTint);
            holder.label.setTextColor(0xFF007BEF);
        } else {
            holder.label.setTextColor(0xFF737373);
            holder.icon.setImageTintList(ColorStateList.valueOf(0xFF737373));
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnItemClickListener(Consumer<MainItemInfo> listener) {
        onItemClickListener = listener;
    }

    public int getSelectedType() {
        return selectedType;
    }

    static class InternalViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView icon;
        private TextView label;

        InternalViewHolder(View resource) {
            super(resource);
            rootView = resource;
            icon = resource.findViewById(R.id.image);
            label = resource.findViewById(R.id.name);
        }
    }
}
