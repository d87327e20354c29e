/*
 * Setter contract for a fence editor: the center as coordinates or a screen point, bounds, a
 * result callback, and a consumer receiving the fence domain.
 */
package com.lanmenix.link.location.gofence;

import android.graphics.Point;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.domain.GeofenceInfoDomain;

public interface GeofenceConfig {

    void setCenter(double lat, double lon);

    void setCenterPoint(Point point);

    void setBounds(double lat, double lon);

    void setResultCallback(Consumer listener);

    void setDomainListener(Consumer<GeofenceInfoDomain> infoDomainConsumer);
}
