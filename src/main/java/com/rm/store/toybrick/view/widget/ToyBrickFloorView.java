/*
 * Horizontal bar of floor tabs with an arrow that opens a ToyBrickFloorPopup listing all floors.
 * bindEntity fills both the tab list and the popup from one entity and applies its colors.
 * Choosing a floor, from a tab or from the popup, goes through onFloorSelected. That method posts
 * the target location on RxBus2 under "store_toy_brick_floor_change_position", moves the highlight
 * in both the tabs and the popup through selectFloor, and closes the popup. selectFloor can also
 * be called on its own to move the highlight without posting an event.
 */
package com.rm.store.toybrick.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.bus.RxBus2;
import com.rm.base.widget.ArrowView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.toybrick.model.entity.ToyBrickCommonFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积木-楼层
 */
public class ToyBrickFloorView extends LinearLayout {

    private LinearLayoutManager layoutManager;

    private Adapter adapter;

    /**
     * Tabs currently shown, refilled by bindEntity before the adapter is notified.
     */
    private final List<ToyBrickCommonFloorEntity> floorItems = new ArrayList<>();

    /**
     * Highlighted tab index, kept in step with the popup through selectFloor.
     */
    private int selectedIndex = 0;

    private ArrowView arrowView;

    private ToyBrickFloorPopup floorPopup;

    private ToyBrickFloorEntity floorEntity;

    public ToyBrickFloorView(Context context) {
        this(context, null);
    }

    public ToyBrickFloorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToyBrickFloorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
        initViews();
    }


    /**
     * 设置方向和背景
     */
    private void initOrientation() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // White stays as the background until bindEntity sets the entity's color.
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // Created while floorItems is still empty, so the popup receives its floors later through
        // bindEntity.
        floorPopup = new ToyBrickFloorPopup(getContext(), floorItems, new ToyBrickFloorPopup.ToyBrickClickListener() {
            @Override
            public void onLocationSelected(int itemIndex, int locationIndex) {
                onFloorSelected(itemIndex, locationIndex);
            }
        });

        RecyclerView recyclerView = new RecyclerView(getContext());
        // Zero width with weight 1 lets the tab list take all the width left beside the 36dp
        // arrow.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        recyclerView.setLayoutParams(layoutParams);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter(getContext(), R.layout.store_item_toy_brick_floor_item, floorItems);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);

        arrowView = new ArrowView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_36), getResources().getDimensionPixelOffset(R.dimen.dp_36));
        arrowView.setLayoutParams(params);

        int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        arrowView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // The arrow is turned a quarter turn from the direction ArrowView draws it.
        arrowView.setRotation(90);
        arrowView.setOnClickListener(v -> onArrowClick(v));
        addView(arrowView);
    }

    private void onArrowClick(View view) {
        // showAsDropDown places the popup below this view, and the negative y offset of this
        // view's height moves it up so it opens over the bar itself.
        floorPopup.showAsDropDown(this, 0, -getHeight());
    }

    private void onFloorSelected(int positionIndex, int locationIndex) {
        // The event carries the location index, not the tab index; the tab index only drives the
        // highlight.
        RxBus2.getInstance().post("store_toy_brick_floor_change_position", Integer.valueOf(locationIndex));
        selectFloor(positionIndex);
        // Dismissing after every selection makes a pick from the popup close it. For a tab tap the
        // popup is not showing and nothing visible changes.
        floorPopup.dismiss();
    }

    public void bindEntity(ToyBrickFloorEntity entity) {
        floorEntity = entity;
        // The popup is updated before the empty check, so it receives the entity even when this
        // bar hides.
        floorPopup.bindEntity(entity);
        if ((entity == null || entity.item_list == null ? 0 : entity.item_list.size()) == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        floorItems.clear();
        floorItems.addAll(entity.item_list);
        if (floorEntity != null) {
            setBackgroundColor(Color.parseColor(entity.getBackgroundColor()));
            arrowView.setColor(Color.parseColor(floorEntity.getDefaultTextColor()));
        }
        // Rebinds every tab with the new text and colors, while selectedIndex keeps its old value.
        adapter.notifyDataSetChanged();
    }

    public void selectFloor(int position) {
        // Repeating the current index does nothing, so a freshly created bar ignores
        // selectFloor(0). Example: selectFloor(3) from 0 updates the popup, rebinds all tabs and
        // scrolls so tab 3 sits at the start of the list.
        if (position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        floorPopup.selectIndex(position);
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * 适配器
     */
    private class Adapter extends CommonAdapter<ToyBrickCommonFloorEntity> {

        public Adapter(Context context, int mLayoutId, List<ToyBrickCommonFloorEntity> list) {
            super(context, mLayoutId, list);
        }

        @Override
        protected void convert(ViewHolder holder, ToyBrickCommonFloorEntity floorEntity, int position) {
            bindItem(holder, floorEntity, position);
        }

        protected void bindItem(ViewHolder holder, ToyBrickCommonFloorEntity floorEntity, int position) {
            // view_left is visible only for the first tab.
            holder.setVisible(R.id.view_left, position == 0);
            TextView textView = holder.getView(R.id.tv_title);
            textView.setText(floorEntity.navName);
            textView.getPaint().setFakeBoldText(selectedIndex == position);
            if (ToyBrickFloorView.this.floorEntity != null) {
                if (selectedIndex == position) {
                    textView.setTextColor(Color.parseColor(ToyBrickFloorView.this.floorEntity.getSelectedTextColor()));
                } else {
                    textView.setTextColor(Color.parseColor(ToyBrickFloorView.this.floorEntity.getDefaultTextColor()));
                }
            }
            // The listener is set again on each bind and captures that bind's position.
            holder.getConvertView().setOnClickListener(v -> onItemClick(position, floorEntity, v));
        }

        private void onItemClick(int positionIndex, ToyBrickCommonFloorEntity floorEntity, View view) {
            onFloorSelected(positionIndex, floorEntity.locationPosition);
        }
    }
}
