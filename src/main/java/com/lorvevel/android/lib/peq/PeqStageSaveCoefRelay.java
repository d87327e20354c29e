/*
 * Saves coefficients as its parent does, with mIsRelay set.
 */
package com.lorvevel.android.lib.peq;

public class PeqStageSaveCoefRelay extends PeqStageSaveCoef {
	public PeqStageSaveCoefRelay(LorvevelPeqMgr mgr) {
		super(mgr);
		mIsRelay = true;
	}
}
