/*
 * Shows the four sport types as RecyclerView rows and highlights the row whose type id equals
 * selSportType. setSelSportType redraws every row, and a tap forwards the row's icon view and its
 * SportType to the click listener.
 */
package com.lanmenix.link.sport.modules.sport.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动类型适配器
 */
public class SportTypeAdapter extends RecyclerView.Adapter<SportTypeAdapter.SportTypeHolder> {
    private List<SportType> mDatas;
    private Context mContext;
    /**
     * Compared with SportType.getType(). It starts at 0, so no row is highlighted before
     * setSelSportType unless some type's id is 0.
     */
    private int selSportType;

    private void initData() {
        // Insertion order is both the display order and the position index used in
        // onBindViewHolder.
        mDatas = new ArrayList<>();
        mDatas.add(SportType.RUN);
        mDatas.add(SportType.CYCLING);
        mDatas.add(SportType.CLIMBING);
        mDatas.add(SportType.ONFOOT);
    }


    public SportTypeAdapter(Context context) {
        this.mContext = context;
        initData();
    }

    @Override
    public SportTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_sport_type_item_layout, parent, false);
        return new SportTypeHolder(view);
    }

    class SportTypeHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView text;
        private LinearLayout container;

        public SportTypeHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_sport_res);
            text = itemView.findViewById(R.id.text);
            container = itemView.findViewById(R.id.container);
        }
    }

    @Override
    public void onBindViewHolder(SportTypeHolder holder, int position) {
        final SportType item = mDatas.get(position);
        holder.text.setText(item.getStrRes());
        // Unselected rows get the unselected icon, grey text and 70% alpha; the selected row gets
        // the normal icon, dark text and full alpha.
        if (item.getType() != selSportType) {
            holder.imageView.setImageResource(item.getDrawHistoryUnSelect());
            holder.text.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.text.setAlpha(0.7f);
        } else {
            holder.imageView.setImageResource(item.getDrawHistory());
            holder.text.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.text.setAlpha(1.0f);
        }
        holder.container.postInvalidate();
        // The click handler is attached at bind time, so a listener set after rows are bound only
        // reaches them when they rebind, for example after setSelSportType.
        if (null != mItemClickListener) {
            holder.container.setOnClickListener(v -> {
                mItemClickListener.onItemClick(holder.imageView, item);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setSelSportType(int selSportType) {
        this.selSportType = selSportType;
        // Both the old and the new selected rows change, so every row is rebound.
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, SportType type);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
