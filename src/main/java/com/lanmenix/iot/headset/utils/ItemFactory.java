/*
 * Turns a per-model headset layout config, looked up through HeadsetConfigManager by the device
 * name, into the flat lists of row models (BaseItemInfo subclasses) that the headset settings
 * screens render. getItemInfoList walks the config's top-level view items in order and hands each
 * item-type string to a group builder such as getNoiseControlItems or getSoundEffectItems. Those
 * builders call small create* factories that set a resource title, constructor codes and a numeric
 * item-info type. Later steps search the built list by some of those numbers (5, 34, 52, 71, 310),
 * so a factory's type code is part of how the pieces connect, not just a label. The class keeps no
 * state of its own: live values come from the HeadsetManager singleton, HeadsetFunction,
 * DeviceUtils and SPUtils preferences at call time, so building again after a connection or
 * setting change gives fresh results.
 */
package com.lanmenix.iot.headset.utils;

import android.os.Build;
import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImg;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImgManagerKt;
import com.lanmenix.iot.common.model.rus.headset.HeadsetViewItem;
import com.lanmenix.iot.common.model.rus.headset.KeyAction;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.ClickableTitleItemInfo;
import com.lanmenix.iot.headset.model.DeviceItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo;
import com.lanmenix.iot.headset.model.LineItemInfo;
import com.lanmenix.iot.headset.model.Model3DItemInfo;
import com.lanmenix.iot.headset.model.OptionItemInfo;
import com.lanmenix.iot.headset.model.RadioGroupItemInfo;
import com.lanmenix.iot.headset.model.RemindItemInfo;
import com.lanmenix.iot.headset.model.SettingsWrapperInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoText3SeekbarInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextSeekbarInfo;
import com.lanmenix.iot.headset.model.TitleItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only static methods and no fields, so each call creates new row objects and callers can change
 * the returned lists and items without affecting later builds. Config nodes whose type string no
 * switch matches are skipped without notice.
 */
public class ItemFactory {

    /**
     * Builds only the key-assignment part of the page: for each key group in the config it appends
     * that group's title and action rows, then a LineItemInfo divider. Example: GROUP_KEY_LEFT
     * with two actions and GROUP_KEY_RIGHT with one give title, row, row, divider, title, row,
     * divider; the trailing divider is then dropped, leaving 6 items. A missing config or null
     * viewItems gives an empty list rather than null.
     */
    public static List<BaseItemInfo> buildKeyItems(Device device) {
        List<BaseItemInfo> keyItems = new ArrayList<>();
        // The config is keyed by the device name, so device must be non-null. Each public builder
        // here repeats this lookup rather than sharing a config between calls.
        HeadsetRusConfig deviceConfig = HeadsetConfigManager.getHeadsetRusConfig(device.getName());
        if (deviceConfig == null || deviceConfig.viewItems == null) {
            return keyItems;
        }
        for (HeadsetViewItem viewItem : deviceConfig.viewItems) {
            // Only the five key-group types are collected; device headers, feature groups and
            // every other top-level node are ignored here.
            switch (viewItem.getItemType()) {
                case "GROUP_KEY_LEFT":
                case "GROUP_KEY_LEFT_RIGHT":
                case "GROUP_FK_KEY":
                case "GROUP_KEY_NOISE":
                case "GROUP_KEY_RIGHT":
                    keyItems.addAll(getKeyGroupItems(viewItem));
                    // A divider follows each group unconditionally, which is what lets the step
                    // below assume the last element is a divider.
                    keyItems.add(new LineItemInfo());
                    break;
                default:
                    break;
            }
        }
        // Drops the final divider so the list does not end with a separator; the size check keeps
        // remove(size - 1) from running on an empty list when the config has no key groups.
        if (keyItems.size() > 0) {
            keyItems.remove(keyItems.size() - 1);
            for (BaseItemInfo itemInfo : keyItems) {
                // Restyles the group titles produced by getKeyGroupItems (type 70) to size 12 grey
                // text for this compact listing; getItemInfoList does not restyle the titles of
                // the key groups it builds.
                if (itemInfo instanceof TitleItemInfo) {
                    ((TitleItemInfo) itemInfo).setTextSize(12);
                    ((TitleItemInfo) itemInfo).setTextColor(R.color.text_grey);
                }
            }
        }
        return keyItems;
    }

    /**
     * 根据设备获取音效GROUP_VIEW
     */
    public static BaseItemInfo findSoundEffectModeItem(Device device) {
        // Returns the first sound-effect preset selector the device can show, or null. Unlike
        // buildKeyItems it requires deviceConfig.isValid(). Function id 16 enables the list layout
        // (item type 31) and 27 enables the grid layout (38). When both are supported, whichever
        // of GROUP_SOUND_EFFECT_MODE and GROUP_SOUND_EFFECT_MODE_GRID comes first in the config
        // wins. Example: with support list {27} and MODE listed before MODE_GRID, MODE is skipped
        // and the grid item with type 38 is returned.
        HeadsetRusConfig deviceConfig = HeadsetConfigManager.getHeadsetRusConfig(device.getName());
        if (deviceConfig == null || !deviceConfig.isValid()) {
            return null;
        }

        // Function ids reported for this device by HeadsetFunction; they decide which of the two
        // selector layouts may be returned.
        List<Integer> supportFunctions = HeadsetFunction.getFunctionList(device);
        // If neither layout is supported there is no selector at all, so the config walk is
        // skipped.
        if (!supportFunctions.contains(16)
                && !supportFunctions.contains(27)) {
            return null;
        }

        for (HeadsetViewItem viewItem : deviceConfig.viewItems) {
            switch (viewItem.getItemType()) {
                case "GROUP_SOUND_EFFECT":
                    for (HeadsetViewItem subItem : viewItem.getSubItems()) {
                        switch (subItem.getItemType()) {
                            case "GROUP_SOUND_EFFECT_MODE":
                                // The list layout is returned as soon as it is found.
                                // createSoundModeGroup returns null for an empty sub-list, and
                                // that null is returned as well, which ends the search before any
                                // grid node later in the config.
                                if (supportFunctions
                                        .contains(16)) {
                                    return (RadioGroupItemInfo) createSoundModeGroup(subItem.getSubItems(), 31);
                                }
                                break;
                            case "GROUP_SOUND_EFFECT_MODE_GRID":
                                if (!supportFunctions
                                        .contains(27)) {
                                    // This break only leaves the inner switch; the loop moves on
                                    // to the next sub node, so an unsupported grid layout does not
                                    // hide a list layout listed after it.
                                    break;
                                }
                                return (RadioGroupItemInfo) createSoundModeGroup(subItem.getSubItems(), 38);
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Null when the config has no sound-effect group, or when none of its mode nodes matches a
        // supported layout.
        return null;
    }

    /**
     * 根据设备获取降噪GROUP_VIEW
     */
    public static BaseItemInfo getNoiseControlItem(Device device) {
        // Builds the noise-mode radio group from the config's GROUP_NOISE_CONTROL nodes. When
        // function id 21 is supported and a GROUP_NOISE_LEVEL node exists, it folds the strength
        // levels into that group through composeNoiseOptions. Returns null for a missing or
        // invalid config, or when no mode node produced an item; a level node on its own is not
        // enough.
        HeadsetRusConfig deviceConfig = HeadsetConfigManager.getHeadsetRusConfig(device.getName());
        if (deviceConfig == null || !deviceConfig.isValid()) {
            return null;
        }

        // Each matching node overwrites these holders, so if the config repeats a node type, the
        // last occurrence is the one used.
        RadioGroupItemInfo noiseModeItem = null;
        OptionItemInfo optionItemInfo = null;
        for (HeadsetViewItem viewItem : deviceConfig.viewItems) {
            switch (viewItem.getItemType()) {
                case "GROUP_NOISE_CONTROL":
                    for (HeadsetViewItem subItem : viewItem.getSubItems()) {
                        switch (subItem.getItemType()) {
                            case "GROUP_NOISE_CONTROL_MODE":
                                // createNoiseModeItem returns null for an empty sub-list, which
                                // leaves noiseModeItem null unless a later node supplies one.
                                noiseModeItem = (RadioGroupItemInfo) createNoiseModeItem(subItem.getSubItems());
                                break;
                            case "GROUP_NOISE_LEVEL":
                                // createNoiseLevelItem does not null-check the sub-list it
                                // receives, so this call expects the level node to carry sub
                                // items.
                                optionItemInfo = (OptionItemInfo) createNoiseLevelItem(subItem.getSubItems());
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (noiseModeItem == null) {
            return null;
        }
        // The function list is read only when a level item exists. The merge edits noiseModeItem
        // in place, so its return value is not needed here.
        if (optionItemInfo != null && HeadsetFunction.getFunctionList(device).contains(21)) {
            composeNoiseOptions(noiseModeItem, optionItemInfo);
        }
        return noiseModeItem;
    }

    /**
     * Replaces the first option of the mode radio group with the separate strength levels, editing
     * the item in place and returning the same instance. Trace with mode values [1, 4, 2] and
     * level values [1, 8]: removing index 0 leaves [4, 2], and prepending gives [1, 8, 4, 2].
     * Titles follow the same shape, and icons get the strong and weak noise-reduction drawables at
     * positions 0 and 1. The three arrays line up index by index only when the level item holds
     * exactly two options. An empty mode group makes remove(0) throw IndexOutOfBoundsException.
     */
    private static RadioGroupItemInfo composeNoiseOptions(RadioGroupItemInfo noiseModeItem, OptionItemInfo optionItemInfo) {
        // Verbose snapshots of both inputs taken before they are changed, for comparing against
        // the merged order in saved logs.
        LogUtil.saveVerbose("composeNoise noiseModeItem = " + GsonUtil.toJson(noiseModeItem));
        LogUtil.saveVerbose("composeNoise OptionItemInfo" + GsonUtil.toJson(optionItemInfo));
        // The arrays are turned into lists so entries can be removed and inserted at the front;
        // the finished lists are converted back to arrays below.
        List<Integer> optionalValues = IntUtils.toIntegerList(noiseModeItem.getOptionalValueId());
        List<Integer> iconRes = IntUtils.toIntegerList(noiseModeItem.getRadioIconRes());
        List<Integer> titleRes = IntUtils.toIntegerList(noiseModeItem.getRadioTitleRes());
        // Index 0 is dropped from all three arrays. The strong level re-added at the front uses
        // the same drawable that createNoiseModeItem gives ITEM_NOISE_REDUCTION, so the merge fits
        // configs that list that mode first.
        optionalValues.remove(0);
        iconRes.remove(0);
        titleRes.remove(0);
        optionalValues.addAll(0, optionItemInfo.getOptionValue());
        titleRes.addAll(0, optionItemInfo.getOptionTitleRes());
        // Icons are inserted as a fixed pair rather than taken from the level item, because
        // createNoiseLevelItem fills in only titles and values.
        iconRes.add(0, R.drawable.realme_headset_selector_noise_reduction_drawable);
        iconRes.add(1, R.drawable.realme_headset_selector_weak_noise_reduction);
        noiseModeItem.setOptionalValueId(IntUtils.toIntArray(optionalValues));
        noiseModeItem.setRadioTitleRes(IntUtils.toIntArray(titleRes));
        noiseModeItem.setRadioIconRes(IntUtils.toIntArray(iconRes));
        return noiseModeItem;
    }

    /**
     * Builds the whole settings page for a device. Device header rows are inserted at index 0 as
     * they are met: with GROUP_DEVICE_3D followed by GROUP_DEVICE_TWS, the TWS header ends up
     * first and the 3D model second. Feature groups, the battery header and the use-time row are
     * appended in config order. After the walk, a remind row may be inserted at index 1, and key
     * groups are appended at the end unless an Other group already links to key settings.
     */
    public static List<BaseItemInfo> getItemInfoList(Device device) {
        List<BaseItemInfo> itemInfos = new ArrayList<>();
        // The two log lines around the config lookup record the name and MAC, so the time between
        // them and the config that was found can be read from the saved logs.
        LogUtil.saveDebug("getItemInfoList begin " + device.toStringNameMac());
        HeadsetRusConfig deviceConfig = HeadsetConfigManager.getHeadsetRusConfig(device.getName());
        LogUtil.saveDebug("getItemInfoList end " + device.toStringNameMac() + " , deviceConfig = " + GsonUtil.toJson(deviceConfig));
        // No config or an empty layout gives an empty list, so the page shows nothing rather than
        // failing.
        if (deviceConfig == null || deviceConfig.viewItems == null || deviceConfig.viewItems.size() == 0) {
            return itemInfos;
        }
        // Reused for each node; every case assigns a new object before using it.
        BaseItemInfo info;
        // Created lazily, so a null list after the walk means the config had no key groups.
        List<BaseItemInfo> keyGroupList = null;
        for (HeadsetViewItem viewItem : deviceConfig.viewItems) {
            switch (viewItem.getItemType()) {
                case "GROUP_HEADER_BATTERY":
                case "GROUP_DEVICE_TWS_LARGE_ICON":
                case "GROUP_DEVICE_SPEAKER":
                case "GROUP_DEVICE_NECK":
                case "GROUP_DEVICE_NECK_LARGE_ICON":
                case "GROUP_DEVICE_TWS":
                case "GROUP_USE_TIME":
                    // All seven header kinds share this setup: name, the status value as colour
                    // id, image URL, and connection state from HeadsetManager, with default type
                    // 1. The inner switch below then changes the type and position for each kind.
                    info = new DeviceItemInfo();
                    ((DeviceItemInfo) info).setDeviceName(device.name);
                    ((DeviceItemInfo) info).setColorId(HeadsetManager.getInstance().getStatus(device));
                    ((DeviceItemInfo) info).setDeviceImgUrl(device.imageUrl);
                    ((DeviceItemInfo) info).setIsConnected(HeadsetManager.getInstance().isDeviceConnected(device));
                    info.setItemInfoType(1);
                    info.setSupportVersion(viewItem.getMinSupportVersion());
                    info.setUnSupportVersion(viewItem.getMinUnSupportVersion());
                    // Decides where the header goes: device pictures go to the front, while the
                    // battery header and the use-time row are appended at the current end of the
                    // list.
                    switch (viewItem.getItemType()) {
                        case "GROUP_HEADER_BATTERY":
                            // Type 10, appended, so its position depends on how many items came
                            // before it in the config.
                            info.setItemInfoType(10);
                            itemInfos.add(info);
                            break;
                        case "GROUP_DEVICE_TWS_LARGE_ICON":
                            ((DeviceItemInfo) info).setIsTwsDevice(true);
                            ((DeviceItemInfo) info).setIsTwsConnected(HeadsetManager.getInstance().isConnected(device));
                            // Large TWS picture, type 8. The TWS flag pair is filled from
                            // HeadsetManager.isConnected, which is a separate call from the
                            // isDeviceConnected used above.
                            info.setItemInfoType(8);
                            itemInfos.add(0, info);
                            break;
                        case "GROUP_DEVICE_NECK_LARGE_ICON":
                            ((DeviceItemInfo) info).setIsTwsDevice(false);
                            // Neck-style large picture, type 12, explicitly marked as not TWS.
                            info.setItemInfoType(12);
                            itemInfos.add(0, info);
                            break;
                        case "GROUP_DEVICE_SPEAKER":
                        case "GROUP_DEVICE_NECK":
                            // Plain speaker and neck headers keep the default type 1.
                            itemInfos.add(0, info);
                            break;
                        case "GROUP_DEVICE_TWS":
                            ((DeviceItemInfo) info).setIsTwsDevice(true);
                            ((DeviceItemInfo) info).setIsTwsConnected(HeadsetManager.getInstance().isConnected(device));
                            // The small TWS header also keeps type 1 and carries the TWS flags, so
                            // it differs from the speaker and neck headers only by those flags.
                            itemInfos.add(0, info);
                            break;
                        case "GROUP_USE_TIME":
                            // Use-time row, type 11, appended. getFunctionItems also produces a
                            // bare DeviceItemInfo with this type.
                            info.setItemInfoType(11);
                            itemInfos.add(info);
                        default:
                            break;
                    }
                    break;
                case "GROUP_DEVICE_3D":
                    // The status value serves both as the colour id and as the key for the 3D
                    // model file. A status of 0 or less, no image config, or an empty path all
                    // leave modelPath at its initial value.
                    int color = HeadsetManager.getInstance().getStatus(device);
                    String modelPath = "";
                    HeadsetRusImg headsetRusImg = HeadsetRusImgManagerKt.getHeadsetRusImg(device.getName());
                    if (headsetRusImg != null) {
                        if (color > 0) {
                            String path = headsetRusImg.getModelFilePath(color);
                            if (!TextUtils.isEmpty(path)) {
                                modelPath = path;
                            }
                        }
                    }
                    // 3D model header, type 9, placed at the front like the other device pictures.
                    info = new Model3DItemInfo(device.getName(), color, modelPath);
                    info.setItemInfoType(9);
                    itemInfos.add(0, info);
                    break;
                case "GROUP_BATTERY":
                    // Feature groups wrap their rows in a GroupItemInfo. The group types are 7
                    // battery, 2 noise control, 3 sound effect, 4 mode, 5 other and 6 key. The
                    // group carries the node's version bounds, while each row carries its own.
                    info = new GroupItemInfo();
                    info.setItemInfoType(7);
                    ((GroupItemInfo) info).setSubItems(getBatteryItems(viewItem));
                    info.setSupportVersion(viewItem.getMinSupportVersion());
                    info.setUnSupportVersion(viewItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "GROUP_NOISE_CONTROL":
                    info = new GroupItemInfo();
                    info.setItemInfoType(2);
                    ((GroupItemInfo) info).setSubItems(getNoiseControlItems(viewItem));
                    info.setSupportVersion(viewItem.getMinSupportVersion());
                    info.setUnSupportVersion(viewItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "GROUP_SOUND_EFFECT":
                    info = new GroupItemInfo();
                    info.setItemInfoType(3);
                    ((GroupItemInfo) info).setSubItems(getSoundEffectItems(device, viewItem));
                    info.setSupportVersion(viewItem.getMinSupportVersion());
                    info.setUnSupportVersion(viewItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "GROUP_MODE":
                    info = new GroupItemInfo();
                    info.setItemInfoType(4);
                    ((GroupItemInfo) info).setSubItems(getModeItems(viewItem));
                    info.setSupportVersion(viewItem.getMinSupportVersion());
                    info.setUnSupportVersion(viewItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "GROUP_KEY_LEFT":
                case "GROUP_KEY_LEFT_RIGHT":
                case "GROUP_FK_KEY":
                case "GROUP_KEY_NOISE":
                case "GROUP_KEY_RIGHT":
                    // Key groups are held back so they can be appended after everything else, and
                    // only if no Other group has a key-setting link.
                    if (keyGroupList == null) {
                        keyGroupList = new ArrayList<>();
                    }
                    GroupItemInfo groupKeyItemTmp = new GroupItemInfo();
                    groupKeyItemTmp.setSubItems(getKeyGroupItems(viewItem));
                    groupKeyItemTmp.setSupportVersion(viewItem.getMinSupportVersion());
                    groupKeyItemTmp.setUnSupportVersion(viewItem.getMinUnSupportVersion());
                    // Type 6 marks a key group. Unlike buildKeyItems, no divider rows are added
                    // between groups here.
                    groupKeyItemTmp.setItemInfoType(6);
                    keyGroupList.add(groupKeyItemTmp);
                    break;
                case "GROUP_OTHER":
                    // The Other group starts with its title row (type 50), followed by the
                    // function rows built from its sub nodes.
                    info = new GroupItemInfo();
                    info.setItemInfoType(5);
                    BaseItemInfo baseItemInfo = createOtherTitleItem();
                    ((GroupItemInfo) info).addSubItem(baseItemInfo);
                    if ("GROUP_OTHER".equals(viewItem.getItemType())) {
                        // Each function row passes through applyAutoAnswerTitle, which changes
                        // only the auto-answer row (type 52) and leaves the others as built.
                        for (BaseItemInfo itemInfo : getFunctionItems(viewItem)) {
                            applyAutoAnswerTitle(device, deviceConfig, itemInfo);
                            ((GroupItemInfo) info).addSubItem(itemInfo);
                        }
                        info.setSupportVersion(viewItem.getMinSupportVersion());
                        info.setUnSupportVersion(viewItem.getMinUnSupportVersion());
                    }
                    itemInfos.add(info);
                    break;
                default:
                    break;
            }
        }

        // The remind row is placed before the key groups are appended. It goes at index 1 of the
        // list built so far, right after whatever item is first.
        addRemindItem(itemInfos,device);
        boolean hasKeySettingItem = false;
        // Key groups are left out when any Other group (type 5) holds the key-setting link (type
        // 71, from createKeySettingItem). This way key actions appear either inline or behind that
        // link, not both.
        if (keyGroupList != null && keyGroupList.size() > 0) {
            for (BaseItemInfo itemInfo : itemInfos) {
                if (itemInfo.getItemInfoType() == 5) {
                    for (BaseItemInfo baseItemInfo : ((GroupItemInfo) itemInfo).getSubItems()) {
                        // The break leaves only the inner loop. The outer loop keeps scanning, but
                        // the flag already decides the outcome.
                        if (baseItemInfo.getItemInfoType() == 71) {
                            hasKeySettingItem = true;
                            break;
                        }
                    }
                }
            }
            if (!hasKeySettingItem) {
                // Appended in config order at the very end of the page.
                itemInfos.addAll(keyGroupList);
            }
        }
        return itemInfos;
    }



    /**
     * Builds the function rows for one config node outside the main page, with the same
     * auto-answer description handling as the Other group but no title row. The config is looked
     * up again here and passed to applyAutoAnswerTitle, which reads it only for auto-answer rows
     * (type 52).
     */
    public static List<BaseItemInfo> getItemInfosForItem(Device device, HeadsetViewItem headsetViewItem) {
        List<BaseItemInfo> itemInfos = getFunctionItems(headsetViewItem);
        HeadsetRusConfig deviceConfig = HeadsetConfigManager.getHeadsetRusConfig(device.getName());
        for (BaseItemInfo itemInfo : itemInfos) {
            applyAutoAnswerTitle(device, deviceConfig, itemInfo);
        }
        return itemInfos;
    }

    /**
     * Adds a remind row (type 101) at index 1 when some group holds the type 34 row from
     * createHearIdItem and the per-device preference still allows it. The remind row copies that
     * row's version bounds, so both carry the same range.
     */
    private static void addRemindItem(List<BaseItemInfo> itemInfos,Device device) {
        BaseItemInfo info = null;
        // Within each group the scan stops at the first type 34 row or at the type 310 row from
        // createGoldenHearingItem. A type 34 row placed after a type 310 row in the same group is
        // therefore not picked up, and a match in a later group replaces an earlier one.
        for (BaseItemInfo itemInfo : itemInfos) {
            if (itemInfo instanceof GroupItemInfo) {
                GroupItemInfo groupItemInfo = (GroupItemInfo) itemInfo;
                if (groupItemInfo.getSubItems() != null && groupItemInfo.getSubItems().size() != 0) {
                    for (BaseItemInfo baseItemInfo : groupItemInfo.getSubItems()) {
                        if (baseItemInfo.getItemInfoType() == 34) {
                            info = baseItemInfo;
                            break;
                        }
                        if (baseItemInfo.getItemInfoType() == 310) {
                            break;
                        }
                    }
                }
            }
        }
        // A found row means at least one group is in the list, so add(1, ...) below stays in
        // range.
        if (itemInfos.size() <= 0 || info == null) {
            return;
        }

        // The flag is stored per MAC address and defaults to true, so each newly seen device shows
        // the remind row until something sets this key to false.
        String key = "HEADSET_REMIND_HEAR_ID_" + device.getMac();
        boolean  isShow = (boolean) SPUtils.get(key,true);
        if(!isShow) {
            return;
        }

        RemindItemInfo remindItem = new RemindItemInfo();
        remindItem.setRemind(true);
        remindItem.setItemInfoType(101);
        remindItem.setSupportVersion(info.getSupportVersion());
        remindItem.setUnSupportVersion(info.getUnSupportVersion());
        itemInfos.add(1, remindItem);
    }

    /**
     *  自动接听条目：根据是否挂脖耳机及入耳检测状态设置描述
     */
    private static void applyAutoAnswerTitle(Device device, HeadsetRusConfig deviceConfig, BaseItemInfo info) {
        // Picks the auto-answer description by headset form. Neck headsets get the neck text;
        // others get one of two TWS texts depending on isEarDetectOn. Rows of any other type, and
        // configs without productAttr, are left as createAutoAnswerItem built them, which already
        // uses the neck text.
        if (info.getItemInfoType() != 52) {
            return;
        }
        // The cast holds because, in this class, only createAutoAnswerItem sets type 52.
        SwitcherTwoTextItemInfo itemInfo = (SwitcherTwoTextItemInfo) info;
        if (deviceConfig.productAttr == null) {
            return;
        }
        if (deviceConfig.productAttr.isNeckHeadset()) {
            itemInfo.setTitleHintDefaultRes(R.string.headset_auto_answer_neck_description);
        } else {
            boolean isEarDetectOn = isEarDetectOn(device);
            itemInfo.setTitleHintDefaultRes(isEarDetectOn ? R.string.headset_auto_answer_tws_description_detect : R.string.headset_auto_answer_tws_description);
        }
    }

    /**
     * Ear detection counts as on when the device's function list holds 1 (ITEM_WEAR_DETECT's
     * function id, see HeadsetFunction). A null list counts as off.
     */
    protected static boolean isEarDetectOn(Device device) {
        // Reads HeadsetManager.getFunctions, a different source from the
        // HeadsetFunction.getFunctionList used for the feature gates elsewhere in this class.
        List<Integer> settings = HeadsetManager.getInstance().getFunctions(device);
        return settings != null && settings.contains(1);
    }

    /**
     * Battery group rows: a title (type 80), followed by the power-saving switch when the config
     * lists it. A null node or null sub-list gives an empty list with no title; a non-null
     * sub-list with no recognised entries still gives the lone title.
     */
    public static List<BaseItemInfo> getBatteryItems(HeadsetViewItem viewItem) {
        List<BaseItemInfo> itemInfos = new ArrayList<>();
        if (viewItem == null || viewItem.getSubItems() == null) {
            return itemInfos;
        }
        BaseItemInfo batteryTitle = new TitleItemInfo(R.string.headset_item_group_title_battery);
        batteryTitle.setItemInfoType(80);
        itemInfos.add(batteryTitle);
        for (HeadsetViewItem subItem : viewItem.getSubItems()) {
            BaseItemInfo info = null;
            switch (subItem.getItemType()) {
                case "ITEM_POWER_SAVING_MODE":
                    info = createPowerSavingItem();
                    break;
                default:
                    break;
            }
            if (info != null) {
                info.setSupportVersion(subItem.getMinSupportVersion());
                info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                itemInfos.add(info);
            }
        }
        return itemInfos;
    }

    private static BaseItemInfo createPowerSavingItem() {
        // Power-saving switch, type 81, with a description and the tip icon turned on.
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(17, 0, 2);
        itemInfo.setTitleRes(R.string.headset_item_power_saving);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_item_power_saving_description);
        ((SwitcherTwoTextItemInfo) itemInfo).setShowTipIcon(true);
        itemInfo.setItemInfoType(81);
        return itemInfo;
    }

    /**
     * Mode group rows: a title (type 40), then party and game mode rows in config order; other sub
     * nodes are ignored. Null input gives an empty list.
     */
    public static List<BaseItemInfo> getModeItems(HeadsetViewItem viewItem) {
        List<BaseItemInfo> itemInfos = new ArrayList<>();
        if (viewItem == null || viewItem.getSubItems() == null) {
            return itemInfos;
        }
        BaseItemInfo modeTitle = new TitleItemInfo(R.string.headset_mode);
        modeTitle.setItemInfoType(40);
        itemInfos.add(modeTitle);
        for (HeadsetViewItem subItem : viewItem.getSubItems()) {
            BaseItemInfo info = null;
            switch (subItem.getItemType()) {
                case "ITEM_PARTY_MODE":
                    // Party mode is a jump row (type 42), while game mode below is a switch (type
                    // 41).
                    info = createPartyModeItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "ITEM_GAME_MODE":
                    info = createGameModeItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                default:
                    break;
            }

        }
        return itemInfos;
    }

    /**
     * Title for the Other group, type 50, using a string from the common module rather than the
     * headset module.
     */
    public static BaseItemInfo createOtherTitleItem() {
        BaseItemInfo itemInfo = new TitleItemInfo(com.lanmenix.iot.common.R.string.link_other);
        itemInfo.setItemInfoType(50);
        return itemInfo;
    }

    /**
     * Maps each sub node to at most one function row, in config order, and copies the node's
     * version bounds onto it. There is no title row; getItemInfoList adds one for the Other group.
     * The switch has no default, so unknown types leave info null. Factories that return null when
     * a feature is unavailable on this phone are dropped the same way.
     */
    public static List<BaseItemInfo> getFunctionItems(HeadsetViewItem viewItem) {
        List<BaseItemInfo> itemInfos = new ArrayList<>();
        if (viewItem == null || viewItem.getSubItems() == null) {
            return itemInfos;
        }
        for (HeadsetViewItem subItem : viewItem.getSubItems()) {
            BaseItemInfo info = null;
            switch (subItem.getItemType()) {
                case "ITEM_GAME_MODE":
                    info = createGameModeItem();
                    break;
                case "ITEM_AUTO_ANSWER":
                    info = createAutoAnswerItem();
                    break;
                case "ITEM_WEAR_DETECT":
                    info = createWearDetectItem();
                    break;
                case "ITEM_SMART_PLAY_PAUSE":
                    info = createSmartPlayPauseItem();
                    break;
                case "ITEM_DOUBLE_DEVICE_CONNECT":
                    info = createDoubleDeviceConnectItem();
                    break;
                case "ITEM_FIND_PHONE":
                    info = createFindPhoneItem();
                    break;
                case "ITEM_MORE":
                    info = createMoreItem(subItem);
                    break;
                case "ITEM_WHITE_NOISE":
                    info = createWhiteNoiseItem(subItem);
                    break;
                case "GROUP_USE_TIME":
                    // A bare use-time row (type 11) with no device data, unlike the header that
                    // getItemInfoList builds for the same node type.
                    info = new DeviceItemInfo();
                    info.setItemInfoType(11);
                    break;
                case "ITEM_KEY_SETTING":
                    info = createKeySettingItem();
                    break;
                case "ITEM_GESTURE_OPERATION":
                    info = createGestureItem();
                    break;
                case "ITEM_TAKE_PHOTO":
                    info = createTakePhotoItem();
                    break;
                case "ITEM_PERSONALIZED_THEME":
                    info = createPersonalizedThemeItem();
                    break;
                case "ITEM_SEARCH_HEADSET":
                    info = createSearchHeadsetItem();
                    break;
                case "ITEM_DOUBLE_DEVICE_CONNECT_CONFIG":
                    info = createDoubleDeviceConfigItem();
                    break;
                case "ITEM_COMPACTNESS_DETECT":
                    info = createCompactnessItem();
                    break;
                case "ITEM_AUTO_POWER_OFF":
                    info = createAutoPowerOffItem();
                    break;
            }
            // Logged before the null check, so skipped entries are logged too.
            LogUtil.saveVerbose(GsonUtil.toJson(info));
            if (info != null) {
                info.setSupportVersion(subItem.getMinSupportVersion());
                info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                itemInfos.add(info);
            }
        }
        return itemInfos;
    }

    /**
     * Switch for dual-device connection, type 55. createDoubleDeviceConfigItem shows the same
     * title and tips as a jump row of type 59.
     */
    private static BaseItemInfo createDoubleDeviceConnectItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(20, 0, 2);
        itemInfo.setTitleRes(R.string.headset_double_device_connect);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_double_device_connect_tips);
        itemInfo.setItemInfoType(55);
        return itemInfo;
    }
    /**
     * Compactness jump row, type 54, with a default description.
     */
    private static BaseItemInfo createCompactnessItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(18,0,0,null,null);
        itemInfo.setTitleRes(R.string.headset_compactness);
        ((JumpTwoTextItemInfo) itemInfo).setDefaultDescription(R.string.headset_compactness_desc);
        itemInfo.setItemInfoType(54);
        return itemInfo;
    }

    private static BaseItemInfo createDoubleDeviceConfigItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(34,0,0,null,null);
        itemInfo.setTitleRes(R.string.headset_double_device_connect);
        ((JumpTwoTextItemInfo) itemInfo).setDefaultDescription(R.string.headset_double_device_connect_tips);
        itemInfo.setItemInfoType(59);
        return itemInfo;
    }


    /**
     * Wear-detection switch, type 51. createSmartPlayPauseItem uses the same constructor codes and
     * description but its own title and type 504, so the two rows differ by type.
     */
    public static BaseItemInfo createWearDetectItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(11, 0, 2);
        itemInfo.setTitleRes(R.string.headset_wear_detection);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_ear_detect_description);
        itemInfo.setItemInfoType(51);
        return itemInfo;
    }

    public static BaseItemInfo createSmartPlayPauseItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(11, 0, 2);
        itemInfo.setTitleRes(R.string.headset_smart_play_pause);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_ear_detect_description);
        itemInfo.setItemInfoType(504);
        return itemInfo;
    }

    /**
     * Auto-answer switch, type 52. Its neck description is a default that applyAutoAnswerTitle may
     * replace.
     */
    private static BaseItemInfo createAutoAnswerItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(16, 0, 2);
        itemInfo.setTitleRes(R.string.headset_setting_auto_answer_phone);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_auto_answer_neck_description);
        itemInfo.setItemInfoType(52);
        return itemInfo;
    }

    /**
     * Game-mode switch, type 41. A new one is built wherever the mode, function or sound-effect
     * builders meet ITEM_GAME_MODE, so this type can appear in more than one group.
     */
    private static BaseItemInfo createGameModeItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(3, 0, 2);
        itemInfo.setTitleRes(R.string.voca_main_game_model);
        itemInfo.setItemInfoType(41);
        return itemInfo;
    }

    private static BaseItemInfo createPartyModeItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(12, 0, 0, null, null);
        itemInfo.setTitleRes(R.string.headset_party_mode);
        itemInfo.setDefaultDescription(R.string.headset_party_mode_description);
        itemInfo.setItemInfoType(42);
        return itemInfo;
    }

    /**
     * 创建寻找手机的item
     */
    public static BaseItemInfo createFindPhoneItem() {
        // Jump row of type 503, titled with a string from the common module.
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(0, 0, 2, null, null);
        itemInfo.setTitleRes(com.lanmenix.iot.common.R.string.watch_search_phone);
        itemInfo.setItemInfoType(503);
        return itemInfo;
    }

    private static BaseItemInfo createMoreItem(HeadsetViewItem viewItem) {
        // Jump row of type 502 that keeps its own config node, so the node's nested entries travel
        // with the row.
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(41, 0, 0, null, null);
        itemInfo.setTitleRes(com.lanmenix.iot.common.R.string.fictitious_cleanbot_more);
        itemInfo.setItemInfoType(502);
        ((JumpTwoTextItemInfo) itemInfo).setViewItem(viewItem);
        return itemInfo;
    }

    private static BaseItemInfo createWhiteNoiseItem(HeadsetViewItem viewItem) {
        // Jump row of type 506 that also keeps its config node.
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(0, 0, 0, null, null);
        itemInfo.setTitleRes(R.string.link_white_noise_listen_mode);
        itemInfo.setItemInfoType(506);
        ((JumpTwoTextItemInfo) itemInfo).setViewItem(viewItem);
        return itemInfo;
    }

    /**
     * Gesture jump row, type 501.
     */
    private static BaseItemInfo createGestureItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(40, 0, 0, null, null);
        itemInfo.setTitleRes(R.string.headset_gesture_operation);
        itemInfo.setItemInfoType(501);
        return itemInfo;
    }

    private static BaseItemInfo createTakePhotoItem() {
        // Returns null when DeviceUtils reports the phone cannot do this, so getFunctionItems
        // drops the row; otherwise builds a jump row of type 56.
        if (!DeviceUtils.isSupportHeadsetTakePhoto()) {
            return null;
        }
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(25, 0, 0, null, null);
        itemInfo.setTitleRes(R.string.headset_take_photo_assist);
        itemInfo.setItemInfoType(56);
        return itemInfo;
    }

    private static BaseItemInfo createPersonalizedThemeItem() {
        // Returns null when BusImpl.firmwareCheckEnabled is set, AppUtil's brand check fails, or
        // DeviceUtils.isMelodyOrPodsSupported() is false. The log records those three inputs plus
        // Build.BRAND. Otherwise builds a jump row of type 57.
        boolean rlmPhone = AppUtil.isRealmeBrand();
        boolean melodyOrPodsSupport = DeviceUtils.isMelodyOrPodsSupported();
        if (BusImpl.firmwareCheckEnabled || !rlmPhone || !melodyOrPodsSupport) {
            LogUtil.saveDebug("getPersonalizationThemeInfo null"
                    + " ,  rlmPhone = " + rlmPhone
                    + " , brand =" + Build.BRAND
                    + " , melodyOrPodsSupport =" + melodyOrPodsSupport
                    + " , isExport = " + BusImpl.firmwareCheckEnabled);
            return null;
        }

        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(26, 0, 0, null, null);
        itemInfo.setTitleRes(R.string.headset_personalized_theme);
        itemInfo.setItemInfoType(57);
        return itemInfo;
    }

    private static BaseItemInfo createSearchHeadsetItem() {
        // Same brand and DeviceUtils checks as the theme row, but without the firmware flag;
        // otherwise builds a jump row of type 58.
        boolean rlmPhone = AppUtil.isRealmeBrand();
        boolean melodyOrPodsSupport = DeviceUtils.isMelodyOrPodsSupported();
        if (!rlmPhone || !melodyOrPodsSupport) {
            LogUtil.saveDebug("getFindEarBudsInfo null"
                    + " ,  rlmPhone = " + rlmPhone
                    + " , brand =" + Build.BRAND
                    + " , melodyOrPodsSupport = " + melodyOrPodsSupport);
            return null;
        }


        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(27, 0, 0, null, null);
        itemInfo.setTitleRes(R.string.headset_find_earphone);
        itemInfo.setItemInfoType(58);
        return itemInfo;
    }

    private static BaseItemInfo createKeySettingItem() {
        // Key-settings jump row, type 71. Its presence in an Other group stops getItemInfoList
        // from appending the separate key groups.
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(15, 0, 0, null, null);
        itemInfo.setTitleRes(R.string.voca_title_key_settings);
        itemInfo.setItemInfoType(71);
        return itemInfo;
    }

    /**
     * Noise-control group rows: a clickable title (type 20) first, then one row per recognised sub
     * node in config order. The mode selector (21) and the cycle row (22) start visible. The mode
     * list (26), personalisation (25), level (23), voice strengthening (27) and wind noise (24)
     * rows start hidden.
     */
    public static List<BaseItemInfo> getNoiseControlItems(HeadsetViewItem viewItem) {
        List<BaseItemInfo> itemInfos = new ArrayList<>();
        if (viewItem == null || viewItem.getSubItems() == null) {
            return itemInfos;
        }
        BaseItemInfo voiceReductionTitle = createVoiceReductionTitleItem();
        itemInfos.add(voiceReductionTitle);

        for (HeadsetViewItem subItem : viewItem.getSubItems()) {
            BaseItemInfo info = null;
            switch (subItem.getItemType()) {
                case "GROUP_NOISE_CONTROL_MODE_LIST":
                    if (subItem.getSubItems() != null) {
                        // Rows are added only when their factory returns non-null, which for these
                        // builders means the sub-list was not empty.
                        info = createNoiseReductionModeItem(subItem.getSubItems());
                        if (info != null) {
                            info.setSupportVersion(subItem.getMinSupportVersion());
                            info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                            info.setVisible(false);
                            itemInfos.add(info);
                        }
                    }
                    break;
                case "GROUP_NOISE_CONTROL_CYCLE":
                    if (subItem.getSubItems() != null) {
                        info = createNoiseSelectItem(subItem.getSubItems());
                        if (info != null) {
                            info.setSupportVersion(subItem.getMinSupportVersion());
                            info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                            itemInfos.add(info);
                        }
                    }
                    break;
                case "ITEM_NOISE_CONTROL_PERSONALIZATION":
                    info = createPersonalizationNoiseItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    info.setVisible(false);
                    itemInfos.add(info);
                    break;
                // Unlike the other builders here, createNoiseLevelItem does not return null, so
                // there is no check after it.
                case "GROUP_NOISE_LEVEL":
                    if (subItem.getSubItems() != null) {
                        info = createNoiseLevelItem(subItem.getSubItems());
                        info.setSupportVersion(subItem.getMinSupportVersion());
                        info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                        info.setVisible(false);
                        itemInfos.add(info);
                    }
                    break;
                case "GROUP_NOISE_CONTROL_MODE":
                    if (subItem.getSubItems() != null) {
                        // The title with the help icon keeps this mode node, tying it to the mode
                        // selector's config.
                        voiceReductionTitle.setViewItem(subItem);
                        info = createNoiseModeItem(subItem.getSubItems());
                        if (info != null) {
                            // Version bounds set after adding still apply, since the list holds
                            // the same object.
                            itemInfos.add(info);
                            info.setSupportVersion(subItem.getMinSupportVersion());
                            info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                        }
                    }
                    break;
                case "ITEM_NOISE_CONTROL_STRENGTHEN_VOICE":
                    info = createStrengthenVoiceItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    info.setVisible(false);
                    itemInfos.add(info);
                    break;
                case "ITEM_NOISE_CONTROL_WIND_NOISE":
                    info = createWindNoiseItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    info.setVisible(false);
                    itemInfos.add(info);
                    break;
                default:
                    break;
            }

        }
        return itemInfos;
    }

    /**
     * Wind-noise switch, type 24, already hidden here; the caller hides it again.
     */
    private static BaseItemInfo createWindNoiseItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(22, 0, 2);
        itemInfo.setTitleRes(R.string.headset_item_Anti_wind_noise);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_item_Anti_wind_noise_description);
        itemInfo.setItemInfoType(24);
        itemInfo.setVisible(false);
        return itemInfo;
    }

    /**
     * Voice-strengthening switch, type 27.
     */
    private static BaseItemInfo createStrengthenVoiceItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(33, 0, 2);
        itemInfo.setTitleRes(R.string.headset_enhance_voice);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_enhance_voice_tip);
        itemInfo.setItemInfoType(27);
        return itemInfo;
    }

    /**
     * Personalised noise switch, type 25.
     */
    private static BaseItemInfo createPersonalizationNoiseItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(29, 0, 2);
        itemInfo.setTitleRes(R.string.headset_personalization_noise);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_personalization_noise_desc);
        itemInfo.setItemInfoType(25);
        return itemInfo;
    }

    /**
     * Option row (type 23) listing noise strength levels: strong maps to value 1 and weak to 8,
     * each with its title at the same index. Example: sub nodes [WEAK, STRONG] give values [8, 1].
     * Unknown nodes are skipped, so an item with no options is still returned. Values and titles
     * are appended to the lists that the OptionItemInfo exposes, which composeNoiseOptions later
     * reads back.
     */
    private static BaseItemInfo createNoiseLevelItem(List<HeadsetViewItem> subItems) {
        List<Integer> values = new ArrayList<>();
        List<Integer> titles = new ArrayList<>();
        for (HeadsetViewItem viewItem : subItems) {
            switch (viewItem.getItemType()) {
                case "ITEM_NOISE_LEVEL_STRONG":
                    titles.add(R.string.headset_noise_strong_reduction);
                    values.add(1);
                    break;
                case "ITEM_NOISE_LEVEL_WEAK":
                    titles.add(R.string.headset_noise_weak_reduction);
                    values.add(8);
                    break;
                default:
                    break;
            }
        }
        BaseItemInfo itemInfo = new OptionItemInfo(23, 0, 2);
        ((OptionItemInfo) itemInfo).getOptionTitleRes().addAll(titles);
        ((OptionItemInfo) itemInfo).getOptionValue().addAll(values);
        itemInfo.setItemInfoType(23);
        return itemInfo;
    }

    /**
     * Noise-control group title, type 20, with a help icon that makes it clickable.
     */
    private static BaseItemInfo createVoiceReductionTitleItem() {
        BaseItemInfo itemInfo = new ClickableTitleItemInfo(R.string.voca_main_voice_reduction);
        ((ClickableTitleItemInfo) itemInfo).setClickableIconRes(R.drawable.realme_headset_ic_help);
        itemInfo.setItemInfoType(20);
        return itemInfo;
    }

    /**
     * 降噪分类
     */
    private static BaseItemInfo createNoiseModeItem(List<HeadsetViewItem> noiseViewItems) {
        // Mode selector radio group (type 21), built as three parallel arrays of value, icon and
        // title. ITEM_NOISE_CLOSE and ITEM_NOISE_NORMAL share value 2 and the same icon but have
        // different titles, so the selected value alone does not tell them apart. Empty or null
        // input returns null. Unknown nodes are skipped without leaving gaps, so the indexes stay
        // aligned.
        if (noiseViewItems == null || noiseViewItems.size() == 0) {
            return null;
        }
        List<Integer> optionalValues = new ArrayList<>();
        List<Integer> radioIcons = new ArrayList<>();
        List<Integer> radioTitles = new ArrayList<>();
        for (HeadsetViewItem viewItem : noiseViewItems) {
            switch (viewItem.getItemType()) {
                case "ITEM_NOISE_REDUCTION":
                    optionalValues.add(1);
                    radioIcons.add(R.drawable.realme_headset_selector_noise_reduction_drawable);
                    radioTitles.add(R.string.voca_main_voice_reduction_text);
                    break;
                case "ITEM_NOISE_TRANSPARENT":
                    optionalValues.add(4);
                    radioIcons.add(R.drawable.realme_headset_selector_noise_transparent);
                    radioTitles.add(R.string.headset_voice_reduction_transparent);
                    break;
                case "ITEM_NOISE_CLOSE":
                    optionalValues.add(2);
                    radioIcons.add(R.drawable.realme_headset_selector_noise_default);
                    radioTitles.add(com.lanmenix.iot.common.R.string.realme_common_close);
                    break;
                case "ITEM_NOISE_NORMAL":
                    optionalValues.add(2);
                    radioIcons.add(R.drawable.realme_headset_selector_noise_default);
                    radioTitles.add(R.string.voca_main_voice_reduction_default);
                    break;
                default:
                    break;
            }
        }
        BaseItemInfo itemInfo = new RadioGroupItemInfo(2, 0, 0, IntUtils.toIntArray(optionalValues));
        itemInfo.setItemInfoType(21);
        ((RadioGroupItemInfo) itemInfo).setRadioIconRes(IntUtils.toIntArray(radioIcons));
        ((RadioGroupItemInfo) itemInfo).setRadioTitleRes(IntUtils.toIntArray(radioTitles));
        return itemInfo;
    }

    /**
     * Same value and title mapping as createNoiseModeItem but without icons, packed into a
     * multi-select jump row (type 22). createKeyActionItem also uses it to build the noise options
     * behind a key action. Example: [ITEM_NOISE_REDUCTION, ITEM_NOISE_TRANSPARENT] gives values
     * [1, 4].
     */
    private static BaseItemInfo createNoiseSelectItem(List<HeadsetViewItem> noiseViewItems) {
        if (noiseViewItems == null || noiseViewItems.size() == 0) {
            return null;
        }
        List<Integer> optionalValues = new ArrayList<>();
        List<Integer> radioTitles = new ArrayList<>();
        for (HeadsetViewItem viewItem : noiseViewItems) {
            switch (viewItem.getItemType()) {
                case "ITEM_NOISE_REDUCTION":
                    optionalValues.add(1);
                    radioTitles.add(R.string.voca_main_voice_reduction_text);
                    break;
                case "ITEM_NOISE_TRANSPARENT":
                    optionalValues.add(4);
                    radioTitles.add(R.string.headset_voice_reduction_transparent);
                    break;
                case "ITEM_NOISE_CLOSE":
                    optionalValues.add(2);
                    radioTitles.add(com.lanmenix.iot.common.R.string.realme_common_close);
                    break;
                case "ITEM_NOISE_NORMAL":
                    optionalValues.add(2);
                    radioTitles.add(R.string.voca_main_voice_reduction_default);
                    break;
                default:
                    break;
            }
        }
        BaseItemInfo itemInfo = new JumpTwoTextItemInfo(1, 0, 0,
                IntUtils.toIntArray(optionalValues), IntUtils.toIntArray(radioTitles));
        itemInfo.setItemInfoType(22);
        ((JumpTwoTextItemInfo) itemInfo).setIsMultiSelectedValue(true);
        ((JumpTwoTextItemInfo) itemInfo).setTitleRes(R.string.voca_main_key_title);
        ((JumpTwoTextItemInfo) itemInfo).setDefaultDescription(R.string.voca_main_key_subtitle);
        return itemInfo;
    }

    /**
     * Single-select jump row (type 26) for noise-reduction strength, with a label and a
     * description per option: light 8, medium 16, deep 1, smart 32. The four values are distinct,
     * so each selected value maps back to one option. Deep and light reuse the values that
     * createNoiseLevelItem gives strong and weak. Null or empty input returns null.
     */
    private static BaseItemInfo createNoiseReductionModeItem(List<HeadsetViewItem> noiseViewItems) {
        if (noiseViewItems == null || noiseViewItems.size() == 0) {
            return null;
        }
        List<Integer> optionalValues = new ArrayList<>();
        List<Integer> itemLabelRes = new ArrayList<>();
        List<Integer> itemDescriptionRes = new ArrayList<>();
        for (HeadsetViewItem viewItem : noiseViewItems) {
            switch (viewItem.getItemType()) {
                case "ITEM_LIGHT_REDUCTION":
                    optionalValues.add(8);
                    itemLabelRes.add(R.string.headset_noise_reduction_mode_light);
                    itemDescriptionRes.add(R.string.headset_noise_reduction_mode_light_desc);
                    break;
                case "ITEM_MEDIUM_REDUCTION":
                    optionalValues.add(16);
                    itemLabelRes.add(R.string.headset_noise_reduction_mode_medium);
                    itemDescriptionRes.add(R.string.headset_noise_reduction_mode_medium_desc);
                    break;
                case "ITEM_DEEP_REDUCTION":
                    optionalValues.add(1);
                    itemLabelRes.add(R.string.headset_noise_reduction_mode_deep);
                    itemDescriptionRes.add(R.string.headset_noise_reduction_mode_deep_desc);
                    break;
                case "ITEM_SMART_REDUCTION":
                    optionalValues.add(32);
                    itemLabelRes.add(R.string.headset_noise_reduction_mode_smart);
                    itemDescriptionRes.add(R.string.headset_noise_reduction_mode_smart_desc);
                    break;
                default:
                    break;
            }
        }
        BaseItemInfo itemInfo = new JumpTwoTextItemInfo(35, 0, 0,
                IntUtils.toIntArray(optionalValues), IntUtils.toIntArray(itemLabelRes), IntUtils.toIntArray(itemDescriptionRes));
        itemInfo.setItemInfoType(26);
        ((JumpTwoTextItemInfo) itemInfo).setIsMultiSelectedValue(false);
        ((JumpTwoTextItemInfo) itemInfo).setDescriptionSelectedTextColor(R.color.color_blue);
        ((JumpTwoTextItemInfo) itemInfo).setTitleRes(R.string.voca_dialog_voice_reduction_title);
        return itemInfo;
    }

    /**
     * Sound-effect group rows: a title (type 30), then one row per recognised sub node in config
     * order. Three rows are added only when the matching DeviceUtils support check passes. Three
     * others take their new-feature hint from per-device state. Null input gives an empty list.
     */
    public static List<BaseItemInfo> getSoundEffectItems(Device device, HeadsetViewItem viewItem) {
        List<BaseItemInfo> itemInfos = new ArrayList<>();
        BaseItemInfo info = null;
        if (viewItem == null || viewItem.getSubItems() == null) {
            return itemInfos;
        }
        BaseItemInfo soundEffectTitle = new TitleItemInfo(R.string.headset_sound_effect);
        soundEffectTitle.setItemInfoType(30);
        itemInfos.add(soundEffectTitle);
        for (HeadsetViewItem subItem : viewItem.getSubItems()) {
            switch (subItem.getItemType()) {
                case "GROUP_SOUND_EFFECT_MODE":
                    if (subItem.getSubItems() != null) {
                        // List-layout preset selector, type 31; the grid case below builds the
                        // same options with type 38.
                        info = createSoundModeGroup(subItem.getSubItems(), 31);
                        if (info != null) {
                            info.setSupportVersion(subItem.getMinSupportVersion());
                            info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                            itemInfos.add(info);
                        }
                    }
                    break;
                case "GROUP_SOUND_EFFECT_MODE_GRID":
                    if (subItem.getSubItems() != null) {
                        info = createSoundModeGroup(subItem.getSubItems(), 38);
                        if (info != null) {
                            info.setSupportVersion(subItem.getMinSupportVersion());
                            info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                            itemInfos.add(info);
                        }
                    }
                    break;
                case "ITEM_LOW_SOUND_ENHANCE":
                    // createDynamicItem sets no type of its own, so 32 is assigned here.
                    info = createDynamicItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    info.setItemInfoType(32);
                    itemInfos.add(info);
                    break;
                case "ITEM_SOUND_ENHANCE":
                    info = createSoundEnhanceItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    // Only this row copies region limits from the config node.
                    info.setSupportRegions(subItem.getSupportRegions());
                    itemInfos.add(info);
                    break;
                case "ITEM_HI_RES_MODE":
                    info = createHiResItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "ITEM_HIGH_QUALITY_SOUND":
                    info = createHighQualityItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "ITEM_3D_SOUND_EFFECT":
                    info = create3dSoundItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    // The per-MAC preference, which defaults to true, overrides the hint flag the
                    // factory turned on, so the hint can be turned off for each device separately.
                    info.setNewFeatureHintSupport(SPUtils.get(LibApp.getContext(),
                            "ITEM_3D_SOUND_EFFECT_NEW_FEATURE_HINT_"+device.getMac(), true));
                    break;
                case "ITEM_GAME_MODE":
                    info = createGameModeItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "ITEM_DOLBY_ATMOS":
                    // Left out entirely, not just hidden, when the phone lacks support; the next
                    // two cases work the same way.
                    if (DeviceUtils.isSupportDolby()) {
                        info = createDolbyAtmosItem();
                        info.setSupportVersion(subItem.getMinSupportVersion());
                        info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                        itemInfos.add(info);
                    }
                    break;
                case "ITEM_DIRAC":
                    if (DeviceUtils.isSupportDirac()) {
                        info = createDiracItem();
                        info.setSupportVersion(subItem.getMinSupportVersion());
                        info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                        itemInfos.add(info);
                    }
                    break;
                case "ITEM_OREALITY_AUDIO":
                    if (DeviceUtils.isSupportORealityAudio()) {
                        info = createOrealityAudioItem();
                        info.setSupportVersion(subItem.getMinSupportVersion());
                        info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                        itemInfos.add(info);
                    }
                    break;
                case "ITEM_DYNAMIC_SOUND_EFFECT":
                    info = createDynamicSoundItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    // The hint flag comes from a helper on SwitcherTwoText3SeekbarInfo keyed by
                    // MAC, rather than from a direct preference read as in the other two hint
                    // rows.
                    info.setNewFeatureHintSupport(SwitcherTwoText3SeekbarInfo.isNewFeatureFromSp(device.getMac()));
                    break;
                case "ITEM_GOLDEN_HEARING":
                    info = createGoldenHearingItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "ITEM_HEAR_ID":
                    info = createHearIdItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "ITEM_DYNAMIC_LOW_SOUND":
                    info = createDynamicLowSoundItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    info.setNewFeatureHintSupport(SPUtils.get(LibApp.getContext(),
                            "ITEM_DYNAMIC_LOW_SOUND_NEW_FEATURE_HINT_"+device.getMac(), true));
                    break;
                case "ITEM_CUSTOM_EQ":
                    info = createCustomEqItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                case "ITEM_SOUND_EFFECT_CONFIG":
                    info = createEqModeItem();
                    info.setSupportVersion(subItem.getMinSupportVersion());
                    info.setUnSupportVersion(subItem.getMinUnSupportVersion());
                    itemInfos.add(info);
                    break;
                default:
                    break;
            }

        }
        return itemInfos;
    }

    /**
     * Custom EQ jump row, type 37, titled with a string from the common module.
     */
    private static BaseItemInfo createCustomEqItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(
                28, 0, 2, null, null);
        itemInfo.setTitleRes(com.lanmenix.iot.common.R.string.realme_lamp_self_define_str);
        ((JumpTwoTextItemInfo) itemInfo).setDescriptionSelectedTextColor(R.color.color_blue);
        itemInfo.setItemInfoType(37);
        return itemInfo;
    }

    /**
     * EQ-mode jump row, type 312.
     */
    private static BaseItemInfo createEqModeItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(
                37, 0, 0, null, null);
        itemInfo.setTitleRes(R.string.headset_eq_mode);
        ((JumpTwoTextItemInfo) itemInfo).setDescriptionSelectedTextColor(R.color.color_blue);
        itemInfo.setItemInfoType(312);
        return itemInfo;
    }

    /**
     * Jump row of type 310. addRemindItem stops scanning a group when it reaches this type.
     */
    private static BaseItemInfo createGoldenHearingItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(
                32, 0, 2, null, null);
        itemInfo.setTitleRes(R.string.headset_golden_hearing);
        ((JumpTwoTextItemInfo) itemInfo).setDefaultDescription(R.string.headset_golden_hearing_summary);
        ((JumpTwoTextItemInfo) itemInfo).setDescriptionSelectedTextColor(R.color.color_blue);
        itemInfo.setItemInfoType(310);
        return itemInfo;
    }

    /**
     * Switch with a three-step seekbar, type 316. It is created closed with the new-feature hint
     * on, and getSoundEffectItems then resets the hint from stored state.
     */
    private static BaseItemInfo createDynamicSoundItem() {
        SwitcherTwoText3SeekbarInfo itemInfo = new SwitcherTwoText3SeekbarInfo(
                36, 0, 2);
        itemInfo.setTitleRes(R.string.headset_dynamic_sound_mode);
        itemInfo.setItemInfoType(316);
        ((SwitcherTwoText3SeekbarInfo) itemInfo).setNewFeatureHintSupport(true);
        ((SwitcherTwoText3SeekbarInfo) itemInfo).setIsSwitchOpen(false);
        return itemInfo;
    }


    /**
     * Switch with a seekbar, type 311, with the same closed and hint-on defaults.
     */
    private static BaseItemInfo createDynamicLowSoundItem() {
        SwitcherTwoTextSeekbarInfo itemInfo = new SwitcherTwoTextSeekbarInfo(
                36, 0, 2);
        itemInfo.setTitleRes(R.string.headset_dynamic_low_sound);
        itemInfo.setItemInfoType(311);
        ((SwitcherTwoTextSeekbarInfo) itemInfo).setNewFeatureHintSupport(true);
        ((SwitcherTwoTextSeekbarInfo) itemInfo).setIsSwitchOpen(false);
        return itemInfo;
    }


    /**
     * Jump row of type 35, built only after the matching DeviceUtils support check.
     */
    private static BaseItemInfo createDolbyAtmosItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(
                21, 0, 2, null, null);
        itemInfo.setTitleRes(R.string.headset_item_dolby_atmos);
        itemInfo.setItemInfoType(35);
        return itemInfo;
    }

    /**
     * Jump row of type 315, built only after the matching DeviceUtils support check.
     */
    private static BaseItemInfo createOrealityAudioItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(
                0, 0, 2, null, null);
        itemInfo.setTitleRes(R.string.headset_item_oreality_audio);
        itemInfo.setItemInfoType(315);
        return itemInfo;
    }

    /**
     * Jump row of type 36, built only after the matching DeviceUtils support check.
     */
    private static BaseItemInfo createDiracItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(
                24, 0, 2, null, null);
        itemInfo.setTitleRes(R.string.headset_item_dirac);
        itemInfo.setItemInfoType(36);
        return itemInfo;
    }

    /**
     * Personalised hearing switch, type 34, with a divider line. addRemindItem looks for this type
     * to decide whether to add the remind row.
     */
    private static BaseItemInfo createHearIdItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(
                19, 0, 2);
        itemInfo.setTitleRes(R.string.headset_personalization_hearing);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_personalization_hearing_tips);
        ((SwitcherTwoTextItemInfo) itemInfo).setShowDividerLine(true);
        itemInfo.setItemInfoType(34);
        return itemInfo;
    }

    /**
     * Volume-strengthening switch, type 33.
     */
    private static BaseItemInfo createSoundEnhanceItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(
                10, 0, 2);
        itemInfo.setTitleRes(R.string.headset_volume_strengthen);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_volume_strengthen_hint);
        itemInfo.setItemInfoType(33);
        return itemInfo;
    }

    /**
     * Uses the same constructor codes as createHighQualityItem but type 314, so the two rows
     * differ by type.
     */
    private static BaseItemInfo createHiResItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(
                31, 0, 2);
        itemInfo.setTitleRes(R.string.headset_hi_res_mode);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_hi_res_mode_desc);
        itemInfo.setItemInfoType(314);
        return itemInfo;
    }

    /**
     * Uses the same constructor codes as createHiResItem but type 39.
     */
    private static BaseItemInfo createHighQualityItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(
                31, 0, 2);
        itemInfo.setTitleRes(R.string.headset_high_quality_sound);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_high_quality_sound_desc);
        itemInfo.setItemInfoType(39);
        return itemInfo;
    }


    /**
     * 3D sound jump row, type 313, with the new-feature hint on by default.
     */
    private static BaseItemInfo create3dSoundItem() {
        JumpTwoTextItemInfo itemInfo = new JumpTwoTextItemInfo(38,
                0, 2, null, null);
        itemInfo.setTitleRes(R.string.headset_3d_sound);
        ((JumpTwoTextItemInfo) itemInfo).setDefaultDescription(R.string.headset_3d_sound_tip);
        itemInfo.setItemInfoType(313);
        ((JumpTwoTextItemInfo) itemInfo).setNewFeatureHintSupport(true);
        return itemInfo;
    }

    /**
     * Switch with no type set; getSoundEffectItems assigns 32.
     */
    private static BaseItemInfo createDynamicItem() {
        SwitcherTwoTextItemInfo itemInfo = new SwitcherTwoTextItemInfo(
                9, 0, 2);
        itemInfo.setTitleRes(R.string.headset_dynamic);
        ((SwitcherTwoTextItemInfo) itemInfo).setTitleHintDefaultRes(R.string.headset_dynamic_hint);
        return itemInfo;
    }


    /**
     * Radio group of preset sound modes, built as parallel value, icon and title arrays, with
     * viewType as the item type (31 for list, 38 for grid). Several presets share a value: pure
     * voice and brightness 4, dynamic and pure raw 2, low-sound enhance and fat bass 1, pure bass
     * 8. Example: [ITEM_BASS_FAT, ITEM_DYNAMIC, ITEM_BASS_PURE] gives values [1, 2, 8]. Null or
     * empty input returns null; unknown nodes are skipped.
     */
    private static BaseItemInfo createSoundModeGroup(List<HeadsetViewItem> subItems, int viewType) {
        if (subItems == null || subItems.size() == 0) {
            return null;
        }
        List<Integer> optionalValues = new ArrayList<>();
        List<Integer> radioIcons = new ArrayList<>();
        List<Integer> radioTitles = new ArrayList<>();
        for (HeadsetViewItem viewItem : subItems) {
            switch (viewItem.getItemType()) {
                case "ITEM_PURE_VOICE":
                    optionalValues.add(4);
                    radioIcons.add(R.drawable.realme_headset_selector_sound_brighness);
                    radioTitles.add(R.string.headset_pure_voice);
                    break;
                case "ITEM_BRIGHTNESS":
                    optionalValues.add(4);
                    radioIcons.add(R.drawable.realme_headset_selector_sound_brighness);
                    radioTitles.add(R.string.headset_sound_effect_brightness);
                    break;
                case "ITEM_DYNAMIC":
                    optionalValues.add(2);
                    radioIcons.add(R.drawable.realme_headset_selector_sound_dynamic);
                    radioTitles.add(R.string.headset_sound_effect_balanced);
                    break;
                case "ITEM_LOW_SOUND_ENHANCE":
                    optionalValues.add(1);
                    radioIcons.add(R.drawable.realme_headset_selector_sound_bass);
                    radioTitles.add(R.string.headset_dynamic);
                    break;
                case "ITEM_BASS_PURE":
                    optionalValues.add(8);
                    radioIcons.add(R.drawable.realme_headset_selector_pure_bass);
                    radioTitles.add(R.string.headset_pure_bass);
                    break;
                case "ITEM_BASS_FAT":
                    optionalValues.add(1);
                    radioIcons.add(R.drawable.realme_headset_selector_deep_bass);
                    radioTitles.add(R.string.headset_deep_bass);
                    break;
                case "ITEM_PURE_RAW":
                    optionalValues.add(2);
                    radioIcons.add(R.drawable.realme_headset_selector_sound_dynamic);
                    radioTitles.add(R.string.headset_pure_raw);
                    break;
                default:
                    break;
            }

        }
        BaseItemInfo itemInfo = new RadioGroupItemInfo(14, 0, 0, IntUtils.toIntArray(optionalValues));
        itemInfo.setItemInfoType(viewType);
        ((RadioGroupItemInfo) itemInfo).setRadioIconRes(IntUtils.toIntArray(radioIcons));
        ((RadioGroupItemInfo) itemInfo).setRadioTitleRes(IntUtils.toIntArray(radioTitles));
        return itemInfo;
    }

    /**
     * Auto power-off switch, type 53, seeded with setting value 30 and a blue colour for the
     * selected hint.
     */
    public static BaseItemInfo createAutoPowerOffItem() {
        SwitcherTwoTextItemInfo info = new SwitcherTwoTextItemInfo(13, 0, 0);
        info.setSettingValue(30);
        info.setTitleRes(R.string.headset_stone_auto_power_off);
        info.setTitleHintSelectedTextColorRes(com.lanmenix.iot.common.R.color.blue_text_color);
        info.setItemInfoType(53);
        return info;
    }


    /**
     * 获取key设置列表的item
     */
    public static List<BaseItemInfo> getKeyGroupItems(HeadsetViewItem viewItem) {
        // A title row (type 70) chosen by group type, then one action row per sub node. An
        // unrecognised group type still gives the action rows but no title. A null node gives an
        // empty list; a null sub-list gives the title alone.
        List<BaseItemInfo> itemInfos = new ArrayList<>();
        if (viewItem == null) {
            return itemInfos;
        }
        BaseItemInfo fkItemTitle = null;
        switch (viewItem.getItemType()) {
            case "GROUP_KEY_LEFT":
                fkItemTitle = new TitleItemInfo(R.string.voca_rt003_group_left);
                break;
            case "GROUP_KEY_LEFT_RIGHT":
                fkItemTitle = new TitleItemInfo(R.string.voca_rt003_group_both_press);
                break;
            case "GROUP_KEY_RIGHT":
                fkItemTitle = new TitleItemInfo(R.string.voca_rt003_group_right);
                break;
            case "GROUP_FK_KEY":
                fkItemTitle = new TitleItemInfo(R.string.voca_main_key_settings);
                break;
            case "GROUP_KEY_NOISE":
                fkItemTitle = new TitleItemInfo(R.string.voca_main_voice_settings);
                break;
            default:
                break;
        }
        if (fkItemTitle != null) {
            fkItemTitle.setItemInfoType(70);
            itemInfos.add(fkItemTitle);
        }

        if (viewItem.getSubItems() != null) {
            for (HeadsetViewItem subItem : viewItem.getSubItems()) {
                // Each row takes its group id from the parent node's type, not from the sub node.
                BaseItemInfo itemInfo = createKeyActionItem(viewItem.getItemType(), subItem.getKeyAction());
                itemInfos.add(itemInfo);
            }
        }
        return itemInfos;
    }

    /**
     * Jump row (type 72) for one key action: group id, action code, and parallel option codes and
     * option titles built from the same value strings. When the action lists noise options, a
     * multi-select noise row is attached under key 5, which is the code getKeyValueCode gives
     * VALUE_NOISE_REDUCTION. Returns null if either input is null.
     */
    private static BaseItemInfo createKeyActionItem(String group, KeyAction keyAction) {
        if (group == null || keyAction == null) {
            return null;
        }
        BaseItemInfo itemInfo = new JumpTwoTextItemInfo(
                getKeyGroupId(group), getActionTypeCode(keyAction.getActionType()), 0,
                getValueCodes(keyAction.getOptionValues()), getValueTitleRes(keyAction.getOptionValues()));
        ((JumpTwoTextItemInfo) itemInfo).setIconRes(getActionIconRes(keyAction.getActionType()));
        ((JumpTwoTextItemInfo) itemInfo).setTitleRes(getActionTitleRes(keyAction.getActionType()));
        ((JumpTwoTextItemInfo) itemInfo).setDescriptionSelectedTextColor(R.color.color_blue);
        itemInfo.setItemInfoType(72);

        if (keyAction.getOptionNoiseValues() != null) {
            List<HeadsetViewItem> viewItems = new ArrayList<>();
            for (String actionValue : keyAction.getOptionNoiseValues()) {
                // Each value string becomes a config node, so createNoiseSelectItem can map it the
                // same way it maps noise mode nodes.
                viewItems.add(new HeadsetViewItem(actionValue));
            }
            BaseItemInfo info = createNoiseSelectItem(viewItems);
            Map<Integer, SettingsWrapperInfo> itemInfoMap = new HashMap<>();
            itemInfoMap.put(5, info);
            ((JumpTwoTextItemInfo) itemInfo).setSubSettingsInfoMap(itemInfoMap);
        }
        return itemInfo;
    }

    /**
     * Group id per key group: noise 4, function key 5, left 6, right 7, both 8; anything else
     * gives 0.
     */
    private static int getKeyGroupId(String group) {
        switch (group) {
            case "GROUP_KEY_LEFT":
                return 6;
            case "GROUP_KEY_RIGHT":
                return 7;
            case "GROUP_KEY_LEFT_RIGHT":
                return 8;
            case "GROUP_FK_KEY":
                return 5;
            case "GROUP_KEY_NOISE":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Action code per gesture: single 1, double 2, triple 3, and ITEM_ACTION_LONG_CLICK_1S, _2S
     * and _3S give 4, 5 and 6. Unknown types give 0. A null action type throws
     * NullPointerException, as any switch on a null String does.
     */
    private static int getActionTypeCode(String actionType) {
        switch (actionType) {
            case "ITEM_ACTION_DOUBLE_CLICK":
                return 2;
            case "ITEM_ACTION_SINGLE_CLICK":
                return 1;
            case "ITEM_ACTION_TRI_CLICK":
                return 3;
            case "ITEM_ACTION_LONG_CLICK_1S":
                return 4;
            case "ITEM_ACTION_LONG_CLICK_2S":
                return 5;
            case "ITEM_ACTION_LONG_CLICK_3S":
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Option codes in list order, via getKeyValueCode. Null input gives null, which
     * createKeyActionItem passes on. Example: [VALUE_PLAY_PAUSE, VALUE_OFF, VALUE_VOLUME_REDUCE]
     * gives [1, 0, 9].
     */
    private static int[] getValueCodes(List<String> optionValues) {
        if (optionValues != null) {
            List<Integer> valueCodes = new ArrayList<>();
            for (String value : optionValues) {
                valueCodes.add(getKeyValueCode(value));
            }
            return IntUtils.toIntArray(valueCodes);
        }
        return null;
    }

    /**
     * VALUE_OFF has no case here and falls through to 0, as does any unknown string;
     * getValueTitleRes gives both the none title.
     */
    private static int getKeyValueCode(String optionValue) {
        switch (optionValue) {
            case "VALUE_PLAY_PAUSE":
                return 1;
            case "VALUE_NEXT_SONG":
                return 2;
            case "VALUE_PRE_SONG":
                return 3;
            case "VALUE_AUDIO_ASSISTANT":
                return 4;
            case "VALUE_NOISE_REDUCTION":
                return 5;
            case "VALUE_CHANGE_DEVICE":
                return 6;
            case "VALUE_GAME_MODEL":
                return 7;
            case "VALUE_VOLUME_INCREASE":
                return 8;
            case "VALUE_VOLUME_REDUCE":
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Icons for the action rows. The 1-second and 2-second long presses share one icon; other
     * types give 0.
     */
    private static int getActionIconRes(String actionType) {
        switch (actionType) {
            case "ITEM_ACTION_DOUBLE_CLICK":
                return R.drawable.realme_headset_ic_click_twice;
            case "ITEM_ACTION_SINGLE_CLICK":
                return R.drawable.realme_headset_ic_click_once;
            case "ITEM_ACTION_TRI_CLICK":
                return R.drawable.realme_headset_ic_click_thrid;
            case "ITEM_ACTION_LONG_CLICK_1S":
            case "ITEM_ACTION_LONG_CLICK_2S":
                return R.drawable.realme_headset_ic_press_1s;
            default:
                return 0;
        }
    }

    /**
     * Titles for the action rows, following the same cases as the icon mapping: the 1-second and
     * 2-second long presses share one title, and other types give 0.
     */
    private static int getActionTitleRes(String actionType) {
        switch (actionType) {
            case "ITEM_ACTION_DOUBLE_CLICK":
                return R.string.voca_main_key_double_click;
            case "ITEM_ACTION_SINGLE_CLICK":
                return R.string.voca_main_key_click;
            case "ITEM_ACTION_TRI_CLICK":
                return R.string.voca_main_key_triple_click;
            case "ITEM_ACTION_LONG_CLICK_1S":
            case "ITEM_ACTION_LONG_CLICK_2S":
                return R.string.headset_long_one;
            default:
                return 0;
        }
    }

    /**
     * One title per option, index-aligned with getValueCodes. The array has one slot per option,
     * and unknown strings get the none title. Null input gives null.
     */
    private static int[] getValueTitleRes(List<String> optionValues) {
        if (optionValues == null) {
            return null;
        }
        int[] valueTitles = new int[optionValues.size()];
        for (int i = 0; i < optionValues.size(); i++) {
            int res;
            switch (optionValues.get(i)) {
                case "VALUE_PLAY_PAUSE":
                    res = R.string.voca_setting_value_play_or_pause;
                    break;
                case "VALUE_NEXT_SONG":
                    res = R.string.voca_setting_value_play_next;
                    break;
                case "VALUE_PRE_SONG":
                    res = R.string.voca_setting_value_play_previous;
                    break;
                case "VALUE_OFF":
                    res = R.string.voca_setting_value_none;
                    break;
                case "VALUE_AUDIO_ASSISTANT":
                    res = R.string.voca_setting_value_wake_audio_assistant;
                    break;
                case "VALUE_NOISE_REDUCTION":
                    res = R.string.voca_setting_value_voice_reduction_main;
                    break;
                case "VALUE_CHANGE_DEVICE":
                    res = R.string.voca_setting_value_device_change;
                    break;
                case "VALUE_GAME_MODEL":
                    res = R.string.voca_setting_value_game_model;
                    break;
                case "VALUE_VOLUME_INCREASE":
                    res = R.string.headset_setting_value_value_volume_increase;
                    break;
                case "VALUE_VOLUME_REDUCE":
                    res = R.string.headset_setting_value_value_volume_reduce;
                    break;
                default:
                    res = R.string.voca_setting_value_none;
                    break;
            }
            valueTitles[i] = res;
        }
        return valueTitles;
    }
}
