/*
 * A screen for adding a new delivery address or editing a saved one, started for a result by one
 * of two static launchers. The "address" extra decides the mode: with it, initView pre-fills the
 * form and region picks are written back into that entity. One shared TextWatcher sends every
 * field to the presenter's validateInput, which answers through the show*Error callbacks and
 * setSaveButtonEnabled. Region picking goes through AddressSelectDialog, whose sub-regions are
 * fetched by presenter.loadRegions and arrive in showProvinceCities. Saving calls saveNewAddress
 * or updateAddress, and showAddressDetail returns the saved entity to the caller.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.rm.store.user.contract.IDAddAddressContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.IDProvinceData;
import com.rm.store.user.model.entity.ProvinceCityEntity;
import com.rm.store.user.present.IDAddAddressPresent;
import com.rm.store.user.view.widget.AddressSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 印尼地址
 */
@RsPage(path = "id_add_address")
public class IDAddAddressActivity extends StoreBaseActivity implements IDAddAddressContract.View {

    /**
     * Create mode: request code 1105 lets the caller tell this result apart from the edit flow's
     * 1104; a null activity starts nothing.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IDAddAddressActivity.class);
        activity.startActivityForResult(intent, 1105);
    }

    /**
     * Edit mode: the entity travels under the "address" extra that initData reads back, and a null
     * entity silently opens nothing.
     */
    public static void startForEdit(Activity activity, AddressEntity addressEntity) {
        if (activity == null) {
            return;
        }
        if (addressEntity == null) {
            return;
        }
        Intent intent = new Intent(activity, IDAddAddressActivity.class);
        intent.putExtra("address", addressEntity);
        activity.startActivityForResult(intent, 1104);
    }

    /**
     * Assigned only through setPresenter's cast, so a present of any other type would throw
     * ClassCastException there.
     */
    private IDAddAddressPresent presenter;

    private EditText editFullName;
    private TextView fullNameError;
    /**
     * In edit mode each display TextView shows the saved value while its EditText stays empty;
     * once the display is GONE the typed value counts instead, and submit and the watcher read
     * that visibility as the "cleared" flag.
     */
    private TextView fullNameDisplay;

    private EditText editPhoneNum;
    private TextView phoneNumError;
    private TextView phoneNumDisplay;

    private TextView cityText;
    private TextView provinceCityError;

    private EditText editAddress;
    private TextView addressError;

    private EditText editEmail;
    private TextView emailError;
    private TextView emailDisplay;

    private ImageView defaultAddressIcon;

    private TextView saveButton;
    private LoadBaseView loadView;

    private AddressSelectDialog addressDialog;
    private RmDialog confirmDialog;

    private TextWatcher textWatcher;

    /**
     * Non-null means edit mode, and region picks overwrite its fields directly; newAddressEntity
     * is used only in create mode and holds the IDs of the last full four-level pick.
     */
    private AddressEntity addressEntity;
    private AddressEntity newAddressEntity;
    /**
     * Set by any text change, default toggle or region pick, and checked by onBackPressed to
     * decide whether to ask before leaving.
     */
    private boolean addressModified = false;

    /**
     * Filled from IDProvinceData in initProvinceData; each province's sub list is cached later by
     * showProvinceCities, while indexTitleList holds id -1 placeholders used as the dialog's level
     * titles.
     */
    private List<ProvinceCityEntity> provinceList = new ArrayList<>();
    private List<ProvinceCityEntity> indexTitleList = new ArrayList<>();

    /**
     * Set when the city row is tapped in edit mode before the saved province's sub-regions have
     * arrived, so showProvinceCities opens the dialog once they do.
     */
    private boolean waitingProvinceSub = false;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_address_add_id);
    }

    @Override
    public void setPresenter(BasePresent basePresent) {
        presenter = (IDAddAddressPresent) basePresent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new IDAddAddressPresent(this));
        addressEntity = getIntent().getParcelableExtra("address");
        if (addressEntity != null) {
            CommonBackBar commonBackBar = findViewById(R.id.view_bar);
            commonBackBar.setTitleText(R.string.store_edit_address);
        }
        // initView attaches this watcher to five fields, so it has to exist before those calls
        // run.
        initTextWatcher();
    }

    private void initTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in any watched field revalidates the whole form; the cleared flags tell
                // the presenter whether the typed text or the saved display value is the one to
                // check.
                addressModified = true;
                boolean clearedFullName = fullNameDisplay.getVisibility() == View.GONE;
                boolean clearedPhoneNum = phoneNumDisplay.getVisibility() == View.GONE;
                boolean clearedEmail = emailDisplay.getVisibility() == View.GONE;
                presenter.validateInput(editFullName.getText().toString(), clearedFullName, editPhoneNum.getText().toString(), clearedPhoneNum, cityText.getText().toString(), editAddress.getText().toString(), editEmail.getText().toString(), clearedEmail);
            }
        };
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        editFullName = findViewById(R.id.edit_full_name);
        editFullName.addTextChangedListener(textWatcher);
        fullNameError = findViewById(R.id.tv_full_name_error);
        fullNameDisplay = findViewById(R.id.tv_full_name);
        fullNameDisplay.setOnClickListener(this::clearFullName);

        editPhoneNum = findViewById(R.id.edit_phonenum);
        editPhoneNum.addTextChangedListener(textWatcher);
        phoneNumError = findViewById(R.id.tv_phone_num_error);
        phoneNumDisplay = findViewById(R.id.tv_phonenum);
        phoneNumDisplay.setOnClickListener(this::clearPhoneNum);

        cityText = findViewById(R.id.tv_city);
        cityText.addTextChangedListener(textWatcher);
        findViewById(R.id.ll_city_town).setOnClickListener(this::onCityClick);
        provinceCityError = findViewById(R.id.tv_province_city_country_error);

        editAddress = findViewById(R.id.edit_address);
        editAddress.setOnEditorActionListener((v, actionId, event) -> isEnterKey(v, actionId, event));
        editAddress.addTextChangedListener(textWatcher);
        addressError = findViewById(R.id.tv_address_error);

        editEmail = findViewById(R.id.edit_email);
        editEmail.addTextChangedListener(textWatcher);
        emailError = findViewById(R.id.tv_email_error);
        emailDisplay = findViewById(R.id.tv_email);
        emailDisplay.setOnClickListener(this::clearEmail);

        findViewById(R.id.ll_default_address).setOnClickListener(this::toggleDefaultAddress);
        defaultAddressIcon = findViewById(R.id.iv_default_address);

        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                submit();
            }
        });
        loadView = findViewById(R.id.view_base);
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);

        // Edit mode keeps the EditTexts empty and shows saved values in the display views; these
        // setText calls also fire the watcher.
        if (addressEntity != null) {
            fullNameDisplay.setVisibility(View.VISIBLE);
            fullNameDisplay.setText(addressEntity.fullName);
            editFullName.setText("");

            phoneNumDisplay.setVisibility(View.VISIBLE);
            phoneNumDisplay.setText(addressEntity.phoneNumber);
            editPhoneNum.setText("");

            // Joins the four region names in province, city, county, town order, the same slash
            // format onAddressSelected writes, e.g. "P/C/K/T".
            String address = addressEntity.provinceName + "/" + addressEntity.cityName + "/" +
                    addressEntity.countyName + "/" + addressEntity.townName;
            cityText.setText(address);
            editAddress.setText(addressEntity.address1);

            emailDisplay.setVisibility(View.VISIBLE);
            emailDisplay.setText(addressEntity.email);
            editEmail.setText("");

            // An isDefault of 1 marks the saved default address.
            defaultAddressIcon.setSelected(addressEntity.isDefault == 1);
        } else {
            fullNameDisplay.setVisibility(View.GONE);
            phoneNumDisplay.setVisibility(View.GONE);
            emailDisplay.setVisibility(View.GONE);
            defaultAddressIcon.setSelected(false);
        }
        // Reset because the setText calls above already fired the watcher and set the flag.
        addressModified = false;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Hiding the display switches this field to typed input; the setText then fires the watcher,
     * which now sees the cleared flag.
     */
    private void clearFullName(View view) {
        fullNameDisplay.setVisibility(View.GONE);
        KeyboardUtils.showKeyboard(editFullName);
        editFullName.setText("");
    }

    private void clearPhoneNum(View view) {
        phoneNumDisplay.setVisibility(View.GONE);
        KeyboardUtils.showKeyboard(editPhoneNum);
        editPhoneNum.setText("");
    }

    private void onCityClick(View view) {
        // In edit mode, when the saved province's sub-regions are not cached yet, they are fetched
        // first and the dialog opens later from showProvinceCities; parseInt throws if provinceId
        // is not numeric.
        if (addressEntity != null && isLeafProvince(Integer.parseInt(addressEntity.provinceId))) {
            showLoading();
            waitingProvinceSub = true;
            presenter.loadRegions(Integer.parseInt(addressEntity.provinceId));
        } else {
            showAddressDialog();
        }
    }

    /**
     * Returning true consumes the event, which happens only for a key event with ENTER; IME action
     * buttons deliver a null event and fall through to default handling, and actionId is ignored.
     */
    private static boolean isEnterKey(TextView v, int actionId, KeyEvent e) {
        if (e == null) {
            return false;
        }
        return e.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    private void clearEmail(View view) {
        emailDisplay.setVisibility(View.GONE);
        KeyboardUtils.showKeyboard(editEmail);
        editEmail.setText("");
    }

    private void toggleDefaultAddress(View view) {
        defaultAddressIcon.setSelected(!defaultAddressIcon.isSelected());
        addressModified = true;
    }

    private void submit() {
        // The selected state set by setSaveButtonEnabled acts as the enabled flag, so presses
        // while the form is invalid do nothing.
        if (!saveButton.isSelected()) {
            return;
        }
        if (addressEntity == null) {
            // Create mode sends the raw typed values plus newAddressEntity, which is still null if
            // no complete four-level pick was made.
            presenter.saveNewAddress(editFullName.getText().toString(), editPhoneNum.getText().toString(), cityText.getText().toString(), addressEntity != null ? addressEntity : newAddressEntity, editAddress.getText().toString(), editEmail.getText().toString(), defaultAddressIcon.isSelected());
        } else {
            boolean clearedFullName = fullNameDisplay.getVisibility() == View.GONE;
            boolean clearedPhoneNum = phoneNumDisplay.getVisibility() == View.GONE;
            boolean clearedEmail = emailDisplay.getVisibility() == View.GONE;
            // Each value comes from the EditText once its display was cleared, otherwise from the
            // saved display text; an untouched name sends the saved name with clearedFullName
            // false.
            String fullName = clearedFullName ? editFullName.getText().toString() : fullNameDisplay.getText().toString();
            String phoneNum = clearedPhoneNum ? editPhoneNum.getText().toString() : phoneNumDisplay.getText().toString();
            String email = clearedEmail ? editEmail.getText().toString() : emailDisplay.getText().toString();
            presenter.updateAddress(fullName, clearedFullName, phoneNum, clearedPhoneNum, cityText.getText().toString(), editAddress.getText().toString(), email, clearedEmail, defaultAddressIcon.isSelected(), addressEntity);
        }
    }

    private void showExitConfirm() {
        // Built once and reused; its cancel button leaves without saving and its confirm button
        // tries to save.
        if (confirmDialog == null) {
            confirmDialog = new RmDialog(this);
            confirmDialog.refreshView(getResources().getString(R.string.store_modify_confirm), getResources().getString(R.string.store_no), getResources().getString(R.string.store_yes));
            confirmDialog.setOnCancelClickListener(this::onExitCancel);
            confirmDialog.setOnConfirmClickListener(this::onExitConfirm);
        }
        confirmDialog.show();
    }

    private void onExitCancel(View view) {
        finish();
    }

    private void onExitConfirm(View view) {
        confirmDialog.cancel();
        // submit returns early when the save button is not selected, so an invalid form keeps the
        // user on this screen.
        submit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are cancelled and dropped so they do not outlive this activity.
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
        if (addressDialog != null) {
            addressDialog.cancel();
            addressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With no changes since initView the back press behaves normally.
        if (addressModified) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        initProvinceData();
    }

    public void initProvinceData() {
        int[] provinceIds = IDProvinceData.PROVINCE_IDS_LIST;
        String[] provinceNames = IDProvinceData.PROVINCE_ID_VALUE_LIST;
        // Mismatched table lengths leave the lists unbuilt, so the dialog would get no provinces.
        if (provinceIds.length != provinceNames.length) {
            return;
        }

        // Cleared before rebuilding so a repeated loadData does not duplicate provinces.
        provinceList.clear();
        for (int i = 0; i < provinceIds.length; i++) {
            ProvinceCityEntity item = new ProvinceCityEntity(provinceIds[i], provinceNames[i]);
            provinceList.add(item);
        }
        String[] titleNames = IDProvinceData.PROVINCE_INDEX_TITLE_LIST;
        indexTitleList = new ArrayList<>();
        for (int i = 0; i < titleNames.length; i++) {
            ProvinceCityEntity item = new ProvinceCityEntity(-1, titleNames[i]);
            indexTitleList.add(item);
        }

        // Edit mode pre-fetches the saved province's sub-regions so the dialog can later restore
        // the saved path.
        if (addressEntity != null) {
            showLoading();
            presenter.loadRegions(Integer.parseInt(addressEntity.provinceId));
        }
    }

    private void showAddressDialog() {
        // The dialog, its listener and its initial selection are set up only on first open; later
        // calls just reshow it with whatever state it kept.
        if (addressDialog == null) {
            addressDialog = new AddressSelectDialog(IDAddAddressActivity.this);
            addressDialog.setOnSelectAddressListener(new AddressSelectDialog.OnSelectAddressListener() {

                @Override
                public void onProvinceIdSelected(int provinceId) {
                    // The fetched sub-regions come back through showProvinceCities, which pushes
                    // them into this open dialog.
                    presenter.loadRegions(provinceId);
                }

                @Override
                public void onAddressSelected(List<ProvinceCityEntity> pathSelected) {
                    addressModified = true;
                    // Joins names with "/" and drops the trailing slash, so [P, C, K, T] becomes
                    // "P/C/K/T"; an empty path leaves the empty text.
                    StringBuilder adressBuilder = new StringBuilder();
                    for (ProvinceCityEntity item : pathSelected) {
                        adressBuilder.append(item.name).append("/");
                    }
                    String adressPath = adressBuilder.toString();
                    if (!TextUtils.isEmpty(adressPath)) {
                        adressPath = adressPath.substring(0, adressPath.length() - 1);
                    }
                    cityText.setText(adressPath);
                    // Only a path of at least four levels updates IDs; a shorter path changes the
                    // shown text alone.
                    if (pathSelected != null && pathSelected.size() >= 4) {
                        // Edit mode writes IDs and names into the entity that updateAddress
                        // receives later, while create mode keeps only IDs, the names living in
                        // cityText.
                        if (addressEntity != null) {
                            addressEntity.provinceId = String.valueOf(pathSelected.get(0).id);
                            addressEntity.provinceName = pathSelected.get(0).name;
                            addressEntity.cityId = String.valueOf(pathSelected.get(1).id);
                            addressEntity.cityName = pathSelected.get(1).name;
                            addressEntity.countyId = String.valueOf(pathSelected.get(2).id);
                            addressEntity.countyName = pathSelected.get(2).name;
                            addressEntity.townId = String.valueOf(pathSelected.get(3).id);
                            addressEntity.townName = pathSelected.get(3).name;
                        } else {
                            newAddressEntity = new AddressEntity();
                            newAddressEntity.provinceId = String.valueOf(pathSelected.get(0).id);
                            newAddressEntity.cityId = String.valueOf(pathSelected.get(1).id);
                            newAddressEntity.countyId = String.valueOf(pathSelected.get(2).id);
                            newAddressEntity.townId = String.valueOf(pathSelected.get(3).id);
                        }
                    }

                }
            });
            addressDialog.setProvinces(provinceList);
            if (addressEntity != null) {
                // Edit mode restores the saved four-level path and opens on the last level tab;
                // create mode uses the placeholder titles as both tabs and path and opens on the
                // first.
                List<ProvinceCityEntity> pathList = toProvinceCityList(addressEntity);
                addressDialog.restoreSelection(indexTitleList, pathList, indexTitleList.size() - 1);
                addressDialog.rebuildContent();
            } else {
                addressDialog.restoreSelection(indexTitleList, indexTitleList, 0);
            }
        }
        addressDialog.show();
    }

    // A province counts as unloaded when it is unknown or its sub-regions are still empty
    private boolean isLeafProvince(int provinceId) {
        for (ProvinceCityEntity item : provinceList) {
            if (item.id == provinceId) {
                return item.sub == null || item.sub.size() == 0;
            }
        }
        return true;
    }

    @Override
    public void showProvinceCities(int provinceId, List<ProvinceCityEntity> sub) {
        // Empty or null results are ignored, so nothing is cached and the next city tap refetches.
        if (sub == null || sub.size() == 0) {
            return;
        }
        for (ProvinceCityEntity item : provinceList) {
            if (item.id == provinceId) {
                // Caching the list makes later isLeafProvince checks for this province return
                // false, so further taps open the dialog at once.
                item.sub = sub;
                if (addressDialog != null) {
                    addressDialog.showContent(item.sub);
                } else if (waitingProvinceSub) {
                    showAddressDialog();
                    waitingProvinceSub = false;
                }
                return;
            }
        }
    }

    /**
     * Order matches pathSelected indices 0 to 3; each saved ID must parse as an int or parseInt
     * throws.
     */
    private List<ProvinceCityEntity> toProvinceCityList(AddressEntity address) {
        List<ProvinceCityEntity> list = new ArrayList<ProvinceCityEntity>();
        if (address == null) {
            return list;
        }
        list.add(new ProvinceCityEntity(Integer.parseInt(address.provinceId), address.provinceName));
        list.add(new ProvinceCityEntity(Integer.parseInt(address.cityId), address.cityName));
        list.add(new ProvinceCityEntity(Integer.parseInt(address.countyId), address.countyName));
        list.add(new ProvinceCityEntity(Integer.parseInt(address.townId), address.townName));
        return list;
    }

    @Override
    public void showLoading() {
        // Made visible before switching state so the loading view actually shows.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String error) {
        // Hides the overlay like hideLoading, then shows the presenter's message as a toast.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(error);
    }

    @Override
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(Void data) {
    }

    @Override
    public void finishRefresh() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showFullNameError(int result, String message) {
        // A result of 0 means the check passed and hides the message; any other value shows the
        // given message.
        if (result == 0) {
            fullNameError.setText("");
            fullNameError.setVisibility(View.GONE);
        } else {
            fullNameError.setText(message);
            fullNameError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPhoneError(int result) {
        if (result == 0) {
            phoneNumError.setText("");
            phoneNumError.setVisibility(View.GONE);
        } else {
            // Shows a fixed resource string, since this callback gets no message from the
            // presenter.
            phoneNumError.setText(getResources().getString(R.string.store_error_mobile_num));
            phoneNumError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAddressError(int result, String message) {
        if (result == 0) {
            addressError.setText("");
            addressError.setVisibility(View.GONE);
        } else {
            addressError.setText(message);
            addressError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProvinceError(int result, String message) {
        if (result == 0) {
            provinceCityError.setText("");
            provinceCityError.setVisibility(View.GONE);
        } else {
            provinceCityError.setText(message);
            provinceCityError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmailError(int result, String message) {
        // Unlike the other fields, the email hint stays visible either way; the result only picks
        // grey for valid or red for invalid.
        if (result == 0) {
            emailError.setText(message);
            emailError.setTextColor(getResources().getColor(R.color.store_color_666666));
        } else {
            emailError.setText(message);
            emailError.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        }
    }

    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        // Only the selected state changes; the button stays clickable and submit checks this
        // state.
        saveButton.setSelected(enabled);
    }

    @Override
    public void showAddressDetail(AddressEntity addressDetail) {
        // Returns RESULT_OK with "address_change_success" true and the saved entity under
        // "address" to the caller from start or startForEdit.
        Intent intent = new Intent();
        intent.putExtra("address_change_success", true);
        intent.putExtra("address", addressDetail);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
