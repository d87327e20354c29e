/*
 * Walks the user through turning on the bracelet's call, message, music and weather reminders,
 * gathers the Android permissions and notification-listener access they need, and writes the
 * choices into this device's config. On start, initViews hides each row whose needs are already
 * met and sets its flag, and initEvents clicks every checkbox so the listener fills permissionMap.
 * Next either opens PermissionListActivity, when listener access is missing, or calls
 * requestNextPermission, which requests one permission group at a time. Each result removes its
 * entry and re-enters requestNextPermission. Once nothing is left to ask, openSettings applies the
 * four flags, result 200 is set and navigateBack leaves. The flags, permissionMap and noticeDomain
 * are shared by all of these steps.
 */
package com.lanmenix.iot.bracelet.setting.msgreminder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.detail.view.INotificationPermissionView;
import com.lanmenix.iot.bracelet.entity.PermissionEntitiy;
import com.lanmenix.iot.bracelet.setting.PermissionListActivity;
import com.lanmenix.iot.bracelet.util.NoticeHelper;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NotificationPermissionActivity extends BaseBraceletActivity<NotificationPermissionPresent, INotificationPermissionView> implements INotificationPermissionView {

    private CheckBox weatherCheckBox;
    private ConstraintLayout msmLayout;
    private ConstraintLayout weatherLayout;
    private CheckBox callCheckBox;
    private TextView nextText;
    private ConstraintLayout callLayout;
    private CheckBox msmCheckBox;
    private ConstraintLayout musicLayout;
    private CheckBox musicCheckBox;
    private DeviceConfigPresenterCard configPresenter;
    /**
     * These flags start false and are only ever set to true here. For call and message that needs
     * both the permissions and notification-listener access.
     */
    private boolean callOn = false;
    private boolean msgOn = false;
    private boolean musicOn = false;
    private boolean weatherOn = false;
    private NoticeDomain noticeDomain;
    private NoticeHelper noticeHelper;
    /**
     * Holds one entry per checked type that needs a runtime permission (CALL, MSM, WEATHER) and
     * that has not been settled yet. An empty map means there is nothing left to request. Requests
     * follow HashMap iteration order, not the order on screen.
     */
    Map<PermissionEntitiy.PermissType,PermissionEntitiy> permissionMap=new HashMap<>();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_notification_permission;
    }

    @Override
    public void initData() {
        super.initData();
        // All config reads and writes below go through this per-device presenter.
        configPresenter=DeviceConfigPresenterCard.getInstance(this.device);
    }

    @Override
    public void initViews() {
        callCheckBox=findViewById(R.id.checkbox_call);
        msmCheckBox=findViewById(R.id.checkbox_msm);
        musicCheckBox=findViewById(R.id.checkbox_music);
        weatherCheckBox=findViewById(R.id.checkbox_weather);
        callLayout=findViewById(R.id.cl_call);
        msmLayout=findViewById(R.id.cl_msm);
        musicLayout=findViewById(R.id.cl_music);
        weatherLayout=findViewById(R.id.cl_weather);
        // A row is hidden when its need is already met, and the same test sets its flag. Call
        // needs the call permissions plus listener access.
        hideIfEnabled(callLayout, checkPermission(PermissionConstant.getCallPermissions()) && isNotificationListenerEnabled());
        if (checkPermission(PermissionConstant.getCallPermissions()) && isNotificationListenerEnabled()) {
            callOn = true;
        }
        hideIfEnabled(msmLayout, checkPermission(PermissionConstant.getMsmPermissions()) && isNotificationListenerEnabled());
        if (checkPermission(PermissionConstant.getMsmPermissions()) && isNotificationListenerEnabled()) {
            msgOn = true;
        }
        // Music needs only notification-listener access and no runtime permission.
        hideIfEnabled(musicLayout, isNotificationListenerEnabled());
        if (isNotificationListenerEnabled()) {
            musicOn = true;
        }
        // Weather needs only its runtime permissions, not listener access.
        hideIfEnabled(weatherLayout, checkPermission(PermissionConstant.getWeatherPermissions()));
        if (checkPermission(PermissionConstant.getWeatherPermissions())) {
            weatherOn = true;
        }
        LogUtil.debugCallerAndSave("frush:isCall "+callOn+" isMsm: "+msgOn+" isMusic: "+musicOn+" isWeather: "+weatherOn, LogPath.logDir);
        nextText=findViewById(R.id.tv_next);

    }

    @Override
    public void initEvents() {
        // The listener is registered before the clicks below, so those clicks reach it and fill
        // permissionMap.
        callCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        msmCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        musicCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        weatherCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        //默认全部允许
        callCheckBox.performClick();
        // Each performClick toggles the box and fires the listener. When the box ends up checked,
        // the listener adds that type's entry.
        msmCheckBox.performClick();
        musicCheckBox.performClick();
        weatherCheckBox.performClick();
        nextText.setOnClickListener(this::onNextClick);


    }

    private void onNextClick(View view) {
           saveSettings();
           // Hiding Next also lets onBackPressed go through again.
           nextText.setVisibility(View.GONE);
    }

    private void saveSettings() {
        // Listener access is sent to PermissionListActivity (request code 100) only if call,
        // message or music is checked. The flow then resumes in onActivityResult. Otherwise the
        // runtime requests start at once.
        if(!isNotificationListenerEnabled()&&(callCheckBox.isChecked()||msmCheckBox.isChecked()||musicCheckBox.isChecked())){
            Intent intent = new Intent(this, PermissionListActivity.class);
            startActivityForResult(intent, 100);

        }else
            requestNextPermission();

         // This runs right after a request is launched, before any result arrives, so it stores
         // the flags as they are now. openSettings later writes the ones that became true.
         if(noticeDomain==null){
             noticeDomain = configPresenter.getNoticeByMac(device.getMac());
         }
        noticeDomain.CallonOff = callOn;
        noticeDomain.onOff = msgOn;
        saveNoticeDomain(noticeDomain);
        DeviceConfigDomain configDomain= configPresenter.getConfigDomainByMac(device.getMac());
        // The config uses 1 for on and 0 for off.
        if(musicOn){
            configDomain.setMusicOnoff(1);
        }else {
            configDomain.setMusicOnoff(0);
        }
        if(weatherOn){
            configDomain.setWeatherOnOff(1);
        }else {
            configDomain.setWeatherOnOff(0);
        }
    }

    /**
     * Requests the first entry whose permissions are still missing and returns. The request uses
     * the type's code, which comes back as the tag of requestPermissionsSuccess/Fail. Example:
     * with CALL granted and WEATHER missing, CALL passes (i=1), then WEATHER is requested and the
     * method returns. With both granted, i reaches 2 == size and the settings are applied.
     */
    private void requestNextPermission() {
        LogUtil.debugCallerAndSave("grantPermission:"+permissionMap.size(),LogPath.logDir);
        Set<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> entries = permissionMap.entrySet();
        // For an empty map the settings are applied here, and the loop below then runs zero times.
        if(permissionMap.size()<=0){
            //权限全部授权完成
            openSettings(callOn, msgOn, musicOn, weatherOn);
            setResult(200);
            navigateBack();

        }
        // Counts visited entries so the last one can be recognised.
        int i=0;
        for (Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy> entry : entries) {
            i=i+1;
            PermissionEntitiy entitiy = entry.getValue();
            PermissionEntitiy.PermissType permissType = entitiy.getPermissType();
            switch (permissType){

                case CALL:
                    if(!checkPermission(PermissionConstant.getCallPermissions())){
                         requestPermissions(permissType.getCode(),PermissionConstant.getCallPermissions());
                        return;
                    }
                    break;
                case MSM:
                    if(!checkPermission(PermissionConstant.getMsmPermissions())){
                        requestPermissions(permissType.getCode(),PermissionConstant.getMsmPermissions());
                        return;
                    }
                    break;
                case WEATHER:
                    if(!checkPermission(PermissionConstant.getWeatherPermissions())){
                        requestPermissions(permissType.getCode(),PermissionConstant.getWeatherPermissions());
                        return;
                    }
                    break;
                // Types with no case here trigger no runtime request.
                default:
                    break;
            }
            // On the last entry, once no request is needed, the settings are applied with the
            // current flags and the screen navigates back.
            if(i==permissionMap.size()){
                openSettings(callOn, msgOn, musicOn, weatherOn);
                setResult(200);
                navigateBack();
            }
        }

    }

    @Override
    public void onBackPressed() {
          //重置底部按钮保存时不可返回
        if(nextText.getVisibility()!=View.VISIBLE)
          super.onBackPressed();
    }

    /**
     * Runs when PermissionListActivity returns. If listener access is still off, `granted` ends
     * true when any stored entry was ungranted at check time. When none was, or the map is empty,
     * the settings are applied and the screen closes. Otherwise the flags are refreshed and the
     * chain continues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean enabled = isNotificationListenerEnabled();
        Set<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> entries = permissionMap.entrySet();
        if(!enabled){
            boolean granted=false;
            for(Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy> entry : entries){
                boolean isGranted = entry.getValue().isGranted();
                LogUtil.debugCallerAndSave("granted"+isGranted,LogPath.logDir);
                if(isGranted==false)granted=true;
            }
            if(!granted){
                openSettings(callOn, msgOn, musicOn, weatherOn);
                setResult(200);
                navigateBack();
                return;
            }
        }

        if (checkPermission(PermissionConstant.getCallPermissions()) && isNotificationListenerEnabled()) {
            callOn = true;
        }
        if (checkPermission(PermissionConstant.getMsmPermissions()) && isNotificationListenerEnabled()) {
            msgOn = true;
        }
        if (checkPermission(PermissionConstant.getWeatherPermissions())) {
            weatherOn = true;
        }
        if (isNotificationListenerEnabled()) {
                musicOn=true;
        }
        requestNextPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Call and message turn on only when listener access is also enabled, while weather needs
        // only its grant. Denials never clear a flag. The flags are updated before the call to
        // super.
        if (requestCode == PermissionEntitiy.PermissType.CALL.getCode() && !hasDenied(grantResults)) {
            if (isNotificationListenerEnabled()) {
                callOn = true;
                LogUtil.debug("NotificationPermissionActivity", "onRequestPermissionsResult:CALL true");
            }
        }
        if (requestCode == PermissionEntitiy.PermissType.MSM.getCode() && !hasDenied(grantResults)) {
            if (isNotificationListenerEnabled()) {
                msgOn = true;
                LogUtil.debug("NotificationPermissionActivity", "onRequestPermissionsResult:MSM true ");
            }
        }
        if (requestCode == PermissionEntitiy.PermissType.WEATHER.getCode()) {
            if (!hasDenied(grantResults)) {
                weatherOn = true;
                LogUtil.debug("NotificationPermissionActivity", "onRequestPermissionsResult:WEATHER:true");
            }
        } else {
            LogUtil.debug("NotificationPermissionActivity", "onRequestPermissionsResult:other");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    // -1 is a denied permission result
    private boolean hasDenied(int[] grantResults) {
        // A null or empty result, as from an interrupted request, counts as denied.
        if (grantResults == null || grantResults.length == 0) {
            return true;
        }
        // One -1 marks the whole group as denied, so {0, -1} gives true and {0, 0} gives false.
        for (int result : grantResults) {
            if (result == -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestPermissionsSuccess(int tag) {
        // Removes the entry whose type code equals tag, then moves on. Iterator.remove is used
        // because removing from the map while looping over it would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> iterator = permissionMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy> next = iterator.next();
            PermissionEntitiy.PermissType permissType = next.getValue().getPermissType();
            if (permissType.getCode()==tag) {
                iterator.remove();
            }
        }
        requestNextPermission();

    }

    @Override
    public void requestPermissionsFail(int tag) {
        // A failed request is removed exactly like a granted one, so the type is not asked again
        // and the chain still ends.
        Iterator<Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy>> iterator = permissionMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PermissionEntitiy.PermissType, PermissionEntitiy> next = iterator.next();
            PermissionEntitiy.PermissType permissType = next.getValue().getPermissType();
            if (permissType.getCode()==tag) {
                iterator.remove();
            }
        }
        requestNextPermission();

    }

    /**
     * Builds a fresh entity on each change, but checking only stores it when no entry exists yet.
     * A repeated check therefore keeps the earlier entity and its granted value, which was
     * captured at check time. Unchecking removes the entry.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int viewId = buttonView.getId();
            PermissionEntitiy entitiy = new PermissionEntitiy();
            if(viewId==R.id.checkbox_call){
                 entitiy.setPermissType(PermissionEntitiy.PermissType.CALL);
                 PermissionEntitiy entitiy1=permissionMap.get(PermissionEntitiy.PermissType.CALL);
                 if(isChecked){
                     boolean granted = checkPermission(PermissionConstant.getCallPermissions());
                     entitiy.setChecked(true);
                     entitiy.setGranted(granted);
                     if(entitiy1==null)
                     permissionMap.put(PermissionEntitiy.PermissType.CALL,entitiy);

                 }else {
                     permissionMap.remove(PermissionEntitiy.PermissType.CALL);
                 }

            }else if(viewId==R.id.checkbox_msm){
                entitiy.setPermissType(PermissionEntitiy.PermissType.MSM);
                PermissionEntitiy entitiy1=permissionMap.get(PermissionEntitiy.PermissType.MSM);
                if(isChecked){
                    boolean granted = checkPermission(PermissionConstant.getMsmPermissions());
                    entitiy.setChecked(true);
                    entitiy.setGranted(granted);
                    if(entitiy1==null)
                        permissionMap.put(PermissionEntitiy.PermissType.MSM,entitiy);

                }else {
                    permissionMap.remove(PermissionEntitiy.PermissType.MSM);
                }

            }else if(viewId==R.id.checkbox_music){
                // the music switch adds no permission entry
            }else if(viewId==R.id.checkbox_weather){
                entitiy.setPermissType(PermissionEntitiy.PermissType.WEATHER);
                PermissionEntitiy entitiy1=permissionMap.get(PermissionEntitiy.PermissType.WEATHER);
                if(isChecked){
                    boolean granted = checkPermission(PermissionConstant.getWeatherPermissions());
                    entitiy.setChecked(true);
                    entitiy.setGranted(granted);
                    if(entitiy1==null)
                        permissionMap.put(PermissionEntitiy.PermissType.WEATHER,entitiy);

                }else {
                    permissionMap.remove(PermissionEntitiy.PermissType.WEATHER);
                }

            }
        }
    };
    /**
     * condition is unboxed, so a null value would throw NullPointerException.
     */
    private void hideIfEnabled(View view, Boolean condition) {
        if (view != null && condition) {
            view.setVisibility(View.GONE);
        }
    }



    @Override
    protected boolean isNotificationListenerEnabled() {
        return super.isNotificationListenerEnabled();
    }

    /**
     * 开启通知使能
     */
    void openSettings(boolean callOn, boolean msgOn, boolean musicOn, boolean weatherOn) {
        LogUtil.debugAndSave("openSettings call=" + callOn + " message=" + msgOn + " music=" + musicOn + " weather=" + weatherOn, LogPath.syncDir);
        if (callOn) {
            // noticeDomain is loaded lazily by MAC and reused, so call and message edits land on
            // the same object.
            if(noticeDomain==null){
                noticeDomain = configPresenter.getNoticeByMac(device.getMac());
            }
            noticeDomain.CallonOff = true;
            saveNoticeDomain(noticeDomain);
            if (!msgOn) {
                EventBusHelper.post(new NotificationMessage(210));
            }
        }
        if (msgOn) {
            if(noticeDomain==null){
                noticeDomain = configPresenter.getNoticeByMac(device.getMac());
            }
            noticeDomain.setMsgonOff(true);
            enableNotices();
            EventBusHelper.post(new NotificationMessage(210));
        }
        if (musicCheckBox.isChecked() && musicOn) {
            DeviceConfigDomain configDomain = configPresenter.getConfigDomainByMac(device.getMac());
            configDomain.setMusicOnoff(1);
            // Setting upload to 0 with a fresh update time marks the record as changed locally.
            configDomain.setUpload(0);
            configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
            configPresenter.saveConfigDomainWithCallback(configDomain, new BaseCallback() {
                @Override
                public void onSuccess2(Object response) {
                    RemoteMessage message = new RemoteMessage(206);
                    message.setData(device.mac);
                    EventBusHelper.post(message);
                    // 同步音乐
                    SwitchConfig musicControl = new SwitchConfig();
                    musicControl.setON(true);
                    musicControl.setType(SwitchConfig.SwitchType.MUSIC_CONTROL);
                    ConfigPushWrapper.syncSettings(device, musicControl,null);
                }

                @Override
                public void onError2(AGException error) {
                }
            });
            // With message checked but not granted, the music path still switches on every app
            // notice.
            if (msmCheckBox.isChecked() && !msgOn) {
                enableNotices();
            }
        }
        if (weatherOn) {
            DeviceConfigDomain configDomain = configPresenter.getConfigDomainByMac(device.getMac());
            configDomain.setWeatherOnOff(1);
            configDomain.setUpload(0);
            configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
            configPresenter.saveConfigDomain(configDomain);
        }
    }

    /**
     * 打开所有通知应用开关
     */
    void enableNotices() {
        // Unlike the other methods, the fallback here uses getNotice(), not a lookup by MAC.
        if(noticeDomain==null){
            noticeDomain=configPresenter.getNotice();
        }
        noticeHelper = NoticeHelper.create(device, noticeDomain);
        Map<String, NoticeBean> noticeBeans = noticeHelper.getNoticeBeans();
        // Switches on every package that NoticeHelper lists, then turns on the master switch and
        // saves.
        for (Map.Entry<String, NoticeBean> entry : noticeBeans.entrySet()) {
            String packageName = entry.getKey();
            noticeHelper.applySwitch( noticeDomain, packageName, true);
        }
        noticeDomain.setOnOff(true);
        saveNoticeDomain(noticeDomain);
    }
    /**
     * 来电提醒, 消息提醒
     */
    void saveNoticeDomain(NoticeDomain domain) {
        DeviceConfigDomain configDomain = configPresenter.getConfigDomainByMac(device.getMac());
        // When the call reminder is off, callDelay is forced to 3 before serialising, so the
        // stored JSON carries that value.
        if (!domain.isCallonOff()) {
            domain.callDelay = 3;
        }
        // The whole NoticeDomain is stored as a JSON string inside the device config.
        configDomain.setNoticeOnOff(GsonUtil.toJson(domain));
        configDomain.setUpload(0);
        configDomain.setUpdateTime(DateUtil.getCurrentDateTime());
        configPresenter.saveConfigDomain(configDomain);
    }

    private void navigateBack() {
        // Returns to the route passed in "redirect_origin_path", or to the home route when it is
        // empty or absent. All incoming extras are forwarded, and greenChannel skips ARouter
        // interceptors.
        String originPath = getIntent().getStringExtra("redirect_origin_path");
        String redirectPath = "/bracelet/HOME";
        if (!TextUtils.isEmpty(originPath)) {
            redirectPath = originPath;
        }
        ARouter.getInstance()
                .build(redirectPath)
                .with(getIntent().getExtras())
                .greenChannel()
                .navigation();
        finish();
    }
}
