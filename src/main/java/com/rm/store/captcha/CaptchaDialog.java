/*
 * Shows a captcha inside a dialog and reports the result through two string listeners. The
 * constructor builds the content view straight away, which configures the captcha view and starts
 * loading it. A success event passes the returned "token" to the success listener and closes the
 * dialog. The cancel button passes an empty string to the cancel listener and closes the dialog.
 * Every close goes through cancel(), which also destroys the captcha view.
 */
package com.rm.store.captcha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.dx.mobile.captcha.DXCaptchaEvent;
import com.dx.mobile.captcha.DXCaptchaListener;
import com.dx.mobile.captcha.DXCaptchaView;
import com.rm.base.app.helper.EnvHelper;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreEnvHelper;

import java.util.HashMap;
import java.util.Map;

public class CaptchaDialog extends CommonBaseDialog {

    private DXCaptchaView captchaView;

    private CommonSingleListener<String> cancelListener;

    private CommonSingleListener<String> successListener;

    public CaptchaDialog(Context context) {
        super(context);
        setContentView(initView());
    }

    @Override
    public View initView() {
        // Inflated without a parent, so the layout is attached only by the setContentView call in
        // the constructor.
        View view = LayoutInflater.from(getOwnerActivity()).inflate(R.layout.store_dialog_captcha, null, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(v));
        captchaView = view.findViewById(R.id.view_captcha);
        initCaptcha(captchaView);
        // The listener fields are read only when an event arrives, so setListeners can still be
        // called after construction. If no success listener is set, the token is dropped but the
        // dialog still closes.
        captchaView.startToLoad(new DXCaptchaListener() {
            @Override
            public void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> params) {
                // Only the success event is handled; any other event leaves the dialog open and
                // calls no listener.
                switch (event) {
                    case DXCAPTCHA_SUCCESS:
                        String value = params.get("token");
                        if (successListener != null) {
                            successListener.change(value);
                        }
                        cancel();
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Cancellation is reported as an empty string before the dialog closes; the success path never
     * calls this listener.
     */
    private void onCancelClick(View v) {
        if (cancelListener != null) {
            cancelListener.change("");
        }
        cancel();
    }

    /**
     * The test environment picks the test app id. The language is "cn" for the China region and
     * "en" otherwise. Every script and key URL is built on one base from RmStoreEnvHelper: a base
     * B gives captchaJS B + "/dx-captcha/index.js" and keyURL B + "/udid/m1". customLanguage is
     * passed as an empty map.
     */
    private void initCaptcha(DXCaptchaView captchaView) {
        if (captchaView == null) {
            return;
        }
        // 初始化appId配置
        captchaView.init(EnvHelper.get().isTest() ? "YOUR_CAPTCHA_APP_ID_TEST" : "YOUR_CAPTCHA_APP_ID");
        //初始化验证选项
        HashMap<String, Object> parameters = new HashMap<>();
        HashMap<String, Object> style = new HashMap<>();
        style.put("bgColor", "#ffffff");
        HashMap<String, Object> customLanguage = new HashMap<>();
        parameters.put("customStyle", style);
        parameters.put("customLanguage", customLanguage);
        parameters.put("language", RegionHelper.get().isChina() ? "cn" : "en");
        String apiUrl = RmStoreEnvHelper.getInstance().getCaptchaUrl();
        parameters.put("apiServer", apiUrl);
        parameters.put("ua_js", apiUrl + "/dx-captcha/libs/greenseer.js");
        parameters.put("captchaJS", apiUrl + "/dx-captcha/index.js");
        parameters.put("keyURL", apiUrl + "/udid/m1");
        parameters.put("constID_js", apiUrl + "/dx-captcha/libs/const-id.js");
        parameters.put("isSaaS", false);
        captchaView.initConfig(parameters);
    }

    /**
     * Overridden so that any close, whether by cancel button or success, also destroys the captcha
     * view after the dialog itself is cancelled.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (captchaView != null) {
            captchaView.destroy();
        }
    }

    public void setListeners(CommonSingleListener<String> cancelListener, CommonSingleListener<String> successListener) {
        this.cancelListener = cancelListener;
        this.successListener = successListener;
    }
}
