/*
 * Loads the five routes of the store group into the router's table: two activities, two fragments
 * and one provider, all keyed by upper-case paths. Each entry stores a lower-cased copy of its key
 * as the path, the group "store", priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenix.link.store.StoreProductDetailFragment;
import com.lanmenix.link.store.StoreScreenFragment;
import com.lanmenix.link.store.discover.DiscoverColdplayFragment;
import com.lanmenix.link.store.discover.DiscoverWebActivity;
import com.lanmenix.link.store.points.PointsStoreStubActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$store implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A FRAGMENT route resolves to a fragment class rather than starting an activity. This one
    // also declares a "title" parameter with type code 8.
    atlas.put("/store/DISCOVER_COLD_PLAY_SCREEN", RouteMeta.build(RouteType.FRAGMENT, DiscoverColdplayFragment.class, "/store/discover_cold_play_screen", "store", new HashMap<String, Integer>() {{put("title", 8); }}, -1, -2147483648));
    atlas.put("/store/DISCOVER_WEB_SCREEN", RouteMeta.build(RouteType.ACTIVITY, DiscoverWebActivity.class, "/store/discover_web_screen", "store", null, -1, -2147483648));
    atlas.put("/store/POINTS_STORE_SCREEN", RouteMeta.build(RouteType.ACTIVITY, PointsStoreStubActivity.class, "/store/points_store_screen", "store", null, -1, -2147483648));
    // As in every entry here, the key and the stored path differ only in letter case.
    atlas.put("/store/REALME_SHOP_SCREEN", RouteMeta.build(RouteType.FRAGMENT, StoreScreenFragment.class, "/store/realme_shop_screen", "store", null, -1, -2147483648));
    atlas.put("/store/SHOW_PRODUCT_DETAIL", RouteMeta.build(RouteType.PROVIDER, StoreProductDetailFragment.class, "/store/show_product_detail", "store", null, -1, -2147483648));
  }
}
