/*
 * Dialog that slides in from the bottom, listing payment methods with a check mark on the selected
 * one. setPayments fills the list, can drop entries whose payMode is COD, and sets which position
 * is checked. Tapping a row moves the check. When an OnItemClickListener is set, the tap also
 * reports the entity and closes the dialog.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.R;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.buy.model.entity.PlaceOrderPaymentEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceOrderPaymentDialog extends CommonBaseDialog {

    public interface OnItemClickListener {
        void onClick(PlaceOrderPaymentEntity entity);
    }

    private Adapter adapter;

    /**
     * Refilled in place by setPayments rather than reassigned; the adapter was constructed with
     * this same list instance.
     */
    private List<PlaceOrderPaymentEntity> payments;

    /**
     * Position in the filtered list; -1 checks no row.
     */
    private int selectedIndex = -1;

    private OnItemClickListener itemClickListener;

    public PlaceOrderPaymentDialog(Context context) {
        super(context);
        this.payments = new ArrayList<>();
        if (getWindow() != null) {
            // This R is the base library's, imported above, so store resources below are
            // referenced by their full name.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        View root = LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_dialog_place_order_payment, null, false);
        root.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(view -> {
            onCloseClick(view);
        });
        RecyclerView recyclerView = root.findViewById(com.rm.store.R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter(getContext(), com.rm.store.R.layout.store_item_place_order_payment, payments);
        recyclerView.setAdapter(adapter);
        return root;
    }

    private void onCloseClick(View view) {
        cancel();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * When needRemoveCOP is true, every entry whose payMode equals "COD" is dropped, so
     * selectedIndex must be a position in the filtered list. For example, A, COD, B with
     * needRemoveCOP true leave A, B, and selectedIndex 1 then checks B. A null list leaves the
     * dialog empty.
     */
    public void setPayments(List<PlaceOrderPaymentEntity> payments, int selectedIndex, boolean needRemoveCOP) {
        this.payments.clear();
        if (payments != null) {
            this.payments.addAll(payments);
            if (needRemoveCOP) {
                Iterator<PlaceOrderPaymentEntity> iterator = this.payments.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().payMode.equals("COD")) {
                        iterator.remove();
                    }
                }
            }
        }
        this.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends CommonAdapter<PlaceOrderPaymentEntity> {

        private Adapter(Context context, int layoutId, List<PlaceOrderPaymentEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, PlaceOrderPaymentEntity item, int position) {
            holder.setText(com.rm.store.R.id.tv_name, item.displayName);
            // An empty description hides the line; its text is still set.
            holder.setVisible(com.rm.store.R.id.tv_desc, !TextUtils.isEmpty(item.desc));
            holder.setText(com.rm.store.R.id.tv_desc, item.desc);
            holder.setImageResource(com.rm.store.R.id.iv_check_state, selectedIndex == position ? com.rm.store.R.drawable.store_common_oval_check : com.rm.store.R.drawable.store_common_oval_uncheck);
            holder.getConvertView().setOnClickListener(view -> {
                onItemSelected(position, item, view);
            });
        }

        /**
         * The selection and refresh happen even without a listener, and the dialog then stays open
         * with the new row checked. With a listener, it is notified first and the dialog then
         * closes.
         */
        private void onItemSelected(int position, PlaceOrderPaymentEntity entity, View view) {
            selectedIndex = position;
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onClick(entity);
                PlaceOrderPaymentDialog.this.cancel();
            }
        }
    }
}
