/*
 * Sends one command with id 2560 and turns its type-91 reply into the manager's setAgentIsRight
 * flag. genRacePackets queues the packet and stores it in mCmdPacketMap under a fixed key.
 * parsePayloadAndCheckCompeted must run after it, because it fetches the packet by that same key
 * to mark it successful.
 */
package com.lorvevel.android.lib.mmi.stage;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;
import com.lorvevel.android.lib.util.Converter;

public class MmiStageCheckAgentChannel extends MmiStage {
    private static final String TAG = "MmiStageCheckAgentChannel";

    public MmiStageCheckAgentChannel(LorvevelMmiMgr mmi) {
        super(mmi);
        mRaceId = 2560;
        mRaceRespType = 91;
    }

    @Override
    public void genRacePackets() {
        byte[] selBytes = Converter.shortToBytes((short) 1000);
        // The payload is two fixed bytes followed by the two bytes of 1000, in the order
        // Converter.shortToBytes gives them.
        byte[] payload = new byte[]{(byte)0xb5, (byte)0xf2, selBytes[0], selBytes[1]};
        RacePacket racePacket = new RacePacket((byte) 0x5a, 2560, payload);
        this.mCmdPacketQueue.offer(racePacket);
        this.mCmdPacketMap.put("MmiStageCheckAgentChannel", racePacket);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] rawPayload, byte status, int packetType) {
        if (packetType != 91){
            return;
        }

        this.mLorvevelLink.logToFile(TAG, "resp status: " + status);
        RacePacket packet = this.mCmdPacketMap.get("MmiStageCheckAgentChannel");

        // A reply shorter than 13 bytes leaves the packet unmarked and mStatusCode unchanged.
        // Otherwise byte 8 must be 0 for the reply to count.
        if(rawPayload.length >= 13){
            byte agentFitting = rawPayload[8];
            int agentChannelSelect = rawPayload[9];
            if (agentFitting == 0){
                packet.setIsRespStatusSuccess();
                mStatusCode = 0;
                // Byte 9 is sign-extended to an int, so only the value 2 gives true; 0, 1 or any
                // negative byte gives false.
                boolean findAgentisRight = agentChannelSelect == 2;
                this.mMmiMgr.setAgentIsRight(findAgentisRight);
            }

        }

    }
}
