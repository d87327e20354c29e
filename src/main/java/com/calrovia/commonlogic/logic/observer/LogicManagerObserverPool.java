/*
 * Keeps observers grouped by string key, each key mapping to an insertion-ordered list created on
 * the first add. Lists left empty by removals stay in the map. getAllKey exposes the live key set,
 * so later changes to the map show through it.
 */
package com.calrovia.commonlogic.logic.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogicManagerObserverPool {

	protected Map<String, List<LogicManagerObserver>> mObserverMap = new HashMap<String, List<LogicManagerObserver>>();
	
	
	public void addObserver(String key, LogicManagerObserver observer) {
		
		List<LogicManagerObserver> observers = getObservers(key);
		if(observers == null) {
			
			observers = new ArrayList<LogicManagerObserver>();
			mObserverMap.put(key, observers);
			
		}
		observers.add(observer);
	}
	
	/**
	 * Removes at most one element, the first equal wrapper; an unknown key does nothing.
	 */
	public void removeObserver(String key, LogicManagerObserver observer) {
		
		List<LogicManagerObserver> observers = getObservers(key);
		if(observers != null) {
			observers.remove(observer);
		}
	}
	
	public List<LogicManagerObserver> getObservers(String key) {
		
		return mObserverMap.get(key);
	}
	
	public void removeObservers(String key) {
		mObserverMap.remove(key);
	}
	
	public Set<String> getAllKey() {
		
		return mObserverMap.keySet();
	}

	public void removeObserver(LogicManagerObserver observer) {
		
		Set<String> keys = mObserverMap.keySet();
		for(String key : keys) {
			
			mObserverMap.get(key).remove(observer);
		}
		
	}
}
