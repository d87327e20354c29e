/*
 * Sends the same save-status command as its parent, with mIsRelay set.
 */
package com.lorvevel.android.lib.peq;

public class PeqStageHostAudioSaveStatusRelay extends PeqStageHostAudioSaveStatus {
	public PeqStageHostAudioSaveStatusRelay(LorvevelPeqMgr mgr) {
		super(mgr);
		mIsRelay = true;
	}
}
