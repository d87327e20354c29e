package com.lanmenix.iot.camera.activity.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.alarm.view.CameraAlarmFragment;
import com.lanmenix.iot.camera.activity.main.album.AlbumFragment;
import com.lanmenix.iot.camera.activity.main.view.subFragment.CameraDirectionControlFragment;
import com.lanmenix.iot.camera.activity.multi.fragment.MultiCameraListFragment;
import com.lanmenix.iot.camera.activity.playback.view.CameraPlaybackFragment2;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera screen for a camera that the vendor session holds (no camera answers over P2P): after the first-use
 * disclaimer, its bottom row opens the event list (job 4), SD-card playback (job 3) and the multi-camera list (job 5).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMainScreenTest {

    /** The vendor session's home (the session keeps the first home it loads). */
    private HomeBean home;
    private boolean sdkWasInitialized;
    /** The home's "Wi-Fi home still loading" flag, which the vendor session clears once it loads the home. */
    private final boolean wifiHomeLoading = GlobalParas.statisticsEnabled;

    /** Opens the camera screen for a camera whose SD-card data point (110) reads sdState, and accepts the disclaimer. */
    private CameraMainFragment openCamera(String mac, String devId, int sdState) throws Exception {
        CameraMainActivity screen = startCamera(mac, devId, sdState);
        android.app.Dialog disclaimer = ShadowDialog.getLatestDialog();
        if (disclaimer != null && disclaimer.isShowing()) {
            disclaimer.findViewById(R.id.yes).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CameraMainFragment) {
                return (CameraMainFragment) fragment;
            }
        }
        throw new AssertionError("no camera main fragment");
    }

    /** Opens the camera screen for a camera whose SD-card data point (110) reads sdState; a first-use disclaimer stays open. */
    private CameraMainActivity startCamera(String mac, String devId, int sdState) throws Exception {
        if (home == null) {
            sdkWasInitialized = CommSdkInit.sdkInitialized;
            CommSdkInit.sdkInitialized = true;
            TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "camera-user", "secret",
                    new com.tuya.smart.android.user.api.ILoginCallback() {
                        @Override
                        public void onSuccess(com.tuya.smart.android.user.bean.User user) {
                        }

                        @Override
                        public void onError(String code, String message) {
                        }
                    });
            // the session takes the account's first home: use it when earlier tests left one
            TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homes) {
                    home = homes.isEmpty() ? null : homes.get(0);
                }

                @Override
                public void onError(String errorCode, String error) {
                }
            });
        }
        if (home == null) {
            TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                    new com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            home = bean;
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                        }
                    });
        }
        DeviceBean bean = new DeviceBean();
        bean.setDevId(devId);
        bean.setMac(mac.replace(":", "").toLowerCase());
        bean.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("110", sdState);
        bean.setDps(dps);
        TuyaHomeSdk.getDataInstance().addDevice(home.getHomeId(), bean);

        Device camera = new Device(mac, "camera");
        camera.setDeviceType(DeviceType.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraMainActivity.class).putExtra("KEY_DEVICE", camera);
        return Robolectric.buildActivity(CameraMainActivity.class, intent).setup().get();
    }

    /** Taps the bottom-row item at position (0 direction, 1 alarm, 2 playback, 3 call, 4 album, 5 multi-camera). */
    private static List<Fragment> tapItem(CameraMainFragment main, int position) throws InterruptedException {
        // the row drops taps that follow each other too fast
        Thread.sleep(600);
        RecyclerView row = main.getView().findViewById(R.id.recycler_view);
        row.measure(0, 0);
        row.layout(0, 0, 1000, 400);
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getChildFragmentManager().getFragments();
    }

    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    /** Drops the device-DB helper, so no earlier test's data source (and its lock) serves this one. */
    private static void resetDeviceDb() throws Exception {
        java.lang.reflect.Field instance = DeviceDomainDataSourceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void endVendorSession() throws Exception {
        resetDeviceDb();
        TuyaHomeSdk.getUserInstance().removeUser();
        CommSdkInit.sdkInitialized = sdkWasInitialized;
        GlobalParas.statisticsEnabled = wifiHomeLoading;
        Class<?> accounts = Class.forName("com.lanmenix.aiot.vendor.tuya.common.TuyaAccountManager");
        java.lang.reflect.Method getInstance = accounts.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        for (String field : new String[]{"user", "deviceManager"}) {
            java.lang.reflect.Field f = accounts.getDeclaredField(field);
            f.setAccessible(true);
            f.set(manager, null);
        }
    }

    @Test
    public void headsetChangeWhileDisclaimerIsOpenKeepsTheScreen() throws Exception {
        CameraMainActivity screen = startCamera("AA:BB:CC:0C:00:38", "cam-headset", 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // no camera view (and so no player) exists until the disclaimer is accepted
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.bluetooth.BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void playbackOpensTheTimeline() throws Exception {
        CameraMainFragment main = openCamera("AA:BB:CC:0C:00:32", "cam-sd", 1);
        assertTrue(holds(tapItem(main, 2), CameraPlaybackFragment2.class));
    }

    @Test
    public void playbackWithoutSdCardOnlySaysSo() throws Exception {
        CameraMainFragment main = openCamera("AA:BB:CC:0C:00:31", "cam-no-sd", 5);
        assertFalse(holds(tapItem(main, 2), CameraPlaybackFragment2.class));
        // the app's toasts carry their text in their own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.lanmenix.iot.common.R.id.toastContent);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.realme_camera_no_sdcard_for_playback),
                toast.getText().toString());
    }

    @Test
    public void alarmItemOpensTheEventList() throws Exception {
        CameraMainFragment main = openCamera("AA:BB:CC:0C:00:34", "cam-alarm", 1);
        assertTrue(holds(tapItem(main, 1), CameraAlarmFragment.class));
    }

    @Test
    public void multiCameraItemOpensTheCameraList() throws Exception {
        // the device DB lives behind the background process's provider, registered as the manifest does
        resetDeviceDb();
        BgProcessServiceApiHelper.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        // the list reads the device DB on the main thread: load it once here, and fail rather than wait forever
        Thread load = new Thread(() -> DeviceDomainDataSourceHelper.getInstance().getAllDevices());
        load.setDaemon(true);
        load.start();
        load.join(20000);
        assertFalse("device DB did not answer", load.isAlive());
        CameraMainFragment main = openCamera("AA:BB:CC:0C:00:35", "cam-multi", 1);
        // a second camera of the account: in the vendor home and in the device DB as a camera (type 5)
        DeviceBean other = new DeviceBean();
        other.setDevId("cam-multi-other");
        other.setMac("AA:BB:CC:0C:00:37");
        other.getProductBean().setCategory("sp");
        TuyaHomeSdk.getDataInstance().addDevice(home.getHomeId(), other);
        com.lanmenix.iot.common.domain.DeviceDomain domain = new com.lanmenix.iot.common.domain.DeviceDomain();
        domain.setMacAddress("AA:BB:CC:0C:00:37");
        domain.setDeviceType(5);
        DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(domain);
        try {
            RecyclerView list = null;
            for (Fragment fragment : tapItem(main, 5)) {
                if (fragment instanceof MultiCameraListFragment) {
                    list = findList(fragment.getView());
                }
            }
            // the list holds the other camera, not the one on screen
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            DeviceDomainDataSourceHelper.getInstance().deleteDeviceBlocking(domain);
        }
    }

    @Test
    public void directionAndAlbumItemsOpenTheirPanels() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        CameraMainFragment main = openCamera("AA:BB:CC:0C:00:36", "cam-album", 1);
        // pan-tilt control (job 1), then the local album of snapshots and recordings (job 2)
        assertTrue(holds(tapItem(main, 0), CameraDirectionControlFragment.class));
        assertTrue(holds(tapItem(main, 4), AlbumFragment.class));
    }
}
