/*
 * Bottom-sheet dialog for entering GST invoice details (GSTIN, business name and PAN card number)
 * tied to the addressId passed to setData. Typing a GSTIN of exactly 15 characters hides the
 * keyboard, shows the loading overlay and posts it to the check endpoint; a successful reply fills
 * the business name. Confirm is enabled only while all three fields are filled and the GSTIN has
 * 15 characters. It posts everything to the save endpoint and, on success, stores the sent entity
 * with isCheck set and closes the dialog. show clears the stored entity, so getSavedEntity is
 * non-null only after a save that succeeded during the current showing. A layout listener moves
 * the content panel up while the soft keyboard is open.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rm.base.R;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.base.util.KeyboardUtils;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.PlaceOrderInGstEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import io.reactivex.disposables.Disposable;

public class PlaceOrderInGstEditDialog extends CommonBaseDialog {

    /**
     * Inflated root; the keyboard layout listener is attached here.
     */
    private View rootView;
    /**
     * Panel whose top margin onLayoutChanged switches between 0 and 180dp.
     */
    private ConstraintLayout contentLayout;

    private EditText gstinEdit;

    /**
     * Filled by setData or by a successful GSTIN check.
     */
    private TextView businessNameView;

    private EditText cardNumEdit;

    /**
     * Its selected state serves as the enabled flag that onConfirmClick tests.
     */
    private TextView confirmView;

    private LoadBaseView loadView;

    /**
     * Pending check request. Each new check disposes the previous one, and cancel passes this
     * handle to RxBus2.
     */
    private Disposable gstCheckDisposable;

    private Disposable saveDisposable;

    /**
     * Result of the last successful save in this showing, or null.
     */
    private PlaceOrderInGstEntity savedEntity;

    /**
     * Sent with both requests; save does nothing while it is empty.
     */
    private String addressId = "";

    public PlaceOrderInGstEditDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = com.rm.base.R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        // initView attaches this listener to the root right away, so it must be assigned before
        // setContentView(initView()) runs.
        this.layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onLayoutChanged(v, left, top, right, bottom,
                        oldLeft, oldTop,
                        oldRight, oldBottom);
        setContentView(initView());
    }

    private View.OnLayoutChangeListener layoutChangeListener;

    private void onLayoutChanged(View v, int left, int top, int right,
                                 int bottom, int oldLeft, int oldTop,
                                 int oldRight, int oldBottom) {
        // The listener removes itself before changing the margin and is re-added only after a
        // post. This stops the relayout caused by setLayoutParams from calling back into this
        // method.
        rootView.removeOnLayoutChangeListener(layoutChangeListener);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // 屏幕高度与视图高度之差超过屏幕高度的四分之一时，认为软键盘已展开
        if (ScreenUtils.getScreenHeight() - v.getHeight() > ScreenUtils.getScreenHeight() / 4.0F) {
            // For example, with a 2400px screen and a 1500px root, the gap of 900 is above 600, so
            // the panel moves to the top. At a 2300px root the gap of 100 is below 600, and the
            // 180dp margin comes back.
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = SizeUtils.dp2px(180.0F);
        }
        contentLayout.setLayoutParams(layoutParams);
        rootView.post(() -> addLayoutListener());
    }

    private void addLayoutListener() {
        rootView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_dialog_place_order_in_gst_edit, null, false);

        rootView = view;

        rootView.addOnLayoutChangeListener(layoutChangeListener);

        contentLayout = view.findViewById(com.rm.store.R.id.view_content);

        view.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(v -> onCloseClick(v));

        gstinEdit = view.findViewById(com.rm.store.R.id.edit_gstin);
        gstinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs before the length test, so any edit, including going from 15 to 14
                // characters, rechecks the confirm button.
                updateConfirmState();
                if (editable == null) {
                    return;
                }
                String gstin = editable.toString();
                if (TextUtils.isEmpty(gstin)) {
                    return;
                }
                // Only an exact length of 15 starts a check. This also fires when setData writes a
                // 15-character gstNo, because setText goes through this watcher.
                if (gstin.length() == 15) {
                    // 收起软键盘并校验 GSTIN
                    KeyboardUtils.hideKeyboard(gstinEdit);
                    showLoading();
                    checkGstin(gstin);
                }
            }
        });

        businessNameView = view.findViewById(com.rm.store.R.id.tv_business_name);

        cardNumEdit = view.findViewById(com.rm.store.R.id.edit_card_num);
        cardNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // PAN edits only recheck the confirm button; they send no request.
                updateConfirmState();
            }
        });

        confirmView = view.findViewById(com.rm.store.R.id.tv_confirm);
        confirmView.setOnClickListener(v -> onConfirmClick(v));

        loadView = view.findViewById(com.rm.store.R.id.view_base);
        loadView.getLoadingView().setBackgroundColor(getContext().getResources().getColor(com.rm.store.R.color.transparent));
        return view;
    }

    private void onCloseClick(View v) {
        cancel();
    }

    private void onConfirmClick(View v) {
        // Ignored unless updateConfirmState has marked the button selected.
        if (!confirmView.isSelected()) {
            return;
        }
        // 触发确认
        // 收起软键盘
        KeyboardUtils.hideKeyboard(gstinEdit);
        showLoading();
        // Values are trimmed the same way as in updateConfirmState, so an enabled button passes
        // the emptiness checks in saveInvoiceInfo; addressId is the one field that can still stop
        // the save.
        saveInvoiceInfo(gstinEdit.getText().toString().trim(), businessNameView.getText().toString().trim(), cardNumEdit.getText().toString().trim());
    }

    private void updateConfirmState() {
        String gstin = gstinEdit.getText().toString().trim();
        String businessName = businessNameView.getText().toString().trim();
        String panCardNum = cardNumEdit.getText().toString().trim();
        // The GSTIN must be exactly 15 characters after trimming, and the business name and PAN
        // must be non-empty.
        if (TextUtils.isEmpty(gstin)
                || gstin.length() != 15
                || TextUtils.isEmpty(businessName)
                || TextUtils.isEmpty(panCardNum)) {
            confirmView.setSelected(false);
        } else {
            confirmView.setSelected(true);
        }
    }

    private void showLoading() {
        if (loadView == null) {
            return;
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    private void hideLoading() {
        if (loadView == null) {
            return;
        }
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // Cleared on each show, so a result from an earlier showing is not read as a new save.
        savedEntity = null;
    }

    @Override
    public void cancel() {
        // Runs both when the user closes the dialog and after a successful save, because
        // onSaveResult calls cancel as well.
        super.cancel();
        RxBus2.getInstance().unsubscribe(gstCheckDisposable, saveDisposable);
    }

    public void setData(PlaceOrderInGstEntity entity, String addressId) {
        this.addressId = addressId;
        // A null entity or an empty gstNo clears all three fields. Either way setText fires the
        // watchers, so the confirm state is recomputed.
        if (entity == null || TextUtils.isEmpty(entity.gstNo)) {
            gstinEdit.setText("");
            businessNameView.setText("");
            cardNumEdit.setText("");
        } else {
            gstinEdit.setText(entity.gstNo);
            businessNameView.setText(entity.businessName);
            cardNumEdit.setText(entity.panCardNumber);
        }
    }

    public PlaceOrderInGstEntity getSavedEntity() {
        return savedEntity;
    }

    private void checkGstin(String gstin) {
        if (TextUtils.isEmpty(gstin)) {
            return;
        }
        // Only the latest GSTIN check is kept; an earlier request still in flight is disposed.
        if (gstCheckDisposable != null) {
            gstCheckDisposable.dispose();
        }
        // The check body carries only gstNo and addressId.
        PlaceOrderInGstEntity gstEntity = new PlaceOrderInGstEntity();
        gstEntity.gstNo = gstin;
        gstEntity.addressId = addressId;
        String url = RmStoreNetworkManager.getInstance().getApiUrl("v2/user/gst/invoice/check");
        gstCheckDisposable = NetworkManager.getInstance().postJson(url, JsonConvert.toJson(gstEntity))
                .subscribe(
                        response -> onGstCheckResult(response),
                        error -> onGstCheckError(error)
                );
    }

    private void onGstCheckResult(String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity entity) {
                // loadView is set once in initView. If it were null, nothing here would be
                // updated, including the business name.
                if (loadView == null) {
                    return;
                }
                // The business name is parsed from the data payload. A null parse leaves the field
                // and button state unchanged but still hides loading.
                PlaceOrderInGstEntity gstEntity = JsonConvert.fromJson(entity.getStringData(), PlaceOrderInGstEntity.class);
                if (gstEntity != null) {
                    businessNameView.setText(gstEntity.businessName);
                    updateConfirmState();
                }
                hideLoading();
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                // Failures show the server message and remove the overlay so the form can be
                // edited again.
                ToastUtils.show(msg);
                hideLoading();
            }
        });
    }

    private void onGstCheckError(Throwable error) throws Exception {
        // Network or parse errors surface their message as a toast and end the loading state.
        ToastUtils.show(error.getMessage());
        hideLoading();
    }

    private void saveInvoiceInfo(String gstin, String businessName, String panCardNum) {
        // With any empty value, including addressId, the save is skipped and only the overlay
        // shown by onConfirmClick is removed.
        if (TextUtils.isEmpty(gstin) || TextUtils.isEmpty(businessName) || TextUtils.isEmpty(panCardNum) || TextUtils.isEmpty(addressId)) {
            hideLoading();
            return;
        }
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        // A new entity is built for each save; on success this same object becomes savedEntity.
        PlaceOrderInGstEntity gstEntity = new PlaceOrderInGstEntity();
        gstEntity.gstNo = gstin;
        gstEntity.businessName = businessName;
        gstEntity.panCardNumber = panCardNum;
        gstEntity.addressId = addressId;

        String url = RmStoreNetworkManager.getInstance().getApiUrl("v2/user/gst/invoice/save");
        saveDisposable = NetworkManager.getInstance().postJson(url, JsonConvert.toJson(gstEntity))
                .subscribe(
                        response -> onSaveResult(gstEntity, response),
                        error -> onSaveError(error)
                );
    }

    private void onSaveResult(PlaceOrderInGstEntity savedResult, String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity entity) {
                if (loadView == null) {
                    return;
                }
                // The request entity, not the response payload, becomes the result, and isCheck is
                // set on it before the dialog closes.
                savedEntity = savedResult;
                savedEntity.isCheck = true;
                hideLoading();
                // Uses the outer dialog's cancel, so the disposable handling in cancel runs here
                // too.
                PlaceOrderInGstEditDialog.this.cancel();
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                ToastUtils.show(msg);
                hideLoading();
            }
        });
    }

    private void onSaveError(Throwable error) throws Exception {
        // Same handling as a failed check: toast the error message and remove the overlay.
        ToastUtils.show(error.getMessage());
        hideLoading();
    }
}
