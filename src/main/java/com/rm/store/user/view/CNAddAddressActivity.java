/*
 * Lets the user create a new shipping address or edit an existing one, depending on whether an
 * "address" extra arrives in the intent. Every input change runs through one shared TextWatcher,
 * which marks the page modified and asks the presenter to validate all fields. The presenter
 * answers through the show*Error and setSaveButtonEnabled callbacks, and the save button's
 * selected state decides whether submit runs. Province names come from CNProvinceData, and their
 * sub regions are fetched on demand with loadRegionData. showProvinceCities caches those regions
 * into provinceCityList and feeds them to an AddressSelectDialog that is created on first use. A
 * successful save hands the address back to the caller through setResult.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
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
import com.rm.store.user.contract.CNAddAddressContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.CNProvinceData;
import com.rm.store.user.model.entity.ProvinceCityEntity;
import com.rm.store.user.present.CNAddAddressPresent;
import com.rm.store.user.view.widget.AddressSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: Address adding or editing page
 */
@RsPage(path = "cn_add_address")
public class CNAddAddressActivity extends StoreBaseActivity implements CNAddAddressContract.View {

    /**
     * Opens the page for adding a new address
     *
     * @param activity
     */
    public static void start(Activity activity) {
        // Both launchers do nothing when given a null activity. The request code is what tells the
        // caller whether the result came from add mode (1105) or edit mode (1104).
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CNAddAddressActivity.class);
        activity.startActivityForResult(intent, 1105);
    }

    /**
     * Opens the page for editing the given address
     *
     * @param activity
     * @param address
     */
    public static void start(Activity activity, AddressEntity address) {
        if (activity == null) {
            return;
        }
        // Without an address there is nothing to edit, so the call is ignored rather than falling
        // back to add mode.
        if (address == null) {
            return;
        }
        Intent intent = new Intent(activity, CNAddAddressActivity.class);
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, 1104);
    }

    /**
     * Assigned only in setPresenter; the text watcher, submit and region loading all call through
     * this field.
     */
    private CNAddAddressPresent presenter;

    private EditText editFullName;
    private TextView fullNameError;
    private TextView fullName;
    private EditText editPhoneNum;
    private TextView phoneNumError;
    private TextView phoneNum;
    private TextView city;
    private TextView provinceCityCountryError;
    private EditText editAddress;
    private TextView addressError;
    private EditText editPinCode;
    private TextView pinCodeError;
    private ImageView defaultAddressIcon;

    private TextView saveButton;

    private LoadBaseView loadBaseView;

    private AddressSelectDialog addressSelectDialog;

    private RmDialog confirmDialog;

    /**
     * Shared by all five watched fields, including the city TextView, so any change revalidates
     * the whole form.
     */
    private TextWatcher textWatcher;

    /**
     * Address passed in for editing; null when adding a new address
     */
    private AddressEntity address;

    /**
     * Region ids selected for a new address
     */
    private AddressEntity newAddress;

    /**
     * Whether the page data has been modified
     */
    private boolean modified = false;

    /**
     * Cached provinces with their loaded sub regions
     */
    private List<ProvinceCityEntity> provinceCityList = new ArrayList<>();

    /**
     * Title entries of the address select dialog
     */
    private List<ProvinceCityEntity> titleList = new ArrayList<>();

    /**
     * Waiting for the sub regions of the province before showing the dialog
     */
    private boolean waitingForSubCities = false;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_address_add_cn);
    }

    @Override
    public void setPresenter(BasePresent present) {
        presenter = (CNAddAddressPresent) present;
    }

    @Override
    public void initData(Bundle bundle) {
        getLifecycle().addObserver(new CNAddAddressPresent(this));
        // get page transfer data
        address = getIntent().getParcelableExtra("address");
        // Edit mode is detected only by the presence of the parcelable extra; in that mode the bar
        // title switches to the edit text.
        if (address != null) {
            CommonBackBar barStatusBar = findViewById(R.id.view_bar);
            barStatusBar.setTitleText(R.string.store_edit_address);
        }

        // The watcher must exist before initView attaches it to the input fields.
        initTextWatcher();
    }

    /**
     * Initialize text edit box listening
     */
    private void initTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every keystroke in any watched field and also on programmatic setText calls,
            // which is why initView resets modified afterwards.
            @Override
            public void afterTextChanged(Editable s) {
                // Page Modification Sign
                modified = true;
                // Whether the name is being edited
                boolean isFullName = fullName.getVisibility() == View.GONE ? true : false;
                // Whether the phone number is being edited
                boolean isPhoneNum = phoneNum.getVisibility() == View.GONE ? true : false;
                // Each flag is true when the read-only label is hidden, meaning the user is typing
                // into the edit box; in add mode both labels are GONE, so both flags are true. The
                // presenter always receives every field's current text, not only the field that
                // changed.
                presenter.validateAddressInput(editFullName.getText().toString(),
                        isFullName, editPhoneNum.getText().toString(), isPhoneNum, city.getText().toString(),
                        editAddress.getText().toString(), editPinCode.getText().toString());
            }
        };
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void initView() {
        // The back arrow goes through onBackPressed, so unsaved changes still bring up the confirm
        // dialog.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // Name
        editFullName = findViewById(R.id.edit_full_name);
        editFullName.addTextChangedListener(textWatcher);
        fullNameError = findViewById(R.id.tv_full_name_error);
        fullName = findViewById(R.id.tv_full_name);
        fullName.setOnClickListener(this::onFullNameClick);
        // Phone number
        editPhoneNum = findViewById(R.id.edit_phonenum);
        editPhoneNum.addTextChangedListener(textWatcher);
        phoneNumError = findViewById(R.id.tv_phone_num_error);
        phoneNum = findViewById(R.id.tv_phonenum);
        phoneNum.setOnClickListener(this::onPhoneNumClick);
        // Province / municipality / district
        city = findViewById(R.id.tv_city);
        // The city TextView is watched too, so text set from the address dialog triggers
        // validation just like typed input.
        city.addTextChangedListener(textWatcher);
        findViewById(R.id.ll_city_town).setOnClickListener(this::onCityClick);
        provinceCityCountryError = findViewById(R.id.tv_province_city_country_error);
        // Street address
        editAddress = findViewById(R.id.edit_address);
        editAddress.setOnEditorActionListener(CNAddAddressActivity::isEnterKey);
        editAddress.addTextChangedListener(textWatcher);
        addressError = findViewById(R.id.tv_address_error);
        // Postal code
        editPinCode = findViewById(R.id.edit_pin_code);
        editPinCode.addTextChangedListener(textWatcher);
        pinCodeError = findViewById(R.id.tv_pin_code_error);
        // Default address
        findViewById(R.id.ll_default_address).setOnClickListener(this::onMustUpdateCancel);
        defaultAddressIcon = findViewById(R.id.iv_default_address);
        // save address
        saveButton = findViewById(R.id.tv_save);
        // Submission goes through submit, which still returns early unless validation has selected
        // the button.
        saveButton.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                submit();
            }
        });

        loadBaseView = findViewById(R.id.view_base);
        loadBaseView.getLoadingView().setBackgroundColor(0); // Set the middle background transparent

        // Edit mode shows the stored name and phone in read-only labels and empties the edit
        // boxes. The region text joins four levels with "/": province P, city C, county D and town
        // T give "P/C/D/T".
        if (address != null) {
            // Edit mode: show the values of the existing address
            fullName.setVisibility(View.VISIBLE);
            fullName.setText(address.fullName);
            editFullName.setText("");
            phoneNum.setVisibility(View.VISIBLE);
            phoneNum.setText(address.phoneNumber);
            editPhoneNum.setText("");
            String strCity = address.provinceName + "/"
                    + address.cityName + "/"
                    + address.countyName + "/"
                    + address.townName;
            city.setText(strCity);
            editAddress.setText(address.address1);
            editPinCode.setText(address.postCode);
            defaultAddressIcon.setSelected(address.isDefault == 1);
        } else {

            // Add mode hides the labels, so the edit boxes are the only source of name and phone.
            fullName.setVisibility(View.GONE);
            phoneNum.setVisibility(View.GONE);
            defaultAddressIcon.setSelected(false);
        }

        // The setText calls above fire the text watcher and set modified; resetting it here keeps
        // pre-filled values from counting as user changes.
        modified = false;
    }

    /**
     * Tapping the label swaps it for an empty edit box; from then on the watcher and saveAddress
     * treat the name as newly entered.
     */
    private void onFullNameClick(View v) {
        fullName.setVisibility(View.GONE);
        KeyboardUtils.showKeyboard(editFullName);
        editFullName.setText("");
    }

    /**
     * Same swap as for the name: the phone label hides and the edit box starts empty.
     */
    private void onPhoneNumClick(View v) {
        phoneNum.setVisibility(View.GONE);
        KeyboardUtils.showKeyboard(editPhoneNum);
        editPhoneNum.setText("");
    }

    private void onCityClick(View v) {
        // In edit mode, a province with no cached sub regions cannot restore the four-level
        // selection. The code therefore shows the loading overlay, requests the regions and lets
        // showProvinceCities open the dialog once they arrive. In add mode, or once the regions
        // are cached, the dialog opens directly. provinceId must be numeric, or parseInt throws.
        if (address != null && isProvinceLeaf(Integer.parseInt(address.provinceId))) {
            // Pick a province and no cities or towns under it
            finishRefresh();
            // Get the cities and regions under the province first
            waitingForSubCities = true;
            presenter.loadRegionData(Integer.parseInt(address.provinceId));
        } else {
            // Direct display address selection box
            showAddressSelectDialog();
        }
    }

    /**
     * Consumes only Enter key events; any other key and a null event return false, so default
     * handling still runs.
     */
    private static boolean isEnterKey(TextView v, int actionId, KeyEvent event) {
        if (event == null) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }

    /**
     * Toggles the default-address flag, which is kept in the icon's selected state. The toggle
     * bypasses the text watcher, so modified has to be set by hand.
     */
    private void onMustUpdateCancel(View view) {
        defaultAddressIcon.setSelected(!defaultAddressIcon.isSelected());
        modified = true;
    }

    /**
     * Submits the address
     */
    private void submit() {
        // The button's selected state holds the last validation result from setSaveButtonEnabled,
        // so an invalid form is not sent.
        if (!saveButton.isSelected()) {
            return;
        }

        // Add mode sends the ids in newAddress, which stays null until a region selection of at
        // least four levels has been made.
        if (address == null) {
            presenter.createAddress(editFullName.getText().toString(), editPhoneNum.getText().toString(),
                    city.getText().toString(), address == null ? newAddress : address, editAddress.getText().toString(), editPinCode.getText().toString(),
                    defaultAddressIcon.isSelected());
        } else {
            // In edit mode, name and phone each come from the edit box if the user opened it,
            // otherwise from the unchanged label, and the flags tell the presenter which case
            // applies. Region changes were already written into address by the dialog listener.
            boolean isFullName = fullName.getVisibility() == View.GONE ? true : false;
            boolean isPhoneNum = phoneNum.getVisibility() == View.GONE ? true : false;
            presenter.saveAddress(isFullName ? editFullName.getText().toString() : fullName.getText().toString(),
                    isFullName, isPhoneNum ? editPhoneNum.getText().toString() : phoneNum.getText().toString(), isPhoneNum,
                    city.getText().toString(), editAddress.getText().toString(), editPinCode.getText().toString(),
                    defaultAddressIcon.isSelected(), address);
        }
    }

    private void showConfirmDialog() {
        // Built once and reused; its cancel action leaves without saving, and its confirm action
        // closes the dialog and tries to save.
        if (confirmDialog == null) {
            confirmDialog = new RmDialog(this);
            confirmDialog.refreshView(getResources().getString(R.string.store_modify_confirm),
                    getResources().getString(R.string.store_no), getResources().getString(R.string.store_yes));
            confirmDialog.setOnCancelClickListener(this::onMustUpdateConfirm);
            confirmDialog.setOnConfirmClickListener(this::onAppStoreBackClick);
        }
        confirmDialog.show();
    }

    private void onMustUpdateConfirm(View v) {
        finish();
    }

    /**
     * Saving here still depends on the save button being selected; if the form is invalid, submit
     * returns and the page stays open with the dialog closed.
     */
    private void onAppStoreBackClick(View v) {
        confirmDialog.cancel();
        submit();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed and dropped so that no dialog window stays attached to the
        // destroyed activity.
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
        if (addressSelectDialog != null) {
            addressSelectDialog.dismiss();
            addressSelectDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Any pending change, including a toggle of the default flag, asks for confirmation before
        // leaving.
        if (modified) {
            showConfirmDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Prepare the address data
        showAppStoreBack();
    }

    public void showAppStoreBack() {
        // ids and names are parallel arrays. If their lengths differ, the method returns early,
        // leaving provinceCityList untouched and the title list unbuilt.
        int[] ids = CNProvinceData.PROVINCE_IDS_LIST;
        String[] names = CNProvinceData.PROVINCE_ID_VALUE_LIST;
        if (ids.length != names.length) {
            return;
        }
        // Province City County District
        provinceCityList.clear();
        // Each province starts with no sub regions; showProvinceCities fills them in later.
        for (int i = 0; i < ids.length; i++) {
            ProvinceCityEntity city = new ProvinceCityEntity(ids[i], names[i]);
            provinceCityList.add(city);
        }
        // Build the dialog title list
        String[] strTitleList = CNProvinceData.PROVINCE_INDEX_TITLE_LIST;
        titleList = new ArrayList<>();
        // Builds one title entry with id -1 for each string in PROVINCE_INDEX_TITLE_LIST; in add
        // mode the dialog receives these entries as its initial selection.
        for (int i = 0; i < strTitleList.length; i++) {
            ProvinceCityEntity city = new ProvinceCityEntity(-1, strTitleList[i]);
            titleList.add(city);
        }

        // In edit mode the sub regions of the saved province are requested up front, behind the
        // loading overlay, so the dialog can later restore the stored selection.
        if (address != null) {
            finishRefresh();
            // Need to restore the location selection box
            // Request to obtain all cities in the lower province districts
            presenter.loadRegionData(Integer.parseInt(address.provinceId));
        }
    }

    /**
     * Shows the address select dialog, creating it on first use
     */
    private void showAddressSelectDialog() {
        // The dialog and its listener are created only once; later calls just show it again,
        // keeping the earlier selection.
        if (addressSelectDialog == null) {
            addressSelectDialog = new AddressSelectDialog(this);
            addressSelectDialog.setOnSelectAddressListener(new AddressSelectDialog.OnSelectAddressListener() {
                // Each province tap fetches its sub regions, and the reply reaches the dialog
                // through showProvinceCities.
                @Override
                public void onProvinceIdSelected(int id) {
                    // Request for data under a province
                    presenter.loadRegionData(id);
                }

                @Override
                public void onAddressSelected(List<ProvinceCityEntity> selectedList) {
                    // Mark the page as modified
                    modified = true;
                    // Display the selected text contents
                    StringBuilder builder = new StringBuilder();
                    // Names are joined with a trailing "/", which is then cut off: selecting A, B,
                    // C and D builds "A/B/C/D/" and shows "A/B/C/D". An empty list leaves the text
                    // empty.
                    for (ProvinceCityEntity sub : selectedList) {
                        builder.append(sub.name);
                        builder.append("/");
                    }
                    String strAddress = builder.toString();
                    if (!TextUtils.isEmpty(strAddress)) {
                        strAddress = strAddress.substring(0, strAddress.length() - 1);
                    }
                    city.setText(strAddress);
                    // Save Selected ID
                    if (selectedList != null && selectedList.size() >= 4) {
                        // Ids are stored only when at least four levels are chosen, read from
                        // positions 0 to 3 as province, city, county and town. With fewer levels
                        // the text changes but the earlier ids stay.
                        if (address != null) {
                            // Edit mode Use the editing class directly
                            address.provinceId = String.valueOf(selectedList.get(0).id);
                            address.provinceName = selectedList.get(0).name;
                            address.cityId = String.valueOf(selectedList.get(1).id);
                            address.cityName = selectedList.get(1).name;
                            address.countyId = String.valueOf(selectedList.get(2).id);
                            address.countyName = selectedList.get(2).name;
                            address.townId = String.valueOf(selectedList.get(3).id);
                            address.townName = selectedList.get(3).name;
                        } else {
                            // New Address mode Create a newAddress class

                            newAddress = new AddressEntity();
                            // Add mode records only the ids; the region names reach createAddress
                            // through the city text.
                            newAddress.provinceId = String.valueOf(selectedList.get(0).id);
                            newAddress.cityId = String.valueOf(selectedList.get(1).id);
                            newAddress.countyId = String.valueOf(selectedList.get(2).id);
                            newAddress.townId = String.valueOf(selectedList.get(3).id);
                        }
                    }
                }
            });
            // Provinces are handed to the dialog once, when it is created.
            addressSelectDialog.setProvinces(provinceCityList);
            if (address != null) {
                // Edit mode
                List<ProvinceCityEntity> selectedList = buildSelectedList(address);
                addressSelectDialog.restoreSelection(titleList, selectedList, titleList.size() - 1);
                // Rebuild the content with the restored selection
                addressSelectDialog.rebuildContent();
            } else {
                // Add mode
                addressSelectDialog.restoreSelection(titleList, titleList, 0);
            }
        }
        addressSelectDialog.show();
    }

    /**
     * Whether the given province has no loaded sub regions yet
     *
     * @param id
     */
    private boolean isProvinceLeaf(int id) {
        // A province counts as a leaf when its cached sub list is null or empty. An id that is not
        // in the list also counts as a leaf, which makes onCityClick request its regions.
        for (ProvinceCityEntity p : provinceCityList) {
            if (p.id != id) {
                continue;
            }

            if (p.sub == null || p.sub.size() == 0) {
                return true;
            } else {
                return false;
            }
        }
        // Leaf by default
        return true;
    }

    @Override
    public void showProvinceCities(int id, List<ProvinceCityEntity> subProvinces) {
        // Detect data
        if (subProvinces == null || subProvinces.size() == 0) {
            // A null or empty reply changes nothing: the province stays uncached and the wait flag
            // is left as it is.
            return;
        }

        // Find the province the data belongs to
        for (ProvinceCityEntity p : provinceCityList) {
            if (p.id != id) {
                // Not the requested province
                continue;
            }
            // assigning sub
            p.sub = subProvinces;
            // Once the dialog exists, the new sub list is pushed into it, even while it is hidden,
            // and the wait flag is left untouched.
            if (addressSelectDialog != null) {
                // The location selection window is open, and list data is refreshed
                addressSelectDialog.showContent(p.sub);
                return;
            }

            // Replies that arrive before any dialog exists, such as the one requested in
            // showAppStoreBack, are only cached unless onCityClick asked to wait for them.
            if (!waitingForSubCities) {
                // Not waiting for directly returning
                return;
            }
            // waited for, data recovered and page opened
            showAddressSelectDialog();
            waitingForSubCities = false;
            return;
        }
    }

    /**
     * Get the selected location list
     */
    private List<ProvinceCityEntity> buildSelectedList(AddressEntity address) {
        // Builds four entries in province, city, county, town order from the stored ids and names.
        // Each id must parse as an int, or NumberFormatException is thrown. A null address gives
        // an empty list.
        List<ProvinceCityEntity> selectedList = new ArrayList();

        if (address == null) {
            return selectedList;
        }

        ProvinceCityEntity item = new ProvinceCityEntity(Integer.parseInt(address.provinceId), address.provinceName);
        selectedList.add(item);

        ProvinceCityEntity item2 = new ProvinceCityEntity(Integer.parseInt(address.cityId), address.cityName);
        selectedList.add(item2);

        ProvinceCityEntity item3 = new ProvinceCityEntity(Integer.parseInt(address.countyId), address.countyName);
        selectedList.add(item3);

        ProvinceCityEntity item4 = new ProvinceCityEntity(Integer.parseInt(address.townId), address.townName);
        selectedList.add(item4);

        return selectedList;
    }

    @Override
    public void finishRefresh() {
        // Shows the overlay in LOADING state; showError, showLoading and hideLoading are the calls
        // that hide it again.
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        // The error text comes from the presenter and is shown as a toast after the overlay is
        // hidden.
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showData(Void v) {

    }

    @Override
    public void showFullNameError(int result, String msg) {
        // A result of 0 means the field is valid and hides the message; any other value shows msg.
        // The phone, address and province handlers follow the same rule.
        if (result == 0) {
            fullNameError.setText("");
            fullNameError.setVisibility(View.GONE);
        } else {
            fullNameError.setText(msg);
            fullNameError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPhoneError(int result) {
        // The phone error ignores the presenter's text and always uses the store_error_mobile_num
        // string.
        if (result == 0) {
            phoneNumError.setText("");
            phoneNumError.setVisibility(View.GONE);
        } else {
            phoneNumError.setText(getResources().getString(R.string.store_error_mobile_num));
            phoneNumError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAddressError(int result, String msg) {
        if (result == 0) {
            addressError.setText("");
            addressError.setVisibility(View.GONE);
        } else {
            addressError.setText(msg);
            addressError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProvinceError(int result, String msg) {
        if (result == 0) {
            provinceCityCountryError.setText("");
            provinceCityCountryError.setVisibility(View.GONE);
        } else {
            provinceCityCountryError.setText(msg);
            provinceCityCountryError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPinCodeError(int result, String msg) {
        // Unlike the other fields, the pin code line stays visible in both cases and shows msg
        // either way; only the text color depends on result.
        if (result == 0) {
            pinCodeError.setText(msg);
            pinCodeError.setTextColor(getResources().getColor(R.color.store_color_666666));
        } else {
            pinCodeError.setText(msg);
            pinCodeError.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        }
    }

    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        // Background and selected state change together; submit reads only the selected state to
        // decide whether saving is allowed.
        if (enabled) {
            saveButton.setBackground(getResources().getDrawable(R.drawable.rmbase_common_btn_lv2_large));
        } else {
            saveButton.setBackground(getResources().getDrawable(R.drawable.rmbase_common_btn_unclick_large));
        }
        saveButton.setSelected(enabled);
    }

    @Override
    public void showAddressDetail(AddressEntity address) {
        // return to the previous page
        Intent intent = new Intent();
        // Hands the saved address back with RESULT_OK; the caller tells add and edit apart by the
        // request code set in start.
        intent.putExtra("address_change_success", true);
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();
    }
}
