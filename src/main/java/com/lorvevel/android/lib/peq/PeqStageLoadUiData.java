/*
 * Reads PEQ UI data from the NV key passed as queryId and hands a parsed PeqUiDataStru, or null,
 * to notifyOnLoadPeqUiData. The stage completes after any reply, malformed ones included.
 */
package com.lorvevel.android.lib.peq;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.util.Converter;

public class PeqStageLoadUiData extends PeqStage {

    private byte[] mQueryId;

    public PeqStageLoadUiData(LorvevelPeqMgr mgr, byte[] queryId) {
        super(mgr);
        mQueryId = queryId;
        mRaceId = 2560;
        mRaceRespType = 91;
    }

    @Override
    protected RacePacket genCmd() {
        return genReadNvKeyPacket(mQueryId);
    }

    @Override
    protected void parsePayloadAndCheckCompeted(int raceId, byte[] payload, byte statusCode, int flag) {
    	mLorvevelLink.logToFile(TAG, Converter.byte2HexStr(payload));
    	try {
    		// Payloads shorter than 21 bytes report null without parsing.
    		if(payload.length < 21) {
    			mPeqMgr.notifyOnLoadPeqUiData(null);
    			mIsCompleted = true;
    			return;
    		}
    		// The first 8 bytes are skipped; for example, a 30-byte payload yields a 22-byte
    		// content array.
    		byte[] raw_content = new byte[payload.length - 8];
    		System.arraycopy(payload, 8, raw_content, 0, raw_content.length);
    		PeqUiDataStru peqData = new PeqUiDataStru(raw_content);
    		mPeqMgr.notifyOnLoadPeqUiData(peqData);
    	}catch(IndexOutOfBoundsException ioe) {
    		mPeqMgr.notifyOnLoadPeqUiData(null);
    	}
    	mIsCompleted = true;
    }
}
