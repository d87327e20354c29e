/*
 * View callbacks for a device list: fetched and paired device lists, the deletion outcome and a
 * renamed device string.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IMainView extends IBaseView {
    void getList(List<DeviceDomain> deviceList);
    void getPairdDevices(List<DeviceDomain> whiteList);
    void delete(boolean success);
    void rename(String devices);

}
