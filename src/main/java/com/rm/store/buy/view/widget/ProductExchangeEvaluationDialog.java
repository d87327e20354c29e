/*
 * Shows a bottom-sliding dialog of yes/no questions for trading in an old device, and turns the
 * answers into a submission. The constructor builds the presenter and view, then asks the
 * presenter to load questions. The showEvaluationQuestions callback builds one question view per
 * entity. Each answer change re-checks whether every question is answered and marks the confirm
 * button selected. A confirm click with login and that selected state hands the sku, confirm
 * entity and question views to the presenter. The contract callbacks then either open a detail
 * dialog or show an error. setData must supply all three entities before show will display
 * anything.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.R;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmTitleDialog;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.contract.ProductExchangeEvaluationContract;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.ProductExchangeDetailEntity;
import com.rm.store.buy.model.entity.ProductExchangeEvaluationQuestionEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.present.ProductExchangeEvaluationPresent;
import com.rm.store.common.other.RmStoreActivityStartHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 以旧机评估dialog
 */
public class ProductExchangeEvaluationDialog extends CommonBaseDialog implements ProductExchangeEvaluationContract.View {

    private LoadBaseView loadView;
    private TextView confirmButton;
    private LinearLayout contentLayout;

    private SkuEntity sku;
    private ProductPostExchangeConfirmEntity confirmEntity;
    private DetailsOrderPostEntity orderEntity;
    private ArrayList<ProductExchangeEvaluationQuestionEntity> questions;

    /**
     * Question views keyed by question type. A later entity with the same type replaces the
     * earlier entry here, though both views stay in contentLayout.
     */
    private HashMap<String, ProductExchangeEvaluationQuestionView> questionViews = new HashMap<>();
    private ProductExchangeDetailDialog detailDialog;
    private ProductExchangeEvaluationPresent present;

    public ProductExchangeEvaluationDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // The window animation is set on the window attributes before any content is attached.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        // The presenter must exist before initView, because the constructor immediately calls
        // loadEvaluationQuestions on it.
        present = new ProductExchangeEvaluationPresent(this);
        setContentView(initView());
        // Questions start loading at construction, before setData, so the question list does not
        // depend on the sku data.
        present.loadEvaluationQuestions(getOwnerActivity());
    }

    /**
     * Only stores the references. show() refuses to display until all three are non-null.
     */
    public void setData(SkuEntity sku, ProductPostExchangeConfirmEntity confirmEntity, DetailsOrderPostEntity orderEntity) {
        this.sku = sku;
        this.confirmEntity = confirmEntity;
        this.orderEntity = orderEntity;
    }

    @Override
    public View initView() {
        View rootView = LayoutInflater.from(getOwnerActivity()).inflate(com.rm.store.R.layout.store_dialog_product_exchange_evaluation, null, false);
        ((TextView) rootView.findViewById(com.rm.store.R.id.tv_title)).getPaint().setFakeBoldText(true);
        // Does not cancel this dialog directly. It posts the end event, which ProductExchangeView
        // subscribes to in order to cancel its device dialog.
        rootView.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(ProductExchangeEvaluationDialog::onCloseClick);
        rootView.findViewById(com.rm.store.R.id.tv_back).setOnClickListener(this::onBackClick);
        contentLayout = rootView.findViewById(com.rm.store.R.id.ll_content);
        loadView = rootView.findViewById(com.rm.store.R.id.view_base);
        // Colour 0 is fully transparent, so the loading overlay does not hide the content behind
        // it. The overlay stays gone until showEvaluationLoading.
        loadView.getLoadingView().setBackgroundColor(0);
        loadView.setVisibility(View.GONE);
        confirmButton = rootView.findViewById(com.rm.store.R.id.tv_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        return rootView;
    }

    private static void onCloseClick(View view) {
        RxBus2.getInstance().post("store_exchange_order_create_end");
    }

    private void onBackClick(View view) {
        cancel();
    }

    /**
     * Login is checked first, so a logged-out user is sent to log in even when not every question
     * has been answered.
     */
    private void onConfirmClick(View view) {
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(getOwnerActivity());
            return;
        }
        // The selected state acts as the enabled flag. It is only set by refreshConfirmState, so
        // it stays false until the first answer change.
        if (!confirmButton.isSelected()) {
            return;
        }
        present.submitEvaluation(sku, confirmEntity, questionViews);
    }

    @Override
    public void show() {
        // Silently skips display when any required entity is missing.
        if (sku != null && confirmEntity != null && orderEntity != null) {
            super.show();
        }
    }

    @Override
    public void cancel() {
        // Closes the detail dialog first so it does not outlive this one, then releases the
        // presenter through onDestroy(null).
        if (detailDialog != null) {
            detailDialog.cancel();
        }
        super.cancel();
        present.onDestroy(null);
    }

    @Override
    public void showEvaluationLoading() {
        loadView.setVisibility(View.VISIBLE);
        // The overlay is made visible before switching to the loading state.
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void hideEvaluationLoading() {
        // Resets to SUCCESS before hiding, so the overlay is not left in the loading state for the
        // next time it is shown.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showEvaluationError(String message) {
        // Load failures only clear the overlay and toast the message. No retry is offered here.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    @Override
    public void showSubmitError(String message) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        // An empty message just clears the overlay and shows no dialog.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String title = getOwnerActivity().getResources().getString(com.rm.store.R.string.store_evaluation);
        String cancel = getOwnerActivity().getResources().getString(com.rm.store.R.string.store_back);
        String confirm = getOwnerActivity().getResources().getString(com.rm.store.R.string.store_close);
        // In the error dialog, "back" only closes it, while "close" also posts the end event, like
        // the close icon.
        RmTitleDialog dialog = new RmTitleDialog(getOwnerActivity());
        dialog.setOnCancelClickListener(view -> onDialogCancel(dialog, view));
        dialog.setOnConfirmClickListener(view -> onDialogConfirm(dialog, view));
        dialog.refreshView(title, message, cancel, confirm);
        dialog.show();
    }

    private static void onDialogCancel(RmTitleDialog dialog, View view) {
        dialog.cancel();
    }

    private static void onDialogConfirm(RmTitleDialog dialog, View view) {
        dialog.cancel();
        RxBus2.getInstance().post("store_exchange_order_create_end");
    }

    @Override
    public void showEvaluationQuestions(ArrayList<ProductExchangeEvaluationQuestionEntity> entities) {
        // The list is kept for refreshConfirmState. Old views are removed first, so repeated calls
        // do not stack question rows.
        this.questions = entities;
        contentLayout.removeAllViews();
        questionViews.clear();
        // With a null or empty list the content stays blank. refreshConfirmState then never
        // changes the button, which stays unselected.
        if (entities == null || entities.size() == 0) {
            return;
        }
        for (ProductExchangeEvaluationQuestionEntity entity : entities) {
            ProductExchangeEvaluationQuestionView questionView = new ProductExchangeEvaluationQuestionView(contentLayout.getContext());
            questionView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            questionView.setQuestion(entity.question);
            questionView.setChangeListener(this::onChoiceChanged);
            contentLayout.addView(questionView);
            // Keyed by entity.type, which refreshConfirmState uses to pair each entity with its
            // view.
            questionViews.put(entity.type, questionView);
        }
    }

    @Override
    public void setPresenter(BasePresent presenter) {

    }

    /**
     * The changed value is ignored. Any change triggers a full re-check of all questions.
     */
    private void onChoiceChanged(Byte type) {
        refreshConfirmState();
    }

    /**
     * Marks the button selected only when every entity with a non-empty type has a view whose
     * choice is not -1. Entities without a type, and types with no view, are skipped. Example:
     * three questions, with choices 1, 0 and -1, gives unselected. After the third is answered,
     * the result is selected. If either collection is empty the button is left untouched.
     */
    private void refreshConfirmState() {
        boolean isConfirm = true;
        if (questions != null && questions.size() != 0
                && questionViews != null && questionViews.size() != 0) {
            for (ProductExchangeEvaluationQuestionEntity entity : questions) {
                if (entity == null || TextUtils.isEmpty(entity.type)) {
                    continue;
                }
                ProductExchangeEvaluationQuestionView view = questionViews.get(entity.type);
                if (view != null && view.getChoiceType() == -1) {
                    isConfirm = false;
                    break;
                }
            }
            confirmButton.setSelected(isConfirm);
        }
    }

    @Override
    public void showExchangeDetail(ProductExchangeDetailEntity detailEntity) {
        // Any earlier detail dialog is cancelled before a new one is built, so at most one stays
        // open.
        if (detailDialog != null) {
            detailDialog.cancel();
        }
        detailDialog = new ProductExchangeDetailDialog(getOwnerActivity());
        // The detail dialog gets the stored sku and order entity along with the result, so setData
        // must have run first.
        detailDialog.bindData(sku, detailEntity, orderEntity);
        detailDialog.show();
    }

}
