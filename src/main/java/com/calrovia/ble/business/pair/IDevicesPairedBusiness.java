package com.calrovia.ble.business.pair;

import com.calrovia.ble.PairCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.UnbindResultsStatus;
import com.calrovia.ble.business.IBaseBusinessCentre;

/**
 * 设备配对业务接口类
 */
public abstract class IDevicesPairedBusiness extends IBaseBusinessCentre {

	/** 配对结果 - 连接失败*/
    final int PAIR_FAILURE = -1;
    /** 配对结果--连接成功 */
    final int PAIR_SUCCESS = 0; 
    
    
    /** 消息枚举  -- 配对回调 */
    final int MSG_CALL_BACK_PAIRED_RESULTS = 0x08;
    /** 消息枚举  -- 判断设备是否注册 */
    final int MSG_CALL_BACK_DEVICE_USER_LIST = 0x09;
    /** 消息枚举  -- 返回注册结果 */
    final int MSG_CALL_BACK_USER_INFO_WRITE_SUCCESS = 0x0C;
    /** 消息枚举  -- 返回配对随机数 */
    final int MSG_CALL_BACK_PAIRING_QUREST_RANDOM = 20;
    /** 消息枚举  -- 返回配对校验结果 */
    final int MSG_CALL_BACK_PAIRING_QUREST_CONFIRM= 21;
    /** 消息枚举  -- 返回解绑结果 */
    final int MSG_CALL_BACK_UNBIND_RESULTS= 22;
    /** 消息枚举  -- 返回解绑校验结果 */
    final int MSG_CALL_BACK_UNBIND_QUREST_CONFIRM= 23; 

    
    /**
     * These keys are final instance fields, not static, with no access modifier, so every object
     * carries the same value and only classes in this package can reach them. The code that stores
     * an entry and the code that reads it must use the identical string.
     */
    final String KEY_DEVICE_PAIRING_MAC = "deviceMac";
    final String KEY_DEVICE_PAIRING_MODE = "pairingMode";
    
    /**
     * Does no setup of its own. The class is abstract, so a subclass must implement every abstract
     * method below before anything can be created.
     */
    public IDevicesPairedBusiness(){
    	
    }


    /***
     * 销毁资源
     */
    public  abstract void releaseResources();
    
    /***
     * 获取设备管理状态
     * @return  
     */
	public abstract ManagerStatus getDevicesCentreStatus();
  
    /***
     * 配对连接设备
     * @param bleDevice
     * @param callback
     */
	public abstract boolean pairingBleDevice(LsDeviceInfo bleDevice,PairCallback callback);
	
	/***
	 * 配对设备取消
	 * @param deviceMac
	 */
	public abstract void  cancelPairingProcess(String deviceMac);
	
	/**
	 * 取消所有未完成的配对
	 */
	public abstract void  cancelAllPairingProcess();
	
	/***
	 * 解绑设备
	 * @param bleDevice
	 * @param callback
	 */
	public abstract boolean unpairingBleDevice(LsDeviceInfo bleDevice,PairCallback callback);
	

	/***
	 * 设置配对随机数
	 * @param deviceMac
	 * @param random 随机数
	 */
	public abstract int setPairingRandom(String deviceMac, String random);
	
	/***
	 * 设置配对校验结果
	 * @param  deviceMac：设备mac地址
	 * @param states 校验状态码
	 * @param state
	 */
	public abstract void setPairingConfirm(String  deviceMac,int states, PairedConfirmState state);

	
	/***
	 * 设备id设置回调接口
	 * @param deviceId
	 * @param deviceMac
	 * @param state
	 */
	public abstract void setPairingDeviceId(String deviceId, String deviceMac,DeviceRegisterState state);
	
	/***
	 * 解绑校验结果设置回调接口
	 * @param deviceMac
	 * @param status
	 */
	public abstract void setUnbindConfirm(String deviceMac, UnbindResultsStatus status);
	
}
