/*
 * Checks the device-controls service against devices saved in the shared data process. Each test
 * stores devices through bind, builds the service with Robolectric and reads the controls it
 * publishes, collected to a list inside DataProcessTestSupport.call with a 10 s limit. connect in
 * the setup comes before any save. The teardown deletes the three MACs used here and then hands
 * back the logging flag that connect returned, so saved devices do not carry over into later
 * tests.
 */
package com.lanmenix.link.devicecontrol;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.service.controls.Control;
import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;

import io.reactivex.Flowable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.reactivestreams.FlowAdapters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Job 12: the power menu's device controls, as the system asks the bound service for them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlServiceTest {
    /**
     * Each MAC is both the saved device's key and the control id the tests expect. The teardown
     * deletes every one of them whether or not a test saved it.
     */
    private static final String SCALE_MAC = "5C:0E:00:12:00:06";
    private static final String WATCH_MAC = "5C:0E:00:12:00:01";
    private static final String OUTLET_MAC = "5C:0E:00:12:00:07";
    /**
     * Holds the value DataProcessTestSupport.connect returned, which is passed back to restore
     * after each test.
     */
    private boolean logging;

    @Before
    public void joinDataProcess() throws Exception {
        logging = DataProcessTestSupport.connect(RuntimeEnvironment.getApplication());
    }

    @After
    public void restore() throws Exception {
        // Each delete runs through call with a 10 s limit and blocks on its first result, so the
        // device is gone before restore runs.
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(SCALE_MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(WATCH_MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(OUTLET_MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    /**
     * Stores a device with name and show name both set to name and with the given type, saved
     * without upload and blocking inside the data process. The save finishes before a service is
     * built, so the service can see the device.
     */
    private static void bind(String mac, String name, int type) throws Exception {
        DeviceDomain device = new DeviceDomain();
        device.setMacAddress(mac);
        device.setName(name);
        device.setShowName(name);
        device.setDeviceType(type);
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(device);
            return true;
        }, 10_000);
    }

    @Test
    public void boundControllableDevicesBecomeControls() throws Exception {
        bind(SCALE_MAC, "Bathroom scale", 6);
        bind(WATCH_MAC, "Watch", 1);
        // The service is built only after both saves, so its listing can include them.
        DeviceControlService service = Robolectric.buildService(DeviceControlService.class).create().get();
        // createPublisherForAllAvailable gives a java.util.concurrent.Flow publisher. FlowAdapters
        // turns it into a Reactive Streams publisher for RxJava, and toList waits for it to
        // complete.
        List<Control> controls = DataProcessTestSupport.call(() ->
                Flowable.fromPublisher(FlowAdapters.toPublisher(service.createPublisherForAllAvailable())).toList().blockingGet(), 10_000);
        List<String> ids = new ArrayList<>();
        for (Control control : controls) {
            ids.add(control.getControlId());
        }
        // Only the type 6 device is expected: the type 1 device, though saved, yields no control.
        // The control id is the MAC.
        assertEquals(List.of(SCALE_MAC), ids);
        assertEquals("Bathroom scale", controls.get(0).getTitle().toString());
    }

    @Test
    public void outletTappedBeforeItsStateArrivedIsAnswered() throws Exception {
        bind(OUTLET_MAC, "Desk plug", 7);
        ServiceController<DeviceControlService> controller = Robolectric.buildService(DeviceControlService.class).create();
        DeviceControlService service = controller.get();
        // All controls are listed first, and the action follows at once with no wait for a state
        // update on the outlet.
        DataProcessTestSupport.call(() ->
                Flowable.fromPublisher(FlowAdapters.toPublisher(service.createPublisherForAllAvailable())).toList().blockingGet(), 10_000);
        List<Integer> responses = new ArrayList<>();
        // responses::add records each time the consumer is called, so the assertion also checks
        // that exactly one response came back.
        service.performControlAction(OUTLET_MAC, new BooleanAction(OUTLET_MAC, true), responses::add);
        assertEquals(List.of(ControlAction.RESPONSE_OK), responses);
        controller.destroy();
    }
}
