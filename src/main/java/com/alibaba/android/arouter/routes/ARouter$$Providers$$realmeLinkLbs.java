/*
 * Registers five provider entries in group lbs. One implementation, GeofenceManagerImpl, appears
 * under two keys, and each of the other three keys maps to its own class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.link.location.gofence.GaodeGeofence;
import com.lanmenix.link.location.gofence.GeofenceManagerImpl;
import com.lanmenix.link.location.map.IBaseMapDelegateImpl;
import com.lanmenix.link.location.router.SportProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$realmeLinkLbs implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.lanmenix.iot.common.geofence.GeofenceManager", RouteMeta.build(RouteType.PROVIDER, GeofenceManagerImpl.class, "/lbs/GEOFENCE_MANAGER", "lbs", null, -1, -2147483648));
        // This entry has the same class and path as the GeofenceManager entry above, but is keyed
        // by GeofenceManagerImpl's own name. A lookup by either name therefore returns matching
        // metadata.
        providers.put("com.lanmenix.link.location.gofence.GeofenceManagerImpl", RouteMeta.build(RouteType.PROVIDER, GeofenceManagerImpl.class, "/lbs/GEOFENCE_MANAGER", "lbs", null, -1, -2147483648));
        providers.put("com.lanmenix.iot.common.router.sport.ISportProvider", RouteMeta.build(RouteType.PROVIDER, SportProviderImpl.class, "/lbs/PROVIDER_SPORT_STATUS", "lbs", null, -1, -2147483648));
        // FenceOperation maps to GaodeGeofence under /lbs/geo_fence, a path separate from the
        // /lbs/GEOFENCE_MANAGER path shared above.
        providers.put("com.lanmenix.iot.common.geofence.FenceOperation", RouteMeta.build(RouteType.PROVIDER, GaodeGeofence.class, "/lbs/geo_fence", "lbs", null, -1, -2147483648));
        providers.put("com.lanmenix.link.location.map.IBaseMapDelegate", RouteMeta.build(RouteType.PROVIDER, IBaseMapDelegateImpl.class, "/lbs/map_delegate", "lbs", null, -1, -2147483648));
    }
}
