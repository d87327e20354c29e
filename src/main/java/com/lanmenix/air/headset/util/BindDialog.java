/*
 * Builds a cancelable confirmation dialog from a fixed style and layout. initView attaches the
 * caller's listener, wires both buttons and shows the dialog. Any button click dismisses it, and
 * only the confirm button notifies the listener first.
 */
package com.lanmenix.air.headset.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.air.headset.R;

public class BindDialog extends Dialog implements View.OnClickListener {

    private BindDialog.onBindDialogListener listener;

    public BindDialog(Context context) {
        super(context, R.style.air_headset_shareDialog);
        setContentView(R.layout.air_headset_ubind_device);
    }

    /**
     * Call only after construction, since the button lookups rely on the layout set there. The
     * dialog is shown here.
     */
    public void initView(BindDialog.onBindDialogListener listener){
        this.listener = listener;
        TextView dialog_cancel = findViewById(R.id.dialog_cancel);
        TextView dialog_sure = findViewById(R.id.dialog_sure);
        dialog_cancel.setOnClickListener(this);
        dialog_sure.setOnClickListener(this);
        setCancelable(true);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sure && listener != null) {
            listener.onRightListen();
        }
        dismiss();
    }

    public interface onBindDialogListener {
        void onRightListen();

    }

}
