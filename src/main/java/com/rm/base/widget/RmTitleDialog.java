/*
 * Builds a confirm-style dialog from one layout, with a title, a message, and cancel and confirm
 * TextViews. The constructor calls initView, which fills the four view fields. After that,
 * refreshView and the listener setters can be used. Each refreshView overload overwrites only the
 * texts that are non-empty and leaves the others showing their layout default or earlier value.
 */
package com.rm.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.R;

public class RmTitleDialog extends CommonBaseDialog {

    private TextView mTitleTv;
    private TextView mMsgTv;
    private TextView mCancelTv;
    private TextView mConfirmTv;

    public RmTitleDialog(Context context) {
        super(context);
        // initView has to run here, because the TextView fields stay null until it assigns them
        // and every other method reads them.
        setContentView(initView());
    }


    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rmbase_dialog_rm_title, null, false);
        mTitleTv = view.findViewById(R.id.tv_title);
        mTitleTv.getPaint().setFakeBoldText(true);
        mMsgTv = view.findViewById(R.id.tv_message);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mCancelTv.getPaint().setFakeBoldText(true);
        mConfirmTv = view.findViewById(R.id.tv_confirm);
        mConfirmTv.getPaint().setFakeBoldText(true);
        return view;
    }


    /**
     * A null or empty argument is skipped, so that view keeps its current text. For example,
     * refreshView(null, "Delete?", null, "OK") changes only the message and the confirm label.
     */
    public void refreshView(String title, String msg, String cancel, String confirm) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            mMsgTv.setText(msg);
        }

        if (!TextUtils.isEmpty(cancel)) {
            mCancelTv.setText(cancel);
        }

        if (!TextUtils.isEmpty(confirm)) {
            mConfirmTv.setText(confirm);
        }
    }

    /**
     * This overload accepts a CharSequence message so that styled text with spans can be shown.
     * When a message is set, LinkMovementMethod is attached so that clickable spans in it respond
     * to taps.
     */
    public void refreshView(String title, CharSequence msg, String cancel, String confirm) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            mMsgTv.setText(msg);
            mMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (!TextUtils.isEmpty(cancel)) {
            mCancelTv.setText(cancel);
        }

        if (!TextUtils.isEmpty(confirm)) {
            mConfirmTv.setText(confirm);
        }
    }


    public void setOnConfirmClickListener(View.OnClickListener listener){
        if (mConfirmTv != null) {
            mConfirmTv.setOnClickListener(listener);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener listener){
        if (mCancelTv != null) {
            mCancelTv.setOnClickListener(listener);
        }
    }
}
