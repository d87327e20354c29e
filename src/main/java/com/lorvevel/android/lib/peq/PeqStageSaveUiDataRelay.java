/*
 * Saves the same UI data as its parent, with mIsRelay set.
 */
package com.lorvevel.android.lib.peq;

public class PeqStageSaveUiDataRelay extends PeqStageSaveUiData {
	public PeqStageSaveUiDataRelay(LorvevelPeqMgr mgr) {
		super(mgr);
		mIsRelay = true;
	}
}
