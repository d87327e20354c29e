/*
 * Base class for the rows of the headset settings list. Each row passes a group, sub and item type
 * up to SettingsWrapperInfo. It also holds its own item-info type, visibility, availability,
 * firmware-support flag, version strings, region list, a HeadsetViewItem and a new-feature-hint
 * flag. Subclasses add layout data and may override setDefaultValue to reset the values they show;
 * GroupItemInfo passes that reset on to its children. The TYPE_ constants are the codes that
 * subclasses compare against getItemInfoType.
 */
package com.lanmenix.iot.headset.model;

import com.lanmenix.iot.common.model.rus.headset.HeadsetViewItem;

import java.util.List;

public abstract class BaseItemInfo extends SettingsWrapperInfo {
    public static final String NEW_FEATURE_HINT_KEY = "NEW_FEATURE_HINT";

    /**
     * Zero is the default for itemInfoType and for all three type ids set by the no-argument
     * constructor.
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Group codes. TYPE_GROUP_SUB_SCREEN is the only negative one, and codes 1 to 16 run without
     * gaps.
     */
    public static final int TYPE_GROUP_SUB_SCREEN = -1;
    public static final int TYPE_GROUP_DEVICE_INFO = 1;
    public static final int TYPE_GROUP_NOISE_CONTROL = 2;
    public static final int TYPE_GROUP_SOUND_EFFECT = 3;
    public static final int TYPE_GROUP_MODE = 4;
    public static final int TYPE_GROUP_OTHER = 5;
    public static final int TYPE_GROUP_KEY_SETTING = 6;
    public static final int TYPE_GROUP_BATTERY = 7;
    public static final int TYPE_GROUP_TWS_LARGE_ICON = 8;
    public static final int TYPE_GROUP_DEVICE_3D = 9;
    public static final int TYPE_GROUP_DEVICE_BATTERY = 10;
    public static final int TYPE_GROUP_USE_TIME = 11;
    public static final int TYPE_GROUP_NECK_LARGE_ICON = 12;
    public static final int TYPE_GROUP_ONE_SPACE_DEVICE_INFO = 13;
    public static final int TYPE_GROUP_ONE_SPACE_NOISE_CONTROL = 14;
    public static final int TYPE_GROUP_ONE_SPACE_SOUND_EFFECT = 15;
    public static final int TYPE_GROUP_ONE_SPACE_OTHER = 16;


    /**
     * Item codes sit in hand-spaced ranges, not one sequence, so check any new code against every
     * other. JumpTwoTextItemInfo and RadioGroupItemInfo compare getItemInfoType with ==, so a
     * shared number would match both items.
     */
    public static final int TYPE_ITEM_LINE = 100;
    public static final int TYPE_ITEM_HEAR_ID_REMIND = 101;
    public static final int TYPE_ITEM_GOLDEN_HEARING_REMIND = 102;

    public static final int TYPE_ITEM_NOISE_CONTROL_TITLE = 20;
    public static final int TYPE_ITEM_NOISE_CONTROL_MODE = 21;
    /**
     * These derive from TYPE_ITEM_NOISE_CONTROL_MODE: cycle is 22, level 23, wind noise 24 and
     * personalization 25, which leaves 26 for TYPE_ITEM_NOISE_MODE_LIST.
     */
    public static final int TYPE_ITEM_NOISE_CONTROL_CYCLE = TYPE_ITEM_NOISE_CONTROL_MODE + 1;
    public static final int TYPE_ITEM_NOISE_CONTROL_LEVEL = TYPE_ITEM_NOISE_CONTROL_MODE + 2;
    public static final int TYPE_ITEM_NOISE_CONTROL_WIND_NOISE = TYPE_ITEM_NOISE_CONTROL_MODE + 3;
    public static final int TYPE_ITEM_NOISE_CONTROL_PERSONALIZATION = TYPE_ITEM_NOISE_CONTROL_MODE + 4;

    public static final int TYPE_ITEM_NOISE_MODE_LIST = 26;

    public static final int TYPE_ITEM_SOUND_EFFECT_TITLE = 30;
    /**
     * Offsets from 30 give 31 to 37 and 39. 38 is TYPE_ITEM_SOUND_EFFECT_MODE_GRID, and
     * TYPE_ITEM_ENHANCE_VOICE sits at 27, inside the noise-control range.
     */
    public static final int TYPE_ITEM_SOUND_EFFECT_MODE = TYPE_ITEM_SOUND_EFFECT_TITLE + 1;
    public static final int TYPE_ITEM_LOW_SOUND_ENHANCE = TYPE_ITEM_SOUND_EFFECT_TITLE + 2;
    public static final int TYPE_ITEM_SOUND_ENHANCE = TYPE_ITEM_SOUND_EFFECT_TITLE + 3;
    public static final int TYPE_ITEM_PERSONALIZATION_HEARING = TYPE_ITEM_SOUND_EFFECT_TITLE + 4;
    public static final int TYPE_ITEM_DOLBY_ATMOS = TYPE_ITEM_SOUND_EFFECT_TITLE + 5;
    public static final int TYPE_ITEM_DIRAC = TYPE_ITEM_SOUND_EFFECT_TITLE + 6;
    public static final int TYPE_ITEM_CUSTOM_EQ_SETTING = TYPE_ITEM_SOUND_EFFECT_TITLE + 7;
    public static final int TYPE_ITEM_HIGH_QUALITY_SOUND = TYPE_ITEM_SOUND_EFFECT_TITLE + 9;
    public static final int TYPE_ITEM_ENHANCE_VOICE = 27;

    public static final int TYPE_ITEM_SOUND_EFFECT_MODE_GRID = 38;

    public static final int TYPE_ITEM_MODE_TITLE = 40;
    public static final int TYPE_ITEM_MODE_GAME = TYPE_ITEM_MODE_TITLE + 1;
    public static final int TYPE_ITEM_MODE_PARTY = TYPE_ITEM_MODE_TITLE + 2;

    public static final int TYPE_ITEM_OTHER_TITLE = 50;
    public static final int TYPE_ITEM_OTHER_EAR_DETECTED = TYPE_ITEM_OTHER_TITLE + 1;
    public static final int TYPE_ITEM_OTHER_AUTO_ANSWER = TYPE_ITEM_OTHER_TITLE + 2;
    public static final int TYPE_ITEM_OTHER_AUTO_POWER_OFF = TYPE_ITEM_OTHER_TITLE + 3;
    public static final int TYPE_ITEM_OTHER_COMPACTNESS_DETECT = TYPE_ITEM_OTHER_TITLE + 4;
    public static final int TYPE_ITEM_OTHER_DOUBLE_DEVICE_CONNECT = TYPE_ITEM_OTHER_TITLE + 5;
    public static final int TYPE_ITEM_OTHER_TAKE_PIC_ASSIST = TYPE_ITEM_OTHER_TITLE + 6;
    public static final int TYPE_ITEM_OTHER_PERSONALIZATION_THEME = TYPE_ITEM_OTHER_TITLE + 7;
    public static final int TYPE_ITEM_OTHER_FIND_EARBUDS = TYPE_ITEM_OTHER_TITLE + 8;
    /**
     * Several of these reach the 500s: more items is 502, find phone 503, smart play/pause 504 and
     * white noise 506, next to TYPE_ITEM_GESTURE_OPERATION at 501. The double-device config code
     * is 55 + 4 = 59.
     */
    public static final int TYPE_ITEM_OTHER_FIND_PHONE = TYPE_ITEM_OTHER_TITLE + 453;
    public static final int TYPE_ITEM_OTHER_SMART_PLAY_PAUSE = TYPE_ITEM_OTHER_TITLE + 454;
    public static final int TYPE_ITEM_OTHER_MORE_ITEMS = TYPE_ITEM_OTHER_TITLE + 452;
    public static final int TYPE_ITEM_OTHER_DOUBLE_DEVICE_CONNECT_CONFIG = TYPE_ITEM_OTHER_DOUBLE_DEVICE_CONNECT + 4;
    public static final int TYPE_ITEM_OTHER_WHITE_NOISE = TYPE_ITEM_OTHER_TITLE + 456;

    /**
     * The one-space entries are title 550 and more settings 551.
     */
    public static final int TYPE_ITEM_OTHER_ONE_SPACE_MORE_TITLE = 550;
    public static final int TYPE_ITEM_OTHER_ONE_SPACE_MORE_SETTINGS = TYPE_ITEM_OTHER_ONE_SPACE_MORE_TITLE + 1;


    public static final int TYPE_ITEM_BATTERY_TITLE = 80;
    public static final int TYPE_ITEM_BATTERY_POWER_SAVING = TYPE_ITEM_BATTERY_TITLE + 1;


    public static final int TYPE_ITEM_KEY_SETTING_TITLE = 70;
    public static final int TYPE_ITEM_KEY_SETTING_ALL = TYPE_ITEM_KEY_SETTING_TITLE + 1;
    public static final int TYPE_ITEM_KEY_SETTING = TYPE_ITEM_KEY_SETTING_TITLE + 2;

    public static final int TYPE_ITEM_GESTURE_OPERATION = 501;

    /**
     * Fixed codes 310 to 316, not declared in numeric order.
     */
    public static final int TYPE_ITEM_GOLDEN_HEARING = 310;
    public static final int TYPE_ITEM_ALL_EQ_CONFIG = 312;
    public static final int TYPE_ITEM_3D_SOUND_EFFECT = 313;
    public static final int TYPE_ITEM_DYNAMIC_LOW_SOUND = 311;
    public static final int TYPE_ITEM_HI_RES_MODE = 314;
    public static final int TYPE_ITEM_OREALITY_AUDIO = 315;
    public static final int TYPE_ITEM_DYNAMIC_SOUND_MODE = 316;

    /**
     * This field is package-private, so classes in this package can set it directly instead of
     * calling setViewItem.
     */
    HeadsetViewItem viewItem;

    /**
     * Both version strings start empty rather than null, and nothing in this class compares them.
     */
    protected String supportVersion = "";
    protected String unSupportVersion = "";
    protected boolean isVisible = true;
    /**
     * This field is separate from the itemType given to the constructor, which goes to
     * SettingsWrapperInfo. No constructor here sets it, so it stays TYPE_UNKNOWN until
     * setItemInfoType is called.
     */
    protected int itemInfoType = TYPE_UNKNOWN;
    protected boolean isAvailable = true;
    protected boolean isFirmwearSupport = true;

    protected boolean isNewFeatureHintSupport = false;

    /**
     * Null until setSupportRegions is called, so callers of getSupportRegions must handle null as
     * well as an empty list.
     */
    protected List<String> supportRegions = null;
    protected String currentRegion = "";

    public HeadsetViewItem getViewItem() {
        return viewItem;
    }

    public void setViewItem(HeadsetViewItem viewItem) {
        this.viewItem = viewItem;
    }

    public boolean isNewFeatureHintSupport() {
        return isNewFeatureHintSupport;
    }

    public void setNewFeatureHintSupport(boolean newFeatureHintSupport) {
        isNewFeatureHintSupport = newFeatureHintSupport;
    }

    public String getCurrentRegion() {
        return currentRegion;
    }

    public void setCurrentRegion(String currentRegion) {
        this.currentRegion = currentRegion;
    }

    public List<String> getSupportRegions() {
        return supportRegions;
    }

    public void setSupportRegions(List<String> supportRegions) {
        this.supportRegions = supportRegions;
    }

    public boolean isFirmwearSupport() {
        return isFirmwearSupport;
    }

    public void setFirmwearSupport(boolean firmwearSupport) {
        isFirmwearSupport = firmwearSupport;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isVisible() {
        return isVisible;
    }


    public String getSupportVersion() {
        return supportVersion;
    }

    public void setSupportVersion(String supportVersion) {
        this.supportVersion = supportVersion;
    }

    public String getUnSupportVersion() {
        return unSupportVersion;
    }

    public void setUnSupportVersion(String unSupportVersion) {
        this.unSupportVersion = unSupportVersion;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public BaseItemInfo(int groupType, int subType, int itemType, int[] valuesId, int[] optionalValueId, int[] valueIconsId) {
        super(groupType, subType, itemType, valuesId, optionalValueId, valueIconsId);
    }

    public BaseItemInfo(int groupType, int subType, int itemType, int[] valuesId, int[] optionalValueId) {
        super(groupType, subType, itemType, valuesId, optionalValueId);
    }

    /**
     * Chains to (0, 0, 0), then to the five-argument constructor with null value and
     * optional-value arrays.
     */
    public BaseItemInfo() {
        this(TYPE_UNKNOWN, TYPE_UNKNOWN, TYPE_UNKNOWN);
    }

    public BaseItemInfo(int groupType, int subType, int itemType) {
        this(groupType, subType, itemType, null, null);
    }

    public int getItemInfoType() {
        return itemInfoType;
    }

    public void setItemInfoType(int itemInfoType) {
        this.itemInfoType = itemInfoType;
    }


    /**
     * Does nothing here. Subclasses override it to reset the values they show; rows that don't
     * override it, such as RemindItemInfo and LineItemInfo, keep their state.
     */
    public void setDefaultValue() {

    }
}
