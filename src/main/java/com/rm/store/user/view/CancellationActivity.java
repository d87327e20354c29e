/*
 * Lets the user pick a reason and cancel or withdraw an order, then hands a boolean outcome back
 * to the caller. start packs the order data into the intent, and initData reads it back. The
 * presenter's loadCancelReasons answer arrives in showData, which fills cancelEntities and builds
 * one row per reason in the same order. A row click updates the isCheck flags, redraws the old and
 * new rows and records selectedEntity. submitCancel checks that state before calling the
 * presenter, and the presenter's reply goes to showCancelResult.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.base.BaseActivity;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.user.contract.CancellationContract;
import com.rm.store.user.model.entity.CancelEntity;
import com.rm.store.user.present.CancellationPresent;
import com.rm.store.user.view.widget.InputsEditText;

import java.util.ArrayList;
import java.util.List;

@RsPage(path = "cancellation")
public class CancellationActivity extends BaseActivity implements CancellationContract.View {
    /**
     * Assigned only in setPresenter. initListener and submitCancel call it without a null check,
     * so setPresenter must have run before them.
     */
    private CancellationPresent presenter;
    /**
     * 取消原因
     */
    private LinearLayout cancelReasonsLayout;
    private TextView refundContent;
    private LinearLayout refundLayout;
    private InputsEditText inputText;

    /**
     * Holds the same order as the child rows of cancelReasonsLayout. updateSelection maps an
     * entity to its row through indexOf, so the two must never get out of step.
     */
    private List<CancelEntity> cancelEntities;

    private String orderId;
    private String payMode;
    /**
     * Defaults to 0 when the extra is missing. It is compared against fixed codes in submitCancel,
     * showCancelResult and updateRefundHint.
     */
    private int orderStatus;
    /**
     * Defaults to 1. In submitCancel, 1 submits a cancellation and 2 withdraws one.
     */
    private int orderType;

    private LoadBaseView loadView;


    /**
     * 当前选中的信息
     */
    private CancelEntity selectedEntity;

    /**
     * Silently does nothing for a null activity or an empty orderId. cancelType is stored under
     * "order_type".
     */
    public static void start(Activity activity, String orderId, String payMode, int orderStatus, int cancelType) {
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        Intent intent = new Intent(activity, CancellationActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_pay_mode", payMode);
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("order_type", cancelType);
        // The caller gets RESULT_OK for request code 1110, with the outcome in the boolean extra
        // set by setSubmitEnabled.
        activity.startActivityForResult(intent, 1110);

    }

    @Override
    public void setSubmitEnabled(boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("order_cancel_result", isSuccess);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCancelResult(boolean isSuccess, String errMsg) {
        String hint;
        if (isSuccess) {
            hint = getResources().getString(R.string.store_cancel_order_hint);
            ToastUtils.show(hint);
            setSubmitEnabled(true);
            return;
        } else {
            // For these three statuses, a failure shows a fixed message and closes with false. Any
            // other failure shows the server's errMsg and keeps the screen open.
            if (orderStatus == 21
                    || orderStatus == 40
                    || orderStatus == 41) {
                hint = getResources().getString(R.string.store_cancel_order_hint_fail);
                ToastUtils.show(hint);
                setSubmitEnabled(false);
                return;
            }
        }
        ToastUtils.show(errMsg);
    }

    private void selectReason(int cancelReasonType) {
        // The last reason in the list is treated as the free-text one. With types 1, 2 and 3,
        // clicking type 3 gives the "required" hint, and the others give "optional".
        if (cancelReasonType == cancelEntities.get(cancelEntities.size() - 1).cancelReasonType) {
            //其他原因 必填
            inputText.setHint(getResources().getString(R.string.store_required));
        } else {
            //可选填
            inputText.setHint(getResources().getString(R.string.store_optional));
        }

        // Clears every other flag, so only entries matching this type stay checked.
        for (int index = 0; index < cancelEntities.size(); index++) {
            CancelEntity cancelEntity = cancelEntities.get(index);
            if (cancelEntity.cancelReasonType == cancelReasonType) {
                cancelEntity.isCheck = true;
            } else {
                cancelEntity.isCheck = false;
            }
        }

    }


    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_cancellation);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The field is filled later through setPresenter, not by this line.
        getLifecycle().addObserver(new CancellationPresent(this));

        orderId = getIntent().getStringExtra("order_id");
        orderStatus = getIntent().getIntExtra("order_status", 0);
        orderType = getIntent().getIntExtra("order_type", 1);
        payMode = getIntent().getStringExtra("order_pay_mode");

        cancelEntities = new ArrayList<>();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        cancelReasonsLayout = findViewById(R.id.ll_cancel_reasons);
        refundContent = findViewById(R.id.tv_refund_content);
        refundLayout = findViewById(R.id.ll_refund);
        inputText = findViewById(R.id.et_input_text);

        // Reads payMode and orderStatus, so it depends on initData having run first.
        updateRefundHint();

        findViewById(R.id.tv_submit).setOnClickListener(this::onSubmitClick);

        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(inputText.getText().toString().trim())) {
                    //事件处理 这里是执行提交操作
                    submitCancel();
                }
                // Returning false leaves the IME's default handling in place after submitting.
                return false;
            }
        });

        loadView = findViewById(R.id.view_base);
        loadView.setVisibility(View.GONE);
    }

    private void onSubmitClick(View clickView) {
        submitCancel();

    }



    private void submitCancel() {
        // Orders with status 99 are never submitted, and the user gets no message.
        if (orderStatus == 99) {
            return;
        }
        if (selectedEntity == null) {
            //请选择原因
            ToastUtils.show(getResources().getString(R.string.store_no_choose_for_cancel_reason));
            return;
        }
        // Uses the entity's userInput flag, not its list position, to decide whether text is
        // mandatory.
        if (selectedEntity.userInput && TextUtils.isEmpty(inputText.getText().toString().trim())) {
            //请输入其他原因
            ToastUtils.show(getResources().getString(R.string.store_cancel_no_input_reason_hint));
            return;
        }
        // Shows the loading overlay before the request. It is hidden again only through showError,
        // showLoading or hideLoading.
        finishRefresh();
        if (orderType == 1) {
            presenter.submitCancellation(orderId, selectedEntity.cancelReason, selectedEntity.cancelReasonType);
            return;
        }
        if (orderType == 2) {
            presenter.withdrawCancellation(orderId, selectedEntity.cancelReason, selectedEntity.cancelReasonType);

        }
    }

    @Override
    public void initListener() {
        finishRefresh();
        // Shows the overlay and requests the reasons, which arrive later in showData.
        presenter.loadCancelReasons();
    }

    private void onBackClick(View clickView) {
        onBackPressed();
    }

    public void updateRefundHint() {
        if (RegionHelper.get().isChina()) {
            refundContent.setText(getResources().getString(R.string.store_cancel_reason_hint_prepaid));
        } else {
            // payMode is compared with localized strings. If it matches neither, the refund text
            // keeps whatever the layout had.
            if (TextUtils.equals(payMode, getResources().getString(R.string.store_cod))) {
                refundContent.setText(getResources().getString(R.string.store_cancel_reason_hint_cod));
            } else if (TextUtils.equals(payMode, getResources().getString(R.string.store_prepaid))) {
                refundContent.setText(getResources().getString(R.string.store_cancel_reason_hint_prepaid));
            }
        }
        // Status 11 hides the whole refund section, whichever text was chosen above.
        if (orderStatus == 11) {
            refundLayout.setVisibility(View.GONE);
        } else {
            refundLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void finishRefresh() {
        // Makes the overlay visible in the LOADING state.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String errorMsg) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(errorMsg);
    }

    @Override
    public void showLoading() {
        // Hides the overlay, the same as hideLoading.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<CancelEntity> cancelEntity) {
        // A null list is ignored and leaves the existing rows in place. An empty list clears them
        // all.
        if (cancelEntity == null) {
            return;
        }
        cancelEntities.clear();
        cancelEntities.addAll(cancelEntity);

        // Rebuilds every row, so row i always matches cancelEntities index i.
        cancelReasonsLayout.removeAllViews();
        for (CancelEntity entity : cancelEntity) {
            cancelReasonsLayout.addView(createReasonView(entity));
        }
    }


    private View createReasonView(CancelEntity reasonEntity) {
        // A null parent means the row gets its layout parameters only when addView attaches it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.store_item_cancel_reason, null, false);
        TextView cancelName = inflate.findViewById(R.id.tv_cancel_text);
        ImageView cancelCover = inflate.findViewById(R.id.iv_cancel_cover);
        cancelName.setText(reasonEntity.cancelReason);
        cancelCover.setSelected(reasonEntity.isCheck);
        // Passes the row itself as reasonView so updateSelection can redraw it.
        inflate.setOnClickListener(view -> onReasonClick(reasonEntity, inflate, view));

        return inflate;
    }

    private void onReasonClick(CancelEntity entity, View reasonView, View clickView) {
        // Order matters. selectReason updates every isCheck flag first, and selectedEntity still
        // holds the previous choice while updateSelection redraws its row unchecked.
        selectReason(entity.cancelReasonType);
        updateSelection(reasonView, selectedEntity, entity);
        selectedEntity = entity;
    }

    /**
     * 刷新选择状态
     *
     * @param lastSelection    上次选择的reason 没有则为null
     * @param currentSelection 现在选择的reason
     */
    private void updateSelection(View currentView, CancelEntity lastSelection, CancelEntity currentSelection) {
        if (currentView == null) {
            return;
        }
        if (currentSelection == null) {
            return;
        }
        if (lastSelection != null) {
            // indexOf uses equals, so with equal entries the first matching row is redrawn.
            View lastView = cancelReasonsLayout.getChildAt(cancelEntities.indexOf(lastSelection));
            View lastCancelCover = lastView.findViewById(R.id.iv_cancel_cover);
            lastCancelCover.setSelected(lastSelection.isCheck);
        }
        View currentReasonView = cancelReasonsLayout.getChildAt(cancelEntities.indexOf(currentSelection));
        View currentCancelCover = currentReasonView.findViewById(R.id.iv_cancel_cover);
        currentCancelCover.setSelected(currentSelection.isCheck);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // Any presenter that is not a CancellationPresent throws ClassCastException here.
        this.presenter = (CancellationPresent) presenter;
    }
}
