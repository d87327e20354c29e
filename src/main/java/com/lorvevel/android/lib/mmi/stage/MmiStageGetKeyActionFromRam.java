/*
 * Reads key actions. genRacePackets queues command 2571 with no payload and stores it under TAG.
 * parsePayloadAndCheckCompeted hands every reply byte after the first six to notifyGetKeyAction,
 * then marks that packet successful. Unlike the battery stage, replies with another race id return
 * before anything is logged.
 */
package com.lorvevel.android.lib.mmi.stage;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;
import com.lorvevel.android.lib.util.Converter;

public class MmiStageGetKeyActionFromRam extends MmiStage {

    public MmiStageGetKeyActionFromRam(LorvevelMmiMgr mmi) {
        super(mmi);
        mRaceId = 2571;
        mRaceRespType = 93;
    }

    @Override
    public void genRacePackets() {

        RacePacket packet = new RacePacket((byte) 0x5a, 2571);
        this.mCmdPacketQueue.offer(packet);
        this.mCmdPacketMap.put(TAG,packet);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] payloadRawData, byte status, int packetType) {
        if(raceId != 2571){
            return;
        }

        this.mLorvevelLink.logToFile(TAG,"MmiStageGetKeyActionFromRam " + (mIsRelay?  "Relay" :"") + " resp packet: " + Converter.byte2HexStr(payloadRawData));

        RacePacket packet = this.mCmdPacketMap.get(TAG);
        // A 20-byte reply gives 14 key-action bytes. A reply under 6 bytes makes the array size
        // negative and throws.
        byte[] keyAction = new byte[payloadRawData.length - 6];
        System.arraycopy(payloadRawData, 6, keyAction, 0, payloadRawData.length - 6);

        this.mMmiMgr.notifyGetKeyAction(mIsRelay? (byte)0x01 : (byte)0x00, keyAction);
        packet.setIsRespStatusSuccess();
    }
}
