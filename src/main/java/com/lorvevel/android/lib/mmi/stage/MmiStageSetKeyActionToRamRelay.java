/*
 * Relay form of the 2570 write: createWrappedRelayPacket wraps the same unprefixed packet in outer
 * command 3329, and the wrapper is queued and stored under TAG. The inherited parser, triggered by
 * the inner id 2570, then marks it.
 */
package com.lorvevel.android.lib.mmi.stage;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;

public class MmiStageSetKeyActionToRamRelay extends MmiStageSetKeyActionToRam {

    public MmiStageSetKeyActionToRamRelay(LorvevelMmiMgr mmi, byte[] value) {
        super(mmi, value);
        this.mNvkeyValue = value;
        mRaceId = 3329;
        mRaceRespType = 93;
        mRelayRaceId = 2570;
        // The inner reply type stays 91 while the outer relay reply is type 93.
        mRelayRaceRespType = 91;
        mIsRelay = true;
    }

    @Override
    public void genRacePackets() {
        RacePacket racePacket = new RacePacket((byte) 0x5a, 2570, this.mNvkeyValue);
        RacePacket wrapped = createWrappedRelayPacket(racePacket);
        this.mCmdPacketQueue.offer(wrapped);
        this.mCmdPacketMap.put(TAG,wrapped);
    }
}
