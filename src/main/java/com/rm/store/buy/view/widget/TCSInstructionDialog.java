/*
 * Bottom-sliding, cancelable dialog that shows a fixed TCS instruction layout and closes through
 * its close icon.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;

public class TCSInstructionDialog extends CommonBaseDialog {
    public TCSInstructionDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        // Being cancelable lets the back press dismiss the dialog too; the close icon calls
        // cancel() for the same result.
        setCancelable(true);
        View rootView = initView();
        setContentView(rootView);
    }

    @Override
    public View initView() {
        View rootView = LayoutInflater.from(getOwnerActivity()).inflate(R.layout.store_view_tcs_instruction, null, false);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        return rootView;
    }

    private void onCloseClick(View view) {
        cancel();
    }
}
