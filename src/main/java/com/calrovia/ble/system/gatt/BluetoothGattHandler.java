/*
 * Manages one Bluetooth LE device connection by turning read, notification enable/disable, RSSI
 * and chunked write requests into BluetoothGattMessage entries that a BluetoothGattProcessor runs
 * in queue order. The processor reports each entry's outcome or timeout back through
 * mBluetoothGattEventListener. The mBluetoothGattCallback object receives the Android GATT
 * callbacks, removes the finished queue entry, updates the shared connection, characteristic and
 * service state, and forwards results to the post* hooks. init must run before any request method,
 * because the processor is created there. The handler's synchronized methods lock the handler
 * itself, while the callback's synchronized methods lock the anonymous callback object, so the two
 * groups do not exclude each other.
 */
package com.calrovia.ble.system.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.system.connect.BluetoothGattClient;
import com.calrovia.ble.system.gatt.common.BaseGattCallback;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.BluetoothGattUtils;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BluetoothUtils;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.ble.tools.PLogUtil;

import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Abstract base; concrete subclasses receive connection changes, discovered services, reads,
 * writes, notifications and timeouts through the post* hooks called from this class.
 */
public abstract class BluetoothGattHandler extends IBluetoothGattHandlerListener
{
	/**
	 * Only stores the address used to tag log entries; the event processor stays null until init
	 * is called.
	 */
	public BluetoothGattHandler(String sourceMac)
	{
		this.sourceMacAddress = sourceMac;
	}

	

	/**
	 * Completion listener handed to the processor in init. It decides which queue entries this
	 * class removes itself, and which are left for the GATT callbacks to remove.
	 */
	private IBluetoothGattEventListener mBluetoothGattEventListener = new IBluetoothGattEventListener()
	{
		@Override
		public void onBluetoothGattEventProcessResult(BluetoothGattMessage bluetoothGattMessage, boolean processResult)
		{
			// A failed step is dropped and the next entry is started, so a single failure does not
			// leave the rest of the batch waiting.
			if (processResult == false)
			{
				mGattEventProcessor.removeBluetoothEvent(bluetoothGattMessage);
				handleNextBluetoothGattEvent();
				return;
			}

			// On success, only the *_DONE markers that close a batch are removed and reported
			// here. Real read and descriptor-write entries are removed later by
			// onCharacteristicRead and onDescriptorWrite when the device answers.
			if (bluetoothGattMessage != null)
			{
				UUID characteristic = bluetoothGattMessage.getCharacteristicUUID();
				UUID service = bluetoothGattMessage.getCharacteristicServiceUUID();

				if (CharacteristicStatus.DISABLE_DONE == bluetoothGattMessage.getAction())
				{
					mGattEventProcessor.removeBluetoothEvent(bluetoothGattMessage);
					callbackCharacteristicStatusChange(CharacteristicStatus.DISABLE_DONE, service, characteristic);
				} else if (CharacteristicStatus.ENABLE_DONE == bluetoothGattMessage.getAction())
				{
					mGattEventProcessor.removeBluetoothEvent(bluetoothGattMessage);
					callbackCharacteristicStatusChange(CharacteristicStatus.ENABLE_DONE, service, characteristic);
				} else if (CharacteristicStatus.READ_DONE == bluetoothGattMessage.getAction())
				{
					mGattEventProcessor.removeBluetoothEvent(bluetoothGattMessage);
					callbackCharacteristicStatusChange(CharacteristicStatus.READ_DONE, service, characteristic);
				} 
			}

		}

		// The entry is removed before the matching timeout hook is posted, so the queue no longer
		// waits on it. Timed-out RSSI reads and *_DONE markers match none of the branches and are
		// only removed.
		@Override
		public void onBluetoothGattEventProcessTimeout(BluetoothGattMessage bluetoothGattMessage)
		{
			if (bluetoothGattMessage == null)
				return;
			mGattEventProcessor.removeBluetoothEvent(bluetoothGattMessage);
			if (CharacteristicStatus.READ_CHARACTERISTIC == bluetoothGattMessage.getAction())
			{
				postReadCharacteristicTimeout(bluetoothGattMessage);
			} else if (CharacteristicStatus.WRITE_CHARACTERISTIC == bluetoothGattMessage.getAction())
			{
				postWriteCharacteristicTimeout(bluetoothGattMessage);
			} else if (CharacteristicStatus.ENABLE_CHARACTERISTIC == bluetoothGattMessage.getAction())
			{
				postEnableCharacteristicTimeout(bluetoothGattMessage);
			} else if (CharacteristicStatus.DISABLE_CHARACTERISTIC == bluetoothGattMessage.getAction())
			{
				postDisableCharacteristicTimeout(bluetoothGattMessage);
			}
		}

	};

	/**
	 * Must be called before readCharacteristic, enableCharacteristic, disableCharacteristic,
	 * writeResponsePackage and the GATT callbacks, which use mGattEventProcessor without a null
	 * check.
	 */
	protected void init(IBaseDeviceWorker worker)
	{
		this.mGattEventProcessor = new BluetoothGattProcessor(worker, mBluetoothGattEventListener);
	}
	/******************************** 发送GATT请求 **********************************************/

	public void setEventTimeout(long timeout)
	{
		// Before init the timeout is silently ignored rather than stored.
		if (mGattEventProcessor != null)
			this.mGattEventProcessor.setEventTimeout(timeout);
	}
	
	/**
	 * Queues a READ_RSSI entry and starts the processor only in the CONNECTED_SUCCESS or
	 * CONNECTED_GATT state; in any other state it only logs. The answer arrives in
	 * onReadRemoteRssi, which removes this entry and starts the next one.
	 */
	protected synchronized void readRemoteDeviceRssi()
	{
		if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState || DeviceConnectState.CONNECTED_GATT == mDeviceConnectState)
		{
			BluetoothGattMessage gattMsg = new BluetoothGattMessage(mBluetoothGatt);
			gattMsg.setAction(CharacteristicStatus.READ_RSSI);
			this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			this.mGattEventProcessor.handleBluetoothGattEvent();

		} else
		{
			printLogMessage(getPrintLogInfo("failed to read remote rssi value...device is not connected", 1));
		}
	}

	/**
	 * Builds one batch: a READ_CHARACTERISTIC entry per target, then a READ_DONE marker carrying
	 * the last target, then starts the processor. A null or empty list targets every read
	 * characteristic of the discovered service. Example: for ["a","b"] where only "b" is found,
	 * one read plus the marker is queued and true is returned; if neither is found, nothing is
	 * queued and false is returned.
	 */
	protected synchronized boolean readCharacteristic(List<String> characteristics)
	{
		if (this.mDeviceGattService == null || this.mDeviceGattService.isExistSupportedReadCharacteristic() == false)
		{
			printLogMessage(getSupperLogInfo(this.sourceMacAddress, "failed to read characteristic,unsupported...",
					ActionEvent.Read_Character, null, false));
			return false;
		}
		// Set before queuing so that the later READ_DONE differs from the stored status and passes
		// the duplicate check in callbackCharacteristicStatusChange.
		this.mCharacteristicStatus = CharacteristicStatus.READ_CHARACTERISTIC;
		boolean isReadTask = true;
		if (characteristics == null || characteristics.size() == 0)
		{
			BluetoothGattMessage gattMsg = null;
			BluetoothGattCharacteristic characteristic = null;
			for (BluetoothGattCharacteristic tmpCharacteristic : this.mDeviceGattService.getReadCharacteristics())
			{
				characteristic = tmpCharacteristic;
				gattMsg = new BluetoothGattMessage(mBluetoothGatt);
				gattMsg.setCharacteristic(characteristic);
				gattMsg.setAction(CharacteristicStatus.READ_CHARACTERISTIC);
				this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			}
			// The marker is appended after all reads, so the listener only reports READ_DONE once
			// the processor reaches it, after every earlier read in the batch.
			gattMsg = new BluetoothGattMessage(mBluetoothGatt);
			gattMsg.setAction(CharacteristicStatus.READ_DONE);
			gattMsg.setCharacteristic(characteristic);
			this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			this.mGattEventProcessor.handleBluetoothGattEvent();
		} else
		{
			BluetoothGattMessage gattMsg = null;
			BluetoothGattCharacteristic characteristic = null;
			int readCount = 0;
			for (String item : characteristics)
			{
				// Names are resolved against the service's read characteristics; names that are
				// not found are skipped without failing the whole call.
				characteristic = BluetoothGattUtils.getCharacteristic(item, this.mDeviceGattService.getReadCharacteristics());
				if (characteristic != null)
				{
					readCount++;
					gattMsg = new BluetoothGattMessage(mBluetoothGatt);
					gattMsg.setCharacteristic(characteristic);
					gattMsg.setAction(CharacteristicStatus.READ_CHARACTERISTIC);
					this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
				}
			}

			if (readCount > 0)
			{
				gattMsg = new BluetoothGattMessage(mBluetoothGatt);
				gattMsg.setAction(CharacteristicStatus.READ_DONE);
				gattMsg.setCharacteristic(characteristic);
				this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
				this.mGattEventProcessor.handleBluetoothGattEvent();
			} else
			{
				isReadTask = false;
			}
		}
		if (isReadTask == false)
		{
			String warnMsg = String.format("failed to disable characteristic:%s; from{%s}", characteristics, this.mDeviceGattService.getReadCharacteristics());
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress, warnMsg, ActionEvent.Warning_Message, null, true));
		}
		return isReadTask;
	}

	/**
	 * Same batching as readCharacteristic, using DISABLE_CHARACTERISTIC entries closed by a
	 * DISABLE_DONE marker. The names are resolved against lsEnableCharacteristics rather than the
	 * read list.
	 */
	protected synchronized boolean disableCharacteristic(List<String> characteristics, Queue<BluetoothGattCharacteristic> lsEnableCharacteristics)
	{
		if (this.mDeviceGattService == null || this.mDeviceGattService.isExistSupportedEnableCharacteristic() == false)
		{
			printLogMessage(getSupperLogInfo(this.sourceMacAddress, "failed to disable characteristic,unsupported...",
					ActionEvent.Close_Character, null, false));
			return false;
		}
		// A null or empty caller queue falls back to the service's own enable-capable
		// characteristics, so the caller can narrow the search set or leave it to the service.
		if (lsEnableCharacteristics == null || lsEnableCharacteristics.size() == 0)
		{
			lsEnableCharacteristics = this.mDeviceGattService.getEnableCharacteristics();
		}
		// Resetting the status to the in-progress action lets the coming DISABLE_DONE be posted
		// even if an earlier disable batch already left DISABLE_DONE stored.
		this.mCharacteristicStatus = CharacteristicStatus.DISABLE_CHARACTERISTIC;
		boolean isEnableTask = true;
		if (characteristics == null || characteristics.size() == 0)
		{
			BluetoothGattMessage gattMsg = null;
			BluetoothGattCharacteristic characteristic = null;
			for (BluetoothGattCharacteristic tmpCharacteristic : lsEnableCharacteristics)
			{
				characteristic = tmpCharacteristic;
				gattMsg = new BluetoothGattMessage(mBluetoothGatt);
				gattMsg.setCharacteristic(characteristic);
				gattMsg.setAction(CharacteristicStatus.DISABLE_CHARACTERISTIC);
				this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			}
			gattMsg = new BluetoothGattMessage(mBluetoothGatt);
			gattMsg.setAction(CharacteristicStatus.DISABLE_DONE);
			gattMsg.setCharacteristic(characteristic);
			this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			this.mGattEventProcessor.handleBluetoothGattEvent();

		} else
		{
			BluetoothGattMessage gattMsg = null;
			BluetoothGattCharacteristic characteristic = null;
			int enableCount = 0;
			for (String item : characteristics)
			{
				// Each name is looked up in the chosen queue; enableCount counts only the names
				// that were found, and it alone decides whether a marker is queued.
				characteristic = BluetoothGattUtils.getCharacteristic(item, lsEnableCharacteristics);
				if (characteristic != null)
				{
					enableCount++;
					gattMsg = new BluetoothGattMessage(mBluetoothGatt);
					gattMsg.setCharacteristic(characteristic);
					gattMsg.setAction(CharacteristicStatus.DISABLE_CHARACTERISTIC);
					this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
				}
			}

			if (enableCount > 0)
			{
				gattMsg = new BluetoothGattMessage(mBluetoothGatt);
				gattMsg.setAction(CharacteristicStatus.DISABLE_DONE);
				gattMsg.setCharacteristic(characteristic);
				this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
				this.mGattEventProcessor.handleBluetoothGattEvent();
			} else
			{
				isEnableTask = false;
			}
		}
		if (isEnableTask == false)
		{
			String warnMsg = String.format("failed to disable characteristic:%s; from{%s}", characteristics, lsEnableCharacteristics);
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress, warnMsg, ActionEvent.Warning_Message, null, true));
		}
		return isEnableTask;
	}

	/**
	 * Mirror of disableCharacteristic, using ENABLE_CHARACTERISTIC entries and an ENABLE_DONE
	 * marker. It has the same fallback to the service's enable list and the same false result when
	 * no name matches.
	 */
	protected synchronized boolean enableCharacteristic(List<String> characteristics, Queue<BluetoothGattCharacteristic> lsEnableCharacteristics)
	{
		if (this.mDeviceGattService == null || this.mDeviceGattService.isExistSupportedEnableCharacteristic() == false)
		{
			printLogMessage(getSupperLogInfo(this.sourceMacAddress, "failed to enable characteristic,unsupported...",
					ActionEvent.Enable_Character, null, false));
			return false;
		}
		if (lsEnableCharacteristics == null || lsEnableCharacteristics.size() == 0)
		{
			lsEnableCharacteristics = this.mDeviceGattService.getEnableCharacteristics();
		}
		this.mCharacteristicStatus = CharacteristicStatus.ENABLE_CHARACTERISTIC;
		boolean isEnableTask = true;
		if (characteristics == null || characteristics.size() == 0)
		{
			BluetoothGattMessage gattMsg = null;
			BluetoothGattCharacteristic characteristic = null;
			for (BluetoothGattCharacteristic tmpCharacteristic : lsEnableCharacteristics)
			{
				characteristic = tmpCharacteristic;
				gattMsg = new BluetoothGattMessage(mBluetoothGatt);
				gattMsg.setCharacteristic(characteristic);
				gattMsg.setAction(CharacteristicStatus.ENABLE_CHARACTERISTIC);
				this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			}
			gattMsg = new BluetoothGattMessage(mBluetoothGatt);
			gattMsg.setAction(CharacteristicStatus.ENABLE_DONE);
			gattMsg.setCharacteristic(characteristic);
			this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
			this.mGattEventProcessor.handleBluetoothGattEvent();

		} else
		{
			BluetoothGattMessage gattMsg = null;
			BluetoothGattCharacteristic characteristic = null;
			int enableCount = 0;
			for (String item : characteristics)
			{
				characteristic = BluetoothGattUtils.getCharacteristic(item, lsEnableCharacteristics);
				if (characteristic != null)
				{
					enableCount++;
					gattMsg = new BluetoothGattMessage(mBluetoothGatt);
					gattMsg.setCharacteristic(characteristic);
					gattMsg.setAction(CharacteristicStatus.ENABLE_CHARACTERISTIC);
					this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
				}
			}

			if (enableCount > 0)
			{
				gattMsg = new BluetoothGattMessage(mBluetoothGatt);
				gattMsg.setAction(CharacteristicStatus.ENABLE_DONE);
				gattMsg.setCharacteristic(characteristic);
				this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
				this.mGattEventProcessor.handleBluetoothGattEvent();
			} else
			{
				isEnableTask = false;
			}
		}
		if (isEnableTask == false)
		{
			String warnMsg = String.format("failed to enable characteristic:%s; from{%s}", characteristics, lsEnableCharacteristics);
			printLogMessage(getGeneralLogInfo(this.sourceMacAddress, warnMsg, ActionEvent.Warning_Message, null, true));
		}
		return isEnableTask;
	}

	/**
	 * Asks the processor to start the next queued entry; it is a no-op before init.
	 */
	protected synchronized void handleNextBluetoothGattEvent()
	{
		if (this.mGattEventProcessor != null)
		{
			this.mGattEventProcessor.handleBluetoothGattEvent();
		}
	}
 
	/**
	 * With isRemoveEvent false this only peeks at the head entry, which is how onDescriptorWrite
	 * inspects the queue without consuming it.
	 */
	protected synchronized BluetoothGattMessage getNextBluetoothGattEvent(boolean isRemoveEvent)
	{
		if (this.mGattEventProcessor == null)
			return null;
		return this.mGattEventProcessor.getNextGattAction(isRemoveEvent);
	}

	protected Queue<BluetoothGattMessage> getBluetoothGattEventQueue()
	{
		if (this.mGattEventProcessor == null)
			return null;
		return this.mGattEventProcessor.getAllBluetoothGattEvents();
	}

	/**
	 * Returns false only when init has not run; otherwise the queue is emptied and true is
	 * returned.
	 */
	protected boolean clearBluetoothGattEventQueue()
	{
		if (this.mGattEventProcessor == null)
			return false;
		this.mGattEventProcessor.clearBluetoothGattEventQueue();
		return true;
	}

	/**
	 * Splits response into 40-character pieces, each wrapped in a ResponsePacket inside a
	 * WRITE_CHARACTERISTIC entry. Example: a 95-character string gives packageNum 2 (characters
	 * 0–39 and 40–79) and remainIndex 15 (characters 80–94), so 3 entries are queued. Entries are
	 * only enqueued here; nothing in this method starts the processor.
	 */
	protected void writeResponsePackage(String response, java.util.UUID serviceUUID, java.util.UUID writeCharacter, int writeMode, PacketProfile cmdCode,ResponseType responseType, byte[] originData)
	{
		if (response == null || response.length() == 0)
		{
			return;
		}
		int n = 40;
		int packageNum = response.length() / n;
		int remainIndex = response.length() % n;
		BluetoothGattMessage gattMsg = null;

		for (int i = 0; i < packageNum; i++)
		{

			int beginIndex = i * 40;
			String subString = response.substring(beginIndex, beginIndex + 40);
			ResponsePacket packet = new ResponsePacket();
			packet.setCmdCode(cmdCode);
			packet.setResponseData(subString);
			packet.setServiceUUID(serviceUUID);
			packet.setWriteCharacter(writeCharacter);
			packet.setWriteMode(writeMode);
			packet.setResponseType(responseType);
            gattMsg = new BluetoothGattMessage(mBluetoothGatt, packet);
			gattMsg.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
			gattMsg.setTag(getWriteCharacteristicStatus());
			// Every piece gets the same logging permission, computed from the whole originData
			// rather than from the piece.
			gattMsg.setLogfilePermission(isEnableLogUpgradeFileAllData(writeCharacter, writeMode, originData));
			this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
		}
		if (remainIndex > 0)
		{
			String subString = response.substring(packageNum * 40);
			ResponsePacket packet = new ResponsePacket();
			packet.setCmdCode(cmdCode);
			packet.setServiceUUID(serviceUUID);
			packet.setResponseData(subString);
			packet.setWriteCharacter(writeCharacter);
			packet.setWriteMode(writeMode);
			packet.setResponseType(responseType);
			gattMsg = new BluetoothGattMessage(mBluetoothGatt, packet);
			gattMsg.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
			gattMsg.setTag(getWriteCharacteristicStatus());
			gattMsg.setLogfilePermission(isEnableLogUpgradeFileAllData(writeCharacter, writeMode, originData));
			this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
		}

	}

	/**
	 * Same 40-character chunking as the overload above, but each packet carries oid and sid
	 * instead of a PacketProfile command code.
	 */
	protected void writeResponsePackage(String response, java.util.UUID serviceUUID, java.util.UUID writeCharacter, int writeMode, int oid, int sid,ResponseType responseType, byte[] originData)
	{
		if (response == null || response.length() == 0)
		{
			return;
		}
		int n = 40;
		int packageNum = response.length() / n;
		int remainIndex = response.length() % n;
		BluetoothGattMessage gattMsg = null;

		for (int i = 0; i < packageNum; i++)
		{

			int beginIndex = i * 40;
			String subString = response.substring(beginIndex, beginIndex + 40);
			ResponsePacket packet = new ResponsePacket();
			packet.setOid(oid);
			packet.setSid(sid);
			packet.setResponseData(subString);
			packet.setServiceUUID(serviceUUID);
			packet.setWriteCharacter(writeCharacter);
			packet.setWriteMode(writeMode);
			packet.setResponseType(responseType);
			gattMsg = new BluetoothGattMessage(mBluetoothGatt, packet);
			gattMsg.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
			gattMsg.setTag(getWriteCharacteristicStatus());
			gattMsg.setLogfilePermission(isEnableLogUpgradeFileAllData(writeCharacter, writeMode, originData));
			this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
		}
		if (remainIndex > 0)
		{
			String subString = response.substring(packageNum * 40);
			ResponsePacket packet = new ResponsePacket();
			packet.setOid(oid);
			packet.setSid(sid);
			packet.setServiceUUID(serviceUUID);
			packet.setResponseData(subString);
			packet.setWriteCharacter(writeCharacter);
			packet.setWriteMode(writeMode);
			packet.setResponseType(responseType);
			gattMsg = new BluetoothGattMessage(mBluetoothGatt, packet);
			gattMsg.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
			gattMsg.setTag(getWriteCharacteristicStatus());
			gattMsg.setLogfilePermission(isEnableLogUpgradeFileAllData(writeCharacter, writeMode, originData));
			this.mGattEventProcessor.addBluetoothGattEvent(gattMsg);
		}

	}

	/**
	 * Posts only on a real change, so repeated disconnect callbacks, for example
	 * bluetoothOffHandle after the system already reported a disconnect, notify listeners once.
	 */
	private void callbackConnectStateChange(BluetoothGatt bluetoothGatt, DeviceConnectState newStatus, int errorCode, int newState)
	{
		if (newStatus == this.mDeviceConnectState)
			return;
		this.mDeviceConnectState = newStatus;
		this.postDeviceConnectStateChange(bluetoothGatt, newStatus, errorCode, newState);
	}

	/**
	 * Plain actions such as ENABLE_CHARACTERISTIC are always posted. A *_DONE action is posted
	 * only when it differs from mCharacteristicStatus, and is then stored. Example: after
	 * enableCharacteristic stores ENABLE_CHARACTERISTIC, the first ENABLE_DONE is posted and
	 * stored; a second ENABLE_DONE with no new enable call is suppressed.
	 */
	private void callbackCharacteristicStatusChange(CharacteristicStatus characteristicStatus, UUID service, UUID characteristic)
	{
		if (CharacteristicStatus.ENABLE_DONE != characteristicStatus && CharacteristicStatus.DISABLE_DONE != characteristicStatus && CharacteristicStatus.READ_DONE != characteristicStatus)
		{
			postCharacteristicActionStateChange(characteristicStatus, service, characteristic);
		} else
		{
			if (characteristicStatus == this.mCharacteristicStatus)
				return;
			printLogMessage(getSupperLogInfo(sourceMacAddress, "characteristic status change=" + characteristicStatus, ActionEvent.Callback_Message,
					null, true));
			this.mCharacteristicStatus = characteristicStatus;
			postCharacteristicActionStateChange(characteristicStatus, service, characteristic);
		}
	}

	

	

	private void handleConnectSuccessEvent(final BluetoothGatt gatt, int status, int newState)
	{
		// When a cancel was requested while connecting, the new link is cancelled and closed
		// through BluetoothGattClient, and no state change is posted.
		if (this.isCancelConnection)
		{
			BluetoothGattClient.getInstance().cancelConnection(gatt, mDeviceAddress, false);
			BluetoothGattClient.getInstance().closeGatt(mDeviceAddress, gatt, false);
			return;
		}
		// This flag is set on the first STATE_CONNECTED, so a repeated connected callback in the
		// same session does not post CONNECTED_GATT again. handleDisconnectEvent clears it.
		if (this.isServiceDiscovered)
		{
			printLogMessage(getAdvancedLogInfo(sourceMacAddress, "no permission to sent discover service request repeatedly...",
					ActionEvent.Warning_Message, null, true));
			return;
		}
		this.isServiceDiscovered = true;

		callbackConnectStateChange(gatt, DeviceConnectState.CONNECTED_GATT, status, newState);
	};

	private void handleDisconnectEvent(final BluetoothGatt gatt, int status, int newState)
	{
		// Pending queue entries are cancelled first, so no queued request runs against a link that
		// is already down.
		this.mGattEventProcessor.cancelAllBluetoothGattEvent();
		// 注意：回调顺寻
		this.abnormalDisconnectStatus = !this.isGattClose;
		isServiceDiscovered = false;
		postCancelConnectionRequest(DisconnectStatus.CLOSE);
		callbackConnectStateChange(gatt, DeviceConnectState.DISCONNECTED, status, newState);
	};

	/**
	 * Logs each discovered characteristic, labelled by group (Read, Write, Enable); it does
	 * nothing before services are discovered.
	 */
	private void logGattServiceInfo()
	{
		if (this.mDeviceGattService == null)
			return;


		String msg = null;
		for (BluetoothGattCharacteristic characteristic : this.mDeviceGattService.getReadCharacteristics())
		{
			msg = BluetoothGattUtils.formatBluetoothGattCharacteristic(characteristic, "Read");
			printLogMessage(getSupperLogInfo(sourceMacAddress, msg, ActionEvent.Gatt_Message, null, true));
		}
		for (BluetoothGattCharacteristic characteristic : this.mDeviceGattService.getWriteCharacteristics())
		{
			msg = BluetoothGattUtils.formatBluetoothGattCharacteristic(characteristic, "Write");
			printLogMessage(getSupperLogInfo(sourceMacAddress, msg, ActionEvent.Gatt_Message, null, true));
		}
		for (BluetoothGattCharacteristic characteristic : this.mDeviceGattService.getEnableCharacteristics())
		{
			msg = BluetoothGattUtils.formatBluetoothGattCharacteristic(characteristic, "Enable");
			printLogMessage(getSupperLogInfo(sourceMacAddress, msg, ActionEvent.Gatt_Message, null, true));
		}
	}
	/**********************************Util********************************************/
	public BluetoothGattMessage getCurrentBluetoothGattMessage()
	{
		// This is the entry the processor treats as in progress; the GATT callbacks pass it to
		// removeBluetoothEvent to mark it done.
		if (this.mGattEventProcessor != null)
			return this.mGattEventProcessor.getCurrentGattMessage();
		else
			return null;
	}
	/*
	*返回gatt命令列表中的上一条
	*/
	public BluetoothGattMessage getLastGattMsg()
	{
		if (this.mGattEventProcessor != null)
			return this.mGattEventProcessor.getLastGattMessage();
		else
			return null;
	}

	// GATT 连接相关
	protected LsDeviceInfo mDeviceInfo;
	/**
	 * Address passed to BluetoothGattClient for connection control, separate from
	 * sourceMacAddress, which tags log entries.
	 */
	protected String mDeviceAddress;
	protected String sourceMacAddress;
	protected BluetoothGatt mBluetoothGatt;
	/**
	 * Volatile because these cancel and close flags are written from outside the GATT callback
	 * thread and read inside the callbacks.
	 */
	protected volatile boolean isCancelConnection;
	protected volatile boolean isGattClose;
	protected boolean isServiceDiscovered;
	/**
	 * Built in onServicesDiscovered; the read, enable and disable requests refuse to run while it
	 * is null.
	 */
	protected LSDeviceGattService mDeviceGattService;
	/**
	 * Cleared whenever a notification with non-empty data arrives.
	 */
	protected boolean isNeedRefershGattService;
	/**
	 * Last characteristic action stored by the request methods or by
	 * callbackCharacteristicStatusChange; it is the baseline for suppressing duplicate *_DONE
	 * reports.
	 */
	protected CharacteristicStatus mCharacteristicStatus;
	/**
	 * Only changed through callbackConnectStateChange, which skips posting when the value would
	 * stay the same.
	 */
	protected DeviceConnectState mDeviceConnectState;
	protected boolean abnormalDisconnectStatus;

	// GATT 回调处理
	private BluetoothGattProcessor mGattEventProcessor;
	/**
	 * The gatt reported at creation time; onConnectionStateChange compares it with the callback's
	 * gatt and logs an exception entry when they differ.
	 */
	protected BluetoothGatt mCreateBluetoothGatt;
	/**
	 * Bridges Android GATT callbacks into the queue and the post* hooks. Each callback that
	 * answers a queued request removes the current entry before reporting.
	 */
	protected final BaseGattCallback mBluetoothGattCallback = new BaseGattCallback()
	{
		public void onBluetoothGattConnection(BluetoothGatt bluetoothGatt, String macAddress)
		{
			mCreateBluetoothGatt = bluetoothGatt;
			postBluetoothGattCreated(bluetoothGatt);
		};

		public void onConnectionRequest(String macAddress)
		{
			postConnectionRequest(macAddress);
		};

		public void onReconnectRequest(String macAddress)
		{
			postDeviceReconnectRequest(macAddress);
		};

		// Callbacks without a device address are ignored entirely. mBluetoothGatt is updated
		// before dispatch, so later queue entries are built on the latest gatt. States other than
		// connected or disconnected are only logged.
		public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			PLogUtil.e("BluetoothGatthandler onConnectionStateChange","Thread:" + Thread.currentThread().getName() + " gatt:"+gatt+" status:"+status+" newState:"+newState);
			if (gatt == null || gatt.getDevice() == null || gatt.getDevice().getAddress() == null)
				return;
			mBluetoothGatt = gatt;
			String formatMessage = BluetoothUtils.formatConnectStateMsg(gatt, status, newState, gatt.getDevice().getAddress());
			printLogMessage(getSupperLogInfo(sourceMacAddress, formatMessage, ActionEvent.Connect_State_Change, null, true));
			if(mCreateBluetoothGatt != null && !mCreateBluetoothGatt.equals(gatt)){
				printLogMessage(getGeneralLogInfo(sourceMacAddress, "gatt exception", ActionEvent.Program_Exception, null, true));
			}
			if (newState == BluetoothGatt.STATE_CONNECTED)
			{
				handleConnectSuccessEvent(gatt, status, newState);

			} else if (newState == BluetoothGatt.STATE_DISCONNECTED)
			{
				handleDisconnectEvent(gatt, status, newState);
			}
		};

		public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			// On failure, listeners get the status with a null service, and mDeviceGattService
			// keeps its previous value.
			if (gatt == null || status != BluetoothGatt.GATT_SUCCESS)
			{
				postGattServiceDiscovered(gatt, status, null);
				return;
			}
			mBluetoothGatt = gatt;
			BluetoothGattHandler.this.mDeviceGattService = new LSDeviceGattService(gatt.getServices());
			logGattServiceInfo();
			// 服务信息异常
			if (BluetoothGattHandler.this.mDeviceGattService.isDiscoveredSucceed() == false)
			{
                postGattServiceDiscovered(gatt, status, mDeviceGattService);
			} else
			{
				String serviceLogMessage = String.format("service{%s}; status=%s", BluetoothGattHandler.this.mDeviceGattService
						.getGattServices(), status);
				BleReportCentre.getInstance().addActionEventLog(BluetoothGattHandler.this.sourceMacAddress, ActionEvent.Discover_Service, true, serviceLogMessage,
						null);
				// 服务发现成功之后,可以开始下一次的发现服务
				BluetoothGattClient.getInstance().onNextConnectNotify(BluetoothGattHandler.this.mDeviceAddress);
				postGattServiceDiscovered(gatt, status, mDeviceGattService);
			}
		};

		// 接收到返回可以特征值数据
		public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			UUID service = null;
			UUID characteristicUUID = null;
			byte[] data = null;
			try
			{
				// The current entry is removed before the value is parsed, so a parsing exception
				// does not leave it in the queue. The finally block posts whatever was extracted,
				// so listeners get null fields if getValue or getService throws.
				mGattEventProcessor.removeBluetoothEvent(getCurrentBluetoothGattMessage());

				data = characteristic.getValue();
				characteristicUUID = characteristic.getUuid();
				service = characteristic.getService().getUuid();
				String readMessage = String.format("onRead=%s; length=%s; from=%s[%s]; status=%s", DataUtils
						.byte2hex(data), data.length, BluetoothUtils.getSimpleUUID(service), BluetoothUtils.getSimpleUUID(characteristicUUID),
						status);
				printLogMessage(getSupperLogInfo(sourceMacAddress, readMessage, ActionEvent.Read_Character, null, true));

			} catch (Exception ex)
			{
				ex.printStackTrace();
				String readMessage = "failed to read characteristic,excepetion >> " + ex.toString() + " ; data=" + DataUtils.byte2hex(data)+" characteristicName:"+characteristicUUID;
				printLogMessage(getSupperLogInfo(sourceMacAddress, readMessage, ActionEvent.Read_Character, null, true));
			} finally
			{
				postCharacteristicRead(service, characteristicUUID, data);
			}
		};

		// 接收的特征值数据有新数据了
		public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{

			// Notifications are not queue entries, so nothing is removed here. Null data is never
			// posted; an empty array is logged as a failure but still posted, because the finally
			// block checks only for null.
			byte[] data = null;
			UUID characterId = null;
			UUID serviceId = null;
			try
			{
				data = characteristic.getValue();
				characterId = characteristic.getUuid();
				serviceId = characteristic.getService().getUuid();
				if (data == null || data.length == 0)
				{
					printLogMessage(getGeneralLogInfo(sourceMacAddress, "failed to get characteristic data....", ActionEvent.Gatt_Message, null, true));
				} else
				{
					isNeedRefershGattService = false;
					String receiveData = DataUtils.byte2hex(data);
					BleDebugLogger.printMessage(this, String.format("onChanged=%s; length=%s; from=%s", receiveData, data.length,
							BluetoothUtils.getSimpleUUID(characterId)), 3);
					// The full received hex string goes to the report centre only when
					// isEnableLogUpgradeFileAllData allows it; 0 is passed as the write mode for
					// received data.
					if (isEnableLogUpgradeFileAllData(characterId, 0, data) == true)
					{
						BleReportCentre.getInstance().addActionEventLog(BluetoothGattHandler.this.sourceMacAddress, ActionEvent.Receive_Data, true, receiveData,
								BluetoothUtils.getSimpleUUID(characterId));
					}
				}

			} catch (Exception ex)
			{
				ex.printStackTrace();
				String readMessage = "failed to get characteristic data,has exception >> " + ex.toString();
				printLogMessage(getGeneralLogInfo(sourceMacAddress, readMessage, ActionEvent.Gatt_Message, null, true));
			} finally
			{
				if (data != null)
					postCharacteristicChange(serviceId, characterId, data);
			}

		};

		// GATT 写描述符回调通知
		public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			// The action is read before the entry is removed, because afterwards
			// getCurrentBluetoothGattMessage may return a different entry.
			CharacteristicStatus currentAction = CharacteristicStatus.UNKNOWN;
			if (getCurrentBluetoothGattMessage() != null)
				currentAction = getCurrentBluetoothGattMessage().getAction();
			BluetoothGattHandler.this.mGattEventProcessor.removeBluetoothEvent(getCurrentBluetoothGattMessage());
			try
			{
				UUID serviceUUID = descriptor.getCharacteristic().getService().getUuid();
				UUID characrisiticUUID = descriptor.getCharacteristic().getUuid();
				String message = String.format("characteristic=%s[%s]; action=%s; status=%s", BluetoothUtils
						.getSimpleUUID(serviceUUID), BluetoothUtils.getSimpleUUID(characrisiticUUID), currentAction.name(), status);
				PLogUtil.e("notify================>"+message);
				printLogMessage(getSupperLogInfo(sourceMacAddress, message, ActionEvent.Gatt_Message, null, true));
				// ENABLE_CHARACTERISTIC and DISABLE_CHARACTERISTIC are plain actions, so every
				// confirmed descriptor write is posted without the *_DONE duplicate check.
				callbackCharacteristicStatusChange(currentAction, serviceUUID, characrisiticUUID);
			} catch (Exception ex)
			{
				String readMessage = "on descriptor write has exception >>" + ex.toString();
				PLogUtil.e("notify================>"+readMessage);
				printLogMessage(getSupperLogInfo(sourceMacAddress, readMessage, ActionEvent.Program_Exception, null, true));
			} finally
			{
				// The next entry is peeked without being removed, and is started from the finally
				// block so that an exception while logging still advances the queue.
				BluetoothGattMessage gattEvent = getNextBluetoothGattEvent(false);
				if (gattEvent != null && (CharacteristicStatus.READ_CHARACTERISTIC != gattEvent.getAction() || CharacteristicStatus.WRITE_CHARACTERISTIC != gattEvent
						.getAction()))
				{

					handleNextBluetoothGattEvent();
				}
			}

		};

		// GATT 写特征回调通知
		public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{

			byte[] data = null;
			UUID characterId = null;
			UUID serviceId = null;
			// The response type is captured before removal for the same reason as in
			// onDescriptorWrite: the current entry changes once it is removed.
			ResponseType responseType = ResponseType.UNKNOWN;
			try
			{
				if (getCurrentBluetoothGattMessage() != null && getCurrentBluetoothGattMessage().getDataPacket() != null)
					responseType = getCurrentBluetoothGattMessage().getDataPacket().getResponseType();

				BluetoothGattHandler.this.mGattEventProcessor.removeBluetoothEvent(getCurrentBluetoothGattMessage());
				String writeMessage = "write success with status >> " + getCurrentStatus() + "; data=" + DataUtils.byte2hexString(null);
				printLogMessage(getPrintLogInfo(writeMessage, 3));
				data = characteristic.getValue();
				characterId = characteristic.getUuid();
				serviceId = characteristic.getService().getUuid();
			}

			catch (Exception ex)
			{
				ex.printStackTrace();
				String readMessage = "faield to parse write characteristic callback,has exception >> " + ex.toString();
				printLogMessage(getGeneralLogInfo(sourceMacAddress, readMessage, ActionEvent.Write_Response, null, true));
			} finally
			{
				// Always posted, even after an exception, in which case the ids and data stay
				// null.
				postCharacteristicWrite(serviceId, characterId, data, responseType);
			}

		};

		public synchronized void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
		{
			// The RSSI entry is removed and the next entry started before logging. The rssi value
			// is only logged, not posted to any hook.
			mGattEventProcessor.removeBluetoothEvent(getCurrentBluetoothGattMessage());
			mGattEventProcessor.handleBluetoothGattEvent();
			String deviceAddress = sourceMacAddress;
			if (gatt != null && gatt.getDevice() != null)
			{
				deviceAddress = gatt.getDevice().getAddress();
			}
			String message = "rssi=" + rssi + "from[" + deviceAddress + "]";
			printLogMessage(getGeneralLogInfo(deviceAddress, message, ActionEvent.Operating_Msg, null, true));
		};

	};

	//处理  mBluetoothGattCallback没法处理的特别情况，通过外部调用的方式进行处理
	public void bluetoothOffHandle() {
		// Simulates a disconnect through the normal callback path with status 0. If mBluetoothGatt
		// is still null, the callback returns early and no state changes.
		printLogMessage(getGeneralLogInfo(sourceMacAddress, "bluetooth off handle", ActionEvent.Connect_State_Change, null, true));
		mBluetoothGattCallback.onConnectionStateChange(mBluetoothGatt, 0, BluetoothGatt.STATE_DISCONNECTED);
	}

	public LSDeviceGattService getmDeviceGattService() {
		// Stays null until onServicesDiscovered has seen GATT_SUCCESS. After that it is set even
		// when isDiscoveredSucceed reports a problem.
		return mDeviceGattService;
	}
}
