/*
 * Tests the home fence from both ends. Clicking the family card's location row starts
 * EditGeofenceActivity with the home function key; saving in the editor returns RESULT_OK, and
 * passing that result back to the card stores FAMILY_ADDRESS as JSON with the home fence id and a
 * 100 m radius. The second test takes GaodeGeofenceService's FenceTrigger, sets one home fence and
 * feeds two failed samples to its private listener, expecting the service to stop. Setup connects
 * the data process, points ARouter's static contexts at the application, binds the remote event
 * bus service, signs in and removes any saved address; teardown removes the address and sign-in
 * again.
 */
package com.lanmenix.link.settings.familycardsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.location.gofence.EditGeofenceActivity;
import com.lanmenix.link.location.gofence.FenceTrigger;
import com.lanmenix.link.location.gofence.GaodeGeofenceService;
import com.lanmenix.link.location.map.IBaseMapDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 6: the family card's home location opens the geofence editor in home mode, whose saved fence becomes the home address. */
@RunWith(RobolectricTestRunner.class)
public class HomeGeofenceTest {
    private boolean logging;
    private Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // Both ARouter classes get this application as their static mContext before any activity
        // routes through them.
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        // The event bus service is created by hand, and its onBind binder is registered with the
        // shadow application, so binding with this intent connects to it.
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        signedIn(Boolean.TRUE);
        SPUtils.removeKey("FAMILY_ADDRESS", true);
    }

    @After
    public void restore() throws Exception {
        SPUtils.removeKey("FAMILY_ADDRESS", true);
        signedIn(null);
        DataProcessTestSupport.restore(logging);
    }

    /**
     * TRUE forces signed in; restore passes null to clear the forced state.
     */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    /**
     * Polls up to 100 times, idling the main looper and then sleeping 20 ms, which is about 2 s at
     * most; returns null if nothing started.
     */
    private Intent nextStarted(Activity from) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(20);
            }
        }
        return started;
    }

    @Test
    public void homeLocationIsTheFenceSavedInTheEditor() throws Exception {
        // Location permissions, GPS and location are all turned on before the card opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setLocationEnabled(true);
        Activity card = Robolectric.buildActivity(FamilyCardSettingActivity.class).setup().get();
        card.findViewById(R.id.settingFamilyLocation).performClick();
        Intent edit = nextStarted(card);
        assertNotNull(edit);
        assertEquals(EditGeofenceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("function_edit_home_geofence", edit.getStringExtra("functionKey"));
        // The editor comes up in home mode; once laid out (window focus) its fence follows the map (home fences: 100 m).
        EditGeofenceActivity editor = Robolectric.buildActivity(EditGeofenceActivity.class, edit).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The save button is the right view inside the editor's title bar, and it must already be
        // clickable.
        android.view.View save = editor.findViewById(R.id.title).findViewById(R.id.right);
        assertTrue(save.isClickable());
        save.performClick();
        // Waits up to 250 × 20 ms = 5 s for the editor to finish after saving.
        for (int i = 0; i < 250 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The saved fence goes back to the family card, which keeps it as the home address.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Hands the editor's result code and intent to the card, as the system would for the
        // activity the card started.
        shadowOf(card).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String home = SPUtils.get(app, "FAMILY_ADDRESS", "", true);
        // The stored string is the assert message, so a failure prints what was saved.
        assertTrue(home, home.contains("\"id\":\"homeFenceId\"") && home.contains("\"radius\":100.0"));
    }

    @Test
    public void theHomeFenceWatchEndsWhenNoFixComes() throws Exception {
        // The service is created directly; its stop is read from the shadow application
        // afterwards.
        ServiceController<GaodeGeofenceService> watch = Robolectric.buildService(GaodeGeofenceService.class).create();
        FenceTrigger trigger = watch.get().getFenceTrigger();
        trigger.setFences(java.util.Collections.singletonList(new GeofenceInfoDomain("homeFenceId", 3, "home")));
        // The trigger's listener is private, so it is taken by reflection to feed samples without
        // a real location source.
        java.lang.reflect.Field field = FenceTrigger.class.getDeclaredField("locationListener");
        field.setAccessible(true);
        IBaseMapDelegate.LocationListener samples = (IBaseMapDelegate.LocationListener) field.get(trigger);
        // Both samples of the round fail (no signal).
        ExtLocation failed = new ExtLocation();
        failed.setErrorCode(12);
        samples.onLocationChanged(failed);
        // The second failed sample ends the round, and the service has to stop itself then.
        samples.onLocationChanged(failed);
        assertEquals(GaodeGeofenceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroyed here, since the service is not stopped anywhere else.
        watch.destroy();
    }
}
