/*
 * Single headset contract that merges the battery, compactness, connection, detection, earbud,
 * feature status, hearing and settings contracts, and adds generic command and query sending plus
 * initialisation with a package name and an Android context.
 */
package com.lanmenix.iot.headset.contract.contract;

import android.content.Context;

import com.lanmenix.iot.common.devices.Device;

public interface IHeadsetContract<D extends Device> extends IBatteryContract,
                                                            ICompactnessDetectContract,
                                                            IConnectContract<D>,
                                                            IDetectionContract,
                                                            IEarBudsContract<D>,
                                                            IFeatureStatusContract<D>, IHearIdContract, ISettingsContract<D> {

	<T> void sendCommand(D device, T command);

	<T> void sendQuery(D device, T query);

	void init(String pkgName, Context context);

	/**
	 * The default does nothing, so debug mode changes nothing unless an implementation overrides
	 * it.
	 */
	default void setDebugMode(boolean bIsOpen) {
	}


}
