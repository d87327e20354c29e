package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.link.arouter.RouteDegradeService;
import com.lanmenix.link.arouter.mydevice.IotServiceImpl;
import com.lanmenix.link.arouter.region.RegionHelperImpl;
import com.lanmenix.link.devices.agps.AgpsSyncImpl;
import com.lanmenix.link.home.HomeAddressGeofenceImpl;
import com.lanmenix.link.home.health.thirdhealthdata.GetThirdPartyDataProxy;
import com.lanmenix.link.upgradeapp.AppUpgradeSelfManager;
import com.lanmenix.link.util.RankingUtil;

import java.util.Map;

/**
 * Registers eight providers across groups "link", "dynamic" and "region". The order of puts
 * doesn't matter, since every key here is distinct.
 */
public class ARouter$$Providers$$realmeLink implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.lanmenix.link.devices.agps.AgpsSyncImpl", RouteMeta.build(RouteType.PROVIDER, AgpsSyncImpl.class, "/link/AGPS_SYNC", "link", null, -1, -2147483648));
        providers.put("com.lanmenix.link.upgradeapp.AppUpgradeSelfManager", RouteMeta.build(RouteType.PROVIDER, AppUpgradeSelfManager.class, "/link/APP_UPGRADE_SELF", "link", null, -1, -2147483648));
        providers.put("com.lanmenix.link.home.HomeAddressGeofenceImpl", RouteMeta.build(RouteType.PROVIDER, HomeAddressGeofenceImpl.class, "/link/FAMILY_GEOFENCE_CALLBACK_IMPL", "link", null, -1, -2147483648));
        // IIOTService and IRegionHelper are the only common-router interfaces here. The other keys
        // name concrete link classes.
        providers.put("com.lanmenix.iot.common.router.mydvice.IIOTService", RouteMeta.build(RouteType.PROVIDER, IotServiceImpl.class, "/link/IOT_SERVICE", "link", null, -1, -2147483648));
        providers.put("com.lanmenix.link.home.health.thirdhealthdata.GetThirdPartyDataProxy", RouteMeta.build(RouteType.PROVIDER, GetThirdPartyDataProxy.class, "/link/THIRD_PART_DATA_PROXY", "link", null, -1, -2147483648));
        providers.put("com.lanmenix.link.util.RankingUtil", RouteMeta.build(RouteType.PROVIDER, RankingUtil.class, "/link/UTIL_RANKING", "link", null, -1, -2147483648));
        // Keyed by ARouter's own DegradeService interface, so the router finds RouteDegradeService
        // when a route can't be resolved. Another DegradeService registration loaded later would
        // replace it.
        providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, RouteDegradeService.class, "/dynamic/feature_degrade_service", "dynamic", null, -1, -2147483648));
        providers.put("com.lanmenix.iot.common.router.region.IRegionHelper", RouteMeta.build(RouteType.PROVIDER, RegionHelperImpl.class, "/region/REGION_HELPER", "region", null, -1, -2147483648));
    }
}
