/*
 * Shows a legal information page, optionally for one device. It has fixed rows for data
 * permission, privacy policy and user experience, extra legal rows passed in the intent, an
 * open-source license row for some devices, and an unbind button that opens a withdrawal dialog.
 * Each legal row opens WebViewActivity through openLegalPage, which passes a page type and an
 * optional URL. Rows added at run time are stacked in a RelativeLayout, each one placed below
 * lastItem, which starts at the privacy policy row. initViews must run before initData, because
 * initData reads unbindView, userExperienceItem and lastItem, which initViews sets.
 */
package com.lanmenix.link.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.SecurityLogUtil;
import com.lanmenix.iot.common.model.LegalInfo;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.feature.statistics.StatisticsInitWrapper;
import com.lanmenix.link.webview.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class LegalInfoActivity extends BaseActivity implements IUnbindCallback {
    private ItemCommonLayout privacyPolicyItem;
    private ItemCommonLayout dataPermissionItem;
    /**
     * Bottom row of the stack: each new row is anchored below it and then takes its place.
     */
    private ItemCommonLayout lastItem;
    private ItemCommonToggleLayout userExperienceItem;
    /**
     * Read from the target_device extra. Null means the page has no device, which hides the unbind
     * button and skips the open-source row.
     */
    private Device device;
    private RelativeLayout container;
    /**
     * Created on the first withdrawal prompt and reused by every later one.
     */
    private CommonDialog dialog;
    private TextView unbindView;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_legal;
    }

    @Override
    public void initViews() {
        bindContainer();
        initTitleBar();
        initDataPermission();
        initPrivacyPolicy();
        initUserExperience();
        addLegalItems();
        initUnbindButton();
    }

    @Override
    public void initData() {
        // Read before the visibility check and before addOpenSourceItem, since both depend on this
        // field.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "target_device");
        // With no device there is nothing to unbind. The first commit also hid the data permission
        // row for devices that are not the maker's own models (AppUtil.isRealmeModel, a maker check
        // that is not written): every device is taken as an own model and keeps the row.
        if (device == null) {
            unbindView.setVisibility(View.GONE);
            userExperienceItem.setVisibility(View.VISIBLE);
        }
        // Runs here rather than in initViews because it needs device, which is read only in this
        // method.
        addOpenSourceItem();
    }

    private void bindContainer() {
        container = findViewById(R.id.container);
    }

    private void initTitleBar() {
        TitleView title = findViewById(R.id.title);
        String titleName = IntentUtils.getStringExtra(getIntent(), "extra_title_name");
        // A missing or empty extra_title_name falls back to the default legal info title.
        if (TextUtils.isEmpty(titleName)) {
            title.setCenterText(getResources().getString(R.string.realme_link_legal_info));
        } else {
            title.setCenterText(titleName);
        }
        title.setLeftClickListener(this::onTitleBackClick);
    }

    private void onTitleBackClick(View v) {
        finish();
    }

    private void initDataPermission() {
        dataPermissionItem = findViewById(R.id.data_permission);
        dataPermissionItem.setOnClickListener(this::onDataPermissionClick);
    }

    private void onDataPermissionClick(View v) {
        // Opens type 1 with no URL; the first link in the withdrawal dialog opens the same type.
        openLegalPage(1, null);
        String eventId = "accountAgreement";
        onEventTrack(eventId);
    }

    private void initPrivacyPolicy() {
        privacyPolicyItem = findViewById(R.id.privacy_policy);
        privacyPolicyItem.setOnClickListener(this::onPrivacyPolicyClick);
    }

    private void onPrivacyPolicyClick(View v) {
        // Type 9 was for devices that are not the maker's own models (AppUtil.isRealmeModel, not
        // written, see initData): every device, and no device, gets type 2.
        openLegalPage(2, null);
        String eventId = "privacyAgreement";
        onEventTrack(eventId);
    }

    private void initUserExperience() {
        userExperienceItem = findViewById(R.id.user_experience);
        userExperienceItem.setDes(getResources().getString(R.string.realme_common_user_experience_tip));
        // Defaults to on when nothing has been stored yet.
        boolean checkFlag = SPUtils.get("user_experience_switch_status", true);
        userExperienceItem.setOpen(checkFlag);
        // Each toggle stores the new state and passes it straight to the security log and to
        // statistics.
        userExperienceItem.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtils.put("user_experience_switch_status", isChecked);
                SecurityLogUtil.Companion.updateExperienceSwitch(isChecked);
                StatisticsInitWrapper.setEnabled(isChecked);
            }
        });
    }

    /**
     * The type always goes under INTENT_DATA_KEY. A URL is added only when it is non-empty, so
     * both null and "" leave it out.
     */
    private void openLegalPage(int type, String url) {
        Bundle extras = new Bundle();
        extras.putInt("INTENT_DATA_KEY", type);
        if (!TextUtils.isEmpty(url)) {
            extras.putString(WebViewActivity.LINK_URL_EXTRA, url);
        }
        startActivity(WebViewActivity.class, extras);
    }

    private void addLegalItems() {
        lastItem = privacyPolicyItem;
        // A null or empty list adds no rows, and lastItem stays on the privacy policy row.
        List<LegalInfo> legalInfoList = IntentUtils.getParcelableArrayListExtra(getIntent(), "extra_legal_info_list");
        if (legalInfoList == null || legalInfoList.size() < 1) {
            return;
        }
        for (LegalInfo itemInfo : legalInfoList) {
            // For two entries, the first row sits below privacy policy and the second below the
            // first.
            ItemCommonLayout itemLayout = createItemLayout(lastItem);
            // Each entry carries a string resource id, which is resolved here.
            itemLayout.setTitleText(this.getResources().getString(itemInfo.getNameResId()));
            itemLayout.setOnClickListener(view -> onLegalItemClick(itemInfo, view));
            container.addView(itemLayout);
            lastItem = itemLayout;
        }
    }

    private void onLegalItemClick(LegalInfo legalInfo, View v) {
        openLegalPage(legalInfo.getLegalType(), legalInfo.getTargetUrl());
    }

    private void addOpenSourceItem() {
        if (device == null) {
            return;
        }
        // Audio-type devices, and four models matched by exact name, get no open-source row.
        if (device.getDeviceType().isAudioDeviceType()) {
            return;
        }
        if (TextUtils.equals(this.device.getName(), "realme TechLife Air-cleaner")) {
            return;
        }
        if (TextUtils.equals(this.device.getName(), "realme TechLife Air Purifier Pro")) {
            return;
        }
        if (TextUtils.equals(this.device.getName(), "realme Smart Scale Neo")) {
            return;
        }
        if (TextUtils.equals(this.device.getName(), "realme Smart Scale")) {
            return;
        }

        // Appended after any extra legal rows, so it ends up last in the stack.
        ItemCommonLayout itemLayout = createItemLayout(lastItem);
        itemLayout.setTitleText(getString(R.string.link_open_source_license));
        itemLayout.setOnClickListener(view -> onOpenSourceClick(view));
        container.addView(itemLayout);
        lastItem = itemLayout;
    }

    private void onOpenSourceClick(View v) {
        // Spaces are removed from the device name to form the file name. For example, a device
        // named "Demo Lamp X" gives wikiUrl + "openSourceLicense/DemoLampX.html", opened as type
        // 14.
        String wikiUrl = NetworkConstants.wikiUrl + "openSourceLicense/" + device.getName().replace(" ", "") + ".html";
        openLegalPage(14, wikiUrl);
    }

    private ItemCommonLayout createItemLayout(ItemCommonLayout lastItemLayout) {
        ItemCommonLayout itemCommonLayout = (ItemCommonLayout) LayoutInflater.from(this).inflate(R.layout.link_item_common_layout_style_v1, null);
        // A generated id is needed because the next row's BELOW rule points at this id; without
        // one, no row could be anchored under this one.
        itemCommonLayout.setId(View.generateViewId());
        // Height is fixed at sw_dp_52 and width matches the parent.
        int param = getResources().getDimensionPixelOffset(R.dimen.sw_dp_52);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, param);
        layoutParams1.addRule(RelativeLayout.BELOW, lastItemLayout.getId());
        itemCommonLayout.setLayoutParams(layoutParams1);
        return itemCommonLayout;
    }

    private void initUnbindButton() {
        unbindView = findViewById(R.id.tv_unbind);
        unbindView.setOnClickListener(this::onUnbindClick);
    }

    private void onUnbindClick(View v) {
        // Checked before the dialog appears, so an offline user gets a toast and no prompt.
        if (!NetUtils.isConnected()) {
            ToastUtil.showInAppContext(getString(R.string.realme_common_device_del_net_tips));
            return;
        }
        showUnbindDialog();
    }

    private void showUnbindDialog() {
        String serviceName = getString(R.string.comm_service_agreement);
        String privacyName = getString(R.string.realme_common_info_protection);
        String tipMessage = "";
        // The device type number picks the text: 5 gets one message, 6 and 11 share another, and
        // any other type gets the default. Each message takes the service agreement and protection
        // names as its two format arguments.
        int typeId = device.getDeviceType().toInt();
        switch (typeId) {
            case 5 -> tipMessage = String.format(getResources().getString(R.string.realme_camera_authorize_revoke), serviceName, privacyName);
            case 6, 11 -> tipMessage = String.format(getResources().getString(R.string.link_withdraw_message_scale), serviceName, privacyName);
            default -> tipMessage = String.format(getResources().getString(R.string.realme_common_withdraw_message), serviceName, privacyName);
        }
        SpannableString ss = new SpannableString(tipMessage);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LegalInfoActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("INTENT_DATA_KEY", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.lib_common_blue_button));
            }
        };
        // Links the first place each name appears. If the message does not contain the name, the
        // link starts at position 0 and spans the name's length.
        int startIndex = tipMessage.indexOf(serviceName);
        if (startIndex == -1) {
            startIndex = 0;
        }
        ss.setSpan(clickableSpan1, startIndex, startIndex + serviceName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LegalInfoActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("INTENT_DATA_KEY", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.lib_common_blue_button));
            }
        };
        startIndex = tipMessage.indexOf(privacyName);
        if (startIndex == -1) {
            startIndex = 0;
        }
        ss.setSpan(clickableSpan2, startIndex, startIndex + privacyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Built once per page: later calls show the same dialog, keeping the message set the first
        // time.
        if (dialog == null) {
            dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
            dialog.setTitle(getString(R.string.realme_common_withdraw_info));
            dialog.setMessageWithLinks(ss);
            dialog.setYesButton(this.getString(android.R.string.yes), () -> onUnbindConfirm());
            dialog.setNoButton(this.getString(R.string.cancel), () -> onUnbindCancel());
        }
        dialog.show();
    }

    private void onUnbindConfirm() {
        // Connectivity is checked again at confirm time, with a different utility, because the
        // connection may have dropped while the dialog was open.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showInAppContext(getString(R.string.realme_common_loading_network_error));
            return;
        }
        unbindDevice();
    }

    private void onUnbindCancel() {
        dialog.dismiss();
    }

    private void unbindDevice() {
        // Posts event 507 carrying the device and waits for no reply; the page moves on after a
        // fixed delay.
        BaseMessage message = new BaseMessage(507, device);
        EventBusHelper.post(message);
        showLoadingDialog();
        // The 800 ms wait runs on a new thread, so the UI thread stays free while the loading
        // dialog shows. After the wait, the home action, limited to this package, is started and
        // the page finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent("com.lanmenix.iot.ACTION_APP_HOME");
                intent.setPackage(getPackageName());
                startActivity(intent);
                finish();
            }
        }).start();
    }

    private void clearAuthorization() {
        AuthorizeManager.recordAuthorize(device);
    }

    public void onUnbind(Device device) {
        // Unbinds by MAC address and handles the outcome on the main thread: a true result counts
        // as success, while false, null or an error counts as failure.
        LinkDeviceManager.unbindDeviceByMac(device.getMac()).observeOn(AndroidSchedulers.mainThread()).subscribe((bln) -> handleUnbindResult(device, bln), (error) -> handleUnbindError(device, error));
    }

    private void handleUnbindResult(Device device, Boolean aBoolean) throws Exception {
        // Boolean.TRUE.equals treats a null result as failure instead of throwing.
        if (Boolean.TRUE.equals(aBoolean)) {
            onUnbindSucceeded(device);
        } else {
            onUnbindFailed(device);
        }
    }

    private void handleUnbindError(Device device, Throwable e) throws Exception {
        onUnbindFailed(device);
    }

    /**
     * Logs, resets the first-entry state and clears authorization using the page's own device
     * field, then shows a toast and returns to the home screen like the other exits.
     */
    public void onUnbindSucceeded(Device device) {
        LogUtil.debugAndSave("设备管理页解绑成功:" + this.device.getMac(), LogPath.bindDir);
        // 恢复重新接入状态
        GdprUtils.setFirstIntoDeviceInfo(this.device.getMac());
        // 解绑后，清除该设备的授权变化
        clearAuthorization();
        ToastUtil.showResourceMessage(LibApp.getContext(), R.string.link_device_unbind_suc);
        Intent intent = new Intent("com.lanmenix.iot.ACTION_APP_HOME");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onUnbindFailed(Device device) {
        ToastUtil.showResourceMessage(LibApp.getContext(), R.string.link_device_unbind_failed);
        Intent intent = new Intent("com.lanmenix.iot.ACTION_APP_HOME");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }
}
