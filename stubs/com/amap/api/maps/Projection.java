// Stand-in for the map SDK's screen projection (the SDK is not served by a registry): Web Mercator around the camera
// target, placed at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private double[] toWorld(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        double x = (point.longitude + 180) / 360 * worldSize();
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
        return new double[] {x, y};
    }

    /**
     * This stub's camera has no bearing or tilt, so the mapping is a flat, north-up offset from
     * the view's centre, while the SDK's projection follows the map's rotation and tilt.
     */
    public Point toScreenLocation(LatLng point) {
        double[] center = toWorld(camera.target);
        double[] world = toWorld(point);
        return new Point((int) Math.round(world[0] - center[0] + width / 2.0),
                (int) Math.round(world[1] - center[1] + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] center = toWorld(camera.target);
        double x = center[0] + point.x - width / 2.0;
        double y = center[1] + point.y - height / 2.0;
        double longitude = x / worldSize() * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize()))));
        return new LatLng(latitude, longitude);
    }
}
