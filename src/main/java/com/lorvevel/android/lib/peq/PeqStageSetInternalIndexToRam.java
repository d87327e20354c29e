/*
 * Sets the device's PEQ internal index. genCmd sends command 5393 with a one-byte payload holding
 * the index. The reply handler checks the ID, the seven-byte length and the status, then stores
 * byte 6 of the reply as the manager's internal index.
 */
package com.lorvevel.android.lib.peq;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.util.Converter;

public class PeqStageSetInternalIndexToRam extends PeqStage {

	private static final String TAG = "PeqStageSetInternalIndexToRam";
	/**
	 * Defaults to 1, but the constructor always overwrites it.
	 */
	private byte mIndex = 1;

	public PeqStageSetInternalIndexToRam(LorvevelPeqMgr mgr, byte index) {
		super(mgr);
		mIndex = index;
		mRaceId = 5393;
        mRaceRespType = 91;
	}

	@Override
	protected RacePacket genCmd() {
		RacePacket packet = new RacePacket((byte) 90, 5393);
		byte [] payload = new byte[1];
		payload[0] = mIndex;
		packet.setPayload(payload);
		mLorvevelLink.logToFile(TAG, "cmd: " + Converter.byte2HexStr(payload));
		return packet;
	}

    @Override
    protected void parsePayloadAndCheckCompeted(int raceId, byte[] payload, byte statusCode, int flag) {
    	mLorvevelLink.logToFile(TAG, "rx packet: " + Converter.byte2HexStr(payload));
    	if(raceId != 5393) {
    		mLorvevelLink.logToFile(TAG, "Get wrong race ID: " + raceId);
    		return;
    	}
    	if(payload.length != 7) {
    		mLorvevelLink.logToFile(TAG, "Get wrong length: " + payload.length);
    		return;
    	}
    	// A nonzero status code is rejected here, unlike in the get-index stage, and the stage
    	// stays incomplete.
    	if(statusCode != 0) {
    		mLorvevelLink.logToFile(TAG, "Get wrong status: " + (int) statusCode);
    		return;
    	}
    	// No listener is notified; only the manager's stored index is updated.
    	mPeqMgr.setPeqInternalIndex(payload[6]);
    	mIsCompleted = true;
    }
}
