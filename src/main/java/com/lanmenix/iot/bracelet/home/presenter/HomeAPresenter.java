/*
 * Writes a default configuration for the current device and announces it. saveDefaultConfig turns
 * on the call, general and message notice switches, enables every notice key the
 * DeviceNoticeHelper maps for the device, and serialises that NoticeDomain to JSON. It stores the
 * JSON with music and weather on, upload 0 and a fresh timestamp through
 * DeviceConfigPresenterCard, then posts RemoteMessage 210 and a RemoteMessage 206 carrying the
 * device MAC.
 */
package com.lanmenix.iot.bracelet.home.presenter;

import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.base.BaseMvpPresent;
import com.lanmenix.iot.bracelet.home.view.HomeView;
import com.lanmenix.iot.bracelet.util.DeviceNoticeHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.Map;
import java.util.Set;

public class HomeAPresenter extends BaseMvpPresent<HomeView> {


    /**
     * Only fills the public field; saveDefaultConfig does not read it.
     */
    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public BleDevice device = null;

    /**
     * 缺省的信息
     */
    public void saveDefaultConfig(){
        // Reads the device from DeviceContract rather than from the device field, which this local
        // shadows.
        BleDevice device = DeviceContract.getCurrentDevice();

        DeviceConfigPresenterCard deviceConfigPresenterCard = new DeviceConfigPresenterCard();

        DeviceConfigDomain deviceConfigDoman = deviceConfigPresenterCard.getDeviceConfigDoman();

        NoticeDomain noticeDomain = new NoticeDomain();
        noticeDomain.setCallonOff(true);
        noticeDomain.setOnOff(true);
        noticeDomain.setMsgonOff(true);
        DeviceNoticeHelper deviceNoticeHelper = DeviceNoticeHelper.create(device, noticeDomain);
        Map<String, NoticeBean> noticeMap = deviceNoticeHelper.getNoticeMap();
        Set<Map.Entry<String, NoticeBean>> entries = noticeMap.entrySet();
        // Enables each notice key the helper lists for this device on the same NoticeDomain,
        // before it is serialised below.
        for (Map.Entry<String, NoticeBean> stringNoticeBeanEntry : entries) {
            deviceNoticeHelper.setNoticeEnabled(noticeDomain,stringNoticeBeanEntry.getKey(),true);
        }

        String s = GsonUtil.toJson(noticeDomain);

        deviceConfigDoman.setMusicOnoff(1);
        deviceConfigDoman.setWeatherOnOff(1);
        deviceConfigDoman.setNoticeOnOff(s);
        deviceConfigDoman.setUpload(0);
        deviceConfigDoman.setUpdateTime(DateUtil.getTimestamp());

        // The config is stored before either message is posted.
        deviceConfigPresenterCard.insertOrReplace(deviceConfigDoman);
        EventBusHelper.post(new RemoteMessage(210));
        RemoteMessage remoteMessage = new RemoteMessage(206);
        remoteMessage.setData(device.mac);
        EventBusHelper.post(remoteMessage);

    }
}
