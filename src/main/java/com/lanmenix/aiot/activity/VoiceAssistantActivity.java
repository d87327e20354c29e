/*
 * Shows whether the account has linked Alexa and Google Assistant, and starts or manages each link
 * when its row is tapped. initViews wires the two rows and calls loadAuthorities, which fetches
 * the authority list through an IThirdApiManager obtained for a locally built smart-outlet Device;
 * onAuthoritiesLoaded then sets both status labels. Tapping an unlinked platform runs an
 * authorization stream whose success sets isBindVoiceSkill, so the next onStart reloads the list.
 * Tapping a linked platform calls applyAuthority with request code 11, and a RESULT_OK reply for
 * that code reloads the list. The flag is kept across recreation through the saved instance state.
 */
package com.lanmenix.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.R;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.IThirdApiManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.voice.RlAuthorityBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;

import java.util.List;

public class VoiceAssistantActivity extends BaseActivity {
    /**
     * Passed to applyAuthority; onActivityResult reloads only when this code comes back together
     * with RESULT_OK.
     */
    private final int bindRequestCode = 11;
    /**
     * Matched case-sensitively with TextUtils.equals against each bean's platformName, so the
     * server name must match exactly or the platform reads as unbound.
     */
    private final String alexaPlatformName = "Alexa";
    private final String googlePlatformName = "Google Assistant";

    private TextView alexaStatusView;
    private TextView googleStatusView;
    /**
     * Set by onAuthoritiesLoaded and null when the list has no matching entry; its isBind decides
     * whether a tap manages the link or starts authorization.
     */
    private RlAuthorityBean alexaAuthority;
    private RlAuthorityBean googleAuthority;

    private final String bindStateKey = "isBindVoiceSkill";
    /**
     * True from a successful bind until the next list load clears it; while true, onStart reloads
     * the list.
     */
    private boolean isBindVoiceSkill = false;

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_voice_assistant;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bundle is null on first launch, so the flag stays false.
        if (bundle != null) {
            isBindVoiceSkill = bundle.getBoolean(bindStateKey, false);
        }
    }

    @Override
    public void initViews() {
        setupTitleBar();

        alexaStatusView = findViewById(R.id.tv_alexa_status);
        findViewById(R.id.ll_alexa).setOnClickListener(v -> onAlexaClick(v));

        googleStatusView = findViewById(R.id.tv_google_status);
        findViewById(R.id.ll_google).setOnClickListener(v -> onGoogleClick(v));

        loadAuthorities();
    }

    @Override
    public void initData() {

    }

    private void onAlexaClick(View view) {
        IThirdApiManager thirdApiManager = createThirdApiManager();
        if (thirdApiManager == null) {
            return;
        }
        // A null bean counts as unbound and goes through authorization.
        if (alexaAuthority != null && alexaAuthority.isBind()) {
            thirdApiManager.applyAuthority(mActivity, alexaAuthority, bindRequestCode);
        } else {
            showLoadingDialog();
            // Work runs off the main thread and results arrive on it; autoDispose stops delivery
            // once the lifecycle owner ends.
            thirdApiManager.verifyAuthorization(mActivity)
                    .as(ObservableUtils.ioToMainConverter())
                    .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                    .subscribe(
                            this::onAlexaBound,
                            this::onAlexaBindError
                    );
        }
    }

    private void onAlexaBound(Boolean bind) throws Exception {
        // The status label is not updated here; the refresh comes from onStart while this flag is
        // true.
        isBindVoiceSkill = true;
        dismissLoadingDialog();
        LogUtil.saveVerbose("bind alexa succ");
    }

    private void onAlexaBindError(Throwable throwable) throws Exception {
        showToast(com.lanmenix.iot.common.R.string.realme_common_net_error);
        dismissLoadingDialog();
        throwable.printStackTrace();
    }

    private void onGoogleClick(View view) {
        IThirdApiManager thirdApiManager = createThirdApiManager();
        if (thirdApiManager == null) {
            return;
        }
        if (googleAuthority != null && googleAuthority.isBind()) {
            thirdApiManager.applyAuthority(mActivity, googleAuthority, bindRequestCode);
        } else {
            showLoadingDialog();
            // Google uses requestAuthorization where Alexa uses verifyAuthorization; the rest of
            // the flow is the same.
            thirdApiManager.requestAuthorization(mActivity)
                    .as(ObservableUtils.ioToMainConverter())
                    .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                    .subscribe(
                            this::onGoogleBound,
                            this::onGoogleBindError
                    );
        }
    }

    private void onGoogleBound(Boolean bind) throws Exception {
        isBindVoiceSkill = true;
        dismissLoadingDialog();
        LogUtil.saveVerbose("bind google succ");
    }

    private void onGoogleBindError(Throwable throwable) throws Exception {
        showToast(com.lanmenix.iot.common.R.string.realme_common_net_error);
        dismissLoadingDialog();
        throwable.printStackTrace();
    }

    private void setupTitleBar() {
        setTitle(com.lanmenix.iot.common.R.string.realme_common_voice_service);
        commonTitleBarHelper.setLeftClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the network call unless a bind succeeded since the last load.
        if (isBindVoiceSkill) {
            loadAuthorities();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (bindRequestCode == requestCode) {
                loadAuthorities();
            }
        }
    }

    private IThirdApiManager createThirdApiManager() {
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager == null) {
            return null;
        }
        // Built only to pick a manager from the common manager; it carries just a type and a name.
        Device avdDevice = new Device();
        avdDevice.setDeviceType(DeviceType.SMART_OUTLET);
        avdDevice.setName("realme Smart Plug");

        return commonManager.getThirdApiManager(avdDevice);
    }

    private void loadAuthorities() {
        IThirdApiManager thirdApiManager = createThirdApiManager();
        if (thirdApiManager == null) {
            return;
        }
        showLoadingDialog();
        thirdApiManager.getAuthorityList()
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(
                        this::onAuthoritiesLoaded,
                        this::onLoadError
                );
    }

    private void onAuthoritiesLoaded(List<RlAuthorityBean> list) throws Exception {
        dismissLoadingDialog();
        // Cleared first so a platform absent from the list reads as unbound; with duplicate
        // entries for one platform, the later one wins.
        alexaAuthority = null;
        googleAuthority = null;
        boolean alexaBind = false;
        boolean googleBind = false;
        for (RlAuthorityBean bean : list) {
            if (TextUtils.equals(bean.platformName, alexaPlatformName)) {
                alexaAuthority = bean;
                alexaBind = bean.isBind();
            }
            if (TextUtils.equals(bean.platformName, googlePlatformName)) {
                googleAuthority = bean;
                googleBind = bean.isBind();
            }
        }
        alexaStatusView.setText(alexaBind ? R.string.aiot_voice_bind : R.string.aiot_voice_unbind);
        googleStatusView.setText(googleBind ? R.string.aiot_voice_bind : R.string.aiot_voice_unbind);
        // Cleared so later onStart calls do not reload again until another bind succeeds.
        isBindVoiceSkill = false;
    }

    private void onLoadError(Throwable throwable) throws Exception {
        showToast(com.lanmenix.iot.common.R.string.realme_common_net_error);
        dismissLoadingDialog();
        throwable.printStackTrace();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(bindStateKey, isBindVoiceSkill);
    }
}
