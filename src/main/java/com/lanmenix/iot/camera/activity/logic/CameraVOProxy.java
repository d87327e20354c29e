/*
 * Wraps a camera value object so that each setter notifies registered observers with a bit flag
 * naming the changed field. Display count and enabled state are loaded from stored preferences on
 * construction and on each loadSettings call. Notifications run off the caller's thread through
 * ThreadUtil. A Handler re-posts itself every 500 ms while state or stream type equals 1 and sends
 * a combined flag on each tick. A new observer first gets 1022, which sets every flag bit from 2
 * to 512.
 */
package com.lanmenix.iot.camera.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.activity.multi.bean.SingleCameraVO;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CameraVOProxy extends SingleCameraVO implements MainCameraVOSubject {
    /**
     * Copy-on-write, so dispatchState can iterate while observers are added or removed from other
     * threads; each observer is held once.
     */
    Set<MainCameraVOObserver> observers = new CopyOnWriteArraySet<>();
    /** A camera on a Wi-Fi cascade (relay) shows no Wi-Fi badge. */
    private boolean wifiCascade;

    public boolean isWifiStateHidden() {
        return wifiCascade;
    }

    public void setWifiCascadeState(boolean wifiCascade) {
        this.wifiCascade = wifiCascade;
    }

    public CameraVOProxy() {
    }

    public CameraVOProxy(SmartCameraDevice device) {
        super(device);
        loadSettings();
    }

    public void loadSettings() {
        int pictureQuality = SPUtils.get(CameraUtils.getPictureQualityKey(getUuid()), 0);
        // A stored 0, which is also what is returned when nothing is stored, falls back to 4. It
        // calls super so that loading does not notify observers.
        super.setDisplayCount(pictureQuality == 0 ? 4 : pictureQuality);
        boolean isMute = SPUtils.get(LibApp.getApplication(),CameraUtils.getCameraMuteKey(getUuid()),  true);
        LogUtil.debug("CameraVOProxy", "GET sp mute -> " + isMute);
        // The stored mute value defaults to true and goes into the enabled field.
        super.setEnabled(isMute);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        notifyObservers(4);
    }

    @Override
    public void setDisplayCount(int displayCount) {
        // Skipping an equal value avoids a flag-32 notification when nothing changed.
        if (displayCount == getDisplayCount()) {
            return;
        }
        super.setDisplayCount(displayCount);
        notifyObservers(32);
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        notifyObservers(2);
    }

    @Override
    public void setStartTime(long startTime) {
        super.setStartTime(startTime);
        notifyObservers(8);
    }

    @Override
    public void setEndTime(long endTime) {
        super.setEndTime(endTime);
        notifyObservers(16);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // a call in progress is refreshed periodically
        if (state == 1) {
            // Starts the 500 ms polling loop in refreshHandler; each call with 1 posts its own
            // message.
            refreshHandler.sendEmptyMessageDelayed(1, 500);
        }
        // setState and setStartTime share flag 8, and setStreamType and setEndTime share 16, so
        // observers cannot tell these apart by flag alone.
        notifyObservers(8);
    }

    @Override
    public void setPlaying(boolean playing) {
        if (playing == isPlaying()) {
            return;
        }
        super.setPlaying(playing);
        notifyObservers(128);
    }

    @Override
    public void setRetryCount(int retryCount) {
        super.setRetryCount(retryCount);
        notifyObservers(256);
    }

    @Override
    public void setTag(String tag) {
        super.setTag(tag);
        notifyObservers(512);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        notifyObservers(64);
    }

    @Override
    public void setStreamType(int streamType) {
        super.setStreamType(streamType);
        // a running recording is refreshed periodically
        if (streamType == 1) {
            refreshHandler.sendEmptyMessageDelayed(1, 500);
        }
        notifyObservers(16);
    }

    /**
     * Handles only message 1. Example: state 1 and stream type 1 give 1|8|16 = 25, which re-posts
     * and notifies 25. When neither is 1, it notifies 1 and the loop stops.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                int refreshType = 1;
                if (getState() == 1) {
                    LogUtil.debug("CameraVOProxy", "refresh_type |-> STATE_TYPE_CALL");
                    refreshType |= 8;
                }
                if (getStreamType() == 1) {
                    LogUtil.debug("CameraVOProxy", "refresh_type |-> STATE_TYPE_RECORD");
                    refreshType |= 0x10;
                }
                LogUtil.debug("CameraVOProxy", "refresh_type -> " + refreshType);
                // keep polling while a call or recording is active
                if (refreshType != 1) {
                    refreshHandler.sendEmptyMessageDelayed(1, 500);
                }
                notifyObservers(refreshType);
            }
        }
    };

    public void registerObserver(MainCameraVOObserver observer) {
        LogUtil.debug("CameraVOProxy", "registerObserver -> " + observer);
        observers.add(observer);
        // This first report runs on the caller's thread, unlike notifyObservers. An exception from
        // it is logged, and the observer stays registered.
        try {
            // report every state flag to the new observer
            observer.stateChanged(1022);
        } catch (Exception e) {
            LogUtil.i("CameraVOProxy", "registerObserver err->" + e.getMessage());
        }
    }

    public void removeObserver(MainCameraVOObserver observer) {
        LogUtil.debug("CameraVOProxy", "removeObserver -> " + observer);
        observers.remove(observer);
    }

    public void clearObservers() {
        observers.clear();
    }

    public void notifyObservers(int stateType) {
        LogUtil.debug("CameraVOProxy", "notifyObservers -> " + stateType + ",mList size ->" + observers.size());

        // Observers are called from ThreadUtil's executor, not from the thread that called the
        // setter.
        ThreadUtil.execute(() -> {
            dispatchState(stateType);
        });
    }

    private void dispatchState(int stateType) {
        for (MainCameraVOObserver mCameraListObserver : observers) {
            try {
                // An exception from one observer is logged, and the loop goes on to the rest.
                mCameraListObserver.stateChanged(stateType);
            } catch (Exception e) {
                LogUtil.i("CameraVOProxy", "notifyObservers err->" + e.getMessage());
            }
        }
    }

    /**
     * True if any bit of flag is set in state; for example, hasFlag(25, 8) is true and hasFlag(25,
     * 2) is false.
     */
    public static boolean hasFlag(int state, int flag) {
        return (state & flag) != 0;
    }


    /**
     * Bit 1 is set on each refresh tick of refreshHandler; no setter uses it.
     */
    public static boolean isStateFlagSet(int state) {
        return hasFlag(state, 1);
    }
}
