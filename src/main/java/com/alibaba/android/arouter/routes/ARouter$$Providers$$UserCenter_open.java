/*
 * Registers three provider entries in group apk, each keyed by a type name so a lookup by that
 * name resolves to an implementation class and path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.platform.usercenter.diff.ultro.ProtocolConfigProvider;
import com.platform.usercenter.provider.OpenProvider;

import java.util.Map;

public class ARouter$$Providers$$UserCenter_open implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.platform.usercenter.ac.ui.api.IHeytapProvider", RouteMeta.build(RouteType.PROVIDER, OpenProvider.class, "/apk/heytap_provider", "apk", null, -1, -2147483648));
        // The second key maps to the same OpenProvider class and /apk/heytap_provider path as the
        // entry above, so a lookup by either type name yields identical metadata.
        providers.put("com.platform.usercenter.ac.diff.api.IDiffProvider", RouteMeta.build(RouteType.PROVIDER, OpenProvider.class, "/apk/heytap_provider", "apk", null, -1, -2147483648));
        providers.put("com.platform.usercenter.diff.ultro.ProtocolConfigProvider", RouteMeta.build(RouteType.PROVIDER, ProtocolConfigProvider.class, "/apk/protocolHelper", "apk", null, -1, -2147483648));
    }
}
