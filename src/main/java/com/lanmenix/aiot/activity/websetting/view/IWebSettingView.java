/*
 * Defines the callbacks for loading and saving the relay setting on the web-settings screen.
 */
package com.lanmenix.aiot.activity.websetting.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IWebSettingView extends IBaseView {
	void onDataLoadFailed();

	void onRelayStatusLoaded(boolean isEnabled);

	void onSaveSuccess();

	void onSaveFailed();
}
