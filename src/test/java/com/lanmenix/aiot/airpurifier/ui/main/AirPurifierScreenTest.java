/*
 * Drives the air purifier's main screen under Robolectric. Each test starts at the home tab's
 * device list and taps the purifier, which follows the ARouter route to AirPurifierMainActivity.
 * The test then works the controls and checks both the data points in the DeviceBean held by the
 * Tuya SDK and what the screen shows. Setup joins the data process and points ARouter and the
 * network layer at this application and a local MockWebServer. It also binds the remote event-bus
 * service and stores the purifier in a vendor home and in the app's device store. Teardown
 * destroys every activity built through open and resets the state that setup touched.
 */
package com.lanmenix.aiot.airpurifier.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment;
import com.heytap.nearx.uikit.widget.preference.NearSwitchLoadingPreference;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.aiot.airpurifier.ui.local.LocalDetailActivity;
import com.lanmenix.aiot.airpurifier.ui.setting.AirPurifierDetailActivity;
import com.lanmenix.aiot.airpurifier.ui.setting.AirPurifierDeviceDetailFragment;
import com.lanmenix.aiot.airpurifier.ui.timer.AirPurifierTimerDetailActivity;
import com.lanmenix.aiot.airpurifier.ui.timer.AirPurifierTimerListActivity;
import com.lanmenix.aiot.airpurifier.utils.AirPurifierStringUtils;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.home.MainActivity;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * An air purifier of the vendor's home (the Tuya stand-in), bound and opened from the home tab's
 * device list: its controls change the purifier's data points and the screen shows them back; its
 * settings, local detail page and timers.
 */
@RunWith(RobolectricTestRunner.class)
public class AirPurifierScreenTest {
    /**
     * The device store keys the purifier by this colon form; the DeviceBean gets the same MAC with
     * the colons removed.
     */
    private static final String MAC = "AA:BB:CC:0A:00:01";

    /**
     * Each controller built through open, in build order, so teardown can destroy the newest
     * first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Answers the app's server calls; no responses are queued. It is started in setup and shut
     * down in teardown.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    /**
     * Returned by DataProcessTestSupport.connect and handed back to restore in teardown.
     */
    private boolean logging;
    /**
     * CommSdkInit.sdkInitialized as found before setup forced it true, so teardown can put it
     * back.
     */
    private boolean sdkWasInitialized;
    /**
     * The vendor-side device whose dps map the tests read to see what the controls sent.
     */
    private DeviceBean purifier;
    private AirPurifierMainActivity screen;

    @Before
    public void openFromTheDeviceList() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application it was initialised with (an earlier test's in this JVM).
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            // Both ARouter classes hold the application in a static mContext; overwriting it makes
            // routes started without a context use this test's application.
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        // getInstance throws IllegalStateException when WorkManager was never initialised; only in
        // that case are the androidx startup initializers run, so a later test in the JVM does not
        // run them again.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        // Builds RemoteEventService in process and registers its binder with the shadow
        // application, so a bindService for the event-bus intent connects to it.
        Intent bus = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, bus).create().get().onBind(bus);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bus,
                new ComponentName(app, RemoteEventService.class), binder);
        // The phone is online; the app's servers (and the screen's reachability check) are this machine.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Gives the active network the internet capability so online checks pass.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        server.start();
        // Set before refreshConfig so the refreshed network config can use the local server's URL.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();

        // The vendor session's home holds the purifier the user added: on, manual level 1, PM2.5 40,
        // filter 80 %.
        sdkWasInitialized = CommSdkInit.sdkInitialized;
        // The app is told the SDK is ready; the earlier value is saved on the line above for
        // teardown.
        CommSdkInit.sdkInitialized = true;
        // The callbacks are empty, and home[0] is read right after queryHomeList and createHome
        // return, so these SDK calls must deliver their callbacks synchronously here.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "purifier-user", "secret",
                new com.tuya.smart.android.user.api.ILoginCallback() {
                    @Override
                    public void onSuccess(com.tuya.smart.android.user.bean.User user) {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
        // A one-element array, because the anonymous callbacks cannot assign a local variable.
        HomeBean[] home = new HomeBean[1];
        // the session takes the account's first home: use it when earlier tests left one
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                home[0] = homes.isEmpty() ? null : homes.get(0);
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
        // A home is created only when the account has none; without one, getHomeId below would
        // throw NullPointerException.
        if (home[0] == null) {
            TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                    new com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            home[0] = bean;
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                        }
                    });
        }
        purifier = new DeviceBean();
        // The nanoTime suffix gives each test a fresh device id, so one does not clash with a
        // device left by another.
        purifier.setDevId("purifier-" + System.nanoTime());
        // For example "AA:BB:CC:0A:00:01" becomes "AABBCC0A0001".
        purifier.setMac(MAC.replace(":", ""));
        purifier.setIsOnline(true);
        purifier.setIsLocalOnline(false);
        purifier.setName("Bedroom purifier");
        // Data points keyed by id as strings. The tests read ids 1, 4 and 8 and expect the screen
        // to write 11 and 18; id 19 is later changed by publishDps.
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        dps.put("2", 0);
        dps.put("3", "manual");
        dps.put("4", "1");
        dps.put("5", 40);
        dps.put("7", false);
        dps.put("8", false);
        dps.put("16", 80);
        dps.put("19", 0);
        dps.put("101", true);
        dps.put("102", 5);
        dps.put("104", true);
        purifier.setDps(dps);
        // Adds the purifier to the home's data, where the screen and the SDK look it up by device
        // id.
        TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), purifier);

        // ... and the app's device store holds it as bound, its data notice accepted.
        DeviceDomain bound = new DeviceDomain();
        // The bound entry shares the DeviceBean's MAC, in colon form.
        bound.setMacAddress(MAC);
        bound.setName("air purifier");
        bound.setShowName("Bedroom purifier");
        // The type is stored as its int value.
        bound.setDeviceType(DeviceType.AIR_PURIFIER.toInt());
        // Stores false under this device's info key; teardown removes the same key.
        SPUtils.put(GdprUtils.buildDeviceInfoKey(MAC), false);
        // The save runs in the data process and blocks there; call waits up to 10 s for it.
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(bound);
            return true;
        }, 10_000);

        // Built through open so that teardown destroys it.
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = main.findViewById(com.lanmenix.R.id.recyclerView);
        // Idles the main looper in each poll until the home list has at least one item, for up to
        // 10 s.
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10_000);
        // A RecyclerView creates no child views until it is measured and laid out; the 1080 × 1920
        // pass gives it a row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Empties the queue of started activities, so the next one taken is the one the tap
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        // The start loaded the vendor's home (it clears the Wi-Fi loading flag), so a tap opens
        // the device's home by its route, whose interceptors run on ARouter's own threads.
        assertTrue(DataProcessTestSupport.waitFor(() -> !GlobalParas.statisticsEnabled, 10_000));
        // Clicks the first row; the class check below confirms that the row routes to the
        // purifier's screen.
        list.getChildAt(0).performClick();
        // A one-element array, so the lambda can hand the intent out.
        Intent[] routed = new Intent[1];
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            routed[0] = shadowOf(app).getNextStartedActivity();
            return routed[0] != null;
        }, 10_000);
        assertEquals(AirPurifierMainActivity.class.getName(), routed[0].getComponent().getClassName());
        // The routed intent carries what the screen needs to open this purifier.
        screen = open(Robolectric.buildActivity(AirPurifierMainActivity.class, routed[0]));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The controller is recorded before setup, so one whose setup throws is still handled in
     * teardown.
     */
    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Builds the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next queued start, so each call consumes one intent in the order the activity
        // started them.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = open(Robolectric.buildActivity(type, started));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads the DeviceBean's live map; the assertions rely on the SDK writing published values
     * into this same map.
     */
    private Object dp(String id) {
        return purifier.getDps().get(id);
    }

    @After
    public void closeAndForget() throws Exception {
        // Goes in reverse build order, so a screen is destroyed before the one that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // Activities that have already finished can throw here, so each one is wrapped on
                // its own.
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the flow itself
            }
        }
        // A null callback is passed because the outcome is not checked.
        TuyaHomeSdk.newDeviceInstance(purifier.getDevId()).removeDevice(null);
        TuyaHomeSdk.getUserInstance().removeUser();
        CommSdkInit.sdkInitialized = sdkWasInitialized;
        // TuyaAccountManager is reached by name and reflection; its user and deviceManager are
        // cleared so neither carries over to the next test.
        Class<?> accounts = Class.forName("com.lanmenix.aiot.vendor.tuya.common.TuyaAccountManager");
        java.lang.reflect.Method getInstance = accounts.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        for (String field : new String[] {"user", "deviceManager"}) {
            java.lang.reflect.Field f = accounts.getDeclaredField(field);
            f.setAccessible(true);
            f.set(manager, null);
        }
        // Setup waited for this flag to turn false; it is set back to true for later tests.
        GlobalParas.statisticsEnabled = true;
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        SPUtils.removeKey(GdprUtils.buildDeviceInfoKey(MAC), false);
        // Runs the delete in the data process and blocks until it completes, for up to 10 s.
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(MAC).blockingFirst(), 10_000);
        // Hands back the value that connect returned in setup.
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void powerButtonTurnsThePurifierOff() {
        View power = screen.findViewById(R.id.iv_switch);
        assertTrue(power.isSelected());
        assertEquals("40", ((TextView) screen.findViewById(R.id.tv_pm25)).getText().toString());

        // The command is published synchronously: the assertions below need no idling of the
        // looper.
        power.performClick();

        assertEquals(false, dp("1"));
        assertFalse(power.isSelected());
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_pm25)).getText().toString());
    }

    @Test
    public void sleepModeThenManualLevelThree() {
        // The click shows the level sheet; idling runs the fragment transaction so that
        // levelFragment has a view.
        screen.findViewById(R.id.cl_level).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = screen.levelFragment.getView();
        TextView mode = screen.findViewById(R.id.tv_level);

        sheet.findViewById(R.id.rb_sleep).performClick();
        // Sleep is sent as level "S", and the mode text is the one for index 2.
        assertEquals("S", dp("4"));
        assertEquals(AirPurifierStringUtils.getModeText(screen, 2), mode.getText().toString());

        sheet.findViewById(R.id.rb_manual).performClick();
        SeekBar level = sheet.findViewById(R.id.nxsb_level);
        // the user drags the manual level to its third step
        level.setProgress(2);
        // setProgress fires only onProgressChanged; the level is sent when the drag ends, so the
        // stop callback is called by hand.
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        assertEquals("3", dp("4"));
        assertEquals(AirPurifierStringUtils.getModeText(screen, 0), mode.getText().toString());
        assertEquals(AirPurifierStringUtils.getLevelText(screen, 3),
                ((TextView) screen.findViewById(R.id.tv_level_value)).getText().toString());
    }

    @Test
    public void levelSheetComesBackWhenTheScreenIsRecreated() {
        screen.findViewById(R.id.cl_level).performClick();
        ShadowLooper.idleMainLooper();

        // the phone turns while the sheet is open: the screen and its sheet are rebuilt
        AirPurifierMainActivity turned = (AirPurifierMainActivity) opened.get(opened.size() - 1).recreate().get();
        ShadowLooper.idleMainLooper();
        // After the rebuild the sheet is found again by its tag, and the level panel is its first
        // child fragment.
        NearBottomSheetDialogFragment sheet = (NearBottomSheetDialogFragment)
                turned.getSupportFragmentManager().findFragmentByTag("fragment_level");
        // the level panel is rebuilt inside it
        assertNotNull(sheet.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.nxsb_level));
    }

    @Test
    public void childLockLocks() {
        View lock = screen.findViewById(R.id.iv_child_lock);
        assertFalse(lock.isSelected());

        // The tap sends true for data point 8.
        lock.performClick();

        assertEquals(true, dp("8"));
        assertTrue(lock.isSelected());
    }

    @Test
    public void filterResetIsSentAndConfirmed() {
        screen.findViewById(R.id.cl_filter_element).performClick();
        // The confirm dialog is the latest one shown; its yes button sends data point 11 as true
        // and closes the dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yes).performClick();

        assertEquals(true, dp("11"));
        assertFalse(ask.isShowing());
        // The success toast appears only after the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.aiot_airpurifier_filter_element_reset_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownOfTwoHours() throws Exception {
        screen.findViewById(R.id.cl_countdown).performClick();
        // The countdown choices are a ListView somewhere in the dialog's view tree; position 1 is
        // sent as "2h".
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        choices.performItemClick(null, 1, 1);
        assertEquals("2h", dp("18"));

        // the purifier reports the time left
        TuyaHomeSdk.newDeviceInstance(purifier.getDevId()).publishDps("{\"19\":120}", null);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2, 2, 0),
                ((TextView) screen.findViewById(R.id.tv_countDown)).getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsShowTheSwitchesAndTheLocalDetailPageOpens() {
        // The title bar's right button opens the settings.
        screen.findViewById(R.id.title).findViewById(com.lanmenix.iot.common.R.id.right).performClick();
        AirPurifierDetailActivity settings = next(screen, AirPurifierDetailActivity.class);
        AirPurifierDeviceDetailFragment list = (AirPurifierDeviceDetailFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        // beep and screen light follow their data points; the button light and the warning
        // reminder have none and read off
        assertTrue(((NearSwitchLoadingPreference) list.findPreference("item_beep")).isChecked());
        assertTrue(((NearSwitchLoadingPreference) list.findPreference("item_screen_light")).isChecked());
        assertFalse(((NearSwitchLoadingPreference) list.findPreference("item_button_light")).isChecked());
        assertFalse(((NearSwitchLoadingPreference) list.findPreference("item_warning_remind")).isChecked());
        // the owner's rows: sharing and the firmware
        assertTrue(list.findPreference("item_share").isVisible() && list.findPreference("item_ota").isVisible());

        // The local detail link is on the main screen itself, so the next start is taken from it.
        screen.findViewById(R.id.tv_local_detail).performClick();
        next(screen, LocalDetailActivity.class);
    }

    @Test
    public void timerAddedInTheListIsKept() throws Exception {
        screen.findViewById(R.id.cl_timer).performClick();
        AirPurifierTimerListActivity timers = next(screen, AirPurifierTimerListActivity.class);
        timers.findViewById(com.lanmenix.iot.common.R.id.layout_right).performClick();
        // peekNextStartedActivity leaves the intent queued for next; this copy is needed later to
        // deliver the detail screen's result back to the list.
        Intent add = shadowOf(timers).peekNextStartedActivity();
        AirPurifierTimerDetailActivity detail = next(timers, AirPurifierTimerDetailActivity.class);

        // on at the picker's time, off at 8 h, on Mondays, in sleep mode
        detail.findViewById(R.id.item_start_time).performClick();
        detail.findViewById(R.id.item_end_time).performClick();
        // The end picker's first child is its hour picker. setValue does not notify the listener,
        // so onValueChange is called with old 0 and new 8.
        NumberPicker endHour = (NumberPicker) ((ViewGroup) detail.findViewById(R.id.timerPicker_end)).getChildAt(0);
        endHour.setValue(8);
        shadowOf(endHour).getOnValueChangeListener().onValueChange(endHour, 0, 8);
        ((CheckBox) ((ViewGroup) detail.findViewById(R.id.cl_repeat)).getChildAt(1)).performClick();
        // Opens the level sheet, which is found by the same "fragment_level" tag as on the main
        // screen.
        detail.findViewById(R.id.item_level_select).performClick();
        ShadowLooper.idleMainLooper();
        NearBottomSheetDialogFragment levels = (NearBottomSheetDialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("fragment_level");
        levels.getMainPanelFragment().getView().findViewById(R.id.rb_sleep).performClick();
        // The title bar's right button saves the timer.
        detail.findViewById(com.lanmenix.iot.common.R.id.layout_right).performClick();
        // the screen adds the on timer, then the off timer, each after the device's two seconds
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return detail.isFinishing();
        }, 10_000);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        TimerTask[] kept = new TimerTask[1];
        // Reads the timers back from the SDK under the group name "timerTaskName"; kept[0] is set
        // only if the callback runs before the call returns.
        TuyaHomeSdk.getTimerInstance().getTimerList("timerTaskName", purifier.getDevId(), TimerDeviceTypeEnum.DEVICE,
                new ITuyaDataCallback<TimerTask>() {
                    @Override
                    public void onSuccess(TimerTask result) {
                        kept[0] = result;
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        // Two timers come back: the on timer first and the off timer second.
        assertEquals(2, kept[0].getTimerList().size());
        Timer on = kept[0].getTimerList().get(0);
        Timer off = kept[0].getTimerList().get(1);
        // The off time is 8 and 0 formatted in English, so the check does not depend on the device
        // locale.
        assertEquals(String.format(java.util.Locale.ENGLISH,
                detail.getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), 8, 0), off.getTime());
        // Seven characters with only the second set, matching the single day box that was ticked.
        assertEquals("0100000", on.getLoops());
        // Both timers carry the same remark.
        assertEquals(on.getRemark(), off.getRemark());

        // Delivers RESULT_OK for the peeked add intent, as the finished detail screen would; after
        // idling, the list shows the new group.
        shadowOf(timers).receiveResult(add, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        RecyclerView groups = timers.findViewById(R.id.recyclerView);
        // Measured and laid out so that the rows exist as child views.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        // The two timers appear as one row.
        assertEquals(1, groups.getChildCount());
        // the listed group shows on, and showing it left both timers on
        assertTrue(((android.widget.Checkable) groups.getChildAt(0).findViewById(R.id.sb_timing_open_status)).isChecked());
        assertTrue(on.isOpen() && off.isOpen());
    }
}
