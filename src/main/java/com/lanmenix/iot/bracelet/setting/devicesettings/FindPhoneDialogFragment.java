/*
 * Shows a centered, non-cancelable dialog saying the phone is being sought, and names the device
 * in that message. The name comes from the host activity's "INTENT_DATA_KEY" extra or, if that is
 * empty, from the current bracelet device. When the fragment stops, it sends PhoneControlService
 * one of two codes chosen by the found flag, then finishes the host activity. setFound must be
 * called before that stop for code 2001 to be sent.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.remotecontrol.PhoneControlService;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;

public class FindPhoneDialogFragment extends AppCompatDialogFragment {

    TextView titleView;
    boolean found = false;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(getActivity(),
                R.style.dialog);
        dialog.setContentView(R.layout.lx_dialog_find_phone);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        titleView = (TextView) dialog.findViewById(R.id.titleTv);
        // The intent extra wins. A missing activity, intent or extra yields null, which
        // TextUtils.isEmpty treats like an empty string, so the device name is used instead.
        String name = getExtraName();
        if (TextUtils.isEmpty(name)) {
            name = getDisplayName();
        }
        titleView.setText(getString(R.string.find_phone_dialog_msg, name));
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.confirm).setOnClickListener(
                v -> dialog.dismiss()
        );
        // The fragment is its own dismiss listener, so DialogFragment's dismiss handling runs when
        // the confirm button closes the dialog.
        dialog.setOnDismissListener(this);
        return dialog;
    }

    private String getDisplayName() {
        DeviceDomain deviceDomain = BraceletDeviceHelper.getCurrentDeviceDomain();
        String name = deviceDomain.getName();
        // The user-set show name replaces the raw device name only when it is non-empty.
        if (!TextUtils.isEmpty(deviceDomain.getShowName())) {
            name = deviceDomain.getShowName();
        }
        return name;
    }

    private String getExtraName() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        String name = intent.getStringExtra("INTENT_DATA_KEY");
        return name;
    }

    @Override
    public void onStop() {
        super.onStop();
        // found starts false, so code 2003 is sent unless setFound(true) ran earlier, in which
        // case 2001 is sent. The host activity is finished after either call.
        if (!found){
            PhoneControlService.startFindPhone(getActivity(), 2003, null);
        }else{
            PhoneControlService.startFindPhone(getActivity(), 2001, null);
        }
        getActivity().finish();
    }

    @Override
    public void setShowsDialog(boolean showsDialog) {
        super.setShowsDialog(showsDialog);
    }

    public void setFound(boolean found) {
        this.found = found;
    }
}
