/*
 * Prepares a surface upload: totals the byte length of all resources into the device's totalSize,
 * resets finishLength, then starts sending at resource index 0 with the start result and callback.
 */
package app.request.dispatch;

import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;

import java.util.List;

public class SurfaceResourceSizer implements Runnable {
    public final WatchDevice.SurfaceSizeCallback device;
    public final PBSurface.SurfaceAddStartResult result;

    public SurfaceResourceSizer(WatchDevice.SurfaceSizeCallback device, PBSurface.SurfaceAddStartResult result) {
        this.device = device;
        this.result = result;
    }

    @Override
    public void run() {
        List<DeviceSurfaceInfo.Surface.Resource> resources = this.device.surface.getResources();

        // Both counters are reset so an earlier upload's totals don't carry over.
        this.device.device.totalSize = 0L;
        this.device.device.finishLength = 0L;
        for (DeviceSurfaceInfo.Surface.Resource resource : resources) {
            // Null resources and resources without bytes add nothing.
            if (resource != null && resource.getBytes() != null) {
                this.device.device.totalSize += (long) resource.getBytes().length;
            }
        }
        this.device.device.sendSurfaceData(this.device.surface, 0, this.result, this.device.callback);
    }
}
