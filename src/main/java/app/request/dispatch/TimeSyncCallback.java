/*
 * Handles the user config read during a time sync: it rebuilds the timezone config, then sends the
 * time to the watch with a SetTimeCallback reporting the outcome. A failed read is logged and
 * passed to the device's failure handler.
 */
package app.request.dispatch;

import android.text.TextUtils;

import com.ralvalia.ble.common.model.entity.TimezoneInfo;
import com.ralvalia.ble.common.model.entity.UserConfig;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;

import java.util.TimeZone;

public class TimeSyncCallback extends AsyncBleCallback<UserConfig, BleError> {
    public final WatchDevice.SurfaceInfoCallback device;

    public TimeSyncCallback(WatchDevice.SurfaceInfoCallback device) {
        this.device = device;
    }

    public void onFailure(BleError bleError) {
        BleLogger.e("lumen-wa-device", "getUserConfig onFailure: " + bleError);
        this.device.device.failure(bleError, this.device.callback);
    }

    public void onSuccess(UserConfig userConfig) {
        UserConfig.TimezoneConfig timezoneConfig = userConfig.getTimezoneConfig();
        UserConfig.TimezoneConfig newTimezoneConfig = new UserConfig.TimezoneConfig();
        // Auto mode with the system default zone is used when no config exists or it is already
        // auto.
        boolean auto = true;
        String id = TimeZone.getDefault().getID();
        if (timezoneConfig != null && !timezoneConfig.isAuto()) {
            auto = false;
            id = timezoneConfig.getCity();
            // A manual config with an empty city falls back to the system zone ID but keeps auto
            // false.
            if (TextUtils.isEmpty(id)) {
                id = TimeZone.getDefault().getID();
            }
        }
        newTimezoneConfig.setAuto(auto);
        newTimezoneConfig.setCity(id);
        BleLogger.i("lumen-wa-device", "syncTime getUserConfig onSuccess: timezoneConfig.isAuto=" + auto + " timezoneId=" + id);
        // The offset comes from the chosen ID, and a fresh config replaces the old one rather than
        // editing it.
        newTimezoneConfig.setOffset(new TimezoneInfo(id).getOffsetTime());
        userConfig.setTimezoneConfig(newTimezoneConfig);
        WatchDevice watchDevice = this.device.device;
        watchDevice.setTime(watchDevice, id, userConfig, new SetTimeCallback(this));
    }
}
