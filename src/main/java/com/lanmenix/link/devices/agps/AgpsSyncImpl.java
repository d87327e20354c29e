/*
 * ARouter provider implementing IAgpsSync that hands AGPS syncing off to WorkManager. sync
 * serializes the device to JSON and enqueues a one-time AgpsBackupWorker request carrying it as
 * input; null devices are logged and ignored.
 */
package com.lanmenix.link.devices.agps;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.location.IAgpsSync;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

public class AgpsSyncImpl implements IProvider, IAgpsSync {

    /**
     * Nothing is set up here; sync receives its context on each call.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void sync(Context context, Device device) {
        if (device == null) {
            LogUtil.d("device==null", LogPath.AGPS);
            return;
        }
        // OBJECT1 carries a class tag and OBJECT2 the JSON; the worker reads only OBJECT2. Each
        // call enqueues a new request, and the tag merely labels it, so repeated calls are not
        // merged.
        String json;
        String deviceType;
        if (device instanceof BleDevice) {
            json = GsonUtil.toJson((BleDevice) device);
            // The worker reads every device back as a BleDevice, whatever this tag says.
            deviceType = "BleDevice";
        } else {
            // Other device types are serialized from their own fields, but the worker still
            // decodes them as a BleDevice.
            json = com.lanmenix.iot.common.utils.GsonUtil.toJson(device);
            deviceType = "Device";
        }
        // 构造数据对象，添加类名和JSON字符串作为输入数据
        Data data = new Data.Builder()
                .put("OBJECT1", deviceType)
                .put("OBJECT2", json)
                .build();
        // 构建一次性工作请求，指定工作类和数据，并添加标签
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AgpsBackupWorker.class)
                .setInputData(data)
                .addTag("AgpsBackupWorker")
                .build();
        // 将工作请求提交到工作管理器
        WorkManager.getInstance(context).enqueue(request);
    }
}
