/*
 * Bottom-sheet dialog listing delivery services with a radio-style check mark. updateServices
 * clears and refills the services list that the adapter was given in initView, sets the selected
 * index and redraws. A row tap records the new index, redraws, passes the position to the listener
 * and closes the dialog; with no listener set the dialog stays open.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.R;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.buy.model.entity.PlaceOrderDeliveryServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 下单时可选物流
 */
public class PlaceOrderDeliveryDialog extends CommonBaseDialog {

    /**
     * 物流列表
     */
    private List<PlaceOrderDeliveryServiceEntity> services = new ArrayList<>();

    /**
     * 选中位置
     */
    private int selectedIndex = -1;

    /**
     * 条目点击监听
     */
    private OnItemClickListener itemClickListener;

    /**
     * 适配器
     */
    private Adapter adapter;

    /**
     * R here is com.rm.base.R, used only for the slide-up window animation, which is why the store
     * resources below are written fully qualified.
     */
    public PlaceOrderDeliveryDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_dialog_place_order_delivery, null, false);
        view.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        RecyclerView content = view.findViewById(com.rm.store.R.id.rv_content);
        content.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the services list instance itself; updateServices clears and
        // refills that same instance instead of reassigning the field.
        content.setAdapter(adapter = new Adapter(getContext(), com.rm.store.R.layout.store_item_place_order_delivery, services));
        return view;
    }

    /**
     * 关闭按钮点击
     */
    private void onCloseClick(View view) {
        cancel();
    }

    /**
     * 设置条目选择监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * 更新物流信息
     */
    public void updateServices(List<PlaceOrderDeliveryServiceEntity> currentServices, int select) {
        // Null input leaves an empty list rather than keeping the old services.
        this.services.clear();
        if (currentServices != null) {
            this.services.addAll(currentServices);
        }
        // Stored without a range check; -1 or any index past the end marks no row.
        this.selectedIndex = select;
        adapter.notifyDataSetChanged();
    }

    /**
     * 物流选择适配器
     */
    private class Adapter extends CommonAdapter<PlaceOrderDeliveryServiceEntity> {

        private Adapter(Context context, int layoutRes, List<PlaceOrderDeliveryServiceEntity> data) {
            super(context, layoutRes, data);
        }

        @Override
        protected void convert(ViewHolder viewHolder, PlaceOrderDeliveryServiceEntity item, int positon) {
            viewHolder.setText(com.rm.store.R.id.tv_name, item.wmsName);
            // Only the row whose position equals selectedIndex shows the check mark, so a single
            // notifyDataSetChanged moves the mark.
            viewHolder.setImageResource(com.rm.store.R.id.iv_check_state, selectedIndex == positon
                    ? com.rm.store.R.drawable.store_common_oval_check : com.rm.store.R.drawable.store_common_oval_uncheck);
            viewHolder.getConvertView().setOnClickListener(v -> {
                onItemSelected(positon, v);
            });
        }

        /**
         * 物流点击
         */
        private void onItemSelected(int index, View view) {
            // Updated before redrawing so the tapped row gets the check mark even when no listener
            // is set.
            selectedIndex = index;
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onClick(index);
                // Closes only after the listener has handled the choice, and only when a listener
                // exists.
                cancel();
            }
        }
    }

    /**
     * 物流条目点击
     */
    public interface OnItemClickListener {
        /**
         * 点击回调
         *
         * @param position 选择位置
         */
        void onClick(int position);
    }
}
