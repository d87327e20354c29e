/*
 * Bottom-sheet dialog that lists installment plans and lets the user pick one. setData copies the
 * caller's list into the list the adapter reads and may preselect an index. Tapping a row calls
 * selectItem, which toggles the tentative selectedIndex, updates the per-installment amount and
 * fee summary, and redraws the list. Only the confirm button copies selectedIndex into
 * confirmedIndex, which is what getSelectedEntity reads. Closing leaves confirmedIndex as it was,
 * and show moves the tick back to it.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderHbInstallmentDialog extends CommonBaseDialog {
    private LinearLayout chooseLayout;

    private TextView installmentPriceView;

    private TextView installmentFeeView;

    private Adapter adapter;

    /**
     * The adapter is built on this same instance; setData refills it in place rather than
     * replacing it, so the adapter sees the new rows.
     */
    private List<PlaceOrderInstallmentEntity> installmentList = new ArrayList<>();

    /**
     * Row text formats. The constructor loads them from resources after setContentView, and they
     * are read only when rows are bound.
     */
    private String installmentInfoFormat = "";

    private String perInstallmentInfoFormat1 = "";

    private String perInstallmentInfoFormat2 = "";

    /**
     * Row currently ticked, or -1. It changes on every tap and is not the choice callers see.
     */
    private int selectedIndex = -1;

    /**
     * Choice kept by the confirm button, or -1; getSelectedEntity returns the entry at this index.
     */
    private int confirmedIndex = -1;

    public PlaceOrderHbInstallmentDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        installmentInfoFormat = getContext().getResources().getString(R.string.store_installment_item_info);
        perInstallmentInfoFormat1 = getContext().getResources().getString(R.string.store_per_installment_item_info1);
        perInstallmentInfoFormat2 = getContext().getResources().getString(R.string.store_per_installment_item_info2);
        setCancelable(true);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_hb_installment, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> onCloseClick(view1));

        chooseLayout = view.findViewById(R.id.ll_choose);

        installmentPriceView = view.findViewById(R.id.tv_installment_price);

        installmentFeeView = view.findViewById(R.id.tv_installment_fee_price);

        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter(getContext(),
                R.layout.store_item_place_order_hb_installment,
                installmentList);
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.tv_confirm).setOnClickListener(view1 -> onConfirmClick(view1));

        return view;
    }

    private void onCloseClick(View view) {
        cancel();
    }

    private void onConfirmClick(View view) {
        // If the user untoggled every row before confirming, selectedIndex is -1, so
        // confirmedIndex becomes -1 and getSelectedEntity returns null.
        confirmedIndex = selectedIndex;
        cancel();
    }

    @Override
    public void show() {
        super.show();
        // Rolls back unconfirmed taps. For example, with 1 confirmed, the user taps 3 and closes;
        // reopening calls selectItem(1) and the tick returns to 1. When both indexes match,
        // nothing is done, because selectItem on the selected index would untoggle it.
        if (confirmedIndex >= 0) {
            if (confirmedIndex != selectedIndex) {
                selectItem(confirmedIndex);
            }
        }
    }

    public void setData(List<PlaceOrderInstallmentEntity> installmentList, int selectIndex) {
        this.installmentList.clear();
        if (installmentList != null) {
            this.installmentList.addAll(installmentList);
        }
        // The index is checked against the new list. A negative or out-of-range index only
        // refreshes the rows, with no preselection.
        if (installmentList != null && selectIndex >= 0 && selectIndex < installmentList.size()) {
            confirmedIndex = selectIndex;
            // selectItem untoggles an index that is already selected, so selectedIndex is reset
            // first. For example, an old selectedIndex of 2 plus setData(list, 2) would otherwise
            // clear the row instead of ticking it.
            selectedIndex = -1;
            selectItem(selectIndex);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void selectItem(int index) {
        if (index < 0) {
            return;
        }
        // A second tap on the ticked row clears the selection, blanks both amounts and hides the
        // summary. INVISIBLE keeps the summary's space in the layout.
        if (selectedIndex == index) {
            selectedIndex = -1;
            installmentPriceView.setText("");
            installmentFeeView.setText("");
            chooseLayout.setVisibility(View.INVISIBLE);

        } else {
            selectedIndex = index;
            // Both summary amounts come from the same entry and are prefixed with the region's
            // currency symbol.
            installmentPriceView.setText(RmStoreRegionHelper.getInstance().getCurrencySymbol() + RmStoreCommonUtils.formatPrice(installmentList.get(index).perInstalmentAmount));
            installmentFeeView.setText(RmStoreRegionHelper.getInstance().getCurrencySymbol() + RmStoreCommonUtils.formatPrice(installmentList.get(index).perInterestAmount));
            chooseLayout.setVisibility(View.VISIBLE);
        }
        // A full refresh, so the row that lost the tick and the row that gained it both redraw
        // their icon.
        adapter.notifyDataSetChanged();
    }

    public PlaceOrderInstallmentEntity getSelectedEntity() {
        if (installmentList == null || installmentList.isEmpty()) {
            return null;
        }
        if (confirmedIndex < 0 || confirmedIndex >= installmentList.size()) {
            return null;
        }
        return installmentList.get(confirmedIndex);
    }

    private class Adapter extends CommonAdapter<PlaceOrderInstallmentEntity> {

        private Adapter(Context context, int layoutId, List<PlaceOrderInstallmentEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, PlaceOrderInstallmentEntity item, int position) {
            bindItem(holder, item, position);
        }

        protected void bindItem(ViewHolder viewHolder, PlaceOrderInstallmentEntity entity, int position) {
            // The listener is set again each time a row is bound and passes the position it was
            // bound at to selectItem.
            viewHolder.getConvertView().setOnClickListener(v -> onItemClick(position, v));
            viewHolder.setText(R.id.tv_title, String.format(installmentInfoFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.perInstalmentAmount), entity.period));
            // Interest-free plans use the format with only the total amount. Other plans use the
            // format with per-installment interest and total, each preceded by the currency
            // symbol.
            if (entity.isInterestFree) {
                viewHolder.setText(R.id.tv_description, String.format(perInstallmentInfoFormat1, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.totalInstalmentAmount)));
            } else {
                viewHolder.setText(R.id.tv_description, String.format(perInstallmentInfoFormat2, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.perInterestAmount), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.totalInstalmentAmount)));
            }
            // The check icon follows selectedIndex, not confirmedIndex, so it shows the tentative
            // pick.
            viewHolder.setImageResource(R.id.iv_state, position == selectedIndex ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
        }

        private void onItemClick(int position, View view) {
            selectItem(position);
        }
    }
}
