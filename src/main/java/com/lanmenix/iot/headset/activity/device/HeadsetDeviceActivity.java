/*
 * Hosts one headset's settings list and routes its rows. initData sets up the presenter, the
 * toolbar and the list once a device is known. onItemClick either launches a screen through the
 * presenter's result launcher or writes a setting to the buds through HeadsetManager. The view
 * callbacks at the end only redraw the list. A switch row is changed in place before refresh is
 * called, so the list shows the new state without waiting for the buds.
 */
package com.lanmenix.iot.headset.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.activity.HeadsetBaseActivity;
import com.lanmenix.iot.headset.activity.KeySettingsListActivity;
import com.lanmenix.iot.headset.activity.compactness.CompactnessDetectDialog;
import com.lanmenix.iot.headset.activity.customeq.AllEqActivity;
import com.lanmenix.iot.headset.activity.devicedetail.DeviceDetailActivity;
import com.lanmenix.iot.headset.activity.dualconnect.DualConnectionActivity;
import com.lanmenix.iot.headset.activity.findphone.HeadsetFindPhoneSettingsActivity;
import com.lanmenix.iot.headset.activity.goldenhearid.GoldenHearIdDetectionListActivity;
import com.lanmenix.iot.headset.activity.hearid.HearIdDetectionListActivity;
import com.lanmenix.iot.headset.activity.noisecycle.NoiseCycleSettingActivity;
import com.lanmenix.iot.headset.activity.partymode.PartyModeGuideActivity;
import com.lanmenix.iot.headset.activity.soundeffect.SpatialAudioActivity;
import com.lanmenix.iot.headset.adapter.MainAdapter;
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction;
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseEnableResult;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.OptionItemInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;

import java.io.Serializable;

/**
 * Device home page (/headset/HOME): the config-driven settings list of one headset. The device
 * comes from the home-page data, the KEY_DEVICE extra or the stored device of KEY_MAC. Pulling
 * the list down refreshes the connection; rows open the screens of their jobs or send their
 * choices to the buds.
 */
@CreatePresenter(presenter = HeadsetDevicePresenter.class)
public class HeadsetDeviceActivity<P extends HeadsetDevicePresenter> extends HeadsetBaseActivity<P>
        implements IHeadsetDeviceView, MainAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Set in onCreate. initData closes the screen when no source gave a device, so the later
     * methods can use it.
     */
    protected Device device;
    protected MainAdapter adapter;
    /**
     * Reported by getStatus; it stays false when the screen closes for lack of a device.
     */
    private boolean started;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_device_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device is read before super.onCreate, so the field is already set while the base
        // class sets up.
        device = readDevice(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Without a device no row can be built, so the screen closes before any presenter or view
        // setup.
        if (device == null) {
            finish();
            return;
        }
        // Done before the list exists, as every screen this activity opens for a result goes
        // through the presenter's activityResultLauncher.
        mPresenter.registerActivityResult();
        initToolbar();
        setupContent();
        // started is set before the detail-page and connection calls, so a getStatus check made
        // from them already sees true.
        started = true;
        mPresenter.openDetailPage(device, getCallingPackage());
        mPresenter.refreshConnection();
    }

    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        // getSupportActionBar is non-null here because a toolbar was just set as the action bar.
        getSupportActionBar().setTitle(device.getShowName());
    }

    protected void setupContent() {
        // The presenter gets the device before its data list is handed to the adapter.
        mPresenter.initWithDevice(device);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MainAdapter(mPresenter.getDataList());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        SwipeRefreshLayout swipeLayout = findViewById(R.id.swipe_layout);
        // The spinner is hidden straight away rather than when the reconnection ends, so a pull
        // never waits on the buds.
        swipeLayout.setOnRefreshListener(() -> {
            mPresenter.refreshConnection();
            swipeLayout.setRefreshing(false);
        });
    }

    /**
     * The sources are tried in order: home-page data, then the KEY_DEVICE extra, then a stored
     * device looked up by KEY_MAC. A later source is used only while the earlier ones gave
     * nothing, and null means none worked.
     */
    private Device readDevice(Intent intent) {
        Device found = toDevice(intent.getSerializableExtra("com.lanmenix.iot.HOME_PAGE_DATA"));
        if (found == null) {
            found = toDevice(intent.getSerializableExtra("KEY_DEVICE"));
        }
        String mac = intent.getStringExtra("KEY_MAC");
        if (found == null && mac != null) {
            found = toDevice(DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac));
        }
        return found;
    }

    /**
     * A Device is used as it is, and a stored DeviceDomain is converted together with its bind
     * time. Any other type, null included, gives null, which readDevice treats as not found.
     */
    private static Device toDevice(Serializable data) {
        if (data instanceof Device) {
            return (Device) data;
        }
        if (data instanceof DeviceDomain) {
            return Util.toDeviceWithBindTime((DeviceDomain) data);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // In this class the view click listener is set only on the toolbar's navigation icon, so a
        // click here closes the screen.
        finish();
    }

    /**
     * The home's options menu (the sub-screen, which extends this class, turns it off): its item
     * opens the device info screen (firmware, MAC, FAQ, unbind).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_device_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {
            open(DeviceDetailActivity.class, "device");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, BaseItemInfo itemInfo, int position) {
        // Clicks that carry no row info are ignored.
        if (itemInfo == null) {
            return;
        }
        // Rows fall into three kinds. Some open a screen with the device attached, some show a
        // dialog or a routed sub-page, and some send a value picked by the clicked view's id or
        // tag.
        switch (itemInfo.getItemInfoType()) {
            case BaseItemInfo.TYPE_ITEM_KEY_SETTING_ALL:
            case BaseItemInfo.TYPE_ITEM_KEY_SETTING:
            case BaseItemInfo.TYPE_ITEM_GESTURE_OPERATION:
                // These screens read the device under "device", while the hearing screens below
                // read it under "KEY_DEVICE". Each key must match what its screen reads.
                open(KeySettingsListActivity.class, "device");
                break;
            case BaseItemInfo.TYPE_ITEM_CUSTOM_EQ_SETTING:
            case BaseItemInfo.TYPE_ITEM_ALL_EQ_CONFIG:
                open(AllEqActivity.class, "device");
                break;
            case BaseItemInfo.TYPE_ITEM_NOISE_CONTROL_CYCLE:
                open(NoiseCycleSettingActivity.class, "device");
                break;
            case BaseItemInfo.TYPE_ITEM_OTHER_DOUBLE_DEVICE_CONNECT:
            case BaseItemInfo.TYPE_ITEM_OTHER_DOUBLE_DEVICE_CONNECT_CONFIG:
                open(DualConnectionActivity.class, "device");
                break;
            case BaseItemInfo.TYPE_ITEM_OTHER_FIND_PHONE:
                open(HeadsetFindPhoneSettingsActivity.class, "device");
                break;
            case BaseItemInfo.TYPE_ITEM_MODE_PARTY:
                open(PartyModeGuideActivity.class, "device");
                break;
            case BaseItemInfo.TYPE_ITEM_3D_SOUND_EFFECT:
                // The screen reads its setting (type 38) from the item, which is a SettingsInfo.
                Intent spatialAudio = new Intent(this, SpatialAudioActivity.class);
                spatialAudio.putExtra("KEY_DEVICE", device);
                spatialAudio.putExtra("normal_data", (android.os.Parcelable) itemInfo);
                // Launched directly rather than through open, because the row itself travels as a
                // second extra.
                mPresenter.activityResultLauncher.launch(spatialAudio);
                break;
            case BaseItemInfo.TYPE_ITEM_PERSONALIZATION_HEARING:
                open(HearIdDetectionListActivity.class, "KEY_DEVICE");
                break;
            case BaseItemInfo.TYPE_ITEM_GOLDEN_HEARING:
                open(GoldenHearIdDetectionListActivity.class, "KEY_DEVICE");
                break;
            case BaseItemInfo.TYPE_ITEM_OTHER_COMPACTNESS_DETECT:
                CompactnessDetectDialog.createAndShow(this, device);
                break;
            case BaseItemInfo.TYPE_ITEM_OTHER_MORE_ITEMS:
                // The sub-page is reached by route path, takes the row's view item as its content,
                // and is started plainly, not for a result.
                ARouter.getInstance().build("/headset/HOME_SUB_SCREEN")
                        .withSerializable("KEY_DEVICE", device)
                        .withSerializable("subItemInfo", itemInfo.getViewItem())
                        .navigation(this);
                break;
            // The choices of a row go to the buds; the row shows a mode once the buds report it. A radio row's
            // options have the ids 1 to 3 (RadioGroupItemView), the grid's their value as tag (RadioGroupGridItemView).
            case BaseItemInfo.TYPE_ITEM_NOISE_CONTROL_MODE:
                // Buds with noise levels (function 21) take the mode as type 23, as on the one-space panel.
                send(itemInfo, HeadsetFunction.isFunctionSupported(device, 21) ? 23 : itemInfo.getSettingType(),
                        itemInfo.getOptionalValueId()[view.getId() - 1]);
                break;
            case BaseItemInfo.TYPE_ITEM_SOUND_EFFECT_MODE:
                // The ids start at 1, so the option with id 2 sends getOptionalValueId()[1].
                send(itemInfo, itemInfo.getSettingType(), itemInfo.getOptionalValueId()[view.getId() - 1]);
                break;
            case BaseItemInfo.TYPE_ITEM_SOUND_EFFECT_MODE_GRID:
                // The grid cell's tag already holds the value to send, so no lookup in the row's
                // value ids is needed.
                send(itemInfo, itemInfo.getSettingType(), (Integer) view.getTag());
                break;
            case BaseItemInfo.TYPE_ITEM_NOISE_CONTROL_LEVEL:
                // The level row has two options: the first option's layout sends the first value,
                // and any other view sends the second.
                OptionItemInfo level = (OptionItemInfo) itemInfo;
                send(itemInfo, itemInfo.getSettingType(),
                        view.getId() == R.id.layout_option_one ? level.getOptionOneValue() : level.getOptionTwoValue());
                break;
            default:
                // A switch row's switch (its hint and info texts report the same row) flips the row, as the
                // virtual home does: on 1 and off 2, auto power-off (type 13) on 30 minutes and off 0.
                if (itemInfo instanceof SwitcherTwoTextItemInfo && view instanceof CompoundButton) {
                    boolean open = ((SwitcherTwoTextItemInfo) itemInfo).isSwitchOpen();
                    // isSwitchOpen still holds the old state, so the value is the state being
                    // switched to. An open auto power-off row sends 0 and a closed one 30; any
                    // other open row sends 2 and a closed one 1.
                    int value = itemInfo.getSettingType() == 13 ? (open ? 0 : 30) : (open ? 2 : 1);
                    // The row is updated before the buds answer, so the refresh below already
                    // shows the new state.
                    itemInfo.setSettingValue(value);
                    send(itemInfo, itemInfo.getSettingType(), value);
                    refresh();
                }
                break;
        }
    }

    /** A row's setting to the buds; the presenter's settings callback takes their answer. */
    private void send(BaseItemInfo row, int settingType, int value) {
        // Each send builds a fresh SettingsInfo from the chosen type, the row's key and the value.
        // The type can differ from the row's own, as for noise mode.
        HeadsetManager.getInstance().updateSetting(device, new SettingsInfo(settingType, row.getSettingKey(), value),
                mPresenter.settingsCallback);
    }

    /**
     * deviceKey is the extra name the target screen reads the device from; the screen's result
     * comes back through the presenter's launcher.
     */
    private void open(Class<?> screen, String deviceKey) {
        Intent intent = new Intent(this, screen);
        intent.putExtra(deviceKey, device);
        mPresenter.activityResultLauncher.launch(intent);
    }

    @Override
    public void showFirmwareInfo(DfuFirmwareBeanRes dfuFirmwareBean) {
        // The firmware result is not read here; it only triggers a redraw of the list.
        refresh();
    }

    @Override
    public void showNoiseEnableResult(PersonalNoiseEnableResult personalNoiseEnableResult) {
        // Likewise the noise result only triggers a redraw.
        refresh();
    }

    @Override
    public MainAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Boolean getStatus() {
        // True once setup in initData has run; boxed to fit the view interface.
        return started;
    }

    @Override
    public void refresh() {
        // The adapter is null until setupContent runs, for example when the screen closed for lack
        // of a device, so an early call does nothing.
        if (adapter != null) {
            // refresh may be called off the UI thread, and adapter changes must happen on it;
            // runOnUiThread runs the update at once when already there.
            runOnUiThread(adapter::notifyDataSetChanged);
        }
    }
}
