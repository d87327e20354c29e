/*
 * Shows the buyer's GST number and business name on the order page, only in the India region, and
 * lets the buyer tick whether to use it. The bound PlaceOrderInGstEntity is shared with
 * PlaceOrderInGstEditDialog. A choice click first needs a non-empty addressId from setAddressId,
 * then a GST number; without them it opens the address hint or the edit dialog instead. Ticking
 * writes isCheck straight into the entity. Cancelling the edit dialog copies its saved entity back
 * and rebinds the view.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderInGstEntity;
import com.rm.store.user.view.AddAddressActivity;
import com.rm.store.user.view.BDAddAddressActivity;
import com.rm.store.user.view.CNAddAddressActivity;
import com.rm.store.user.view.IDAddAddressActivity;

public class PlaceOrderInGstView extends FrameLayout {


    private TextView gstNoText;

    private TextView businessNameText;

    private ImageView editIcon;

    private ImageView choiceIcon;

    /**
     * Built on first need and reused, so its cancel and confirm listeners are attached only once.
     */
    private RmDialog addressHintDialog;

    private PlaceOrderInGstEditDialog editDialog;

    /**
     * Entity last passed to bindGst. The choice toggle and the edit dialog's cancel callback
     * change it in place, so the holder of the same object sees those changes.
     */
    private PlaceOrderInGstEntity gstEntity;

    public PlaceOrderInGstView(@NonNull Context context) {
        this(context, null);
    }

    public PlaceOrderInGstView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceOrderInGstView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initLayout();
            initViews();
        } catch (Exception ignored) {
        }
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
        // Hidden outside India from construction; bindGst repeats this region check on each bind.
        setVisibility(RegionHelper.get().isIndia() ? VISIBLE : GONE);
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_view_place_order_in_gst, null, false);
        gstNoText = root.findViewById(R.id.tv_gst_gstin);
        businessNameText = root.findViewById(R.id.tv_gst_business_name);
        editIcon = root.findViewById(R.id.iv_gst_edit);
        editIcon.setOnClickListener(v -> {
            onEditClick(v);
        });

        choiceIcon = root.findViewById(R.id.iv_gst_choice_state);
        choiceIcon.setOnClickListener(v -> {
            onChoiceClick(v);
        });
        choiceIcon.setSelected(false);
        addView(root);
    }

    private void onEditClick(View view) {
        showEditDialog();
    }

    private void onChoiceClick(View view) {
        // Three-way gate. With no address, the hint dialog asks the buyer to add one. With an
        // address but no GST number, the edit dialog opens. Only when both exist does the click
        // toggle the tick.
        if (TextUtils.isEmpty(addressId)) {
            showAddressHintDialog();
        } else {
            if (gstEntity == null || TextUtils.isEmpty(gstEntity.gstNo)) {
                showEditDialog();
            } else {
                // The icon's selected state leads: it is flipped first, then the drawable and
                // isCheck are read from it. For example, going from unselected to selected shows
                // the check image and sets isCheck to true.
                choiceIcon.setSelected(!choiceIcon.isSelected());
                choiceIcon.setImageResource(choiceIcon.isSelected() ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
                gstEntity.isCheck = choiceIcon.isSelected();
            }
        }
    }

    private void showAddressHintDialog() {
        if (addressHintDialog == null) {
            addressHintDialog = new RmDialog(getContext());
            addressHintDialog.refreshView(getResources().getString(R.string.store_add_address_first_hint), getResources().getString(R.string.store_cancel), getResources().getString(R.string.store_pretty_sure));
            addressHintDialog.setOnCancelClickListener(view -> {
                onHintCancelClick(view);
            });
            addressHintDialog.setOnConfirmClickListener(view -> {
                onHintConfirmClick(view);
            });
        }
        addressHintDialog.show();
    }

    private void onHintCancelClick(View view) {
        addressHintDialog.cancel();
    }

    /**
     * Opens the add-address screen for the current region. The cast requires this view to sit in
     * an Activity context. If no region matches, the dialog just closes.
     */
    private void onHintConfirmClick(View view) {
        if (RegionHelper.get().isIndia()) {
            AddAddressActivity.start((Activity) getContext());
        } else if (RegionHelper.get().isIndonesian()) {
            IDAddAddressActivity.start((Activity) getContext());
        } else if (RegionHelper.get().isChina()) {
            CNAddAddressActivity.start((Activity) getContext());
        } else if (RegionHelper.get().isBangladesh()) {
            BDAddAddressActivity.start((Activity) getContext());
        }
        addressHintDialog.cancel();
    }

    private void showEditDialog() {
        if (editDialog == null) {
            editDialog = new PlaceOrderInGstEditDialog(getContext());
            editDialog.setOnCancelListener(dialog -> {
                onEditDialogCancel(dialog);
            });
        }
        // Entity and addressId are pushed on every show, not only when the dialog is created, so
        // it always reflects the current values.
        editDialog.setData(gstEntity, addressId);
        editDialog.show();
    }

    /**
     * Merges the dialog's saved entity into the bound one instead of replacing it. When no entity
     * was bound, the dialog's result is dropped and the view is not refreshed.
     */
    private void onEditDialogCancel(DialogInterface dialog) {
        if (gstEntity != null) {
            gstEntity.copyFromOther(editDialog.getSavedEntity());
            bindGst(gstEntity);
        }
    }

    /**
     * Empty until setAddressId is called, which keeps choice clicks on the address hint path.
     */
    private String addressId = "";

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void bindGst(PlaceOrderInGstEntity gstEntity) {
        this.gstEntity = gstEntity;
        if (!RegionHelper.get().isIndia()) {
            setVisibility(GONE);
        } else {
            // With a GST number, the number, name and edit icon show; otherwise only the choice
            // icon remains. A null entity also skips the text and tick update below, while an
            // entity with an empty gstNo still sets the tick from isCheck.
            boolean normalStyle = this.gstEntity != null && !TextUtils.isEmpty(this.gstEntity.gstNo);
            gstNoText.setVisibility(normalStyle ? VISIBLE : GONE);
            businessNameText.setVisibility(normalStyle ? VISIBLE : GONE);
            editIcon.setVisibility(normalStyle ? VISIBLE : GONE);
            if (this.gstEntity != null) {
                gstNoText.setText(this.gstEntity.gstNo);
                businessNameText.setText(this.gstEntity.businessName);
                choiceIcon.setSelected(this.gstEntity.isCheck);
                choiceIcon.setImageResource(this.gstEntity.isCheck ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
            }
        }
    }
}
