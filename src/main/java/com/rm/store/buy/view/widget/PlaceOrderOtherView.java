/*
 * Shows the instalment option on the order page: the highest interest-free term, the plan
 * currently picked, and a link to the legal page. setInstallments supplies the plans and a
 * preselected period. updateCheckState turns one plan into the summary text and the checkPeriod
 * that getCheckPeriod reports. Tapping the info or choice row opens PlaceOrderHbInstallmentDialog
 * with the plans, and its cancel callback feeds the dialog's selected entity back into
 * updateCheckState. With no plans, the OnOrderOtherListener is asked for data instead.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.web.H5Activity;

import java.util.List;

public class PlaceOrderOtherView extends FrameLayout {

    /**
     * Called when the user taps the instalment rows before any plans have been supplied.
     */
    public interface OnOrderOtherListener {

        void needHbData();
    }

    private ImageView choiceIcon;
    private TextView interestFreeInfo;
    private LinearLayout choiceContainer;
    private TextView choiceText;

    /**
     * Format strings are read once in loadStrings, which every constructor runs before initViews;
     * setInstallments and updateCheckState use them.
     */
    private String highestFeeFormat = "";

    private String checkInfo1Format = "";
    private String checkInfo2Format = "";

    private com.rm.store.buy.view.widget.PlaceOrderHbInstallmentDialog hbDialog;

    private List<PlaceOrderInstallmentEntity> installments;

    /**
     * Position in installments of the preselected plan, or -1 when there is none. It is passed to
     * the dialog as its initial selection.
     */
    private int selectedIndex = -1;

    /**
     * Period of the plan shown as chosen, or 0 when there is none. Only updateCheckState sets it.
     */
    private int checkPeriod;

    private PlaceOrderOtherView.OnOrderOtherListener listener;

    public PlaceOrderOtherView(@NonNull Context context) {
        super(context);
        initLayout();
        loadStrings();
        initViews();
    }

    public PlaceOrderOtherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        loadStrings();
        initViews();
    }

    public PlaceOrderOtherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        loadStrings();
        initViews();
    }

    private void initLayout() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void loadStrings() {
        highestFeeFormat = getContext().getResources().getString(R.string.store_installment_highest_fee);
        checkInfo1Format = getContext().getResources().getString(R.string.store_installment_check_info1);
        checkInfo2Format = getContext().getResources().getString(R.string.store_installment_check_info2);
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_view_place_order_other, null, false);
        root.findViewById(R.id.ll_hb_info).setOnClickListener(view -> {
            onHbInfoClick(view);
        });
        choiceIcon = root.findViewById(R.id.iv_hb_choice_state);
        interestFreeInfo = root.findViewById(R.id.tv_hb_interest_free_info);
        root.findViewById(R.id.iv_hb_invoice_explain).setOnClickListener(view -> {
            onInvoiceExplainClick(view);
        });
        root.findViewById(R.id.ll_hb_choice).setOnClickListener(view -> {
            onChoiceClick(view);
        });
        choiceContainer = root.findViewById(R.id.ll_hb_choice);
        choiceText = root.findViewById(R.id.tv_hb_choice);
        addView(root);
    }

    private void onHbInfoClick(View view) {
        showHbDialog();
    }

    private void onInvoiceExplainClick(View view) {
        // The cast requires this view to sit in an Activity context.
        H5Activity.start((Activity) getContext(), RmStoreEnvHelper.getInstance().getHuabeiLegalUrl());
    }

    private void onChoiceClick(View view) {
        showHbDialog();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hbDialog != null) {
            // Removing the cancel listener first stops this cancel from running onHbDialogCancel
            // and rewriting the check state while the view detaches.
            hbDialog.setOnCancelListener(null);
            hbDialog.cancel();
            hbDialog = null;
        }
    }

    private void showHbDialog() {
        if (installments == null || installments.size() == 0) {
            if (listener != null) {
                listener.needHbData();
            }
        } else {
            if (hbDialog == null) {
                hbDialog = new PlaceOrderHbInstallmentDialog(getContext());
                hbDialog.setOnCancelListener(dialog -> {
                    onHbDialogCancel(dialog);
                });
                hbDialog.setData(installments, selectedIndex);
            }
            hbDialog.show();
        }
    }

    private void onHbDialogCancel(DialogInterface dialog) {
        // Guards against a callback that arrives after the dialog reference was cleared.
        if (hbDialog == null) {
            return;
        }
        PlaceOrderInstallmentEntity entity = hbDialog.getSelectedEntity();
        updateCheckState(entity);
    }


    public void setInstallments(int highestFee, List<PlaceOrderInstallmentEntity> installments, int checkPeriod) {
        // A null or empty list hides the whole section and keeps any earlier plans and check
        // state.
        if (installments == null || installments.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.installments = installments;
            // INVISIBLE rather than GONE keeps the row's space when highestFee is 0 or less; the
            // text is still formatted either way.
            interestFreeInfo.setVisibility(highestFee > 0 ? VISIBLE : INVISIBLE);
            interestFreeInfo.setText(String.format(highestFeeFormat, highestFee));
            selectedIndex = -1;
            // The parameter shadows the field, which changes only through updateCheckState. For
            // example, periods 3, 6 and 12 with checkPeriod 6 give selectedIndex 1, so the
            // 6-period summary shows and the field becomes 6. A period of 0, or one not found,
            // leaves selectedIndex at -1 and the earlier check state untouched.
            if (checkPeriod > 0) {
                for (int index = 0; index < installments.size(); index++) {
                    if (installments.get(index) != null && installments.get(index).period == checkPeriod) {
                        selectedIndex = index;
                        break;
                    }
                }
                if (selectedIndex >= 0 && selectedIndex < installments.size()) {
                    updateCheckState(installments.get(selectedIndex));
                }
            }
        }
    }

    private void updateCheckState(PlaceOrderInstallmentEntity entity) {
        // A null entity means no plan: the tick, text and row are cleared and checkPeriod is reset
        // to 0, so getCheckPeriod reports no instalments.
        if (entity == null) {
            choiceIcon.setImageResource(R.drawable.store_common_oval2_uncheck);
            choiceText.setText("");
            choiceContainer.setVisibility(GONE);
            checkPeriod = 0;
        } else {
            choiceIcon.setImageResource(R.drawable.store_common_oval2_check);
            choiceContainer.setVisibility(VISIBLE);
            // Interest-free plans format currency, per-instalment amount, period, currency and
            // total. Other plans also insert currency and per-instalment interest before the
            // total.
            if (entity.isInterestFree) {
                choiceText.setText(String.format(checkInfo1Format, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.perInstalmentAmount), entity.period, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.totalInstalmentAmount)));
            } else {
                choiceText.setText(String.format(checkInfo2Format, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.perInstalmentAmount), entity.period, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.perInterestAmount), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.totalInstalmentAmount)));
            }
            checkPeriod = entity.period;
        }
    }

    public void setOrderOtherListener(PlaceOrderOtherView.OnOrderOtherListener listener) {
        this.listener = listener;
    }

    public int getCheckPeriod() {
        return checkPeriod;
    }
}
