/*
 * Walks the user through the access that call, SMS, music and weather notices on the bracelet
 * need. When the walk ends, it saves the granted features into the current device's configuration
 * and finishes with result 200. Rows already satisfied are hidden at start. Checking call, SMS or
 * weather adds an entry to permissionEntities, and grantPermissions walks those entries and
 * requests the first missing runtime permission. If call, SMS or music is checked and
 * notification-listener access is off, PermissionListActivity is opened first. The four granted
 * flags collected along the way decide what saveSettings writes.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.common.util.ArrayUtils;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.NotificationPermissionPresent;
import com.lanmenix.iot.bracelet.detail.view.NotificationPermissionView;
import com.lanmenix.iot.bracelet.entity.PermissionEntitiy;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.DeviceNoticeHelper;
import com.lanmenix.iot.bracelet.util.PermissionUtil;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NotificationPermissionActivity extends BaseMvpActivity<NotificationPermissionPresent, NotificationPermissionView>
            implements NotificationPermissionView {
    private CheckBox callCheckBox;
    private CheckBox msmCheckBox;
    private CheckBox musicCheckBox;
    private CheckBox weatherCheckBox;
    private ConstraintLayout callLayout;
    private ConstraintLayout msmLayout;
    private ConstraintLayout musicLayout;
    private ConstraintLayout weatherLayout;
    private TextView nextText;
    /**
     * Set to true once a feature's permission is seen as granted; call and SMS also need listener
     * access, and music needs only listener access. These flags never go back to false and are the
     * values passed to saveSettings.
     */
    private boolean callGranted, msmGranted, musicGranted, weatherGranted;
    /**
     * One entry per checked call, SMS or weather box. An entry is removed when its box is
     * unchecked or its permission request completes. An empty map means nothing is left to
     * request.
     */
    Map<PermissionEntitiy.PermissType, PermissionEntitiy> permissionEntities = new HashMap<>();
    /**
     * Loaded lazily by saveSettings or enableNotices and reused, so changes from the call, message
     * and music steps all go into one object.
     */
    NoticeDomain noticeDomain;
    private BleDevice bleDevice;
    DeviceNoticeHelper noticeHelper;
    private DeviceConfigPresenterCard deviceConfigPresenter;//保存设置

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.activity_notification_permission;
    }

    @Override
    public void initData() {
        deviceConfigPresenter = new DeviceConfigPresenterCard();
        // Its MAC selects the configuration rows read and written in saveSettings and
        // saveNoticeDomain.
        bleDevice = DeviceContract.getCurrentDevice();
    }

    @Override
    public void initViews() {
        callCheckBox = findViewById(R.id.checkbox_call);
        msmCheckBox = findViewById(R.id.checkbox_msm);
        musicCheckBox = findViewById(R.id.checkbox_music);
        weatherCheckBox = findViewById(R.id.checkbox_weather);
        callLayout = findViewById(R.id.cl_call);
        msmLayout = findViewById(R.id.cl_msm);
        musicLayout = findViewById(R.id.cl_music);
        weatherLayout = findViewById(R.id.cl_weather);
        // Called before nextText is found; it touches only the four row layouts.
        updateLayoutVisibility();
        nextText = findViewById(R.id.tv_next);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void updateLayoutVisibility() {
        // The call row is hidden only when both the call permissions and listener access are
        // granted. The same test then sets callGranted.
        setViewHidden(callLayout, checkPermission(PermissionUtil.getCallPermissions()) && isNotificationListenerEnabled());
        if (checkPermission(PermissionUtil.getCallPermissions()) && isNotificationListenerEnabled()) {
            callGranted = true;
        }
        setViewHidden(msmLayout, checkPermission(PermissionUtil.getMsmPermissions()) && isNotificationListenerEnabled());
        if (checkPermission(PermissionUtil.getMsmPermissions()) && isNotificationListenerEnabled()) {
            msmGranted = true;
        }
        // Music depends only on listener access, with no runtime permission.
        setViewHidden(musicLayout, isNotificationListenerEnabled());
        if (isNotificationListenerEnabled()) {
            musicGranted = true;
        }
        // Weather depends only on its runtime permission, not on listener access.
        setViewHidden(weatherLayout, checkPermission(PermissionUtil.getWeatherPermissions()));
        if (checkPermission(PermissionUtil.getWeatherPermissions())) {
            weatherGranted = true;
        }
        Logger.e("frush:isCall " + callGranted + " isMsm: " + msmGranted + " isMusic: " + musicGranted + " isWeather: " + weatherGranted, LogTag.DEVICE_SETTING);
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            // A fresh entity is built on each change but stored only if the type has no entry yet.
            // A repeated check therefore keeps the first entity and its original granted value.
            PermissionEntitiy entity = new PermissionEntitiy();
            if (id == R.id.checkbox_call) {
                entity.setPermissType(PermissionEntitiy.PermissType.CALL);
                PermissionEntitiy callEntity = permissionEntities.get(PermissionEntitiy.PermissType.CALL);
                if (isChecked) {
                    boolean isGranted = checkPermission(PermissionUtil.getCallPermissions());
                    entity.setChecked(true);
                    entity.setGranted(isGranted);
                    if (callEntity == null) {
                        permissionEntities.put(PermissionEntitiy.PermissType.CALL, entity);
                    }
                } else {
                    // Unchecking drops the type, so grantPermissions will not request it.
                    permissionEntities.remove(PermissionEntitiy.PermissType.CALL);
                }
            } else if (id == R.id.checkbox_msm) {
                entity.setPermissType(PermissionEntitiy.PermissType.MSM);
                PermissionEntitiy msmEntity = permissionEntities.get(PermissionEntitiy.PermissType.MSM);
                if (isChecked) {
                    boolean isGranted = checkPermission(PermissionUtil.getMsmPermissions());
                    entity.setChecked(true);
                    entity.setGranted(isGranted);
                    if (msmEntity == null) {
                        permissionEntities.put(PermissionEntitiy.PermissType.MSM, entity);
                    }
                } else {
                    permissionEntities.remove(PermissionEntitiy.PermissType.MSM);
                }
            } else if (id == R.id.checkbox_music) {
                // music is not tracked in the permission map
            } else if (id == R.id.checkbox_weather) {
                entity.setPermissType(PermissionEntitiy.PermissType.WEATHER);
                PermissionEntitiy weatherEntity = permissionEntities.get(PermissionEntitiy.PermissType.WEATHER);
                if (isChecked) {
                    boolean isGranted = checkPermission(PermissionUtil.getWeatherPermissions());
                    entity.setChecked(true);
                    entity.setGranted(isGranted);
                    if (weatherEntity == null) {
                        permissionEntities.put(PermissionEntitiy.PermissType.WEATHER, entity);
                    }
                } else {
                    permissionEntities.remove(PermissionEntitiy.PermissType.WEATHER);
                }
            }
        }
    };

    @Override
    public void initEvents() {
        callCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        msmCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        musicCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        weatherCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // performClick toggles each box and fires the listener, so permissionEntities matches the
        // boxes' state after these toggles. The music toggle reaches the listener but adds nothing
        // to the map.
        callCheckBox.performClick();
        msmCheckBox.performClick();
        musicCheckBox.performClick();
        weatherCheckBox.performClick();
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext();
                // Next is hidden after the first tap, so the flow is started from that single tap.
                nextText.setVisibility(View.GONE);
            }
        });
    }

    private void goNext() {
        // Listener access is needed for call, SMS and music. When only weather is checked, or
        // access is already on, the runtime requests run directly. The result comes back to
        // onActivityResult, which ignores the request code.
        if (!isNotificationListenerEnabled() && (callCheckBox.isChecked() || msmCheckBox.isChecked() || musicCheckBox.isChecked())) {
            startActivityForResult(new Intent(this, PermissionListActivity.class), 100);
        } else {
            grantPermissions();
        }
    }

    private void grantPermissions() {
        Logger.e("grantPermission:" + permissionEntities.size(), LogTag.DEVICE_SETTING);
        int index = 0;
        Set<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> map = permissionEntities.entrySet();
        // With nothing to request, it saves with the current flags and finishes; the loop below
        // then has no entries to visit.
        if (permissionEntities.size() <= 0) {
            saveSettings(callGranted, msmGranted, musicGranted, weatherGranted);
            setResult(200);
            finish();
        }
        // HashMap iteration order is unspecified, so the order of the call, SMS and weather
        // requests is not fixed. Each pass stops and returns at the first missing permission.
        for (Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy> item : map) {
            index++;
            PermissionEntitiy entity = item.getValue();
            PermissionEntitiy.PermissType permissType = entity.getPermissType();
            switch (permissType) {
                case CALL:
                    if (!checkPermission(PermissionUtil.getCallPermissions())) {
                        // The type's code doubles as the request code and is matched in
                        // onRequestPermissionsResult and requestPermissionsSuccess/Fail.
                        requestPermissions(permissType.getCode(), PermissionUtil.getCallPermissions());
                        return;
                    }
                    break;
                case MSM:
                    if (!checkPermission(PermissionUtil.getMsmPermissions())) {
                        requestPermissions(permissType.getCode(), PermissionUtil.getMsmPermissions());
                        return;
                    }
                    break;
                case WEATHER:
                    if (!checkPermission(PermissionUtil.getWeatherPermissions())) {
                        requestPermissions(permissType.getCode(), PermissionUtil.getWeatherPermissions());
                        return;
                    }
                    break;
                default:
                    break;
            }
            // On the last entry, once no request is needed, the settings are saved and the screen
            // finishes. For example, with two entries this happens when index reaches 2.
            if (index == permissionEntities.size()) {
                saveSettings(callGranted, msmGranted, musicGranted, weatherGranted);
                setResult(200);
                finish();
            }
        }
    }

    /**
     * If listener access is still off and every remaining entry was granted when checked, the
     * settings are saved and the screen finishes with 200. Otherwise the flags are re-read
     * and the permission walk continues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The granted values checked here were recorded when each box was checked, not re-read
        // now.
        if (!isNotificationListenerEnabled()) {
            Set<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> map = permissionEntities.entrySet();
            boolean anyDenied = false;
            for (Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy> item : map) {
                boolean granted = item.getValue().isGranted();
                Logger.e("granted" + granted, LogTag.DEVICE_SETTING);
                if (!granted) {
                    anyDenied = true;
                }
            }
            if (!anyDenied) {
                saveSettings(callGranted, msmGranted, musicGranted, weatherGranted);
                setResult(200);
                finish();
                return;
            }
        }
        // Re-reads the flags, because listener access or runtime permissions may have changed
        // while the other screen was open.
        if (checkPermission(PermissionUtil.getCallPermissions()) && isNotificationListenerEnabled()) {
            callGranted = true;
        }
        if (checkPermission(PermissionUtil.getMsmPermissions()) && isNotificationListenerEnabled()) {
            msmGranted = true;
        }
        if (checkPermission(PermissionUtil.getWeatherPermissions())) {
            weatherGranted = true;
        }
        if (isNotificationListenerEnabled()) {
            musicGranted = true;
        }
        // Resumes the walk over the remaining entries; it finishes once nothing is missing.
        grantPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionEntitiy.PermissType.CALL.getCode()) {
            // -1 is PackageManager.PERMISSION_DENIED. A request counts as granted only if the
            // results are non-empty and none were denied. Call and SMS also need listener access
            // before their flags are set.
            if (grantResults.length > 0 && !ArrayUtils.contains(grantResults, -1)) {
                if (isNotificationListenerEnabled()) {
                    callGranted = true;
                    Logger.log("NotificationPermissionActivity", "onRequestPermissionsResult:" + "CALL" + callGranted);
                }
            }
        }
        if (requestCode == PermissionEntitiy.PermissType.MSM.getCode()) {
            if (grantResults.length > 0 && !ArrayUtils.contains(grantResults, -1)) {
                if (isNotificationListenerEnabled()) {
                    msmGranted = true;
                    Logger.log("NotificationPermissionActivity", "onRequestPermissionsResult:" + "MSM" + msmGranted);
                }
            }
        }
        if (requestCode == PermissionEntitiy.PermissType.WEATHER.getCode()) {
            if (grantResults.length > 0 && !ArrayUtils.contains(grantResults, -1)) {
                weatherGranted = true;
                Logger.log("NotificationPermissionActivity", "onRequestPermissionsResult:" + "WEATHER" + weatherGranted);
            }
        } else {
            Logger.log("NotificationPermissionActivity", "onRequestPermissionsResult:" + "other");
        }
        // The granted flags are updated before the base class handles the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        // Drops the entry whose type code matches the finished request, so the next walk moves on
        // to the following type.
        Set<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> map = permissionEntities.entrySet();
        Iterator<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> iterator = map.iterator();
        while (iterator.hasNext()) {
            Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy> item = iterator.next();
            PermissionEntitiy entity = item.getValue();
            if (entity.getPermissType().getCode() == requestCode) {
                iterator.remove();
            }
        }
        grantPermissions();
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        // Handled like success: the entry is dropped and the walk resumes, so a denied type is not
        // asked again. Its flag stays as it was.
        Set<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> map = permissionEntities.entrySet();
        Iterator<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> iterator = map.iterator();
        while (iterator.hasNext()) {
            Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy> item = iterator.next();
            PermissionEntitiy entity = item.getValue();
            if (entity.getPermissType().getCode() == requestCode) {
                iterator.remove();
            }
        }
        grantPermissions();
    }

    /**
     * Only ever hides; passing false leaves the visibility from the layout unchanged.
     */
    private void setViewHidden(View view, Boolean isHidden) {
        if (view != null) {
            if (isHidden) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isNotificationListenerEnabled() {
        return super.isNotificationListenerEnabled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // back navigation is blocked on this screen
    }

    void saveSettings(boolean isCall, boolean isMessage, boolean isMusic, boolean isWeather) {
        Logger.d("openSettings call=" + isCall + " message=" + isMessage + " music=" + isMusic + " weather=" + isWeather, LogTag.NOTICE_SETTING);
        // The call step saves CallonOff at once. It posts message 210 only when the message step
        // will not, so each save posts it at most once.
        if (isCall) {
            if (noticeDomain == null) {
                noticeDomain = deviceConfigPresenter.getNoticeDomain(bleDevice.getMac());
            }
            noticeDomain.CallonOff = true;
            saveNoticeDomain(noticeDomain);
            if (!isMessage) {
                EventBusHelper.post(new RemoteMessage(210));
            }
        }
        if (isMessage) {
            if (noticeDomain == null) {
                noticeDomain = deviceConfigPresenter.getNoticeDomain(bleDevice.getMac());
            }
            // enableNotices saves the domain, which also holds the CallonOff change made above.
            noticeDomain.setMsgonOff(true);
            enableNotices();
            EventBusHelper.post(new RemoteMessage(210));
        }
        // Music is saved only when its box is still checked and listener access was granted. The
        // device config row is marked for upload with upload 0 and given a fresh update time, and
        // the MAC is sent with message 206.
        if (musicCheckBox.isChecked() && isMusic) {
            DeviceConfigDomain deviceConfigDoman = deviceConfigPresenter.getDeviceConfigDoman(bleDevice.getMac());
            deviceConfigDoman.setMusicOnoff(1);
            deviceConfigDoman.setUpload(0);
            deviceConfigDoman.setUpdateTime(DateUtil.getCurrentTime());
            deviceConfigPresenter.insertOrReplace(deviceConfigDoman);
            RemoteMessage remoteMessage = new RemoteMessage(206);
            remoteMessage.setData(bleDevice.mac);
            EventBusHelper.post(remoteMessage);
            // Turns on the notices here only if the message step did not already do it.
            if (msmCheckBox.isChecked() && !isMessage) {
                enableNotices();
            }
        }
        // Weather writes its own switch to the device config row, with the same upload and time
        // fields as music.
        if (isWeather) {
            DeviceConfigDomain deviceConfigDoman = deviceConfigPresenter.getDeviceConfigDoman(bleDevice.getMac());
            deviceConfigDoman.setWeatherOnOff(1);
            deviceConfigDoman.setUpload(0);
            deviceConfigDoman.setUpdateTime(DateUtil.getCurrentTime());
            deviceConfigPresenter.insertOrReplace(deviceConfigDoman);
        }
    }

    /**
     * If no domain is loaded yet, it fetches one through the overload that takes no MAC. It then
     * switches on every key in the helper's notice map, sets the master switch, and saves the
     * result.
     */
    void enableNotices() {
        if (noticeDomain == null) {
            noticeDomain =  deviceConfigPresenter.getNoticeDomain();
        }
        noticeHelper = DeviceNoticeHelper.create(bleDevice, noticeDomain);
        Map<String, NoticeBean> noticeMap = noticeHelper.getNoticeMap();
        for (Map.Entry<String, NoticeBean> entry : noticeMap.entrySet()) {
            String key = entry.getKey();
            noticeHelper.setNoticeOnOff(noticeDomain, key, true);
        }
        noticeDomain.setOnOff(true);
        saveNoticeDomain(noticeDomain);
    }

    void saveNoticeDomain(NoticeDomain noticeDomain) {
        DeviceConfigDomain deviceConfigDoman = deviceConfigPresenter.getDeviceConfigDoman(bleDevice.getMac());
        // When call notices are off, callDelay is forced to 3 before the domain is saved.
        if (!noticeDomain.isCallonOff()) noticeDomain.callDelay = 3;
        // The whole notice domain is stored as JSON in the device config row. Each save marks the
        // row with upload 0 and stamps the current time.
        deviceConfigDoman.setNoticeOnOff(GsonUtil.toJson(noticeDomain));
        deviceConfigDoman.setUpload(0);
        deviceConfigDoman.setUpdateTime(DateUtil.getCurrentTime());
        deviceConfigPresenter.insertOrReplace(deviceConfigDoman);
    }
}
