package com.lanmenix.iot.common.listener;

import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

/**
 * Data that a connected device reports (alarms, reminders, goals ...). The bracelet manager hands
 * a packet to a registered listener only when getCmds() holds its command.
 */
public interface DeviceDataListener {

    <T> void onData(Device device, DataCmd cmd, T data);

    List<DataCmd> getCmds();
}
