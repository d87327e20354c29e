/*
 * Invoice section of the order page, where the buyer picks a personal or company invoice and
 * enters its title and tax number. A click on either the icon or the label of an option goes
 * through setInvoiceCategory, which swaps the visible inputs and records the category.
 * getInvoiceCategory, getInvoiceTitle and getInvoiceTaxNo then read that choice and the matching
 * text fields. The explanation dialog is created on demand and dropped when the view detaches.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rm.store.R;

public class PlaceOrderInvoiceView extends FrameLayout {

    private ImageView personalIcon;

    private ImageView companyIcon;

    private EditText personalNameEdit;

    private LinearLayout companyInfoLayout;

    private EditText companyNameEdit;

    private EditText companyNumEdit;

    /**
     * Created on the first explain click and cleared in onDetachedFromWindow, so a later click
     * builds a fresh one.
     */
    private PlaceOrderInvoiceExplainDialog explainDialog;

    // 1 = personal invoice, 2 = company invoice
    private int invoiceCategory;

    public PlaceOrderInvoiceView(@NonNull Context context) {
        super(context);
        initLayout();
        initViews();
    }

    public PlaceOrderInvoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initViews();
    }

    public PlaceOrderInvoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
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

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_view_place_order_invoice, null, false);
        root.findViewById(R.id.iv_invoice_explain).setOnClickListener(view -> {
            onExplainClick(view);
        });

        personalIcon = root.findViewById(R.id.iv_invoice_personal);
        personalIcon.setOnClickListener(view -> {
            onPersonalIconClick(view);
        });

        root.findViewById(R.id.tv_invoice_personal).setOnClickListener(view -> {
            onPersonalTextClick(view);
        });

        companyIcon = root.findViewById(R.id.iv_invoice_company);
        companyIcon.setOnClickListener(view -> {
            onCompanyIconClick(view);
        });

        root.findViewById(R.id.tv_invoice_company).setOnClickListener(view -> {
            onCompanyTextClick(view);
        });

        personalNameEdit = root.findViewById(R.id.edit_invoice_personal_name);

        companyInfoLayout = root.findViewById(R.id.ll_invoice_company_info);
        companyNameEdit = root.findViewById(R.id.edit_invoice_company_name);
        companyNumEdit = root.findViewById(R.id.edit_invoice_company_num);

        // Starts in personal mode so the getters have a valid category before any click. It must
        // run after every field above is found, since it touches them.
        setInvoiceCategory(1);

        addView(root);
    }

    private void onExplainClick(View view) {
        if (explainDialog == null) {
            explainDialog = new PlaceOrderInvoiceExplainDialog(getContext());
        }
        explainDialog.show();
    }

    private void onPersonalIconClick(View view) {
        setInvoiceCategory(1);
    }

    private void onPersonalTextClick(View view) {
        setInvoiceCategory(1);
    }

    private void onCompanyIconClick(View view) {
        setInvoiceCategory(2);
    }

    private void onCompanyTextClick(View view) {
        setInvoiceCategory(2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any open explanation dialog so it does not outlive the view; nulling it lets the
        // next click recreate it.
        if (explainDialog != null) {
            explainDialog.cancel();
            explainDialog = null;
        }
    }

    /**
     * Any value other than 1 or 2 hides the whole section yet is still stored. After that, the
     * title and tax number getters both return an empty string.
     */
    private void setInvoiceCategory(int category) {
        if (category == 1) {
            setVisibility(VISIBLE);
            personalIcon.setSelected(true);
            companyIcon.setSelected(false);
            personalNameEdit.setVisibility(VISIBLE);
            companyInfoLayout.setVisibility(GONE);
        } else if (category == 2) {
            setVisibility(VISIBLE);
            personalIcon.setSelected(false);
            companyIcon.setSelected(true);
            personalNameEdit.setVisibility(GONE);
            companyInfoLayout.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        invoiceCategory = category;
    }

    public int getInvoiceCategory() {
        return invoiceCategory;
    }

    public String getInvoiceTitle() {
        if (invoiceCategory == 1) {
            String name = personalNameEdit.getText().toString();
            // A blank personal name falls back to the generic personal label string, so a personal
            // title is never empty.
            if (TextUtils.isEmpty(name)) {
                name = getResources().getString(R.string.store_personal);
            }
            return name;
        } else if (invoiceCategory == 2) {
            return companyNameEdit.getText().toString();
        }
        return "";
    }

    public String getInvoiceTaxNo() {
        // Only company invoices carry a tax number; a personal invoice reports an empty one.
        if (invoiceCategory == 1) {
            return "";
        } else if (invoiceCategory == 2) {
            return companyNumEdit.getText().toString();
        }
        return "";
    }
}
