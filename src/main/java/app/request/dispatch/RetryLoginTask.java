/*
 * Runnable that starts a login, with a null callback argument, on the device held by the given
 * start callback.
 */
package app.request.dispatch;

import com.ralvalia.watch.adapter.device.WatchDevice;

public class RetryLoginTask implements Runnable {
    public final WatchDevice.SurfaceStartCallback device;

    public RetryLoginTask(WatchDevice.SurfaceStartCallback device) {
        this.device = device;
    }

    @Override
    public void run() {
        this.device.device.login(null);
    }
}
