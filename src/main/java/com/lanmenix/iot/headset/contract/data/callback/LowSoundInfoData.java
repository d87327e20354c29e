/*
 * Low sound effect callback payload built either from a list or from a single entry.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.LowSoundEffectInfo;

import java.util.List;

public class LowSoundInfoData extends BaseCallbackData {

	private List<LowSoundEffectInfo> lowSoundEffectInfoList;
	private LowSoundEffectInfo info;

	/**
	 * Each constructor fills only its own field, so the other getter returns null.
	 */
	public LowSoundInfoData(List<LowSoundEffectInfo> lowSoundEffectInfoList) {
		this.lowSoundEffectInfoList = lowSoundEffectInfoList;
	}

	public LowSoundInfoData(LowSoundEffectInfo info) {
		this.info = info;
	}

	public List<LowSoundEffectInfo> getLowSoundEffectInfoList() {
		return lowSoundEffectInfoList;
	}

	public LowSoundEffectInfo getInfo() {
		return info;
	}
}
