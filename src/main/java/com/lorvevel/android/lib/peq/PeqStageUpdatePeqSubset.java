/*
 * Writes the manager's write-back PEQ subset content to the audio path target NV key through
 * genWriteNvKeyPacket. It uses command ID 2561, the same ID as the UI data save.
 */
package com.lorvevel.android.lib.peq;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;

public class PeqStageUpdatePeqSubset extends PeqStage {

    public PeqStageUpdatePeqSubset(LorvevelPeqMgr mgr) {
        super(mgr);
        mRaceId = 2561;
        mRaceRespType = 91;
    }

    @Override
    protected RacePacket genCmd() {
        return genWriteNvKeyPacket(mPeqMgr.getAudioPathTargetNvKey(),
                                   mPeqMgr.getWriteBackPeqSubsetContent());
    }
}
