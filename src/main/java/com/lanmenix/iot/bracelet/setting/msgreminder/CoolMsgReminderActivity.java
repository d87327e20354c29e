/*
 * Runs the bracelet's message-reminder settings page. initData loads the device's NoticeDomain
 * from DeviceConfigPresenterCard. It builds one toggle row for SMS plus rows for installed
 * launcher apps that NoticeHelper lists, then pushes a NotificationConfig to the device. Each row
 * toggle goes through saveToggleState, which updates noticeDomain, and then saveNoticeDomain,
 * which recomputes the domain's master onOff and stores it through the presenter card.
 * noticeDomain, toggleList and savedAppsJson are shared by these paths; savedAppsJson is the JSON
 * selection written by CoolOtherMsgReminderActivity and is reread when that page returns.
 */
package com.lanmenix.iot.bracelet.setting.msgreminder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.configs.NotificationConfig;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.entity.MessageRemindType;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.NoticeHelper;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionInformUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoolMsgReminderActivity extends BaseBraceletActivity {

    private TitleView titleView;
    private ItemCommonToggleLayout screenOffToggle;
    private ItemCommonToggleLayout allNoticeToggle;
    private ItemCommonToggleLayout smsToggle;
    private ItemCommonLayout otherNoticeLayout;
    private LinearLayout secondaryLayout;
    private LinearLayout appListLayout;
    private TextView keepAliveLink;
    private View divider;

    /**
     * Per-device config holder; saveNoticeDomain writes noticeDomain back through it.
     */
    private DeviceConfigPresenterCard presenterCard;
    private NoticeDomain noticeDomain;
    /**
     * Per-MAC flag kept in SPForUser, separate from noticeDomain and from the master onOff
     * calculation.
     */
    private boolean screenOffEnabled;
    /**
     * JSON array of package names picked on the other-apps page, or empty when none; computeOnOff
     * is where it is read.
     */
    private String savedAppsJson;
    private NoticeHelper noticeHelper;
    /**
     * Holds the SMS row first, then one row per listed app. hasAnyAppEnabled scans all of them, so
     * the SMS switch alone is enough to keep the master onOff true.
     */
    private ArrayList<ItemCommonToggleLayout> toggleList = new ArrayList<>();

    /**
     * Kept as fields so loadSettings can attach the same listener instance to every row in
     * toggleList.
     */
    private ItemCommonToggleLayout.OnToggleListener appToggleListener = this::onAppToggled;
    private ItemCommonToggleLayout.OnToggleListener allNoticeToggleListener = this::onAllNoticeToggled;

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_msg_reminder;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_cool_msg_reminder);
        screenOffToggle = findViewById(R.id.allowNoticeOnScreenOffLayout);
        allNoticeToggle = findViewById(R.id.allowAllNoticeLayout);
        smsToggle = findViewById(R.id.smsNoticeLayout);
        otherNoticeLayout = findViewById(R.id.otherNoticeLayout);
        secondaryLayout = findViewById(R.id.itemLayout11);
        appListLayout = findViewById(R.id.itemLayout1);
        divider = findViewById(R.id.lineView2);
        keepAliveLink = findViewById(R.id.link_keep_alive_View);

        titleView.setCenterText(getString(R.string.cool_msg_reminder));
        titleView.setLeftClickListener(this::onBackClicked);
        screenOffToggle.setOnToggleListener(this::onScreenOffToggled);
        otherNoticeLayout.setOnClickListener(this::openOtherNoticeSettings);

        // The keep-alive dialog is shown only once
        if (!SPUtils.get("KEEP_ALIVE_NOTICE", false)) {
            DialogUtil.showKeepAliveDialog(this, DeviceType.BAND);
            SPUtils.put("KEEP_ALIVE_NOTICE", true);
        }

        allNoticeToggle.setOnToggleListener(allNoticeToggleListener);
        setupHelpText();
    }

    private void onBackClicked(View view) {
        finishWithResult();
    }

    private void onScreenOffToggled(SwitchButton sb, boolean state) {
        screenOffEnabled = state;
        // Stored per device MAC and reported; this change is not written into noticeDomain or
        // pushed to the band here.
        SPForUser.setMsgReminderOnScreenOff(device.getMac(), screenOffEnabled);
        DeviceManagerAnchorUtil.reportScreenOffRemind(state);
    }

    private void openOtherNoticeSettings(View v) {
        Intent intent = new Intent(this, CoolOtherMsgReminderActivity.class);
        intent.putExtra("KEY_DEVICE", device);
        // Request code 10011 is matched in onActivityResult to reread the other-apps selection.
        startActivityForResult(intent, 10011);
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {
        super.initData();
        loadSettings();
        // Pushes a freshly constructed NotificationConfig after loadSettings has read the stored
        // settings and built the rows.
        sendNotificationConfig();
    }

    private void loadSettings() {
        TimeUtil.startStopwatch();
        // The stopwatch brackets the whole load, including the installed-package query in
        // populateAppList.
        presenterCard = DeviceConfigPresenterCard.getInstance(device);
        noticeDomain = presenterCard.getNotice();
        screenOffEnabled = SPForUser.isMsgReminderOnScreenOff(device.getMac());
        savedAppsJson = SPForUser.getOtherMsgReminder(device.getMac());
        noticeHelper = NoticeHelper.create(device, noticeDomain);

        screenOffToggle.setOpen(screenOffEnabled);
        allNoticeToggle.setOpen(noticeDomain.onOff);
        // The divider follows the stored master state, the same rule onAllNoticeToggled applies
        // after a switch.
        divider.setVisibility(noticeDomain.onOff ? View.VISIBLE : View.GONE);
        smsToggle.setLeftDrawableDefaultSize();
        toggleList.add(smsToggle);

        populateAppList(noticeHelper.getNoticeBeans(), appListLayout);
        // checkPermission is false here, so missing notification access only shows the dialog; the
        // master switch and sections keep their loaded state.
        updateVisibility(noticeDomain.onOff, false);

        // Restores the SMS row. With the master on, the permission flow runs and saves its
        // outcome. With it off, the row is shown on only if the SMS permission is already granted,
        // and nothing is saved.
        if (noticeDomain.MsgonOff) {
            if (noticeDomain.onOff) {
                requestSmsPermissionAndEnable();
            } else if (checkPermission(PermissionConstant.getSmsPermissions())) {
                smsToggle.setOpen(true);
            }
        }

        // Listeners are attached only after every row has its restored state, so the setOpen calls
        // above cannot reach onAppToggled.
        for (ItemCommonToggleLayout toggle : toggleList) {
            toggle.setOnToggleListener(appToggleListener);
        }
        TimeUtil.stopStopwatch();
    }

    private void setupHelpText() {
        String helpTitle = getResources().getString(R.string.lx_notification_help);
        String helpLink = getResources().getString(R.string.lx_notification_help2);
        String fullText = helpTitle + " " + helpLink;
        SpannableString spannableString = new SpannableString(fullText);
        // The span starts one character before helpLink, at the joining space. For a 2-character
        // title, helpLink starts at index 3 and the span at 2, running to the end of the text.
        int linkStart = fullText.indexOf(helpLink) - 1;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(CoolMsgReminderActivity.this, CoolNotificationHelpActivity.class);
                intent.putExtra("KEY_DEVICE", device);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(CoolMsgReminderActivity.this.getResColor(R.color.watch_color_theme));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickableSpan, linkStart, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        keepAliveLink.setText(spannableString);
        keepAliveLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Adds a toggle for every installed launcher app that has a notice entry
    private void populateAppList(HashMap<String, NoticeBean> noticeMap, LinearLayout container) {
        PackageManager pm = getPackageManager();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities in the launcher category are returned; MATCH_ALL asks the platform not
        // to filter that result further.
        List<ResolveInfo> allApps = pm.queryIntentActivities(launchIntent, PackageManager.MATCH_ALL);
        LogUtil.saveVerbose("all apps : " + allApps.size());

        for (ResolveInfo resolveInfo : allApps) {
            NoticeBean noticeBean = noticeMap.get(resolveInfo.activityInfo.packageName);
            LogUtil.saveVerbose("app : " + resolveInfo.activityInfo.packageName + "\t\n" + noticeBean);

            // Apps with no entry in the notice map get no row and so never reach toggleList.
            if (noticeBean != null) {
                ItemCommonToggleLayout item = new ItemCommonToggleLayout(this);
                item.setLeftDrawable(resolveInfo.loadIcon(pm));
                item.setLeftDrawableDefaultSize();

                CharSequence label = resolveInfo.loadLabel(pm);
                // Without a launcher label, the title falls back to the string resource stored in
                // the NoticeBean.
                if (label == null) {
                    item.setTitle(getString(noticeBean.getTitle()));
                } else {
                    item.setTitle(label.toString());
                }

                item.setLableColor(getResources().getColor(R.color.color_333333));
                item.setOpen(noticeBean.isShow());
                item.setItemMinHeight((int) getResources().getDimension(R.dimen.sw_dp_60));
                // The package name in the tag is what saveToggleState passes to
                // NoticeHelper.applySwitch.
                item.setTag(resolveInfo.activityInfo.packageName);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(item, layoutParams);
                toggleList.add(item);
            }
        }
        LogUtil.saveVerbose("total app counts " + toggleList.size());
    }

    /**
     * Returns true as soon as one row, SMS included, is switched on; an empty list gives false.
     */
    private boolean hasAnyAppEnabled() {
        for (ItemCommonToggleLayout toggle : toggleList) {
            if (toggle.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the row whose SwitchButton fired. The SMS row is recognized by its title matching
     * notice_message. Switching it on goes through the permission flow, switching it off saves
     * directly, and in both cases the method returns. Any other matching row is saved using its
     * package tag.
     */
    private void onAppToggled(SwitchButton sb, boolean state) {
        for (ItemCommonToggleLayout toggle : toggleList) {
            if (!toggle.getSwitchButton().equals(sb)) {
                continue;
            }

            String toggleTitle = toggle.getTitle();
            if (toggleTitle.equals(getString(R.string.notice_message))) {
                if (state) {
                    requestSmsPermissionAndEnable();
                } else {
                    applyRemindType(MessageRemindType.Sms, toggle);
                }
                return;
            } else {
                applyRemindType(null, toggle);
            }
        }
    }

    /**
     * With the permission already granted, the SMS row is set on and saved at once. Otherwise the
     * request's outcome decides, and a denial sets the row off before saving, so MsgonOff follows
     * the actual grant.
     */
    private void requestSmsPermissionAndEnable() {
        if (!checkPermission(PermissionConstant.getSmsPermissions())) {
            mPermissionHelper.request(PermissionConstant.getSmsPermissions(),
                    PermissionInformUtils.getSmsRemindInform(),
                    new PermissionHelper.PermissionCallBack() {
                        @Override
                        public void onGranted() {
                            smsToggle.setOpen(true);
                            applyRemindType(MessageRemindType.Sms, smsToggle);
                        }

                        @Override
                        public void onDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
                            smsToggle.setOpen(false);
                            applyRemindType(MessageRemindType.Sms, smsToggle);
                        }
                    });
        } else {
            smsToggle.setOpen(true);
            applyRemindType(MessageRemindType.Sms, smsToggle);
        }
    }

    // On while any listed app is enabled or other apps were picked
    private boolean computeOnOff() {
        if (noticeDomain == null) {
            return false;
        }
        // Examples: savedAppsJson "" or "[]" with every row off gives false, while a one-package
        // array such as ["x"] gives true even with every row off.
        return hasAnyAppEnabled() || (savedAppsJson.length() > 0 && !"[]".equals(savedAppsJson));
    }

    /**
     * Order matters: updateVisibility can switch the master toggle back off when notification
     * access is missing. The divider and saveNoticeDomain both read allNoticeToggle.isChecked()
     * afterwards, so they see the corrected state.
     */
    private void onAllNoticeToggled(SwitchButton sb, boolean state) {
        updateVisibility(state, true);
        divider.setVisibility(allNoticeToggle.isChecked() ? View.VISIBLE : View.GONE);
        DeviceManagerAnchorUtil.reportMsgRemindMainSwitch(state);
        sendNotificationConfig();
        saveNoticeDomain();
    }

    private void sendNotificationConfig() {
        NotificationConfig config = new NotificationConfig();
        // The band is addressed by MAC and Bluetooth name; ack and error are only logged, with no
        // retry or message to the user.
        BraceLetDeviceManagerProxy.getInstance(this)
                .pushDeviceConfig2(new BleDevice(device.getMac(), device.getBluetoothName()),
                        config, new IPushCallback() {
                            @Override
                            public void onPushAck(Object message) {
                                LogUtil.debugAndSave("sendNotification2Watch success", LogPath.notificationDir);
                            }

                            @Override
                            public void onPushError(Object errorMsg) {
                                LogUtil.debugAndSave("sendNotification2Watch fail", LogPath.notificationDir);
                            }
                        });
    }

    // Without notification access, asks for it and, if requested, turns the master switch back off
    private void updateVisibility(boolean visible, boolean checkPermission) {
        // On load (checkPermission false) the sections stay visible even without access; after a
        // user switch they are hidden and the master switch is reset.
        if (visible && !isNotificationListenerEnabled()) {
            showNotificationDialog(10012);
            if (checkPermission) {
                allNoticeToggle.setOpen(false);
                visible = false;
            }
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        secondaryLayout.setVisibility(visibility);
        appListLayout.setVisibility(visibility);
        otherNoticeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Both the title back button and the system back return RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Delegates to saveToggleState, which reads the row's current checked state itself.
     */
    private void applyRemindType(MessageRemindType remindType, ItemCommonToggleLayout toggle) {
        saveToggleState(toggle);
    }

    /**
     * The SMS row sets MsgonOff directly and, when on, posts NotificationMessage 210 on the event
     * bus. Other rows go through NoticeHelper.applySwitch keyed by the package tag, and the
     * returned domain replaces the field. Both branches then report the change and save.
     */
    private void saveToggleState(ItemCommonToggleLayout toggle) {
        boolean isChecked = toggle.isChecked();
        String title = toggle.getTitle();

        if (title.equals(getString(R.string.notice_message))) {
            noticeDomain.setMsgonOff(isChecked);
            if (isChecked) {
                EventBusHelper.post(new NotificationMessage(210));
            }
        } else {
            noticeDomain = noticeHelper.applySwitch(noticeDomain, String.valueOf(toggle.getTag()), isChecked);
        }

        DeviceManagerAnchorUtil.reportAppMsgRemind(toggle.getTitle(), isChecked);
        saveNoticeDomain();
    }

    /**
     * The stored master onOff is the switch AND computeOnOff. For example, with the switch on,
     * every row off and no other apps saved, it is false.
     */
    private void saveNoticeDomain() {
        if (allNoticeToggle.isChecked()) {
            noticeDomain.setOnOff(computeOnOff());
        } else {
            noticeDomain.setOnOff(false);
        }

        LogUtil.debugAndSave("save noticeDomain:" + noticeDomain, LogPath.notificationDir);
        // Success and failure are only logged; the in-memory domain and the switches stay as set
        // either way.
        presenterCard.setNotice(noticeDomain, new BaseCallback() {
            @Override
            public void onSuccess2(Object result) {
                if (result != null) {
                    LogUtil.debugAndSave("save success:" + result.toString(), LogPath.notificationDir);
                }
            }

            @Override
            public void onError2(AGException error) {
                LogUtil.debugAndSave("save fail:", LogPath.notificationDir);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the other-apps page rereads its saved selection, so
        // computeOnOff sees the change before the save.
        if (resultCode == Activity.RESULT_OK && requestCode == 10011) {
            savedAppsJson = SPForUser.getOtherMsgReminder(device.getMac());
            saveNoticeDomain();
        }
    }
}
