/*
 * Tracks scan and connect progress for the BLE library through one shared instance. The two
 * listeners built here keep a back-reference to it and update its package-private fields.
 * ScanListener fills and sorts devices and sets scanFinished and connectPending, and
 * ConnectListener clears connectPending on the first connect start after a scan. Tracking happens
 * only after setCallBacksRegistered(true) has added both listeners to CallBackManager.
 */
package com.cylalia.ble.connect;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.CallBackManager;
import com.cylalia.ble.callback.ConnectCallBack;
import com.cylalia.ble.callback.ScanCallBack;

import java.util.ArrayList;

/**
 * 蓝牙库状态管理<br/>
 * 通过注册扫描、连接回调来跟踪扫描及连接准备状态
 */
public class BleStateManager {
    private static BleStateManager instance;

    private BleStateManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static BleStateManager getInstance() {
        if (instance == null) {
            instance = new BleStateManager();
        }

        return instance;
    }

    /**
     * 扫描是否已经结束(并非扫描状态!)
     */
    boolean scanFinished = false;

    /**
     * 扫描后连接准备中(请求连接)
     */
    boolean connectPending = false;


    /**
     * Holds the devices found in the current scan and is emptied when a scan starts.
     */
    ArrayList<BLEDevice> devices = new ArrayList<>();

    private ScanCallBack.ICallBack scanCallBack = new ScanListener(this);

    private ConnectCallBack.ICallBack connectCallBack = new ConnectListener(this);

    // ==============================================================
    // 注销/注册回调
    // ==============================================================

    private void unregisterCallBacks() {
        CallBackManager.getInstance().unregisterScanCallBack(scanCallBack);
        CallBackManager.getInstance().unregisterConnectCallBack(connectCallBack);
    }

    private void registerCallBacks() {
        CallBackManager.getInstance().registerScanCallBack(scanCallBack);
        CallBackManager.getInstance().registerConnectCallBack(connectCallBack);
    }

    /**
     * 设置回调是否注册
     *
     * @param isRegister 是否注册回调函数
     */
    public void setCallBacksRegistered(boolean isRegister) {
        if (isRegister) {
            registerCallBacks();
        } else {
            unregisterCallBacks();
        }
    }




}
