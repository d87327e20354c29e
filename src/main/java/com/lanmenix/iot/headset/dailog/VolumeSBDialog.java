/*
 * A plain dialog whose style and volume layout are fixed in the constructor. showWithListeners
 * wires the cancel and confirm buttons to the caller's listeners, makes the dialog cancelable and
 * shows it. Nothing here dismisses it on a button click.
 */
package com.lanmenix.iot.headset.dailog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.headset.R;

public class VolumeSBDialog extends WrapWinowHeightDialog {
    public VolumeSBDialog(Context context) {
        super(context, R.style.air_headset_shareDialog);
        setContentView(R.layout.air_headset_volume_dialog);
    }

    public void showWithListeners(View.OnClickListener cancelLis, View.OnClickListener confirmLis) {
        // These lookups work only because setContentView already ran in the constructor.
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        TextView confirm = (TextView) findViewById(R.id.link_dialog_sure);
        cancel.setOnClickListener(cancelLis);
        confirm.setOnClickListener(confirmLis);

        setCancelable(true);
        show();
    }
}
