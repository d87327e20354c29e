/*
 * Shows a centered confirm dialog with a title, a message, a cancel button that dismisses it and a
 * continue button that runs a listener supplied by the caller. onSaveInstanceState stores the
 * title and message, and onCreateView reads them back. This lets a dialog rebuilt through the
 * no-argument constructor show the same text. onStart styles the window after the view exists.
 * showLoading replaces the buttons and message with a progress row while the dialog stays open.
 */
package com.lanmenix.iot.camera.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanmenix.iot.camera.R;

public class TipViewDialog extends DialogFragment {

    private static final String TAG = "TipViewDialog";
    private View contentView;
    private TextView tvTipDialogTitle;
    private TextView tvTipDialogDesc;
    private Button btnCancel;
    private Button btnContinue;
    private LinearLayout llProgress;
    private String title, message, continueText;
    private View line;
    private Window window;
    private View.OnClickListener sureClickListener;

    /**
     * Used when the dialog is restored after its activity was recreated; title and message come
     * back from the saved state.
     */
    public TipViewDialog() {
    }

    public TipViewDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public void onStart() {
        super.onStart();
        // createWindowParams reads the window field, so the field has to be assigned before it is
        // called.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(createWindowParams());
    }

    private WindowManager.LayoutParams createWindowParams() {

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The dialog is 85% of the display width; for example, a display 1080 px wide gives 918
        // px.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
        return layoutParams;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.realme_camera_dialog_tip_view, null);
        tvTipDialogTitle = contentView.findViewById(R.id.tv_tip_dialog_title);
        tvTipDialogDesc = contentView.findViewById(R.id.tv_tip_dialog_desc);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnContinue = contentView.findViewById(R.id.btn_continue);
        llProgress = contentView.findViewById(R.id.ll_progress);
        line = contentView.findViewById(R.id.view_line);

        // Values from the saved state take precedence over those passed to the constructor.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        }
        tvTipDialogTitle.setText(title);
        tvTipDialogDesc.setText(message);
        if (continueText != null) {
            btnContinue.setText(continueText);
        }
        // The listener is attached only here, so setOnSureClickListener must be called before the
        // view is created for the continue button to use it.
        btnContinue.setOnClickListener(sureClickListener);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipViewDialog.this.dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
    }

    public void setOnSureClickListener(View.OnClickListener listener) {
        this.sureClickListener = listener;
    }

    /**
     * Only works after onCreateView has bound the views. INVISIBLE keeps each hidden view's space,
     * so the dialog keeps its size while the progress row shows.
     */
    public void showLoading(){
        llProgress.setVisibility(View.VISIBLE);
        line.setVisibility(View.INVISIBLE);
        btnCancel.setVisibility(View.INVISIBLE);
        btnContinue.setVisibility(View.INVISIBLE);
        tvTipDialogDesc.setVisibility(View.INVISIBLE);
    }
}
