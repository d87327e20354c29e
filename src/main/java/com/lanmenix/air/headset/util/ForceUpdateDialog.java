/*
 * A forced device update dialog. onDialogListener forwards the cancel and update taps to the
 * listener, turns off back-press dismissal and shows the dialog, so that one call both sets it up
 * and displays it.
 */
package com.lanmenix.air.headset.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lanmenix.air.headset.R;

public class ForceUpdateDialog extends Dialog {

    public ForceUpdateDialog(Context context) {
        super(context, R.style.air_headset_shareDialog);
        setContentView(R.layout.headset_force_update_device);
    }

    /**
     * Taps only call the listener; nothing here dismisses the dialog.
     */
    public void onDialogListener(onForceDialogListener listener){
        TextView cancelTv = (TextView)findViewById(R.id.dialog_cancel);
        TextView sureTv = (TextView)findViewById(R.id.dialog_sure);
        if (listener != null){
            cancelTv.setOnClickListener(v -> listener.onCancel());
            sureTv.setOnClickListener(v -> listener.onUpdate());
        }
        setCancelable(false);
        show();
    }

    public interface onForceDialogListener{
        void onCancel();
        void onUpdate();
    }
}
