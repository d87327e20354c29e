package com.lanmenix.iot.bracelet.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.detail.view.ITargetSetView;
import com.lanmenix.iot.bracelet.setting.devicesettings.TargetSetPresenter;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.BleDevice;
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
import com.lanmenix.link.remotecontroller.RemoteControllerManager;
import com.lanmenix.link.service.RemoteControllerService;
import com.ralvalia.ble.transfer.FakeWatchGatt;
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
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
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

    /** Each watch's controller leaves the bus and its token the store, so later tests start clean. */
    @After
    public void tearDown() {
        for (String mac : new String[]{FIND_MAC, NOTICE_MAC, WEATHER_MAC, GOAL_MAC, SPORT_MAC}) {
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
        PBRbp.RbpMsg request = watch.readRequest();
        PBNotification.Notification notification = PBNotification.Notification.parseFrom(request.getReq().getVal());
        assertEquals(PBNotification.Notification.Type.SMS, notification.getType());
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

        PBRbp.RbpMsg request = watch.readRequest();
        for (int i = 0; i < 3 && request.getCmd() != PBRbp.CMD.APP_WEATHER_GET_INFO; i++) {
            // a push the phone sends on its own (the music state) may come first
            request = watch.readRequest();
        }
        assertEquals(PBRbp.CMD.APP_WEATHER_GET_INFO, request.getCmd());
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
            PBRbp.RbpMsg set = watch.readRequest();
            PBProperty.PropSetParam param = PBProperty.PropSetParam.parseFrom(set.getReq().getVal());
            assertEquals(PBProperty.PROP_ID.HEALTH_TARGET_STEP, param.getPropId());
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
        PBRbp.RbpMsg request = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SPORT_SET_LIST, request.getCmd());
        assertEquals(Arrays.asList(3, 1), PBSport.SportListParam.parseFrom(request.getReq().getVal()).getListValueList());
        watch.answer(request, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> kept[0]);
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
    private static FakeWatchGatt connect(String mac) throws Exception {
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

        FakeWatchGatt watch = FakeWatchGatt.loggedIn(mac, new byte[12]);
        BraceLetDeviceDelegate delegate = (BraceLetDeviceDelegate) (Object) BluetoothDMFactory.getManager(DeviceType.WATCH);
        delegate.checkDeviceConnected(FakeWatchGatt.routed(mac));
        // The controller registers on the bus's thread; it is ready once the vendor holds its handler.
        Field handlers = DeviceManager.class.getDeclaredField("remoteCmdHandlers");
        handlers.setAccessible(true);
        Map<?, ?> byMac = (Map<?, ?>) handlers.get(DeviceManager.getInstance());
        FakeWatchGatt.waitFor(() -> byMac.containsKey(mac));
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
