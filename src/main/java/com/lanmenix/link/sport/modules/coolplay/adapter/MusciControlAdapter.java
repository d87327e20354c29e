/*
 * Displays music entries in a RecyclerView, each with an icon and a name. The checked entry is
 * marked with a visible right-hand image and darker title text. The adapter itself is the click
 * listener of every row: binding stores the row's position in the view tag, and a click forwards
 * that position to the registered OnItemClickListener.
 */
package com.lanmenix.link.sport.modules.coolplay.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.entity.MusicPlayData;
import com.lanmenix.link.sport.R;

import java.util.List;

public class MusciControlAdapter extends RecyclerView.Adapter<MusciControlAdapter.ViewHolder> implements
    View.OnClickListener {
    private List<MusicPlayData> musicDataList;
    /**
     * The entry drawn as checked, or none when null. Rows are compared to it with equals, so what
     * counts as the same entry depends on MusicPlayData.
     */
    private MusicPlayData checkData;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_musci_control, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per created view; the position it reports comes from the
        // tag set in each bind.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MusicPlayData musicPlayData = musicDataList.get(position);
        holder.icon.setImageDrawable(musicPlayData.getPlayIcon());
        holder.title.setText(musicPlayData.getPlayName());
        holder.itemView.setTag(position);
        if(checkData!=null&&checkData.equals(musicPlayData)){
            holder.right_iv.setVisibility(View.VISIBLE);
            // #666666 is darker than the #999999 used for unchecked rows.
            holder.title.setTextColor(Color.parseColor("#666666"));
        }else{
            holder.right_iv.setVisibility(View.GONE);
            holder.title.setTextColor(Color.parseColor("#999999"));
        }
    }

    public MusciControlAdapter(List<MusicPlayData> musicDataList, MusicPlayData checkData) {
        this.musicDataList = musicDataList;
        this.checkData = checkData;
    }
    /**
     * Only stores the value, so rows show the change when they are next bound, such as after a
     * notify call.
     */
    public void setCheckData(MusicPlayData checkData) {
        this.checkData = checkData;
    }
    @Override
    public int getItemCount() {
        return musicDataList.size();
    }


    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is registered.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView right_iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            right_iv = itemView.findViewById(R.id.iv_right);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    //为RecyclerView的Item设置点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
