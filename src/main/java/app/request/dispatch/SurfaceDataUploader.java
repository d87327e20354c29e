/*
 * Uploads one surface resource's bytes and turns transfer events into progress, success and
 * failure messages. Before sending, run stores the resource's byte length in the device's
 * totalSize, which the progress handler divides by.
 */
package app.request.dispatch;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.adapter.device.WatchDevice$SurfaceResourceCallback;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.PbApi;

public class SurfaceDataUploader implements Runnable {
    public final WatchDevice$SurfaceResourceCallback device;

    public SurfaceDataUploader(WatchDevice$SurfaceResourceCallback device) {
        this.device = device;
    }

    @Override
    public void run() {
        this.device.device.totalSize = this.device.resource.getBytes().length;
        PbApi.surfaceAddData(this.device.device, this.device.resource.getBytes(),
                new AsyncProtocolCallback<Void, BleError>() {
                    @Override
                    public void onProgress(float progress) {
                        // The size check avoids a float division by zero, which would report NaN.
                        if (device.callback != null && device.device.totalSize > 0L) {
                            // Progress is floored to whole bytes: totalSize 1000 and progress
                            // 0.3337 give (long) 333.7 = 333, so 0.333 is sent.
                            device.callback.sendProgressMessage(
                                    (long) (device.device.totalSize * progress) * 1.0F / device.device.totalSize);
                        }
                    }

                    @Override
                    public void onSuccess(Void resData) {
                        if (device.callback != null) {
                            // A final 1.0 precedes success, so listeners see a full bar even if
                            // the last onProgress was lower.
                            device.callback.sendProgressMessage(1.0F);
                            device.callback.sendSuccessMessage(resData);
                        }
                    }

                    @Override
                    public void onFailure(BleError error) {
                        device.device.failure(error, device.callback);
                    }
                });
    }
}
