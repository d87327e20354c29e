package com.lanmenix.iot.headset.contract.contract;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.contract.callback.IColorIdCallback;
import com.lanmenix.iot.headset.contract.callback.ICommandCallback;
import com.lanmenix.iot.headset.contract.callback.ICommonCallback;
import com.lanmenix.iot.headset.contract.callback.ICustomEqCallback;

import java.util.List;

/**
 * 耳机相关接口
 */
public interface IEarBudsContract<D extends Device> {

	/**
	 * 获取入耳出耳信息
	 *
	 * @param device 设备
	 * @param commonCallback 返回执行结果
	 */
	default void queryCommonInfo(D device, ICommonCallback commonCallback) {

	}

	/**
	 * Whether both buds are connected to each other (vendors that track it answer).
	 */
	default boolean isTwsConnected(D device) {
		return false;
	}

	/**
	 * 设置左右入耳扫描Flip的阈值
	 *
	 * @param device 设备
	 */
	default void setEarBudsParams(Device device, int leftEnter, int leftLeave,
			int rightEnter, int rightLeave, ICommandCallback commandCallback) {

	}

	/**
	 * 查询自定义eq
	 *
	 * @param device 设备
	 * @param customEqCallback 返回执行结果
	 */
	default void queryCustomEq(Device device, ICustomEqCallback customEqCallback) {

	}

	/**
	 * 设置自定义eq
	 *
	 * @param device 设备
	 * @param index 序号
	 * @param customEqInfo 自定义eq接口类
	 * @param callback 回调结果
	 */
	default boolean setCustomEq(D device, int index,
			CustomEqInfo customEqInfo, ICommandCallback callback) {
		// The default returns false without invoking the callback, so callers should check the
		// return value before waiting for a result.
		return false;
	}

	/**
	 * 重新命名eq
	 *
	 * @param device 设备
	 * @param name 名字
	 * @param index 序号
	 * @param callback 回调结果
	 */
	default boolean renameCustomEq(D device, String name, int index,
			ICommandCallback callback) {
		return false;
	}

	/**
	 * 获取WearStatus
	 *
	 * @param device device
	 * @return 佩戴状态
	 */
	default List<EarBudsWearStatus> getWearStatus(D device) {
		// The default returns null, not an empty list, so callers must null-check before
		// iterating.
		return null;
	}

	/**
	 * 设置耳机功能相关
	 *
	 * @param device 设备
	 * @param mode 模式 开启/关闭
	 * @param callback 回调结果
	 */
	default boolean setFeatureMode(D device, int mode,
			ICommandCallback callback) {
		return false;
	}

	/**
	 * 查询特性组的状态
	 *
	 * @param device 设备
	 * @return 结果
	 */
	default int getStatus(D device) {
		// The default returns -1, so callers should treat -1 as no status available.
		return -1;
	}

	/**
	 * 刷新状态值
	 *
	 * @param device 设备
	 */
	default void refreshStatus(D device) {
	}

	/**
	 * 清空状态
	 *
	 * @param device 设备
	 */
	default void clearState(Device device) {
	}

	/**
	 * 是否支持该feature
	 *
	 * @param device
	 * @return
	 */
	default boolean supportsFeature(Device device) {
		// This takes Device rather than D, like clearState, setEarBudsParams and queryCustomEq, so
		// any device subtype is accepted. It defaults to unsupported.
		return false;
	}

	/**
	 * 获取颜色id
	 *
	 * @param device 设备
	 * @param commonCallback 返回执行结果
	 */
	default void getColorId(D device, IColorIdCallback commonCallback) {
	}

}
