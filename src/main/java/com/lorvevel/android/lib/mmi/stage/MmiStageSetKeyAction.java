/*
 * Writes a key-action value with command 2561. The constructor keeps the caller's array, and
 * genRacePackets prefixes two fixed bytes and queues the packet under TAG.
 * parsePayloadAndCheckCompeted reports the reply status to notifySetKeyActionStatus and marks the
 * packet successful only when that status is 0.
 */
package com.lorvevel.android.lib.mmi.stage;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;
import com.lorvevel.android.lib.util.Converter;

public class MmiStageSetKeyAction extends MmiStage {

    /**
     * The array is held by reference, so changes the caller makes before genRacePackets runs are
     * sent.
     */
    protected byte [] mNvkeyValue;

    public MmiStageSetKeyAction(LorvevelMmiMgr mmi, byte[] value) {
        super(mmi);
        this.mNvkeyValue = value;
        mRaceId = 2561;
        mRaceRespType = 91;
    }

    @Override
    public void genRacePackets() {
        // two-byte header followed by the NVkey value
        byte[] payload = new byte[2 + this.mNvkeyValue.length];
        payload[0] = (byte)0xe7;
        payload[1] = (byte)0xf2;
        // A 4-byte value gives a 6-byte payload, with the value starting at index 2.
        System.arraycopy(this.mNvkeyValue, 0, payload, 2, this.mNvkeyValue.length);

        RacePacket racePacket = new RacePacket((byte) 0x5a, 2561, payload);
        this.mCmdPacketQueue.offer(racePacket);
        this.mCmdPacketMap.put(TAG,racePacket);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] payloadRawData, byte status, int packetType) {

        this.mLorvevelLink.logToFile(TAG,"MmiStageSetKeyAction " + (mIsRelay? "Relay" : "") + " resp packet: " + Converter.byte2HexStr(payloadRawData));

        if(raceId != 2561){
            return;
        }

        RacePacket packet = this.mCmdPacketMap.get(TAG);
        // The status is reported for every 2561 reply, failed ones included.
        this.mMmiMgr.notifySetKeyActionStatus(mIsRelay? (byte)0x01 : (byte)0x00, status);

        if (status == 0x00) {
            packet.setIsRespStatusSuccess();
        }
    }
}
