/*
 * Runs BLE pairing and unbinding as a singleton that takes one request at a time, guarded by
 * currentManagerStatus, which must be FREE. A request resolves a protocol stack from the device's
 * ProtocolType, builds a worker, and stores both the worker and the caller's PairCallback under
 * the device MAC. The worker then connects and runs the stack. Worker events come back through
 * mDeviceCentreCallback, which mostly posts them to a private HandlerThread where
 * DevicePairHandler calls the matching PairCallback method. A final result removes the callback
 * and the worker, and the status goes back to FREE once no workers remain. initBusinessCentre is
 * expected first; initParameters lazily creates the thread and both maps on each request.
 */
package com.calrovia.ble.business.pair;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.PairCallback;
import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.bean.constant.UnbindResultsStatus;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.enums.ProtocolType;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.pair.FatScalePairWorker;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Both maps are keyed by the exact MAC string from LsDeviceInfo.getMacAddress(), so lookups must
 * use the same spelling that was used when the entry was added.
 */
public final class DevicesPairCentre extends IDevicesPairedBusiness {
	
	/**
	 * MAC to the worker currently pairing or unbinding that device. It stays null until the first
	 * request, and an entry is removed when its final result is handled.
	 */
	private Map<String, IBaseDeviceWorker> pairingDeviceMap;
	/**
	 * MAC to the caller's callback for that device. initBusinessCentre sets it to null, so it must
	 * be rebuilt by initParameters before it can be used.
	 */
	private Map<String, PairCallback> mPairCallbackMap;
	/**
	 * Gate for new requests: pairing and unbinding are only accepted while this is FREE.
	 */
	private ManagerStatus currentManagerStatus;
	/**
	 * Background looper on which DevicePairHandler delivers worker events, so PairCallback methods
	 * are not called on the worker's thread.
	 */
	private HandlerThread pairCentreThread;
	private Handler devicePairHandler;
	private static DevicesPairCentre mDevicesPairCentre;
	private IDeviceBusinessListener mCentreStatusChangeListener;

	private DevicesPairCentre() {
		
	}
	
	/**
	 * Lazy singleton; synchronized so two threads racing on the first call cannot create two
	 * centres.
	 */
	public static synchronized DevicesPairCentre getInstance() {
		if(mDevicesPairCentre==null) {
			mDevicesPairCentre = new DevicesPairCentre();
		}
		return mDevicesPairCentre;
	}
	
	@Override
	public synchronized void initBusinessCentre(Context mAppContext,IDeviceBusinessListener mCentreStatusChangeListener) {
		super.initBusinessCentre(mAppContext, mCentreStatusChangeListener);
		setDeviceManagerStatus(ManagerStatus.FREE,"init device centre");
		if(this.pairCentreThread!=null) this.pairCentreThread.quitSafely();
		this.pairCentreThread = null;
		this.mPairCallbackMap = null;
		this.mCentreStatusChangeListener = mCentreStatusChangeListener;
	}

	@Override
	public ManagerStatus getDevicesCentreStatus() {
		return currentManagerStatus;
	}
	
	/**
   * 配对绑定
   */
	@Override
	public boolean pairingBleDevice(LsDeviceInfo lsDevice,PairCallback pairCallback) {
		
		// Input is checked before the status changes, so a rejected call leaves the status
		// untouched. Every later failure path resets the status to FREE. Returns true only once a
		// new worker has been told to connect; the final outcome arrives later through
		// onPairResults.
		if(pairCallback==null) return false;
		if(lsDevice==null||lsDevice.getMacAddress()==null||lsDevice.getDeviceType()==null) {
			printLogMessage(getPrintLogInfo("failed to send pairing device request"+",info error", 1));			
			pairCallback.onPairResults(null, -1);
			return false;
		}
		if(getDevicesCentreStatus()!=ManagerStatus.FREE){
			printLogMessage(getPrintLogInfo("failed to send pairing device request,status error >> "+getDevicesCentreStatus(), 1));			
			pairCallback.onPairResults(null, -1);
			return false;
		}
		// The status is set before initParameters runs. On the very first request the maps are
		// still null, so this change is not passed to the listener.
		setDeviceManagerStatus(ManagerStatus.DEVICE_PAIR,"pairing ble device");
		initParameters();
		
		// 根据DeviceInfo协议类型获取指定协议栈
		ProtocolType mProtocolType = ProtocolType.getProtocolByName(lsDevice.getProtocolType());
		Queue<ProtocolMessage>  pairingProtocolStack = mProtocolType.getPairingProtocolStack(lsDevice);
		if(pairingProtocolStack==null){
			printLogMessage(getPrintLogInfo("failed to send pairing device request"+",protocol stack error...", 1));			
			pairCallback.onPairResults(null, -1);
			setDeviceManagerStatus(ManagerStatus.FREE,"pairingProtocolStack is null");
			return false;
		}
				
		// 设备配对 ，根据不同的设备类型使用不同的配对处理器
		IBaseDeviceWorker pairWorker = getDevicePairWorker(lsDevice.getMacAddress());
		// An existing worker for this MAC means a pair or unbind is still in progress, including
		// one cancelled but not yet finished. That case is rejected and the existing callback is
		// kept, because addPairCallback only runs in the new-worker branch.
		if(pairWorker==null){
			
			// The callback is stored before connectDevice so that any event the worker raises
			// during connection can already find it.
			addPairCallback(lsDevice.getMacAddress(), pairCallback);
			pairWorker = mProtocolType.createPairWorker(mAppContext, lsDevice);
			
			// 添加到配对队列，并且监听状态
			addDevicePairingWorker(lsDevice.getMacAddress(), pairWorker);
			pairWorker.registerDeviceCentreCallback(mDeviceCentreCallback);	
			// 建立连接并执行配对协议栈
			pairWorker.connectDevice(lsDevice.getMacAddress(), pairingProtocolStack, BusinessCentreStatus.PAIRING);
		}else{
			printLogMessage(getPrintLogInfo("failed to send pairing device request"+",repeat the pairing error...", 1));			
			pairCallback.onPairResults(lsDevice, -1);
			setDeviceManagerStatus(ManagerStatus.FREE,"pairWorker not null");
			return false;
		}
		
		return true;
	}
	
	//设置配对随机码
	@Override
	public int setPairingRandom(String deviceMac,String random){
		// Both checks run before anything else; with no worker the result is 3, and with a worker
		// that is not yet CONNECTED_SUCCESS it is 6. No value from random is passed on to the
		// worker here.
		IBaseDeviceWorker pairWorker = getDevicePairWorker(deviceMac);
		if(pairWorker==null){
			printLogMessage(getGeneralLogInfo(deviceMac, "pairWorker error", ActionEvent.Warning_Message, "", true));
			return 3;
		}
		if(pairWorker.getDeviceConnectState()!=DeviceConnectState.CONNECTED_SUCCESS){
			printLogMessage(getGeneralLogInfo(deviceMac, "connect status error, status="+pairWorker.getDeviceConnectState(), ActionEvent.Warning_Message, "", true));
			return 6;
		}
		
		return 3;
	}
	
	//设置配对确认码
	@Override
	public void setPairingConfirm(String deviceMac,int secret,PairedConfirmState confirmState){
		// Only a FatScalePairWorker receives the confirm code; for any other worker type the call
		// does nothing after the checks pass.
		IBaseDeviceWorker pairWorker = getDevicePairWorker(deviceMac);
		if(pairWorker==null){
			printLogMessage(getGeneralLogInfo(deviceMac, "pairWorker error", ActionEvent.Warning_Message, "", true));
			return;
		}
		if(pairWorker.getDeviceConnectState()!=DeviceConnectState.CONNECTED_SUCCESS){
			printLogMessage(getGeneralLogInfo(deviceMac, "connect status error, status="+pairWorker.getDeviceConnectState(), ActionEvent.Warning_Message, "", true));
			return;
		}
		
		if(pairWorker instanceof FatScalePairWorker){		
			((FatScalePairWorker)pairWorker).setPairingConfirm(secret,confirmState);
		}
	}
	
	//设置deviceId用于注册，并且上传配对信息
	@Override
	public void setPairingDeviceId(String deviceMac,String deviceId,DeviceRegisterState state){
		
		// Needs a FatScalePairWorker that is connected; otherwise the call only logs a warning and
		// the deviceId is not passed on.
		IBaseDeviceWorker pairWorker = getDevicePairWorker(deviceMac);
		if(pairWorker==null||!(pairWorker instanceof FatScalePairWorker)){
			printLogMessage(getGeneralLogInfo(deviceMac, "pairWorker work error,no setting deviceId for registe", ActionEvent.Warning_Message, "", true));
			return;
		}
		if(pairWorker.getDeviceConnectState()!=DeviceConnectState.CONNECTED_SUCCESS){
			printLogMessage(getGeneralLogInfo(deviceMac, "connect status error, status="+pairWorker.getDeviceConnectState(), ActionEvent.Warning_Message, "", true));
			return;
		}
		((FatScalePairWorker)pairWorker).setPairingDeviceId(deviceId,state);
	}
	
	
	
	/**
   * 设置解绑状态
   */
	public void setUnbindState(String deviceMac,boolean isUnbind){
		
		// Same rules as setPairingDeviceId: it needs a connected FatScalePairWorker, otherwise it
		// only logs.
		IBaseDeviceWorker pairWorker = getDevicePairWorker(deviceMac);
		if(pairWorker==null||!(pairWorker instanceof FatScalePairWorker)){
			printLogMessage(getGeneralLogInfo(deviceMac, "pairWorker work error,no setting pair state", ActionEvent.Warning_Message, "", true));
			return;
		}
		if(pairWorker.getDeviceConnectState()!=DeviceConnectState.CONNECTED_SUCCESS){
			printLogMessage(getGeneralLogInfo(deviceMac, "connect status error, status="+pairWorker.getDeviceConnectState(), ActionEvent.Warning_Message, "", true));
			return;
		}
		
		((FatScalePairWorker)pairWorker).setUnbindState(isUnbind);
	}

	@Override
	public void setUnbindConfirm(String deviceMac,UnbindResultsStatus status) {
		
	}
	
	/**
   * 解绑
   */
	@Override
	public synchronized boolean unpairingBleDevice(LsDeviceInfo lsDevice,PairCallback pairCallback) {
		
		// Follows the same gate and status steps as pairingBleDevice, but sets DEVICE_UNBIND and
		// reports every failure through onUnbindResults instead. The outcome arrives later through
		// the handler's unbind branch.
		if(pairCallback==null) return false;
		if(lsDevice==null||lsDevice.getMacAddress()==null||lsDevice.getDeviceType()==null) {
			printLogMessage(getPrintLogInfo("failed to send pairing device request"+",info error", 1));			
			pairCallback.onUnbindResults(null, -1);
			return false;
		}
		if(getDevicesCentreStatus()!=ManagerStatus.FREE){
			printLogMessage(getPrintLogInfo("failed to send pairing device request,status error >> "+getDevicesCentreStatus(), 1));			
			pairCallback.onUnbindResults(null, -1);
			return false;
		}
		setDeviceManagerStatus(ManagerStatus.DEVICE_UNBIND,"pairing ble device");
		initParameters();
		
		// 根据DeviceInfo协议类型获取指定协议栈
		ProtocolType mProtocolType = ProtocolType.getProtocolByName(lsDevice.getProtocolType());	
		Queue<ProtocolMessage>  pairingProtocolStack = mProtocolType.getUnPairingProtocolStack();
		if(pairingProtocolStack==null){
			printLogMessage(getPrintLogInfo("failed to send pairing device request"+",protocol stack error...", 1));			
			pairCallback.onUnbindResults(null, -1);
			setDeviceManagerStatus(ManagerStatus.FREE,"unpairingProtocolStack is null");
			return false;
		}
				
		// 设备解绑，只有A6协议的设备使用体脂秤配对处理器
		IBaseDeviceWorker pairWorker = getDevicePairWorker(lsDevice.getMacAddress());
		if(pairWorker==null){
			// The callback is stored before it is known whether a worker can be built; the branch
			// below removes it again when the protocol is not A6.
			addPairCallback(lsDevice.getMacAddress(), pairCallback);
			// Only the A6 protocol gets an unbind worker; for example, any other protocol name
			// leaves pairWorker null and the request fails with -1.
			if(ProtocolType.A6.toString().equalsIgnoreCase(lsDevice.getProtocolType())) {
				pairWorker = new FatScalePairWorker(lsDevice.getMacAddress(), lsDevice, mAppContext);
			}
			if(pairWorker==null) {
				removePairCallback(lsDevice.getMacAddress());
				pairCallback.onUnbindResults(null, -1);
				setDeviceManagerStatus(ManagerStatus.FREE,"unbind pairWorker is null");
				return false;
			}
			
			addDevicePairingWorker(lsDevice.getMacAddress(), pairWorker);
			pairWorker.registerDeviceCentreCallback(mDeviceCentreCallback);		
			// 建立连接并执行解绑协议栈
			pairWorker.connectDevice(lsDevice.getMacAddress(), pairingProtocolStack, BusinessCentreStatus.PAIRING);
		}else{
			printLogMessage(getPrintLogInfo("failed to send pairing device request"+",repeat the pairing error...", 1));			
			pairCallback.onUnbindResults(null, -1);
			setDeviceManagerStatus(ManagerStatus.FREE,"unbind pairWorker not null");
			return false;
		}	

		return true;
	}
	
	/**
   * 停止配对绑定
   */
	@Override
	public void cancelPairingProcess(String mac) {
		
		// The status becomes FREE straight away, but the worker stays in pairingDeviceMap after
		// disconnect. Until its final result removes it, a new request for the same MAC is
		// rejected as a repeat.
		printLogMessage(getGeneralLogInfo(mac, "cancel pairing process, mac="+mac, ActionEvent.Warning_Message, null, true));
		setDeviceManagerStatus(ManagerStatus.FREE,"cancel pairing process with address");
		IBaseDeviceWorker pairWorker = getDevicePairWorker(mac);		
		if(pairWorker!=null) pairWorker.disconnect();
	}
	@Override
	public void cancelAllPairingProcess() {
		
		// Disconnects every worker in the map but removes none of them; each entry is removed only
		// when its result callback runs. Iterating a ConcurrentSkipListMap does not throw if the
		// handler thread removes entries at the same time.
		setDeviceManagerStatus(ManagerStatus.FREE,"cancel all pairing process");
		if(pairingDeviceMap==null||pairingDeviceMap.size()==0) return;
		Iterator<String> it = pairingDeviceMap.keySet().iterator();
		while (it.hasNext()) {
			String mac = it.next();
			pairingDeviceMap.get(mac).disconnect();			
		}
	}

	/**
	 * The early return skips work when initParameters never ran. After the thread is quit it is
	 * set to null, so the next request builds a new one; exceptions are only printed.
	 */
	@Override
	public void releaseResources() {
		
		try {
			if(pairingDeviceMap==null&&mPairCallbackMap==null)return;
			cancelAllPairingProcess();
			if(pairCentreThread!=null) {
				pairCentreThread.quitSafely();
				pairCentreThread = null;				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
   * 设置设备状态
   */
	private synchronized void setDeviceManagerStatus(ManagerStatus status,String methodName){
		// The listener is only told when both maps exist, that is, after initParameters has run
		// since the last initBusinessCentre. Before that, status changes are stored but not
		// reported.
		printLogMessage(getPrintLogInfo("set manager status in device pair centre >> "+methodName, 3));
		currentManagerStatus = status;
		if(mCentreStatusChangeListener!=null&&mPairCallbackMap!=null&&pairingDeviceMap!=null){
			mCentreStatusChangeListener.onBusinessCentreWorkStateChange(this, currentManagerStatus);
		}
	}
	/**
	 * Every request calls this; each part is only created when missing. ConcurrentSkipListMap is
	 * used because the maps are read and changed both from callers and from the handler thread.
	 */
	private void initParameters() {
		
		if(pairCentreThread==null){
			pairCentreThread = new HandlerThread("DevicePairCentreHandler");
			pairCentreThread.start();
			devicePairHandler =  new DevicePairHandler(pairCentreThread.getLooper());
		}
	
		if(pairingDeviceMap==null) {
			pairingDeviceMap = new ConcurrentSkipListMap<String, IBaseDeviceWorker>();
		}
		if(mPairCallbackMap==null) {
			mPairCallbackMap = new ConcurrentSkipListMap<String,PairCallback>();
		}

	}
	private IBaseDeviceWorker getDevicePairWorker(String deviceMac) {
		
		// checkBluetoothAddress accepts only the form "00:11:22:AA:BB:CC" with uppercase hex, so the
		// address is upper-cased before it is checked.
		if(deviceMac==null||!BluetoothAdapter.checkBluetoothAddress(deviceMac.toUpperCase(Locale.US))) return null;
		
		// A ConcurrentSkipListMap cannot take a null key, and the null check above keeps
		// containsKey from throwing. The lookup uses deviceMac exactly as given: for example
		// "aa:bb:cc:dd:ee:ff" passes the address check after upper-casing, but it only finds a
		// worker stored under that same lower-case string.
		if(pairingDeviceMap==null||pairingDeviceMap.size()==0||!pairingDeviceMap.containsKey(deviceMac)) return null;
		return pairingDeviceMap.get(deviceMac);
	}
	/**
	 * Does nothing if the map has not been created, so initParameters must run first. A worker
	 * already stored for the MAC is disconnected before it is replaced.
	 */
	private void addDevicePairingWorker(String deviceMac,IBaseDeviceWorker deviceWorker) {
		
		if(deviceMac==null||deviceWorker==null) return;
		
		if(pairingDeviceMap==null) return;
		
		if(pairingDeviceMap.containsKey(deviceMac)){
			pairingDeviceMap.get(deviceMac).disconnect();
			pairingDeviceMap.remove(deviceMac);
		}

		pairingDeviceMap.put(deviceMac, deviceWorker);
	}
	
	/**
	 * Returns null for a null MAC, which containsKey on the skip-list map would reject, and also
	 * for a missing map or an unknown MAC.
	 */
	private PairCallback getPairCallback(String deviceMac) {
		
		if(deviceMac==null) return null;
		
		if(mPairCallbackMap==null||mPairCallbackMap.size()==0||!mPairCallbackMap.containsKey(deviceMac)) return null;
		return mPairCallbackMap.get(deviceMac);
	}
	/**
	 * Replaces any callback already stored for the MAC. The call is a silent no-op if the map is
	 * not yet built.
	 */
	private void addPairCallback(String deviceMac,PairCallback deviceWorker) {
		
		if(deviceMac==null)return;
		if(mPairCallbackMap==null) return;
		mPairCallbackMap.remove(deviceMac);
		mPairCallbackMap.put(deviceMac, deviceWorker);
	}
	private void removePairCallback(String deviceMac) {
		
		if(deviceMac==null)return;
		if(mPairCallbackMap==null) return;
		mPairCallbackMap.remove(deviceMac);
	}
	
	
	
	
	/**
	 * Receives worker events on the worker's own thread. Most are packed into a Message whose arg1
	 * picks the branch in DevicePairHandler, which runs after initParameters has created
	 * devicePairHandler. onDeviceConfigStateChange and onDeviceSettingInfoUpdateResults call the
	 * PairCallback directly instead.
	 */
	private IDeviceBusinessListener mDeviceCentreCallback = new IDeviceBusinessListener() {

	

		@Override
		public void onDeviceUserListNotify(String mac, List<DeviceUserInfo> deviceUserList) {
			HandlerMessage mHandlerMessage = new HandlerMessage();
			mHandlerMessage.setMacAddress(mac);
			mHandlerMessage.setData(deviceUserList);
			
			Message msg = devicePairHandler.obtainMessage();
			msg.obj = mHandlerMessage;
			// The user list rides in a HandlerMessage with the MAC, because Message.obj holds only
			// one object; arg1 9 selects the user-list branch.
			msg.arg1 = 9;
			devicePairHandler.sendMessage(msg);
	  }
	
		@Override
		public void onDevicePairedResult(LsDeviceInfo lsDevice,int isSuccess) {

			Message msg = devicePairHandler.obtainMessage();
			msg.obj = lsDevice;
			msg.arg1 = 8;
			// arg2 carries the result code, which is passed to onPairResults unchanged.
			msg.arg2 = isSuccess;
			devicePairHandler.sendMessage(msg);
		}

		@Override
		public void onDeviceUnbindResult(LsDeviceInfo lsDevice, int isSuccess) {

			Message msg = devicePairHandler.obtainMessage();
			msg.obj = lsDevice;
			msg.arg1 = 22;
			msg.arg2 = isSuccess;
			devicePairHandler.sendMessage(msg);
		}

		@Override
	  public void onPairingRequest(String mac,OperationCommand cmd) {
			
			Message msg = devicePairHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("deviceMac", mac);
			// The command travels as its int value in a Bundle and is turned back into an
			// OperationCommand in the handler's branch for arg1 20.
			bundle.putInt("pairingMode", cmd.getValue());
			msg.setData(bundle);
			msg.arg1 = 20;
			devicePairHandler.sendMessage(msg);
	  }

		@Override
	  public void onPairingConfirm(String deviceMac) {
			
			Message msg = devicePairHandler.obtainMessage();
			msg.obj = deviceMac;
			msg.arg1 = 21;
			devicePairHandler.sendMessage(msg);
	  }

		@Override
	  public void onUnbindConfirm(String deviceMac) {
			
			Message msg = devicePairHandler.obtainMessage();
			msg.obj = deviceMac;
			msg.arg1 = 23;
			devicePairHandler.sendMessage(msg);
	  }

		@Override
	  public void onDeviceUserInfoUpdateResult(LsDeviceInfo lsDevice,String deviceMac, ProductUserInfoType deviceSetttingInfoType) {
			
			if(lsDevice==null) {
				printLogMessage(getGeneralLogInfo(null, "failed to handle user info update result,is null...", ActionEvent.Warning_Message, null, true));
				return;
			}
			String logMsg = "update device user info="+deviceSetttingInfoType+" in pairing mode; success!";
			printLogMessage(getGeneralLogInfo(lsDevice.getMacAddress(), logMsg, ActionEvent.Push_Message, null, true));
			
			HandlerMessage mHandlerMessage = new HandlerMessage();
			mHandlerMessage.setLsDevice(lsDevice);					
			mHandlerMessage.setUserInfoType(deviceSetttingInfoType);
			
			// 从推送中心移除配对模式下的该设置信息
			PushCentre.getInstance().removeSettingInfoWithPairMode(deviceSetttingInfoType);
			
			Message msg = devicePairHandler .obtainMessage();
			msg.obj = mHandlerMessage;
			msg.arg1 = 12;
			devicePairHandler.sendMessage(msg);

	  }

		@Override
		public void onDeviceConfigStateChange(LsDeviceInfo lsDevice, DeviceConfigState setState, int isSuccess) {
			
			if(lsDevice==null) {
				printLogMessage(getGeneralLogInfo(null, "failed to callback device config results....", ActionEvent.Warning_Message, null, true));
				return;
			}
			// This path runs on the worker's thread, not the handler thread. It reports success as
			// setState == CONFIG_SUCCESS together with the raw isSuccess code, then clears the
			// worker and removes its entry so the device counts as finished.
			PairCallback mCallback = getPairCallback(lsDevice.getMacAddress());
			if(mCallback==null) {
				printLogMessage(getPrintLogInfo("failed to callback config results,is null...", 1));
				return;
			}
			mCallback.onWifiPasswordConfigResults(lsDevice, setState==DeviceConfigState.CONFIG_SUCCESS, isSuccess);
			
			removePairCallback(lsDevice.getMacAddress());
			IBaseDeviceWorker pairWorker = getDevicePairWorker(lsDevice.getMacAddress());
			if(pairWorker!=null) pairWorker.clearWorkerHandler();
			pairingDeviceMap.remove(lsDevice.getMacAddress());
			
			// The status returns to FREE only when no other device is still being handled.
			if(pairingDeviceMap==null||pairingDeviceMap.size()==0) {
				setDeviceManagerStatus(ManagerStatus.FREE,"on paired results");
			}
		}

		@Override
		public void onDeviceSettingInfoUpdateResults(String deviceMac, DeviceConfigInfoType type, int isSuccess) {
			
			// Only CLEAR_USER_RECORDS and UPDATE_DEVICE_UNIT reach the caller. Any other type
			// still ends the session: the callback is removed and the worker is cleared and
			// dropped.
			PairCallback mCallback = getPairCallback(deviceMac);
			if(mCallback!=null) {
				if(DeviceConfigInfoType.CLEAR_USER_RECORDS==type) {
					mCallback.onClearUserRecordsStateChange(deviceMac, isSuccess);
				} else if(DeviceConfigInfoType.UPDATE_DEVICE_UNIT==type) {
					mCallback.onDeviceUnitUpdateStateChange(deviceMac, isSuccess);
				}
				
				removePairCallback(deviceMac);
				IBaseDeviceWorker pairWorker = getDevicePairWorker(deviceMac);
				if(pairWorker!=null) {
					pairWorker.clearWorkerHandler();
					pairingDeviceMap.remove(deviceMac);
				}
			
			}else {
				printLogMessage(getPrintLogInfo("failed to return paired results,is null...", 1));
			}
			
			if(pairingDeviceMap==null||pairingDeviceMap.size()==0) {
				setDeviceManagerStatus(ManagerStatus.FREE,"on paired results");
			}
		}
	  
  };


  /**
   * Runs on pairCentreThread and turns the arg1 code chosen by mDeviceCentreCallback back into the
   * matching PairCallback call.
   */
  private class DevicePairHandler extends Handler {
		
		public DevicePairHandler(Looper looper) {
			super(looper);
	 
		}
					
		/**
		 * The branches for 8 (pair result) and 22 (unbind result) end a session: each removes the
		 * callback and worker, then sets FREE when the map is empty. The other branches only pass
		 * information on and leave the session open.
		 */
		@Override
		public void handleMessage(Message msg) {
			
			if(msg==null){
				String logMsg = "faield to callback pairing message,obj is null...; msg=" + msg;
				printLogMessage(getGeneralLogInfo(null, logMsg, ActionEvent.Warning_Message, null, false));
				
			}else if(9==msg.arg1){
				
				HandlerMessage mHandlerMessage = (HandlerMessage)msg.obj;
				@SuppressWarnings("unchecked")
				List<DeviceUserInfo> deviceUserList = (List<DeviceUserInfo>)mHandlerMessage.getData();
				String mac = mHandlerMessage.getMacAddress();				
				PairCallback mCallback = getPairCallback(mac);
				if(mCallback!=null) {
					mCallback.onDiscoverUserInfo(mac, deviceUserList);
				}else{
					printLogMessage(getPrintLogInfo("failed to return user list,is null...", 1));
				}
			
			}else if(8==msg.arg1){
				
				// The cast assumes the worker passed a non-null LsDeviceInfo; getMacAddress() is
				// called on it without a check.
				LsDeviceInfo lsDevice = (LsDeviceInfo)msg.obj;
				int resultCode = msg.arg2;				
				PairCallback mCallback = getPairCallback(lsDevice.getMacAddress());
				if(mCallback!=null) {
					mCallback.onPairResults(lsDevice, resultCode);
					removePairCallback(lsDevice.getMacAddress());
					
					IBaseDeviceWorker pairWorker = getDevicePairWorker(lsDevice.getMacAddress());
					if(pairWorker!=null) {
						pairWorker.clearWorkerHandler();
						pairingDeviceMap.remove(lsDevice.getMacAddress());
					}
				}else {
					printLogMessage(getPrintLogInfo("failed to return paired results,is null...", 1));
				}
				
				// This check also runs when no callback was found, so a late result for an unknown
				// device can still set the status to FREE if nothing else is pending.
				if(pairingDeviceMap==null||pairingDeviceMap.size()==0) {
					setDeviceManagerStatus(ManagerStatus.FREE,"on paired results");
				}
			
			}else if(22==msg.arg1){
				
				LsDeviceInfo lsDevice = (LsDeviceInfo)msg.obj;
				int resultCode = msg.arg2;				
				PairCallback mCallback = getPairCallback(lsDevice.getMacAddress());
				if(mCallback!=null) {
					mCallback.onUnbindResults(lsDevice, resultCode);
					removePairCallback(lsDevice.getMacAddress());
					
					IBaseDeviceWorker pairWorker = getDevicePairWorker(lsDevice.getMacAddress());
					if(pairWorker!=null) {
						pairWorker.clearWorkerHandler();
						pairingDeviceMap.remove(lsDevice.getMacAddress());
					}
				}else {
					printLogMessage(getPrintLogInfo("failed to return paired results,is null...", 1));
				}
				
				if(pairingDeviceMap==null||pairingDeviceMap.size()==0) {
					setDeviceManagerStatus(ManagerStatus.FREE,"on paired results");
				}
			
			}else if(12==msg.arg1) {    
				HandlerMessage mHandlerMessage = (HandlerMessage)msg.obj;
				if(mHandlerMessage.getLsDevice()==null) return;
				PairCallback mCallback = getPairCallback(mHandlerMessage.getLsDevice().getMacAddress());
		  	// A missing callback ends this branch silently, unlike the other branches, which log a
		  	// warning.
		  	if(mCallback==null) return;
		  	mCallback.onDeviceConfigInfoSettingSuccess(mHandlerMessage.getLsDevice().getMacAddress(),mHandlerMessage.getUserInfoType());  
		  	
			}else if(20==msg.arg1){
				
				Bundle data = msg.getData();
				String deviceMac = data.getString("deviceMac");
				int cmd = data.getInt("pairingMode");
				// CMD_RANDOM_NUMBER is the fallback: if the int matches no OperationCommand value,
				// for example one added on the device side only, the caller is told
				// CMD_RANDOM_NUMBER.
				OperationCommand mCmd = OperationCommand.CMD_RANDOM_NUMBER;
				for (OperationCommand c : OperationCommand.values()) {
					if(c.getValue()==cmd){
						mCmd = c;
						break;
					}
				}
				PairCallback mCallback = getPairCallback(deviceMac);
				if(mCallback==null) {
					String logMsg = "failed to callback device's operation cmd,no callback...."+mCmd;
					printLogMessage(getGeneralLogInfo(deviceMac, logMsg, ActionEvent.Warning_Message, null, true));
					return;
				}
				mCallback.onDeviceOperationCommandUpdate(deviceMac, mCmd, null);
				
			}else if(21==msg.arg1){
				
				String deviceMac = (String)msg.obj;
				PairCallback mCallback = getPairCallback(deviceMac);
				if(mCallback==null) {
					String logMsg = "failed to callback device's operation cmd,no callback...."+OperationCommand.CMD_PAIRED_CONFIRM;
					printLogMessage(getGeneralLogInfo(null, logMsg, ActionEvent.Warning_Message, null, true));
					return;
				}
				
				// Pairing and unbind confirmations pass no extra data, so the third argument is
				// null in both branches.
				mCallback.onDeviceOperationCommandUpdate(deviceMac, OperationCommand.CMD_PAIRED_CONFIRM, null);

			}else if(23==msg.arg1){
				
				String deviceMac = (String)msg.obj;
				PairCallback mCallback = getPairCallback(deviceMac);
				if(mCallback==null) {
					String logMsg = "failed to callback device's operation cmd,no callback...."+OperationCommand.CMD_UNBIND_CONFIRM;
					printLogMessage(getGeneralLogInfo(null, logMsg, ActionEvent.Warning_Message, null, true));
					return;
				}
				
				mCallback.onDeviceOperationCommandUpdate(deviceMac, OperationCommand.CMD_UNBIND_CONFIRM, null);
			} 
		}
	  
  }

}
