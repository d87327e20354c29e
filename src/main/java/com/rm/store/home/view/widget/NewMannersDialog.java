/*
 * Shows a new-user coupon dialog in which the list rows and the main button both check login
 * before they act. A ListView adapter built over the prizeTplList field renders each coupon.
 * Tapping a row opens either a prize-filtered product list or a single product page, and then
 * cancels the dialog. Show, cancel, the close button, the main button and login prompts are all
 * reported to one optional OnClickBtnListener, and nothing is reported while no listener is set.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.listview.CommonAdapter;
import com.rm.base.widget.refresh.listview.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.home.model.entity.NewMannersEntity;

import java.util.List;

public class NewMannersDialog extends CommonBaseDialog {

    private TextView button;
    private ListView listView;
    private ConstraintLayout couponContent;
    private TextView topHintView;
    private ImageView coverImage;
    private List<NewMannersEntity.PrizeTplListBean> prizeTplList;
    private ListAdapter adapter;
    private OnClickBtnListener listener;

    /**
     * Protected and takes no parameters, so instances come from this package or a subclass, and no
     * context is passed to the base dialog.
     */
    protected NewMannersDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(getWindow());
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_new_manners, null, false);
        listView = view.findViewById(R.id.lv_content);
        couponContent = view.findViewById(R.id.cl_coupon_content);
        coverImage = view.findViewById(R.id.iv_cover);
        // The adapter wraps the prizeTplList field itself, so rows reflect whatever that list
        // holds when the ListView asks for them.
        adapter = new ListAdapter(getContext(), prizeTplList, R.layout.store_item_new_manners);
        listView.setAdapter(adapter);
        button = view.findViewById(R.id.tv_btn);
        topHintView = view.findViewById(R.id.tv_top_hint);
        // Close goes through onCloseClick rather than a plain cancel so that the listener hears
        // about it.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing at all, whether the user is logged
                // in or not.
                if (listener != null) {
                    //判断用户是否登录
                    if (RmStoreUser.getInstance().isLoggedIn()) {
                        listener.onButtonClick();
                    } else {
                        listener.onLoginRequired();
                    }
                }
            }
        });
        return view;
    }

    /**
     * cancel() runs first and already fires onDismiss, so a listener sees onDismiss and then
     * onCloseClick, in that order.
     */
    private void onCloseClick(View view) {
        cancel();
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    @Override
    public void show() {
        // onShow fires only after super.show() has returned.
        super.show();
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void cancel() {
        // The listener is told before the base dialog is cancelled. This path runs for the close
        // button, for row taps that navigate, and for any other cancel() call.
        if (listener != null) {
            listener.onDismiss();
        }
        super.cancel();
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        this.listener = listener;
    }

    /**
     * onDismiss is tied to the overridden cancel(), not to dismiss(), so a plain dismiss() call
     * never reaches it.
     */
    public interface OnClickBtnListener {
        /**
         * 已登录时按钮点击
         */
        void onButtonClick();

        /**
         * 关闭按钮点击
         */
        void onCloseClick();

        /**
         * 弹窗取消
         */
        void onDismiss();

        /**
         * 弹窗显示
         */
        void onShow();

        /**
         * 未登录触发登录
         */
        void onLoginRequired();
    }


    /**
     * An inner, non-static class, so that bindItem can reach the dialog's context, listener, owner
     * activity and cancel().
     */
    class ListAdapter extends CommonAdapter<NewMannersEntity.PrizeTplListBean> {

        public ListAdapter(Context context, List<NewMannersEntity.PrizeTplListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, NewMannersEntity.PrizeTplListBean item) {
            bindItem(holder, item);
        }

        public void bindItem(ViewHolder holder, NewMannersEntity.PrizeTplListBean bean) {
            // Builds the price label from the store_sku_price template, filled with the region's
            // currency symbol and the formatted couponAmount.
            String priceStr = NewMannersDialog.this.getContext().getResources().getString(R.string.store_sku_price,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(bean.couponAmount));

            //券展示文案
            holder.setText(R.id.tv_price, priceStr);
            holder.setText(R.id.tv_coupon_name, bean.prizeTplName);
            //满减
            if (bean.prizeType == 4) {
                // Only prize types 4 and 5 set a description here. Type 4 fills the
                // store_new_user_coupon_price_above template with the currency symbol and the
                // formatted minOrderAmount; any other type besides 5 sets no description.
                String text = NewMannersDialog.this.getContext().getResources().getString(R.string.store_new_user_coupon_price_above);
                holder.setText(R.id.tv_coupon_desc, String.format(text, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(bean.minOrderAmount)));
            } else if (bean.prizeType == 5) { //品类券
                holder.setText(R.id.tv_coupon_desc, bean.getApplyCategoryStr());
            }
            // The click listener is set on every bind and replaces the one left by the row view's
            // previous item, so a tap acts on the bean currently shown.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断用户是否登录
                    if (!RmStoreUser.getInstance().isLoggedIn()) {
                        // Not logged in: the host is only asked to log the user in, and the dialog
                        // stays open because of the early return.
                        if (listener != null) {
                            listener.onLoginRequired();
                        }
                        return;
                    }
                    // An onlySpuId of 0 means no single product, so the product list opens
                    // filtered by template code, prize type and category, with both numbers passed
                    // as strings. Otherwise that one product's detail page opens, tagged
                    // "homeActivityDialog".
                    if (bean.onlySpuId == 0) {
                        ProductListActivity.startByPrize(getOwnerActivity(), bean.prizeTplCode, String.valueOf(bean.prizeType), String.valueOf(bean.applyCategory));
                    } else {
                        ProductDetailActivity.launch(getOwnerActivity(), String.valueOf(bean.onlySpuId), "homeActivityDialog");
                    }
                    // Closing after navigating also fires onDismiss through the overridden
                    // cancel().
                    cancel();
                }
            });
        }


    }
}
