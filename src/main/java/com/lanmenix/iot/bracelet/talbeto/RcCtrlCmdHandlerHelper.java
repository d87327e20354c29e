/*
 * Listens to watch events from the SDK and passes each one on to whatever is attached:
 * remote-control commands go to a handler, a notification goes to the event bus, sleep and sport
 * health events go to a health callback, and an alarm pull goes to the result callbacks. One event
 * code can trigger more than one of these, because onEvent checks each group in turn instead of
 * stopping at the first match. Sleep reports are throttled by fields kept across calls: a window
 * by hour of day, plus a minimum gap since the last matching event. The setters can swap handlers
 * and callbacks at any time, and a missing one simply skips its group.
 */
package com.lanmenix.iot.bracelet.talbeto;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IHealthEventCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.remotecontroller.RemoteCtrlCmd;
import com.lanmenix.iot.common.utils.DateUtil;
import com.talbeto.sdk.TGBleManager;
import com.talbeto.sdk.TGEventListener;
import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.bean.TGSportStatusEvent;

import java.util.ArrayList;
import java.util.List;

class RcCtrlCmdHandlerHelper extends TGEventListener {
    /**
     * Null until set; while it is null, onEvent sends no remote commands and onFindPhone does
     * nothing.
     */
    private IBraceletContract.IRemoteCtrCmdHandler remoteCmdHandler;
    /**
     * Internal copy filled by setResultCallbacks, and handed to the alarm pull on event 769.
     */
    private final List<IDataResultCallback> resultCallbacks = new ArrayList<>();
    private IHealthEventCallback healthEventCallback;
    /**
     * Seconds since the epoch of the last sleep-start event inside the evening window. It starts
     * at 0, so the first such event always passes the six-hour gap check.
     */
    private long sleepStartTime = 0;
    /**
     * Works like sleepStartTime, but for sleep-end events in the morning window, checked against a
     * seven-hour gap.
     */
    private long sleepEndTime = 0;
    /**
     * Set when the gap since the previous event is large enough and cleared once the report is
     * sent, so each gap yields one report at most.
     */
    private boolean firstSleepStart;
    private boolean firstSleepEnd;

    private final BleDevice device;
    private final TGBleManager bleManager;


    RcCtrlCmdHandlerHelper(BleDevice device, TGBleManager bleManager,
                           IBraceletContract.IRemoteCtrCmdHandler remoteCmdHandler,
                           IHealthEventCallback healthEventCallback) {
        this.device = device;
        this.bleManager = bleManager;
        this.remoteCmdHandler = remoteCmdHandler;
        this.healthEventCallback = healthEventCallback;
    }

    RcCtrlCmdHandlerHelper(BleDevice device, TGBleManager bleManager) {
        this(device, bleManager, null, null);
    }

    RcCtrlCmdHandlerHelper(BleDevice device, TGBleManager bleManager, IBraceletContract.IRemoteCtrCmdHandler remoteCmdHandler) {
        this(device, bleManager, remoteCmdHandler, null);
    }

    RcCtrlCmdHandlerHelper(BleDevice device, TGBleManager bleManager, IHealthEventCallback healthEventCallback) {
        this(device, bleManager, null, healthEventCallback);
    }

    public void setRemoteCmdHandler(IBraceletContract.IRemoteCtrCmdHandler remoteCmdHandler) {
        this.remoteCmdHandler = remoteCmdHandler;
    }

    public void setHealthEventCallback(IHealthEventCallback healthEventCallback) {
        this.healthEventCallback = healthEventCallback;
    }

    /**
     * Copies the entries so later edits to the caller's list don't change what alarm pulls
     * receive; null empties the list.
     */
    public void setResultCallbacks(List<IDataResultCallback> resultCallbacks) {
        this.resultCallbacks.clear();
        if (resultCallbacks != null) {
            this.resultCallbacks.addAll(resultCallbacks);
        }
    }

    @Override
    public void onEvent(int event) {
        // Read once into a local so that the null check and the calls use the same handler, even
        // if the field is reassigned between them.
        IBraceletContract.IRemoteCtrCmdHandler handler = remoteCmdHandler;
        if (handler != null) {
            // 手表事件转换为遥控命令
            switch (event) {
                case 1:
                    handler.onRemoteCmd(3001);
                    break;
                case 2:
                    handler.onRemoteCmd(3002);
                    break;
                case 4:
                    handler.onRemoteCmd(3003);
                    break;
                case 5:
                    handler.onRemoteCmd(3004);
                    break;
                case 8:   // 增加音量
                case 9:   // 减少音量
                    // Both volume events send command 4000 carrying a target volume computed here,
                    // not a step direction.
                    handler.onRemoteCmd(4000, buildVolumeCmd(event));
                    break;
                case 12:
                    handler.onRemoteCmd(1096);
                    break;
                case 13:
                    handler.onRemoteCmd(1097);
                    break;
                case 14:
                    handler.onRemoteCmd(1098);
                    break;
            }
        }

        // Posted whether or not a remote handler or health callback is set.
        if (event == 770) {
            NotificationMessage msg = new NotificationMessage(211);
            EventBusHelper.post(msg);
            TGLogger.d("TouchWatchs getHealthEvent, mac=" + device.mac + "      event:" + event);
        }

        // Events 290 and 291 count as sleep start or end only if checkSleepStart or checkSleepEnd
        // lets them through; the resulting reports carry no bundle.
        if (healthEventCallback != null) {
            TGLogger.d("TouchWatchs getHealthEvent, mac=" + device.mac + "      event:" + event);
            switch (event) {
                case 290:
                    checkSleepStart(this::reportSleepStart);
                    break;
                case 291:
                    checkSleepEnd(this::reportSleepEnd);
                    break;
            }
        }

        // Uses whatever list setResultCallbacks last stored, which may be empty.
        if (event == 769) {
            PullDataUtils.pullAlarms2(bleManager, device, resultCallbacks);
        }
    }

    /**
     * The argument is unused; checkSleepStart always passes null. Health event code 1 marks sleep
     * start.
     */
    private void reportSleepStart(Nullable nullable) {
        healthEventCallback.onHealthEvent(device, 1,
                null);
    }

    /**
     * Health event code 2 marks sleep end, built the same way as reportSleepStart.
     */
    private void reportSleepEnd(Nullable nullable) {
        healthEventCallback.onHealthEvent(device, 2,
                null);
    }

    /**
     * Returns the music stream volume one step up or down, kept within 0 and the stream maximum.
     * With volume 5 and max 15, event 8 gives 6 and event 9 gives 4; at 15, event 8 stays 15, and
     * at 0, event 9 stays 0. The device volume is not changed here; only the command value is set.
     */
    private RemoteCtrlCmd buildVolumeCmd(int event) {
        AudioManager audioManager = (AudioManager) LibApp.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (8 == event) {
            volume += 1;
            volume = volume < maxVolume ? volume : maxVolume;
        } else if (9 == event) {
            volume -= 1;
            volume = volume > 0 ? volume : 0;
        }

        RemoteCtrlCmd ctrlCmd = new RemoteCtrlCmd();
        ctrlCmd.setValue(volume);
        return ctrlCmd;
    }

    @Override
    public void onFindPhone(int i) {
        if (remoteCmdHandler != null) {
            // 0 maps to command 2000, and any other value maps to 2001.
            remoteCmdHandler.onRemoteCmd(i == 0 ? 2000 : 2001);
        }
    }


    @Override
    public void onSportStatusEvent(TGSportStatusEvent event) {
        // Without a health callback there is nowhere to report, so the event is dropped before any
        // work is done.
        if (healthEventCallback == null) {
            return;
        }
        // SDK sport types not in the table come back as 141.
        int sportType = SportTypeUtils.toWatchSportType(event.getSportType());
        Bundle bundle = new Bundle();
        TGLogger.d("TouchWatchs getHealthEvent, mac=" + device.mac + "      event:" + event.getEvent());
        switch (event.getEvent()) {
            case 2:
                // The key is the simple class name of IHealthEventCallback, so receivers must read
                // the sport type under that key. Watch event 2 becomes health event 3.
                bundle.putInt(IHealthEventCallback.class.getSimpleName(), sportType);
                healthEventCallback.onHealthEvent(device, 3, bundle);
                break;
            case 4:
                // Event 4 becomes health event 4; every other sport event is only logged.
                bundle.putInt(IHealthEventCallback.class.getSimpleName(), sportType);
                healthEventCallback.onHealthEvent(device, 4, bundle);
                break;
        }
    }

    /**
     * Reports sleep start at most once per gap. Time is taken in whole seconds, and the hour test
     * accepts 20 to 24 and 0 to 1, so events at other hours neither report nor update
     * sleepStartTime. Example: an event at 22:00 whose predecessor was 8 hours earlier has a gap
     * of 28800 s, above 21600, so the flag is set and the consumer runs. Another event at 22:30
     * has a gap of 1800 s, so nothing is reported, but sleepStartTime moves to 22:30, which pushes
     * the next possible report further out.
     */
    private void checkSleepStart(Consumer<Nullable> consumer) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        String formatDateTime = DateUtil.formatMillis(currentTimeMillis * 1000, "HH");
        int hour = Integer.parseInt(formatDateTime);
        TGLogger.d("kai start sleepAction--->CurrentTime:" + currentTimeMillis + "   mSleepStartTime:" + sleepStartTime + "   hour:" + hour);
        if (hour >= 20 && hour <= 24 || hour <= 1) {
            TGLogger.d("kai start sleepAction--->isFirstStartSleep:" + firstSleepStart);
            if (currentTimeMillis - sleepStartTime > 6 * 60 * 60) {  // 上一次距离现在超过6小时就置为true
                firstSleepStart = true;
            }
            if (firstSleepStart) {
                firstSleepStart = false;
                if (consumer != null) {
                    consumer.accept(null);
                }
            }
            sleepStartTime = currentTimeMillis;
        }
    }

    /**
     * Uses the same scheme as checkSleepStart for sleep end, with a 5 to 11 hour window and a
     * 7-hour gap (25200 s). Because sleepEndTime starts at 0, the first in-window event after
     * construction always reports.
     */
    private void checkSleepEnd(Consumer<Nullable> consumer) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        String formatDateTime = DateUtil.formatMillis(currentTimeMillis * 1000, "HH");
        int hour = Integer.parseInt(formatDateTime);
        TGLogger.d("kai end sleepAction--->CurrentTime:" + currentTimeMillis + "   mSleepEndTime:" + sleepEndTime + "   hour:" + hour);
        if (hour >= 5 && hour <= 11) {
            TGLogger.d("kai end sleepAction--->isFirstEndSleep:" + firstSleepEnd);
            if (currentTimeMillis - sleepEndTime > 7 * 60 * 60) {  // 上一次距离现在超过7小时就置为true
                firstSleepEnd = true;
            }

            if (firstSleepEnd) {
                firstSleepEnd = false;
                if (consumer != null) {
                    consumer.accept(null);
                }
            }
            sleepEndTime = currentTimeMillis;
        }
    }
}
