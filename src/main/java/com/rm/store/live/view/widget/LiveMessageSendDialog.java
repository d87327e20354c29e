/*
 * Shows a full-width input dialog for typing a live-room chat message and passes the trimmed text
 * to an OnTextSendListener. The send button and the editor action both lead into sendText, which
 * forwards non-blank text, clears the field and dismisses. Taps on the outer layout and the back
 * action only dismiss. setOnTextSendListener has to be called before the first non-blank send,
 * because sendText calls the listener directly.
 */
package com.rm.store.live.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.store.R;

/**
 * description: 发送消息弹窗
 */
public class LiveMessageSendDialog extends Dialog {
    private EditText inputEditText;
    private View outsideView;

    private OnTextSendListener textSendListener;

    public LiveMessageSendDialog(Context context) {
        super(context, R.style.StoreLiveSendMessageDialogStyle);
        // The content view must be set before initViews runs, because the view lookups there
        // search this layout.
        setContentView(R.layout.store_view_live_send_message);
        initViews();
        initListeners();
    }

    private void initViews() {
        inputEditText = findViewById(R.id.et_live_input_message);
        findViewById(R.id.tv_live_send_message).setOnClickListener(this::onSendClick);
        outsideView = findViewById(R.id.ll_outside_view);
    }

    private void onSendClick(View view) {
        sendText();
    }

    private void sendText() {
        // Trimming makes whitespace-only input count as empty, so it is ignored and the dialog
        // stays open.
        String content = inputEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            textSendListener.onTextSend(content);
            // The field is cleared before dismissing so the next show() starts with an empty
            // input.
            inputEditText.setText("");
            dismiss();
        }
    }

    private void initListeners() {
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 与按键码一起比较: 完成/回车发送, 返回键关闭
                switch (actionId) {
                    // Returning true for the send cases consumes the action; the back case
                    // dismisses and then falls through to return false.
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        sendText();
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        break;
                }
                return false;
            }
        });

        outsideView.setOnClickListener(this::onOutsideClick);
    }

    private void onOutsideClick(View view) {
        if (view.getId() != R.id.ll_input_view) {
            dismiss();
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Removing the decor padding and using a MATCH_PARENT width lets the dialog span the whole
        // screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // ADJUST_RESIZE makes the window shrink above the soft keyboard instead of being covered
        // by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus is requested before super.show so the edit text is already the focused view when
        // the window appears.
        inputEditText.requestFocus();
        super.show();
    }

    public void setMaxLength(int maxLength) {
        if (inputEditText == null) {
            return;
        }
        // This replaces any existing input filters with a single length cap; for example,
        // setMaxLength(50) stops input beyond 50 characters.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        textSendListener = listener;
    }

    public interface OnTextSendListener {
        void onTextSend(String txt);
    }
}
