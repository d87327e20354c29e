/*
 * Writes the same PEQ subset as its parent, with mIsRelay set.
 */
package com.lorvevel.android.lib.peq;

public class PeqStageUpdatePeqSubsetRelay extends PeqStageUpdatePeqSubset {
	public PeqStageUpdatePeqSubsetRelay(LorvevelPeqMgr mgr) {
		super(mgr);
		mIsRelay = true;
	}
}
