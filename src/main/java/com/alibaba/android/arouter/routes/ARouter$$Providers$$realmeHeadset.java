/*
 * Registers one provider entry, mapping the IDeviceOp type name to the MyDeviceOpImpl class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lanmenix.iot.headset.arouter.mydevice.MyDeviceOpImpl;

import java.util.Map;

public class ARouter$$Providers$$realmeHeadset implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The group headset_MYDEVICE repeats the path's first segment. Its key differs from the
        // IMyDevice key in the myDevice table, so both entries can sit in one map without either
        // being overwritten.
        providers.put("com.lanmenix.iot.common.router.mydvice.IDeviceOp", RouteMeta.build(RouteType.PROVIDER, MyDeviceOpImpl.class, "/headset_MYDEVICE/DEVICE_OPERATION", "headset_MYDEVICE", null, -1, -2147483648));
    }
}
