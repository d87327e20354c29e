/*
 * Describes one card or option of a headset settings screen as a tree of items. Each
 * HeadsetViewItem holds a type string, two version strings, a region list, an optional KeyAction
 * and an optional list of child items. Children are added either as built items through addSubItem
 * or as bare type strings through addSubItemTypes, which wraps each string in a new item. The
 * nested annotation interfaces group the accepted type strings by card kind so Android lint can
 * check String fields and parameters against them. All fields start null unless a constructor sets
 * them, and the child list is created only on the first add.
 */
package com.lanmenix.iot.common.model.rus.headset;

import androidx.annotation.StringDef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * itemType, the version strings and supportRegions are protected, so subclasses and same-package
 * code can read them directly; keyAction and subItems are reached only through accessors.
 */
public class HeadsetViewItem implements Serializable {

    /**
     * 类型，用于区分各个卡片特性类型
     */
    protected String itemType;

    /**
     * 最小支持版本
     */
    protected String minSupportVersion;

    /**
     * 最小不支持版本
     */
    protected String minUnSupportVersion;

    /**
     * 支持地区
     */
    protected List<String> supportRegions;

    /**
     * 卡片对应的按键动作
     */
    private KeyAction keyAction;

    /**
     * Children of this item. The field is null until setSubItems or the first successful
     * addSubItem or addSubItemTypes call. After setSubItems it is the caller's own list object.
     */
    private List<HeadsetViewItem> subItems;

    /**
     * Leaves every field null, so itemType must be set before the item can match any of the type
     * constants below.
     */
    public HeadsetViewItem() {

    }

    public HeadsetViewItem(String itemType) {
        // Delegates with a null KeyAction; addSubItemTypes builds its children through this
        // constructor.
        this(itemType, null);
    }

    /**
     * Stores both references as given; neither is checked for null.
     */
    public HeadsetViewItem(String itemType, KeyAction keyAction) {
        this.itemType = itemType;
        this.keyAction = keyAction;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getMinSupportVersion() {
        return minSupportVersion;
    }

    public void setMinSupportVersion(String minSupportVersion) {
        this.minSupportVersion = minSupportVersion;
    }

    public String getMinUnSupportVersion() {
        return minUnSupportVersion;
    }

    public void setMinUnSupportVersion(String minUnSupportVersion) {
        this.minUnSupportVersion = minUnSupportVersion;
    }

    public List<String> getSupportRegions() {
        return supportRegions;
    }

    public void setSupportRegions(List<String> supportRegions) {
        this.supportRegions = supportRegions;
    }

    public KeyAction getKeyAction() {
        return keyAction;
    }

    public void setKeyAction(KeyAction keyAction) {
        this.keyAction = keyAction;
    }

    public List<HeadsetViewItem> getSubItems() {
        return subItems;
    }

    /**
     * Replaces the whole child list with the caller's list. Later add calls append to that same
     * object, so passing an unmodifiable list makes them throw UnsupportedOperationException.
     */
    public void setSubItems(List<HeadsetViewItem> subItems) {
        this.subItems = subItems;
    }

    public void addSubItem(HeadsetViewItem subItem) {
        // A null child is dropped silently instead of being stored.
        if (subItem == null) {
            return;
        }
        // The list is created lazily, so an item that never receives a child keeps subItems null
        // and getSubItems returns null rather than an empty list.
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    public void addSubItemTypes(String... subItemTypes) {
        // Null or empty varargs return before the list is created. For example, addSubItemTypes()
        // with no arguments on a fresh item leaves getSubItems null.
        if (subItemTypes == null || subItemTypes.length == 0) {
            return;
        }
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        // Each string becomes a new child with no KeyAction, appended after any existing children.
        // For example, addSubItemTypes("ITEM_NOISE_NORMAL", "ITEM_NOISE_CLOSE") on a fresh item
        // yields two children in that order. Null entries inside the array are not filtered and
        // become children with a null type.
        for (String type : subItemTypes) {
            subItems.add(new HeadsetViewItem(type));
        }
    }

    @StringDef(value = {GroupType.GROUP_NOISE_CONTROL,
            GroupType.GROUP_NOISE_LEVEL,
            GroupType.GROUP_SOUND_EFFECT,
            GroupType.GROUP_USE_TIME,
            GroupType.GROUP_OTHER,
            GroupType.GROUP_SOUND_EFFECT_MODE,
            GroupType.GROUP_SOUND_EFFECT_MODE_GRID,
            GroupType.GROUP_NOISE_CONTROL_MODE_LIST,
            GroupType.GROUP_NOISE_CONTROL_MODE,
            GroupType.GROUP_NOISE_CONTROL_CYCLE,
            GroupType.GROUP_DEVICE_BATTERY,
            GroupType.GROUP_DEVICE_3D,
            GroupType.GROUP_DEVICE_NECK,
            GroupType.GROUP_DEVICE_NECK_LARGE_ICON,
            GroupType.GROUP_DEVICE_SPEAKER,
            GroupType.GROUP_DEVICE_TWS,
            GroupType.GROUP_DEVICE_TWS_LARGE_ICON})
    public @interface GroupType {
        /**
         * 噪声控制组
         */
        String GROUP_NOISE_CONTROL = "GROUP_NOISE_CONTROL";

        /**
         * 噪声等级组
         */
        String GROUP_NOISE_LEVEL = "GROUP_NOISE_LEVEL";

        /**
         * 噪声控制模式循环组
         */
        String GROUP_NOISE_CONTROL_CYCLE = "GROUP_NOISE_CONTROL_CYCLE";

        /**
         * 噪声控制的列表
         */
        String GROUP_NOISE_CONTROL_MODE_LIST = "GROUP_NOISE_CONTROL_MODE_LIST";

        /**
         * 噪声控制模式组
         */
        String GROUP_NOISE_CONTROL_MODE = "GROUP_NOISE_CONTROL_MODE";

        /**
         * 耳机电池状态
         */
        String GROUP_DEVICE_BATTERY = "GROUP_HEADER_BATTERY";

        /**
         * 耳机空间音效配置
         */
        String GROUP_DEVICE_3D = "GROUP_DEVICE_3D";

        /**
         * 耳机项圈
         */
        String GROUP_DEVICE_NECK = "GROUP_DEVICE_NECK";

        /**
         * 耳机项圈，大图标
         */
        String GROUP_DEVICE_NECK_LARGE_ICON = "GROUP_DEVICE_NECK_LARGE_ICON";

        /**
         * 音箱
         */
        String GROUP_DEVICE_SPEAKER = "GROUP_DEVICE_SPEAKER";

        /**
         * 耳机双TWS
         */
        String GROUP_DEVICE_TWS = "GROUP_DEVICE_TWS";

        /**
         * 耳机双TWS，大图标
         */
        String GROUP_DEVICE_TWS_LARGE_ICON = "GROUP_DEVICE_TWS_LARGE_ICON";

        /**
         * 音效模式组
         */
        String GROUP_SOUND_EFFECT_MODE = "GROUP_SOUND_EFFECT_MODE";

        /**
         * 音效模式组，网格
         */
        String GROUP_SOUND_EFFECT_MODE_GRID = "GROUP_SOUND_EFFECT_MODE_GRID";

        /**
         * 耳机电池
         */
        String GROUP_BATTERY = "GROUP_BATTERY";

        /**
         * 使用时长
         */
        String GROUP_USE_TIME = "GROUP_USE_TIME";

        /**
         * 声音效果
         */
        String GROUP_SOUND_EFFECT = "GROUP_SOUND_EFFECT";

        /**
         * 更多
         */
        String GROUP_OTHER = "GROUP_OTHER";

        /**
         * 键位配置 左
         */
        String GROUP_KEY_LEFT = "GROUP_KEY_LEFT";

        /**
         * 键位配置 左右
         */
        String GROUP_KEY_LEFT_RIGHT = "GROUP_KEY_LEFT_RIGHT";

        /**
         * 键位配置 右
         */
        String GROUP_KEY_RIGHT = "GROUP_KEY_RIGHT";

        /**
         * 键位配置 FK
         */
        String GROUP_KEY_FK = "GROUP_FK_KEY";

        /**
         * 键位配置 噪声控制
         */
        String GROUP_KEY_NOISE = "GROUP_KEY_NOISE";

        /**
         * 模式设置
         */
        String GROUP_MODE = "GROUP_MODE";
    }

    /**
     * Item types for the miscellaneous settings card. Items are matched by the string value, so
     * refer to the constant instead of retyping its name.
     */
    @StringDef(value = {
            ItemOther.ITEM_DOUBLE_DEVICE_CONNECT,// 双设备连接开关
            ItemOther.ITEM_TAKE_PHOTO_ASSIST,// 拍照辅助
            ItemOther.ITEM_SMART_PLAY_PAUSE,// 智能播放/暂停
            ItemOther.ITEM_FIND_EARBUDS,// 查找耳机
            ItemOther.ITEM_FIND_PHONE,// 查找手机
            ItemOther.ITEM_COMPACTNESS_DETECT,// 贴合度检测
            ItemOther.ITEM_WHITE_NOISE,// 白噪音
            ItemOther.ITEM_PERSONALIZED_THEME,// 个性化主题
            ItemOther.ITEM_AUTO_POWER_OFF,// 自动关机
            ItemOther.ITEM_AUTO_ANSWER,
            ItemOther.ITEM_AUTO_NOISE_CONTROL,
            ItemOther.ITEM_WEAR_DETECT,
            ItemOther.ITEM_GESTURE_OPERATION,
            ItemOther.ITEM_KEY_SETTING,
            ItemOther.ITEM_DOUBLE_DEVICE_CONNECT_CONFIG,//双设备连接配置
            ItemOther.ITEM_MORE,
    })
    public @interface ItemOther {
        String ITEM_DOUBLE_DEVICE_CONNECT = "ITEM_DOUBLE_DEVICE_CONNECT"; // 双设备连接开关
        // The value is "ITEM_TAKE_PHOTO", shorter than the constant name.
        String ITEM_TAKE_PHOTO_ASSIST = "ITEM_TAKE_PHOTO"; // 拍照辅助
        String ITEM_SMART_PLAY_PAUSE = "ITEM_SMART_PLAY_PAUSE"; // 智能播放/暂停
        // The value is "ITEM_SEARCH_HEADSET", unrelated to the constant name.
        String ITEM_FIND_EARBUDS = "ITEM_SEARCH_HEADSET"; // 查找耳机
        String ITEM_FIND_PHONE = "ITEM_FIND_PHONE"; // 查找手机
        String ITEM_COMPACTNESS_DETECT = "ITEM_COMPACTNESS_DETECT"; // 贴合度检测
        String ITEM_WHITE_NOISE = "ITEM_WHITE_NOISE"; // 白噪音
        String ITEM_PERSONALIZED_THEME = "ITEM_PERSONALIZED_THEME"; // 个性化主题
        String ITEM_AUTO_POWER_OFF = "ITEM_AUTO_POWER_OFF"; // 自动关机
        String ITEM_AUTO_ANSWER = "ITEM_AUTO_ANSWER"; // 来电自动接听
        String ITEM_AUTO_NOISE_CONTROL = "ITEM_AUTO_NOISE_CONTROL"; // 自动噪声控制
        String ITEM_WEAR_DETECT = "ITEM_WEAR_DETECT"; // 佩戴检测
        String ITEM_GESTURE_OPERATION = "ITEM_GESTURE_OPERATION"; // 手势操作
        String ITEM_KEY_SETTING = "ITEM_KEY_SETTING"; // 键位设置
        String ITEM_DOUBLE_DEVICE_CONNECT_CONFIG = "ITEM_DOUBLE_DEVICE_CONNECT_CONFIG"; // 双设备连接配置
        String ITEM_MORE = "ITEM_MORE";
    }

    /**
     * Sound-effect item types. ITEM_HIGH_QUALITY_SOUND is declared below but is not in this value
     * list, so lint does not accept it where ItemSoundEffect is required.
     */
    @StringDef(value = {
            ItemSoundEffect.ITEM_DOLBY_ATMOS,// 杜比全景声
            ItemSoundEffect.ITEM_3D_SOUND_EFFECT,// 空间音效
            ItemSoundEffect.ITEM_SOUND_ENHANCE,// 音效增强
            ItemSoundEffect.ITEM_DIRAC,// Dirac音效
            ItemSoundEffect.ITEM_DYNAMIC_LOW_SOUND,// 动态低音
            ItemSoundEffect.ITEM_HI_RES_MODE,// Hi-Res模式
            ItemSoundEffect.ITEM_LOW_SOUND_ENHANCE,// 低频增强
            ItemSoundEffect.ITEM_DYNAMIC_SOUND_EFFECT,// 动态音效
            ItemSoundEffect.ITEM_SOUND_EFFECT_CONFIG,// 音效配置
            ItemSoundEffect.ITEM_PERSONALIZATION_HEARING,// 个性化听觉
            ItemSoundEffect.ITEM_CUSTOM_EQ,
            ItemSoundEffect.ITEM_OREALITY_AUDIO,
            ItemSoundEffect.ITEM_GOLDEN_HEARING
    })
    public @interface ItemSoundEffect {
        String ITEM_DOLBY_ATMOS = "ITEM_DOLBY_ATMOS";
        String ITEM_3D_SOUND_EFFECT = "ITEM_3D_SOUND_EFFECT";
        String ITEM_SOUND_ENHANCE = "ITEM_SOUND_ENHANCE";
        String ITEM_DIRAC = "ITEM_DIRAC";
        String ITEM_DYNAMIC_LOW_SOUND = "ITEM_DYNAMIC_LOW_SOUND";
        String ITEM_HI_RES_MODE = "ITEM_HI_RES_MODE";
        // Same string as ItemSoundEffectMode.ITEM_LOW_SOUND_ENHANCE, so an itemType of
        // "ITEM_LOW_SOUND_ENHANCE" equals both constants.
        String ITEM_LOW_SOUND_ENHANCE = "ITEM_LOW_SOUND_ENHANCE";
        String ITEM_DYNAMIC_SOUND_EFFECT = "ITEM_DYNAMIC_SOUND_EFFECT";
        String ITEM_SOUND_EFFECT_CONFIG = "ITEM_SOUND_EFFECT_CONFIG";
        // The value is "ITEM_HEAR_ID", not the constant's name.
        String ITEM_PERSONALIZATION_HEARING = "ITEM_HEAR_ID";
        String ITEM_CUSTOM_EQ = "ITEM_CUSTOM_EQ";
        String ITEM_OREALITY_AUDIO = "ITEM_OREALITY_AUDIO";
        String ITEM_GOLDEN_HEARING = "ITEM_GOLDEN_HEARING";
        String ITEM_HIGH_QUALITY_SOUND = "ITEM_HIGH_QUALITY_SOUND";


    }


    @StringDef(value = {
            ItemBattery.ITEM_POWER_SAVING_MODE,// 省电模式
    })
    public @interface ItemBattery {
        String ITEM_POWER_SAVING_MODE = "ITEM_POWER_SAVING_MODE";
    }

    @StringDef(value = {
            ItemNoiseControl.ITEM_NOISE_CONTROL_PERSONALIZATION,// 噪音设置——个性化处理
            ItemNoiseControl.ITEM_NOISE_CONTROL_STRENGTHEN_VOICE,// 噪音设置——环境音强化
            ItemNoiseControl.ITEM_NOISE_CONTROL_WIND_NOISE,// 噪音设置——降低风噪
    })
    public @interface ItemNoiseControl {
        String ITEM_NOISE_CONTROL_PERSONALIZATION = "ITEM_NOISE_CONTROL_PERSONALIZATION";
        String ITEM_NOISE_CONTROL_STRENGTHEN_VOICE = "ITEM_NOISE_CONTROL_STRENGTHEN_VOICE";
        String ITEM_NOISE_CONTROL_WIND_NOISE = "ITEM_NOISE_CONTROL_WIND_NOISE";
    }

    /**
     * The four strings equal those of ItemNoiseControlCycle and KeyAction.NoiseOptionValue. A
     * value from any of the three sets therefore compares equal with String.equals to its
     * counterpart in the other two.
     */
    @StringDef(value = {
            ItemNoiseControlMode.ITEM_NOISE_NORMAL,// 普通降噪
            ItemNoiseControlMode.ITEM_NOISE_TRANSPARENT, // 通透
            ItemNoiseControlMode.ITEM_NOISE_REDUCTION, // 深度降噪
            ItemNoiseControlMode.ITEM_NOISE_CLOSE, // 关闭
    })
    public @interface ItemNoiseControlMode {

        String ITEM_NOISE_CLOSE = "ITEM_NOISE_CLOSE"; // 关闭

        String ITEM_NOISE_NORMAL = "ITEM_NOISE_NORMAL"; // 普通降噪

        String ITEM_NOISE_REDUCTION = "ITEM_NOISE_REDUCTION"; // 深度降噪

        String ITEM_NOISE_TRANSPARENT = "ITEM_NOISE_TRANSPARENT"; // 通透
    }

    /**
     * Reduction-strength item types; none of these strings overlaps the ItemNoiseControlMode
     * values.
     */
    @StringDef(value = {
            ItemNoiseControlModeList.ITEM_DEEP_REDUCTION, // 重度降噪
            ItemNoiseControlModeList.ITEM_LIGHT_REDUCTION, // 轻度降噪
            ItemNoiseControlModeList.ITEM_MEDIUM_REDUCTION, // 中度降噪
            ItemNoiseControlModeList.ITEM_SMART_REDUCTION, // 智能降噪
    })
    public @interface ItemNoiseControlModeList {
        String ITEM_LIGHT_REDUCTION = "ITEM_LIGHT_REDUCTION"; // 轻度降噪

        String ITEM_DEEP_REDUCTION = "ITEM_DEEP_REDUCTION"; // 重度降噪

        String ITEM_MEDIUM_REDUCTION = "ITEM_MEDIUM_REDUCTION"; // 中度降噪

        String ITEM_SMART_REDUCTION = "ITEM_SMART_REDUCTION"; // 智能降噪
    }

    @StringDef(value = {
            ItemNoiseLevel.ITEM_NOISE_LEVEL_STRONG,// 强
            ItemNoiseLevel.ITEM_NOISE_LEVEL_WEAK,// 弱
    })
    public @interface ItemNoiseLevel {
        String ITEM_NOISE_LEVEL_STRONG = "ITEM_NOISE_LEVEL_STRONG";
        String ITEM_NOISE_LEVEL_WEAK = "ITEM_NOISE_LEVEL_WEAK";
    }

    /**
     * Same four strings as ItemNoiseControlMode. The two sets differ only in the annotation name
     * used to mark a field or parameter.
     */
    @StringDef(value = {
            ItemNoiseControlCycle.ITEM_NOISE_NORMAL,// 普通降噪
            ItemNoiseControlCycle.ITEM_NOISE_TRANSPARENT,// 通透
            ItemNoiseControlCycle.ITEM_NOISE_REDUCTION,// 深度降噪
            ItemNoiseControlCycle.ITEM_NOISE_CLOSE,// 关闭
    })
    public @interface ItemNoiseControlCycle {
        String ITEM_NOISE_NORMAL = "ITEM_NOISE_NORMAL";
        String ITEM_NOISE_TRANSPARENT = "ITEM_NOISE_TRANSPARENT";
        String ITEM_NOISE_REDUCTION = "ITEM_NOISE_REDUCTION";
        String ITEM_NOISE_CLOSE = "ITEM_NOISE_CLOSE";
    }

    @StringDef(value = {
            ItemMode.ITEM_PARTY_MODE,// 派对模式
            ItemMode.ITEM_GAME_MODE// 游戏模式
    })
    public @interface ItemMode {
        String ITEM_PARTY_MODE = "ITEM_PARTY_MODE";
        String ITEM_GAME_MODE = "ITEM_GAME_MODE";
    }

    @StringDef(value = {
            ItemSoundEffectConfig.ITEM_SOUND_EFFECT_MODE_RECOMMEND,// 推荐模式
            ItemSoundEffectConfig.ITEM_SOUND_EFFECT_EQUALIZER,// 均衡器
    })
    public @interface ItemSoundEffectConfig {
        String ITEM_SOUND_EFFECT_MODE_RECOMMEND = "ITEM_SOUND_EFFECT_MODE_RECOMMEND";
        String ITEM_SOUND_EFFECT_EQUALIZER = "ITEM_SOUND_EFFECT_EQUALIZER";
    }

    /**
     * The constants are declared in a different order from the value list. StringDef only feeds
     * lint, so neither order has any effect at runtime.
     */
    @StringDef(value = {
            ItemSoundEffectMode.ITEM_DYNAMIC,// 动态
            ItemSoundEffectMode.ITEM_BASS_PURE,// 纯净低音
            ItemSoundEffectMode.ITEM_BRIGHTNESS,// 明亮
            ItemSoundEffectMode.ITEM_BASS_FAT,// 重低音
            ItemSoundEffectMode.ITEM_LOW_SOUND_ENHANCE,// 低频增强
            ItemSoundEffectMode.ITEM_PURE_VOICE,// 纯净人声
            ItemSoundEffectMode.ITEM_PURE_RAW// 纯净原声
    })
    public @interface ItemSoundEffectMode {
        String ITEM_DYNAMIC = "ITEM_DYNAMIC";
        String ITEM_BASS_PURE = "ITEM_BASS_PURE";
        String ITEM_BASS_FAT = "ITEM_BASS_FAT";
        String ITEM_BRIGHTNESS = "ITEM_BRIGHTNESS";
        String ITEM_LOW_SOUND_ENHANCE = "ITEM_LOW_SOUND_ENHANCE";
        String ITEM_PURE_VOICE = "ITEM_PURE_VOICE";
        String ITEM_PURE_RAW = "ITEM_PURE_RAW";
    }

    /**
     * Platform tags. PLATFORM_ALL is its own string and does not combine the other two.
     */
    @StringDef(value = {
            SupportPlatform.PLATFORM_ANDROID,//Android
            SupportPlatform.PLATFORM_IOS,//IOS
            SupportPlatform.PLATFORM_ALL,//所有平台
    })
    public @interface SupportPlatform {
        String PLATFORM_ANDROID = "PLATFORM_ANDROID";
        String PLATFORM_IOS = "PLATFORM_IOS";
        String PLATFORM_ALL = "PLATFORM_ALL";
    }

    /**
     * Prints only itemType, the version strings and keyAction; supportRegions and subItems are
     * left out, so a logged parent shows none of its children.
     */
    @Override
    public String toString() {
        // keyAction is concatenated through KeyAction.toString. KeyAction does not override it, so
        // this prints the class name and hash code, or "null".
        return "HeadsetViewItem{" +
                "itemType='" + itemType + '\'' +
                ", minSupportVersion='" + minSupportVersion + '\'' +
                ", minUnSupportVersion='" + minUnSupportVersion + '\'' +
                ", keyAction=" + keyAction +
                '}';
    }


}
