/*
 * Builds a birthday picker dialog whose save button sends the picked date to the parent fragment
 * manager as a fragment result. SELECT_DATE_RESULT serves as both the request key and the bundle
 * key. onCreateDialog shows the dialog first, then builds a DateChangeView from the birthday
 * navigation argument and adds it into a container inside the shown dialog.
 */
package com.platform.usercenter.ui.onkey;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.heytap.nearx.uikit.internal.widget.dialog.ColorGradientLinearLayout;
import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder;
import com.platform.usercenter.account.R;
import com.platform.usercenter.ui.BaseInjectDialogFragment;
import com.platform.usercenter.widget.DateChangeView;

public class SelectDateFragment extends BaseInjectDialogFragment {
    public final static String TAG = "SelectDateFragment";
    public static final String SELECT_DATE_RESULT = "SELECT_DATE_RESULT";
    private DateChangeView mDateChangeView;
    private NearAlertDialogBuilder mBottomAlertDialogBuilder;
    private AlertDialog mBottomAlertDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mBottomAlertDialogBuilder = new NearAlertDialogBuilder(requireActivity(), R.style.Ac_AlertDialog_DatePicker);
        mBottomAlertDialogBuilder.setTitle(R.string.ac_userinfo_user_profile_modify_birthday_title);
        // The listener reads mDateChangeView only when the button is clicked, and by then
        // onCreateDialog has already assigned it.
        mBottomAlertDialogBuilder.setPositiveButton(R.string.ac_userinfo_save, (dialog, which) -> {
            dialog.dismiss();
            Bundle resultBundle = new Bundle();
            resultBundle.putString(SELECT_DATE_RESULT, mDateChangeView.getCurDate());
            getParentFragmentManager().setFragmentResult(SELECT_DATE_RESULT, resultBundle);
        });
        mBottomAlertDialogBuilder.setNegativeButton(R.string.ac_userinfo_cancel, null);
        // show() must come before the findViewById call below, because the dialog's views are only
        // installed once the dialog has been created.
        mBottomAlertDialog = mBottomAlertDialogBuilder.show();

        SelectDateFragmentArgs args = SelectDateFragmentArgs.fromBundle(requireArguments());
        mDateChangeView = dateChangeView(args.getBirthday());
        ViewGroup childContainerLayout = mBottomAlertDialog.findViewById(R.id.userinfo_select_birthday_layout);
        childContainerLayout.addView(mDateChangeView);
        return mBottomAlertDialog;
    }

    private DateChangeView dateChangeView(String oldData) {
        DateChangeView dateChangeView = new DateChangeView(requireActivity());
        View pickers = dateChangeView.findViewById(R.id.pickers);
        // Only a ColorGradientLinearLayout has its gradient replaced, by two identical colors at
        // positions 0 and 1; any other view type keeps its look.
        if (pickers instanceof ColorGradientLinearLayout) {
            ((ColorGradientLinearLayout) pickers).setGradient(new int[]{0, 0}, new float[]{0.0f, 1.0f});
        }
        // The current time is passed as the upper limit, and the old birthday string is passed as
        // the starting value.
        dateChangeView.setMaxDate(System.currentTimeMillis());
        dateChangeView.setOldDate(oldData);
        return dateChangeView;
    }
}
