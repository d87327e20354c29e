/*
 * Callback that receives an int, a parsed OtaHeader or null, and an error message or null.
 */
package com.calrovia.ble.business.ota;

public interface OnUpgradeFileProcessorListener{
	void onFileProcessorResults(int startAddress,OtaHeader entity,String errorMsg);
}
