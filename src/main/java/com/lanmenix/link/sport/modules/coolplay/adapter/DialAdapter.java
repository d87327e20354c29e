/*
 * RecyclerView adapter for a row of five watch-face previews, using either the portrait image set
 * or the landscape image set. It marks the cell at curSelectIndex. When the stored firmware
 * version is above 4, the first and third images are swapped for newer versions. A click tells the
 * listener, moves the selection and redraws every cell.
 */
package com.lanmenix.link.sport.modules.coolplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.link.sport.R;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.protocol.model.BasicInfo;

public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {
    /**
     * The arrays are per instance, so the constructor's swaps touch only this adapter.
     */
    private int[] imgs = {R.mipmap.ic_rm_dial_1, R.mipmap.ic_rm_dial_2, R.mipmap.ic_rm_dial_3,
            R.mipmap.ic_rm_dial_4, R.mipmap.ic_rm_dial_5};
    // 横屏资源
    private int[] imgs2 = {R.mipmap.ic_rm_dial_h_1, R.mipmap.ic_rm_dial_h_2, R.mipmap.ic_rm_dial_h_3,
            R.mipmap.ic_rm_dial_h_4, R.mipmap.ic_rm_dial_h_5};

    public OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    private boolean isHorizontalMode;
    /**
     * Defaults to 0, so the first dial is marked until setCurSelectIndex is called. The caller
     * must notify the adapter after setting it.
     */
    private int curSelectIndex;

    /**
     * 构造函数(上下文，是否横屏)
     */
    public DialAdapter(Context context, boolean isHorizontalMode) {
        BasicInfo basicInfo = LocalDataManager.getBasicInfo();
        // For example, firmware version 5 shows the new images at positions 0 and 2. Version 4 or
        // missing basic info restores the original images there.
        if (basicInfo != null && basicInfo.firmwareVersion > 4) {
            imgs[0] = R.mipmap.ic_rm_dial_new_1;
            imgs[2] = R.mipmap.ic_rm_dial_new_3;
            imgs2[0] = R.mipmap.ic_rm_dial_h_new_1;
            imgs2[2] = R.mipmap.ic_rm_dial_h_new_3;
        } else {
            imgs[0] = R.mipmap.ic_rm_dial_1;
            imgs[2] = R.mipmap.ic_rm_dial_3;
            imgs2[0] = R.mipmap.ic_rm_dial_h_1;
            imgs2[2] = R.mipmap.ic_rm_dial_h_3;
        }
        this.context = context;
        this.isHorizontalMode = isHorizontalMode;
    }

    public void setCurSelectIndex(int curSelectIndex) {
        this.curSelectIndex = curSelectIndex;
    }

    @Override
    public DialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.sp_activity_dial_plate_item, viewGroup, false);
        return new DialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DialViewHolder holder, int position) {
        // The item count comes from the same array the image is taken from, so every position
        // falls within it.
        holder.imageView.setImageResource(isHorizontalMode ? imgs2[position] : imgs[position]);
        if (position == curSelectIndex) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }
        holder.imageView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The selection only moves when a listener is set. Without one, a click changes
                // nothing.
                mOnItemClickListener.onItemClick(position);
                curSelectIndex = position;
                // A full refresh is needed so the old cell hides its mark as well as the new cell
                // showing it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return isHorizontalMode ? imgs2.length : imgs.length;
    }

    /**
     * 设置回调接口
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    class DialViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View ivSelected;

        public DialViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivBiaoPan);
            ivSelected = itemView.findViewById(R.id.ivSelected);
        }
    }
}
