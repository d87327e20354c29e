/*
 * Declares, without implementing, what a concrete subclass of the base business centre must do to
 * push commands and settings to Bluetooth devices and hand received data back to the client.
 * Listeners, weight user info and packet parsers are addressed by device mac address, while pushes
 * are addressed by device id and report through a BasePushListener. Connection-state changes come
 * in from system broadcasts through their own method. Stored settings are removed either by info
 * type, user id and mac, or by info type alone according to pairing mode.
 */
package com.calrovia.ble.business.push;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.BasePushListener;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.business.IBaseBusinessCentre;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.push.msg.BasePushMessage;

/**
 * 设备数据读取业务，读取数据后回调到client端
 *
 */
public abstract class IMessagePushBusiness extends IBaseBusinessCentre {

	/**
	 * Package-private, so only classes in this package can read them; the codes 0x01 to 0x05 are
	 * all distinct, so a receiver can branch on the code alone.
	 */
	final int MSG_MESSAGE_TIME_OUT = 0x01; 
	final int MSG_PUSH_COMMANDS = 0x02; 
	final int MSG_ON_WRITE_SUCCESS = 0x03; 
	final int MSG_ON_WRITE_FAILURE = 0x04; 
	final int MSG_DEVICE_CONFIG_INFO = 0x05;
	
	
	/**
	 * Keys for mac, data, command version, push command code and error code; all five strings
	 * differ, so values put under them in one keyed container never overwrite each other.
	 */
	final String KEY_MACADDRESS = "mac";
	final String KEY_DATA  = "data";
	final String KEY_CMD_VERSION  = "cmdVersion";
	final String KEY_PUSH_COMMAND_CODE  = "pushCmd";
	final String KEY_ERROR_CODE  = "errorCode";
	
	/**
	 * The text of each key matches its constant's own name, and the four keys name the kinds of
	 * stored setting the push business handles.
	 */
	final String KEY_PEDOMETER_USER_INFO = "PEDOMETER_USER_INFO";
	final String KEY_PEDOMETER_ALARM_CLOCK = "PEDOMETER_ALARM_CLOCK";
	final String KEY_WEIGHT_USER_INFO = "WEIGHT_USER_INFO";
	final String KEY_VIBRATION_VOICE= "VIBRATION_VOICE";
	
	
	public IMessagePushBusiness(){
		
	}
	
	/***
	 * 获取数据读取中心的回调
	 */
	public abstract IDeviceBusinessListener getPushCentreCallback();
	

	/***
     * 注册数据读取中心回调
	 * @param deviceMac 设备mac地址
     * @param listener
     */
    public abstract void   registerPushCentreListener(String deviceMac,INewPushMessageListener listener);
  
    /***
     * 移除数据读取中心回调
	 * @param deviceMac 设备mac地址
     */
    public abstract void unregisterPushCentreLisener(String deviceMac);

    /***
     * 设置体重用户信息
     * */
	public abstract boolean setWeightUserInfo(WeightUserInfo weightUserinfo);


    /***
     * 创建判断数据包是否开始接收的解析器，如收到启动命令后，则开始接收数据包到数据包解析器中
     * @param macAddress
     */
    public abstract void createDataPacketParser(String macAddress);
    
    
    /*****
     * update device connect state from system broad cast
     * @param device 蓝牙设备
     * @param connectState 连接状态
     */
	public abstract void updateDeviceConnectionStateFromBroadcast(BluetoothDevice device, DeviceConnectState connectState);
    
    
    /***
     * 推送信息结果通知
     * @param deviceId 设备id
     * @param message 推送的消息
     * @param listener  推送命令回调接口
     */
	public abstract void sendPushMessageNotify(String deviceId,BasePushMessage message,final BasePushListener listener);  
	
    /***
     * 获取计算用户体重的用户信息
     * */
    public abstract WeightUserInfo getWeightUserInfo(String macAddress); 	
    
    /***
     * 从本地设置中移除某设置
     * */
    public abstract void removeSingleProtocolUserInfo(ProductUserInfoType infoType, String userId, String macAddress); 
    
	/**
	 * 按配对模式清除设置信息
	 * */
	public abstract void removeSettingInfoWithPairMode(ProductUserInfoType infoType); 
}
