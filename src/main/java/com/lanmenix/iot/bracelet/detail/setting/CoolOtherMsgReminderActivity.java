/*
 * Shows the apps that can post notifications, each with a switch that is on when its package is in
 * a saved selection. The selection is a JSON array of package names kept in CacheStore and
 * rewritten on every toggle. initViews builds the adapter, loads the saved selection and starts
 * loadNotices. A background job fetches the app list, and onPostExecute adds the rows on the main
 * thread and then checks notification-listener access. If access is off, the system listener
 * settings open; coming back with access still off closes the screen. The title back button and
 * the back key both finish with RESULT_OK.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.adapter.CommonListAdapter;
import com.lanmenix.iot.bracelet.detail.adapter.ViewHolder;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.DeviceNoticeHelper;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.AsyncJob;
import com.lanmenix.iot.common.utils.MusicListLoader;
import com.lanmenix.iot.common.utils.TraceUtils;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class CoolOtherMsgReminderActivity extends BaseActivity {

    TitleView titleView;
    CommonListAdapter<NoticeBean> adapter;
    /**
     * Backing list shared with the adapter by reference. It stays empty until onPostExecute
     * appends the loaded apps, so no row is bound before then.
     */
    List<NoticeBean> notices = new ArrayList<>();
    PackageManager packageManager;
    ListView listView;
    Gson gson = new Gson();
    /**
     * Package names whose switch is on, in the order they were turned on. getView reads it, so it
     * must exist before any row is bound; it is assigned after setAdapter, while notices is still
     * empty.
     */
    ArrayList<String> selectedPackages;

    @Override
    public void initViews() {
        showLoadingDialog();
        titleView = findViewById(R.id.tv_cool_msg_reminder);
        listView = findViewById(R.id.listView);
        adapter = new CommonListAdapter<NoticeBean>(this, notices, R.layout.lx_sp_item_toggle_item) {
            @Override
            public void convert(ViewHolder holder, NoticeBean item) {
                super.convert(holder, item);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // getView is overridden and never calls super, so each row is an
                // ItemCommonToggleLayout built in code and convert is not reached from here. A
                // non-null convertView is a recycled row of that same type.
                if (convertView == null) {
                    convertView = new ItemCommonToggleLayout(CoolOtherMsgReminderActivity.this);
                }
                NoticeBean noticeBean = notices.get(position);
                ItemCommonToggleLayout itemCommonToggleLayout = (ItemCommonToggleLayout) convertView;
                // packageManager is assigned after setAdapter, which works because rows are only
                // bound after the background load fills notices.
                itemCommonToggleLayout.setLeftDrawable(noticeBean.resolveInfo.loadIcon(packageManager));
                itemCommonToggleLayout.setLeftDrawableDefaultSize();
                CharSequence label = noticeBean.resolveInfo.loadLabel(packageManager);
                if (label != null) {
                    itemCommonToggleLayout.setTitle(label.toString());
                }
                itemCommonToggleLayout.setLableColor(getResources().getColor(R.color.color_333333));
                // The switch state is membership in selectedPackages, not a per-row flag, so it
                // stays correct when rows are recycled.
                itemCommonToggleLayout.setOpen(selectedPackages.contains(noticeBean.getPkgName()));
                itemCommonToggleLayout.setItemMinHeight((int) getResources()
                    .getDimension(R.dimen.sw_dp_60));
                // A listener is attached on every bind, so the callback captures the noticeBean
                // for this position rather than the row's earlier item.
                itemCommonToggleLayout.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
                    @Override
                    public void onToggle(SwitchButton view, boolean isOn) {
                        // Membership is flipped by presence, not by isOn. Example: with selection
                        // ["p"], toggling row "p" removes it, leaves an empty list and saves "".
                        // remove(String) uses the Object overload, so it deletes by value.
                        if (selectedPackages.contains(noticeBean.getPkgName())) {
                            selectedPackages.remove(noticeBean.getPkgName());
                        } else {
                            selectedPackages.add(noticeBean.getPkgName());
                        }
                        // An empty selection is stored as an empty string, which the
                        // TextUtils.isEmpty check in initViews reads back as no selection.
                        CacheStore.saveOtherMsgPackages(selectedPackages.size() > 0 ? gson.toJson(selectedPackages) : "");
                        DeviceHelper.onNoticeAppToggled(noticeBean.getPkgName(), isOn);
                    }
                });
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        packageManager = getPackageManager();
        titleView.setCenterText(getString(R.string.cool_msg_reminder));
        titleView.setLeftClickListener(v -> onLeftClick(v));
        selectedPackages = new ArrayList<>();
        String json = CacheStore.getOtherMsgPackages();
        if (!TextUtils.isEmpty(json)) {
            // The stored text is parsed as a List<String> through TypeToken, and its entries are
            // appended to the fresh list.
            selectedPackages.addAll(gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType()));
        }
        TraceUtils.begin();
        loadNotices();
        TraceUtils.end();
    }

    private void onLeftClick(View v) {
        finishWithResult();
    }

    /**
     * The apps are loaded in doInBackground, and notices is filled and the adapter told in
     * onPostExecute.
     */
    private void loadNotices() {
        AsyncJob asyncJob = new AsyncJob(new AsyncJob.AsyncJobCallback() {
            @Override
            public Object doInBackground(String... voids) {
                return new ArrayList<NoticeBean>(MusicListLoader.loadNoticeApps(getApplication(),
                    buildNoticeUrl()));
            }

            @Override
            public void onPostExecute(Object object) {
                dismissLoadingDialog();
                // The cast matches the ArrayList<NoticeBean> that doInBackground returns.
                notices.addAll((List<NoticeBean>) object);
                adapter.notifyDataSetChanged();
                // Access is checked only after the list is shown. Request code 1 ties the settings
                // screen to onActivityResult.
                if(!isNotificationListenerEnabled()){
                    openNotificationSettings();
                }
            }
        });
        asyncJob.execute("");
    }

    private String buildNoticeUrl() {
        return DeviceNoticeHelper.create(DeviceContract.getCurrentDevice(),
            new DeviceConfigPresenterCard().getNoticeDomain()).getUrl();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_other_msg_reminder;
    }

    @Override
    public void initEvents() {

    }

    private boolean isNotificationListenerEnabled() {
        // This secure setting holds the enabled listener components as one string. A null or empty
        // value means no listener is enabled; otherwise the check is a substring match on this
        // app's package name.
        String flat = Settings.Secure.getString(getContentResolver(),
            "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            return flat.contains(getPackageName());
        }
        return false;
    }

    public void openNotificationSettings() {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivityForResult(intent, 1);
    }
    /**
     * 接收页面回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the listener settings without access closes the screen with plain finish
        // and no setResult, so the caller gets the default canceled result instead of RESULT_OK.
        if (requestCode == 1) {
            if (!isNotificationListenerEnabled()) {
               finish();
            }
        }
    }
    /**
     * super is not called; finishWithResult sets RESULT_OK and then finishes.
     */
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
