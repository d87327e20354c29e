/*
 * Abstract callback type that adds no members to BasePushListener.
 */
package com.calrovia.ble;

public abstract class OnSettingCallBack extends BasePushListener {

}
