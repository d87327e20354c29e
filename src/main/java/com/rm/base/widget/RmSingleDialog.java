/*
 * Single-button dialog with a message, a confirm button and a close icon. The views are inflated
 * in the constructor. refreshView updates the text, and one listener covers both ways of leaving.
 */
package com.rm.base.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.base.R;

public class RmSingleDialog extends CommonBaseDialog {

    private TextView mMsgTv;
    private TextView mConfirmTv;
    private ImageView mCloseIv;

    public RmSingleDialog(Context context) {
        super(context);
        setContentView(initView());
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rmbase_dialog_rm_single, null, false);
        mMsgTv = view.findViewById(R.id.tv_message);
        mConfirmTv = view.findViewById(R.id.tv_confirm);
        mCloseIv = view.findViewById(R.id.iv_close);
        return view;
    }

    /**
     * Null or empty arguments keep the text currently shown.
     */
    public void refreshView(String msg, String confirmStr) {
        if (!TextUtils.isEmpty(msg)) {
            mMsgTv.setText(msg);
        }

        if (!TextUtils.isEmpty(confirmStr)) {
            mConfirmTv.setText(confirmStr);
        }
    }

    public void refreshView(SpannableString msg, String confirmStr) {
        if (!TextUtils.isEmpty(msg)) {
            mMsgTv.setText(msg);
        }

        if (!TextUtils.isEmpty(confirmStr)) {
            mConfirmTv.setText(confirmStr);
        }
    }

    /**
     * The same listener goes on both confirm and close, so both taps trigger the same action. The
     * listener can tell them apart by the clicked view's id.
     */
    public void setOnConfirmClickListener(View.OnClickListener onClickdListener) {
        if (null != mConfirmTv) {
            mConfirmTv.setOnClickListener(onClickdListener);
        }
        if (null != mCloseIv) {
            mCloseIv.setOnClickListener(onClickdListener);
        }
    }

    public void setCloseVisible(boolean visible) {
        mCloseIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects one of the View.TEXT_ALIGNMENT_ constants, and applies it to the message only.
     */
    public void setContentTextAlign(int textAlign) {
        mMsgTv.setTextAlignment(textAlign);
    }


}
