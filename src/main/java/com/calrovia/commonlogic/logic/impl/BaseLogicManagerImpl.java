/*
 * Base for logic managers that keep two registries. Pending requests are saved as operations in a
 * per-instance table, filed under the concrete subclass's class name. They are later found or
 * deleted by the id the table assigns, which callers read from the returned operation. Observers
 * are kept per key in a pool that is created on the first addObserver call, so every observer
 * method first handles a null pool.
 */
package com.calrovia.commonlogic.logic.impl;

import android.content.Intent;

import com.calrovia.commonlogic.logic.delegate.IBaseLogicManagerDelegate;
import com.calrovia.commonlogic.logic.observer.LogicManagerObserver;
import com.calrovia.commonlogic.logic.observer.LogicManagerObserverPool;
import com.calrovia.commonlogic.logic.observer.LogicManagerOperation;
import com.calrovia.commonlogic.logic.observer.LogicManagerOperationTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class BaseLogicManagerImpl  {

	
	protected static final int REQUEST_PROCESS = 1; 
	protected static final int REQUEST_SUCCESS = 0;
	protected static final int REQUEST_FAIL = -1;
	protected LogicManagerOperationTable mOperationTable = new LogicManagerOperationTable();
	protected LogicManagerObserverPool mObserverPool;
	
	
	private String getCategoryName() {
		return getClass().getName();
	}
	
	
	protected LogicManagerOperation saveDelegate(IBaseLogicManagerDelegate delegate) {
		
		return saveDelegate(delegate, null);
	}
	
	protected LogicManagerOperation saveDelegate(IBaseLogicManagerDelegate delegate, String key) {
		
		return saveDelegate(delegate, key, null);
	}
	
	/**
	 * 
	 * 保存代理到代理池以便回调
	 * 
	 * @param delegate
	 * @param key
	 * @return
	 */
	protected LogicManagerOperation saveDelegate(IBaseLogicManagerDelegate delegate, String key, Intent intentData) {
		
		// Every new operation starts with REQUEST_FAIL as its request code. The table sets its id,
		// so getmId() on the result is the handle for findDelegate and deleteDelegate.
		LogicManagerOperation operation = new LogicManagerOperation(key, delegate, REQUEST_FAIL, intentData);
		mOperationTable.addDelegateOperation(getCategoryName(), operation);
		return operation;
	}
	
	/**
	 * 
	 * 查询代理池
	 * 
	 * @param id 返回代理操作的id
	 * @return
	 */
	protected LogicManagerOperation findDelegate(long id) {
		
		return mOperationTable.findDelegateOperation(id);
	}
	
	/**
	 * 
	 * 删除某个代理在代理池的操作
	 * 
	 * @param id 代理操作id
	 */
	protected void deleteDelegate(long id) {
		
		mOperationTable.deleteDelegateOperation(getCategoryName(), id);
	}
	
	
	
	protected void addObserver(String key, Object observer) {
		if(mObserverPool == null) {
			mObserverPool = new LogicManagerObserverPool();
			
		}
		// Each call adds a new wrapper, so adding one observer twice under a key stores it twice.
		LogicManagerObserver lmo = new LogicManagerObserver(observer);
		mObserverPool.addObserver(key, lmo);
	}
	
	protected void removeObserver(String key, Object oOther) {
		if(mObserverPool == null) {
			return ;
			
		}
		List<LogicManagerObserver> observers = mObserverPool.getObservers(key);
		if(observers == null) {
			return ;
		}
		LogicManagerObserver lmo = null;
		// Matches by reference and stops at the first hit, so an observer added twice needs two
		// removals.
		for(LogicManagerObserver temlmo : observers) {
			if(oOther == temlmo.getObserver()) {
				
				lmo = temlmo;
				break;
			}
		}
		if(lmo != null) {
			mObserverPool.removeObserver(key, lmo);
		}
		
	}
	
	/**
	 * Returns a fresh list of the unwrapped non-null observers. It is empty when the pool does not
	 * exist yet or the key is unknown, and changing it does not touch the pool.
	 */
	protected List<Object> getObservers(String key) {
		
		List<Object> observersResult = new ArrayList<Object>();
		if(mObserverPool == null) {
		
			return observersResult;
			
		}
		List<LogicManagerObserver> observers = mObserverPool.getObservers(key);
		if(observers != null) {
			for(LogicManagerObserver temlmo : observers) {
				
				Object observer = temlmo.getObserver();
				
				if(observer != null) {
					
					observersResult.add(observer);
				}
			}
		}
		
		return observersResult;
	}

	protected void removeObservers(String key) {
		if(mObserverPool == null) {
			return ;
			
		}
		mObserverPool.removeObservers(key);
		
	}

	protected void removeObserver(Object oOther) {
		if(mObserverPool == null) {
			return ;
			
		}
		Set<String> keys = mObserverPool.getAllKey();
		for(String key : keys) {
			
			removeObserver(key, oOther);
		}
	}

}
