/*
 * Describes what a headset key gesture is set to. actionType names the gesture, optionValues holds
 * key-function strings, and optionNoiseValues holds noise-mode strings. HeadsetViewItem carries
 * one KeyAction per item. The nested annotations collect the allowed strings for lint checks. The
 * class only stores references and validates nothing at runtime.
 */
package com.lanmenix.iot.common.model.rus.headset;

import androidx.annotation.StringDef;

import java.util.List;

public class KeyAction {

    /**
     * Meant to hold NoiseOptionValue strings, which are the ITEM_NOISE_* texts rather than VALUE_*
     * ones.
     */
    @NoiseOptionValue
    private List<String> optionNoiseValues;

    public List<String> getOptionNoiseValues() {
        return optionNoiseValues;
    }

    public void setOptionNoiseValues(List<String> optionNoiseValues) {
        this.optionNoiseValues = optionNoiseValues;
    }

    /**
     * These strings equal HeadsetViewItem.ItemNoiseControlMode's, so a noise option compares equal
     * to the matching noise-mode item type.
     */
    @StringDef(value = {
            NoiseOptionValue.VALUE_NOISE_NORMAL,
            NoiseOptionValue.VALUE_NOISE_CLOSE,
            NoiseOptionValue.VALUE_NOISE_REDUCTION,
            NoiseOptionValue.VALUE_NOISE_TRANSPARENT,

    })
    public @interface NoiseOptionValue {
        /**
         * 普通降噪
         */
        String VALUE_NOISE_NORMAL = "ITEM_NOISE_NORMAL";

        /**
         * 关
         */
        String VALUE_NOISE_CLOSE = "ITEM_NOISE_CLOSE";

        /**
         * 深度降噪
         */
        String VALUE_NOISE_REDUCTION = "ITEM_NOISE_REDUCTION";

        /**
         * 通透
         */
        String VALUE_NOISE_TRANSPARENT = "ITEM_NOISE_TRANSPARENT";
    }

    /**
     * VALUE_NOISE_REDUCTION here is "VALUE_NOISE_REDUCTION".
     * NoiseOptionValue.VALUE_NOISE_REDUCTION is "ITEM_NOISE_REDUCTION", so the two share a Java
     * name but never compare equal.
     */
    @StringDef(value = {
            KeyOptionValue.VALUE_VOLUME_REDUCE,
            KeyOptionValue.VALUE_VOLUME_INCREASE,
            KeyOptionValue.VALUE_PRE_SONG,
            KeyOptionValue.VALUE_CHANGE_DEVICE,
            KeyOptionValue.VALUE_NOISE_REDUCTION,
            KeyOptionValue.VALUE_PLAY_PAUSE,
            KeyOptionValue.VALUE_NEXT_SONG,
            KeyOptionValue.VALUE_OFF,
            KeyOptionValue.VALUE_GAME_MODEL,
            KeyOptionValue.VALUE_AUDIO_ASSISTANT,
    })
    public @interface KeyOptionValue {
        /**
         * 减小音量
         */
        String VALUE_VOLUME_REDUCE = "VALUE_VOLUME_REDUCE";
        /**
         * 增加音量
         */
        String VALUE_VOLUME_INCREASE = "VALUE_VOLUME_INCREASE";
        /**
         * 上一首
         */
        String VALUE_PRE_SONG = "VALUE_PRE_SONG";
        /**
         * 切换设备
         */
        String VALUE_CHANGE_DEVICE = "VALUE_CHANGE_DEVICE";
        /**
         * 关闭按键
         */
        String VALUE_OFF = "VALUE_OFF";
        /**
         * 切换噪声控制
         */
        String VALUE_NOISE_REDUCTION = "VALUE_NOISE_REDUCTION";
        /**
         * 暂停/播放音乐
         */
        String VALUE_PLAY_PAUSE = "VALUE_PLAY_PAUSE";
        /**
         * 下一首
         */
        String VALUE_NEXT_SONG = "VALUE_NEXT_SONG";
        /**
         * 游戏模式
         */
        String VALUE_GAME_MODEL = "VALUE_GAME_MODEL";
        /**
         * 声音助手
         */
        String VALUE_AUDIO_ASSISTANT = "VALUE_AUDIO_ASSISTANT";
    }

    @KeyOptionValue
    private List<String> optionValues;

    /**
     * Leaves actionType and both lists null.
     */
    public KeyAction() {

    }

    /**
     * @param actionType   {@link ItemKeyAction}
     * @param optionValues {@link KeyOptionValue}
     */
    public KeyAction(String actionType, List<String> optionValues) {
        // The two-argument form leaves optionNoiseValues null. The list is stored by reference, so
        // later changes the caller makes to it show through getOptionValues.
        this.actionType = actionType;
        this.optionValues = optionValues;
    }

    public KeyAction(String actionType, List<String> optionValues, List<String> optionNoiseValues) {
        this.actionType = actionType;
        this.optionValues = optionValues;
        this.optionNoiseValues = optionNoiseValues;
    }

    /**
     * ITEM_ACTION_NONE is an explicit string, distinct from the null actionType left by the
     * no-argument constructor.
     */
    @StringDef(value = {
            KeyAction.ItemKeyAction.ITEM_ACTION_NONE,//无动作
            KeyAction.ItemKeyAction.ITEM_ACTION_SINGLE_CLICK,//单击
            KeyAction.ItemKeyAction.ITEM_ACTION_DOUBLE_CLICK,//双击
            KeyAction.ItemKeyAction.ITEM_ACTION_TRI_CLICK,//三击
            KeyAction.ItemKeyAction.ITEM_ACTION_LONG_CLICK_1S,//长按1S
            KeyAction.ItemKeyAction.ITEM_ACTION_LONG_CLICK_2S,//长按2S
            KeyAction.ItemKeyAction.ITEM_ACTION_LONG_CLICK_3S,//长按3S
    })
    public @interface ItemKeyAction {
        /**
         * 无动作
         */
        String ITEM_ACTION_NONE = "ITEM_ACTION_NONE";
        /**
         * 单击
         */
        String ITEM_ACTION_SINGLE_CLICK = "ITEM_ACTION_SINGLE_CLICK";
        /**
         * 双击
         */
        String ITEM_ACTION_DOUBLE_CLICK = "ITEM_ACTION_DOUBLE_CLICK";
        /**
         * 三击
         */
        String ITEM_ACTION_TRI_CLICK = "ITEM_ACTION_TRI_CLICK";
        /**
         * 长按1S
         */
        String ITEM_ACTION_LONG_CLICK_1S = "ITEM_ACTION_LONG_CLICK_1S";
        /**
         * 长按2S
         */
        String ITEM_ACTION_LONG_CLICK_2S = "ITEM_ACTION_LONG_CLICK_2S";
        /**
         * 长按3S
         */
        String ITEM_ACTION_LONG_CLICK_3S = "ITEM_ACTION_LONG_CLICK_3S";
    }

    /**
     * 按键动作类型{@link ItemKeyAction}
     */
    @ItemKeyAction
    private String actionType;

    @ItemKeyAction
    public String getActionType() {
        return actionType;
    }

    /**
     * Accepts any String. The annotation guides lint only, and nothing is checked at runtime.
     */
    public void setActionType(@ItemKeyAction String actionType) {
        this.actionType = actionType;
    }

    @KeyOptionValue
    public List<String> getOptionValues() {
        return optionValues;
    }

    /**
     * Stores the list reference as given; null is accepted and replaces any earlier list.
     */
    public void setOptionValues(List<String> optionValues) {
        this.optionValues = optionValues;
    }
}
