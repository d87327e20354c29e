/*
 * Writes a key-action value with command 2570, sending the caller's array as the whole payload
 * with no prefix bytes, unlike command 2561. The reply for 2570 is logged, its status is passed to
 * notifySetKeyActionStatus, and the packet stored under TAG is marked successful only for status
 * 0.
 */
package com.lorvevel.android.lib.mmi.stage;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;
import com.lorvevel.android.lib.util.Converter;

public class MmiStageSetKeyActionToRam extends MmiStage {

    protected byte [] mNvkeyValue;

    public MmiStageSetKeyActionToRam(LorvevelMmiMgr mmi, byte[] value) {
        super(mmi);
        this.mNvkeyValue = value;
        mRaceId = 2570;
        mRaceRespType = 91;
    }

    @Override
    public void genRacePackets() {
        // The array is read when this runs, not when the stage is built.
        RacePacket racePacket = new RacePacket((byte) 0x5a, 2570, this.mNvkeyValue);
        this.mCmdPacketQueue.offer(racePacket);
        this.mCmdPacketMap.put(TAG,racePacket);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] payloadRawData, byte status, int packetType) {
        if(raceId != 2570){
            return;
        }

        this.mLorvevelLink.logToFile(TAG,"MmiStageSetKeyActionToRam " + (mIsRelay? "Relay" : "") + " resp packet: " + Converter.byte2HexStr(payloadRawData));

        RacePacket packet = this.mCmdPacketMap.get(TAG);
        this.mMmiMgr.notifySetKeyActionStatus(mIsRelay? (byte)0x01 : (byte)0x00, status);

        if (status == 0x00) {
            packet.setIsRespStatusSuccess();
        }
    }
}
