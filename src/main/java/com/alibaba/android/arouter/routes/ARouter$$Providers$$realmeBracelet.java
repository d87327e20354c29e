/*
 * Registers three provider entries across two groups, contact and bracelet. Each key is a type
 * name, and two of the keys are the implementation classes' own names.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.iot.bracelet.router.ContactRecordProvider;
import com.lanmenix.iot.bracelet.setting.syncsettings.SyncSettingsProxy;
import com.lanmenix.iot.bracelet.util.BusinessManager;

import java.util.Map;

public class ARouter$$Providers$$realmeBracelet implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Only this entry belongs to group contact, matching the first segment of its path,
        // /contact/contact_provider.
        providers.put("com.lanmenix.iot.common.router.contact.IContactProvider", RouteMeta.build(RouteType.PROVIDER, ContactRecordProvider.class, "/contact/contact_provider", "contact", null, -1, -2147483648));
        // Here the key is BusinessManager's own class name, so a lookup by that concrete class
        // name finds this entry; SyncSettingsProxy below is keyed the same way.
        providers.put("com.lanmenix.iot.bracelet.util.BusinessManager", RouteMeta.build(RouteType.PROVIDER, BusinessManager.class, "/bracelet/business", "bracelet", null, -1, -2147483648));
        providers.put("com.lanmenix.iot.bracelet.setting.syncsettings.SyncSettingsProxy", RouteMeta.build(RouteType.PROVIDER, SyncSettingsProxy.class, "/bracelet/syncSettingManager", "bracelet", null, -1, -2147483648));
    }
}
