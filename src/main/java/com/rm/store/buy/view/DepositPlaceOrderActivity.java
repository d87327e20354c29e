/*
 * Deposit order confirmation: loads the default address and the deposit order detail through the
 * presenter and shows the address, delivery service, product and price lines. When the pay button
 * is enabled, tapping it places the order. showAddress and showDeliveryServices each ask the
 * presenter to validate the current address and delivery service pair. setSubmitEnabled and
 * setPayEnabled are the callbacks that switch the address panels and the pay button. Outside
 * China, paying with an address that has a blank email first opens an email overlay, and a
 * successful email save clicks pay again. showPriceInfo opens PayActivity and closes this page.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.KeyboardUtils;
import com.rm.base.util.RegexUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.DepositPlaceOrderContract;
import com.rm.store.buy.model.entity.DepositPlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderDeliveryServiceEntity;
import com.rm.store.buy.present.DepositPlaceOrderPresent;
import com.rm.store.buy.view.widget.DepositPlaceOrderProductView;
import com.rm.store.buy.view.widget.PlaceOrderDeliveryDialog;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.view.AddAddressActivity;
import com.rm.store.user.view.AddressActivity;
import com.rm.store.user.view.BDAddAddressActivity;
import com.rm.store.user.view.CNAddAddressActivity;
import com.rm.store.user.view.IDAddAddressActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 定金订单页面
 */
@RsPage(path = "deposit_place_order")
public class DepositPlaceOrderActivity extends StoreBaseActivity implements DepositPlaceOrderContract.View {
    /**
     * Source tag read from the "origin" extra; it falls back to "other" and is forwarded to
     * PayActivity.
     */
    private String origin = "";
    private DepositPlaceOrderPresent presenter;

    private ScrollView scrollView;
    private LoadBaseView loadView;
    private FrameLayout addressAddLayout;
    private ConstraintLayout defaultAddressLayout;
    private LinearLayout addressNameLayout;
    private TextView addressNameText;
    private TextView addressDefaultText;
    private TextView addressPhoneText;
    private TextView addressAddressText;
    private LinearLayout deliveryLayout;
    private TextView deliveryText;
    private DepositPlaceOrderProductView productView;
    private TextView quantityText;
    private TextView totalText;
    private TextView discountText;
    private TextView deliveryFeeText;
    private PlaceOrderDeliveryDialog deliveryDialog;
    /**
     * Filled in place by showDeliveryServices; the delivery dialog reads from this same list by
     * position.
     */
    private List<PlaceOrderDeliveryServiceEntity> deliveryServiceList = new ArrayList<>();
    /**
     * The delivery service currently chosen; it stays null until the first non-empty service list
     * arrives or the user picks one.
     */
    private PlaceOrderDeliveryServiceEntity deliveryService;
    private AddressEntity addressEntity;
    private LinearLayout bottomLayout;
    private TextView bottomPriceText;
    private TextView payButton;
    /**
     * Stays null until the first detail arrives; showProgress and showError use it to decide
     * whether to hide the page content.
     */
    private DepositPlaceOrderDetailEntity detailEntity;
    private FrameLayout emailAddLayout;
    private EditText emailEdit;
    private TextView emailSaveButton;

    /**
     * A null activity is ignored and a logged-out user is sent to login instead. The activity is
     * started normally, not for a result.
     */
    public static void start(Activity context, String origin) {
        if (context == null)
            return;

        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(context);
            return;
        }

        Intent intent = new Intent(context, DepositPlaceOrderActivity.class);
        intent.putExtra("origin", origin);
        context.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_deposit_place_order);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        this.presenter = (DepositPlaceOrderPresent) presenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only registers the presenter as a lifecycle observer; the presenter field is assigned
        // through setPresenter.
        DepositPlaceOrderPresent buyPresent = new DepositPlaceOrderPresent(this);
        getLifecycle().addObserver(buyPresent);
        origin = getIntent().getStringExtra("origin");
        if (TextUtils.isEmpty(origin))
            origin = "other";
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        scrollView = findViewById(R.id.sl_content);
        loadView = findViewById(R.id.view_base);
        // Retry runs initListener again, which reloads both the address and the order detail.
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);
        addressAddLayout = findViewById(R.id.fl_address_add);
        addressAddLayout.setOnClickListener(this::onAddAddressClick);
        defaultAddressLayout = findViewById(R.id.cl_address_default);
        defaultAddressLayout.setOnClickListener(this::onDefaultAddressClick);
        addressNameLayout = findViewById(R.id.ll_address_name);
        addressNameText = findViewById(R.id.tv_address_name);
        addressDefaultText = findViewById(R.id.tv_address_default);
        addressPhoneText = findViewById(R.id.tv_address_phone_num);
        addressAddressText = findViewById(R.id.tv_address_address);

        // Until an address arrives, the add-address panel shows and the address card stays hidden.
        addressAddLayout.setVisibility(View.VISIBLE);
        defaultAddressLayout.setVisibility(View.GONE);

        deliveryLayout = findViewById(R.id.ll_delivery);
        deliveryLayout.setOnClickListener(this::onDeliveryClick);
        deliveryText = findViewById(R.id.tv_delivery);
        productView = findViewById(R.id.view_product);
        quantityText = findViewById(R.id.tv_quantity_value);
        totalText = findViewById(R.id.tv_total_value);
        discountText = findViewById(R.id.tv_discount_value);
        deliveryFeeText = findViewById(R.id.tv_delivery_value);

        bottomLayout = findViewById(R.id.ll_bottom);
        bottomPriceText = findViewById(R.id.tv_price_bottom);
        payButton = findViewById(R.id.tv_pay);
        // The pay button's selected state acts as its enabled flag, set through setPayEnabled.
        // Outside China, an address with a blank email opens the email overlay instead of placing
        // the order.
        payButton.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                if (payButton.isSelected()) {
                    if (!RegionHelper.get().isChina() && addressEntity != null && TextUtils.isEmpty(addressEntity.email.trim())) {
                        emailAddLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // In China, or when the address already has an email, the order is placed with
                    // the current address and delivery service.
                    presenter.placeOrder(addressEntity, deliveryService);
                }
            }
        });

        emailAddLayout = findViewById(R.id.fl_email_add);
        emailAddLayout.setOnClickListener(DepositPlaceOrderActivity::onEmailAddLayoutClick);
        findViewById(R.id.iv_email_add_close).setOnClickListener(this::onEmailAddCloseClick);
        emailEdit = findViewById(R.id.edit_email);
        // emailSaveButton is assigned just below this, and the watcher reads it only once text
        // changes. The button is selected only when the trimmed text is non-empty and passes
        // RegexUtils.isEmail.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = emailEdit.getText().toString().trim();
                emailSaveButton.setSelected(!TextUtils.isEmpty(trim) && RegexUtils.isEmail(trim));

            }
        });
        emailSaveButton = findViewById(R.id.tv_email_save);
        emailSaveButton.setOnClickListener(this::onEmailSaveClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onRetryClick(View v) {
        initListener();
    }

    private void onAddAddressClick(View v) {
        openAddAddress();
    }

    private void onDefaultAddressClick(View v) {
        // Opens the address list with the current address id to mark, or an empty id when there is
        // no address.
        AddressActivity.startSelectWithId(this, addressEntity == null ? "" : addressEntity.id);
    }

    private void onDeliveryClick(View v) {
        // The dialog gets the service list and initial index 0 only when it is first created and
        // is reused afterwards. Picking a position stores that service and asks the presenter to
        // validate it with the current address.
        if (deliveryDialog == null) {
            deliveryDialog = new PlaceOrderDeliveryDialog(this);
            deliveryDialog.setOnItemClickListener((position) -> {
                setDeliveryService(deliveryServiceList.get(position));

                presenter.validateAddress(addressEntity, deliveryService);
            });
            deliveryDialog.updateServices(deliveryServiceList, 0);
        }
        deliveryDialog.show();
    }

    private void onEmailAddCloseClick(View v) {
        KeyboardUtils.hideKeyboard(emailEdit);
        emailAddLayout.setVisibility(View.GONE);
    }

    // Consumes clicks on the email overlay so they don't reach the page below
    private static void onEmailAddLayoutClick(View v) {
    }

    /**
     * Taps are ignored while the save button is not selected. Otherwise the trimmed email is sent
     * with the current address, and the outcome arrives in showSubmitResult.
     */
    private void onEmailSaveClick(View v) {
        if (!emailSaveButton.isSelected())
            return;
        presenter.updateEmail(addressEntity,emailEdit.getText().toString().trim());
    }

    /**
     * 添加地址
     */
    private void openAddAddress() {
        // Opens the add-address form for India, Indonesia, China or Bangladesh; any other region
        // opens nothing.
        if (RegionHelper.get().isIndia()) {
            AddAddressActivity.start(this);
        } else if (RegionHelper.get().isIndonesian()) {
            IDAddAddressActivity.start(this);
        } else if (RegionHelper.get().isChina()){
            CNAddAddressActivity.start(this);
        } else if (RegionHelper.get().isBangladesh()) {
            BDAddAddressActivity.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (emailAddLayout != null && emailAddLayout.isShown()) {
            emailAddLayout.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog and drops the reference so it is not kept after the activity is
        // destroyed.
        if (deliveryDialog != null) {
            deliveryDialog.cancel();
            deliveryDialog = null;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        showProgress();
        presenter.loadDefaultAddress();
        presenter.loadOrderDetail();
    }

    @Override
    public void showProgress() {
        if (detailEntity == null || detailEntity.confirmItemList == null || detailEntity.confirmItemList.size() == 0) {
            scrollView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String error) {
        if (detailEntity == null) {
            scrollView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.ERROR);
        } else {
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        }

        ToastUtils.show(error);
    }

    @Override
    public void hideProgress() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);

        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddress(AddressEntity addressEntity) {
        this.addressEntity = addressEntity;
        presenter.validateAddress(addressEntity,deliveryService);
        if (this.addressEntity == null) {
            addressNameLayout.setVisibility(View.GONE);
            addressNameText.setText("");
            addressDefaultText.setVisibility(View.GONE);
            addressPhoneText.setText("");
            addressAddressText.setText("");
        } else {
            addressNameLayout.setVisibility(View.VISIBLE);
            addressNameText.setText(addressEntity.fullName);
            addressDefaultText.setVisibility(addressEntity.isDefault == 1 ? View.VISIBLE : View.GONE);
            addressPhoneText.setText(addressEntity.phoneNumber);
            addressAddressText.setText(addressEntity.address1);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        addressAddLayout.setVisibility(enabled?View.VISIBLE:View.GONE);
        defaultAddressLayout.setVisibility(enabled?View.GONE:View.VISIBLE);
    }

    @Override
    public void showDeliveryServices(List<PlaceOrderDeliveryServiceEntity> deliveryServices) {
        deliveryServiceList.clear();
        if (deliveryServices != null) {
            deliveryServiceList.addAll(deliveryServices);
        }

        if (deliveryServices != null && deliveryServices.size() > 0) {
            this.deliveryService = deliveryServiceList.get(0);
            setDeliveryService(this.deliveryService);

            presenter.validateAddress(addressEntity, this.deliveryService);
        }
    }

    /**
     * A null service is stored, but the label keeps its previous text.
     */
    public void setDeliveryService(PlaceOrderDeliveryServiceEntity deliveryService) {
        this.deliveryService = deliveryService;
        if (this.deliveryService != null) {
            deliveryText.setText(deliveryService.wmsName);
        }
    }

    @Override
    public void showDepositDetail(DepositPlaceOrderDetailEntity order) {
        if (order == null)
            return;
        detailEntity = order;
        productView.setData(order);
        quantityText.setText(String.valueOf(detailEntity.quantity));
        totalText.setText(String.format(getResources().getString(R.string.store_sku_price), detailEntity.currencySymbol, RmStoreCommonUtils.formatPrice(detailEntity.skuOriginAmount)));
        discountText.setText(String.format(getResources().getString(R.string.store_discount_price), detailEntity.currencySymbol, RmStoreCommonUtils.formatPrice(detailEntity.discountAmount)));
        deliveryFeeText.setText(String.format(getResources().getString(R.string.store_shipping_price), detailEntity.currencySymbol, RmStoreCommonUtils.formatPrice(detailEntity.deliveryFee)));
        bottomPriceText.setText(String.format(getResources().getString(R.string.store_sku_price), detailEntity.currencySymbol, RmStoreCommonUtils.formatPrice(detailEntity.totalAmount)));

        deliveryLayout.setVisibility(RegionHelper.get().isChina() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPayEnabled(boolean enabled) {
        payButton.setSelected(enabled);
    }

    @Override
    public void showSubmitResult(boolean isSuccess, String error) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        if (isSuccess) {
            emailEdit.setText("");
            KeyboardUtils.hideKeyboard(emailEdit);
            emailAddLayout.setVisibility(View.GONE);
            payButton.performClick();
        } else {
            ToastUtils.show(error);
            if(addressEntity!=null)
                addressEntity.email = "";
        }

    }

    @Override
    public void showPriceInfo(String orderId, String totalAmount, String currencyIcon) {
        PayActivity.start(this, orderId, totalAmount, currencyIcon, origin);
        finish();
    }
}
