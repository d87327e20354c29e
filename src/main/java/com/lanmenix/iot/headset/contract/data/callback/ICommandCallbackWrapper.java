/*
 * Adapts ICommandCallback to a remote IPushConfigCallback: success is reported as status 0, and
 * any other result passes its code through unchanged.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import android.os.RemoteException;

import com.lanmenix.iot.common.callback.IPushConfigCallback;
import com.lanmenix.iot.headset.contract.callback.ICommandCallback;

/**
 * 命令回调封装类, 把结果返回给客户端
 */
public class ICommandCallbackWrapper implements ICommandCallback {

	IPushConfigCallback pushCallback;

	public ICommandCallbackWrapper(IPushConfigCallback callback) {
		this.pushCallback = callback;
	}

	@Override
	public void onSuccess() {
		// With a null remote callback both methods do nothing.
		if (pushCallback != null) {
			try {
				pushCallback.onConfigPushStatus(0);
			} catch (RemoteException e) {
				// Delivery failures are only printed and never reach the command's caller.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResult(int code) {
		if (pushCallback != null) {
			try {
				pushCallback.onConfigPushStatus(code);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
