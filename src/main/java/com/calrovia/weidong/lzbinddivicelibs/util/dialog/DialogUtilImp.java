/*
 * Builds standard dialogs from a DialogConfig in four variants: with or without a title, and with
 * one or two buttons. The public show methods only forward to private builders, and the titled
 * builders fall back to the untitled builders when the config's title is empty. Each builder
 * creates a CustomDialog from its layout, fills in the content and any non-empty button labels,
 * and sets cancelability from the config. Button clicks go through getClickListener, which
 * substitutes a shared listener that dismisses through DialogUtil when the config supplies none.
 * Callers reach the single shared instance through getInstance.
 */
package com.calrovia.weidong.lzbinddivicelibs.util.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.weidong.lzbinddivicelibs.R;
import com.calrovia.weidong.lzbinddivicelibs.util.DialogUtil;
import com.calrovia.weidong.lzbinddivicelibs.util.UIUtil;

public class DialogUtilImp {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DialogUtilImp singleton;

    private DialogUtilImp() {
    }

    public static DialogUtilImp getInstance() {
        // The outer check skips the lock once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (DialogUtilImp.class) {
                if (singleton == null) {
                    singleton = new DialogUtilImp();
                }
            }
        }
        return singleton;
    }

    /**
     * 没有标题、只有确定按钮的dialog
     */
    public CustomDialog showNoTitleOneBtnDialog(DialogConfig config){
        return showNoTitleOneDialog(config);
    }

    /**
     * 没有标题、有确定和取消按钮的的dialog
     */
    public CustomDialog showNoTitleTwoBtnDialog(DialogConfig config){
        return showNoTitleDialog(config);
    }

    /**
     * 有标题、只有确定按钮的dialog
     */
    public CustomDialog showTitleOneBtnDialog(DialogConfig config){
        return showTitleOneDialog(config);
    }

    /**
     * 有标题、有确定和取消按钮的dialog
     */
    public CustomDialog showTitleTwoBtnDialog(DialogConfig config){
        return showTitleDialog(config);
    }

    /**
     * 没有标题、只有确定按钮 Dialog
     */
    private CustomDialog showNoTitleOneDialog(final DialogConfig config){
        // Of the four variants, only this one applies config.getGravity() to the content text.
        CustomDialog dialog = CustomDialog.createStandardDialog(config.getContext(), R.layout.scale_dialog_common_no_title_onebtn);
        final TextView contentView = dialog.findViewById(R.id.tvContent);
        TextView confirmView = dialog.findViewById(R.id.tvConfirm);
        contentView.setText(config.getContent());
        contentView.setGravity(config.getGravity());
        // The label is replaced only when the config gives non-empty text; otherwise the layout's
        // own label stays.
        if(!TextUtils.isEmpty(config.getConfirmBtn())){
            confirmView.setText(config.getConfirmBtn());
        }
        // A null confirm listener becomes the shared default, so the button still dismisses the
        // dialog.
        confirmView.setOnClickListener(getClickListener(config.getConfirmClickListener()));
        dialog.setCancelable(config.isCancelable());
        return dialog;
    }

    /**
     * 有标题、只有确定按钮 Dialog
     */
    private CustomDialog showTitleOneDialog(final DialogConfig config){
        // A null or empty title falls back to the untitled one-button builder, so callers can use
        // this method whether or not a title is set.
        if(TextUtils.isEmpty(config.getTitle())){
            return showNoTitleOneDialog(config);
        }else{
            CustomDialog dialog = CustomDialog.createStandardDialog(config.getContext(), R.layout.scale_dialog_common_title_onebtn);
            final TextView tv_content = dialog.findViewById(R.id.tvContent);
            TextView confirmView = dialog.findViewById(R.id.tvConfirm);
            tv_content.setText(config.getContent());
            if(!TextUtils.isEmpty(config.getConfirmBtn())){
                confirmView.setText(config.getConfirmBtn());
            }
            confirmView.setOnClickListener(getClickListener(config.getConfirmClickListener()));
            final LinearLayout llContent = (LinearLayout) dialog.findViewById(R.id.llContent);
            // The line count is only meaningful after the text has been laid out, so the margin
            // change is posted to run later. For example, content that wraps to 3 lines gets a
            // 25dp bottom margin on llContent, while a single line keeps the layout's margin.
            tv_content.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tv_content.getLineCount();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                    if (lineCount >= 2) {
                        layoutParams.bottomMargin = UIUtil.dip2px(25);
                    }
                    llContent.setLayoutParams(layoutParams);
                }
            });
            TextView title = dialog.findViewById(R.id.tvDialogTitle);
            title.setText(config.getTitle());
            dialog.setCancelable(config.isCancelable());
            return dialog;
        }
    }

    /**
     * 无标题、有确定和 取消按钮 Dialog
     */
    private CustomDialog showNoTitleDialog(final DialogConfig config){
        CustomDialog dialog = CustomDialog.createStandardDialog(config.getContext(), R.layout.scale_dialog_common_no_title);
        final TextView contentView = dialog.findViewById(R.id.tvContent);
        TextView confirmView = dialog.findViewById(R.id.tvConfirm);
        contentView.setText(config.getContent());
        if(!TextUtils.isEmpty(config.getConfirmBtn())){
            confirmView.setText(config.getConfirmBtn());
        }
        confirmView.setOnClickListener(getClickListener(config.getConfirmClickListener()));
        TextView cancelView = dialog.findViewById(R.id.tvCancel);
        View dividerView = dialog.findViewById(R.id.lineDivide);
        // The cancel button and divider are set visible here regardless of their state in the
        // layout.
        cancelView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        // As with confirm, an empty cancel label leaves the layout's default text.
        if(!TextUtils.isEmpty(config.getCancelBtn())){
            cancelView.setText(config.getCancelBtn());
        }
        cancelView.setOnClickListener(getClickListener(config.getCancelClickListener()));
        dialog.setCancelable(config.isCancelable());
        return dialog;
    }

    /**
     * 有标题、有确定和 取消按钮 Dialog
     */
    private CustomDialog showTitleDialog(DialogConfig config){
        // Same fallback as the one-button titled variant: an empty title uses the untitled
        // two-button layout.
        if(TextUtils.isEmpty(config.getTitle())){
           return showNoTitleDialog(config);
        }else{
            CustomDialog dialog = CustomDialog.createStandardDialog(config.getContext(), R.layout.scale_dialog_common_title);
            final TextView tv_content = dialog.findViewById(R.id.tvContent);
            TextView confirmView = dialog.findViewById(R.id.tvConfirm);
            tv_content.setText(config.getContent());
            if(!TextUtils.isEmpty(config.getConfirmBtn())){
                confirmView.setText(config.getConfirmBtn());
            }
            confirmView.setOnClickListener(getClickListener(config.getConfirmClickListener()));
            TextView cancelView = dialog.findViewById(R.id.tvCancel);
            View dividerView = dialog.findViewById(R.id.lineDivide);
            cancelView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(config.getCancelBtn())){
                cancelView.setText(config.getCancelBtn());
            }
            cancelView.setOnClickListener(getClickListener(config.getCancelClickListener()));
            final LinearLayout llContent = (LinearLayout) dialog.findViewById(R.id.llContent);
            // Same deferred margin adjustment as the one-button titled dialog. It takes effect at
            // 2 or more lines.
            tv_content.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tv_content.getLineCount();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                    if (lineCount >= 2) {
                        layoutParams.bottomMargin = UIUtil.dip2px(25);
                    }
                    llContent.setLayoutParams(layoutParams);
                }
            });
            TextView title = dialog.findViewById(R.id.tvDialogTitle);
            title.setText(config.getTitle());
            dialog.setCancelable(config.isCancelable());
            return dialog;
        }
    }

    /**
     * Returns the given listener unchanged, or the shared default when it is null, so every button
     * gets a handler. A caller-supplied listener replaces the default entirely, so it must dismiss
     * the dialog itself if that is wanted.
     */
    public View.OnClickListener getClickListener(View.OnClickListener clickListener){
        if(clickListener==null){
            clickListener = defaultOnClickListener;
        }
        return clickListener;
    }

    /**
     * 默认事件
     */
    public View.OnClickListener defaultOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dismissal is routed through DialogUtil's instance rather than the CustomDialog
            // whose button was clicked, and this one listener object is shared by all dialogs
            // built here.
            DialogUtil.getInstance().dismissDialog();
        }
    };

}
