/*
 * Uses ARouter as the manifest's application starts it and checks four routes. completion()
 * resolves a known path to its class and provider, and the degrade service found by path is the
 * one found by interface. The points manager gets its value through a provider reached by path,
 * and the region helper accepts one region and rejects another. An unknown path produces an onLost
 * log line naming that path.
 */
package com.lanmenix.link.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.points.PointsManager;
import com.lanmenix.iot.common.router.region.IRegionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * ARouter started by the manifest's application, with the tables registered at build time: a
 * group's path resolves to the class its table names, and a path that no table holds ends in the
 * degrade service.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {

    @Test
    public void pathResolvesToItsClass() {
        // completion() fills in the destination and provider from the route tables without
        // navigating anywhere.
        Postcard postcard = ARouter.getInstance().build("/dynamic/feature_degrade_service");
        LogisticsCenter.completion(postcard);
        assertEquals(RouteDegradeService.class, postcard.getDestination());
        // The provider completion found and the one returned by interface lookup must be the same
        // object.
        assertSame(postcard.getProvider(), ARouter.getInstance().navigation(DegradeService.class));
    }

    @Test
    public void pointsManagerReachesItsProviderByPath() {
        String[] points = new String[1];
        // The array is checked right after registerCallback returns, so the callback must have
        // been called with "0" before the call came back.
        PointsManager.INSTANCE.registerCallback(value -> points[0] = value);
        assertEquals("0", points[0]);
    }

    @Test
    public void regionHelperByPathSupportsTheSitesOfServerFour() {
        // navigation() with no context returns the provider object for this path, which is cast to
        // its interface.
        IRegionHelper helper = (IRegionHelper) ARouter.getInstance().build("/region/REGION_HELPER").navigation();
        assertTrue(helper.isRegionSupported("es"));
        assertFalse(helper.isRegionSupported("bd"));
    }

    @Test
    public void unknownPathEndsInDegradeService() {
        // Logging is switched on so that the onLost message reaches ShadowLog; the previous
        // setting is restored in finally, even if navigation throws.
        boolean logging = LogUtil.enabled;
        LogUtil.enabled = true;
        try {
            ARouter.getInstance().build("/nowhere/NO_SUCH_SCREEN").navigation();
        } finally {
            LogUtil.enabled = logging;
        }
        boolean lost = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any single log message that mentions both onLost and the unknown path is enough for
            // the test to pass.
            lost |= item.msg.contains("onLost") && item.msg.contains("/nowhere/NO_SUCH_SCREEN");
        }
        assertTrue(lost);
    }
}
