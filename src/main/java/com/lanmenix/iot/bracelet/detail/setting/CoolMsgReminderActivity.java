/*
 * Shows and edits the bracelet's message reminder settings: a screen-off switch, a master switch,
 * an SMS switch and one switch for each installed launcher app that the notice helper knows.
 * loadSettings reads the stored NoticeDomain and the cached values, then builds the rows into
 * toggleItems. Only after that does initViews attach the shared app listener to those rows. Every
 * row or master change ends in saveToggle or saveNoticeDomain, which recompute the domain's onOff
 * flag and push the domain through the presenter. Enabling SMS goes through the SMS permission
 * request, and either permission result writes the SMS row's final state.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.entity.MessageRemindType;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.DeviceNoticeHelper;
import com.lanmenix.iot.bracelet.util.PermissionUtil;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.TraceUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoolMsgReminderActivity extends BaseMvpActivity {

    TitleView titleView;
    ItemCommonToggleLayout screenOffToggle;
    ItemCommonToggleLayout allowAllToggle;
    ItemCommonToggleLayout smsToggle;
    ItemCommonLayout otherNoticeItem;
    LinearLayout extraItemsLayout;
    LinearLayout appListLayout;
    View divider;
    DeviceNoticeHelper noticeManager;
    /**
     * Holds the SMS row first, then one row per matched app; hasAnyAppEnabled and
     * onAppSwitchChanged both search this list.
     */
    ArrayList<ItemCommonToggleLayout> toggleItems = new ArrayList<>();
    DeviceConfigPresenterCard configPresenter;
    NoticeDomain noticeDomain;
    private boolean allowNotice;
    /**
     * Cached app list from the other-notice screen, kept as text; hasAnyNotice treats an empty
     * string or "[]" as no apps.
     */
    private String appsJson;

    private ItemCommonToggleLayout.OnToggleListener onAppToggle = this::onAppSwitchChanged;
    private ItemCommonToggleLayout.OnToggleListener onAllNoticeToggle = this::onAllNoticeToggled;


    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_cool_msg_reminder);
        screenOffToggle = findViewById(R.id.allowNoticeOnScreenOffLayout);
        allowAllToggle = findViewById(R.id.allowAllNoticeLayout);
        smsToggle = findViewById(R.id.smsNoticeLayout);
        otherNoticeItem = findViewById(R.id.otherNoticeLayout);
        extraItemsLayout = findViewById(R.id.itemLayout11);
        appListLayout = findViewById(R.id.itemLayout1);
        divider = findViewById(R.id.lineView2);

        titleView.setCenterText(getString(R.string.cool_msg_reminder));
        titleView.setLeftClickListener(this::onBackClick);
        screenOffToggle.setOnToggleListener(this::onScreenOffToggled);
        otherNoticeItem.setOnClickListener(this::openOtherNotice);

        // Must run before the loop below, because toggleItems is only filled inside loadSettings;
        // otherwise the app listener would be attached to no rows.
        loadSettings();

        for (ItemCommonToggleLayout item : toggleItems) {
            item.setOnToggleListener(onAppToggle);
        }

        allowAllToggle.setOnToggleListener(onAllNoticeToggle);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    private void onBackClick(View v) {
        finishWithResult();
    }

    /**
     * This switch only reaches the cache and DeviceHelper; it never changes noticeDomain or calls
     * saveNoticeDomain.
     */
    private void onScreenOffToggled(SwitchButton sb, boolean isOpen) {
        allowNotice = isOpen;
        CacheStore.setScreenOffNotice(allowNotice);
        DeviceHelper.onScreenOffNoticeChanged(allowNotice);
    }

    private void openOtherNotice(View v) {
        Intent intent = new Intent(this, CoolOtherMsgReminderActivity.class);
        // Request code 10011 is the one onActivityResult checks before reloading appsJson.
        startActivityForResult(intent, 10011);
    }

    private void loadSettings() {
        TraceUtils.begin();
        // A new presenter is made here, and noticeDomain plus every later save go through this
        // instance.
        configPresenter = new DeviceConfigPresenterCard();
        noticeDomain = configPresenter.getNoticeDomain();
        allowNotice = CacheStore.isScreenOffNotice();
        appsJson = CacheStore.getOtherNoticeApps();
        noticeManager = DeviceNoticeHelper.create(DeviceContract.getCurrentDevice(), noticeDomain);

        screenOffToggle.setOpen(allowNotice);
        allowAllToggle.setOpen(noticeDomain.onOff);
        divider.setVisibility(noticeDomain.onOff ? View.VISIBLE : View.GONE);

        smsToggle.applyItemStyle();
        // Added before the app rows, so the SMS row counts in hasAnyAppEnabled and gets the
        // listener in initViews.
        toggleItems.add(smsToggle);
        addAppToggles(noticeManager.getNoticeApps(), appListLayout);

        // False keeps the master switch as stored even when notification access is missing; only a
        // user toggle reverts it.
        updateVisibility(noticeDomain.onOff, false);
        // A stored SMS flag is re-checked against the permission, so the row opens only when the
        // permission is held or granted; either outcome saves the domain.
        if (noticeDomain.MsgonOff) {
            requestSmsPermission();
        } else {
            smsToggle.setOpen(false);
        }
        TraceUtils.end();
    }

    /**
     * Adds one row per launcher activity whose package is a key in noticeApps, in the order the
     * package manager returns them. Packages with no launcher activity get no row, and a package
     * with several launcher activities gets one row for each. The package name goes into the row's
     * tag, which saveToggle later passes to setAppNotice.
     */
    private void addAppToggles(HashMap<String, NoticeBean> noticeApps, LinearLayout container) {
        PackageManager pm = getPackageManager();
        Intent queryIntent = new Intent(Intent.ACTION_MAIN);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = pm.queryIntentActivities(queryIntent, PackageManager.GET_ACTIVITIES);

        for (ResolveInfo info : appList) {
            NoticeBean app = noticeApps.get(info.activityInfo.packageName);
            if (app != null) {
                ItemCommonToggleLayout item = new ItemCommonToggleLayout(this);
                item.setLeftDrawable(info.loadIcon(pm));
                item.applyItemStyle();
                CharSequence label = info.loadLabel(pm);
                // Falls back to the bean's title resource when the package manager gives no label.
                if (label == null) {
                    item.setTitle(getString(app.getTitle()));
                } else {
                    item.setTitle(label.toString());
                }
                item.setLableColor(getResources().getColor(R.color.color_333333));
                item.setOpen(app.isShow());
                item.setItemMinHeight((int) getResources().getDimension(R.dimen.sw_dp_60));
                item.setTag(info.activityInfo.packageName);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                container.addView(item, new LinearLayout.LayoutParams(-1, -2));
                toggleItems.add(item);
            }
        }
    }

    /**
     * The SMS row counts too, so an open SMS switch alone can keep the master flag on.
     */
    private boolean hasAnyAppEnabled() {
        for (ItemCommonToggleLayout item : toggleItems) {
            if (item.isOpen()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the row that owns the switch that fired. The SMS row is recognised by its title
     * matching notice_message. Turning SMS on waits for requestSmsPermission to save, while
     * turning it off, or flipping any app row, saves at once.
     */
    private void onAppSwitchChanged(SwitchButton sb, boolean isOpen) {
        for (ItemCommonToggleLayout item : toggleItems) {
            if (item.getSwitchButton().equals(sb)) {
                if (item.getTitle().equals(getString(R.string.notice_message))) {
                    if (isOpen) {
                        requestSmsPermission();
                        return;
                    }
                    applySmsToggle(MessageRemindType.Sms, item);
                    return;
                } else {
                    applySmsToggle(null, item);
                    return;
                }
            }
        }
    }

    /**
     * Request code 10 is passed on; both result callbacks below ignore the code and write the SMS
     * row's state.
     */
    private void requestSmsPermission() {
        boolean hasPermission = checkPermission(PermissionUtil.getSmsPermissions());
        if (!hasPermission) {
            requestPermissions(10, PermissionUtil.getSmsPermissions());
        } else {
            smsToggle.setOpen(true);
            applySmsToggle(MessageRemindType.Sms, smsToggle);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        smsToggle.setOpen(true);
        applySmsToggle(MessageRemindType.Sms, smsToggle);
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        // Denial forces the SMS row off and saves that, so MsgonOff does not stay true without the
        // permission.
        super.requestPermissionsFail(requestCode);
        smsToggle.setOpen(false);
        applySmsToggle(MessageRemindType.Sms, smsToggle);
    }

    /**
     * True when any row is open or the other-notice list has entries. Example: every row off and
     * appsJson "[]" gives false, so saveNoticeDomain sets onOff false even with the master switch
     * on.
     */
    private boolean hasAnyNotice() {
        if (noticeDomain == null) {
            return false;
        }
        return hasAnyAppEnabled() || (appsJson.length() > 0 && !"[]".equals(appsJson));
    }

    private void onAllNoticeToggled(SwitchButton sb, boolean isOpen) {
        updateVisibility(isOpen, true);
        // Reads the switch rather than isOpen, because updateVisibility may have just forced the
        // switch back off.
        divider.setVisibility(allowAllToggle.isChecked() ? View.VISIBLE : View.GONE);
        DeviceHelper.onAllNoticeChanged(isOpen);
        saveNoticeDomain();
    }

    // Without notification access the switch is reset when the change came from the user.
    private void updateVisibility(boolean isOpen, boolean requestPermission) {
        if (isOpen) {
            // The access dialog (request 10012) opens whenever openNotificationAccess2 returns
            // false, on load as well as on a user toggle.
            if (!openNotificationAccess2()) {
                openNotificationAccess();
                if (requestPermission) {
                    allowAllToggle.setOpen(false);
                    isOpen = false;
                }
            }
        }
        // The three sections use the possibly reverted value, so they hide together with the
        // switch.
        extraItemsLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        appListLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        otherNoticeItem.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_msg_reminder;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Both the title's back button and the system back key report RESULT_OK, whether or not
     * anything was saved.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Passes the row on to saveToggle, which reads the row's current open state itself.
     */
    private void applySmsToggle(MessageRemindType type, ItemCommonToggleLayout item) {
        saveToggle(item);
    }

    private void saveToggle(ItemCommonToggleLayout item) {
        boolean isOpen = item.isOpen();
        // The SMS row is told apart by its title, as in onAppSwitchChanged.
        if (item.getTitle().equals(getString(R.string.notice_message))) {
            noticeDomain.setMsgonOff(isOpen);
            if (isOpen) {
                // Posted only when SMS is enabled, not when it is disabled.
                EventBusHelper.post(new RemoteMessage(210));
            }
        } else {
            // setAppNotice returns the domain to keep, so the field is replaced; the row's tag
            // supplies the package key.
            noticeDomain = noticeManager.setAppNotice(noticeDomain, String.valueOf(item.getTag()), isOpen);
        }
        DeviceHelper.onAppNoticeChanged(item.getTitle(), isOpen);
        // Runs after the row change is applied, so the recomputed onOff already includes it.
        saveNoticeDomain();
    }

    private void saveNoticeDomain() {
        // onOff becomes the master switch AND hasAnyNotice; with the master switch off it is false
        // whatever the rows hold.
        if (allowAllToggle.isOpen()) {
            noticeDomain.setOnOff(hasAnyNotice());
        } else {
            noticeDomain.setOnOff(false);
        }

        // The response is only logged and a failure is ignored, so the local domain keeps the
        // change and no switch is rolled back.
        configPresenter.setNoticeDomain(noticeDomain, new DataCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    Logger.log("", response.toString());
                }
            }

            @Override
            public void onFailure(AGException ex) {
            }
        });
    }

    public void openNotificationAccess() {
        showNotificationPermissionDialog(10012);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the other-notice screen reloads its cached list, then saves so
        // onOff is recomputed with the new list.
        if (resultCode == Activity.RESULT_OK && requestCode == 10011) {
            appsJson = CacheStore.getOtherNoticeApps();
            saveNoticeDomain();
        }
    }
}
