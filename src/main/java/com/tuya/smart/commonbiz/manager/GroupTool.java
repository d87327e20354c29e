/*
 * Group counterpart of the device tool: it builds parse beans and managers for groups, looking up
 * product data in the shared device core cache by the group's product id. Keys are "group-" plus
 * the numeric group id. Its callback methods relay each group event to every registered listener.
 * getDeviceBeanInstance turns a group into a DeviceBean filled from the group and its cached
 * product, for code that expects a device. Unlike the device tool, the listener list is a plain
 * ArrayList, so listeners must not register or unregister from inside a callback: the for-each
 * loop would then throw ConcurrentModificationException.
 */
package com.tuya.smart.commonbiz.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class GroupTool implements OnGroupStatusListener, IClientTool<GroupBean, OnGroupStatusListener> {

    /**
     * Public so other code can build or recognise group keys with the same prefix.
     */
    public static final String ID_START_GROUP = "group-";

    private static final String TAG = "GroupTool";

    private List<OnGroupStatusListener> mOnOnGroupStatusListenerList = new ArrayList<>();

    @Override
    public void onGroupInfoUpdate(long groupId) {
        for (OnGroupStatusListener listener : mOnOnGroupStatusListenerList) {
            listener.onGroupInfoUpdate(groupId);
        }
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {
        for (OnGroupStatusListener listener : mOnOnGroupStatusListenerList) {
            listener.onDpUpdate(groupId, dpStr);
        }
    }

    @Override
    public ClientParseBean generateDeviceParseBean(GroupBean groupBean) {
        // The product bean is fetched from the core cache by product id, not read from the group
        // bean.
        return new ClientParseBean(BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(groupBean.getProductId()),
                groupBean.getDps(), groupBean.getDpName());
    }

    /**
     * 用最新的 IDeviceBeanGetter 来update 当前设备
     */
    @Override
    public void updateClientParseBean(IClientParseBean iClientParseBean, GroupBean iDeviceBeanGetter) {
        // Repeats the cache lookup on every update, so a refresh picks up product changes as well
        // as new dps and names.
        iClientParseBean.update(BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(iDeviceBeanGetter.getProductId()),
                iDeviceBeanGetter.getDps(), iDeviceBeanGetter.getDpName());
    }

    @Override
    public String generateKey(GroupBean groupBean) {
        // Delegates to the static form: group id 42 gives the key "group-42".
        return generateKey(groupBean.getId());
    }

    public static String generateKey(long groupId) {
        // Static so callers holding only a numeric id can build the same key without a GroupTool.
        return ID_START_GROUP + groupId;
    }

    @Override
    public OperateAndStatusManager generateManager(GroupBean groupBean) {
        L.d(TAG,"GroupBean:"+groupBean.getType());
        // The mesh group manager is chosen only when all three hold: a non-empty meshId, groupType
        // 1 or 3, and isStandard(). A group with a meshId but type 2, for example, gets the
        // general group manager.
        if (!TextUtils.isEmpty(groupBean.getMeshId())&&(groupBean.getGroupType()==1||groupBean.getGroupType()==3)&&groupBean.isStandard()) {
            return new OperateAndStatusBleMashGroupManager(groupBean, this);
        } else {
            return new OperateAndStatusGroupManager(groupBean, this);
        }
    }


    @Override
    public void registerClientStatusListener(OnGroupStatusListener groupGetter) {
        if (groupGetter != null) {
            // Same rule as the device tool: null is ignored and duplicates are not added.
            if (!mOnOnGroupStatusListenerList.contains(groupGetter)) {
                mOnOnGroupStatusListenerList.add(groupGetter);
            }
        }
    }

    @Override
    public void unregisterClientStatusListener(OnGroupStatusListener groupGetter) {
        if (groupGetter != null) {
            if (mOnOnGroupStatusListenerList.contains(groupGetter)) {
                mOnOnGroupStatusListenerList.remove(groupGetter);
            }
        }
    }


    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean) {
        ProductBean productBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(groupBean.getProductId());
        // Returns null when the product is not in the cache, so callers must handle a missing
        // bean.
        if (productBean == null) return null;
        DeviceBean deviceBean = new DeviceBean();
        // devId holds the bare numeric id as text, so group 42 becomes "42", not the "group-42"
        // key from generateKey.
        deviceBean.setDevId("" + groupBean.getId());
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        deviceBean.setProductBean(productBean);
        // Marked online no matter what state the group is in.
        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        // The panel config comes from the cached product, not from the group.
        deviceBean.setPanelConfig(productBean.getPanelConfig());

        return deviceBean;
    }

}
