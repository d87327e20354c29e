/*
 * Backs the study list screen. After bindDevice resolves an infrared manager for the device, it
 * queries sub-devices or their learned keys and sends learned pulses. Query results reach
 * IStudyListView only while the view is attached. A learned-key failure is reported through
 * showDelete and a sub-device failure through showStatus.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study.presenter;

import com.lanmenix.aiot.contract.accontroller.IInframedManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.BaseAirconPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.study.view.IStudyListView;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学习列表页面
 */
public class StudyListPresenter extends BaseAirconPresenter<IStudyListView> {
    private Device device;
    private IInframedManager manager;

    public void bindDevice(Device device) {
        this.device = device;
        this.manager = AirConditionerControlManager.getInstance().getInframedManager(device);
    }

    // 查询学习过的红外控制键并设置给界面
    public void fetchLearnedKeys(String subDevId) {
        manager.queryLearnedKeys(device, subDevId, new IRlResultCallback<List<RlInfraredLearnedBean>>() {
            @Override
            public void onResult(List<RlInfraredLearnedBean> data) {
                if (!isAttachView()) return;
                getView().showLearnedList(data);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) return;
                getView().showDelete(code, message);
            }
        });
    }
    // 发送遥控指令
    public void sendPowerCommand(RlInfraredLearnedBean item) {
        // The infrared payload is the item's single compressed pulse. For power_on and power_off,
        // a JSON object mapping key "101" to true or false is added, e.g. {"101":true}, while
        // other keys pass a null JSON command. The outcome of the send is not reported back.
        List<String> cmds = new ArrayList<>();
        cmds.add(item.getCompressPulse());
        String iotCmd = null;
        if ("power_on".equals(item.getKey())) {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("101", true);
            iotCmd = new JSONObject(mMap).toString();
        } else if ("power_off".equals(item.getKey())) {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("101", false);
            iotCmd = new JSONObject(mMap).toString();
        }
        manager.sendInfraredCommand(device, cmds, "", true, iotCmd, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    // 获取次设备信息
    public void fetchSubDevs() {
        manager.querySubDevices(device, new IRlResultCallback<List<RlInfraredSubDevBean>>() {
            @Override
            public void onResult(List<RlInfraredSubDevBean> data) {
                if (!isAttachView()) return;
                getView().showSubDevs(data);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) return;
                getView().showStatus(code, message);
            }
        });
    }

    @Override
    public void onError(String code, String msg) {
        // Adds nothing beyond the base handling apart from the attach check.
        super.onError(code, msg);
        if (!isAttachView()) return;
    }
}
