/*
 * Lists watch-face choices, with dialStyle setting the mode. Negative values use a local layout
 * and built-in images looked up by each model's style. Non-negative values use a layout with a
 * name view and load each ServerFace image URL with Glide, using a style-specific placeholder and
 * error image. A tap records the tapped dial's own index as selectedIndex, tells the listener the
 * position, and rebinds all rows so the local selection mark moves.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.entity.BandDialType;
import com.lanmenix.iot.bracelet.entity.WatchDialType;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFace;

import java.util.List;

public class DialAdapter extends RecyclerView.Adapter {
    private OnRecyclerViewItemClickListener itemClickListener = null;
    private List<DiaStyleModel> dials;
    /**
     * Holds a dial's getIndex() value, not an adapter position; bindLocalDial compares each
     * model's index with it.
     */
    private int selectedIndex;
    private Context context;

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<DiaStyleModel> getDials() {
        return this.dials;
    }

    public void setDials(List<DiaStyleModel> dials) {
        this.dials = dials;
    }

    /**
     * Fixed at construction; DialViewHolder also reads it while it is being built.
     */
    private int dialStyle;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DialViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DialAdapter(Context context, List<DiaStyleModel> list, int dialStyle) {
        this.dials = list;
        this.context = context;
        this.dialStyle = dialStyle;
    }

    public DialViewHolder createHolder(ViewGroup parent, int viewType) {
        // Negative styles inflate the local item layout, and all other styles inflate the layout
        // that carries a name view.
        View view = LayoutInflater.from(this.context).inflate(dialStyle < 0 ? R.layout.sp_activity_dial_plate_item : R.layout.lx_sp_activity_dial_plate_item, parent, false);
        return new DialViewHolder(view);
    }

    public void bindHolder(final DialViewHolder holder, final int position) {
        if (dialStyle < 0) {
            bindLocalDial(holder, position);
        } else {
            bindServerFace(holder, position);
        }
        // The position is captured at bind time.
        holder.dialImage.setOnClickListener(v -> onItemClicked(position, v));
    }

    private void onItemClicked(int position, View v) {
        // Without a listener, a tap neither changes the selection nor redraws the list.
        if (itemClickListener != null) {
            selectedIndex = dials.get(position).getIndex();
            itemClickListener.onItemClick(position);
            // Rebinds every row, so the selection mark follows the new selectedIndex.
            notifyDataSetChanged();
        }
    }

    private void bindServerFace(DialViewHolder holder, int position) {
        int loadingImage = -1;
        int errorImage = -1;
        // Styles 1, 2, 3 and 5 each pick a matching placeholder and error image, and style 1 also
        // hides the name. Other non-negative styles keep -1 for both images.
        if (dialStyle == 1) {
            loadingImage = R.mipmap.vertical;
            errorImage = R.mipmap.vertical_error;
            holder.nameView.setVisibility(View.GONE);
        } else if (dialStyle == 2) {
            loadingImage = R.mipmap.square;
            errorImage = R.mipmap.square_error;
        } else if (dialStyle == 3) {
            loadingImage = R.mipmap.circle_preview;
            errorImage = R.mipmap.circle_error;
        } else if (dialStyle == 5) {
            loadingImage = R.mipmap.rectangle;
            errorImage = R.mipmap.rectangle_error;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(loadingImage).error(errorImage);
        // In this mode every item must be a ServerFace, or the cast throws ClassCastException.
        Glide.with(context).load(((ServerFace) dials.get(position)).imageUrl).apply(options).into(holder.dialImage);
        holder.nameView.setText(((ServerFace) dials.get(position)).name);
    }

    private void bindLocalDial(DialViewHolder holder, int position) {
        int holderImage = -1;
        // Style -1 sets the band image resource directly. Style -2 loads the watch image through
        // Glide, with corners rounded by the sw_dp_14 dimension and the same image as the
        // placeholder.
        if (dialStyle == -1) {
            holder.dialImage.setImageResource(BandDialType.getDialImgByType(dials.get(position).getDialStyle()));
        } else if (dialStyle == -2) {
            holderImage = WatchDialType.getDialImgByType(dials.get(position).getDialStyle());
            Glide.with(context).load(holderImage).apply(new RequestOptions().transform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.sw_dp_14))).placeholder(holderImage)).into(holder.dialImage);
        }
        // Matches by the model's index value, not by its position in the list.
        if (dials.get(position).getIndex() == selectedIndex) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.dials.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Non-static so it can read dialStyle. The name view is looked up only for non-negative styles.
     */
    class DialViewHolder extends RecyclerView.ViewHolder {
        ImageView dialImage;
        View selectedMark;
        TextView nameView;

        DialViewHolder(View itemView) {
            super(itemView);
            dialImage = itemView.findViewById(R.id.ivBiaoPan);
            selectedMark = itemView.findViewById(R.id.ivSelected);
            if (dialStyle >= 0) {
                nameView = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Receives the adapter position of the tapped dial.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int i);
    }
}
