/*
 * Callback payload carrying custom EQ entries; the constructor stores the list reference it is
 * given, and the setter replaces it.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;

import java.util.List;

public class CustomEqInfoData extends BaseCallbackData {

	private List<CustomEqInfo> customEqInfos;

	public CustomEqInfoData(List<CustomEqInfo> customEqInfos) {
		this.customEqInfos = customEqInfos;
	}

	public List<CustomEqInfo> getCustomEqInfos() {
		return customEqInfos;
	}

	public void setCustomEqInfos(List<CustomEqInfo> customEqInfos) {
		this.customEqInfos = customEqInfos;
	}
}
