/*
 * Asks the device for its current PEQ internal index. genCmd sends command 5649 with no payload.
 * parsePayloadAndCheckCompeted accepts only a seven-byte reply carrying that ID. It stores byte 6
 * in the manager, passes it to notifyOnGetInternalIndex and marks the stage complete.
 */
package com.lorvevel.android.lib.peq;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.util.Converter;

public class PeqStageGetInternalIndexFromRam extends PeqStage {

	private static final String TAG = "PeqStageGetInternalIndexFromRam";

	public PeqStageGetInternalIndexFromRam(LorvevelPeqMgr mgr) {
		super(mgr);
		mRaceId = 5649;
        mRaceRespType = 91;
	}

	@Override
	protected RacePacket genCmd() {
		return new RacePacket((byte) 90, 5649);
	}

    @Override
    protected void parsePayloadAndCheckCompeted(int raceId, byte[] payload, byte statusCode, int flag) {
    	mLorvevelLink.logToFile(TAG, "rx packet: " + Converter.byte2HexStr(payload));
    	if(raceId != 5649) {
    		mLorvevelLink.logToFile(TAG, "Get wrong race ID: " + raceId);
    		return;
    	}
    	// A wrong ID or length returns before mIsCompleted is set, so the stage stays incomplete.
    	if(payload.length != 7) {
    		mLorvevelLink.logToFile(TAG, "Get wrong length: " + payload.length);
    		return;
    	}
    	mPeqMgr.setPeqInternalIndex(payload[6]);
    	mPeqMgr.notifyOnGetInternalIndex(payload[6]);
    	mIsCompleted = true;
    }
}
