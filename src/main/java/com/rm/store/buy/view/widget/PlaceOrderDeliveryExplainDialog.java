/*
 * Cancelable dialog that shows delivery explanation text; tapping either the close icon or the
 * content area cancels it. show does nothing while the text view is empty, so setExplainText with
 * real text must come first.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;

public class PlaceOrderDeliveryExplainDialog extends CommonBaseDialog {

    private TextView explainText;

    public PlaceOrderDeliveryExplainDialog(Context context) {
        super(context);
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_delivery_explain, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        view.findViewById(R.id.fl_content).setOnClickListener(v -> onContentClick(v));
        explainText = view.findViewById(R.id.tv_content);
        return view;
    }

    private void onCloseClick(View view) {
        cancel();
    }

    private void onContentClick(View view) {
        cancel();
    }

    /**
     * Null or empty text is ignored, so an earlier non-empty text stays in place and the dialog
     * can still be shown.
     */
    public void setExplainText(String text) {
        if (!TextUtils.isEmpty(text)) {
            explainText.setText(text);
        }
    }

    @Override
    public void show() {
        // 没有说明内容时不显示
        if (TextUtils.isEmpty(explainText.getText().toString())) {
            return;
        }
        super.show();
    }
}
