/*
 * Same key-action read, but createWrappedRelayPacket wraps command 2571 and the wrapper is queued
 * and stored under TAG. The inherited parser therefore marks the wrapper when called with the
 * inner id 2571, and it reports with relay flag 1.
 */
package com.lorvevel.android.lib.mmi.stage;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;

public class MmiStageGetKeyActionFromRamRelay extends MmiStageGetKeyActionFromRam {
    public MmiStageGetKeyActionFromRamRelay(LorvevelMmiMgr mmi) {
        super(mmi);

        mRaceId = 3329;
        mRaceRespType = 93;
        mRelayRaceId = 2571;
        mRelayRaceRespType = 93;
        mIsRelay = true;
    }

    @Override
    public void genRacePackets() {

        RacePacket racePacket = new RacePacket((byte) 0x5a, 2571);
        RacePacket wrapped = createWrappedRelayPacket(racePacket);
        this.mCmdPacketQueue.offer(wrapped);
        this.mCmdPacketMap.put(TAG,wrapped);
    }

}
