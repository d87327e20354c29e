/*
 * Binds the feature items into a grid, sending clicks to one listener. Each item view stores its
 * position as a tag, and onItemClick uses that tag to find the clicked item. setEnabled rebinds
 * every row so that both the views' enabled state and click delivery follow the owner's power
 * state. Type 1 items are drawn in a blue tint; all other types are drawn in black.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.main.model.MainItemInfo;

import java.util.List;

public class FictitiousCameraMainAdapter extends RecyclerView.Adapter {

    private List<MainItemInfo> items;
    private Consumer<MainItemInfo> itemClickListener;
    private boolean enabled = true;
    /**
     * Tint used for the icon and label of type 1 items.
     */
    private ColorStateList activeTint = ColorStateList.valueOf(0xFF007BEF);

    FictitiousCameraMainAdapter(List<MainItemInfo> items) {
        this.items = items;
    }

    @Override
    public InternalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters on the item layout's root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.realme_camera_item_camera_main, null);
        view.setOnClickListener(this::onItemClick);
        return new InternalViewHolder(view);
    }

    /**
     * The index comes from the tag set in bindItem. Clicks are dropped while the adapter is
     * disabled or when no listener is set.
     */
    private void onItemClick(View view) {
        if (itemClickListener != null && enabled) {
            int index = (int) view.getTag();
            itemClickListener.accept(items.get(index));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((InternalViewHolder) holder, position);
    }

    public void bindItem(InternalViewHolder holder, int position) {
        MainItemInfo last = items.get(position);
        // Must be set on each bind, because recycled views carry the tag of their previous
        // position.
        holder.itemView.setTag(position);
        holder.itemView.setEnabled(enabled);
        holder.icon.setImageResource(last.getIconRes());
        if (items.get(position).getType() == 1) {
            holder.icon.setImageTintList(activeTint);
            holder.label.setTextColor(activeTint);
        } else {
            holder.icon.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            Resources res = holder.label.getResources();
            holder.label.setTextColor(res.getColor(android.R.color.black));
        }
        holder.label.setText(last.getNameRes());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(Consumer<MainItemInfo> consumer) {
        this.itemClickListener = consumer;
    }

    /**
     * Rebinds all rows so each item view picks up the new enabled state.
     */
    public void setEnabled(boolean v) {
        this.enabled = v;
        notifyDataSetChanged();
    }

    /**
     * Caches the icon and label views looked up once when the holder is created.
     */
    static class InternalViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView icon;
        private TextView label;

        InternalViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.icon = (ImageView) itemView.findViewById(R.id.image);
            this.label = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
