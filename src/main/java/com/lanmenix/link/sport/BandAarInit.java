/*
 * Boots the band module. init wires the app-wide message handler and the BLE connection callback,
 * runs the SDK and helper setup, then reconnects to the stored band when it was bound through the
 * SDK. The static handler takes integer-coded messages from MessageBus. It turns them into BLE
 * disconnect or time commands, unit updates, deletion of sport history, unbinding, or forwarding
 * of notification messages.
 */
package com.lanmenix.link.sport;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.MessageBus;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;
import com.lanmenix.link.sport.modules.coolplay.mvp.BandDeviceManagerPresenter;
import com.lanmenix.link.sport.odmframework.bledevice.BaseNewADDevice;
import com.lanmenix.link.sport.odmframework.callback.BaseBandConnCallBack;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.AssistUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.NotificationMsgUtil;
import com.cylalia.ble.BLEManager;

public class BandAarInit {

    public static void init(Application application) {
        LogUtil.d("bandAarInit-------------->");
        MessageBus.getDefault().add(handler);
        // InitPara does all its work inside its constructor, and the instance is not kept.
        new InitPara(application);
        AssistUtil.getInstance().init();

        // Removing the callback before adding it keeps a repeated init call from leaving the same
        // callback registered twice.
        BLEManager.unregisterConnectCallBack(connCallBack);
        BLEManager.registerConnectCallBack(connCallBack);

        String deviceMac = BandUtil.getCurrentBindDeviceMac();
        // Auto-connect needs a non-empty stored MAC that BandUtil also reports as SDK-bound. That
        // MAC is recorded in GlobalPara before autoConnect is called.
        if (!TextUtils.isEmpty(deviceMac) && BandUtil.isSdkBind(deviceMac)) {
            GlobalPara.curAutoConnectMac = deviceMac;
            BLEManager.autoConnect(deviceMac);
        }

    }

    /**
     * An empty anonymous subclass, so every callback keeps BaseBandConnCallBack's own behavior.
     */
    static BaseBandConnCallBack connCallBack = new BaseBandConnCallBack() {
    };

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initializes this
     * class. That thread must therefore have a Looper, such as the main thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 107:
                    BLEManager.disConnect();
                    break;
                case 103:
                    // Case 103 sets the device time and then the units, while case 104 below sets
                    // the units only.
                    BLEManager.setTime();
                    BaseNewADDevice.setUnitsFlowSystem(LibApp.getAppContext(), null);
                    break;
                case 104:
                    BaseNewADDevice.setUnitsFlowSystem(LibApp.getAppContext(), null);
                    break;
                case 10010:
                    LogUtil.d("切换区域");
                    DongHaDao.getInstance().delAllSportHistoryDataByUser();
                    break;
                case 101:
                    // msg.obj must be a non-null DeviceDomain, because both branches read its MAC.
                    // When arg1 is -3000 the message is only logged; any other arg1 unbinds that
                    // MAC through a new presenter.
                    DeviceDomain deviceDomain = (DeviceDomain) msg.obj;
                    if (msg.arg1 == -3000) {
                        LogUtil.d("设备管理点击的解绑==mac=" + deviceDomain.getMacAddress());
                    } else {
                        LogUtil.d("首页点击的解绑==mac=" + deviceDomain.getMacAddress());
                        new BandDeviceManagerPresenter().unBind(deviceDomain.getMacAddress());
                    }
                    break;
                case 110:
                    NotificationMsgBean msgBean = (NotificationMsgBean) msg.obj;
                    // Unlike case 101, a null payload here is skipped.
                    if (msgBean != null) {
                        NotificationMsgUtil.handleNoticeMsg(msgBean);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
