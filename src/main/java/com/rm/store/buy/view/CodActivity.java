/*
 * Runs the cash-on-delivery verification screen. It is opened with an order id and a phone number
 * and lets the user request a verification code. The code is checked on every edit, verify is
 * enabled when the presenter allows it, and the code is then submitted. CodePresent drives the
 * view through callbacks: showSendingState and hideSendingState toggle a loading overlay,
 * showResult updates the countdown, setVerifyEnabled gates verification, and showButtonText opens
 * the pay result screen and closes this one. Pressing back records a cancel event and, unless the
 * screen came from order detail, opens the order list.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.CodeContract;
import com.rm.store.buy.present.CodePresent;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.user.view.MyOrderActivity;
import com.rm.store.user.view.OrderDetailActivity;

import java.util.HashMap;

/**
 * 货到付款
 *
 */
@RsPage(path = "cod")
public class CodActivity extends StoreBaseActivity implements CodeContract.View {

    private CodePresent codePresent;
    private String orderId;
    private String phoneNum;
    /**
     * True while a send is pending or the countdown runs, and blocks repeated code requests.
     */
    private boolean countingDown;
    private LoadBaseView loadView;
    private TextView verifyView;
    private TextView getCodeView;
    private EditText codeEdit;
    private TextView phoneNumText;
    private boolean fromOrderDetail;
    private String origin="";

    /**
     * Does not start the screen when the activity is null or either the order id or the phone
     * number is empty. from_order_detail is set only when the caller is an OrderDetailActivity.
     */
    public static void start(Activity activity, String orderId, String phoneNum,String origin) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        Intent intent = new Intent(activity, CodActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("origin", origin);
        if (activity instanceof OrderDetailActivity) {
            intent.putExtra("from_order_detail", true);
        }
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_cod);
    }

    @Override
    public void setPresenter(BasePresent basePresent) {
        this.codePresent = (CodePresent) basePresent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The new presenter is added as a lifecycle observer. codePresent, which initView uses, is
        // assigned only in setPresenter.
        getLifecycle().addObserver(new CodePresent(this));
        this.orderId = getIntent().getStringExtra("order_id");
        this.phoneNum = getIntent().getStringExtra("phone_num");
        this.fromOrderDetail = getIntent().getBooleanExtra("from_order_detail", false);
        origin = getIntent().getStringExtra("origin");
        // Closes the screen when either extra is missing. origin falls back to "other", so the
        // analytics events always carry a value.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(phoneNum)) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(origin)) {
            origin ="other";
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        phoneNumText = findViewById(R.id.tv_phone_num);
        phoneNumText.setText(codePresent.formatPhone(phoneNum));

        codeEdit = findViewById(R.id.edit_code);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code is revalidated on every edit. verifyView's selected state, which is set
                // through setVerifyEnabled, controls whether verify can run.
                codePresent.validateCodeLength(editable.toString());
            }
        });
        getCodeView = findViewById(R.id.tv_code_get);
        getCodeView.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // Set before sending, so taps during the request or countdown are ignored.
                // showResult clears it when the countdown ends.
                if (countingDown) {
                    return;
                }
                countingDown = true;
                codePresent.sendCode(orderId, phoneNum);
            }
        });

        verifyView = findViewById(R.id.tv_verify);
        verifyView.setSelected(false);
        verifyView.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // Submits only when verify is enabled, and the entered code is trimmed first.
                if (verifyView.isSelected()) {
                    codePresent.verifyCode(orderId, codeEdit.getText().toString().trim());
                }
            }
        });

        loadView = findViewById(R.id.view_base);
        // Uses a transparent loading backdrop, kept hidden until a send starts.
        loadView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.transparent));
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, reports result "cancel" together with the origin.
        HashMap<String, String> operationMap = RsPathManager.getInstance()
                .buildViewEvent("empty", RmStoreUser.getInstance().isLoggedIn())
                .addParam("result", "cancel")
                .addParam("origin",origin)
                .build();

        RmStoreStatisticsHelper.getInstance().onEvent("codPayResultV2", "cod", operationMap);

        // Opens the order list unless the screen was launched from order detail.
        if (!fromOrderDetail) {
            MyOrderActivity.start(this);
        }
    }

    @Override
    public void showSendingState() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String message) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    @Override
    public void hideSendingState() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showResult(boolean disable, String counting) {
        // A true value means the countdown is over, so sending is allowed again and the label is
        // restored. Otherwise the counting string is put into the seconds format, for example
        // "59".
        if (disable) {
            countingDown = false;
            getCodeView.setText(getResources().getString(R.string.store_verification_code_get));
        } else {
            countingDown = true;
            getCodeView.setText(String.format(getResources().getString(R.string.store_second_format), counting));
        }
    }

    @Override
    public void setVerifyEnabled(boolean enabled) {
        verifyView.setSelected(enabled);
    }

    @Override
    public void showButtonText(String message) {
        if (TextUtils.isEmpty(message)) {
            // The two branches differ only in the message passed on, which is empty when there is
            // none. The values 200, 1 and 0.0f are fixed, and this screen closes afterwards.
            PayResultActivity.start(this, orderId, "", 200, 1, "", 0.0f,origin);
        } else {
            PayResultActivity.start(this, orderId, "", 200, 1, message, 0.0f,origin);
        }
        finish();
    }
}
