/*
 * Builds the "more" settings menu for a device panel by picking one of nine builders from a type
 * code, and filters third-party control options by device attribute bits. getMenuBeanList first
 * stores the caller's position string in a static field and then switches on the type. Each
 * builder looks up a device or group in the injected device cache and returns an empty list when
 * it is absent. Otherwise it fills one or two sections of IMenuBean rows, which MenuUtils converts
 * to MenuBean. The static isAdmin flag chooses between rows built with "1" or "0" as their flag
 * argument and gates admin-only rows such as share, linkage and update check. Because isAdmin and
 * position are static, every instance reads and writes the same values.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.usecase.panelmore.model.ShortcutModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IThirdControlPanelMore through getThirdControlList. The menu builders do not call
 * each other and share only the static isAdmin and position fields.
 */
public class PanelMoreModel extends BaseModel implements IThirdControlPanelMore  {



    private static final String TAG = "PanelMoreModel";
    /**
     * The TYPE_MENU_ values are the keys getMenuBeanList switches on. Any other value gets the
     * empty list created before the switch.
     */
    public static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;   //设备，不支持群组
    public static final int TYPE_MENU_DEV_SUPPORT_GROUP = 2;     //设备，支持群组
    public static final int TYPE_MENU_GROUP = 3;                 // 群组
    public static final int TYPE_MENU_SHARE = 4;                 // 分享的设备
    public static final int TYPE_MENU_GROUP_SHARE = 5;           // 分享的群组
    public static final int TYPE_MENU_MESH_SUPPORT_GROUP = 6;      //MESH设备，支持群组
    public static final int TYPE_MENU_MESH_GROUP = 7;      //MESH 群组
    public static final int TYPE_MENU_MESH_UNSUPPORT_GROUP = 8;    //MESH设备，不支持群组
    public static final int TYPE_MENU_SMART_GATEWAY = 9;     //智能网关

    /**
     * Static, so one value serves every instance. Each builder reads it to choose the admin branch
     * and to gate admin-only rows, and getIsAdmin returns it.
     */
    private static boolean isAdmin = false;
    /**
     * Holds the position from the latest getMenuBeanList call and is shown as the value of the
     * position row. It starts as "" and updatePosition only ever writes a non-null string, so
     * builders never hand a null position to IMenuBean.
     */
    private static String position = "";

    private ArrayList<IMenuBean> menuBeen;

    /**
     * Minimum version for a ZigBee sub-device's mesh parent: its getCadv value is compared against
     * this when deciding whether the sub-device gets a create-group row.
     */
    public static final String VERSION_1_0_2 = "1.0.2";
    /**
     * Returns the static flag, so every instance gives the same answer.
     */
    public boolean getIsAdmin() {
        return isAdmin;
    }

    /**
     * BaseModel keeps the context. The instance builders read it back as mContext for shortcut
     * insertion instead of taking a context parameter.
     */
    public PanelMoreModel(Context context) {
        super(context);
        menuBeen = new ArrayList<>();
    }


    /**
     * Builds a two-section menu for a device that can join groups. Unlike the other device
     * builders, it takes the name row's value from the cached DeviceBean rather than from a
     * devName argument.
     */
    private static List<MenuBean> getDeviceMenuWithSupportGroup(String devId, Context context) {
        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        DeviceBean deviceBean=BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // Exits early so the later calls on deviceBean cannot throw. The caller gets an empty
        // menu, not null.
        if (deviceBean==null) {
            return new ArrayList<>();
        }
        String devName = deviceBean.getName();
        String devIconUrl = deviceBean.getIconUrl();
        ArrayList<IMenuBean> menuItems = new  ArrayList<>();
        // Both branches add the same three rows in the same order: rename, image, position. Only
        // the third constructor argument differs, "1" here and "0" below.
        if (isAdmin){
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));

        }

        // Bit 36 of the device attribute adds the sync-control row for any user, admin or not. For
        // example, an attribute of 1L << 36 passes, while 1L << 35 alone does not.
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));          // 同步控制
        }

        // Bit 32 adds the multi-control link row, but only for admins. The long literal 1L is
        // required: an int 1 << 32 would wrap to 1 and test bit 0 instead.
        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 32)) != 0)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link))); //多控关联
        }

        // Admins get the share row in every case. Whether they also get create-group depends on
        // whether the device is a ZigBee sub-device.
        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));                              // 分享
            //a ZigBee sub-device can create a group only through a gateway that supports it
            if(!deviceBean.isZigBeeSubDev()) {
                // Any device that is not a ZigBee sub-device gets create-group for admins with no
                // further test.
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
            } else if(!TextUtils.isEmpty(deviceBean.getMeshId())) {
                //the gateway needs version 1.0.2 or later
                DeviceBean meshBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceBean.getMeshId());
                // The parent is found by getMeshId in the same cache. The row appears only when
                // that parent exists and compareVersion returns zero or more, so a missing parent
                // leaves the row out without error.
                if(meshBean != null && TuyaUtil.compareVersion(meshBean.getCadv(),VERSION_1_0_2)>= 0 ){
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
                }
            }

        }

        // Bit 29 gates the linkage row for admins. An int shift is enough here: 1 << 29 is
        // positive, so widening it to long gives the same mask.
        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1 << 29)) != 0)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));                              // 设备联动
        }
        // Device information ends the first section for every user.
        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));                           //设备信息

        // The second section holds scenes, help, shortcut entries, network check and update check,
        // in that order.
        ArrayList<IMenuBean> menuItems1 = new ArrayList<>();
        // The scene row needs the is_scene_support boolean resource to be true. The device must
        // also be none of the four Wi-Fi kinds tested; any one of them true drops the row.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support) && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // Runs after help and feedback is added and before the network-check and update rows. It
        // therefore receives the section as built so far, keyed by this devId.
        ShortcutModel.insertShortcutItem(context, devId, menuItems1);


        // Network check is offered unless the device is a ZigBee sub-device, low power according
        // to isLowPowerDevice, or virtual.
        if (deviceBean != null && !deviceBean.isZigBeeSubDev() && !isLowPowerDevice(deviceBean) && !deviceBean.isVirtual()) {
            menuItems1.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }
        // Update check is for admins only and is skipped for 433 sub-devices.
        if (isAdmin && deviceBean != null && !deviceBean.is433SubDev()) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        // Section order is fixed: identity and control rows first, support rows second.
        menu.add(menuItems);
        menu.add(menuItems1);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }

    /**
     * Same two-section layout as the group-capable builder, with three differences. There is no
     * create-group row, sharing is withheld from 433 sub-devices, and the network check does not
     * exclude virtual devices. The name row shows the devName argument.
     */
    private static List<MenuBean> getDeviceMenuWithoutSupportGroup(String devId, String devName, Context context) {
        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean==null) {
            return new ArrayList<>();
        }
        String devIconUrl = deviceBean.getIconUrl();
        ArrayList<IMenuBean> menuItems = new ArrayList<>();
        if (isAdmin){
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }


        // Same bit-36 sync-control rule as the group-capable builder, applied to admins and
        // non-admins alike.
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));// 同步控制
        }

        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 32)) != 0)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));//多控关联
        }

        // Unlike the group-capable builder, sharing here also requires that the device is not a
        // 433 sub-device.
        if (isAdmin && (deviceBean != null && !deviceBean.is433SubDev())) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));                             // 分享
        }

        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1 << 29)) != 0)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));                              // 设备联动
        }

        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));                           //设备信息

        ArrayList<IMenuBean> menuItems1 = new ArrayList<>();
        // Same scene condition as the other device builders: the resource flag must be on and the
        // device must be none of the four Wi-Fi kinds.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support) && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }


        menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // Inserted between help and the network-check row, in the same position as in the
        // group-capable builder.
        ShortcutModel.insertShortcutItem(context, devId, menuItems1);

        // There is no isVirtual test here, so a virtual device still gets the network-check row
        // when it is neither a ZigBee sub-device nor low power.
        if (deviceBean != null && !deviceBean.isZigBeeSubDev() && !isLowPowerDevice(deviceBean)) {
            menuItems1.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        if (isAdmin && (deviceBean != null && !deviceBean.is433SubDev())) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        menu.add(menuItems);
        menu.add(menuItems1);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }

    /**
     * An instance method because shortcut insertion uses the inherited mContext. Otherwise it
     * follows the device builders and adds a create-group row for every admin, placed after
     * linkage and before device information.
     */
    private List<MenuBean> getMeshDeviceMenu(String devId, String devName) {
        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean==null) {
            return new ArrayList<>();
        }
        String devIconUrl = deviceBean.getIconUrl();
        ArrayList<IMenuBean> menuItems = new ArrayList<>();
        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }

        // Sync control follows the same bit-36 rule as the non-mesh builders.
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));            //同步控制
        }

        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 32)) != 0)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));   //多控关联
        }

        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));                              // 分享
        }

        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1 << 29)) != 0)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));                              // 设备联动
        }

        // Mesh devices get create-group for every admin, with no sub-device or parent version
        // check.
        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));                             // 创建群组
        }
        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));                           //设备信息

        ArrayList<IMenuBean> menuItems1 = new ArrayList<>();
        // A device for which isBleMeshWifi is true gets no scene row. That is the same flag the
        // network-check test below requires to be true.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support) && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // Uses mContext from the constructor, not a caller-supplied context.
        ShortcutModel.insertShortcutItem(mContext, devId, menuItems1);

        // The network check requires the device to be both SIG mesh and BLE-mesh Wi-Fi. Any other
        // mesh device gets no network-check row.
        if(deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()){
            menuItems1.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        // Update check needs only isAdmin; there is no 433 test as in the non-mesh builders.
        if (isAdmin) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        menu.add(menuItems);
        menu.add(menuItems1);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }

    /**
     * Builds the same rows, in the same order, as getMeshDeviceMenu, except that no create-group
     * row is added.
     */
    private List<MenuBean> getMeshWithoutSupportGroupMenu(String devId, String devName) {
        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean==null) {
            return new ArrayList<>();
        }

        String devIconUrl = deviceBean.getIconUrl();
        ArrayList<IMenuBean> menuItems = new ArrayList<>();
        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }

        // Same bit-36 sync-control rule, open to non-admins.
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));                      // 同步控制
        }

        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 32)) != 0)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));      //多控关联
        }

        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));                              // 分享
        }

        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1 << 29)) != 0)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));                              // 设备联动
        }

        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));                           //设备信息

        ArrayList<IMenuBean> menuItems1 = new ArrayList<>();
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support) && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // Placed after help and before the network-check row, as in getMeshDeviceMenu.
        ShortcutModel.insertShortcutItem(mContext, devId, menuItems1);


        // Same SIG mesh plus BLE-mesh Wi-Fi requirement for the network check as
        // getMeshDeviceMenu.
        if(deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()){
            menuItems1.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        if (isAdmin) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        menu.add(menuItems);
        menu.add(menuItems1);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }


    /**
     * Builds a single-section group menu: every row, including scenes and help, goes into one
     * list. gId is parsed as a long cache key, so a non-numeric gId throws NumberFormatException
     * before any lookup.
     */
    private static List<MenuBean> getGroupMenu(String gId, String groupName, Context context) {
        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        // The lookup key is the numeric group id, not a device id.
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(gId));

        if (groupBean==null) {
            return new ArrayList<>();
        }

        String devIconUrl = groupBean.getIconUrl();
        ArrayList<IMenuBean> menuItems = new ArrayList<>();
        // Admins see image, name and position rows in that order. Non-admins see name and position
        // only when non-empty, and then the image row last.
        if (isAdmin){
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "1", String.valueOf(R.id.action_show_group_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), groupName, "1", String.valueOf(R.id.action_group_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position)));
        } else {
            // For non-admins, an empty or null group name removes the row instead of showing a
            // blank value. Position follows the same rule.
            if(!TextUtils.isEmpty(groupName)){
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), groupName, "0", String.valueOf(R.id.action_group_rename)));
            }
            if(!TextUtils.isEmpty(position)){
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "0", String.valueOf(R.id.action_group_position)));
            }
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "0", String.valueOf(R.id.action_show_group_img)));

        }
        //多组成员数量
        int count = 0;
        // Sets the member count shown on the edit-devices row. A null or empty member list leaves
        // it at 0, and a group holding three DeviceBeans shows "3".
        List<DeviceBean> lists = groupBean.getDeviceBeans();
        if (lists != null && lists.size() > 0) {
            count = lists.size();
        }

        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), count + "", "1", String.valueOf(R.id.action_edit_group)));
        }


        // Groups whose getGroupType is 2 or 4 get no share row, even for admins.
        if (isAdmin && groupBean != null &&
                !(groupBean.getGroupType() == 2
                        || groupBean.getGroupType() == 4)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group), "1", String.valueOf(R.id.action_share)));
        }
        // Here scene support depends only on the resource flag; there are no device-kind tests
        // because the subject is a group.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // Shortcut insertion is keyed by the group id string and runs after help and feedback, at
        // the end of the only section.
        ShortcutModel.insertShortcutItem(context, gId, menuItems);
        menu.add(menuItems);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }


    /**
     * Builds a two-section menu for a mesh group. As in getGroupMenu, gId must parse as a long,
     * and a group missing from the cache gives an empty list. Non-admins always get name and
     * position rows, even when empty, and never the edit-devices row.
     */
    private static List<MenuBean> getMeshGroupMenu(String gId, String groupName, Context context) {
        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(gId));

        if (groupBean==null) {
            return new ArrayList<>();
        }

        String devIconUrl = groupBean.getIconUrl();
        ArrayList<IMenuBean> menuItems = new ArrayList<>();
        //多组成员数量
        int count = 0;
        // Same member-count rule as getGroupMenu: a null or empty list gives 0.
        List<DeviceBean> lists = groupBean.getDeviceBeans();
        if (lists != null && lists.size() > 0) {
            count = lists.size();
        }

        // Admin rows are image, name, position, then the member-count edit row.
        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), groupName, "1", String.valueOf(R.id.action_group_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), count + "", "1", String.valueOf(R.id.action_edit_group)));

        } else {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), groupName, "0", String.valueOf(R.id.action_group_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "0", String.valueOf(R.id.action_group_position)));

        }

        ArrayList<IMenuBean> menuItems1 = new ArrayList<>();

        // The second section holds only scenes, when the resource allows, and help, followed by
        // whatever shortcut insertion adds.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        ShortcutModel.insertShortcutItem(context, gId, menuItems1);

        menu.add(menuItems);
        menu.add(menuItems1);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }

    /**
     * 分享群组的菜单项
     * groupName 群名称
     */
    private List<MenuBean> getShareGroupMenu(String devId, String groupName) {
        // Looks devId up as a device, not a group, and does not stop when it is missing. A null
        // DeviceBean only drops the sync-control row; the single section still gets the
        // shared-from row, help and shortcut entries.
        ArrayList<IMenuBean> mData = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0) {
            mData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }

        // The shared-from row shows groupName as its value and passes "0" as its flag argument.
        mData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), groupName, "0", String.valueOf(R.id.action_dev_from)));

            // Help here uses the four-argument constructor with a null value.
            mData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), null, "1", String.valueOf(R.id.action_feedback)));

        // Uses the constructor's mContext, because this builder is an instance method.
        ShortcutModel.insertShortcutItem(mContext, devId, mData);

        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        menu.add(mData);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }


    /**
     * 分享设备的菜单项
     * devName 设备名
     */
    private static List<MenuBean> getShareDeviceMenuWithoutSupportGroup(String devId, String devName, Context context) {
        // Same shape as getShareGroupMenu, but static, so it takes the context as a parameter. A
        // device missing from the cache still yields the shared-from and help rows.
        ArrayList<IMenuBean> mData = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0) {
            mData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        // The shared-from row shows devName, with "0" as its flag argument.
        mData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), devName, "0", String.valueOf(R.id.action_dev_from)));
            mData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), null, "1", String.valueOf(R.id.action_feedback)));

        ShortcutModel.insertShortcutItem(context, devId, mData);

        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        menu.add(mData);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }

    /**
     * Reads bit 12 of the product's attribute, not the device's own attribute. A device without a
     * ProductBean counts as not low power, so it keeps its network-check row.
     */
    private static boolean isLowPowerDevice(DeviceBean deviceBean) {
        return deviceBean.getProductBean() != null
                && (deviceBean.getProductBean().getAttribute() & (1 << 12)) != 0;
    }

    /**
     * Stores Position in the shared static field first, because the builders read it, and then
     * dispatches on type. For types 3 and 7, devId must be a numeric group id. Only the static
     * builders receive the context argument; types 5, 6, 8 and 9 use the context given to the
     * constructor.
     */
    public List<MenuBean> getMenuBeanList(Context context, String devId, int type, String devName, String Position) {
        this.updatePosition(Position);
        List<MenuBean> menuBeansList = new ArrayList<>();
        switch (type) {
            case TYPE_MENU_DEV_UNSUPPORT_GROUP://没有群组能力的设备
                menuBeansList = getDeviceMenuWithoutSupportGroup(devId, devName, context);
                break;
            case TYPE_MENU_DEV_SUPPORT_GROUP://有群组能力的设备
                menuBeansList = getDeviceMenuWithSupportGroup(devId, context);
                break;
            case TYPE_MENU_GROUP://群组
                // For groups, devId carries the group id and devName carries the group name.
                menuBeansList = getGroupMenu(devId, devName, context);
                break;
            case TYPE_MENU_SHARE://分享的设备
                menuBeansList = getShareDeviceMenuWithoutSupportGroup(devId, devName, context);
                break;
            case TYPE_MENU_GROUP_SHARE://分享的群
                // For a shared group, devName is shown as the shared-from value, and devId is
                // looked up as a device for the sync-control test.
                menuBeansList = getShareGroupMenu(devId, devName);
                break;
            case TYPE_MENU_MESH_SUPPORT_GROUP:
                menuBeansList = getMeshDeviceMenu(devId, devName);
                break;
            case TYPE_MENU_MESH_GROUP:
                menuBeansList = getMeshGroupMenu(devId, devName, context);
                break;
            case TYPE_MENU_MESH_UNSUPPORT_GROUP:
                menuBeansList = getMeshWithoutSupportGroupMenu(devId, devName);
                break;
            case TYPE_MENU_SMART_GATEWAY:
                menuBeansList = getZigbeeGWDeviceMenuWithoutGroup(devId, devName);
                break;
        }
        return menuBeansList;
    }

    /**
     * Builds the gateway menu. It has no sync, multi-control or linkage rows, offers share to
     * admins only, and gives every user a network-check row with no device-kind test.
     */
    private List<MenuBean> getZigbeeGWDeviceMenuWithoutGroup(String devId, String devName) {
        ArrayList<ArrayList<IMenuBean>> menu = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean==null) {
            return new ArrayList<>();
        }

        String devIconUrl = deviceBean.getIconUrl();
        //gateway
        ArrayList<IMenuBean> menuItems = new ArrayList<>();
        // The same three identity rows as the device builders, with "1" for admins and "0"
        // otherwise.
        if (isAdmin){
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devIconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }

        if (isAdmin) {
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));                              // 分享
        }
        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));                           //设备信息

        ArrayList<IMenuBean> menuItems1 = new ArrayList<>();
        // Same scene condition as the device builders: the resource flag must be on and the device
        // must be none of the four Wi-Fi kinds.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support) && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        ShortcutModel.insertShortcutItem(mContext, devId, menuItems1);


        // Network check is unconditional here, unlike in the device and mesh builders.
        menuItems1.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));

        // Update check needs only isAdmin.
        if (isAdmin) {
            menuItems1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        menu.add(menuItems);
        menu.add(menuItems1);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menu);
    }

    /**
     * Turns null or empty input into the empty string. Writing through this still sets the static
     * field, so the new value is seen by every instance.
     */
    private void updatePosition(String Position) {
        if (!TextUtils.isEmpty(Position)) {
            this.position = Position;
        } else {
            this.position = "";
        }

    }

    @Override
    public void onDestroy() {
    }

    /**
     * Delegates to getSuppotList. The result is a new list, and the input list is not modified.
     */
    @Override
    public List<ThirdControlBean> getThirdControlList(String devId, ArrayList<ThirdControlBean> data) {
        return getSuppotList(devId, data);
    }

    /**
     * Keeps each item whose getAttributeSign bit is set in the device attribute, in input order. A
     * device missing from the cache gives an empty list, while a null data list throws
     * NullPointerException at size().
     */
    private List<ThirdControlBean> getSuppotList(String devId, ArrayList<ThirdControlBean> data){
        List<ThirdControlBean> list = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if(deviceBean!=null) {
        for(int i=0;i<data.size();i++){
            ThirdControlBean thirdControlBean=data.get(i);
            // For example, a sign of 3 builds the mask 8, so an attribute of 0b1010 keeps the
            // item. Java takes the shift distance on a long modulo 64, so a sign of 64 tests bit
            // 0.
            if((deviceBean.getAttribute()&(1L<<thirdControlBean.getAttributeSign()))!=0L){
                list.add(thirdControlBean);
            }
        }
    }

    // Returned even when nothing matched, so callers get an empty list rather than null.
    return list;

    }

}
