package com.lanmenix.iot.bracelet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.detail.view.ITargetSetView;
import com.lanmenix.iot.bracelet.setting.devicesettings.TargetSetPresenter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.setting.BandDeviceManagerActivity;
import com.lanmenix.iot.bracelet.setting.quickmessage.QuickMessageActivity;
import com.lanmenix.iot.bracelet.setting.quickmessage.bean.QuickmessageListModelData;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.aiot.manager.lamp.IotLampManager;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.config.ISyncSettingsDelegate;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.devices.BluetoothDMFactory;
import com.lanmenix.link.devices.DeviceManagerService;
import com.lanmenix.link.location.service.ThirdLocationWeatherManager;
import com.lanmenix.link.remotecontroller.IotControllerManager;
import com.lanmenix.link.remotecontroller.RemoteControllerManager;
import com.lanmenix.link.service.IotControllerService;
import com.lanmenix.link.service.RemoteControllerService;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBIot;
import com.ralvalia.watch.protocol.pb.entity.PBMusic;
import com.ralvalia.watch.protocol.pb.entity.PBNotification;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.entity.PBSport;
import com.ralvalia.watch.protocol.pb.entity.PBWeather;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jobs on a connected watch, as the program joins them: the watch's device manager (the
 * BluetoothDMFactory WATCH route) finds a logged-in watch of the ralvalia vendor connected and
 * registers the watch's remote controller with the host's remote controller service (bus message
 * 800), which hands the vendor its command handler and takes the phone's notifications and
 * weather from the bus; the screens' proxy is bound to the host's device manager service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectedWatchTest {
    private static final String FIND_MAC = "3A:7C:00:00:09:01";
    private static final String NOTICE_MAC = "3A:7C:00:00:08:01";
    private static final String WEATHER_MAC = "3A:7C:00:00:10:01";
    private static final String GOAL_MAC = "3A:7C:00:00:05:01";
    private static final String SPORT_MAC = "3A:7C:00:00:11:01";
    private static final String RESTORE_MAC = "3A:7C:00:00:12:01";
    private static final String IOT_MAC = "3A:7C:00:00:13:01";
    private static final String LAMP_MAC = "3A:7C:00:00:13:02";
    private static final String REPLY_MAC = "3A:7C:00:00:08:02";

    /** The watch this test connected. */
    private String watchMac;

    /**
     * The watch manager no longer counts the watch connected, each watch's controller leaves the
     * bus and its token the store, so later tests start clean.
     */
    @After
    public void tearDown() throws Exception {
        if (watchMac != null) {
            FakeWatchGatt.forgetConnected(watchMac);
        }
        for (String mac : new String[]{FIND_MAC, NOTICE_MAC, WEATHER_MAC, GOAL_MAC, SPORT_MAC, RESTORE_MAC, IOT_MAC, REPLY_MAC}) {
            RemoteControllerManager.getInstance().unregisterController(FakeWatchGatt.routed(mac),
                    "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
            FakeWatchGatt.forget(mac);
        }
    }

    /**
     * Job 9: the watch's find-phone alert starts the phone's find-phone service, its abort stops
     * it; the watch's music keys reach the phone's media control as bus messages (201 play).
     */
    @Test
    public void watchFindsThePhoneAndControlsItsMusic() throws Exception {
        FakeWatchGatt watch = connect(FIND_MAC);
        assertEquals(2000, findPhone(watch, PBNotification.DeviceAlert.Type.START));
        assertEquals(2001, findPhone(watch, PBNotification.DeviceAlert.Type.ABORT));

        MediaControl media = new MediaControl();
        EventBusHelper.register(media);
        try {
            watch.request(PBRbp.CMD.APP_MUSIC_CONTROL,
                    PBMusic.MusicControl.newBuilder().setCmd(PBMusic.MusicControl.Cmd.PLAY).build().toByteString());
            FakeWatchGatt.waitFor(() -> media.types.contains(201));
        } finally {
            EventBusHelper.unregister(media);
        }
    }

    /** Stands for the phone's media session side, which takes the remote's commands from the bus. */
    public static class MediaControl {
        final List<Integer> types = new CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onMessage(NotificationMessage<?, ?> message) {
            types.add(message.getType());
        }
    }

    /**
     * Job 8: with the message switches on, an SMS the phone gets reaches the watch as an SMS;
     * by default only while the phone's screen is off, so one that comes with the screen on is
     * not pushed.
     */
    @Test
    public void smsReachesTheWatchWhileTheScreenIsOff() throws Exception {
        FakeWatchGatt watch = connect(NOTICE_MAC);
        NoticeDomain notice = new NoticeDomain();
        notice.setOnOff(true);
        notice.setMsgonOff(true);
        boolean[] saved = new boolean[1];
        DeviceConfigPresenterCard.getInstance(FakeWatchGatt.routed(NOTICE_MAC)).setNotice(notice, new BaseCallback<Object>() {
            @Override public void onSuccess2(Object datas) { saved[0] = true; }
            @Override public void onError2(AGException error) { }
        });
        FakeWatchGatt.waitFor(() -> saved[0]);

        EventBusHelper.post(new NotificationMessage(110, sms("10010", "seen on the phone", true)));
        EventBusHelper.post(new NotificationMessage(110, sms("10086", "for the watch", false)));
        PBRbp.RbpMsg request = readRequest(watch, PBRbp.CMD.DEV_NOTIFICATION,
                r -> PBNotification.Notification.parseFrom(r.getReq().getVal()).getType() == PBNotification.Notification.Type.SMS);
        PBNotification.Notification notification = PBNotification.Notification.parseFrom(request.getReq().getVal());
        PBNotification.SMS sms = PBNotification.SMS.parseFrom(notification.getVal());
        assertEquals("10086", sms.getSender());
        assertEquals("for the watch", sms.getContent());
    }

    /**
     * Job 10: with the watch's weather switch on, the weather that the phone's location service
     * reports reaches the watch: the city, today's temperature, and one daily item a forecast day.
     */
    @Test
    public void reportedWeatherReachesTheWatch() throws Exception {
        FakeWatchGatt watch = connect(WEATHER_MAC);
        DeviceConfigPresenterCard.getInstance(FakeWatchGatt.routed(WEATHER_MAC)).setWeatherOnOff(true, null);
        FakeWatchGatt.waitFor(() -> DeviceConfigDataSourceHelper.getOrCreate(WEATHER_MAC).blockingFirst().getWeatherOnOff() == 1);
        WeatherDomain weather = new WeatherDomain();
        weather.setCity("Lakeside");
        weather.setTemp(21);
        weather.setWeatherType(new int[]{1, 2});
        weather.setIsToday(new boolean[]{true, false});
        weather.setMaxTemps(new int[]{25, 23});
        weather.setMinTemps(new int[]{15, 14});
        LocationWeatherMsgBean report = new LocationWeatherMsgBean();
        report.setWeatherDomainStr(GsonUtil.toJson(weather));
        report.setLocality("Lakeside");
        ThirdLocationWeatherManager.notifySuccess(report);

        PBRbp.RbpMsg request = readRequest(watch, PBRbp.CMD.APP_WEATHER_GET_INFO, r -> true);
        PBWeather.WeatherGetInfoResult result = PBWeather.WeatherGetInfoResult.parseFrom(request.getReq().getVal());
        assertEquals("Lakeside", result.getCityName());
        PBWeather.WeatherInfo info = result.getInfos(0);
        assertEquals(21, info.getDetailWeather().getItem(0).getTemperature());
        assertEquals(2, info.getSimpleWeather().getItemCount());
        assertEquals(23, info.getSimpleWeather().getItem(1).getMaxTemperature());
    }

    /**
     * Job 5: the goal screen's presenter hands a saved goal to a connected watch, which gets it as
     * its target-step property; once the watch acks, the screen hears the goal is updated.
     */
    @Test
    public void goalFromTheGoalScreenReachesTheWatch() throws Exception {
        FakeWatchGatt watch = connect(GOAL_MAC);
        TargetSetPresenter presenter = new TargetSetPresenter();
        BleDevice previous = presenter.getDevice();
        presenter.setDevice(FakeWatchGatt.routed(GOAL_MAC));
        boolean[] updated = new boolean[1];
        // The presenter holds its view weakly, as a screen would be; the test keeps it alive.
        ITargetSetView screen = (ITargetSetView) Proxy.newProxyInstance(ITargetSetView.class.getClassLoader(),
                new Class<?>[]{ITargetSetView.class}, (p, method, args) -> {
                    updated[0] |= method.getName().equals("hideLoading");
                    return null;
                });
        presenter.attachView(screen);
        try {
            GoalDomain goal = new GoalDomain();
            goal.setSourceMac(GOAL_MAC);
            goal.setNumSteps(9000);
            presenter.uploadGoal(goal);
            PBRbp.RbpMsg set = readRequest(watch, PBRbp.CMD.PROP_SET,
                    r -> PBProperty.PropSetParam.parseFrom(r.getReq().getVal()).getPropId() == PBProperty.PROP_ID.HEALTH_TARGET_STEP);
            PBProperty.PropSetParam param = PBProperty.PropSetParam.parseFrom(set.getReq().getVal());
            assertEquals(9000, PBProperty.HealthTargetStepPropVal.parseFrom(param.getPropVal()).getStep());
            watch.answer(set, ByteString.EMPTY);
            FakeWatchGatt.waitFor(() -> updated[0] && screen != null);
        } finally {
            presenter.detachView();
            presenter.setDevice(previous);
        }
    }

    /**
     * Job 11: the sport-mode order set on the phone goes to the watch as its sport list, by the
     * items' index and without sports the watch lacks (local 3); once the watch acks, it is kept.
     */
    @Test
    public void sportOrderReachesTheWatch() throws Exception {
        FakeWatchGatt watch = connect(SPORT_MAC);
        SportModeSort sort = new SportModeSort();
        sort.items = new SportModeSort.SportModeSortItem[]{sportItem(2, 0), sportItem(1, 1), sportItem(3, 3)};
        boolean[] kept = new boolean[1];
        DeviceConfigPresenterCard.getInstance(FakeWatchGatt.routed(SPORT_MAC)).pushSportModeSort(sort, new SportTypeSortDomain(),
                new BaseCallback<Object>() {
                    @Override public void onSuccess2(Object datas) { kept[0] = true; }
                    @Override public void onError2(AGException error) { }
                });
        PBRbp.RbpMsg request = readRequest(watch, PBRbp.CMD.DEV_SPORT_SET_LIST, r -> true);
        assertEquals(Arrays.asList(3, 1), PBSport.SportListParam.parseFrom(request.getReq().getVal()).getListValueList());
        watch.answer(request, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> kept[0]);
    }

    /**
     * Job 13: an IoT device of the user's (a lamp, registered by its own manager with the host's
     * IoT controller manager) is shown on the watch: once the connected watch's remote controller
     * registers, the host syncs it every IoT config it holds (RemoteControllerManager.syncDevice),
     * and the watch gets the lamp with its controls as its IoT config list.
     */
    @Test
    public void iotDevicesReachTheWatch() throws Exception {
        FakeWatchGatt.adapter();
        Object signedIn = signIn(Boolean.TRUE);
        Device lamp = new Device(LAMP_MAC, "Desk lamp");
        lamp.setDeviceType(DeviceType.LAMP);
        lamp.setShowName("Desk lamp");
        try {
            // The host's IoT controller service makes the manager for a signed-in user.
            unregister(reset(IotControllerManager.class, "instance"));
            Robolectric.buildService(IotControllerService.class).create();
            hostServices();
            IotLampManager.getInstance().register(lamp);
            FakeWatchGatt.waitFor(() -> IotControllerManager.getInstance().getAllMemoryConfigs().stream()
                    .anyMatch(config -> config.getIotFunctions() != null));

            FakeWatchGatt watch = connectWatch(IOT_MAC);
            PBRbp.RbpMsg request = readRequest(watch, PBRbp.CMD.DEV_IOT_CONFIG_MULTI, r -> true);
            PBIot.IotConfigs configs = PBIot.IotConfigs.parseFrom(request.getReq().getVal());
            assertEquals(1, configs.getIotDevicesCount());
            PBIot.IotDevice shown = configs.getIotDevices(0);
            assertEquals(LAMP_MAC, shown.getDeviceId());
            assertEquals("Desk lamp", shown.getName());
            assertEquals(PBIot.IotDevice.Type.LAMP, shown.getType());
            // switch, brightness, colour, scene and the online state
            assertEquals(5, shown.getFunctionsCount());
        } finally {
            IotLampManager.getInstance().unregister(lamp);
            unregister(reset(IotControllerManager.class, "instance"));
            signIn(signedIn);
        }
    }

    /**
     * Job 12, restore: the settings of the user's earlier watch, kept on the settings server, reach
     * a newly connected watch (the /bracelet/syncSettingManager route, as the health tab's sync
     * dialog calls it): its SpO2 auto-detection, which this watch's firmware (1.3.0.529) has.
     */
    @Test
    public void settingsFromTheServerReachTheNewWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean logging = DataProcessTestSupport.connect(app);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().endsWith("api/usersetting/get")
                        ? "{\"status\":200,\"data\":{\"noSettings\":0,\"deviceConfig\":\"{\\\"SPO2\\\":{\\\"open\\\":1,\\\"wear\\\":1}}\"}}"
                        : "{\"status\":200,\"data\":{}}");
            }
        });
        server.start();
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        try {
            FakeWatchGatt watch = connect(RESTORE_MAC);
            // the firmware version the watch reported (kept per watch), which gates SpO2 on this watch
            SPUtils.put("Ralvalia_" + RESTORE_MAC, "1.3.0.529");
            // the screens read the watch's capability once it connects (the delegate keeps it)
            boolean[] read = new boolean[1];
            BraceLetDeviceManagerProxy.getInstance(app).fetchCapability(FakeWatchGatt.routed(RESTORE_MAC), true,
                    new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                        @Override public void onDeviceCapabilityFetch(DeviceCapability c) { read[0] = true; }
                        @Override public void onCapabilityMessage(String m) { }
                    });
            FakeWatchGatt.waitFor(() -> read[0]);
            boolean[] done = new boolean[1];
            ISyncSettingsDelegate restore = (ISyncSettingsDelegate) ARouter.getInstance().build("/bracelet/syncSettingManager").navigation();
            restore.syncSettings(FakeWatchGatt.routed(RESTORE_MAC), null, new IResultCallback() {
                @Override public void onSuccess() { done[0] = true; }
            });
            for (PBProperty.PROP_ID prop : new PBProperty.PROP_ID[]{PBProperty.PROP_ID.HEALTH_SETTING_SPO2_AUTO,
                    PBProperty.PROP_ID.HEALTH_SETTING_SPO2_WEAR_DETECT}) {
                PBRbp.RbpMsg set = readRequest(watch, PBRbp.CMD.PROP_SET,
                        r -> PBProperty.PropSetParam.parseFrom(r.getReq().getVal()).getPropId() == prop);
                watch.answer(set, ByteString.EMPTY);
            }
            FakeWatchGatt.waitFor(() -> done[0]);
        } finally {
            System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
            NetworkConstants.configure("sg", 3);
            NetworkHelper.refreshConfig();
            server.shutdown();
            DataProcessTestSupport.restore(logging);
        }
    }

    /**
     * Job 8, quick replies: the connected watch's settings home (as /bracelet/HOME opens it, with the
     * watch in KEY_DEVICE) opens the quick replies screen from its row; a reply added there is kept
     * in the user's store under "<userId>quickmessage" (a demo watch's row opens nothing).
     */
    @Test
    public void quickReplyFromTheSettingsHomeIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(REPLY_MAC);
        String key = BusImpl.getInstance().getUserId() + "quickmessage";
        SPUtils.removeKey(key, false);
        ActivityController<BandDeviceManagerActivity> home = Robolectric.buildActivity(BandDeviceManagerActivity.class,
                new Intent().putExtra("KEY_DEVICE", FakeWatchGatt.routed(REPLY_MAC)));
        home.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ActivityController<QuickMessageActivity> replies = null;
        try {
            home.setup().get().findViewById(R.id.quickmessage).performClick();
            Intent[] opened = new Intent[1];
            // the row asks the watch's connect state on a worker, then starts the screen (other starts pass by)
            FakeWatchGatt.waitFor(() -> {
                Intent i;
                while (opened[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && QuickMessageActivity.class.getName().equals(i.getComponent().getClassName())) {
                        opened[0] = i;
                    }
                }
                return opened[0] != null;
            });
            replies = Robolectric.buildActivity(QuickMessageActivity.class, opened[0]);
            replies.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            QuickMessageActivity screen = replies.setup().get();
            screen.findViewById(R.id.add_quickmessage).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_quickmessage_content)).setText("On my way");
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            // saved on a worker (which then holds its "saving" note 1.5 s)
            List<?>[] kept = new List<?>[1];
            FakeWatchGatt.waitFor(() -> !(kept[0] = SPUtils.get(key, new ArrayList<QuickmessageListModelData>())).isEmpty());
            assertEquals(1, kept[0].size());
            assertEquals("On my way", ((QuickmessageListModelData) kept[0].get(0)).getContent());
            // the worker ends by showing the reply in the screen's list and taking the note down
            RecyclerView list = screen.findViewById(R.id.quickmessage_List);
            FakeWatchGatt.waitFor(() -> list.getChildCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("On my way", ((TextView) list.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        } finally {
            if (replies != null) {
                replies.pause().stop().destroy();
            }
            home.pause().stop().destroy();
            SPUtils.removeKey(key, false);
        }
    }

    /** The app's account helper as its login leaves it (TRUE) or as it was; returns what it was. */
    private static Object signIn(Object state) throws Exception {
        Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        Object helper = IAccountHelperKt.getAccountHelper();
        Object previous = cache.get(helper);
        cache.set(helper, state);
        return previous;
    }

    /** What a test's request is, among those the phone sends. */
    private interface Wanted {
        boolean test(PBRbp.RbpMsg request) throws Exception;
    }

    /**
     * Reads the phone's requests until the one of this command that the case waits for, within
     * 60 s of real time. The phone sends pushes of its own meanwhile (the music state once the
     * controller is made, app messages such as a location's weather notice); the phone sends one
     * request at a time, so the watch acks each of those as a watch does and reads on.
     */
    private static PBRbp.RbpMsg readRequest(FakeWatchGatt watch, PBRbp.CMD cmd, Wanted wanted) throws Exception {
        long end = System.nanoTime() + 60_000_000_000L;
        while (true) {
            PBRbp.RbpMsg request = watch.readRequest();
            if (request.getCmd() == cmd && wanted.test(request)) {
                return request;
            }
            assertTrue("no " + cmd + " in time; last " + request.getCmd(), System.nanoTime() < end);
            if (request.hasReq()) {
                watch.answer(request, ByteString.EMPTY);
            }
        }
    }

    private static SportModeSort.SportModeSortItem sportItem(int index, int localType) {
        SportModeSort.SportModeSortItem item = new SportModeSort.SportModeSortItem();
        item.index = index;
        item.type = localType;
        return item;
    }

    private static NotificationMsgBean sms(String number, String body, boolean screenOn) {
        NotificationMsgBean bean = new NotificationMsgBean();
        bean.setTitle(number);
        bean.setContent(body);
        bean.setScreenOn(screenOn);
        bean.setMMS(true);
        return bean;
    }

    /** A logged-in watch that the watch's device manager has found connected, its controller registered. */
    private FakeWatchGatt connect(String mac) throws Exception {
        hostServices();
        return connectWatch(mac);
    }

    /** The watch vendor's adapter and the host's services, made anew on this test's application. */
    private static void hostServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeWatchGatt.adapter();
        LogUtil.enabled = false;
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        // The host's services on this test's application (their managers are made once per JVM):
        // the remote controller service, and the device manager service that the screens' proxy binds.
        unregister(reset(RemoteControllerManager.class, "instance"));
        Robolectric.buildService(RemoteControllerService.class).create();
        reset(BraceLetDeviceManagerProxy.class, "sInstance");
        Field proxies = BaseDeviceManagerProxy.class.getDeclaredField("instances");
        proxies.setAccessible(true);
        unregister(((Map<?, ?>) proxies.get(null)).remove(DeviceType.WATCH));
        Intent bind = new Intent("com.lanmenix.link.DEVICE_MANAGER_SERVICE").setPackage(app.getPackageName());
        IBinder pool = Robolectric.buildService(DeviceManagerService.class, bind).get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DeviceManagerService.class), pool);
    }

    /** The watch's device manager finds this logged-in watch connected; its controller registers. */
    private FakeWatchGatt connectWatch(String mac) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(mac, new byte[12]);
        watchMac = mac;
        BraceLetDeviceDelegate delegate = (BraceLetDeviceDelegate) (Object) BluetoothDMFactory.getManager(DeviceType.WATCH);
        delegate.checkDeviceConnected(FakeWatchGatt.routed(mac));
        // The controller registers on the bus's thread; it is ready once the vendor holds its handler.
        Field handlers = DeviceManager.class.getDeclaredField("remoteCmdHandlers");
        handlers.setAccessible(true);
        Map<?, ?> byMac = (Map<?, ?>) handlers.get(DeviceManager.getInstance());
        FakeWatchGatt.waitFor(() -> byMac.containsKey(mac));
        FakeWatchGatt.awaitControllerStart(FakeWatchGatt.routed(mac));
        BraceLetDeviceManagerProxy proxy = BraceLetDeviceManagerProxy.getInstance(app);
        FakeWatchGatt.waitFor(() -> proxy.isBleDeviceConnected(FakeWatchGatt.routed(mac)));
        return watch;
    }

    private static void unregister(Object subscriber) {
        if (subscriber != null) {
            EventBusHelper.unregister(subscriber);
        }
    }

    private static Object reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object previous = field.get(null);
        field.set(null, null);
        return previous;
    }

    /** The watch sends its alert; returns the command of the find-phone service the phone starts. */
    private static int findPhone(FakeWatchGatt watch, PBNotification.DeviceAlert.Type type) {
        Application app = RuntimeEnvironment.getApplication();
        watch.request(PBRbp.CMD.APP_FIND_PHONE, PBNotification.DeviceAlert.newBuilder().setType(type).build().toByteString());
        Intent[] found = new Intent[1];
        FakeWatchGatt.waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(app).getNextStartedService()) != null) {
                if ("com.lanmenix.iot.bracelet.remotecontrol.action.FIND_PHONE".equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0].getIntExtra("com.lanmenix.iot.bracelet.remotecontrol.extra.REMOTE_CONTROL_CMD", -1);
    }
}
