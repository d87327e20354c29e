/*
 * Shows the connected device's info screen: a two-row list holding the MAC address and a help
 * entry. It also checks for firmware updates and offers unbinding. When onDeviceStatus delivers
 * the service, the activity registers itself as a listener, then refreshDeviceInfo builds the list
 * and starts an OtaCheckTask with the device name, MAC and firmware version. The server reply
 * reaches checkOtaVersion, through handleOtaResponse or directly. checkOtaVersion parses the reply
 * into a FirmwareInfo and posts message 123, and the handler then marks the first row as having an
 * update. A disconnect posts message 124, which clears that mark. onDestroy drops pending messages
 * and nulls the handler, so replies arriving later are discarded.
 */
package com.lanmenix.gs.basic.activity;

import app.base.core.lib.ota.OtaCheckTask;
import app.base.core.lib.ui.BaseActivity2;
import app.base.core.lib.model.FirmwareInfo;
import app.base.core.lib.listener.ServiceListener;
import app.base.core.lib.device.DeviceRegistry;
import app.base.core.lib.device.DeviceStore;
import app.base.core.lib.bt.state.DeviceState;
import app.base.core.lib.bt.command.AncStatus;
import app.base.core.lib.bt.command.AttrType;
import app.base.core.lib.bt.util.DebugLogger;
import app.base.core.lib.json.JsonHelper;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.gs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceDetailActivity extends BaseActivity2 implements View.OnClickListener, ServiceListener {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public InfoAdapter infoAdapter;
    /**
     * Message 123 carries a parsed FirmwareInfo from checkOtaVersion; message 124, posted by
     * notifyConnection on disconnect, clears the update mark. Posting through this handler means
     * adapter changes run on its looper's thread, whichever thread posts.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    firmwareInfo = (FirmwareInfo) msg.obj;
                    updateVersionItem(DeviceDetailActivity.this, firmwareInfo);
                    break;
                case 124:
                    updateVersionItem(DeviceDetailActivity.this, null);
                    break;
            }
            return true;
        }
    });
    /**
     * Last firmware result; checkOtaVersion sets it and the 123 case sets it again with the same
     * object.
     */
    public FirmwareInfo firmwareInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void setupWebView() {}

    @Override
    public void initViews() {
        setFullScreen(true);
        toolbar = findViewById(R.id.tool_bar);
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.btn_unbind).setOnClickListener(this);

        toolbar.setTitle(R.string.voca_title_device_info);
        // The toolbar's back arrow both finishes the screen and calls unbindService, matching
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                unbindService();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        unbindService();
    }

    @Override
    public void onAfterInit() {
    }

    /**
     * The listener is added before the refresh, so later device-info updates reach
     * onDeviceInfoUpdated.
     */
    @Override
    public void onDeviceStatus(BTService service) {
        // 注册监听器
        service.addListener(this);
        updateConnectionState();
        // 设置相关信息
        refreshDeviceInfo();
    }

    /**
     * Only disconnects are acted on; the check for handler drops the event after onDestroy.
     */
    @Override
    public void notifyConnection(boolean connected) {
        if (handler != null && !connected) {
            handler.sendEmptyMessage(124);
        }
    }

    /**
     * Stops listening once the device changes; the screen gets no further callbacks from that
     * service.
     */
    @Override
    public void onDeviceChanged(BTService service) {
        service.removeListener(this);
    }

    @Override
    public void onConnectStart() {}

    @Override
    public void onBatteryChanged(byte value) {}

    @Override
    public void onStatusChanged(int status) {}

    @Override
    public void onDeviceStateReceived(DeviceState state) {}

    @Override
    public void onAncStatusChanged(AncStatus status) {}

    @Override
    public void onBondStateChanged(BluetoothDevice device, int state) {}

    @Override
    public void onScanResult(List<BluetoothDevice> devices) {}

    @Override
    public void onAttrResult(boolean success, AttrType type, byte value) {}

    @Override
    public void onConnectFailed() {}

    @Override
    public void onError(int code) {}

    /**
     * Each update re-runs refreshDeviceInfo, which starts another OtaCheckTask whenever name, MAC
     * and version are all present.
     */
    @Override
    public void onDeviceInfoUpdated(DeviceState state) {
        refreshDeviceInfo();
    }

    @Override
    public void onHeadsetStateChanged(BluetoothDevice device, int state) {}

    @Override
    public void onBluetoothEnabled(boolean enabled) {}

    @Override
    public void onDisconnected() {}

    @Override
    public void onA2dpStateChanged(BluetoothDevice device, int state) {}

    @Override
    public void onScanStart() {}

    @Override
    public void onScanStop() {}

    @Override
    public void onScanTimeout() {}

    @Override
    public void onBondFailed() {}

    /**
     * Returns when no service is bound. The MAC is passed to initInfoList even without a device
     * state, so the list can show an address while the update check is skipped.
     */
    public final void refreshDeviceInfo() {
        if (service == null) {
            return;
        }

        BluetoothDevice device = service.getConnectedDevice();
        String macAddress = null;
        if (device != null) {
            macAddress = device.getAddress();
        }

        String version = null;
        DeviceState deviceState = service.getState();
        if (deviceState != null) {
            version = deviceState.firmwareVersion;
        }

        // The adapter is created only on the first call; later calls build a list that is never
        // shown, so the rows keep their first values.
        initInfoList(macAddress);

        if (device != null && deviceState != null) {
            String deviceName = device.getName();
            macAddress = device.getAddress();
            version = deviceState.firmwareVersion;
            // 开启OTA线程检测
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(macAddress) &&
                    !TextUtils.isEmpty(version)) {
                OtaCheckTask otaTask = new OtaCheckTask(this, macAddress, deviceName, version);
                otaTask.start();
            }
        }
    }

    /**
     * Does nothing after onDestroy, because handler is null then, or when the response is empty.
     * JsonHelper is created on first use. A reply with an empty file URL posts nothing, and parse
     * errors are swallowed, so the update mark is never set for them.
     */
    public final void checkOtaVersion(String response) {
        if (TextUtils.isEmpty(response) || handler == null) {
            return;
        }

        try {
            DebugLogger.log(getClass(), "服务器OTA版本检测 :" + response);
            if (JsonHelper.instance == null) {
                JsonHelper.instance = new JsonHelper();
            }
            DfuFirmwareBeanRes dfuFirmwareBeanRes = JsonHelper.instance.gson.fromJson(response, DfuFirmwareBeanRes.class);
            if (dfuFirmwareBeanRes != null && !TextUtils.isEmpty(dfuFirmwareBeanRes.getFileUrl())) {
                firmwareInfo = new FirmwareInfo();
                firmwareInfo.version = dfuFirmwareBeanRes.getVersion();
                firmwareInfo.url = dfuFirmwareBeanRes.getFileUrl();
                firmwareInfo.description = dfuFirmwareBeanRes.getDescription();
                // The message is bound to handler, so sendToTarget delivers it to the 123 case.
                Message msg = Message.obtain(handler, 123, firmwareInfo);
                msg.sendToTarget();
            }
        } catch (Exception e) {
        }
    }

    public static void handleOtaResponse(DeviceDetailActivity activity, String response) {
        activity.checkOtaVersion(response);
    }

    /**
     * Only row 0 is changed. A null FirmwareInfo, or one with an empty URL, clears the mark. The
     * method returns when no adapter exists yet or the list is empty.
     */
    public static void updateVersionItem(DeviceDetailActivity activity, FirmwareInfo firmwareInfo) {
        if (activity.infoAdapter != null) {
            boolean hasUpdate = firmwareInfo != null && !TextUtils.isEmpty(firmwareInfo.url);
            List<InfoItem> infoItemList = activity.infoAdapter.items;
            if (infoItemList == null || infoItemList.size() == 0) {
                return;
            }
            InfoItem infoItem = infoItemList.get(0);
            infoItem.hasUpdate = hasUpdate;
            infoItemList.set(0, infoItem);
            activity.infoAdapter.notifyItemChanged(0);
        }
    }

    /**
     * The string array needs at least three entries. Row 0's title is entry 1, and its value is
     * the MAC, or entry 2 when the MAC is null. Row 1's title is entry 2, with an empty value and
     * an arrow.
     */
    public final void initInfoList(String value) {
        List<InfoItem> itemList = new ArrayList<>();
        String[] infoArrays = getResources().getStringArray(R.array.voca_device_info_arrays);

        InfoItem infoItem = new InfoItem(infoArrays[1], value == null ? infoArrays[2] : value, false, false);
        itemList.add(infoItem);

        // android 使用说明    ->   Help
        infoItem = new InfoItem(infoArrays[2], "", false, true);
        itemList.add(infoItem);

        if (infoAdapter == null) {
            infoAdapter = new InfoAdapter(this, recyclerView, itemList);
            recyclerView.setAdapter(infoAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a service or a connected device. Otherwise the device is marked
        // unbound and removed from the store and registry before finishing with RESULT_OK, so the
        // calling screen sees the removal.
        switch (v.getId()) {
            case R.id.btn_unbind: {
                if (service == null) {
                    return;
                }
                BluetoothDevice device = service.getConnectedDevice();
                if (device != null) {
                    DeviceStore.setBound(device.getAddress(), device.getName(), false);
                    DeviceStore.remove(device.getAddress());
                    DeviceRegistry.get(this).remove(device.getAddress());
                    setResult(RESULT_OK, new Intent());
                    finish();

                    unbindService();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes pending messages and nulls the handler; the null checks in checkOtaVersion and
        // notifyConnection then drop later events.
        if (handler != null) {
            handler.removeMessages(123);
            handler.removeMessages(124);
            handler = null;
        }
        super.onDestroy();
    }

    public class InfoAdapter extends RecyclerView.Adapter {

        public LinearLayoutManager layoutManager;
        public LayoutInflater inflater;
        public RecyclerView recyclerView;
        public List<InfoItem> items;

        /**
         * Also installs a vertical LinearLayoutManager on the given RecyclerView, so the activity
         * only needs to call setAdapter.
         */
        public InfoAdapter(Context context, RecyclerView recyclerView, List<InfoItem> infoItemList) {
            inflater = LayoutInflater.from(context);
            this.recyclerView = recyclerView;
            items = infoItemList;
            layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((InfoViewHolder) holder).bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the RecyclerView for layout params, but not attached; the
            // RecyclerView attaches the view itself.
            return new InfoViewHolder(inflater.inflate(R.layout.item_key_text, recyclerView, false));
        }

        public class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView keyView;
            public TextView valueView;

            public InfoViewHolder(View itemView) {
                super(itemView);
                keyView = itemView.findViewById(R.id.text_key);
                valueView = itemView.findViewById(R.id.text_value);
                keyView.setCompoundDrawables(null, null, null, null);
                itemView.setOnClickListener(this);
            }

            public final void bind(InfoItem item) {
                if (item == null) {
                    return;
                }
                keyView.setText(item.title);
                valueView.setText(item.value);
                // setCompoundDrawables draws nothing for a drawable without bounds, so each one
                // gets its minimum size as bounds first.
                Drawable itemArrow = valueView.getContext().getResources().getDrawable(R.mipmap.item_arrow);
                itemArrow.setBounds(0, 0, itemArrow.getMinimumWidth(), itemArrow.getMinimumHeight());
                // The update dot goes on the left of the value, and the arrow goes on the right
                // only for rows with showArrow set; for example, row 1 shows just the arrow.
                if (item.hasUpdate) {
                    Drawable upgradePoint = valueView.getContext().getResources().getDrawable(R.drawable.ota_version_upgrade_point);
                    upgradePoint.setBounds(0, 0, upgradePoint.getMinimumWidth(), upgradePoint.getMinimumHeight());
                    valueView.setCompoundDrawables(upgradePoint, null, item.showArrow ? itemArrow : null, null);
                } else {
                    valueView.setCompoundDrawables(null, null, item.showArrow ? itemArrow : null, null);
                }
            }

            @Override
            public void onClick(View v) {
                // The adapter position is the row index: row 0 does nothing, and row 1 opens the
                // help page in WebActivity with the row title as the page title.
                int position = getAdapterPosition();
                switch (position) {
                    case 0: {
                        break;
                    }

                    case 1: {

                        // 进入帮助和使用说明
                        Context context = itemView.getContext();
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("TITLE", keyView.getText().toString());
                        Configuration configuration = getResources().getConfiguration();
                        Locale systemLocale = configuration.locale;
                        boolean language = false;
                        // The Chinese help page is chosen when the system locale's language ends
                        // with "zh"; every other locale gets the English page.
                        if (systemLocale != null && systemLocale.getLanguage().endsWith("zh")) {
                            language = true;
                        }

                        intent.putExtra("URL", language ? "https://help.vendor.example/helper.html" :
                                "https://help.vendor.example/helper_en.html");
                        context.startActivity(intent);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Plain holder for one row; hasUpdate is changed in place by updateVersionItem.
     */
    public static class InfoItem {
        public String title;
        public String value;
        public boolean hasUpdate;
        public boolean showArrow;

        public InfoItem(String key, String value, boolean hasUpdate, boolean showArrow) {
            this.title = key;
            this.value = value;
            this.hasUpdate = hasUpdate;
            this.showArrow = showArrow;
        }
    }
}
