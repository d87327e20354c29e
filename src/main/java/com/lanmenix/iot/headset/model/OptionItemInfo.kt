/*
 * Holds a setting shown as a choice among listed options, where title resource ids and option
 * values are paired by position.
 */
package com.lanmenix.iot.headset.model

class OptionItemInfo(configType: Int, configKey: Int, configValue: Int) : BaseItemInfo(configType, configKey, configValue) {
    val optionTitleRes: MutableList<Int> = ArrayList()
    val optionValue: MutableList<Int> = ArrayList()
    /**
     * 获取第一个选项
     */
    fun getOptionOneValue(): Int{
        // Throws IndexOutOfBoundsException if optionValue is empty.
        return optionValue[0]
    }
    fun getOptionTwoValue(): Int{
        return optionValue[1]
    }

    fun isShowOption(): Boolean {
        return optionValue.contains(settingValue)
    }

    override fun setDefaultValue() {
        settingValue = 2
    }

}
