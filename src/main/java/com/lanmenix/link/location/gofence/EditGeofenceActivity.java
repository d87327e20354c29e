/*
 * Map screen for choosing a circular geofence, working in one of two modes picked by the
 * functionKey extra. One mode is a scene geofence for arriving at or leaving a destination
 * (actions 1 and 2); the other is the home geofence stored under the id "homeFenceId". initData
 * builds geofenceInfo from the intent and hands it to the map. loadHomeGeofence then reads any
 * stored home fence and switches between confirm mode, where the tick button saves, and view mode,
 * where the tick becomes a menu with edit and delete. The map reports changes through the domain
 * listener, which refreshes the labels and enables saving only for radii from 100 to 1000. A
 * successful save or delete returns the fence under "GeofenceInfo" and finishes the activity.
 */
package com.lanmenix.link.location.gofence;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.accessrecord.familylocation.FamilyLocationRecordSourceHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.GeofenceDataSourceHelper;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.FamilyAddressRecordDomain;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.geofence.GeofenceHelper;
import com.lanmenix.iot.common.geofence.GeofenceManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.databinding.ActivityEditGofenceBinding;
import com.lanmenix.link.location.map.BaseMapActivity;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.location.share.CommonPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names GeofencePresenter, which requestAddress uses as mPresenter to resolve
 * addresses.
 */
@CreatePresenter(presenter = GeofencePresenter.class)
public class EditGeofenceActivity extends BaseMapActivity<GeofencePresenter, GfPView> implements GfPView {
    private ActivityEditGofenceBinding binding;
    private CommonPopWindow popWindow;
    private GeofenceInfoDomain geofenceInfo;
    private GeofenceInfoDomain homeGeofenceInfo;
    /**
     * Starts in confirm mode. onDeviceLoaded switches to view mode only in home mode when a home
     * fence is stored.
     */
    private boolean isConfirmMode = true;
    private String functionKey;
    private GeofenceManager geofenceManager;

    private final int requestCodeSearch = 110;
    private final int requestCodeAccuracy = 111;

    /**
     * Delay before onAddressTimeout asks the presenter for the address again. onGetAddressResult
     * posts the runnable in scene mode and removes it on "cancelGetAddress".
     */
    private final long addressTimeoutMillis = 3000;
    private final Runnable addressTimeoutRunnable = this::onAddressTimeout;


    private void onAddressTimeout() {
        requestAddress(false);
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_edit_gofence;
    }

    @Override
    protected void initContentView() {
        binding = ActivityEditGofenceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initViews() {
        super.initViews();
        //初始化标题栏数据
        Drawable drawable = getDrawable(R.drawable.ic_baseline_done_24);//设置右按钮
        drawable.setTint(getResources().getColor(R.color.black));
        binding.titleView.setRightDrawable(drawable);
        binding.titleView.setRightImgVisiable(true);
        binding.titleView.setLeftImgVisiable(true);

        // The manager is fetched here so that initEvents, which calls geofenceManager.addFences,
        // can rely on it.
        geofenceManager = GeofenceHelper.getManager();
        //初始化地图
        binding.mapLayout.setMapModel(map);
        map.clearMarkers();
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing id makes the scene branch use the current time in milliseconds as a new fence
        // id.
        String id = IntentUtils.getStringExtra(intent, "idStrValue");
        int action = IntentUtils.getIntExtra(intent, "GeofenceAction", 0);
        String callback = IntentUtils.getStringExtra(intent, "callBackImplRouterPath");
        functionKey = IntentUtils.getStringExtra(intent, "functionKey");

        // The literal is the receiver, so the check matches when functionKey equals it or is any
        // suffix of it, and a null functionKey throws. A key that is a suffix of both literals
        // takes this first branch. If neither branch matches, geofenceInfo stays null and null is
        // passed to the map.
        if ("function_edit_geofence".endsWith(functionKey)) {//标准化消息设置地理围栏详情配置
            binding.selectHomeLayout.setVisibility(View.GONE);
            // Actions other than 1 and 2 keep the title from the layout.
            if (action == 1) {
                binding.titleView.setCenterText(R.string.realme_common_scene_get_destination);
            } else if (action == 2) {
                binding.titleView.setCenterText(R.string.realme_common_scene_leave_destination);
            }
            geofenceInfo = new GeofenceInfoDomain(id == null ? String.valueOf(System.currentTimeMillis()) : id, action, callback);
        } else if ("function_edit_home_geofence".endsWith(functionKey)) {//家庭设置地理围栏
            binding.geofenceView.setVisibility(View.GONE);
            binding.titleView.setCenterText(R.string.realme_common_set_family_address);
            // The home fence always uses the fixed id "homeFenceId", so saving it overwrites the
            // previous home fence.
            geofenceInfo = new GeofenceInfoDomain("homeFenceId", action, callback);
        }
        this.map.setGeofenceInfo(geofenceInfo);
        loadHomeGeofence();
    }

    //加载家庭设置地理围栏信息
    private void loadHomeGeofence() {
        // The lookup runs on every visit in both modes. homeGeofenceInfo also drives the centre
        // button and the recovery after a failed address lookup. autoDispose ends the subscription
        // with the activity's lifecycle.
        GeofenceDataSourceHelper.getById("homeFenceId")
                .doOnNext(this::onDeviceLoaded)
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe();
    }

    /**
     * Any exception from get() or from the cast counts as "no home fence stored", which hides the
     * home button and, in home mode, forces confirm mode.
     */
    private void onDeviceLoaded(Optional optional) throws Exception {
        try {
            homeGeofenceInfo = (GeofenceInfoDomain) optional.get();
            binding.homeLocationImage.setVisibility(View.VISIBLE);
            if ("function_edit_home_geofence".endsWith(functionKey)) { //已有家庭地址时进入查看模式
                setConfirmMode(false);
            }
        } catch (Exception e) {
            if ("function_edit_home_geofence".endsWith(functionKey)) {
                setConfirmMode(true);
            }
            binding.homeLocationImage.setVisibility(View.GONE);
            LogUtil.debugAndSave("没有设置家庭位置", LogPath.sportDir);
        }
    }

    //设置页面显示模式
    private void setConfirmMode(boolean isConfirmMode) {
        this.isConfirmMode = isConfirmMode;
        Drawable topDrawable;
        // Confirm mode shows the tick, the home selector and the address text. View mode shows the
        // more icon and hides both views. The marker is set to grey in both modes.
        if (isConfirmMode) {
            topDrawable = getDrawable(R.drawable.ic_baseline_done_24);
        } else {
            topDrawable = getDrawable(com.lanmenix.iot.common.R.drawable.ic_more);
        }
        topDrawable.setTint(getResources().getColor(R.color.black));
        binding.titleView.setRightDrawable(topDrawable);
        binding.selectHomeLayout.setVisibility(isConfirmMode ? View.VISIBLE : View.GONE);
        binding.homeMarkLayout.markBubble.getBackground().setTint(0xFF7E7E7E);
        binding.homeMarkLayout.markStick.setBackgroundColor(0xFF7E7E7E);

        binding.homeMarkLayout.markIcon.setVisibility(View.GONE);
        binding.addressText.setVisibility((isConfirmMode ? View.VISIBLE : View.GONE));
        if (isConfirmMode) {
            map.setCenter(0.0, 0.0);
            binding.homeLocationImage.setVisibility(View.GONE);
            // The marker label falls back to an empty string when geofenceInfo or its address is
            // missing.
            String address = (geofenceInfo != null && !TextUtils.isEmpty(geofenceInfo.getAddress())) ? geofenceInfo.getAddress() : "";
            binding.homeMarkLayout.markAddressText.setText(address);
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // 右按钮点击保存地址或显示更多菜单
        binding.titleView.setRightClickListener(this::onConfirmClick);

        listenGeofenceChange();

        //重新定位
        binding.locationMapImage.setOnClickListener(this:: onLocateClick);
        //移动到家庭位置
        binding.homeLocationImage.setOnClickListener(this:: onCenterClick);
        //打开搜索地址页面
        binding.addressText.setOnClickListener(this:: onSearchClick);

        binding.zoomInButton.setOnClickListener(this:: onZoomInClick);
        binding.zoomOutButton.setOnClickListener(this:: onZoomOutClick);

        //地图加载完成
        map.setLoadFinishListener(this::refreshGeofenceOnMap);

        // An empty list is passed, so the call only reports whether fences can be added. The code
        // goes to onGeofenceManagerResult.
        geofenceManager.addFences(this, new ArrayList<>(), this::onGeofenceManagerResult);

        //获取地址结果
        map.setResultCallback((Consumer<Object>) this::onGetAddressResult);
        binding.homeMarkLayout.markBubble.setOnClickListener(this::onAddressClick);
    }

    //设置常用地时添加点击获取地址
    private void onAddressClick(View view) {
        // Only reacts while the label still shows the "click to get location" prompt, which
        // onGetAddressResult sets in home mode.
        if (binding.homeMarkLayout.markAddressText.getText().equals(getResStr(R.string.common_click_get_location_info))) {
            requestAddress(false);
        }
    }

    /**
     * In view mode the button opens the menu. In confirm mode a radius of 0 or below does nothing.
     */
    private void onConfirmClick(View view) {
        if (!isConfirmMode) {
            showMorePopup();
            return;
        }
        GeofenceInfoDomain geofence = map.getGeofenceInfo();
        if (geofence.getRadius() <= 0) {
            return;
        }
        // The home fence is saved directly without registering it with the GeofenceManager, and a
        // family address record is written alongside it.
        if ("function_edit_home_geofence".endsWith(functionKey)) { //保存家庭设置的地址
            saveGeofence(geofence);
            //保存家庭地址的经纬度
            saveFamilyAddress(geofence);
        } else {
            // Scene fences are dropped silently when geofencing is not running. Otherwise the
            // fence is registered first and saved only if registration returns 0.
            if (!GeofenceHelper.isRunning()) {
                return;
            }
            List<GeofenceInfoDomain> list = new ArrayList<>();
            list.add(geofence);
            geofenceManager.addFences(this, list, ret -> onGeofenceAddResult(geofence, ret));
        }
    }

    //添加地理围栏结果
    private void onGeofenceAddResult(GeofenceInfoDomain geofence, Integer err) {
        // 0 saves the fence. 1000 opens the location accuracy dialog, whose OK result finishes
        // this screen. 13 is only logged, and any other code is ignored. The Integer is unboxed
        // for each comparison.
        if (err == 0) {
            saveGeofence(geofence);
        } else if (err == 1000) {
            startActivityForResult(GoogleLocationAccuracyDialogActivity.class, requestCodeAccuracy);
            LogUtil.debugAndSave("添加地理围栏失败", LogPath.sportDir);
        } else if (err == 13) {
            LogUtil.debugAndSave("添加地理围栏权限要始终允许", LogPath.sportDir);
        }
    }

    //重新定位
    private void onLocateClick(View view) {
        map.setCompassEnabled(true);
    }

    //中心点
    private void onCenterClick(View view) {
        if (homeGeofenceInfo != null) {
            map.setCenter(homeGeofenceInfo.getCenterLa(), homeGeofenceInfo.getCenterLo());
        }
    }

    //打开搜索地址页面
    private void onSearchClick(View view) {
        if (!BusImpl.addressSearchDisabled) {
            startActivityForResult(SearchAddressActivity.class, requestCodeSearch);
        }
    }

    //用户点击放大地图的按钮
    private void onZoomInClick(View view) {
        // The zoom-in button passes false and the zoom-out button passes true.
        map.zoom(false);
    }

    //用户点击缩小地图的按钮
    private void onZoomOutClick(View view) {
        map.zoom(true);
    }

    //地图准备好后更新地理围栏
    private void refreshGeofenceOnMap() {
        // With a stored home fence in home mode, the map selects it and centres on it; every other
        // case calls setCompassEnabled(false).
        if ("function_edit_home_geofence".endsWith(functionKey) && homeGeofenceInfo != null) { //家庭设置定位
            map.setSelectedGeofence(homeGeofenceInfo);
            map.setCenter(homeGeofenceInfo.getCenterLa(), homeGeofenceInfo.getCenterLo());
        } else {
            map.setCompassEnabled(false);
        }
    }

    //围栏是否可添加的检查结果
    private void onGeofenceManagerResult(Integer errorCode) {
        // Uses the same code meanings as onGeofenceAddResult, but no fence is saved on 0.
        if (errorCode == 0) {
            LogUtil.debugAndSave("围栏可添加", LogPath.sportDir);
        } else if (errorCode == 1000) {
            LogUtil.debugAndSave("添加围栏1000错误码", LogPath.sportDir);
            startActivityForResult(GoogleLocationAccuracyDialogActivity.class, requestCodeAccuracy);
        } else if (errorCode == 13) {
            LogUtil.debugAndSave("添加围栏13错误码", LogPath.sportDir);
        }
    }

    // 地址获取结果回调
    private void onGetAddressResult(Object result) {
        // In home mode the result value is ignored: the bubble is reset to the grey, clickable
        // prompt so the user can ask for the address. In scene mode each result other than
        // "cancelGetAddress" schedules a new lookup after addressTimeoutMillis.
        if ("function_edit_home_geofence".endsWith(functionKey)) {
            binding.homeMarkLayout.markBubble.setClickable(true);
            binding.homeMarkLayout.markAddressText.setText(getResStr(R.string.common_click_get_location_info));
            binding.homeMarkLayout.markBubble.getBackground().setTint(0xFF7E7E7E);
            binding.homeMarkLayout.markStick.setBackgroundColor(0xFF7E7E7E);

        } else if (result.equals("cancelGetAddress")) {
            removeCallbacks(addressTimeoutRunnable);
        } else {
            postHandler(addressTimeoutRunnable, addressTimeoutMillis);
        }
    }

    //保存家庭设置的经纬度
    private void saveFamilyAddress(GeofenceInfoDomain geofence) {
        if (geofence == null) {
            return;
        }
        // The record stores the user id, the save time, the centre, the radius and the address.
        // The subscription is not tied to the activity lifecycle, so it continues after
        // onGeofenceSaved calls finish().
        FamilyLocationRecordSourceHelper.save(new FamilyAddressRecordDomain(
                BusImpl.getInstance().getUserId(),
                System.currentTimeMillis(),
                geofence.getCenterLa(),
                geofence.getCenterLo(),
                geofence.getRadius(),
                geofence.getAddress()))
                .subscribe(EditGeofenceActivity::onFamilyRecordSaved, EditGeofenceActivity::onFamilyRecordError);
    }


    /**
     * Static handlers keep the pending save from holding a reference to the activity.
     */
    private static void onFamilyRecordSaved(Boolean ret) throws Exception {
        LogUtil.saveVerbose("saveFamilyLocationRecordIfNeed " + ret);
    }

    private static void onFamilyRecordError(Throwable throwable) throws Exception {
        LogUtil.saveDebug("saveFamilyLocationRecordIfNeed exception : " + throwable.getMessage());
    }

    /**
     * The bubble is made unclickable until onGetAddressResult makes it clickable again in home
     * mode. Both callers pass save as false, so onAddressResolved does not save when reached from
     * them.
     */
    private void requestAddress(boolean save) {
        showCanclableLoadingDialog();
        GeofenceInfoDomain geofence = map.getGeofenceInfo();
        binding.homeMarkLayout.markBubble.setClickable(false);
        mPresenter.submitGeofence(this, geofence, result -> onAddressResolved(geofence, save, result));
    }

    /**
     * Failure is detected by comparing the returned text with two localized error messages. On
     * failure with a stored home fence, the screen returns to view mode centred on it; without
     * one, only the dialog is dismissed. On success the address is written into the map's own
     * geofence object, and the labels and marker turn blue.
     */
    private void onAddressResolved(GeofenceInfoDomain geofence, boolean save, String address) {
        dismissLoadingDialog();
        if (address.equals(getString(R.string.too_operation_please_again_later)) ||
                address.equals(getString(R.string.realme_common_network_error))) {
            if (homeGeofenceInfo != null) {
                setConfirmMode(false);
                map.setCenter(homeGeofenceInfo.getCenterLa(), homeGeofenceInfo.getCenterLo());
            }
        } else {
            geofence.setAddress(address);
            binding.geofenceView.setGeofenceDomin(geofence);
            binding.addressText.setText(geofence.getAddress());
            binding.homeMarkLayout.markAddressText.setText(geofence.getAddress());
            binding.homeMarkLayout.markBubble.getBackground().setTint(getResources().getColor(R.color.realme_common_blue_3399FF));
            binding.homeMarkLayout.markStick.setBackgroundColor(getResources().getColor(R.color.realme_common_blue_3399FF));

            if (save) {
                saveGeofence(geofence);
            }
        }
    }

    private void showMorePopup() {
        // The popup is built once and reused on later clicks.
        if (popWindow == null) {
            popWindow = new CommonPopWindow(this, R.layout.popwindow_home_location_edit_layout,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                public void onViewInflated(View view) {
                    setClickListeners(new int[]{R.id.edit, R.id.delete});
                }

                @Override
                public void onViewClicked(View view) {
                    if (view.getId() == R.id.edit) { //编辑
                        setConfirmMode(true);
                        dismiss();
                    } else if (view.getId() == R.id.delete) { //删除
                        // Deletion is only offered when a home fence was loaded. The popup closes
                        // in either case.
                        if (homeGeofenceInfo != null) {
                            new CommonDialog.Builder(EditGeofenceActivity.this)
                                    .setCancelable(true)
                                    .setMessage(com.lanmenix.iot.common.R.string.link_common_family_delete)
                                    .setNegativeButton(com.lanmenix.iot.common.R.string.cancel, null)
                                    .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, this::onDeleteConfirmed)
                                    .create().show();
                        }
                        dismiss();
                    }
                }

                private void onDeleteConfirmed(DialogInterface dialog, int which) {
                    GeofenceDataSourceHelper.deleteById(homeGeofenceInfo.getId())
                            .as(AutoDisposeUtils.autoDispose(EditGeofenceActivity.this))
                            .subscribe(this::onDeleteFinished);
                }

                private void onDeleteFinished(Boolean success) throws Exception {
                    if (success) {
                        // Both home fence ids are unregistered from the manager after the database
                        // row is deleted.
                        geofenceManager.removeFence("homeFenceId");
                        geofenceManager.removeFence("homeFenceId_another");
                        // The returned GeofenceInfo carries radius 0 to report the deletion to the
                        // caller.
                        homeGeofenceInfo.setRadius(0);
                        map.setCenter(0.0, 0.0);
                        Intent intent = new Intent();
                        intent.putExtra("GeofenceInfo", (Parcelable) homeGeofenceInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            };
        }
        if (!popWindow.isShowing()) {
            popWindow.showAsDropDown(binding.titleView, 0, 0, Gravity.END);
        }
    }

    //侦听地图点的变化
    private void listenGeofenceChange() {
        Consumer<GeofenceInfoDomain> listener = this::onGeofenceChanged;
        map.setDomainListener(listener);
    }

    /**
     * Every map change refreshes the card, the address label and the blue marker. In home mode the
     * radius is forced to 100 first, so home fences are always saved at 100. The range check is
     * inclusive: 99 and 1001 disable the tick, while 100 and 1000 enable it.
     */
    private void onGeofenceChanged(GeofenceInfoDomain geofence) {
        if (geofence != null) {
            binding.geofenceView.setGeofenceDomin(geofence);
            binding.addressText.setText(geofence.getAddress());
            binding.homeMarkLayout.markAddressText.setText(geofence.getAddress());
            binding.homeMarkLayout.markBubble.getBackground().setTint(getResources().getColor(R.color.realme_common_blue_3399FF));
            binding.homeMarkLayout.markStick.setBackgroundColor(getResources().getColor(R.color.realme_common_blue_3399FF));

            if ("function_edit_home_geofence".endsWith(functionKey)) {
                geofence.setRadius(100);
            }
            //半径在100到1000米之间才可保存
            binding.titleView.setRightClickable(!(geofence.getRadius() < 100 || (geofence.getRadius() > 1000)));
        }
    }

    //保存地图区域
    private void saveGeofence(GeofenceInfoDomain geofence) {
        // insertOrReplace overwrites any stored fence with the same id, as happens for
        // "homeFenceId".
        GeofenceDataSourceHelper.insertOrReplace(geofence)
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(ret -> onGeofenceSaved(geofence, ret));
    }

    /**
     * After a successful home save, the fence and the current map location are passed to
     * MapHelper.dispatchGeofenceEvent, but only when a location is known. Any successful save
     * returns the fence and finishes. A failed insert only logs and keeps the screen open.
     */
    private void onGeofenceSaved(GeofenceInfoDomain geofence, Boolean ret) throws Exception {
        if (ret) {
            if ("function_edit_home_geofence".endsWith(functionKey)) {//家庭定位
                Location curLocation = map.getLocation();
                if (curLocation != null && geofence != null) {
                    MapHelper.dispatchGeofenceEvent(geofence, curLocation);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("GeofenceInfo", (Parcelable) geofence);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            LogUtil.debugAndSave("地理围栏插入数据库失败", LogPath.sportDir);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results from either screen are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeSearch) {
                // The search result is written into geofenceInfo, not into map.getGeofenceInfo(), and
                // the map is only moved to it.
                PlaceBean result = null;
                // A missing intent or a missing "PlaceBean" extra leaves the fence unchanged.
                if (data != null) {
                    result = data.getParcelableExtra("PlaceBean");
                }

                //在搜索结果页设置了围栏中心点的地址与经纬度
                if (result != null) {
                    geofenceInfo.setAddress(result.getName());
                    geofenceInfo.setCenterLa(result.getLa());
                    geofenceInfo.setCenterLo(result.getLo());
                    binding.geofenceView.setGeofenceDomin(geofenceInfo);
                    binding.addressText.setText(geofenceInfo.getAddress());
                    // setBounds moves the map to the chosen place.
                    map.setBounds(result.getLa(), result.getLo());
                }
            } else if (requestCode == requestCodeAccuracy) { //退出该页面
                finish();
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have been measured by the time focus changes, so these sizes are real. For
        // example, a map 1600 px tall gives y 800, and x is the right edge of geofenceView. This
        // also runs when focus is lost.
        int mapCenterY = binding.mapLayout.getHeight() / 2;
        int geofenceViewEnd = binding.geofenceView.getRight();

        LogUtil.debugCallerAndSave("mapCenterY=" + mapCenterY + "--geofenceViewEnd=" + geofenceViewEnd, LogPath.sportDir);
        map.setCenterPoint(new Point(geofenceViewEnd, mapCenterY));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the map from calling back into this destroyed activity.
        map.setDomainListener(null);
        map.clearTrack();
    }
}
