/*
 * Provides Android device controls for the app's stored devices. createPublisherForAllAvailable
 * lists stateless controls for the supported type codes. createPublisherFor registers
 * DeviceControlManager with RemoteControllerHelper, starts a fresh ReplayProcessor, emits what is
 * already known and returns that processor, which then receives every control built from event bus
 * messages 803, 808 and 809. Per-device state lives in deviceBeans, keyed by MAC; some device
 * types are handled by managers from DCManagerFactory, while headset and type-6 controls are built
 * here as unchecked toggles carrying status text. performControlAction lets the managers apply
 * user actions and republishes the result.
 */
package com.lanmenix.link.devicecontrol;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.controls.Control;
import android.service.controls.ControlsProviderService;
import android.service.controls.actions.ControlAction;
import android.service.controls.templates.ControlButton;
import android.service.controls.templates.ControlTemplate;
import android.service.controls.templates.ToggleTemplate;
import android.text.TextUtils;

import com.lanmenix.R;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.bean.SmartScaleWeightBean;
import com.lanmenix.link.devicecontrol.category.DCManagerFactory;
import com.lanmenix.link.devicecontrol.category.IDeviceControlManager;
import com.lanmenix.link.home.DesktopInitView;
import com.lanmenix.link.util.Util;

import io.reactivex.Flowable;
import io.reactivex.processors.ReplayProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Flow;
import java.util.function.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.FlowAdapters;

public class DeviceControlService extends ControlsProviderService {
    /**
     * Shared between handleMessage on the event bus background thread and the system's provider
     * callbacks, hence the synchronized map. Keys are MACs compared exactly, while findDomain
     * matches MACs ignoring case.
     */
    private Map<String, DeviceControlBean> deviceBeans = Collections.synchronizedMap(new HashMap<>());
    /**
     * Last device taken from a 803 or 809 message; every such message overwrites it.
     */
    private Device currentDevice;
    private IotFunction currentFunction;
    private List<IotControllerConfig> configs;
    /**
     * Recreated on each createPublisherFor call; a ReplayProcessor buffers every control and
     * replays them to a subscriber that arrives later. Until the first call, publishControl drops
     * controls.
     */
    ReplayProcessor processor;
    /**
     * Snapshot of stored devices, reloaded by both publisher methods; findDomain, and so
     * performControlAction, sees only what the last load returned.
     */
    List<DeviceDomain> domains;
    /**
     * The same instance goes to sendRegister and sendUnregister, so both calls name the same
     * device.
     */
    public static final Device PLACEHOLDER_DEVICE = new Device("88:88:88:88:88:88");

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.saveVerbose("DeviceControlService onCreate");
        // handleMessage receives only events posted after this registration.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.saveVerbose("DeviceControlService onDestroy");
        EventBusHelper.unregister(this);
        // Pairs with the sendRegister call in createPublisherFor.
        RemoteControllerHelper.sendUnregister(this, PLACEHOLDER_DEVICE, DeviceControlManager.class.getName());
    }

    @Override
    public Flow.Publisher<Control> createPublisherForAllAvailable() {
        Context context = getBaseContext();
        domains = loadDomains();
        LogUtil.debugCallerAndSave("createPublisherForAllAvailable--", LogPath.logDir);
        List<Control> controls = new ArrayList<>();
        for (DeviceDomain device : domains) {
            // Types outside isControllableType get no control at all.
            if (!isControllableType(device.getDeviceType())) {
                continue;
            }
            // The MAC is the control ID here and in buildControl, which lets the system match the
            // stateful controls published later to these entries.
            Control control = new Control.StatelessBuilder(device.getMacAddress(), buildPendingIntent(device.getMacAddress()))
                    .setTitle(device.getShowName())
                    .setStructure(context.getString(R.string.link_app_name))
                    .build();
            controls.add(control);
            LogUtil.debugCallerAndSave("mac--" + device.getMacAddress(), LogPath.logDir);
        }
        // A finite Flowable that emits the list and completes, unlike the publisher returned by
        // createPublisherFor.
        return FlowAdapters.toFlowPublisher(Flowable.fromIterable(controls));
    }

    @Override
    public Flow.Publisher<Control> createPublisherFor(List<String> list) {
        // Registers DeviceControlManager by class name; onDestroy sends the matching unregister.
        RemoteControllerHelper.sendRegister(this, PLACEHOLDER_DEVICE, DeviceControlManager.class.getName());
        // A new processor per request, so controls emitted into an earlier one are not seen by
        // this subscriber.
        processor = ReplayProcessor.create();
        domains = loadDomains();
        for (String mac : list) {
            // Requested IDs missing from the freshly loaded domains are skipped silently.
            DeviceDomain deviceDomain = findDomain(mac);
            if (deviceDomain == null) {
                continue;
            }
            DeviceControlBean bean = deviceBeans.get(mac);

            // For these four types a control is emitted only when an earlier config or function
            // message has already created a bean; otherwise the device shows up once a later
            // message builds it.
            if (deviceDomain.getDeviceType() == DeviceType.SMART_OUTLET.toInt()
                    || deviceDomain.getDeviceType() == DeviceType.AC_CONTROL.toInt()
                    || deviceDomain.getDeviceType() == DeviceType.LAMP.toInt()
                    || deviceDomain.getDeviceType() == DeviceType.CAMERA.toInt()) {
                if (bean == null) {
                    continue;
                }
                // The manager is chosen by the bean's stored type code, not by the domain's type.
                IDeviceControlManager manager = DCManagerFactory.getManager(bean.getType());
                if (manager != null) {
                    ControlTemplate controlTemplate = manager.createTemplate(bean);
                    publishControl(Util.domainToDevice(deviceDomain), controlTemplate, "");
                }
                continue;
            }

            // Other types get a bean on first sight, so later status updates have a bean to write
            // to.
            if (bean == null) {
                bean = new DeviceControlBean();
                bean.setType(deviceDomain.getDeviceType());
                bean.setMac(mac);
                deviceBeans.put(mac, bean);
            }
            bean.setShowName(deviceDomain.getShowName());

            String statusText;
            // Type 6 takes its status from the saved weight JSON; for example, weight 60 with unit
            // "kg" becomes "60kg", and a null parse result leaves the text empty.
            if (deviceDomain.getDeviceType() == 6) {
                String jsonStr = SPUtils.getString("GET_USER_WEIGHT_TIME", "", true);
                SmartScaleWeightBean weightBean = GsonUtil.fromJson(jsonStr, SmartScaleWeightBean.class);
                statusText = "";
                if (weightBean != null) {
                    statusText = weightBean.getWeight() + weightBean.getUnit();
                }

                bean.setStatusText(statusText);
                // replace writes only when the key exists, which the bean creation above
                // guarantees.
                deviceBeans.replace(deviceDomain.getMacAddress(), bean);
                ToggleTemplate toggleTemplate = new ToggleTemplate(bean.getMac(), new ControlButton(false, bean.getMac()));
                publishControl(Util.domainToDevice(deviceDomain), toggleTemplate, statusText);
            } else if (deviceDomain.getDeviceType() == 3) {
                statusText = bean.getStatusText();
                ToggleTemplate toggleTemplate = new ToggleTemplate(bean.getMac(), new ControlButton(false, bean.getMac()));
                publishControl(Util.domainToDevice(deviceDomain), toggleTemplate, statusText);
            }
        }
        // Returned after the loop, so everything published above is already in the replay buffer
        // for the subscriber.
        return FlowAdapters.toFlowPublisher(processor);
    }

    @Override
    public void performControlAction(String s, ControlAction controlAction,
            Consumer<Integer> consumer) {
        // Used only for its MAC when reading deviceBeans.
        Device device = new Device(s);
        // Depends on domains from the last publisher call; if no domain is found, the action is
        // ignored.
        DeviceDomain deviceDomain = findDomain(s);
        if (deviceDomain == null) {
            return;
        }
        int type = deviceDomain.getDeviceType();
        // Only these type codes act on a control action.
        if (type == 4
                || type == 5
                || type == 7
                || type == 8) {
            // Reports OK before the action runs; the result of applyAction only decides whether
            // the control is republished.
            consumer.accept(ControlAction.RESPONSE_OK);
            DeviceControlBean bean = deviceBeans.get(device.getMac());
            if (bean == null) {
                return;
            }
            IDeviceControlManager manager = DCManagerFactory.getManager(bean.getType());
            if (manager == null) {
                return;
            }
            // On success the updated bean becomes a new template, which goes through the processor
            // so the tile shows the new state.
            boolean isSuccess = manager.applyAction(bean, controlAction);
            if (isSuccess) {
                ControlTemplate controlTemplate = manager.createTemplate(deviceBeans.get(device.getMac()));
                publishControl(Util.domainToDevice(deviceDomain), controlTemplate, "");
            }

        }
    }

    /**
     * BACKGROUND thread mode runs this off the main thread, so it can overlap with provider
     * callbacks that use the same fields.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void handleMessage(BaseMessage baseMessage) {
        int type = baseMessage.getType();
        Object object;
        switch (type) {
            case 803:
                object = baseMessage.getData();
                // A 803 message carries an Intent holding the receiving device and a function list
                // under the two extras read below.
                Intent intent = (Intent) object;
                currentDevice = (Device) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.RECEIVER_DEVICE");
                List<IotFunction> iotFunctions = (List<IotFunction>) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.RECEIVER_CMD");
                if (currentDevice != null && iotFunctions != null) {
                    for (IotFunction iotFunction : iotFunctions) {
                        // Entries whose function name is ONLINE are not applied from this message.
                        if (iotFunction.getFunctionName().equals("ONLINE")) {
                            continue;
                        }
                        applyFunction(currentDevice, iotFunction);
                    }
                }else{
                    LogUtil.debugAndSave("DeviceControlService handleMessage iot receiveFunction but receiverDevice is null!", LogPath.controllerDir);
                }
                break;
            case 808:
                object = baseMessage.getData();
                // The list posted by DeviceControlManager.syncIotConfigs, stored so applyConfigs
                // can read it.
                configs = (List<IotControllerConfig>) object;
                LogUtil.saveVerbose("DeviceControlService msg 808 " + configs.size());
                applyConfigs();
                break;
            case 809:
                object = baseMessage.getData();
                Object[] objects = (Object[]) object;
                // The two-element array from DeviceControlManager.syncIotFunction: sender device
                // first, then the function.
                currentDevice = (Device) objects[0];
                currentFunction = (IotFunction) objects[1];
                LogUtil.saveVerbose("DeviceControlService msg 809 " + currentDevice.getMac());
                applyFunction(currentDevice, currentFunction);

        }
    }

    /**
     * For each config, a type with a manager gets a fresh bean built from the whole config,
     * replacing any cached one, and a single published control; other types replay the config's
     * functions through applyFunction one by one.
     */
    private void applyConfigs() {
        if (configs != null) {
            for (IotControllerConfig iotControllerConfig : configs) {
                IDeviceControlManager manager = DCManagerFactory.getManager(iotControllerConfig.getDevice().getDeviceType().toInt());
                if (manager != null) {
                    DeviceControlBean bean = manager.createBean(iotControllerConfig);
                    deviceBeans.put(iotControllerConfig.getDevice().getMac(), bean);
                    ControlTemplate controlTemplate = manager.createTemplate(bean);
                    publishControl(iotControllerConfig.getDevice(), controlTemplate, "");
                } else {
                    List<IotFunction> iotFunctions = iotControllerConfig.getIotFunctions();
                    if (iotFunctions != null) {
                        for (IotFunction iotFunction : iotFunctions) {
                            applyFunction(iotControllerConfig.getDevice(), iotFunction);
                        }
                    }

                }
            }
        }

    }

    private void applyFunction(Device device, IotFunction iotFunction) {

        // Beans are created lazily with the device's type code, which later selects the manager
        // for AC_CONTROL, SMART_OUTLET, LAMP and CAMERA.
        DeviceControlBean bean = deviceBeans.get(device.getMac());
        if (bean == null) {
            bean = new DeviceControlBean();
            bean.setMac(device.getMac());
            bean.setType(device.getDeviceType().toInt());
            deviceBeans.put(device.getMac(), bean);
        }
        String statusText;
        switch (device.getDeviceType()) {
            case HEADSET:
                statusText = bean.getStatusText();
                // These models report one battery value: a HEADSET_BATTERY value in 1..100 becomes
                // for example "85%", any other value clears the text, and other functions keep the
                // previous text.
                if (HeadsetUtil.isNeckOrSpeaker(device.getName())) {
                    if ("HEADSET_BATTERY".equalsIgnoreCase(iotFunction.getFunctionNameEnum())) {
                        statusText = iotFunction.getCurrentValue() > 0 && iotFunction.getCurrentValue() <= 100 ?
                                iotFunction.getCurrentValue() + "%" : "";
                    }
                } else {
                    // the status text keeps the left and right battery parts separated by "|"
                    String statusL = "";
                    String statusR = "";
                    // Splits the previous text back into its two sides: "L 80%" alone becomes the
                    // left part, while "L 80%| R 70%" splits into "L 80%" and " R 70%".
                    if (!TextUtils.isEmpty(statusText)) {
                        if (!statusText.contains("|")) {
                            statusL = statusText.contains("L") ? statusText : statusL;
                            statusR = statusText.contains("R") ? statusText : statusR;
                        } else {
                            String[] l_r = statusText.split("\\|");
                            if (l_r.length >= 2) {
                                statusL = l_r[0];
                                statusR = l_r[1];
                            }
                        }
                    }
                    // For example, a previous "L 80%| R 70%" plus LEFT 75 gives "L 75% | R 70%",
                    // while LEFT 0 drops the left side and leaves " R 70%".
                    if ("HEADSET_BATTERY_LEFT".equalsIgnoreCase(iotFunction.getFunctionNameEnum())) {
                        if (iotFunction.getCurrentValue() > 0 && iotFunction.getCurrentValue() <= 100) {
                            if (!TextUtils.isEmpty(statusR)) {
                                statusText = "L " + iotFunction.getCurrentValue() + "% |" + statusR;
                            } else {
                                statusText = "L " + iotFunction.getCurrentValue() + "%";
                            }
                        } else {
                            statusText = statusR;
                        }
                    } else if ("HEADSET_BATTERY_RIGHT".equalsIgnoreCase(iotFunction.getFunctionNameEnum())) {
                        // The right side mirrors this: a previous "L 80%" plus RIGHT 70 gives "L
                        // 80%| R 70%".
                        if (iotFunction.getCurrentValue() > 0 && iotFunction.getCurrentValue() <= 100) {
                            if (!TextUtils.isEmpty(statusL)) {
                                statusText = statusL + "| R " + iotFunction.getCurrentValue() + "%";
                            } else {
                                statusText = "R " + iotFunction.getCurrentValue() + "%";
                            }
                        } else {
                            statusText = statusL;
                        }
                    }
                }
                if ("ONLINE".equalsIgnoreCase(iotFunction.getFunctionNameEnum())) {
                    // A value of 0 marks the device offline and any other value marks it online;
                    // the flag stays on the bean for later calls.
                    bean.setOffLine(!(iotFunction.getCurrentValue() != 0));
                }
                // While the device is offline the stored text becomes empty, so the next call
                // rebuilds the sides from an empty text.
                statusText = !bean.isOffLine() ? statusText : "";
                bean.setShowName(device.getShowName());
                bean.setStatusText(statusText);
                LogUtil.saveVerbose("converIotControlData--" + bean);
                deviceBeans.replace(device.getMac(), bean);
                // The toggle is always built unchecked; the state is carried by the status text.
                ToggleTemplate toggleTemplate = new ToggleTemplate(device.getMac(), new ControlButton(false, device.getMac()));
                publishControl(device, toggleTemplate, statusText);
                break;
            case AC_CONTROL:
            case SMART_OUTLET:
            case LAMP:
            case CAMERA:
                // Uses the type from when the bean was first created; with no manager, the
                // function is not applied and nothing is published.
                IDeviceControlManager manager = DCManagerFactory.getManager(bean.getType());
                if (manager == null) {
                    return;
                }
                manager.addFunction(bean, iotFunction);
                ControlTemplate controlTemplate = manager.createTemplate(bean);
                publishControl(device, controlTemplate, "");
                break;

        }
    }


    /**
     * synchronized keeps onNext calls serial, as Reactive Streams requires, because this runs from
     * both the event bus thread and the provider callbacks; with no processor yet, the control is
     * dropped.
     */
    private synchronized void publishControl(Device device, ControlTemplate template, String statusText) {
        Control control = buildControl(device, template, statusText);
        if (processor != null) {
            processor.onNext(control);

        }
    }

    /**
     * Status text is shown only for HEADSET and SMART_SCALE, and other types ignore it; a type not
     * listed gets no template and no custom icon, and a null template leaves the builder's
     * default.
     */
    private Control buildControl(Device device, ControlTemplate template, String statusText) {
        Control.StatefulBuilder builder = new Control.StatefulBuilder(device.getMac(), buildPendingIntent(device.getMac()))
                .setTitle(device.getShowName()).setStructure(getBaseContext().getString(R.string.link_app_name)).setStatus(Control.STATUS_OK);
        switch (device.getDeviceType()) {
            case CAMERA:
                if (template != null) {
                    builder.setControlTemplate(template);
                }
                builder.setCustomIcon(Icon.createWithResource(getBaseContext(), R.drawable.ic_device_camera));
                break;
            case LAMP:
                if (template != null) {
                    builder.setControlTemplate(template);
                }
                builder.setCustomIcon(Icon.createWithResource(getBaseContext(), R.drawable.ic_device_light));
                break;
            case SMART_OUTLET:
                if (template != null) {
                    builder.setControlTemplate(template);
                }
                builder.setCustomIcon(Icon.createWithResource(getBaseContext(), R.drawable.ic_device_sockets));
                break;
            case HEADSET:
                if (template != null) {
                    builder.setControlTemplate(template);
                }
                builder.setStatusText(statusText == null ? "" : statusText);
                builder.setCustomIcon(Icon.createWithResource(getBaseContext(), R.drawable.ic_device_headphones));
                break;
            case SMART_SCALE:
                if (template != null) {
                    builder.setControlTemplate(template);
                }
                builder.setStatusText(statusText == null ? "" : statusText);
                builder.setCustomIcon(Icon.createWithResource(getBaseContext(), R.drawable.ic_device_scale));
                break;
            case AC_CONTROL:
                if (template != null) {
                    builder.setControlTemplate(template);
                }
                builder.setCustomIcon(Icon.createWithResource(getBaseContext(), R.drawable.ic_device_airconditioning));
                break;
        }
        return builder.build();
    }

    /**
     * Using mac.hashCode() as the request code gives each device its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes the extras when the same MAC is built again.
     */
    private PendingIntent buildPendingIntent(String mac) {
        Context context = getBaseContext();
        Intent intent = new Intent(context, DesktopInitView.class);
        intent.setAction("com.lanmenix.iot.ACTION_VIEW_DEVICE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("KEY_MAC", mac);
        intent.putExtra("source", "control_center");
        return PendingIntent.getActivity(
                context, mac.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public List<DeviceDomain> loadDomains() {
        return DeviceDomainDataSourceHelper.getInstance().getAllDevices();
    }

    /**
     * Case-insensitive match against the last loaded list; mac must be non-null, and the result is
     * null before either publisher method has loaded domains.
     */
    public DeviceDomain findDomain(String mac) {
        if (domains == null) {
            return null;
        }
        for (DeviceDomain device : domains) {
            if (mac.equalsIgnoreCase(device.getMacAddress())) {
                return device;
            }
        }
        return null;
    }

    /**
     * These six raw type codes get a listed control; every other code is left out of
     * createPublisherForAllAvailable.
     */
    private boolean isControllableType(int deviceType) {
        switch (deviceType) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return true;
        }
        return false;
    }

}
