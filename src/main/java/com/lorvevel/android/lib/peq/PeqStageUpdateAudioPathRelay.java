/*
 * Updates the audio path as its parent does, with mIsRelay set.
 */
package com.lorvevel.android.lib.peq;

public class PeqStageUpdateAudioPathRelay extends PeqStageUpdateAudioPath {
	public PeqStageUpdateAudioPathRelay(LorvevelPeqMgr mgr) {
		super(mgr);
		mIsRelay = true;
	}
}
