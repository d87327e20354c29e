package com.platform.usercenter.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.platform.usercenter.core.di.component.AccountUiInject;

/** Account dialogs: injected by the account UI injector on attach, as BaseInjectFragment. */
public class BaseInjectDialogFragment extends DialogFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        AccountUiInject.getInstance().inject(this);
        super.onAttach(context);
    }
}
