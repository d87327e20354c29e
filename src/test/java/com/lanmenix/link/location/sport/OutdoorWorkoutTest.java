package com.lanmenix.link.location.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.TimeEvents;
import com.lanmenix.link.location.service.MapLocationService;
import com.lanmenix.link.location.sport.main.MainSportFragment;
import com.lanmenix.link.location.sport.presenter.SportDetailPresenterCard;
import com.lanmenix.link.location.sport.viewmodel.SportActivityViewModel;
import com.lanmenix.link.home.MainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Job 5, phone-GPS workouts: signed in, with location on and its permissions given, the sport
 * tab's outdoor run opens the workout screen (by its /lbs route) for sport type 0, and its outdoor
 * walk opens a walking workout. A workout under way that has no distance (the outdoor route then
 * opens the workout screen) shows its elapsed time in the screen's big slot.
 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorWorkoutTest {
    private final MainScreens mainScreens = new MainScreens();
    private boolean logging;
    private SportMoveActivity workoutUnderWay;

    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application it was initialised with (an earlier test's in this JVM).
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void signOut() throws Exception {
        mainScreens.closeAll();
        if (workoutUnderWay != null) {
            EventBusHelper.unregister(workoutUnderWay);
        }
        SportDetailPresenterCard.getInstance().destroy();
        SportDetailPresenterCard.getInstance().removeExtra("SPORT_TYPE");
        signedIn(null);
        DataProcessTestSupport.restore(logging);
    }

    /** The app's account helper's login state, as its login leaves it (null: read from storage). */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    /** The sport tab of the main screen, signed in, with what the start itself opened dropped. */
    private MainSportFragment sportTab(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SPUtils.setAgreeFullFunction(true);
        MainActivity main = mainScreens.open();
        main.findViewById(R.id.tab_sport_all).performClick();
        ShadowLooper.idleMainLooper();
        MainSportFragment sport = (MainSportFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_sport");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        signedIn(Boolean.TRUE);
        return sport;
    }

    /** The screen the tap started (the route's interceptors run on ARouter's own threads). */
    private static Intent started(Application app) throws Exception {
        Intent[] workout = new Intent[1];
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            workout[0] = shadowOf(app).getNextStartedActivity();
            return workout[0] != null;
        }, 10_000);
        assertNotNull(workout[0]);
        return workout[0];
    }

    @Test
    public void outdoorWalkOpensAWalkingWorkout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainSportFragment sport = sportTab(app);

        sport.requireView().findViewById(R.id.outdoors_walk).performClick();
        SportActivity workout = Robolectric.buildActivity(SportActivity.class, started(app)).setup().get();
        assertEquals(SportType.WALKTHONS, workout.getViewModel().getSportType());
        assertEquals(app.getString(R.string.lx_sport_type0_walk), workout.getSportDataView().dragTitleTv.getText().toString());
    }

    @Test
    public void outdoorRunOpensTheWorkoutScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainSportFragment sport = sportTab(app);

        sport.requireView().findViewById(R.id.outdoorRun).performClick();
        Intent workout = started(app);
        assertEquals(SportActivity.class.getName(), workout.getComponent().getClassName());
        assertEquals(0, workout.getIntExtra("SPORT_TYPE", -1));
    }

    @Test
    public void workoutUnderWayWithoutDistanceShowsItsTimeInTheBigSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sportTab(app);
        // A badminton workout under way, as the sport's card holds it; the outdoor route then
        // opens the workout screen, which labels its big slot for time.
        SportDetailPresenterCard.getInstance().putExtra("SPORT_TYPE", SportType.BADMINTON);
        SportDetailPresenterCard.getInstance().putExtra("SPORT_STATUS", 1);

        ARouter.getInstance().build("/lbs/OUTDOOR_SPORT")
                .withSerializable("KEY_DEVICE", new BleDevice("5A:E1:00:00:00:27", "watch")).navigation();
        workoutUnderWay = Robolectric.buildActivity(SportMoveActivity.class, started(app)).setup().get();
        EventBusHelper.post(new TimeEvents(4103).setCountime(75));
        ShadowLooper.idleMainLooper();

        assertEquals(TimeUtil.formatDuration(75), workoutUnderWay.dataExchangeView.getBigLayoutData()[0]);
    }

    @Test
    public void theAveragePaceInMilesIsTheSlowerPacePerMile() {
        // 5'00" a kilometre is 8'02" a mile.
        assertEquals("08'02\"", new SportActivityViewModel().getAvgPaceStr("05'00\"", 2));
    }

    /** A good GPS fix of a runner at 2 m/s, the given metres north of the start. */
    private static Location fixAt(double metresNorth) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54 + metresNorth / 111_195.0);
        fix.setLongitude(113.94);
        fix.setAccuracy(5);
        fix.setSpeed(2);
        return fix;
    }

    @Test
    public void theStartOfTheTrackIsRecordedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SportDetailPresenterCard.getInstance().destroy();
        Intent run = new Intent(app, MapLocationService.class)
                .putExtra("SPORT_STATE_KEY", 1).putExtra("SPORT_TYPE", SportType.RUN);
        ServiceController<MapLocationService> tracking = Robolectric.buildService(MapLocationService.class, run).create().startCommand(0, 1);
        try {
            // Three fixes on the spot start the track.
            for (int i = 0; i < 3; i++) {
                tracking.get().onLocation(fixAt(0));
            }
            assertEquals(1, SportDetailPresenterCard.getInstance().getDetailEntity().getPositionSpeed().size());
        } finally {
            tracking.destroy();
        }
    }

    @Test
    public void aGpsJumpBetweenRunningStepsIsLeftOutOfTheDistance() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SportDetailPresenterCard.getInstance().destroy();
        Intent run = new Intent(app, MapLocationService.class)
                .putExtra("SPORT_STATE_KEY", 1).putExtra("SPORT_TYPE", SportType.RUN);
        ServiceController<MapLocationService> tracking = Robolectric.buildService(MapLocationService.class, run).create().startCommand(0, 1);
        try {
            // Three fixes on the spot start the track; then 5 m running steps, each followed by a
            // fix that jumps 15 m ahead of the runner.
            for (double metresNorth : new double[] {0, 0, 0, 5, 20, 10, 25, 15, 30, 20, 35}) {
                tracking.get().onLocation(fixAt(metresNorth));
            }
            assertEquals(20, SportDetailPresenterCard.getInstance().getDetailEntity().getDetailDomain().getDistance(), 1);
        } finally {
            tracking.destroy();
        }
    }
}
