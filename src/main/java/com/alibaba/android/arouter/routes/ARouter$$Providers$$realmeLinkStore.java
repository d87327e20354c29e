/*
 * Registers one provider entry, mapping the ShopInterface type name to StoreProductDetailFragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.link.store.StoreProductDetailFragment;

import java.util.Map;

public class ARouter$$Providers$$realmeLinkStore implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The group store repeats the first segment of /store/SHOW_PRODUCT_DETAIL. The key lies in
        // com.lanmenix.iot.common, while the class lies in com.lanmenix.link.store.
        providers.put("com.lanmenix.iot.common.ShopInterface", RouteMeta.build(RouteType.PROVIDER, StoreProductDetailFragment.class, "/store/SHOW_PRODUCT_DETAIL", "store", null, -1, -2147483648));
    }
}
