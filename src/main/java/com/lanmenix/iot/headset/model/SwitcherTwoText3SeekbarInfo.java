/*
 * Adds two more seekbar values to the single-seekbar item model, and keeps a per-device
 * new-feature hint flag through SPUtils, keyed by the device MAC.
 */
package com.lanmenix.iot.headset.model;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.SPUtils;

/**
 * 继承自"SwitcherTwoTextSeekbarInfo"
 * 在父类seekbar之外，增加第二、第三个seekbar的值
 */
public class SwitcherTwoText3SeekbarInfo extends SwitcherTwoTextSeekbarInfo {

    private int secondSeekBarProgress = -5; //绑定控件的值，表示第二个seekbar的值
    private int thirdSeekBarProgress = -5;  //绑定控件的值，表示第三个seekbar的值

    public SwitcherTwoText3SeekbarInfo(int settingType, int defaultValue, int currentValue) {
        super(settingType, defaultValue, currentValue);
    }

    public int getSecondSeekBarProgress() {
        return secondSeekBarProgress;
    }

    public void setSecondSeekBarProgress(int secondSeekBarProgress) {
        this.secondSeekBarProgress = secondSeekBarProgress;
    }

    public int getThirdSeekBarProgress() {
        return thirdSeekBarProgress;
    }

    public void setThirdSeekBarProgress(int thirdSeekBarProgress) {
        this.thirdSeekBarProgress = thirdSeekBarProgress;
    }



    /**
     * 是否显示新功能标识，未保存时默认为true
     */
    public static boolean isNewFeatureFromSp(String mac) {
        // The key is the fixed prefix, an underscore and the MAC, so each headset has its own
        // flag; when nothing is stored yet the default true is returned, and the cast expects a
        // Boolean back.
        return (boolean) SPUtils.get(LibApp.getContext(), "ITEM_DYNAMIC_SOUND_EFFECT_NEW_FEATURE_HINT" + "_" + mac, true);
    }

    public static void setIsNewFeature(String mac, boolean isNewFeature) {
        // Writes under the same key that isNewFeatureFromSp reads.
        SPUtils.put(LibApp.getContext(), "ITEM_DYNAMIC_SOUND_EFFECT_NEW_FEATURE_HINT" + "_" + mac, isNewFeature);
    }


}
