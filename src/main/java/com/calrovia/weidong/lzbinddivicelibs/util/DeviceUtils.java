/*
 * Removes a bound device from within the device-details flow and builds intents that open that
 * flow. unBindDevice shows a loading dialog, then looks up the locally stored record by formatted
 * MAC; only when that record exists and its upload flag is 1 is the server query made first, and
 * otherwise cancelBind runs at once. cancelBind asks LZDeviceService to unbind, then on success
 * clears the local record and shortcut, notifies listeners and closes all activities. Both paths
 * share one static loading dialog, which every success or failure callback dismisses.
 */
package com.calrovia.weidong.lzbinddivicelibs.util;

import android.content.Context;
import android.content.Intent;

import com.calrovia.component.devicemanager.application.interfaces.callback.OnResultCallback;
import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.calrovia.utils.ActivityTaskManager;
import com.calrovia.weidong.lswebview.util.ToastUtil;
import com.calrovia.weidong.lzbinddivicelibs.R;
import com.calrovia.weidong.lzbinddivicelibs.devicedetails.ui.activity.DeviceDetailsActivity;
import com.calrovia.weidong.lzbinddivicelibs.devicedetails.widget.AlertDialogFragment;
import com.calrovia.weidong.lzbinddivicelibs.widget.dialog.LoadingDialog;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.DevicePresenter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DesktopShortcutsUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;

public class DeviceUtils {

    /**
     * Only the device id is passed on, so the details screen loads the rest itself by id.
     */
    public static Intent getDeviceInfoIntent(Context context, Device device) {
        Intent intent;
        intent = DeviceDetailsActivity.makeIntent(context, device.getId());
        return intent;
    }

    public static Intent getDeviceInfoIntent(Context context, String deviceId) {
        return DeviceDetailsActivity.makeIntent(context, deviceId);
    }

    /**
     * The context must stay usable until a callback runs, because the loading dialog, the toasts
     * and cancelBind all reuse it.
     */
    public static void unBindDevice(Context context, Device device) {
        showLoading(context);
        DeviceDomain domain =  DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(MacUtils.formatMac(device.getMac()));
        LogUtil.debugCallerAndSave("-----unBindDevice  , mac = "+ (domain == null ? null : domain.getMacAddress()) + " , device = "+ GsonUtil.toJson(device)
                ,LogPath.smartScaleDir);
        // A missing record or an upload flag other than 1 skips the server step, so devices never
        // uploaded are unbound without a network query.
        if (domain != null && domain.getUpload() == 1){
            LogUtil.debugCallerAndSave("-----unBindDevice  server" ,LogPath.smartScaleDir);
            DevicePresenter deviceDao = new DevicePresenter();
            deviceDao.queryDevice(domain,new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    LogUtil.debugCallerAndSave("-----unBindDevice success, result = "+ result,LogPath.smartScaleDir);
                    cancelBind(context, device);

                }

                // On a failed server query the local record is left untouched and cancelBind is
                // not called.
                @Override
                public void error(AGException e) {
                    dismissLoading();
                    e.printStackTrace();
                    LogUtil.errorAndSave("-----unBindDevice error, e = "+ e.getMessage(),LogPath.smartScaleDir);
                    ToastUtil.showCustomCenterShowToast(context, R.string.scale_unbind_fail_msg);
                }
            });
        }else {
            LogUtil.errorAndSave("-----unBindDevice do not server" ,LogPath.smartScaleDir);
            cancelBind(context,device);
        }
    }

    /**
     * The service gets the raw id and MAC, while the local lookups and the event use the MAC after
     * MacUtils.formatMac.
     */
    private static void cancelBind(Context context,Device device) {
        LogUtil.debugCallerAndSave("-----cancelBind  " ,LogPath.smartScaleDir);
        LZDeviceService.getInstance().unBindDevice(device.getId(), device.getMac(), new OnResultCallback() {
            @Override
            public void onSuccess() {
                dismissLoading();
                LogUtil.debugCallerAndSave("-----cancelBind success " ,LogPath.smartScaleDir);
                // The record is looked up again here rather than reused, so in the branch where no
                // local record was found this domain is null as well.
                DeviceDomain domain =  DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(MacUtils.formatMac(device.getMac()));
                DesktopShortcutsUtils.getInstance().removeShortcut(LibApp.getContext(), domain);
                DeviceDomainDataSourceHelper.getInstance().deleteDeviceBlocking(domain);
                com.lanmenix.iot.common.devices.Device device1 = new com.lanmenix.iot.common.devices.Device();
                device1.setMac(MacUtils.formatMac(device.getMac()));
                // Listeners receive event code 101 with a fresh common Device holding only the
                // formatted MAC, enough to tell which device went away.
                EventBusHelper.post(101,device1);
                ToastUtil.showCustomCenterShowToast(context, R.string.scale_unbind_success_msg);
                // Every activity in ActivityTaskManager is finished after the toast, so the user
                // leaves the details screens of the removed device.
                ActivityTaskManager.getInstance().finishAllActivity();
            }

            @Override
            public void onFailed(int errCode, String errorMsg) {
                dismissLoading();
                ToastUtil.showCustomCenterShowToast(context, R.string.scale_unbind_fail_msg);
            }
        });
    }

    /**
     * Each showLoading overwrites this reference, so dismissLoading reaches only the most recently
     * shown dialog.
     */
    private static LoadingDialog loadingDialog = null;
    private static void showLoading(Context context) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    private static void dismissLoading() {
        // The isShowing check lets every callback path call this without first checking whether
        // the dialog is still open.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    private static AlertDialogFragment alertDialogFragment = null;
}
