/*
 * Shows a row of drawable images in a RecyclerView, each loaded through Glide with rounded corners
 * and sized to a fraction of a given width, and forwards taps with their position to an optional
 * listener. A nested serializable entity holding a type, two resource ids and a string value is
 * declared here as well.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.bracelet.R;

import java.io.Serializable;

public class NoticeHelpRecycleviewAdapter extends RecyclerView.Adapter {

    private final float itemWidth;
    private Context context;
    private int[] imageRes;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public NoticeHelpRecycleviewAdapter(Context context, int[] imgIds,int width) {
        this.context = context;
        this.imageRes = imgIds;
        // Each item gets the width divided by 2.5, so about two and a half items fit across; a
        // width of 1080 gives 432.0, stored as a float and cast when applied.
        itemWidth = width / 2.5f;
    }

    @Override
    public int getItemCount() {
        return imageRes.length;
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.lx_item_notice_help, parent, false);
        ItemHolder viewHolder = new ItemHolder(itemview);
        return viewHolder;
    }

    public void bindItem(ItemHolder holder, int position) {
        // Changes the width on the inflated layout's existing params before the image is loaded;
        // the int cast drops any fraction.
        holder.layout.getLayoutParams().width = (int) itemWidth;
        RequestOptions options = new RequestOptions();
        // The same drawable id serves as both the image and its placeholder, and the corner radius
        // comes from a dimension resource converted to whole pixels.
        Glide.with(context).load(imageRes[position])
                .apply(options.transforms(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.sw_dp_14)))
                        .placeholder(imageRes[position])).into(holder.imageView);
        // The lambda captures the position at bind time; the handler is replaced on every bind, so
        // a recycled row reports the position it was last bound to.
        holder.layout.setOnClickListener((v) -> {
            dispatchItemClick(position, v);
        });
    }

    private void dispatchItemClick(int position, View v) {
        // Taps are dropped while no listener is set.
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private LinearLayout layout;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            layout = itemView.findViewById(R.id.layoutID);
        }
    }

    public interface OnItemClickListener {
        public abstract void onItemClick(View view, int position);
    }

    public static class SportItemEntity implements Serializable{
        private int sportType;
        private int textRes;
        private int drawRes;
        private String value;

        public int getSportType() {
            return sportType;
        }

        public void setSportType(int sportType) {
            this.sportType = sportType;
        }

        public int getTextRes() {
            return textRes;
        }

        public void setTextRes(int textRes) {
            this.textRes = textRes;
        }

        public int getDrawRes() {
            return drawRes;
        }

        public void setDrawRes(int drawRes) {
            this.drawRes = drawRes;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


}
