/*
 * Presenter for a camera's alert settings screen. It passes toggle and sensitivity changes from
 * the view to the bound device's settings model and reports each outcome back to the view.
 * bindDevice must run first, because every other method reads the model that it stores. Each
 * setter hands its request to the model with a callback. On success the view's toggle is set to
 * the requested state. On failure the error is logged and the view is told. Every call into the
 * view is skipped once the view has detached.
 */
package com.lanmenix.iot.camera.activity.setting.present;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.IWarningSettingModel;
import com.lanmenix.iot.camera.activity.setting.view.IWarningSettingView;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

import io.reactivex.Observable;

public class WarningSettingPresenter extends BasePresenter<IWarningSettingView> {
    /**
     * Settings model for the bound device. It stays null until bindDevice runs, so any call made
     * before then throws a NullPointerException.
     */
    private IWarningSettingModel model;

    public void bindDevice(Device device){
        model = CameraSettingManager.getCameraSettingContract(device);
    }


    public Observable<Boolean> observeSportWarning() {
        return model.observeAlertStatus();
    }

    public Observable<Boolean> observeToggleState(ItemCommonToggleLayout toggle, final boolean toEnab) {
        return model.queryMotionAlert(toEnab);
    }

    public void setSportWarning(final ItemCommonToggleLayout toggle, final boolean enabled) {
        model.setHumanDetection(enabled, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The toggle is updated before the attach check below. updateToggle does its own
                // check, so a detached view receives neither call.
                updateToggle(toggle, enabled);
                if (!isAttachView()) {
                    return;
                }
                // Beyond the toggle state, this setting also tells the view whether alerts were
                // turned on or off.
                if (enabled) {
                    getView().onWarningEnabled();
                } else {
                    getView().onWarningDisabled();
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                showToggleError("sportWarning", errCode, errMsg);
            }
        });
    }

    public void setPeopleWarning(final ItemCommonToggleLayout toggle, final boolean enabled) {
        model.setSoundAlert(enabled, new IResultCallback() {
            @Override
            public void onFail(String errCode, String errMsg) {
                showToggleError("peopleWarning", errCode, errMsg);
            }

            @Override
            public void onSuccess() {
                updateToggle(toggle, enabled);
            }
        });
    }

    public void setVoiceWarning(final ItemCommonToggleLayout toggle, final boolean enabled) {
        model.setPushAlert(enabled, new IResultCallback() {
            @Override
            public void onSuccess() {
                updateToggle(toggle, enabled);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                showToggleError("voiceWarning", errCode, errMsg);
            }
        });
    }

    public boolean isPeopleWarningEnabled() {
        return model.isAlertEnabled();
    }

    public boolean isVoiceWarningEnabled() {
        return model.isSoundAlertOn();
    }

    public int getSensitivityLevel() {
        try {
            String s = model.getAlertSound();
            // A null or empty value maps to level 0. Otherwise the string must hold a decimal
            // integer, so "3" gives 3.
            return TextUtils.isEmpty(s)?0:Integer.parseInt(s);
        } catch (Exception e) {
            LogUtil.errorAndSave("parse int error --> " + e.getMessage(), LogPath.TUYA_DIR);
            return 0;
        }
    }

    public void setSensitivityLevel(int level) {
        // The result arrives through the lambda. The lambda keeps the requested level so the view
        // can show it once the model confirms the change.
        model.queryAlertState(level, success -> onSensitivitySet(level, success));
    }

    private void onSensitivitySet(int level, Boolean success) {
        if (!isAttachView()) {
            return;
        }
        // success is a boxed Boolean, and null counts as failure. On failure the view is left at
        // its previous level.
        if (success != null && success) {
            getView().setSensitivity(level);
        }
    }

    public boolean isSportWarningEnabled() {
        return model.isPushAlertOn();
    }

    private void updateToggle(final ItemCommonToggleLayout toggle, boolean enabled) {
        if (!isAttachView()) {
            return;
        }
        getView().updateToggle(toggle, enabled);
    }

    private void showToggleError(String item, String errCode, String errMsg) {
        // The failure is logged before the attach check, so it is saved even when no view remains
        // to show it.
        LogUtil.errorAndSave("set " + item + " toggle Failed errCode:" + errCode + " errMsg:" + errMsg, LogPath.TUYA_DIR);
        if (!isAttachView()) {
            return;
        }
        getView().onToggleFailed();
    }

}
