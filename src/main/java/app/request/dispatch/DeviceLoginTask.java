/*
 * Runnable that starts a login, with a null callback argument, on the watch device reached through
 * the retry object's surfaceAdd.
 */
package app.request.dispatch;

import com.ralvalia.watch.adapter.device.WatchDevice;

public class DeviceLoginTask implements Runnable {
    public final WatchDevice.SurfaceAdd.SurfaceAddRetry device;

    public DeviceLoginTask(WatchDevice.SurfaceAdd.SurfaceAddRetry device) {
        this.device = device;
    }

    @Override
    public void run() {
        WatchDevice device = this.device.surfaceAdd.device;

        device.login(null);
    }
}
