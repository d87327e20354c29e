/*
 * Hearing callback payload holding one of three parts, detection info, a frequency packet or a
 * notify status, each with its own getter and setter.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket;
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus;

public class HearIdData extends BaseCallbackData {
	//听力检测信息
	public static final int TYPE_DETECTION_INFO = 1;
	//听力检测频率多包
	public static final int TYPE_FREQ_PACKET = 2;
	//听力状态
	public static final int TYPE_NOTIFY_STATUS = 3;
	/**
	 * Nothing here records which type constant applies; each setter fills only its own field and
	 * the others stay null unless set, so readers check the field for the type they expect.
	 */
	private HearIdDetectionInfo hearIdDetectionInfo;
	private HearIdFreqPacket hearIdFreqPacket;
	private HearIdNotifyStatus hearIdNotifyStatus;

	public HearIdDetectionInfo getHearIdDetectionInfo() {
		return hearIdDetectionInfo;
	}

	public void setHearIdDetectionInfo(HearIdDetectionInfo hearIdDetectionInfo) {
		this.hearIdDetectionInfo = hearIdDetectionInfo;
	}

	public HearIdFreqPacket getHearIdFreqPacket() {
		return hearIdFreqPacket;
	}

	public void setHearIdFreqPacket(HearIdFreqPacket hearIdFreqPacket) {
		this.hearIdFreqPacket = hearIdFreqPacket;
	}

	public HearIdNotifyStatus getHearIdNotifyStatus() {
		return hearIdNotifyStatus;
	}

	public void setHearIdNotifyStatus(HearIdNotifyStatus hearIdNotifyStatus) {
		this.hearIdNotifyStatus = hearIdNotifyStatus;
	}
}
