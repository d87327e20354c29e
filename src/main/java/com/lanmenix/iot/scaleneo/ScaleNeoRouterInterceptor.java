/*
 * ARouter interceptor that decides how navigation to /scale_neo/ScaleNeoMainActivity proceeds;
 * other paths and green-channel postcards pass through. Virtual devices are sent to
 * FictitiousScaleNeoActivity and the route is interrupted. For other devices it prepares the panel
 * the same way ScaleNeoMainActivity does. When consent for the MAC is already stored, location
 * permissions are granted and the caller is an Activity, it opens the panel directly and
 * interrupts, so the main activity never starts. All of this work goes through one presenter
 * created in init.
 */
package com.lanmenix.iot.scaleneo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.scaleneo.activity.FictitiousScaleNeoActivity;
import com.lanmenix.iot.scaleneo.activity.setting.ScaleNeoDeviceDetailActivity;

public class ScaleNeoRouterInterceptor implements IInterceptor {
    /**
     * Created in init and shared by every routed call; bindDevice replaces its device on each
     * call.
     */
    ScaleNeoMainPresenter presenter;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.isGreenChannel()) {
            callback.onContinue(postcard.greenChannel());
            return;
        }
        // Non-matching paths continue with the postcard marked green-channel through
        // greenChannel().
        if (!"/scale_neo/ScaleNeoMainActivity".equals(postcard.getPath())) {
            callback.onContinue(postcard.greenChannel());
            return;
        }

        // The extras must carry a Device under KEY_DEVICE, the same key ScaleNeoMainActivity
        // reads.
        Device device = (Device) postcard.getExtras().getSerializable("KEY_DEVICE");
        if (device.isVirtual()) {
            Intent intent = new Intent(postcard.getContext(), FictitiousScaleNeoActivity.class);
            // postcard.getContext need not be an Activity, so FLAG_ACTIVITY_NEW_TASK is added
            // before starting.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(postcard.getExtras());
            postcard.getContext().startActivity(intent);
            if (callback != null) {
                // Interrupting stops ARouter from opening ScaleNeoMainActivity for this route.
                callback.onInterrupt(new Exception("virtual device, go to virtual main panel"));
            }
            return;
        }

        presenter.bindDevice(device);
        presenter.pausePanel();

        // 设备详情页的 intent 交给面板
        Intent intent = new Intent(postcard.getContext(), ScaleNeoDeviceDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(postcard.getExtras());
        presenter.sendIntent(intent);

        String saveKey = GdprUtils.buildDeviceInfoKey(device.getMac());
        // false here means consent for this MAC was already given in ScaleNeoMainActivity.
        if (!SPUtils.get(saveKey, true)) {
            boolean allGranted = PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions());
            if (allGranted) {
                // showPanel needs an Activity to open and later finish; with any other context,
                // the route continues to ScaleNeoMainActivity instead.
                if (postcard.getContext() instanceof Activity) {
                    presenter.showPanel((Activity) postcard.getContext());
                    callback.onInterrupt(new Exception("go to main panel"));
                    return;
                }
            }

        }
        // Continuing starts ScaleNeoMainActivity, which repeats the binding and runs the consent
        // and permission steps.
        callback.onContinue(postcard.greenChannel());
    }

    @Override
    public void init(Context context) {
        presenter = new ScaleNeoMainPresenter();
    }
}
