package com.lanmenix.iot.headset.tl.hearid;

import com.lanmenix.iot.headset.tl.protocol.commands.HearingEnhancementInfo;

import java.util.List;

/**
 * The hearing-test data the device holds for one result: per-ear enhancement values, the
 * enhancement and detection types, and the frequency curves of both ears.
 */
public class DetectionProtocolDataWrapper {
    private List<HearingEnhancementInfo> mHearingEnhancementList;
    private int mEnhanceType;
    private int mEnhanceDesId;
    private int mType;
    private List<Float> mFrequencyLeftCurveData;
    private List<Float> mFrequencyRightCurveData;

    public List<HearingEnhancementInfo> getmHearingEnhancementList() {
        return mHearingEnhancementList;
    }

    public void setmHearingEnhancementList(List<HearingEnhancementInfo> hearingEnhancementList) {
        mHearingEnhancementList = hearingEnhancementList;
    }

    public int getmEnhanceType() {
        return mEnhanceType;
    }

    public int getmEnhanceDesId() {
        return mEnhanceDesId;
    }

    public int getmType() {
        return mType;
    }

    public List<Float> getmFrequencyLeftCurveData() {
        return mFrequencyLeftCurveData;
    }

    public List<Float> getmFrequencyRightCurveData() {
        return mFrequencyRightCurveData;
    }
}
