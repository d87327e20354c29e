/*
 * Confirmation dialog for deleting a review that slides in from the bottom and can be cancelled
 * with back or by tapping its content. Tapping the delete text first calls the registered
 * OnConfirmClickListener and then cancels the dialog.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.R;
import com.rm.base.widget.CommonBaseDialog;

public class ReviewsDeleteDialog extends CommonBaseDialog {

    private static final String TAG = "ReviewsDeleteDialog";

    public OnConfirmClickListener confirmListener;

    public ReviewsDeleteDialog(Context context) {
        super(context);

        //设置动画
        if (getWindow() != null) {
            // The animation style is written into the window attributes before the content is set,
            // so it takes effect when the dialog appears.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }

        setCancelable(true);

        setContentView(initView());

    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_dialog_reviews_delete, null, false);

        // Tapping any part of the content outside the delete text cancels the dialog, because the
        // delete text handles its own taps.
        view.setOnClickListener(v -> onCancelClick(v));
        TextView confirmView = view.findViewById(com.rm.store.R.id.tv_delete);
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        return view;
    }

    private void onCancelClick(View view) {
        cancel();
    }

    private void onConfirmClick(View v) {
        // A listener must be set through setOnConfirmClickListener before the delete text is
        // tapped; it runs before the dialog is cancelled.
        confirmListener.confirm();
        cancel();
    }


    @Override
    public void show() {
        super.show();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmClickListener {
        void confirm();
    }
}
