/*
 * Indexes saved operations twice. One index goes by category and then key, with each key holding a
 * list in add order; the other is a flat map by id for direct lookup. addDelegateOperation assigns
 * the id and fills both indexes, and removal by id clears both. The delegate-based removals work
 * only on the nested lists. The same operation instance sits in both indexes, so changes made
 * through one are seen through the other.
 */
package com.calrovia.commonlogic.logic.observer;

import com.calrovia.commonlogic.logic.delegate.IBaseLogicManagerDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LogicManagerOperationTable {

	/**
	 * Category to key to operations; categories and keys are created on first use and nothing here
	 * removes them.
	 */
	private Map<String, Map<String, List<LogicManagerOperation>>> delegateMap;
	private Map<Long, LogicManagerOperation> operationMap;
	
	private static Random sRandom = new Random();
	private static int OPERATION_MAX_ID = 10000;
	private long operationAddCount = 0;
	
	
	public LogicManagerOperationTable() {
		delegateMap = new HashMap<String, Map<String, List<LogicManagerOperation>>>();
		operationMap = new HashMap<Long, LogicManagerOperation>();
		
	}

	public long addDelegateOperation(String category, LogicManagerOperation operation) {
		
		// Null input returns 0 and stores nothing.
		if(operation == null || category == null) {
			return 0;
		}
		
		Map<String, List<LogicManagerOperation>> delegates = null;
		if(delegateMap.containsKey(category)) {
			delegates = delegateMap.get(category);
		} else {
			delegates = new HashMap<String, List<LogicManagerOperation>>();
			delegateMap.put(category, delegates);
		}
		String key = operation.getmKey();
		
		List<LogicManagerOperation> temDelegates = null;
		if(delegates.containsKey(key)) {
			temDelegates = delegates.get(key);
			
		} else {
			temDelegates = new ArrayList<LogicManagerOperation>();
			delegates.put(key, temDelegates);
		}
		// The id is set before the operation goes into either index, so both see the same id
		// value.
		operation.setmId(generateOperationId());
		
		temDelegates.add(operation);
		operationMap.put(operation.getmId(), operation);
		
		return operation.getmId();
	}
	
	public LogicManagerOperation findDelegateOperation(long id) {
		
		if(operationMap.containsKey(id)) {
			return operationMap.get(id);
		}
		
		return null;
	}
	
	public void deleteDelegateOperation(String category, long id) {
		LogicManagerOperation operation = findDelegateOperation(id);
		if(operation == null || category == null) {
			
			return;
		} 

		Map<String, List<LogicManagerOperation>> result = null;
		if(delegateMap.containsKey(category)) {
			
			result = delegateMap.get(category);
		}
		if(result != null) {

			// Scans every key of the category and stops at the first list that held the operation.
			// The id entry is dropped only when a list held it, so an operation filed under
			// another category stays in operationMap.
			for(String key : result.keySet()) {
				
				List<LogicManagerOperation> tem = result.get(key);
				if(tem.remove(operation)) {
					
					operationMap.remove(operation.getmId());
					break;
				} 
			}
			
		} 
		
	}
	public void deleteDelegateOperation(String category, String key, IBaseLogicManagerDelegate delegate) {
		
		if(category == null || key == null || delegate == null) {
			return ;
		}
		
		Map<String, List<LogicManagerOperation>> result = null;
		if(delegateMap.containsKey(category)) {
			
			result = delegateMap.get(category);
		}
		List<LogicManagerOperation> temDelegates = null;
		if(result != null && result.containsKey(key)) {
			
			temDelegates = result.get(key);
		}
		if(temDelegates != null) {

			// Matches are gathered first and removed afterwards, because removing from a list
			// while iterating it with for-each throws ConcurrentModificationException. Matching
			// uses the stored delegate's equals.
			List<LogicManagerOperation> tobeRemoved = new ArrayList<LogicManagerOperation>();
			for(LogicManagerOperation ldo : temDelegates) {
				
				if(ldo.getmDelegate().equals(delegate)) {
				
					tobeRemoved.add(ldo);
				}
			}
			if(tobeRemoved.size()>0) 	{
				
				temDelegates.removeAll(tobeRemoved);
			}
		}
	}
	
	public void deleteDelegateOperations(String category, IBaseLogicManagerDelegate delegate) {
		if(category == null || delegate == null) {
			return ;
		}
		deleteOperation(category, delegate, delegateMap);
	}

	/**
	 * Same collect-then-remove pass as the keyed delete, repeated over every key list of the
	 * category.
	 */
	private void deleteOperation(String category, IBaseLogicManagerDelegate delegate, 
			Map<String, Map<String, List<LogicManagerOperation>>> dMap) {
		
		Map<String, List<LogicManagerOperation>> result = null;
		if(dMap.containsKey(category)) {
			
			result = dMap.get(category);
		}
		if(result != null) {
			for(String key : result.keySet()) {
				
				List<LogicManagerOperation> temDelegates = result.get(key);
				if(temDelegates != null) {
					List<LogicManagerOperation> tobeRemoved = new ArrayList<LogicManagerOperation>();
					for(LogicManagerOperation ldo : temDelegates) {
						
						if(ldo.getmDelegate().equals(delegate)) {
						
							tobeRemoved.add(ldo);
						}
					}
					if(tobeRemoved.size()>0) 	{
						
						temDelegates.removeAll(tobeRemoved);
					}
				}
			}
			
		}
	}
	
	public boolean updateDelegateOperationDelegate(long id, IBaseLogicManagerDelegate newDelegate) {
		
		LogicManagerOperation operation = findDelegateOperation(id);
		boolean success = false;
		if(operation != null) {
			 
			// Both indexes hold this same object, so replacing the delegate here is visible
			// through either.
			operation.setmDelegate(newDelegate);
			success = true;
		} 
		
		return success;
	}
	
/**
 * Builds the id by appending the wrapped add count to clock time plus a random non-negative int.
 * For example, count 10003 wraps to 3, and a base of 5000 then gives the text 50003, parsed as
 * 50003. If the joined digits exceed Long.MAX_VALUE, the parse fails and the count is added to the
 * base instead.
 */
private long generateOperationId() {
		
		operationAddCount ++;
		long temOperationCount = operationAddCount%OPERATION_MAX_ID;
		long operationId = System.currentTimeMillis() + sRandom.nextInt(Integer.MAX_VALUE);
		
		String temStr = operationId + "" + temOperationCount;
		
		try {

			operationId = Long.parseLong(temStr);
			
		} catch (Exception e) {
			
			operationId += temOperationCount;

		} 
		
		return operationId;
	}
	
	/**
	 * Debug summary: category count, the full nested map, id-map size and the total number of
	 * adds.
	 */
	public String stringInfo() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("delegates:");
		sb.append(delegateMap.size());
		sb.append(",data:").append(delegateMap);
		sb.append(",operations:").append(operationMap.size());
		sb.append(",operationAddCount").append(operationAddCount);
		
		return sb.toString();
	}
}
