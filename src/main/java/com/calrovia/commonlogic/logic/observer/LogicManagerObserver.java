/*
 * Wraps one observer object for the pool; it has no equals of its own, so lists match wrappers by
 * identity.
 */
package com.calrovia.commonlogic.logic.observer;

public class LogicManagerObserver {

	private Object mReferenceObserver = null;
	
	public LogicManagerObserver(Object observer) {
		mReferenceObserver = observer;
	}

	public Object getObserver() {
		return mReferenceObserver;
	}
	
}
