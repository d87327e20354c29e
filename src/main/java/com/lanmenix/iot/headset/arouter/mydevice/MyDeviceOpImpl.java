/*
 * Unbinds a device by handing it to the headset manager delegate's disconnect call. The result is
 * relayed to the caller's callback as success or failure, and the relay is skipped when the caller
 * passed null; init does nothing.
 */
package com.lanmenix.iot.headset.arouter.mydevice;

import android.content.Context;

import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.router.mydvice.IDeviceOp;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;

public class MyDeviceOpImpl implements IDeviceOp {

  @Override
  public void unbindDevice(Device device, IUnbindCallback unbindCallback) {
    // The wrapper callback is what lets callers pass a null unbindCallback without the delegate
    // ever seeing it.
    HeadsetManagerDelegate.getInstance().disconnectDevice2(device, new IUnbindCallback() {
      @Override
      public void onUnbindSuccess(Device device) {
        if (unbindCallback != null) {
          unbindCallback.onUnbindSuccess(device);
        }
      }

      @Override
      public void onUnbindFailed(Device device) {
        if (unbindCallback != null) {
          unbindCallback.onUnbindFailed(device);
        }
      }
    });
  }

  @Override
  public void init(Context context) {

  }
}
