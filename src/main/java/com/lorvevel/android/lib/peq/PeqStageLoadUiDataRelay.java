/*
 * Loads the same UI data as its parent, with mIsRelay set.
 */
package com.lorvevel.android.lib.peq;

public class PeqStageLoadUiDataRelay extends PeqStageLoadUiData {
	public PeqStageLoadUiDataRelay(LorvevelPeqMgr mgr, byte[] queryId) {
		super(mgr, queryId);
		mIsRelay = true;
	}
}
