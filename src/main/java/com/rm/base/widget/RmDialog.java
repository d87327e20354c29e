/*
 * Confirmation dialog with a message, a cancel button and a confirm button. The views are inflated
 * and set as content in the constructor, so refreshView and the listener setters may be called
 * right after construction.
 */
package com.rm.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.R;

public class RmDialog extends CommonBaseDialog {

    private TextView mMsgTv;
    private TextView mCancelTv;
    private TextView mConfirmTv;

    public RmDialog(Context context){
        super(context);
        setContentView(initView());
    }

    @Override
    public View initView() {
        // Inflating with a null root means the root element's layout_ attributes are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rmbase_dialog_rm,null,false);
        mMsgTv = view.findViewById(R.id.tv_message);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mConfirmTv = view.findViewById(R.id.tv_confirm);
        return view;
    }

    /**
     * Empty or null strings keep the text currently shown, which at first is the layout's default,
     * so each argument can be left out on its own.
     */
    public void refreshView(String msg,String cancelStr, String confirmStr) {
        if (!TextUtils.isEmpty(msg)) {
            mMsgTv.setText(msg);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            mCancelTv.setText(cancelStr);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            mConfirmTv.setText(confirmStr);
        }
    }

    /**
     * The dialog adds no dismiss on these clicks. Any closing must be done by the listener passed
     * in.
     */
    public void setOnConfirmClickListener(View.OnClickListener onClickdListener) {
        if (null != mConfirmTv) {
            mConfirmTv.setOnClickListener(onClickdListener);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener onClickdListener) {
        if (null != mCancelTv) {
            mCancelTv.setOnClickListener(onClickdListener);
        }
    }


}
