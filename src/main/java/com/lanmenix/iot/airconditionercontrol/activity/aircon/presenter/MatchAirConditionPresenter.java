/*
 * Drives the air-conditioner matching screen. It queries the infrared manager for indexes, remote
 * keys and sub-devices, and forwards each asynchronous result or error to IMatchView, dropping it
 * when no view is attached. It also builds pulse lists from an RlRemoteKeyBean and sends them as
 * infrared commands with a JSON control string. setDevice must run first, because every method
 * except saveDeviceKey dereferences the inframedManager it sets. The two send methods address
 * their own Device argument rather than the stored field, and they report nothing back to the
 * view.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon.presenter;

import com.lanmenix.aiot.contract.accontroller.IInframedManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlBrandBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInframedIndexBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlPulseBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.view.IMatchView;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MatchAirConditionPresenter extends BasePresenter<IMatchView> {
    /**
     * Device used by the query methods and by applyControlParams; the send methods take a device
     * parameter instead.
     */
    private Device device;
    /**
     * Obtained from AirConditionerControlManager in setDevice and null until then, so any query
     * made before setDevice throws NullPointerException.
     */
    private IInframedManager inframedManager;

    public MatchAirConditionPresenter() {
    }

    public void setDevice(Device device) {
        this.device = device;
        // Both fields are reassigned together, so calling setDevice again switches the manager to
        // the new device.
        this.inframedManager = AirConditionerControlManager.getInstance().getInframedManager(device);
    }

    public void queryInframedIndex(int brandId) {
        inframedManager.queryInframedIndex(device, brandId, new IRlResultCallback<List<RlInframedIndexBean>>() {
            @Override
            public void onResult(List<RlInframedIndexBean> rlInframedIndexBeans) {
                // A result that arrives after the view has detached is dropped instead of being
                // passed to getView.
                if (isAttachView()){
                    getView().showInframedIndexes(rlInframedIndexBeans);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (isAttachView()){
                    getView().showError(errorCode,errorMessage);
                }

            }
        });
    }


    public void queryRemoteKey(String blasterId) {
        // Integer.valueOf throws NumberFormatException before any request is made if blasterId is
        // null or is not a decimal integer.
        inframedManager.queryRemoteKey(device,
                Integer.valueOf(blasterId), new IRlResultCallback<RlRemoteKeyBean>() {
                    @Override
                    public void onResult(RlRemoteKeyBean rlRemoteKeyBean) {
                        if (isAttachView()){
                            getView().showRemoteKey(rlRemoteKeyBean);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // Failures here go to showRemoteKeyError, which is separate from the
                        // showError used by queryInframedIndex.
                        if (isAttachView()){
                            getView().showRemoteKeyError(errorCode,errorMessage);
                        }
                    }
                });
    }

    public void queryInfraredSubDev(String subDevId) {
        inframedManager.querySubDevice(device, subDevId, new IRlResultCallback<RlInfraredSubDevBean>() {
            @Override
            public void onResult(RlInfraredSubDevBean rlMatchBean) {
                if (isAttachView()){
                    getView().showSubDevice(rlMatchBean);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (isAttachView()){
                    getView().showSubDevError(errorCode,errorMessage);
                }
            }
        });
    }

    /**
     * Builds the pulse list in a fixed order: first the power pulse (key "power_on", else
     * "power"), then, only for a brand/remote pair that AirConditionerConfig reports as supported,
     * one working pulse. For example, a remote that has only "power", in a supported pair that
     * lacks "M0_T26_S1" but has two "M" matches, yields [power, first match]. With no power key
     * and an unsupported pair, an empty list is still sent.
     */
    public void sendPowerPulses(Device device, RlBrandBean mRlBrand, RlRemoteKeyBean mRlRemoteKey) {
        RlPulseBean powerPulse = mRlRemoteKey.getPulseByKey("power_on");
        if (null == powerPulse) {
            powerPulse = mRlRemoteKey.getPulseByKey("power");
        }
        List<String> pulses = new ArrayList<>();
        if (null != powerPulse) {
            pulses.add(powerPulse.getCompressPulse());
        }
        // Support is checked per pair of brand ID and remote ID, not per brand alone.
        int brandId = mRlBrand.getBrandId();
        int remoteId = mRlRemoteKey.getRemoteId();
        if (AirConditionerConfig.getInstance().isSupported(brandId, remoteId)) {
            RlPulseBean workPulse = mRlRemoteKey.getPulseByKey("M0_T26_S1");
            if (null != workPulse) {
                pulses.add(workPulse.getCompressPulse());
            } else {
                // Fallback when the exact key is missing: the code takes the first pulse that
                // getMatchList returns for "M", and adds nothing if that list is empty.
                List<RlPulseBean> modes = mRlRemoteKey.getKeyCodeList();
                List<RlPulseBean> workPulses = mRlRemoteKey.getMatchList(modes, "M");
                if (workPulses.size() > 0) {
                    pulses.add(workPulses.get(0).getCompressPulse());
                }
            }
        }
        // Only "101" is set, so the string is {"101":true}, unlike the four entries that
        // buildControlParams adds.
        Map<String,Object> controlMap = new HashMap<>();
        controlMap.put("101",true);
        JSONObject jsonObject = new JSONObject(controlMap);
        String controlParams = jsonObject.toString();
        // The manager was fetched for the stored device but is handed the device parameter here;
        // both callbacks are empty, so the caller never learns the outcome.
        inframedManager.sendInfraredCommand(device, pulses,
                mRlRemoteKey.getHead(), false, controlParams, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDesc) {
                    }
                });
    }

    /**
     * Picks exactly one pulse in priority order: key "M0_T24_S3", then "mode", then the first "M"
     * match from getMatchList. It sends that one-pulse list with the full parameters from
     * buildControlParams.
     */
    public void sendModePulse(Device device, RlRemoteKeyBean mRlRemoteKey) {
        List<String> pulses = new ArrayList<>();
        RlPulseBean powerPulse = mRlRemoteKey.getPulseByKey("M0_T24_S3");
        if (null == powerPulse) {
            powerPulse = mRlRemoteKey.getPulseByKey("mode");
        }
        if (null == powerPulse) {
            List<RlPulseBean> modes = mRlRemoteKey.getKeyCodeList();
            List<RlPulseBean> modePulses = mRlRemoteKey.getMatchList(modes, "M");
            if (modePulses.size() > 0) {
                powerPulse = modePulses.get(0);
            }
        }
        // The command is sent only when a pulse was found; otherwise nothing goes out.
        if (null != powerPulse) {
            pulses.add(powerPulse.getCompressPulse());
            String controlParams = buildControlParams();
            inframedManager.sendInfraredCommand(device, pulses,
                    mRlRemoteKey.getHead(), false, controlParams, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String errorCode, String errorDesc) {
                        }
                    });
        }
    }

    /**
     * Builds a fixed JSON string from local constants, such as
     * {"101":true,"102":"0","103":24,"104":"3"}. HashMap keeps no key order, so the order of
     * fields in the string may differ. Mode and wind speed are stored as strings and temperature
     * as a number, so their JSON types differ.
     */
    private String buildControlParams(){
        Map<String,Object> controlMap = new HashMap<>();
        controlMap.put("101",true);
        int mode = 3;
        controlMap.put("104",String.valueOf(mode));
        int windSpeed = 0;
        controlMap.put("102",String.valueOf(windSpeed));
        int temperature = 24;
        controlMap.put("103",temperature);
        JSONObject jsonObject = new JSONObject(controlMap);
        String controlParams = jsonObject.toString();
        return controlParams;
    }

    /**
     * Passes the same fixed parameter string to setSubDeviceName for the stored device; no
     * callback is given, so no result reaches the view.
     */
    public void applyControlParams() {
        String controlParams = buildControlParams();
        inframedManager.setSubDeviceName(device,controlParams);
    }

    /**
     * Goes straight to AirConditionerControlManager rather than inframedManager, so it does not
     * depend on setDevice having been called.
     */
    public void saveDeviceKey(Device device, String fileName) {
        AirConditionerControlManager.getInstance().sendCommand(device,fileName);
    }

    public void matchRemoteKey(RlBrandBean rlBrand, RlRemoteKeyBean rlRemoteKey) {
        inframedManager.matchBrandKey(device, rlBrand, rlRemoteKey, new IRlResultCallback<String>() {
            @Override
            public void onResult(String s) {
                // An early return has the same effect as the isAttachView checks elsewhere: when
                // no view is attached, the result is discarded.
                if (!isAttachView()){
                    return;
                }
                // The String from matchBrandKey is handed to the view unchanged.
                getView().showControlResult(s);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (isAttachView()){
                    getView().showMatchError(errorCode,errorMessage);
                }
            }
        });
    }

    public void addSubDevice(RlInfraredSubDevBean subDevice) {

        inframedManager.deleteSubDevice(device, subDevice);
    }
}
