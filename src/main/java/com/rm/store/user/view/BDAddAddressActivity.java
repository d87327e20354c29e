/*
 * Android form screen for adding or editing a delivery address: name, phone, a four-level region
 * path, street address, email and a default flag. In edit mode the address extra prefills the
 * form. Every text change sends the whole form to the presenter for checking. The presenter
 * answers through the show*Error callbacks and setSaveButtonEnabled, and the Save button's
 * selected state decides whether saveAddress submits. Provinces come from static BDProvinceData
 * arrays, while cities are fetched one province at a time and cached in provinceList through
 * showProvinceCities. The changed flag decides whether leaving the screen asks for confirmation
 * first.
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
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.user.contract.BDAddAddressContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.BDProvinceData;
import com.rm.store.user.model.entity.ProvinceCityEntity;
import com.rm.store.user.present.BDAddAddressPresent;
import com.rm.store.user.view.widget.AddressSelectDialog;

import java.util.ArrayList;
import java.util.List;

@RsPage(path = "bd_add_address")
public class BDAddAddressActivity extends StoreBaseActivity implements BDAddAddressContract.View {

    /**
     * Opens the form in add mode with request code 1105 and no address extra; a null activity
     * makes this a no-op.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, BDAddAddressActivity.class), 1105);
    }

    /**
     * Opens the form in edit mode with request code 1104, passing the entry under the "address"
     * key that initData reads back; without an address nothing is launched.
     */
    public static void startForEdit(Activity activity, AddressEntity address) {
        if (activity == null) {
            return;
        }
        if (address == null) {
            return;
        }
        Intent intent = new Intent(activity, BDAddAddressActivity.class);
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, 1104);
    }

    /**
     * Overlay that finishRefresh shows in LOADING state and the other loading and error callbacks
     * hide again.
     */
    private LoadBaseView mLoadBaseView;

    // 全名
    private EditText etName;

    /**
     * Each inline error label below is filled or cleared by the matching show*Error callback.
     */
    private TextView tvNameError;

    // 手机号
    private EditText etPhoneNum;

    private TextView tvPhoneError;

    // 省
    private TextView tvCity;

    private TextView tvCityError;


    // 详细地址
    private EditText etAddress;

    private TextView tvAddressError;

    // 邮箱
    private EditText etEmail;

    private TextView tvEmailError;


    // 设为默认状态
    private ImageView ivDefaultAddress;

    // 保存
    private TextView tvSave;

    private BDAddAddressPresent mPresent;

    /**
     * Exit confirmation dialog, created on first use and then reused.
     */
    private RmDialog dialog;
    private TextWatcher textWatcher;
    /**
     * Entry being edited, null in add mode; picking a new region writes its ids and names into
     * this object in place.
     */
    private AddressEntity address;
    /**
     * Add-mode holder for region ids only, replaced on each complete four-level pick; it stays
     * null until one is made.
     */
    private AddressEntity newAddress;

    /**
     * Set by any text change, the default toggle or a region pick, and read by onBackPressed to
     * decide whether to confirm before leaving.
     */
    private boolean changed = false;

    /**
     * One entry per province from the parallel static arrays; an entry's sub stays null or empty
     * until showProvinceCities stores that province's cities.
     */
    private List<ProvinceCityEntity> provinceList = new ArrayList<>();
    /**
     * Placeholder entries with id -1, one per index title, handed to the select dialog as its
     * level headings.
     */
    private List<ProvinceCityEntity> indexTitles = new ArrayList<>();

    /**
     * Set when a region tap in edit mode finds the saved province's cities not yet loaded, so the
     * selector opens once they arrive.
     */
    private boolean showSelectAfterLoad = false;
    private AddressSelectDialog selectDialog;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_address_add_bd);
    }

    @Override
    public void setPresenter(BasePresent present) {
        mPresent = (BDAddAddressPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A non-null address extra switches the screen to edit mode and changes the bar title.
        getLifecycle().addObserver(new BDAddAddressPresent(this));
        address = getIntent().getParcelableExtra("address");
        if (address != null) {
            CommonBackBar backBar = findViewById(R.id.view_bar);
            backBar.setTitleText(R.string.store_edit_address);
        }
        initTextWatcher();
    }

    /**
     * initView attaches this watcher to every field, so it must be built before initView runs.
     */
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
                changed = true;
                // Sends every field's current value, not only the edited one, so each check sees
                // the whole form; this also fires for the prefill text set in initView.
                mPresent.checkBdFormValid(etName.getText().toString(),
                        etPhoneNum.getText().toString(),
                        tvCity.getText().toString(),
                        etAddress.getText().toString(),
                        etEmail.getText().toString());
            }
        };
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        etName = findViewById(R.id.edit_full_name);
        etName.addTextChangedListener(textWatcher);
        tvNameError = findViewById(R.id.tv_full_name_error);


        etPhoneNum = findViewById(R.id.edit_phonenum);
        etPhoneNum.addTextChangedListener(textWatcher);
        tvPhoneError = findViewById(R.id.tv_phone_num_error);

        tvCity = findViewById(R.id.tv_city);
        // The region field is a TextView, but it is watched too, so setting its text from the
        // selector also triggers a new check.
        tvCity.addTextChangedListener(textWatcher);
        findViewById(R.id.ll_city_town).setOnClickListener(this::onCityClick);
        tvCityError = findViewById(R.id.tv_province_city_country_error);


        etAddress = findViewById(R.id.edit_address);
        // Returning true for an Enter key event marks it handled; IME actions arrive with a null
        // event, return false and get default handling.
        etAddress.setOnEditorActionListener((v, actionId, event) -> isEnterKey(v, actionId, event));
        etAddress.addTextChangedListener(textWatcher);
        tvAddressError = findViewById(R.id.tv_address_error);

        etEmail = findViewById(R.id.edit_email);
        etEmail.addTextChangedListener(textWatcher);
        tvEmailError = findViewById(R.id.tv_email_error);

        // The selected state of ivDefaultAddress is the default flag sent on save.
        findViewById(R.id.ll_default_address).setOnClickListener(this::onMustUpdateCancel);
        ivDefaultAddress = findViewById(R.id.iv_default_address);

        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                saveAddress();
            }
        });

        mLoadBaseView = findViewById(R.id.view_base);
        // Colour 0 is fully transparent, so the form stays visible under the loading overlay.
        mLoadBaseView.getLoadingView().setBackgroundColor(0);

        // 初始化设置值
        if (address != null) {
            etName.setText(address.fullName);
            etPhoneNum.setText(address.phoneNumber);
            // Uses the same province/city/county/town order and "/" separator that
            // onAddressSelected writes.
            String city = address.provinceName + "/" + address.cityName + "/" + address.countyName + "/" + address.townName;
            tvCity.setText(city);
            etAddress.setText(address.address1);
            etEmail.setText(address.email);
            ivDefaultAddress.setSelected(address.isDefault == 1);
        } else {
            ivDefaultAddress.setSelected(false);
        }

        // Clears the flag that the prefill setText calls raised through the watcher, so an
        // untouched edit form leaves without a prompt.
        changed = false;
    }

    /**
     * In edit mode, if the saved province has no cached cities, this shows loading, requests them
     * and leaves showProvinceCities to open the selector; otherwise the selector opens at once.
     */
    private void onCityClick(View v) {
        if (address != null) {
            boolean withoutCity = isProvinceWithoutSub(Integer.parseInt(address.provinceId));
            if (withoutCity) {
                this.finishRefresh();
                this.showSelectAfterLoad = true;
                mPresent.loadRegionData(Integer.parseInt(address.provinceId));
                return;
            }
        }
        showAddressSelector();
    }

    private static boolean isEnterKey(TextView tv, int actionId, KeyEvent event) {
        if (event == null) {
            return false;
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }


    private void onMustUpdateCancel(View v) {
        ivDefaultAddress.setSelected(!ivDefaultAddress.isSelected());
        changed = true;
    }


    /**
     * Does nothing unless setSaveButtonEnabled last enabled the button. Region ids come from the
     * edited entry, or in add mode from newAddress, which may still be null if no complete region
     * was picked.
     */
    private void saveAddress() {
        if (!tvSave.isSelected()) {
            return;
        }
        mPresent.submitBdAddress(etName.getText().toString(),
                etPhoneNum.getText().toString(),
                tvCity.getText().toString(),
                address == null ? this.newAddress : address,
                etAddress.getText().toString(),
                etEmail.getText().toString(),
                ivDefaultAddress.isSelected()
        );
    }



    /**
     * The cancel button closes the screen without saving; the confirm button closes the dialog and
     * calls saveAddress, which does nothing while the form is invalid, so the user stays on the
     * screen.
     */
    private void showExitDialog() {
        if (dialog == null) {
            dialog = new RmDialog(this);
            dialog.refreshView(
                    getResources().getString(R.string.store_modify_confirm),
                    getResources().getString(R.string.store_no),
                    getResources().getString(R.string.store_yes));
            dialog.setOnCancelClickListener(v -> onMustUpdateConfirm(v));
            dialog.setOnConfirmClickListener(v -> onAppStoreBackClick(v));
        }
        dialog.show();
    }

    private void onMustUpdateConfirm(View v) {
        finish();
    }

    private void onAppStoreBackClick(View v) {
        dialog.cancel();
        saveAddress();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialog so its window does not outlive the activity.
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The on-screen back icon also comes here, so both paths share the unsaved-changes check.
        if (changed) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        initProvinceData();
    }

    /**
     * Builds the province list and index titles. If the two static arrays differ in length it
     * stops early and leaves the province list unchanged. In edit mode it starts loading the saved
     * province's cities at once, so the selector can later restore that path.
     */
    public void initProvinceData() {
        int[] ids = BDProvinceData.PROVINCE_IDS_LIST;
        String[] names = BDProvinceData.PROVINCE_ID_VALUE_LIST;
        if (ids.length != names.length) {
            return;
        }
        provinceList.clear();
        ProvinceCityEntity provinceCityEntity;
        for (int i = 0; i < ids.length; i++) {
            provinceCityEntity = new ProvinceCityEntity(ids[i], names[i]);
            provinceList.add(provinceCityEntity);
        }
        String[] titles = BDProvinceData.PROVINCE_INDEX_TITLE_LIST;
        indexTitles = new ArrayList<>();
        for(int i = 0; i < titles.length; i++) {
            provinceCityEntity = new ProvinceCityEntity(-1, titles[i]);
            indexTitles.add(provinceCityEntity);
        }
        if (this.address != null) {
           this.finishRefresh();
           this.mPresent.loadRegionData(Integer.parseInt(this.address.provinceId));
        }
    }

    /**
     * The dialog is built and configured only on the first call; later calls just show it again
     * with its current state.
     */
    private void showAddressSelector() {
        if (this.selectDialog == null) {
            selectDialog = new AddressSelectDialog(this);
            selectDialog.setOnSelectAddressListener(new AddressSelectDialog.OnSelectAddressListener() {
                @Override
                public void onProvinceIdSelected(int provinceId) {
                    // The city list comes back asynchronously through showProvinceCities, which
                    // passes it to this open dialog.
                    mPresent.loadRegionData(provinceId);
                }

                @Override
                public void onAddressSelected(List<ProvinceCityEntity> addressList) {
                    changed = true;
                    // Joins names with a trailing "/" and then removes the last character, e.g.
                    // [A, B, C, D] becomes "A/B/C/D/" and then "A/B/C/D".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (ProvinceCityEntity provinceCityEntity : addressList) {
                        stringBuilder.append(provinceCityEntity.name).append("/");
                    }
                    String text = stringBuilder.toString();
                    if (!TextUtils.isEmpty(text)) {
                        text = text.substring(0, text.length() - 1);
                    }
                    tvCity.setText(text);
                    // A path shorter than four levels still updates the shown text, but the stored
                    // ids keep their previous values.
                    if (addressList == null || addressList.size() < 4) {
                        return;
                    }
                    // Edit mode rewrites ids and names on the existing entry; add mode creates a
                    // fresh entity holding only the four ids.
                    if (address != null) {
                        address.provinceId = String.valueOf(addressList.get(0).id);
                        address.provinceName = addressList.get(0).name;
                        address.cityId = String.valueOf(addressList.get(1).id);
                        address.cityName = addressList.get(1).name;
                        address.countyId = String.valueOf(addressList.get(2).id);
                        address.countyName = addressList.get(2).name;
                        address.townId = String.valueOf(addressList.get(3).id);
                        address.townName = addressList.get(3).name;
                    } else {
                        newAddress = new AddressEntity();
                        newAddress.provinceId = String.valueOf(addressList.get(0).id);
                        newAddress.cityId = String.valueOf(addressList.get(1).id);
                        newAddress.countyId = String.valueOf(addressList.get(2).id);
                        newAddress.townId = String.valueOf(addressList.get(3).id);
                    }
                }
            });
            selectDialog.setProvinces(provinceList);
            // Edit mode restores the saved four-level path with the last title index and rebuilds
            // the content; add mode passes the placeholders as both titles and selection, starting
            // at index 0.
            if (this.address != null) {
                List<ProvinceCityEntity> selection = buildSelectedList(this.address);
                selectDialog.restoreSelection(indexTitles, selection,  indexTitles.size() - 1);
                selectDialog.rebuildContent();
            } else {
                selectDialog.restoreSelection(indexTitles, indexTitles, 0);
            }
        }
        selectDialog.show();
    }

    /**
     * Returns true both when the province's cities are not cached and when the id is not in
     * provinceList, so an unknown id also leads to a load request.
     */
    private boolean isProvinceWithoutSub(int provinceId) {
        for (ProvinceCityEntity province : provinceList) {
            if (province.id == provinceId) {
                return province.sub == null || province.sub.size() == 0;
            }
        }
        return true;
    }

    @Override
    public void showProvinceCities(int provinceId, List<ProvinceCityEntity> cityList) {
        if (cityList == null || cityList.size() == 0) {
            return;
        }
        ProvinceCityEntity matched = null;
        for (ProvinceCityEntity provinceCityEntity : provinceList) {
            if (provinceCityEntity.id == provinceId) {
                matched = provinceCityEntity;
                break;
            }
        }
        if (matched == null) {
            return;
        }
        matched.sub = cityList;
        if (selectDialog != null) {
            selectDialog.showContent(matched.sub);
            return;
        }
        if (this.showSelectAfterLoad) {
            showAddressSelector();
            this.showSelectAfterLoad = false;
        }
    }

    /**
     * Each stored id goes through Integer.parseInt, so a missing or non-numeric id throws
     * NumberFormatException here.
     */
    private List<ProvinceCityEntity> buildSelectedList(AddressEntity info) {
        List<ProvinceCityEntity> selectedList = new ArrayList<>();
        if (info == null) {
            return selectedList;
        }
        selectedList.add(new ProvinceCityEntity(Integer.parseInt(info.provinceId), info.provinceName));
        selectedList.add(new ProvinceCityEntity(Integer.parseInt(info.cityId), info.cityName));
        selectedList.add(new ProvinceCityEntity(Integer.parseInt(info.countyId), info.countyName));
        selectedList.add(new ProvinceCityEntity(Integer.parseInt(info.townId), info.townName));
        return selectedList;
    }


    /**
     * Shows the overlay in LOADING state; it runs before each region request made by this screen.
     */
    @Override
    public void finishRefresh() {
        mLoadBaseView.setVisibility(View.VISIBLE);
        mLoadBaseView.showWithState(LoadBaseView.LOADING);
    }

    /**
     * Hides the overlay and shows the message as a toast.
     */
    @Override
    public void showError(String msg) {
        mLoadBaseView.showWithState(LoadBaseView.SUCCESS);
        mLoadBaseView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    /**
     * Sets the overlay to SUCCESS and hides it, the same as hideLoading.
     */
    @Override
    public void showLoading() {
        mLoadBaseView.showWithState(LoadBaseView.SUCCESS);
        mLoadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadBaseView.showWithState(LoadBaseView.SUCCESS);
        mLoadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showFullNameError(int code, String msg) {
        if (code == 0) {
            tvNameError.setText("");
            tvNameError.setVisibility(View.GONE);
            return;
        }
        tvNameError.setText(msg);
        tvNameError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPhoneError(int code) {
        if (code == 0) {
            tvPhoneError.setText("");
            tvPhoneError.setVisibility(View.GONE);
            return;
        }
        tvPhoneError.setText(getResources().getString(R.string.store_error_mobile_num));
        tvPhoneError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddressError(int code, String msg) {
        if (code == 0) {
            tvAddressError.setText("");
            tvAddressError.setVisibility(View.GONE);
            return;
        }
        tvAddressError.setText(msg);
        tvAddressError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCityError(int code, String msg) {
        if (code == 0) {
            tvCityError.setText("");
            tvCityError.setVisibility(View.GONE);
            return;
        }
        tvCityError.setText(msg);
        tvCityError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmailError(int code, String msg) {
        if (code == 0) {
            tvEmailError.setText(msg);
            tvEmailError.setTextColor(getResources().getColor(R.color.store_color_666666));
        } else {
            tvEmailError.setText(msg);
            tvEmailError.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        }
    }

    @Override
    public void setSaveButtonEnabled(boolean enable) {
        if (enable) {
            tvSave.setBackground(getResources().getDrawable(R.drawable.rmbase_common_btn_lv2_large));
        } else {
            tvSave.setBackground(getResources().getDrawable(R.drawable.rmbase_common_btn_unclick_large));
        }
        tvSave.setSelected(enable);
    }

    @Override
    public void showData(Void nullObj) {

    }

    @Override
    public void showAddressDetail(AddressEntity tmpAddress) {
        Intent data = new Intent();
        data.putExtra("address_change_success", true);
        data.putExtra("address", tmpAddress);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
