/*
 * Cancelable dialog showing the invoice explanation layout, closed by back press or a tap on the
 * close icon or the content area.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;

public class PlaceOrderInvoiceExplainDialog extends CommonBaseDialog {

    public PlaceOrderInvoiceExplainDialog(Context context) {
        super(context);
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_invoice_explain, null, false);
        // The close icon and the content frame both cancel, so any tap on the content dismisses
        // the dialog.
        root.findViewById(R.id.iv_close).setOnClickListener(view -> {
            onCloseClick(view);
        });
        root.findViewById(R.id.fl_content).setOnClickListener(view -> {
            onContentClick(view);
        });
        return root;
    }

    private void onCloseClick(View view) {
        cancel();
    }

    private void onContentClick(View view) {
        cancel();
    }

}
