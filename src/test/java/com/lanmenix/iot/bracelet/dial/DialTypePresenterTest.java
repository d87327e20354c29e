/*
 * Points a DialTypePresenter at the demo watch's virtual MAC, attaches a Screen as its view and
 * pushes dial index 7 through syncDialPlate with an empty list. The Screen's latch is released by
 * whichever of showProgress or hideProgress runs first. After that the test checks that the
 * success path ran and that the presenter's current dial index is 7. In finally the view is
 * detached and the earlier device restored.
 */
package com.lanmenix.iot.bracelet.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmenix.iot.bracelet.detail.view.IDialCloudView;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job 6: a local dial pushed as a setting (DialTypeFragment's syncDial) is recorded as the
 * watch's current dial, and the screen hears of it through showProgress, which it shows as "in use".
 * The demo (virtual) watch acks pushes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialTypePresenterTest {

    private static class Screen implements IDialCloudView {
        /**
         * Counted down once by either outcome, so await returns as soon as the push ends, success
         * or not.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set only by hideProgress, which this test reads as the failing path.
         */
        boolean failed;

        @Override public void showProgress() { done.countDown(); }
        @Override public void hideProgress() { failed = true; done.countDown(); }
        /**
         * The other view calls are ignored; the push is judged only by which of the two methods
         * ran.
         */
        @Override public void showError(AGException e) { }
        @Override public void showData(Object data) { }
        @Override public void setProgress(int progress) { }
        @Override public void showLoadComplete() { }
        @Override public void showEmpty() { }
        @Override public void hideLoading() { }
    }

    @Test
    public void pushedDialBecomesCurrentAndScreenShowsInUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        // Registers the provider under its authority so content URIs with it resolve to the
        // provider in this Robolectric run.
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        DialTypePresenter presenter = new DialTypePresenter();
        BleDevice previous = presenter.getDevice();
        // Device.VIRTUAL_MAC selects the demo watch, so the push needs no Bluetooth link.
        presenter.setDevice(new BleDevice(Device.VIRTUAL_MAC, "Demo Watch"));
        Screen screen = new Screen();
        presenter.attachView(screen);
        try {
            // The starting dial is 1, not 7, so the final index check can only pass if the push
            // changed it.
            presenter.getDeviceConfigPresenter().setWatchDial(1);
            presenter.syncDialPlate(new ArrayList<>(), 7, null, false);
            // Five seconds bounds the wait; false means neither callback ran.
            assertTrue(screen.done.await(5, TimeUnit.SECONDS));
            assertEquals(false, screen.failed);
            assertEquals(7, presenter.getCurrentDialIndex());
        } finally {
            // Detached before the device is restored, so no late callback reaches the Screen.
            presenter.detachView();
            presenter.setDevice(previous);
        }
    }
}
