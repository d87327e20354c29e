/*
 * Shows a reminder on the order confirmation page carrying the user's account text, or hides
 * itself when there is none. The constructors build the single child and keep its text view;
 * bindData only fills the text or hides the view.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderDetailEntity;

/**
 * @desc 确认订单页->提示
 */
public class PlaceOrderRemindView extends FrameLayout {

    private TextView phoneNumText;

    public PlaceOrderRemindView(Context context) {
        super(context);
        initLayoutParams();
        initView();
    }

    public PlaceOrderRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        initView();
    }

    public PlaceOrderRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void initView() {
        // The child is inflated without a parent and then added, so this FrameLayout supplies its
        // layout params.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_place_order_remind, null, false);
        phoneNumText = (TextView) itemView.findViewById(R.id.tv_remind_phonenum);
        addView(itemView);
    }

    public void bindData(PlaceOrderDetailEntity orderDetailBean) {
        // The view is hidden for a null entity or a null or empty userAccount. Any earlier text
        // stays in place but is not visible.
        if (orderDetailBean == null || TextUtils.isEmpty(orderDetailBean.userAccount)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        phoneNumText.setText(orderDetailBean.userAccount);
    }
}
