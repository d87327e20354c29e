/*
 * Shows a two-option gender picker dialog and, on confirm, passes the chosen label's string
 * resource id to updateSex on a view model shared with the host activity. The starting choice
 * comes from the navigation argument. Radio-button listeners and the row click handler keep
 * exactly one option checked and keep selectSex in step with it.
 */
package com.platform.usercenter.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder;
import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.ui.BaseUserInfoInjectDialogFragment;
import com.platform.usercenter.viewmodel.SettingUserInfoViewModel;

import javax.inject.Inject;

public class SelectGenderFragment extends BaseUserInfoInjectDialogFragment implements View.OnClickListener {

    /**
     * Holds the resource id of the male or female label string, not the text; this id is what
     * updateSex receives.
     */
    private int selectSex;
    private NearAlertDialogBuilder mBottomAlertDialogBuilder;
    private AlertDialog mBottomAlertDialog;
    private RadioButton mMaleRdoBtn;
    private RadioButton mFemaleRdoBtn;

    private SettingUserInfoViewModel mSettingUserInfoViewModel;

    @Inject
    ViewModelProvider.Factory mFactory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than this fragment, so the update reaches whatever else in
        // the activity uses the same view model; mFactory must already be injected by the time
        // this runs.
        mSettingUserInfoViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SettingUserInfoViewModel.class);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SelectGenderFragmentArgs selectGenderFragmentArgs = SelectGenderFragmentArgs.fromBundle(requireArguments());
        final String gender = selectGenderFragmentArgs.getGender();
        final String female = getString(R.string.ac_userinfo_activity_user_profile_usertab_female);
        mBottomAlertDialogBuilder = new NearAlertDialogBuilder(requireActivity(), R.style.Ac_AlertDialog_Sex);
        mBottomAlertDialogBuilder.setTitle(R.string.ac_ui_activity_show_user_profile_usertab_sex);
        // The lambda reads selectSex when the button is pressed, so it sends the latest selection
        // rather than the initial one.
        mBottomAlertDialogBuilder.setPositiveButton(R.string.ac_userinfo_confirm, (dialog, which) -> mSettingUserInfoViewModel.updateSex(selectSex));
        mBottomAlertDialogBuilder.setNegativeButton(R.string.ac_userinfo_cancel, null);
        // show() builds and inflates the dialog content, which the findViewById lookups below
        // depend on.
        mBottomAlertDialog = mBottomAlertDialogBuilder.show();
        mMaleRdoBtn = mBottomAlertDialog.findViewById(R.id.userinfo_select_gender_male);
        mFemaleRdoBtn = mBottomAlertDialog.findViewById(R.id.userinfo_select_gender_female);
        // Each button unchecks the other when it becomes checked, keeping the pair mutually
        // exclusive.
        mMaleRdoBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectSex = R.string.ac_userinfo_activity_user_profile_usertab_male;
                mFemaleRdoBtn.setChecked(false);
            }
        });
        mFemaleRdoBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectSex = R.string.ac_userinfo_activity_user_profile_usertab_female;
                mMaleRdoBtn.setChecked(false);
            }
        });
        // A gender argument equal to the localized female label starts on female; any other value,
        // including an empty one, starts on male.
        if (gender.equals(female)) {
            selectSex = R.string.ac_userinfo_activity_user_profile_usertab_female;
            mFemaleRdoBtn.setChecked(true);
        } else {
            selectSex = R.string.ac_userinfo_activity_user_profile_usertab_male;
            mMaleRdoBtn.setChecked(true);
        }
        // Tapping anywhere on either row selects it too, handled in onClick.
        mBottomAlertDialog.findViewById(R.id.userinfo_select_gender_male_layout).setOnClickListener(this);
        mBottomAlertDialog.findViewById(R.id.userinfo_select_gender_female_layout).setOnClickListener(this);
        return mBottomAlertDialog;
    }

    @Override
    public void onClick(View v) {
        // Sets both buttons explicitly so the result is correct whichever state the row started
        // in.
        if (v.getId() == R.id.userinfo_select_gender_male_layout) {
            selectSex = R.string.ac_userinfo_activity_user_profile_usertab_male;
            mMaleRdoBtn.setChecked(true);
            mFemaleRdoBtn.setChecked(false);
        } else if (v.getId() == R.id.userinfo_select_gender_female_layout) {
            selectSex = R.string.ac_userinfo_activity_user_profile_usertab_female;
            mFemaleRdoBtn.setChecked(true);
            mMaleRdoBtn.setChecked(false);
        }
    }
}
