/*
 * Analyses a stack of connection events to spot repeated or unstable connection behaviour, and
 * maps elapsed times and error codes to categories. Most checks first project the event stack onto
 * a stack of action types with getActionStack, then read it from the top down, popping only copies
 * so the caller's stack is not popped. getTargetStackWithIndex trims a stack to the events above
 * the marker nearest the top, and checkConnectionUnstable chains it over five markers before
 * summing durations of unstable events.
 */
package com.calrovia.ble.business.detect.common;

import com.calrovia.ble.bean.constant.TimePeriod;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ExceptionDetectUtils {

	/**
	 * Buckets whole seconds elapsed since connectRequestTime; a zero time, or a request time in
	 * the future, leaves UNKNOWN.
	 */
	public static TimePeriod getConnectTimePeriod(long connectRequestTime) {
		TimePeriod period=TimePeriod.UNKNOWN;
		if(connectRequestTime==0L) return period;
		// Integer division truncates, so 5.9 s counts as 5 and lands in PERIOD_5, while 90 s lands
		// in PERIOD_120.
		int time=(int) ((System.currentTimeMillis()-connectRequestTime)/1000);
		if(time>=0&&time<=5) period=TimePeriod.PERIOD_5;
		else if(time>5&&time<=60) period=TimePeriod.PERIOD_60;
		else if(time>60&&time<=120) period=TimePeriod.PERIOD_120;
		else if(time>120&&time<=300) period=TimePeriod.PERIOD_300;
		else if(time>300&&time<600) period=TimePeriod.PERIOD_600;
		else if(time>=600) period=TimePeriod.PERIOD_MAX;
		return period;
	}
	
	/**
	 * 从原始的数据栈中栈查询指定动作对应的栈 返回从栈顶依次查询至指定动作对应的ConnectionAction
	 * 
	 * @param actionType
	 * @param sourceStack
	 * @return
	 */
	public static Stack<ConnectionEvent> getTargetStackWithIndex(ConnectionState actionType, Stack<ConnectionEvent> sourceStack) {
		Stack<ConnectionState> s2 = getActionStack(sourceStack);
		if (s2 == null || s2.size() == 0 || actionType == null)
			return null;
		// Stack.search gives the 1-based distance from the top of the nearest match: 1 means the
		// marker is the top with nothing above it, and -1 means no marker, so the source stack
		// itself is returned.
		int index = s2.search(actionType);
		int sizeOfStack2 = sourceStack.size();
		if (index == 1)
			return null;
		else if (index == -1)
			return sourceStack;
		else {
			// Copies the top index events in bottom-to-top order; six events with the marker at
			// position 2 give index 4, copying positions 2 to 5, and dropping the marker leaves 3
			// to 5.
			Stack<ConnectionEvent> s3 = new Stack<ConnectionEvent>();
			for (int i = 0; i < index; i++) {
				s3.add(i, sourceStack.get(sizeOfStack2 - index + i));
			}
			// 去掉标志节点
			s3.remove(s3.firstElement());
			return s3;
		}
	}

	/**
	 * 动作连续出现的次数必须超过指定的次数才认为是超过了预定的最大连续动作次数 如: actionA ,connectionError
	 * ,connectionError ,actionA appearedTime=3
	 * 
	 * @param actionType
	 * @param originalStack
	 * @param maxDuplicateTimes
	 *            最多允许连续的动作出现的次数
	 * @return
	 */
	public static boolean isConsecutiveAppeared(ConnectionState actionType, Stack<ConnectionEvent> originalStack, int maxDuplicateTimes) {
		Stack<ConnectionState> actionStack = getActionStack(originalStack);

		// 先对栈判空
		if (actionStack == null || actionStack.size() == 0)
			return false;
		int appearedTime = getAppearedTimesFromActionStack(actionType, actionStack);
		if (appearedTime == 1)
			return false;
		if (appearedTime < maxDuplicateTimes)
			return false;
		// appearedTime >= maxDuplicateTimes guarantees the copy holds enough elements for the pops
		// below.
		Stack<ConnectionState> temp = new Stack<ConnectionState>();
		temp.addAll(0, actionStack);
		ConnectionState top = temp.peek();
		if (top != actionType)
			return false;
		int duplicateTimes = 0;
		// For types A, E, A, A bottom to top, a maximum of 2 pops A, A and returns true, while 3
		// pops A, A, E and returns false.
		for (int i = 0; i < maxDuplicateTimes; i++) {
			ConnectionState action = temp.pop();
			if (action == actionType)
				duplicateTimes++;
		}
		if (duplicateTimes == maxDuplicateTimes)
			return true;
		return false;
	}

	/**
	 * 根据ConnectionEvent栈获取对应的动作类型栈
	 * 
	 * @param sourceStack
	 * @return
	 */
	public static Stack<ConnectionState> getActionStack(Stack<ConnectionEvent> sourceStack) {
		// Keeps order, so the bottom and top match the source; null or empty input gives null,
		// which callers treat as nothing to check.
		if (sourceStack == null || sourceStack.size() == 0)
			return null;
		Stack<ConnectionState> ss = new Stack<ConnectionState>();
		for (int i = 0; i < sourceStack.size(); i++) {
			ss.add(i, sourceStack.get(i).getActionType());
		}
		return ss;
	}

	/**
	 * 查询指定动作在作用栈中出现的总次数
	 * 
	 * @param actionType
	 * @param actionStack
	 * @return
	 */
	public static int getAppearedTimesFromActionStack(ConnectionState actionType, Stack<ConnectionState> actionStack) {
		// Absent gives 0 and a single occurrence gives 1 without a full count.
		int firstOneIndex = actionStack.indexOf(actionType);
		int lastOneIndex = actionStack.lastIndexOf(actionType);
		if (firstOneIndex == -1 || lastOneIndex == -1)
			return 0;
		// 表示该动作仅出现过一次
		if (firstOneIndex == lastOneIndex)
			return 1;
		int duplicate = 0;
		for (ConnectionState s : actionStack) {
			if (actionType == s)
				duplicate++;
		}
		return duplicate;
	}

	/**
	 * 返回每个动作对应的文本信息
	 * 
	 * @param sourceStack
	 * @return
	 */
	public static Stack<String> getActionStringValueStack(Stack<ConnectionEvent> sourceStack) {
		if (sourceStack == null || sourceStack.size() == 0)
			return null;
		Stack<String> ss = new Stack<String>();
		for (int i = 0; i < sourceStack.size(); i++) {
			ss.add(i, sourceStack.get(i).getActionType().getActionStringValue());
		}
		return ss;
	}
	
	/**
	 * 栈顶元素是否连续
	 * 
	 * @param sourceStack
	 * @return
	 */
	public static ConnectionEvent checkConsecutiveAppeared(Stack<ConnectionEvent> sourceStack) {
		Stack<ConnectionState> actionStack = getActionStack(sourceStack);
		// 先对栈判空
		if (actionStack == null || actionStack.size() == 0)
			return null;
		ConnectionEvent topAction = sourceStack.peek();
		int appearedTime = getAppearedTimesFromActionStack(topAction.getActionType(), actionStack);
		if (appearedTime == 1)
			return null;

		// Counts the unbroken run of the top event's type, popping a copy until another type
		// appears; for B, A, A, A bottom to top the run is 3.
		Stack<ConnectionState> temp = new Stack<ConnectionState>();
		temp.addAll(0, actionStack);
		int sumOfElements = temp.size();
		ConnectionState top = temp.peek();
		if (top != topAction.getActionType())
			return null;
		int duplicateTimes = 0;
		for (int i = 0; i < sumOfElements; i++) {
			ConnectionState action = temp.pop();
			if (action == topAction.getActionType())
				duplicateTimes++;
			else if (action != topAction.getActionType())
				break;
		}
		// The run length is stored on the top event even when it is below 2 and null follows; the
		// early return for a single occurrence skips this.
		topAction.setAppearedTimes(duplicateTimes);
		if (duplicateTimes < 2)
			return null;
		return topAction;
	}
	
	/**
	 * 从app启动 经历 connectionSucess restartBT restartBTWithCode
	 * CloseBTWithCode之后如果connectionFailure connectionTimeOuts
	 * 
	 * @param originalStack
	 * @return
	 */
	public static boolean checkConnectionUnstable(Stack<ConnectionEvent> originalStack) {
		// Each step keeps the events above the marker nearest the top, or everything if the marker
		// is absent; a marker on top yields null and ends with false.
		Stack<ConnectionEvent> stack2 = getTargetStackWithIndex(ConnectionState.CONNECTION_SUCCESS, originalStack);
		if (stack2 == null || stack2.size() == 0)
			return false;
		Stack<ConnectionEvent> stack3 = getTargetStackWithIndex(ConnectionState.RESTART_BLUETOOTH, stack2);
		if (stack3 == null || stack3.size() == 0)
			return false;

		Stack<ConnectionEvent> stack4 = getTargetStackWithIndex(ConnectionState.RESTART_BLUETOOTH_WITH_CODE, stack3);
		if (stack4 == null || stack4.size() == 0)
			return false;

		Stack<ConnectionEvent> stack5 = getTargetStackWithIndex(ConnectionState.CLOSE_BLUETOOTH, stack4);
		if (stack5 == null || stack5.size() == 0)
			return false;

		Stack<ConnectionEvent> stack6 = getTargetStackWithIndex(ConnectionState.CLOSE_BLUETOOTH_WITH_CODE, stack5);
		if (stack6 == null || stack6.size() == 0)
			return false;
		// At least five events must remain above the last marker.
		if (stack6.size() < 5)
			return false;
		/*
		 * 分析之前连接不稳定的行为，以及连接总时长是否不超过10分钟
		 */
		int sumOfElements = stack6.size();
		List<ConnectionEvent> applicableBehavior = new ArrayList<ConnectionEvent>();
		// Walks from the top down, keeping error, service-discovery failure, instant and short
		// disconnect events.
		for (int i = 0; i < sumOfElements; i++) {
			ConnectionEvent action = stack6.get(sumOfElements - 1 - i);
			if (isConnectionUnstableType(action.getActionType())) {
				applicableBehavior.add(action);
			}
		}
		int accumulateConnectTimeInSec = getConnectionTimeCount(applicableBehavior);
		// Unstable when those events lasted at most 600 seconds in total, which also holds when
		// none were found and the sum is 0.
		if (accumulateConnectTimeInSec <= 600) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 连续出现connectionError connectionServiceFailure shortDisconnect
	 * instantDisconnect是否连续,各自出现的次数是否分别达到需要触发异常行为的连续最大出现该动作的次数
	 * 
	 * @param actionType
	 * @param duplicateTimes
	 * @param maxDuplicateTimes
	 * @return
	 */
	public static boolean checkMaxConsecutiveActionCount(ConnectionState actionType, int duplicateTimes, int maxDuplicateTimes) {
		// Only these six types can trigger, and the run must strictly exceed the maximum: 3
		// against 3 gives false, 4 gives true.
		if ((ConnectionState.CONNECTION_BLOCKING == actionType) || (ConnectionState.CONNECTION_TIMEOUTS == actionType) || (ConnectionState.CONNECTION_ERROR == actionType) || (ConnectionState.INSTANT_DISCONNECT == actionType) || (ConnectionState.DISCOVER_SERVICE_FAILURE == actionType) || (ConnectionState.SHORT_DISCONNECT == actionType)) {
			if (duplicateTimes > maxDuplicateTimes)
				return true;
		}
		return false;
	}

	/**
	 * 连接类型在 connectionError discoverServicesFailure instantDisconnect
	 * shortDisconnect之间循环
	 * 
	 * @param actionType
	 * @return
	 */
	private static boolean isConnectionUnstableType(ConnectionState actionType) {
		if (actionType == null)
			return false;
		if (actionType == ConnectionState.CONNECTION_ERROR)
			return true;
		if (actionType == ConnectionState.DISCOVER_SERVICE_FAILURE)
			return true;
		if (actionType == ConnectionState.INSTANT_DISCONNECT)
			return true;
		if (actionType == ConnectionState.SHORT_DISCONNECT)
			return true;
		return false;
	}

	/**
	 * 连接时长
	 * 
	 * @param actions
	 * @return
	 */
	private static int getConnectionTimeCount(List<ConnectionEvent> actions) {
		if (actions == null || actions.size() == 0)
			return 0;
		int duplicateTIme = 0;
		for (ConnectionEvent action : actions) {
			long start = action.getConnectRequestTime();
			long end = action.getDisconnectTime();
			// Request at 1000 ms and disconnect at 3500 ms adds 2 seconds; zero or negative spans
			// add nothing.
			int timeStepInSec = (int) ((end - start) / 1000);
			if (timeStepInSec > 0)
				duplicateTIme += timeStepInSec;
		}
		return duplicateTIme;
	}

	/**
	 * Any code matching none of the listed values falls into BLUETOOTH_EXCEPTION.
	 */
	public static ExceptionCategoryCode getExceptionCategoryCode(int error) {
		if (ExceptionCode.GATT_RESOURCE_BLOCKING.getCodeValue() == error)
			return ExceptionCategoryCode.BLUETOOTH_UNAVAILIABLE;
		if (ExceptionCode.FREQUENTLY_DISCONNECTED.getCodeValue() == error)
			return ExceptionCategoryCode.FREQUENTLY_DISCONNECT_EXCEPTION;
		if (ExceptionCode.CONNECT_FAILURE_WITH_SCAN_RESULT.getCodeValue() == error || ExceptionCode.CONNECT_FAILURE_WITHOUT_SCAN_RESULT.getCodeValue() == error || ExceptionCode.CONNECT_FAILURE.getCodeValue() == error)
			return ExceptionCategoryCode.CONNECT_EXCEPTION;
		if (ExceptionCode.ABNORMAL_DISCONNECTED.getCodeValue() == error)
			return ExceptionCategoryCode.ABNORMAL_DISCONNECT_EXCEPTION;
		return ExceptionCategoryCode.BLUETOOTH_EXCEPTION;
	}

}
