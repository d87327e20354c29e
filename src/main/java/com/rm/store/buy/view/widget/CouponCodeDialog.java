/*
 * Dialog that slides in from the bottom with coupon code and return explanations, builds its
 * content once in the constructor, and is closed by the close icon or, being cancelable, by back
 * press.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;

/**
 * @description 优惠码 Dialog
 */
public class CouponCodeDialog extends CommonBaseDialog {

    public CouponCodeDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    @Override
    public View initView() {
        // Inflated through getOwnerActivity() rather than getContext(), so the dialog must be
        // created from an Activity context, which the Dialog constructor records as owner.
        View contentView = LayoutInflater.from(getOwnerActivity()).inflate(R.layout.store_view_coupon_code, null, false);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        // 标题加粗
        ((TextView) contentView.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
        ((TextView) contentView.findViewById(R.id.tv_coupon_code_explain_title)).getPaint().setFakeBoldText(true);
        ((TextView) contentView.findViewById(R.id.tv_coupon_return_explain_title)).getPaint().setFakeBoldText(true);
        return contentView;
    }

    /**
     * 关闭按钮
     */
    private void onCloseClick(View view) {
        // cancel() also fires any cancel listener before dismissing.
        cancel();
    }
}
