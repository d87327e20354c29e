/*
 * A two-button tips dialog filled from string resource ids. setDialogData sets the title, message
 * and labels and shows the dialog. onDialogListener attaches tap handlers and makes it
 * non-cancelable without showing it. Because every view is bound in the constructor, the two can
 * be called in either order.
 */
package com.lanmenix.air.headset.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.air.headset.R;

public class UpdateTipsDialog extends Dialog {

    private TextView titleTv;
    private View middleView;
    private TextView mesTv;
    private TextView mCancel;
    private TextView mSure;
    public UpdateTipsDialog(Context context) {
        super(context, R.style.air_headset_shareDialog);
        setContentView(R.layout.headset_tips_dialog);
        initView();
    }

    private void initView(){
        titleTv = (TextView)findViewById(R.id.dialog_title);
        middleView = findViewById(R.id.dialog_middle_view);
        mesTv = (TextView)findViewById(R.id.dialog_message);
        mCancel = (TextView)findViewById(R.id.dialog_cancel);
        mSure = (TextView)findViewById(R.id.dialog_sure);
    }
    public void setDialogData(int title, int message, int cacelRes, int sureRes){
        titleTv.setText(title);
        mesTv.setText(message);
        // 0 is never a valid resource id, so here it means no cancel button: the cancel text and
        // the middle view are hidden together, and any other id shows both.
        if (cacelRes == 0){
            mCancel.setVisibility(View.GONE);
            middleView.setVisibility(View.GONE);
        }else {
            mCancel.setText(cacelRes);
            mCancel.setVisibility(View.VISIBLE);
            middleView.setVisibility(View.VISIBLE);
        }
        mSure.setText(sureRes);
        show();
    }

    public void onDialogListener(onUpdateTipsDialogListener listener){
        if (listener != null){
            mCancel.setOnClickListener(view -> listener.onCancel());
            mSure.setOnClickListener(view -> listener.onSure());
        }
        setCancelable(false);
    }
    public interface onUpdateTipsDialogListener{
        void onCancel();
        void onSure();
    }
}
