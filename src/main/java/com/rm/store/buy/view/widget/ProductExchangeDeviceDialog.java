/*
 * Drives a bottom-sheet dialog that collects a trade-in device in three gated steps: a PIN code of
 * at least six trimmed characters, an IMEI of at least fifteen, then a brand and model picked from
 * two ProductExchangeDeviceSelectView lists. Check and Next buttons use their selected state as an
 * enabled flag. Clicks go to ProductExchangeDevicePresent, which answers through showDeviceResult
 * and showDeviceBrands to reveal the next section. Editing an earlier field below its minimum
 * hides every later section and clears its choices. Next builds a confirm entity from the PIN, the
 * request id returned with the brands and the chosen model, and opens
 * ProductExchangeEvaluationDialog with the data from setSkuData.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rm.base.R;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.KeyboardUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.store.buy.contract.ProductExchangeDeviceContract;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.ProductExchangeBrandEntity;
import com.rm.store.buy.model.entity.ProductExchangeSkuEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.present.ProductExchangeDevicePresent;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;

public class ProductExchangeDeviceDialog extends CommonBaseDialog implements ProductExchangeDeviceContract.View {

    private TextView discountText;
    private ScrollView scrollContent;

    private TextView pincodeTitle;
    private TextView checkPincodeButton;
    private ImageView clearPincodeButton;
    private EditText pincodeInput;
    private TextView pincodeError;

    private TextView imeiTitle;
    private View imeiBackground;
    private View imeiLine;
    private TextView checkImeiButton;
    private ImageView clearImeiButton;
    private EditText imeiInput;
    private TextView imeiError;
    private View imeiHint;

    private TextView deviceTitle;
    private ProductExchangeDeviceSelectView brandSelectView;
    private ProductExchangeDeviceSelectView skuSelectView;

    private TextView nextButton;

    private LoadBaseView loadView;

    /**
     * Created in the constructor and released in cancel through onDestroy.
     */
    private ProductExchangeDevicePresent present;

    /**
     * The evaluation dialog opened by the last Next click; it is replaced on each click and
     * cancelled together with this dialog.
     */
    private ProductExchangeEvaluationDialog evaluationDialog;

    /**
     * Kept from setSkuData and handed unchanged to the evaluation dialog.
     */
    private SkuEntity skuEntity;
    private DetailsOrderPostEntity orderPostEntity;
    /**
     * Returned with the brand list by the IMEI lookup and passed back when the confirm entity is
     * built.
     */
    private String exchangeRequestId;
    /**
     * Brand list from the last successful IMEI lookup; both selector adapters index into it, the
     * model adapter through the brand selector's chosen position.
     */
    private ArrayList<ProductExchangeBrandEntity> brands;
    /**
     * Model picked in the second selector; set only by the model adapter and cleared when the
     * device section is hidden.
     */
    private ProductExchangeSkuEntity selectedSku;

    public ProductExchangeDeviceDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // The animation is set on the window attributes so the dialog slides in from the
            // bottom.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        present = new ProductExchangeDevicePresent(this);
        setContentView(initView());
    }

    /**
     * Builds all three sections and wires their listeners, then hides the IMEI and device sections
     * so only the PIN step shows at first.
     */
    @Override
    public View initView() {
        View view = LayoutInflater.from(getOwnerActivity()).inflate(com.rm.store.R.layout.store_dialog_product_exchange_device, null, false);
        // 关闭界面
        view.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(ProductExchangeDeviceDialog::onCloseClick);
        ((TextView) view.findViewById(com.rm.store.R.id.tv_title)).getPaint().setFakeBoldText(true);
        // 活动价格
        discountText = view.findViewById(com.rm.store.R.id.tv_discount);
        // 滚动布局
        scrollContent = view.findViewById(com.rm.store.R.id.sl_content);

        // PIN code验证
        ((TextView) view.findViewById(com.rm.store.R.id.tv_title_pincode)).getPaint().setFakeBoldText(true);
        checkPincodeButton = view.findViewById(com.rm.store.R.id.tv_check_pincode);
        clearPincodeButton = view.findViewById(com.rm.store.R.id.iv_clear_pincode);
        // Hidden until the PIN watcher counts at least one non-blank character.
        clearPincodeButton.setVisibility(View.GONE);
        pincodeInput = view.findViewById(com.rm.store.R.id.edit_pincode);
        pincodeError = view.findViewById(com.rm.store.R.id.tv_error_pincode);
        checkPincodeButton.setOnClickListener(this::onCheckPincodeClick);
        clearPincodeButton.setOnClickListener(this::onClearPincodeClick);
        pincodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文本变化
                int length = s == null ? 0 : s.toString().trim().length();
                // The count uses trimmed text, so spaces alone leave the clear button hidden and
                // the check button off.
                clearPincodeButton.setVisibility(length <= 0 ? View.GONE : View.VISIBLE);
                // Any length under six, empty included, shows the error, turns the check button
                // off and hides both later sections, so a changed PIN forces the IMEI and device
                // steps to be redone. For example, 5 trimmed characters hide them; a sixth turns
                // the check button on, but the IMEI step only returns after verification succeeds.
                if (length < 6) {
                    pincodeError.setVisibility(View.VISIBLE);
                    pincodeError.setText(getOwnerActivity().getResources().getString(com.rm.store.R.string.store_error_pin_code_unavlid));
                    checkPincodeButton.setSelected(false);
                    hideImeiSection();
                    hideDeviceSection();
                } else {
                    pincodeError.setText("");
                    pincodeError.setVisibility(View.GONE);
                    checkPincodeButton.setSelected(true);
                }
            }
        });

        // IMEI码验证
        imeiTitle = view.findViewById(com.rm.store.R.id.tv_title_imei);
        imeiTitle.getPaint().setFakeBoldText(true);
        imeiBackground = view.findViewById(com.rm.store.R.id.view_bg_imei);
        imeiLine = view.findViewById(com.rm.store.R.id.view_line_imei);
        checkImeiButton = view.findViewById(com.rm.store.R.id.tv_check_imei);
        clearImeiButton = view.findViewById(com.rm.store.R.id.iv_clear_imei);
        imeiInput = view.findViewById(com.rm.store.R.id.edit_imei);
        imeiError = view.findViewById(com.rm.store.R.id.tv_error_imei);
        imeiHint = view.findViewById(com.rm.store.R.id.tv_input_hint_imei);
        checkImeiButton.setOnClickListener(this::onCheckImeiClick);
        clearImeiButton.setOnClickListener(this::onClearImeiClick);
        imeiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s == null ? 0 : s.toString().trim().length();
                clearImeiButton.setVisibility(length <= 0 ? View.GONE : View.VISIBLE);
                // Same rule at fifteen characters for the IMEI, but only the device section is
                // hidden, so the IMEI field stays open for correction. A 14-character entry shows
                // the error; the fifteenth turns the check button on.
                if (length < 15) {
                    imeiError.setVisibility(View.VISIBLE);
                    imeiError.setText(getOwnerActivity().getResources().getString(com.rm.store.R.string.store_error_imei_unavlid));
                    checkImeiButton.setSelected(false);
                    hideDeviceSection();
                } else {
                    imeiError.setText("");
                    imeiError.setVisibility(View.GONE);
                    checkImeiButton.setSelected(true);
                }
            }
        });

        // 设备信息
        deviceTitle = view.findViewById(com.rm.store.R.id.tv_title_device);
        deviceTitle.getPaint().setFakeBoldText(true);
        brandSelectView = view.findViewById(com.rm.store.R.id.view_exchange_select_brand);
        skuSelectView = view.findViewById(com.rm.store.R.id.view_exchange_select_sku);
        // The brand selector reads names from brands and gets blank text for any position outside
        // the list.
        brandSelectView.setAdapter(new ProductExchangeDeviceSelectView.Adapter() {
            @Override
            public String getTitle() {
                return getOwnerActivity().getString(com.rm.store.R.string.store_exchange_select_brand);
            }

            @Override
            public String getItemText(int pos) {
                int sizeBrand = brands == null ? 0 : brands.size();
                if (brands != null && pos >= 0 && pos < sizeBrand) {
                    return brands.get(pos).brandName;
                } else {
                    return "";
                }
            }

            @Override
            public void onItemSelected(int previous, int current) {
                int sizeBrand = brands == null ? 0 : brands.size();
                if (brands != null && current >= 0 && current < sizeBrand) {
                    ArrayList<ProductExchangeSkuEntity> skuEntities = brands.get(current).skuEntities;
                    int sizeSku = skuEntities == null ? 0 : skuEntities.size();
                    // With several models, Next is turned off and the model list is cleared until
                    // one is picked. With exactly one, populate auto-selects it and the model
                    // adapter sets selectedSku. With zero, populate hides the model selector.
                    if (sizeSku > 1) {
                        nextButton.setSelected(false);
                        skuSelectView.reset();
                    }
                    skuSelectView.populate(sizeSku);
                }
            }
        });
        skuSelectView.setAdapter(new ProductExchangeDeviceSelectView.Adapter() {
            @Override
            public String getTitle() {
                return getOwnerActivity().getString(com.rm.store.R.string.store_exchange_select_model);
            }

            @Override
            public String getItemText(int pos) {
                // Indexes brands by the brand selector's current choice, so it relies on that
                // position being a valid brand index when rows are built or a model is picked.
                ArrayList<ProductExchangeSkuEntity> skuEntities = brands.get(brandSelectView.getChoicePos()).skuEntities;
                int size = skuEntities == null ? 0 : skuEntities.size();
                if (skuEntities != null && pos >= 0 && pos < size) {
                    return skuEntities.get(pos).deviceName;
                } else {
                    return "";
                }
            }

            @Override
            public void onItemSelected(int previous, int current) {
                ArrayList<ProductExchangeSkuEntity> skuEntities = brands.get(brandSelectView.getChoicePos()).skuEntities;
                int size = skuEntities == null ? 0 : skuEntities.size();
                if (skuEntities != null && current >= 0 && current < size) {
                    selectedSku = skuEntities.get(current);
                    // Next is enabled only when the picked model entry is not null.
                    nextButton.setSelected(selectedSku != null);
                }
            }
        });

        nextButton = view.findViewById(com.rm.store.R.id.tv_next);
        nextButton.getPaint().setFakeBoldText(true);
        nextButton.setOnClickListener(this::onNextClick);

        // 加载布局
        loadView = view.findViewById(com.rm.store.R.id.view_base);
        // A transparent loading background keeps the dialog content visible under the loading
        // state while a request runs.
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        loadView.setVisibility(View.GONE);

        // 初始化设置为隐藏
        hideImeiSection();
        hideDeviceSection();
        return view;
    }

    /**
     * 关闭弹框
     *
     * @param view 关闭按钮
     */
    private static void onCloseClick(View view) {
        // 发送换购下单结束事件
        RxBus2.getInstance().post("store_exchange_order_create_end");
    }

    /**
     * 验证PIN code
     */
    private void onCheckPincodeClick(View view) {
        // The selected state serves as the enabled flag, set by the PIN watcher once six
        // characters are typed.
        if (!checkPincodeButton.isSelected()) {
            return;
        }
        String pincode = pincodeInput.getText().toString().trim();
        // The result comes back through showDeviceResult.
        present.verifyPinCode(pincode);
    }

    /**
     * 清空输入PIN code
     */
    private void onClearPincodeClick(View view) {
        pincodeInput.setText("");
        pincodeInput.requestFocus();
        // Focus and keyboard return to the field so the user can type again at once.
        KeyboardUtils.showKeyboard(pincodeInput);
    }

    /**
     * 验证 IMEI code
     */
    private void onCheckImeiClick(View view) {
        if (!checkImeiButton.isSelected()) {
            return;
        }
        // The PIN is sent again with the IMEI because the brand lookup takes both; the answer
        // comes back through showDeviceBrands.
        String pinCode = pincodeInput.getText().toString().trim();
        String imei = imeiInput.getText().toString().trim();
        present.loadExchangeBrands(pinCode, imei);
    }

    /**
     * 清除输入的 IMEI code
     */
    private void onClearImeiClick(View view) {
        imeiInput.setText("");
        imeiInput.requestFocus();
        KeyboardUtils.showKeyboard(imeiInput);
    }

    /**
     * 下一步，打开估价弹框
     */
    private void onNextClick(View view) {
        if (!nextButton.isSelected()) {
            return;
        }
        ProductPostExchangeConfirmEntity postEntity = present.buildConfirmEntity(pincodeInput.getText().toString().trim(), exchangeRequestId, selectedSku);
        // The presenter may return null instead of an entity, and then no evaluation dialog opens.
        if (postEntity == null) {
            return;
        }
        // Any evaluation dialog from an earlier Next click is cancelled first, so at most one
        // stays open.
        if (evaluationDialog != null) {
            evaluationDialog.cancel();
        }
        evaluationDialog = new ProductExchangeEvaluationDialog(getOwnerActivity());
        evaluationDialog.setData(skuEntity, postEntity, orderPostEntity);
        evaluationDialog.show();
    }

    @Override
    public void setPresenter(BasePresent presenter) {
    }

    /**
     * 设置换购信息
     */
    public void setSkuData(SkuEntity skuEntity, DetailsOrderPostEntity orderPostEntity) {
        // Ignores a missing order entity, or a SKU that is missing or does not support exchange,
        // and keeps the earlier values.
        if (skuEntity == null || !skuEntity.isSupportExchange() || orderPostEntity == null) {
            return;
        }
        this.skuEntity = skuEntity;
        this.orderPostEntity = orderPostEntity;
        // 设置活动
        discountText.setVisibility(skuEntity.exchangeConfig.actPrice > 0 ? View.VISIBLE : View.GONE);
        // The bonus text is always formatted, with the region's currency symbol and the formatted
        // activity price, but it shows only when that price is positive.
        discountText.setText(String.format(getOwnerActivity().getResources().getString(com.rm.store.R.string.store_limited_time_bonus_format),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.exchangeConfig.actPrice)));
    }

    @Override
    public void cancel() {
        // The child evaluation dialog is cancelled first, then this dialog, and then the presenter
        // is released.
        if (evaluationDialog != null) {
            evaluationDialog.cancel();
        }
        super.cancel();
        present.onDestroy(null);
    }

    /**
     * IMEI验证区域 - 隐藏
     */
    public void hideImeiSection() {
        // 重复隐藏，直接返回
        if (imeiBackground.getVisibility() == View.GONE) {
            return;
        }
        imeiTitle.setVisibility(View.GONE);
        imeiBackground.setVisibility(View.GONE);
        imeiLine.setVisibility(View.GONE);
        checkImeiButton.setVisibility(View.GONE);
        checkImeiButton.setSelected(false);
        clearImeiButton.setVisibility(View.GONE);
        imeiInput.setVisibility(View.GONE);
        // Clearing the text fires the IMEI watcher at once, which shows the length error and hides
        // the device section; the next lines hide the error again, so this order must be kept.
        imeiInput.setText("");
        imeiError.setVisibility(View.GONE);
        imeiHint.setVisibility(View.GONE);
    }

    /**
     * IMEI验证区域 - 显示
     */
    public void showImeiSection() {
        // 重复显示，直接返回
        if (imeiBackground.getVisibility() == View.VISIBLE) {
            return;
        }
        imeiTitle.setVisibility(View.VISIBLE);
        imeiBackground.setVisibility(View.VISIBLE);
        imeiLine.setVisibility(View.VISIBLE);
        checkImeiButton.setVisibility(View.VISIBLE);
        checkImeiButton.setSelected(false);
        clearImeiButton.setVisibility(View.GONE);
        imeiInput.setVisibility(View.VISIBLE);
        // As in hideImeiSection, the watcher run by this setText shows the length error; the line
        // after hides it, so the new field opens without an error.
        imeiInput.setText("");
        imeiError.setVisibility(View.GONE);
        imeiHint.setVisibility(View.VISIBLE);
    }

    /**
     * 设备信息隐藏
     */
    public void hideDeviceSection() {
        // 重复隐藏，直接返回
        if (deviceTitle.getVisibility() == View.GONE) {
            return;
        }
        deviceTitle.setVisibility(View.GONE);
        // Dropping the chosen model here, with Next turned off, stops Next from submitting a model
        // that is no longer on screen.
        selectedSku = null;
        nextButton.setSelected(false);
        brandSelectView.reset();
        brandSelectView.setVisibility(View.GONE);
        skuSelectView.reset();
        skuSelectView.setVisibility(View.GONE);
    }

    /**
     * 设备信息显示
     */
    public void showDeviceSection() {
        // 重复显示，直接返回
        if (deviceTitle.getVisibility() == View.VISIBLE) {
            return;
        }
        deviceTitle.setVisibility(View.VISIBLE);
        // Both selectors start empty; showDeviceBrands fills the brand selector right after
        // calling this.
        brandSelectView.reset();
        brandSelectView.setVisibility(View.VISIBLE);
        skuSelectView.reset();
        skuSelectView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviceLoading() {
        // Made visible before the state switches to loading; hiding switches to success first and
        // then hides.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void hideDeviceLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showDeviceResult(boolean isSuccess, String errorMessage) {
        if (isSuccess) {
            // A verified PIN only reveals the IMEI step; the next presenter call waits for the
            // IMEI check click.
            showImeiSection();
        } else {
            ToastUtils.show(errorMessage);
            // The failure text appears both as a toast and under the PIN field.
            pincodeError.setText(errorMessage);
            pincodeError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDeviceBrands(boolean isSuccess, String errorMessage, ArrayList<ProductExchangeBrandEntity> brands, String exchangeRequestId) {
        if (isSuccess) {
            showDeviceSection();
            // brands is stored before populate because, for a single brand, populate auto-selects
            // it and calls onItemSelected, which reads this field. brands must not be null on
            // success.
            this.brands = brands;
            brandSelectView.populate(brands.size());
            this.exchangeRequestId = exchangeRequestId;
        } else {
            ToastUtils.show(errorMessage);
            imeiError.setText(errorMessage);
            imeiError.setVisibility(View.VISIBLE);
        }
        // Posted rather than called directly, so the scroll runs later on the UI thread, after the
        // visibility changes above, on success and failure alike.
        scrollContent.post(this::scrollToBottom);
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        scrollContent.fullScroll(View.FOCUS_DOWN);
    }
}
