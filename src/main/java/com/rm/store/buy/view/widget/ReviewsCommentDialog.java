/*
 * Input dialog for writing a review or a reply. setReplyInfo stores the ids and name of the
 * comment being answered and sets the hint. sendComment passes the trimmed text and those stored
 * values to the OnTextSendListener, then clears the field and closes the dialog. A send starts
 * from the send button, hardware Enter or the IME done action, and a tap on the outer area closes
 * the dialog. The reply values stay until setReplyInfo is called again, so a reused dialog keeps
 * its last target.
 */
package com.rm.store.buy.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.store.R;

/**
 * 评论输入框
 */
public class ReviewsCommentDialog extends Dialog {

    /**
     * 输入框
     */
    private EditText etMessage;

    /**
     * 隐藏视图
     */
    private View llOutsideView;

    /**
     * When this is null, a send still clears the field and dismisses.
     */
    private OnTextSendListener mOnTextSendListener;

    /**
     * review id
     */
    private String reviewId;
    /**
     * secondary reply id
     */
    private String skuId;
    /**
     * superior ID
     */
    private String parentId;
    /**
     * reply name
     */
    private String replyName;

    /**
     * 默认提示文案
     */
    private final String defaultHint;

    /**
     * at prefix
     */
    private final String atPrefix;

    public void setReplyInfo(String reviewId, String skuId, String parentId, String replyName) {
        this.reviewId = reviewId;
        this.skuId = skuId;
        this.parentId = parentId;
        this.replyName = replyName;
        updateHint(replyName);
    }

    public ReviewsCommentDialog(Context context) {
        // The content view must be set before initViews looks up its views, and initListeners
        // comes after initViews because it uses llOutsideView, which initViews assigns.
        super(context, R.style.rmbase_CommonDialogStyle);
        setContentView(R.layout.store_view_reviews_send_message);
        defaultHint = getContext().getString(R.string.store_reviews_your_review_slot);
        atPrefix = "@";
        initViews();
        initListeners();
    }

    private void initViews() {
        etMessage = findViewById(R.id.et_reviews_input_message);
        TextView tvSend = findViewById(R.id.tv_reviews_send_message);
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button style follows the raw length, spaces included, while sendComment
                // checks the trimmed text.
                int messageSize = s.length();
                if (messageSize == 0) {
                    tvSend.setBackgroundResource(R.drawable.store_common_radius100_eeeeee);
                    tvSend.setTextColor(getContext().getResources().getColor(R.color.store_color_888888));
                } else {
                    tvSend.setBackgroundResource(R.drawable.store_common_radius100_ffc915);
                    tvSend.setTextColor(getContext().getResources().getColor(R.color.black));
                }
            }
        });
        tvSend.setOnClickListener(v -> onSendClick(v));
        llOutsideView = findViewById(R.id.ll_outside_view);

    }

    private void onSendClick(View v) {
        sendComment();
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Text that is empty after trimming does nothing, and the dialog stays open.
        String message = etMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(message, reviewId, skuId, parentId, replyName);
            }
            // The field is cleared before dismissing, so the next show starts empty whether or not
            // a listener exists.
            etMessage.setText("");
            dismiss();
        }
    }

    private void updateHint(String replyName) {
        if (TextUtils.isEmpty(replyName)) {
            etMessage.setHint(defaultHint);
        } else {
            etMessage.setHint(atPrefix + replyName);
        }
    }

    private void initListeners() {
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware Enter arrives as IME_NULL with a key event. Only ACTION_DOWN sends, but
                // both down and up are consumed, so the up event does not start a second send.
                if (actionId == EditorInfo.IME_NULL && event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        sendComment();
                    }
                    return true;
                }
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        sendComment();
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        return false;
                    default:
                        return false;
                }
            }
        });
        llOutsideView.setOnClickListener(v -> onOutsideClick(v));
    }

    private void onOutsideClick(View v) {
        // Dismisses unless the tapped view's id is ll_input_view.
        if (v.getId() != R.id.ll_input_view) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Window settings are applied before super.show: zero decor padding plus full width spans
        // the screen, and adjustResize shrinks the window above the soft keyboard.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        etMessage.requestFocus();
        super.show();
    }

    /**
     * Replaces all existing input filters with a single length filter.
     */
    public void setMaxLength(int length) {
        if (etMessage == null) {
            return;
        }
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(length)};
        etMessage.setFilters(inputFilters);
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    /**
     * sendComment passes reviewId, skuId, parentId and replyName in that order, so needId carries
     * skuId and replyUserId carries parentId.
     */
    public interface OnTextSendListener {
        void onTextSend(String msg, String reviewId, String needId, String replyUserId, String replyName);
    }
}
