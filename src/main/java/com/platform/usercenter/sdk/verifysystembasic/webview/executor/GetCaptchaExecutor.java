/*
 * Handles the "getCaptcha" JS call from a web page. It loads captcha HTML through
 * VerifySysBasicViewModel for the page's processToken, shows it in a VerifyCaptchaFragment added
 * to the host activity, and waits for that fragment to post a "verify_captcha_result" fragment
 * result. The result string is turned into a JSON reply with a numeric code, trace events are
 * uploaded, and the JS callback is answered. The instance initializer injects mFactoryProvider
 * only when VerifySystemAppInject is initialized, and executeDate checks the same flag first, so
 * the provider is only used after injection.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.sdk.verifysystembasic.GuarderBindTrace;
import com.platform.usercenter.sdk.verifysystembasic.GuarderVerificationTrace;
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent;
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver;
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsBaseExecutor;
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor;

import javax.inject.Inject;
import javax.inject.Provider;

import org.json.JSONException;
import org.json.JSONObject;

@UwsSecurityExecutor(permissionType = 3, score = 20)
@JsApi(method = "getCaptcha", product = "verify_sys")
public class GetCaptchaExecutor extends UwsBaseExecutor {
    private static final String TAG = "GetCaptchaExecutor";
    /**
     * Tag that finds an earlier captcha fragment so only the newest one stays attached.
     */
    private static final String VERIFY_CAPTCHA_FRAGMENT_TAG = "VERIFY_CAPTCHA_FRAGMENT_TAG";

    /**
     * Filled by mVerifySystemBasicComponent.inject in the initializer; stays null when the
     * injection system is not initialized.
     */
    @Inject
    Provider<ViewModelProvider.Factory> mFactoryProvider;
    VerifySystemBasicComponent mVerifySystemBasicComponent;
    /**
     * A type of "0" selects the GuarderVerificationTrace events; any other value, including
     * GUARDER_BIND, selects GuarderBindTrace.
     */
    static final String GUARDER_VERIFICATION = "0";
    static final String GUARDER_BIND = "1";

    {
        // Runs on construction, before any executeDate call, so injection is done by the time the
        // flag check in executeDate passes.
        if (VerifySystemAppInject.Companion.getMHasInit()) {
            UCLogUtil.i(TAG, "mHastInit = false");
            mVerifySystemBasicComponent = VerifySystemAppInject.Companion.getInstance().provideVerifySystemBasicComponentFactory().create();
            mVerifySystemBasicComponent.inject(this);
        }
    }

    @Override
    protected void executeDate(IUwsFragmentInterface host, JsApiObject jsParam, IJsApiCallback callback) throws IllegalArgumentException {
        // Without this check mFactoryProvider could still be null, so the call fails at once.
        if (!VerifySystemAppInject.Companion.getMHasInit()) {
            invokeFail(callback);
            return;
        }
        FragmentActivity hostActivity = host.getActivity();
        JSONObject param = jsParam.asObject();
        // optString returns an empty string for a missing key, so processToken and faceID are
        // never null.
        String processToken = param.optString("processToken");

        // The view model is scoped to the host activity, so repeated calls from the same activity
        // reuse one instance.
        VerifySysBasicViewModel viewModel = ViewModelProviders.of(hostActivity, mFactoryProvider.get()).get(VerifySysBasicViewModel.class);
        String faceID = param.optString("type");
        // The observer lives as long as hostActivity; statuses that are neither success nor error,
        // such as loading, are ignored.
        viewModel.getCaptchaHtml(processToken).observe(hostActivity, resource -> {
            if (Resource.isSuccessed(resource.status)) {
                // A success with no payload has no HTML to show, so it is reported as a failure.
                if (resource.data == null) {
                    invokeFail(callback);
                } else {
                    startCaptcha(hostActivity, resource.data, callback, faceID);
                }
            } else if (Resource.isError(resource.status)) {
                // 报错时把服务端的code和message原样返回给webview
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", resource.code);
                    result.put("message", resource.message);
                    // A server error still answers with invokeSuccess so the page gets the server
                    // code; only a JSON build error is reported through invokeFail.
                    invokeSuccess(callback, result);
                } catch (JSONException e) {
                    invokeFail(callback);
                }
            }
        });
    }

    /**
     * Removes any earlier captcha fragment and adds the new one in the same transaction, then
     * listens for its result. The fragment is added without a container view.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state.
     */
    private void startCaptcha(FragmentActivity hostActivity, GetCaptchaHtml.Result captchaResult, IJsApiCallback callback, String type) {
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        Fragment preFragment = fragmentManager.findFragmentByTag(VERIFY_CAPTCHA_FRAGMENT_TAG);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (preFragment != null) {
            ft.remove(preFragment);
        }
        String captchaHtml = captchaResult.getCaptchaHtml();
        Fragment fragment = VerifyCaptchaFragment.create(captchaHtml, type);
        ft.add(fragment, VERIFY_CAPTCHA_FRAGMENT_TAG);
        ft.commitAllowingStateLoss();
        // 验证码Fragment向宿主发送结果
        fragmentManager.setFragmentResultListener("verify_captcha_result", fragment, (requestKey, result) -> {
            // When the key is missing, "{}" is used; it parses as an empty object,
            // getBoolean("success") then throws, and the page receives invokeFail.
            String captchaCode = result.getString("verify_captcha_result", "{}");
            String scenePackage = "";
            String packageName = "";
            // Scene and package extras fall back to empty strings so the trace builders never
            // receive null.
            if (hostActivity.getIntent() != null) {
                scenePackage = hostActivity.getIntent().getStringExtra("KEY_SCENE_PARAM");
                scenePackage = TextUtils.isEmpty(scenePackage) ? "" : scenePackage;
                packageName = hostActivity.getIntent().getStringExtra("KEY_PACKAGE_PARAM");
                packageName = TextUtils.isEmpty(packageName) ? "" : packageName;
            }
            handleCaptchaResult(captchaResult, callback, type, captchaCode, scenePackage, packageName);
            // The fragment is removed once its result has been handled, so it does not stay
            // attached to the activity.
            hostActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        });
    }

    /**
     * Maps the captcha result string to a reply. "captcha_fail" gives {"code":-999}, and the
     * cancel string gives {"code":-998} plus a dialog-button trace. Any other string must be JSON
     * object text: for example, {"success":true} becomes that object with code 0, the
     * nextProcessToken from the earlier server result, and the raw string under captchaCode,
     * traced as "success". Any exception, such as invalid JSON or a missing success field, skips
     * both the result trace and the reply and goes to invokeFail.
     */
    private void handleCaptchaResult(GetCaptchaHtml.Result captchaResult, IJsApiCallback callback, String type, String captchaCode, String scenePackage, String packageName) {
        try {
            JSONObject captchaResData = null;
            String captchaTraceResult = "";
            if ("captcha_fail".equals(captchaCode)) {
                captchaResData = new JSONObject();
                captchaResData.put("code", -999);
                captchaTraceResult = captchaCode;
            } else if ("CAPTCHA_VERIFY_FAIL_REASON_CANCLE".equals(captchaCode)) {
                captchaResData = new JSONObject();
                captchaResData.put("code", -998);
                captchaTraceResult = captchaCode;
                VerifySysAutoTrace.Companion.get().upload(
                        GUARDER_VERIFICATION.equals(type) ? GuarderVerificationTrace.safetyVerifyDialogBtn(scenePackage, packageName) : GuarderBindTrace.safetyVerifyDialogBtn(scenePackage, packageName));
            } else {
                captchaResData = new JSONObject(captchaCode);
                captchaResData.put("code", 0);
                captchaResData.put("nextProcessToken", captchaResult.getNextProcessToken());
                captchaResData.put("captchaCode", captchaCode);
                // When success is false, the raw result string is traced instead of "success".
                captchaTraceResult = captchaResData.getBoolean("success") ? "success" : captchaCode;
            }
            VerifySysAutoTrace.Companion.get().upload(
                    GUARDER_VERIFICATION.equals(type) ? GuarderVerificationTrace.safetyVerifyResult(scenePackage, captchaTraceResult, packageName) : GuarderBindTrace.safetyVerifyResult(scenePackage, captchaTraceResult, packageName));
            invokeSuccess(callback, captchaResData);
        } catch (Exception e) {
            invokeFail(callback);
        }

    }

    /**
     * Fragment with no view that runs the captcha through VerifyCaptchaObserver and reports a
     * dialog-shown trace. It must be built through create(), because onCreate reads its HTML and
     * type from the arguments.
     */
    public static class VerifyCaptchaFragment extends Fragment {
        private static final String CAPTCHA_HTML = "CAPTCHA_HTML";
        private static final String CAPTCHA_TYPE = "CAPTCHA_TYPE";

        public static VerifyCaptchaFragment create(String captchaHtml, String type) {
            // Keeping the values in arguments lets a fragment recreated by the system still find
            // its HTML and type.
            Bundle args = new Bundle();
            args.putString(CAPTCHA_HTML, captchaHtml);
            args.putString(CAPTCHA_TYPE, type);
            VerifyCaptchaFragment fragment = new VerifyCaptchaFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String captchaHtml = getArguments().getString(CAPTCHA_HTML);
            String type = getArguments().getString(CAPTCHA_TYPE);
            VerifyCaptchaObserver verifyCaptchaObserver = new VerifyCaptchaObserver(this);

            // The observer is registered on the fragment lifecycle before startCaptcha is called.
            getLifecycle().addObserver(verifyCaptchaObserver);
            verifyCaptchaObserver.startCaptcha(captchaHtml);
            // The dialog trace is uploaded only when the activity has an intent, using the same
            // empty-string fallbacks as the result handler.
            if (requireActivity().getIntent() != null) {
                String scenePackage = requireActivity().getIntent().getStringExtra("KEY_SCENE_PARAM");
                scenePackage = TextUtils.isEmpty(scenePackage) ? "" : scenePackage;
                String packageName = requireActivity().getIntent().getStringExtra("KEY_PACKAGE_PARAM");
                packageName = TextUtils.isEmpty(packageName) ? "" : packageName;
                VerifySysAutoTrace.Companion.get().upload(
                        GUARDER_VERIFICATION.equals(type) ? GuarderVerificationTrace.safetyVerifyDialog(scenePackage, packageName) : GuarderBindTrace.safetyVerifyDialog(scenePackage, packageName));
            }
        }
    }
}
