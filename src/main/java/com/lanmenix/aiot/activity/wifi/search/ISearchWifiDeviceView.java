/*
 * Callbacks through which a presenter reports device search results to the screen: the hotspot
 * connection outcome, errors, a chosen device, batches or single found devices, a rescan request
 * and Bluetooth on or off, whose defaults do nothing.
 */
package com.lanmenix.aiot.activity.wifi.search;

import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface ISearchWifiDeviceView extends IBaseView {

   public void onHotspotResult(boolean isConnected, AccessPoint point) ;

   public void onSearchError(int errorCode, String errMsg) ;

   public void onDeviceSelected(AIotConfigDevice device) ;

   public void onDevicesFound(boolean success, List<AIotConfigDevice> devices) ;

   default void onBleOpen() {}

   default void onBleClose() {}

   public void onDeviceFound(AIotConfigDevice device);

   public void restartScan();
}
