/*
 * Callback payload carrying hearing restore records, set once in the constructor with no setter.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.HearIdRestoreData;

import java.util.List;

public class HeadsetRestoreData extends BaseCallbackData {
	private List<HearIdRestoreData> infos;

	public HeadsetRestoreData(List<HearIdRestoreData> infos) {
		this.infos = infos;
	}

	public List<HearIdRestoreData> getInfos() {
		return infos;
	}

}
