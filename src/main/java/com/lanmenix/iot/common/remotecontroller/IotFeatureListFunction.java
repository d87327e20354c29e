package com.lanmenix.iot.common.remotecontroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice among named items (a lamp's colours, an air conditioner's modes, a headset's noise
 * modes). names, values and itemTypes pair by position; currentValue is the index of the chosen
 * item, not its value.
 */
public class IotFeatureListFunction extends IotFunction {
    private List<String> names;
    private List<String> values;
    private List<String> itemTypes;

    public IotFeatureListFunction() {
        setType(FunctionType.FEATURE_LIST);
        setModifyEnable(true);
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public List<String> getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(List<String> itemTypes) {
        this.itemTypes = itemTypes;
    }

    /** The headset's noise-reduction and sound-effect lists. */
    public boolean isNoiseOrSoundEffectFunction() {
        return "HEADSET_NOISE_REDUCTION".equals(mFunctionNameEnum) || "HEADSET_SOUND_EFFECT".equals(mFunctionNameEnum);
    }

    /** A copy whose value can change without touching this one; the lists are copied too. */
    public IotFeatureListFunction copy() {
        IotFeatureListFunction copy = new IotFeatureListFunction();
        copy.mType = mType;
        copy.mFunctionName = mFunctionName;
        copy.mFunctionNameEnum = mFunctionNameEnum;
        copy.mFunctionIcon = mFunctionIcon;
        copy.currentValue = currentValue;
        copy.isModifyEnable = isModifyEnable;
        copy.names = names == null ? null : new ArrayList<>(names);
        copy.values = values == null ? null : new ArrayList<>(values);
        copy.itemTypes = itemTypes == null ? null : new ArrayList<>(itemTypes);
        return copy;
    }

    @Override
    public String toString() {
        return "IotFeatureListFunction{names=" + names + ", values=" + values + ", itemTypes=" + itemTypes
                + ", " + super.toString() + '}';
    }
}
