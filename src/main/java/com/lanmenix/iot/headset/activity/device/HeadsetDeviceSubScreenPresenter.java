/*
 * Builds the sub-screen list as a single group, typed -1, whose children ItemFactory derives from
 * the device and the chosen sub-item. It keeps any type-11 children's left and right ear use times
 * current from HeadsetManager updates. registerCallbacks adds an EventBus registration, the
 * settings callback and the UseTime callback for the device, and unregisterCallbacks removes those
 * same three, so the two are meant to be called in pairs. setSubItem has to run before
 * createItemList, or the factory receives a null item.
 */
package com.lanmenix.iot.headset.activity.device;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.headset.HeadsetViewItem;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.UseTime;
import com.lanmenix.iot.headset.contract.callback.ICommonCallback;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.DeviceItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.utils.ItemFactory;

import java.util.ArrayList;
import java.util.List;

public class HeadsetDeviceSubScreenPresenter extends HeadsetDevicePresenter {

    HeadsetViewItem subItem;

    @Override
    protected List<BaseItemInfo> createItemList() {
        List<BaseItemInfo> dataList = new ArrayList<>();

        GroupItemInfo groupItemInfo = new GroupItemInfo();
        // The -1 type is how updateUseTime later recognises this group among dataList entries.
        groupItemInfo.setItemInfoType(-1);
        groupItemInfo.setSubItems(ItemFactory.getItemInfosForItem(device, subItem));
        dataList.add(groupItemInfo);
        return dataList;
    }

    public void setSubItem(HeadsetViewItem subItem) {
        this.subItem = subItem;
    }

    @Override
    protected void registerCallbacks() {
        LogUtil.saveDebug(" ---- initData  mLastDevice = " + GsonUtil.toJson(device));
        EventBusHelper.register(this);

        HeadsetManager.getInstance().addCallback(device, settingsCallback);
        HeadsetManager.getInstance().addCommonCallback(device, UseTime.class, usageCallback);
    }

    @Override
    protected void unregisterCallbacks() {
        EventBusHelper.unregister(this);
        HeadsetManager.getInstance().removeCallback(device, settingsCallback);
        HeadsetManager.getInstance().removeCommonCallback(device, UseTime.class, usageCallback);
    }

    /**
     * Kept in a final field so the same instance passed to addCommonCallback can be passed to
     * removeCommonCallback.
     */
    protected final ICommonCallback usageCallback = (device, data) -> updateUseTime(device, data);

    // Updates the first use-time item whose left/right ear values changed and refreshes its group
    private void updateUseTime(Device device,Object data){
        if(data==null){
            return;
        }
        // The data is treated as a list of UseTime; empty or null input leaves every item
        // unchanged.
        List<UseTime> list=(List)data;
        if(list.size()<=0){
            return;
        }
        for(BaseItemInfo groupInfo : dataList ){
            if(groupInfo.getItemInfoType()!=-1){
                continue;
            }
            List<BaseItemInfo> itemInfoList=((GroupItemInfo)groupInfo).getSubItems();
            for(int i=0;i<itemInfoList.size();i++){
                BaseItemInfo itemInfo=itemInfoList.get(i);
                if(itemInfo.getItemInfoType()!=11){
                    continue;
                }
                DeviceItemInfo deviceItemInfo= (DeviceItemInfo) itemInfo;
                // A role absent from the update counts as 0, and a later entry for the same role
                // overrides an earlier one.
                int leftTime=0;
                int rightTime=0;
                for(UseTime useTime : list){
                    if (useTime.getHeadsetRole() == HeadsetRole.LEFT_EAR) {
                        leftTime= useTime.getMUseTime();
                    } else if (useTime.getHeadsetRole() == HeadsetRole.RIGHT_EAR) {
                        rightTime= useTime.getMUseTime();
                    }
                }
                // For example, if the item holds 30/40 and the update is LEFT 30, RIGHT 45, the
                // values differ, so it becomes 30/45.
                if(deviceItemInfo.getLeftEarUseTime()==leftTime && deviceItemInfo.getRightEarUseTime()==rightTime){
                    continue;
                }
                deviceItemInfo.setLeftEarUseTime(leftTime);
                deviceItemInfo.setRightEarUseTime(rightTime);
                // Refreshes by the group's position in dataList, not the child's index, so the
                // whole group is redrawn.
                refreshItem(dataList.indexOf(groupInfo));
                // Stops after the first changed item, so at most one item is updated per callback.
                return;
            }
        }
    }

}
