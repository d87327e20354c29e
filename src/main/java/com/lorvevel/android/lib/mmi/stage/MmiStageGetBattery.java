/*
 * Reads the battery level. genRacePackets queues one RaceCmdTwsGetBattery carrying a single zero
 * byte and stores it under TAG. For replies with race id 3286, parsePayloadAndCheckCompeted takes
 * byte 8 as the percent, passes it to notifyBattery and marks the stored packet successful.
 */
package com.lorvevel.android.lib.mmi.stage;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.RaceCommand.packet.fota.fotTws.RaceCmdTwsGetBattery;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;
import com.lorvevel.android.lib.util.Converter;

public class MmiStageGetBattery extends MmiStage{

    public MmiStageGetBattery(LorvevelMmiMgr mmi) {
        super(mmi);
        mRaceId = 3286;
        mRaceRespType = 93;
    }

    @Override
    public void genRacePackets() {
        byte[] payload = new byte[1];
        payload[0] = 0;
        RaceCmdTwsGetBattery racePacket = new RaceCmdTwsGetBattery(payload);
        this.mCmdPacketQueue.offer(racePacket);
        this.mCmdPacketMap.put(TAG,racePacket);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] payloadRawData, byte status, int packetType) {

        // Every reply is logged before the id check, so replies to other commands also appear in
        // the log.
        this.mLorvevelLink.logToFile(TAG,"MmiStageGetBattery " + (mIsRelay?  "Relay" : "") + " resp packet: " + Converter.byte2HexStr(payloadRawData));

        if(raceId != 3286){
            return;
        }

        int version = payloadRawData[7];
        int batteryPercent = payloadRawData[8];

        RacePacket packet = this.mCmdPacketMap.get(TAG);
        // The first argument is 1 for a relayed query and 0 otherwise. Masking and casting back
        // keeps the original byte, so 100 stays 100. Success is set whatever the status byte is.
        this.mMmiMgr.notifyBattery(mIsRelay? (byte)0x01 : (byte)0x00, (byte)(0xff & batteryPercent));
        packet.setIsRespStatusSuccess();
    }
}
