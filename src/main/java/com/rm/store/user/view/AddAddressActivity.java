/*
 * A form screen that creates a delivery address, or edits one passed in the intent, with
 * AddAddressPresent doing validation, pin code lookup and saving. In edit mode the stored name,
 * phone and email sit in text views that the user taps to clear and retype; a field counts as
 * newly typed when its text view is GONE. Each change to a watched field re-runs checkFormValid,
 * whose result sets the save button's selected state. Saving reads the fields and calls
 * checkAndSubmitAddress for a new address or checkAndSaveAddress for an edit. addressChanged
 * drives the unsaved-changes prompt on back.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.KeyboardUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.user.contract.AddAddressContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.PinCodeAddress;
import com.rm.store.user.present.AddAddressPresent;

/**
 * 新建/修改收货地址
 *
 */
@RsPage(path = "add_address")
public class AddAddressActivity extends StoreBaseActivity implements AddAddressContract.View {
    /**
     * 表单Present
     */
    private AddAddressPresent present;
    /**
     * 输入全名
     */
    private EditText fullNameEdit;
    /**
     * 输入全名错误
     */
    private TextView fullNameError;
    /**
     * 展示全名
     */
    private TextView fullNameText;
    /**
     * 输入电话
     */
    private EditText phoneEdit;
    /**
     * 展示电话
     */
    private TextView phoneText;
    /**
     * 输入电话错误
     */
    private TextView phoneError;
    /**
     * pin code 代码错误
     */
    private TextView pinCodeError;
    /**
     * 输入pin code
     */
    private EditText pinCodeEdit;
    /**
     * pin 的城市
     */
    private TextView cityText;
    /**
     * pin 的省份
     */
    private TextView provinceText;
    /**
     * 地址
     */
    private EditText addressEdit;
    /**
     * 地址错误
     */
    private TextView addressError;
    /**
     * 输入邮箱
     */
    private EditText emailEdit;
    /**
     * 展示邮箱
     */
    private TextView emailText;
    /**
     * 邮箱错误
     */
    private TextView emailError;
    /**
     * 输入地标
     */
    private EditText landmarkEdit;
    /**
     * 地标错误
     */
    private TextView landmarkError;
    /**
     * 设置为默认地址
     */
    private ImageView defaultCheck;
    /**
     *   保存
     */
    private TextView saveButton;
    /**
     * 加载View
     */
    private LoadBaseView loadingView;
    /**
     * 编辑地址，已选中地址
     */
    private AddressEntity address;

    /**
     * 修改未保存确认弹窗
     */
    private RmDialog confirmDialog;

    /**
     * 输入监听器
     */
    private TextWatcher textWatcher;

    /**
     * 地址是否已经发生过编辑
     */
    private boolean addressChanged = false;
    /**
     * pincode 地址
     */
    private PinCodeAddress pinCodeAddress;

    /**
     * 跳转新建地址
     *
     * @param activity 活动
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddAddressActivity.class);
        // A new address uses request code 1105, while startEdit uses 1104.
        activity.startActivityForResult(intent, 1105);
    }

    /**
     * 跳转编辑地址
     *
     * @param activity 活动
     * @param address  地址信息
     */
    public static void startEdit(Activity activity, AddressEntity address) {
        if (activity == null) {
            return;
        }
        // Without an address no edit screen opens, so edit mode always has an address to fill
        // from.
        if (address == null) {
            return;
        }

        Intent intent = new Intent(activity, AddAddressActivity.class);
        // The key "address" must match the read in initData, since that read is what decides
        // between new and edit mode.
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, 1104);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_address_add);
    }

    @Override
    public void setPresenter(BasePresent present) {
        // The cast means any presenter other than AddAddressPresent throws ClassCastException.
        // This is the only place in the class that assigns the present field.
        this.present = (AddAddressPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created here and observed through the lifecycle. The present field
        // itself is filled through setPresenter.
        getLifecycle().addObserver(new AddAddressPresent(this));

        // This is null for a new address. Many later branches test it to choose between new and
        // edit behaviour.
        address = getIntent().getParcelableExtra("address");
        if (address != null) {
            ((CommonBackBar) findViewById(R.id.view_bar)).setTitleText(R.string.store_edit_address);
        }
        // initView attaches this watcher to several fields, so it has to exist by then.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in a watched field marks the form as changed, including text set by the
                // code itself.
                addressChanged = true;
                // GONE means the user is typing a new value. Visible means the stored value shown
                // in the text view is being kept.
                boolean isAddFullName = fullNameText.getVisibility() == View.GONE;
                boolean isAddPhoneNum = phoneText.getVisibility() == View.GONE;
                boolean isAddEmail = emailText.getVisibility() == View.GONE;

                String fullName = fullNameEdit.getText().toString();
                String phoneNum = phoneEdit.getText().toString();
                String pinCode = pinCodeEdit.getText().toString();
                String city = cityText.getText().toString();
                String province = provinceText.getText().toString();
                String address = addressEdit.getText().toString();
                String email = emailEdit.getText().toString();
                // City and province are taken from the text views that the pin code lookup fills.
                present.checkFormValid(fullName, isAddFullName, phoneNum, isAddPhoneNum, pinCode, city, province, address, email, isAddEmail);
            }
        };

    }

    @Override
    public void initView() {
        // 返回按钮点击事件
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        // 输入全名
        fullNameEdit = findViewById(R.id.edit_full_name);
        fullNameEdit.addTextChangedListener(textWatcher);
        fullNameError = findViewById(R.id.tv_full_name_error);
        fullNameText = findViewById(R.id.tv_full_name);
        // Tapping the stored name switches the field to typing mode.
        fullNameText.setOnClickListener(this::onFullNameClearClicked);
        // 输入电话
        phoneEdit = findViewById(R.id.edit_phonenum);
        phoneEdit.addTextChangedListener(textWatcher);
        phoneError = findViewById(R.id.tv_phone_num_error);
        phoneText = findViewById(R.id.tv_phonenum);
        phoneText.setOnClickListener(this::onPhoneClearClicked);
        // 输入pin code
        pinCodeEdit = findViewById(R.id.edit_pin_code);
        // The pin code has its own watcher instead of textWatcher, so typing here marks the form
        // changed but does not call checkFormValid directly.
        pinCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                addressChanged = true;
                // A query is made only when the trimmed text is exactly 6 characters. "110001"
                // queries, while " 11000" trims to 5 characters and does not.
                if (s.toString().trim().length() == 6) {
                    present.queryPinCode(s.toString().trim());
                }
            }
        });
        pinCodeError = findViewById(R.id.tv_pin_code_error);
        cityText = findViewById(R.id.tv_city);
        provinceText = findViewById(R.id.tv_province);
        // 输入地址
        addressEdit = findViewById(R.id.edit_address);
        // Handles editor actions on the address box through isEnterKey.
        addressEdit.setOnEditorActionListener((textView, actionId, event) -> isEnterKey(textView, actionId, event));
        addressEdit.addTextChangedListener(textWatcher);
        addressError = findViewById(R.id.tv_address_error);
        // 输入邮箱
        emailEdit = findViewById(R.id.edit_email);
        emailEdit.addTextChangedListener(textWatcher);
        emailError = findViewById(R.id.tv_email_error);
        emailText = findViewById(R.id.tv_email);
        emailText.setOnClickListener(this::onEmailClearClicked);
        // 输入landmark
        landmarkEdit = findViewById(R.id.edit_landmark);
        landmarkError = findViewById(R.id.tv_landmark_error);
        // 默认地址设置
        findViewById(R.id.ll_default_address).setOnClickListener(this::onMustUpdateCancel);
        defaultCheck = findViewById(R.id.iv_default_address);
        // 保存
        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // Tapping save runs the save path, which does nothing unless the form was last
                // judged valid.
                showAppStoreBack();
            }
        });
        // 加载View
        loadingView = findViewById(R.id.view_base);
        // Colour 0 makes the loading view's background transparent.
        loadingView.getLoadingView().setBackgroundColor(0);

        // 编辑地址填充相关字段
        if (address != null) {
            // In edit mode, the setText calls below fire the watchers, so addressChanged is set
            // and checkFormValid runs. A 6-character stored pin code also starts queryPinCode.
            fullNameText.setVisibility(View.VISIBLE);
            fullNameText.setText(address.fullName);
            fullNameEdit.setText("");
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(address.phoneNumber);
            phoneEdit.setText("");
            pinCodeEdit.setText(address.pinCode);
            cityText.setText(address.cityName);
            provinceText.setText(address.provinceName);
            addressEdit.setText(address.address1);
            emailText.setVisibility(View.VISIBLE);
            emailText.setText(address.email);
            emailEdit.setText("");
            landmarkEdit.setText(address.address2);
            // isDefault equal to 1 shows the address as the default; any other value shows it as
            // not default.
            defaultCheck.setSelected(address.isDefault == 1);
        } else {
            fullNameText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            defaultCheck.setSelected(false);
        }

        // This reset is needed because the prefill above fired the watchers. Without it, leaving
        // an untouched edit screen would still ask for confirmation.
        addressChanged = false;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void showData(Void data) {
    }

    /**
     * 点击清除全名
     *
     * @param v 视图
     */
    private void onFullNameClearClicked(View v) {
        // Hiding the text view puts the field into typing mode. The setText("") fires the watcher,
        // which re-runs validation with the empty value.
        fullNameText.setVisibility(View.GONE);
        // 展示输入框
        KeyboardUtils.showKeyboard(fullNameEdit);
        fullNameEdit.setText("");
    }

    /**
     * 点击清除电话
     *
     * @param v 视图
     */
    private void onPhoneClearClicked(View v) {
        phoneText.setVisibility(View.GONE);
        // 展示输入框
        KeyboardUtils.showKeyboard(phoneEdit);
        phoneEdit.setText("");
    }

    /**
     * 地址行回车事件监听
     *
     * @param textView 视图
     * @param actionId 动作
     * @param event    事件
     * @return boolean true表示已被消费
     */
    private static boolean isEnterKey(TextView textView, int actionId, KeyEvent event) {
        // Editor actions that come without a key event, such as an IME action button, return false
        // and keep the default handling. Only an Enter key event is consumed.
        if (event == null) {
            return false;
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * 点击清除邮箱
     *
     * @param v 视图
     */
    private void onEmailClearClicked(View v) {
        emailText.setVisibility(View.GONE);
        // 展示输入框
        KeyboardUtils.showKeyboard(emailEdit);
        emailEdit.setText("");
    }

    /**
     * 设置默认地址
     *
     * @param v 视图
     */
    private void onMustUpdateCancel(View v) {
        // Toggling the default marks the form as changed but does not re-run validation.
        defaultCheck.setSelected(!defaultCheck.isSelected());
        addressChanged = true;
    }

    /**
     * 点击保存按钮
     */
    private void showAppStoreBack() {
        // The selected state set through setSaveButtonEnabled acts as the validity flag, so taps
        // on an unselected button do nothing.
        if (!saveButton.isSelected()) {
            return;
        }
        String province = provinceText.getText().toString();
        String city = cityText.getText().toString();
        if (address == null) {
            // 新建地址
            String fullName = fullNameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String pinCode = pinCodeEdit.getText().toString();
            String address1 = addressEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String address2 = landmarkEdit.getText().toString();
            present.checkAndSubmitAddress(fullName, phone, pinCode, city, province, address1, email, address2, defaultCheck.isSelected());
        } else {
            // 编辑地址
            String fullName;
            String phoneNum;
            String email;
            // For each of name, phone and email, the typed text is used when the text view is GONE
            // and the stored text otherwise. Each flag is passed along with its value.
            boolean addFullName = fullNameText.getVisibility() == View.GONE;
            fullName = addFullName ? fullNameEdit.getText().toString() : fullNameText.getText().toString();
            boolean addPhoneNum = phoneText.getVisibility() == View.GONE;
            phoneNum = addPhoneNum ? phoneEdit.getText().toString() : phoneText.getText().toString();
            boolean addEmail = emailText.getVisibility() == View.GONE;
            email = addEmail ? emailEdit.getText().toString() : emailText.getText().toString();
            String pinCode = pinCodeEdit.getText().toString();
            String address1 = addressEdit.getText().toString();
            String address2 = landmarkEdit.getText().toString();
            // pinCodeAddress stays null when no lookup has returned, and it keeps the last
            // non-null result.
            present.checkAndSaveAddress(fullName, addFullName, phoneNum, addPhoneNum, pinCode, city, province, address1, email, addEmail, address2, defaultCheck.isSelected(), address, pinCodeAddress);
        }
    }

    /**
     * 修改未保存时确认退出
     */
    private void exitApp() {
        // The dialog is built once and reused on later back presses.
        if (confirmDialog == null) {
            // 确认取消操作
            confirmDialog = new RmDialog(this);
            confirmDialog.refreshView(getResources().getString(R.string.store_modify_confirm), getResources().getString(R.string.store_no), getResources().getString(R.string.store_yes));
            // "No" leaves without saving, and "yes" closes the dialog and tries to save.
            confirmDialog.setOnCancelClickListener(this::onMustUpdateConfirm);
            confirmDialog.setOnConfirmClickListener(this::onAppStoreBackClick);
        }
        confirmDialog.show();
    }

    /**
     * 不保存直接退出
     *
     * @param v 视图
     */
    private void onMustUpdateConfirm(View v) {
        finish();
    }

    /**
     * 确认保存
     *
     * @param v 视图
     */
    private void onAppStoreBackClick(View v) {
        confirmDialog.cancel();
        // When the form is invalid, the save does nothing, so the dialog closes and the screen
        // stays open.
        showAppStoreBack();
    }

    @Override
    public void onBackPressed() {
        // Only a change to a watched field, the pin code box or the default switch prompts.
        if (addressChanged) {
            // 已经修改过
            exitApp();
            return;
        }
        // An unchanged form leaves directly, with no prompt.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and dropped so it does not outlive the activity.
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    @Override
    public void finishRefresh() {
        // finishRefresh shows the loading view in the LOADING state, while showLoading and
        // hideLoading below both hide it.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showLoading() {
        loadingView.showWithState(LoadBaseView.SUCCESS);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingView.showWithState(LoadBaseView.SUCCESS);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        loadingView.showWithState(LoadBaseView.SUCCESS);
        loadingView.setVisibility(View.GONE);
        ToastUtils.show(errorMsg);
    }

    @Override
    public void showPinCodeAddress(PinCodeAddress pinCodeAddress) {
        // A null lookup clears city and province but leaves the previous pinCodeAddress in place
        // for saving.
        if (pinCodeAddress == null) {
            cityText.setText("");
            provinceText.setText("");
        } else {
            this.pinCodeAddress = pinCodeAddress;
            cityText.setText(pinCodeAddress.cityName);
            provinceText.setText(pinCodeAddress.provinceName);
        }
    }

    @Override
    public void showFullNameError(int errorCode, String errorMsg) {
        if (errorCode == 0) {
            //  成功不展示错误信息
            fullNameError.setText("");
            fullNameError.setVisibility(View.GONE);
        } else {
            //  展示错误信息
            fullNameError.setText(errorMsg);
            fullNameError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPhoneError(int errorCode) {
        if (errorCode == 0) {
            //  成功不展示错误信息
            phoneError.setText("");
            phoneError.setVisibility(View.GONE);
        } else {
            //  展示错误信息
            phoneError.setText(getResources().getString(R.string.store_error_mobile_num));
            phoneError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPinCodeError(int errorCode) {
        // Code 0 hides the error, and codes 1 and 2 show different messages. Any other code leaves
        // the error view as it is.
        if (errorCode == 0) {
            pinCodeError.setVisibility(View.GONE);
            pinCodeError.setText("");
        } else if (errorCode == 1) {
            pinCodeError.setVisibility(View.VISIBLE);
            pinCodeError.setText(getResources().getString(R.string.store_error_pin_code_unavlid));
        } else if (errorCode == 2) {
            pinCodeError.setVisibility(View.VISIBLE);
            pinCodeError.setText(getResources().getString(R.string.store_error_pin_code_unsupport));
        }
    }

    @Override
    public void showAddressError(int errorCode, String errorMsg) {
        if (errorCode == 0) {
            //  成功不展示错误信息
            addressError.setText("");
            addressError.setVisibility(View.GONE);
        } else {
            //  展示错误信息
            addressError.setText(errorMsg);
            addressError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmailError(int errorCode, String errorMsg) {
        // The email message stays visible in both cases; only the text colour resource changes.
        if (errorCode == 0) {
            //  成功以普通颜色展示提示信息
            emailError.setText(errorMsg);
            emailError.setTextColor(getResources().getColor(R.color.store_color_666666));
        } else {
            //  展示错误信息
            emailError.setText(errorMsg);
            emailError.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        }
    }

    @Override
    public void showLandmarkError(int errorCode, String errorMsg) {
        if (errorCode == 0) {
            //  成功不展示错误信息
            landmarkError.setText("");
            landmarkError.setVisibility(View.GONE);
        } else {
            //  展示错误信息
            landmarkError.setText(errorMsg);
            landmarkError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSaveButtonEnabled(boolean isEnabled) {
        // The selected state is used rather than setEnabled, so the button still receives clicks
        // and showAppStoreBack checks isSelected itself.
        saveButton.setSelected(isEnabled);
    }

    @Override
    public void showAddressDetail(AddressEntity address) {
        Intent intent = new Intent();
        // The caller receives RESULT_OK with address_change_success set to true and the saved
        // address, then the screen closes.
        intent.putExtra("address_change_success", true);
        intent.putExtra("address", address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
