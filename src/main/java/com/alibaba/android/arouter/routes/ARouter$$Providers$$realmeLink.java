/*
 * Fills the map passed to loadInto with entries whose keys are type names and whose values pair an
 * implementation class with a /link/ path. Five of the keys are the implementation classes' own
 * names, so a lookup goes by the concrete class. The sixth key, IIOTService, names a separate type
 * that IotServiceImpl serves.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.link.arouter.mydevice.IotServiceImpl;
import com.lanmenix.link.devices.agps.AgpsSyncImpl;
import com.lanmenix.link.home.HomeAddressGeofenceImpl;
import com.lanmenix.link.home.health.thirdhealthdata.GetThirdPartyDataProxy;
import com.lanmenix.link.upgradeapp.AppUpgradeSelfManager;
import com.lanmenix.link.util.RankingUtil;

import java.util.Map;

/**
 * Registers six providers of group "link"; those of groups "dynamic" and "region" stand in their
 * own tables. The order of puts doesn't matter, since every key here is distinct.
 */
public class ARouter$$Providers$$realmeLink implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The path /link/AGPS_SYNC and the group link agree on the first segment. Priority -1 and
        // extra Integer.MIN_VALUE stay the same across this table.
        providers.put("com.lanmenix.link.devices.agps.AgpsSyncImpl", RouteMeta.build(RouteType.PROVIDER, AgpsSyncImpl.class, "/link/AGPS_SYNC", "link", null, -1, -2147483648));
        providers.put("com.lanmenix.link.upgradeapp.AppUpgradeSelfManager", RouteMeta.build(RouteType.PROVIDER, AppUpgradeSelfManager.class, "/link/APP_UPGRADE_SELF", "link", null, -1, -2147483648));
        providers.put("com.lanmenix.link.home.HomeAddressGeofenceImpl", RouteMeta.build(RouteType.PROVIDER, HomeAddressGeofenceImpl.class, "/link/FAMILY_GEOFENCE_CALLBACK_IMPL", "link", null, -1, -2147483648));
        // This is the only key outside com.lanmenix.link. A lookup by IIOTService's name returns
        // IotServiceImpl with the path /link/IOT_SERVICE.
        providers.put("com.lanmenix.iot.common.router.mydvice.IIOTService", RouteMeta.build(RouteType.PROVIDER, IotServiceImpl.class, "/link/IOT_SERVICE", "link", null, -1, -2147483648));
        providers.put("com.lanmenix.link.home.health.thirdhealthdata.GetThirdPartyDataProxy", RouteMeta.build(RouteType.PROVIDER, GetThirdPartyDataProxy.class, "/link/THIRD_PART_DATA_PROXY", "link", null, -1, -2147483648));
        providers.put("com.lanmenix.link.util.RankingUtil", RouteMeta.build(RouteType.PROVIDER, RankingUtil.class, "/link/UTIL_RANKING", "link", null, -1, -2147483648));
    }
}
