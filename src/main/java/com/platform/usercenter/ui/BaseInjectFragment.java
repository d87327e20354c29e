package com.platform.usercenter.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.platform.usercenter.core.di.component.AccountUiInject;

/**
 * Account screens' fragments: their @Inject members (the view-model factory, flags) are filled by
 * the account UI injector when the fragment attaches, before its own onCreate reads them.
 */
public class BaseInjectFragment extends Fragment {

    @Override
    public void onAttach(@NonNull Context context) {
        AccountUiInject.getInstance().inject(this);
        super.onAttach(context);
    }
}
