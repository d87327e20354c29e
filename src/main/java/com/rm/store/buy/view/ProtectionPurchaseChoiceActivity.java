/*
 * Lets the user pick protection services for the product passed in the "resource" extra, then
 * submit an order for them. start puts the parcelable product in the intent, initData reads it
 * back and registers the presenter, and initView wires the views and binds the product's
 * protection groups into chooseView. Each change in the selection recomputes the bottom total, and
 * the pay button works only while at least one item is selected. Paying hands the product and the
 * selected items to the presenter, which answers through startPlaceOrder, openLogin or the loading
 * and error callbacks. The loading overlay has a transparent background; only finishRefresh shows
 * it, and the other callbacks hide it.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ProtectionPurchaseChoiceContract;
import com.rm.store.buy.model.entity.ProtectionPurchaseProductEntity;
import com.rm.store.buy.model.entity.SkuProtectionEntity;
import com.rm.store.buy.model.entity.SkuProtectionGroupEntity;
import com.rm.store.buy.present.ProtectionPurchaseChoicePresent;
import com.rm.store.buy.view.widget.ProtectionServiceChooseView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.web.H5Activity;

import java.util.List;

/**
 * 选择延保页面
 *
 */
@RsPage(path = "protection_purchase_choice")
public class ProtectionPurchaseChoiceActivity extends StoreBaseActivity implements ProtectionPurchaseChoiceContract.View {
    /**
     * Filled by setPresenter; initData only registers a new presenter as a lifecycle observer.
     */
    private ProtectionPurchaseChoicePresent presenter;
    private ImageView coverImage;
    private TextView productNameView;
    private ProtectionServiceChooseView chooseView;
    private TextView priceBottomView;

    private ImageView agreementIcon;
    /**
     * 立即支付
     */
    private TextView payButton;
    /**
     * May be null if the extra is missing; showAppStoreBack then binds nothing.
     */
    private ProtectionPurchaseProductEntity product;
    private LoadBaseView loadBaseView;

    public static void start(Activity activity, ProtectionPurchaseProductEntity product) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ProtectionPurchaseChoiceActivity.class);
        intent.putExtra("resource", product);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_protection_purchase_choice);
    }

    @Override
    public void setPresenter(BasePresent basePresent) {
        presenter = (ProtectionPurchaseChoicePresent) basePresent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new ProtectionPurchaseChoicePresent(this));
        product = getIntent().getParcelableExtra("resource");
    }

    @Override
    public void initView() {
        ((CommonBackBar) findViewById(R.id.view_bar)).setOnBackListener(v -> {
            onMustUpdateConfirm(v);
        });
        loadBaseView = findViewById(R.id.view_base);
        loadBaseView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.transparent));
        priceBottomView = findViewById(R.id.tv_price_bottom);
        agreementIcon = findViewById(R.id.iv_protections_agreement);
        payButton = findViewById(R.id.tv_pay);
        // The button stays unclickable until updatePriceText finds a selection.
        payButton.setClickable(false);
        payButton.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // chooseView is assigned a few lines below; it is read only when the button is
                // clicked, after initView has finished.
                presenter.submitProtectionOrder(product, chooseView.getSelectedItemsData());
            }
        });
        chooseView = findViewById(R.id.view_protection_choose);
        // Every selection change recomputes the total and the button state through
        // updatePriceText.
        chooseView.setOnChangeListener(this::onPriceChanged);
        coverImage = findViewById(R.id.iv_cover);
        productNameView = findViewById(R.id.tv_product_name);
        // 延保协议
        TextView protectionsAgreementView = findViewById(R.id.tv_protections_agreement);
        // Tapping the agreement text opens the protection URL in H5Activity.
        protectionsAgreementView.setOnClickListener(view -> {
            onAppStoreBackClick(view);
        });
        TextView choiceProtectionView = findViewById(R.id.tv_product_information);
        choiceProtectionView.getPaint().setFakeBoldText(true);
        // Must run after chooseView is assigned, since updatePriceText reads its selection; it
        // starts at a total of 0 with paying disabled.
        updatePriceText(0);
        // Binds the product's groups, cover and name into the views.
        showAppStoreBack();
    }

    private void onMustUpdateConfirm(View v) {
        finish();
    }

    private void onPriceChanged(Void unused) {
        updatePriceText(chooseView.getCheckPrice());
    }

    private void onAppStoreBackClick(View view) {
        H5Activity.start(ProtectionPurchaseChoiceActivity.this, RmStoreEnvHelper.getInstance().getProtectionUrl());
    }

    private void showAppStoreBack() {
        if (product != null) {
            chooseView.bindData(product.protectionGroups);
            ImageManager.getInstance().loadWithSize(this, product.firstOverviewUrl, coverImage,
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            productNameView.setText(product.skuName);
        }
    }

    /**
     * Shows the loading overlay.
     */
    @Override
    public void finishRefresh() {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String message) {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    /**
     * Hides the overlay instead of showing it, just as hideLoading does.
     */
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
    public void startPlaceOrder(String skuId, int purchaseType) {
        // Passes an empty string as the last argument; finishing here means back from the order
        // page does not return to this screen.
        PlaceOrderActivity.start(this, skuId, purchaseType, "");
        finish();
    }

    @Override
    public void openLogin() {
        RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
    }


    @Override
    public void showData(SkuProtectionGroupEntity skuProtectionGroupEntity) {
    }

    private void updatePriceText(float price) {
        SpannableString priceSpan = RmStoreCommonUtils.buildTotalPriceSpan(this, price, 12);
        // Recolours the span from index 4 in the China region or index 7 elsewhere through to its
        // end.
        priceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_color_fe122f)),
                 RegionHelper.get().isChina()?4:7, priceSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceBottomView.setText(priceSpan);

        List<SkuProtectionEntity> protectionEntityList = chooseView.getSelectedItemsData();
        boolean isSelection = false;
        // A null or empty selection leaves the agreement icon unselected and the pay button both
        // unselected and unclickable.
        if (protectionEntityList != null && protectionEntityList.size() > 0) {
            isSelection = true;
        }
        agreementIcon.setSelected(isSelection);
        payButton.setSelected(isSelection);
        payButton.setClickable(isSelection);
    }
}
