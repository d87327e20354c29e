package com.lanmenix.link.arouter;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * ARouter started as the program starts it (LibApp.init), with the tables registered at build
 * time: a group's provider is found by its path, and a path that no table holds ends in the
 * degrade service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTablesTest {

    @Before
    public void initRouter() {
        LibApp.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void providerIsFoundByPath() {
        Object provider = ARouter.getInstance().build("/dynamic/feature_degrade_service").navigation();
        assertTrue(provider instanceof RouteDegradeService);
        assertSame(provider, ARouter.getInstance().navigation(DegradeService.class));
    }

    @Test
    public void unknownPathEndsInDegradeService() {
        boolean logging = LogUtil.enabled;
        LogUtil.enabled = true;
        try {
            ARouter.getInstance().build("/nowhere/NO_SUCH_SCREEN").navigation();
        } finally {
            LogUtil.enabled = logging;
        }
        boolean lost = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lost |= item.msg.contains("onLost") && item.msg.contains("/nowhere/NO_SUCH_SCREEN");
        }
        assertTrue(lost);
    }
}
