/*
 * Drives the add-device screens from the home tab with Robolectric, against a MockWebServer that
 * answers only the product white-list path, with one band category and one scale category. The
 * setup joins the data process, points ARouter's static contexts at the test application and
 * starts WorkManager if needed. It then binds the remote event bus service in-process, grants
 * Bluetooth and location permissions, and redirects the server URL before clearing DeviceManager's
 * cached product list. The teardown undoes these steps in turn. Tests reach screens through
 * addDeviceScreen and tapProductDevice, and started waits for one activity start while keeping
 * other starts for later waits.
 */
package com.lanmenix.link.devices.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.account.internal.ui.login.view.LoginActivity;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.smartscale.devicebind.ui.SmartScaleHomeActivity;
import com.lanmenix.iot.smartscale.bind.StartBindActivity;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.MainScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 3: the add-device screens from the home tab's entry, with the product list on this machine's server. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFlowTest {
    /**
     * closeAll in the teardown closes the MainActivity instances opened through open or registered
     * through add.
     */
    private final MainScreens mainScreens = new MainScreens();
    private static final String SCALE = "LX6 scale";
    /** A band name the vendor table knows (WearGlobal). */
    private static final String BAND_NAME = com.lanmenix.iot.common.WearGlobal.calroviaBandA;
    /**
     * The teardown deletes only this MAC. qrCodeOfABoundScaleOpensItsHome saves it, and the code
     * read there carries it without colons.
     */
    private static final String SCALE_MAC = "5C:0E:00:06:03:01";
    private final MockWebServer server = new MockWebServer();
    private boolean logging;
    private Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps its context in a static mContext field of each of these two classes.
        // Setting them by reflection lets routes resolve against the test application;
        // Class.forName throws if either class is absent, which fails the setup.
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        // getInstance throws IllegalStateException while WorkManager is uninitialized in this
        // process. The startup provider then initializes it once, and later tests in the same
        // process take the first branch.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        // The service is created directly and its binder registered for the bus intent, so
        // bindService calls made by the screens connect to this binder.
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An enabled adapter lets the scan screen register callbacks on the shadow LE scanner,
        // which bandOfTheProductListOpensTheTypeScan then feeds with a result.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The product list (device white list) is served here: a band and a scale.
        server.setDispatcher(new Dispatcher() {
            // getPath may be null. String.valueOf turns null into the text null, which falls
            // through to the 404 answer, and startsWith also accepts a query string after the
            // path.
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (String.valueOf(request.getPath()).startsWith("/ota/api/v4/device/whitelist")) {
                    // Two categories give the item count of 2 that addDeviceScreen waits for. Row
                    // 0 is the band carrying the Bluetooth name the scan test advertises; row 1 is
                    // the scale, which has no Bluetooth name.
                    return new MockResponse().setBody("{\"status\":200,\"data\":["
                            + "{\"id\":10000,\"name\":\"Bands\",\"deviceList\":[{\"name\":\"LX6 band\",\"showName\":\"Band six\",\"bluetoothName\":\"" + BAND_NAME + "\",\"typeInt\":1}]},"
                            + "{\"id\":10005,\"name\":\"Health\",\"deviceList\":[{\"name\":\"" + SCALE + "\",\"showName\":\"Scale six\",\"typeInt\":6}]}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The property is set before configure and refreshConfig, so the rebuilt network setup
        // picks up the mock server's URL.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        // Cleared only after the server is in place, so the first add-device screen fetches the
        // list from it rather than reusing one an earlier test kept.
        forgetProductConfig();
    }

    @After
    public void restore() throws Exception {
        // Main screens are closed first, before the login cache and network settings they read are
        // reset.
        mainScreens.closeAll();
        // Passing null leaves no cached sign-in state behind for the next test.
        signedIn(null);
        forgetProductConfig();
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
        // Deletes the scale the QR test saved. The delete runs after every test, including those
        // that saved nothing.
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(SCALE_MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    /** DeviceManager keeps the product list (memory and preferences) for the whole process: start from none. */
    private static void forgetProductConfig() throws ReflectiveOperationException {
        // Both fields are static, so they are set with a null target. A fresh ProductConfigs plus
        // a cleared fetching flag let the next screen start a new fetch, and removing the
        // PRODUCT_CONFIG preference drops the stored copy as well.
        java.lang.reflect.Field configs = DeviceManager.class.getDeclaredField("productConfigs");
        configs.setAccessible(true);
        configs.set(null, new com.lanmenix.link.devices.modles.ProductConfigs());
        java.lang.reflect.Field fetching = DeviceManager.class.getDeclaredField("isFetchingProductConfig");
        fetching.setAccessible(true);
        fetching.set(null, false);
        SPUtils.removeKey("PRODUCT_CONFIG", false);
    }

    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        // Writes the login state cache on the shared account helper instance: Boolean.TRUE makes
        // it report signed in, and null clears the cached state.
        java.lang.reflect.Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    private static void layout(View view) {
        // Robolectric creates a RecyclerView's children only after a measure and layout pass. An
        // exact 1080 by 1920 pass makes the child views that findViewByPosition and getChildAt
        // read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Home tab -> add device (signed in) -> the add-device screen, once it lists the served products. */
    private SearchDeviceActivity addDeviceScreen() throws Exception {
        // Stored before MainActivity is opened, so the main screen reads it while it starts.
        SPUtils.setAgreeFullFunction(true);
        MainActivity main = mainScreens.open();
        ShadowLooper.idleMainLooper();
        // Each call removes one recorded start, so the empty loop drains them all. The
        // getNextStartedActivity after the click then sees only the start the click caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        // Sign-in is set only after the main screen has started, so its startup ran signed out
        // while the add-device tap runs signed in.
        signedIn(Boolean.TRUE);
        main.findViewById(R.id.rlAddDevice).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchDeviceActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records starts, so the screen is built from the recorded intent to keep
        // the same extras.
        SearchDeviceActivity screen = Robolectric.buildActivity(SearchDeviceActivity.class, next).setup().get();
        RecyclerView types = screen.findViewById(R.id.lha).findViewById(R.id.recyclerViewType);
        // The product list arrives from the mock server on another thread. Each round idles the
        // main looper until both categories are in the adapter, for up to 10 s.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return types.getAdapter() != null && types.getAdapter().getItemCount() == 2;
        }, 10_000));
        return screen;
    }

    /** Taps the first device of the given product row; returns the start of the expected screen. */
    private Intent tapProductDevice(SearchDeviceActivity screen, int productRow, Class<? extends Activity> expected) throws Exception {
        View hand = screen.findViewById(R.id.lha);
        RecyclerView types = hand.findViewById(R.id.recyclerViewType);
        RecyclerView devices = hand.findViewById(R.id.recyclerView);
        // Scrolling and then laying out makes the row's view exist, since findViewByPosition
        // returns null for rows that are not laid out.
        types.scrollToPosition(productRow);
        layout(types);
        // Clicking a product row fills the devices list for that category. After the looper idles,
        // the devices list is laid out so that getChildAt(0) is its first device.
        types.getLayoutManager().findViewByPosition(productRow).performClick();
        ShadowLooper.idleMainLooper();
        layout(devices);
        devices.getChildAt(0).performClick();
        return started(expected);
    }

    /** Starts of other screens that a wait passed over, for a later wait. */
    private final List<Intent> passedOver = new ArrayList<>();

    /** The next start of that screen, waited for (routes run their interceptors on ARouter's threads; the
     *  signed-out account stand-in may start its sign-in meanwhile). */
    private Intent started(Class<? extends Activity> screen) throws InterruptedException {
        // A one-element array lets the lambda hand the matching intent out.
        Intent[] found = new Intent[1];
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            // Every recorded start is first moved into the passedOver field, which is shared
            // across calls in a test. A start seen while waiting for another screen therefore
            // stays there for a later call.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                    next = shadowOf(app).getNextStartedActivity()) {
                passedOver.add(next);
            }
            for (Intent next : passedOver) {
                // Intents without a component, such as implicit ones, are skipped.
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    // The loop returns right after the removal, so the list is never iterated
                    // after it changes.
                    passedOver.remove(next);
                    return true;
                }
            }
            return false;
        }, 10_000);
        // Stays null if nothing matched within 10 s, because waitFor's result is ignored. Callers
        // then fail when they use the intent.
        return found[0];
    }

    /**
     * Checks that the intent targets the given screen and that the screen builds through setup
     * without throwing.
     */
    private static <T extends Activity> void comesUp(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen, intent).setup();
    }

    /** The categories that the server sent are on the screen, one row each with its name. */
    @Test
    public void categoriesOfTheProductListAreShown() throws Exception {
        SearchDeviceActivity screen = addDeviceScreen();
        RecyclerView types = screen.findViewById(R.id.lha).findViewById(R.id.recyclerViewType);
        // The adapter can report 2 items before the rows exist as child views, so this waits for
        // both children.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return types.getChildCount() == 2;
        }, 10_000));
        View screenRoot = screen.findViewById(android.R.id.content);
        String[] names = {screen.getString(R.string.device_type_band), screen.getString(R.string.link_device_type_health)};
        for (int row = 0; row < 2; row++) {
            TextView name = types.getChildAt(row).findViewById(R.id.tv_name);
            assertEquals(names[row], name.getText().toString());
            android.graphics.Rect shown = new android.graphics.Rect();
            // getGlobalVisibleRect returns false for a view that is not shown at all. The bounds
            // check then requires each name to lie within the content view's height.
            assertTrue(name.getGlobalVisibleRect(shown));
            assertTrue(shown.height() > 0 && shown.bottom <= screenRoot.getHeight());
        }
    }

    @Test
    public void bandOfTheProductListOpensTheTypeScan() throws Exception {
        // Clears the Bluetooth manager's static singleton so that it is created again with this
        // test's adapter.
        java.lang.reflect.Field radio = com.lanmenix.link.devices.BluetoothDeviceManager.class.getDeclaredField("instance");
        radio.setAccessible(true);
        radio.set(null, null); // its scanner is this test's adapter's
        Intent next = tapProductDevice(addDeviceScreen(), 0, SearchTypeDeviceActivity.class);
        // The device is serialized into the intent under INTENT_DATA_KEY and carries the band type
        // from the server's typeInt of 1.
        assertEquals(DeviceType.BAND, ((Device) next.getSerializableExtra("INTENT_DATA_KEY")).getDeviceType());
        SearchTypeDeviceActivity scan = Robolectric.buildActivity(SearchTypeDeviceActivity.class, next).setup().get();
        // Band six is the showName the mock server sent for the band.
        assertEquals("Band six", ((TextView) scan.findViewById(R.id.tvName)).getText().toString());
        // The screen scans for the band's Bluetooth name: a band advertising it nearby is listed.
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // Waits until the scan screen has registered at least one callback with the shadow
        // scanner.
        assertTrue(DataProcessTestSupport.waitFor(() -> !scanner.getScanCallbacks().isEmpty(), 10_000));
        byte[] name = BAND_NAME.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        // Builds one advertising data structure: a length byte that counts the type byte plus the
        // name, then the type, then the name. A 10-byte name would give a first byte of 11.
        byte[] advert = new byte[name.length + 2];
        advert[0] = (byte) (name.length + 1);
        advert[1] = 0x09; // complete local name
        System.arraycopy(name, 0, advert, 2, name.length);
        // parseFromBytes is a hidden method of the platform class, so it is reached by reflection.
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) advert);
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("5C:0E:00:06:03:09");
        // Every registered callback gets the same result, so it reaches the screen whichever
        // callback is its own.
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(band, record, -50, 0L));
        }
        ListView found = scan.findViewById(R.id.lv_device);
        // One listed device with the advertised address, plus a visible list container, shows the
        // screen kept a result carrying the band's name.
        assertTrue(DataProcessTestSupport.waitFor(() -> found.getAdapter().getCount() == 1, 10_000));
        assertEquals("5C:0E:00:06:03:09", ((Device) found.getAdapter().getItem(0)).getMac());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_list).getVisibility());
    }

    @Test
    public void scaleOfTheProductListOpensTheBindGuide() throws Exception {
        // Row 1 is the Health category; its scale leads to the bind guide rather than to a scan.
        Intent next = tapProductDevice(addDeviceScreen(), 1, DeviceGuidePageActivity.class);
        comesUp(DeviceGuidePageActivity.class, next);
        assertEquals(SCALE, ((Device) next.getSerializableExtra("INTENT_DATA_KEY")).getName());
    }

    @Test
    public void qrCodeOfABoundScaleOpensItsHome() throws Exception {
        // The scale is saved first, so the MAC in the code read later belongs to a device already
        // in storage.
        DeviceDomain scale = new DeviceDomain();
        scale.setMacAddress(SCALE_MAC);
        scale.setName(SCALE);
        scale.setShowName("Scale six");
        scale.setDeviceType(DeviceType.SMART_SCALE.toInt());
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(scale);
            return true;
        }, 10_000);
        SearchDeviceActivity screen = addDeviceScreen();
        // The right-hand header item opens the QR scanner; started picks up its start.
        screen.findViewById(R.id.layout_right).performClick();
        Intent qr = started(ScanZxingActivity.class);
        ScanZxingActivity scan = Robolectric.buildActivity(ScanZxingActivity.class, qr).setup().get();
        ShadowLooper.idleMainLooper();
        // the screen asks the server for the product list when it opens: a code read before the
        // answer names no product (the list is empty until then)
        java.lang.reflect.Field products = ScanZxingActivity.class.getDeclaredField("productList");
        // productList is private, so it is read by reflection until the server's answer fills it.
        products.setAccessible(true);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            try {
                return !((List<?>) products.get(scan)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10_000));
        // Sign-in is set only once the scan screen holds the product list, just before the code is
        // handled.
        signedIn(Boolean.TRUE);
        // What the camera decoder hands on: the device's code.
        scan.handleScanResult("https://qr.maker-site.example/QRcode-Abroad?mac=5C0E00060301&name=" + android.net.Uri.encode(SCALE));
        // The code's mac parameter, written without colons, matches SCALE_MAC, and KEY_DEVICE
        // carries it in the colon form.
        Intent home = started(SmartScaleHomeActivity.class);
        assertEquals(SCALE_MAC, ((Device) home.getSerializableExtra("KEY_DEVICE")).getMac());
    }

    @Test
    public void webLinkOfAProductOpensItsBinding() throws Exception {
        // Agreement and sign-in are set before MainActivity is built, because the web link extra
        // is read during its setup.
        SPUtils.setAgreeFullFunction(true);
        signedIn(Boolean.TRUE);
        // No device with this MAC is saved, unlike the QR test's scale, and the expected start is
        // the bind screen.
        Intent link = new Intent(app, MainActivity.class)
                .putExtra("WEB_INVOKE_STR", "https://link.example/bind?mac=5C0E00060302&name=" + android.net.Uri.encode(SCALE));
        // Registering the controller with mainScreens lets closeAll in the teardown close it.
        mainScreens.add(Robolectric.buildActivity(MainActivity.class, link).setup());
        Intent bind = started(StartBindActivity.class);
        assertEquals(SCALE, ((Device) bind.getSerializableExtra("KEY_DEVICE")).getName());
        // Signed in with no name on record, the home tab asks to sign in again and signs out first. That
        // sign-out tells every screen a second later, and each home screen then drops the stored devices:
        // it ends here, where it opens the login screen, not in a later test.
        assertNotNull(started(LoginActivity.class));
    }
}
