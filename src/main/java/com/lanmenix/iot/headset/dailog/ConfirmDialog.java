/*
 * A two-button confirm dialog. Callers fill in the title, the content, the two button labels and
 * an optional CallBack before it is shown. initView copies each non-empty string into the layout
 * and leaves the layout's own text otherwise. A click on either button reports to the callback and
 * then dismisses.
 */
package com.lanmenix.iot.headset.dailog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanmenix.iot.headset.R;

public final class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These four strings are read only in initView, so a setter called after the view exists
     * changes nothing on screen.
     */
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private CallBack callBack;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != window) {
            // Replaces the default dialog window background with the app's drawable.
            window.setBackgroundDrawableResource(R.drawable.dialog_bg_drawable);
        }
        TextView tvTitle = view.findViewById(R.id.text_title);
        TextView tvContent = view.findViewById(R.id.text_content);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView btnConfirm = view.findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Null or empty text leaves the layout's default in place; for example, a null cancelText
        // keeps the button's XML label.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View view) {
        // With no callback set, a click still reaches dismiss below; otherwise the view id picks
        // onCancel or onConfirm.
        if (callBack != null) {
            if (view.getId() == R.id.btn_cancel) {
                callBack.onCancel();
            } else if (view.getId() == R.id.btn_confirm) {
                callBack.onConfirm();
            }
        }
        // Dismiss runs after the callback for both buttons, so the callback fires while the dialog
        // is still showing.
        dismiss();
    }

    public interface CallBack {
        void onCancel();

        void onConfirm();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
}
