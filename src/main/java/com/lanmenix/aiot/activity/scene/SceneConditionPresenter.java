/*
 * Supplies data to the scene-condition screen: it loads all devices for the view and builds the
 * condition lists the screen offers. Devices are loaded asynchronously, disposed with the view's
 * lifecycle owner, passed through ThreadUtil.execute and delivered only if the view is still
 * attached. General and air-quality conditions are fixed lists built from string resources.
 * Per-device conditions come from a locally built list for the two watch names and otherwise from
 * the scene manager obtained through AIotManager, which may be missing. Connection checks go
 * through a binder delegate for watches and through the common manager for other devices.
 */
package com.lanmenix.aiot.activity.scene;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.contract.IBaseDeviceDelegate;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneConditionPresenter extends BasePresenter<ISceneConditionView> {

    /**
     * getView() must be non-null when this is called, because the lifecycle owner used for
     * auto-disposal is taken from it.
     */
    public void loadDevices() {
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(devices -> processDeviceList(devices));
    }

    /**
     * Delivery is handed to ThreadUtil.execute instead of being made directly from the
     * subscription callback.
     */
    private void processDeviceList(List devices) throws Exception {
        ThreadUtil.execute(()->{
            showDeviceList(devices);
        });

    }
    private void showDeviceList(List devices){
        // The view may have detached while devices were loading; the list is then dropped.
        if(isAttachView()){
            (getView()).showDevices(devices);
        }
    }

    /**
     * 通用条件
     */
    public List<SceneConditionBean> getCommonConditions(Context context) {
        // Each entry is built with 3 and "condition", a statistics id and a flat array of
        // alternating keys and values. For example, the sunrise entry gives code=sunsetrise,
        // operator "==" and value sunrise.
        ArrayList<SceneConditionBean> list = new ArrayList<>();

        //时间
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_sunrise_time), 0, "condition","TWT1",new Object[]{"code","sunsetrise","operator","==","value","sunrise"}));
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_sunset_time), 0, "condition","TWT2",new Object[]{"code","sunsetrise","operator","==","value","sunset"}));

        //天气
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_condition_suney), 0, "condition","TWT10",new Object[]{"code","condition","operator","==","value","sunny"}));
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_condition_cloudy),0, "condition","TWT11" ,new Object[]{"code","condition","operator","==","value","cloudy"}));
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_condition_rainy),0, "condition","TWT12" ,new Object[]{"code","condition","operator","==","value","rainy"}));
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_condition_snowy),0, "condition","TWT13",new Object[]{"code","condition","operator","==","value","snowy"}));
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_condition_polluted),0, "condition","TWT14",new Object[]{"code","condition","operator","==","value","polluted"}));

        // Unlike the entries above, this one passes 1 as the third argument and has no id or
        // parameter array.
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_outside_pm), 1, "condition"));

        return list;
    }

    /**
     * 空气质量指数
     */
    public List<SceneConditionBean> getAirQualityConditions(Context context) {
        // The fourth argument here is the range text shown under each name; the middle range is
        // the literal "35 - 75", while the other two come from resources. Each entry uses code
        // pm25 with the values good, fine or polluted.
        ArrayList<SceneConditionBean> list = new ArrayList<>();
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_air_quality_very_good), 0, context.getString(R.string.realme_common_scene_weather_low_35),"TWT7",new Object[]{"code","pm25","operator","==","value","good"} ));
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_air_quality_good),0,"35 - 75","TWT8",new Object[]{"code","pm25","operator","==","value","fine"}));
        list.add(new SceneConditionBean(3, context.getString(R.string.realme_common_scene_air_quality_poor), 0,context.getString(R.string.realme_common_scene_weather_high_75),"TWT9",new Object[]{"code","pm25","operator","==","value","polluted"}));

        return list;
    }

    /**
     * 获取条件
     */
    public List<SceneConditionBean> getConditionsForDevice(Context context, Device device) {
        // The two watch names never reach the scene manager; their list is built locally.
        if(TextUtils.equals(device.getName(), WearGlobal.talbeToWatch) || TextUtils.equals(device.getName(), WearGlobal.idoWatchSecondary)){
            return getWatchConditions(context, device);
        }
        IAIotCommonManager aIotCommonManager = AIotManager.getCommonManager();
        // Returns null rather than an empty list when no manager is available, so callers must
        // check for null.
        if(aIotCommonManager == null){
            return null;
        }

        IAIotSceneManager iAIotSceneManager = aIotCommonManager.getSceneManager(device);
        if(iAIotSceneManager == null){
            return null;
        }
        return iAIotSceneManager.getSceneConditions(device);
    }

    /**
     * Watches are checked through the device delegate and every other type through the common
     * manager. A missing delegate, a RemoteException or a missing manager all yield false.
     */
    public boolean checkDeviceConnected(Device device) {
        if(device.getDeviceType() == DeviceType.WATCH){
            // The delegate is reached over a binder, hence the RemoteException handling and the
            // ParcelableDevice wrapper.
            IBaseDeviceDelegate delegate = BaseDeviceManagerProxy.getOrCreate(LibApp.getContext(),  device.getDeviceType()).getDelegate();
            if(delegate != null){
                try {
                    return delegate.isDeviceConnected(new ParcelableDevice(device));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        IAIotCommonManager aIotCommonManager = AIotManager.getCommonManager();
        if(aIotCommonManager == null){
            return false;
        }
        return aIotCommonManager.isDeviceConnected(device);
    }


    /**
     * The sleep condition is always included. Wake-up is added only for talbeToWatch, so
     * idoWatchSecondary gets sleep alone.
     */
    private List<SceneConditionBean> getWatchConditions(Context context, Device device) {
        // Both beans are created with 15, the device, a statistics id and a key/value array whose
        // value is watch_sleep or watch_wakeup.
        ArrayList<SceneConditionBean> list = new ArrayList<>();
        // Enter sleep mode 进入睡眠
        SceneConditionBean sleepConditionBean = SceneConditionBean.createByDevCondition(15,device, context.getString(R.string.realme_common_scene_recommend_watch_sleep),"TWC1",new Object[]{"code","watchCondition","operator","==","value","watch_sleep"});
        // Wake up 醒来
        SceneConditionBean wakeupConditionBean =SceneConditionBean.createByDevCondition(15, device,  context.getString(R.string.realme_common_scene_recommend_watch_wakeup),"TWC2",new Object[]{"code","watchCondition","operator","==","value","watch_wakeup"});

        // These descriptions are what the select panel shows beneath each row when checkShowTips
        // holds.
        sleepConditionBean.setConditionDescription(context.getString(com.lanmenix.aiot.R.string.aiot_scene_watch_sleep_condition_desc));
        wakeupConditionBean.setConditionDescription(context.getString(com.lanmenix.aiot.R.string.aiot_scene_watch_wakeup_condition_desc));


        list.add(sleepConditionBean);

        if(TextUtils.equals(device.getName(), WearGlobal.talbeToWatch)){
            list.add(wakeupConditionBean);
        }

        return list;
    }
}
