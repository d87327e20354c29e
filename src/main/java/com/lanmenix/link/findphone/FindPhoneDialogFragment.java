/*
 * Builds the find-phone dialog, whose message names the device passed in the host activity's
 * INTENT_DATA_KEY extra. Its confirm button stops FindPhoneHelper and dismisses the dialog. When
 * the fragment stops, it finishes the host activity, so leaving the screen also closes the alert
 * activity.
 */
package com.lanmenix.link.findphone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanmenix.R;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.log.LogUtil;

public class FindPhoneDialogFragment extends AppCompatDialogFragment {
    boolean cancelled;
    TextView titleView;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        WrapWinowHeightDialog wrapWinowHeightDialog = new WrapWinowHeightDialog(getActivity(), R.style.dialog);
        wrapWinowHeightDialog.setContentView(R.layout.dialog_find_phone);
        wrapWinowHeightDialog.getWindow().setGravity(Gravity.CENTER);
        // Back press and outside touches are both disabled, so the confirm button or an external
        // finish are the ways to close it.
        wrapWinowHeightDialog.setCancelable(false);
        this.titleView = (TextView) wrapWinowHeightDialog.findViewById(R.id.titleTv);
        String deviceName = getDeviceName();
        this.titleView.setText(getString(R.string.find_phone_dialog_msg, deviceName));
        wrapWinowHeightDialog.setCanceledOnTouchOutside(false);
        wrapWinowHeightDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.saveVerbose("onClick stop ring ");
                FindPhoneHelper.getInstance().stop();
                wrapWinowHeightDialog.dismiss();
            }
        });
        // The fragment itself is the dismiss listener, so DialogFragment's own dismissal handling
        // runs when the dialog closes.
        wrapWinowHeightDialog.setOnDismissListener(this);
        return wrapWinowHeightDialog;
    }

    /**
     * Returns null when the fragment has no activity or the activity has no intent.
     */
    private String getDeviceName() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("INTENT_DATA_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing here ties the activity's life to the dialog: once the fragment stops, the
        // alert screen does not remain.
        getActivity().finish();
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void setShowsDialog(boolean showsDialog) {
        super.setShowsDialog(showsDialog);
    }
}
