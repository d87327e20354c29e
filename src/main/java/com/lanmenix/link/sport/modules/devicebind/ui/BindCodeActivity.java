/*
 * Drives the verification-code step of binding a band over Bluetooth through BindDevicePersenter.
 * The user types a four-digit code, which is sent as digits to the connected device, and the
 * presenter reports back through the IBindDeviceView callbacks. The "not received" link and the
 * retry dialog either reconnect (connectSuccess then asks for a new code) or ask the device for a
 * code directly. Failed binds are counted in numFlag. Every exit path disconnects if still
 * connected and sets one of the result codes below before finishing.
 */
package com.lanmenix.link.sport.modules.devicebind.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.devicebind.mvp.BindDevicePersenter;
import com.lanmenix.link.sport.modules.devicebind.mvp.IBindDeviceView;
import com.lanmenix.link.sport.modules.devicebind.view.VerificationAction;
import com.lanmenix.link.sport.modules.devicebind.view.VerificationCodeEditText;
import com.lanmenix.iot.common.log.LogUtil;
import com.cylalia.ble.bluetooth.device.BLEDevice;

import java.lang.reflect.Method;

public class BindCodeActivity extends BaseMvpActivity<BindDevicePersenter, IBindDeviceView> implements IBindDeviceView {

    VerificationCodeEditText verificationEt;
    TitleView titleView;
    public static final String ERROR_MSG = "errorMsg";
    /**
     * {@link #setResult(int)} 使用value
     */
    public static final int RESULT_SUCCESS = 100;
    /**
     * RESULT_FAILED covers the back button, title back, connection failure and too many wrong
     * codes; RESULCODE_FAILED only comes from getCodeFailed once the failure limit is reached.
     */
    public static final int RESULT_FAILED = 101;
    public static final int RESULCODE_FAILED = 102;
    private String resCode = "";
    /**
     * Number of failed bind attempts that showed the retry dialog; bindFailed and getCodeFailed
     * compare it against 5.
     */
    private int numFlag = 0;
    private String deviceAddr;;

    @Override
    public int setContent() {
        return R.layout.sp_activity_bind_code;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        verificationEt = findViewById(R.id.verification_et);
        titleView = findViewById(R.id.tv_cool_bind_title);
        // Address used to reconnect when the connection is lost; it is null if the caller passed
        // no deviceAddr extra.
        deviceAddr = getIntent().getStringExtra("deviceAddr");
        if (this.getWindow().getAttributes().softInputMode != 0) {
            //显示软键盘
            showSoftKeyboard();
        }
    }

    @Override
    public void initEvent() {
        titleView.setLeftClickListener(view -> {
            if (mPresenter.isConnect()) {
                mPresenter.disConnect();
            }
            setResult(RESULT_FAILED);
            finish();
        });
        verificationEt.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onInputCompleted(CharSequence s) {
                resCode = s.toString();
                // Only a complete four-character entry goes on, e.g. "0427" becomes {0,4,2,7}, one
                // int per character through NumUtil.parseIntOrZero.
                if (resCode.equals("") || s.length() != 4) return;
                int[] res = new int[resCode.length()];
                String length = resCode.toString();
                for (int i =0;i<length.length();i++) {
                    res[i] = NumUtil.parseIntOrZero(String.valueOf(length.charAt(i)));
                }
                // When not connected, the code is not sent and no loading dialog appears; the user
                // has to reconnect through the not-received link.
                if (mPresenter.isConnect()) {
                    showLoadingDialog();
                    mPresenter.sendBindAndAuthCode(res);
                }
                if (BindCodeActivity.this.getWindow().getAttributes().softInputMode == 0) {
                    //隐藏软盘
                    hideSoftKeyboard();
                }
            }

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }
        });
        findViewById(R.id.tv_no_recevie).setOnClickListener(view -> {
            logClickEvent("getBleCode");
            // Reconnects first when disconnected; connectSuccess then requests the code, so both
            // branches end in getBleCode.
            if (!mPresenter.isConnect()) {
                mPresenter.connectBle(deviceAddr);
            } else {
                mPresenter.getBleCode();
            }
        });
    }

    @Override
    public void bindSuccess() {
        dismissLoadingDialog();
        postHandler(() -> {
            LogUtil.d("手环绑定成功");
            // Callers see RESULT_SUCCESS (100) only from here.
            setResult(RESULT_SUCCESS);
            finish();
        },-1);
    }

    @Override
    public void bindFailed() {
        dismissLoadingDialog();
        postHandler(() -> {
            {
                LogUtil.d("手环绑定失败");
                // Five failures are each allowed a retry: failures one to five each show the
                // dialog and raise numFlag, reaching 5, so the sixth failure lands here,
                // disconnects and returns RESULT_FAILED.
                if (numFlag >= 5) {
                    showToast(getString(R.string.input_error_more));
                    if(mPresenter.isConnect()) {
                        mPresenter.disConnect();
                    }
                    setResult(RESULT_FAILED);
                    finish();
                }  else {
                    // Clears both the field and resCode so that the next four-digit entry triggers
                    // onInputCompleted afresh.
                    verificationEt.getText().delete(0,verificationEt.getText().length());
                    resCode = "";
                    CommonDialog commonDialog = new CommonDialog(this, CommonDialog.TYPE.IMG_TEXT);
                    commonDialog.setImage(R.mipmap.ic_red_error);
                    commonDialog.setMessage(getString(R.string.input_code_error));
                    commonDialog.setYesOnclickListener(getString(R.string.again_connect), () -> {
                        LogUtil.d(" debug_log  -- " + mPresenter.isConnect());
                        if (!mPresenter.isConnect()) {
                            LogUtil.d(" debug_log 手环已经断开连接");
                            mPresenter.connectBle(deviceAddr);
                        } else {
                            LogUtil.d(" debug_log 直接发送获取验证码");
                            mPresenter.getBleCode();
                        }
                        commonDialog.dismiss();
                    });
                    commonDialog.setNoOnclickListener(null, null);
                    commonDialog.show();
                    // Incremented only after the dialog is shown, so the count reflects retries
                    // offered.
                    numFlag += 1;
                }
            }
        },-1);
    }

    @Override
    public void unBindSuccess() {

    }

    @Override
    public void unBindFailed() {

    }

    @Override
    public void connectSuccess() {
        LogUtil.d(" debug_log 手环连接成功");
        // A successful connection always goes straight on to requesting a new code, which makes
        // reconnect and resend one path.
        mPresenter.getBleCode();
    }

    @Override
    public void connectFaild() {
        LogUtil.d(" debug_log 手环连接失败");
        dismissLoadingDialog();
        showToast(getString(R.string.ble_connect_failed));
        // A failed connection ends the screen at once, whatever numFlag is.
        if (mPresenter.isConnect()) {
            mPresenter.disConnect();
        }
        setResult(RESULT_FAILED);
        finish();
    }

    @Override
    public void bleBreak() {

    }

    @Override
    public void getCodeSuccess() {
        LogUtil.d(" debug_log 获取验证码成功");
        showToast(getString(R.string.send_bind_code_success));
        if (this.getWindow().getAttributes().softInputMode != 0) {
            //显示软键盘
            showSoftKeyboard();
        }
    }

    @Override
    public void getCodeFailed(String msg) {
        LogUtil.d(" debug_log 获取验证码失败");
        showToast(getString(R.string.send_bind_code_failed));
        // Failing to get a code closes the screen only after five bind failures; before that the
        // user just sees the toast and can try again.
        if (numFlag >= 5) {
            if(mPresenter.isConnect()) {
                mPresenter.disConnect();
            }
            setResult(RESULCODE_FAILED);
            finish();
        }
    }

    @Override
    public void updateDfuError(AGException exception) {

    }

    @Override
    public void updateDfuSuccess(DownloadFileInfo fileInfo) {

    }

    @Override
    public void findOtaDevice(BLEDevice bleDevice) {

    }

    /**
     * 隐藏软盘
     */
    public void hideSoftKeyboard() {
        // 如果window上view获取焦点 && view不为空
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            // 拿到InputMethodManager
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Gets the InputMethodManager by reflectively calling its static peekInstance method instead
     * of getSystemService. If that yields null or throws, the keyboard is not shown and the
     * exception is only logged.
     */
    private void showSoftKeyboard() {
        try {
            Class cls = Class.forName("android.view.inputmethod.InputMethodManager");
            Method method = cls.getDeclaredMethod("peekInstance");
            method.setAccessible(true);
            Object object = method.invoke(null);
            if (object == null) return;
            InputMethodManager imm = (InputMethodManager) object;
            if (imm != null) {
                // Focus must be on the code field before showSoftInput, which targets that view.
                verificationEt.requestFocus();
                imm.showSoftInput(verificationEt, 0);
            }
        } catch (Exception e) {
            LogUtil.d(" debug_log 显示键盘失败");
        }

    }

    @Override
    public void onBackPressed() {
        // System back behaves like the title back button: it disconnects if needed and reports
        // RESULT_FAILED.
        if (mPresenter.isConnect()) {
            mPresenter.disConnect();
        }
        setResult(RESULT_FAILED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown in super.onDestroy.
        mPresenter.destroy();
    }
}
