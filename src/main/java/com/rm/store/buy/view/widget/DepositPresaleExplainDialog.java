/*
 * Dialog that slides in from the bottom and shows presale rule text; the close icon, a click on
 * the background container and back press all cancel it, and setData fills the text after
 * construction.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.R;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.buy.model.entity.SkuDepositPresaleEntity;

/**
 * @description 定金预售说明
 */
public class DepositPresaleExplainDialog extends CommonBaseDialog {
    // 描述
    private TextView descriptionView;

    public DepositPresaleExplainDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    @Override
    public View initView() {
        // Layout and ids come from the store module's R, written out in full because the imported
        // R is the base module's, which supplies the animation style.
        View contentView = LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_dialog_deposit_presale_explain, null, false);
        contentView.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(this::onCloseClick);
        contentView.findViewById(com.rm.store.R.id.fl_dialog_bg).setOnClickListener(this::onBackgroundClick);
        descriptionView = contentView.findViewById(com.rm.store.R.id.tv_description);
        return contentView;
    }

    /**
     * 关闭按钮
     */
    private void onCloseClick(View view) {
        cancel();
    }

    /**
     * 背景
     */
    private void onBackgroundClick(View view) {
        cancel();
    }

    public void setData(SkuDepositPresaleEntity skuDepositPresaleEntity) {
        // Null data returns early and leaves any earlier text in place.
        if (skuDepositPresaleEntity == null) {
            return;
        }
        // Also returns if tv_description was not found in the layout.
        if (descriptionView == null) {
            return;
        }
        descriptionView.setText(skuDepositPresaleEntity.presaleRules);
    }
}
