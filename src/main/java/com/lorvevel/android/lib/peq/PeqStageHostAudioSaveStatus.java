/*
 * Builds a save-status command (ID 2557) whose payload is a zero byte followed by the manager's
 * coefficient target NV key bytes.
 */
package com.lorvevel.android.lib.peq;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeqStageHostAudioSaveStatus extends PeqStage {

	public PeqStageHostAudioSaveStatus(LorvevelPeqMgr mgr) {
		super(mgr);
		mRaceId = 2557;
        mRaceRespType = 91;
	}

	@Override
	protected RacePacket genCmd() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream( );
        outputStream.write(0);
		// write(byte[]) is inherited from OutputStream and declares IOException, which is why it
		// needs this try block.
		try {
			outputStream.write(mPeqMgr.getPeqCoefTargetNvKey());
		} catch (IOException e) {
			e.printStackTrace();
		}
        byte[] payload = outputStream.toByteArray( );
        return new RacePacket((byte) 90, 2557, payload);
	}
}
