/*
 * Outlet contract that joins the common device manager and the outlet model; it declares nothing
 * of its own.
 */
package com.lanmenix.aiot.contract.outlet;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.outlet.contract.IOutletModel;
import com.lanmenix.iot.common.devices.Device;

public interface IOutletContract<D extends Device> extends IAIotCommonManager, IOutletModel {
}
