/*
 * Deprecated presenter for updating device firmware. In the body shown it holds only state: an
 * updating flag that is static and so shared by all instances, progress, step, retry and error
 * counters, a file map keyed by integer, a DfuModel and a Handler.
 */
package com.lanmenix.iot.bracelet.device.ota;

import android.os.Handler;

import com.lanmenix.iot.bracelet.contract.ota.DfuModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Des: 更新该设备固件
 */
@Deprecated
public class DfuUpdatePresent extends GetDfuPersenter<IUpdateDfuView> {

    private static boolean sUpdating = false;

    private int lastState = -1;

    long startTime = 0;

    boolean finished = false;

    private int retryCount = 0;

    private boolean paused = false;

    private int step = 1;

    private int errorCode = -1;

    DfuModel dfuModel = new DfuModel();


    Map<Integer, File> fileMap = new HashMap<>();


    Handler handler = new Handler();

    private int progress = -1;


}
