/*
 * Records one pending request: its callback delegate, a request code, an optional Intent, a lookup
 * key and an id. No constructor sets the id, so it stays 0 until the table assigns one when the
 * operation is added.
 */
package com.calrovia.commonlogic.logic.observer;

import android.content.Intent;

import com.calrovia.commonlogic.logic.delegate.IBaseLogicManagerDelegate;
import com.calrovia.utils.StringUtil;

public class LogicManagerOperation {

	IBaseLogicManagerDelegate mWeakReferenceDelegate = null;
	int mRequestId = -1;
	long mId ;
	
	String mKey = null;
	
	private static final String DEFAULT_KEY = "";
	Intent mIntentData = null;

	public LogicManagerOperation(String key, IBaseLogicManagerDelegate delegate, int request, Intent intentData) {
		setmKey(key);
		setmDelegate(delegate);
		setmRequestId(request);
		setmIntentData(intentData);
	}
	public LogicManagerOperation(String key, IBaseLogicManagerDelegate delegate) {
		// Defaults the request code to -1 and the Intent to null.
		this(key, delegate, -1);
	}
	public LogicManagerOperation(String key, IBaseLogicManagerDelegate delegate, int request) {
		this(key, delegate, request, null);
	}

	public IBaseLogicManagerDelegate getmDelegate() {
		return mWeakReferenceDelegate;
	}

	public void setmDelegate(IBaseLogicManagerDelegate delegate) {
		this.mWeakReferenceDelegate = delegate;
	}

	public int getmRequestId() {
		return mRequestId;
	}

	public void setmRequestId(int request) {
		this.mRequestId = request;
	}

	public long getmId() {
		return mId;
	}

	public void setmId(long id) {
		this.mId = id;
	}
	/**
	 * Keys that StringUtil.isEmptyOrNull accepts come back as DEFAULT_KEY, so operations saved
	 * without a key share one bucket in the table.
	 */
	public String getmKey() {
		return StringUtil.isEmptyOrNull(mKey) ? DEFAULT_KEY : mKey;
	}

	public void setmKey(String key) {
		this.mKey = key;
	}
	
	public Intent getmIntentData() {
		return mIntentData;
	}
	
	public void setmIntentData(Intent intentData) {
		this.mIntentData = intentData;
	}
	
}
