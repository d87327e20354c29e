/*
 * Shows the password-change success screen and offers three exits: the system back key, the
 * toolbar arrow and the bottom button. Each one finishes the hosting activity through close()
 * rather than returning to an earlier screen.
 */
package com.platform.usercenter.ui.modifypwd;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.ui.BaseUserInfoInjectFragment;

import javax.inject.Inject;

public class ModifySuccessFragment extends BaseUserInfoInjectFragment {

    private LottieAnimationView mSafeAnimationView;

    @Inject
    ViewModelProvider.Factory mFactory;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is registered against this fragment's lifecycle and is enabled from the
        // start, so while the fragment is started a back press finishes the activity instead of
        // popping the fragment back stack.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                close();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_pwd_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ac_userinfo_title_modify_pwd);
        toolbar.setNavigationIcon(R.drawable.ac_icon_toolbar_arrow);
        toolbar.setNavigationOnClickListener(v -> close());

        mSafeAnimationView = view.findViewById(R.id.check_animation_view);

        // A click on the bottom button finishes the activity in the same way as the back key and
        // the toolbar arrow.
        view.findViewById(R.id.fragment_register_nextstep_btn).setOnClickListener(v -> close());
    }

    /**
     * Ends the whole activity, so every screen it holds is left at once.
     */
    private void close() {
        requireActivity().finish();
    }

}
