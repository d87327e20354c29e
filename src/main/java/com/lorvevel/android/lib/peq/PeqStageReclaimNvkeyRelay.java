/*
 * Reclaims NV keys as its parent does, with mIsRelay set.
 */
package com.lorvevel.android.lib.peq;

public class PeqStageReclaimNvkeyRelay extends PeqStageReclaimNvkey {
	public PeqStageReclaimNvkeyRelay(LorvevelPeqMgr mgr, Option option) {
		super(mgr, option);
		mIsRelay = true;
	}
}
