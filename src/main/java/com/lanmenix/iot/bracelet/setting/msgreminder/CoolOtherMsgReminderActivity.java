/*
 * Lets the user pick extra apps for bracelet message reminders. initData parses the saved JSON
 * list of package names into selectedPackages, then loadApps collects notifiable apps through
 * MusicUtil, filtered by the packages the main reminder page already lists. The results are added
 * to the adapter's list inside a ThreadUtil.execute task and refreshList redraws it. Without
 * notification access it opens settings, and closes the page if access is still missing on return.
 * Each row toggle flips its package in selectedPackages and saves the list per device MAC. Back
 * returns RESULT_OK so the main page rereads it.
 */
package com.lanmenix.iot.bracelet.setting.msgreminder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.adapter.LuAdapter;
import com.lanmenix.iot.bracelet.detail.adapter.ViewHolder;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.NoticeHelper;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.utils.MusicUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.List;

public class CoolOtherMsgReminderActivity extends BaseBraceletActivity {

    private TitleView titleView;
    private PackageManager packageManager;
    private ListView appListView;

    /**
     * Backing list of the adapter; loadApps appends to it only inside the ThreadUtil.execute task.
     */
    private List<NoticeBean> apps = new ArrayList<>();
    private LuAdapter<NoticeBean> appAdapter;
    /**
     * Package names currently switched on; this list sets each row's state and is what gets saved.
     */
    private ArrayList<String> selectedPackages;
    private Gson gson = new Gson();

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_other_msg_reminder;
    }

    @Override
    public void initViews() {
        showLoadingDialog();
        titleView = findViewById(R.id.tv_cool_msg_reminder);
        appListView = findViewById(R.id.listView);
        selectedPackages = new ArrayList<>();

        appAdapter = new LuAdapter<NoticeBean>(this, apps, R.layout.lx_sp_item_toggle_item) {
            @Override
            public void convert(ViewHolder holder, NoticeBean item) {
                super.convert(holder, item);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; a new toggle layout is created only when no
                // convertView is offered.
                ItemCommonToggleLayout toggleItem = convertView == null
                        ? new ItemCommonToggleLayout(CoolOtherMsgReminderActivity.this)
                        : (ItemCommonToggleLayout) convertView;

                // The listener built below captures this bean, so a toggle reports the package its
                // row shows at that moment.
                NoticeBean noticeBean = apps.get(position);
                toggleItem.setLeftDrawable(noticeBean.resolveInfo.loadIcon(packageManager));
                toggleItem.setLeftDrawableDefaultSize();
                CharSequence label = noticeBean.resolveInfo.loadLabel(packageManager);

                if (label != null) {
                    toggleItem.setTitle(label.toString());
                }

                toggleItem.setLableColor(getResources().getColor(R.color.color_333333));
                // setOpen reports a change to the toggle listener, so a reused row drops the one
                // of its previous bean first.
                toggleItem.setOnToggleListener(null);
                toggleItem.setOpen(selectedPackages.contains(noticeBean.getPkgName()));
                toggleItem.setItemMinHeight((int) getResources().getDimension(R.dimen.sw_dp_60));
                toggleItem.setOnToggleListener((sb, isChecked) ->
                        onItemToggled(noticeBean, sb, isChecked));
                return toggleItem;
            }

            // Flips the package in the saved selection and stores it as JSON
            private void onItemToggled(final NoticeBean noticeBean,
                                       final SwitchButton switchButton, final boolean check) {
                // Flips membership instead of using check. Example: with ["a"] saved, switching a
                // off leaves [] and stores "", which the main page's computeOnOff treats as no
                // other apps.
                if (selectedPackages.contains(noticeBean.getPkgName())) {
                    selectedPackages.remove(noticeBean.getPkgName());
                } else {
                    selectedPackages.add(noticeBean.getPkgName());
                }

                SPForUser.setOtherMsgReminder(device.getMac(),
                        selectedPackages.size() > 0 ? gson.toJson(selectedPackages) : "");
                DeviceManagerAnchorUtil.reportAppMsgRemind(noticeBean.getPkgName(), check);
            }
        };

        appListView.setAdapter(appAdapter);
        packageManager = getPackageManager();
        titleView.setCenterText(getString(R.string.cool_msg_reminder));
        titleView.setLeftClickListener(this::onTitleBackClicked);
    }

    private void onTitleBackClicked(View view) {
        finishWithResult();
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {
        super.initData();
        String otherRemind = SPForUser.getOtherMsgReminder(device.getMac());
        // Nothing stored (null or empty) leaves the selection empty; otherwise the JSON array of
        // package names is added.
        if (!TextUtils.isEmpty(otherRemind)) {
            selectedPackages.addAll(gson.fromJson(otherRemind, new TypeToken<List<String>>() {
            }.getType()));
        }
        // The selection is parsed before the apps load, so getView can mark rows from it.
        loadAppsInBackground();
    }

    private void loadAppsInBackground() {
        ThreadUtil.executeWithLifecycle(this, this::loadApps);
    }

    private void loadApps() {
        String noticeFilter = getNoticeFilter();
        // The filter comes from the package names the main page already lists. The adapter's list
        // is filled on the main thread, right before the adapter is told.
        List<NoticeBean> loadedApps = MusicUtil.getNotifiableApps(getApplication(), noticeFilter);
        ThreadUtil.execute(() -> {
            apps.addAll(loadedApps);
            refreshList();
        });
    }

    private String getNoticeFilter() {
        NoticeDomain noticeDomain = DeviceConfigPresenterCard.getInstance(device).getNotice();
        // getPackageNames is called on a NoticeHelper built over the device's stored notice
        // settings.
        return NoticeHelper.create(device, noticeDomain).getPackageNames();
    }

    void refreshList() {
        // Off the main thread it reposts itself via refreshListOnMain. On the main thread it hides
        // the loading dialog shown in initViews, redraws the rows and, without notification
        // access, opens settings with request code 0x0001.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.execute(this::refreshListOnMain);
        } else {
            dismissLoadingDialog();
            appAdapter.notifyDataSetChanged();
            if (!isNotificationListenerEnabled()) {
                openNotificationSettings(0x0001);
            }
        }
    }

    private void refreshListOnMain() {
        refreshList();
    }

    @Override
    protected boolean isNotificationListenerEnabled() {
        // Android keeps enabled listener components as one colon-separated string; a substring
        // match on this app's package name counts as enabled.
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(enabledListeners) && enabledListeners.contains(getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings still without access closes the page. finish without setResult
        // leaves RESULT_CANCELED, so the main page does not reread the selection.
        if (requestCode == 0x0001 && !isNotificationListenerEnabled()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK, so CoolMsgReminderActivity rereads the saved selection and saves
        // the domain.
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
