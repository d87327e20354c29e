/*
 * Battery query sent through relay: createWrappedRelayPacket wraps the single-zero-byte
 * RaceCmdTwsGetBattery in outer command 3329, and only the wrapper is queued and stored under TAG.
 */
package com.lorvevel.android.lib.mmi.stage;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.RaceCommand.packet.fota.fotTws.RaceCmdTwsGetBattery;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;

public class MmiStageGetBatteryRelay extends MmiStageGetBattery{
    public MmiStageGetBatteryRelay(LorvevelMmiMgr mmi) {
        super(mmi);
        mRaceId = 3329;
        mRaceRespType = 93;
        // Reply parsing is inherited and acts only when called with race id 3286, the inner
        // command, not the outer 3329.
        mRelayRaceId = 3286;
        mRelayRaceRespType = 93;
        mIsRelay = true;
    }

    @Override
    public void genRacePackets() {
        byte[] socPayload = new byte[1];
        socPayload[0] = 0;
        RaceCmdTwsGetBattery socPacket = new RaceCmdTwsGetBattery(socPayload);
        RacePacket racePacket = createWrappedRelayPacket(socPacket);
        this.mCmdPacketQueue.offer(racePacket);
        this.mCmdPacketMap.put(TAG,racePacket);
    }
}
