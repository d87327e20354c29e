/*
 * Callback payload with multi-connection records, fixed at construction with no setter.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.MultiConnectInfo;

import java.util.List;

public class MultiConnectData extends BaseCallbackData {
	private List<MultiConnectInfo> infos;

	public MultiConnectData(List<MultiConnectInfo> infos) {
		this.infos = infos;
	}

	public List<MultiConnectInfo> getInfos() {
		return infos;
	}
}
