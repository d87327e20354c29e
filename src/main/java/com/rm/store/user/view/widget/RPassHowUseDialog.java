/*
 * Shows a fixed R-pass help layout in a CommonBaseDialog and lets the caller attach the click
 * handler of its confirm button.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;

/**
 * How an R-pass is used, closed with its confirm button.
 */
public class RPassHowUseDialog extends CommonBaseDialog {

    private View confirmButton;

    public RPassHowUseDialog(Context context) {
        super(context);
        // initView runs in the constructor, so confirmButton exists before
        // setOnConfirmClickListener can be called.
        setContentView(initView());
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_r_pass_how_use, null);
        confirmButton = view.findViewById(R.id.tv_confirm);
        return view;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // This replaces any earlier handler; the dialog adds no behaviour of its own to the
        // confirm click.
        confirmButton.setOnClickListener(listener);
    }
}
