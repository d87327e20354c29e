/*
 * Shows music play entries in a RecyclerView, each with an icon, a name and an arrow, and
 * highlights the entry equal to the selected one. The adapter itself is the click listener on
 * every row; it reads the row position from the view tag written during binding and forwards it to
 * an optional OnItemClickListener.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.entity.MusicPlayData;

import java.util.List;

public class MusciControlAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<MusicPlayData> data;
    private MusicPlayData selected;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder rtn = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lx_sp_item_musci_control, parent, false));
        // One shared listener serves every row; rows are told apart only by the tag written in
        // bindItemView.
        rtn.itemView.setOnClickListener(this);
        return rtn;
    }

    public void bindItemView(ViewHolder holder, int position) {
        MusicPlayData item = data.get(position);
        holder.icon.setImageDrawable(item.getPlayIcon());
        holder.title.setText(item.getPlayName());
        // Storing the position lets onClick cast the tag back to int; it is rewritten on every
        // bind, so a recycled row reports the position it currently shows.
        holder.itemView.setTag(position);
        // Selection is matched with equals, so a distinct but equal MusicPlayData object still
        // shows the arrow and the darker title color.
        if (selected != null && selected.equals(item)) {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.parseColor("#666666"));
        } else {
            holder.arrow.setVisibility(View.GONE);
            holder.title.setTextColor(Color.parseColor("#999999"));
        }
    }

    public MusciControlAdapter(List<MusicPlayData> data, MusicPlayData selected) {
        this.data = data;
        this.selected = selected;
    }

    /**
     * Only stores the new selection; rows already bound keep their look until they are bound
     * again.
     */
    public void setSelected(MusicPlayData data) {
        this.selected = data;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // While no listener is set, a click is ignored.
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public abstract void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView arrow;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            arrow = itemView.findViewById(R.id.iv_right);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
