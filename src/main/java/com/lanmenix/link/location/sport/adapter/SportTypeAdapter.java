/*
 * Shows a fixed list of three sport types. The one whose type code equals selectedType gets the
 * selected icon and full-strength dark text, and the rest are dimmed. setSelectedType rebinds
 * every row. A tap reports the tapped SportType to the listener, but only on rows bound after
 * setOnItemClickListener was called.
 */
package com.lanmenix.link.location.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;

import java.util.ArrayList;
import java.util.List;

public class SportTypeAdapter extends RecyclerView.Adapter {
    private List<SportType> sportTypes;
    private Context context;
    private BleDevice bleDevice;
    /**
     * Type code compared with SportType.getType(). It starts at 0, and if no type has that code,
     * every row is drawn unselected.
     */
    private int selectedType;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, SportType position);
    }

    class SportTypeHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView titleView;
        private LinearLayout containerLayout;

        public SportTypeHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_sport_res);
            titleView = itemView.findViewById(R.id.text);
            containerLayout = itemView.findViewById(R.id.container);
        }
    }

    private void initSportTypes() {
        sportTypes = new ArrayList<>();
        // List order is display order, and getItemCount is always three.
        sportTypes.add(SportType.RUN);
        sportTypes.add(SportType.CYCLING);
        sportTypes.add(SportType.WALKTHONS);
    }

    public SportTypeAdapter(Context context,
                            BleDevice bleDevice) {
        this.context = context;
        this.bleDevice = bleDevice;
        initSportTypes();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateSportTypeHolder(parent, viewType);
    }

    public SportTypeHolder onCreateSportTypeHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.lx_sport_type_item_layout, parent, false);
        return new SportTypeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindSportTypeHolder((SportTypeHolder) holder, position);
    }

    public void onBindSportTypeHolder(SportTypeHolder sportTypeHolder, int position) {
        SportType type = sportTypes.get(position);
        sportTypeHolder.titleView.setText(type.getStrRes());

        // Both branches set the icon, color and alpha, so a recycled holder never keeps the other
        // state's look.
        if (type.getType() == selectedType) {
            sportTypeHolder.iconView.setImageResource(type.getDrawHistory());
            sportTypeHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
            sportTypeHolder.titleView.setAlpha(1.0f);
        } else {
            sportTypeHolder.iconView.
                    setImageResource(type.getDrawHistoryUnSelect());
            sportTypeHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
            sportTypeHolder.titleView.setAlpha(0.7f);
        }
        sportTypeHolder.containerLayout.postInvalidate();

        // Rows bound while no listener is set get no click handler. A handler set earlier stays on
        // a recycled holder.
        if (itemClickListener != null) {
            sportTypeHolder.containerLayout.setOnClickListener(v -> onHolderClick(sportTypeHolder, type, v));
        }
    }

    private void onHolderClick(SportTypeHolder holder, SportType type, View v) {
        // The listener receives the icon view, not the tapped container, together with the
        // SportType captured at bind time.
        itemClickListener.onItemClick(holder.iconView, type);
    }

    @Override
    public int getItemCount() {
        return sportTypes.size();
    }

    public void setSelectedType(int type) {
        selectedType = type;
        // Every row is rebound, because both the previously selected row and the newly selected
        // one change appearance.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
