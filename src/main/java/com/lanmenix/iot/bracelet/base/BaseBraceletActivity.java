/*
 * Gives bracelet screens their shared activity behaviour. initData reads the BleDevice from the
 * intent's "KEY_DEVICE" extra and passes it to the presenter, if one exists. The notification
 * helpers check whether this app's listener service is in the system's enabled list, and let the
 * user open the listener settings through a confirm dialog.
 */
package com.lanmenix.iot.bracelet.base;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.utils.IntentUtils;

public abstract class BaseBraceletActivity<P extends BaseBraceletPresent<V>,V extends IBaseView> extends BaseActivity<P> implements IBaseView {
    protected BleDevice device;

    /**
     * The setting is one string of enabled listener components, so this does substring checks on
     * it. It needs both the package name and the service class name; a null or empty setting gives
     * false.
     */
    protected boolean isNotificationListenerEnabled(){
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(flat) && flat.contains(pkgName) && flat.contains("com.lanmenix.link.service.IntelligentNotificationService");
    }

    /**
     * Confirm opens the settings with requestCode, so the outcome arrives in onActivityResult.
     * Cancel only closes the dialog.
     */
    protected void showNotificationDialog(int requestCode) {
       DialogUtil.showNotificationPermissionDialog(this,new DialogUtil.OnNotificationClickCallback() {
           @Override
           public void onConfirmClick() {
               openNotificationSettings(requestCode);
           }

           @Override
           public void onCancelClick() {

           }
       }).show();
    }

    protected void openNotificationSettings(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.putExtra("android.intent.extra.PACKAGE_NAME", getPackageName());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        // device is null when the intent has no KEY_DEVICE extra.
        device = (BleDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if(mPresenter != null){
            mPresenter.setDevice(device);
        }
    }
}
