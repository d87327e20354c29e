/*
 * Shows a consent dialog for a BLE device that back press and outside touches cannot cancel, and
 * finishes the hosting activity however the dialog closes. Accepting stores false under the
 * device's GdprUtils info key and records an accepted authorization. It then routes to
 * redirect_origin_path, or to /bracelet/HOME when that is empty, passing the same arguments on.
 * Declining records a refusal and dismisses.
 */
package com.lanmenix.iot.bracelet.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.GDPRDialog;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;

public class GdprDialogFragment extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The arguments must hold a BleDevice under KEY_DEVICE; its name and MAC are read without
        // a null check.
        BleDevice device = (BleDevice) arguments.getSerializable("KEY_DEVICE");
        String next = arguments.getString("redirect_origin_path");
        String source = getString(R.string.link_realme_common_watch_service_info);
        // Link type 2 and the service agreement apply when AppUtil.isRealmeModel accepts the
        // device name; any other name gets link type 9 and no agreement.
        Dialog gdprDialog = new GDPRDialog.Builder(getActivity())
                .setContent(source)
                .setLinkType(AppUtil.isRealmeModel(device.getName()) ? 2 : 9)
                .setPositiveListener((dialog, which) -> {
                    String deviceInfoKey = GdprUtils.buildDeviceInfoKey(device.getMac());
                    SPUtils.put(deviceInfoKey, false);
                    recordAuthorize(device, true);
                    ARouter.getInstance().build(TextUtils.isEmpty(next) ? "/bracelet/HOME" : next).with(getArguments()).navigation();
                    getActivity().finish();
                })
                .setNegativeListener((dialog, which) -> {
                    recordAuthorize(device, false);
                    dialog.dismiss();
                    getActivity().finish();
                })
                .setShowServiceAgreement(AppUtil.isRealmeModel(device.getName()))
                .create();
        setCancelable(false);
        gdprDialog.setCancelable(false);
        gdprDialog.setCanceledOnTouchOutside(false);
        // Because this fragment is the dismiss listener, onDismiss also finishes the activity when
        // the dialog goes away by any other path.
        gdprDialog.setOnDismissListener(this);
        return gdprDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getActivity().finish();
    }

    /**
     * Adds an AuthorizeManager record with category "3" and result "1" for accept or "2" for
     * decline, together with the device name and MAC.
     */
    private void recordAuthorize(Device device, boolean result) {
        AuthorizeManager.addRecord(
                "3", result?"1":"2",
                device.getName(), device.getMac()
        );
    }
}
