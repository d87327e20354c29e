/*
 * Shows the account management page with entries for account security and data management, and
 * uses a remote config to decide whether the security entry is visible. initData looks up the
 * views, wires the click handlers and sets up the title bar, then starts the config request. The
 * request result changes the visibility of the same entry that opens the external security page.
 */
package com.lanmenix.link.settings.syssettings.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanmenix.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.api.container.ContainerApiHelper;
import com.lanmenix.link.bean.ConfigBean;

import java.util.List;

public class AccountManagerActivity extends BaseActivity {
    private TitleView titleView;
    private String securityUrl = "https://account.example/static/userdata_index.html";

    @Override
    public void initData() {
        titleView = findViewById(R.id.title);

        findViewById(R.id.il_account_security).setOnClickListener(this::openAccountSecurity);
        findViewById(R.id.il_data_manage).setOnClickListener(this::openDataManage);

        initTitle();

        loadAccountDeleteConfig();
    }

    /**
     * Hands the fixed security address to whatever app handles a generic VIEW intent, such as a
     * browser, so the page does not open inside this app.
     */
    private void openAccountSecurity(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(securityUrl));

        startActivity(intent);
    }

    private void openDataManage(View v) {
        startActivity(DataManagerActivity.class);
    }

    /**
     * The "account_delete" config arrives as a JSON array of key/value items, and only the item
     * with key "account_delete_show" matters. A value of "1" shows the security entry and any
     * other value hides it. If no such item is present, the entry keeps its layout visibility. A
     * failed request leaves the page unchanged.
     */
    private void loadAccountDeleteConfig() {
        ContainerApiHelper.fetchCommonConfig("account_delete")
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        handleConfig(response);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) { }

                    public void handleConfig(String data) {
                        LogUtil.debugCallerAndSave("getAccountSecurityConfig--result--" + data, LogPath.LOG_DIR);
                        List<ConfigBean> config = GsonUtil.jsonToList(data, ConfigBean.class);
                        // A reply that cannot be parsed into a list stops here without touching
                        // visibility.
                        if (config == null) {
                            return;
                        }

                        for (ConfigBean item: config) {
                            if ("account_delete_show".equalsIgnoreCase(item.getKey())) {
                                if ("1".equalsIgnoreCase(item.getValue())) {
                                    findViewById(R.id.il_account_security).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.il_account_security).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    /************************************* title part *****************************************/
    private void initTitle() {
        titleView.setCenterText(getString(R.string.link_account_manage));
        titleView.setLeftClickListener(this::closePage);
    }

    private void closePage(View v) {
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_account_manager;
    }
}
