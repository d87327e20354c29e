/*
 * Shows a titled, horizontally scrolling row of dial configuration options and tracks which one is
 * selected. The five-argument constructor stores the list, control type and listener and clamps
 * the starting index. It then inflates the layout, builds a MultiItemTypeAdapter with six item
 * delegates that each receive that index, and sets the title from the first item's config class. A
 * tap passes the position to the delegate for that row's view type, redraws the new and old rows,
 * records the new index and reports the choice with the control type.
 */
package com.lanmenix.iot.bracelet.dial.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.dial.Itemdelagate.ColorItemDelagate;
import com.lanmenix.iot.bracelet.dial.Itemdelagate.DialBackgroundChangeDelagate;
import com.lanmenix.iot.bracelet.dial.Itemdelagate.DialItemDelagate;
import com.lanmenix.iot.bracelet.dial.Itemdelagate.ShapeItemDelagate;
import com.lanmenix.iot.bracelet.dial.Itemdelagate.StripesItemDelagate;
import com.lanmenix.iot.bracelet.dial.Itemdelagate.TimePlaceItemDelagate;
import com.lanmenix.iot.bracelet.dial.model.ControlType;
import com.lanmenix.iot.bracelet.dial.model.config.CasioColorConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialBackgroundChangeConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialChangeConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialColorConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialShapeConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialTimeColorConfig;
import com.lanmenix.iot.bracelet.dial.model.config.HollowOrSolidConfig;
import com.lanmenix.iot.bracelet.dial.model.config.PointerSelectionConfig;
import com.lanmenix.iot.bracelet.dial.model.config.StripesNumberConfig;
import com.lanmenix.iot.bracelet.dial.model.config.TimePlaceConfig;
import com.lanmenix.iot.common.adapter.MultiItemTypeAdapter;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DialConfigSelectLayout extends LinearLayout implements Comparable {

    /**
     * Starts empty, but the five-argument constructor replaces it with the caller's list
     * reference, so later setDatas calls clear and refill that same list.
     */
    List<DialConfig> configList = new ArrayList<>();

    RecyclerView recyclerView;

    /**
     * Index of the selected row; the click handler reads it to skip repeat taps and to redraw the
     * previously selected row.
     */
    int selectedPosition = 0;
    // 控件Id

    ControlType controlType = ControlType.UNKNOWN;
    // 适配器
    MultiItemTypeAdapter adapter;

    // 控件项选择改变监听器
    OnItemChangeListener itemChangeListener;

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for any argument that is not a
        // DialConfigSelectLayout.
        return compareWith((DialConfigSelectLayout) o);
    }

    public interface OnItemChangeListener {
        void onItemSelected(DialConfig config,int position, ControlType controlId);
    }

    /**
     * Changes the list in place without notifying the adapter; call refreshAdapter afterwards to
     * redraw the rows.
     */
    public void setDatas(List<DialConfig> data) {
        configList.clear();
        configList.addAll(data);
    }

    public List<DialConfig> getDatas() {
        return configList;
    }

    public ControlType getControlId() {
        return controlType;
    }

    public void setControlId(ControlType controlType) {
        this.controlType = controlType;
    }

    public void refreshAdapter() {
        // The two- and three-argument constructors never call initView, so on layouts built
        // through them adapter stays null and this returns without doing anything.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public DialConfigSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialConfigSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DialConfigSelectLayout(Context context, List<DialConfig> configList, int selectedPosition, ControlType controlId, OnItemChangeListener itemChangeListener) {
        super(context);
        this.configList = configList;
        this.controlType = controlId;
        this.itemChangeListener = itemChangeListener;
        // An out-of-range start falls back to the first row: with three configs, 5 becomes 0 while
        // 2 stays 2.
        if (configList == null || selectedPosition >= configList.size()) {
            this.selectedPosition = 0;
        } else {
            this.selectedPosition = selectedPosition;
        }
        // initView needs selectedPosition already set, since the layout manager scrolls to it and
        // each delegate is built with it; updateTitle then needs the inflated tv_title view.
        initView(context);
        updateTitle();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dial_edit_select_layout, this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager =  new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        // Places the selected row at the left edge once the list is laid out.
        manager.scrollToPositionWithOffset(selectedPosition, 0);
        recyclerView.setLayoutManager(manager);
        adapter = new MultiItemTypeAdapter<DialConfig>(context, configList);
        adapter.addItemViewDelegate(new DialBackgroundChangeDelagate(selectedPosition));
        adapter.addItemViewDelegate(new TimePlaceItemDelagate(selectedPosition));
        adapter.addItemViewDelegate(new ColorItemDelagate(selectedPosition));
        adapter.addItemViewDelegate(new ShapeItemDelagate(selectedPosition));
        adapter.addItemViewDelegate(new DialItemDelagate(selectedPosition));
        adapter.addItemViewDelegate(new StripesItemDelagate(selectedPosition));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LogUtil.saveVerbose("dialdev  position===========" + position + "holder.getItemViewType()=" + holder.getItemViewType());
                // A tap is handled only for a valid position that is either new or on a view type
                // 0 row. With row 2 selected, tapping 2 again is ignored unless its type is 0,
                // while tapping 4 proceeds.
                if ((position != selectedPosition || holder.getItemViewType() == 0) && position >= 0) {
                    adapter.getItemViewDelegate(holder.getItemViewType()).onItemChanged(position);
                    adapter.notifyItemChanged(position);
                    // Uses the old index, so it must run before selectedPosition is reassigned, or
                    // the previous row would not be redrawn.
                    adapter.notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    if(itemChangeListener !=null){
                        itemChangeListener.onItemSelected(configList.get(position),position, controlType);
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * Only the first config's class picks the title; a null or empty list, or an unmatched class,
     * leaves the inflated title text unchanged.
     */
    void updateTitle() {
        if (configList == null || configList.size() == 0) {
            return;
        }

        DialConfig config = configList.get(0);
        TextView titleTv = findViewById(R.id.tv_title);
        if (config instanceof DialColorConfig) {

            titleTv.setText(R.string.band_dial_background_color);
        } else if (config instanceof DialShapeConfig) {

            titleTv.setText(R.string.band_dial_dial_shape);
        } else if (config instanceof DialChangeConfig) {

            titleTv.setText(R.string.band_dial_dial);
        } else if (config instanceof DialTimeColorConfig) {

            titleTv.setText(R.string.band_dial_time_color);
        } else if (config instanceof HollowOrSolidConfig) {

            titleTv.setText(R.string.band_dial_time_style);
        } else if (config instanceof CasioColorConfig) {

            titleTv.setText(R.string.band_dial_background_color);
        } else if (config instanceof PointerSelectionConfig) {

            titleTv.setText(R.string.band_dial_pointer_selection);
        } else if (config instanceof StripesNumberConfig) {
            StripesNumberConfig stripesNumberConfig = (StripesNumberConfig) config;
            // A number of 0 selects the line-angle title; any other number selects the line-number
            // title.
            if (stripesNumberConfig.getNumber() == 0) {
                titleTv.setText(R.string.band_dial_line_angle);
            } else {
                titleTv.setText(R.string.band_dial_line_number);
            }
        } else if (config instanceof TimePlaceConfig) {

            titleTv.setText(R.string.band_dial_time_place);
        }else if (config instanceof DialBackgroundChangeConfig) {

            titleTv.setText(R.string.band_dial_dial_background);
        }
    }

    public DialConfig getSelectDialConfig() {
        // Throws IndexOutOfBoundsException when the list is empty, since the index defaults to 0.
        return configList.get(selectedPosition);
    }


    public int getOldposition() {
        return selectedPosition;
    }

    /**
     * Only the field changes; rows and delegates are not notified.
     */
    public void setOldposition(int oldposition) {
        this.selectedPosition = oldposition;
    }

    /**
     * Returns 0 for every argument, so any two layouts compare as equal.
     */
    public int compareWith(DialConfigSelectLayout obj){

        return 0;
    }
}
