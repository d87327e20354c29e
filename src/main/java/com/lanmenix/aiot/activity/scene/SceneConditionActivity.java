/*
 * Lets the user pick one scene trigger (arriving home, leaving home, weather, time, or a condition
 * of a listed device) and hands it back to the calling screen through setResult and finish.
 * initViews wires the tiles. initData builds the device adapter, asks the presenter to load
 * devices (delivered later to showDevices) and reads any condition passed in the intent, so that
 * its editor reopens at once. Geofence and weather picks first pass permission, GPS and
 * family-address checks. Geofence editing and family-address editing run as child activities whose
 * results come back in onActivityResult under request codes 100 and 200. Each finishing path puts
 * either "scene_condition_bean" or "GeofenceInfo" in the result, with a "from_edit_geofence" flag
 * telling which one it is.
 */
package com.lanmenix.aiot.activity.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.geofence.GeofenceHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SceneConditionActivity extends BaseActivity<SceneConditionPresenter> implements ISceneConditionView {

    private ConstraintLayout getHomeLayout;
    private ConstraintLayout leaveHomeLayout;
    private RelativeLayout weatherLayout;
    private RelativeLayout timeLayout;
    private RecyclerView recyclerView;
    private RelativeLayout deviceLayout;
    private TextView deviceTv;
    private TextView emptyDeviceTv;

    private CommonRecyclerViewAdapter<DeviceDomain> deviceAdapter;
    /**
     * Backing list shared with deviceAdapter. Only showDevices fills it, and it appends without
     * clearing.
     */
    private List<DeviceDomain> deviceList = new ArrayList<>();
    /**
     * Set by whichever tile was tapped. The geofence and weather paths share startGeofenceSetup,
     * which reads this flag to choose the weather dialog over the geofence editor.
     */
    private boolean isWeatherCondition;
    /**
     * 1 for the arrive-home tile, 2 for the leave-home tile. The value is passed straight to
     * GeofenceHelper.openEditFence.
     */
    private int geofenceType;
    /**
     * Set in initData when the stored geofence count is 10 or more. It makes both home tiles show
     * a toast instead of opening the editor.
     */
    private boolean geofenceFull = false;
    /**
     * Condition handed in through the intent for editing, or null for a new pick. initData reads
     * it for the limit check, and the device sheet shows it as the preselected entry.
     */
    private SceneConditionBean currentCondition;

    @Override
    public void initViews() {
        setTitle(com.lanmenix.iot.common.R.string.realme_common_add_scene_condition);
        getHomeLayout = findViewById(R.id.getHomeLayout);
        leaveHomeLayout = findViewById(R.id.leaveHomeLayout);
        weatherLayout = findViewById(R.id.weatherLayout);
        timeLayout = findViewById(R.id.timeLayout);
        recyclerView = findViewById(R.id.recyclerView);
        deviceLayout = findViewById(R.id.deviceLayout);
        deviceTv = findViewById(R.id.deviceTv);
        emptyDeviceTv = findViewById(R.id.tv_device_empty);
        // Both home tiles share this flow: refuse when the limit is reached, record the fence
        // direction, clear the weather flag, then check permissions.
        getHomeLayout.setOnClickListener(v -> {
            if (geofenceFull) {
                // The first 10 chooses the plural form and the second fills the format argument.
                // It matches the limit of 10 checked in initData.
                showToast(getContext().getResources().getQuantityString(R.plurals.aiot_scene_geofence_max, 10, 10));
                return;
            }
            geofenceType = 1;
            isWeatherCondition = false;
            ensureGeofencePermission();
        });
        leaveHomeLayout.setOnClickListener(v -> {
            if (geofenceFull) {
                showToast(getContext().getResources().getQuantityString(R.plurals.aiot_scene_geofence_max, 10, 10));
                return;
            }
            geofenceType = 2;
            isWeatherCondition = false;
            ensureGeofencePermission();
        });
        weatherLayout.setOnClickListener(v -> {
            // Weather reuses startGeofenceSetup, so this flag must be set before the permission
            // check routes there.
            isWeatherCondition = true;

            ensureWeatherPermission(SceneConditionActivity.this);
        });

        // null means a new time condition with nothing preselected.
        timeLayout.setOnClickListener(v -> openTimeConditionDialog(null));

    }

    /**
     * If any geofence permission is missing, it requests them and continues from the grant
     * callback. Otherwise it goes on to setup at once.
     */
    private void ensureGeofencePermission() {
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getGeofencePermissions())) {
            mPermissionHelper.request(PermissionConstant.getGeofencePermissions(), () -> {
                EventBusHelper.post(1004);
                startGeofenceSetup();
            });
            return;
        }
        startGeofenceSetup();
    }

    /**
     * GPS must be on for both geofence and weather. When it is off, the system location settings
     * open under request code 1002 and this tap ends. onActivityResult takes no action for 1002,
     * so the flow resumes only on another tap.
     */
    private void startGeofenceSetup() {
        if (!BleHelper.isGpsEnabled(this)) {
            Intent serviceIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(serviceIntent, 1002);
            return;
        }
        if (isWeatherCondition) {
            openWeatherConditionDialog(null);
            return;
        }
        // Request code 100 brings the edited fence back to onActivityResult, which passes it on as
        // this activity's result.
        GeofenceHelper.openEditFence(this, geofenceType, 100, "/smartHome/SCENE_GEOFENCE_CALLBACK_IMPL");
    }

    /**
     * Shows the time picker in a bottom sheet, preselecting condition when editing. A pick returns
     * the chosen bean and finishes the activity; cancel only closes the sheet.
     */
    private void openTimeConditionDialog(SceneConditionBean condition) {
        SceneConditionTimeDialogFragment fragment = SceneConditionTimeDialogFragment.newInstance();
        NearBottomSheetDialogFragment dialogFragment = new NearBottomSheetDialogFragment();
        dialogFragment.setMainPanelFragment(fragment);
        fragment.setSelectCondition(condition);
        dialogFragment.show(getSupportFragmentManager(), "fragment_scene_condition");
        fragment.setOnSceneTimeConditionSelectListener(new SceneConditionTimeDialogFragment.OnSceneTimeConditionSelectListener() {
            @Override
            public void onCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onConditionSelected(SceneConditionBean bean) {
                dialogFragment.dismiss();
                Intent intent = new Intent();
                intent.putExtra("scene_condition_bean", bean);
                intent.putExtra("from_edit_geofence", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Weather needs only the location permissions, not the geofence set. When all are granted, it
     * goes through startGeofenceSetup, whose isWeatherCondition check opens the weather dialog.
     */
    private void ensureWeatherPermission(Context context) {
        if (PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
            startGeofenceSetup();
            return;
        }
        // On this path the grant callback only posts event 1004; it does not call
        // startGeofenceSetup.
        mPermissionHelper.request(PermissionConstant.getLocationPermissions(), () -> EventBusHelper.post(1004));
    }

    /**
     * The weather list needs a saved family address. Without one, a prompt leads to the home fence
     * editor, and the result under request code 200 saves the address and taps the weather tile
     * again.
     */
    private void openWeatherConditionDialog(SceneConditionBean condition) {
        String family_address = SPUtils.getString(this, "FAMILY_ADDRESS", "", true);
        if (StringUtil.isEmpty(family_address)) {
            showSetFamilyAddressDialog();
            return;
        }
        // The cast requires getCommonConditions to return an ArrayList; any other List type throws
        // ClassCastException here.
        List<SceneConditionBean> data = mPersenter.getCommonConditions(this);
        SceneConditionWeatherDialogFragment fragment = SceneConditionWeatherDialogFragment.newInstance(
                getString(com.lanmenix.iot.common.R.string.realme_common_scene_weather_change), (ArrayList<SceneConditionBean>) data);
        NearBottomSheetDialogFragment dialogFragment = new NearBottomSheetDialogFragment();
        dialogFragment.setMainPanelFragment(fragment);
        fragment.setSelectCondition(condition);
        dialogFragment.show(getSupportFragmentManager(), "fragment_scene_condition");
        fragment.setOnSceneConditionSelectListener(new SceneConditionWeatherDialogFragment.OnSceneConditionSelectListener() {
            @Override
            public void onSceneConditionSelect(SceneConditionBean bean) {
                dialogFragment.dismiss();
                // A custom entry opens a second sheet of air-quality conditions and carries over
                // the condition being edited. Every other entry is returned at once.
                if (bean.isCustomSelectConditionType()) {
                    openCustomWeatherDialog(condition);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("scene_condition_bean", bean);
                intent.putExtra("from_edit_geofence", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showSetFamilyAddressDialog() {
        // The positive button opens the home fence editor under request code 200, whose result
        // saves the address. The negative button just closes the prompt.
        new CommonDialog.Builder(this).setTitle(com.lanmenix.iot.common.R.string.realme_common_tips)
                .setMessage(com.lanmenix.iot.common.R.string.realme_common_set_family_address_tip)
                .setMessageGravity(1).setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure,
                        (dialog, which) -> GeofenceHelper.openHomeFenceEdit(SceneConditionActivity.this,
                                200, "/link/FAMILY_GEOFENCE_CALLBACK_IMPL")).
                setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, null).
                setCancelable(true).
                create().show();
    }

    /**
     * Second-level weather sheet built from the presenter's air-quality conditions. Any pick is
     * returned directly as the result.
     */
    private void openCustomWeatherDialog(SceneConditionBean condition) {
        List<SceneConditionBean> data = mPersenter.getAirQualityConditions(this);
        SceneConditionWeatherDialogFragment fragment = SceneConditionWeatherDialogFragment.newInstance(
                getString(com.lanmenix.iot.common.R.string.realme_common_scene_weather_change), (ArrayList<SceneConditionBean>) data);
        NearBottomSheetDialogFragment dialogFragment = new NearBottomSheetDialogFragment();
        dialogFragment.setMainPanelFragment(fragment);
        fragment.setSelectCondition(condition);
        dialogFragment.show(getSupportFragmentManager(), "fragment_scene_condition");
        fragment.setOnSceneConditionSelectListener(new SceneConditionWeatherDialogFragment.OnSceneConditionSelectListener() {
            @Override
            public void onSceneConditionSelect(SceneConditionBean bean) {
                dialogFragment.dismiss();
                Intent intent = new Intent();
                intent.putExtra("scene_condition_bean", bean);
                intent.putExtra("from_edit_geofence", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Starts the device load. The presenter reports back through showDevices, which fills
        // deviceList.
        mPersenter.loadDevices();
        deviceAdapter = new CommonRecyclerViewAdapter<DeviceDomain>(this, R.layout.aiot_item_scene_device, deviceList) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, DeviceDomain item, int position) {
                // Only the two watch entries show the tv_desc line.
                if (TextUtils.equals(item.getName(), WearGlobal.SECONDARY_WATCH_NAME) || TextUtils.equals(item.getName(), WearGlobal.PRIMARY_WATCH_NAME)) {
                    holder.setVisible(R.id.tv_desc, true);
                } else {
                    holder.setVisible(R.id.tv_desc, false);
                }
                GlideHelper.loadImage(getContext(), ImagePic.getImageByName(item.getName()), item.getImgUrl(),
                        (ImageView) holder.findView(R.id.iv));
                holder.setText(R.id.tv_name, item.getShowName());
                // Connection state is checked per bind. A disconnected device is dimmed to 30%
                // opacity and shows the iv_status icon; a connected one is fully opaque and hides
                // it.
                Device deviceItem = Util.toDevice(deviceAdapter.getItem(position));
                boolean deviceConnected = mPresenter.checkDeviceConnected(deviceItem);
                holder.findView(R.id.cl_layout).setAlpha(deviceConnected ? 1F : 0.3F);
                holder.findView(R.id.iv_status).setVisibility(deviceConnected ? View.GONE : View.VISIBLE);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(deviceAdapter);
        // Must run before the limit check below, so that currentCondition is known when deciding
        // whether an edited geofence condition is exempt.
        loadConditionFromIntent();
        // Geofence entries are disabled once the stored geofence count reaches the limit,
        // unless an existing geofence condition is being edited.
        if (null == currentCondition || (!currentCondition.isGenfenceLeaveCondition() && !currentCondition.isGenfenceArriveCondition())) {
            // Count read from shared preferences, with a default of 0. For example, a stored 10
            // disables both home tiles, while 9 leaves them active.
            int mValue = SPUtils.get(this, "sceneGeofenceCount", 0);
            if (mValue >= 10) {
                leaveHomeLayout.setAlpha(0.3f);
                getHomeLayout.setAlpha(0.3f);
                geofenceFull = true;
            }
        }

    }

    @Override
    public void initEvents() {
        // A tap converts the entry to a Device, copies the image URL onto it and opens that
        // device's condition sheet.
        deviceAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                DeviceDomain deviceDomain = deviceAdapter.getItem(position);
                Device device = Util.toDevice(deviceDomain);
                device.imageUrl = deviceDomain.getImgUrl();
                openDeviceConditionDialog(device);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {

                // Long press is not consumed.
                return false;
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_scene_condition;
    }


    @Override
    public void showDevices(List<DeviceDomain> devices) {
        // The geofence and weather tiles become visible only once at least one device arrives. A
        // null or empty list returns before that.
        if (devices == null || devices.size() <= 0) {
            return;
        }
        getHomeLayout.setVisibility(View.VISIBLE);
        leaveHomeLayout.setVisibility(View.VISIBLE);
        weatherLayout.setVisibility(View.VISIBLE);
        // Watches always qualify. Other devices are kept only when their type supports scene
        // conditions and they are not shared.
        for (DeviceDomain device : devices) {
            if (TextUtils.equals(WearGlobal.SECONDARY_WATCH_NAME, device.getName()) || TextUtils.equals(WearGlobal.PRIMARY_WATCH_NAME, device.getName())) {
                deviceList.add(device);
                continue;
            }
            if (!DeviceType.isSupportSceneCondition(device.getDeviceType())) {
                continue;
            }

            if (isDeviceShared(device)) {
                continue;
            }
            deviceList.add(device);
        }
        // With at least one kept device the list shows and the adapter refreshes. Otherwise the
        // empty hint replaces the device list.
        if (deviceList.size() > 0) {
            deviceTv.setVisibility(View.VISIBLE);
            deviceLayout.setVisibility(View.VISIBLE);
            emptyDeviceTv.setVisibility(View.GONE);
            deviceAdapter.notifyDataSetChanged();
        } else {
            emptyDeviceTv.setVisibility(View.VISIBLE);
            deviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the share manager that AIotManager returns for this device whether the device is
     * shared. Shared devices are left out of the list.
     */
    private boolean isDeviceShared(DeviceDomain device) {
        Device mDevice = Util.toDevice(device);
        return AIotManager.getSharedInstance().getDeviceShareManager(mDevice).isShared(mDevice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100: the geofence from the editor is passed through under the same key with
        // from_edit_geofence true, so the caller can tell it apart from a picked condition bean.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                GeofenceInfoDomain parcelableExtra = data.getParcelableExtra("GeofenceInfo");
                Intent intent = new Intent();
                // The cast selects the Parcelable overload of putExtra.
                intent.putExtra("GeofenceInfo", (Parcelable) parcelableExtra);
                intent.putExtra("from_edit_geofence", true);
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (resultCode == RESULT_OK && requestCode == 200) {
            // Request code 200: the family address from the home fence editor is saved as JSON
            // under FAMILY_ADDRESS. The weather tile is then clicked again, so
            // openWeatherConditionDialog now finds the address.
            if (data != null) {
                GeofenceInfoDomain info = data.getParcelableExtra("GeofenceInfo");
                SPUtils.putString(this, "FAMILY_ADDRESS", GsonUtil.toJson(info), true);
                weatherLayout.performClick();
            }

        } else if (requestCode == 1001) {
            // Request code 1001 ignores resultCode and only checks whether the geofence
            // permissions are now all granted before posting event 1004.
            if (PermissionUtil.allPermissionsGranted(PermissionConstant.getGeofencePermissions())) {
                EventBusHelper.post(1004);
            }
        }
    }

    /**
     * Gets the device's condition list from the presenter; a null list aborts with a log. The
     * sheet preselects currentCondition. A custom entry keeps this sheet open for a follow-up
     * panel, while any other pick closes it and returns the bean.
     */
    private void openDeviceConditionDialog(Device device) {
        List<SceneConditionBean> datas = mPresenter.getConditionsForDevice(this, device);
        if (datas == null) {
            LogUtil.info("getSupportSceneTask is null " + device.toString());
            return;
        }
        // The cast requires getConditionsForDevice to return an ArrayList.
        SceneConditionDeviceSelectDialogFragment fragment = SceneConditionDeviceSelectDialogFragment.newInstance(device,
                (ArrayList<SceneConditionBean>) datas, currentCondition);
        NearBottomSheetDialogFragment dialogFragment = new NearBottomSheetDialogFragment();
        dialogFragment.setMainPanelFragment(fragment);
        dialogFragment.show(getSupportFragmentManager(), "fragment_scene_condition");
        fragment.setOnDeviceConditionSelect(new SceneConditionDeviceSelectDialogFragment.OnSceneConditionSelectListener() {
            @Override
            public void onDeviceConditionSelect(SceneConditionBean bean) {
                if (bean.isCustomSelectConditionType()) {
                    // The sheet is passed on rather than dismissed, so openPmConditionDialog can
                    // swap its panel in place.
                    openDeviceCustomConditionDialog(dialogFragment, device, bean);
                    return;
                }
                dialogFragment.dismiss();
                returnSceneCondition(bean);
            }
        });

    }

    /**
     * Air purifiers get the numeric value picker and watches get their condition sheet again. Any
     * other device type does nothing.
     */
    private void openDeviceCustomConditionDialog(NearBottomSheetDialogFragment dialogFragment, Device device, SceneConditionBean bean) {
        if (device.getDeviceType() == DeviceType.AIR_PURIFIER) {
            openPmConditionDialog(dialogFragment, bean);
        } else if (TextUtils.equals(WearGlobal.PRIMARY_WATCH_NAME, device.getName()) || TextUtils.equals(WearGlobal.SECONDARY_WATCH_NAME, device.getName())) {
            openDeviceConditionDialog(device);
        }
    }

    /**
     * Builds the value picker titled with the condition name and preselects display's "value" when
     * it is present. With a sheet given, its panel is replaced in place. With null, as when
     * editing from the intent, a new sheet is shown.
     */
    private void openPmConditionDialog(NearBottomSheetDialogFragment dialog, SceneConditionBean bean) {
        SceneConditionDevicePmDialogFragment fragment = SceneConditionDevicePmDialogFragment.newInstance(bean.conditionName);
        if (bean.display != null) {
            // The cast requires the stored "value" to be an Integer. The value put back in
            // onValueSelected is an int, which is boxed to Integer.
            Integer value = (Integer) bean.display.get("value");
            if (value != null) {
                fragment.setSelectValue(value);
            }
        }
        NearBottomSheetDialogFragment dialogFragment = dialog;
        if (dialog == null) {
            dialogFragment = new NearBottomSheetDialogFragment();
            dialogFragment.setMainPanelFragment(fragment);
            dialogFragment.show(getSupportFragmentManager(), "fragment_scene_condition");
        } else {
            dialogFragment.replacePanelFragment(fragment);
        }

        // The anonymous listener can only capture effectively final locals, and dialogFragment is
        // reassigned above, hence this copy.
        NearBottomSheetDialogFragment finalDialogFragment = dialogFragment;
        fragment.setOnSceneConditionSelectListener(new SceneConditionDevicePmDialogFragment.OnSceneConditionDevicePmSelectListener() {
            @Override
            public void onCancel() {
                finalDialogFragment.dismiss();

            }

            @Override
            public void onValueSelected(int value) {
                // The chosen number overwrites the "value" entry in the bean's display map before
                // the bean is returned and the activity finishes.
                bean.display.put("value", value);
                returnSceneCondition(bean);
            }
        });

    }

    /**
     * Common exit for device conditions: logs the bean as JSON to the scene log, then returns it
     * with from_edit_geofence false and finishes.
     */
    private void returnSceneCondition(SceneConditionBean condition) {
        LogUtil.saveLog("scene select " + GsonUtil.toJson(condition), LogPath.SCENE);
        Intent intent = new Intent();
        intent.putExtra("scene_condition_bean", condition);
        intent.putExtra("from_edit_geofence", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads the condition being edited and opens its editor straight away according to
     * entity_type. Type 1 loads its device, 3 routes between the weather sheets, 6 opens the time
     * sheet, and 15 loads the device only for the watchCondition kind. Any other type leaves the
     * plain picker showing.
     */
    private void loadConditionFromIntent() {
        SceneConditionBean condition = (SceneConditionBean) IntentUtils.getSerializableExtra(getIntent(), "scene_condition_bean");
        currentCondition = condition;
        if (null == condition) {
            return;
        }
        switch (condition.entity_type) {
            case 1:
                loadDeviceForCondition(currentCondition);
                break;
            case 3:
                routeSceneCondition(currentCondition);
                break;
            case 6:
                openTimeConditionDialog(currentCondition);
                break;
            case 15:
                if (currentCondition.isOutsideCondition("watchCondition")) {
                    loadDeviceForCondition(currentCondition);
                }
                break;
        }
    }

    private void loadDeviceForCondition(SceneConditionBean condition) {
        // Looks up the device by the condition's MAC. The subscription is bound to the activity
        // lifecycle through AutoDispose.
        DeviceDomainDataSourceHelper.getInstance().loadOptionalByMac(condition.mac).
                as(AutoDisposeUtils.autoDispose(getLifecycleOwner())).
                subscribe(deviceOptional -> onDeviceLoaded(condition, deviceOptional));
    }

    /**
     * An absent device leaves the picker as it is. A found one opens its custom editor in a new
     * sheet, since null is passed as the sheet.
     */
    private void onDeviceLoaded(SceneConditionBean condition, Optional<DeviceDomain> optional) throws Exception {
        if (optional.isPresent()) {
            DeviceDomain domain = optional.get();
            Device device = Util.toDevice(domain);
            openDeviceCustomConditionDialog(null, device, condition);

        }
    }

    /**
     * Decides which weather sheet an edited condition belongs to. If its display equals that of
     * any air-quality entry, the loop stops and the custom sheet opens; otherwise the common
     * weather sheet opens with the condition preselected.
     */
    private void routeSceneCondition(SceneConditionBean condition) {
        List<SceneConditionBean> weatherConfig = mPersenter.getAirQualityConditions(this);
        boolean isInCustomWeatherConfig = false;
        for (SceneConditionBean bean : weatherConfig) {
            if (bean.display.equals(condition.display)) {
                isInCustomWeatherConfig = true;
                break;
            }
        }
        if (isInCustomWeatherConfig) {
            openCustomWeatherDialog(condition);
        } else {
            openWeatherConditionDialog(condition);
        }
    }

}
