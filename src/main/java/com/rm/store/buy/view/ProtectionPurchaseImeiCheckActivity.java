/*
 * Lets the user type a device IMEI, passes it through a captcha, and opens the protection product
 * choice screen with the result. initData registers a ProtectionPurchaseImeiCheckPresent as a
 * lifecycle observer, and the present field is filled only through setPresenter. Pressing confirm
 * opens a CaptchaDialog, and its token callback shows the loading overlay and passes the trimmed
 * IMEI and token to present.checkImei. The Contract view callbacks then hide the overlay, toast
 * errors, or forward a non-null product entity to ProtectionPurchaseChoiceActivity.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ProtectionPurchaseImeiCheckContract;
import com.rm.store.buy.model.entity.ProtectionPurchaseProductEntity;
import com.rm.store.buy.model.entity.SkuProtectionGroupEntity;
import com.rm.store.buy.present.ProtectionPurchaseImeiCheckPresent;
import com.rm.store.captcha.CaptchaDialog;

@RsPage(path = "protection_purchase_imei_check")
public class ProtectionPurchaseImeiCheckActivity extends StoreBaseActivity implements ProtectionPurchaseImeiCheckContract.View {

    private EditText imeiEdit;
    private LoadBaseView loadView;
    private ProtectionPurchaseImeiCheckPresent present;
    /**
     * Kept only so onDestroy can cancel a dialog that is still open; the dialog's first callback
     * clears it.
     */
    private CaptchaDialog captchaDialog;

    /**
     * 跳转到当前页面
     *
     * @param activity Activity
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ProtectionPurchaseImeiCheckActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_protection_purchase_imei_check);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        this.present = (ProtectionPurchaseImeiCheckPresent) presenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new ProtectionPurchaseImeiCheckPresent(this));
    }

    @Override
    public void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        CommonBackBar commonBackBar = findViewById(R.id.view_bar);
        commonBackBar.refreshViewWithImmersive();
        commonBackBar.setOnBackListener(this::onMustUpdateConfirm);
        imeiEdit = findViewById(R.id.et_imei_code);
        TextView confirmView = findViewById(R.id.tv_confirm);
        ImageView clearView = findViewById(R.id.iv_imei_clear);
        clearView.setOnClickListener(this::onAppStoreBackClick);
        imeiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Starting at 0 treats a null Editable as empty text.
                int imeiTextLength = 0;
                if (editable != null) {
                    imeiTextLength = editable.length();
                }
                // Fifteen characters is the threshold. At 14 the button keeps the unclick
                // background and white text and takes no clicks; at 15 or more it gets the lv2
                // background and black text and becomes clickable. Longer input is not capped
                // here.
                confirmView.setBackgroundResource(imeiTextLength < 15 ? R.drawable.rmbase_common_btn_unclick_large : R.drawable.rmbase_common_btn_lv2_large);
                confirmView.setTextColor(imeiTextLength < 15 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
                confirmView.setClickable(imeiTextLength >= 15);
                // The clear icon shows from the first character and hides when the field is empty.
                clearView.setVisibility(imeiTextLength > 0 ? View.VISIBLE : View.GONE);
            }
        });
        confirmView.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                showAppStoreBack();
            }
        });
        // View.setOnClickListener makes a view clickable, so clickability is reset afterwards from
        // the current text length. With an empty field, confirm stays disabled until 15 characters
        // are typed.
        confirmView.setClickable(imeiEdit.length() >= 15);
        loadView = findViewById(R.id.view_base);
        loadView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void onMustUpdateConfirm(View view) {
        finish();
    }

    private void onAppStoreBackClick(View view) {
        // setText fires afterTextChanged, which hides this icon and disables confirm again.
        imeiEdit.setText("");
    }

    private void showAppStoreBack() {
        // A new dialog is built on each confirm. The first callback drops this reference, and the
        // second, given a token, runs submitCheck.
        captchaDialog = new CaptchaDialog(this);
        captchaDialog.setListeners(this::clearCaptchaDialog, this::submitCheck);
        captchaDialog.show();
    }

    private void clearCaptchaDialog(String captcha) {
        captchaDialog = null;
    }

    private void submitCheck(String token) {
        // Shows the loading overlay while the check runs.
        finishRefresh();
        // Surrounding spaces are trimmed before sending, but the length gate in afterTextChanged
        // counts them.
        present.checkImei(imeiEdit.getText().toString().trim(), token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still held at teardown is cancelled and the reference is released.
        if (captchaDialog != null) {
            captchaDialog.cancel();
            captchaDialog = null;
        }

    }

    @Override
    public void finishRefresh() {
        // Only this callback shows the overlay, in LOADING state; showError, showLoading and
        // hideLoading all reset it to SUCCESS and hide it.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }


    @Override
    public void showData(SkuProtectionGroupEntity groupEntity) {

    }

    @Override
    public void showProtectionProduct(ProtectionPurchaseProductEntity entity) {
        // A null entity leaves the user on this screen with nothing opened.
        if (entity == null)
            return;
        ProtectionPurchaseChoiceActivity.start(this, entity);
    }
}
