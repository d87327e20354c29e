/*
 * Names the kinds of control an IoT function can offer, each with a protocol string and a numeric
 * attsType. It resolves either a string or an attribute id to one of them, falling back to Unknown
 * or FeatureList.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

public enum ATIotFunctionsCategory {
    Unknown("",0),
    /**
     * 开关
     **/
    Switch("SWITCH",1),
    /**
     * 文字
     **/
    Text("TEXT",4),
    /**
     * 单选
     **/
    FeatureList("FEATURE_LIST",2),
    /**
     * 范围数值
     **/
    FluctuateSet("FLUCTUATE_SET",3);
    private String value;
    private  int attsType;

    public int getAttsType() {
        return attsType;
    }
    public String getValue() {
        return value;
    }

    ATIotFunctionsCategory(String value, int attsType) {
        this.value = value;
        this.attsType = attsType;
    }

    /**
     * Matching ignores case. Null or empty input skips the loop and returns Unknown, so Unknown's
     * own empty value is never matched.
     */
    public static ATIotFunctionsCategory getCategory(String value) {
        if (value != null && value.length() > 0) {
            for (ATIotFunctionsCategory category : ATIotFunctionsCategory.values()
            ) {
                if (category.getValue().equalsIgnoreCase(value)) {
                    return category;
                }
            }
        }
        return ATIotFunctionsCategory.Unknown;
    }
    /**
     * The id first goes through ATIotFunctionsItem.getFunctionsItem, which returns the first
     * constant with that id. Switch, Online/Offline and GameMode give Switch, and Bright gives
     * FluctuateSet. Every other id gives FeatureList, including ids that resolve to Unknown, and
     * Text is never returned.
     */
    public static ATIotFunctionsCategory getCategory(int attsNo) {
        ATIotFunctionsItem functionsItem = ATIotFunctionsItem.getFunctionsItem(attsNo);
        if(functionsItem.getAttId()==ATIotFunctionsItem.Switch.getAttId()){
            return ATIotFunctionsCategory.Switch;
        }
        else if(functionsItem.getAttId()==ATIotFunctionsItem.Offline.getAttId()||functionsItem.getAttId()==ATIotFunctionsItem.Online.getAttId()){
            return  ATIotFunctionsCategory.Switch;
        }
        else if(functionsItem.getAttId()==ATIotFunctionsItem.Bright.getAttId()){
            return ATIotFunctionsCategory.FluctuateSet;
        }
        else if(functionsItem.getAttId()==ATIotFunctionsItem.GameMode.getAttId()){
            return ATIotFunctionsCategory.Switch;

        }
        return ATIotFunctionsCategory.FeatureList;
    }

}
