/*
 * Drives a verification-code screen: it formats the phone number for display, asks the data source
 * to send a code, runs a 60-second countdown after a successful send, checks the typed code's
 * length and submits it for checking. Every public entry except formatPhone returns early when
 * view is null, and each network callback checks again because the reply can arrive after the view
 * is gone. The single countDownTimer is shared: it is created once, restarted on each send,
 * cancelled when verification succeeds and released in onDestroy.
 */
package com.rm.store.buy.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.CodeContract;
import com.rm.store.buy.model.data.CodeDaraSource;

public class CodePresent extends CodeContract.Present {

    private CountDownTimer countDownTimer;

    public CodePresent(CodeContract.View view) {
        super(view);
    }

    /**
     * Adds "+" if missing, then puts one space after the first three characters and copies the
     * rest in four-character slices with no separator between them, the last slice possibly
     * shorter. For example, "911234567890" becomes "+911234567890" and then "+91 1234567890".
     * Three characters or fewer, counting the added "+", come back with no space.
     */
    public String formatPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        if (!phoneNum.startsWith("+")) {
            phoneNum = "+" + phoneNum;
        }
        if (phoneNum.length() <= 3) {
            return phoneNum;
        }
        StringBuilder sb = new StringBuilder();
        // 前3个字符后加空格，之后每4个字符一组
        sb.append(phoneNum, 0, 3);
        sb.append(" ");
        for (int i = 3; i < phoneNum.length(); i = i + 4) {
            if (i + 4 > phoneNum.length()) {
                sb.append(phoneNum, i, phoneNum.length());
            } else {
                sb.append(phoneNum, i, i + 4);
            }
        }
        return sb.toString();
    }

    @Override
    protected void init() {
        super.init();
        dataSource = new CodeDaraSource();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Cancelling stops further onTick and onFinish calls into the view once the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void sendCode(String orderNo, String phoneNumber) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(phoneNumber)) {
            view.showError("unknown error ");
            return;
        }
        view.showSendingState();
        dataSource.sendVerifyCode(orderNo, phoneNumber, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                view.hideSendingState();
                startCountDown();
            }

            @Override
            public void onFailMessage(String failMsg) {
                if (view == null) {
                    return;
                }
                view.showError(failMsg);
                // A failed send makes the same showResult(true, "") call as the countdown's
                // onFinish.
                view.showResult(true, "");
            }
        });
    }

    public void startCountDown() {
        // The timer is built once and reused; an existing one is cancelled first, so a resend
        // starts a fresh 60-second run instead of running two timers. onTick shows whole seconds,
        // truncated, so 59500 ms shows "59".
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    view.showResult(false, String.valueOf(seconds));
                }

                @Override
                public void onFinish() {
                    view.showResult(true, "");
                }
            };
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    public void validateCodeLength(String code) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.setVerifyEnabled(false);
            return;
        }
        // Spaces anywhere are removed before counting, so "12 34 56" counts as "123456"; any other
        // length, including all-space input, keeps verification disabled.
        code = code.trim().replace(" ", "");
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            view.setVerifyEnabled(false);
            return;
        }
        view.setVerifyEnabled(true);
    }

    public void verifyCode(String orderNo, String code) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(code)) {
            view.showError("unknown error ");
            return;
        }
        // The same six-character rule as validateCodeLength is checked again here, and the cleaned
        // code is what gets sent.
        code = code.trim().replace(" ", "");
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            view.showError("unknown error ");
            return;
        }
        dataSource.checkVerifyCode(orderNo, code, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                String msg = "";
                // The text comes from the codPayResultMsg key of the JSON payload; with no payload
                // it is "". The timer is only cancelled, not nulled, so a later startCountDown
                // restarts the same instance.
                if (!TextUtils.isEmpty(data.getStringData())) {
                    JSONObject jsonObject = JSONObject.parseObject(data.getStringData());
                    msg = jsonObject.getString("codPayResultMsg");
                }
                view.showButtonText(msg);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onFailMessage(String failMsg) {
                if (view == null) {
                    return;
                }
                view.showError(failMsg);
            }
        });
    }
}
