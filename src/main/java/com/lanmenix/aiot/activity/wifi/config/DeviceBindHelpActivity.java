/*
 * Shows a numbered list of help steps for binding a device. The list is picked by the help type in
 * the intent and, within some lists, by the device's type and by whether AIotConfigHelper supports
 * it. initData picks one builder, hands its list to a BaseQuickAdapter and may show the bottom
 * button; the button's action depends on the same help type. Several texts are filled with the
 * device's SSID, or with its Bluetooth name when the SSID is empty. Two event-bus message types
 * close the screen.
 */
package com.lanmenix.aiot.activity.wifi.config;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.config.qrcode.CameraQrcodeScanActivity;
import com.lanmenix.aiot.activity.wifi.search.SearchWifiDeviceActivity;
import com.lanmenix.aiot.bean.DeviceConfigHelpBean;
import com.lanmenix.aiot.utils.AIotConfigHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceBindHelpActivity extends BaseActivity {


    RecyclerView recyclerView;
    TextView sureButton;
    TextView contentText;
    NestedScrollView scrollView;

    @IntentData(key = "INTENT_DATA_KEY")
    Device device;
    /**
     * Read from the intent in initData and read again by onSureClick, so the button action always
     * matches the list shown.
     */
    private int helpType;

    private BaseQuickAdapter<DeviceConfigHelpBean, BaseViewHolder> adapter;
    /**
     * Inserted into the camera replace-step text in buildRemindHelp.
     */
    private final String helpVersion = "210325";

    @Override
    public int getLayoutResID() {
        return R.layout.activity_device_config_help;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(com.lanmenix.iot.common.R.string.realme_common_help);
        bindViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows use the aiot_item_device_bind_help layout; the data is attached later, in initData.
        adapter = new BaseQuickAdapter<DeviceConfigHelpBean, BaseViewHolder>(R.layout.aiot_item_device_bind_help) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceConfigHelpBean item) {
                bindHelpItem(helper, item);
            }

            protected void bindHelpItem(BaseViewHolder helper, DeviceConfigHelpBean item) {
                // Numbers come from the adapter position plus one, padded to two digits: position
                // 0 shows "01" and position 9 shows "10".
                int position = helper.getAdapterPosition();
                helper.setText(R.id.tv_number, String.format("%02d", (position + 1)))
                        .setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_content, item.getContent());
            }
        };
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        sureButton = findViewById(R.id.tv_sure);
        contentText = findViewById(R.id.tv_content);
        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    public void initData() {
        List<DeviceConfigHelpBean> list = null;
        // A missing extra gives 0, the Wi-Fi list help. Values outside 0 to 6 leave the list null
        // and the button unchanged.
        helpType = IntentUtils.getIntExtra(getIntent(), Constants.KEY_HELP_TYPE, 0);
        switch (helpType) {
            case 0:
                list = buildWifiListHelp();
                break;
            case 1:
                list = buildWifiPasswordHelp();
                break;
            case 2:
                list = buildGuideHelp();
                break;
            case 3:
                list = buildSearchHelp();
                break;
            case 4:
                list = buildConfigHelp();
                break;
            case 5:
                list = buildRemindHelp();
                // For this type the button appears only for cameras; onSureClick then leads to
                // QR-code scanning.
                showCameraQrcodeButton();
                break;
            case 6:
                list = buildQrcodeHelp();
                // For QR-code help the button offers manual binding, which onSureClick sends to
                // SearchWifiDeviceActivity.
                sureButton.setText(R.string.aiot_bind_manual);
                sureButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // setNewInstance replaces the adapter's data with this list. The adapter is attached here,
        // after initViews has built it.
        adapter.setNewInstance(list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showCameraQrcodeButton() {
        // device is filled from the intent through @IntentData, and every builder that reads its
        // type relies on it being set.
        if (device.getDeviceType() == DeviceType.CAMERA) {
            sureButton.setVisibility(View.VISIBLE);
            sureButton.setText(R.string.link_try_qrcode_config);
        }
    }

    /**
     * Three fixed entries, the same for every device.
     */
    private List<DeviceConfigHelpBean> buildWifiPasswordHelp() {
        List<DeviceConfigHelpBean> list = new ArrayList<>();
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_wifi_psd_title_1),
                getString(R.string.link_device_bind_Help_wifi_psd_content1)));
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_wifi_psd_title_2),
                getString(R.string.link_device_bind_Help_wifi_psd_content2)));
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_wifi_psd_title_3),
                getString(R.string.link_device_bind_Help_wifi_psd_content3)));
        return list;
    }

    private List<DeviceConfigHelpBean> buildWifiListHelp() {
        List<DeviceConfigHelpBean> list = new ArrayList<>();
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_wifi_list_title_1),
                getString(R.string.link_device_bind_Help_wifi_list_content1)));
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_wifi_list_title_2),
                getString(R.string.link_device_bind_Help_wifi_list_content2)));
        return list;
    }

    private List<DeviceConfigHelpBean> buildGuideHelp() {
        List<DeviceConfigHelpBean> list = new ArrayList<>();
        // Device types without a case get an empty list. Smart outlets and AC controls share one
        // pair of entries.
        switch (device.getDeviceType()) {
            case LAMP:
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_guide_lamp_title_1),
                        getString(R.string.link_device_bind_help_guide_lamp_content1)));
                break;
            case CAMERA:
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_guide_camera_1),
                        getString(R.string.link_device_bind_Help_guide_camera_content1)));
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_guide_camera_2),
                        getString(R.string.link_device_bind_Help_guide_camera_content2)));
                break;
            case SMART_OUTLET:
            case AC_CONTROL:
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_guide_camera_1),
                        getString(R.string.link_device_bind_help_guide_outlet_content1)));
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_guide_camera_2),
                        getString(R.string.link_device_bind_help_guide_outlet_content2)));
                break;
            case CLEAN_ROBOT:
                list.add(new DeviceConfigHelpBean(getString(R.string.aiot_device_bind_help_guide_cleanrobot_1),
                        getString(R.string.aiot_device_bind_help_guide_cleanrobot_content1)));
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_guide_camera_1),
                        getString(R.string.aiot_device_bind_help_guide_cleanrobot_content2)));
                break;
            default:
                break;

        }
        return list;
    }

    private List<DeviceConfigHelpBean> buildSearchHelp() {
        // Read before the switch because the SSID step below may need it.
        String wifiName = getDeviceSsid();

        List<DeviceConfigHelpBean> list = new ArrayList<>();

        // Each listed type gets one first step. Other types get none here, so their list may hold
        // only the SSID step added below.
        switch (device.getDeviceType()) {
            case LAMP:
                String content1 = getString(R.string.link_device_bind_help_search_lamp_content1);
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_search_1), content1));
                break;
            case CAMERA:
            case AC_CONTROL:
            case SMART_OUTLET:
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_search_1),
                        getString(R.string.link_device_bind_Help_search_content1)));
                break;
            case AIR_PURIFIER:
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_search_1),
                        getString(R.string.aiot_device_bind_help_search_airpurifier_content1)));
                break;
            case CLEAN_ROBOT:
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_search_1),
                        getString(R.string.aiot_device_bind_help_search_cleanrobot_content1)));
                break;
            default:
        }
        // The SSID step is added only for types AIotConfigHelper does not support, and the name
        // fills three placeholders in its text.
        if (!AIotConfigHelper.isSupportedType(device.getDeviceType())) {
            String content2 = getString(R.string.link_device_bind_help_search_content2, wifiName, wifiName, wifiName);
            list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_search_2), content2));
        }

        return list;
    }

    private List<DeviceConfigHelpBean> buildConfigHelp() {
        String wifiName = getDeviceSsid();

        List<DeviceConfigHelpBean> list = new ArrayList<>();
        // Supported types get the air-purifier wording for step 1, and every type gets step 2.
        // Only unsupported types get step 3, whose title and text both carry the network name.
        if (AIotConfigHelper.isSupportedType(device.getDeviceType())) {
            list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_config_1),
                    getString(R.string.aiot_device_bind_help_config_airpurifier_content1)));
        } else {
            list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_config_1),
                    getString(R.string.link_device_bind_Help_config_content1)));
        }
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_config_2),
                getString(R.string.link_device_bind_Help_config_content2)));
        if (!AIotConfigHelper.isSupportedType(device.getDeviceType())) {
            String content3 = getString(R.string.link_device_bind_help_config_content3, wifiName);
            String title3 = getString(R.string.link_device_bind_help_config_3, wifiName);
            list.add(new DeviceConfigHelpBean(title3, content3));
        }
        return list;
    }

    private List<DeviceConfigHelpBean> buildRemindHelp() {
        // Devices other than cameras reuse the search help unchanged. Cameras get the SSID step
        // followed by the replace step.
        if (device.getDeviceType() != DeviceType.CAMERA) {
            return buildSearchHelp();
        }
        String wifiName = getDeviceSsid();

        List<DeviceConfigHelpBean> list = new ArrayList<>();
        String content2 = getString(R.string.link_device_bind_help_search_content2, wifiName, wifiName, wifiName);
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_search_2), content2));

        // String.format puts helpVersion into the placeholder of the replace text.
        String replaceContent = String.format(getString(R.string.link_device_bind_help_remind_replace_content2), helpVersion);
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_remind_replace2), replaceContent));
        return list;
    }

    /**
     * A fixed two-step list; initData also turns the button into a manual-binding option.
     */
    private List<DeviceConfigHelpBean> buildQrcodeHelp() {
        List<DeviceConfigHelpBean> list = new ArrayList<>();
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_qrcode_config_1),
                getString(R.string.link_device_bind_help_qrcode_config_content_1)));
        list.add(new DeviceConfigHelpBean(getString(R.string.link_device_bind_help_qrcode_config_2),
                getString(R.string.link_device_bind_help_qrcode_config_content_2)));
        return list;
    }

    @Override
    public void initEvents() {
        sureButton.setOnClickListener(this::onSureClick);
    }

    private void onSureClick(View view) {
        // Type 5 leads to QR-code scanning and type 6 to device search, both with this screen's
        // extras. Any other type just closes the screen.
        if (helpType == 5) {
            startActivity(CameraQrcodeScanActivity.class, getIntent().getExtras());
        } else if (helpType == 6) {
            startActivity(SearchWifiDeviceActivity.class, getIntent().getExtras());
        } else {
            finish();
        }
    }


    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        int type = message.getType();
        switch (type) {
            // Message types 117 and 123 close this help screen; every message has already gone to
            // the base class first.
            case 117:
            case 123:
                finish();
                break;
            default:
                break;
        }
    }

    private String getDeviceSsid() {
        String wifiName = device.getSsid();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the Bluetooth
        // name.
        if (TextUtils.isEmpty(wifiName)) {
            wifiName = device.getBluetoothName();
        }
        return wifiName;
    }

}
