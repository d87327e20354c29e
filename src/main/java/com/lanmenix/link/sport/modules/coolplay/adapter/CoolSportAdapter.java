/*
 * RecyclerView adapter for a grid of sport modes. Each cell shows the selected or unselected image
 * and a dark or light text color, chosen by the item's checked flag. A cell click passes its
 * position and data to the listener, if one is set.
 */
package com.lanmenix.link.sport.modules.coolplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.entity.SportModelData;

import java.util.List;

/**
 * desc   : 九宫格布局
 */
public class CoolSportAdapter extends RecyclerView.Adapter<CoolSportAdapter.CoolRecyclerHolder> {
    public OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    private List<SportModelData> beanList;

    /**
     * 构造函数(上下文，数据)
     */
    public CoolSportAdapter(Context context, List<SportModelData> beanList) {
        this.beanList = beanList;
        this.context = context;
    }


    @Override
    public CoolRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.sp_coolplay_grid_item, viewGroup, false);
        return new CoolRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(CoolRecyclerHolder holder, int position) {
        SportModelData data = beanList.get(position);
        // A null item, or any resource ID of zero, leaves the cell unbound, so a recycled holder
        // keeps the content it had before.
        if (data == null || data.getNameRes() == 0 || data.getSelImageId() == 0 || data.getUnselImageId() == 0) {
            return;
        }
        if (data.isChecked()) {
            holder.ivImage.setImageResource(data.getSelImageId());
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_101010));
        } else {
            holder.ivImage.setImageResource(data.getUnselImageId());
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_BDBDBD));
        }

        holder.textView.setText(data.getNameRes());
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. With no listener, clicks do nothing.
        holder.itemLayout.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // beanList must not be null, because its size is read without a check.
        return beanList.size();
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
    public interface OnRecyclerViewItemClickListener<T> {
        /**
         * The adapter passes a SportModelData as data. The field holds the raw type, so the
         * receiver's T is not checked.
         */
        void onItemClick(int position, T data);
    }

    public class CoolRecyclerHolder extends RecyclerView.ViewHolder {
        protected ImageView ivImage;
        protected TextView textView;
        protected View itemLayout;

        public CoolRecyclerHolder(View v) {
            super(v);
            this.ivImage = (ImageView) v.findViewById(R.id.iv_sport);
            this.textView = (TextView) v.findViewById(R.id.tv_sport);
            this.itemLayout = v.findViewById(R.id.itemLayout);
        }

    }


}
