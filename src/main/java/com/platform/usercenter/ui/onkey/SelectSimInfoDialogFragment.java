/*
 * A full-screen dialog that lists up to two SIM cards for a one-click login or registration flow,
 * chosen by the typeBusiness navigation argument. It reads the supported SIM list from an
 * activity-scoped OneKeyViewModel and phone data from the injected SubscriptionInfo list. On a tap
 * it writes the number and country code into an activity-scoped SessionViewModel, pops the back
 * stack to the flow's main screen and hands over by setting mDispatch, or mClose when closing.
 */
package com.platform.usercenter.ui.onkey;

import android.app.Dialog;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.platform.usercenter.account.LoginFullTrace;
import com.platform.usercenter.account.R;
import com.platform.usercenter.data.SimCardInfoBean;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.NoDoubleClickListener;
import com.platform.usercenter.tools.ui.Views;
import com.platform.usercenter.trace.rumtime.AutoTrace;
import com.platform.usercenter.ui.BaseInjectDialogFragment;
import com.platform.usercenter.viewmodel.OneKeyViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@VisitPage
public class SelectSimInfoDialogFragment extends BaseInjectDialogFragment {

    private static final String TAG = "SelectSimInfoDialogFragment";
    /**
     * Fallback country code, used when reading the supported list at the chosen index throws.
     */
    private static final String CHINA_COUNTRY_CALLING_CODE = "+86";
    @Inject
    ViewModelProvider.Factory mFactory;
    @Named
    @Inject
    List<SubscriptionInfo> mSubscriptionInfo;
    private String mTypeBusiness; //会话业务 LOGIN(登陆) REGISTER(注册)

    private OneKeyViewModel mOneKeyViewModel;
    private SessionViewModel mSessionViewModel;
    @Named
    @Inject
    boolean mIsExp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called here, ahead of
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
        mTypeBusiness = SelectSimInfoDialogFragmentArgs.fromBundle(requireArguments()).getTypeBusiness();
        // Both view models are scoped to the activity, so values written here are visible to the
        // other fragments of the flow that obtain them with the same factory.
        mOneKeyViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(OneKeyViewModel.class);
        mSessionViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog. Otherwise every
        // dismissal, including one caused by the system back key, is routed to closeAction.
        if (dialog != null) {
            dialog.setOnDismissListener(dialogInterface -> closeAction());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_phone_sim_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ConstraintLayout rlContaint0 = view.findViewById(R.id.v_constraint_containt0);
        ConstraintLayout rlContaint1 = view.findViewById(R.id.v_constraint_containt1);
        TextView tvPhoneMsg = view.findViewById(R.id.tv_phone_msg);
        TextView tvPhoneTitle0 = view.findViewById(R.id.tv_phone_title0);
        TextView tvPhoneTitle1 = view.findViewById(R.id.tv_phone_title1);
        TextView tvPhone0 = view.findViewById(R.id.tv_phone0);
        TextView tvPhone1 = view.findViewById(R.id.tv_phone1);

        // Registration hides the back arrow and uses the registration title. Any other value,
        // including null, gets the login title and a visible back arrow.
        if ("REGISTER".equalsIgnoreCase(mTypeBusiness)) {
            ivBack.setVisibility(View.GONE);
            tvTitle.setText(R.string.ac_ui_tel_one_click_registration);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.ac_ui_onekey_login_location_telphone);
        }
        int index = 0;
        // mSupportedList only sets the number of passes. Each pass reads the SubscriptionInfo at
        // the same position and fills row 0 or row 1 according to its slot index, ignoring any
        // other slot. For example, two entries in slots 1 and 0 fill row 1 and then row 0.
        for (SimCardInfoBean simCardInfoBean : mOneKeyViewModel.mSupportedList) {
            SubscriptionInfo subscriptionInfo = mSubscriptionInfo.get(index);
            int slotId = subscriptionInfo.getSimSlotIndex();
            if (slotId == 0) {
                tvPhoneTitle0.setText(subscriptionInfo.getCarrierName());
                tvPhone0.setText(subscriptionInfo.getNumber());
            } else if (slotId == 1) {
                tvPhoneTitle1.setText(subscriptionInfo.getCarrierName());
                tvPhone1.setText(subscriptionInfo.getNumber());
            }
            index++;
        }

        Views.setViewClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Any click that is not on the first row counts as the second, so mSim is 0 or 1.
                // The number is then taken from the list by that position, not by slot.
                int mSim = view.getId() == R.id.v_constraint_containt0 ? 0 : 1;
                mSessionViewModel.mUserName = mSubscriptionInfo.get(mSim).getNumber();
                handleSelectResult(mSim);
            }
        }, rlContaint0, rlContaint1);

        ivClose.setOnClickListener(view1 -> closeAction());
        ivBack.setOnClickListener(view2 -> backAction());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the registration flow uploads a page trace, and it does so each time the dialog
        // resumes.
        if ("REGISTER".equalsIgnoreCase(mTypeBusiness)) {
            AutoTrace.Companion.get().upload(LoginFullTrace.selfRegisterSelectPhone());
        }
    }

    private void closeAction() {
        if ("LOGIN".equalsIgnoreCase(mTypeBusiness)) {
            mOneKeyViewModel.mClose.setValue(true);
        } else if ("REGISTER".equalsIgnoreCase(mTypeBusiness)) {
            // popBackStack returns false when the destination is not on the back stack; in that
            // case the code navigates to it fresh.
            if (!findNavController().popBackStack(R.id.register_new_user, false)) {
                findNavController().navigate(R.id.register_new_user);
            }
        }
    }

    private void backAction() {
        if ("LOGIN".equalsIgnoreCase(mTypeBusiness)) {
            if (!findNavController().popBackStack(R.id.fragment_mul_login_main, false)) {
                findNavController().navigate(R.id.fragment_mul_login_main);
            }
            mOneKeyViewModel.mDispatch.setValue(R.id.action_fragment_choose_login);
        } else if ("REGISTER".equalsIgnoreCase(mTypeBusiness)) {
            // Unlike the other branches, this pop is inclusive: it also removes the registration
            // main screen itself.
            if (!findNavController().popBackStack(R.id.fragment_onekey_register_main, true)) {
                findNavController().navigate(R.id.fragment_onekey_register_main);
            }
        }
    }

    private void handleSelectResult(int simResult) {
        mOneKeyViewModel.selectSimIndex = simResult;

        // With a null list, mCountryCode keeps whatever value it had. An out-of-range index or a
        // null entry throws into the catch, which logs the error and falls back to +86.
        if (mOneKeyViewModel.mSupportedList != null) {
            try {
                mSessionViewModel.mCountryCode = mOneKeyViewModel.mSupportedList.get(simResult).mCountryCallingCode;
            } catch (Exception e) {
                UCLogUtil.e(TAG, e.getLocalizedMessage());
                mSessionViewModel.mCountryCode = CHINA_COUNTRY_CALLING_CODE;
            }
        }
        UCLogUtil.i(TAG, "mCountryCallingCode=" + mSessionViewModel.mCountryCode);

        // Any type other than LOGIN or REGISTER stores the index and country code but navigates
        // nowhere.
        if ("LOGIN".equalsIgnoreCase(mTypeBusiness)) {
            if (!findNavController().popBackStack(R.id.fragment_mul_login_main, false)) {
                findNavController().navigate(R.id.fragment_mul_login_main);
            }
            // The id is only stored in mDispatch after the pop; carrying it out is left to
            // whatever observes that LiveData.
            mOneKeyViewModel.mDispatch.setValue(R.id.action_fragment_mul_login_main_to_fragment_onekey_login);
        } else if ("REGISTER".equalsIgnoreCase(mTypeBusiness)) {
            if (!findNavController().popBackStack(R.id.fragment_onekey_register_main, false)) {
                findNavController().navigate(R.id.fragment_onekey_register_main);
            }
            mOneKeyViewModel.mDispatch.setValue(R.id.fragment_mul_onekey_register_tip);
        }
    }
}
