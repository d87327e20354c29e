/*
 * Shows the device's message-reminder settings and sends every change to the connected band
 * through DeviceConfigPresenterCard. On creation, initNoticeData loads the NoticeDomain and local
 * preferences, keeps only apps that the device reports as supported and that MusicUtil.isExsitApp
 * finds among the launcher activities, and builds one toggle row per app into four groups. Each
 * row's toggle writes one NoticeDomain flag and then calls save(), which works out the master
 * on/off, sends the whole domain to the device, and on success stores the screen-off flag and the
 * other-apps list in SPForUser. The master toggle hides or shows the groups and, when it turns on,
 * opens the system notification-listener settings if IntelligentNotificationService is not
 * enabled.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.http.AGException;
import com.prinono.app.comm.lib.sevice.IntelligentNotificationService;
import com.lanmenix.iot.common.utils.MusicUtil;
import com.prinono.app.comm.lib.utils.NotificationPackageUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.ItemCommonLayout;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.AssistUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.SPForUser;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: (酷玩 社交信息提醒页面)
 */

public class CoolMsgReminderActivity extends BaseActivity {
    //*******************  control  ***************
    TitleView titlebarTitle;
    /**
     * allowAllNoticeLayout is the master switch; its open state decides in save() whether flags
     * are kept or all cleared.
     */
    ItemCommonToggleLayout allowAllNoticeLayout,
            allowNoticeOnScreenOffLayout,
            calendarNoticeLayout,
            smsNoticeLayout,
            mailNoticeLayout;
    /**
     * All five containers are shown or hidden together by switchItemVisible; itemLayout1 to
     * itemLayout4 also receive the rows built by createLayout.
     */
    LinearLayout itemLayout, itemLayout1, itemLayout2, itemLayout3, itemLayout4;
    ItemCommonLayout otherNoticeLayout;
    /**
     * Holds every toggle row: the calendar, mail and SMS rows first (added by addLayout), then the
     * generated app rows. onToggleListener searches it to find the toggled row, and save() walks
     * it to switch rows off.
     */
    ArrayList<ItemCommonToggleLayout> list = new ArrayList<>();

    /**
     * Request code for the SMS permission; it is the only permission request this class makes.
     */
    static final int PERMISSION_CODE = 10;
    DeviceConfigPresenterCard deviceConfigPresenterCard;
    //*******************  data  ***************

    NoticeDomain noticeDomain;
    /**
     * Index i lines up across packageName, title and icon, and with onOffs and filter1 in
     * initNoticeData. An entry with a comma holds two package names for one app, as for QQ, and is
     * appended to supportApps whole.
     */
    String[] packageName = {"com.facebook.katana", "com.tencent.mm", "com.tencent.mobileqq,com.tencent.qqlite", "com.twitter.android"};

    int[] title = {R.string.notice_Facebook, R.string.notice_wechat, R.string.notice_qq, R.string.notice_twitter};
    int[] icon = {R.mipmap.ic_notice_facebook, R.mipmap.ic_notice_wechat, R.mipmap.ic_notice_qq, R.mipmap.ic_notice_twitter};


    String[] packageName2 = {"com.whatsapp", "com.linkedin.android", "com.instagram.android", "com.facebook.orca"};
    int[] title2 = {R.string.notice_whatsApp, R.string.notice_linkedin, R.string.notice_Instagram, R.string.notice_Messenger};
    int[] icon2 = {R.mipmap.ic_notice_whatsapp, R.mipmap.ic_notice_linkedin, R.mipmap.ic_notice_instagram, R.mipmap.ic_notice_messenger};

    /**
     * Same layout as the first group; the Skype entry also carries two package names.
     */
    String[] packageName3 = {"com.viber.voip", "com.skype.raider,com.skype.rover", "com.kakao.talk", "com.vkontakte.android"};
    int[] title3 = {R.string.notice_viber, R.string.notice_skype, R.string.notice_KaKaoTalk, R.string.notice_VKontakte};
    int[] icon3 = {R.mipmap.ic_notice_viber, R.mipmap.ic_notice_skype, R.mipmap.ic_notice_kakaotalk, R.mipmap.ic_notice_vkontake};

    /**
     * Lines up with emailFilter (Gmail, Outlook, Snapchat); these names only go into supportApps,
     * and no rows are built from them here.
     */
    String[] packageName4 = {"com.google.android.gm", "com.microsoft.office.outlook", "com.snapchat.android"};

    /**
     * Keyed by the translated title string, so the rows in each group come out in HashMap
     * iteration order, not in array order.
     */
    HashMap<String, NoticeBean> map = new HashMap<>();
    HashMap<String, NoticeBean> map2 = new HashMap<>();
    HashMap<String, NoticeBean> map3 = new HashMap<>();
    HashMap<String, NoticeBean> map4 = new HashMap<>();

    /**
     * otherMsg is the value loaded from preferences; newOtherMsg is the working copy that is
     * passed to the other-apps page, replaced by its result, tested in isStartRemind and stored
     * after a successful save.
     */
    private String otherMsg, newOtherMsg;
    /**
     * Changed in memory by the screen-off toggle; it is written to preferences only in save()'s
     * success callback.
     */
    private boolean isRemindOnScreenOff;

    /**
     * Comma-separated package names for every app the device supports, installed or not, ending
     * with this app's own package; it is passed to the other-apps page as "filterApps".
     */
    private StringBuffer supportApps = new StringBuffer();

    @Override
    public int setContent() {
        return R.layout.sp_activity_msg_reminder;
    }

    @Override
    public void initView() {
        titlebarTitle = findViewById(R.id.tv_cool_msg_reminder);
        allowNoticeOnScreenOffLayout = findViewById(R.id.allowNoticeOnScreenOffLayout);
        allowAllNoticeLayout = findViewById(R.id.allowAllNoticeLayout);

        calendarNoticeLayout = findViewById(R.id.calendarNoticeLayout);
        mailNoticeLayout = findViewById(R.id.mailNoticeLayout);
        smsNoticeLayout = findViewById(R.id.smsNoticeLayout);

        otherNoticeLayout = findViewById(R.id.otherNoticeLayout);

        itemLayout = findViewById(R.id.itemLayout11);
        itemLayout1 = findViewById(R.id.itemLayout1);
        itemLayout2 = findViewById(R.id.itemLayout2);
        itemLayout3 = findViewById(R.id.itemLayout3);
        itemLayout4 = findViewById(R.id.itemLayout4);

        titlebarTitle.setCenterText(getString(R.string.cool_msg_reminder));
        titlebarTitle.setLeftClickListener(view -> back());
        // Each flip of the screen-off switch sends the current config at once.
        allowNoticeOnScreenOffLayout.setOnToggleListener((button, lineOnOff) -> {
            isRemindOnScreenOff = lineOnOff;
            save();
        });
        otherNoticeLayout.setOnClickListener(v -> {
            Intent intent = new Intent(CoolMsgReminderActivity.this, CoolOtherMsgReminderActivity.class);
            intent.putExtra("OtherMsg", newOtherMsg);
            intent.putExtra("filterApps", supportApps.toString());
            // 10011 is matched in onActivityResult, which reads the "OtherMsg" extra back.
            startActivityForResult(intent, 10011);
        });
        allowAllNoticeLayout.setOnToggleListener(onAllToggleListener);
        // Must run before switchItemVisible, because noticeDomain is null until initNoticeData
        // sets it. switchItemVisible calls save(), so opening the page sends the config when
        // Bluetooth is connected. At that moment list holds only the three fixed rows, because
        // createLayout runs afterwards.
        initNoticeData();
        switchItemVisible(noticeDomain.onOff);
        createLayout(map, itemLayout1);
        createLayout(map2, itemLayout2);
        createLayout(map3, itemLayout3);
        createLayout(map4, itemLayout4);

        // The shared listener is attached only after every row has its initial state, so setting
        // up the rows does not write back into noticeDomain.
        for (ItemCommonToggleLayout itemCommonToggleLayout : list) {
            itemCommonToggleLayout.setOnToggleListener(onToggleListener);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Loads the stored state, marks the fixed rows on or off, fills map, map2 and map3 with apps
     * that are both supported and found, builds supportApps, and shows the calendar and mail rows
     * only when supported and found.
     */
    private void initNoticeData() {
        TimeUtil.startTime();
        deviceConfigPresenterCard = new DeviceConfigPresenterCard();
        noticeDomain = deviceConfigPresenterCard.getNoticeDomain();
        isRemindOnScreenOff = SPForUser.getIsMsgRemindOnScreenOff();
        otherMsg = SPForUser.getOtherMsgRemind();
        // A stored "[]" counts as an empty list. length() is called on the stored value, so it
        // must not be null.
        if (otherMsg.length() > 0 && "[]".equals(otherMsg)) {
            otherMsg = "";
        }
        newOtherMsg = otherMsg;
        allowNoticeOnScreenOffLayout.setOpen(isRemindOnScreenOff);
        allowAllNoticeLayout.setOpen(noticeDomain.onOff);
        // Order must match title, title2 and title3, since index i picks both the flag and the
        // app.
        boolean[] onOffs = new boolean[]{noticeDomain.FacebookonOff, noticeDomain.WxonOff, noticeDomain.QQonOff, noticeDomain.TwitteronOff};
        boolean[] onOffs2 = new boolean[]{noticeDomain.WhatsapponOff, noticeDomain.LinkedinonOff, noticeDomain.InstagramonOff, noticeDomain.MessengeronOff};
        boolean[] onOffs3 = new boolean[]{noticeDomain.viberOnOff, noticeDomain.skype, noticeDomain.kakaoTalkOnOff, noticeDomain.vKontakteOnOff};

        // Adding the fixed rows here puts them at the front of list, ahead of the generated rows.
        addLayout(noticeDomain.CalendaronOff, calendarNoticeLayout);
        addLayout(noticeDomain.EmailonOff, mailNoticeLayout);
        addLayout(noticeDomain.MsgonOff, smsNoticeLayout);
//第一组
        SupportFunctionInfo functionInfos = ProtocolUtils.getInstance().getFunctionInfosByDb();
        // Each filter array lines up by index with its title and package arrays; false means the
        // device cannot show that app's notifications.
        boolean[] filter1 = new boolean[]{functionInfos.noticeFacebook, functionInfos.noticeWeixin, functionInfos.noticeQQ, functionInfos.noticeTwitter};
        //第二组
        boolean[] filter2 = new boolean[]{functionInfos.whatsapp, functionInfos.linked_in, functionInfos.instagram, functionInfos.messengre};
        //第三组
        boolean[] filter3 = new boolean[]{functionInfos.Viber, functionInfos.skype, functionInfos.KakaoTalk, functionInfos.VKontakte};
        //第四组
        boolean[] emailFilter = new boolean[]{functionInfos.Gmail, functionInfos.Outlook, functionInfos.Snapchat};
        PackageManager packageManager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher activity list is queried once and reused for every isExsitApp check below.
        List<ResolveInfo> resolveInfoList1 = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);

        //  first
        for (int i = 0; i < title.length; i++) {
            // A row is built only when the device supports the app and the check finds it. For
            // example, with Facebook supported but not found, no Facebook row appears, but its
            // package still goes into supportApps below.
            if (MusicUtil.isExsitApp(this, resolveInfoList1, getResources().getString(title[i]), packageName[i]) && filter1[i]) {
                map.put(getResources().getString(title[i]), new NoticeBean(title[i], icon[i], onOffs[i]));
            }
            // Support alone is enough for supportApps, so the other-apps page can filter out apps
            // the device already handles.
            if (filter1[i]) {
                supportApps.append(packageName[i] + ",");
            }
        }
        //  second
        for (int i = 0; i < title2.length; i++) {
            if (MusicUtil.isExsitApp(this, resolveInfoList1, getResources().getString(title2[i]), packageName2[i]) && filter2[i]) {
                map2.put(getResources().getString(title2[i]), new NoticeBean(title2[i], icon2[i], onOffs2[i]));
            }
            if (filter2[i]) {
                supportApps.append(packageName2[i] + ",");
            }
        }
        //  third
        for (int i = 0; i < title3.length; i++) {
            if (MusicUtil.isExsitApp(this, resolveInfoList1, getResources().getString(title3[i]), packageName3[i]) && filter3[i]) {
                map3.put(getResources().getString(title3[i]), new NoticeBean(title3[i], icon3[i], onOffs3[i]));
            }
            if (filter3[i]) {
                supportApps.append(packageName3[i] + ",");
            }
        }
        for (int i = 0; i < emailFilter.length; i++) {
            if (emailFilter[i]) {
                supportApps.append(packageName4[i] + ",");
            }
        }
        //  日历
        if (functionInfos.calendar && MusicUtil.isExsitApp(this, resolveInfoList1, getString(R.string.notice_calendar), "calendar"))
            calendarNoticeLayout.setVisibility(View.VISIBLE);
        else calendarNoticeLayout.setVisibility(View.GONE);
        // The literal "calendar" stands in supportApps for the calendar entry.
        if (functionInfos.calendar) {
            supportApps.append("calendar,");
        }
        //  邮箱
        if (functionInfos.noticeEmail && MusicUtil.isExsitApp(this, resolveInfoList1, getString(R.string.notice_email), getEmailPackage()))
            mailNoticeLayout.setVisibility(View.VISIBLE);
        else mailNoticeLayout.setVisibility(View.GONE);

        // This may add several comma-joined email package names in one append.
        if (functionInfos.noticeEmail) {
            supportApps.append(getEmailPackage() + ",");
        }
        // Appended last with no trailing comma. For example, with only Facebook and calendar
        // supported, the result is "com.facebook.katana,calendar," followed by this app's package
        // name.
        supportApps.append(LibApp.getAppContext().getPackageName());
        TimeUtil.completTime();
    }

    //邮箱的包名
    private String getEmailPackage() {
        // Joins the names with commas and no trailing comma, so ["a","b"] gives "a,b" and an empty
        // list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<String> array = NotificationPackageUtil.getEmailPkgNames();
        int count = array.size();
        for (int i = 0; i < count; i++) {
            stringBuffer.append(array.get(i));
            if (i != count - 1) stringBuffer.append(",");
        }
        return stringBuffer.toString();
    }

    /**
     * Shared by every row in list. It finds the row whose switch is the one that fired, maps that
     * row's title to a NoticeDomain flag, and then saves. Titles must therefore be unique across
     * rows.
     */
    private ItemCommonToggleLayout.OnToggleListener onToggleListener = new ItemCommonToggleLayout.OnToggleListener() {
        @Override
        public void onToggle(SwitchButton button, boolean lineOnOff) {
            for (ItemCommonToggleLayout itemCommonToggleLayout : list) {
                if (itemCommonToggleLayout.getSwitchButton().equals(button)) {
                    if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_calendar)))
                        noticeDomain.setCalendaronOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_email)))
                        noticeDomain.setEmailonOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_message))) {
                        // Turning SMS on goes through the permission check, so the flag is set
                        // only once permission is held. Turning it off clears the flag directly.
                        if (lineOnOff)
                            checkSmsPermission();
                        else noticeDomain.setMsgonOff(lineOnOff);

                    } else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_Facebook)))
                        noticeDomain.setFacebookonOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_wechat)))
                        noticeDomain.setWxonOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_qq)))
                        noticeDomain.setQQonOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_twitter)))
                        noticeDomain.setTwitteronOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_whatsApp)))
                        noticeDomain.setWhatsapponOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_linkedin)))
                        noticeDomain.setLinkedinonOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_Instagram)))
                        noticeDomain.setInstagramonOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_Messenger)))
                        noticeDomain.setMessengeronOff(lineOnOff);
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_line)))
                        noticeDomain.lineOnOff = lineOnOff;
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_viber)))
                        noticeDomain.viberOnOff = lineOnOff;
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_skype)))
                        noticeDomain.skype = lineOnOff;
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_KaKaoTalk)))
                        noticeDomain.kakaoTalkOnOff = lineOnOff;
                    else if (itemCommonToggleLayout.getTitle().equals(getString(R.string.notice_VKontakte)))
                        noticeDomain.vKontakteOnOff = lineOnOff;
                }
            }
            // Called once per toggle. When SMS is turned on while permission is already held,
            // checkSmsPermission has already saved, so the config is sent twice.
            save();
        }
    };

    // 检查短信读取权限
    private void checkSmsPermission() {
        // Without permission, the SMS row's state and flag wait for requestPermissionsSuccess or
        // requestPermissionsFail. With permission, the row is opened, the flag set and the config
        // saved at once.
        if (!checkPermission(PermissionConstant.getSmsPermission())) {
            requestPermissions(PERMISSION_CODE, PermissionConstant.getSmsPermission());
        } else {
            smsNoticeLayout.setOpen(true);
            noticeDomain.setMsgonOff(true);
            save();
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        LogUtil.d("短信提醒授权成功");
        smsNoticeLayout.setOpen(true);
        noticeDomain.setMsgonOff(true);
        // The helper is initialised only once the SMS permission has been granted.
        AssistUtil.getInstance().init();
        save();
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        LogUtil.d("短信提醒授权失败");
        // A refusal forces both the row and the flag back off, undoing an SMS toggle the user had
        // switched on.
        smsNoticeLayout.setOpen(false);
        noticeDomain.setMsgonOff(false);
        save();
    }

    /**
     * The boolean parameter hides the noticeDomain field inside this method. A stored SMS "on"
     * goes through checkSmsPermission, so the row opens only if permission is held.
     */
    private void addLayout(boolean noticeDomain, ItemCommonToggleLayout toggleLayout) {
        if (toggleLayout == smsNoticeLayout && noticeDomain)
            checkSmsPermission();
        else
            toggleLayout.setOpen(noticeDomain);
        // Every fixed row joins list whether it is visible or not.
        list.add(toggleLayout);
    }

    /**
     * The map parameter hides the map field. Each entry becomes one row, with its icon, title and
     * initial open state taken from the NoticeBean.
     */
    private void createLayout(HashMap<String, NoticeBean> map, LinearLayout layout) {
        Set<Map.Entry<String, NoticeBean>> entrys = map.entrySet();
        Iterator<Map.Entry<String, NoticeBean>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, NoticeBean> entry = iterator.next();
            String key = entry.getKey();
            NoticeBean noticeBean = entry.getValue();
            ItemCommonToggleLayout commonToggleLayout = new ItemCommonToggleLayout(this);
            commonToggleLayout.setLeftDrawable(noticeBean.getIcon());
            commonToggleLayout.setTitle(getString(noticeBean.getTitle()));
            commonToggleLayout.setLableColor(getResources().getColor(R.color.sp_device_item_title_color));
            commonToggleLayout.setOpen(noticeBean.isShow());
            commonToggleLayout.setItemMinHeight((int) getResources().getDimension(R.dimen.sw_dp_70));
            commonToggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Rows fill the group's width and are added in the map's iteration order.
            layout.addView(commonToggleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Added to list so the shared listener and save() can reach the row.
            list.add(commonToggleLayout);
            commonToggleLayout.showBottomLine(getResources().getColor(R.color.fenge_line_color));
            commonToggleLayout.setVisibleBottomLine(true);
        }
    }

    //第一步判断是否开启了消息提醒
    private boolean isStartRemind() {
        // True when any source is on, including a non-empty other-apps list that is not "[]". For
        // example, with every row off and newOtherMsg "", the master onOff sent is false even
        // though the master switch is open.
        if (noticeDomain == null) return false;
        return noticeDomain.isCalendaronOff() ||
                noticeDomain.isEmailonOff() ||
                noticeDomain.isMsgonOff() ||
                noticeDomain.isFacebookonOff() ||
                noticeDomain.isWxonOff() ||
                noticeDomain.isQQonOff() ||
                noticeDomain.isTwitteronOff() ||
                noticeDomain.isWhatsapponOff() ||
                noticeDomain.isLinkedinonOff() ||
                noticeDomain.isInstagramonOff() ||
                noticeDomain.isMessengeronOff() ||
                noticeDomain.isLineOnOff() ||
                noticeDomain.isViberOnOff() ||
                noticeDomain.isSkype() ||
                noticeDomain.isKakaoTalkOnOff() ||
                noticeDomain.isvKontakteOnOff() ||
                noticeDomain.isGmailOnOff() ||
                noticeDomain.isOutLookOnOff() ||
                noticeDomain.isSnapchatOnOff()||
                (newOtherMsg.length() > 0 && !"[]".equals(newOtherMsg));
    }

    //关闭所有
    private void closeAllRemind() {
        // Clears every flag, including Line, Gmail, Outlook and Snapchat, which have no row on
        // this page.
        noticeDomain.setCalendaronOff(false);
        noticeDomain.setEmailonOff(false);
        noticeDomain.setMsgonOff(false);
        noticeDomain.setFacebookonOff(false);
        noticeDomain.setWxonOff(false);
        noticeDomain.setQQonOff(false);
        noticeDomain.setTwitteronOff(false);
        noticeDomain.setWhatsapponOff(false);
        noticeDomain.setLinkedinonOff(false);
        noticeDomain.setInstagramonOff(false);
        noticeDomain.setMessengeronOff(false);
        noticeDomain.setLineOnOff(false);
        noticeDomain.setViberOnOff(false);
        noticeDomain.setSkype(false);
        noticeDomain.setKakaoTalkOnOff(false);
        noticeDomain.setvKontakteOnOff(false);
        noticeDomain.setGmailOnOff(false);
        noticeDomain.setOutLookOnOff(false);
        noticeDomain.setSnapchatOnOff(false);

        // Clearing this also means a successful save stores an empty other-apps list.
        newOtherMsg = "";
    }

    /**
     * The master switch only changes visibility here; switchItemVisible then saves, and save()
     * reads the switch's open state.
     */
    private ItemCommonToggleLayout.OnToggleListener onAllToggleListener = new ItemCommonToggleLayout.OnToggleListener() {
        @Override
        public void onToggle(SwitchButton button, boolean lineOnOff) {
            switchItemVisible(lineOnOff);
        }
    };

    private void switchItemVisible(boolean show) {
        itemLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        itemLayout1.setVisibility(show ? View.VISIBLE : View.GONE);
        itemLayout2.setVisibility(show ? View.VISIBLE : View.GONE);
        itemLayout3.setVisibility(show ? View.VISIBLE : View.GONE);
        itemLayout4.setVisibility(show ? View.VISIBLE : View.GONE);
        otherNoticeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // Only when turning on: if the notification listener is not enabled, the system settings
        // page opens with request code 1.
        if (show && !isNotificationEnabled()) {
            startNotification();
        }
        // Runs on every master toggle, and once from initView.
        save();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Always reports RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    private void save() {
        // When Bluetooth is not connected nothing is sent or stored, so changes stay only in
        // noticeDomain and the UI.
        if (CommonUtil.isBleConnect()) {// 连接蓝牙的情况下才执行
            // With the master switch open, the device's onOff follows isStartRemind; otherwise
            // every flag is cleared and every row in list is switched off.
            if (allowAllNoticeLayout.isOpen()) {
                noticeDomain.setOnOff(isStartRemind());
            } else {
                noticeDomain.setOnOff(false);
                closeAllRemind();
                // Detaching the listener keeps each closed row from running save() again.
                for (ItemCommonToggleLayout itemCommonToggleLayout : list) {
                    itemCommonToggleLayout.setOnToggleListener(null);
                    itemCommonToggleLayout.setOpen(false);
                    itemCommonToggleLayout.setOnToggleListener(onToggleListener);
                }
            }
            // Sends the whole NoticeDomain, not just the flag that changed. Errors are ignored, so
            // preferences keep their old values when the device rejects the config.
            deviceConfigPresenterCard.setNoticeDomain(noticeDomain, new BaseCallback() {
                @Override
                public void success(Object data) {
                    // Local preferences are written only after the device accepts the config, so
                    // they track what the device holds, even if the page has closed.
                    SPForUser.setIsMsgRemindOnScreenOff(isRemindOnScreenOff);
                    SPForUser.setOtherMsgRemind(newOtherMsg);
                }

                @Override
                public void error(AGException event) {

                }
            });
        }
    }

    private boolean isNotificationEnabled() {
        // The system keeps enabled listeners as one string of component names; a null or empty
        // value means none is enabled.
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        LogUtil.d("enabledListeners:" + flat);
        if (!TextUtils.isEmpty(flat)) {
            // A substring check on the service's full class name.
            return flat.contains(IntelligentNotificationService.class.getName());
        }
        return false;
    }

    private void startNotification() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // Request code 1 is ignored in onActivityResult, so the listener state is not re-checked
        // on return.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the notification settings page are ignored. Any other result must be
        // RESULT_OK before its data is read.
        if (requestCode != 1) {
            if (resultCode != RESULT_OK)
                return;
            switch (requestCode) {
                case 10011:
                    // Takes the other-apps selection from the result and saves it, which also
                    // updates the master onOff through isStartRemind.
                    newOtherMsg = data.getStringExtra("OtherMsg");
                    save();
                    break;
            }
        }
    }

}
