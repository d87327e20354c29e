/*
 * Location and map services obtained as an ARouter provider. The delegate covers location updates,
 * foreground notification, geofence address lookup and place search, and results come back
 * asynchronously through listeners and Consumers.
 */
package com.lanmenix.link.location.map;

import android.app.Notification;
import android.content.Context;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.link.location.gofence.PlaceBean;

import java.util.List;

public interface IBaseMapDelegate extends IProvider {
    
    void release();
    
    void startForeground(Context context, Notification notification);
    
    void queryGeofenceAddress(Context context, GeofenceInfoDomain inFence, Consumer<String> finisher);
    
    void startLocation(Context context, LocationListener listener);
    
    void searchPlaces(Context context, String keyword, Consumer<List<PlaceBean>> callback);
    
    void stopLocation(LocationListener listener);
    
    /**
     * Returns null unless an implementation overrides it, so callers must handle having no last
     * location.
     */
    default ExtLocation getLastLocation() {
        return null;
    }
    
    interface LocationListener {
        
        void onLocationChanged(ExtLocation location);
    }
}
