/*
 * Lists apps from MusicUtil.getOtherApp, each with a switch that adds or removes its package in
 * the reminder selection. The selected package names arrive as a JSON string array in the OtherMsg
 * intent extra and are kept in otherMsgRemind. The selection is written to SPForUser on every
 * toggle and returned in the same extra when the screen closes. Because the feature relies on
 * IntelligentNotificationService as a notification listener, the screen opens the system listener
 * settings when that service is not enabled, and closes if it is still off on return.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.sevice.IntelligentNotificationService;
import com.lanmenix.iot.common.utils.MusicUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.odmframework.adapter.LuAdapter;
import com.lanmenix.iot.bracelet.detail.adapter.ViewHolder;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.SPForUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoolOtherMsgReminderActivity extends BaseActivity {

    TitleView titlebarTitle;
    ListView listView;
    LuAdapter<NoticeBean> adapter;
    /**
     * Backing list for the adapter; it starts empty and is filled in initNoticeData, after which
     * notifyDataSetChanged draws the rows.
     */
    List<NoticeBean> appList = new ArrayList<>();
    PackageManager pm;
    DeviceConfigPresenterCard deviceConfigPresenterCard;
    /**
     * Package names whose switch is on; membership in this list, not the switch's own value,
     * decides each row's state.
     */
    ArrayList<String> otherMsgRemind;
    Gson gson = new Gson();

    NoticeDomain noticeDomain;

    @Override
    public int setContent() {
        return R.layout.sp_activity_other_msg_reminder;
    }

    @Override
    public void initView() {
        showLoadingDialog();
        titlebarTitle = findViewById(R.id.tv_cool_msg_reminder);
        listView = findViewById(R.id.listView);
        deviceConfigPresenterCard = new DeviceConfigPresenterCard();
        noticeDomain = deviceConfigPresenterCard.getNoticeDomain();
        adapter = new LuAdapter<NoticeBean>(this, appList, R.layout.sp_item_toggle_item) {
            @Override
            public void convert(ViewHolder holder, NoticeBean data) {
                super.convert(holder, data);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled toggle view is reused when one is given; icon, title, state and
                // listener are set again each time because the reused view may still hold another
                // app's values.
                if (convertView == null) {
                    convertView = new ItemCommonToggleLayout(CoolOtherMsgReminderActivity.this);
                }

                final NoticeBean val = appList.get(position);

                ItemCommonToggleLayout it = (ItemCommonToggleLayout) convertView;
                // pm is assigned after setAdapter but before the list is filled and notified, so
                // it is set by the time any row is bound.
                it.setLeftDrawable(val.resolveInfo.loadIcon(pm));
                it.setLeftDrawableWH();

                it.setTitle(val.resolveInfo.loadLabel(pm).toString());

                it.setLableColor(getResources().getColor(R.color.sp_device_item_title_color));

                it.setOpen(otherMsgRemind.contains(val.getPkgName()));

                it.setItemMinHeight((int) getResources().getDimension(R.dimen.sw_dp_70));
                // The last row hides its divider; every other row shows one.
                if (position == getCount() - 1) {
                    it.setVisibleBottomLine(false);
                } else {
                    it.showBottomLine(getResources().getColor(R.color.fenge_line_color));
                }

                it.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
                    @Override
                    public void onToggle(SwitchButton switchButton, boolean checked) {
                        // Flips this package's membership instead of reading checked, then stores
                        // the whole list as JSON, or an empty string once no app is selected.
                        if (otherMsgRemind.contains(val.getPkgName())) {
                            otherMsgRemind.remove(val.getPkgName());
                        } else {
                            otherMsgRemind.add(val.getPkgName());
                        }
                        SPForUser.setOtherMsgRemind(otherMsgRemind.size() > 0 ? gson.toJson(otherMsgRemind) : "");
                    }
                });
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        pm = getPackageManager();
        titlebarTitle.setCenterText(getString(R.string.cool_msg_reminder));
        titlebarTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("其他app提醒" + SPForUser.getOtherMsgRemind());
                back();
            }
        });
        // Created before appList is filled and the adapter notified, because getView reads it for
        // every row.
        otherMsgRemind = new ArrayList<>();
        String otherMsg = getIntent().getStringExtra("OtherMsg");
        if (!TextUtils.isEmpty(otherMsg)) {
            Gson gson = new Gson();
            // The OtherMsg extra must be a JSON array of strings; an empty or absent extra leaves
            // the selection empty.
            otherMsgRemind.addAll((Collection<String>) gson.fromJson(otherMsg, new TypeToken<List<String>>() {
            }.getType()));
        }
        TimeUtil.startTime();
        initNoticeData();
        TimeUtil.completTime();
        dismissLoadingDialog();
        adapter.notifyDataSetChanged();
        if (!isNotificationEnabled()) {
            startNotification();
        }
    }

    private void initNoticeData() {

        // With no extras pose stays empty; otherwise it takes the filterApps value, which is null
        // if that key is absent.
        String pose = "";
        if (getIntent().getExtras() != null) {
            pose = getIntent().getExtras().getString("filterApps");
        }

        appList.addAll(MusicUtil.getOtherApp(this, pose));
    }

    private boolean isNotificationEnabled() {
        // The secure setting holds the enabled listener components as one string, so a substring
        // match on the service class name tells whether it is enabled; a missing or empty value
        // means none are.
        String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        LogUtil.d("enabledListeners:" + flat);
        if (!TextUtils.isEmpty(flat)) {
            return flat.contains(IntelligentNotificationService.class.getName());
        }
        return false;
    }

    public void startNotification() {
        startActivityForResult(new Intent(
                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the listener settings screen opened by startNotification; if the
        // listener is still off on return, the screen closes without setting a result.
        if (requestCode == 1) {
            if (!isNotificationEnabled()) {
                finish();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // The selection is written back into the launching intent and returned with RESULT_OK on
        // every exit through back, even when nothing changed.
        Intent intent = getIntent();
        intent.putExtra("OtherMsg", otherMsgRemind.size() > 0 ? gson.toJson(otherMsgRemind) : "");
        setResult(RESULT_OK, intent);
        finish();
    }
}
