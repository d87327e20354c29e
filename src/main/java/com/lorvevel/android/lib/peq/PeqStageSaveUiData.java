/*
 * Writes the manager's PEQ UI data payload to its UI data NV key through genWriteNvKeyPacket,
 * using command ID 2561.
 */
package com.lorvevel.android.lib.peq;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;

public class PeqStageSaveUiData extends PeqStage {

    public PeqStageSaveUiData(LorvevelPeqMgr mgr) {
        super(mgr);
        mRaceId = 2561;
        mRaceRespType = 91;
    }

    @Override
    protected RacePacket genCmd() {
        return genWriteNvKeyPacket(mPeqMgr.getPeqUiDataNvKey(),
                mPeqMgr.getSavePeqUiDataPayload());
    }
}
